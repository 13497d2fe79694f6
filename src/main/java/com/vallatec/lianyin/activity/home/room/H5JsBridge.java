/*
 * Exposes methods that JavaScript in a WebActivity's web page can call. Each call is moved to the
 * UI thread with runOnUiThread before it touches the activity. toAppResult parses a JSON message
 * and, by its opera_type, finishes the activity, opens a share picker, or posts an event on RxBus.
 * The picker sends the url either to WeChat through the OpenSDK or to the activity's onClickShare.
 * The context and activity passed in are held for as long as the bridge is alive.
 */
package com.vallatec.lianyin.activity.home.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.vallatec.kwan.AppState;
import com.vallatec.kwan.retrofit.rxjava.RxBus;
import com.vallatec.kwan.utils.LogUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.rxbus.H5RxBean;
import com.vallatec.lianyin.view.BottomAlert.AlertView;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class H5JsBridge {

    public static final int REQUEST_CODE_TAKE_PICTURE = 1;
    private static final String TAG = "H5JsBridge";
    /**
     * Builds the picker and creates the WeChat API; appWebActivity is used for finishing, for
     * resources and for the QQ path.
     */
    private Context context;
    private WebActivity appWebActivity;


    public H5JsBridge(Context context, WebActivity appWebActivity) {
        this.context = context;
        this.appWebActivity = appWebActivity;
    }


    @JavascriptInterface
    public void drawResult() {
        // The finish call is posted instead of made directly, because WebView calls
        // JavascriptInterface methods off the main thread.
        appWebActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                appWebActivity.finish();
            }
        });
    }

    /**
     * json is a JSON object string. On opera_type "close" the page finishes, on "share" the picker
     * opens for url, and on "recharge" H5RxBean(2) is posted on RxBus. Any other type, or no
     * opera_type key, does nothing.
     */
    @JavascriptInterface
    public void toAppResult(final String json) {
        appWebActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("java66", json);

                new Gson();
                JSONObject jsonObject;
                try {
                    // parseObject throws on malformed text, so this catch ends the call; the null
                    // check below covers a null result.
                    jsonObject = JSONObject.parseObject(json);
                } catch (RuntimeException e) {
                    Log.e(TAG, "toAppResult: not a JSON object", e);
                    return;
                }

                if (jsonObject != null && jsonObject.containsKey("opera_type")) {
                    String type = jsonObject.getString("opera_type");
                    // url is null when the payload has no url key; only the share case reads it.
                    String url = jsonObject.getString("url");
                    switch (type) {

                        case "close":
                            appWebActivity.finish();
                            break;

                        case "share":
                            show(url);
                            break;

                        case "recharge":
                            // The event is only posted; any reaction to it happens in RxBus
                            // subscribers, and this bridge waits for no result.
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
     * Picker positions follow the order of the setOthers array: 0 shares to WeChat and 1 calls
     * onClickShare. Cancel, or any other position, does nothing.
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
        // The API object is created and registered again on every share, then the method stops
        // early with a toast if WeChat is not installed.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, AppState.WXAPI, true);
        wxapi.registerApp(AppState.WXAPI);
        if (!wxapi.isWXAppInstalled()) {
            ToastUtils.ToastShow("没有安装微信,请先安装微信!");
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();//SDK已提供了不同消息类型的对象,所以要为消息指定一个类型

        webpage.webpageUrl = url;//设置消息的内容,比如一个网页等
        WXMediaMessage msg = new WXMediaMessage(webpage);//创建WXMediaMessage对象
        msg.title = "连音";
        msg.description = "Z世代--连你我的音";
        // The launcher icon is decoded and scaled to 200 by 200 with filtering to give the link a
        // thumbnail.
        Bitmap thumb = BitmapFactory.decodeResource(appWebActivity.getResources(), R.mipmap.ic_launcher2);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 200, 200, true);
        msg.setThumbImage(thumbBmp);
        thumbBmp.recycle();

        //封装一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "Wx";//transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;//发送到聊天界面

        //调用api接口发送数据到微信
        boolean result = wxapi.sendReq(req);
        LogUtils.Loge("wxShare  "+result  );
    }

}
