/*
 * Lets the user edit their avatar, nickname, gender, signature and birthday, and shows their photo
 * wall. The UserBean passed in the launch intent under "userInfo" fills the views. Each edit
 * stores a pending value and sets its matching is* flag; nickname and signature come back from
 * child screens through onActivityResult. Saving sends only the flagged fields: without a new
 * avatar it calls updateUserInfo directly, otherwise it gets upload and download URLs, sends the
 * file bytes, and calls updateUserInfo only after the upload succeeds. A Handler brings picker and
 * upload outcomes back to the UI, and "UPDATE_PHOTO" EventBus events reload the photo wall.
 */
package com.vallatec.lianyin.activity.home.user.update;

import com.vallatec.lianyin.utils.Glide4Engine;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.LogUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.MyApplication;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.bean.PhotoBean;
import com.vallatec.lianyin.common.ComConfig;
import com.vallatec.lianyin.event.MessageEvent;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.TimeUtils;
import com.vallatec.lianyin.view.BottomAlert.AlertView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.avchatkit.common.util.TimeUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * 修改个人资料界面
 */
public class UpdateUserActivity extends BaseActivity {

    @BindView(R.id.userDetailBack)
    ImageView userDetailBack;
    @BindView(R.id.userNickName)
    TextView userNickName;
    @BindView(R.id.userSexName)
    TextView userSexName;
    @BindView(R.id.userSignName)
    TextView userSignName;
    @BindView(R.id.userRight)
    ImageView userRight;
    @BindView(R.id.userBirName)
    TextView userBirName;
    @BindView(R.id.userDetailSave)
    TextView userDetailSave;
    @BindView(R.id.userNickBg)
    TextView userNickBg;
    @BindView(R.id.userSexBg)
    TextView userSexBg;
    @BindView(R.id.userSignBg)
    TextView userSignBg;
    @BindView(R.id.userBg)
    TextView userBg;
    @BindView(R.id.userImg)
    ImageView userImg;
    @BindView(R.id.userBirBg)
    TextView userBirBg;
    /**
     * Frame overlay drawn over the avatar, loaded in init only when the user's privileges carry a
     * frame.
     */
    @BindView(R.id.userImg_kuang)
    ImageView userImg_kuang;

    private Context context;

    /**
     * Stays null when the launch intent has no "userInfo" extra; onViewClicked, init and
     * getUserPhoto all check for that before touching it.
     */
    private UserBean userBean;//用户信息
    private TimePickerView pvSex;
    /**
     * Built lazily on the first choseBir call and reused afterwards, so its date range and initial
     * date are computed only once per screen instance.
     */
    private TimePickerView pvTime;

    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.photoRecycleView)
    RecyclerView photoRecycleView;
    /**
     * The same list instance is handed to PhotoAdapter, so initPhoto refills it in place rather
     * than replacing it.
     */
    private List<String> photoList;
    private PhotoAdapter photoAdapter;

    //============================================================

    private static final int PHOTO_REQUEST_CAMERA = 1;//相机
    private static final int PHOTO_REQUEST_GALLERY = 2;//图库
    /**
     * onActivityResult handles this code like a picker result: the path of the returned data URI
     * becomes the new avatar.
     */
    private static final int PHOTO_REQUEST_CUT = 3;//修剪
    private Uri pictureUri;


    /**
     * Age threshold in milliseconds; the birthday picker rejects any date whose distance from the
     * current time is smaller than this.
     */
    private long YEAR_18 = 567993600000L;
    /**
     * bir holds the picked birthday as shown in the view (yyyy-MM-dd); uploadBir holds the same
     * date in uploadDate's format, which is what updateUserInfo sends.
     */
    private String bir = "";
    private String uploadBir = "";
    private String name = "";
    /**
     * Sent only when isSex is set, so the "M" default never reaches the server unless the user
     * picks a gender.
     */
    private String gender = "M";//性别;M男F女
    private String sign = "";
    /**
     * Formats in the device's local time zone and adds no offset suffix to the uploaded birthday.
     */
    private SimpleDateFormat uploadDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Local file path of the chosen avatar; uploadImg reads the bytes to send from here.
     */
    private String imgUrl = "";

    /**
     * Each flag records a field changed since the screen opened; save refuses when all are false,
     * and updateUserInfo puts only flagged fields into the request.
     */
    private boolean isImg = false;
    private boolean isNick = false;
    private boolean isBir = false;
    private boolean isSex = false;
    private boolean isSign = false;


    /**
     * Hooks that BaseActivity calls to bind the views, supply the layout resource and expose the
     * root layout.
     */
    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_user;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    /**
     * init must run before initRecycler, because getUserPhoto needs the userBean that init reads
     * from the intent. EventBus registration here is paired with unregistration in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);
        init();
        initRecycler();
        registerEventBus(true);
        requestPhotoPermission();
    }


    /**
     * Created as a field initializer on the main thread, so messages are handled on the UI thread.
     * Every message first dismisses the progress dialog. Code 1 applies a newly chosen avatar, -1
     * reports a missing file, 2 reports a failed upload.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProDismiss();
            switch (msg.what) {
                case 1: //选中头像
                    String url = msg.getData().getString("url");

                    // The local path stored here is temporary; on save with a new avatar it is
                    // overwritten with the server's download_url before updateUserInfo reads
                    // USER_IMG.
                    ComPreUtils.getInstance().savePreferencesStr("USER_IMG", url);

                    Glide.with(MyApplication.getContext()).load("file://" + url).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(userImg);
                    imgUrl = url;
                    isImg = true;
                    break;
                case -1://上传头像失败
                    ToastUtils.ToastShow("图片不存在,上传失败");

                    break;
                case 2://上传头像失败
                    ToastUtils.ToastShow("上传失败");

                    break;
                case 3:
                    HashMap<String, String> has = (HashMap<String, String>) msg.getData().getSerializable("str");
                    String fileName = has.get("imgName");
                    ComPreUtils.getInstance().savePreferencesStr("USER_IMG", fileName);
                    ToastUtils.ToastShow("上传成功");
                    break;


            }
        }
    };

    /**
     * 权限请求
     */
    private void requestPhotoPermission() {
        // The outcome arrives through onRequestPermissionsResult, which PermissionGen routes to
        // openSuccess or openFail by this request code.
        PermissionGen.with(this).addRequestCode(BASIC_PERMISSION_REQUEST_CODE).permissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE).request();

    }


    private static final int BASIC_PERMISSION_REQUEST_CODE = 1001;

    /**
     * Stays false until openSuccess runs; while false, tapping the avatar asks for the permission
     * again instead of opening the picker.
     */
    private boolean canReadSdCard = false;


    /**
     * Every click, including back, is blocked with a toast when userBean is missing. The nickname
     * and signature screens use request codes 1001 and 1002, and onActivityResult expects those
     * same values back as result codes.
     */
    @OnClick({R.id.userBg, R.id.userDetailSave, R.id.userDetailBack, R.id.userNickBg, R.id.userSexBg, R.id.userSignBg, R.id.userBirBg, R.id.userRight, R.id.userImg, R.id.userNickName, R.id.userSexName, R.id.userSignName, R.id.userBirName, R.id.userPhotoBg})
    public void onViewClicked(View view) {
        if (EmptyUtils.isEmpty(userBean)){
            ToastUtils.ToastShow("数据获取失败,请重试进入");
            return;
        }
        switch (view.getId()) {
            case R.id.userDetailBack: //返回
                finish();
                break;
            case R.id.userPhotoBg:
                startActivity(new Intent(context, UserPhotoActivity.class));
                break;
            case R.id.userBg:
            case R.id.userImg:
            case R.id.userRight:
                if (canReadSdCard) {
                    intoPhoto();
                } else {
                    requestPhotoPermission();
                }

                break;
            case R.id.userNickBg:
            case R.id.userNickName:
                //昵称
                startActivityForResult(new Intent(context, UpdateNameActivity.class).putExtra("name", userBean.getName()), 1001);
                break;
            case R.id.userSexBg:
            case R.id.userSexName:
                choseSex();
                break;
            case R.id.userSignBg:
            case R.id.userSignName:
                //签名
                startActivityForResult(new Intent(context, UpdateSignActivity.class).putExtra("sign", userBean.getSignature()), 1002);

                break;
            case R.id.userBirBg:
            case R.id.userBirName:
                choseBir();
                break;
            case R.id.userDetailSave:
                save();
                break;
        }
    }

    /**
     * Runs on the main thread; only the "UPDATE_PHOTO" tag has an effect, and it reloads the photo
     * wall from the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageMsg(MessageEvent messageEvent) {
        messageEvent.getMessage();
        String tag = messageEvent.getTag();
        switch (tag) {
            case "UPDATE_PHOTO":
                getUserPhoto();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerEventBus(false);
    }

    private void registerEventBus(boolean register) {
        if (register) {
            EventBus.getDefault().register(this);
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    /*保存*/
    private void save() {
        // Guards against saving with no edits; the progress dialog shown next is dismissed by the
        // response callbacks or by a handler message.
        if (isSign || isSex || isNick || isBir || isImg) {
            ShowProDialog(1, "修改中");
            if (!isImg) {
                updateUserInfo();
            } else {
                // Asks the server for an avatar upload slot (type "avatar", format "png"). The
                // response's data object carries download_url, kept as the new avatar value, and
                // upload_url, where uploadImg sends the file.
                APIRequest.getRequestInterface().getUserImgUpload("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), "avatar", "png").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject jsonObject = jsonObjectResponse.body();
                            // The dialog is dismissed as soon as the slot response arrives, before
                            // the file upload starts.
                            ProDismiss();
                            if (jsonObject != null) {
                                JsonObject object = jsonObject.getAsJsonObject("data");
                                LogUtils.Loge(object.get("download_url").getAsString() + "   " + object.get("upload_url").getAsString());
                                // Storing download_url under USER_IMG is what makes updateUserInfo
                                // send the server URL rather than the local path.
                                ComPreUtils.getInstance().savePreferencesStr("USER_IMG", object.get("download_url").getAsString());
                                uploadImg(object.get("upload_url").getAsString());
                            } else if (responseBody != null) {
                                // A non-2xx response has no parsed body, so the error text is
                                // taken from the error body.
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
        } else {
            ToastUtils.ToastShow("请先修改资料,然后在保存");
        }

    }


    /**
     * selectList is static and is re-created on every launch, so the picker never starts with a
     * previous screen's selection. On missing user data the method returns before filling any
     * view.
     */
    private void init() {
        selectList = new ArrayList<>();
        userBean = (UserBean) getIntent().getSerializableExtra("userInfo");

        if (EmptyUtils.isEmpty(userBean)){
            ToastUtils.ToastShow("数据获取失败,请重试");
            return;
        }
        GlideUtils.getGlideUtils().glideLoadToImg(context, userBean.getAvatar(), userImg);

        if (userBean.getPrivileges() != null && userBean.getPrivileges().getFrame() != null) {
            GlideUtils.getGlideUtils().glideLoadToUrlNormal(userBean.getPrivileges().getFrame().getImage(), userImg_kuang);
        }

        userNickName.setText(userBean.getName());
        // Any gender value other than "F", including null, is displayed as male.
        userSexName.setText("F".equals(userBean.getGender()) ? "女" : "男");
        userSignName.setText(userBean.getSignature());
        // The "2000-01-01" fallback is display text only; choseBir still reads the birthday from
        // userBean.
        if (EmptyUtils.isNotEmpty(userBean.getBirthday())) {
            userBirName.setText(TimeUtils.getYearDateDaytime(userBean.getBirthday()));
        } else {
            userBirName.setText("2000-01-01");
        }


    }

    /**
     * A vertical grid of four columns; the first photo fetch starts immediately after the adapter
     * is attached.
     */
    private void initRecycler() {
        photoList = new ArrayList<>();
        photoAdapter = new PhotoAdapter(context, photoList);
        LinearLayoutManager mLayoutManager = new GridLayoutManager(context, 4, RecyclerView.VERTICAL, false);
        photoRecycleView.setLayoutManager(mLayoutManager);
        photoRecycleView.setAdapter(photoAdapter);
        getUserPhoto();
    }

    private void getUserPhoto() {
        if (EmptyUtils.isEmpty(userBean)) {
            return;
        }
        // Fetches the photos for userBean's id. On success each element of the "data" array is
        // parsed into a PhotoBean, and initPhoto keeps only the URLs.
        APIRequest.getRequestInterface().getUserPhoto("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), String.valueOf(userBean.getId())).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ErrorObserver<Response<JsonObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<JsonObject> jsonObjectResponse) {
                try {
                    ResponseBody responseBody = jsonObjectResponse.errorBody();
                    JsonObject jsonObject = jsonObjectResponse.body();
                    if (jsonObject != null) {
                        //照片列表
                        JsonArray newGiftArray = jsonObject.getAsJsonArray("data");
                        List<PhotoBean> giftlist = new ArrayList<>();
                        for (JsonElement gift : newGiftArray) {
                            giftlist.add(new Gson().fromJson(gift, PhotoBean.class));
                        }
                        initPhoto(giftlist);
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
            public void onError(Throwable e) {
                super.onError(e);

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Clears and refills the list the adapter already holds, so notifyDataSetChanged is enough to
     * redraw it.
     */
    private void initPhoto(List<PhotoBean> giftlist) {
        photoList.clear();
        for (PhotoBean photoBean: giftlist ) {
            photoList.add(photoBean.getUrl());
        }
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Opens a single-selection image picker with a camera option, 1:1 cropping and compression.
     * The result comes back to onActivityResult with request code 188.
     */
    private void intoPhoto() {
        PictureSelector.create(UpdateUserActivity.this) // 进入相册 按照系统相册样式进入
                /**
                 * 参数说明：
                 * 参数1 ：表示Activity或者Fragment实例
                 * 参数2 ：PictureMimeType.ofImage() 表示查询图片类型所有，也可单独是图片或视频
                 */
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(new Glide4Engine())// 相册的图片加载
                .imageSpanCount(4) // 每行显示个数 int
                .selectionMode(1)// 单选
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .imageFormat(".png")// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .setOutputCameraPath(ComConfig.getAppDirImg().getPath())// 自定义拍照保存路径
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)//是否压缩 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .compressSavePath(ComConfig.getAppDirImg().getPath())//压缩图片保存地址
                .freeStyleCropEnabled(false)//裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .selectionMedia(selectList)// 是否传入已选图片
                .previewEggs(true)// 预览图片 长按是否可以拖动交换位置
                .cropCompressQuality(90)// 裁剪压缩质量 int
                .minimumCompressSize(100)// 小于多少kb的图片保留（不压缩） 多层级预览时无效
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
                .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                .forResult(188);//结果回调onActivityResult code

    }


    /**
     * Sends the whole avatar file at imgUrl to upload_url as the raw request body. A successful
     * HTTP status leads to updateUserInfo; a failed status or an IO error posts handler message 2;
     * a missing file posts -1.
     */
    private void uploadImg(String upload_url) {
        try {
            File file = new File(imgUrl);
            LogUtils.Loge(file.exists() + "   " + file.getName() + "   " + file.getAbsoluteFile());
            InputStream inputStream = new FileInputStream(file);
            // The buffer is sized from available(), and the read loop then runs until end of
            // stream.
            byte[] buf = new byte[inputStream.available()];
            while (inputStream.read(buf) != -1) ;
            inputStream.close();
            RequestBody body = RequestBody.create(MediaType.parse(""), buf);

            // The upload runs on the io scheduler, and its callbacks arrive on the main thread,
            // where handler and updateUserInfo touch the UI.
            APIRequest.getRequestInterface().uploadUserImg(upload_url, body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver<Response<ResponseBody>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Response<ResponseBody> responseBodyResponse) {
                    // A Retrofit Response reaches onNext for any HTTP status, so the status is
                    // checked before the profile update goes ahead.
                    if (!responseBodyResponse.isSuccessful()) {
                        handler.sendEmptyMessage(2);
                        return;
                    }
                    updateUserInfo();
                }

                @Override
                public void onComplete() {

                }
            });

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(-1);
        } catch (IOException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(2);
        }


    }

    /**
     * Position 0 of the action sheet maps to "M" and 男, and any other position maps to "F" and 女.
     * Cancelling leaves gender and isSex unchanged.
     */
    private void choseSex() {
        new AlertView.Builder().setContext(context).setStyle(AlertView.Style.ActionSheet).setCancelText("取消").setOthers(new String[]{"男", "女"}).setOnItemClickListener((o, position) -> {
            gender = position == 0 ? "M" : "F";
            userSexName.setText(position == 0 ? "男" : "女");
            isSex = true;
        }).build().setCancelable(true).show();
    }

    /**
     * The selectable range runs from 1900-01-01 to today. The initial date is the user's stored
     * birthday, parsed with TimeUtil.
     */
    private void choseBir() {
        if (pvTime == null) {
            Calendar startDate = Calendar.getInstance();
            Calendar firstDate = Calendar.getInstance();
            String birthday = userBean.getBirthday();
            Date birthDate = TimeUtil.getDateFromFormatString(birthday);

            Calendar calender = Calendar.getInstance();
            calender.setTime(birthDate);
            int year = calender.get(Calendar.YEAR);
            int month = calender.get(Calendar.MONTH);
            int day = calender.get(Calendar.DAY_OF_MONTH);
            startDate.set(1900, 0, 1);

            firstDate.set(year, month, day);
            Calendar endDate = Calendar.getInstance();
            // Only year, month and day are set, so endDate keeps the current time of day from
            // getInstance().
            endDate.set(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

            pvTime = new TimePickerBuilder(context, (date, v) -> {
                // A date picked today gives a difference near zero, below YEAR_18, so it is
                // rejected with a toast and the previous values stay. An accepted date updates
                // both formats and sets isBir.
                if (System.currentTimeMillis() - date.getTime() < YEAR_18) {
                    ToastUtils.ToastShow("必须大于18周岁");
                } else {
                    bir = sdf.format(date);
                    uploadBir = uploadDate.format(date);
                    userBirName.setText(bir);
                    isBir = true;
                }
            }).setDate(firstDate).setRangDate(startDate, endDate).build();
        }
        pvTime.show();
    }


    /**
     * Clears canReadSdCard so the next avatar tap asks for the permission again.
     */
    @PermissionFail(requestCode = BASIC_PERMISSION_REQUEST_CODE)
    public void openFail() {
        canReadSdCard = false;
        ToastUtils.ToastShow("权限获取失败,请先设置权限");


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Opens the system app-details settings page for this package.
     */
    public void goToSetting() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    @PermissionSuccess(requestCode = BASIC_PERMISSION_REQUEST_CODE)
    public void openSuccess() {
        canReadSdCard = true;
    }


    /**
     * The child screens report success with result codes equal to the request codes (1001 and
     * 1002), not RESULT_OK, and those branches read extras from data directly. userBean is updated
     * too, so reopening a child screen pre-fills the new value.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == 1001) {
            String nickName = data.getStringExtra("nickName");
            userNickName.setText(nickName);
            isNick = true;
            userBean.setName(nickName);
            name = nickName;
        } else if (requestCode == 1002 && resultCode == 1002) {
            String signStr = data.getStringExtra("signStr");
            userSignName.setText(signStr);
            userBean.setSignature(signStr);
            isSign = true;
            sign = signStr;
        }

        // Picker and crop results are checked separately and need RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    //选择相册结果
                    List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);

                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，已取压缩路径为准，因为是先裁剪后压缩的
                    String path;
                    // Selection mode is single, so only the first entry is used.
                    LocalMedia localMedia = mediaList.get(0);
                    if (localMedia.isCompressed()) {
                        path = localMedia.getCompressPath();
                    } else if (localMedia.isCut()) {
                        path = localMedia.getCutPath();
                    } else {
                        path = localMedia.getPath();
                    }
                    // The path goes through the handler as message 1, which shows the preview,
                    // stores imgUrl and sets isImg.
                    Message message2 = new Message();
                    message2.what = 1;
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("url", path);
                    message2.setData(bundle2);
                    handler.sendMessage(message2);
                    break;

                //裁剪结果
                case PHOTO_REQUEST_CUT:
                    Uri intentData = data.getData();
                    Message message3 = new Message();
                    message3.what = 1;
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("url", intentData.getPath());
                    message3.setData(bundle3);
                    handler.sendMessage(message3);
                    break;
            }

        }
    }

    /**
     * Passed to the picker as its preselected media; static, so it is shared by all instances of
     * this screen.
     */
    private static List<LocalMedia> selectList;

    /**
     * Puts only the flagged fields into the map. The avatar value comes from USER_IMG, which save
     * has set to download_url. The user id comes from the USER_ID preference, not from userBean.
     * On success the screen returns result code 1001 and finishes.
     */
    private void updateUserInfo() {
        Map<String, String> map = new HashMap<>();
        if (isImg) {
            map.put("avatar", ComPreUtils.getInstance().getPreferenceStr("USER_IMG"));
        }

        if (isBir) {
            map.put("birthday", uploadBir);
        }
        if (isNick) {
            map.put("name", name);
        }
        if (isSex) {
            map.put("gender", gender);
        }
        if (isSign) {
            map.put("signature", sign);
        }
        APIRequest.getRequestInterface().updateUserInfo("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), ComPreUtils.getInstance().getPreferenceStr("USER_ID"), map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver<Response<JsonObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<JsonObject> jsonObjectResponse) {
                try {
                    ResponseBody responseBody = jsonObjectResponse.errorBody();
                    JsonObject jsonObject = jsonObjectResponse.body();
                    ProDismiss();
                    if (jsonObject != null) {
                        setResult(1001);
                        finish();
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


    /**
     * 照片墙适配器，最多显示4张
     */
    private class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewPagerViewHolder> {

        /**
         * The adapter shares its list with the activity's photoList, so the activity's in-place
         * changes show after a notify call.
         */
        private Context context;
        private List<String> photoList;

        public PhotoAdapter(Context context, List<String> photoList) {
            this.context = context;
            this.photoList = photoList;
        }


        @NonNull
        @Override
        public ViewPagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewPagerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_layout_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewPagerViewHolder holder, int position) {
            // Guards against a position beyond the list, leaving that cell's image unchanged.
            if (photoList.size() > position) {
                GlideUtils.getGlideUtils().glideLoadToUrlNormal(photoList.get(position), holder.photoImg);
            }
        }

        @Override
        public int getItemCount() {
            // Caps the wall at four cells however many photos the server returns; for example, six
            // photos show only the first four.
            return photoList.size() <= 4 ? photoList.size() : 4;
        }

        class ViewPagerViewHolder extends RecyclerView.ViewHolder {
            ImageView photoImg;
            ConstraintLayout conss;

            public ViewPagerViewHolder(@NonNull View itemView) {
                super(itemView);
                photoImg = itemView.findViewById(R.id.photoImg);
                conss = itemView.findViewById(R.id.conss);
                ViewGroup.LayoutParams layoutParams = conss.getLayoutParams();
                // Each cell is a quarter of the display width on both sides, so four square cells
                // fill one row of the 4-column grid.
                layoutParams.height = (int) (BaseUtils.getDisplayWidth() * 0.25);
                layoutParams.width = (int) (BaseUtils.getDisplayWidth() * 0.25);
                conss.setLayoutParams(layoutParams);


            }
        }
    }

}
