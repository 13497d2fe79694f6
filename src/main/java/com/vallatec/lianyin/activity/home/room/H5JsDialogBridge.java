/*
 * Bridges JavaScript in a WebDialogActivity's page to the app, with the same calls as the bridge
 * for the full-screen web activity. drawResult and toAppResult run their work on the UI thread.
 * toAppResult dispatches on opera_type to close the dialog activity, open the share picker, or
 * post an RxBus event. This WeChat share sends only a fixed title with the url, with no
 * description or thumbnail.
 */
package com.vallatec.lianyin.activity.home.room;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.vallatec.kwan.AppState;
import com.vallatec.kwan.retrofit.rxjava.RxBus;
import com.vallatec.kwan.utils.LogUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.bean.rxbus.H5RxBean;
import com.vallatec.lianyin.view.BottomAlert.AlertView;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class H5JsDialogBridge {

    public static final int REQUEST_CODE_TAKE_PICTURE = 1;
    /**
     * This tag matches the one in H5JsBridge, so log lines from the two bridges cannot be told
     * apart by tag.
     */
    private static final String TAG = "H5JsBridge";
    private Context context;
    private WebDialogActivity appWebActivity;


    public H5JsDialogBridge(Context context, WebDialogActivity appWebActivity) {
        this.context = context;
        this.appWebActivity = appWebActivity;
    }


    @JavascriptInterface
    public void drawResult() {
        // JavaScript calls arrive on a WebView thread, so the finish is posted to the activity's
        // UI thread.
        appWebActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                appWebActivity.finish();
            }
        });
    }

    /**
     * json is a JSON object string. "close" finishes the activity, "share" opens the picker for url,
     * and "recharge" posts H5RxBean(2). Other types, or no opera_type, are ignored.
     */
    @JavascriptInterface
    public void toAppResult(final String json) {
        // The whole handler, parsing included, runs on the UI thread, so a large payload is parsed
        // there too.
        appWebActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("java66", json);

                new Gson();
                JSONObject jsonObject;
                try {
                    // Malformed input throws and is logged as a warning; the call then returns
                    // without acting.
                    jsonObject = JSONObject.parseObject(json);
                } catch (RuntimeException e) {
                    Log.w(TAG, "toAppResult: not a JSON object", e);
                    return;
                }

                // A message with no opera_type key is dropped here without any log entry.
                if (jsonObject != null && jsonObject.containsKey("opera_type")) {
                    String type = jsonObject.getString("opera_type");
                    String url = jsonObject.getString("url");
                    switch (type) {

                        case "close":
                            appWebActivity.finish();
                            break;

                        case "share":
                            show(url);
                            break;

                        case "recharge":
                            // The same event as in the full-screen bridge is posted, so
                            // subscribers cannot tell which page sent it.
                            RxBus.get().post(new H5RxBean(2));
                            break;

                        default:
                            break;
                    }
                }

            }
        });

    }

    /**
     * Choosing position 0 shares to WeChat and position 1 goes through
     * WebDialogActivity.onClickShare; cancelling does nothing.
     */
    private void show(String url) {
        new AlertView.Builder().setContext(context)
                .setStyle(AlertView.Style.ActionSheet)
                .setCancelText("取消")
                .setTitle("分享操作")
                .setOthers(new String[]{"微信", "QQ"})
                .setOnItemClickListener((o, position) -> {
                    switch (position) {
                        case 0:
                            //微信
                            shareWxFriend(url);
                            break;
                        case 1:
                            //QQ
                            appWebActivity.onClickShare(url);
                            break;
                    }
                })
                .build()
                .setCancelable(true)
                .show();
    }

    //微信分享
    private void shareWxFriend(String url) {
        // If WeChat is not installed, a toast is shown and no request is built.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, AppState.WXAPI, true);
        wxapi.registerApp(AppState.WXAPI);
        if (!wxapi.isWXAppInstalled()) {
            ToastUtils.ToastShow("没有安装微信,请先安装微信!");
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();//SDK已提供了不同消息类型的对象,所以要为消息指定一个类型

        webpage.webpageUrl = url;//设置消息的内容,比如一个网页等
        WXMediaMessage msg = new WXMediaMessage(webpage);//创建WXMediaMessage对象
        // Only a fixed title goes with the link, with no description or thumbnail image.
        msg.title = "分享链接";

        //封装一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "Wx";//transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;//发送到聊天界面

        //调用api接口发送数据到微信
        boolean result = wxapi.sendReq(req);
        // The result of sendReq is logged and not checked further.
        LogUtils.Loge("wxShare  " + result);
    }

}
