/*
 * Runs the "me" tab: menu rows that open other screens, place a support call, check for an app
 * update, log out, and confirm exit on back. The avatar flow chains activity results: the head
 * image opens a chooser, the camera (CROP) or gallery (PHOTO) result goes to the crop screen
 * (IMAGE_CUT), and getImageToView leaves the cropped file at min_photo. That file is uploaded with
 * callback flag 2, and onSuccessResult shows the returned URL and stores it in the saved login.
 * The update check uses flag 1 and ends in showUpdateDialog, which installs an already downloaded
 * APK or starts a download.
 */
package com.syvadex.oddjob.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.syvadex.oddjob.MyApplication;
import com.syvadex.oddjob.R;
import com.syvadex.oddjob.dialog.ChageUserHeadDialog;
import com.syvadex.oddjob.dialog.CheckUpDialog;
import com.syvadex.oddjob.dialog.NormalDailog;
import com.syvadex.oddjob.entity.Photo;
import com.syvadex.oddjob.entity.PhotoResult;
import com.syvadex.oddjob.entity.UpDataResult;
import com.syvadex.oddjob.entity.User;
import com.syvadex.oddjob.photo.CircleImageView;
import com.syvadex.oddjob.util.BitmapUtil;
import com.syvadex.oddjob.util.Common;
import com.syvadex.oddjob.util.MyConstans;
import com.syvadex.oddjob.util.MyRequestCallBack;
import com.syvadex.oddjob.util.NetConnect;
import com.syvadex.oddjob.util.ResultUtils;
import com.syvadex.oddjob.util.StringUtil;
import com.syvadex.oddjob.util.ToastUtils;
import com.syvadex.oddjob.util.UIHelper;
import com.syvadex.oddjob.util.URLs;
import com.syvadex.oddjob.util.UpdateManager;
import com.syvadex.oddjob.util.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TabMeActivity extends BaseActivity
{
	/**
	 * Injected fields are null until ViewUtils.inject runs in onCreate, so listeners must be set
	 * after that call.
	 */
	@ViewInject(R.id.tab_me_info_layout)
	RelativeLayout infoLayout;// 基本信息

	@ViewInject(R.id.tab_me_change_pass_layout)
	RelativeLayout changePassLayout;// 修改密码

	@ViewInject(R.id.tab_me_find_job_authentication_layout)
	RelativeLayout findJobAuthenticationLayout;// 找工作认证

	@ViewInject(R.id.tab_me_recruit_job_authentication_layout)
	RelativeLayout recruitJobAuthenticationLayout;// 招工认证

	@ViewInject(R.id.tab_me_about_us)
	RelativeLayout aboutUsLayout;// 关于我们

	@ViewInject(R.id.tab_me_feed_back_layout)
	RelativeLayout feedBackLayout;// 意见反馈

	@ViewInject(R.id.tab_me_custom_layout)
	RelativeLayout customLayout;// 客服中心

	/**
	 * Its displayed text is used as the number dialled by the support-centre row.
	 */
	@ViewInject(R.id.tab_me_tv7_tell)
	TextView tvTellNum;// 客服中心

	@ViewInject(R.id.tab_me_system_code_layout)
	RelativeLayout systemCodeLayout;// 系统更新

	@ViewInject(R.id.tab_me_bt_login_out)
	TextView btLoginOut;

	@ViewInject(R.id.tab_me_tv8_version)
	TextView tvVersion;

	@ViewInject(R.id.recruit_delete_job_image)
	CircleImageView userHead;

	/**
	 * Reloaded from the application on every onResume; the upload request and the upload-result
	 * handler both read it.
	 */
	User user;

	ChageUserHeadDialog userHeadDialog;

	CheckUpDialog versionUpdateDialog;

	/**
	 * Path of the avatar file that is cropped and uploaded; each camera or gallery pick gets a new
	 * random path, and it is nulled when the crop returns no image.
	 */
	String min_photo = null;
	/**
	 * Camera output URI passed as EXTRA_OUTPUT; it is kept across recreation together with
	 * min_photo.
	 */
	Uri imageUri = null;

	/**
	 * CROP is the request code for the camera capture, whose result then goes to the crop step;
	 * IMAGE_CUT is the crop step's own result.
	 */
	private static final int CROP = 1;
	public static final int PHOTO = 2;
	public static final int IMAGE_CUT = 3;

	NormalDailog normalDailog;

	ProgressDialog mProgressDialog;

	MyApplication app;

	Uri outputFileUri;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_me);
		ViewUtils.inject(this);
		// Without this restore, a recreated activity would reach the IMAGE_CUT result with
		// min_photo null, and the upload would stop at the missing-file toast.
		if (savedInstanceState != null)// 拍照、剪切时界面被重建：找回头像文件
		{
			min_photo = savedInstanceState.getString("min_photo");
			imageUri = savedInstanceState.getParcelable("imageUri");
		}
		app = MyApplication.getInstance();
		infoLayout.setOnClickListener(this);
		changePassLayout.setOnClickListener(this);
		findJobAuthenticationLayout.setOnClickListener(this);
		recruitJobAuthenticationLayout.setOnClickListener(this);
		userHead.setOnClickListener(this);
		aboutUsLayout.setOnClickListener(this);
		feedBackLayout.setOnClickListener(this);
		customLayout.setOnClickListener(this);
		systemCodeLayout.setOnClickListener(this);
		btLoginOut.setOnClickListener(this);
		// The same version value is sent as "ver" in the update check.
		tvVersion.setText(Utils.getVersionCode(this));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Reloading here means the avatar reflects whatever login is stored each time the tab
		// comes back to the foreground.
		user = MyApplication.getInstance().getLogin();
		BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
		// Falls back to the default head drawable when the photo URL is empty or fails to load.
		displayConfig.setLoadFailedDrawable(getResources().getDrawable(R.drawable.user_head));
		MyApplication.getInstance().getBitmapUtilsInstance().display(userHead, user.getPhoto(), displayConfig);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.recruit_delete_job_image:
				showCotactDialog();
				break;
			case R.id.tab_me_info_layout:// 基本信息
				startActivity(new Intent(this, UserMsgInfoActivity.class));
				break;
			case R.id.tab_me_change_pass_layout:// 密码管理
				startActivity(new Intent(this, ChangePassActivity.class));
				break;
			case R.id.tab_me_find_job_authentication_layout:// 找工作认证
				startActivity(new Intent(this, FindJobAuthenticationActivity.class));
				break;
			case R.id.tab_me_recruit_job_authentication_layout:// 招工认证
				startActivity(new Intent(this, RecruitJobAuthenticationActivity.class));
				break;
			case R.id.tab_me_about_us:// 关于我们
				startActivity(new Intent(this, OboutUsActivity.class));
				break;
			case R.id.tab_me_feed_back_layout:// 意见反馈
				startActivity(new Intent(this, YiJianFanKuiActivity.class));
				break;
			case R.id.tab_me_custom_layout:// 客服中心
			{
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CALL);
				// ACTION_CALL places the call directly rather than opening the dialer, with the
				// number taken straight from the text view.
				intent.setData(Uri.parse("tel:" + tvTellNum.getText().toString()));
				startActivity(intent);
				break;
			}
			case R.id.tab_me_system_code_layout:// 系统更新
			{
				RequestParams rp = new RequestParams();
				rp.addBodyParameter("ver", Utils.getVersionCode(this));
				rp.addBodyParameter("Platform", "android");
				// Flag 1 is the value matched in onSuccessResult to handle this response as an
				// update check.
				MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.CHECK_UP, rp, new MyRequestCallBack(this, 1));

				break;
			}
			case R.id.tab_me_bt_login_out:// 退出登录
			{
				// Logging out overwrites the stored login with an empty User before opening
				// LoginActivity with TAB set to -1.
				MyApplication.getInstance().saveLogin(new User());
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("TAB", -1);
				startActivity(intent);
				break;
			}
		}
	}
	@Override
	public void onSuccessResult(String result, int flag)
	{
		super.onSuccessResult(result, flag);

		switch (flag)
		{
			case 1:
				try
				{
					UpDataResult lr = UpDataResult.parseToT(result, UpDataResult.class);
					if (MyConstans.objectNotNull(lr))
					{
						// Code -2 shows the session-timeout dialog and stops before any other
						// field is read.
						if (lr.getCode() == -2)
						{
							ResultUtils.getInstance().showSessionTimeUotDialog(this);
							return;
						}
					}

					// If parsing returned null, the check above is skipped, this call throws, and
					// the catch below shows the network error toast.
					if (!lr.getSuccess())
					{
						UIHelper.ToastMessage(this, lr.getMsg());
						return;
					}

					// 更新URL
					String Url = lr.getJsondata().getUrl();
					// 更新版本
					String Ver = lr.getJsondata().getVer();
					// FileSize
					String FileSize = lr.getJsondata().getFileSize();
					// 更新说明
					String NewInfo = lr.getJsondata().getNewInfo();
					// 是否强制更新
					String IsQiangZhi = lr.getJsondata().getIsQiangZhi();
					// 获取文件名
					String fileName = "lenggong" + Ver + ".apk";

					showUpdateDialog(Url, fileName, NewInfo, FileSize, IsQiangZhi);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					UIHelper.ToastMessage(this, "网络或服务异常");
				}
				break;
			// Upload result: a null parse gives a toast, -2 gives the session dialog, and on
			// success the new URL is displayed, written to user and saved, so the next onResume
			// loads the same picture.
			case 2:
			{
				PhotoResult pr = PhotoResult.parseToT(result, PhotoResult.class);
				if (!MyConstans.objectNotNull(pr))
				{
					UIHelper.ToastMessage(this, "网络或服务异常");
					break;
				}
				if (pr.getCode() == -2)
				{
					ResultUtils.getInstance().showSessionTimeUotDialog(this);
					return;
				}

				if (!pr.getSuccess())
				{
					UIHelper.ToastMessage(this, pr.getMsg());
					return;
				}

				Photo photo = pr.getJsondata();

				BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
				displayConfig.setLoadFailedDrawable(getResources().getDrawable(R.drawable.user_head));
				MyApplication.getInstance().getBitmapUtilsInstance().display(userHead, photo.getUrl(), displayConfig);
				user.setPhoto(photo.getUrl());

				MyApplication.getInstance().saveLogin(user);

				break;
			}
		}
	}

	private void showUpdateDialog(String url, String fileName, String content, String fileSize, String IsQiangZhi)
	{
		Log.e("showUpdateDialog", "软件更新弹出");
		// A new dialog is built only when none is showing, so repeated checks don't stack dialogs.
		if (versionUpdateDialog == null || !versionUpdateDialog.isShowing())
		{
			versionUpdateDialog = new CheckUpDialog(this, R.style.popup_dialog_style);
			Window win = versionUpdateDialog.getWindow();
			win.setGravity(Gravity.CENTER);
			WindowManager mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
			win.setWindowManager(mWindowManager, null, null);
			versionUpdateDialog.setCancelable(false);
			versionUpdateDialog.show();
			versionUpdateDialog.setContent(content);
			// When IsQiangZhi is "1", the cancel button is hidden and outside touches do nothing;
			// with setCancelable(false) the done button is the only way out. Otherwise cancel and
			// outside touches both close it.
			if (IsQiangZhi.equals("1"))
			{
				versionUpdateDialog.setCancelVisibility(View.GONE);
				versionUpdateDialog.setCanceledOnTouchOutside(false);
			}
			else
			{
				versionUpdateDialog.setCancelVisibility(View.VISIBLE);
				versionUpdateDialog.setCanceledOnTouchOutside(true);
			}
			versionUpdateDialog.setIfBack(IsQiangZhi);
			versionUpdateDialog.setOnClickListener(new android.view.View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					switch (v.getId())
					{
						case R.id.dialog_product_cancel:
						{
							versionUpdateDialog.dismiss();
							break;
						}

						case R.id.dialog_product_done:
						{
							// 判断sd卡是否存在
							if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
							{
								File f = new File(Common.DOWNLOAD_DIR + "/" + fileName);
								// An APK already saved under this version's name is installed at
								// once, without downloading again.
								if (f.exists())
								{
									installApk(TabMeActivity.this, f);
								}
								else
								{
									// When app.isDownload() returns true, a new UpdateManager is
									// started with the URL, display name, file name and size;
									// otherwise only a toast saying the file is already
									// downloading is shown.
									if (app.isDownload())
									{
										Map<String, String> map = new HashMap<String, String>();
										map.put("url", url);
										map.put("name", "零工榜");
										map.put("filename", fileName);
										map.put("fileSize", fileSize);
										UpdateManager manager = new UpdateManager(TabMeActivity.this, map, app);
										manager.showNotifiction();
									}
									else
									{
										ToastUtils.getInstance().showNormalToast(TabMeActivity.this, "更新文件正在下载，稍后会自动安装");
									}
								}
							}
							else
							{
								ToastUtils.getInstance().showNormalToast(TabMeActivity.this, "SD卡不存在, 无法下载更新程序");
							}
							// The done button always closes the dialog, whichever branch ran.
							versionUpdateDialog.dismiss();
							break;
						}
					}
				}
			});
		}

	}

	private void installApk(Context context, File file)
	{
		File apkfile = new File(file.getAbsolutePath());
		if (apkfile.exists())
		{
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
			context.startActivity(i);
		}
	}

	/**
	 * Only the first back-key event, with repeat count 0, opens the exit dialog and is consumed.
	 * While the dialog is showing it returns false and reports the key as unhandled. Held-key
	 * repeats and other keys go to the base class.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
		{
			// 监听到返回按钮点击事件
			if (normalDailog == null || !normalDailog.isShowing())
			{
				normalDailog = new NormalDailog(this, R.style.popup_dialog_style);
				Window win = normalDailog.getWindow();
				win.setGravity(Gravity.CENTER);
				WindowManager mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

				win.setWindowManager(mWindowManager, null, null);
				normalDailog.setCancelable(false);
				normalDailog.show();
				normalDailog.setContentText("确定退出应用?");
				normalDailog.setOnClickLinener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						switch (v.getId())
						{
							case R.id.normal_dialog_cancel:
							{
								normalDailog.dismiss();
								break;
							}
							case R.id.normal_dialog_done:
							{
								// Finishing every tracked activity closes the app; the dialog is
								// then dismissed.
								MyApplication.getInstance().finishAllActivity();
								normalDailog.dismiss();
								break;
							}
						}
					}
				});
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Builds a new bottom-anchored chooser on every call, unlike the update dialog, which is
	 * reused while it shows.
	 */
	private void showCotactDialog()
	{
		userHeadDialog = new ChageUserHeadDialog(this, R.style.popup_dialog_style);
		Window win = userHeadDialog.getWindow();
		win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		WindowManager mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		win.setWindowManager(mWindowManager, null, null);
		userHeadDialog.setCanceledOnTouchOutside(true);
		win.setWindowAnimations(R.style.ContactAnimationPreview);
		userHeadDialog.show();

		userHeadDialog.setOnClickListener(new android.view.View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				switch (v.getId())
				{
					case R.id.contact_dialog_cancel:
					{
						userHeadDialog.dismiss();
						break;
					}
					case R.id.contact_dialog_camera:// 照相机
					{
						Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes its full image to this random cache path; min_photo
						// points at the same file until the crop result replaces or clears it.
						min_photo = Common.CACHE_DIR + "/" + UUID.randomUUID().toString() + ".jpg";
						imageUri = Uri.fromFile(new File(min_photo));
						intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						startActivityForResult(intentFromCapture, CROP);
						userHeadDialog.dismiss();
						break;
					}

					case R.id.contact_dialog_photo:
					{
						// A gallery pick gets a fresh target path for the cropped image, and its
						// source URI comes from the result intent.
						min_photo = Common.CACHE_DIR + "/" + UUID.randomUUID().toString() + ".jpg";
						Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(intent, PHOTO);
						userHeadDialog.dismiss();
						break;
					}

					default:
						break;
				}
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// The camera or crop app can cause this activity to be destroyed, so both values are saved
		// for the restore in onCreate.
		outState.putString("min_photo", min_photo);
		outState.putParcelable("imageUri", imageUri);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Results other than RESULT_OK, such as a cancelled capture or crop, are ignored and leave
		// min_photo as it was.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				case CROP:
				{
					// Falls back to the URI in the result intent when no capture URI is held.
					if (imageUri == null)
					{
						imageUri = data.getData();
					}
					startPhotoZoom(imageUri);
					break;
				}
				case PHOTO:
				{
					Uri uri = data.getData();
					startPhotoZoom(uri);
					break;
				}
				case IMAGE_CUT:
				{
					if (NetConnect.getInstance().cheackNet(this))
					{
						// getImageToView may replace min_photo or set it to null, so the empty and
						// existence check must run after it.
						getImageToView(data);

						if (StringUtil.isEmpty(min_photo) || !new File(min_photo).exists())
						{
							Toast.makeText(this, "剪切照片失败..", Toast.LENGTH_SHORT).show();
							return;
						}

						RequestParams rp = new RequestParams();
						rp.addBodyParameter("MemberId", user.getID());
						rp.addBodyParameter("AppPass", user.getAppPass());
						rp.addBodyParameter("file", new File(min_photo));
						rp.addBodyParameter("Type", "1");
						// Flag 2 routes the response to the upload branch of onSuccessResult; Type
						// "1" is sent with the member ID, app pass and file.
						MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.UPLOAD_PHOTO, rp, new MyRequestCallBack(this, 2));
					}
					break;
				}
			}
		}
	}

	/**
	 * Asks the system crop activity for a 1:1, 320x320 crop. On model "M9" the result is written
	 * as a JPEG to min_photo; on others the bitmap is returned in the result extras under "data".
	 * If no activity can handle the intent, startActivityForResult throws and the toast is shown.
	 */
	public void startPhotoZoom(Uri uri)
	{
		try
		{
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 320);
			intent.putExtra("outputY", 320);
			if (Build.MODEL.equals("M9"))
			{
				intent.putExtra("output", Uri.fromFile(new File(min_photo)));
				intent.putExtra("outputFormat", "JPEG");
			}
			else
			{
				intent.putExtra("return-data", true);
			}
			startActivityForResult(intent, IMAGE_CUT);
		}
		catch (Exception e)
		{
			Toast.makeText(this, "抱歉，您的手机没有本地图库，无法修改头像!", Toast.LENGTH_SHORT).show();
		}
	}

	private void getImageToView(Intent data)
	{
		try
		{
			Bundle extras = data.getExtras();
			if (extras != null)
			{
				// On the "M9" branch the crop activity has already written the file at min_photo,
				// so the path is kept as is.
				if (Build.MODEL.equals("M9"))
				{
					@SuppressWarnings("unused")
					Drawable drawable = Drawable.createFromPath(min_photo);
				}
				else
				{
					Bitmap bitmap = extras.getParcelable("data");

					// The returned bitmap is saved to the min_photo path, and the path is replaced
					// with the saved file's absolute path.
					File faceFile = BitmapUtil.saveBitmapTofile(bitmap, min_photo);
					min_photo = faceFile.getAbsolutePath();
				}
			}
			else if (!Build.MODEL.equals("M9"))
			{
				// With no extras, a null min_photo makes the upload check show the failure toast.
				min_photo = null; // 剪切没有返回图片, 不上传照相机的原图
			}
		}
		catch (Exception e)
		{
			// Any failure clears the path, so nothing is uploaded.
			min_photo = null;
			Toast.makeText(this, "抱歉，您的手机没有本地图库，无法修改头像!", Toast.LENGTH_SHORT).show();
		}
	}
}
