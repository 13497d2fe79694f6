/*
 * Loads the signed-in user's account and shows one of two panels, chosen by the account's fill-in
 * flag: an identity form or the masked name and ID already on record. getMyAccount sends the
 * stored token, and its result feeds init, which picks the panel. In the form, sendCode starts a
 * 60-second resend countdown and asks the server for an SMS code. makeAuth then checks the inputs
 * and submits name, ID, phone and code. On success it posts an AUTH_SUCCESS event and runs init
 * again with the returned account, so the panel switches without reloading.
 */
package com.vallatec.lianyin.activity.home.user.profit;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.bean.AccountBean;
import com.vallatec.lianyin.event.MessageEvent;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.view.SpannableBuilder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class AuthUserActivity extends BaseActivity {

    @BindView(R.id.topText)
    TextView topText;
    @BindView(R.id.title_common)
    RelativeLayout title_common;
    @BindView(R.id.back)
    ImageView topBack;

    @BindView(R.id.userRealName)
    EditText userRealName;
    @BindView(R.id.userRealId)
    EditText userRealId;
    @BindView(R.id.authName)
    TextView authName;
    @BindView(R.id.authId)
    TextView authId;
    @BindView(R.id.auth_complete_conss)
    ConstraintLayout authCompleteConss;
    @BindView(R.id.auth_conss)
    ConstraintLayout authConss;
    @BindView(R.id.phone_num)
    TextView phoneNum;
    @BindView(R.id.SendMsg)
    TextView SendMsg;
    @BindView(R.id.user_code)
    EditText userCode;
    @BindView(R.id.next_step)
    TextView nextStep;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    /**
     * Loading dialog shown in onCreate; it stays up until the account request's observer cancels
     * it in onNext or onError.
     */
    private QMUITipDialog tipDialog;
    private AccountBean accountBean;
    /**
     * Stored phone number, read from preferences in init; makeAuth sends it, so submitting assumes
     * init has already run.
     */
    private String phone;
    /**
     * Holds only the most recent countdown, since each sendCode call replaces it; onDestroy and
     * the error paths of sendCode cancel this instance.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarNull(this,getResources().getColor(R.color.transparent),false);
        tipDialog= new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("加载中")
                .create();
        tipDialog.show();
        // topText is used right after super.onCreate, so the bound views must already exist at
        // this point.
        topText.setBackground(null);
        topText.setText("实名认证");
        getMyAccount();
    }
    @Override
    public void initBind() {
        // Fills every @BindView field and wires the @OnClick handler; until this runs, the view
        // fields are null.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_profit_user;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so the timer does not update SendMsg after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }



    private void getMyAccount() {
        // The bearer header is built from the stored token on every request rather than cached, so
        // a refreshed token is picked up.
        String access_token = "Bearer "+ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN");
        APIRequest.getRequestInterface().getUserAccounts(access_token).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        tipDialog.cancel();
                        try {
                            // A response carries either a parsed body (success) or an error body,
                            // so the branches below test the body first.
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject data = jsonObjectResponse.body();
                            if (data!=null){
                                // Only the "data" object is mapped to AccountBean; other top-level
                                // keys in the body are ignored.
                                JsonObject accountJson = jsonObjectResponse.body().getAsJsonObject("data");
                                accountBean = new Gson().fromJson(accountJson,AccountBean.class);
                                init(accountBean);
                            }else  if (responseBody != null){
                                // The raw error body is handed to HttPErrorUtils to get the
                                // message shown; if neither body exists, a generic network message
                                // is shown instead.
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                            }else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        }catch (IOException e){
                            // Reading the error body can throw IOException; it is only printed, so
                            // the user sees no message in that case.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        tipDialog.cancel();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Chooses the visible panel from the fill-in flag: when it is true the form is shown,
     * otherwise the masked name and ID. Both panels keep their space because the hidden one is set
     * INVISIBLE, not GONE.
     */
    private void init(AccountBean accountBean){
        phone = ComPreUtils.getInstance().getPreferenceStr("USER_PHONE");
        if (accountBean.isFill_in()){
            authConss.setVisibility(View.VISIBLE);
            authCompleteConss.setVisibility(View.INVISIBLE);
            // Show the phone number with its middle four digits masked
            SpannableBuilder spannableBuilder = new SpannableBuilder(phoneNum)
                    .append("需要验证当前手机号: ", new ForegroundColorSpan(Color.BLACK))
                    .append(phone.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2"), new ForegroundColorSpan(0xFFFF1A86))
                    .append(" 点击【获取验证码】进行验证。", new ForegroundColorSpan(Color.BLACK));
            // The phone pattern is unanchored, so it masks the first run of 11 digits, e.g.
            // 13812345678 becomes 138****5678.
            phoneNum.setText(spannableBuilder.build());
        }else {
            authConss.setVisibility(View.INVISIBLE);
            authCompleteConss.setVisibility(View.VISIBLE);
            authName.setText(replaceName(accountBean.getReal_name()));
            // Two anchored passes cover both ID lengths. An 18-character ID such as
            // 110101199003071234 becomes 110101199003****34. A 15-digit ID such as 110101900307123
            // misses the first pattern and becomes 110101900****23. After the first pass inserts
            // asterisks, the second pattern can no longer match.
            if (!StringUtil.isEmpty(accountBean.getId_number()))
                authId.setText(accountBean.getId_number().replaceAll("^(\\d{12})\\d{4}(\\d[\\dXx])$","$1****$2").replaceAll("^(\\d{9})\\d{4}(\\d{2})$","$1****$2"));
        }
    }

    /**
     * Null or one-character names become a single asterisk. Otherwise the first CJK character
     * found is kept and everything after it is replaced by length-1 asterisks.
     */
    public String replaceName(String name){
        if (name==null){
            return "*";
        }
        if (name.length() <= 1){
            return "*";
        }
        // Example: a three-character Chinese name yields its first character plus "**". A name
        // with no CJK character does not match and is returned unchanged.
        return name.replaceAll("([\\u4e00-\\u9fa5]{1})(.*)","$1"+createAsterisk(name.length()-1));
    }
    /**
     * Builds a string of l asterisks; zero or a negative l gives an empty string.
     */
    public String createAsterisk(int l){
        StringBuilder stringBuffer = new StringBuilder();
        for (int i=0;i<l;i++){
            stringBuffer.append("*");
        }
        return stringBuffer.toString();
    }

    @OnClick({R.id.back, R.id.SendMsg, R.id.next_step})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.SendMsg:
                sendCode();
                break;
            case R.id.next_step:
                makeAuth();
                break;
        }
    }

    /**
     * Validates the form in order and stops at the first failure with a toast. Rules: name not
     * empty, ID at least 17 characters, phone at least 11, code at least 6.
     */
    private void makeAuth() {
        String real_name = userRealName.getText().toString();
        String id_number  = userRealId.getText().toString();
        String verification_code = userCode.getText().toString();
        if (EmptyUtils.isEmpty(real_name)){
           ToastUtils.ToastShow("请填写真实姓名");
           return;
        }
        if (id_number.length()<17){
            ToastUtils.ToastShow("身份证号码错误");
            return;
        }
        if (phone.length()<11) {
            ToastUtils.ToastShow("手机号码错误");
            return;
        }
        if (verification_code.length() < 6) {
            ToastUtils.ToastShow("验证码格式错误");
            return;
        }
        // Despite its name, showInput hides the soft keyboard before the request starts.
        showInput();
        Map<String,String> map = new HashMap<>();
        map.put("real_name",real_name);
        map.put("id_number",id_number);
        map.put("phone",phone);
        map.put("verification_code",verification_code);
        // The verification type must match the one sendCode used to request the code.
        map.put("verification_type","identity_verify");
        String access_token = "Bearer "+ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN");
        APIRequest.getRequestInterface().putAccount(access_token,map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {

                        // Any 2xx status counts as success; other statuses read their message from
                        // the error body.
                        if (jsonObjectResponse.code() >= 200 && jsonObjectResponse.code() < 300) {
                            ToastUtils.ToastShow("认证成功");
                            // Other listeners learn of the new verification through EventBus.
                            MessageEvent messageEvent = new MessageEvent<>("AUTH_SUCCESS","AUTH_SUCCESS");
                            EventBus.getDefault().post(messageEvent);
                            // The returned account replaces accountBean, and init switches the
                            // view to the completed panel when its fill-in flag is false.
                            JsonObject accountJson = jsonObjectResponse.body().getAsJsonObject("data");
                            accountBean = new Gson().fromJson(accountJson,AccountBean.class);
                            init(accountBean);
                        }else {
                            try {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(jsonObjectResponse.errorBody().string()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Hides the keyboard from the focused view's window; it does nothing when no view has focus.
     */
    private void showInput() {
        View view1 = getCurrentFocus();
        if (view1 !=null){
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view1.getWindowToken(),0);
        }
    }

    /**
     * Reads the phone fresh from preferences into a local that shadows the field. The countdown
     * starts before the request, so the button is locked right away, and the error paths release
     * it.
     */
    private void sendCode() {
        String phone =  ComPreUtils.getInstance().getPreferenceStr("USER_PHONE");
        if (!CheckPhone(phone)){
            return;
        }
        // 61050 ms with 1 s ticks: the first tick sees about 61050, and 61050/1000-1 shows "60s".
        // The extra 1050 ms gives 60 full labelled seconds.
        countDownTimer=new CountDownTimer(61050, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                SendMsg.setEnabled(false);
                // Below one second remaining, the label is left as is until onFinish restores the
                // send text.
                if (millisUntilFinished >1000){
                    SendMsg.setText(millisUntilFinished/1000-1 + "s");
                }
            }

            @Override
            public void onFinish() {
                SendMsg.setEnabled(true);
                SendMsg.setText(getString(R.string.send));
            }
        }.start();

        // Requests an SMS code for the phone with the "identity_verify" purpose, the same purpose
        // makeAuth submits.
        APIRequest.getRequestInterface().getCodeInfo("phone",phone,"identity_verify").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            int code = jsonObjectResponse.code();
                            if (code>=200&&code<300){
                                ToastUtils.ToastShow("发送成功");
                            }else if (jsonObjectResponse.errorBody()!=null){
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(jsonObjectResponse.errorBody().string()));
                                // On a rejected send, the timer is cancelled and onFinish is
                                // called by hand, because cancel alone would leave the button
                                // disabled.
                                countDownTimer.cancel();
                                countDownTimer.onFinish();
                            }else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed call, such as no network, also releases the button at once
                        // instead of waiting out the countdown.
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Shows a toast and returns false when the phone is empty or not exactly 11 characters; the
     * digits themselves are not checked.
     */
    private boolean CheckPhone(String PHONE) {
        if (PHONE.equals("")){
            ToastUtils.ToastShow(getString(R.string.phone_is_not_null));
            return false;
        }else if (PHONE.length()!=11){
            ToastUtils.ToastShow(getString(R.string.phone_style_error));
            return false;
        }else {
            return true;
        }
    }
}
