/*
 * A three-step sign-up screen in which an integer step picks which of three panels (conss1,
 * conss2, conss3) is visible, and the back button walks the step down until the screen closes.
 * Asking for a code moves on one step, requests an SMS code for the phone number and starts a
 * 61-second countdown on the get-code button. Entering all six code digits stores the code and
 * moves on again. The complete button opens a confirm popup, and confirming posts the phone
 * number, password and code. On success the screen returns result 1001 carrying the phone and
 * password.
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
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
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
import com.vallatec.lianyin.activity.home.room.room.bottom.VerifyPopupWindow;
import com.vallatec.lianyin.utils.BarUtils;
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

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.registerPhone)
    EditText registerPhone;
    @BindView(R.id.registerPwd)
    EditText registerPwd;
    @BindView(R.id.registerGetCode)
    TextView registerGetCode;
    @BindView(R.id.showPwd)
    ImageView showPwd;

    /**
     * Password visibility flag flipped by pwdStatus; true means the password is shown as plain
     * text.
     */
    private boolean show = false;
    @BindView(R.id.conss1)
    ConstraintLayout conss1;
    @BindView(R.id.conss2)
    ConstraintLayout conss2;
    @BindView(R.id.conss3)
    ConstraintLayout conss3;
    @BindView(R.id.room_pwd_code)
    VerificationCodeEditText roomPwdCode;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.register_tip)
    TextView registerTip;
    @BindView(R.id.invite_code)
    EditText invite_code;

    /**
     * Current panel, 1 to 3; initView finishes the activity when it drops to 0, and values above 3
     * leave the panels unchanged.
     */
    private int step = 1;
    private String phone;
    private String pwd;
    /**
     * Stays empty until the code view reports a completed entry, so registerForPwd rejects
     * submission before then because it needs exactly 6 characters.
     */
    private String code = "";
    /**
     * Kept so onDestroy can cancel a countdown that would otherwise keep ticking and updating the
     * button after the screen is gone.
     */
    private CountDownTimer sendCodeTimer;

    /**
     * Built anew on each showVerifyLogin call; the callbacks reach it through this field to
     * dismiss it.
     */
    VerifyPopupWindow roomSettingPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent),false);
        registerPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The eye icon and its label are shown only while the password field holds text,
                // and INVISIBLE keeps their layout space when it is empty.
                if (s.toString().length() > 0) {
                    showPwd.setVisibility(View.VISIBLE);
                } else {
                    showPwd.setVisibility(View.INVISIBLE);
                }
                // The label always copies the icon's visibility, so both appear and disappear
                // together.
                findViewById(R.id.showPwdWord).setVisibility(showPwd.getVisibility());
            }
        });
        roomPwdCode.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {

            }

            // Fires once all digits are entered: the keyboard is hidden, the digits become the
            // code sent at registration, and the step advances to the password panel.
            @Override
            public void onInputCompleted(CharSequence s) {
                showInput(false);
                code = s.toString();
                enterPwdStep();
            }
        });
    }


    @Override
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, which dims it behind the popup.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    /**
     * Dims the window to half opacity, then shows the confirm popup centred on the root layout;
     * both callbacks restore full opacity and dismiss it, but only the confirm callback goes on to
     * register.
     */
    private void showVerifyLogin() {
        //设置背景半透明
        setBackgroundAlpha(0.5f);
        roomSettingPopupWindow = new VerifyPopupWindow.Builder(this).setPopupListener(new VerifyPopupWindow.Builder.PopupListener() {
            @Override
            public void cancel() {
                setBackgroundAlpha(1f);
                roomSettingPopupWindow.dismiss();
            }

            @Override
            public void cirform() {
                setBackgroundAlpha(1f);
                roomSettingPopupWindow.dismiss();
                registerForPwd();
            }
        }).build();
        roomSettingPopupWindow.showAtLocation(conss, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onDestroy() {
        if (sendCodeTimer != null) {
            sendCodeTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    private void showInput(boolean show) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            // Hides the keyboard using the code view's window token and clears its focus, so it
            // does not reopen on the password panel.
            imm.hideSoftInputFromWindow(roomPwdCode.getWindowToken(), 0); // 强制隐藏键盘
            roomPwdCode.clearFocus();
        }
    }

    /**
     * Each call flips the flag and switches between plain and masked text, with the matching eye
     * icon.
     */
    private void pwdStatus() {
        show = !show;
        if (show) {
            registerPwd.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            showPwd.setImageResource(R.drawable.show_pwd);
        } else {
            registerPwd.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            showPwd.setImageResource(R.drawable.hidden_pwd);
        }
        // Changing the transformation method resets the cursor, so it is put back at the trimmed
        // text length, which is the end unless the text has leading or trailing spaces.
        registerPwd.setSelection(registerPwd.getText().toString().trim().length());
    }

    /**
     * Checks run in order (phone exactly 11 characters, trimmed password at least 8, code exactly
     * 6), and the first failure shows a toast and stops before any request is made.
     */
    private void registerForPwd() {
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
        ShowProDialog(3, getString(R.string.register_waiting));
        Map<String, String> map = new HashMap<>();
        map.put("phone_number", phone);
        map.put("password", pwd);
        map.put("verification_code", code);
        // The request runs on the IO scheduler and its result is handled on the main thread, so
        // the callbacks below can touch views.
        APIRequest.getRequestInterface().postRegister(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<ResponseBody>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Retrofit fills body() only for successful HTTP responses, so a non-null
                    // body1 means success; otherwise the server's error body is turned into a
                    // message, and with neither a connection failure is reported.
                    @Override
                    public void onNext(Response<ResponseBody> body) {
                        try {
                            ResponseBody errorBody = body.errorBody();
                            ResponseBody body1 = body.body();
                            ProDismiss();
                            if (body1 != null) {
                                ToastUtils.ToastShow("注册成功");
                                // Result code 1001 with the phone and password extras lets the
                                // calling screen receive the new credentials.
                                setResult(1001, new Intent().putExtra("phone", phone).putExtra("password", pwd));
                                finish();
                            } else if (errorBody != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            } else {
                                ToastUtils.ToastShow("网络连接失败");
                            }
                        }catch (IOException ee){
                            ee.printStackTrace();

                        }


                    }

                    // The base observer handles the failure first, then the progress dialog is
                    // closed.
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
     * Starts the countdown before the request is sent, so the button is locked at once; the
     * request failing resets it.
     */
    private void SendCode() {
        phone = registerPhone.getText().toString();
        if (CheckPhone(phone)) {
            // A total of 61050 ms ticking every 1000 ms: the first tick sees about 61050, and
            // 61050/1000 - 1 gives 60, so the label counts from 60s.
            CountDownTimer countDownTimer = new CountDownTimer(61050, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The button is disabled on every tick, which also blocks repeat sends while
                    // counting.
                    registerGetCode.setEnabled(false);
                    // At or below 1000 ms left the label is not updated, leaving the last value
                    // until onFinish.
                    if (millisUntilFinished > 1000) {
                        registerGetCode.setText(getString(R.string.re_get) + ((millisUntilFinished / 1000) - 1) + "s");
                    }
                    registerGetCode.setTextColor(getResources().getColor(R.color.colorWhite));
                    registerGetCode.setBackgroundResource(R.drawable.border_login_phone_btn);
                }

                @Override
                public void onFinish() {
                    registerGetCode.setEnabled(true);
                    registerGetCode.setText(getString(R.string.re_get));
                    registerGetCode.setBackgroundResource(R.drawable.border_login_phone_btn);
                }
            };
            countDownTimer.start();
            sendCodeTimer = countDownTimer;
            roomPwdCode.requestFocus();

            APIRequest.getRequestInterface().getCodeInfo("phone", phone, "register").subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver<Response<JsonObject>>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<JsonObject> body) {
                            try {
                                // This local holds the HTTP status and shadows the field code, so
                                // the stored verification code is left untouched.
                                int code = body.code();
                                if (code >= 200 && code < 300) {
                                    ToastUtils.ToastShow("发送成功");
                                } else {
                                    if (body.errorBody() != null) {
                                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(body.errorBody().string()));
                                        // cancel() alone would not call onFinish, so it is called
                                        // by hand to re-enable the button and restore its label.
                                        countDownTimer.cancel();
                                        countDownTimer.onFinish();
                                    } else {
                                        // A non-2xx response with no error body leaves the
                                        // countdown running.
                                        ToastUtils.ToastShow("网络连接错误,请重试");
                                    }
                                }
                            }catch (IOException ee){
                                ee.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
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
     * Only emptiness and a length of 11 are checked; the characters themselves are not validated.
     */
    private boolean CheckPhone(String phone) {

        if (phone.equals("")) {
            ToastUtils.ToastShow(getString(R.string.phone_is_not_null));
            return false;
        }

        if (phone.length() != 11) { //手机号码长度必须为11位
            ToastUtils.ToastShow(getString(R.string.phone_style_error));
            return false;
        }
        return true;
    }

    /**
     * Maps each button to its action: eye toggle, back one step, request code and advance, confirm
     * registration, resend code.
     */
    @OnClick({R.id.showPwd, R.id.registerBack, R.id.registerComplete, R.id.registerGetCode, R.id.pwdLoginBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.showPwd:
                pwdStatus();
                break;
            case R.id.registerBack:
                registerFinish();
                break;
            case R.id.pwdLoginBtn:
                getRegisterCode();
                break;
            case R.id.registerComplete:
                showVerifyLogin();
                break;
            case R.id.registerGetCode:
                SendCode();
                break;
        }
    }


    /**
     * Moves from the code panel to the next step.
     */
    private void enterPwdStep() {
        step++;
        initView();

    }

    /**
     * Moves forward one step and shows where the code went, but sends only when the get-code
     * button is enabled, so going back and forward during a countdown does not send a second code.
     */
    private void getRegisterCode() {
        phone = registerPhone.getText().toString();
        if (CheckPhone(phone)) {
            step++;
            initView();
            registerTip.setText("验证码已发送至 " + phone);
            if (registerGetCode.isEnabled()) {
                SendCode();
            }

        }
    }


    /**
     * From step 1 this reaches 0, and initView then closes the screen.
     */
    private void registerFinish() {
        step--;
        initView();
    }

    private void initView() {
        // Each step from 1 to 3 shows exactly one panel and hides the other two.
        if (step == 0) {
            finish();
        } else if (step == 1) {
            conss1.setVisibility(View.VISIBLE);
            conss2.setVisibility(View.GONE);
            conss3.setVisibility(View.GONE);
        } else if (step == 2) {
            conss1.setVisibility(View.GONE);
            conss2.setVisibility(View.VISIBLE);
            conss3.setVisibility(View.GONE);
        } else if (step == 3) {
            conss1.setVisibility(View.GONE);
            conss2.setVisibility(View.GONE);
            conss3.setVisibility(View.VISIBLE);
        }
    }
}
