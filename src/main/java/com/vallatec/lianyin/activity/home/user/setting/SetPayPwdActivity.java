/*
 * Drives a one- to three-step screen for setting or changing a payment password. In order the
 * steps are old password, new password and confirmation. `onCreate` first attaches completion
 * listeners to the three code inputs. It then requests the user's account, and the `AccountBean`
 * from the response decides which step `initView(AccountBean)` shows first. Each completed input
 * stores its text in `oldPwd`, `pwd` or `pwd1` and swaps the visible layout to the next step;
 * `savePwd` later reads those fields to send a set or change request. Back and cancel both call
 * `initView()`, which steps backwards through the layouts using `accountBean`, null until the
 * response arrives, as shared state.
 */
package com.vallatec.lianyin.activity.home.user.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.bean.AccountBean;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.view.verification.VerificationAction;
import com.vallatec.lianyin.view.verification.VerificationCodeEditText;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 设置支付密码界面
 */
public class SetPayPwdActivity extends BaseActivity {

    @BindView(R.id.room_pwd_code)
    VerificationCodeEditText roomPwdCode;
    @BindView(R.id.layout_1)
    ConstraintLayout layout1;
    @BindView(R.id.room_pwd_sure_code)
    VerificationCodeEditText roomPwdSureCode;
    @BindView(R.id.layout_2)
    ConstraintLayout layout2;
    @BindView(R.id.setPayPwdTip)
    TextView setPayPwdTip;
    @BindView(R.id.setPayPwdSureTip)
    TextView setPayPwdSureTip;
    @BindView(R.id.room_old_pwd)
    VerificationCodeEditText roomOldPwd;
    @BindView(R.id.layout_0)
    ConstraintLayout layout0;
    @BindView(R.id.conss)
    ConstraintLayout conss;

    /**
     * New password from the middle step; it stays empty until `roomPwdCode` completes, and
     * `savePwd` rejects an empty value.
     */
    private String pwd = "";
    /**
     * Previous password; it is sent only when the account already has a payment password.
     */
    private String oldPwd = "";
    /**
     * Confirmation entry, compared with `pwd` character for character in `savePwd`.
     */
    private String pwd1 = "";
    /**
     * Null until `getAccounts` parses a response, so `savePwd` and `initView()` must check it
     * before reading `isPay_password`.
     */
    private AccountBean accountBean;

    /**
     * Held for `showError`, which builds and inflates its dialog from it.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);

        // Listeners are attached synchronously here, so they exist before the asynchronous account
        // response reveals and focuses a step.
        init();

        getAccounts();

    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_pay_pwd;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    /**
     * Runs the account request on the io scheduler and handles the result on the main thread. The
     * "data" object of a non-null body becomes an `AccountBean` for `initView`. A missing body
     * shows the parsed error-body text, and if neither exists a generic toast is shown.
     */
    private void getAccounts() {
        APIRequest.getRequestInterface()
                .getUserAccounts("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            // The error body is read up front but only used when `body()` is null.
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                JsonObject asJsonObject = body.getAsJsonObject("data");
                                // This local shadows the field; `initView` is what stores it on
                                // the activity.
                                AccountBean accountBean = new Gson().fromJson(asJsonObject, AccountBean.class);
                                SetPayPwdActivity.this.initView(accountBean);
                            } else if (responseBody != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            // Only reading the error body's text can throw here, so a failure
                            // leaves the screen without any step shown.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Stores the account and chooses the starting step. With an existing password, `layout0` (old
     * password) is shown and `roomOldPwd` focused. Otherwise `layout1` is shown with `roomPwdCode`
     * focused, and both tips get the same text.
     */
    private void initView(AccountBean accountBean) {
        this.accountBean = accountBean;
        if (accountBean.isPay_password()) {
            setPayPwdTip.setText(getString(R.string.input_new_pay_pwd));
            setPayPwdSureTip.setText(getString(R.string.sure_pwd));
            layout0.setVisibility(View.VISIBLE);
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
            showInput(roomOldPwd);
        } else {
            setPayPwdTip.setText(getString(R.string.set_pwd_tip));
            setPayPwdSureTip.setText(getString(R.string.set_pwd_tip));
            layout0.setVisibility(View.GONE);
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.GONE);
            showInput(roomPwdCode);
        }
    }

    /**
     * Toggles the soft keyboard and moves focus to the given input.
     */
    public void showInput(VerificationCodeEditText showTv) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(2, InputMethodManager.HIDE_IMPLICIT_ONLY);
        showTv.requestFocus();
    }

    /**
     * Acts only on `roomPwdCode`: it either shows the keyboard and focuses that input, or hides
     * the keyboard using its window token and clears its focus.
     */
    public void showInput(boolean isShow) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (isShow) {
            imm.toggleSoftInput(2, InputMethodManager.HIDE_IMPLICIT_ONLY);
            roomPwdCode.requestFocus();
        } else {
            imm.hideSoftInputFromWindow(roomPwdCode.getWindowToken(), 0); //强制隐藏键盘
            roomPwdCode.clearFocus();
        }

    }


    private void init() {
        // Only the old-password input gets masked here.
        roomOldPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());


        // Partial edits are ignored; values are captured only in `onInputCompleted`, once the
        // input is full.
        roomOldPwd.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {

            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onInputCompleted(CharSequence s) {
                oldPwd = s.toString();
                // Completing the old password advances to the new-password step.
                layout0.setVisibility(View.GONE);
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.GONE);
                // 获取焦点
                roomPwdCode.setFocusable(true);
                // The input is made focusable first because `requestFocus` has no effect on a view
                // that cannot take focus.
                roomPwdCode.setFocusableInTouchMode(true);
                roomPwdCode.requestFocus();
            }
        });

        roomPwdCode.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {

            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onInputCompleted(CharSequence s) {
                // Overwritten on every completion, so going back and re-entering replaces the
                // earlier value.
                pwd = s.toString();
                layout0.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);
                layout1.setVisibility(View.GONE);
                // 获取焦点
                roomPwdSureCode.setFocusable(true);
                roomPwdSureCode.setFocusableInTouchMode(true);
                roomPwdSureCode.requestFocus();
            }
        });

        roomPwdSureCode.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {

            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onInputCompleted(CharSequence s) {
                // The last step only hides the keyboard and records the confirmation; nothing is
                // sent until save is pressed.
                showInput(false);
                pwd1 = s.toString();
            }
        });

    }

    /**
     * Cancel shares the back button's step-back behaviour rather than closing the screen outright.
     */
    @OnClick({R.id.cancelSet, R.id.savePwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancelSet:
                initView();
                break;
            case R.id.savePwd: {
                savePwd();
            }
        }
    }

    /**
     * Requires a loaded account and a non-empty `pwd` equal to `pwd1`. For example, "123456" with
     * "123456" sends a request, while "123456" with "123457" shows the mismatch toast. Two empty
     * fields also get the mismatch toast, because `pwd` is empty. Accounts with a password send
     * `pwd` and `oldPwd`; the others send only `pwd`.
     */
    private void savePwd() {
        if (accountBean == null) {
            ToastUtils.ToastShow("网络连接错误,请重试");
            return;
        }
        if (!pwd.isEmpty() && pwd.equals(pwd1)) {
            if (accountBean.isPay_password()) {
                APIRequest.getRequestInterface()
                        .setPayPwd("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                                "pay_password", pwd, oldPwd)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorObserver<Response<JsonObject>>() {

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Response<JsonObject> jsonObjectResponse) {
                                // Any 2xx status counts as success: 204 passes, and 300 falls to
                                // the error branches.
                                int code = jsonObjectResponse.code();
                                if (code >= 200 && code < 300) {
                                    ToastUtils.ToastShow("支付密码修改设置成功!");
                                    finish();
                                } else if (jsonObjectResponse.errorBody() == null) {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                } else {
                                    try {
                                        showError(HttPErrorUtils.getHttpErrorStr(jsonObjectResponse.errorBody().string()));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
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
            } else {
                APIRequest.getRequestInterface()
                        .setPayPwd("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                                "pay_password", pwd)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorObserver<Response<JsonObject>>() {

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Response<JsonObject> jsonObjectResponse) {
                                int code = jsonObjectResponse.code();
                                if (code >= 200 && code < 300) {
                                    ToastUtils.ToastShow("支付密码设置成功!");
                                    // Only the first-time set branch calls `setResult` with 1001;
                                    // the change branch finishes without setting a result.
                                    setResult(1001);
                                    finish();
                                } else if (jsonObjectResponse.errorBody() == null) {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                } else {
                                    try {
                                        showError(HttPErrorUtils.getHttpErrorStr(jsonObjectResponse.errorBody().string()));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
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
        } else {
            ToastUtils.ToastShow("两次密码不一致,请重新输入");
        }

    }

    /**
     * Shows the error text in a custom dialog whose width is 70% of the display width. For
     * example, 1080 px gives (int) 756.0 = 756 px. The button inside the dialog dismisses it.
     */
    private void showError(String errorStr) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final AlertDialog dialog = builder.create();
        View view = View.inflate(context, R.layout.error_layout, null);
        // Zero spacing lets the inflated layout fill the dialog without extra padding.
        dialog.setView(view, 0, 0, 0, 0);
        ConstraintLayout conss = view.findViewById(R.id.conss);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (BaseUtils.getDisplayWidth() * 0.7),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        conss.setLayoutParams(layoutParams);
        TextView errorTip = view.findViewById(R.id.errorTip);
        TextView pwdEnter = view.findViewById(R.id.pwdEnter);
        errorTip.setText(errorStr);
        pwdEnter.setOnClickListener(view1 -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Back goes through the step navigation instead of always closing the screen.
     */
    @Override
    public void onBackPressed() {
        initView();
    }

    /**
     * Steps back one layout. With an existing password, layout2 goes to layout1, layout1 to
     * layout0, and layout0 finishes. Without one, layout2 goes to layout1 and layout1 finishes.
     * Stored values are not cleared, so completing a step again overwrites them.
     */
    private void initView() {
        // Before the account response arrives, accountBean is null, so back and cancel leave the
        // page.
        if (accountBean == null) {
            finish();
            return;
        }
        try {
            if (accountBean.isPay_password()) {
                if (layout2.getVisibility() == View.VISIBLE) {
                    // The keyboard is hidden as the confirmation step is left.
                    showInput(false);
                    layout2.setVisibility(View.GONE);
                    layout1.setVisibility(View.VISIBLE);
                } else if (layout1.getVisibility() == View.VISIBLE) {
                    layout1.setVisibility(View.GONE);
                    layout0.setVisibility(View.VISIBLE);
                } else if (layout0.getVisibility() == View.VISIBLE) {
                    finish();
                }
            } else {
                if (layout2.getVisibility() == View.VISIBLE) {
                    showInput(false);
                    layout2.setVisibility(View.GONE);
                    layout1.setVisibility(View.VISIBLE);
                } else if (layout1.getVisibility() == View.VISIBLE) {
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
