/*
 * Composes a friend-circle post: the user types text, picks up to nine images, chooses public or
 * private, and sends it. Picked images go into photoBeans, which both the thumbnail grid and the
 * full-screen ViewPager2 read, and their local paths are queued in loadUrl. Uploading is a chain:
 * addUserInfo asks the server for an upload/download URL pair, uploadImg sends the file bytes to
 * the upload URL, then advances loadNum and calls addUserInfo again. When loadNum reaches the end
 * of the queue, LinkList is rebuilt from the collected download URLs. sendFriend signs a map of
 * state, content and LinkList as JSON and posts it.
 */
package com.vallatec.lianyin.activity.home.friend;

import com.vallatec.lianyin.utils.Glide4Engine;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.LogUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.activity.home.user.update.UserPhotoActivity;
import com.vallatec.lianyin.adapter.GridImageAdapter;
import com.vallatec.lianyin.bean.LinkBean;
import com.vallatec.lianyin.bean.PhotoBean;
import com.vallatec.lianyin.common.ComConfig;
import com.vallatec.lianyin.event.MessageEvent;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.KeyboardUtils;
import com.vallatec.lianyin.utils.SignUtils;
import com.vallatec.lianyin.view.BottomAlert.AlertView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.netease.nim.uikit.common.util.string.StringUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/*
* 发布交友动态
* */
public class SendFriendActivity extends BaseActivity {

    /**
     * Root layout of the screen, handed out through getLayout.
     */
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.recruitRecycler)
    RecyclerView photoRecyclerView;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.editText_length)
    TextView editText_length;
    @BindView(R.id.access_selected)
    TextView access_selected;
    /**
     * Full-screen pager over photoBeans, shown when a grid thumbnail is tapped and hidden again by
     * a tap on the image, the back key, or deleting the last photo.
     */
    @BindView(R.id.photoImg)
    ViewPager2 photoImg;
    @BindView(R.id.delPhoto)
    TextView delPhoto;
    @BindView(R.id.userPhotoInfo)
    TextView userPhotoInfo;


    /**
     * Only read by the text watcher, where an empty list lets an emptied text box reset the
     * counter to 0/200.
     */
    private List<Object> userBeans;
    /**
     * Passed to the picker as already-selected media; onActivityResult declares its own local list
     * of the same name, so results are not stored here.
     */
    private List<LocalMedia> selectList;
    /**
     * Links sent with the post; empty until the upload chain finishes and rebuilds it from
     * uploadUrl.
     */
    LinkBean[] LinkList;

    /**
     * Set by openSuccess once PermissionGen reports the storage permissions granted; until then
     * the add-picture button asks for permission instead of opening the gallery.
     */
    private boolean isCam = false;
    /**
     * Download URLs from the server, added in the same order as loadUrl, so entry i belongs to
     * local path i once that path has been handled.
     */
    private List<String> uploadUrl;//上传地址
    /**
     * Local file paths waiting to be uploaded or already uploaded, in pick order.
     */
    private List<String> loadUrl;//本地地址
    /**
     * Index into loadUrl of the next path to upload; equal to loadUrl.size() when the queue is
     * done.
     */
    private int loadNum = 0;//当前上传序号
    /**
     * Not reset after a successful upload, so the retries are counted across every image sent from
     * this screen.
     */
    private int uploadFailCount = 0;//上传失败次数
    /**
     * With the check uploadFailCount < MAX_FAIL_COUNT, an upload is tried at most three times: the
     * first attempt plus two retries.
     */
    private int MAX_FAIL_COUNT = 2;//最大失败次数
    /**
     * Chosen in the access action sheet; true for the 私有 option.
     */
    private boolean isPrivate = false;

    private Context context;
    private PhotoAdapter photoAdapter;
    /**
     * Shared by the grid adapter and PhotoAdapter, so both must be notified after it changes.
     */
    private List<PhotoBean> photoBeans;


    /**
     * Cap on images in the post; intoPhoto subtracts the current count from it.
     */
    private int maxSelectNum = 9;
    private String search_type = "user";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);
        requestPhotoPermission();
        init();
        initView();
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    /**
     * The pager adapter gets the same photoBeans list as the grid, and a tap on a full-screen
     * image hides the pager.
     */
    private void initView() {
        photoAdapter = new PhotoAdapter(context, photoBeans);
        photoAdapter.setOnClickListener(() -> hideViewPager());
        photoImg.setAdapter(photoAdapter);
        photoImg.registerOnPageChangeCallback(onPageChangeCallback);
    }

    /**
     * Uses INVISIBLE, not GONE, for the pager, the delete button and the position label, which
     * keeps their layout space.
     */
    private void hideViewPager() {
        photoImg.setVisibility(View.INVISIBLE);
        delPhoto.setVisibility(View.INVISIBLE);
        userPhotoInfo.setVisibility(View.INVISIBLE);
    }

    /**
     * Back first closes the full-screen viewer if it is open; only a second back leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (photoImg.getVisibility() == View.VISIBLE) {
            hideViewPager();
        } else {
            finish();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_send_friend;
    }

    //获取照片信息
    private ViewPager2.OnPageChangeCallback onPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        // Shows a one-based position, e.g. page index 2 of 5 photos reads "3/5".
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            userPhotoInfo.setText((position + 1) + "/" + photoBeans.size());
        }
    };

    /*
     * 从服务器删除图片
     * */
    private boolean updatePhoto = false;

    /**
     * Sends the image id as a one-element JSON array. updatePhoto is set before the request
     * finishes, so onDestroy posts UPDATE_PHOTO even if the delete later fails.
     */
    private void delImgToService(String imgId) {
        JsonArray jsonArray = new JsonArray();
        jsonArray.add(imgId);
        updatePhoto = true;
        APIRequest.getRequestInterface().delImgToService("Bearer " +
                ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                ComPreUtils.getInstance().getPreferenceStr("USER_ID"), jsonArray.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> jsonObjectResponse) {
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            ResponseBody body = jsonObjectResponse.body();
                            // A success body only produces a toast; the local list has already
                            // been trimmed by the caller regardless of the outcome.
                            if (body != null) {
                                ToastUtils.ToastShow("删除成功");
                            } else if (errorBody != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Closes any progress dialog in case one is showing from an upload.
                        super.onError(e);
                        ProDismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    /**
     * Handles the back, access, delete and send buttons bound by ButterKnife.
     */
    @OnClick({R.id.back, R.id.access, R.id.delPhoto, R.id.send_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.send_btn:
                sendFriend();
                break;
            case R.id.delPhoto:
                // After fast deletions the pager can still point past the end of the shrunken
                // list; deleting is skipped then so photoBeans.get cannot go out of range.
                if (photoImg.getCurrentItem() >= photoBeans.size()) {
                    LogUtils.Loge("删除过快!");
                    return;
                }
                showDelLayout();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.access:
                if (editText != null) {
                    KeyboardUtils.hideSoftInput(editText);
                }
                // Position 0 of the action sheet is public and position 1 private, matching the
                // branches below.
                String[] settingStr = {"公开", "私有"};
                new AlertView.Builder()
                        .setContext(context)
                        .setStyle(AlertView.Style.ActionSheet)
                        .setCancelText("取消")
                        .setOthers(settingStr)
                        .setOnItemClickListener((o, position) -> {
                            switch (position) {
                                case 0:
                                    access_selected.setText("公开");
                                    isPrivate = false;
                                    break;
                                case 1:
                                    access_selected.setText("私有");
                                    isPrivate = true;
                                    break;
                            }
                        }).build()
                        .setCancelable(true)
                        .show();
                break;
        }
    }

    /*
     * 显示删除弹窗函数
     * */
    private void showDelLayout() {
        // Builds a confirm dialog; its content is sized to 80% of the display width and 50% of its
        // height.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog dialog = builder.create();
        View view = View.inflate(context, R.layout.del_photo_layout, null);
        dialog.setView(view, 0, 0, 0, 0);
        ConstraintLayout conss = view.findViewById(R.id.conss);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (BaseUtils.getDisplayWidth() * 0.8),
                (int) (BaseUtils.getDisplayHeight() * 0.5));
        conss.setLayoutParams(layoutParams);
        TextView pwdEnter = view.findViewById(R.id.pwdEnter);
        TextView pwdCancel = view.findViewById(R.id.pwdCancel);
        pwdEnter.setOnClickListener(view1 -> {
            dialog.dismiss();
            // The photo under the pager's current item is the one removed. A nonzero id means it
            // already exists on the server; id 0 means it is a locally picked image in the upload
            // queue.
            PhotoBean photoBean = photoBeans.get(photoImg.getCurrentItem());
            if (photoBean.getId() != 0) {//服务器删除
                delImgToService(String.valueOf(photoBean.getId()));
            } else {//队列取消
                // Removes the path and its download URL at the same index so the two lists stay
                // parallel; if the path is not in loadUrl only the displayed entry is removed.
                int index = loadUrl.indexOf(photoBean.getUrl());
                if (index >= 0) {
                    loadUrl.remove(index);
                    if (index < uploadUrl.size()) {
                        uploadUrl.remove(index);
                    }
                    // Shifts the cursor back when an earlier entry is removed, so it still points
                    // at the same next path. Example: loadUrl [a,b,c], loadNum 2, deleting a gives
                    // [b,c] with loadNum 1, still pointing at c.
                    if (index < loadNum) {
                        loadNum--;
                    }
                    // When every remaining path is already uploaded, addUserInfo takes its finish
                    // branch and rebuilds LinkList without the removed link. Example: loadUrl
                    // [a,b], uploadUrl [A,B], loadNum 2; deleting b leaves loadNum 1 equal to size
                    // 1, and LinkList becomes [A].
                    if (loadNum >= loadUrl.size()) {
                        addUserInfo(loadNum);
                    }
                }
            }
            // Removed after the queue bookkeeping, which reads photoBean's url first.
            photoBeans.remove(photoBean);
            if (photoBeans.size() == 0) {
                hideViewPager();
            }
            // Recomputed here because no page change callback fires when an item is removed in
            // place.
            userPhotoInfo.setText((photoImg.getCurrentItem() + 1) + "/" + photoBeans.size());
            adapter.notifyDataSetChanged();
            photoAdapter.notifyDataSetChanged();
        });
        pwdCancel.setOnClickListener(view1 -> dialog.dismiss());
        dialog.show();
    }

    /*
     * 上传图片
     * */
    private void uploadImg() {
        // Entry point of the upload chain; it resumes at loadNum, so paths already uploaded are
        // not sent again.
        if (loadUrl.size() == 0) {
            ToastUtils.ToastShow("请选择要上传的图片!");
            return;
        }
        ShowProDialog(3, "上传中");
        addUserInfo(loadNum);
    }

    /*
     * 上传相册
     * */
    private void uploadImg(String upload, String uploadUrl) {
        // Uploads one local file to a pre-signed upload URL; the parameter uploadUrl is the local
        // path and shadows the field of the same name, which is why the field is reached through
        // SendFriendActivity.this.
        try {
            File file = new File(uploadUrl);
            InputStream inStream = new FileInputStream(file);
            // The buffer is sized from the file length, and the loop reads until it is full or the
            // stream ends, so the whole file is held in memory before it is sent.
            byte[] b;
            try {
                b = new byte[(int) file.length()];
                int off = 0;
                int n;
                while (off < b.length && (n = inStream.read(b, off, b.length - off)) != -1)
                    off += n;
            } finally {
                inStream.close();
            }
            String mediaTypeStr = "";
            RequestBody requestFile = RequestBody.create(MediaType.parse(mediaTypeStr), b);
            APIRequest.getRequestInterface().uploadUserImg(upload, requestFile)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseBodyResponse) {
                            // A non-2xx response retries the same upload URL with the same file
                            // while retries remain.
                            if (!responseBodyResponse.isSuccessful()) {
                                if (uploadFailCount < MAX_FAIL_COUNT) {
                                    uploadFailCount++;
                                    uploadImg(upload, uploadUrl);
                                } else {
                                    // When retries run out, drops the download URL that
                                    // addUserInfo added for this image just before the upload,
                                    // since it was added last. loadNum is not advanced, so the
                                    // next uploadImg() call retries this same path.
                                    SendFriendActivity.this.uploadUrl.remove(SendFriendActivity.this.uploadUrl.size() - 1);
                                    ProDismiss();
                                    ToastUtils.ToastShow("图片上传失败");
                                }
                                return;
                            }
                            // Success moves the cursor to the next path and continues the chain;
                            // addUserInfo ends it when the queue is exhausted.
                            loadNum++;
                            addUserInfo(loadNum);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // Transport errors share the retry counter with failed responses.
                            if (uploadFailCount < MAX_FAIL_COUNT) {
                                uploadFailCount++;
                                uploadImg(upload, uploadUrl);
                            } else {
                                ProDismiss();
                                ToastUtils.ToastShow("图片上传失败");
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (FileNotFoundException e) {
            // A file that cannot be read ends the chain without advancing loadNum.
            e.printStackTrace();
            ProDismiss();
            ToastUtils.ToastShow("图片上传失败");
        } catch (IOException e) {
            e.printStackTrace();
            ProDismiss();
            ToastUtils.ToastShow("图片上传失败");
        }
    }

    /*
     * 获取上传链接地址
     * */
    private void addUserInfo(int loadNum) {
        // The parameter shadows the field, so the request below uploads the path at the index
        // passed in, not a later value of the field.
        if (loadNum >= loadUrl.size()) {
            ProDismiss();
            // The array holds at most nine links; later URLs are skipped. Example: 11 URLs give an
            // array of length 9 with entries 0 to 8.
            LinkList = new LinkBean[uploadUrl.size() > 9 ? 9 : uploadUrl.size()];
            for (int i = 0; i < uploadUrl.size(); i++) {
                LinkBean linkBean = new LinkBean();
                linkBean.setUrl(uploadUrl.get(i));
                linkBean.setState("true");
                if (i < 9) {
                    LinkList[i] = linkBean;
                }
            }
            return;
        }
        // Requests one upload/download URL pair for a png; the download URL is what the post links
        // to.
        APIRequest.getRequestInterface().getUserImgUpload("Bearer " +
                ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), "post", "png")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                JsonObject data = body.getAsJsonObject("data");
                                LogUtils.Loge(data.get("download_url").getAsString() + "   " + data.get("upload_url").getAsString());
                                // Added before the upload starts so its index matches the path's
                                // index in loadUrl; the failure branch of uploadImg removes it
                                // again.
                                uploadUrl.add(data.get("download_url").getAsString());
                                uploadImg(data.get("upload_url").getAsString(), loadUrl.get(loadNum));
                            } else if (errorBody != null) {
                                ProDismiss();
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            } else {
                                ProDismiss();
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ProDismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The UPDATE_PHOTO event is posted only when a server-side delete was requested during
        // this screen's life.
        photoImg.unregisterOnPageChangeCallback(onPageChangeCallback);
        if (updatePhoto) {
            MessageEvent messageEvent = new MessageEvent("UPDATE_PHOTO", "UPDATE_PHOTO");
            EventBus.getDefault().post(messageEvent);
        }
    }

    /**
     * Creates all shared lists before any adapter or callback can read them.
     */
    private void init() {
        context = SendFriendActivity.this;
        uploadUrl = new ArrayList<>();
        loadUrl = new ArrayList<>();
        userBeans = new ArrayList<>();
        selectList = new ArrayList<>();
        photoBeans = new ArrayList<>();
        // uploadUrl is empty here, so LinkList starts with length 0, which sendFriend treats as no
        // images.
        LinkList = new LinkBean[uploadUrl.size()];

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against a 200 limit, e.g. 37 characters read "37/200".
                if (s.toString() != null) {
                    if (s.toString().length() > 0) {
                        editText_length.setText(String.format("%s/200", String.valueOf(s.toString().length())));
                    } else {
                        if (userBeans.size() == 0) {
                            editText_length.setText(String.format("%s/200", "0"));
                        }
                    }
                } else {
                    editText_length.setText(String.format("%s/200", "0"));
                }
            }
        });
        // Starts with one column; onActivityResult switches the span after images are added.
        GridLayoutManager mLayoutManager = new androidx.recyclerview.widget.GridLayoutManager(context, 1, LinearLayoutManager.VERTICAL, false);
        photoRecyclerView.setLayoutManager(mLayoutManager);
        adapter = new GridImageAdapter(9, 2, context, onAddPicClickListener) {
            @Override
            public boolean delIndex(String searchId) {
                return false;
            }
        };
        adapter.setList(photoBeans);
        adapter.setSelectMax(maxSelectNum);
        photoRecyclerView.setAdapter(adapter);
        // Opens the full-screen viewer at the tapped thumbnail's position.
        adapter.setOnItemClickListener((position, v) -> {
            photoImg.setCurrentItem(position);
            photoImg.setVisibility(View.VISIBLE);
            delPhoto.setVisibility(View.VISIBLE);
            userPhotoInfo.setVisibility(View.VISIBLE);
            photoAdapter.notifyDataSetChanged();
        });

        // A separate storage request whose only effect, when granted, is clearing the picker's
        // cached image files.
        RxPermissions permissions = new RxPermissions(this);
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            PictureFileUtils.deleteCacheDirFile(context, PictureMimeType.ofImage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result to PermissionGen so it can call the @PermissionSuccess method for
        // the matching request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private final int BASIC_PERMISSION_REQUEST_CODE = 1001;

    /**
     * Called by PermissionGen for request code 1001 once both storage permissions are granted.
     */
    @PermissionSuccess(requestCode = BASIC_PERMISSION_REQUEST_CODE)
    public void openSuccess() {
        isCam = true;
    }

    //=============================================选取相片===============================================================
    private GridImageAdapter adapter;
    /**
     * Taps on the grid's add cell either retry the permission request or open the gallery,
     * depending on isCam.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = () -> {
        LogUtils.Loge("进入相册");
        if (!isCam) {
            requestPhotoPermission();
        } else {
            intoPhoto();
        }
    };

    /**
     * The result arrives in onRequestPermissionsResult and, on success, reaches openSuccess
     * through the shared request code.
     */
    private void requestPhotoPermission() {
        PermissionGen.with(this)
                .addRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                ).request();
    }

    /**
     * The selection limit is what is left of the nine, e.g. with 4 photos already picked at most 5
     * more can be chosen; results return to onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    private void intoPhoto() {
        PictureSelector.create(SendFriendActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(new Glide4Engine())// 相册的图片加载
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .minSelectNum(1)
                .previewImage(true)
                .maxSelectNum(maxSelectNum - photoBeans.size())
                .isCamera(true)
                .imageFormat(".png")
                .isZoomAnim(true)
                .setOutputCameraPath(ComConfig.getAppDirImg().getPath())
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .isGif(false)// 是否显示gif图片
                .compressSavePath(ComConfig.getAppDirImg().getPath())
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 是否传入已选图片
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .cropCompressQuality(90)// 裁剪压缩质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步或异步压缩
                .rotateEnabled(false) // 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PictureConfig.CHOOSE_REQUEST is the request code given to forResult in intoPhoto.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // This local list shadows the field and holds only the media just picked.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            String path;
            // For display, a compressed path is preferred, then a cropped one, then the original.
            for (LocalMedia localMedia : selectList) {
                if (localMedia.isCompressed()) {
                    // 压缩过
                    path = localMedia.getCompressPath();
                } else if (localMedia.isCut()) {
                    // 裁剪过
                    path = localMedia.getCutPath();
                } else {
                    // 原图
                    path = localMedia.getPath();
                }
                photoBeans.add(new PhotoBean(path));
            }
            // The grid gets one more column than photos, capped at 4: e.g. 2 photos give 3
            // columns, 5 photos give 4.
            if (selectList.size() != 0) {
                adapter.setList(photoBeans);
                if (photoBeans.size() < 4) {
                    GridLayoutManager mLayoutManager = new androidx.recyclerview.widget.GridLayoutManager(context,
                            photoBeans.size() + 1, androidx.recyclerview.widget.GridLayoutManager.VERTICAL, false);
                    photoRecyclerView.setLayoutManager(mLayoutManager);
                } else {
                    GridLayoutManager mLayoutManager = new androidx.recyclerview.widget.GridLayoutManager(context, 4,
                            GridLayoutManager.VERTICAL, false);
                    photoRecyclerView.setLayoutManager(mLayoutManager);
                }
                adapter.notifyDataSetChanged();
                // The upload queue takes the compressed path when there is one and otherwise the
                // original path.
                for (int i = 0; i < selectList.size(); i++) {
                    if (selectList.get(i).isCompressed()) {
                        loadUrl.add(selectList.get(i).getCompressPath());
                    } else {
                        loadUrl.add(selectList.get(i).getPath());
                    }
                }
            }
            // The chain runs again after every pick, continuing from the first path in the queue
            // that has not been uploaded yet.
            uploadImg();
        }
    }

    /**
     * Rejects a post only when both the text and the link list are empty; text alone or images
     * alone are accepted.
     */
    private void sendFriend() {
        if (StringUtil.isEmpty(editText.getText().toString()) && (LinkList == null || LinkList.length == 0)) {
            ToastUtils.ToastShowCenter("信息填写错误");
            return;
        }
        // A TreeMap keeps the keys in sorted order when the map is passed to SignUtils.
        Map<String, String> auditMap = new TreeMap<>();
        Gson gson = new Gson();
        // isPrivate is true when "私有" was chosen, so the flag sent as state is true for a private
        // post.
        auditMap.put("state", String.valueOf(isPrivate));
        auditMap.put("content", editText.getText().toString());
        auditMap.put("link", gson.toJson(LinkList));
        // The signature is computed before the sign key is added, so it covers only state, content
        // and link.
        String sign = SignUtils.getSignStr(auditMap);
        auditMap.put("sign", sign);
        APIRequest.getRequestInterface().issueFriendCircle("Bearer " +
                ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), auditMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        // Any 2xx status closes the screen; other statuses show the server's error
                        // text.
                        if (responseBodyResponse.code() >= 200 && responseBodyResponse.code() < 300) {
                            finish();
                            return;
                        }
                        try {
                            // errorBody is read only after a non-2xx status.
                            ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBodyResponse.errorBody().string()));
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
     * Pager adapter over the shared photoBeans list, one full-screen image per page; a tap on the
     * image calls the listener set in initView.
     */
    private class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewPagerViewHolder> {
        private Context context;
        private List<PhotoBean> photoList;
        private UserPhotoActivity.OnClickListener onClickListener;

        public PhotoAdapter(Context context, List<PhotoBean> photoList) {
            this.context = context;
            this.photoList = photoList;
        }

        public void setOnClickListener(UserPhotoActivity.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        @NonNull
        @Override
        public ViewPagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewPagerViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.photo_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewPagerViewHolder holder, int position) {
            // Binds only when the position is still in the list, which can shrink between layout
            // passes after a delete.
            if (photoList.size() > position) {
                GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(photoList.get(position).getUrl(), holder.photoImg);
                holder.photoImg.setOnClickListener(view -> {
                    if (onClickListener != null)
                        onClickListener.onclick();
                });
            }
        }

        @Override
        public int getItemCount() {
            return photoList.size();
        }

        /**
         * Holds the single image view of photo_layout.
         */
        class ViewPagerViewHolder extends RecyclerView.ViewHolder {
            ImageView photoImg;

            public ViewPagerViewHolder(@NonNull View itemView) {
                super(itemView);
                photoImg = itemView.findViewById(R.id.photoImg);
            }
        }
    }
}
