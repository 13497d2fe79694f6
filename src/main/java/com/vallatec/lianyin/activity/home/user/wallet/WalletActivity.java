/*
 * Shows the user's credit and point balances and opens ChargeMoneyActivity, ChargeGoldActivity,
 * PayActivity, BillActivity or a web privacy page. Each onResume reloads the account behind a
 * loading dialog, stores the parsed AccountBean, and init copies its balances and flags into the
 * views. The click handler and charge read that stored bean and the fill_in flag, so taps before
 * the first successful load see a null bean and get a message instead. The isDestroy flag lets
 * late network callbacks return without touching the dialog once the activity is destroyed. When
 * fill_in is set, the chargeMoneyBt tap shows a popup leading to AuthUserActivity instead of
 * opening ChargeMoneyActivity.
 */
package com.vallatec.lianyin.activity.home.user.wallet;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.vallatec.lianyin.activity.home.room.WebActivity;
import com.vallatec.lianyin.activity.home.user.charge.ChargeGoldActivity;
import com.vallatec.lianyin.activity.home.user.charge.ChargeMoneyActivity;
import com.vallatec.lianyin.activity.home.user.pay.PayActivity;
import com.vallatec.lianyin.activity.home.user.profit.AuthUserActivity;
import com.vallatec.lianyin.bean.AccountBean;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.NumberFormat;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class WalletActivity extends BaseActivity {

    @BindView(R.id.topText_title)
    RelativeLayout topText_title;
    /**
     * Set to this in onCreate and used as the source of every Intent.
     */
    private Context context;
    @BindView(R.id.conss)
    ConstraintLayout conss;

    @BindView(R.id.chargeMoneyBt)
    TextView chargeMoneyBt;

    @BindView(R.id.chargeGoldBt1)
    TextView chargeGoldBt1;

    @BindView(R.id.chargeGoldBt)
    TextView chargeGoldBt;

    @BindView(R.id.myGoldValue)
    TextView myGoldValue;

    @BindView(R.id.myInComeValue)
    TextView myInComeValue;

    /**
     * Built in onCreate so it exists before onResume first shows it.
     */
    private QMUITipDialog tipDialog;

    private boolean fill_in = false;//认证标记
    /**
     * Null until the first successful load; the click handlers read it to fill Intent extras.
     */
    private AccountBean accountBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);
        tipDialog = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord("加载中").create();
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the balances and flags after returning from any page
        // opened here, including AuthUserActivity.
        getMyAccount();
    }

    private void getMyAccount() {
        tipDialog.show();
        // The request runs on the io scheduler and its result is delivered on the main thread; the
        // order of observeOn and subscribeOn does not change that.
        APIRequest.getRequestInterface().getUserAccounts("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {

                        // After onDestroy the dialog and views must not be touched, so a late
                        // response is dropped.
                        if (isDestroy) {
                            return;
                        }
                        tipDialog.cancel();

                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject object = jsonObjectResponse.body();
                            if (object != null) {
                                // Only the data object is mapped onto AccountBean; init then fills
                                // the views from it.
                                JsonObject jStr = object.getAsJsonObject("data");
                                accountBean = new Gson().fromJson(jStr, AccountBean.class);
                                init(accountBean);
                            } else {
                                if (responseBody != null) {
                                    // The error body text becomes a message through
                                    // HttPErrorUtils; reading it can throw the IOException caught
                                    // below.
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
                        // The base observer still runs first; this override only adds dialog
                        // cleanup for a live activity.
                        super.onError(e);
                        if (isDestroy) {
                            return;
                        }
                        tipDialog.cancel();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Set at the end of onDestroy and checked by both network callbacks.
     */
    private boolean isDestroy = false;

    @Override
    protected void onDestroy() {
        // The dialog is dismissed here because callbacks arriving after this point return early
        // and would never cancel it.
        tipDialog.dismiss();
        super.onDestroy();
        isDestroy = true;
    }

    private void init(AccountBean bean) {
        fill_in = bean.isFill_in();
        // Grouping is off so values print without separators; e.g. 1234567 shows as 1234567 rather
        // than 1,234,567 in an English locale.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        myGoldValue.setText(String.valueOf(nf.format(bean.getCredit_balance())));
        myInComeValue.setText(String.valueOf(nf.format(bean.getPoint_balance())));
        // INVISIBLE rather than GONE keeps each hidden button's space, so the layout does not
        // shift when the withdraw flag changes between loads.
        if (bean.isWithdraw()) {
            chargeMoneyBt.setVisibility(View.VISIBLE);
            chargeGoldBt.setVisibility(View.VISIBLE);
            chargeGoldBt1.setVisibility(View.INVISIBLE);
        } else {
            chargeMoneyBt.setVisibility(View.INVISIBLE);
            chargeGoldBt.setVisibility(View.INVISIBLE);
            chargeGoldBt1.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.back, R.id.chargeGoldBt1, R.id.chargeGoldBt, R.id.chargeMoneyBt, R.id.payBt, R.id.payList, R.id.younger})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.chargeMoneyBt:
                charge();
                break;
            case R.id.chargeGoldBt1:
            case R.id.chargeGoldBt:
                // accountBean is still null if no load has succeeded; the user is told to leave
                // and re-enter instead of opening the page without balances.
                if (accountBean == null) {
                    ToastUtils.ToastShow("数据加载失败,请退出重进");
                    return;
                }
                // Passes both balances and the pay_password flag from the last loaded account.
                startActivity(new Intent(context, ChargeGoldActivity.class)
                        .putExtra("point_balance", accountBean.getPoint_balance())
                        .putExtra("credit_balance", accountBean.getCredit_balance())
                        .putExtra("pay_password", accountBean.isPay_password()));
                break;
            case R.id.back:
                finish();
                break;
            case R.id.younger:
                startActivity(new Intent(context, WebActivity.class)
                        .putExtra("topStr", "隐私协议")
                        .putExtra("url", com.vallatec.kwan.HttpConfig.getWebUrl() + "pages/private-protocol/"));
                break;
            case R.id.payBt:
                startActivity(new Intent(context, PayActivity.class));
                break;
            case R.id.payList:
                startActivity(new Intent(context, BillActivity.class));
                break;

        }
    }

    private void charge() {
        // fill_in defaults to false and is checked before the null check, so before any load this
        // falls through to the reload message.
        if (fill_in) {
            showTip();
        } else {
            if (accountBean == null) {
                ToastUtils.ToastShow("数据加载失败,请退出重进");
                return;
            }
            startActivity(new Intent(context, ChargeMoneyActivity.class)
                    .putExtra("alipay_account", accountBean.getAlipay_account())
                    .putExtra("alipay_account_name", accountBean.getAlipay_account_name())
                    .putExtra("point_balance", accountBean.getPoint_balance())
                    .putExtra("pay_password", accountBean.isPay_password()));
        }
    }

    /**
     * Inflated and built on the first showTip call and reused on later calls.
     */
    private View tipPopupView;
    private PopupWindow tipPopupWindow;

    private void showTip() {
        if (tipPopupWindow == null) {
            tipPopupView = View.inflate(this, R.layout.tip_layout, null);
            // Sized to 70% of the display width and 30% of its height; e.g. a 1080x2340 display
            // gives 756x702 pixels.
            tipPopupWindow = new PopupWindow(tipPopupView, (int) (0.7 * BaseUtils.getDisplayWidth()), (int) (0.3 * BaseUtils.getDisplayHeight()));
            tipPopupWindow.setOnDismissListener(() -> {
            });
            tipPopupWindow.setFocusable(true);
            // A non-null background together with outside-touchable lets a tap outside the popup
            // dismiss it.
            tipPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            tipPopupWindow.setOutsideTouchable(true);
            // Slides the content from one parent height below into place over 200 ms, speeding up
            // as it goes.
            TranslateAnimation tipAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT,
                    0f, TranslateAnimation.RELATIVE_TO_PARENT, 1f, TranslateAnimation.RELATIVE_TO_PARENT, 0f);
            tipAnimation.setInterpolator(new AccelerateInterpolator());
            tipAnimation.setDuration(200);
            ImageView closeTip = tipPopupView.findViewById(R.id.closeAuto);
            TextView sureTip = tipPopupView.findViewById(R.id.autoSure);
            closeTip.setOnClickListener(v -> tipPopupWindow.dismiss());
            // Closes the popup and starts AuthUserActivity with request code 1001; the account,
            // including fill_in, is reloaded by onResume on return.
            sureTip.setOnClickListener(v -> {
                disPopView(tipPopupWindow);
                startActivityForResult(new Intent(context, AuthUserActivity.class), 1001);
            });
            disPopView(tipPopupWindow);
            tipPopupWindow.showAtLocation(conss, Gravity.CENTER, 0, 0);
            tipPopupView.startAnimation(tipAnimation);
        }
        tipPopupWindow.showAtLocation(conss, Gravity.CENTER, 0, 0);
    }

    private void disPopView(PopupWindow popupWindow) {
        // Dismisses only a popup that exists and is showing, so it can be called at any time.
        if (EmptyUtils.isNotEmpty(popupWindow) && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
