/*
 * Collects a new account's profile (avatar, display name, gender, birthday and optional invite
 * code) and submits it before opening YLTagsInfoActivity. An avatar chosen through PictureSelector
 * or the camera-and-crop path comes back in onActivityResult and is posted to the handler, which
 * shows it and records its local path in imgUrl and the USER_IMG preference. On the next-step
 * button, addUserInfo asks the server for an upload/download URL pair. uploadImg then sends the
 * file bytes to the upload URL, and updateUserInfo completes registration. The fields gender,
 * name, uploadBir, imgUrl and isSlience are shared state that these steps read in that order.
 */
package com.vallatec.lianyin.activity.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.vallatec.kwan.HttpConfig;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.LogUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.bean.RegisterListBean;
import com.vallatec.lianyin.common.ComConfig;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.Glide4Engine;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.KeyboardUtils;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

public class AddUserInfoActivity extends BaseActivity {

    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.sexMale)
    TextView sexMale;
    @BindView(R.id.sexFemale)
    TextView sexFemale;
    @BindView(R.id.addUserImg)
    ImageView addUserImg;
    @BindView(R.id.addUserName)
    EditText addUserName;
    @BindView(R.id.addUserBir)
    TextView addUserBir;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.invite_code)
    EditText invite_code;
    @BindView(R.id.boy_icon)
    RelativeLayout boy_icon;
    @BindView(R.id.girl_icon)
    RelativeLayout girl_icon;

    /**
     * 标识当前页面是否选了默认头像
     */
    boolean isSlience = false;
    private Context context;
    private TimePickerView pvTime;
    /**
     * 567993600000 ms is 6574 days, which is 18 × 365 plus 4 leap days; choseBir compares the age
     * of the picked date against it.
     */
    private long YEAR_18 = 567993600000l;//18年的毫秒数
    private String TAG = "UserInfoActivity";
    /**
     * Local file path of the chosen avatar, or the default image URL set by initAllData; uploadImg
     * reads the file from this path.
     */
    private String imgUrl = "";

    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat uploadDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * bir holds the date shown on screen as yyyy-MM-dd, while uploadBir holds the same date in the
     * T-separated form sent to the server; an empty uploadBir means no valid birthday has been
     * picked.
     */
    private String bir = "";
    private String uploadBir = "";
    private String name = "";
    /**
     * Gender is kept as "M" or "F"; updateUserInfo branches on "F", and "M" is the default until a
     * sex button is tapped.
     */
    private String gender = "M";
    /**
     * Account passed in by the caller under "account"; initAllData uses it to build the default
     * display name.
     */
    private String account;

    /**
     * Falls back to "/mnt/sdcard" when external storage is not reported as mounted.
     */
    private String SAVE_PIC_PATH = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)
            ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";//保存到SD卡
    private String SAVE_REAL_PATH = SAVE_PIC_PATH + "/zachary/savePic";

    /**
     * These request codes must match the cases in onActivityResult; crop starts the crop screen
     * with PHOTO_REQUEST_CUT.
     */
    private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    private Uri pictureUri;//原图

    private boolean canReadSdCard = false;
    /**
     * Static, so it is shared by every instance of this screen; init replaces it with an empty
     * list, and it is handed to PictureSelector as the preselected media.
     */
    private static List<LocalMedia> selectList = null;


    /**
     * Created on the main thread, so handleMessage runs there and may touch the views directly.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress dialog is dismissed before any case is handled, so each message closes
            // it whatever its code.
            ProDismiss();
            switch (msg.what) {
                // Code 1 carries a local image path under "url". The path becomes both the shown
                // avatar and imgUrl, and it marks the avatar as user-chosen.
                case 1:
                    String url = msg.getData().getString("url");
                    ComPreUtils.getInstance().savePreferencesStr("USER_IMG", url);
                    Glide.with(context).load("file://" + url).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(addUserImg);
                    imgHead.setVisibility(View.GONE);
                    // Clearing the default-avatar flag makes addUserInfo upload this file instead
                    // of skipping straight to updateUserInfo.
                    isSlience = false;
                    imgUrl = url;
                    break;
                case 2:
                    ToastUtils.ToastShow("上传失败");
                    break;
                case 3:
                    // Code 3 expects a serialized HashMap under "str" and stores its "imgName"
                    // entry as USER_IMG.
                    HashMap<String, String> has = (HashMap<String, String>) msg.getData().getSerializable("str");
                    String fileName = has.get("imgName");
                    ComPreUtils.getInstance().savePreferencesStr("USER_IMG", fileName);
                    break;
                case -1:
                    ToastUtils.ToastShow("图片不存在,上传失败");
                    break;
            }
        }
    };


    /**
     * Writes the bitmap as a JPEG at quality 100 into the app image directory, creating the
     * directory and file if needed. It then asks the media scanner to index the file.
     */
    private void saveFile(Bitmap bm, String fileName) throws IOException {
        String subForder = ComConfig.getAppDirImg().getPath();
        File foder = new File(subForder);
        if (!foder.exists()) {
            foder.mkdirs();
        }
        File myCaptureFile = new File(subForder, fileName);
        // FileOutputStream truncates an existing file, so an old image of the same name is
        // overwritten.
        if (!myCaptureFile.exists()) {
            myCaptureFile.createNewFile();
        }
        BufferedOutputStream bos = new BufferedOutputStream
                (new FileOutputStream(myCaptureFile));
        bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        bos.flush();
        bos.close();

        // The broadcast lets gallery apps see the new file without a rescan of the whole storage.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(myCaptureFile);
        intent.setData(uri);
        sendBroadcast(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Context must be set before init and the handler run, because Glide, the time picker and
        // the handler all use it.
        context = this;
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);
        // The status bar is made transparent, so the title bar is padded by the bar's height to
        // keep it below the system icons.
        title.setPadding(0, BarUtils.getStatusBarHeight(this), 0, 0);
        account = getIntent().getStringExtra("account");
        init();
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_user_info;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }


    /**
     * Requests storage permission as soon as the screen opens and resets the shared selection
     * list.
     */
    private void init() {
        requestPhotoPermission();
        selectList = new ArrayList<>();

    }

    /**
     * Validates the form, then asks the server for a signed avatar upload. The response decides
     * whether to upload the local file or go straight to updateUserInfo.
     */
    private void addUserInfo() {

        name = addUserName.getText().toString().trim();

        // All three checks must pass: the combined emptiness check over birthday, image path and
        // name, a second check on uploadBir, and a check that USER_IMG has been stored. Otherwise
        // the "fill in everything" toast is shown.
        if (!EmptyUtils.isEmpty(uploadBir, imgUrl, name)
                && !StringUtil.isEmpty(uploadBir)
                && !StringUtil.isEmpty(ComPreUtils.getInstance().getPreferenceStr("USER_IMG"))) {

            // The dialog opened here is closed in onNext; the ErrorObserver base handles the
            // failure path.
            ShowProDialog(1, "修改中");
            // Requests a URL pair for an "avatar" of type "png" with the stored access token; the
            // data object returns download_url and upload_url.
            APIRequest.getRequestInterface()
                    .getUserImgUpload("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), "avatar", "png")
                    .subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new ErrorObserver<Response<JsonObject>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<JsonObject> jsonObjectResponse) {
                            try {
                                ResponseBody responseBody = jsonObjectResponse.errorBody();
                                JsonObject body = jsonObjectResponse.body();
                                // Dismissed before branching, so every outcome of a delivered
                                // response closes the dialog.
                                ProDismiss();
                                if (body != null) {
                                    JsonObject data = body.getAsJsonObject("data");
                                    LogUtils.Loge(data.get("download_url").getAsString() + "   " + data.get("upload_url").getAsString());
                                    //如果是默认选载的提交
                                    if (isSlience) {
                                        updateUserInfo();
                                    } else {
                                        //上传头像
                                        ComPreUtils.getInstance().savePreferencesStr("USER_IMG", data.get("download_url").getAsString());
                                        // uploadImg reads the file from imgUrl, not from the
                                        // preference, so the local path is still usable after
                                        // USER_IMG has been replaced by the download URL.
                                        uploadImg(data.get("upload_url").getAsString());
                                    }
                                } else if (responseBody != null) {
                                    // A non-2xx response has no body; its error body is turned
                                    // into a readable message by HttPErrorUtils.
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            ToastUtils.ToastShow("请将资料填写完整");
        }
    }


    /**
     * Shows a date picker for the birthday and only accepts dates at least YEAR_18 in the past.
     */
    private void choseBir() {
        // The picker is built once and reused, so later opens keep the last chosen date rather
        // than resetting to 2000.
        if (pvTime == null) {
            Calendar startDate = Calendar.getInstance();
            Calendar firstDate = Calendar.getInstance();
            // Calendar months are zero-based, so 0 is January; the range starts on 1900-01-01.
            startDate.set(1900, 0, 1);
            firstDate.set(2000, 0, 1);
            Calendar endDate = Calendar.getInstance();
            // Today is the upper bound of the range, so future birthdays cannot be picked.
            endDate.set(Calendar.getInstance().get(Calendar.YEAR),
                    Calendar.getInstance().get(Calendar.MONTH),
                    Calendar.getInstance().get(Calendar.DATE));// 截止到今天

            pvTime = new TimePickerBuilder(context, (date, v) -> {//选中事件回调
                Log.d("time66", String.valueOf(System.currentTimeMillis() - date.getTime()) + "==" + YEAR_18 + "\n"
                        + String.valueOf(TimeUtil.currentTimeMillis()) + "=" + String.valueOf(date.getTime()) + "\n"
                        + TimeUtil.getDateString(TimeUtil.currentTimeMillis()) + "=" + TimeUtil.getDateString(date.getTime()));
                // An age below YEAR_18 is rejected and clears both the label and uploadBir. For
                // example, a date 6573 days ago is refused, while one 6574 days ago is accepted.
                if ((TimeUtil.currentTimeMillis() - date.getTime()) < YEAR_18) {
                    ToastUtils.ToastShow("必须大于18周岁");
                    addUserBir.setText("");
                    uploadBir = "";
                    return;
                } else {
                    // The same date is formatted twice: as yyyy-MM-dd for display and with a time
                    // part for upload.
                    bir = sdf.format(date);
                    uploadBir = uploadDate.format(date);
                    addUserBir.setText(bir);
                }
            }).setDate(firstDate).setRangDate(startDate, endDate).build();
        }
        pvTime.show();
    }

    /**
     * Finishes registration and opens YLTagsInfoActivity. The female path defers the server
     * update, and the male path sends it first.
     */
    private void updateUserInfo() {


        // For "F", no request is made here: the collected fields are stored in Hawk for
        // YLTagsInfoActivity to use, and the method returns.
        if ("F".equalsIgnoreCase(gender)) {
            RegisterListBean registerListBean = new RegisterListBean();
            registerListBean.setGender(gender);
            registerListBean.setInvite_code(invite_code.getText().toString());
            registerListBean.setName(name);
            registerListBean.setUploadBir(uploadBir);
            // The key "register_messge" must match the one the tags screen reads.
            Hawk.put("register_messge", registerListBean);

            Intent intent = new Intent(this, YLTagsInfoActivity.class);
            intent.putExtra("gender", gender);
            // Both branches pass gender and from=0 to the tags screen.
            intent.putExtra("from", 0);
            startActivity(intent);
            return;
        } else {

            // Sends the name, USER_IMG (the download URL after an upload, or the default image),
            // gender, uploadBir and invite code for the stored user ID.
            APIRequest.getRequestInterface().updateUserInfo("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                    ComPreUtils.getInstance().getPreferenceStr("USER_ID"),
                    name, ComPreUtils.getInstance().getPreferenceStr("USER_IMG"),
                    gender, uploadBir, invite_code.getText().toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver<Response<JsonObject>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<JsonObject> jsonObjectResponse) {
                            try {
                                ResponseBody responseBody = jsonObjectResponse.errorBody();
                                JsonObject body = jsonObjectResponse.body();
                                // Closes the progress dialog opened in addUserInfo.
                                ProDismiss();
                                if (body != null) {

                                    //跳转到标签资料页
                                    Intent intent = new Intent(AddUserInfoActivity.this, YLTagsInfoActivity.class);
                                    intent.putExtra("gender", gender);
                                    intent.putExtra("from", 0);
                                    startActivity(intent);

                                } else if (responseBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }

    }

    /**
     * Request code 1001 ties this request to openSuccess and openFail through PermissionGen's
     * annotations.
     */
    private void requestPhotoPermission() {
        PermissionGen.with(AddUserInfoActivity.this)
                .addRequestCode(1001)
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the system result so PermissionGen can call the method annotated for code 1001.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 1001)
    public void openSuccess() {
        // canReadSdCard gates the avatar picker in onViewClicked.
        canReadSdCard = true;
    }

    @PermissionFail(requestCode = 1001)
    public void openFail() {
        canReadSdCard = false;
        ToastUtils.ToastShow("权限获取失败,请先设置权限");
        // On denial, the user is sent to the system settings page for this app to grant storage
        // access by hand.
        goToSetting();
    }

    public void goToSetting() {
        // The "package" URI names this app, so the settings screen opens on its own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }


    /**
     * Opens a single-image gallery with a camera button, a fixed 1:1 crop and compression into the
     * app image directory. The result returns to onActivityResult under code 188.
     */
    private void intoPhoto() {
        // 进入相册
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 只选图片
                .imageEngine(new Glide4Engine())// 相册的图片加载
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(1)// 单选
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .imageFormat(".png")// 拍照保存图片格式后缀
                .isZoomAnim(true) // 图片列表点击 缩放效果
                .setOutputCameraPath(ComConfig.getAppDirImg().getPath())// 自定义拍照保存路径
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .isGif(false)// 是否显示gif图片
                .withAspectRatio(1, 1)// 裁剪比例
                .compressSavePath(ComConfig.getAppDirImg().getPath())//压缩图片保存地址
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(true)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 是否传入已选图片
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验
                .cropCompressQuality(90)// 裁剪压缩质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .rotateEnabled(false) // 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .forResult(188);//结果回调
    }


    /**
     * 把本地头像文件上传到指定地址，成功后更新用户资料
     *
     * @param upload_url 上传地址
     */
    private void uploadImg(String upload_url) {
        // Reads the whole avatar file into memory and sends it as the request body to the signed
        // upload URL. On a successful response it calls updateUserInfo.
        try {
            File file = new File(imgUrl);
            LogUtils.Loge(file.exists() + "   " + file.getName() + "   " + file.getAbsoluteFile());
            InputStream inputStream = new FileInputStream(file);

            byte[] buf;
            try {
                // The buffer is sized from available() before reading; a missing file never gets
                // here because the FileNotFoundException from the stream is caught below.
                buf = new byte[inputStream.available()];
                int hasRead = 0;
                while ((hasRead = inputStream.read(buf)) != -1) {

                }
            } finally {
                inputStream.close();
            }

            // The bytes go as the raw body, and the destination comes entirely from upload_url,
            // not the API base URL.
            RequestBody requestBody = RequestBody.create(MediaType.parse(""), buf);
            APIRequest.getRequestInterface()
                    .uploadUserImg(upload_url, requestBody)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseBodyResponse) {

                            Log.d("img6666", upload_url);
                            // A non-2xx upload shows a toast and stops, so the profile is not
                            // updated with a download URL that has no file behind it.
                            if (!responseBodyResponse.isSuccessful()) {
                                ToastUtils.ToastShow("上传失败");
                                return;
                            }
                            // The profile update runs once the upload call succeeds, and
                            // it uses the USER_IMG value that was set before the upload started.
                            updateUserInfo();

                        }

                        @Override
                        public void onComplete() {

                        }
                    });


        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtils.ToastShow("图片不存在,上传失败");
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.ToastShow("上传失败");
        }
    }


    /**
     * Fills the form with defaults: a male gender, the default avatar, a generated name and
     * today's date. isSlience is set so that addUserInfo skips the upload.
     */
    private void initAllData() {
        isSlience = true;
        choseSexFemale(false);
        // The default image is a remote URL, so it is stored as USER_IMG directly and needs no
        // upload.
        imgUrl = HttpConfig.default_image;
        ComPreUtils.getInstance().savePreferencesStr("USER_IMG", imgUrl);
        imgHead.setVisibility(View.GONE);
        GlideUtils.getGlideUtils().glideLoadToCircleImg(imgUrl, addUserImg);
        // The default name is the fixed prefix followed by the account passed in.
        addUserName.setText("连音" + account);
        // This fills uploadBir directly, so the 18-year check in choseBir does not apply to the
        // default date.
        uploadBir = TimeUtil.getNowDateTime("yyyy-MM-dd'T'HH:mm:ss");
        addUserBir.setText(TimeUtil.getNowDateTime("yyyy-MM-dd"));


    }

    /**
     * Handles the camera, crop and gallery results; cancelled results are ignored because only
     * RESULT_OK is processed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_REQUEST_CAMERA:
                    Bitmap resizeBitmap = null;
                    Bitmap bitmap = null;

                    try {
                        // The rotation angle is read before decoding, so the resized image can be
                        // turned upright.
                        int bitmapDegree = BaseUtils.getBitmapDegree(pictureUri.getPath());
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // RGB_565 uses 2 bytes per pixel instead of 4, which halves the memory for
                        // a full camera photo.
                        opts.inPreferredConfig = Bitmap.Config.RGB_565;
                        bitmap = BitmapFactory.decodeFile(pictureUri.getPath(), opts);

                        // 缩小一半并按拍摄角度旋转
                        Matrix matrix = new Matrix();
                        // Scaling comes first, then rotation. For example, a 4000×3000 photo taken
                        // at 90° becomes 2000×1500 and is then turned to 1500×2000.
                        matrix.setScale(0.5f, 0.5f);
                        matrix.postRotate(bitmapDegree);
                        resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                bitmap.getHeight(), matrix, true);
                        // The reduced image is written back over the original file, so the crop
                        // screen starts from the smaller, upright version.
                        BaseUtils.saveFile(resizeBitmap, pictureUri.getPath());
                        crop(pictureUri);

                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Both bitmaps are released here because the resized copy has already been
                        // saved to disk.
                        bitmap.recycle();
                        resizeBitmap.recycle();
                    }

                    break;
                case PHOTO_REQUEST_CUT:
                    // The crop result's path is sent to the handler as a code 1 message, the same
                    // way the gallery result is.
                    Uri uri = data.getData();
                    Message message = new Message();
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("url", uri.getPath());
                    message.setData(bundle);
                    handler.sendMessage(message);


                    break;

                case 188:
                    // Only the first item is used, because intoPhoto allows a single selection.
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    String mImg;
                    // The compressed file wins over the cropped file, and the original path is
                    // used only when neither exists. For example, an image under the 100 KB
                    // compression floor that was cropped yields its cut path.
                    if (images.get(0).isCompressed()) {
                        mImg = images.get(0).getCompressPath();
                    } else if (images.get(0).isCut()) {
                        mImg = images.get(0).getCutPath();
                    } else {
                        mImg = images.get(0).getPath();
                    }
                    Message message1 = new Message();
                    message1.what = 1;
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("url", mImg);
                    message1.setData(bundle1);
                    handler.sendMessage(message1);


                    break;

            }

        }
    }


    // 裁剪图片
    private void crop(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Starts the system crop activity on the given image with a 1:1 frame and a 300×300 output
        // in PNG.
        intent.setDataAndType(uri, "image/*");
        int bitmapDegree = BaseUtils.getBitmapDegree(uri.getPath());

        intent.putExtra("crop", "true");
        // 裁剪框的比例，1：1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);

        // Since the camera case passes pictureUri in as uri, the crop writes its result over the
        // same file it read from.
        intent.putExtra("output", pictureUri);// 注意这里是pictureUri
        intent.putExtra("outputFormat", "PNG");// 图片格式
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        intent.putExtra("return-data", true);
        // The result returns as PHOTO_REQUEST_CUT, whose data URI is forwarded to the handler.
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }


    /**
     * Routes every clickable view on the form. Both avatar views open the picker, and both
     * birthday views open the date picker.
     */
    @OnClick({R.id.title_back, R.id.addUserImg, R.id.downClick, R.id.addUserNextStep, R.id.addUserBir, R.id.img_head, R.id.boy_icon, R.id.girl_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.boy_icon:
                choseSexFemale(false);
                break;
            case R.id.girl_icon:
                choseSexFemale(true);
                break;
            case R.id.img_head:
            case R.id.addUserImg:
                // Without storage permission, the picker is not opened; the permission is
                // requested again instead.
                if (canReadSdCard) {
                    intoPhoto();
                } else {
                    requestPhotoPermission();
                }

                break;
            case R.id.addUserBir:
            case R.id.downClick:
                // The soft keyboard is hidden first, when it is showing for the name field, so it
                // does not cover the date picker.
                if (addUserName != null && KeyboardUtils.isShowSoftInput(AddUserInfoActivity.this, addUserName)) {
                    KeyboardUtils.hideSoftInput(addUserName);
                }
                choseBir();
                break;
            case R.id.addUserNextStep:

                // The name is read here rather than on each keystroke, and validation and
                // submission follow from this point.
                addUserInfo();
                break;

        }
    }

    /**
     * Sets gender and restyles both sex buttons: both are reset to gray, then the chosen one gets
     * the green background and white text.
     */
    private void choseSexFemale(boolean islookFemale) {
        sexMale.setTextColor(getResources().getColor(R.color.white));
        sexFemale.setTextColor(getResources().getColor(R.color.color_code_hint));
        boy_icon.setBackgroundResource(R.drawable.corner_30_gray);
        girl_icon.setBackgroundResource(R.drawable.corner_30_gray);
        if (islookFemale) {
            gender = "F";
            girl_icon.setBackgroundResource(R.drawable.corner_50_common_green);
            sexFemale.setTextColor(getResources().getColor(R.color.white));
        } else {
            gender = "M";
            boy_icon.setBackgroundResource(R.drawable.corner_50_common_green);
            sexMale.setTextColor(getResources().getColor(R.color.white));
        }
    }
}
