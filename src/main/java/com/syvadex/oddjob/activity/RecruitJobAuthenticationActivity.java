/*
 * Collects a recruiter's company certification: the company name, an address picked on a map
 * screen, a phone number, an industry picked from a server list, and a business licence photo. On
 * creation it loads any existing record and fills the form. A photo taken with the camera or
 * picked from the gallery is previewed and uploaded at once, and the URL the server returns is
 * stored in srPhoto, which submit requires. Every server reply arrives in onSuccessResult and is
 * dispatched on the integer given to its MyRequestCallBack. Tapping the preview opens a
 * full-screen pager whose button downloads the image into the cache directory.
 */
package com.syvadex.oddjob.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.syvadex.oddjob.MyApplication;
import com.syvadex.oddjob.R;
import com.syvadex.oddjob.adapter.SamplePagerAdapter;
import com.syvadex.oddjob.dialog.CueckHangYeDialog;
import com.syvadex.oddjob.entity.BaseResult;
import com.syvadex.oddjob.entity.GongSiInfo;
import com.syvadex.oddjob.entity.GongSiResult;
import com.syvadex.oddjob.entity.JiNeng;
import com.syvadex.oddjob.entity.JiNengResult;
import com.syvadex.oddjob.entity.Photo;
import com.syvadex.oddjob.entity.PhotoResult;
import com.syvadex.oddjob.entity.User;
import com.syvadex.oddjob.map.CustomMapActivity;
import com.syvadex.oddjob.photo.HackyViewPager;
import com.syvadex.oddjob.util.Common;
import com.syvadex.oddjob.util.FileUtil;
import com.syvadex.oddjob.util.ImageUtils;
import com.syvadex.oddjob.util.MyConstans;
import com.syvadex.oddjob.util.MyRequestCallBack;
import com.syvadex.oddjob.util.ResultUtils;
import com.syvadex.oddjob.util.StringUtil;
import com.syvadex.oddjob.util.ToastUtils;
import com.syvadex.oddjob.util.UIHelper;
import com.syvadex.oddjob.util.URLs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Clicks for every view are routed to this activity through setOnClickListener(this), and onClick
 * first passes each click to BaseActivity.
 */
public class RecruitJobAuthenticationActivity extends BaseActivity{

	@ViewInject(R.id.title_back)
	TextView tvBack;

	@ViewInject(R.id.recruit_job_authentication_gs_name)
	EditText gsName;
	
	@ViewInject(R.id.recruit_job_authentication_address)
	TextView gsAddress;
	
	@ViewInject(R.id.recruit_job_authentication_tell)
	EditText gsTell;
	
	@ViewInject(R.id.recruit_job_authentication_hangye)
	TextView hangYe;
	
	@ViewInject(R.id.recruit_job_authentication_image)
	ImageView photoImage;
	
	@ViewInject(R.id.recruit_job_authentication_up_image)
	TextView tvUpImage;
	
	@ViewInject(R.id.recruit_job_authentication_paizhao)
	TextView tvPaiZhao;
	
	@ViewInject(R.id.recruit_job_authentication_image_save)
	TextView tvSave;
	

	/**
	 * checkinfo overwrites the four text values from the form just before a submit. srPhoto is set
	 * only from server replies, by the upload result or the loaded record, so a picked image
	 * counts only after its upload succeeds.
	 */
	String srGsName;
	String srGsAddress;
	String srTell;
	String srHangYe;
	String srPhoto;
	
	/**
	 * Read once in onCreate; its ID and AppPass are sent with every request this screen makes.
	 */
	User user;
	
	/**
	 * Request code for the map screen; it differs from the photo codes 2 and 3 so onActivityResult
	 * can tell the three results apart.
	 */
	private static final int GONGSI_ADDRESS = 1;
	
	CueckHangYeDialog competeDialog;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recruit_job_authentication);
		ViewUtils.inject(this);
		user=MyApplication.getInstance().getLogin();
		// If the activity is recreated while the camera is open, this restores file, fileName and
		// outputFileUri, so onActivityResult can still decode the full image from its path.
		if (savedInstanceState != null && savedInstanceState.getSerializable("file") != null) {// 拍照时界面被重建：找回照片文件
			file = (File) savedInstanceState.getSerializable("file");
			fileName = file.getName();
			outputFileUri = Uri.fromFile(file);
		}
		
		tvBack.setOnClickListener(this);
		gsAddress.setOnClickListener(this);
		hangYe.setOnClickListener(this);
		tvUpImage.setOnClickListener(this);
		tvPaiZhao.setOnClickListener(this);
		tvSave.setOnClickListener(this);
		photoImage.setOnClickListener(this);
		
		// Loads the existing certification. Flag 3 routes the reply to the case 3 branch of
		// onSuccessResult, which fills the form and the preview.
		RequestParams rp=new RequestParams();
		rp.addBodyParameter("MemberId", user.getID());
		rp.addBodyParameter("AppPass", user.getAppPass());
		
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpMethod.POST,URLs.RENZHENG_ZHAOPINLOAD,rp,new MyRequestCallBack(RecruitJobAuthenticationActivity.this, 3));
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_back:
			MyApplication.getInstance().finishActivity();
			break;
			
		// The map screen's reply comes back under GONGSI_ADDRESS and fills the address label.
		case R.id.recruit_job_authentication_address://定位
			startActivityForResult(new Intent(this, CustomMapActivity.class),GONGSI_ADDRESS);
			break;
			
		// Requests the industry list with the fixed Id "18". Flag 4 routes the reply to case 4,
		// which opens the selection dialog.
		case R.id.recruit_job_authentication_hangye:
			RequestParams rp1=new RequestParams();
			rp1.addBodyParameter("Id", "18");
			MyApplication.getInstance().getHttpUtilsInstance().send(HttpMethod.POST,URLs.DICTJSONBYID,rp1,new MyRequestCallBack(RecruitJobAuthenticationActivity.this, 4));
			break;
			
		// The viewer opens only once srPhoto holds an uploaded or loaded URL. It gets a one-item
		// list, so position 0, and a new GridView because SamplePagerAdapter's constructor takes
		// one.
		case R.id.recruit_job_authentication_image:
			if(StringUtil.isNotEmpty(srPhoto)){
				List<String> imageList = new ArrayList<String>();
				imageList.add(srPhoto);
				initPopWindow(0, imageList, new GridView(this));
			}
			break;

		case R.id.recruit_job_authentication_up_image://从相册中选择照片
			doPickPhotoFromGallery();
			break;
			
		case R.id.recruit_job_authentication_paizhao://拍照
			// The camera writes its image under external storage, so without a mounted card only a
			// toast is shown.
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				doTakePhoto();
			}else{
				UIHelper.ToastMessage(RecruitJobAuthenticationActivity.this, "没有SD卡");
			}
			break;
			
		case R.id.recruit_job_authentication_image_save://提交
			// checkinfo both validates and fills the sr fields. The licence is sent as the URL
			// returned by the earlier upload, not as a file, and flag 2 routes the reply to case
			// 2.
			if(checkinfo()){
				RequestParams rp2=new RequestParams();
				rp2.addBodyParameter("MemberId", user.getID());
				rp2.addBodyParameter("AppPass", user.getAppPass());
				rp2.addBodyParameter("Gs_Name", srGsName);
				rp2.addBodyParameter("Gs_DiZhi", srGsAddress);
				rp2.addBodyParameter("Gs_Tel", srTell);
				rp2.addBodyParameter("Gs_HangYe", srHangYe);
				rp2.addBodyParameter("Gs_ZhiZhao", srPhoto);
				
				MyApplication.getInstance().getHttpUtilsInstance().send(HttpMethod.POST,URLs.RENZHENG_ZHAOPIN,rp2,new MyRequestCallBack(RecruitJobAuthenticationActivity.this, 2));
			}
		    
			break;
			
		default:
			break;
		}
	}
	
	
	//相册
	HackyViewPager viewPager;
	/**
	 * Both are rebuilt on every initPopWindow call; the button and touch listeners read them
	 * through the fields.
	 */
	private View popGalleryView = null;
	private PopupWindow popupWindow = null;
	/**
	 * The chosen image comes back to onActivityResult under CHOOSE_SMALL_PICTURE.
	 */
	protected void doPickPhotoFromGallery() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(intent, CHOOSE_SMALL_PICTURE);
	}

	
	//拍照
	
	String fileName;
	Uri outputFileUri;
	File file = null;
	/**
	 * Sets fileName, file and outputFileUri before launching the camera. The camera writes to
	 * outputFileUri, and the later upload sends this same file.
	 */
	protected void doTakePhoto() {
			
			// 指定调用相机拍照后照片的储存路径
			fileName = System.currentTimeMillis() + ".jpg";
			file = new File(Environment.getExternalStorageDirectory(), fileName);
			outputFileUri = Uri.fromFile(file);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
			startActivityForResult(intent, TAKE_SMALL_PICTURE);
		
	}
	
	
	/**
	 * Checks the fields in form order and stops at the first empty one, so each tap shows at most
	 * one toast. Returns true only when all five values, including the uploaded photo URL, are
	 * present.
	 */
	private boolean checkinfo(){
		boolean flag = false;
		srGsName = gsName.getText().toString().trim();
		srGsAddress = gsAddress.getText().toString().trim();
		srTell = gsTell.getText().toString().trim();
		srHangYe = hangYe.getText().toString().trim();
		
		if (StringUtil.isEmpty(srGsName)) {
			ToastUtils.getInstance().showNormalToast(RecruitJobAuthenticationActivity.this, "请输入公司名称");
		} else if (StringUtil.isEmpty(srGsAddress)) {
			ToastUtils.getInstance().showNormalToast(RecruitJobAuthenticationActivity.this, "请输入公司地址");
		} else if (StringUtil.isEmpty(srTell)) {
			ToastUtils.getInstance().showNormalToast(RecruitJobAuthenticationActivity.this, "请输入公司电话");
		} else if (StringUtil.isEmpty(srHangYe)) {
			ToastUtils.getInstance().showNormalToast(RecruitJobAuthenticationActivity.this, "请输入所属行业");
		} else if (StringUtil.isEmpty(srPhoto)) {
			ToastUtils.getInstance().showNormalToast(RecruitJobAuthenticationActivity.this, "请上传营业执照照片");
		} else {
			flag = true;
		}
		return flag;
	}

	
	/**
	 * Request codes for gallery and camera results, matched in onActivityResult.
	 */
	private static final int CHOOSE_SMALL_PICTURE = 3;
	private static final int TAKE_SMALL_PICTURE = 2;
	/**
	 * Stores file, which is null if no photo was taken yet; onCreate restores it only when it is
	 * non-null.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("file", file);
	}

	/**
	 * A cancelled or failed result returns early and leaves the previous address, preview and
	 * srPhoto unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 结果码不是成功时直接返回
		if (resultCode != RESULT_OK) {
			return;
		}
		Bitmap bitmap = null;
		switch (requestCode) {
			case GONGSI_ADDRESS:
				srGsAddress=data.getStringExtra("location");
				// An empty location keeps the address text already shown.
				if(srGsAddress.length()>0){
					gsAddress.setText(srGsAddress);
				}
				break;
				
			case TAKE_SMALL_PICTURE:
				// If the camera app returns a thumbnail in the "data" extra, only the preview uses
				// it. Otherwise the full image is decoded from outputFileUri. Either way the
				// upload sends file.
				if(data!=null&&data.getParcelableExtra("data")!=null){
					bitmap = data.getParcelableExtra("data");
					if (bitmap != null) {
						dealBitmap(fileName, bitmap);
				    } 
				}else{
					bitmap = BitmapFactory.decodeFile(outputFileUri.getPath());
					dealBitmap(fileName, bitmap);
				}
				break;
	
			case CHOOSE_SMALL_PICTURE:
				// First tries a bitmap in the "data" extra, then getBitmap, which decodes the
				// image from its content path and sets file. getImageName(data) runs before
				// dealBitmap starts, so file is set again to the queried path, and that file is
				// what gets uploaded.
				if (data != null && !"".equals(data)) {
					bitmap = data.getParcelableExtra("data");
					if(bitmap == null){
						bitmap = getBitmap(data);
					}
					if(bitmap == null){
						ToastUtils.getInstance().showNormalToast(RecruitJobAuthenticationActivity.this, "请选择本地相册中的照片");
					}else{
						dealBitmap(getImageName(data), bitmap);
					}
				} 
				break;
		}
	}
	

	/**
	 * Scales the bitmap to 100x100 for the preview only. The request uploads the file field,
	 * meaning the camera output or the gallery path. Flag 1 routes the reply to case 1, which
	 * stores the returned URL in srPhoto; a null bitmap shows a failure toast and uploads nothing.
	 */
	private void dealBitmap(String imgName,Bitmap bitmap){
		if(bitmap != null){
			bitmap = ImageUtils.zoomBitmap(bitmap, 100, 100);
			photoImage.setImageBitmap(bitmap);
			
			RequestParams rp2=new RequestParams();
			rp2.addBodyParameter("MemberId", user.getID());
			rp2.addBodyParameter("AppPass", user.getAppPass());
			rp2.addBodyParameter("file", file);
			
			MyApplication.getInstance().getHttpUtilsInstance().send(HttpMethod.POST,URLs.UPLOAD_PHOTO,rp2,new MyRequestCallBack(RecruitJobAuthenticationActivity.this, 1));
			
		}else{
			UIHelper.ToastMessage(RecruitJobAuthenticationActivity.this, "选择照片失败");
		}
	}
	
	/**
	 * Reads the DATA column of the picked uri and sets file from it. With no uri, it queries the
	 * whole external images table and takes the first row. If an exception is thrown, it returns
	 * "" and file keeps its earlier value.
	 */
	private String getImageName(Intent data){
		String imgName ="";
		Uri dataUri = data.getData();
		try {
			if (dataUri == null) {
				dataUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			}
			String filePathColumns[] = { MediaStore.Images.Media.DATA };
			Cursor c = getContentResolver().query(dataUri, filePathColumns, null,
					null, null);
			c.moveToFirst();
			int columnIndex = c.getColumnIndex(filePathColumns[0]);
			String picturePath = c.getString(columnIndex);
			file = new File(picturePath);
			imgName = FileUtil.getFileName(picturePath);
			c.close();
			return imgName;
		} catch (Exception e) {
			e.printStackTrace();
			return imgName;
		}
	}
	
	/**
	 * Looks up the image's file path with managedQuery, sets file and decodes the image at full
	 * size. Returns null if there is no intent, no cursor or no path.
	 */
	public Bitmap getBitmap(Intent data) {
		Bitmap bmp = null;
		if (data != null) {
			Uri uri = data.getData();
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(uri, proj, null, null, null);
			if (cursor != null) {
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				String path = cursor.getString(column_index);
				if (path != null) {
					file = new File(path);
					bmp = BitmapFactory.decodeFile(path);
				}
			}
		}
		return bmp;
	}
	
	@Override
	public void onSuccessResult(String str, int flag) {
		super.onSuccessResult(str, flag);
		// Each branch follows the same steps: parse, show a generic toast if parsing gives
		// nothing, show the session dialog on code -2, handle success, and otherwise show the
		// server's message.
		switch (flag) {
		// Submit reply: on success the screen closes.
		case 2:
			BaseResult cl = BaseResult.parseToT(str, BaseResult.class);
			if (!MyConstans.objectNotNull(cl)) {
				UIHelper.ToastMessage(this, "网络或服务异常");
				break;
			}
			
			// UI处理Session超时
			if (cl.getCode().intValue() == -2) {
				ResultUtils.getInstance().showSessionTimeUotDialog(RecruitJobAuthenticationActivity.this);
			} else if(cl.getSuccess()) {
				UIHelper.ToastMessage(RecruitJobAuthenticationActivity.this, "上传成功");
				MyApplication.getInstance().finishActivity(RecruitJobAuthenticationActivity.this);
			} else {
				UIHelper.ToastMessage(RecruitJobAuthenticationActivity.this, cl.getMsg());
			}
			break;
			
		// Upload reply: only here does a new photo become srPhoto, which submit needs.
		case 1:
			PhotoResult pr = PhotoResult.parseToT(str, PhotoResult.class);
			if (!MyConstans.objectNotNull(pr)) {
				UIHelper.ToastMessage(this, "网络或服务异常");
				break;
			}
			
			// UI处理Session超时
			if (pr.getCode().intValue() == -2) {
				ResultUtils.getInstance().showSessionTimeUotDialog(RecruitJobAuthenticationActivity.this);
			} else if(pr.getSuccess()) {
				Photo photo = pr.getJsondata();
				srPhoto = photo.getUrl();
			} else {
				UIHelper.ToastMessage(RecruitJobAuthenticationActivity.this, pr.getMsg());
			}
			break;
			
		// Reply with the existing record. The preview loads the stored licence URL and falls back
		// to icon_zhizhao if loading fails. Copying that URL into srPhoto lets a resubmit pass
		// checkinfo without a new photo.
		case 3:
			GongSiResult gSiResult = GongSiResult.parseToT(str, GongSiResult.class);
			if (!MyConstans.objectNotNull(gSiResult)) {
				UIHelper.ToastMessage(this, "网络或服务异常");
				break;
			}
			
			// UI处理Session超时
			if (gSiResult.getCode().intValue() == -2) {
				ResultUtils.getInstance().showSessionTimeUotDialog(RecruitJobAuthenticationActivity.this);
			} else if(gSiResult.getSuccess()) {
				GongSiInfo gongSiInfo = gSiResult.getJsondata();
				BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
				displayConfig.setLoadFailedDrawable(RecruitJobAuthenticationActivity.this.getResources().getDrawable(R.drawable.icon_zhizhao));
				MyApplication.getInstance().getBitmapUtilsInstance().display(photoImage,gSiResult.getJsondata().getGs_ZhiZhao(),displayConfig);
				gsName.setText(gongSiInfo.getGs_Name());
				gsAddress.setText(gongSiInfo.getGs_DiZhi());
				gsTell.setText(gongSiInfo.getGs_Tel());
				hangYe.setText(gongSiInfo.getGs_HangYe());
				srPhoto = gSiResult.getJsondata().getGs_ZhiZhao();
			} else {
				UIHelper.ToastMessage(RecruitJobAuthenticationActivity.this, gSiResult.getMsg());
			}
			break;
			
		// Industry list reply: on success the items are shown in the selection dialog.
		case 4:
			JiNengResult lr = JiNengResult.parseToT(str, JiNengResult.class);
			if (!MyConstans.objectNotNull(lr)) {
				UIHelper.ToastMessage(this, "网络或服务异常");
				break;
			}
			// UI处理Session超时
			if (MyConstans.objectNotNull(lr) && lr.getCode().intValue() == -2) {
				ResultUtils.getInstance().showSessionTimeUotDialog(RecruitJobAuthenticationActivity.this);
			} else if(lr.getSuccess()) {
				showCompeteListDialog(lr.getJsondata());
			} else {
				UIHelper.ToastMessage(RecruitJobAuthenticationActivity.this, lr.getMsg());
			}
			break;
			
		default:
			break;
		}
	}
	
	
	/**
	 * Shows a full-screen, focusable popup with a pager over imageList, starting at position. Any
	 * touch on the popup's content view dismisses it.
	 */
	void initPopWindow(final int position, final List<String> imageList,final GridView gridView) {
		// 获取layout文件夹下的布局文件

		popGalleryView = LayoutInflater.from(RecruitJobAuthenticationActivity.this).inflate(
				R.layout.visitsummary_popitem_no_del, null);
		viewPager = (HackyViewPager) popGalleryView
				.findViewById(R.id.expanded_image);
		viewPager.setVisibility(View.VISIBLE);
		popupWindow = new PopupWindow(popGalleryView,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		popupWindow.setFocusable(true);
		
		popupWindow.setOutsideTouchable(true);
		// 设置背景图案
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		// 设置显示的动画
		popupWindow.setAnimationStyle(R.style.popup_dialog_style);
		popupWindow.showAtLocation(popGalleryView, Gravity.CENTER, 0, -1);
		popupWindow.getContentView().setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				popupWindow.setFocusable(false);
				popupWindow.dismiss();
				return true;
			}
		});

		Button btSave = (Button) popGalleryView
				.findViewById(R.id.save_info);
		SamplePagerAdapter pagerAdapter = new SamplePagerAdapter(
				RecruitJobAuthenticationActivity.this, imageList, popupWindow, viewPager,
				gridView);
		pagerAdapter.setAnimationFlag("2");
		pagerAdapter.setPopView(popGalleryView);
		pagerAdapter.setPosition(position);
		viewPager.setAdapter(pagerAdapter);
		// Keeps up to two pages on each side of the current page loaded.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setCurrentItem(position);
		
		btSave.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The target is CACHE_DIR plus the name FileUtil.parseServerName gives for the
				// current page's URL. If that file already exists, the path is shown and nothing
				// is downloaded again.
				int pageNo = viewPager.getCurrentItem();
				File file = new File(Common.CACHE_DIR+"/"+FileUtil.parseServerName(imageList.get(pageNo)));
				if(file.exists()){
					ToastUtils.getInstance().showNormalToast
					(RecruitJobAuthenticationActivity.this, "文件已存在，文件目录在"+Common.CACHE_DIR+"/"+FileUtil.parseServerName(imageList.get(pageNo)));
				}else{
					new DownFileTask(imageList.get(pageNo)).execute();
				}
			}
		});
	}
	
	
	
	
	/**
	 * 所属行业选择对话框
	 */
	private void showCompeteListDialog(final List<JiNeng> list) {
		// The dialog is created once and reused. Each call gives it the new list and a new click
		// listener that captures that list.
		if (competeDialog == null) {
			competeDialog = new CueckHangYeDialog(this,R.style.popup_dialog_style);
		}
		Window win = competeDialog.getWindow();
		win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		WindowManager mWindowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		win.setWindowManager(mWindowManager, null, null);
		competeDialog.setCanceledOnTouchOutside(true);
		win.setWindowAnimations(R.style.ContactAnimationPreview);
		competeDialog.show();
		competeDialog.setTitleText("所属行业");
		competeDialog.setListAdapterData(list);
		competeDialog.setListOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// A selection sets both srHangYe and the label; checkinfo reads the label again
				// before submitting.
				srHangYe = list.get(position).getName();
				hangYe.setText(list.get(position).getName());
				
				competeDialog.dismiss();
			}

		});
	}
	
	
	/**
	 * 保存圖片
	 */
	private class DownFileTask extends AsyncTask<String, String, String> {
		/**
		 * Holds the remote URL of the image, which doInBackground opens and copies from.
		 */
		String filePath;
		
		public DownFileTask(String filePath) {
			this.filePath = filePath;
		}

		@Override
		protected String doInBackground(String... params) {
			// Copies the stream in 1024-byte chunks into the cache path. An IOException deletes
			// whatever was written so far.
			try {
				URL url = new URL(this.filePath);
				URLConnection conn = url.openConnection();
				InputStream is = conn.getInputStream();
				byte[] bs = new byte[1024];
				int len;
				FileOutputStream os = new FileOutputStream(Common.CACHE_DIR+"/"+FileUtil.parseServerName(this.filePath));
				while ((len = is.read(bs)) != -1) {
					os.write(bs, 0, len);
				}
				is.close();
				os.close();

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				new File(Common.CACHE_DIR+"/"+FileUtil.parseServerName(this.filePath)).delete();// 下载中断：不留半个文件
			}
			// Success is judged by whether the target file exists afterwards: "200" if it does,
			// null if it does not.
			boolean isFileExist = FileUtil.isFileExist(Common.CACHE_DIR+"/"+FileUtil.parseServerName(this.filePath));
			if(isFileExist){
				return "200";
			}else{
				return null;	
			}
		}
		
		@Override
		protected void onPreExecute() {
				// The progress dialog is created on the first download and reused; it is shown
				// only if not already visible.
				if (mProgressDialog == null) {
					mProgressDialog = new ProgressDialog(RecruitJobAuthenticationActivity.this);
					mProgressDialog.setCancelable(true);
					mProgressDialog.setMessage("正在保存到本地...");
				}
				if (!mProgressDialog.isShowing()) {
					mProgressDialog.show();
				}
		}
		@Override
		protected void onPostExecute(String result) {
			// The progress dialog is closed first. The result then goes to showStatusCodeMsg;
			// "200" shows the saved path, and any other outcome shows the failure toast.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.cancel();
			}
			if (ResultUtils.getInstance().showStatusCodeMsg(RecruitJobAuthenticationActivity.this, result)) {
				if(result.equals("200")){
					ToastUtils.getInstance().showNormalToast(RecruitJobAuthenticationActivity.this,"图片保存在"+Common.CACHE_DIR+"/"+FileUtil.parseServerName(filePath));
				}
			} else {
				ToastUtils.getInstance().showNormalToast(RecruitJobAuthenticationActivity.this, "图片保存失败");
			}
		}
	}
	

	
}
