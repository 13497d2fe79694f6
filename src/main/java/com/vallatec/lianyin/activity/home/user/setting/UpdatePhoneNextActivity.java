/*
 * Second step of changing the phone number. It receives the current number's code in the "code"
 * extra and lets the user type a new number. It then sends a change_phone code to that number with
 * a 60-second countdown and submits the number and both codes through updateUserInfo. A successful
 * save stores the number in USER_PHONE, sets result 1001 and finishes, and UpdatePhoneActivity
 * uses that result to close as well. The phone field is shared: SendCode and save each refresh it
 * from InputPhone before use.
 */
package com.vallatec.lianyin.activity.home.user.setting;

import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

//更新手机号
public class UpdatePhoneNextActivity extends BaseActivity {

    @BindView(R.id.settingBack)
    ImageView settingBack;
    @BindView(R.id.messageTopText)
    TextView messageTopText;
    @BindView(R.id.updatePhoneNext)
    TextView updatePhoneNext;
    @BindView(R.id.SendMsg)
    TextView SendMsg;

    @BindView(R.id.conss)
    ConstraintLayout conss;

    /**
     * save reads the new number's verification code from this box.
     */
    @BindView(R.id.PhoneInfo)
    EditText PhoneInfo;

    /**
     * The new number is typed here; SendCode and save both read it.
     */
    @BindView(R.id.InputPhone)
    EditText InputPhone;
    /**
     * Last number read from InputPhone; save writes this exact value to USER_PHONE after success.
     */
    private String phone;
    /**
     * Old-phone code from the intent. It is null if the extra is absent and is sent as
     * old_phone_code as is.
     */
    private String code;
    /**
     * Kept so onDestroy can stop the countdown and keep ticks from touching views after the screen
     * is gone.
     */
    private CountDownTimer sendTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once at creation and not refreshed later.
        code = getIntent().getStringExtra("code");
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Stays null until the first send.
        if (sendTimer != null) {
            sendTimer.cancel();
        }
        super.onDestroy();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_update_phone_next;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }


    @OnClick({R.id.updatePhoneNext, R.id.settingBack, R.id.SendMsg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.updatePhoneNext:
                save();
                break;
            case R.id.settingBack:
                // Closing here sets no result, so the caller receives RESULT_CANCELED and stays
                // open.
                finish();
                break;
            case R.id.SendMsg:
                SendCode();
                break;
        }
    }


    private void save() {
        Map<String, String> stringStringMap = new HashMap<>();
        // The code comes from PhoneInfo and the number from InputPhone.
        String new_code = PhoneInfo.getText().toString().trim();
        phone = InputPhone.getText().toString().trim();
        // No request is sent if EmptyUtils reports either value empty.
        if (EmptyUtils.isEmpty(new_code, phone)) {
            ToastUtils.ToastShow("手机号码和验证码不能为空");
            return;
        }
        stringStringMap.put("phone", phone);
        stringStringMap.put("new_phone_code", new_code + "");
        // code is whatever came with the intent, possibly null; HashMap accepts a null value.
        stringStringMap.put("old_phone_code", code);

        // Same authenticated update as the first screen, with the Bearer token and user id taken
        // from preferences.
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
                            // A non-null body means a 2xx reply, since Retrofit leaves the body
                            // null otherwise; the status code itself is not checked.
                            if (jsonObject != null) {
                                ComPreUtils.getInstance().savePreferencesStr("USER_PHONE", phone);
                                ToastUtils.ToastShow("修改成功");
                                // 1001 is the value UpdatePhoneActivity.onActivityResult waits for
                                // before finishing itself.
                                setResult(1001);
                                finish();
                            } else {
                                if (responseBody != null) {
                                    // Reading the error body can throw IOException, which is only
                                    // logged.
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


    private boolean CheckPhone(String phone) {
        // Only emptiness and an exact length of 11 are checked; for example, 12 characters fail
        // with the style-error toast.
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
        // Stores the typed number in the shared field before validation, so an invalid entry still
        // replaces it.
        phone = InputPhone.getText().toString().trim();
        if (CheckPhone(phone)) {
            // Runs 61,050 ms with 1,000 ms ticks, giving labels from "60s" (61,050/1000 − 1) down
            // to "1s" at about 2,050 ms; ticks at or below 1,000 ms keep the old label.
            CountDownTimer downTimer = new CountDownTimer(60000 + 1050, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    SendMsg.setEnabled(false);
                    SendMsg.setEnabled(false);
                    if (millisUntilFinished > 1000) {
                        SendMsg.setText((millisUntilFinished / 1000 - 1) + "s");

                    }

                    // Colour and background are set on every tick, while onFinish changes only the
                    // enabled state and the text.
                    SendMsg.setTextColor(getResources().getColor(R.color.colorWhite));
                    SendMsg.setBackgroundResource(R.mipmap.btn_code);
                }

                @Override
                public void onFinish() {
                    SendMsg.setEnabled(true);
                    SendMsg.setText(getString(R.string.re_get));
                }
            }.start();
            sendTimer = downTimer;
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

                                // This local is the HTTP status and hides the field code, which
                                // holds the old-phone code.
                                int code = jsonObjectResponse.code();
                                if (code >= 200 && code < 300) {
                                    ToastUtils.ToastShow("发送成功");
                                } else {
                                    if (jsonObjectResponse.errorBody() != null) {
                                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(jsonObjectResponse.errorBody().string()));
                                        // cancel does not trigger onFinish, so onFinish is called
                                        // directly to re-enable SendMsg at once.
                                        downTimer.cancel();
                                        downTimer.onFinish();
                                    } else {
                                        // With no error body the countdown is left running.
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
                            // Failures reported through onError also reset the button.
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
