/*
 * Loads the signed-in member's profile from the server, shows it in editable fields and posts the
 * edited values back. Each request carries a flag that onSuccessResult switches on: 1 for the
 * initial load, 2 for an avatar upload and 3 for a save. A new avatar comes from a gallery pick or
 * a camera capture, goes through the system crop activity, and is written to the min_photo path by
 * getImageToView before it is uploaded. min_photo and imageUri survive recreation through
 * onSaveInstanceState. Birthday, sex and address are chosen through a wheel popup, a bottom dialog
 * and a map activity, and tapping the avatar opens a full-screen viewer whose button downloads the
 * image into the cache directory.
 */
package com.syvadex.oddjob.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.syvadex.oddjob.MyApplication;
import com.syvadex.oddjob.R;
import com.syvadex.oddjob.adapter.SamplePagerAdapter;
import com.syvadex.oddjob.dialog.CheckSexDialog;
import com.syvadex.oddjob.entity.Photo;
import com.syvadex.oddjob.entity.PhotoResult;
import com.syvadex.oddjob.entity.User;
import com.syvadex.oddjob.entity.UserResult;
import com.syvadex.oddjob.map.CustomMapActivity;
import com.syvadex.oddjob.photo.HackyViewPager;
import com.syvadex.oddjob.photo.RoundImageView;
import com.syvadex.oddjob.timehandler.JudgeDate;
import com.syvadex.oddjob.timehandler.ScreenInfo;
import com.syvadex.oddjob.timehandler.WheelMain;
import com.syvadex.oddjob.util.BitmapUtil;
import com.syvadex.oddjob.util.Common;
import com.syvadex.oddjob.util.FileUtil;
import com.syvadex.oddjob.util.MyConstans;
import com.syvadex.oddjob.util.MyRequestCallBack;
import com.syvadex.oddjob.util.NetConnect;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/***
 * 我的资料
 *
 */
public class UserMsgInfoActivity extends BaseActivity {
    /**
     * Request codes for startActivityForResult, matched in onActivityResult. CROP marks the camera
     * capture, whose result is then passed on to cropping, and IMAGE_CUT marks the crop activity's
     * own result. The values must stay distinct because one switch dispatches on them.
     */
    private final static int CROP = 1;
    public final static int PHOTO = 2;
    public final static int IMAGE_CUT = 3;
    private final static int GONGSI_ADDRESS = 0;

    @ViewInject(R.id.user_msg_image)
    RoundImageView userHead;
    @ViewInject(R.id.title_back)
    TextView tvBack;
    @ViewInject(R.id.user_msg_phone)
    TextView etTell;
    @ViewInject(R.id.user_msg_name)
    EditText etName;
    @ViewInject(R.id.user_msg_sex)
    TextView tvSex;
    @ViewInject(R.id.user_msg_birthday)
    TextView tvBirthDay;
    @ViewInject(R.id.user_msg_hight)
    EditText etShenGao;
    @ViewInject(R.id.user_msg_qq)
    EditText etQq;
    @ViewInject(R.id.user_msg_mailbox)
    EditText etMailBox;
    @ViewInject(R.id.user_msg_origin)
    EditText etJiGuan;
    @ViewInject(R.id.user_msg_up_image)
    TextView photoUp;
    @ViewInject(R.id.user_msg_paizhao)
    TextView photoPaiZhao;
    @ViewInject(R.id.user_msg_school)
    EditText etSchool;
    @ViewInject(R.id.user_msg_grade)
    EditText etGrade;
    @ViewInject(R.id.user_msg_address)
    TextView tvAddress;
    @ViewInject(R.id.user_msg_save)
    TextView tvSave;
    /**
     * Parses a stored birthday in yyyy-MM-dd form so the picker can open on that date.
     */
    SimpleDateFormat dateFormat;
    CheckSexDialog checkSexDialog;
    /**
     * The sr fields mirror the form. They are filled from the server on load and read again from
     * the views when the user saves.
     */
    String srName;
    /**
     * URL of the current avatar. The viewer opens only while this is non-empty, and it is replaced
     * by the URL the server returns after an upload.
     */
    String srPhoto;
    String srSex;
    String srJiGuan;
    /**
     * Starts empty, so a picker opened before the load reply arrives fails the date check and
     * starts on today.
     */
    String srBirthDay = "";
    String srShenGao;
    String srQq;
    String srMailBox;
    String srSchool;
    String srGrade;
    String srAddress;

    /**
     * Starts as the cached login, which supplies MemberId and AppPass for every request. It is
     * replaced by the server's copy on load and written back with saveLogin after an upload or a
     * save.
     */
    User user;
    Uri outputFileUri;

    /**
     * Viewer popup state, rebuilt by initPopWindow on every avatar tap.
     */
    private View popGalleryView = null;
    HackyViewPager viewPager;
    private PopupWindow popupWindow = null;

    /**
     * Created once in onCreate around timeView. Its button listeners are set again each time
     * initTimePop shows it.
     */
    private PopupWindow timePop;
    View timeView;
    TextView timeCancle;
    TextView timeSure;

    /**
     * Recreated on every birthday tap. The Sure button reads from whichever instance was created
     * last.
     */
    WheelMain wheelMain;
    private ScreenInfo screenInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_msg_info);
        ViewUtils.inject(this);
        if (savedInstanceState != null) {// 拍照、剪切时界面被重建：找回头像文件
            min_photo = savedInstanceState.getString("min_photo");
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        screenInfo = new ScreenInfo(this);
        // Inflated once, and the same view is reused every time the birthday popup is shown.
        timeView = LayoutInflater.from(this)
                .inflate(R.layout.item_odertimehanlder, null);

        timeCancle = (TextView) timeView.findViewById(R.id.time_cancle);
        timeSure = (TextView) timeView.findViewById(R.id.time_sure);
        timePop = new PopupWindow(timeView, LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);

        // The load request and every later request take MemberId and AppPass from this user.
        user = MyApplication.getInstance().getLogin();
        tvBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        userHead.setOnClickListener(this);
        tvSex.setOnClickListener(this);
        tvBirthDay.setOnClickListener(this);
        photoUp.setOnClickListener(this);
        photoPaiZhao.setOnClickListener(this);
        tvAddress.setOnClickListener(this);

        // The reply arrives in onSuccessResult with flag 1 and fills every form field.
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("MemberId", user.getID());
        rp.addBodyParameter("AppPass", user.getAppPass());

        MyApplication
                .getInstance()
                .getHttpUtilsInstance()
                .send(HttpRequest.HttpMethod.POST, URLs.USER_LOADINFO, rp,
                        new MyRequestCallBack(this, 1));
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, and then this switch acts on the clicked view's id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                MyApplication.getInstance().finishActivity(this);
                break;
            case R.id.user_msg_image:
                // The viewer only opens once a photo URL is known. It gets a one-item list shown
                // at position 0, and a fresh GridView that is never attached to the layout.
                if (StringUtil.isNotEmpty(srPhoto)) {
                    List<String> imageList = new ArrayList<>();
                    imageList.add(srPhoto);
                    initPopWindow(0, imageList, new GridView(UserMsgInfoActivity.this));
                }
                break;
            case R.id.user_msg_up_image:
                // The output path is chosen before picking so getImageToView can save the cropped
                // bitmap there. imageUri is left untouched on this path.
                min_photo = Common.CACHE_DIR + "/" + UUID.randomUUID().toString() + ".jpg";
                Intent intent = new Intent(
                        Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, PHOTO);
                break;
            case R.id.user_msg_paizhao:
                Intent intentFromCapture = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes its full picture to this new cache path through EXTRA_OUTPUT.
                // min_photo is then used again as the crop output or as the save target for the
                // cropped image.
                min_photo = Common.CACHE_DIR + "/" + UUID.randomUUID().toString() + ".jpg";

                imageUri = Uri.fromFile(new File(min_photo));
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                startActivityForResult(intentFromCapture, CROP);
                break;
            case R.id.user_msg_sex:
                showCotactSex();
                break;
            case R.id.user_msg_birthday:
                // initTimePicker must run before initTimePop, so that wheelMain exists when Sure
                // is pressed.
                initTimePicker(timeView);
                initTimePop();
                break;
            case R.id.user_msg_address:
                Intent intentCar = new Intent(this, CustomMapActivity.class);
                startActivityForResult(intentCar, GONGSI_ADDRESS);
                break;
            case R.id.user_msg_save: // 保存资料
                // Save reads every value back from the views, because the user may have edited
                // them since load. Only name and sex are validated, and the other fields are sent
                // as they are, even if empty.
                srName = etName.getText().toString();
                srSex = tvSex.getText().toString();
                srJiGuan = etJiGuan.getText().toString();
                srBirthDay = tvBirthDay.getText().toString();
                srShenGao = etShenGao.getText().toString();
                srQq = etQq.getText().toString();
                srMailBox = etMailBox.getText().toString();
                srSchool = etSchool.getText().toString();
                srGrade = etGrade.getText().toString();
                srAddress = tvAddress.getText().toString();
                // A blank name, for example, shows a toast and returns before any request is
                // built.
                if (StringUtil.isEmpty(srName)) {
                    ToastUtils.getInstance().showNormalToast(this, "请输入姓名");
                    return;
                }
                if (StringUtil.isEmpty(srSex)) {
                    ToastUtils.getInstance().showNormalToast(this, "请选择性别");
                    return;
                }
                // The parameter names are the server's field keys. The reply comes back with flag
                // 3.
                RequestParams rp = new RequestParams();
                rp.addBodyParameter("MemberId", user.getID());
                rp.addBodyParameter("AppPass", user.getAppPass());
                rp.addBodyParameter("Name", srName);
                rp.addBodyParameter("Sex", srSex);
                rp.addBodyParameter("JiGuan", srJiGuan);
                rp.addBodyParameter("DiZhi", srAddress);
                rp.addBodyParameter("ShengRi", srBirthDay);
                rp.addBodyParameter("QQ", srQq);
                rp.addBodyParameter("Email", srMailBox);
                rp.addBodyParameter("ShenGao", srShenGao);
                rp.addBodyParameter("NianJi", srGrade);
                rp.addBodyParameter("XueXiao", srSchool);
                MyApplication
                        .getInstance()
                        .getHttpUtilsInstance()
                        .send(HttpRequest.HttpMethod.POST,
                                URLs.USER_SAVEINFO, rp,
                                new MyRequestCallBack(UserMsgInfoActivity.this, 3));
                break;
        }
    }

    private void initTimePop() {
        // Focusable so the popup takes key and touch input. Touches outside it do not dismiss it,
        // so only Cancel or Sure close it.
        timePop.setFocusable(true);
        timePop.setOutsideTouchable(false);
        timePop.setBackgroundDrawable(new ColorDrawable(0));
        timePop.setAnimationStyle(R.style.popupBottomAnimation);
        timePop.showAtLocation(timeView, Gravity.BOTTOM, 0, -2);
        // The listeners are reassigned on every show, replacing the previous ones.
        timeCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (timePop != null && timePop.isShowing()) {
                    timePop.setFocusable(false);
                    timePop.dismiss();
                }
            }
        });

        timeSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both the label and srBirthDay are updated, so a reopened picker starts on the
                // chosen date. Save reads the label again anyway.
                tvBirthDay.setText(wheelMain.getTime());
                srBirthDay = wheelMain.getTime();
                timePop.setFocusable(false);
                timePop.dismiss();
            }
        });
    }

    /**
     * 弹出时间选择器
     */
    private void initTimePicker(View view) {
        // Builds a fresh wheel on the shared popup view, sized from the screen height.
        wheelMain = new WheelMain(view);
        wheelMain.screenheight = screenInfo.getHeight();
        Calendar calendar = Calendar.getInstance();
        // START_YEAR and END_YEAR are set through static setters, so the range is shared by all
        // WheelMain instances. If the current year is Y, the range is Y-60 to Y.
        WheelMain.setSTART_YEAR(calendar.get(Calendar.YEAR) - 60);
        WheelMain.setEND_YEAR(calendar.get(Calendar.YEAR));
        // When JudgeDate rejects srBirthDay, the calendar keeps the current time and the picker
        // opens on today.
        if (JudgeDate.isDate(srBirthDay, "yyyy-MM-dd")) {
            try {
                try {
                    calendar.setTime(dateFormat.parse(srBirthDay));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } catch (android.net.ParseException e) {
                e.printStackTrace();
            }
        }
        // Calendar.MONTH is zero-based, so a birthday of 1995-03-08 passes year 1995, month 2 and
        // day 8.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        wheelMain.initBirthdayPicker(year, month, day);
    }

    @Override
    public void onSuccessResult(String result, int flag) {
        // The base handler runs first. The flag is the one given to MyRequestCallBack when the
        // request was sent.
        super.onSuccessResult(result, flag);
        switch (flag) {
            case 1:
                // A failed parse shows a generic error. Code -2 opens the session-timeout dialog,
                // and any other unsuccessful reply shows the server's message.
                UserResult lr = UserResult.parseToT(result, UserResult.class);
                if (!MyConstans.objectNotNull(lr)) {
                    UIHelper.ToastMessage(this, "网络或服务异常");
                    break;
                }
                // 自定义返回码处理内部逻辑
                if (MyConstans.objectNotNull(lr) && lr.getCode() == -2) {
                    ResultUtils.getInstance().showSessionTimeUotDialog(this);
                    return;
                }
                if (!lr.getSuccess()) {
                    UIHelper.ToastMessage(this, lr.getMsg());
                    return;
                }
                // Later requests, such as save and upload, use the ID and AppPass from this server
                // copy.
                user = lr.getJsondata();
                if (MyConstans.objectNotNull(user)) {
                    srPhoto = user.getPhoto();
                    // The default head drawable is shown when the avatar URL fails to load.
                    BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
                    displayConfig.setLoadFailedDrawable(this.getResources()
                            .getDrawable(R.drawable.user_head));
                    MyApplication.getInstance().getBitmapUtilsInstance()
                            .display(userHead, srPhoto, displayConfig);
                    // The phone number is only displayed. Save never sends it.
                    etTell.setText(user.getTel());
                    srName = user.getName();
                    etName.setText(srName);
                    srSex = user.getSex();
                    tvSex.setText(srSex);
                    srJiGuan = user.getJiGuan();
                    etJiGuan.setText(srJiGuan);
                    srBirthDay = user.getShengRi();
                    tvBirthDay.setText(srBirthDay);
                    srShenGao = user.getShenGao();
                    etShenGao.setText(srShenGao);
                    srQq = user.getQQ();
                    etQq.setText(srQq);
                    srMailBox = user.getEmail();
                    etMailBox.setText(srMailBox);
                    srSchool = user.getXueXiao();
                    etSchool.setText(srSchool);
                    srGrade = user.getNianJi();
                    etGrade.setText(srGrade);
                    srAddress = user.getDiZhi();
                    tvAddress.setText(srAddress);
                }
                break;
            case 2:
                PhotoResult pr = PhotoResult.parseToT(result, PhotoResult.class);
                if (!MyConstans.objectNotNull(pr)) {
                    UIHelper.ToastMessage(this, "网络或服务异常");
                    break;
                }

                // 自定义返回码处理内部逻辑
                if (pr.getCode() == -2) {
                    ResultUtils.getInstance().showSessionTimeUotDialog(this);
                    return;
                }
                if (!pr.getSuccess()) {
                    UIHelper.ToastMessage(this, pr.getMsg());
                    return;
                }
                // The upload reply carries the new image URL. It is shown at once and stored in
                // the cached login through saveLogin.
                Photo photo = pr.getJsondata();
                srPhoto = photo.getUrl();
                BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
                displayConfig.setLoadFailedDrawable(getResources().getDrawable(
                        R.drawable.user_head));
                MyApplication.getInstance().getBitmapUtilsInstance()
                        .display(userHead, srPhoto, displayConfig);
                user.setPhoto(srPhoto);
                MyApplication.getInstance().saveLogin(user);
                break;
            case 3:
                UserResult userResult = UserResult.parseToT(result, UserResult.class);
                if (!MyConstans.objectNotNull(userResult)) {
                    UIHelper.ToastMessage(this, "网络或服务异常");
                    break;
                }

                // 自定义返回码处理内部逻辑
                if (userResult.getCode() == -2) {
                    ResultUtils.getInstance().showSessionTimeUotDialog(this);
                    return;
                }
                if (!userResult.getSuccess()) {
                    UIHelper.ToastMessage(this, userResult.getMsg());
                    return;
                }

                // Only name and sex are copied onto the cached user before it is saved. The other
                // fields go only to the server. The activity then closes.
                user.setName(srName);
                user.setSex(srSex);
                MyApplication.getInstance().saveLogin(user);
                ToastUtils.getInstance().showNormalToast(this, "保存成功");
                MyApplication.getInstance().finishActivity();
                break;
        }
    }

    /**
     * 显示选择性别的Dialog
     */
    private void showCotactSex() {
        // A new dialog is built on each call and placed at the bottom of the screen with an
        // animation.
        checkSexDialog = new CheckSexDialog(this,
                R.style.popup_dialog_style);
        Window win = checkSexDialog.getWindow();
        win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        win.setWindowManager(mWindowManager, null, null);
        checkSexDialog.setCanceledOnTouchOutside(true);
        win.setWindowAnimations(R.style.ContactAnimationPreview); // 添加动画
        checkSexDialog.show();
        // A choice writes to both the label and the cached user. Save later reads the label into
        // srSex.
        checkSexDialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.check_sex_dialog_nan:
                        tvSex.setText("男");
                        user.setSex("男");
                        checkSexDialog.dismiss();
                        break;
                    case R.id.check_sex_dialog_nv:
                        tvSex.setText("女");
                        user.setSex("女");
                        checkSexDialog.dismiss();
                        break;
                    case R.id.check_sex_dialog_cancel:
                        checkSexDialog.dismiss();
                        break;
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The camera or crop screen can cause this activity to be destroyed. Saving the pending
        // avatar path and URI lets onCreate restore them, so the crop result can still be found
        // and uploaded.
        super.onSaveInstanceState(outState);
        outState.putString("min_photo", min_photo);
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancel, are ignored entirely, and any pending
        // min_photo stays set.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GONGSI_ADDRESS: // 地址
                    // The map activity returns its choice in the "location" extra. An empty string
                    // leaves the label unchanged.
                    srAddress = data.getStringExtra("location");
                    if (srAddress.length() > 0) {
                        tvAddress.setText(srAddress);
                    }
                    break;
                case CROP:
                    // imageUri was prepared when the capture started. The URI in the returned
                    // intent is used only when none was prepared.
                    if (imageUri == null) {
                        imageUri = data.getData();
                    }
                    startPhotoZoom(imageUri);
                    break;
                case PHOTO:
                    Uri uri = data.getData();
                    startPhotoZoom(uri);
                    break;
                case IMAGE_CUT: // 图片切割的返回状态
                    // The upload only runs when the network check passes. Otherwise nothing
                    // happens here.
                    if (NetConnect.getInstance().cheackNet(
                            UserMsgInfoActivity.this)) {
                        // getImageToView may set min_photo to null, so the check that follows
                        // stops the upload if no cropped file exists.
                        getImageToView(data);

                        if (StringUtil.isEmpty(min_photo) || !new File(min_photo).exists()) {
                            Toast.makeText(this, "剪切照片失败..", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A multipart post with the cropped file under "file" and Type "1". The
                        // reply comes back with flag 2.
                        RequestParams rp = new RequestParams();
                        rp.addBodyParameter("MemberId", user.getID());
                        rp.addBodyParameter("AppPass", user.getAppPass());
                        rp.addBodyParameter("file", new File(min_photo));
                        rp.addBodyParameter("Type", "1");
                        MyApplication
                                .getInstance()
                                .getHttpUtilsInstance()
                                .send(HttpRequest.HttpMethod.POST,
                                        URLs.UPLOAD_PHOTO, rp,
                                        new MyRequestCallBack(UserMsgInfoActivity.this, 2));
                    }
                    break;
            }
        }
    }

    Uri imageUri = null;
    String min_photo = null; // 头像文件

    /**
     * 先截取本地硬盘的图片，在截取照相的图片，在裁剪
     *
     * @param uri 图片地址
     */
    public void startPhotoZoom(Uri uri) {
        // Asks the system crop activity for a 1:1 crop at 320 by 320. When Build.MODEL equals
        // "M9", the crop is written as a JPEG to min_photo. On every other model the bitmap is
        // returned in the intent's "data" extra, and getImageToView follows the same branch.
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 320);
            intent.putExtra("outputY", 320);
            if (android.os.Build.MODEL.equals("M9")) {
                intent.putExtra("output",
                        Uri.fromFile(new File(min_photo)));
                intent.putExtra("outputFormat", "JPEG");
            } else {
                intent.putExtra("return-data", true);
            }
            startActivityForResult(intent, IMAGE_CUT);
        } catch (Exception e) {
            Toast.makeText(this, "抱歉，您的手机没有本地图库，无法修改头像!",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 选择图片后，获取图片的路径
     *
     * @param data
     */
    private void getImageToView(Intent data) {
        // On models other than "M9", the returned bitmap is saved to min_photo, and min_photo
        // becomes that file's absolute path. On "M9", min_photo keeps the path the crop activity
        // wrote to.
        try {
            Bundle extras = data.getExtras();
            if (extras != null) {

                if (android.os.Build.MODEL.equals("M9")) {
                    Drawable.createFromPath(min_photo);
                } else {
                    Bitmap photo = extras.getParcelable("data");
                    File faceFile = BitmapUtil.saveBitmapTofile(photo, min_photo);
                    min_photo = faceFile.getAbsolutePath();

                }
            } else if (!android.os.Build.MODEL.equals("M9")) {
                min_photo = null; // 剪切没有返回图片, 不上传照相机的原图
            }
        } catch (Exception e) {
            min_photo = null;
            Toast.makeText(this, "抱歉，您的手机没有本地图库，无法修改头像!",
                    Toast.LENGTH_SHORT).show();
        }
    }

    void initPopWindow(int position, List<String> imageList,
                       GridView gridView) {

        // Builds a full-screen focusable popup over the activity each time it is called.
        popGalleryView = LayoutInflater.from(UserMsgInfoActivity.this)
                .inflate(R.layout.visitsummary_popitem_no_del, null);
        viewPager = (HackyViewPager) popGalleryView
                .findViewById(R.id.expanded_image);
        viewPager.setVisibility(View.VISIBLE);
        popupWindow = new PopupWindow(popGalleryView,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setAnimationStyle(R.style.popup_dialog_style);
        popupWindow.showAtLocation(popGalleryView, Gravity.CENTER, 0, -1);

        // Any touch that reaches the content view dismisses the popup and consumes the event.
        popupWindow.getContentView().setOnTouchListener(
                new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        popupWindow.setFocusable(false);
                        popupWindow.dismiss();
                        return true;
                    }
                });

        // Downloads the image on the current page into the cache directory, unless a file of the
        // same name is already there.
        Button btSave = (Button) popGalleryView.findViewById(R.id.save_info);

        SamplePagerAdapter pagerAdapter = new SamplePagerAdapter(
                UserMsgInfoActivity.this, imageList, popupWindow, viewPager,
                gridView);
        pagerAdapter.setAnimationFlag("2");
        pagerAdapter.setPopView(popGalleryView);
        pagerAdapter.setPosition(position);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one alive while paging.
        viewPager.setOffscreenPageLimit(2);

        viewPager.setCurrentItem(position);
        btSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int pageNo = viewPager.getCurrentItem();

                // The local file name comes from FileUtil.parseServerName of the URL. DownFileTask
                // uses the same rule, so this existence check and the download target always
                // agree.
                File file = new File(Common.CACHE_DIR + "/" + FileUtil.parseServerName(imageList.get(pageNo)));
                if (file.exists()) {
                    ToastUtils
                            .getInstance()
                            .showNormalToast(
                                    UserMsgInfoActivity.this,
                                    "文件已存在，文件目录在"
                                            + Common.CACHE_DIR
                                            + "/"
                                            + FileUtil.parseServerName(imageList
                                            .get(pageNo)));
                    return;
                } else {
                    new DownFileTask(imageList.get(pageNo)).execute();
                }
            }
        });
    }

    /**
     * 下载文件
     */
    private class DownFileTask extends AsyncTask<String, String, String> {
        /**
         * Holds the remote image URL, not a local path.
         */
        String filePath;

        public DownFileTask(String filePath) {
            this.filePath = filePath;
        }

        @Override
        protected String doInBackground(String... params) {

            // Copies the response to the cache file in 1024-byte chunks.
            try {
                URL url = new URL(filePath);
                URLConnection conn = url.openConnection();
                InputStream inputStream = conn.getInputStream();
                byte[] buffer = new byte[1024];

                FileOutputStream outputStream = new FileOutputStream(
                        Common.CACHE_DIR + "/" + FileUtil.parseServerName(filePath));
                int length = 0;
                while ((length = inputStream.read(buffer)) != -1) {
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
                // An IOException during the copy deletes the partly written file, so the later
                // existence test reports failure.
                new File(Common.CACHE_DIR + "/" + FileUtil.parseServerName(filePath)).delete();// 下载中断：不留半个文件
            }

            // Returns "200" only when the target file exists after the copy, and null otherwise.
            // onPostExecute turns that into a success or failure toast.
            return FileUtil.isFileExist(Common.CACHE_DIR + "/" + FileUtil.parseServerName(filePath)) ? "200" : null;
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog is created once and reused on later downloads.
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(UserMsgInfoActivity.this);
                mProgressDialog.setCancelable(true);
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

            // The result goes to showStatusCodeMsg first. The saved path is shown only when it
            // accepts the result and the result is "200".
            if (ResultUtils.getInstance().showStatusCodeMsg(
                    UserMsgInfoActivity.this, result)) {
                if (result.equals("200")) {// 下载成功
                    ToastUtils
                            .getInstance()
                            .showNormalToast(
                                    UserMsgInfoActivity.this,
                                    "图片保存在"
                                            + Common.CACHE_DIR
                                            + "/"
                                            + FileUtil.parseServerName(filePath));
                }
            } else {
                ToastUtils.getInstance().showNormalToast(UserMsgInfoActivity.this,
                        "图片保存失败");
            }
        }
    }

}
