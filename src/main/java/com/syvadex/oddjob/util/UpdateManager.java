/*
 * Downloads an update APK in a background thread and reports progress in a custom notification,
 * then renames the finished file and opens the installer. The constructor reads the file name,
 * size and URL from the map, registers a cancel/resume receiver, and prepares the paths.
 * showNotifiction builds the notification and starts the thread. The thread posts DOWNLOAD,
 * DOWNLOAD_FINISH or DOWNLOAD_ERROR to mHandler, which updates the UI on the handler's thread. The
 * stop button's broadcast toggles cancelUpdate, which the read loop checks, and resuming starts a
 * new thread that continues from the partial temp file.
 */
package com.syvadex.oddjob.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.syvadex.oddjob.MyApplication;
import com.syvadex.oddjob.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Description:软件更新
 */
public class UpdateManager {
    /* 下载中 */
    private static final int DOWNLOAD = 1;
    /* 下载结束 */
    private static final int DOWNLOAD_FINISH = 2;
    /* 临时文件名 */
    private String tempNmae = "temp.apk";
    /* 记录进度条数量 */
    private int progress = 0;
    /* 是否取消更新 */
    private volatile boolean cancelUpdate = false;
    
    /**
     * Created only in showNotifiction, so that method must run before any progress message reaches
     * showCustomProgressNotify.
     */
    NotificationCompat.Builder mBuilder;
    
    downloadApkThread thread;
    
    /**
     * Notification id shared by every notify and cancel call, so progress updates replace one
     * entry.
     */
    int flag = 90;
    
	HashMap<String, String> mHashMap;
	/**
	 * 通知管理
	 */
	private NotificationManager notificationMrg;

    /**
     * 文件名称
     */
    private String fileName;
    /**
     * 存放路径
     */
    private String filePath;
    /**
     * 临时路径
     */
    private String tempPath;
    /**
     * Expected total size in bytes, parsed from the map's "fileSize" and used as the denominator
     * for progress.
     */
    double lengthAll;
    /**
     * 下载异常
     */
    private static final int DOWNLOAD_ERROR = -1;
    
    MyApplication app;
    
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs this object, so
     * construction must happen on a thread that has one, normally the main thread.
     */
    private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_ERROR:
					notificationMrg.cancel(flag);
					Toast.makeText(mContext, "更新文件不存在", Toast.LENGTH_SHORT).show();
				break;
			case DOWNLOAD:
				app.setDownload(false);
				showCustomProgressNotify("正在下载："+progress+"% ",1);
				break;
			case DOWNLOAD_FINISH:
				// The download goes to the temp name first and only gets its final name here,
				// after the read loop saw end of stream.
				File file = new File(tempPath);  
				if(file.exists()){
					file.renameTo(new File(filePath));
				}
				installApk();
				
				app.setDownload(true);
				break;
			default:
				break;
			}
		}
	};
    
    /**
     * 上下文对象
     */
    private Context mContext;
    /**
     * Expects "filename", "fileSize" and "url" keys; a non-numeric fileSize makes parseDouble
     * throw, and the map must really be a HashMap for the cast.
     */
    public UpdateManager(Context context,Map<String, String> hashmap, MyApplication app){
        this.mContext = context;
        this.mHashMap = (HashMap<String, String>) hashmap;
        notificationMrg = (NotificationManager)this.mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    	fileName = hashmap.get("filename");
    	lengthAll = Double.parseDouble(hashmap.get("fileSize"));
    	filePath = Common.DOWNLOAD_DIR + "/" + fileName;
    	tempPath = Common.DOWNLOAD_DIR + "/" + tempNmae;
    	IntentFilter itFilter = new IntentFilter();
        itFilter.addAction("CANCEL_BROADCAST");
        // Registered on the application context, so the receiver is tied to the application rather
        // than to the passed context.
        context.getApplicationContext().registerReceiver(recewiver, itFilter);
    	
        this.app = app;
    }
    
    
    /**
     * Public entry point: sets up the builder with a do-nothing content intent, then starts or
     * reuses the download thread.
     */
    public void showNotifiction(){
    	mBuilder = new NotificationCompat.Builder(mContext);
    	mBuilder.setWhen(System.currentTimeMillis()).  //设置通知显示的时间   
		 setContentIntent(getDefalutIntent(0)).
		 setPriority(4).//设置优先级
		 setOngoing(false).
		 setSmallIcon(R.drawable.ic_launcher);  
    	downloadApk();
    }
    
    
    
    /** 
     * 显示示例自定义Notify 
     */  
	private void showCustomProgressNotify(String status,int type) {  
    	 RemoteViews mRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.download_notification_layout);  

         //发送停止广播
         Intent StopService = new Intent();
         StopService.setAction("CANCEL_BROADCAST");
         PendingIntent pendingIntentStop = PendingIntent.getBroadcast(mContext, 101, StopService, PendingIntent.FLAG_UPDATE_CURRENT);
         mRemoteViews.setOnClickPendingIntent(R.id.bt_stop,pendingIntentStop);
    	 // Type 0 puts the status text on the stop button (used for the start/pause toggle), any
    	 // other type puts it in the progress text view.
    	 if(type==0){
    		 mRemoteViews.setTextViewText(R.id.bt_stop, status);
    	 }else{
    		 mRemoteViews.setTextViewText(R.id.tv_progress, status);
    	 }
         // The bar always shows the shared progress field, 0 to 100.
         mRemoteViews.setProgressBar(R.id.progressbar, 100, progress, false);
 		mBuilder.setContent(mRemoteViews).  
		 setContentIntent(getDefalutIntent(0)). //详细意图  
		 setTicker("零工榜更新");//通知首次出现在通知栏，带上升动画效果的     

 		Notification nitify = mBuilder.build();
		nitify.contentView = mRemoteViews;
 		notificationMrg.notify(flag, nitify);
    } 

	 /**
     * 下载apk
     */
    private void downloadApk(){
	        // A finished thread cannot be restarted, so it is dropped and a new one created; an
	        // alive thread is left running, which avoids two writers on the temp file.
	        if(thread!=null&&!thread.isAlive()) thread = null;
        	if(thread==null||!thread.isAlive()){ 
	        	thread = new downloadApkThread();
	        	thread.start();
        	}
    	
    }
    
    /**
     * 下载apk
     */
    private class downloadApkThread extends Thread{
        @Override
        public void run() {
            try {
                // 判断SD卡是否存在，并且是否具有读写权限
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                	
                	File apkFile = new File(tempPath);
                	// Bytes already in the temp file become the resume offset; for a missing file
                	// length() is 0.
                	int downLength = (int) apkFile.length(); 
                	
                    // 下载地址
                    URL url = new URL(mHashMap.get("url"));
                    // 创建连接，从已下载的位置续传
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Asks the server for the rest of the file starting at the offset.
                    conn.setRequestProperty("Range", "bytes=" + downLength + "-"); 
                    conn.connect();
                    // Any 2xx continues; other codes post DOWNLOAD_ERROR, which cancels the
                    // notification and shows a toast.
                    if(conn.getResponseCode()/100 == 2){
                    // 服务器不支持续传（回答200整个文件）时从头写
                    if(conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL){
                    	downLength = 0;
                    }
                    // 创建输入流
                    InputStream is = conn.getInputStream();
                    
                    RandomAccessFile oSavedFile = new RandomAccessFile(tempPath, "rw");
    				oSavedFile.seek(downLength);

                    // 缓存
                    byte buf[] = new byte[1024];
                    
                    // Threshold for the next progress post; starts as the already-downloaded
                    // fraction.
                    double m=(double)downLength/lengthAll;
                    
                    if(!apkFile.exists()){
                    	apkFile.mkdir();
                    }
                    
                    do {
                        // 读取
                        int numread = is.read(buf,0,1024);
                        // 计算进度条位置
                        downLength += numread;
                        
                        // Example: from zero with lengthAll 2048000, the first 1024-byte read
                        // gives temp 0.05, which is at least m = 0, so progress 0 is posted and m
                        // becomes 1; the next post comes once temp reaches 1.
                        double temp = ((float) downLength / lengthAll)*100;
                        if(temp>= m){
                            Log.i("TAG", "读取字节循环中的count"+temp);
                            m++;
                            progress = (int) (((float) downLength / lengthAll)*100);
                            // 更新进度
                            mHandler.sendEmptyMessage(DOWNLOAD);
                        }
                        // read returns -1 at end of stream, which ends the loop and posts
                        // DOWNLOAD_FINISH; a cancel instead ends the loop through the while
                        // condition without that message.
                        if (numread <= 0) {
                            // 下载完成
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        // 写入文件
                        oSavedFile.write(buf,0,numread);
                    } while (!cancelUpdate);// 点击取消就停止下载.
                    
                    oSavedFile.close();
                    is.close();
                    conn.disconnect();
                    }else{
    					mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
    				}
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 安装APK
     */
    private void installApk(){
    	 // Returns silently when the rename did not produce the file; otherwise clears the
    	 // progress notification before launching the installer with a file URI.
    	 File apkfile = new File(filePath);
        if (!apkfile.exists()){
            return;
        }else{
        	notificationMrg.cancel(flag);
            // 通过Intent安装APK文件
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
            mContext.startActivity(i);
        }
    }
    
    public PendingIntent getDefalutIntent(int flags){
        // Wraps an empty Intent with request code 1, so tapping the notification body carries no
        // target.
        PendingIntent pendingIntent= PendingIntent.getActivity(mContext, 1, new Intent(), flags);
        return pendingIntent;
    }
    
    /**
     * Each stop-button broadcast flips cancelUpdate: the first pause lets the loop exit after its
     * current write, the next one clears the flag and calls downloadApk, which resumes from the
     * temp file's length.
     */
    BroadcastReceiver recewiver = new BroadcastReceiver() {  
        @Override  
        public void onReceive(Context context, Intent intent) {  
            String action = intent.getAction();  
            if(action.equals("CANCEL_BROADCAST"))  
            {  
            	if(!cancelUpdate){
            		cancelUpdate = true;
            		showCustomProgressNotify("开始", 0);
            	}else{
            		cancelUpdate = false;
            		showCustomProgressNotify("暂停", 0);
            		downloadApk();
            	}
            }  
        }  
    };
}
