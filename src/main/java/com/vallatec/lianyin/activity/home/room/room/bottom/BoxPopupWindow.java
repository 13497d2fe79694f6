/*
 * Shows a bottom popup where the user opens blind boxes in a room, either the "box" kind or the
 * "super_box" kind. The Builder inflates the layout, binds its views and restores the two display
 * toggles from preferences. showAtLocation then calls resetData, which loads the balance and the
 * price labels, and getLastMsg, which fills the flipper with the day's lucky ranking. One open
 * request runs startBox, then payAccountFirst (which gets a transaction id), then postGetLucky
 * (which draws the prizes and lowers the local balance), then initGiftLayout. The canClickItem
 * flag is shared by the cell handler and the buttons and allows one request at a time; the host
 * reacts through PopupListener.
 */
package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.vallatec.kwan.AppState;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.adapter.BoxAdapter;
import com.vallatec.lianyin.bean.AccountBean;
import com.vallatec.lianyin.bean.BoxGiftBean;
import com.vallatec.lianyin.bean.BoxItemBean;
import com.vallatec.lianyin.bean.LuckyRankBean;
import com.vallatec.lianyin.bean.SpuerBoxSwitchBean;
import com.vallatec.lianyin.bean.UUIDUtils;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.SignUtils;
import com.vallatec.lianyin.view.SpannableBuilder;
import com.vallatec.lianyin.view.gift.PrizeCover;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Wraps one PopupWindow around the layout the Builder already inflated; the Builder holds all
 * views and state, and this class only shows, dismisses and reports visibility.
 */
public class BoxPopupWindow {
    private PopupWindow mPopupWindow;
    private Builder mBuilder;

    /**
     * The window fills the width, takes its content's height and is focusable. The empty
     * BitmapDrawable background lets outside-touch dismissal take effect on older platform
     * versions.
     */
    private BoxPopupWindow(final Builder builder) {
        this.mBuilder = builder;
        View mPopupLayout = builder.mPopupLayout;
        mPopupWindow = new PopupWindow(mPopupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setContentView(mPopupLayout);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Any dismissal, whether by outside touch, back or dismiss(), is reported to the listener
        // as cancel, so host cleanup runs whatever closed the window.
        mPopupWindow.setOnDismissListener(() -> {
            if (builder.popupListener != null) {
                builder.popupListener.cancel();
            }
        });
        mPopupWindow.update();
    }

    /**
     * Does nothing when the window is already hidden, so calling it twice is harmless.
     */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * The window is shown before its data is reset. resetData must run before getLastMsg, because
     * it sets the boxType that the ranking request sends. super_box_switch must not be null, since
     * initView calls is_open on it.
     */
    public void showAtLocation(View parent, int gravity, int x, int y, String type, SpuerBoxSwitchBean super_box_switch) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
        mBuilder.resetData(type, super_box_switch);
        mBuilder.getLastMsg();
    }

    public boolean isShow() {
        return mPopupWindow.isShowing();
    }
    public void setLucky(ConcurrentLinkedQueue<Object> customGiftBeans){
    }

    /**
     * Holds the ButterKnife-bound views and the popup state: the current boxType ("box" or
     * "super_box"), the super box switch, the cached account and the canClickItem lock.
     */
    public static class Builder {
        SpannableString textSpanned;
        private View mPopupLayout;
        @BindView(R.id.open_box_animal)
        ImageView ivShow;
        @BindView(R.id.iv_show_result_view)
        ImageView ivShowResult;
        /**
         * Both toggles start as true but are overwritten in the constructor from preferences, and
         * onViewClicked saves them under SHOW_BOX_ANIMATION and SHOW_BOX_RESULT.
         */
        private boolean animationShowAble = true;
        private boolean isResultChecked = true;
        @BindView(R.id.iv_box)
        SVGAImageView ivBox;
        @BindView(R.id.tv_gold)
        TextView boxGoldNum;
        @BindView(R.id.normal_machine)
        RelativeLayout littleBox;
        @BindView(R.id.multi_color_machine)
        RelativeLayout superBox;
        private BoxAdapter.BoxItemOnclick boxItemOnclick;
        @BindView(R.id.ll_view_flipper)
        ViewFlipper smashEggInfo;
        private TextView luckyAnnouncement;
        @BindView(R.id.box_one)
        TextView boxOne;
        @BindView(R.id.box_ten)
        TextView boxTen;
        @BindView(R.id.box_hundred)
        TextView boxHundred;
        @BindView(R.id.multi_time)
        TextView tvSuperOpenTime;
        private Context context;
        private AccountBean accountBean;
        private ConstraintLayout view;
        private String room_id;
        private SpuerBoxSwitchBean super_box_switch;
        /**
         * Only one open request may be in flight. Whoever starts a request sets this to false, and
         * the failure branches or the end of initGiftLayout set it back to true.
         */
        private boolean canClickItem = true;
        /**
         * Empty until resetData sets it. startBox charges 20 per open only for "box" and 200 for
         * any other value.
         */
        private String boxType = "";
        @BindView(R.id.random_layout)
        PrizeCover randomLayout;
        @BindView(R.id.open_one)
        ConstraintLayout open_one;
        @BindView(R.id.open_ten)
        ConstraintLayout open_ten;
        @BindView(R.id.open_hundred)
        ConstraintLayout open_hundred;
        @BindView(R.id.normal_box_selected)
        ImageView normal_box_selected;
        @BindView(R.id.multi_box_selected)
        ImageView multi_box_selected;
        @BindView(R.id.normal_box)
        TextView normal_box;
        @BindView(R.id.multi_box)
        TextView multi_box;

        Random random = new Random();
        private PopupListener popupListener;
        /**
         * Prizes of the latest draw that are handed to the prize animation; cleared on each reset,
         * before each draw and when the results arrive.
         */
        private List<BoxGiftBean> boxGiftBeans;
        private List<BoxItemBean> boxItemBeans;
        private long lastTime = 0L;
        private SVGAParser svgaParser;

        /**
         * initData runs before inflation because it touches no views. ButterKnife.bind must come
         * before the setSelected calls, since the bound fields are null until then.
         */
        public Builder(Context context, String room_id) {
            this.context = context;
            this.room_id = room_id;
            initData();
            this.mPopupLayout = LayoutInflater.from(context).inflate(R.layout.box_layout_new, null, true);
            ButterKnife.bind(this, mPopupLayout);

            svgaParser = new SVGAParser(context);
            //初始化盲盒动画开关
            animationShowAble = ComPreUtils.getInstance().getPreferenceShowBoxAnimationInBoolean();
            ivShow.setSelected(animationShowAble);
            //初始化接受结果点开结果
            isResultChecked = ComPreUtils.getInstance().getPreferenceShowBoxResultInBoolean();
            ivShowResult.setSelected(isResultChecked);
        }

        /**
         * 获取用户账户信息
         */
        private void getUserAccount() {
            // Fetches the balance on an io thread and handles it on the main thread. The "data"
            // object becomes accountBean, and its credit balance is written to the gold label.
            // onError does nothing, so after a failed first load accountBean stays null, and
            // startBox then shows the "data load failed" toast.
            APIRequest
                    .getRequestInterface()
                    .getUserAccounts("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<JsonObject>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<JsonObject> jsonObjectResponse) {
                            try {
                                ResponseBody responseBody = jsonObjectResponse.errorBody();
                                JsonObject userAccountBean = jsonObjectResponse.body();
                                if (userAccountBean != null) {
                                    JsonObject asJsonObject = userAccountBean.getAsJsonObject("data");
                                    accountBean = new Gson().fromJson(asJsonObject, AccountBean.class);
                                    boxGoldNum.setText(String.valueOf(new BigDecimal(accountBean.getCredit_balance())));
                                } else if (responseBody != null) {
                                    // The error body is read once and turned into a message by
                                    // HttPErrorUtils; an IOException from reading it is caught
                                    // below and only printed.
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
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

        /**
         * item点击事件
         */
        private void initData() {
            // Builds eight cell models: index 3 has type 2, index 7 has type 3, and the other six
            // have type 1.
            boxGiftBeans = new ArrayList<>();
            boxItemBeans = new ArrayList<>();
            for (int i = 0; i < 8; i++) {
                int type = 1;
                if (i == 3) {
                    type = 2;
                }
                if (i == 7) {
                    type = 3;
                }
                boxItemBeans.add(new BoxItemBean(type));
            }

            // Maps the tapped cell to a number of opens: cellNum 1 gives 1, 2 gives 10, 3 gives
            // 100, and anything else gives 1. The closed super box check comes before the lock, so
            // a refused tap does not take the lock. A tap while a request is in flight is dropped
            // silently.
            boxItemOnclick = (position, cellNum) -> {
                if (!super_box_switch.is_open() && boxType.equals("super_box")) {
                    ToastUtils.ToastShow("还未到达开放时间,谢谢关注!");
                    return;
                }
                if (!canClickItem) {//canClickItem为false则禁止操作
                    return;
                }
                canClickItem = false;
                switch (cellNum) {
                    case 1:
                        startBox(1, boxType);
                        break;
                    case 2:
                        startBox(10, boxType);
                        break;
                    case 3:
                        startBox(100, boxType);
                        break;
                    default:
                        startBox(1, boxType);
                        break;
                }
            };
        }


        /**
         * Returns the builder so calls can be chained before build().
         */
        public Builder setPopupListener(PopupListener listener) {
            this.popupListener = listener;
            return this;
        }

        /**
         * Each builder inflates one layout in its constructor, and every window built from it
         * reuses those same views.
         */
        public BoxPopupWindow build() {
            return new BoxPopupWindow(this);
        }

        /**
         * 每次弹窗重置数据
         *
         * @param type
         * @param super_box_switch
         */
        private void resetData(String type, SpuerBoxSwitchBean super_box_switch) {
            this.boxType = type;
            this.super_box_switch = super_box_switch;
            getUserAccount();
            boxGiftBeans.clear();
            initView();
        }

        /**
         * 点击一次开启盲盒、开启十次、开启百次按钮
         *
         * @param count 开启盲盒的数量
         */
        private void startBox(int count, String boxType) {
            // No request is made without an account, so the lock is released here, or every later
            // tap would be ignored.
            if (EmptyUtils.isEmpty(accountBean)) {
                canClickItem = true;
                ToastUtils.ToastShow("数据加载失败,请重试");
                return;
            }
            // Cost is the number of opens times the unit price: 20 for "box", otherwise 200. For
            // example, 10 super_box opens need 10 × 200 = 2000, which matches the labels set in
            // initView.
            int needCount;
            if (boxType.equals("box")) {
                needCount = count * 20;
            } else {
                needCount = count * 200;
            }

            // Checks against the locally cached balance, not the server. On a shortfall it
            // releases the lock and opens the recharge prompt.
            if (needCount > accountBean.getCredit_balance()) {
                canClickItem = true;
                ToastUtils.ToastShow("金币不足");
                showCall();
                return;
            }

            boxGiftBeans.clear();
            // The box type doubles as the transaction type. The count and the cost travel along so
            // postGetLucky can use them after the transaction id comes back.
            payAccountFirst("", boxType, count, needCount);
        }

        /**
         * First of two requests: it asks the server for a transaction id. A fresh UUID nonce is
         * made for each call. The TreeMap orders the keys so SignUtils signs nonce and
         * transaction_type in a fixed ascending order; the signature goes as a separate argument.
         */
        private void payAccountFirst(String channel, String transaction_type, int count, int needCount) {
            String paramsId = UUIDUtils.generateUUID();
            Map<String, String> paramsMap = new TreeMap<>();
            paramsMap.put("transaction_type", transaction_type);
            paramsMap.put("nonce", paramsId);
            String sign = SignUtils.getSignStr(paramsMap);
            APIRequest.getRequestInterface()
                    .getPaiId("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), transaction_type, paramsId, sign)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<JsonObject>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<JsonObject> jsonObjectResponse) {
                            try {
                                ResponseBody responseBody = jsonObjectResponse.errorBody();
                                JsonObject rechargeGold = jsonObjectResponse.body();
                                if (rechargeGold != null) {
                                    // Only "box" and "super_box" go on to the draw, taking the
                                    // transaction id from data.transaction_id.
                                    switch (transaction_type) {
                                        case "box"://小盲盒
                                        case "super_box"://大盲盒
                                            postGetLucky(rechargeGold.get("data").getAsJsonObject().get("transaction_id").getAsString(), count, transaction_type, needCount);
                                            break;
                                    }
                                } else if (responseBody != null) {
                                    canClickItem = true;
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                } else {
                                    canClickItem = true;
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            } catch (IOException e) {
                                canClickItem = true;
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A transport error releases the lock so the user can try again.
                            canClickItem = true;
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        /**
         * Second request: it draws the prizes. The transaction id is also stored in AppState. The
         * count, transaction_id, hammer_type and room_id are signed in sorted key order, and only
         * then is "sign" added to the same map, so the signature is not part of its own input. For
         * example, 10 opens send count "10".
         */
        private void postGetLucky(String transaction_id, int count, String boxType, int needCount) {
            AppState.WX_TRANSACTION_ID = transaction_id;
            Map<String, String> paramsMap = new TreeMap<>();
            paramsMap.put("count", String.valueOf(count));
            paramsMap.put("transaction_id", transaction_id);
            paramsMap.put("hammer_type", boxType);
            paramsMap.put("room_id", room_id);
            String sign = SignUtils.getSignStr(paramsMap);
            paramsMap.put("sign", sign);
            APIRequest.getRequestInterface()
                    .postGetLucky("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), paramsMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<JsonObject>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<JsonObject> jsonObjectResponse) {
                            try {
                                ResponseBody responseBody = jsonObjectResponse.errorBody();
                                JsonObject smashEggsBean = jsonObjectResponse.body();
                                if (smashEggsBean != null) {
                                    // data.prizes is parsed into one BoxGiftBean per element, in
                                    // the server's order.
                                    JsonArray prizes = smashEggsBean.getAsJsonObject("data").getAsJsonArray("prizes");
                                    boxGiftBeans.clear();
                                    List<BoxGiftBean> giftBeans = new ArrayList<>();
                                    JsonObject smashJson = new JsonObject();
                                    for (JsonElement jsonElement : prizes) {
                                        JsonObject giftJson = new JsonObject();
                                        BoxGiftBean smashGiftBean = new Gson().fromJson(jsonElement, BoxGiftBean.class);
                                        giftBeans.add(smashGiftBean);
                                        giftJson.addProperty("gift_id", smashGiftBean.getId());
                                        giftJson.addProperty("gift_count", smashGiftBean.getCount());
                                        smashJson.addProperty("gift", giftJson.toString());
                                    }
                                    // The balance is lowered locally instead of being fetched
                                    // again; the int cast drops any fraction. For example, 500
                                    // minus a 10-box cost of 200 shows 300.
                                    int count = (int) accountBean.getCredit_balance();
                                    count = count - needCount;
                                    accountBean.setCredit_balance(count);
                                    boxGoldNum.setText(String.valueOf(new BigDecimal(accountBean.getCredit_balance())));
                                    initGiftLayout(giftBeans);
                                } else if (responseBody != null) {
                                    canClickItem = true;
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                } else {
                                    canClickItem = true;
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            } catch (IOException e) {
                                canClickItem = true;
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            canClickItem = true;
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        /**
         * 抽奖数据更新盲盒格子信息
         *
         * @param bGiftBeans
         */
        private void initGiftLayout(List<BoxGiftBean> bGiftBeans) {
            // An empty draw releases the lock and shows nothing. Otherwise the prizes are copied
            // into boxGiftBeans. The animation and the result callbacks each follow their toggles,
            // while getShowGoldSplash runs either way. The lock is released once the animation is
            // scheduled, not when it ends.
            if (bGiftBeans.size() == 0) {
                canClickItem = true;
                return;
            }
                for (int i = 0; i < bGiftBeans.size(); i++) {
                        BoxGiftBean bGiftBean = bGiftBeans.get(i);
                        boxGiftBeans.add(bGiftBean);
                }
                if (animationShowAble) {
                    // The animation starts after 500 ms on the prize view's thread. The lambda
                    // reads boxGiftBeans when it runs, not when it is posted.
                    randomLayout.postDelayed(() -> randomLayout.addPrize(boxGiftBeans),500);
                }
                if (isResultChecked) {
                    // One prize goes to showOnePrize; two or more go to showAllPrize.
                    if (bGiftBeans.size() == 1) {
                        if (popupListener != null) {
                            popupListener.showOnePrize(bGiftBeans);
                        }
                    } else {
                        if (popupListener != null) {
                            popupListener.showAllPrize(bGiftBeans);
                        }
                    }
                }
                if (popupListener != null) {
                    popupListener.getShowGoldSplash();
                }
                canClickItem = true;
        }

        /**
         * Loads the day's "lucky" ranking for the current boxType, with 0 and 10 as the other
         * arguments. The flipper is emptied and then refilled, so the entries of the old box type
         * do not remain after a switch.
         */
        public void getLastMsg() {
            APIRequest.getRequestInterface().getRankList("Bearer " +
                    ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                    "lucky",
                    "day",
                    0,
                    10,
                    boxType).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver<Response<JSONObject>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<JSONObject> jsonObjectResponse) {
                            try {
                                ResponseBody responseBody = jsonObjectResponse.errorBody();
                                JSONObject jsonObject = jsonObjectResponse.body();
                                if (jsonObject != null) {
                                    Object data = jsonObject.get("data");
                                    // fastjson returns "data" as a list of maps; each map is
                                    // wrapped in a JSONObject and converted to a LuckyRankBean.
                                    List<Object> luckyList = (List<Object>) data;
                                    smashEggInfo.removeAllViews();
                                    if (luckyList.size() > 0) {
                                        for (Object luckyInfoBean :
                                                luckyList) {
                                            JSONObject json = new JSONObject((Map)luckyInfoBean);
                                            LuckyRankBean luckyRankBean = JSONObject.toJavaObject(json, LuckyRankBean.class);
                                            //幸运播报
                                                String nick = luckyRankBean.getUser_info().getName();//用户名
                                                // Names longer than four characters keep their first
                                                // four plus "...". For example, a six-character name
                                                // shows as four characters and "...".
                                                if (nick.length() > 4) {
                                                    nick = nick.substring(0, 4) + "...";
                                                }
                                                // Builds three colored spans: the name in green, the
                                                // fixed phrase in white, and "gift name x count" in
                                                // amber.
                                                SpannableBuilder text = new SpannableBuilder(luckyAnnouncement)
                                                        .append(nick + " ", new ForegroundColorSpan(0xFF59A451))
                                                        .append(" 人品爆发，获得 ", new ForegroundColorSpan(0xFFFFFFFF))
                                                        .append(luckyRankBean.getLucky_info().getPrize().getGift().getName() + " x" + luckyRankBean.getLucky_info().getGet_count(), new ForegroundColorSpan(0xFFFEB012));
                                                // Each entry gets its own inflated item view;
                                                // luckyAnnouncement ends up pointing at the text
                                                // view of the entry just added.
                                                view = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.item_viewflipper_item, null);
                                                luckyAnnouncement = view.findViewById(R.id.lucky_announcement);
                                                luckyAnnouncement.setText(text.build());
                                                smashEggInfo.addView(view);
                                        }
                                    }
                                    // The flipper is set up and started even when the list is
                                    // empty. It flips every 2000 ms with the bottom in and out
                                    // animations.
                                    smashEggInfo.setInAnimation(context,R.anim.anim_bottom_in);
                                    smashEggInfo.setOutAnimation(context,R.anim.anim_bottom_out);
                                    smashEggInfo.setFlipInterval(2000);
                                    smashEggInfo.setAutoStart(true);
                                    smashEggInfo.isAutoStart();
                                    smashEggInfo.startFlipping();
                                } else if (responseBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The failure is left to ErrorObserver's own handling.
                            super.onError(e);


                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        /**
         * nextInt(5) returns 0 to 4, so each of the five phrases is equally likely.
         */
        public String randomStr() {
            String[] strings = {"鸿运当头", "福星高照", "如愿以偿", "时来运转", "人品爆发"};
            return strings[random.nextInt(5)];
        }

        /**
         * Styles the two tabs and the three open buttons for the chosen kind. The selected tab
         * gets an image background and empty text, while the other tab shows its name in the
         * unselected color. Both selected-marker images are hidden in either case.
         */
        public void selectBox(boolean isBox) {
            if (isBox) {
                open_one.setBackground(context.getResources().getDrawable(R.mipmap.ic_open_one_box));
                open_ten.setBackground(context.getResources().getDrawable(R.mipmap.ic_open_ten_box));
                open_hundred.setBackground(context.getResources().getDrawable(R.mipmap.ic_open_hundred_box));
                normal_box_selected.setVisibility(View.GONE);
                multi_box_selected.setVisibility(View.GONE);
                normal_box.setBackgroundResource(R.mipmap.xiaoxiongmao);
                multi_box.setBackground(null);
                multi_box.setText("大盲盒");
                normal_box.setText("");
                normal_box.setTextColor(context.getResources().getColor(R.color.color_room_selected));
                multi_box.setTextColor(context.getResources().getColor(R.color.color_room_unselect));
            } else {
                open_one.setBackground(context.getResources().getDrawable(R.mipmap.ic_open_one_super_box));
                open_ten.setBackground(context.getResources().getDrawable(R.mipmap.ic_open_ten_super_box));
                open_hundred.setBackground(context.getResources().getDrawable(R.mipmap.ic_open_thunber_super_box));
                normal_box_selected.setVisibility(View.GONE);
                multi_box_selected.setVisibility(View.GONE);
                multi_box.setBackgroundResource(R.mipmap.daxiongmao);
                normal_box.setBackground(null);
                normal_box.setText("小盲盒");
                multi_box.setText("");
                multi_box.setTextColor(context.getResources().getColor(R.color.color_room_selected));
                normal_box.setTextColor(context.getResources().getColor(R.color.color_room_unselect));
            }
        }


        /**
         * Without a listener every click is ignored, including the toggles and the tab switches.
         */
        @OnClick({R.id.ib_close, R.id.multi_color_machine, R.id.normal_machine, R.id.open_box_rule_title, R.id.open_one, R.id.open_ten, R.id.open_hundred, R.id.iv_show_result_view_title, R.id.open_box_animal_title, R.id.ll_view_flipper, R.id.tv_charge, R.id.stv_jackpot, R.id.stv_record})
        public void onViewClicked(View view) {
            if (popupListener == null) return;
            switch (view.getId()) {
                case R.id.ib_close://点击关闭
                    if (popupListener != null) {
                        popupListener.cancel();
                    }
                    break;
                // The open buttons use the same canClickItem lock as the cell handler.
                case R.id.open_one://点击箱子容器
                    if (!canClickItem) break;
                    canClickItem = false;
                    startBox(1, boxType);
                    break;
                case R.id.open_ten://点击箱子容器
                    if (!canClickItem) break;
                    canClickItem = false;
                    startBox(10, boxType);
                    break;
                case R.id.open_hundred://点击箱子容器
                    if (!canClickItem) break;
                    canClickItem = false;
                    startBox(100, boxType);
                    break;
                case R.id.tv_charge://点击金币容器
                    if (popupListener != null) {
                        popupListener.gotoRecharge();
                    }
                    break;
                // The toggle flips, is saved, and is mirrored in the icon's selected state. It
                // takes effect at the next initGiftLayout.
                case R.id.iv_show_result_view_title:
                    isResultChecked = !isResultChecked;
                    ComPreUtils.getInstance().savePreferencesBoolean("SHOW_BOX_RESULT", isResultChecked);
                    ivShowResult.setSelected(isResultChecked);
                    break;
                case R.id.open_box_animal_title:
                    animationShowAble = !animationShowAble;
                    ComPreUtils.getInstance().savePreferencesBoolean("SHOW_BOX_ANIMATION", animationShowAble);
                    ivShow.setSelected(animationShowAble);
                    break;
                case R.id.open_box_rule_title:
                    if (popupListener != null) {
                        popupListener.play_rule();
                    }
                    break;
                case R.id.ll_view_flipper:
                    if (popupListener != null) {
                        popupListener.enter_ranking();
                    }
                    break;
                case R.id.stv_jackpot:
                    if (popupListener != null) {
                        popupListener.showPrizePool(boxType);
                    }
                    break;
                case R.id.stv_record:
                    //点击中奖记录
                    if (popupListener != null) {
                        popupListener.record(boxType);
                    }
                    break;
                // selectBox restyles the tabs; showLittleBox then changes boxType, the price
                // labels and the ranking.
                case R.id.normal_machine:
                    selectBox(true);
                    showLittleBox(true);
                    break;
                case R.id.multi_color_machine:
                    // A closed super box keeps the current selection and type; the return skips
                    // the restyle below.
                    if (!super_box_switch.is_open()) {
                        ToastUtils.ToastShow("还未到达开放时间,谢谢关注!");
                        return;
                    }
                    selectBox(false);
                    showLittleBox(false);
                    break;
            }
        }

        /**
         * 切换小盲盒或大盲盒
         *
         * @param isLittle
         */
        private void showLittleBox(boolean isLittle) {
            boxType = isLittle ? "box" : "super_box";
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    getLastMsg();
                }
            }.start();
            initView();
        }

        /**
         * 初始化界面奖品信息
         */
        private void initView() {
            // A closed super box falls back to "box". showLittleBox calls initView again with
            // boxType now "box", so this branch is not taken a second time and the recursion stops
            // after one level.
            if (!super_box_switch.is_open() && boxType.equals("super_box")) {
                showLittleBox(true);
                return;
            }
            // The labels show the unit price times 1, 10 and 100: 20/200/2000 for "box" and
            // 200/2000/20000 for the super box. These match the costs in startBox.
            if (boxType.equals("box")) {
                littleBox.setSelected(true);
                superBox.setSelected(false);
                boxOne.setText("消耗20金币");
                boxTen.setText("消耗200金币");
                boxHundred.setText("消耗2000金币");
                ivBox.setImageDrawable(context.getResources().getDrawable(R.mipmap.normal_box));
            } else {
                littleBox.setSelected(false);
                superBox.setSelected(true);
                boxOne.setText("消耗200金币");
                boxTen.setText("消耗2000金币");
                boxHundred.setText("消耗20000金币");
                ivBox.setImageDrawable(context.getResources().getDrawable(R.mipmap.multi_box));
            }
            // The opening hours appear as "(start-end开启)" only when start is non-empty; end is not
            // checked.
            if (!TextUtils.isEmpty(super_box_switch.getStart())) {
                tvSuperOpenTime.setVisibility(View.VISIBLE);
                tvSuperOpenTime.setText("(" + super_box_switch.getStart() + "-" + super_box_switch.getEnd() + "开启)");
            } else {
                tvSuperOpenTime.setVisibility(View.GONE);
            }
        }

        /**
         * Callbacks the host implements; the popup calls them for closing, showing results,
         * recharging, the ranking, the rules, the prize pool and the records.
         */
        public interface PopupListener {
            void cancel();

            void showOnePrize(List<BoxGiftBean> giftBeans);

            void showAllPrize(List<BoxGiftBean> giftBeans);

            void gotoRecharge();

            void enter_ranking();

            void getShowGoldSplash();

            void play_rule();

            void showPrizePool(String type);

            void record(String type);

            void to_call();
        }

        /**
         * 提示充值弹窗
         */
        private void showCall() {
            // Shows the recharge prompt in a dialog with a transparent window background. The
            // content is 60% of the display width and 50% of its height; for example, a 1080×2340
            // display gives 648×1170. "去充值" calls gotoRecharge and then closes the dialog, and the
            // cancel button only closes it.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            final AlertDialog dialog = builder.create();
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            View view = View.inflate(context, R.layout.show_exit_login, null);
            dialog.setView(view, 0, 0, 0, 0);
            ConstraintLayout conss = view.findViewById(R.id.conss);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (BaseUtils.getDisplayWidth() * 0.6), (int) (BaseUtils.getDisplayHeight() * 0.5));
            conss.setLayoutParams(layoutParams);
            TextView pwdEnter = view.findViewById(R.id.pwdEnter);
            pwdEnter.setText("去充值");
            TextView pwdCancel = view.findViewById(R.id.pwdCancel);
            TextView pwdEt = view.findViewById(R.id.pwdEt);
            pwdEt.setText("金币余额不足，请充值！");
            pwdEnter.setOnClickListener(v -> {
                if (popupListener != null) {
                    popupListener.gotoRecharge();
                }
                dialog.dismiss();
            });
            pwdCancel.setOnClickListener(v -> {
                dialog.dismiss();
            });
            dialog.show();
        }
    }
}
