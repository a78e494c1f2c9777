/*
 * Shows one applicant's details for one position and lets the employer save a mark on that
 * applicant. onCreate posts the detail request with flag 5, and onSuccessResult fills the text
 * fields, the head image and the certificate photo grid from the reply. Saving posts the mark with
 * flag 2; on success the activity returns biaoji and yinpinId as RESULT_OK and closes. Tapping the
 * head image or a certificate opens a full-screen pager popup whose save button downloads the
 * shown image into Common.CACHE_DIR on a background task. The phone icon calls the number shown on
 * screen.
 */
package com.syvadex.oddjob.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.syvadex.oddjob.MyApplication;
import com.syvadex.oddjob.R;
import com.syvadex.oddjob.adapter.SamplePagerAdapter;
import com.syvadex.oddjob.adapter.ShowMorePhotoAdapter;
import com.syvadex.oddjob.entity.BaseResult;
import com.syvadex.oddjob.entity.User;
import com.syvadex.oddjob.entity.YingPin;
import com.syvadex.oddjob.entity.YingPinResult;
import com.syvadex.oddjob.entity.ZhengShu;
import com.syvadex.oddjob.photo.CircleImageView;
import com.syvadex.oddjob.photo.HackyViewPager;
import com.syvadex.oddjob.util.Common;
import com.syvadex.oddjob.util.FileUtil;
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
 * 应聘者个人信息页
 */
public class YingPinPeopleMsgInfoActivity extends BaseActivity {
	@ViewInject(R.id.title_back)
	TextView tvBack;
	@ViewInject(R.id.user_msg_image)
	CircleImageView userHead;//用户头像
	@ViewInject(R.id.user_msg_name)
	TextView etName;//姓名
	@ViewInject(R.id.user_msg_sex)
	TextView tvSex;//性别
	@ViewInject(R.id.user_msg_hight)
	TextView etShenGao;//身高
	@ViewInject(R.id.user_msg_origin)
	TextView etJiGuan;//籍贯
	@ViewInject(R.id.user_msg_address)
	TextView tvAddress;//地址
	@ViewInject(R.id.user_msg_phone)
	TextView etTell;//手机号
	@ViewInject(R.id.user_msg_school)
	TextView etSchool;//学校
	@ViewInject(R.id.user_msg_grade)
	TextView etGrade;//年级
	@ViewInject(R.id.user_msg_birthday)
	TextView tvBirthDay;//生日
	@ViewInject(R.id.user_msg_mailbox)
	TextView etMailBox;//邮箱
	@ViewInject(R.id.user_msg_jineng)
	TextView tvJiNeng;// 技能
	@ViewInject(R.id.user_msg_qq)
	TextView etQq;// QQ
	@ViewInject(R.id.user_msg_biaoji)
	EditText etBiaoji;//标记
	@ViewInject(R.id.yingpin_image_tell)
	ImageView imageTell;
	@ViewInject(R.id.user_msg_save)
	TextView tvSave;
	@ViewInject(R.id.user_msg_gribview)
	GridView gridView;
	HackyViewPager viewPager;
	User user;
	YingPin yingPin;//应聘者信息
	String yinpinId;
	String ZhiWeiID;
	Uri outputFileUri;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yingpin_user_msg_info);
		ViewUtils.inject(this);
		yinpinId=getIntent().getStringExtra("yinpinId");
		ZhiWeiID=getIntent().getStringExtra("ZhiWeiID");
		// An empty YingPin gives the click handlers an object to read until the flag-5 reply
		// replaces it.
		yingPin=new YingPin();
		user=MyApplication.getInstance().getLogin();
		// These four views send their clicks to onClick below.
		tvBack.setOnClickListener(this);
		tvSave.setOnClickListener(this);
		userHead.setOnClickListener(this);
		imageTell.setOnClickListener(this);
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("MemberId",  user.getID());
		rp.addBodyParameter("AppPass",  user.getAppPass());
		rp.addBodyParameter("YingPinZheId",  yinpinId);
		rp.addBodyParameter("ZhiWeiID",  ZhiWeiID);
		// Flag 5 sends the reply to the detail case of onSuccessResult.
		MyApplication
				.getInstance()
				.getHttpUtilsInstance()
				.send(HttpRequest.HttpMethod.POST, URLs.YINGPININFO, rp,
						new MyRequestCallBack(this, 5));

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// URLs are collected in the same certificate order used to build the grid adapter,
				// so the clicked position opens the matching image.
				List<ZhengShu> zhengshuList=yingPin.getZhengShu();
				List<String> imageList = new ArrayList<String>();
				for (int i = 0; i < zhengshuList.size(); i++) {
					imageList.add(zhengshuList.get(i).getPhoto());
				}
				initPopWindow(position, imageList, gridView);
			}
		});

	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.title_back:
				MyApplication.getInstance().finishActivity(this);
				break;
			case R.id.user_msg_image:
				// 是否有图片
				if (StringUtil.isNotEmpty(yingPin.getPhoto())) {
					List<String> imageList = new ArrayList<String>();
					imageList.add(yingPin.getPhoto());
					// The head image opens as a one-image pager starting at index 0, with a new
					// unattached GridView passed to fill the popup's grid argument.
					initPopWindow(0, imageList, new GridView(this));
				}
				break;
			case R.id.user_msg_save:
				// An empty mark is refused with a toast, and no request is sent.
				if (StringUtil.isNotEmpty(etBiaoji.getText().toString())) {
					RequestParams rp = new RequestParams();
					rp.addBodyParameter("MemberId",  user.getID());
					rp.addBodyParameter("AppPass",  user.getAppPass());
					rp.addBodyParameter("YingPinZheId",  yinpinId);
					rp.addBodyParameter("BiaoJi",  etBiaoji.getText().toString());
					rp.addBodyParameter("ZhiWeiID",  ZhiWeiID);
					MyApplication
							.getInstance()
							.getHttpUtilsInstance()
							.send(HttpRequest.HttpMethod.POST, URLs.BIAOJISAVE, rp,
									new MyRequestCallBack(this, 2));
				} else {
					ToastUtils.getInstance().showNormalToast(this, "请输入标记内容");
				}
				break;
			case R.id.yingpin_image_tell:
				Intent intent = new Intent();
				// ACTION_CALL places the call directly and needs the CALL_PHONE permission; the
				// number is the text filled in from the detail reply.
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + etTell.getText()));
				startActivity(intent);
				break;

			default:
				break;
		}
	}
	@Override
	public void onSuccessResult(String str, int flag) {
		super.onSuccessResult(str, flag);
		switch (flag) {
			case 2:
				BaseResult baseResult=BaseResult.parseToT(str,BaseResult.class);
				// Same checks in the same order as the detail case: parse failure, then expired
				// login (-2), then a server-side failure message.
				if (!MyConstans.objectNotNull(baseResult)) {
					UIHelper.ToastMessage(this, "网络或服务异常");
					return;
				}
				if (MyConstans.objectNotNull(baseResult)) {
					// -2:登录信息过期，其它错误的信息可以不处理
					if (baseResult.getCode() == -2) {
						ResultUtils.getInstance().showSessionTimeUotDialog(this);
						return;
					}
				}
				if (!baseResult.getSuccess()) {
					UIHelper.ToastMessage(this, baseResult.getMsg());
					return;
				}
				// The mark text is read from the edit field when the reply arrives; the list
				// screen matches yinpinId to update its row.
				Intent intent=new Intent();
				intent.putExtra("biaoji",etBiaoji.getText().toString());
				intent.putExtra("yinpinId",yinpinId);
				setResult(RESULT_OK,intent);
				ToastUtils.getInstance().showNormalToast(this, "保存标记成功");
				MyApplication.getInstance().finishActivity();
				break;
			case 5:
				YingPinResult lr=YingPinResult.parseToT(str, YingPinResult.class);
				if (!MyConstans.objectNotNull(lr)) {
					UIHelper.ToastMessage(this, "网络或服务异常");
					return;
				}
				if (MyConstans.objectNotNull(lr)) {
					// -2:登录信息过期，其它错误的信息可以不处理
					if (lr.getCode() == -2) {
						ResultUtils.getInstance().showSessionTimeUotDialog(this);
						return;
					}
				}
				if (!lr.getSuccess()) {
					UIHelper.ToastMessage(this, lr.getMsg());
					return;
				}
				// Replaces the placeholder, so later photo clicks read the loaded data.
				yingPin=lr.getJsondata();
				if (MyConstans.objectNotNull(user)) {
					//如果头像图片不能获取到，就显示默认头像
					BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
					// If the head image cannot be loaded, the default head drawable is shown.
					displayConfig.setLoadFailedDrawable(getResources().getDrawable(
							R.drawable.user_head));
					MyApplication.getInstance().getBitmapUtilsInstance()
							.display(userHead, yingPin.getPhoto(), displayConfig);
					etTell.setText(yingPin.getTel());
					etName.setText(yingPin.getName());
					tvSex.setText(yingPin.getSex());
					etJiGuan.setText(yingPin.getJiGuan());
					tvBirthDay.setText(yingPin.getShengRi());
					etShenGao.setText(yingPin.getShenGao());
					etQq.setText(yingPin.getQQ());
					etMailBox.setText(yingPin.getEmail());
					etSchool.setText(yingPin.getXueXiao());
					etGrade.setText(yingPin.getNianJi());
					tvAddress.setText(yingPin.getDiZhi());
					tvJiNeng.setText(yingPin.getJiNeng());

					List<ZhengShu> zhengshuList=yingPin.getZhengShu();
					List<String> imageLists = new ArrayList<String>();
					for (int i = 0; i < zhengshuList.size(); i++) {
						imageLists.add(zhengshuList.get(i).getPhoto());
					}
					ShowMorePhotoAdapter adapter = new ShowMorePhotoAdapter(
							this, imageLists);
					gridView.setAdapter(adapter);
					// The current mark is put in the edit field, so saving replaces it instead of
					// starting from blank.
					etBiaoji.setText(yingPin.getBiaoJi());
				}
				break;
			default:
				break;
		}
	}
	/**
	 * Both are recreated on each initPopWindow call and hold only the most recently opened popup.
	 */
	private PopupWindow popupWindow = null;
	private View popGalleryView = null;

	//弹出窗口
	void initPopWindow(int position, final List<String> imageList, GridView gridView) {
		// A fresh view and pager are inflated each time, so each popup has its own adapter and
		// current page.
		popGalleryView = LayoutInflater.from(this).inflate(
				R.layout.visitsummary_popitem_no_del, null);
		viewPager = (HackyViewPager) popGalleryView.findViewById(R.id.expanded_image);
		viewPager.setVisibility(View.VISIBLE);
		// A full-screen focusable window; the transparent background drawable is set along with
		// outside-touchable, and the popup then shows at the centre.
		popupWindow = new PopupWindow(popGalleryView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT)); // 设置背景为空
		popupWindow.setAnimationStyle(R.style.popup_dialog_style);
		popupWindow.showAtLocation(popGalleryView, Gravity.CENTER, 0, -1);
		// Any touch on the content turns off focus and dismisses the popup; returning true
		// consumes the event.
		popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popupWindow.setFocusable(false);
				popupWindow.dismiss();
				return true;
			}
		});
		Button btSave = (Button) popGalleryView.findViewById(R.id.save_info);
		// The adapter gets the image URLs, the popup, the pager and the grid, plus an animation
		// flag of "2" and the starting position.
		SamplePagerAdapter pagerAdapter = new SamplePagerAdapter(this, imageList,
				popupWindow,viewPager,gridView);
		pagerAdapter.setAnimationFlag("2");
		pagerAdapter.setPopView(popGalleryView);
		pagerAdapter.setPosition(position);
		viewPager.setAdapter(pagerAdapter);
		// Keeps up to two pages built on each side of the current one.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setCurrentItem(position);
		btSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The shown page chooses the URL; its cache file name comes from
				// FileUtil.parseServerName, and an existing file is reported by path instead of
				// downloaded again.
				int pageNo = viewPager.getCurrentItem();
				File file = new File(Common.CACHE_DIR + "/"
						+ FileUtil.parseServerName(imageList.get(pageNo)));
				if (file.exists()) {
					ToastUtils
							.getInstance()
							.showNormalToast(YingPinPeopleMsgInfoActivity.this,
									"文件已存在，文件目录在" + Common.CACHE_DIR + "/" + FileUtil.parseServerName(imageList.get(pageNo)));
				} else {
					new DownFileTask(imageList.get(pageNo)).execute();
				}
			}
		});
	}
	/**
	 * Downloads the URL given to the constructor into Common.CACHE_DIR; execute() passes no
	 * parameters, and the result is "200" when the target file exists afterwards, otherwise null.
	 */
	private class DownFileTask extends AsyncTask<String, String, String> {
		String filePath;
		public DownFileTask(String filePath) {
			this.filePath = filePath;
		}
		@Override
		protected String doInBackground(String... params) {
			try {
				URL url = new URL(filePath);
				URLConnection conn = url.openConnection();
				InputStream inputStream = conn.getInputStream();
				// The response is copied in 1024-byte chunks, and each write uses only the len
				// bytes that read returned.
				byte[] buffer = new byte[1024];
				int len = 0;
				FileOutputStream fs = new FileOutputStream(Common.CACHE_DIR + "/"
						+ FileUtil.parseServerName(filePath));

				while ((len = inputStream.read(buffer)) != -1) {
					fs.write(buffer, 0, len);
				}
				inputStream.close();
				fs.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (FileUtil.isFileExist(Common.CACHE_DIR + "/"
					+ FileUtil.parseServerName(filePath))) {
				return "200";
			} else {
				return null;
			}
		}

		@Override
		protected void onPreExecute() {
			// The activity's mProgressDialog is created on first use with its message, then reused
			// and shown if not already showing.
			if (mProgressDialog == null) {
				mProgressDialog = new ProgressDialog(YingPinPeopleMsgInfoActivity.this);
				mProgressDialog.setCancelable(true);// 是否可以按回退键取消
				mProgressDialog.setMessage("正在保存到本地...");
			}
			if (!mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.cancel();
			}
			// showStatusCodeMsg decides success for the "200" or null result; success toasts where
			// the image was saved, failure toasts that saving failed.
			if (ResultUtils.getInstance().showStatusCodeMsg(YingPinPeopleMsgInfoActivity.this,
					result)) {
				if (result.equals("200")) {
					ToastUtils
							.getInstance()
							.showNormalToast(YingPinPeopleMsgInfoActivity.this,
									"图片保存在" + Common.CACHE_DIR + "/" + FileUtil.parseServerName(filePath));
				}
			} else {
				ToastUtils.getInstance().showNormalToast(YingPinPeopleMsgInfoActivity.this,
						"图片保存失败");
			}
		}
	}
}
