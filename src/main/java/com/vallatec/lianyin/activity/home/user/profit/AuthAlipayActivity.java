/*
 * Lets the user bind a payment account by entering an account (an email or an 11-digit number), a
 * real name and an SMS code sent to the phone number stored in preferences. init fills in the
 * masked phone hint and attaches text watchers that set three boolean flags; updateBandBt restyles
 * the submit button from those flags. The send button calls sendCode, which starts a shared
 * countdown timer and requests a code; on failure it cancels the timer and calls onFinish so the
 * button works again at once. The submit button runs authAlipay, which validates the fields again
 * and sends them through putAccount with a bearer token. onDestroy cancels the timer.
 */
package com.vallatec.lianyin.activity.home.user.profit;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.RegularUtils;
import com.vallatec.lianyin.view.SpannableBuilder;
import com.google.gson.JsonObject;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class AuthAlipayActivity extends BaseActivity {
    @BindView(R.id.topText)
    TextView topText;
    @BindView(R.id.back)
    ImageView topBack;
    @BindView(R.id.userRealName)
    EditText userRealName;
    @BindView(R.id.userRealId)
    EditText userRealId;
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
     * The watchers in init are the only writers of these three flags and updateBandBt is the only
     * reader; they change the button's background but never block a click.
     */
    private boolean code_length = false;
    private boolean name_length = false;
    private boolean alipay_length = false;
    /**
     * Read once in init from the USER_PHONE preference, then reused by both the code request and
     * the binding request.
     */
    private String phone;
    /**
     * Kept as a field so onDestroy and the request callbacks can cancel it; each sendCode call
     * replaces it with a new timer.
     */
    private CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending onTick and onFinish callbacks that would otherwise keep writing
        // to SendMsg after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_alipay;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    private void init() {
        topText.setText("支付宝账号认证");
        //获取当前用户手机号
        phone = ComPreUtils.getInstance().getPreferenceStr("USER_PHONE");
        SpannableBuilder spb = new SpannableBuilder(phoneNum);
        spb.append("需要验证当前手机号: ", new ForegroundColorSpan(Color.BLACK));
        // Masks the middle four of eleven digits, so "13812345678" becomes "138****5678"; text
        // that does not match the pattern is shown unchanged.
        spb.append(phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"), new ForegroundColorSpan(Color.parseColor("#FF1A86")));
        spb.append(" 点击【获取验证码】进行验证。", new ForegroundColorSpan(Color.BLACK));
        phoneNum.setText(spb.build());

        //监听填写的验证码长度
        userCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only exactly six characters counts as complete; five or seven leaves the flag
                // false.
                code_length = s.toString().length() == 6;

                updateBandBt();

            }
        });
        userRealName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text sets the flag, even if it is only spaces; trimming and format
                // checks happen only in authAlipay.
                name_length = s.toString().length() > 0;

                updateBandBt();
            }
        });

        userRealId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the name field: any character sets the flag, and the real account
                // format is checked later in authAlipay.
                alipay_length = s.toString().length() > 0;

                updateBandBt();
            }
        });
    }

    /**
     * The highlighted background appears only when all three flags are true. The button stays
     * clickable either way, so this is only a visual cue.
     */
    private void updateBandBt() {
        if (code_length && name_length && alipay_length) {
            nextStep.setBackgroundResource(R.drawable.border_login_phone_btn_highlight);
        } else {
            nextStep.setBackgroundResource(R.drawable.border_login_phone_btn);
        }
    }

    /**
     * One handler serves all three views, and the switch sends each id to its own action; ids not
     * listed in the annotation never reach it.
     */
    @OnClick({R.id.SendMsg, R.id.back, R.id.next_step})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.SendMsg:
                sendCode();
                break;
            case R.id.next_step:
                authAlipay();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Returns false with a toast for an empty string or for any length other than 11. The
     * characters are not checked for digits.
     */
    private boolean CheckPhone(String phone) {
        if (phone.equals("")) {
            ToastUtils.ToastShow(getString(R.string.phone_is_not_null));
            return false;
        } else if (phone.length() != 11) {
            ToastUtils.ToastShow(getString(R.string.phone_style_error));
            return false;
        }
        return true;

    }

    /**
     * 倒计时
     */

    private void sendCode() {
        if (CheckPhone(phone)) {
            // 61050 ms in total with 1 s ticks. The first tick sees about 61050 ms and shows
            // 61050/1000 - 1 = 60, so "60s"; a tick at 2050 ms shows "1s".
            countDownTimer = new CountDownTimer(61050, 1000) {
                // 重写父类的方法
                @Override
                public void onTick(long millisUntilFinished) {
                    SendMsg.setEnabled(false);
                    // Ticks at or below one second are skipped, so the label never shows "0s";
                    // onFinish then restores the send text.
                    if (millisUntilFinished > 1000) {
                        String remainSecond = (millisUntilFinished / 1000 - 1) + "s";
                        SendMsg.setText(remainSecond);
                    }
                }

                @Override
                public void onFinish() {
                    SendMsg.setEnabled(true);
                    SendMsg.setText(getString(R.string.send));
                }
            };
            // The timer starts before the request is sent, so the button is already disabled while
            // the request is in flight.
            countDownTimer.start();
            // The request runs on the io scheduler and its callbacks run on the main thread, so
            // toasts and SendMsg updates happen on the UI thread.
            APIRequest.getRequestInterface().getCodeInfo("phone", phone, "alipay_verify").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver<Response<JsonObject>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<JsonObject> responseBodyResponse) {

                            try {
                                if (responseBodyResponse.code() >= 200 && responseBodyResponse.code() < 300) {
                                    ToastUtils.ToastShow("发送成功");
                                } else {
                                    if (responseBodyResponse.errorBody() != null) {
                                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBodyResponse.errorBody().string()));

                                        // Cancelling and then calling onFinish directly resets the
                                        // button at once, so the user can retry without waiting
                                        // out the countdown. In the branch with no error body, the
                                        // countdown keeps running.
                                        countDownTimer.cancel();
                                        countDownTimer.onFinish();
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
                            // A transport error gets the same immediate reset, after the
                            // ErrorObserver base handling in super.onError.
                            countDownTimer.cancel();
                            countDownTimer.onFinish();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }


    }


    private void authAlipay() {
        String userRealIdStr = userRealId.getText().toString().trim();
        String userRealNameStr = userRealName.getText().toString().trim();
        String userCodeStr = userCode.getText().toString().trim();
        // The account is valid if checkEmail accepts it or it is an integer string of exactly 11
        // characters. The checks run in order, and only the first failure is shown.
        if (!(RegularUtils.checkEmail(userRealIdStr) || (RegularUtils.isInteger(userRealIdStr) && userRealIdStr.length() == 11))) {
            ToastUtils.ToastShow("请输入正确的支付宝账号");
        } else if (EmptyUtils.isEmpty(userRealNameStr)) {
            ToastUtils.ToastShow("姓名不能为空");
        } else if (userCodeStr.length() != 6) {
            ToastUtils.ToastShow("请输入正确的验证码");
        } else {
            // verification_type must match the "alipay_verify" value that sendCode used when it
            // requested the code.
            Map<String, String> map = new HashMap<>();
            map.put("alipay_account_name", userRealNameStr);
            map.put("alipay_account", userRealIdStr);
            map.put("phone", phone);
            map.put("verification_code", userCodeStr);
            map.put("verification_type", "alipay_verify");

            // The token is read from the ACCESS_TOKEN preference on every submit and sent with a
            // "Bearer " prefix.
            APIRequest.getRequestInterface().putAccount("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<JsonObject>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<JsonObject> responseBodyResponse) {
                            if (responseBodyResponse.code() >= 200 && responseBodyResponse.code() < 300) {
                                ToastUtils.ToastShow("绑定成功");
                                // Result code 1001 tells the calling screen that binding
                                // succeeded.
                                setResult(1001);
                                finish();
                            } else {
                                try {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBodyResponse.errorBody().string()));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only transport failures land here; HTTP error statuses arrive in
                            // onNext as a Response with a non-2xx code.
                            ToastUtils.ToastShow("网络连接错误,请重试");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });


        }
    }
}
