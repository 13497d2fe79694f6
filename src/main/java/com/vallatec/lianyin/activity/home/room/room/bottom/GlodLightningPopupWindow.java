/*
 * A popup for a card-flip gold activity whose actions are all handed to a caller-supplied
 * listener. Builder inflates and binds the layout, shows the per-play cost and fetches the user's
 * balance. build wraps that layout in a PopupWindow. Each showAtLocation resets the texts and
 * fetches the balance again. startAnimal flips five card images, then shows the drawn cards, the
 * new balance and the prize text, and switches the open button so its next press asks the listener
 * to open the backpack.
 */
package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.AccountBean;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.math.BigDecimal;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 活动界面弹窗,需要接口回调，不是自我实现
 */

public class GlodLightningPopupWindow {

    private static final String TAG = "GlodLightningPopupWindo";
    /**
     * setOpen mirrors this flag into the builder, and the builder's copy is the one the open
     * button reads.
     */
    boolean isOpen = true;
    private Builder mBuilder;
    public PopupWindow mPopupWindow;

    /**
     * The popup fills the width and wraps its height, and it shows the layout the builder already
     * inflated and bound.
     */
    private GlodLightningPopupWindow(final Builder builder) {
        this.mBuilder = builder;
        View view = builder.mPopupLayout;

        mPopupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setContentView(view);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // Together with setOutsideTouchable, a non-null background lets a touch outside the popup
        // dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Every dismissal, whether from an outside touch, the back key or dismiss(), calls the
        // listener's cancel.
        mPopupWindow.setOnDismissListener(() -> {
            if (builder.popupListener != null) {
                builder.popupListener.cancel();
            }
        });
        mPopupWindow.update();
    }

    public void setOpen(boolean open) {
        isOpen = open;
        if (mBuilder != null) {
            mBuilder.isOpen = open;
        }
    }

    /**
     * The reset runs after showing, so each appearance restores the title and cost text and
     * reloads the balance.
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
        resetViewAndData();
    }

    /**
     * cards must hold at least five values, and each should be 0 to 9 to map to a card image.
     */
    public void startAnimal(int[] value, int slaveGold, int scale) {
        mBuilder.startAnimal(value, slaveGold, scale);
    }

    private void resetViewAndData() {
        mBuilder.resetViewAndData();
    }

    /**
     * Calling this when the popup is not showing does nothing.
     */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public static class Builder {
        /**
         * The gold cost of one play, inserted into the consume_glod string resource.
         */
        int mConsume;
        @BindView(R.id.ll_rule)
        LinearLayout mRuleLinearLayout;
        @BindView(R.id.pic_1)
        ImageView mPic1ImageView;
        @BindView(R.id.pic_2)
        ImageView mPic2ImageView;
        @BindView(R.id.pic_3)
        ImageView mPic3ImageView;
        @BindView(R.id.pic_4)
        ImageView mPic4ImageView;
        @BindView(R.id.pic_5)
        ImageView mPic5ImageView;
        @BindView(R.id.ll_money)
        LinearLayout mMoneyLinearLayout;
        @BindView(R.id.money)
        TextView mMoneyTextView;
        @BindView(R.id.tx_consume)
        TextView mConsumeTextView;
        @BindView(R.id.btn_open)
        ImageView mOpenImageView;
        @BindView(R.id.iv_close)
        ImageView mCloseImageView;
        private PopupListener popupListener;
        private View mPopupLayout;
        private AccountBean accountBean;
        private Context context;
        @BindView(R.id.activity_name)
        TextView activityName;
        /**
         * While true, the open button calls open(); startAnimal sets it to false, so the next
         * press cancels and calls openLucket instead.
         */
        boolean isOpen = true;

        /**
         * @param consume 每次消费的金币数
         * @param isOpen  是否可开启，否则点击按钮去打开背包
         */
        public Builder(Context context, int consume, boolean isOpen) {
            this.context = context;
            this.mConsume = consume;
            this.isOpen = isOpen;
            mPopupLayout = LayoutInflater.from(context).inflate(R.layout.glod_lightnig_dialog, null, true);
            ButterKnife.bind(this, mPopupLayout);
            initData();
        }

        private void initData() {
            mConsumeTextView.setText(context.getString(R.string.consume_glod, mConsume));
            // The access token stored in preferences is sent as a Bearer header, and the request
            // runs on the IO scheduler while results arrive on the main thread so they can update
            // views.
            Observable<Response<JsonObject>> userAccounts = APIRequest.getRequestInterface().getUserAccounts("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"));
            userAccounts.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<JsonObject>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Response<JsonObject> jsonObjectResponse) {
                    try {
                        ResponseBody errorBody = jsonObjectResponse.errorBody();
                        JsonObject asJsonObject = jsonObjectResponse.body();
                        // A null body means no usable response, so the error body text is turned
                        // into a message, or a generic network message is shown if there is no
                        // error body. The IOException caught below comes from reading
                        // errorBody.string().
                        if (asJsonObject != null) {
                            JsonObject data = asJsonObject.getAsJsonObject("data");
                            accountBean = new Gson().fromJson(data, AccountBean.class);
                            // The balance is displayed in its BigDecimal string form.
                            mMoneyTextView.setText(String.valueOf(new BigDecimal(accountBean.getCredit_balance())));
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

                // A failed request here shows nothing; only getUserAccount shows a toast on error.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });

        }


        /**
         * 重新请求用户credit_balance
         */
        private void getUserAccount() {

            Observable<Response<JsonObject>> userAccounts = APIRequest.getRequestInterface().getUserAccounts("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"));
            userAccounts.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<JsonObject>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Response<JsonObject> jsonObjectResponse) {
                    try {
                        ResponseBody errorBody = jsonObjectResponse.errorBody();
                        JsonObject asJsonObject = jsonObjectResponse.body();
                        if (asJsonObject != null) {
                            JsonObject data = asJsonObject.getAsJsonObject("data");
                            accountBean = new Gson().fromJson(data, AccountBean.class);
                            mMoneyTextView.setText(String.valueOf(new BigDecimal(accountBean.getCredit_balance())));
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
                    ToastUtils.ToastShow("网络连接错误,请重试");
                }

                @Override
                public void onComplete() {

                }
            });
        }

        /**
         * 只要弹窗重新弹出，就要重置
         */
        public void resetViewAndData() {
            // This restores the title and cost text that startAnimal overwrote with prize results.
            activityName.setText("翻一翻");
            mConsumeTextView.setText(context.getString(R.string.consume_glod, mConsume));
            mConsumeTextView.setVisibility(View.VISIBLE);
            getUserAccount();

        }

        @OnClick({R.id.ll_rule, R.id.btn_open, R.id.ll_money, R.id.iv_close})
        public void onViewClicked(View view) {
            // Clicks do nothing until setPopupListener has been called.
            if (popupListener == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.iv_close:
                    //取消
                    popupListener.cancel();
                    break;
                case R.id.ll_rule:
                    //规则
                    popupListener.rule();
                    break;
                case R.id.ll_money:
                    //充值
                    popupListener.charge();
                    break;
                case R.id.btn_open:
                    //开启
                    if (isOpen) {
                        popupListener.open();
                    } else {
                        //去打开背包
                        popupListener.cancel();
                        popupListener.openLucket();
                    }

                    break;
            }
        }

        /**
         * 根据传入的图片ID，获取对应的本地资源
         */
        private int getCarResource(int tag) {
            // Tags 0 to 9 map to card images; any other tag returns 0.
            int re = 0;
            switch (tag) {
                //牌
                case 0:
                    re = R.mipmap.ic_card_0;
                    break;
                case 1:
                    re = R.mipmap.ic_card_1;
                    break;
                case 2:
                    re = R.mipmap.ic_card_2;
                    break;
                case 3:
                    re = R.mipmap.ic_card_3;
                    break;

                case 4:
                    re = R.mipmap.ic_card_4;
                    break;
                case 5:
                    re = R.mipmap.ic_card_5;
                    break;
                case 6:
                    re = R.mipmap.ic_card_6;
                    break;
                case 7:
                    re = R.mipmap.ic_card_7;
                    break;
                case 8:
                    re = R.mipmap.ic_card_8;
                    break;
                case 9:
                    re = R.mipmap.ic_card_9;
                    break;

            }
            return re;
        }

        /**
         * 开始开动画
         */
        private void startAnimal(int[] cards, int slaveGold, int scale) {
            // The flag is cleared at once, so pressing the button during or after the flip goes to
            // the backpack branch.
            isOpen = false;
            // The 1200 ms delay equals two 600 ms rotations (repeat count 1 means two plays), so
            // the card faces and results appear just as the spin ends.
            mPic1ImageView.postDelayed(() -> {
                //让牌图片显示出来
                mPic1ImageView.setImageDrawable(context.getResources().getDrawable(getCarResource(cards[0])));
                mPic2ImageView.setImageDrawable(context.getResources().getDrawable(getCarResource(cards[1])));
                mPic3ImageView.setImageDrawable(context.getResources().getDrawable(getCarResource(cards[2])));
                mPic4ImageView.setImageDrawable(context.getResources().getDrawable(getCarResource(cards[3])));
                mPic5ImageView.setImageDrawable(context.getResources().getDrawable(getCarResource(cards[4])));
                mMoneyTextView.setText(String.valueOf(new BigDecimal(slaveGold)));
                mOpenImageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_glod_get_btn));
                activityName.setText("查看背包");

                // scale fills the gold-value slot of the prize message.
                mConsumeTextView.setText(String.format("恭喜获得价值%s金币的礼包，对应礼物已\n发放到礼物背包，请查收哦"
                        , String.valueOf(scale)));
                mConsumeTextView.setVisibility(View.VISIBLE);
            }, 1200);
            //让牌开始翻转
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(mPic1ImageView, "rotationY", 10f, 360);
            animator1.setRepeatCount(1);
            animator1.setRepeatMode(ValueAnimator.RESTART);
            animator1.setDuration(600);
            animator1.start();
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(mPic2ImageView, "rotationY", 10f, 360);
            animator2.setRepeatCount(1);
            animator2.setRepeatMode(ValueAnimator.RESTART);
            animator2.setDuration(600);
            animator2.start();
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(mPic3ImageView, "rotationY", 10f, 360);
            animator3.setRepeatCount(1);
            animator3.setRepeatMode(ValueAnimator.RESTART);
            animator3.setDuration(600);
            animator3.start();
            ObjectAnimator animator4 = ObjectAnimator.ofFloat(mPic4ImageView, "rotationY", 10f, 360);
            animator4.setRepeatCount(1);
            animator4.setRepeatMode(ValueAnimator.RESTART);
            animator4.setDuration(600);
            animator4.start();
            ObjectAnimator animator5 = ObjectAnimator.ofFloat(mPic5ImageView, "rotationY", 10f, 360);
            animator5.setRepeatCount(1);
            animator5.setRepeatMode(ValueAnimator.RESTART);
            animator5.setDuration(600);
            animator5.start();


        }

        /**
         * This returns the builder for chaining; the listener is read when a click or dismissal
         * happens, not copied when build is called.
         */
        public Builder setPopupListener(PopupListener listener) {
            this.popupListener = listener;
            return this;
        }

        /**
         * The popup reuses this builder's inflated view and fields, so resetViewAndData and
         * startAnimal act on the same views.
         */
        public GlodLightningPopupWindow build() {
            return new GlodLightningPopupWindow(this);
        }


        /**
         * These are the callbacks for the close, rule, recharge and open actions, plus the
         * backpack redirect that the open button uses once isOpen is false.
         */
        public interface PopupListener {
            void cancel();

            void rule();

            void charge();

            void open();

            /**
             * 去打开背包
             */
            void openLucket();
        }
    }
}
