/*
 * Shows a web page in a WebView, set up from intent extras (title text and colour, an optional
 * right-hand button with its own URL, the start URL and a to_home flag), and links that page to
 * native payment, QQ sharing and login flows. MyWebClient catches every navigation: Alipay and
 * WeChat pay links and other non-web schemes go to outside apps, and http(s) pages are loaded
 * again with an extra Referer header. The pay branches set flags, and onResume reads them when the
 * user comes back, posts a ThreePayEvent and closes the screen. H5RxBean events arriving over
 * RxBus, the PayActivity result (request code 88) and QQ share results are all passed back to the
 * page by running Common.* JavaScript in the WebView. Leaving the screen goes through endWebView,
 * which either just finishes or, when to_home is set, uses the token state to open the main screen
 * or the login screen, refreshing the token first when needed.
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
 * H5界面
 */

public class WebActivity extends BaseActivity {

    /**
     * Page title; when a topColor extra is given, its background takes that colour and its text
     * turns white.
     */
    @BindView(R.id.topText)
    TextView topText;

    /**
     * Right-hand title button, made visible only when topRightStr is non-empty; tapping it opens a
     * new WebActivity on topRightUrl.
     */
    @BindView(R.id.topRight)
    TextView topRight;

    @BindView(R.id.back)
    ImageView topBack;

    @BindView(R.id.webView)
    WebView webView;

    /**
     * Error panel that takes the WebView's place after a load error; tapping it clears loadError
     * and loads url again.
     */
    @BindView(R.id.webViewLoadFail)
    LinearLayout webViewLoadFail;

    private Context context;

    @BindView(R.id.conss)
    ConstraintLayout conss;

    @BindView(R.id.title)
    RelativeLayout mTitle;
    /**
     * Starts as the "url" extra, but shouldOverrideUrlLoading overwrites it on every navigation it
     * catches, so the retry button reloads the most recent caught URL.
     */
    private String url;
    private String topColor;
    private String topRightColor;
    private String topRightStr;
    private String topRightUrl;

    /**
     * Set when a URL containing "alipay" is loaded in the page; the next onResume posts a
     * ThreePayEvent, finishes and clears it.
     */
    Boolean isAliPayReturn = false;
    /**
     * Set on the first WeChat pay URL; while it is true, later WeChat pay URLs are dropped, and
     * each onResume posts a ThreePayEvent and finishes.
     */
    Boolean isWxReturn = false;
    /**
     * Set by onReceivedError and cleared only by the retry button; while it is true,
     * onPageFinished leaves the WebView hidden.
     */
    private boolean loadError = false;
    public static final String APP_AUTHORITIES = "com.tencent.sample.fileprovider";
    private Tencent mTencent;

    private boolean to_home; //是否跳转到首页
    /**
     * Holds the RxBus subscription made in initRxbus; onDestroy disposes it.
     */
    protected CompositeDisposable mDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);
        mTencent = Tencent.createInstance(AppState.QQAPI, this,APP_AUTHORITIES);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        init();
        initRxbus();
    }
    @SuppressLint("CheckResult")
    public void initRxbus() {
        // 获取到RxBus实例
        mDisposable = new CompositeDisposable();
        Disposable subscribe = RxBus.get().toObservable(H5RxBean.class)
                .subscribe(new Consumer<H5RxBean>() {
                    @Override
                    public void accept(@NonNull H5RxBean bean) throws Exception {
                        // Type 1 gives the page a share result. Gson serialises the Java string
                        // itself, so the argument becomes the quoted, escaped literal
                        // "{\"type\":\"4\"}", and Common.uploadShare gets a string, not an object.
                        if(bean.getType()==1){
                            Gson gson = new Gson();
                            String url = "javascript:Common.uploadShare(" + gson.toJson("{\"type\":\"4\"}") + ")";
                            webView.loadUrl(url);
                        }else if(bean.getType()==2){
                            // Request code 88 is the value onActivityResult checks to send the pay
                            // result back to the page. Any type other than 1 or 2 is ignored.
                            startActivityForResult(new Intent(context, PayActivity.class), 88);// 支付
                        }
                    }
                });
        mDisposable.add(subscribe);
    }
    
    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isAliPayReturn) {
            ThreePayEvent threePayEvent = new ThreePayEvent();
            EventBus.getDefault().post(threePayEvent);
            finish();
            isAliPayReturn = false;
        }
        if (isWxReturn) {
            EventBus.getDefault().post(new ThreePayEvent());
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

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        if(mDisposable!=null){
            mDisposable.dispose();
            mDisposable.clear();
        }
        super.onDestroy();
    }


    /**
     * Deletes depth-first, removing a directory's children before the directory itself, because
     * File.delete fails on a directory that is not empty. The root passed in is deleted too, and
     * each delete result is ignored.
     */
    public void deleteFile(File file) {
        LogUtils.Loge("TAG", "delete file path="+file.getAbsolutePath());

        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    this.deleteFile(files[i]);
                }
            }
            file.delete();
        } else {
            LogUtils.Loge("TAG", "delete file no exists " + file.getAbsolutePath());
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        Intent intent = getIntent();
        String topStr = intent.getStringExtra("topStr");
        // An empty or missing topStr hides the whole title bar.
        if(StringUtil.isEmpty(topStr)){
            mTitle.setVisibility(View.GONE);
        }else{
            mTitle.setVisibility(View.VISIBLE);
        }
        topColor = intent.getStringExtra("topColor");
        topRightStr = intent.getStringExtra("topRightStr");
        topRightUrl = intent.getStringExtra("topRightUrl");
        topRightColor = intent.getStringExtra("topRightColor");
        if (EmptyUtils.isNotEmpty(topColor)){
            try {
                topBack.setImageResource(R.mipmap.back_finish);
                topText.setBackgroundColor(Color.parseColor(topColor));
                topText.setTextColor(getResources().getColor(R.color.colorWhite));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(EmptyUtils.isNotEmpty(topRightStr)){
            topRight.setVisibility(View.VISIBLE);
        }
        if (EmptyUtils.isNotEmpty(topRightColor)){
            try {
                topRight.setTextColor(Color.parseColor(topRightColor));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        topText.setText(topStr);
        url = intent.getStringExtra("url");
        to_home = intent.getBooleanExtra("to_home", false);
        LogUtils.Loge(url);
        // 清理缓存
        File file = getApplicationContext().getCacheDir().getAbsoluteFile();
        deleteFile(file);
        // Makes the H5JsBridge object available to the page's scripts under the name "android".
        webView.addJavascriptInterface(new H5JsBridge(this,this), "android");
        //Https 页面只加载 Http 的图片等被动内容，不加载 Http 脚本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Together with overview mode, this lays the page out at its declared viewport width and
        // zooms it out to fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setBackgroundColor(Color.TRANSPARENT);

        MyWebClient client = new MyWebClient();
        webView.setWebViewClient(client);
        resetWebChromeClient();
    }

    public void onClickShare(String url){
        // Shares the given URL to QQ as a link with a fixed title and summary; the Tencent SDK
        // reports the result to a new BaseUiListener. Without a QQ client, only a toast is shown.
        if(isQQClientAvailable(context)){
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", "连音");
            params.putString("summary", "Z世代--连你我的音");
            params.putString("targetUrl", url);
            params.putString("imageUrl", "");
            params.putString("appName",  MyApplication.getContext().getPackageName());
            mTencent.shareToQQ(this, params, new BaseUiListener());
        }else{
            Toast.makeText(context,"您还没有安装QQ，请先安装QQ客户端", Toast.LENGTH_SHORT).show();
        }
    }
    public static boolean isQQClientAvailable(Context context) {
        // Scans every installed package for either QQ package name, ignoring case; a null package
        // list counts as not installed.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 88){
            String url = "javascript:Common.uploadPay()";
            webView.loadUrl(url);
            webView.reload();
        }else{
            Tencent.onActivityResultData(requestCode,resultCode,data, qqShareListener);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
    private class MyWebClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            //如果没有报错就正常显示
            if (!loadError) {
                webViewLoadFail.setVisibility(View.INVISIBLE);
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            loadError = true;
            if (webView != null) {
                webView.setVisibility(View.INVISIBLE);
            }
            //点击重新载入
            webViewLoadFail.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {
            final Activity context = WebActivity.this;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                url = request.getUrl().toString();
            } else {
                url = request.toString();
            }
            Log.i("TAG", "shouldOverrideUrlLoading: " + url);
            // 支付宝
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                // Starting an activity for a scheme no app handles throws, which is taken to mean
                // Alipay is not installed.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    // 未安装支付宝
                    if (!context.isFinishing()) {
                        new AlertDialog.Builder(context)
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
            }

            // 微信支付宝跳转
            if (url.contains("alipays:") || url.contains("alipay") ) {
                // Only URLs that contain "alipay" without starting with it get here; the flag
                // makes onResume finish once the payment flow returns.
                isAliPayReturn = true;
                view.loadUrl(url);
                return true;
            }

            // WeChat H5 pay is handed to the WeChat app once. If no app can open it, the screen
            // closes with a toast.
            if (url.startsWith("weixin://wap/pay?")) {
                if (isWxReturn) {
                    return true;
                } else {
                    isWxReturn = true;
                }
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url)));
                } catch (Exception e) {
                    finish();
                    ToastUtils.ToastShow("支付错误，请检查是否安装微信app");
                }
                return true;
            }

            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                // Any other non-web scheme is offered to outside apps; if none handles it, the
                // error is only printed and the page stays where it is.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            // 处理http和https开头的url
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("Referer", "http://pay.example");
            view.loadUrl(url, extraHeaders);
            return true;
        }
    }
    /**
     * Receives share results that onActivityResult passes on. Cancel and error show a failure
     * toast; warning -19 shows a toast asking the user to let QQ read the shared file; completion
     * does nothing here.
     */
    IUiListener qqShareListener = new DefaultUiListener() {
        @Override
        public void onCancel() {
            ToastUtils.ToastShowCenter("分享失败");
        }

        @Override
        public void onError(UiError e) {
            ToastUtils.ToastShowCenter("分享失败");
        }

        @Override
        public void onComplete(Object response) {
        }

        @Override
        public void onWarning(int code) {
            if (code == -19) {
                ToastUtils.ToastShowCenter("请授权手Q访问分享的文件的读取权限");
            }
        }
    };
    /**
     * Listener given to shareToQQ. A null response or an empty JSON object counts as failure;
     * otherwise the page is told through Common.uploadShare with the string form of {"type":"3"}
     * and then reloaded.
     */
    private class BaseUiListener extends DefaultUiListener {

        @Override
        public void onComplete(Object response) {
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
            Map<String, Integer> map = new TreeMap<>();
            map.put("type", 3);
            Gson gson = new Gson();
            Log.d("gson", gson.toJson(map));
            String url = "javascript:Common.uploadShare(" + gson.toJson("{\"type\":\"3\"}") + ")";
            webView.loadUrl(url);
            webView.reload();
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

    @OnClick({R.id.webview_back, R.id.webViewLoadFail,R.id.topRight, R.id.back,R.id.webView,R.id.conss})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.webViewLoadFail:
                loadError = false;
                webView.loadUrl(url);
                break;
            case R.id.topRight:
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("topStr", topRightStr);
                intent.putExtra("url",topRightUrl);
                EnterInterface(intent);
                break;
            case R.id.webview_back:
            case R.id.back:
                endWebView();
                break;
            case R.id.webView:
            case R.id.conss:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        endWebView();
    }

    /**
     * Without to_home this just finishes. With it, TokenUtils.isTokenOut picks the route: 0 opens
     * the main screen, 1 refreshes the token through getAccess, and 2 or 3 send the user to login.
     * Any other value leaves the activity open.
     */
    private void endWebView() {
        if (to_home) {
            switch (TokenUtils.isTokenOut()) {
                case 0:
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                    break;
                case 1:
                    getAccess();
                    break;
                case 2:
                    //您的登录信息已过期，请重新登录
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                    break;
                case 3:
                    //因为您的账户在其他地方登录，为保证您的账号安全，请重新登录
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                    break;
            }
        } else {
            finish();
        }
    }

    private void resetWebChromeClient() {
        // Progress updates are ignored, and page titles are only logged. The file-chooser hooks,
        // including the hidden ones of older WebViews, do nothing here.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Log.d("onReceivedTitle", title);
                if (title != null) {
                    if (title.contains("抽奖")) {

                    }
                }
            }

            // Hidden callbacks of older WebView versions, so no @Override
            protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            }

            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            }

            @TargetApi(21)
            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                return true;
            }
        });
    }

    /**
     * 获取新token
     */
    private void getAccess() {
        LogUtils.Loge("刷新token");
        Map<String, String> map = new HashMap<>();
        String REFRESH_TOKEN = ComPreUtils.getInstance().getPreferenceStr("REFRESH_TOKEN");
        map.put("refresh_token", REFRESH_TOKEN);

        APIRequest.getRequestInterface()
                .postRefreshToken(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        try {
                            ResponseBody body = response.errorBody();
                            JsonObject jsonObject = response.body();
                            if (null != jsonObject) {
                                //返回结果正常
                                JsonObject data = jsonObject.getAsJsonObject("data");
                                ComPreUtils.getInstance().savePreferencesStr("ACCESS_TOKEN", data.get("access_token").getAsString());
                                ComPreUtils.getInstance().savePreferencesStr("REFRESH_TOKEN", data.get("refresh_token").getAsString());
                                ComPreUtils.getInstance().savePreferencesInt("EXPIRES_IN", data.get("expires_in").getAsInt());
                                // The current time is stored as the moment the new access token
                                // was issued.
                                ComPreUtils.getInstance().savePreferencesLong("ACCESS_TOKEN_OUT_TIME", System.currentTimeMillis());
                                startActivity(new Intent(context, MainActivity.class));
                                finish();
                            } else if (null != body) {
                                //返回错误结果
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(body.string()));
                                ComPreUtils.getInstance().clear();
                                startActivity(new Intent(context, LoginActivity.class));
                            } else {
                                //网络错误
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
