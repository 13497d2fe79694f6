/*
 * Runs a two-step password change. In step one the user requests an SMS code for the phone number
 * kept in preferences. SendCode then disables the request button for a 61-second countdown while
 * the request runs, and completing the code field stores the code and advances to step two. Step
 * two shows three password fields with show/hide toggles; updatePwd validates them and posts the
 * first two with the stored code and the saved access token. The step counter chooses the visible
 * panel, back actions lower it, and reaching zero closes the screen.
 */
package com.vallatec.lianyin.activity.home.user.setting;

import android.content.Context;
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
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.view.verification.VerificationAction;
import com.vallatec.lianyin.view.verification.VerificationCodeEditText;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 用于修改密码主界面
 */
public class UpdatePwdActivity extends BaseActivity {
    @BindView(R.id.settingBack)
    ImageView settingBack;
    @BindView(R.id.pwd1)
    EditText pwd1;
    @BindView(R.id.pwd2)
    EditText pwd2;
    @BindView(R.id.pwd3)
    EditText pwd3;
    @BindView(R.id.updatePwdIv)
    TextView updatePwdIv;
    @BindView(R.id.showPwd1)
    ImageView showPwd1;
    @BindView(R.id.showPwd2)
    ImageView showPwd2;
    @BindView(R.id.showPwd3)
    ImageView showPwd3;
    @BindView(R.id.messageTopText)
    TextView messageTopText;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.register_tip)
    TextView registerTip;
    @BindView(R.id.room_pwd_code)
    VerificationCodeEditText roomPwdCode;
    @BindView(R.id.registerGetCode)
    TextView registerGetCode;
    @BindView(R.id.set_pwd_code_cons)
    ConstraintLayout conss2;
    @BindView(R.id.set_pwd_conss)
    ConstraintLayout conss3;

    @BindView(R.id.messageTopText_title)
    RelativeLayout messageTopText_title;

    /**
     * Visibility state of each password field, flipped on every tap of its eye icon; false means
     * masked.
     */
    private boolean show1 = false;
    private boolean show2 = false;
    private boolean show3 = false;

    /**
     * Current step: 1 is the code panel, 2 is the password panel, and 0 closes the activity.
     */
    private int step = 1;
    private String phone;//手机号码
    /**
     * Verification code captured when the code field is completed; it stays empty until then and
     * updatePwd sends it as it is.
     */
    private String code = "";
    /**
     * Latest countdown, kept so onDestroy can stop it; each new countdown replaces the reference.
     */
    private CountDownTimer codeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound fields are read right after this call, so binding through initBind must have
        // taken place within it.
        super.onCreate(savedInstanceState);

        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);

        phone = ComPreUtils.getInstance().getPreferenceStr("USER_PHONE");

        pwd1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The eye icon and its label appear only while the field has text; INVISIBLE keeps
                // their layout space, so nothing shifts as the field empties.
                if (s.toString().length() > 0) {
                    showPwd1.setVisibility(View.VISIBLE);
                } else {
                    showPwd1.setVisibility(View.INVISIBLE);
                }
                // The label copies the icon's visibility, so the two always change together.
                findViewById(R.id.showPwd1Word).setVisibility(showPwd1.getVisibility());
            }
        });

        pwd2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    showPwd2.setVisibility(View.VISIBLE);
                } else {
                    showPwd2.setVisibility(View.INVISIBLE);
                }
                findViewById(R.id.showPwd2Word).setVisibility(showPwd2.getVisibility());
            }
        });
        pwd3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    showPwd3.setVisibility(View.VISIBLE);
                } else {
                    showPwd3.setVisibility(View.INVISIBLE);
                }
                findViewById(R.id.showPwd3Word).setVisibility(showPwd3.getVisibility());
            }
        });
        // Tip shown before any code is requested; getRegisterCode replaces it with the "sent"
        // wording.
        registerTip.setText("发送验证码至 " + phone);

        roomPwdCode.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before,
                                         int count) {
            }

            @Override
            public void onInputCompleted(CharSequence s) {
                // Hides the keyboard and drops focus from the code field before its panel is
                // hidden.
                showInput(false);
                code = s.toString();
                // Each completed code moves one step forward; from step 1 this shows the password
                // panel.
                enterPwdStep();
            }
        });
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks that would otherwise keep updating registerGetCode after the
        // activity is gone.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_pwd;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    /**
     * 点击下一步
     */
    private void enterPwdStep() {
        // From 1 this becomes 2, and initView swaps to the password panel; values above 2 match no
        // branch and leave the panels unchanged.
        step++;
        initView();
    }

    /**
     * 返回上一步
     */
    private void registerFinish() {
        // From 2 this goes back to the code panel; from 1 it reaches 0, and initView finishes the
        // activity.
        step--;
        initView();
    }

    private void initView() {
        // Only sets visibility, so the panels keep whatever the layout gives them until the step
        // first changes.
        if (step == 0) {
            finish();
        } else if (step == 1) {
            conss2.setVisibility(View.VISIBLE);
            conss3.setVisibility(View.GONE);
        } else if (step == 2) {
            conss2.setVisibility(View.GONE);
            conss3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示或隐藏键盘
     *
     * @param isShow
     */
    private void showInput(boolean isShow) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShow) {
            // toggleSoftInput flips the keyboard's current state rather than forcing it open.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            // Hiding needs the window token of a view in the window; the code field supplies it.
            imm.hideSoftInputFromWindow(roomPwdCode.getWindowToken(), 0);
            roomPwdCode.clearFocus();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so the system back key walks the steps: from step 2 it returns
        // to the code panel, and from step 1 it closes the screen.
        registerFinish();
    }

    /**
     * Every bound id reaches this one method and the switch picks the action; an id with no case
     * is ignored.
     */
    @OnClick({R.id.settingBack, R.id.updatePwdIv, R.id.showPwd1, R.id.showPwd2, R.id.showPwd3, R.id.registerGetCode})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.registerGetCode:
                getRegisterCode();
                break;
            case R.id.settingBack:
                registerFinish();
                break;
            case R.id.updatePwdIv:
                updatePwd();
                break;
            case R.id.showPwd1:
                // The flag is flipped first and then applied, so pwdStatus receives the new state.
                show1 = !show1;
                pwdStatus(pwd1, show1, showPwd1);
                break;
            case R.id.showPwd2:
                show2 = !show2;
                pwdStatus(pwd2, show2, showPwd2);
                break;
            case R.id.showPwd3:
                show3 = !show3;
                pwdStatus(pwd3, show3, showPwd3);
                break;
        }
    }

    /**
     * 获取验证码文字变更和倒计时
     */
    private void getRegisterCode() {
        registerTip.setText("验证码已发送至 " + phone);
        // A request is sent only when no countdown is running, since the countdown keeps the
        // button disabled; the tip text changes either way.
        if (registerGetCode.isEnabled()) {
            SendCode();
        }
    }

    /**
     * 请求验证码
     */
    private void SendCode() {
        // The length is 61050 ms with a 1000 ms interval. The first tick, at about 61050 ms, shows
        // 61050/1000 - 1 = 60s, the next shows 59s, and so on down to about 1050 ms, which shows
        // 0s. A tick at or below 1000 ms leaves the text unchanged.
        CountDownTimer countDownTimer = new CountDownTimer(61 * 1000 + 50, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Disabling the button on every tick keeps it locked for the whole countdown; only
                // onFinish enables it again.
                registerGetCode.setEnabled(false);
                if (millisUntilFinished > 1000) {
                    registerGetCode.setText(getString(R.string.re_get) + (millisUntilFinished / 1000 - 1) + "s");
                }
                registerGetCode.setTextColor(getResources().getColor(R.color.colorWhite));
                registerGetCode.setBackgroundResource(R.drawable.border_login_phone_btn);
            }

            @Override
            public void onFinish() {
                registerGetCode.setEnabled(true);
                registerGetCode.setText(getString(R.string.re_get));
                registerGetCode.setBackgroundResource(R.drawable.border_login_phone_btn_highlight);
            }
        };
        // The timer starts before the request is made, so the button locks while the request is
        // still pending.
        countDownTimer.start();
        codeTimer = countDownTimer;
        APIRequest.getRequestInterface().getCodeInfo("phone", phone, "modify_password")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            // Any 2xx status counts as a successful send.
                            if (jsonObjectResponse.code() >= 200 && jsonObjectResponse.code() < 300) {
                                ToastUtils.ToastShow("发送成功");
                            } else {
                                if (jsonObjectResponse.errorBody() != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(jsonObjectResponse.errorBody().string()));
                                    // On a server error the countdown is cancelled and onFinish is
                                    // called by hand, because cancel alone does not run onFinish;
                                    // this restores the button so the user can retry.
                                    countDownTimer.cancel();
                                    countDownTimer.onFinish();
                                } else {
                                    // Without an error body only a generic network message is
                                    // shown, and the countdown keeps running.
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
                        // The same reset as for server errors, so a failed request does not leave
                        // the button locked for a minute.
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shows the text in plain form when flag is true and masked otherwise, and swaps the eye icon
     * to match.
     */
    private void pwdStatus(EditText et, boolean flag, ImageView showPwd) {
        if (flag) {
            //显示密码
            et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//设置EditText文本为可见的
            showPwd.setImageResource(R.drawable.show_pwd);
        } else {
            //隐藏密码
            et.setTransformationMethod(PasswordTransformationMethod.getInstance());//设置EditText文本为隐藏的
            showPwd.setImageResource(R.drawable.hidden_pwd);
        }
        // Changing the transformation method can move the cursor, so it is put back at the end;
        // the position uses the trimmed length, e.g. "abc " places it after "c".
        et.setSelection(et.getText().toString().trim().length());
    }

    /**
     * 更新密码请求
     */
    private void updatePwd() {
        // All three values are trimmed, so leading and trailing spaces are neither checked nor
        // sent.
        String pwd_1 = pwd1.getText().toString().trim();
        String pwd_2 = pwd2.getText().toString().trim();
        String pwd_3 = pwd3.getText().toString().trim();

        if (EmptyUtils.isEmpty(pwd_1, pwd_2, pwd_3)) {
            ToastUtils.ToastShow("密码不能为空");
            return;
        }

        // Only the first two fields are length-checked; the third must equal the second, so it
        // meets the same minimum of 8. For example, a 7-character "abcdefg" is rejected here.
        if (pwd_1.length() < 8 || pwd_2.length() < 8) {
            ToastUtils.ToastShow("密码不能少于八位");
            return;
        }

        // The confirmation is compared exactly, character for character.
        if (!pwd_2.equals(pwd_3)) {
            ToastUtils.ToastShow("两次新密码不一样");
            return;
        }

        ShowProDialog(3, "修改中");

        // Sends the first field's value, the second field's value and the code from step one, with
        // the saved access token as a Bearer header.
        APIRequest.getRequestInterface().postUpdatePwd("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), pwd_1, pwd_2, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        // The progress dialog is closed on every response, before the status is
                        // checked.
                        ProDismiss();
                        if (responseBodyResponse.code() >= 200 && responseBodyResponse.code() < 300) {
                            ToastUtils.ToastShow("修改成功");
                            // A 2xx status closes the screen.
                            finish();
                        } else {
                            try {
                                // A non-2xx status shows the message extracted from the error
                                // body.
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBodyResponse.errorBody().string()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The dialog is also closed on failure, so it does not remain on screen.
                        ProDismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
