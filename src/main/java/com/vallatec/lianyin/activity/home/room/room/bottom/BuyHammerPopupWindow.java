/*
 * Shows a centred popup for buying hammers in one of two kinds, gold or diamond, and runs the
 * two-step purchase request. The owner builds it through the nested Builder. Each showAtLocation
 * call sets the kind, the account and a zero count. The entry field and the +10/−10 buttons all
 * edit one shared hammerCount and keep the total-price label in sync. The buy button checks that
 * count against the account's credit balance, then asks the server for a transaction id and posts
 * the purchase with it. The refreshed account is passed to the listener's buy_result.
 */
package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.kwan.AppState;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.AccountBean;
import com.vallatec.lianyin.bean.UUIDUtils;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.SignUtils;
import com.google.gson.Gson;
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

public class BuyHammerPopupWindow {
    private PopupWindow mPopupWindow;
    private Builder mBuilder;

    private BuyHammerPopupWindow(final Builder builder) {
        mBuilder = builder;
        View mPopupLayout = builder.mPopupLayout;
        // The popup is 80% of the display width and as tall as its content; focusable is true so
        // the count field can take keyboard input.
        mPopupWindow = new PopupWindow(mPopupLayout, (int) (BaseUtils.getDisplayWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setContentView(mPopupLayout);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        // 设置动画
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);

        // 设置背景颜色
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        // This listener only holds until the next setOnDismissListener call below.
        mPopupWindow.setOnDismissListener(() -> {
            if (builder.shareListener != null) {
                builder.shareListener.shareCancel();
            }
        });

        mPopupWindow.update();
        // PopupWindow keeps a single dismiss listener, so this one replaces the earlier one:
        // dismissing only hides the keyboard and does not call shareCancel.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                builder.hideInput();
            }
        });
    }

    /**
     * Calling this while the popup is hidden does nothing.
     */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            return;
        }
    }

    /**
     * setPosition runs before clear on purpose. clear's empty text fires the watcher, which
     * recomputes the total with the unit price of the newly chosen kind.
     */
    public void showAtLocation(View parent, int gravity, int x, int y, AccountBean accountBean, int position) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
        mBuilder.setPosition(position);
        mBuilder.setAccount(accountBean);
        mBuilder.clear();
    }


    public static class Builder {
        private Context context;

        private View mPopupLayout;
        private AccountBean accountBean;
        private ConstraintLayout conss;
        private EditText buyHammerCount;
        private TextView hammerAllPrice;
        private TextView buyHammer;
        /**
         * Shared by the text watcher, the +/− buttons, the buy check and the purchase request; it
         * is never negative after a button press.
         */
        private int hammerCount = 0;
        private TextView buyHammerTv;
        private ImageView closeHammer;
        private ImageView addHammer;
        private ImageView reduceHammer;
        private ShareListener shareListener;
        /**
         * 0 means gold at 20 coins per hammer; any other value means diamond at 280.
         */
        private int position = 0;
        private String hammer_type = "gold";
        private TextView hammerPrice;
        private ImageView goldEggImg;

        /**
         * Setting empty text fires the watcher, so the field ends up showing "0" and the total
         * "0金币".
         */
        public void clear() {
            hammerCount = 0;
            buyHammerCount.setText("");
        }

        public Builder(Context context, AccountBean accountBean) {
            this.context = context;
            this.accountBean = accountBean;
            mPopupLayout = LayoutInflater.from(context).inflate(R.layout.smash_buy_hammer, null, true);
            closeHammer = mPopupLayout.findViewById(R.id.closeHammer);
            goldEggImg = mPopupLayout.findViewById(R.id.goldEggImg);
            addHammer = mPopupLayout.findViewById(R.id.addHammer);
            reduceHammer = mPopupLayout.findViewById(R.id.reduceHammer);
            buyHammerCount = mPopupLayout.findViewById(R.id.buyHammerCount);
            hammerAllPrice = mPopupLayout.findViewById(R.id.hammerAllPrice);
            buyHammerTv = mPopupLayout.findViewById(R.id.buyHammerTv);
            conss = mPopupLayout.findViewById(R.id.conss);
            buyHammer = mPopupLayout.findViewById(R.id.buyHammer);
            hammerPrice = mPopupLayout.findViewById(R.id.hammerPrice);
            initEvent();
        }

        @SuppressLint("ClickableViewAccessibility")
        private void initEvent() {
            //收起键盘
            conss.setOnClickListener(view -> hideInput(buyHammerCount));
            buyHammerTv.setOnClickListener(view -> hideInput(buyHammerCount));
            goldEggImg.setOnClickListener(view -> hideInput(buyHammerCount));
            // Touching the field restores the focus that the +10 button takes away. Returning
            // false lets the touch go on to place the cursor.
            buyHammerCount.setOnTouchListener((v, event) -> {
                buyHammerCount.setFocusable(true);
                buyHammerCount.setFocusableInTouchMode(true);
                return false;
            });

            buyHammerCount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Detached while this method writes the field, because the setText below would
                    // otherwise call this method again without end.
                    buyHammerCount.removeTextChangedListener(this);
                    if (charSequence.length() > 0) {
                        String s = buyHammerCount.getText().toString().trim();
                        hammerCount = BaseUtils.Str2Num(s);
                    } else {
                        hammerCount = 0;
                    }
                    // Writes back the parsed number, so an emptied field shows "0".
                    buyHammerCount.setText(String.valueOf(hammerCount));
                    // Total is count times unit price, e.g. 15 hammers with position 1 gives 15 ×
                    // 280 = 4200金币.
                    if (position == 0) {
                        hammerAllPrice.setText((hammerCount * 20) + "金币");
                    } else {
                        hammerAllPrice.setText((hammerCount * 280) + "金币");
                    }
                    buyHammerCount.addTextChangedListener(this);
                    // setText puts the cursor at the start, so it is moved back to the end for
                    // further typing.
                    buyHammerCount.setSelection(buyHammerCount.getText().length());
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            buyHammer.setOnClickListener(view -> {
                if (hammerCount <= 0) {
                    ToastUtils.ToastShow("锤子数量必须大于0");
                    return;
                }

                // Example: 10 gold hammers cost 200, so with a credit balance of 150 the purchase
                // is refused here before any request is sent.
                if (hammerCount * (position == 0 ? 20 : 280) > accountBean.getCredit_balance()) {
                    ToastUtils.ToastShow("金币不足,请充值");
                    return;
                }

                buyHammer();
            });

            addHammer.setOnClickListener(view -> {
                // Steps of ten, e.g. 0 → 10 → 20, with the total label refreshed each time.
                hammerCount += 10;
                buyHammerCount.setText(String.valueOf(hammerCount));
                if (position == 0) {
                    hammerAllPrice.setText((hammerCount * 20) + "金币");
                } else {
                    hammerAllPrice.setText((hammerCount * 280) + "金币");
                }
                // Takes focus off the field after a button change; the touch listener above makes
                // it focusable again.
                buyHammerCount.setFocusable(false);
            });

            reduceHammer.setOnClickListener(view -> {
                if (hammerCount <= 0) {
                    return;
                }
                // From 5 this gives −5, which is clamped to 0 below.
                hammerCount -= 10;
                if (hammerCount < 0) {
                    hammerCount = 0;
                }

                buyHammerCount.setText(String.valueOf(hammerCount));
                if (position == 0) {
                    hammerAllPrice.setText((hammerCount * 20) + "金币");
                } else {
                    hammerAllPrice.setText((hammerCount * 280) + "金币");
                }
            });

            // Only tells the listener; the popup itself is not dismissed here.
            closeHammer.setOnClickListener(view -> {
                if (shareListener != null) {
                    shareListener.shareCancel();
                }
            });
        }

        public Builder setShareListener(ShareListener listener) {
            this.shareListener = listener;
            return this;
        }

        public BuyHammerPopupWindow build() {
            return new BuyHammerPopupWindow(this);
        }


        /**
         * Hides the keyboard for the count field's window without first checking that it is shown,
         * then clears the field's focus.
         */
        private void hideInput(EditText buyHammerCount) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(buyHammerCount.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            buyHammerCount.clearFocus();
        }


        /**
         * toggleSoftInput would open a hidden keyboard, so it is only called when isSoftShowing
         * reports the keyboard as shown.
         */
        private void hideInput() {
            if (isSoftShowing()) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                /*隐藏软键盘*/
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

        private boolean isSoftShowing() {
            //获取当屏幕内容的高度
            int screenHeight = ((Activity) context).getWindow().getDecorView().getHeight();
            //获取View可见区域的bottom
            Rect rect = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // Treats the keyboard as open when the visible area ends above two thirds of the decor
            // height, e.g. a height of 1800 gives 1200, so a visible bottom of 1000 counts as
            // open. The context must be an Activity for these casts.
            return screenHeight * 2 / 3 > rect.bottom;
        }

        //购买锤子
        private void buyHammer() {
            payAccountFirst("", "buy_hammer", 0);
        }

        private void payAccountFirst(String channel, String transaction_type, int countGold) {
            //支付
            String nonceStr = UUIDUtils.generateUUID();
            // A TreeMap gives the signed fields in sorted key order.
            Map<String, String> map = new TreeMap<>();
            map.put("transaction_type", transaction_type);
            map.put("nonce", nonceStr);
            String paySign = SignUtils.getSignStr(map);

            // Step one asks the server for a transaction id with the access token, type, nonce and
            // signature. The request runs on the IO scheduler and its result is handled on the
            // main thread.
            APIRequest.getRequestInterface().getPaiId("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), transaction_type, nonceStr,
                    paySign)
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
                                JsonObject jsonObject = jsonObjectResponse.body();
                                if (jsonObject != null) {
                                    switch (transaction_type) {
                                        case "buy_hammer":
                                            // Only the buy_hammer type goes on to step two, using
                                            // data.transaction_id from the response.
                                            postBuyHammer(jsonObject.get("data").getAsJsonObject().get("transaction_id").getAsString());
                                            break;
                                    }

                                } else if (errorBody != null) {
                                    // Reading the error body can throw the IOException caught
                                    // below.
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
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

        private void postBuyHammer(String transaction_id) {
            // Keeps the id in global app state as well as sending it.
            AppState.WX_TRANSACTION_ID = transaction_id;
            Map<String, String> map = new TreeMap<>();
            // The count is read when the id arrives, not when the buy button was pressed, so
            // changes made in between are what get bought.
            map.put("count", String.valueOf(hammerCount));
            map.put("transaction_id", transaction_id);
            map.put("hammer_type", hammer_type);
            String paySign = SignUtils.getSignStr(map);

            APIRequest.getRequestInterface().postBuyHammer("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), transaction_id, paySign, hammerCount, hammer_type)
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
                                JsonObject jsonObject = jsonObjectResponse.body();
                                if (jsonObject != null) {
                                    JsonObject data = jsonObject.getAsJsonObject("data");
                                    ToastUtils.ToastShow("购买成功");
                                    // Replaces the held account, so later balance checks use the
                                    // balance returned after the purchase.
                                    accountBean = new Gson().fromJson(data, AccountBean.class);
                                    if (shareListener != null) {
                                        shareListener.buy_result(accountBean);
                                    }
                                    // The popup stays open after a successful buy; only the
                                    // keyboard is hidden.
                                    hideInput(buyHammerCount);
                                } else if (errorBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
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
         * shareCancel fires from the close button, and buy_result fires with the updated account
         * after a successful purchase.
         */
        public interface ShareListener {
            void shareCancel();

            void pay_layout();

            void buy_result(AccountBean accountBean);
        }

        public void setAccount(AccountBean accountBean) {
            this.accountBean = accountBean;
        }

        /**
         * Sets both the hammer_type sent to the server and the unit price the total is computed
         * with, then refreshes the image and unit-price label.
         */
        public void setPosition(int position) {
            this.position = position;
            if (position == 0) {
                hammer_type = "gold";
            } else {
                hammer_type = "diamond";
            }
            initUI();
        }

        private void initUI() {
            if (position == 0) {
                goldEggImg.setImageResource(R.mipmap.egg_hammer);
                hammerPrice.setText(context.getString(R.string.gold20));
            } else {
                goldEggImg.setImageResource(R.mipmap.img_hammer_blue_big);
                hammerPrice.setText(context.getString(R.string.gold280));
            }
        }


    }
}
