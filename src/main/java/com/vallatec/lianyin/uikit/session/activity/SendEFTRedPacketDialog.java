/*
 * Runs a chat screen where the user sends an amount of diamonds or coins, with a short message, to
 * the account whose id arrives in the launching intent. The amount field and the two currency tabs
 * drive calculateResultPay, which shows the amount plus the fee from mRatio; getPayRatio replaces
 * the default ratio with the server's. Pressing pay re-fetches the balance in getMyAccount, checks
 * that a pay password exists and the balance is enough, fills transfer_map and opens the password
 * dialog. Its result adds the password, startTransfer obtains a signed transaction id, and
 * postRecharge sends the transfer and returns an EFTRedPacketInfo to the caller as the activity
 * result.
 */
package com.vallatec.lianyin.uikit.session.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.home.user.charge.PayPopupWindow;
import com.vallatec.lianyin.activity.home.user.pay.CheckPayPwdDialog;
import com.vallatec.lianyin.activity.home.user.setting.SetPayPwdActivity;
import com.vallatec.lianyin.bean.AccountBean;
import com.vallatec.lianyin.bean.EFTRedPacketInfo;
import com.vallatec.lianyin.bean.TransferBean;
import com.vallatec.lianyin.bean.UUIDUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.SignUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.common.activity.UI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class SendEFTRedPacketDialog extends UI implements View.OnClickListener {
    /**
     * Set in onDestroy; each network callback except startTransfer's returns early once it is
     * true, so no views are touched or results set after the screen is gone.
     */
    private boolean isDestroy = false;
    /**
     * 检测密码的code
     */
    int CHECK_CODE = 12138;
    TextView img_close;

    TextView target_id;
    EditText ed_give_amount;
    EditText ed_give_content;
    TextView tv_wanzuan_num;
    TextView tv_wanbi_num;
    TextView tv_needpay_num;
    TextView tv_eft_note;
    TextView btPayNow;
    RadioButton tv_wanzuan_tab;
    RadioButton tv_wanbi_tab;

    /**
     * 1: 钻石 0: 金币
     */
    int payType=1;
    /**
     * Target account id read from the "sid" extra; it is shown in target_id and sent as
     * target_uid. Being static, it holds the value of the latest opened instance.
     */
    private static String sid;
    private PayPopupWindow payPopupWindow;
    AccountBean accountBean;
    /**
     * Filled in getMyAccount, then given pay_password in onActivityResult and transaction_id and
     * sign in startTransfer; a TreeMap keeps its keys in sorted order whenever it is passed to
     * SignUtils.
     */
    Map<String, String> transfer_map;
    /**
     * 相赠手续费比率
     */
    private static double mRatio = 0.03;

    /**
     * Opens this screen for a result; the caller gets an EFTRedPacketInfo under "pay_result" with
     * RESULT_OK after a successful transfer.
     */
    public static void start(Activity context, String accid,int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, SendEFTRedPacketDialog.class);
        intent.putExtra("sid", accid);
        context.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        transfer_map = new TreeMap<>();
        sid = getIntent().getStringExtra("sid");
        if(TextUtils.isEmpty(sid)){
            ToastUtils.ToastShow("获取资料失败，请退出聊天界面重试");
            finish();
        }
        setContentView(R.layout.dialog_eft_transfer);
        img_close = findView(R.id.img_close);
        target_id = findView(R.id.target_id);
        ed_give_amount = findView(R.id.ed_give_amount);
        ed_give_content= findView(R.id.ed_give_content);
        // The default text is set before the TextWatcher is attached, so it does not trigger
        // calculateResultPay while tv_needpay_num is still unassigned.
        String default_amount="100";
        ed_give_amount.setText(default_amount);
        ed_give_amount.setSelection(default_amount.length());
        // Twelve digits at most keeps Long.parseLong of a digits-only amount well inside the long
        // range.
        ed_give_amount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        ed_give_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        tv_wanzuan_tab = findView(R.id.tv_wanzuan_tab);
        tv_wanzuan_num= findView(R.id.tv_wanzuan_num);
        tv_wanbi_tab = findView(R.id.tv_wanbi_tab);
        tv_wanbi_num = findView(R.id.tv_wanbi_num);
        tv_needpay_num = findView(R.id.tv_needpay_num);
        tv_eft_note = findView(R.id.tv_eft_note);
        btPayNow = findView(R.id.btPayNow);

        tv_wanzuan_tab.setChecked(true);
        tv_wanbi_tab.setChecked(false);
        tv_wanzuan_tab.setOnClickListener(this);
        tv_wanbi_tab.setOnClickListener(this);
        String amount = ed_give_amount.getText().toString();
        String note = getResources().getString(R.string.eft_note);
        tv_eft_note.setText(note);

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Placeholder total of "0" coins; calculateResultPay at the end of onCreate replaces it
        // with the diamond total for the default amount.
        SpannableString needpay_num = new SpannableString(String.format(getResources().getString(R.string.eft_needpay_num),"0","金币"));
        // The span runs from index 3 to two characters before the end, so which part is colored
        // and enlarged depends on the layout of the eft_needpay_num string.
        needpay_num.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_focus_FF1483)), 3, needpay_num.length()-2,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        Resources res = getResources();
        needpay_num.setSpan(new AbsoluteSizeSpan((int) res.getDimension(R.dimen.sp_28)), 3, needpay_num.length()-2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tv_needpay_num.setText(needpay_num);
        target_id.setText(String.format("相赠ID:%s",String.valueOf(sid)));
        ed_give_amount.addTextChangedListener(new TextWatcher() {
                                                  @Override
                                                  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                                  }

                                                  @Override
                                                  public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                      calculateResultPay();
                                                  }

                                                  @Override
                                                  public void afterTextChanged(Editable s) {
                                                      // Drops a leading zero unless a dot follows: "05"
                                                      // becomes "5" while "0.5" stays. The delete
                                                      // re-enters this watcher, so "007" ends as "7".
                                                      if (s.toString().length() > 1 && (String.valueOf(s.toString().charAt(0)).equals("0") && !String.valueOf(s.toString().charAt(1)).equals("."))) {
                                                          s.delete(0, 1);
                                                      }
                                                  }
                                              }

        );
        btPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = ed_give_amount.getText().toString();
                if (TextUtils.isEmpty(amount)) return;
                // Only a positive amount starts the pay flow; getMyAccount(true) re-fetches the
                // balance so the check uses current server figures, not those shown at startup.
                long checknum = Long.parseLong(amount);
                if (checknum > 0) {
                    getMyAccount(true);
                }
            }
        });
        getMyAccount(false);
        getPayRatio();
        calculateResultPay();
    }

    /**
     * Sets the whole window's opacity, from 0 (transparent) to 1 (opaque).
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the password dialog continues; transfer_map already holds
        // target, amount, pay type and message from getMyAccount, and the entered password
        // completes it.
        if(resultCode==Activity.RESULT_OK && (requestCode==CHECK_CODE) && Objects.requireNonNull(data).getExtras()!=null) {
            String pay_pwd = Objects.requireNonNull(data.getExtras()).getString("pay_pwd");
            transfer_map.put("pay_password",Objects.requireNonNull(pay_pwd));
            startTransfer(transfer_map);
        }
        // SetPayPwdActivity was opened with request code 1001; when it returns result code 1001,
        // the balance and password check runs again so the user continues without pressing pay
        // again.
        if (requestCode==1001&& resultCode == 1001){
            getMyAccount(true);
        }
    }
/**
 * 转账相关
 *  */
    private void startTransfer(Map<String, String> param) {
        // A fresh nonce for each attempt; the same value is sent both as a separate argument and
        // inside the signed map.
        String uniqueCode= UUIDUtils.generateUUID();
        Map<String, String> value = new TreeMap<>();
        value.put("transaction_type","transfer");
        value.put("nonce",uniqueCode);
        String sign = SignUtils.getSignStr(value);
        // First of two requests: asks for a transaction id of type "transfer", authorized with the
        // stored access token as a Bearer header.
        APIRequest.getRequestInterface().getPaiId("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),"transfer",uniqueCode,sign).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try{
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject obj = jsonObjectResponse.body();
                            if(obj!=null){
                                // Expects a body of the form data.transaction_id; that id must be
                                // in param before signing, so the signature covers it.
                                String idStr = obj.get("data").getAsJsonObject().get("transaction_id").getAsString();
                                param.put("transaction_id",idStr);

                                // The signature is computed before "sign" is added, so it covers
                                // every other key, including pay_password and transaction_id.
                                String signTwo =SignUtils.getSignStr(param);
                                param.put("sign",signTwo);
                                //发起转账
                                postRecharge(param);
                            }else{
                                // A null body means a failed HTTP status; the server's error text
                                // is shown if present, otherwise a generic network message.
                                if (responseBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            }
                        }catch (IOException e){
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
     * 发送转账请求
     * param 请求参数实体
     */
    private void postRecharge(Map<String, String> param) {
        // Second request: sends the signed parameter map that startTransfer completed.
        APIRequest.getRequestInterface().startTransfer("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        if(isDestroy)return;
                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject obj = jsonObjectResponse.body();
                            if (obj != null) {
                                JsonObject data = obj.getAsJsonObject("data");
                                TransferBean transferBean = new Gson().fromJson(data, TransferBean.class);
                                Intent intent = new Intent();
                                EFTRedPacketInfo redPacketInfo = new EFTRedPacketInfo();
                                // Uses the typed amount from param, not the fee-inclusive total
                                // shown on screen.
                                redPacketInfo.setAmount(param.get("amount"));
                                String describeName = transferBean.getMessage();
                                redPacketInfo.setDescribeName(describeName);
                                // The send time is the device clock at the moment the response
                                // arrives, formatted with a fixed Chinese locale.
                                SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                                Date curDate =   new Date(System.currentTimeMillis());
                                String sendTime = formatter.format(curDate);
                                redPacketInfo.setSendTime(sendTime);
                                String record_id = transferBean.getRecord_id();
                                redPacketInfo.setTransferRecordId(record_id);
                                // Avatar and nickname come from the locally stored user; if none
                                // is stored, they are left unset.
                                UserBean userBean =  ComPreUtils.getInstance().getPreferenceUserBean();
                                if(userBean!=null){
                                    redPacketInfo.setAvatar(userBean.getAvatar());
                                    redPacketInfo.setNick(userBean.getName());
                                }
                                intent.putExtra("pay_result", redPacketInfo);
                                setResult(Activity.RESULT_OK,intent);
                                // Finishing here hands the result to the caller that used start().
                                finish();
                            } else {
                                    if (responseBody != null) {
                                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                    } else {
                                        ToastUtils.ToastShow("网络连接错误,请重试");
                                    }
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
 * 获取相赠红包手续费
 *  */
private void getPayRatio(){
    APIRequest.getRequestInterface().getPayRatio("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(new ErrorObserver<Response<JsonObject>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Response<JsonObject> jsonObjectResponse) {
                    if(isDestroy)return;
                    try {
                        ResponseBody responseBody = jsonObjectResponse.errorBody();
                        JsonObject obj = jsonObjectResponse.body();
                        if (obj != null) {
                            JsonObject data = obj.getAsJsonObject("data");
                            // Reads data.rate as a fraction, e.g. 0.03 for a 3% fee.
                            Double rateStr = data.get("rate").getAsDouble();
                            mRatio=rateStr;
                            double v = rateStr * 100;
                            String note = getResources().getString(R.string.eft_note);
                            tv_eft_note.setText(note);
                            // Recomputes the total so the displayed amount uses the server rate
                            // instead of the default.
                            calculateResultPay();

                        } else {
                            if (responseBody != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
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
 * 计算需要支付
 */
private void calculateResultPay(){
    // Runs on every amount edit, tab switch and ratio update; an empty field leaves the previous
    // total on screen.
    String amount = ed_give_amount.getText().toString();
    String unit = payType==1?"钻石":"金币";
    if(TextUtils.isEmpty(amount))return;
    long checknum = Long.parseLong(amount);
    if(checknum>0){
        double realyMoney=0;
        // With a negative ratio the total stays 0. Example: amount 200 and mRatio 0.25 give 200 ×
        // 1.25 = 250.0, shown as "250.0" because the double is concatenated directly.
        if (mRatio >= 0) {
            realyMoney=checknum*(1+mRatio);
        }
        // The unit follows payType, so switching tabs changes both the unit word and the span
        // positions measured from the end.
        SpannableString needpay_num = new SpannableString(String.format(getResources().getString(R.string.eft_needpay_num),realyMoney+"",unit));
        needpay_num.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_focus_FF1483)), 3, needpay_num.length()-2,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        Resources res = getResources();
        needpay_num.setSpan(new AbsoluteSizeSpan((int) res.getDimension(R.dimen.sp_28)), 3, needpay_num.length()-2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tv_needpay_num.setText(needpay_num);
    }
}
/**
 * 获取用户金币钻石余额
 * */
private void getMyAccount(boolean checkPayPwd) {
    // Has two uses: with checkPayPwd false it only shows balances, and with true it also runs the
    // pre-payment checks.
    APIRequest.getRequestInterface().getUserAccounts("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(new ErrorObserver<Response<JsonObject>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Response<JsonObject> jsonObjectResponse) {
                    if(isDestroy)return;
                    try {
                        ResponseBody responseBody = jsonObjectResponse.errorBody();
                        JsonObject obj = jsonObjectResponse.body();
                        if (obj != null) {
                            JsonObject data = obj.getAsJsonObject("data");
                            accountBean = new Gson().fromJson(data, AccountBean.class);
                            // The field is read again here, so any edit made while the request ran
                            // is what gets checked and sent.
                            if (checkPayPwd) {
                                String amount = ed_give_amount.getText().toString();
                                String give_content = ed_give_content.getText().toString();
                                // A field emptied while the request ran does nothing, as the pay button does.
                                if (TextUtils.isEmpty(amount)) return;
                                // The balance check compares the typed amount itself with the
                                // balance of the selected currency.
                                long input_amount = Long.parseLong(amount);
                                // Without a pay password the transfer cannot proceed;
                                // SetPayPwdActivity opens instead, and its return re-enters this
                                // method through onActivityResult.
                                if (accountBean.isPay_password()) {
                                    if(payType==1){
                                        //钻石
                                        if (input_amount > accountBean.getPoint_balance()) {
                                            ToastUtils.ToastShow("钻石不足");
                                            return;
                                        }
                                    }else{
                                        //金币
                                        if (input_amount > accountBean.getCredit_balance()) {
                                            ToastUtils.ToastShow("金币不足");
                                            return;
                                        }
                                    }
                                    if(TextUtils.isEmpty(give_content)){
                                        // An empty message is replaced with a fixed greeting, so
                                        // "message" is never sent empty.
                                        give_content = "大吉大利，恭喜发财";
                                    }
                                    String target_uid= sid;
                                    String pay_type=payType+"";
                                    // Clearing drops pay_password, transaction_id and sign left
                                    // from an earlier attempt, which would otherwise be signed and
                                    // sent again.
                                    transfer_map.clear();
                                    transfer_map.put("target_uid",target_uid);
                                    transfer_map.put("amount",amount);
                                    transfer_map.put("pay_type",pay_type);
                                    transfer_map.put("message",give_content);
                                    // The flow continues in onActivityResult when the dialog
                                    // returns with CHECK_CODE.
                                    CheckPayPwdDialog.start(SendEFTRedPacketDialog.this, CHECK_CODE);
                                } else {
                                    startActivityForResult(new Intent(SendEFTRedPacketDialog.this, SetPayPwdActivity.class), 1001);
                                }
                            } else {
                                // The startup call only fills the balance labels; no validation
                                // happens without a pay attempt.
                                initAccout(accountBean);
                            }
                        } else {
                            if (responseBody != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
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
 * 展示金币钻石余额
 * */
private void initAccout(AccountBean accountBean){
    // Wraps each balance in BigDecimal before passing it to the eft_amount_num format.
    String wanzuan = String.format(getResources().getString(R.string.eft_amount_num),new BigDecimal(accountBean.getPoint_balance()));
    String wanbi =  String.format(getResources().getString(R.string.eft_amount_num),new BigDecimal(accountBean.getCredit_balance()));
    tv_wanzuan_num.setText(wanzuan);
    tv_wanbi_num.setText(wanbi);
}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after the superclass call; callbacks that arrive later see it and skip their work.
        isDestroy=true;
    }

    @Override
    public void onClick(View v) {
        // The two RadioButtons are checked and unchecked by hand here, so exactly one stays
        // selected and payType matches it.
        switch (v.getId()){
            case R.id.tv_wanzuan_tab:
                //选择钻石支付
                payType=1;
                tv_wanbi_tab.setChecked(false);
                tv_wanzuan_tab.setChecked(true);
                // The unit word and total depend on payType, so the display is refreshed right
                // after the switch.
                calculateResultPay();
                break;
            case R.id.tv_wanbi_tab:
                //选择金币支付
                payType=0;
                tv_wanbi_tab.setChecked(true);
                tv_wanzuan_tab.setChecked(false);
                calculateResultPay();
                break;
        }
    }
}
