/*
 * Walks the user through a three-step password reset on one screen: enter a phone number, type a
 * six-character verification code, then choose a new password. The step field decides which of the
 * panels conss1, conss2 and conss3 is visible, and initView redraws them after each change;
 * stepping back from step 1 closes the activity. The code typed in step 2 is kept in a field and
 * sent later, together with the phone and password, to the reset endpoint. Requesting a code
 * starts a countdown on the resend button, and the timer is kept in codeTimer so onDestroy can
 * cancel it.
 */
package com.vallatec.lianyin.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.view.verification.VerificationAction;
import com.vallatec.lianyin.view.verification.VerificationCodeEditText;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ForgetPwdActivity extends BaseActivity {
    @BindView(R.id.registerPhone)
    EditText registerPhone;
    @BindView(R.id.register_tip)
    TextView registerTip;
    @BindView(R.id.room_pwd_code)
    VerificationCodeEditText roomPwdCode;
    @BindView(R.id.registerGetCode)
    TextView registerGetCode;
    @BindView(R.id.registerPwd)
    EditText registerPwd;
    @BindView(R.id.showPwd)
    ImageView showPwd;
    @BindView(R.id.conss1)
    ConstraintLayout conss1;
    @BindView(R.id.conss2)
    ConstraintLayout conss2;
    @BindView(R.id.conss3)
    ConstraintLayout conss3;
    @BindView(R.id.conss)
    ConstraintLayout conss;

    /**
     * Current panel: 1 is phone entry, 2 is code entry, 3 is the new password; 0 makes initView
     * finish the activity.
     */
    private int step = 1;
    private String phone;
    /**
     * Starts empty so forgetForPwd's length-6 check fails until onInputCompleted stores a full
     * code.
     */
    private String code = "";
    private String pwd;
    /**
     * Whether the password is currently shown as plain text; flipped by pwdStatus.
     */
    private boolean show = false;
    /**
     * Latest countdown started by SendCode, kept so onDestroy can cancel its pending ticks.
     */
    private CountDownTimer codeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the views being bound by the time super.onCreate returns; the watcher shows
        // the eye icon only while the password field holds text.
        registerPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    showPwd.setVisibility(View.VISIBLE);
                } else {
                    showPwd.setVisibility(View.INVISIBLE);
                }
                // The label view copies whatever visibility the icon just received, so the two
                // change together.
                findViewById(R.id.showPwdWord).setVisibility(showPwd.getVisibility());
            }
        });
        roomPwdCode.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onInputCompleted(CharSequence s) {
                // Hides the keyboard before leaving the code panel.
                showInput(false);
                // Stored for forgetForPwd; reaching this callback is what advances from step 2 to
                // step 3.
                code = s.toString();
                enterPwdStep();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    /**
     * true toggles the soft keyboard; false hides it using the code field's window token and drops
     * that field's focus.
     */
    private void showInput(boolean show) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            imm.hideSoftInputFromWindow(roomPwdCode.getWindowToken(), 0);
            roomPwdCode.clearFocus();
        }
    }

    @OnClick({R.id.pwdLoginBtn,R.id.showPwd, R.id.registerBack, R.id.registerComplete, R.id.registerGetCode,})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pwdLoginBtn:
                getRegisterCode();
                break;
            case R.id.showPwd:
                pwdStatus();
                break;
            case R.id.registerGetCode:
                SendCode();
                break;
            case R.id.registerBack:
                registerFinish();
                break;
            case R.id.registerComplete:
                forgetForPwd();
                break;
            default:
                break;
        }
    }

    private void pwdStatus() {
        // Assigns and tests in one expression: show flips first, and its new value picks the
        // branch.
        if (show = !show) {
//            密码可见
            registerPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showPwd.setImageResource(R.drawable.show_pwd);
        } else {
//            密码不可见
            registerPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showPwd.setImageResource(R.drawable.hidden_pwd);
        }
        // Puts the cursor at the end of the trimmed text, since swapping the transformation method
        // can move it.
        registerPwd.setSelection(registerPwd.getText().toString().trim().length());
    }

    /**
     * Step 1 to 2: once the phone passes CheckPhone, the code panel is shown and a code is
     * requested, unless a countdown is still running, which a disabled resend button signals.
     */
    private void getRegisterCode() {
        phone = registerPhone.getText().toString();
        if (CheckPhone(phone)) {
            step++;
            initView();
            registerTip.setText("验证码已发送至 " + phone);
            if (registerGetCode.isEnabled()){
                SendCode();
            }
        }
    }

    private void enterPwdStep() {
        step++;
        initView();
    }

    /**
     * Validates before any request: the phone must be exactly 11 characters, the trimmed password
     * at least 8, and the stored code exactly 6. Each failure shows its own toast and returns; for
     * example "abc12345" (8) passes and "abc1234" (7) stops here.
     */
    private void forgetForPwd() {
        phone = registerPhone.getText().toString();
        pwd = registerPwd.getText().toString().trim();
        if (phone.length() != 11) {
            ToastUtils.ToastShow(getString(R.string.please_input_phone_detail));
            return;
        }
        if (pwd.length() < 8) {
            ToastUtils.ToastShow(getString(R.string.please_input_pwd_detail));
            return;
        }
        if (code.length() != 6) {
            ToastUtils.ToastShow(getString(R.string.please_input_code_detail));
            return;
        }
        // The progress dialog is dismissed again in onNext or onError.
        ShowProDialog(3, getString(R.string.register_waiting));
        Map<String, String> map = new HashMap<>();
        map.put("phone_number", phone);
        map.put("password", pwd);
        map.put("verification_code", code);
        APIRequest.getRequestInterface().postForgetPwd(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver<Response<ResponseBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Response<ResponseBody> t) {
                try {
                    ResponseBody error = t.errorBody();
                    ResponseBody body = t.body();
                    ProDismiss();
                    // A non-null body means a successful response; the phone and new password go
                    // back to the caller with result code 1001 before the screen closes.
                    if (body != null) {
                        ToastUtils.ToastShow("修改成功");
                        setResult(1001, new Intent().putExtra("phone", phone).putExtra("password", pwd));
                        finish();
                    } else if (error != null) {
                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(error.string()));
                    } else {
                        ToastUtils.ToastShow("网络连接失败");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ProDismiss();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Back moves one panel earlier; from step 1 this reaches 0 and initView finishes the activity.
     */
    private void registerFinish() {
        step--;
        initView();
    }

    /**
     * Exactly one panel is made visible for steps 1 to 3; any other value leaves visibility as it
     * was.
     */
    private void initView() {
        if (step == 0) {
            finish();
        }
        if (step == 1) {
            conss1.setVisibility(View.VISIBLE);
            conss2.setVisibility(View.GONE);
            conss3.setVisibility(View.GONE);
        }
        if (step == 2) {
            conss1.setVisibility(View.GONE);
            conss2.setVisibility(View.VISIBLE);
            conss3.setVisibility(View.GONE);
        }
        if (step == 3) {
            conss1.setVisibility(View.GONE);
            conss2.setVisibility(View.GONE);
            conss3.setVisibility(View.VISIBLE);
        }
    }

    private void SendCode() {
        phone = registerPhone.getText().toString();
        if (CheckPhone(phone)) {
            // 61050 ms with 1000 ms ticks, and the label shows (millis/1000)-1: the first tick at
            // about 61050 shows 60s and the last, near 1050, shows 0s. The extra 1050 ms is what
            // makes the count start at 60.
            final CountDownTimer countDownTimer = new CountDownTimer(60000 + 1050, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Disabling the button on every tick keeps getRegisterCode from requesting
                    // another code while the count runs.
                    registerGetCode.setEnabled(false);
                    if (millisUntilFinished > 1000) {
                        registerGetCode.setText(getString(R.string.re_get) +
                                (((millisUntilFinished / 1000) - 1)) + "s");
                    }
                    registerGetCode.setText(getString(R.string.re_get) +
                            (((millisUntilFinished / 1000) - 1)) + "s");
                    registerGetCode.setTextColor(getResources().getColor(R.color.colorWhite));
                    registerGetCode.setBackgroundResource(R.drawable.border_login_phone_btn);

                }

                @Override
                public void onFinish() {
                    // Re-enabling here lets the button, and getRegisterCode, send a code again.
                    registerGetCode.setEnabled(true);
                    registerGetCode.setText(getString(R.string.re_get));
                    registerGetCode.setBackgroundResource(R.drawable.border_login_phone_btn_highlight);
                }
            };
            countDownTimer.start();
            // Only the newest timer is kept for onDestroy.
            codeTimer = countDownTimer;
            APIRequest.getRequestInterface().getCodeInfo("phone", phone, "forget_password").subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver<Response<JsonObject>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Response<JsonObject> t) {
                    try {
                        // This local holds the HTTP status and hides the field of the same name,
                        // so the stored verification code is left untouched.
                        int code = t.code();
                        if (code >= 200 && code < 300) {
                            ToastUtils.ToastShow("发送成功");
                        } else if (t.errorBody() != null) {
                            ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(t.errorBody().string()));
                            // On a server rejection the countdown is stopped and onFinish is
                            // called by hand, because cancel does not run it; this re-enables the
                            // button at once.
                            countDownTimer.cancel();
                            countDownTimer.onFinish();
                        } else {
                            ToastUtils.ToastShow("网络连接错误,请重试");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // Same reset for transport failures, so the user can retry immediately.
                    countDownTimer.cancel();
                    countDownTimer.onFinish();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Checks only that the number is non-empty and exactly 11 characters long, with a toast for
     * whichever test fails; for example "1380013800" (10 characters) fails the second test.
     */
    private boolean CheckPhone(String phone) {
        if (phone.equals("")) {
            ToastUtils.ToastShow(getString(R.string.phone_is_not_null));
            return false;
        }
        if (phone.length() != 11) {
            ToastUtils.ToastShow(getString(R.string.phone_style_error));
            return false;
        }
        return true;
    }
}
