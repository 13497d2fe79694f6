/*
 * Lets the user view, add, delete and upload profile photos, or, when started with type 888, pick
 * and upload a single photo and hand its download URL back to the caller. One list of PhotoBean
 * objects is shared by the thumbnail grid and the full-screen ViewPager2 preview, so every add or
 * delete edits that list in place and then notifies both adapters. Newly picked files are queued
 * as local paths in loadUrl. A save press then walks that queue one file at a time: it asks the
 * server for an upload slot, PUTs the bytes, records the download URL, and at the end submits all
 * collected URLs in one request. Deletions of photos already on the server go out immediately, and
 * either kind of change makes onDestroy post an UPDATE_PHOTO event.
 */
package com.vallatec.lianyin.activity.home.user.update;

import com.vallatec.lianyin.utils.Glide4Engine;
import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.vallatec.lianyin.adapter.GridImageAdapter;
import com.vallatec.lianyin.bean.PhotoBean;
import com.vallatec.lianyin.common.ComConfig;
import com.vallatec.lianyin.event.MessageEvent;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;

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

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class UserPhotoActivity extends BaseActivity
{
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.userDetailTop_title)
    RelativeLayout userDetailTop_title;
    @BindView(R.id.userDetailSave)
    TextView userDetailSave;
    /**
     * Full-screen preview pager; it stays hidden until a grid item is tapped and is hidden again
     * by hideViewPager().
     */
    @BindView(R.id.photoImg)
    ViewPager2 photoImg;
    /**
     * Thumbnail grid, backed by GridImageAdapter over the same photoBeans list the pager uses.
     */
    @BindView(R.id.recruitRecycler)
    RecyclerView photoRecyclerView;
    @BindView(R.id.hideViewPager)
    ImageView hideViewPager;

    @BindView(R.id.userDetailSavebtn)
    TextView userDetailSavebtn;
    @BindView(R.id.userPhotoInfo)
    TextView userPhotoInfo;

    /**
     * Delete button, shown only while the preview pager is visible; it acts on the pager's current
     * page.
     */
    @BindView(R.id.delPhoto)
    TextView delPhoto;

    // 相册所需请求码
    private final int BASIC_PERMISSION_REQUEST_CODE = 1001;
    // 标记是否获取到相册所需权限
    private boolean isCam = false;
    private Context context;
    /**
     * loadUrl holds local file paths still to upload, in upload order; uploadUrl collects the
     * server download URL for each file, so entry i of uploadUrl belongs to entry i of loadUrl
     * once that file is done.
     */
    private List<String> loadUrl, uploadUrl;
    private GridImageAdapter adapter;
    private List<LocalMedia> selectList;
    /**
     * Single list instance shared by both adapters; it mixes server photos (non-zero id) and
     * locally picked ones (id 0, only a path).
     */
    private List<PhotoBean> photoBeans;
    private PhotoAdapter photoAdapter;
    /**
     * Index into loadUrl of the next file to upload; it is not reset between save presses, so a
     * batch that stopped on a failure resumes at the failed file.
     */
    private int loadNum = 0;
    /**
     * Retry budget for failed byte uploads; uploadFailCount is reset only when a batch starts, so
     * the two retries are shared by every file in that batch.
     */
    private int uploadFailCount = 0, MAX_FAIL_COUNT = 2;
    /**
     * Upper bound on photos in the grid: 6 normally, 1 in single-photo mode; intoPhoto passes the
     * picker only the slots still free.
     */
    private int maxSelectNum = 6;
    /**
     * Set once anything was uploaded or deleted, so onDestroy knows to notify other screens.
     */
    private boolean updatePhoto = false;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = this;
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);
        userDetailTop_title.setPadding(0, BarUtils.getStatusBarHeight(this), 0, 0);

        // mType 888 selects single-photo mode, where the result is returned to the caller instead
        // of being saved to the profile.
        mType = getIntent().getIntExtra("type", -1);
        // This branch must run before init(), because init() builds the grid adapter with
        // maxSelectNum.
        if (mType == 888)
        {
            userDetailSave.setVisibility(View.GONE);
            userDetailSavebtn.setVisibility(View.VISIBLE);
            maxSelectNum = 1;
        }
        else
        {
            userDetailSave.setVisibility(View.VISIBLE);
            userDetailSavebtn.setVisibility(View.GONE);
            maxSelectNum = 6;
            // The response is delivered through the main-thread scheduler, so it arrives only
            // after onCreate has returned and init() has created the lists and adapters it fills.
            getUserPhoto();
        }
        // init() must precede initView(), since initView hands photoBeans to the pager adapter and
        // photoBeans is only created in init().
        init();
        initView();
        requestPhotoPermission();
    }

    @Override
    public void initBind()
    {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_user_photo;
    }

    @Override
    public ConstraintLayout getLayout()
    {
        return conss;
    }

    private void initView()
    {
        // Passing the same list object means the pager always shows exactly the grid's photos, in
        // the same order.
        photoAdapter = new PhotoAdapter(context, photoBeans);
        // Tapping a preview page closes the preview.
        photoAdapter.setOnClickListener(this::hideViewPager);
        photoImg.setAdapter(photoAdapter);
        photoImg.registerOnPageChangeCallback(onPageChangeCallback);
    }

    private void init()
    {
        loadUrl = new ArrayList<>();
        uploadUrl = new ArrayList<>();
        photoBeans = new ArrayList<>();
        selectList = new ArrayList<>();
        // Starts with one column; onActivityResult widens the grid once photos are picked.
        LinearLayoutManager mLayoutManager = new GridLayoutManager(context, 1, LinearLayoutManager.VERTICAL, false);
        photoRecyclerView.setLayoutManager(mLayoutManager);
        adapter = new GridImageAdapter(maxSelectNum, 1, context, onAddPicClickListener)
        {
            @Override
            public boolean delIndex(String index)
            {
                return false;
            }
        };
        // The grid adapter gets the shared list, so later in-place edits plus notifyDataSetChanged
        // keep it in sync.
        adapter.setList(photoBeans);
        adapter.setSelectMax(maxSelectNum);
        photoRecyclerView.setAdapter(adapter);

        // Grid and pager index the same list, so the tapped grid position is also the page to
        // open.
        adapter.setOnItemClickListener((position, v) ->
        {
            photoImg.setCurrentItem(position);
            photoImg.setVisibility(View.VISIBLE);
            hideViewPager.setVisibility(View.VISIBLE);
            findViewById(R.id.hideViewPagerWord).setVisibility(View.VISIBLE);
            delPhoto.setVisibility(View.VISIBLE);
            userPhotoInfo.setVisibility(View.VISIBLE);
        });
        // If write-storage access is granted, PictureSelector's cached image files are cleared
        // before a new picking session.
        RxPermissions permissions = new RxPermissions(this);
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {

                    }

                    @Override
                    public void onNext(Boolean aBoolean)
                    {
                        if (aBoolean)
                        {
                            PictureFileUtils.deleteCacheDirFile(context, PictureMimeType.ofImage());
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {

                    }

                    @Override
                    public void onComplete()
                    {

                    }
                });
    }

    private void getUserPhoto()
    {
        // Fetches the user's stored photos with the saved access token and user id; each element
        // of the "data" array becomes one PhotoBean.
        APIRequest.getRequestInterface()
                .getUserPhoto(
                        "Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                        ComPreUtils.getInstance().getPreferenceStr("USER_ID"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse)
                    {
                        try
                        {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject response = jsonObjectResponse.body();
                            if (response != null)
                            {
                                JsonArray data = response.getAsJsonArray("data");

                                // This local list shadows the field; its contents are copied into
                                // the shared list by initPhoto.
                                List<PhotoBean> photoBeans = new ArrayList<>();
                                for (JsonElement gift : data)
                                {
                                    PhotoBean photoBean = new Gson().fromJson(gift, PhotoBean.class);
                                    photoBeans.add(photoBean);
                                }
                                initPhoto(photoBeans);
                            }
                            else if (errorBody != null)
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            else ToastUtils.ToastShow("网络连接错误,请重试");
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                    }

                    @Override
                    public void onComplete()
                    {

                    }
                });
    }

    private void initPhoto(List<PhotoBean> photoBeans)
    {
        // Clearing and refilling rather than reassigning keeps the list object both adapters
        // already hold; a new list would leave them showing stale data.
        this.photoBeans.clear();
        this.photoBeans.addAll(photoBeans);
        photoAdapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The callback refers to fields of this activity, so it is removed from the pager here.
        photoImg.unregisterOnPageChangeCallback(onPageChangeCallback);
        // An event is posted only if an upload batch or a delete was sent during this screen's
        // life.
        if (updatePhoto)
        {
            MessageEvent messageEvent = new MessageEvent<>("UPDATE_PHOTO", "UPDATE_PHOTO");
            EventBus.getDefault().post(messageEvent);
        }
    }

    /**
     * One step of the sequential upload: it requests an upload slot for loadUrl[loadNum], and the
     * byte upload's success handler calls back here with loadNum + 1. For three files the chain is
     * slot 0, put 0, slot 1, put 1, slot 2, put 2, then loadNum 3 reaches the size check and the
     * URL list is submitted.
     */
    private void addUserInfo(int loadNum)
    {
        // Once every queued file has a download URL, the whole list is sent to the profile in one
        // request.
        if (loadNum >= loadUrl.size())
        {
            //发起上传信息到后台
            uploadImgToService();
        }
        else
        {
            // The server reply's data object carries a download_url, where the file will be
            // readable, and an upload_url, where its bytes must be sent.
            APIRequest.getRequestInterface()
                    .getUserImgUpload(
                            "Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                            "post", "png")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver<Response<JsonObject>>()
                    {
                        @Override
                        public void onSubscribe(Disposable d)
                        {

                        }

                        @Override
                        public void onNext(Response<JsonObject> jsonObjectResponse)
                        {
                            try
                            {
                                ResponseBody errorBody = jsonObjectResponse.errorBody();
                                JsonObject response = jsonObjectResponse.body();
                                if (response != null)
                                {
                                    JsonObject data = response.getAsJsonObject("data");
                                    LogUtils.Loge(data.get("download_url").getAsString() + "   " + data.get("upload_url").getAsString());
                                    // The download URL is recorded before the bytes are sent; if
                                    // every retry then fails, uploadFail removes this last entry
                                    // again so uploadUrl and loadUrl stay aligned.
                                    uploadUrl.add(data.get("download_url").getAsString());
                                    // The parameter, not the field, selects the file, so the slot
                                    // and the file come from the same step.
                                    uploadImg(data.get("upload_url").getAsString(), loadUrl.get(loadNum));
                                }
                                else
                                {
                                    // No slot was obtained, so the chain stops here with loadNum
                                    // unchanged; the next save press retries this same file.
                                    ProDismiss();
                                    if (errorBody != null)
                                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                    else ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            }
                            catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e)
                        {
                            super.onError(e);
                            ProDismiss();
                        }

                        @Override
                        public void onComplete()
                        {

                        }
                    });
        }
    }

    /**
     * Reads the whole local file into memory and sends it to the slot URL; any non-success
     * response or stream error goes through uploadFail, which may call this method again with the
     * same arguments.
     */
    private void uploadImg(String uploadTarget, String localPath)
    {
        try
        {
            File file = new File(localPath);
            byte[] buf;
            try (InputStream inputStream = new FileInputStream(file))
            {
                buf = new byte[inputStream.available()];
                while ((inputStream.read(buf)) != -1)
                {
                }
            }
            RequestBody requestBody = RequestBody.create(MediaType.parse(""), buf);
            APIRequest.getRequestInterface()
                    .uploadUserImg(
                            uploadTarget,
                            requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver<Response<ResponseBody>>()
                    {
                        @Override
                        public void onSubscribe(Disposable d)
                        {

                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseBodyResponse)
                        {
                            // A response outside the 2xx range counts as a failed upload and uses
                            // the same retry path as a network error.
                            if (!responseBodyResponse.isSuccessful())
                            {
                                uploadFail(uploadTarget, localPath);
                                return;
                            }
                            // Single-photo mode uploads exactly one file, so the first download
                            // URL is the result and no profile update is sent.
                            if (mType == 888)
                            {
                                Intent intent = new Intent();
                                intent.putExtra("url", uploadUrl.get(0));
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                            else
                            {
                                // The field is advanced before the next step, so a later failure
                                // leaves it pointing at the file that failed.
                                loadNum++;
                                addUserInfo(loadNum);
                            }
                        }

                        @Override
                        public void onError(Throwable e)
                        {
                            super.onError(e);
                            uploadFail(uploadTarget, localPath);
                        }

                        @Override
                        public void onComplete()
                        {

                        }
                    });
        }
        catch (FileNotFoundException e)
        {
            // A missing or unreadable local file is only printed; neither uploadFail nor
            // ProDismiss runs on this path.
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Retries the same slot URL and file while the batch budget lasts. With MAX_FAIL_COUNT 2, the
     * first two failures in a batch trigger retries 1 and 2, and the third gives up on this file.
     */
    private void uploadFail(String uploadTarget, String localPath)
    {
        if (uploadFailCount < MAX_FAIL_COUNT)
        {
            uploadFailCount++;
            uploadImg(uploadTarget, localPath);
        }
        else
        {
            // Drops the download URL added in addUserInfo for the file that could not be sent.
            uploadUrl.remove(uploadUrl.size() - 1);
            ProDismiss();
            ToastUtils.ToastShow("图片上传失败");
        }
    }

    /**
     * Submits every collected download URL as one JSON array string, with type "image", to be
     * stored on the user's profile.
     */
    private void uploadImgToService()
    {
        JsonArray array = new JsonArray();
        for (String url : uploadUrl)
            array.add(url);
        // Set before the request is sent, so the UPDATE_PHOTO event fires on destroy even if this
        // call fails.
        updatePhoto = true;
        APIRequest.getRequestInterface().uploadImgToService(
                "Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                ComPreUtils.getInstance().getPreferenceStr("USER_ID"),
                array.toString(),
                "image")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<ResponseBody>>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> jsonObjectResponse)
                    {
                        try
                        {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            ResponseBody response = jsonObjectResponse.body();
                            // The progress dialog from the save press is closed whatever the
                            // outcome; only a non-empty body counts as success and closes the
                            // screen.
                            ProDismiss();
                            if (response != null)
                            {
                                ToastUtils.ToastShow("上传成功");
                                finish();
                            }
                            else if (errorBody != null)
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            else ToastUtils.ToastShow("网络连接错误,请重试");
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                        ProDismiss();
                    }

                    @Override
                    public void onComplete()
                    {

                    }
                });
    }

    /**
     * 删除图片
     */
    private void delImgToService(String id)
    {
        // Sends a one-element JSON array holding the server id of the photo to delete; the local
        // list was already updated by the caller.
        JsonArray array = new JsonArray();
        array.add(id);
        // Marks the profile as changed as soon as the request is issued.
        updatePhoto = true;
        APIRequest.getRequestInterface().delImgToService(
                "Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                ComPreUtils.getInstance().getPreferenceStr("USER_ID"),
                array.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<ResponseBody>>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> jsonObjectResponse)
                    {
                        try
                        {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            ResponseBody response = jsonObjectResponse.body();
                            // A non-empty body means the delete succeeded; otherwise the error
                            // body's parsed message or a generic network message is shown.
                            if (response != null)
                                ToastUtils.ToastShow("删除成功");
                            else if (errorBody != null)
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            else ToastUtils.ToastShow("网络连接错误,请重试");
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                        ProDismiss();
                    }

                    @Override
                    public void onComplete()
                    {

                    }
                });
    }

    /**
     * 上传图片
     */
    private void uploadImg()
    {
        // Entry point for both save buttons; with nothing queued in loadUrl, no request is made.
        if (loadUrl.size() == 0)
            ToastUtils.ToastShow("请选择要上传的图片!");
        else
        {
            ShowProDialog(3, "上传中");
            // Only the retry budget is reset; loadNum keeps its value so a stopped batch continues
            // with the file that failed.
            uploadFailCount = 0;
            addUserInfo(loadNum);
        }
    }

    /**
     * Called through PermissionGen for request code 1001 once storage access is granted; after
     * that, the add tile opens the gallery directly.
     */
    @PermissionSuccess(requestCode = BASIC_PERMISSION_REQUEST_CODE)
    public void openSuccess()
    {
        isCam = true;
    }

    /**
     * On refusal isCam stays false, so the next tap on the add tile asks for permission again
     * instead of opening the gallery.
     */
    @PermissionFail(requestCode = BASIC_PERMISSION_REQUEST_CODE)
    public void openFail()
    {
        ToastUtils.ToastShow("权限获取失败,请先设置权限");
    }

    @OnClick({R.id.backFinish, R.id.userDetailSave, R.id.userDetailSavebtn, R.id.hideViewPager, R.id.delPhoto})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.backFinish:
                finish();
                break;
            case R.id.userDetailSave:
            case R.id.userDetailSavebtn:
                uploadImg();
                break;
            case R.id.hideViewPager:
                hideViewPager();
                break;
            case R.id.delPhoto:
                // The current page can lie past the end of the list right after a delete; in that
                // case the click is ignored rather than indexing out of range.
                if (photoImg.getCurrentItem() >= photoBeans.size())
                {
                    LogUtils.Loge("删除过快!");
                    return;
                }
                showDelLayout();
                break;
            default:
                break;
        }
    }

    /**
     * 删除提示
     */
    private void showDelLayout()
    {
        // Builds a confirmation dialog sized to 80% of display width and 50% of display height;
        // for a 1080×1920 display that is 864×960.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog dialog = builder.create();
        View tipView = View.inflate(context, R.layout.del_photo_layout, null);
        dialog.setView(tipView, 0, 0, 0, 0);
        ConstraintLayout conss = tipView.findViewById(R.id.conss);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (BaseUtils.getDisplayWidth() * 0.8), (int) (BaseUtils.getDisplayHeight() * 0.5));
        conss.setLayoutParams(layoutParams);
        TextView pwdEnter = tipView.findViewById(R.id.pwdEnter);
        TextView pwdCancel = tipView.findViewById(R.id.pwdCancel);
        pwdEnter.setOnClickListener(view ->
        {
            dialog.dismiss();
            // The photo acted on is read when confirm is pressed, from the pager's current page.
            PhotoBean photoBean = photoBeans.get(photoImg.getCurrentItem());
            // A non-zero id means the photo already exists on the server and needs a delete
            // request; an id of 0 marks a locally picked file, which is only dropped from the
            // upload queue, removing the first equal path.
            if (photoBean.getId() != 0)
                delImgToService(String.valueOf(photoBean.getId()));
            else
                loadUrl.remove(photoBean.getUrl());
            // The photo is removed from the shared list right away, without waiting for the server
            // reply.
            photoBeans.remove(photoBean);
            if (photoBeans.size() == 0)
                hideViewPager();
            // The counter uses the pager's current index against the new size; deleting page 2 of
            // 3 shows "2/2".
            userPhotoInfo.setText((photoImg.getCurrentItem() + 1) + "/" + (photoBeans.size()));
            adapter.notifyDataSetChanged();
            photoAdapter.notifyDataSetChanged();
        });
        pwdCancel.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Hides every preview control together, so the grid is the only thing left visible.
     */
    private void hideViewPager()
    {
        hideViewPager.setVisibility(View.INVISIBLE);
        findViewById(R.id.hideViewPagerWord).setVisibility(View.INVISIBLE);
        photoImg.setVisibility(View.INVISIBLE);
        delPhoto.setVisibility(View.INVISIBLE);
        userPhotoInfo.setVisibility(View.INVISIBLE);
    }

    /**
     * Tap on the grid's add tile: it asks for storage permission until openSuccess has run, and
     * only then opens the picker.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener()
    {
        @Override
        public void onAddPicClick()
        {
            LogUtils.Loge("进入相册");
            if (!isCam)
                requestPhotoPermission();
            else
                intoPhoto();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            // Handles the picker's result only when the user confirmed a selection.
            case PictureConfig.CHOOSE_REQUEST:
                // 图片选择结果回调
                if (resultCode == RESULT_OK && requestCode == 188)
                {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    String path = null;
                    for (LocalMedia localMedia : selectList)
                    {
                        // Each picked file is shown from its compressed copy if there is one, else
                        // its cropped copy, else the original.
                        if (localMedia.isCompressed()) path = localMedia.getCompressPath();
                        else if (localMedia.isCut()) path = localMedia.getCutPath();
                        else path = localMedia.getPath();
                        photoBeans.add(new PhotoBean(path));
                    }

                    // An empty selection leaves the grid and the upload queue untouched.
                    if (selectList.size() != 0)
                    {
                        adapter.setList(photoBeans);
                        // Below three photos the grid has one more column than there are photos
                        // (two photos give three columns), or one column in single-photo mode;
                        // from three photos on it stays at three columns.
                        if (photoBeans.size() < 3)
                        {
                            LinearLayoutManager mLayoutManager = new GridLayoutManager(context, mType == 888 ? 1 : photoBeans.size() + 1, LinearLayoutManager.VERTICAL, false);
                            photoRecyclerView.setLayoutManager(mLayoutManager);
                        }
                        else
                        {
                            LinearLayoutManager mLayoutManager = new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false);
                            photoRecyclerView.setLayoutManager(mLayoutManager);
                        }
                        adapter.notifyDataSetChanged();
                        // The upload queue takes the compressed path when there is one, else the
                        // original path; the cropped path is not used here.
                        for (int i = 0; i < selectList.size(); i++)
                        {
                            if (selectList.get(i).isCompressed())
                                loadUrl.add(selectList.get(i).getCompressPath());
                            else
                                loadUrl.add(selectList.get(i).getPath());
                        }
                    }
                }
                break;
        }
    }

    /**
     * 进入相册
     */
    private void intoPhoto()
    {
        // Opens the gallery for still images in multi-select mode; the limit is maxSelectNum minus
        // the photos already listed, so with 6 allowed and 4 present at most 2 can be picked.
        // Cropping at 1:1 is off in single-photo mode, and photos taken or compressed are saved
        // under the app's image directory.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//全部.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageEngine(new Glide4Engine())// 相册的图片加载
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .minSelectNum(1)// 最小选择数量 int
                .previewImage(true)// 是否可预览图片 true or false
                .maxSelectNum(maxSelectNum - photoBeans.size())// 最大图片选择数量 int
                .isCamera(true)// 是否显示拍照按钮 true or false
                .imageFormat(".png")// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .setOutputCameraPath(ComConfig.getAppDirImg().getPath())// 自定义拍照保存路径
                .enableCrop(mType != 888)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .compressSavePath(ComConfig.getAppDirImg().getPath())
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 true or false
                .showCropGrid(true)// 是否显示裁剪矩形网格 true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                .previewEggs(true)//预览图片时 是否增强左右滑动图片体验 true or false
                .cropCompressQuality(90)// 裁剪压缩质量 int
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
                .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    /**
     * 请求权限
     */
    private void requestPhotoPermission()
    {
        // Requests storage read and write access under code 1001; the outcome is routed to
        // openSuccess or openFail by their annotations.
        PermissionGen.with(this)
                .addRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .request();

    }
    /**
     * Screen mode read from the "type" extra in onCreate; -1 when absent, 888 for single-photo
     * mode.
     */
    int mType = -1;
    /**
     * viewpager切换监听
     */
    private ViewPager2.OnPageChangeCallback onPageChangeCallback = new ViewPager2.OnPageChangeCallback()
    {
        @Override
        public void onPageSelected(int position)
        {
            super.onPageSelected(position);
            // Shows a 1-based position against the current list size, such as "1/3" for the first
            // of three photos.
            userPhotoInfo.setText((position + 1) + "/" + (photoBeans.size()));
        }
    };

    /**
     * Pager adapter over the shared photo list; each page shows one photo, and tapping it calls
     * the listener the activity sets, which closes the preview.
     */
    private class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewPagerViewHolder>
    {
        private Context context;
        private List<PhotoBean> photoList;
        private OnClickListener onClickListener;

        public PhotoAdapter(Context context, List<PhotoBean> photoList)
        {
            this.context = context;
            this.photoList = photoList;
        }

        public void setOnClickListener(OnClickListener onClickListener)
        {
            this.onClickListener = onClickListener;
        }

        @NonNull
        @Override
        public ViewPagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            ViewPagerViewHolder holder = new ViewPagerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_layout, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewPagerViewHolder holder, int position)
        {
            // The size check skips binding for a position the list no longer holds, such as during
            // a delete.
            if (photoList.size() > position)
            {
                GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(photoList.get(position).getUrl(), holder.photoImg);

                // A listener of null makes a tap do nothing.
                holder.photoImg.setOnClickListener(view ->
                {
                    if (onClickListener != null)
                        onClickListener.onclick();
                });
            }
        }

        @Override
        public int getItemCount()
        {
            return photoList.size();
        }

        /**
         * Holds the single ImageView of one pager page.
         */
        class ViewPagerViewHolder extends RecyclerView.ViewHolder
        {
            ImageView photoImg;

            public ViewPagerViewHolder(@NonNull View itemView)
            {
                super(itemView);
                photoImg = itemView.findViewById(R.id.photoImg);
            }
        }
    }

    /**
     * Callback with no arguments, used by PhotoAdapter to report a tap on a preview page.
     */
    public interface OnClickListener
    {
        void onclick();
    }
}
