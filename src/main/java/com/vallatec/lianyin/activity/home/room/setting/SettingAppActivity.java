/*
 * Shows a share page with the app's invite link as two QR codes and buttons that share that link
 * through QQ or WeChat. onCreate sets up the QQ SDK, subscribes to the event bus, then requests
 * the link; the response builds shareUrl and draws both QR codes. initRxbus must run before
 * getAppLink, because the request's subscription is added to mDisposable, which initRxbus creates.
 * Share taps made before shareUrl exists request the link again instead of sharing. onDestroy
 * disposes the bus subscription and any pending link request together.
 */
package com.vallatec.lianyin.activity.home.room.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.AppState;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.retrofit.rxjava.RxBus;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.LogUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.MyApplication;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.bean.rxbus.H5RxBean;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.Util;
import com.google.gson.JsonObject;
import com.google.zxing.encoding.EncodingHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.DefaultUiListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * 分享APP界面
 */
public class SettingAppActivity extends BaseActivity {
    /**
     * Holds the bus subscription and the link request so that onDestroy can cancel both at once.
     */
    protected CompositeDisposable mDisposable;
    @BindView(R.id.prcode)
    ImageView prcode;
    @BindView(R.id.haibao)
    RelativeLayout haibao;
    @BindView(R.id.prcode2)
    ImageView prcode2;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    private Tencent mTencent;
    public static final String APP_AUTHORITIES = "com.tencent.sample.fileprovider";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComPreUtils.getInstance().getPreferenceUserBean();
        // Makes the status bar transparent so the layout draws under it.
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);
        // The QQ SDK instance is used later by shareToQQ, so it must be created before any share
        // tap.
        mTencent = Tencent.createInstance(AppState.QQAPI, this, APP_AUTHORITIES);
        initRxbus();
        getAppLink();
    }


    @Override
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the whole window's opacity; bgAlpha is applied as given, with 1 fully opaque and
        // 0 invisible.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_app;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @OnClick({R.id.app_qq, R.id.app_wx, R.id.settingBack, R.id.app_friend_circle})
    public void onViewClicked(View view) {
        // Before the link request succeeds, a share tap only starts a new request and is then
        // dropped; the user has to tap again once the QR codes appear. The back button is exempt
        // so the page can always be closed.
        if (shareUrl == null && view.getId() != R.id.settingBack) {
            getAppLink();
            return;
        }
        switch (view.getId()) {
            case R.id.app_qq:
                shareToQQ(shareUrl);
                break;
            case R.id.app_wx:
                shareWxFriend(shareUrl, 1);
                break;
            case R.id.app_friend_circle:
                shareWxFriend(shareUrl, 2);
                break;
            case R.id.settingBack:
                finish();
                break;
        }
    }

    public void initRxbus() {
        mDisposable = new CompositeDisposable();
        // Listens for H5RxBean events posted anywhere in the app; only type 1 shows the success
        // toast, and every other type is ignored.
        Disposable disposable = RxBus.get().toObservable(H5RxBean.class)    //接收信息
                .subscribe(new Consumer<H5RxBean>() {
                    @Override
                    public void accept(@NonNull H5RxBean bean) throws Exception {
                        if (bean.getType() == 1) {
                            // There is no observeOn on this subscription, so accept runs on
                            // whatever thread posted the event; the toast is moved to the UI
                            // thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.ToastShowCenter("分享成功");

                                }
                            });
                        }
                    }
                });
        mDisposable.add(disposable);
    }

    @Override
    protected void onDestroy() {            //解订阅
        // Disposing here also cancels an unfinished getAppLink call, so its onNext cannot set
        // images on views that have been destroyed.
        if (null != mDisposable) {
            mDisposable.dispose();
            mDisposable.clear();
        }
        super.onDestroy();
    }

    /**
     * Null until getAppLink gets a 200 response with data; onViewClicked checks it before sharing.
     */
    String shareUrl;

    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        // Scans every installed package and returns true on the first name that matches either QQ
        // package, ignoring case; an empty or null list gives false.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    public void shareToQQ(String url) {
        // Without a QQ client, the app store page for QQ opens instead, and nothing is shared.
        if (isQQClientAvailable(this)) {
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", "连音");
            params.putString("summary", "Z世代--连你我的音");
            params.putString("targetUrl", url);
            // The image URL is left empty, so the share carries only the title, summary and target
            // link.
            params.putString("imageUrl", "");
            params.putString("appName", MyApplication.getContext().getPackageName());
            mTencent.shareToQQ(this, params, new BaseUiListener());
        } else {
            Uri uri = Uri.parse("market://details?id=com.tencent.mobileqq");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(goToMarket);
        }
    }

    /**
     * Receives QQ results routed through onActivityResult; a completed share shows no toast here,
     * only cancel, error and warning -19 do.
     */
    IUiListener qqShareListener = new DefaultUiListener() {
        @Override
        public void onCancel() {
            ToastUtils.ToastShowCenter("分享失败");
        }

        @Override
        public void onComplete(Object response) {
        }

        @Override
        public void onError(UiError e) {
            ToastUtils.ToastShowCenter("分享失败");
        }

        @Override
        public void onWarning(int code) {
            if (code == -19) {
                ToastUtils.ToastShowCenter("请授权手Q访问分享的文件的读取权限");
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the QQ activity result to the SDK, which then calls back into qqShareListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private class BaseUiListener extends DefaultUiListener {

        @Override
        public void onComplete(Object response) {
            // A null response or an empty JSON object both count as a failed share; any non-empty
            // object counts as success. The cast assumes the SDK always delivers a JSONObject.
            if (null == response) {
                ToastUtils.ToastShowCenter("分享失败");
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                ToastUtils.ToastShowCenter("分享失败");
                return;
            }
            ToastUtils.ToastShowCenter("分享成功");
        }

        @Override
        public void onError(UiError e) {
            ToastUtils.ToastShowCenter("分享失败");
            Util.dismissDialog();
        }

        @Override
        public void onCancel() {
            ToastUtils.ToastShowCenter("分享失败");
            Util.dismissDialog();
        }
    }


    private void shareWxFriend(String url, int scene) {
        // Creates and registers a fresh WeChat API object on every share, so nothing is kept
        // between taps.
        IWXAPI api = WXAPIFactory.createWXAPI(this, AppState.WXAPI, true);
        api.registerApp(AppState.WXAPI);
        // Without WeChat installed, the app store page for WeChat opens and the method returns
        // without sending anything.
        if (!api.isWXAppInstalled()) {
            Uri uri = Uri.parse("market://details?id=com.tencent.mm");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(goToMarket);
            return;
        } else {
            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webPage);
            msg.title = "连音";                      // 标题
            msg.description = "Z世代--连你我的音";  // 描述
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher2);
            // Scales the launcher icon to 200 by 200 for the thumbnail; setThumbImage stores it as
            // bytes, which is why the scaled bitmap can be recycled straight after.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 200, 200, true);
            msg.setThumbImage(thumbBmp);
            thumbBmp.recycle();
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "Wx";       // transaction字段用于唯一标识一个请求
            req.message = msg;

            // Scene 1 sends the web page link to a chat; any other value, in practice 2, posts to
            // the moments timeline.
            if (scene == 1) {
                req.scene = SendMessageToWX.Req.WXSceneSession;        // 发送到聊天界面
            } else {
                haibao.setDrawingCacheEnabled(true);
                // The poster view's drawing cache is copied before the cache is disabled, since
                // disabling it discards the cached bitmap.
                Bitmap tBitmap = haibao.getDrawingCache();
                Bitmap bitmap = tBitmap != null ? Bitmap.createBitmap(tBitmap) : null;
                haibao.setDrawingCacheEnabled(false);
                if (bitmap != null) {
                    // When the poster was captured, the web page object is replaced by the image,
                    // so the timeline post carries the poster picture instead of a clickable link.
                    // If capture fails, the web page message is posted.
                    WXImageObject imgObj = new WXImageObject(bitmap);
                    msg.mediaObject = imgObj;
                    Toast.makeText(getApplicationContext(), "获取成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "获取失败", Toast.LENGTH_SHORT).show();
                }

                req.scene = SendMessageToWX.Req.WXSceneTimeline;

            }
            // sendReq only reports whether the request was handed to WeChat; the share result
            // itself is delivered elsewhere, for example as an H5RxBean event.
            boolean result = api.sendReq(req);
            LogUtils.Loge("wxShare  " + result);
        }
    }

    /**
     * 获取分享连接
     */
    private void getAppLink() {
        // The stored access token is sent as a Bearer header; the request runs on an IO thread and
        // its result is handled on the main thread.
        String access_token = ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN");
        APIRequest.getRequestInterface()
                .getAppLink("Bearer " + access_token)
                .subscribeOn(Schedulers.io())   //设置子线程
                .observeOn(AndroidSchedulers.mainThread())  //设置主线程
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracked in mDisposable so that leaving the page cancels the request.
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject responseBody = jsonObjectResponse.body();
                            if (responseBody != null) {
                                // A body without a code field is treated as code 500, so it falls
                                // to the message branch or does nothing.
                                int code = 500;
                                if (responseBody.has("code")) {
                                    code = responseBody.get("code").getAsInt();
                                }
                                if (code == 200) {
                                    if (responseBody.has("data")) {
                                        JsonObject response = responseBody.getAsJsonObject("data");
                                        String invite = response.get("invite").getAsString();
                                        // With link "L" and invite "K", the share URL is
                                        // "L?invite=K". It stays null until this request succeeds;
                                        // share taps before then request the link again.
                                        shareUrl = response.get("link").getAsString() + "?invite=" + invite;
                                        Log.d("shareUrl", shareUrl);
                                        // Both QR images encode the same URL at size 500, one on
                                        // the page and one inside the poster view that the
                                        // timeline share captures.
                                        prcode.setImageBitmap(EncodingHandler.createQRCode(shareUrl, 500));
                                        prcode2.setImageBitmap(EncodingHandler.createQRCode(shareUrl, 500));
                                    }
                                } else if (responseBody.has("message")) {
                                    ToastUtils.ToastShowCenter(responseBody.get("message").getAsString());
                                }
                            } else {
                                // With no body, the HTTP error body is turned into a readable
                                // message by HttPErrorUtils, or a generic network error is shown
                                // when there is no error body either.
                                if (errorBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Leaves error handling to ErrorObserver; shareUrl stays null, so the next
                        // share tap retries the request.
                        super.onError(e);
                    }
                });
    }
}
