/*
 * Shows a full-screen popup for a turntable seat-grabbing game, built through a nested Builder
 * that inflates one layout, binds four stacked panels and handles their clicks. Handing data in
 * through setData stores the TurntableBean and first requests the user's coin balance. Only when
 * that request returns a body does initView pick the single panel to show, going by the bean's
 * winner, status and event. Joining and revival each chain two signed requests, one fetching a
 * transaction id and one joining with it, while cancelling sends one. The expected order is
 * Builder constructor, setPopupListener, build, then setData and showAtLocation.
 */
package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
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
import com.vallatec.lianyin.bean.TurntableBean;
import com.vallatec.lianyin.bean.UUIDUtils;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.SignUtils;
import com.google.gson.JsonObject;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Thin owner of the PopupWindow. All content, state and network work live in the Builder it was
 * made from, and setData and setByMini only forward to it.
 */
public class GrabStoolPopupWindow {

    private Builder mBuilder;
    private PopupWindow mPopupWindow;

    /**
     * The window is MATCH_PARENT in both directions so the bound layout covers the whole parent.
     * It is created focusable but set non-focusable right after, and touches outside it do not
     * close it.
     */
    private GrabStoolPopupWindow(Builder builder) {
        mBuilder = builder;
        View view = builder.mPopupLayout;
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setContentView(view);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(false);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        mPopupWindow.setBackgroundDrawable(null);
        // Closing the popup by any route also closes whichever confirmation dialog is still open
        // and then reports cancel() to the listener, so the host hears of every dismissal.
        mPopupWindow.setOnDismissListener(() -> {
            mBuilder.joinDialogDismiss();
            mBuilder.cancelDialogDismiss();
            if (mBuilder.popupListener != null) {
                mBuilder.popupListener.cancel();
            }
        });
        mPopupWindow.update();
    }

    /**
     * Guarded so that calling it on a popup that is not showing does nothing.
     */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) mPopupWindow.dismiss();
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    /**
     * New data does not redraw at once. It starts a balance request, and the panel only changes
     * when that request answers with a body.
     */
    public void setData(TurntableBean turntableBean) {
        mBuilder.setTurntableBean(turntableBean);
    }

    /**
     * Sets the flag that initView reads for event "3"; initView clears it again after using it.
     */
    public void setByMini(boolean isByMini) {
        mBuilder.setByMini(isByMini);
    }

    public boolean isShow() {
        return mPopupWindow.isShowing();
    }

    public static class Builder {

        Context mContext;
        private View mPopupLayout;
        private PopupListener popupListener;
        /**
         * Open confirmation dialogs, or null. The two dismiss helpers null them, so each dialog is
         * closed at most once even if the popup's dismiss listener runs later.
         */
        private AlertDialog dialogCancel;
        private AlertDialog joinDialog;
        private boolean byMini;

        /**
         * Four panels in one layout. Each load method makes one panel VISIBLE and the other three
         * INVISIBLE, so only one shows at a time.
         */
        @BindView(R.id.grabstoolInitView)
        GrabstoolInitView grabstoolInitView;
        @BindView(R.id.grabstoolStartView)
        GrabstoolStartView grabstoolStartView;
        @BindView(R.id.grabstoolRevivalView)
        GrabstoolRevivalView grabstoolRevivalView;
        @BindView(R.id.grabstoolWinView)
        GrabstoolWinView grabstoolWinView;

        private TurntableBean turntableBean;
        /**
         * Balance from the last getMyAccount answer. It stays 0 until then, so a join attempt made
         * before the first answer fails the balance check for any positive amount.
         */
        private int credit_balance = 0;
        private int userId = 0;
        private boolean isManager = false;

        public interface PopupListener {
            void cancel();

            void miniGrabStool();

            void showRule();

            void stopGame();

            void gotoRecharge();
        }

        /**
         * Inflates the game layout and binds the annotated panels and click ids to this Builder.
         * The layout must contain every bound id, or binding fails here.
         */
        public Builder(Context context, int userId, boolean isManager) {
            mContext = context;
            this.userId = userId;
            this.isManager = isManager;
            mPopupLayout = LayoutInflater.from(context).inflate(R.layout.layout_grab_stool, null, true);
            ButterKnife.bind(this, mPopupLayout);
        }

        public Builder setPopupListener(PopupListener listener) {
            this.popupListener = listener;
            return this;
        }

        public void setByMini(boolean isByMini) {
            this.byMini = isByMini;
        }

        public boolean getByMini() {
            return this.byMini;
        }

        /**
         * Stores the bean and fetches the balance. initView runs from that request's success path,
         * so the panels always see a fresh balance.
         */
        public void setTurntableBean(TurntableBean turntableBean) {
            this.turntableBean = turntableBean;
            getMyAccount(); // 获取余额
        }

        /**
         * Cases are checked in priority order: a winner beats any status. Status -1 only calls
         * stopGame and leaves the panels as they are. Status 0 shows the init panel, 1 looks at
         * the event, and 3 shows the start panel. Any other status, or a null bean, changes
         * nothing.
         */
        private void initView() {
            if (turntableBean != null) {
                if (turntableBean.getWinner() != null) {
                    loadWinView();
                } else if (turntableBean.getStatus() == (-1)) {
                    if (popupListener != null) popupListener.stopGame();
                } else if (turntableBean.getStatus() == 0) {
                    loadInitiateView();
                } else if (turntableBean.getStatus() == 1) {
                    if (!TextUtils.isEmpty(turntableBean.getEvent())) {
                        switch (turntableBean.getEvent()) {
                            case "3":
                                // When the flag is set, the start panel is loaded and then
                                // immediately replaced by the revival panel, with no animation.
                                // Clearing the flag means the next event "3" takes the animated
                                // path instead.
                                if (getByMini()) {
                                    loadStartView();
                                    loadRevival();
                                    setByMini(false);
                                } else {
                                    // hack: 手动累加in_num
                                    turntableBean.setIn_num(turntableBean.getIn_num() + 1);
                                    // Example: with in_num 4 the start panel receives 5, plays its
                                    // out animation, and only when that animation ends does the
                                    // revival panel appear.
                                    loadStartViewShowOutAnimation();
                                }
                                break;
                            default:
                                loadStartView();
                                break;
                        }
                    } else {
                        loadStartView();
                    }
                } else if (turntableBean.getStatus() == 3) {
                    loadStartView();
                }
            }
        }

        /**
         * Each call wraps the same Builder and the same inflated views, so building twice gives
         * two popups sharing one content view.
         */
        public GrabStoolPopupWindow build() {
            return new GrabStoolPopupWindow(this);
        }

        /**
         * One handler serves all eight bound ids. Actions that go through popupListener are
         * silently skipped when no listener has been set.
         */
        @OnClick({R.id.iv_rule_init, R.id.iv_mini, R.id.tv_join, R.id.iv_rule_start, R.id.iv_mini_start, R.id.iv_cancel, R.id.iv_revival, R.id.iv_mini_revival})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.iv_rule_init: // 规则
                case R.id.iv_rule_start:
                    if (popupListener != null) popupListener.showRule();
                    break;
                case R.id.iv_mini_revival: // 最小化
                case R.id.iv_mini: // 最小化
                case R.id.iv_mini_start: // 最小化
                    if (popupListener != null) popupListener.miniGrabStool();
                    break;
                case R.id.iv_cancel: // 取消抢麦
                {

                    // Confirmation for cancelling. Confirming sends the cancel request and closes
                    // the dialog straight away, without waiting for the reply.
                    AlertDialog.Builder builderCancel = new AlertDialog.Builder(mContext);
                    dialogCancel = builderCancel.create();
                    dialogCancel.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    View dialogView = View.inflate(mContext, R.layout.layout_grab_stool_stop, null);
                    dialogCancel.setView(dialogView, 0, 0, 0, 0);
                    ConstraintLayout conss = dialogView.findViewById(R.id.conss);
                    // The content is sized from the display, not the parent. On a 1080×1920
                    // display it becomes 648×960 pixels, the casts truncating any fraction.
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (BaseUtils.getDisplayWidth() * 0.6), (int) (BaseUtils.getDisplayHeight() * 0.5));
                    conss.setLayoutParams(layoutParams);
                    TextView pwdEnter = dialogView.findViewById(R.id.pwdEnter);
                    pwdEnter.setOnClickListener(v -> {
                        cancelTurntable();
                        cancelDialogDismiss();
                    });
                    TextView pwdCancel = dialogView.findViewById(R.id.pwdCancel);
                    pwdCancel.setOnClickListener(v -> cancelDialogDismiss());
                    dialogCancel.show();
                    break;
                }
                case R.id.tv_join: // 参与抢麦
                {
                    // Join confirmation. It shows the entry amount in orange through Html.fromHtml
                    // and the cached balance, which may be stale if the balance changed after the
                    // last setData.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    joinDialog = builder.create();
                    joinDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    View dialogView = View.inflate(mContext, R.layout.layout_grab_stool_join, null);
                    joinDialog.setView(dialogView, 0, 0, 0, 0);

                    ConstraintLayout conss = dialogView.findViewById(R.id.conss);
                    ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams((int) (BaseUtils.getDisplayWidth() * 0.6), (int) (BaseUtils.getDisplayHeight() * 0.5));
                    conss.setLayoutParams(layoutParam);
                    TextView tvNeed = dialogView.findViewById(R.id.tv_need);
                    String strMsg = "参加需要缴纳<font color=\"#FF8E30\">" + turntableBean.getAmount() + "</font>金币";
                    tvNeed.setText(Html.fromHtml(strMsg));

                    TextView tvBalance = dialogView.findViewById(R.id.tv_balance);
                    tvBalance.setText("金币余额：" + credit_balance);

                    TextView tv_recharge = dialogView.findViewById(R.id.tv_recharge);
                    // Recharging hands control to the host and closes this dialog, but the popup
                    // itself stays open.
                    tv_recharge.setOnClickListener(v -> {
                        if (popupListener != null) popupListener.gotoRecharge();
                        joinDialogDismiss();
                    });

                    TextView tvJoin = dialogView.findViewById(R.id.pwdEnter);
                    tvJoin.setOnClickListener(v -> {
                        // The int balance is compared with the amount parsed as a double. For
                        // example, balance 50 with amount "100.0" shows the toast and keeps the
                        // dialog open, while balance 100 proceeds. A non-numeric amount makes
                        // parseDouble throw.
                        if (credit_balance < Double.parseDouble(turntableBean.getAmount())) {
                            ToastUtils.ToastShow("金币余额不足");
                            return;
                        }
                        // The dialog is closed before the request starts, and reborn 0 marks an
                        // ordinary entry paying the turntable's amount.
                        joinDialogDismiss();
                        joinTurntableFirst("turntable", turntableBean.getAmount(), 0);
                    });
                    TextView tvCancel = dialogView.findViewById(R.id.pwdCancel);
                    tvCancel.setOnClickListener(v -> joinDialogDismiss());
                    joinDialog.show();
                    break;
                }
                case R.id.iv_revival: // 立即复活
                    // Revival pays the reborn amount from log_data and sends reborn 1. Without
                    // log_data only the toast appears and no request is sent.
                    if (turntableBean.getLog_data() != null) {
                        joinTurntableFirst("turntable", turntableBean.getLog_data().getReborn_amount()+"", 1);
                    } else {
                        ToastUtils.ToastShow("复活时间已超时");
                    }
                    break;
            }
        }

        /**
         * Safe to call repeatedly, because the field is nulled after the first dismiss. The
         * popup's dismiss listener relies on this.
         */
        public void cancelDialogDismiss() {
            if (dialogCancel != null) {
                dialogCancel.dismiss();
                dialogCancel = null;
            }
        }

        public void joinDialogDismiss() {
            if (joinDialog != null) {
                joinDialog.dismiss();
                joinDialog = null;
            }
        }

        /**
         * The init panel alone receives the manager flag alongside the user id and the bean.
         */
        private void loadInitiateView() {
            grabstoolStartView.setVisibility(View.INVISIBLE);
            grabstoolRevivalView.setVisibility(View.INVISIBLE);
            grabstoolWinView.setVisibility(View.INVISIBLE);

            grabstoolInitView.setVisibility(View.VISIBLE);
            grabstoolInitView.setIsManager(isManager);
            grabstoolInitView.setUserId(userId);
            grabstoolInitView.setTurntableBean(turntableBean);
        }

        /**
         * Shows the start panel with the current bean and no animation.
         */
        private void loadStartView() {
            grabstoolInitView.setVisibility(View.INVISIBLE);
            grabstoolRevivalView.setVisibility(View.INVISIBLE);
            grabstoolWinView.setVisibility(View.INVISIBLE);

            grabstoolStartView.setVisibility(View.VISIBLE);
            grabstoolStartView.setTurntableBean(turntableBean);
        }

        // 下麦
        private void loadStartViewShowOutAnimation() {
            grabstoolInitView.setVisibility(View.INVISIBLE);
            grabstoolRevivalView.setVisibility(View.INVISIBLE);
            grabstoolWinView.setVisibility(View.INVISIBLE);

            grabstoolStartView.setVisibility(View.VISIBLE);
            grabstoolStartView.setTurntableBean(turntableBean);
            // The listener is set before the animation starts, so the panel's end callback
            // switches to the revival panel afterwards.
            grabstoolStartView.setOutAnimationListener(new GrabstoolStartView.OutAnimationListener() {
                @Override
                public void outAnimationStop() {
                    loadRevival();
                }
            });
            grabstoolStartView.showOutAnimation();
        }

        /**
         * The revival panel receives the balance cached at this moment; a later balance fetch does
         * not push the new value into it.
         */
        private void loadRevival() {
            grabstoolInitView.setVisibility(View.INVISIBLE);
            grabstoolStartView.setVisibility(View.INVISIBLE);
            grabstoolWinView.setVisibility(View.INVISIBLE);

            grabstoolRevivalView.setVisibility(View.VISIBLE);
            grabstoolRevivalView.setRevivalListener(new GrabstoolRevivalView.RevivalListener() {
                @Override
                public void chooseRevival() {

                }

                @Override
                public void revivalTimeEnd() { // 复活超时
                    loadRevivalEndView();
                }
            });
            grabstoolRevivalView.setCredit_balance(credit_balance);
            grabstoolRevivalView.setUserId(userId);
            grabstoolRevivalView.setTurntableBean(turntableBean);
        }

        // 复活超时显示
        private void loadRevivalEndView() {
            // Shows the start panel again but does not hand it new data, so it keeps the bean it
            // was last given.
            grabstoolInitView.setVisibility(View.INVISIBLE);
            grabstoolRevivalView.setVisibility(View.INVISIBLE);
            grabstoolWinView.setVisibility(View.INVISIBLE);
            grabstoolStartView.setVisibility(View.VISIBLE);
        }

        /**
         * The win panel gets the same popupListener as the Builder, so it can call the host's
         * callbacks itself.
         */
        private void loadWinView() {
            grabstoolInitView.setVisibility(View.INVISIBLE);
            grabstoolStartView.setVisibility(View.INVISIBLE);
            grabstoolRevivalView.setVisibility(View.INVISIBLE);
            grabstoolWinView.setVisibility(View.VISIBLE);
            grabstoolWinView.setPopupListener(popupListener);
            grabstoolWinView.setCredit_balance(credit_balance);
            grabstoolWinView.setUserId(userId);
            grabstoolWinView.setTurntableBean(turntableBean);
        }

        // 取消抢麦
        private void cancelTurntable() {
            // TreeMap keeps keys sorted before signing, and the signature covers only
            // turntable_id. A successful body is ignored; only a missing body produces a toast,
            // and the panels change only when new data arrives through setData.
            Map<String, String> map = new TreeMap<>();
            map.put("turntable_id", String.valueOf(turntableBean.getId()));
            String sign = SignUtils.getSignStr(map);
            APIRequest.getRequestInterface()
                    .cancel_turntable("Bearer " +
                                    ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                            sign, String.valueOf(turntableBean.getId()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<JsonObject>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Response<JsonObject> response) {
                            try {
                                ResponseBody errorBody = response.errorBody();
                                JsonObject body = response.body();
                                // A response without a body has failed at the HTTP level. The
                                // error body's text is shown through HttPErrorUtils if present,
                                // otherwise a generic network message.
                                if (body == null) {
                                    if (errorBody != null) {
                                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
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
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

        // reborn: 0 参与抢麦/支付金币
        //         1 复活抢麦/支付复活费金币
        private void joinTurntableFirst(String transaction_type, String amount, int reborn) {
            // Step one of joining. A fresh UUID nonce per call, signed together with
            // transaction_type, asks the server for a transaction id. The reply's
            // data.transaction_id then goes to joinTurntable with the same amount and reborn
            // value.
            String nonceStr = UUIDUtils.generateUUID();
            Map<String, String> map = new TreeMap<>();
            map.put("transaction_type", transaction_type);
            map.put("nonce", nonceStr);
            String sign = SignUtils.getSignStr(map);
            APIRequest.getRequestInterface()
                    .getPaiId("Bearer " +
                                    ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                            transaction_type, nonceStr, sign)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<JsonObject>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Response<JsonObject> jsonObjectResponse) {
                            try {
                                ResponseBody errorBody = jsonObjectResponse.errorBody();
                                JsonObject body = jsonObjectResponse.body();
                                if (body != null) {
                                    // Only the "turntable" type is handled; a reply for any other
                                    // type is dropped without a message.
                                    switch (transaction_type) {
                                        case "turntable":
                                        {
                                            JsonObject data = body.get("data").getAsJsonObject();
                                            String transaction_id = data.get("transaction_id").getAsString();
                                            joinTurntable(transaction_id, amount, reborn);
                                        }
                                        break;
                                    }
                                } else {
                                    if (errorBody != null) {
                                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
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
                            e.printStackTrace();
                            ToastUtils.ToastShow("网络连接错误,请重试");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }


        /**
         * Step two of joining. The amount is truncated to an int string, so "100.9" becomes "100".
         * The same string goes into both the signed map and the request, which keeps them matched.
         * The signature covers transaction_id, turntable_id, amount and reborn.
         */
        private void joinTurntable(String transaction_id, String amount, int reborn) {
            Map<String, String> map = new TreeMap<>();
            Double.valueOf(turntableBean.getAmount());
            map.put("transaction_id", transaction_id);
            map.put("turntable_id", String.valueOf(turntableBean.getId()));
            map.put("amount", String.valueOf(Double.valueOf(amount).intValue()));
            map.put("reborn", String.valueOf(reborn));
            String sign = SignUtils.getSignStr(map);
            APIRequest.getRequestInterface()
                    .join_turntable("Bearer " +
                                    ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                            sign, transaction_id, String.valueOf(turntableBean.getId()),
                            String.valueOf(Double.valueOf(amount).intValue()), reborn)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<JsonObject>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Response<JsonObject> response) {
                            try {
                                ResponseBody errorBody = response.errorBody();
                                JsonObject body = response.body();
                                // As in cancelTurntable, success produces no local change here;
                                // only failures are reported through a toast.
                                if (body == null) {
                                    if (errorBody != null) {
                                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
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
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }


        // 请求用户余额
        private void getMyAccount() {
            // Fetches the coin balance. This success path is the only caller of initView, so if
            // the request fails or has no body the panels never update for the new bean. A missing
            // body with no error body shows nothing at all.
            APIRequest.getRequestInterface()
                    .getUserAccounts("Bearer " +
                            ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver<Response<JsonObject>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Response<JsonObject> response) {
                            try {
                                ResponseBody errorBody = response.errorBody();
                                JsonObject body = response.body();
                                if (body != null) {
                                    JsonObject data = body.getAsJsonObject("data");
                                    // The balance is read as an int, and initView runs only after
                                    // it is stored. This is what lets the panels built afterwards
                                    // receive the new value.
                                    credit_balance = data.get("credit_balance").getAsInt();
                                    initView();
                                } else {
                                    if (errorBody != null) {
                                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }


}
