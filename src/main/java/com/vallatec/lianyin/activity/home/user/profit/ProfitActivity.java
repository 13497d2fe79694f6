/*
 * Shows the signed-in user's point balance and sends the user on to the gold-exchange or money
 * screen. Each onResume fetches the account with the stored access token. The reply is parsed into
 * accountBean, which then sets the balance label, the fill_in flag and the extras passed to
 * ChargeGoldActivity or ChargeMoneyActivity. When fill_in is set, the money button opens a
 * slide-in popup that leads to AuthUserActivity instead, and an AUTH_SUCCESS event from EventBus
 * triggers a fresh fetch. Both the network subscriptions and the EventBus registration are
 * released in onDestroy.
 */
package com.vallatec.lianyin.activity.home.user.profit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.vallatec.lianyin.activity.home.user.charge.ChargeGoldActivity;
import com.vallatec.lianyin.activity.home.user.charge.ChargeMoneyActivity;
import com.vallatec.lianyin.bean.AccountBean;
import com.vallatec.lianyin.event.MessageEvent;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class ProfitActivity extends BaseActivity {
    @BindView(R.id.topText)
    TextView topText;
    @BindView(R.id.back)
    ImageView topBack;
    @BindView(R.id.profitCount)
    TextView profitCount;
    @BindView(R.id.chargeGold)
    TextView chargeGold;
    @BindView(R.id.chargeMoney)
    TextView chargeMoney;
    @BindView(R.id.loadIng)
    ConstraintLayout loadIng;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    private Context context;
    private QMUITipDialog tipDialog;
    /**
     * Stays null until a fetch succeeds, so the chargeGold branch checks it before reading any
     * balance.
     */
    private AccountBean accountBean;
    /**
     * Copied from the account on each successful fetch; charge() uses it to choose between the
     * popup and ChargeMoneyActivity.
     */
    private boolean fill_in = false;
    private TranslateAnimation tipAnimation;
    private PopupWindow tipPopupWindow;
    private View tipPopupView;
    private int credit_balance;
    /**
     * Collects the Disposable of every account request so onDestroy can cancel them all at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because it writes to topText, which must already be bound by
        // then.
        init();
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_profit;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @SuppressLint("SetTextI18n")
    private void init() {
        context = this;
        topText.setText("我的收益");
        // Paired with the unregister in onDestroy; without that call EventBus would keep a
        // reference to the destroyed activity.
        registerEventBus(true);
        tipDialog = new QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("加载中")
                .create();
        // Shown only once, on creation; later refreshes from onResume call loadSuccess, which just
        // cancels the already closed dialog.
        tipDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerEventBus(false);
        // Cancels any pending request, so its callbacks no longer touch views after the activity
        // is gone.
        disposables.dispose();
    }

    //注册事件
    private void registerEventBus(boolean isRegister) {
        if (isRegister) {
            EventBus.getDefault().register(this);
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate re-reads the balance every time the screen returns
        // to the foreground, for example after coming back from a charge screen.
        getMyAccount();
    }

    /**
     * Called on both the success path and the error path, so the loading dialog is closed and
     * loadIng is revealed whatever the outcome.
     */
    private void loadSuccess(){
        loadIng.setVisibility(View.VISIBLE);
        tipDialog.cancel();
    }

    @SuppressLint("CheckResult")
    private void getMyAccount() {
        // The token stored under "ACCESS_TOKEN" is sent with a "Bearer " prefix; the request runs
        // on an io thread and results arrive on the main thread because the callbacks update
        // views.
        APIRequest.getRequestInterface().getUserAccounts("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Lets the base observer handle the error first, then closes the loading
                        // state so the screen does not hang on the spinner.
                        super.onError(e);
                        loadSuccess();
                    }

                    @Override
                    public void onNext(Response<JsonObject> responseBodyResponse) {
                        loadSuccess();
                        try {
                            ResponseBody errBJ = responseBodyResponse.errorBody();
                            JsonObject jsonObject = responseBodyResponse.body();
                            // A null body means the request did not succeed, so the error body is
                            // tried next for a server message and a generic toast is the last
                            // fallback.
                            if (jsonObject != null) {
                                JsonObject dataObject = jsonObject.getAsJsonObject("data");
                                Gson gson = new Gson();
                                accountBean = gson.fromJson(dataObject, AccountBean.class);
                                ProfitActivity.this.init(accountBean);
                            } else {
                                if (errBJ != null) {
                                    // Reading the error body as a string can throw IOException,
                                    // which the catch below handles.
                                    String errStr = errBJ.string();
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errStr));
                                } else
                                    ToastUtils.ToastShow("网络连接错误,请重试");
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

    /**
     * Fills the screen from a freshly parsed account; chargeMoney stays hidden until the first
     * data arrives.
     */
    private void init(AccountBean accountBean) {
        fill_in = accountBean.isFill_in();
        // The point balance is formatted by BaseUtils.getPointFloat and followed by a unit label.
        profitCount.setText(BaseUtils.getPointFloat(accountBean.getPoint_balance()) + " 钻石");
        chargeMoney.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.back, R.id.chargeMoney, R.id.chargeGold})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.chargeMoney:
                charge();
                break;
            case R.id.chargeGold://兑换金额
                // Guards against a click that comes before a load has succeeded or after a load
                // failed, when accountBean is still null.
                if (EmptyUtils.isEmpty(accountBean)) {
                    ToastUtils.ToastShow("数据加载失败,请重试");
                    return;
                }
                Intent intent = new Intent(context, ChargeGoldActivity.class)
                        .putExtra("point_balance", accountBean.getPoint_balance())
                        .putExtra("credit_balance", accountBean.getCredit_balance());
                startActivity(intent);
                break;
        }
    }

    private void charge() {
        // When fill_in is true the user is shown the authorisation popup rather than the money
        // screen.
        if (fill_in) {
            showTip();
        } else {
            Intent intent = new Intent(context, ChargeMoneyActivity.class)
                    .putExtra("alipay_account", accountBean.getAlipay_account())
                    .putExtra("alipay_account_name", accountBean.getAlipay_account_name())
                    .putExtra("point_balance", accountBean.getPoint_balance());
            startActivity(intent);
        }
    }

    private void showTip() {
        // The popup, its view and its animation are built on the first call only and reused after
        // that.
        if (tipPopupWindow == null) {
            tipPopupView = View.inflate(this, R.layout.tip_layout, null);
            // Sized from the display, e.g. a 1080×1920 display gives a 756×576 pixel window.
            tipPopupWindow = new PopupWindow(tipPopupView, (int) (BaseUtils.getDisplayWidth() * 0.7), (int) (BaseUtils.getDisplayHeight() * 0.3));
            tipPopupWindow.setOnDismissListener(() -> {
            });
            tipPopupWindow.setFocusable(true);
            // A background drawable together with outside-touchable lets a tap outside the popup
            // dismiss it.
            tipPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            tipPopupWindow.setOutsideTouchable(true);
            // Slides the content up from one parent height below into place, accelerating over 200
            // ms.
            tipAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
            tipAnimation.setInterpolator(new AccelerateInterpolator());
            tipAnimation.setDuration(200);
            ImageView closeTip = tipPopupView.findViewById(R.id.closeAuto);
            TextView sureTip = tipPopupView.findViewById(R.id.autoSure);
            closeTip.setOnClickListener(view -> tipPopupWindow.dismiss());
            // Closes the popup before opening AuthUserActivity with request code 1001.
            sureTip.setOnClickListener(view -> {
                disPopView(tipPopupWindow);
                startActivityForResult(new Intent(context, AuthUserActivity.class), 1001);
            });
        }
        // Dismisses any copy still on screen before it is shown again.
        disPopView(tipPopupWindow);
        tipPopupWindow.showAtLocation((View) findViewById(R.id.conss), Gravity.CENTER, 0, 0);
        tipPopupView.startAnimation(tipAnimation);
    }

    private void disPopView(PopupWindow popupWindow) {
        // Accepts null and windows that are not showing, so callers need no checks.
        if (EmptyUtils.isNotEmpty(popupWindow) && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageMsg(MessageEvent event) {
        // Only AUTH_SUCCESS is handled; it refetches the account so fill_in and the balance
        // reflect the new state.
        switch (event.getTag()) {
            case "AUTH_SUCCESS":
                getMyAccount();
                break;
        }
    }
}
