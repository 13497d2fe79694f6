/*
 * Shows a web page passed in by Intent extras inside a dialog-styled activity and links it to
 * native features: QQ sharing, in-app payment and the Alipay or WeChat Pay apps. onCreate sets up
 * the status bar and the Tencent SDK, then init reads the extras, configures the WebView and loads
 * the URL, and initRxbus listens for H5RxBean events. MyWebClient routes every navigation, sending
 * payment and non-web schemes to other apps and loading http(s) pages itself with an extra header.
 * The isAliPayReturn and isWxReturn flags are set when the user leaves for a payment app; onResume
 * checks them to post ThreePayEvent and close. Leaving the page goes through endWebView, which
 * checks the stored token when to_home is set and may refresh it through getAccess.
 */
package com.vallatec.lianyin.activity.home.room;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.LogUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.kwan.utils.TokenUtils;
import com.vallatec.lianyin.MyApplication;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.activity.home.MainActivity;
import com.vallatec.lianyin.activity.home.user.pay.PayActivity;
import com.vallatec.lianyin.activity.login.LoginActivity;
import com.vallatec.lianyin.bean.rxbus.H5RxBean;
import com.vallatec.lianyin.event.ThreePayEvent;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.Util;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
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

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Layout comes from getLayoutId and views are bound through initBind; the outer ConstraintLayout
 * is returned from getLayout for the base class.
 */
public class WebDialogActivity extends BaseActivity {

    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.back)
    ImageView topBack;
    @BindView(R.id.topText)
    TextView topText;
    @BindView(R.id.title)
    RelativeLayout mTitle;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.topRight)
    TextView topRight;
    @BindView(R.id.webViewLoadFail)
    LinearLayout webViewLoadFail;
    /**
     * Optional extras for the title bar, read once in init; topRightStr and topRightUrl also feed
     * the WebActivity opened from the right-hand button.
     */
    private String topColor;
    private String topRightStr;
    private String topRightUrl;
    private String topRightColor;
    /**
     * Starts as the "url" extra and is overwritten by MyWebClient with each intercepted
     * navigation, so the retry in onViewClicked reloads the most recent URL rather than the first.
     */
    private String url;
    /**
     * 直接跳转到首页
     */
    private boolean to_home;
    private Context context;
    /**
     * 支付宝是否从后台返回
     */
    Boolean isAliPayReturn = false;

    /**
     * 微信是否从后台返回
     */
    Boolean isWxReturn = false;

    /**
     * Holds the RxBus subscription so onDestroy can dispose it with the activity.
     */
    protected CompositeDisposable mDisposable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent),false);
        // The Tencent instance is built once here and used by onClickShare; APP_AUTHORITIES is
        // passed as the file provider authority.
        mTencent = Tencent.createInstance(AppState.QQAPI, this, APP_AUTHORITIES);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        init();
        initRxbus();
    }

    /**
     * Subscribes to H5RxBean events for as long as the activity lives; type 1 reports a share to
     * the page and type 2 opens the native payment screen.
     */
    public void initRxbus() {
        mDisposable = new CompositeDisposable();
        Disposable subscribe = RxBus.get().toObservable(H5RxBean.class)
                .subscribe(new Consumer<H5RxBean>() {
                    @Override
                    public void accept(@NonNull H5RxBean bean) throws Exception {
                        // Runs the page's Common.uploadShare function, then reloads so the page
                        // shows the updated state.
                        if (bean.getType() == 1) {
                            Map<String, Integer> shareParam = new TreeMap<>();
                            shareParam.put("type", 4);
                            Gson gs = new Gson();
                            Log.d("gson", gs.toJson(shareParam));
                            // Gson turns the Java string into a quoted JSON string literal, so the
                            // JavaScript function receives the text {"type":"4"} as a string
                            // argument.
                            String shareUrl = "javascript:Common.uploadShare(" + gs.toJson("{\"type\":\"4\"}") + ")";
                            webView.loadUrl(shareUrl);
                            webView.reload();
                        }else if (bean.getType()==2){
                            Intent intent = new Intent(context, PayActivity.class);
                            // Request code 88 is matched in onActivityResult, which tells the page
                            // payment has ended by calling Common.uploadPay.
                            startActivityForResult(intent, 88);
                        }
                    }
                });
        // Adding the subscription to mDisposable is what lets onDestroy stop it; without it the
        // callback could touch a destroyed WebView.
        mDisposable.add(subscribe);
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        // Runs each time the user comes back, including from the payment app launched by
        // MyWebClient.
        super.onResume();
        //支付宝支付从后台返回主界面
        if (isAliPayReturn) {
            ThreePayEvent event = new ThreePayEvent();
            EventBus.getDefault().post(event);
            finish();
            // Cleared after finish so a second onResume before destruction does not post the event
            // again.
            isAliPayReturn = false;
        }
        if (isWxReturn) {
            ThreePayEvent event = new ThreePayEvent();
            EventBus.getDefault().post(event);
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }


    private Tencent mTencent;

    /**
     * Result handler passed to shareToQQ: an empty or null response counts as a failed share,
     * otherwise it reports type 3 to the page.
     */
    private class BaseUiListener extends DefaultUiListener {
        @Override
        public void onComplete(Object response) {
            if (response == null) {
                ToastUtils.ToastShowCenter("分享失败");
                return;
            }
            // The response is cast to JSONObject; a JSON object with zero keys counts as failure,
            // same as null.
            JSONObject jsonResponse = (JSONObject) response;
            if (jsonResponse.length() == 0) {
                ToastUtils.ToastShowCenter("分享失败");
                return;
            }
            ToastUtils.ToastShowCenter("分享成功");
            Map<String, Integer> shareParam = new TreeMap<>();
            shareParam.put("type", 3);
            Gson gs = new Gson();
            Log.d("gson", gs.toJson(shareParam));
            // Same call as the RxBus type 1 path but with type 3, followed by a reload.
            String shareUrl = "javascript:Common.uploadShare(" + gs.toJson("{\"type\":\"3\"}") + ")";
            webView.loadUrl(shareUrl);
            webView.reload();
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
            ToastUtils.ToastShowCenter("分享失败");
            // Error and cancel both show the same failure toast and close any dialog shown by
            // Util.
            Util.dismissDialog();
        }

        @Override
        public void onCancel() {
            ToastUtils.ToastShowCenter("分享失败");
            Util.dismissDialog();
        }
    }

    /**
     * The WebView is cleared and destroyed before super.onDestroy, and the field is set to null so
     * the null checks in MyWebClient skip it afterwards.
     */
    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        // Disposing the bag ends the RxBus subscription; clear then empties it.
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable.clear();
        }
        super.onDestroy();
    }

    /**
     * Deletes a file or a directory tree depth-first: for cache/a/b.txt it removes b.txt, then a,
     * then cache itself.
     */
    public void deleteFile(File file) {
        LogUtils.Loge("TAG", "delete file path=" + file.getAbsolutePath());
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                // Each child is handled by the same method, so nested folders are emptied before
                // their own delete.
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            // Runs for both files and directories; a directory is only deleted once its children
            // are gone.
            file.delete();
        } else {
            LogUtils.Loge("TAG", "delete file no exists " + file.getAbsolutePath());
        }
    }

    /**
     * Reads the Intent extras, styles the title bar, clears the cache directory, exposes the
     * JavaScript bridge, loads the URL and installs both WebView clients.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        Intent intent = getIntent();
        String topStr = intent.getStringExtra("topStr");
        // Without a "topStr" extra the whole title bar is hidden, leaving only the web content.
        if (StringUtil.isEmpty(topStr)) {
            mTitle.setVisibility(View.GONE);
        } else {
            mTitle.setVisibility(View.VISIBLE);

        }
        topColor = intent.getStringExtra("topColor");
        topRightStr = intent.getStringExtra("topRightStr");
        topRightUrl = intent.getStringExtra("topRightUrl");
        topRightColor = intent.getStringExtra("topRightColor");

        // Color.parseColor throws on a malformed color string such as "red1"; the catch keeps the
        // default style and lets the page still load.
        if (EmptyUtils.isNotEmpty(topColor)) {
            try {
                topBack.setImageResource(R.mipmap.back_finish);
                topText.setBackgroundColor(Color.parseColor(topColor));
                topText.setTextColor(getResources().getColor(R.color.colorWhite));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The right-hand button only becomes visible when it has text; its click opens topRightUrl
        // in WebActivity.
        if (EmptyUtils.isNotEmpty(topRightStr)) {
            topRight.setVisibility(View.VISIBLE);
        }
        if (EmptyUtils.isNotEmpty(topRightColor)) {
            try {
                topRight.setTextColor(Color.parseColor(topRightColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        topText.setText(topStr);


        url = intent.getStringExtra("url");
        Log.d("url66",url);
        to_home = intent.getBooleanExtra("to_home", false);
        LogUtils.Loge(url);
        // Clears the app's cache directory recursively before each page load.
        File file = getApplicationContext().getCacheDir().getAbsoluteFile();
        deleteFile(file);

        //H5跳转原生
        webView.addJavascriptInterface(new H5JsDialogBridge(this, this), "android");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, compatibility mode lets an https page load some http content.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.loadUrl(url);

        WebSettings webSettings = webView.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);

        webSettings.setSupportZoom(false);//不支持缩放
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true); //启用应用缓存
        webSettings.setDomStorageEnabled(true);//启用DOM存储
        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webView.setBackgroundColor(Color.TRANSPARENT);

        // MyWebClient decides for every navigation whether the WebView loads it or another app
        // handles it.
        webView.setWebViewClient(new MyWebClient());

        // Installs the WebChromeClient with title logging and the file chooser overrides.
        resetWebChromeClient();

    }

    //分享到QQ
    public void onClickShare(String url) {
        if (isQQClientAvailable(context)) {
            final Bundle params = new Bundle();
            // req_type 1 is passed to the Tencent SDK as the share type, with targetUrl as the
            // link.
            params.putInt("req_type", 1);
            params.putString("title", "分享链接");
            params.putString("summary", "");
            params.putString("targetUrl", url);
            params.putString("appName", MyApplication.getContext().getPackageName());
            mTencent.shareToQQ(this, params, new BaseUiListener());
        } else {
            Toast.makeText(context, "您还没有安装微信，请先安装QQ客户端", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Scans every installed package and returns true on the first package name matching either QQ
     * client, ignoring case; false if none match or the list is null.
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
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

    //QQ分享回调
    IUiListener qqShareListener = new DefaultUiListener() {
        @Override
        public void onCancel() {
            Util.toastMessage(WebDialogActivity.this, "onCancel: ");
        }

        @Override
        public void onComplete(Object response) {
            Util.toastMessage(WebDialogActivity.this, "onComplete: " + response.toString());
        }

        @Override
        public void onError(UiError e) {
            Util.toastMessage(WebDialogActivity.this, "onError: " + e.errorMessage, "e");
        }

        @Override
        public void onWarning(int i) {
            // Only warning code -19 gets a message, asking the user to grant QQ read access to the
            // shared file.
            if (i == -19) {
                Util.toastMessage(WebDialogActivity.this, "onWarning: 请授权手Q访问分享的文件的读取权限!");
            }
        }
    };

    public static final String APP_AUTHORITIES = "com.tencent.sample.fileprovider";

    /**
     * Tencent.onActivityResultData runs first for every result so the SDK can deliver QQ share
     * results to qqShareListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);//判断qq
        // Code 88 is the payment screen started from initRxbus; the page is told through
        // Common.uploadPay and reloaded, whatever resultCode is.
        if (requestCode == 88) {
            String shareUrl = "javascript:Common.uploadPay()";
            webView.loadUrl(shareUrl);
            webView.reload();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The back icon and the webview_back view share endWebView, the root layout and the WebView
     * finish the dialog, and the fail view retries.
     */
    @OnClick({R.id.back, R.id.conss, R.id.topRight, R.id.webView, R.id.webview_back, R.id.webViewLoadFail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
            case R.id.webview_back:
                endWebView();
                break;
            // Touching the root layout around the content closes the dialog.
            case R.id.conss:
                finish();
                break;
            case R.id.topRight:
                // Opens the right-hand button's link in WebActivity, titled with topRightStr.
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("topStr", topRightStr);
                intent.putExtra("url", topRightUrl);
                EnterInterface(intent);
                break;
            case R.id.webView:
                finish();
                break;
            // Clears loadError before loading again so that onPageFinished can show the WebView if
            // the retry works.
            case R.id.webViewLoadFail:
                loadError = false;
                webView.loadUrl(url);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back goes through endWebView, so with to_home set it may open the main or login screen
     * instead of just closing.
     */
    @Override
    public void onBackPressed() {
        endWebView();
    }

    /**
     * 拦截微信支付、支付宝支付及其他非 http(s) 链接（电话、邮件等）的跳转，交给对应的App处理
     */
    private class MyWebClient extends WebViewClient {

        /**
         * Only shows the WebView if no error was flagged during this load; a failed load keeps the
         * fail view until the user retries.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!loadError){
                webViewLoadFail.setVisibility(View.INVISIBLE);
                if (webView != null)
                    webView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Flags the failure and swaps the WebView for the retry view.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            loadError = true;
            if (webView != null)
                webView.setVisibility(View.INVISIBLE);
            webViewLoadFail.setVisibility(View.VISIBLE);
        }

        /**
         * Checks the URL in order: Alipay scheme prefix, other URLs containing "alipay", WeChat
         * pay scheme, any other non-http scheme, then ordinary http(s).
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest mWebResourceRequest) {
            final Activity context = WebDialogActivity.this;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Before Lollipop this method is not called, so the else branch only guards the
                // version check.
                url = mWebResourceRequest.getUrl().toString();
            } else {
                url = mWebResourceRequest.toString();
            }

            Log.i("TAG", "shouldOverrideUrlLoading: " + url);
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (Exception e) {
                    // The dialog is skipped when the activity is finishing, since showing it then
                    // would fail.
                    if (!isFinishing()) {
                        new AlertDialog.Builder(WebDialogActivity.this)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        context.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                }
                return true;
            } else if (url.contains("alipays:") || url.contains("alipay")) {
                isAliPayReturn = true;
                view.loadUrl(url);
                return true;
            } else if (url.startsWith("weixin://wap/pay?")) {
                // A repeat weixin pay URL is swallowed once a WeChat payment has been started from
                // this page.
                if (isWxReturn)
                    return true;
                isWxReturn = true;
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    // Without WeChat installed the activity closes and shows a toast; isWxReturn
                    // stays true.
                    finish();
                    ToastUtils.ToastShow("支付错误，请检查是否安装微信app");
                }
                return true;
            } else if (!url.startsWith("http://") && !url.startsWith("https://")) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Plain http(s) pages are loaded with a fixed Referer header added.
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", "http://zf.ie6000.com");
                view.loadUrl(url, extraHeaders);
            }
            return true;
        }

    }


    /*返回按钮*/
    private void endWebView() {
        if (to_home) {
            switch (TokenUtils.isTokenOut()) {
                // Result 0 goes straight to MainActivity.
                case 0:
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                    break;

                case 1:
                    // Result 1 refreshes the token first; getAccess opens the next screen when its
                    // request finishes, so this activity stays open until then.
                    getAccess();//刷新token
                    break;

                // Results 2 and 3 both send the user to LoginActivity.
                case 2:
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                    break;
                case 3:
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                    break;
            }
        } else {
            finish();
        }
    }

    /**
     * Sets the WebChromeClient; the title callback only logs, and the file chooser methods do no
     * work.
     */
    private void resetWebChromeClient() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Log.d("onReceivedTitle",title);
                if (title != null) {
                    if (title.contains("抽奖")){
                    }
                }
            }

            //文件选择回调，未做处理
            protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

            }

            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
            }

            @TargetApi(21)
            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                return true;
            }

        });
    }

    /**
     * Set by onReceivedError and cleared by the retry click; read in onPageFinished.
     */
    private boolean loadError = false;

    /**
     * Sends the stored refresh token to the refresh endpoint and, on success, saves the new tokens
     * and opens MainActivity.
     */
    private void getAccess() {
        LogUtils.Loge("刷新token");
        Map<String, String> requestBody = new HashMap<>();
        String preferenceStr = ComPreUtils.getInstance().getPreferenceStr("REFRESH_TOKEN");
        requestBody.put("refresh_token", preferenceStr);
        // The request runs on an IO thread and the result is handled on the main thread, where
        // starting activities is allowed.
        APIRequest.getRequestInterface().postRefreshToken(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody body = jsonObjectResponse.errorBody();
                            JsonObject object = jsonObjectResponse.body();
                            // A body means success: the data object's access_token, refresh_token
                            // and expires_in are saved, and ACCESS_TOKEN_OUT_TIME is set to now,
                            // the time the token was issued.
                            if (object != null) {
                                JsonObject data = object.getAsJsonObject("data");
                                ComPreUtils.getInstance().savePreferencesStr("ACCESS_TOKEN", data.get("access_token").getAsString());
                                ComPreUtils.getInstance().savePreferencesStr("REFRESH_TOKEN", data.get("refresh_token").getAsString());
                                ComPreUtils.getInstance().savePreferencesInt("EXPIRES_IN", data.get("expires_in").getAsInt());
                                ComPreUtils.getInstance().savePreferencesLong("ACCESS_TOKEN_OUT_TIME", System.currentTimeMillis());
                                startActivity(new Intent(context, MainActivity.class));
                                finish();
                            } else if (body != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(body.string()));
                                ComPreUtils.getInstance().clear();
                                startActivity(new Intent(context, LoginActivity.class));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                                startActivity(new Intent(context, MainActivity.class));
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
