/*
 * Shows a recharge popup that offers server-supplied amounts as a three-column grid of selectable
 * tiles and takes payment through Alipay or WeChat. The Builder inflates the layout, fetches the
 * recharge list and places one tile per entry with a ConstraintSet; build() wraps that layout in a
 * PopupWindow. Tapping the pay button opens a channel sheet, after which two signed requests run
 * in order: the first gets a transaction id, the second creates the recharge for the chosen tile
 * and returns either a URL or in-app payment data. Alipay results come back through a Handler and
 * are reported to the server using the transaction id kept in AppState.
 */
package com.vallatec.lianyin.activity.home.room.room;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;

import com.alipay.sdk.app.PayTask;
import com.vallatec.kwan.AppState;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.PayGoldMoneyItemBean;
import com.vallatec.lianyin.bean.PayResult;
import com.vallatec.lianyin.bean.UUIDUtils;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.DpUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.SignUtils;
import com.vallatec.lianyin.utils.UMengEvent;
import com.vallatec.lianyin.view.BottomAlert.AlertView;
import com.vallatec.lianyin.view.PayView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Instances are created only through Builder.build(), because the constructor is private.
 */
public class PayPopupWindow {

    /**
     * Kept so the dismiss listener reads shareListener when the window closes, not when the window
     * is built.
     */
    private Builder mBuilder;
    private PopupWindow mPopupWindow;

    private PayPopupWindow(Builder builder) {
        this.mBuilder = builder;
        View mPopupLayout = builder.mPopupLayout;
        // The width is 90% of the display, the same factor AddButton uses to size the tiles. The
        // height wraps the tile grid, and the final true makes the window focusable.
        mPopupWindow = new PopupWindow(mPopupLayout,
                (int) (BaseUtils.getDisplayWidth() * 0.9)
                , ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setContentView(mPopupLayout);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // A non-null background lets outside touches and the back key dismiss the window on older
        // platform versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Every dismissal, including one from an outside touch, calls shareCancel when a listener
        // is set.
        mPopupWindow.setOnDismissListener(() -> {
            if (mBuilder.shareListener != null) {
                mBuilder.shareListener.shareCancel();
            }
        });
        mPopupWindow.update();
    }

    /**
     * Safe to call repeatedly: it does nothing when the window is already hidden.
     */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    void showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }


    public static class Builder {
        private Context context;
        private ShareListener shareListener;
        private View mPopupLayout;
        /**
         * Amount of the most recent recharge. postRecharge sets it from the chosen tile before any
         * Alipay payment starts, and the handler sends it with the analytics event.
         */
        private double money = 6;
        private TextView payBt,payText;
        private Guideline guideline5, guideline6;
        private ConstraintLayout conss;
        /**
         * Tiles in recharge-list order. Which tile is selected is stored on the tiles themselves
         * through setChose and isChose.
         */
        private List<PayView> payViews;
        /**
         * Cloned from conss in initPay, so applyTo keeps the layout's own constraints and adds the
         * tile constraints to them.
         */
        private ConstraintSet set;
        private List<PayGoldMoneyItemBean> payGoldMoneyItemBeans;
        private static final int SDK_PAY_FLAG = 1;

        /**
         * Built with the no-argument constructor, so it is bound to the looper of the thread that
         * constructs the Builder. payAliPay's worker thread posts the Alipay result here, so the
         * alert and the follow-up request run on that thread.
         */
        @SuppressLint("HandlerLeak")
        private Handler handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case SDK_PAY_FLAG:
                        @SuppressWarnings("unchecked")
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        @SuppressWarnings("unused")
                        String resultInfo = payResult.getResult();
                        // Only the status code decides the outcome. The result text is read but
                        // not used.
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            payResult(0);
                            // On success an analytics event records the user id, the amount and
                            // the channel.
                            UMengEvent.getUMentEvent().payUmeng(ComPreUtils.getInstance().getPreferenceStr("USER_ID"),"",String.valueOf(money),"alipay");
                        } else {
                            payResult(1);
                            // Any status other than 9000, such as a cancel, is reported to the
                            // server as a failure and shows the SDK memo in a dialog.
                            showAlert(context,"支付失败:" + payResult.getMemo());

                        }
                        break;
                        default:
                            break;
                }
            }
        };
        /**
         * Single selection: every tile is cleared, then the tapped one is marked, and the pay
         * button text shows that tile's cash amount.
         */
        private TextView.OnClickListener payOnclickListener=new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                for(PayView vv:payViews){
                    vv.setChose(false);
                }
                PayView  payView= (PayView) view;
                payView.setChose(true);
                payBt.setText("充值:"+payView.getPayGoldMoneyItemBean().getCash() + "元");
            }
        };

        /**
         * The recharge-list request starts here, so tiles appear some time after construction.
         * Until they do, payViews is empty and a payment attempt ends with the failure toast in
         * postRecharge.
         */
        public Builder(Context context) {
            this.mPopupLayout = LayoutInflater.from(context).inflate(R.layout.room_pay_layout, null, true);
            payBt=mPopupLayout.findViewById(R.id.payBt);
            payText=mPopupLayout.findViewById(R.id.payText);
            guideline5=mPopupLayout.findViewById(R.id.guideline5);
            guideline6=mPopupLayout.findViewById(R.id.guideline6);
            conss=mPopupLayout.findViewById(R.id.conss);
            this.context=context;
            initPay(conss);
            initEvent();
        }

        /**
         * Static, so it depends only on the context it is passed. It shows a plain dialog with one
         * confirm button.
         */
        private static void showAlert(Context ctx, String info) {
            new AlertDialog.Builder(ctx)
                    .setMessage(info)
                    .setPositiveButton("确定", null)
                    .setOnDismissListener(null)
                    .show();
        }

        private void initEvent() {
            payBt.setOnClickListener((View v) -> {
                showPayChose();
            });
        }

        /**
         * The listener is notified before the channel sheet opens. In the sheet, position 0 maps
         * to Alipay and position 1 to WeChat, and any other position does nothing.
         */
        private void showPayChose() {
            if (shareListener != null) {
                shareListener.shareCancel();
            }
            String[] others = {"支付宝支付", "微信支付"};
            new AlertView.Builder().setContext(context).setStyle(AlertView.Style.ActionSheet)
                    .setTitle("支付方式")
                    .setOthers(others)
                    .setOnItemClickListener((Object o, int position) -> {
                        switch (position) {
                            case 0:
                                payAccountFirst("alipay");
                                break;
                            case 1:
                                payAccountFirst("wechat");
                                break;
                            default:
                                break;
                        }
                    })
                    .build().setCancelable(true)
                    .show();
        }



        /**
         * First step of a payment: asks the server for a transaction id and passes it to
         * postRecharge together with the chosen channel.
         */
        private void payAccountFirst(String channel) {
            String nonceStr= UUIDUtils.generateUUID();
            // A TreeMap iterates its keys in sorted order, so the values handed to SignUtils come
            // in a fixed order whatever order they were put in.
            Map<String, String> map = new TreeMap<>();
            map.put("transaction_type","recharge");
            map.put("nonce",nonceStr);
            // The signed fields, transaction_type and nonce, are the same values sent as request
            // parameters. The nonce is generated fresh on each call.
            String sign= SignUtils.getSignStr(map);
            APIRequest.getRequestInterface().
                    getPaiId("Bearer "+ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),"recharge",nonceStr,sign)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new ErrorObserver<Response<JsonObject>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<JsonObject> jsonObjectResponse) {
                            try {
                                ResponseBody errorBody=jsonObjectResponse.errorBody();
                                JsonObject body=jsonObjectResponse.body();
                                // A null body means an unsuccessful HTTP response. In that case
                                // the server error text is shown, or a generic network message if
                                // there is no error body.
                                if (body!=null){
                                    String transaction_id=body.get("data").getAsJsonObject().get("transaction_id").getAsString();
                                    postRecharge(transaction_id,channel);
                                }else {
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
                            super.onError(e);
                        }
                    });
        }


        /**
         * Second step: creates the recharge for the selected tile and sends the user to whatever
         * payment path the server's pay_type names.
         */
        private void postRecharge(String transaction_id,String channel){
            // Stored globally because payResult reads it later, after the Alipay result arrives.
            AppState.WX_TRANSACTION_ID=transaction_id;
            PayView paySelectePayView=null;
            // If several tiles were marked, the last one in list order wins. The click listener
            // normally keeps exactly one marked.
            for(PayView payView:payViews){
                if(payView.isChose()){
                    paySelectePayView=payView;
                }
            }

            // No selected tile, for example because the list has not loaded yet, stops the flow
            // before any request is sent.
            if(EmptyUtils.isEmpty(paySelectePayView)){
                ToastUtils.ToastShow("充值失败,请重试");
                return;
            }
            money=paySelectePayView.getPayGoldMoneyItemBean().getCash();
            Map<String, String> map = new TreeMap<>();
            map.put("amount",String.valueOf(money));
            map.put("recharge_channel",channel);
            map.put("transaction_id",transaction_id);
            // active_id goes into the signed map only when the chosen bean has one.
            if(paySelectePayView.getPayGoldMoneyItemBean().getActive_id()!=null){
                map.put("active_id",String.valueOf(paySelectePayView.getPayGoldMoneyItemBean().getActive_id()));
            }
            String sign=SignUtils.getSignStr(map);
            APIRequest.getRequestInterface().
                    postRecharge("Bearer "+ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                            transaction_id,sign,money+"",channel)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new ErrorObserver<Response<JsonObject>>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<JsonObject> jsonObjectResponse) {
                            try {
                                ResponseBody errorBody=jsonObjectResponse.errorBody();
                                JsonObject body=jsonObjectResponse.body();
                                if (body!=null){
                                    String pay_type=body.get("data").getAsJsonObject().get("pay_type").getAsString();
                                    //h5方式发送加载手机上支付
                                    if("h5".equalsIgnoreCase(pay_type)){
                                        String url=body.get("data").getAsJsonObject().get("pay_info").getAsString();
                                        Uri uri = Uri.parse(url);
                                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                        context.startActivity(it);
                                    }else if("app".equalsIgnoreCase(pay_type)){
                                        // For app payment, pay_info is a JSON object for WeChat
                                        // but a plain order string for Alipay. Any other channel
                                        // or pay_type leaves the response unused.
                                        if(channel.equals("wechat")){
                                            JsonObject pay_account=body.get("data").getAsJsonObject().get("pay_info").getAsJsonObject();
                                            payAccount(pay_account);
                                        }else if(channel.equals("alipay")){
                                            String ali_pay_account=body.get("data").getAsJsonObject().get("pay_info").getAsString();
                                            payAliPay(ali_pay_account);
                                        }
                                    }

                                }else {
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
                            super.onError(e);
                        }
                    });

        }


        /**
         * Reports the final outcome to the server: errCode 0 sends "success" and any other value
         * sends "fail". Either way it uses the transaction id stored in postRecharge.
         */
        private void payResult(int errCode){
            String status;
            if(errCode==0){
                status="success";
            }else {
                status="fail";
            }
            Map<String, String> map = new TreeMap<>();
            map.put("status",status);
            map.put("transaction_id",AppState.WX_TRANSACTION_ID);
            String sign= SignUtils.getSignStr(map);
            APIRequest.getRequestInterface().
                    postRechargeOk("Bearer "+ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                            AppState.WX_TRANSACTION_ID,sign,status)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<JsonObject>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<JsonObject> jsonObjectResponse) {

                            // Any 2xx response counts as accepted. For other codes, the server
                            // error text is shown as a toast.
                            if(jsonObjectResponse.code()>=200&&jsonObjectResponse.code()<300){
                                return;
                            }else {
                                try {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr( jsonObjectResponse.errorBody().string()));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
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



        /**
         * payV2 blocks until the Alipay flow ends, so it runs on a new thread. The context must be
         * an Activity because of the cast, and true asks the SDK to show its loading indicator.
         */
        private void payAliPay(String aliPayStr) {
            Runnable payRunnable = () -> {
                PayTask alipay = new PayTask((Activity) context);
                Map<String, String> result = alipay.payV2(aliPayStr, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result map goes to the handler under SDK_PAY_FLAG, which is the only case
                // the handler acts on.
                handler.sendMessage(msg);
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }




        /**
         * Starts a WeChat payment from the server's pay_info fields. The payment result is not
         * handled in this class.
         */
        private void payAccount(JsonObject pay_account) {
            // The app id from the response is stored in AppState.WXAPI and is then used both to
            // create and to register the API instance.
            AppState.WXAPI=pay_account.get("appid").getAsString();
            IWXAPI api = WXAPIFactory.createWXAPI(context,AppState. WXAPI, true);
            // 微信支付AppId
            api.registerApp(AppState.WXAPI);
            // If WeChat is not installed, a toast is shown and no request is sent.
            boolean isPaySupported = api.isWXAppInstalled();
            if (!isPaySupported) {
                ToastUtils.ToastShow("没有安装微信,请先安装微信!");
                return;
            }
            // Each PayReq field is copied directly from the same-named pay_info key, for example
            // noncestr to nonceStr and prepayid to prepayId. If any key is missing, the get call
            // fails.
            PayReq request = new PayReq();
            request.appId = pay_account.get("appid").getAsString();
            request.nonceStr = pay_account.get("noncestr").getAsString();
            request.packageValue = pay_account.get("package").getAsString();
            request.partnerId = pay_account.get("partnerid").getAsString();
            request.prepayId = pay_account.get("prepayid").getAsString();
            request.timeStamp = pay_account.get("timestamp").getAsString();
            request.sign = pay_account.get("sign").getAsString();
            api.sendReq(request);
        }

        /**
         * Package-private and returns the builder, so it can be chained before build().
         */
        Builder setShareListener(ShareListener listener) {
            this.shareListener = listener;
            return this;
        }

        public PayPopupWindow build() {
            return new PayPopupWindow(this);
        }


        /**
         * The ConstraintSet is cloned before any tile is added, so AddButton's constraints are
         * layered on the inflated layout's constraints.
         */
        private void initPay(ConstraintLayout conss) {
            set = new ConstraintSet();
            set.clone(conss);
            payViews = new ArrayList<>();
            payGoldMoneyItemBeans=new ArrayList<>();
            getRechargeList(payBt,payText,guideline5,guideline6,conss);
        }

        private void getRechargeList(TextView payBt,TextView payText,Guideline guideline5, Guideline guideline6, ConstraintLayout conss) {
            // subscribeOn applies to the whole chain wherever it is placed, so the request runs on
            // io and the callbacks run on the main thread.
            APIRequest.getRequestInterface().
                    getRechargeList("Bearer "+ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ErrorObserver<Response<JsonObject>>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<JsonObject> jsonObjectResponse) {
                            try {
                                ResponseBody errorBody=jsonObjectResponse.errorBody();
                                JsonObject body=jsonObjectResponse.body();
                                if (body!=null){
                                    JsonArray jsonArray=body.get("data").getAsJsonObject().getAsJsonArray("recharge_list");
                                    // Clearing first means a repeated response replaces the beans
                                    // instead of adding to them.
                                    payGoldMoneyItemBeans.clear();
                                    for (JsonElement backpack: jsonArray) {
                                        // Each array element is mapped to a bean on its own with
                                        // Gson.
                                        PayGoldMoneyItemBean payGoldMoneyItemBean=new Gson().fromJson(backpack,PayGoldMoneyItemBean.class);
                                        payGoldMoneyItemBeans.add(payGoldMoneyItemBean);
                                    }
                                    // Tiles are built only after every bean has parsed. A parse
                                    // failure leaves the grid empty.
                                    AddButton(payGoldMoneyItemBeans,payBt,payText,guideline5,guideline6,conss);
                                }else {
                                    if (errorBody != null) {
                                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr( errorBody.string()));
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

                    });

        }

        private void AddButton(List<PayGoldMoneyItemBean> payGoldMoneyItemBeans,TextView payBt,TextView payText,Guideline guideline5, Guideline guideline6, ConstraintLayout conss) {
            // ConstraintSet codes 3 and 4 are TOP and BOTTOM. The pay button sits below payText
            // with a gap of (n/3+1) rows of 80 dp; for example, 7 tiles give 7/3+1 = 3 rows, which
            // is 240 dp.
            set.connect(payBt.getId(),3,payText.getId(),4, DpUtils.dip2px((payGoldMoneyItemBeans.size()/3+1)*80));
            for(int i=0;i<payGoldMoneyItemBeans.size();i++){
                PayGoldMoneyItemBean payGoldMoneyItemBean=payGoldMoneyItemBeans.get(i);
                PayView payView=new PayView(context);
                payView.setOnClickListener(payOnclickListener);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    payView.setStateListAnimator(null);
                }
                payView.setPayGoldMoneyItemBean(payGoldMoneyItemBean);
                payViews.add(payView);
                // ConstraintSet keys constraints by view id, so each tile gets its list index
                // plus one (1..n; id 0 is the parent in a ConstraintSet) as a distinct id before any connect call.
                payView.setId(i + 1);
                // The column comes from i%3: column 0 runs from payText's left edge (16 dp) to
                // guideline5, column 1 from guideline5 to guideline6, and column 2 from guideline6
                // to payText's right edge (16 dp). Codes 1 and 2 are LEFT and RIGHT.
                switch (i%3){
                    case 0:
                        // Only the first tile starts selected, so a payment can begin without a
                        // tap, although the button text is not updated for it.
                        if(i==0){
                            payView.setChose(true);
                        }
                        // The row offset below payText is i/3*80 dp; for example, i = 4 falls in
                        // row 1 and gets 80 dp.
                        set.connect(payView.getId(),3,payText.getId(), ConstraintSet.BOTTOM, DpUtils.dip2px(i/3*80));
                        set.connect(payView.getId(),1,payText.getId(), ConstraintSet.LEFT, DpUtils.dip2px(16));
                        set.connect(payView.getId(),2,guideline5.getId(), ConstraintSet.RIGHT, DpUtils.dip2px(8));

                        break;
                    case 1:
                        set.connect(payView.getId(),3,payText.getId(), ConstraintSet.BOTTOM,DpUtils.dip2px(i/3*80));
                        set.connect(payView.getId(),1,guideline5.getId(), ConstraintSet.LEFT,DpUtils.dip2px(8));
                        set.connect(payView.getId(),2,guideline6.getId(), ConstraintSet.RIGHT, DpUtils.dip2px(8));
                        break;
                    case 2:
                        set.connect(payView.getId(),3,payText.getId(), ConstraintSet.BOTTOM, DpUtils.dip2px(i/3*80));
                        set.connect(payView.getId(),1,guideline6.getId(), ConstraintSet.LEFT,DpUtils.dip2px(8));
                        set.connect(payView.getId(),2,payText.getId(), ConstraintSet.RIGHT,DpUtils.dip2px(16));
                        break;

                    default:
                        break;
                }
                // Each tile gets a third of the popup's 0.9 display width minus 24 dp. For
                // example, on a 1080 px display that is 324 px minus dip2px(24).
                set.constrainWidth(payView.getId(),(int)(BaseUtils.getDisplayWidth()*0.9/3-DpUtils.dip2px(24)));
                set.constrainHeight(payView.getId(),ViewGroup.LayoutParams.WRAP_CONTENT) ;
                conss.addView(payView);
            }
            // Applying the constraints once after the loop positions every tile and the moved pay
            // button together.
            set.applyTo(conss);
        }


        /**
         * Called whenever the popup is dismissed and just before the payment-channel sheet opens.
         */
        public interface ShareListener {
            void shareCancel();
        }
    }
}
