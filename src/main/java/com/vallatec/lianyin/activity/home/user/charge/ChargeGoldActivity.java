/*
 * Lets the user exchange part of a point balance (called diamonds in the prompts) for gold. It
 * validates a typed amount, asks for a payment password in a bottom popup, then makes two signed
 * server calls one after the other. The flow runs from chargeGold() to showPayLayout(), then
 * through the popup's password callback to payAccountFirst(), which fetches a transaction id, and
 * finally to chargeGold(String, String), which posts the exchange. The fields exchangePoint,
 * point_balance and pay_password are shared across these steps and the network callbacks. onResume
 * refreshes pay_password, so returning from the password setup screen unlocks the flow.
 */
package com.vallatec.lianyin.activity.home.user.charge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.vallatec.lianyin.activity.home.user.setting.SetPayPwdActivity;
import com.vallatec.lianyin.activity.home.user.wallet.WalletListActivity;
import com.vallatec.lianyin.bean.AccountBean;
import com.vallatec.lianyin.bean.UUIDUtils;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.SignUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ChargeGoldActivity extends BaseActivity {
    /**
     * This activity kept as a Context, so that dialogs, intents and inner callbacks can use it
     * without qualifying this.
     */
    private Context context;
    @BindView(R.id.topText)
    TextView topText;
    @BindView(R.id.back)
    ImageView topBack;
    @BindView(R.id.chargeGoldCount)
    EditText chargeGoldCount;
    @BindView(R.id.myCharge)
    TextView myCharge;
    @BindView(R.id.chargeGoldBt)
    TextView chargeGoldBt;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    /**
     * The popup now on screen, or null when none is shown; both listener callbacks dismiss it and
     * set it back to null.
     */
    private PayPopupWindow payPopupWindow;
    /**
     * Amount validated by chargeGold() on each tap and read later by chargeGold(String, String)
     * when it signs and posts; it stays at the last validated value between taps.
     */
    private int exchangePoint = 0;
    /**
     * Upper bound for an exchange. It starts from the intent extra and is replaced by the server's
     * value after a successful exchange.
     */
    private double point_balance;
    /**
     * Gate for the whole flow. It starts from the intent extra and is overwritten by
     * getMyAccount() on every onResume.
     */
    private boolean pay_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);
        init();
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_charge_gold;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    private void init() {
        // Missing extras default to 0.0 and false, so such a launch shows a zero balance and any
        // tap is sent to password setup.
        point_balance = getIntent().getDoubleExtra("point_balance", 0.0);
        pay_password = getIntent().getBooleanExtra("pay_password", false);
        myCharge.setText(BaseUtils.getPointFloat(point_balance));
        topText.setText("兑换金币");
        // Keeps the button label in step with the input: non-empty text gives the charge string,
        // the trimmed number and the gold string (typing 50 puts 50 between them); empty text
        // restores the make_charge label.
        chargeGoldCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length check uses the untrimmed text while the label uses the trimmed text,
                // so input of only spaces still takes this branch with no number in the label.
                if (s.length() > 0) {
                    chargeGoldBt.setText(getString(R.string.charge) + chargeGoldCount.getText().toString().trim() + getString(R.string.gold));
                } else {
                    chargeGoldBt.setText(getString(R.string.make_charge));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.top_back, R.id.exchangeList, R.id.chargeGoldBt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.exchangeList:
                // Opens the shared record list with type 2 and a record-list title, so it shows
                // exchange history.
                Intent intent = new Intent(context, WalletListActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("topStr", "兑换金币记录");
                EnterInterface(intent);
                break;
            case R.id.chargeGoldBt:
                chargeGold();
                break;
        }
    }

    //兑换金币
    private void chargeGold() {
        // After setup returns, onResume refreshes pay_password, so the next tap can go on.
        if (!pay_password) {
            ToastUtils.ToastShow("请先设置支付密码!");
            EnterInterface(SetPayPwdActivity.class);
            return;
        }
        String str = chargeGoldCount.getText().toString().trim();
        exchangePoint = BaseUtils.Str2Num(str);
        if (exchangePoint == 0) {
            ToastUtils.ToastShow("请输入要兑换的钻石数量");
            return;
        }
        if (exchangePoint % 10 != 0) {
            ToastUtils.ToastShow("请输入10的倍数");
            return;
        }
        // The int is widened to double for the comparison, so a fractional balance is compared
        // exactly: 130 > 125.5 rejects.
        if (exchangePoint > point_balance) {
            ToastUtils.ToastShow("钻石不够,请重新输入");
            return;
        }
        showPayLayout();
    }


    /**
     * Builds a dialog from error_layout that takes 70% of the display width. Its button opens
     * password setup with request code 1001 and then closes the dialog.
     */
    private void showTip(String errorStr) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog dialog = builder.create();
        View layout = View.inflate(context, R.layout.error_layout, null);
        dialog.setView(layout, 0, 0, 0, 0);
        ConstraintLayout conss = layout.findViewById(R.id.conss);

        // The width is truncated to int: a 1080 px wide display gives 756 px; the height wraps the
        // content.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) ((float) BaseUtils.getDisplayWidth() * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
        conss.setLayoutParams(params);
        TextView errorTip = layout.findViewById(R.id.errorTip);
        TextView pwdEnter = layout.findViewById(R.id.pwdEnter);
        errorTip.setText(errorStr);
        pwdEnter.setOnClickListener(view -> {
            EnterInterface(SetPayPwdActivity.class, 1001);
            dialog.dismiss();
        });
        dialog.show();

    }

    @Override
    protected void onResume() {
        super.onResume();
        getMyAccount();
    }

    //更新数据
    private void getMyAccount() {

        // subscribeOn places the request on the io scheduler wherever it sits in the chain, and
        // observeOn delivers the result on the main thread, which the toasts need.
        APIRequest.getRequestInterface().getUserAccounts("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject jsonObject = jsonObjectResponse.body();
                            if (jsonObject != null) {
                                JsonObject asJsonObject = jsonObject.getAsJsonObject("data");
                                AccountBean accountBean = new Gson().fromJson(asJsonObject, AccountBean.class);
                                // Only the password flag is taken from the account data here; the
                                // shown balance is left unchanged.
                                pay_password = accountBean.isPay_password();
                            } else {
                                // When there is no body, the server's error text is shown if an
                                // error body exists, otherwise a generic network-error toast.
                                if (errorBody != null)
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                else ToastUtils.ToastShow("网络连接错误,请重试");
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

    private void showPayLayout() {
        if (!pay_password) {
            showTip("请先设置支付密码");
            return;
        }
        // Both callbacks restore full window alpha, dismiss the popup and clear the field. Only
        // the password callback goes on, passing the entered string s to payAccountFirst().
        payPopupWindow = new PayPopupWindow.Builder(context)
                .setPopupWindowListener(new PayPopupWindow.Builder.PopupWindowListener() {
                    @Override
                    public void showPwdEnter(String s) {
                        setBackgroundAlpha(1.0f);
                        payPopupWindow.dismiss();
                        payPopupWindow = null;
                        payAccountFirst(s);
                    }

                    @Override
                    public void cancel() {
                        setBackgroundAlpha(1.0f);
                        payPopupWindow.dismiss();
                        payPopupWindow = null;
                    }
                }).build();
        // The window is dimmed to half before the popup appears at the bottom of the root layout;
        // the callbacks undo this.
        setBackgroundAlpha(0.5f);
        payPopupWindow.showAtLocation(conss, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window through its attributes; 1.0 is fully
        // opaque.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * First request of the exchange: it asks the server for a transaction id of type exchange. The
     * progress dialog opened here is closed in onError or onComplete.
     */
    private void payAccountFirst(String s) {
        ShowProDialog(3, "兑换中");
        String nonceStr = UUIDUtils.generateUUID();
        // TreeMap keeps the keys sorted, so SignUtils sees nonce before transaction_type whatever
        // the insertion order. The same nonce goes into both the signature and the request.
        Map<String, String> map = new TreeMap<String, String>();
        map.put("transaction_type", "exchange");
        map.put("nonce", nonceStr);
        String sign = SignUtils.getSignStr(map);
        APIRequest.getRequestInterface().getPaiId("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), "exchange", nonceStr, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject jsonObject = jsonObjectResponse.body();
                            if (jsonObject != null) {
                                // The transaction id from data, together with the password from
                                // the popup, starts the second request.
                                chargeGold(jsonObject.get("data").getAsJsonObject().get("transaction_id").getAsString(), s);
                            } else {
                                if (errorBody != null)
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                else ToastUtils.ToastShow("网络连接错误,请重试");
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
                        ProDismiss();
                    }
                });
    }

    /**
     * Second request: it posts the exchange for exchangePoint. The signature covers four keys,
     * which the TreeMap sorts as nonce, pay_password, points, transaction_id, and the points value
     * is the string form of the same int that is sent.
     */
    private void chargeGold(String transaction_id, String s) {
        String nonceStr = UUIDUtils.generateUUID();
        Map<String, String> map = new TreeMap<String, String>();
        map.put("transaction_id", transaction_id);
        map.put("nonce", nonceStr);
        map.put("points", String.valueOf(exchangePoint));
        map.put("pay_password", s);
        String sign = SignUtils.getSignStr(map);
        APIRequest.getRequestInterface().postExchange("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), transaction_id, sign, exchangePoint, nonceStr, s)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        // The progress dialog is closed as soon as any response arrives, before it
                        // is parsed.
                        ProDismiss();
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject jsonObject = jsonObjectResponse.body();
                            if (jsonObject != null) {
                                JsonObject asJsonObject = jsonObject.getAsJsonObject("data");
                                AccountBean accountBean = new Gson().fromJson(asJsonObject, AccountBean.class);
                                // The balance is replaced by the server's figure rather than
                                // computed locally, and the label is refreshed from it.
                                point_balance = accountBean.getPoint_balance();
                                myCharge.setText(BaseUtils.getPointFloat(point_balance));
                                ToastUtils.ToastShow("兑换成功");
                            } else {
                                // Here a server error is shown in the showError dialog instead of
                                // a toast, so the message stays until it is dismissed.
                                if (errorBody != null)
                                    showError(HttPErrorUtils.getHttpErrorStr(jsonObjectResponse.errorBody().string()));
                                else ToastUtils.ToastShow("网络连接错误,请重试");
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
     * Same layout and 70% width as showTip, but its button only closes the dialog and does not go
     * to password setup.
     */
    private void showError(String errorStr) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog dialog = builder.create();
        View layout = View.inflate(context, R.layout.error_layout, null);
        dialog.setView(layout, 0, 0, 0, 0);
        ConstraintLayout conss = layout.findViewById(R.id.conss);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) ((float) BaseUtils.getDisplayWidth() * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
        conss.setLayoutParams(params);
        TextView errorTip = layout.findViewById(R.id.errorTip);
        TextView pwdEnter = layout.findViewById(R.id.pwdEnter);
        errorTip.setText(errorStr);
        pwdEnter.setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.show();

    }
}
