/*
 * Runs the job-seeker authentication screen, where the user uploads an ID photo, picks skills,
 * types extra skills and manages a list of certificates. On creation it posts a load request and
 * fills the photo, skill grid and certificate list from the reply. The camera and gallery paths
 * set the shared file field, which dealBitmap and dealBitmap1 upload. The returned URL either
 * becomes srPhoto for the final save or starts the certificate-name dialog that adds a
 * certificate. Every request passes a number to MyRequestCallBack, and the same number picks its
 * case in onSuccessResult. Photos open in a full-screen pager whose save button downloads the
 * shown image into the cache folder with DownFileTask.
 */
package com.syvadex.oddjob.activity;

import android.app.ProgressDialog;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.syvadex.oddjob.MyApplication;
import com.syvadex.oddjob.R;
import com.syvadex.oddjob.adapter.CheckJiNengAdapter;
import com.syvadex.oddjob.adapter.SamplePagerAdapter;
import com.syvadex.oddjob.adapter.ZhengShuListAdapter;
import com.syvadex.oddjob.dialog.ChageUserHeadDialog;
import com.syvadex.oddjob.dialog.FriendAddRequestDialog;
import com.syvadex.oddjob.dialog.ZhengShuDeleteDialog;
import com.syvadex.oddjob.entity.BaseResult;
import com.syvadex.oddjob.entity.IdResult;
import com.syvadex.oddjob.entity.JiNeng;
import com.syvadex.oddjob.entity.Photo;
import com.syvadex.oddjob.entity.PhotoResult;
import com.syvadex.oddjob.entity.RenZhengResult;
import com.syvadex.oddjob.entity.User;
import com.syvadex.oddjob.entity.ZhengShu;
import com.syvadex.oddjob.entity.ZhengShuOneResult;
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
 * Numbers 1 to 6 given to MyRequestCallBack mark the upload of an ID photo, the save, the initial
 * load, the upload of a certificate photo, adding a certificate and deleting one.
 */
public class FindJobAuthenticationActivity extends BaseActivity {
	@ViewInject(R.id.find_job_authentication_image)  ImageView photoImage;
	@ViewInject(R.id.find_job_authentication_jineng_gridview) GridView jinengGView;
	@ViewInject(R.id.find_job_authentication_other_jineng)  EditText etJineng;
	@ViewInject(R.id.find_job_authentication_zhengshu_layout) LinearLayout zhengshuLayout;
	@ViewInject(R.id.find_job_authentication_zhengshu_listview) ListView zhengshuListView;
	@ViewInject(R.id.title_back)  TextView tvBack;

	@ViewInject(R.id.find_job_authentication_paizhao) TextView tvPaiZhao;
	@ViewInject(R.id.find_job_authentication_up_image) TextView tvUpImage;
	@ViewInject(R.id.find_job_authentication_save) TextView tvSave;
	ZhengShuDeleteDialog zhengShuDialog;
	FriendAddRequestDialog friendAddRequestDialog;
    private View popGalleryView = null;
	private PopupWindow popupWindow = null;
	ZhengShuListAdapter zhengshuAdapter;
	CheckJiNengAdapter jiNengadapter;
	/**
	 * Set by the camera methods to the current time in milliseconds plus ".jpg", so a value of
	 * 123456 gives "123456.jpg".
	 */
	String fileName;
	HackyViewPager viewPager1;
	User user;
    List<ZhengShu> zhengShuList;

	
	/**
	 * Same list object the skill grid adapter was built with, so filling it in the load reply
	 * feeds the grid.
	 */
	List<JiNeng> jiNengListAll;
	/**
	 * Checked skills from the load reply, split on commas.
	 */
	String[] checkJiNeng;
	
	/**
	 * Stays null until a load reply arrives; the photo tap in onClick checks it so early taps do
	 * nothing.
	 */
	RenZhengResult jiNengResult;
	/**
	 * Request codes 2 and 3 are for the ID photo (to dealBitmap), 4 and 5 for a certificate photo
	 * (to dealBitmap1).
	 */
	private final static int TAKE_SMALL_PICTURE=2;
	private final static int CHOOSE_SMALL_PICTURE=3;
	private final static int TAKE_SMALL_PICTURE1=4;
	private final static int CHOOSE_SMALL_PICTURE1=5;
	/**
	 * The file that both upload methods send. It is set by the camera methods, getImageName and
	 * getBitmap, and kept across recreation in onSaveInstanceState.
	 */
	File file = null;
	ChageUserHeadDialog userHeadDialog;
	/**
	 * Where the camera is told to write; onActivityResult decodes this path when the camera
	 * returns no thumbnail.
	 */
	Uri outputFileUri;

	String srJiNeng;
	/**
	 * Must be non-empty before checkinfo lets a save go out; filled either by the load reply or by
	 * a successful ID-photo upload.
	 */
	String srPhoto;// 照片url


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_job_authentication);
		ViewUtils.inject(this);
		// Every request below sends this user's ID and AppPass, so it must be set before any of
		// them.
		user=MyApplication.getInstance().getLogin();
		// Besides the file, fileName and outputFileUri are rebuilt too, since the
		// TAKE_SMALL_PICTURE branch of onActivityResult reads both.
		if (savedInstanceState != null && savedInstanceState.getSerializable("file") != null) {// 拍照时界面被重建：找回照片文件
			file = (File) savedInstanceState.getSerializable("file");
			fileName = file.getName();
			outputFileUri = Uri.fromFile(file);
		}
		// Each adapter wraps the list object itself, so later addAll or add calls on these lists
		// show up after a refresh.
		jiNengListAll = new ArrayList<JiNeng>();
		zhengShuList = new ArrayList<ZhengShu>();
		zhengshuAdapter = new ZhengShuListAdapter(this,zhengShuList);
		jiNengadapter = new CheckJiNengAdapter(this,jiNengListAll);
		jinengGView.setAdapter(jiNengadapter);
		zhengshuListView.setAdapter(zhengshuAdapter);
			//点击事件
		tvBack.setOnClickListener(this);
		photoImage.setOnClickListener(this);
		tvUpImage.setOnClickListener(this);
		tvPaiZhao.setOnClickListener(this);
		zhengshuLayout.setOnClickListener(this);
		tvSave.setOnClickListener(this);

		//提交参数
		RequestParams rp = new RequestParams();
		// Load request with number 3; its reply fills the photo, skills and certificates.
		rp.addBodyParameter("MemberId", user.getID());
		rp.addBodyParameter("AppPass", user.getAppPass());

		MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.RENZHENG_ZHAOGONGZUOLOAD, rp, 
				new MyRequestCallBack(FindJobAuthenticationActivity.this, 3));

		// Tapping a certificate opens the dialog that can delete it or show its photo.
		zhengshuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				deleteZhengShu(zhengshuAdapter.getItem(position));
			}
		});

		jinengGView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
			}
		});
	}
	/**
	 * Routes taps on the back button, ID photo, gallery and camera buttons, certificate area and
	 * save button.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.title_back:
				MyApplication.getInstance().finishActivity();
				break;
			case R.id.find_job_authentication_image:
				 // Only a load reply with a non-empty ID photo URL opens the viewer, at page 0 of
				 // a one-item list.
				 if (jiNengResult != null && StringUtil.isNotEmpty(jiNengResult.getJsondata().getShenFenZheng())) {
					List<String> imageList = new ArrayList<String>();
					imageList.add(jiNengResult.getJsondata().getShenFenZheng());
					initPopWindow(0,imageList,new GridView(this));
				}
				break;
			case R.id.find_job_authentication_up_image:
				doPickPhotoFromGallery();
				break;
			case R.id.find_job_authentication_paizhao:
				// 判断是否挂载了SD卡
				String storageState = Environment.getExternalStorageState();
				// The camera writes into the external storage root, so a missing card stops here
				// with a toast.
				if (storageState.equals(Environment.MEDIA_MOUNTED)) {
					doTakePhoto();// 用户点击了从照相机获取
				} else {
					UIHelper.ToastMessage(FindJobAuthenticationActivity.this, "没有SD卡");
				}
				break;
			case R.id.find_job_authentication_zhengshu_layout:
				showCotactDialog();//点击添加证书

				break;

			case R.id.find_job_authentication_save:
				// checkinfo also reads srJiNeng from the text box, so it has to run before the
				// parameters below are built.
				if (checkinfo()) {
					//创建一个http请求

					RequestParams rp = new RequestParams();
					rp.addBodyParameter("MemberId", user.getID());
					rp.addBodyParameter("AppPass", user.getAppPass());
					// Skill selection as the grid adapter reports it.
					rp.addBodyParameter("JiNeng", jiNengadapter.getJinengCheckList());
					rp.addBodyParameter("JiNengInput", srJiNeng);
					rp.addBodyParameter("ShenFenZheng", srPhoto);

					MyApplication.getInstance()
							.getHttpUtilsInstance()
							.send(HttpRequest.HttpMethod.POST,
									URLs.RENZHENG_ZHAOGONGZUO, rp,
									new MyRequestCallBack(this,
											2));
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Shows a full-screen popup whose pager lists the given image URLs from the given position.
	 * Any touch on the content closes it. Its save button downloads the current page's image into
	 * the cache folder unless that file is already there.
	 */
	void initPopWindow(int position,List<String> imageList,GridView gridView){
		// Kept final so the save button's listener can look up the URL of the current page.
		final List<String> sList = imageList;
			popGalleryView = LayoutInflater.from(this).inflate(R.layout.visitsummary_popitem_no_del, null);
			viewPager1 = (HackyViewPager) popGalleryView.findViewById(R.id.expanded_image);
			viewPager1.setVisibility(View.VISIBLE);
			// The fourth argument makes the popup focusable, so it takes key events such as back.
			popupWindow = new PopupWindow(popGalleryView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			popupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
			popupWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
			popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
			popupWindow.setAnimationStyle(R.style.popup_dialog_style); // 设置弹出窗体动画效果
			popupWindow.showAtLocation(popGalleryView, Gravity.CENTER, 0, -1); // 设置窗口显示位置
			// Eats every touch on the content view and closes the popup, so taps never reach the
			// pager.
			popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					popupWindow.setFocusable(false);
					popupWindow.dismiss();
					return true;
				}
			});
			Button btSave = (Button) popGalleryView.findViewById(R.id.save_info);

			SamplePagerAdapter pagerAdapter = new SamplePagerAdapter(this, imageList, popupWindow, viewPager1, gridView);
			pagerAdapter.setAnimationFlag("2");
			pagerAdapter.setPopView(popGalleryView);
			pagerAdapter.setPosition(position);
			viewPager1.setAdapter(pagerAdapter);

			// Keeps up to two pages on each side of the current one loaded.
			viewPager1.setOffscreenPageLimit(2);
			viewPager1.setCurrentItem(position);
			btSave.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The current page index picks the URL. The local copy lives at CACHE_DIR plus
					// "/" plus the name FileUtil derives from that URL.
					int pageNo = viewPager1.getCurrentItem();
					File file = new File(Common.CACHE_DIR+"/"+FileUtil.parseServerName(sList.get(pageNo)));
					// An existing copy is only reported with its path; no new download starts.
					if (file.exists()) {
						ToastUtils.getInstance().showNormalToast(FindJobAuthenticationActivity.this, "文件已存在，文件目录在" + Common.CACHE_DIR +"/"+FileUtil.parseServerName(sList.get(pageNo)));
					}else {
						new DownFileTask(sList.get(pageNo)).execute();
					}
				}
			});
	}

	//打开相册
	protected void doPickPhotoFromGallery() {
		// Asks for any openable image; code 3 sends the result to the ID-photo path.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(intent, CHOOSE_SMALL_PICTURE);
	}
	/**
	 * Same picker as above, but code 5 sends the result to the certificate path.
	 */
	protected void doPickPhotoFromGallery1() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(intent, CHOOSE_SMALL_PICTURE1);
	}
	//调用照相机拍照
	protected void doTakePhoto() {
		// Each shot gets a fresh file named after the current time. The URI goes to the camera as
		// EXTRA_OUTPUT, so the full image is written there.
		fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
		file = new File(Environment.getExternalStorageDirectory(), fileName);
		outputFileUri = Uri.fromFile(file);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
		startActivityForResult(intent, TAKE_SMALL_PICTURE);
	}
	/**
	 * Same as doTakePhoto except for code 4, which routes the result to dealBitmap1.
	 */
	protected void doTakePhoto1() {
		fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
		file = new File(Environment.getExternalStorageDirectory(), fileName);
		outputFileUri = Uri.fromFile(file);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
		startActivityForResult(intent, TAKE_SMALL_PICTURE1);
	}
	/**
	 * Only the ID photo URL is required; skills and extra text may be empty.
	 */
	private boolean checkinfo() {
		boolean objB = true;
		srJiNeng = etJineng.getText().toString().trim();

		if (StringUtil.isEmpty(srPhoto)) {
			ToastUtils.getInstance().showNormalToast(FindJobAuthenticationActivity.this, "请上传身份证正面照片");
			objB = false;
		}
		return objB;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// May store null when no photo was taken; onCreate checks for that before restoring.
		outState.putSerializable("file", file);
	}

	//相机或相册回调函数
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, leaving the file and preview as they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case TAKE_SMALL_PICTURE:
					// A thumbnail in the "data" extra is used only for the null check and preview;
					// the upload still sends the file field.
					if(data!=null&&data.getParcelableExtra("data")!=null){
						Bitmap thumbnail = data.getParcelableExtra("data");
						if (thumbnail != null) {
							dealBitmap(fileName, thumbnail);
						}
					}else{
						// No thumbnail means the camera wrote only to outputFileUri, so the saved
						// file is decoded from that path.
						Bitmap photo = BitmapFactory.decodeFile(outputFileUri.getPath());
						dealBitmap(fileName,photo);
					}
					break;
				case CHOOSE_SMALL_PICTURE:
					// For gallery picks, a missing "data" thumbnail falls back to getBitmap, which
					// decodes the file at the picked path and sets the file field.
					if(data!=null&&!"".equals(data)){
						Bitmap thumbnail = data.getParcelableExtra("data");
						if (thumbnail == null) {
							thumbnail = getBitmap(data);
						}
						if (thumbnail == null) {
							ToastUtils.getInstance().showNormalToast(FindJobAuthenticationActivity.this,"请选择本地相册中的照片");
						} else {
							// getImageName queries the path again and sets the file field once
							// more before the upload.
							dealBitmap(getImageName(data), thumbnail);
						}
					}
					break;
				// Same handling as code 2, but the bitmap goes to the certificate upload.
				case TAKE_SMALL_PICTURE1:
					if(data!=null&&data.getParcelableExtra("data")!=null){
						Bitmap thumbnail = data.getParcelableExtra("data");
						if (thumbnail != null) {
							dealBitmap1(fileName, thumbnail);
						}
					}else{
						Bitmap photo = BitmapFactory.decodeFile(outputFileUri.getPath());
						dealBitmap1(fileName,photo);
					}
					break;
				// Same handling as code 3, but the bitmap goes to the certificate upload.
				case CHOOSE_SMALL_PICTURE1:
					if(data!=null&&!"".equals(data)){
						Bitmap thumbnail = data.getParcelableExtra("data");
						if (thumbnail == null) {
							thumbnail = getBitmap(data);
						}
						if (thumbnail == null) {
							ToastUtils.getInstance().showNormalToast(FindJobAuthenticationActivity.this, "请选择本地相册中的照片");
						} else {
							dealBitmap1(getImageName(data), thumbnail);
						}
					}
					break;
			}
		}
	}
	/**
	 * Shows a 100 by 100 copy as the ID preview and posts the file field with number 1. A null
	 * bitmap, such as a failed decode, only shows a failure toast.
	 */
	private void dealBitmap(String imgName, Bitmap bitmap) {
		if (bitmap != null) {
			Bitmap bm = ImageUtils.zoomBitmap(bitmap,100,100);
			photoImage.setImageBitmap(bm);
			RequestParams rp = new RequestParams();
			rp.addBodyParameter("MemberId", user.getID());
			rp.addBodyParameter("AppPass", user.getAppPass());
			rp.addBodyParameter("file", file);

			MyApplication.getInstance()
					.getHttpUtilsInstance()
					.send(HttpRequest.HttpMethod.POST,
							URLs.UPLOAD_PHOTO, rp,
							new MyRequestCallBack(this,
									1));
		} else {
			UIHelper.ToastMessage(FindJobAuthenticationActivity.this,
					"选择照片失败");
		}
	}
	/**
	 * Posts the file field with number 4 and no preview; its reply opens the certificate-name
	 * dialog.
	 */
	private void dealBitmap1(String imgName, Bitmap bitmap) {
		if (bitmap != null) {
			ImageUtils.zoomBitmap(bitmap,100,100);
			RequestParams rp = new RequestParams();
			rp.addBodyParameter("MemberId", user.getID());
			rp.addBodyParameter("AppPass", user.getAppPass());
			rp.addBodyParameter("file", file);

			MyApplication.getInstance()
					.getHttpUtilsInstance()
					.send(HttpRequest.HttpMethod.POST,
							URLs.UPLOAD_PHOTO, rp,
							new MyRequestCallBack(this,
									4));
		} else {
			UIHelper.ToastMessage(FindJobAuthenticationActivity.this,
					"选择照片失败");
		}
	}
	//获取系统图片名称
	private String getImageName(Intent data){
		String imgName = "";
		Uri dataUri = data.getData();
		try{
			Uri uri;
			if(dataUri==null){
				uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			}else{
				uri = dataUri;
			}
			String[] filePathColumns = { MediaStore.Images.Media.DATA };
			Cursor c = getContentResolver().query(uri, filePathColumns,
					null, null, null);
			// Only the first row is read.
			c.moveToFirst();
			int columnIndex = c.getColumnIndex(filePathColumns[0]);
			String picturePath = c.getString(columnIndex);
			file = new File(picturePath);
			imgName = FileUtil.getFileName(picturePath);
			c.close();
		}catch (Exception e){
			e.printStackTrace();
		}
		return imgName;
	}
	/**
	 * Looks up the file path for the picked URI and decodes the full image. It returns null when
	 * the intent, cursor or path is null; a found path also becomes the file field.
	 */
	public Bitmap getBitmap(Intent data) {
		Bitmap bmp = null;
		if (data != null) {
			Uri uri = data.getData();
			String[] proj = {MediaStore.Images.Media.DATA};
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
	public void onSuccessResult(String result, int flag) {
		super.onSuccessResult(result, flag);
		switch (flag) {
			// The preview is already set by dealBitmap; only the returned URL is kept, for the
			// save.
			case 1://上传身份证照片
				PhotoResult pr = PhotoResult.parseToT(result, PhotoResult.class);
				if (!MyConstans.objectNotNull(pr)) {
					UIHelper.ToastMessage(this, "网络或服务异常");
					break;
				}
				if (pr.getCode() == -2) {
					ResultUtils.getInstance().showSessionTimeUotDialog(this);
				} else {
					if (pr.getSuccess()) {
						Photo photo = pr.getJsondata();
						srPhoto = photo.getUrl();
					} else {
						UIHelper.ToastMessage(FindJobAuthenticationActivity.this, pr.getMsg());
					}
				}
				break;

			// A successful save closes this screen.
			case 2:
				BaseResult cl = BaseResult.parseToT(result, BaseResult.class);
				if (!MyConstans.objectNotNull(cl)) {
					UIHelper.ToastMessage(this, "网络或服务异常");
					break;
				}
				if (cl.getCode()==-2){
					ResultUtils.getInstance().showSessionTimeUotDialog(this);
				}else {
					if (cl.getSuccess()) {
						UIHelper.ToastMessage(FindJobAuthenticationActivity.this, "上传成功");
						MyApplication.getInstance().finishActivity(this);
					}else {
						UIHelper.ToastMessage(FindJobAuthenticationActivity.this, cl.getMsg());
					}
				}
			break;

			// On success it shows the stored ID photo, with a fallback drawable if loading fails.
			// It sets srPhoto so a save works without a new upload, and fills the text box, skills
			// and certificates.
			case 3:
				jiNengResult = RenZhengResult.parseToT(result, RenZhengResult.class);
				if (!MyConstans.objectNotNull(jiNengResult)) {
					UIHelper.ToastMessage(this, "网络或服务异常");
					break;
				}
				if (jiNengResult.getCode()==-2){
					ResultUtils.getInstance().showSessionTimeUotDialog(this);
				}else {
					if (jiNengResult.getSuccess()) {
						BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
						displayConfig.setLoadFailedDrawable(getResources().getDrawable(R.drawable.icon_shenfen_code));
						MyApplication.getInstance().getBitmapUtilsInstance().display(photoImage, jiNengResult.getJsondata().getShenFenZheng(), displayConfig);
						srPhoto = jiNengResult.getJsondata().getShenFenZheng();
						etJineng.setText(jiNengResult.getJsondata().getJiNengInput());
						// A reply of "a,b" gives ["a","b"]; each is added to the adapter before
						// the full skill list is attached and extractData receives the checked
						// names.
						checkJiNeng = jiNengResult.getJsondata().getJiNeng().split(",");
						for (int i = 0; i < checkJiNeng.length; i++) {
							jiNengadapter.add(checkJiNeng[i]);
						}
						jiNengListAll.addAll(jiNengResult.getJsondata().getJiNengAll());
						jiNengadapter.extractData(checkJiNeng);
						zhengShuList.addAll(jiNengResult.getJsondata().getZhengShu());
						zhengshuAdapter.notifyDataSetChanged();
						// The list's height is recomputed after every change, since it is sized
						// from its items.
						setListViewHeightBasedOnChildren(zhengshuListView);
					} else {
						UIHelper.ToastMessage(FindJobAuthenticationActivity.this, jiNengResult.getMsg());
					}
				}
			break;

			// The uploaded certificate photo's URL is handed to the name dialog, which sends the
			// add request.
			case 4://添加证书时上传图片
				PhotoResult pr1 = PhotoResult.parseToT(result, PhotoResult.class);
				if (!MyConstans.objectNotNull(pr1)) {
					UIHelper.ToastMessage(this, "网络或服务异常");
					break;
				}
				if (pr1.getCode() == -2) {
					ResultUtils.getInstance().showSessionTimeUotDialog(this);
				} else {
					if (pr1.getSuccess()) {
						Photo photo = pr1.getJsondata();
						InPutZhengShuName(photo.getUrl());
					} else {
						UIHelper.ToastMessage(FindJobAuthenticationActivity.this, pr1.getMsg());
					}
				}
				break;

			case 5:
				ZhengShuOneResult zhengShuResult = ZhengShuOneResult.parseToT(result, ZhengShuOneResult.class);
				if (!MyConstans.objectNotNull(zhengShuResult)) {
					UIHelper.ToastMessage(this, "网络或服务异常");
					break;
				}
				if (zhengShuResult.getCode()==-2){
					ResultUtils.getInstance().showSessionTimeUotDialog(this);
				}else {
					if (zhengShuResult.getSuccess()) {
						// The new certificate is appended; setting the adapter again redraws the
						// list.
						zhengShuList.add(zhengShuResult.getJsondata());
						zhengshuListView.setAdapter(zhengshuAdapter);
						setListViewHeightBasedOnChildren(zhengshuListView);
					} else {
						UIHelper.ToastMessage(FindJobAuthenticationActivity.this, zhengShuResult.getMsg());
					}
				}
				break;

			// Removes only the first certificate whose ID matches the reply; with no match the
			// list stays the same but is still refreshed.
			case 6:
				IdResult idResult = IdResult.parseToT(result, IdResult.class);
				if (!MyConstans.objectNotNull(idResult)) {
					UIHelper.ToastMessage(this, "网络或服务异常");
					break;
				}
				if (idResult.getCode()==-2){
					ResultUtils.getInstance().showSessionTimeUotDialog(this);
				}else {
					if (idResult.getSuccess()) {
						for (int i = 0; i < zhengShuList.size(); i++) {
							if (zhengShuList.get(i).getID().equals(idResult.getJsondata().getID())) {
								zhengShuList.remove(i);
								break ;
							}
						}
						zhengshuAdapter.notifyDataSetChanged();
						setListViewHeightBasedOnChildren(zhengshuListView);
					} else {
						UIHelper.ToastMessage(FindJobAuthenticationActivity.this, idResult.getMsg());
					}
				}

			default:
				break;
		}
	}
	//******************************************弹出框*************************************************


	private void showCotactDialog() {
		userHeadDialog = new ChageUserHeadDialog(FindJobAuthenticationActivity.this, R.style.popup_dialog_style);
		Window win = userHeadDialog.getWindow();
		win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		WindowManager mWindowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
		win.setWindowManager(mWindowManager, null, null);
		userHeadDialog.setCanceledOnTouchOutside(true);

		win.setWindowAnimations(R.style.ContactAnimationPreview);

		userHeadDialog.show();
		userHeadDialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.contact_dialog_cancel:
						userHeadDialog.dismiss();
						break;
					case R.id.contact_dialog_camera:// 照相
						// 判断是否挂载了SD卡
						String storageState = Environment.getExternalStorageState();
						// Same storage check as the ID-photo camera button.
						if (storageState.equals(Environment.MEDIA_MOUNTED)) {
							doTakePhoto1();// 用户点击了从照相机获取
						} else {
							UIHelper.ToastMessage(FindJobAuthenticationActivity.this, "没有SD卡");
						}
						userHeadDialog.dismiss();
						break;
					case R.id.contact_dialog_photo:// 图库
						doPickPhotoFromGallery1();
						userHeadDialog.dismiss();
						break;
					default:
						break;
				}
			}
		});
	}
	//证书操作：删除或查看
	private void deleteZhengShu(final ZhengShu zhengShu) {

		zhengShuDialog = new ZhengShuDeleteDialog(FindJobAuthenticationActivity.this, R.style.popup_dialog_style);
		Window win = zhengShuDialog.getWindow();
		win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		WindowManager mWindowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
		win.setWindowManager(mWindowManager, null, null);
		zhengShuDialog.setCanceledOnTouchOutside(true);

		win.setWindowAnimations(R.style.ContactAnimationPreview);

		zhengShuDialog.show();
		zhengShuDialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.reply_delete_layout:
						//提交参数
						RequestParams rp = new RequestParams();
						rp.addBodyParameter("MemberId", user.getID());
						rp.addBodyParameter("AppPass", user.getAppPass());
						rp.addBodyParameter("ID", zhengShu.getID());


						MyApplication.getInstance()
								.getHttpUtilsInstance()
								.send(HttpRequest.HttpMethod.POST,
										URLs.RENZHENG_ZHENGSHUDELETE, rp,
										new MyRequestCallBack(FindJobAuthenticationActivity.this,
												6));
						zhengShuDialog.dismiss();
						break;
					case R.id.reply_see_layout:
						List<String> imageList = new ArrayList<String>();
						imageList.add(zhengShu.getPhoto());
						initPopWindow(0,imageList,new GridView(FindJobAuthenticationActivity.this));
						zhengShuDialog.dismiss();
						break;
					case R.id.reply_cancel_layout:
						zhengShuDialog.dismiss();
						break;

					default:
						break;
				}
			}
		});
	}

	/**
	 * 输入证书名称
	 */
	private void InPutZhengShuName(final String photoUrl) {

		// Outside touches don't close this dialog, so the user has to choose done or cancel.
		friendAddRequestDialog = new FriendAddRequestDialog(this, R.style.popup_dialog_style);
		Window win = friendAddRequestDialog.getWindow();
		win.setGravity(Gravity.CENTER);

		WindowManager mWindowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
		win.setWindowManager(mWindowManager, null, null);
		friendAddRequestDialog.setCanceledOnTouchOutside(false);

		win.setWindowAnimations(R.style.ContactAnimationPreview);

		friendAddRequestDialog.show();
		friendAddRequestDialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.dialog_product_cancel:
						friendAddRequestDialog.dismiss();
						break;
					case R.id.dialog_product_done:

						// A non-empty name posts the certificate with the photo URL this method
						// was given and number 5; an empty one only shows a toast. The dialog
						// closes either way.
						if (StringUtil.isNotEmpty(friendAddRequestDialog.getTextView())) {
							//提交参数
							RequestParams rp = new RequestParams();
							rp.addBodyParameter("MemberId", user.getID());
							rp.addBodyParameter("AppPass", user.getAppPass());
							rp.addBodyParameter("Name", friendAddRequestDialog.getTextView());
							rp.addBodyParameter("Photo", photoUrl);

							MyApplication.getInstance()
									.getHttpUtilsInstance()
									.send(HttpRequest.HttpMethod.POST,
											URLs.RENZHENG_ZHENGSHU, rp,
											new MyRequestCallBack(FindJobAuthenticationActivity.this,
													5));
						}else{
							ToastUtils.getInstance().showNormalToast(FindJobAuthenticationActivity.this,"请输入证书名称");
						}
						friendAddRequestDialog.dismiss();
						break;

					default:
						break;
				}
			}
		});
	}

	/**
	 * 重新计算ListView的高度，解决ScrollView和ListView两个View都有滚动的效果，在嵌套使用时起冲突的问题
	 *
	 * @param listView
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter there is nothing to measure and the height stays as it is.
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			// Each item view is built fresh, with no recycled view, just to measure it.
			View listItem = listAdapter.getView(i, null, listView);
			// A spec of 0 is unspecified mode, so each item reports its natural height.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Heights plus one divider between each pair: three items of 50 with a divider of 2 give
		// 150 + 2 × 2 = 154.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * Downloads one image URL into the cache folder and reports "200" if the file exists
	 * afterwards, or null otherwise, with a progress dialog shown meanwhile.
	 */
	private class DownFileTask extends AsyncTask<String, String, String> {

		String filePath;

		/**
		 * The URL is given here rather than through execute, which is called with no arguments.
		 */
		public DownFileTask(String filePath) {
			this.filePath = filePath;
		}
		@Override
		protected String doInBackground(String... params) {

			try {
				URL url = new URL(filePath);
				URLConnection conn = url.openConnection();
				InputStream inputStream = conn.getInputStream();
				// Copies the stream in chunks of up to 1024 bytes until read returns -1.
				byte[] buffer = new byte[1024];
				int length = 0;

				FileOutputStream outputStream =
						new FileOutputStream(Common.CACHE_DIR+"/"+FileUtil.parseServerName(filePath));
				while (true) {
					length = inputStream.read(buffer);
					if (length == -1)
						break;
					outputStream.write(buffer, 0, length);
				}

				inputStream.close();
				outputStream.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				new File(Common.CACHE_DIR+"/"+FileUtil.parseServerName(filePath)).delete();// 下载中断：不留半个文件
			}
			// Success is judged by whether the file exists, not by which exception was caught, so
			// an error before the file is created gives null.
			if (FileUtil.isFileExist(Common.CACHE_DIR+"/"+FileUtil.parseServerName(filePath))) {
				return "200";
			} else {
				return null;
			}
		}

		@Override
		protected void onPreExecute() {
			// The dialog is created once and reused, and shown only if it isn't already showing.
			if (mProgressDialog == null) {
				mProgressDialog = new ProgressDialog(FindJobAuthenticationActivity.this);
				mProgressDialog.setCancelable(true);
				mProgressDialog.setMessage("正在保存到本地...");
			}
			if (!mProgressDialog.isShowing()) { mProgressDialog.show(); }
		}
		@Override
		protected void onPostExecute(String result) {
			if (mProgressDialog != null && mProgressDialog.isShowing()) { mProgressDialog.cancel(); }
			// The outcome goes to ResultUtils first; only when it returns true is "200" checked
			// for the saved-path toast, otherwise a save-failed toast shows.
			if (ResultUtils.getInstance().showStatusCodeMsg(FindJobAuthenticationActivity.this, result)) {
				if (result.equals("200")) {
					ToastUtils.getInstance().showNormalToast(FindJobAuthenticationActivity.this, "图片保存在" + Common.CACHE_DIR + "/"+FileUtil.parseServerName(filePath));
				}

			} else {
				ToastUtils.getInstance().showNormalToast(FindJobAuthenticationActivity.this, "图片保存失败");
			}

		}
	}
}
