/*
 * Drives the first step of changing the account's phone number. It shows the stored number, sends
 * a verification code to it, and once the code box is filled it opens UpdatePhoneNextActivity with
 * that code. A step counter picks which of two panels is visible, and back navigation lowers it
 * until it reaches zero and the screen closes. The same screen can also send a code to a typed new
 * number and submit both codes through updateUserInfo. Each send starts a 60-second countdown on
 * its button, and the timer is kept in a field so onDestroy can cancel it.
 */
package com.vallatec.lianyin.activity.home.user.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class UpdatePhoneActivity extends BaseActivity {


    @BindView(R.id.messageTopText)
    TextView messageTopText;
    @BindView(R.id.SendMsg)
    TextView SendMsg;
    @BindView(R.id.registerTopText_three)
    TextView registerTopTextThree;
    @BindView(R.id.conss)
    ConstraintLayout conss;

    @BindView(R.id.set_pwd_conss)
    ConstraintLayout conss3;

    @BindView(R.id.register_tip)
    TextView registerTip;
    @BindView(R.id.room_pwd_code)
    VerificationCodeEditText roomPwdCode;

    @BindView(R.id.set_pwd_code_cons)
    ConstraintLayout conss2;

    @BindView(R.id.pwd1)
    EditText pwd1;

    @BindView(R.id.user_code)
    EditText userCode;

    @BindView(R.id.registerGetCode)
    TextView registerGetCode;


    /**
     * Current number, read from the USER_PHONE preference in init and shown in the tip text.
     */
    private String phone;
    /**
     * New number typed in pwd1. SendCodeNew and save both set it, and it is written to USER_PHONE
     * after a successful save.
     */
    private String newPhone;
    /**
     * Code for the current number, taken from roomPwdCode once every digit is entered. It is sent
     * as old_phone_code and handed to the next screen, and it stays "" until then.
     */
    private String code = "";
    private String newCode = "";
    /**
     * Each send button's running countdown is kept here so onDestroy can cancel it; otherwise
     * onTick could keep touching views of a destroyed screen.
     */
    private CountDownTimer newPhoneTimer;
    private CountDownTimer oldPhoneTimer;

    /**
     * Page index read by initView: 1 shows the code panel conss2, 2 shows conss3, and 0 closes the
     * screen. It starts at 1.
     */
    private int step = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);
        // init uses registerTip and roomPwdCode, so it must run after those views are bound.
        init();
    }

    @Override
    protected void onDestroy() {
        // A timer stays null until its send button has been used once, hence the checks.
        if (newPhoneTimer != null) {
            newPhoneTimer.cancel();
        }
        if (oldPhoneTimer != null) {
            oldPhoneTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_update_phone;
    }

    @Override
    public ConstraintLayout getLayout() {
        // Hands the root layout conss to BaseActivity.
        return conss;
    }

    private void init() {
        phone = ComPreUtils.getInstance().getPreferenceStr("USER_PHONE");
        registerTip.setText("发送验证码至 " + phone);
        // Only onInputCompleted acts; changes to single characters are ignored.
        roomPwdCode.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onInputCompleted(CharSequence s) {

                // Hides the keyboard and clears focus from the code box before leaving the page.
                showInput(false);
                code = s.toString();
                // Moves step from 1 to 2, so conss3 is what shows if this screen is returned to.
                enterPwdStep();
                // 旧手机验证码已填: 到下一页绑定新手机号, 成功后 (1001) 本页一起关闭
                EnterInterface(new Intent(UpdatePhoneActivity.this, UpdatePhoneNextActivity.class).putExtra("code", code), 1001);
            }
        });
    }


    private void enterPwdStep() {
        // Advances one page and redraws; initView shows nothing new for a step above 2.
        step++;
        initView();
    }

    private void SendCodeNew() {

        // Read at tap time, so the code goes to whatever is in the box at that moment.
        newPhone = pwd1.getText().toString().trim();
        // CheckPhone shows its own toast on failure, so nothing more is needed here.
        if (CheckPhone(newPhone)) {
            // Runs 61,050 ms with 1 s ticks. The first tick sees about 61,050 ms, so 61,050/1000 −
            // 1 = 60 and the label reads "60s"; the last label, at about 2,050 ms, is "1s". Ticks
            // at or below 1,000 ms leave the text alone until onFinish restores it.
            CountDownTimer downTimer = new CountDownTimer(60000 + 1050, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    SendMsg.setEnabled(false);
                    SendMsg.setEnabled(false);
                    if (millisUntilFinished > 1000) {
                        SendMsg.setText((millisUntilFinished / 1000 - 1) + "s");
                    }
                }

                @Override
                public void onFinish() {
                    SendMsg.setEnabled(true);
                    SendMsg.setText(getString(R.string.send));
                }
            }.start();
            newPhoneTimer = downTimer;
            // Requests a change_phone code for the new number. The timer starts before this
            // request, so the button is disabled at once.
            APIRequest.getRequestInterface()
                    .getCodeInfo("phone", newPhone, "change_phone")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver<Response<JsonObject>>() {
                        @Override
                        public void onSubscribe(Disposable d) {


                        }

                        @Override
                        public void onNext(Response<JsonObject> jsonObjectResponse) {
                            try {

                                // This local is the HTTP status and hides the field code, which
                                // still holds the old-phone verification code.
                                int code = jsonObjectResponse.code();
                                // Any 2xx status counts as sent.
                                if (code >= 200 && code < 300) {
                                    ToastUtils.ToastShow("发送成功");
                                } else {
                                    if (jsonObjectResponse.errorBody() != null) {
                                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(jsonObjectResponse.errorBody().string()));
                                        // cancel stops the ticks but does not call onFinish, so
                                        // onFinish is invoked by hand to re-enable the button and
                                        // restore its label at once.
                                        downTimer.cancel();
                                        downTimer.onFinish();
                                    } else {
                                        // With no error body only a toast is shown and the
                                        // countdown keeps running.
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
                            // Failures reported through onError reset the button the same way.
                            downTimer.cancel();
                            downTimer.onFinish();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

    }


    @OnClick({R.id.settingBack, R.id.SendMsg, R.id.registerGetCode, R.id.updatePwdIv})
    public void onViewClicked(View view) {
        // The back arrow steps back one page. SendMsg sends a code to the new number,
        // registerGetCode sends one to the stored number, and updatePwdIv submits.
        switch (view.getId()) {
            case R.id.settingBack:
                registerFinish();
                break;
            case R.id.SendMsg:
                SendCodeNew();
                break;
            case R.id.registerGetCode:
                SendCode();
                break;

            case R.id.updatePwdIv:
                save();//保存修改
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // System back uses the same step logic as the back arrow, so from step 2 it returns to the
        // code panel instead of closing.
        registerFinish();
    }


    private void save() {
        Map<String, String> stringStringMap = new HashMap<>();
        // This local, not the field newCode, is the value that gets sent.
        String newCode = userCode.getText().toString().trim();
        newPhone = pwd1.getText().toString().trim();
        // No request is sent if EmptyUtils reports the code or the number empty.
        if (EmptyUtils.isEmpty(newCode, newPhone)) {
            ToastUtils.ToastShow("手机号码和验证码不能为空");
            return;
        }
        stringStringMap.put("phone", newPhone);
        stringStringMap.put("new_phone_code", newCode + "");
        // code is the value captured from roomPwdCode, or "" if that box was never completed.
        stringStringMap.put("old_phone_code", code);

        // The access token (prefixed with "Bearer ") and the user id both come from preferences.
        APIRequest.getRequestInterface()
                .updateUserInfo("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                        ComPreUtils.getInstance().getPreferenceStr("USER_ID"), stringStringMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject jsonObject = jsonObjectResponse.body();
                            ProDismiss();
                            // Success is judged by a non-null parsed body, which Retrofit only
                            // supplies for 2xx replies; the status code is not checked directly.
                            if (jsonObject != null) {
                                // Keeps USER_PHONE matching the new number, so later reads,
                                // including init, show it.
                                ComPreUtils.getInstance().savePreferencesStr("USER_PHONE", newPhone);
                                ToastUtils.ToastShow("修改成功");
                                // 1001 is the same value this class's onActivityResult treats as a
                                // finished change.
                                setResult(1001);
                                finish();
                            } else {
                                if (responseBody != null) {
                                    // Reading the error body can throw IOException, which is
                                    // caught below and only logged.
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
                    public void onComplete() {

                    }
                });
    }


    private void registerFinish() {
        // Example: at step 1 this gives 0 and initView finishes; at step 2 it gives 1 and the code
        // panel returns.
        step--;
        initView();
    }


    private void initView() {
        // A step outside 0–2 changes nothing.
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
     * true toggles the keyboard; false hides it using the code box's window token and clears that
     * box's focus.
     */
    private void showInput(boolean isShow) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShow) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            imm.hideSoftInputFromWindow(roomPwdCode.getWindowToken(), 0);
            roomPwdCode.clearFocus();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both the request code and the result must be 1001, meaning the next screen saved
        // successfully; backing out of it leaves this screen open.
        if (requestCode == 1001 && resultCode == 1001) {
            finish();
        }
    }

    private boolean CheckPhone(String phone) {
        // Only emptiness and an exact length of 11 are checked; for example, a 10-character entry
        // gets the style-error toast.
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

    private void SendCode() {
        // Re-reads the stored number into a local instead of using the field phone.
        String phone = ComPreUtils.getInstance().getPreferenceStr("USER_PHONE");
        if (CheckPhone(phone)) {
            // Same 61,050 ms countdown as in SendCodeNew, with the re_get text placed before the
            // seconds.
            CountDownTimer downTimer = new CountDownTimer(60000 + 1050, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    registerGetCode.setEnabled(false);
                    if (millisUntilFinished > 1000) {
                        registerGetCode.setText(getString(R.string.re_get) + (millisUntilFinished / 1000 - 1) + "s");
                    }
                }

                @Override
                public void onFinish() {
                    registerGetCode.setEnabled(true);
                    registerGetCode.setText(getString(R.string.re_get));
                }
            }.start();
            oldPhoneTimer = downTimer;

            // Focuses the code box so typing can start while the request is in flight.
            roomPwdCode.requestFocus();
            APIRequest.getRequestInterface()
                    .getCodeInfo("phone", phone, "change_phone")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver<Response<JsonObject>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<JsonObject> jsonObjectResponse) {
                            try {
                                int code = jsonObjectResponse.code();
                                if (code >= 200 && code < 300) {
                                    ToastUtils.ToastShow("发送成功");
                                } else {
                                    if (jsonObjectResponse.errorBody() != null) {
                                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(jsonObjectResponse.errorBody().string()));
                                        // The same manual onFinish as in SendCodeNew, here
                                        // restoring registerGetCode at once.
                                        downTimer.cancel();
                                        downTimer.onFinish();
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
                            downTimer.cancel();
                            downTimer.onFinish();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
