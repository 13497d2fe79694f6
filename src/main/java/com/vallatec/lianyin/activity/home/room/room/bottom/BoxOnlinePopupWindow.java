/*
 * Drives a bottom popup for buying and opening boxes in a room. The Builder inflates and binds the
 * layout and holds the selected box type, the cached account balance and a busy flag; the outer
 * class only wraps a PopupWindow around that layout. Each showAtLocation call stores the box type
 * and switch, refreshes the balance, redraws the labels for that type and reloads the winners
 * ticker. An open runs as a fixed chain: startBox checks the cached balance, payAccountFirst gets
 * a signed transaction id, postGetLucky spends it and parses the prizes, and initGiftLayout hands
 * them to the prize animation and the listener. Results, navigation and closing all go out through
 * the PopupListener supplied by the caller.
 */
package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.content.Context;
import android.graphics.Color;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.vallatec.lianyin.view.adapter.CommonAdapter;
import com.vallatec.lianyin.view.adapter.ViewHolder;
import com.vallatec.lianyin.view.gift.PrizeCover;
import com.google.gson.Gson;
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
 * Instances come only from Builder.build, which passes in the Builder so that the window and the
 * Builder share one inflated layout and one set of state.
 */
public class BoxOnlinePopupWindow {
    private PopupWindow mPopupWindow;
    private Builder mBuilder;

    /**
     * Dismisses only while the window is showing, so a repeated call does nothing.
     */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * The window is shown first. resetData then stores the type and switch and starts the balance
     * request, and getLastMsg loads the ticker. resetData must run first because the rank request
     * reads boxType, which it sets.
     */
    public void showAtLocation(View parent, int gravity, int x, int y, String boxType, SpuerBoxSwitchBean super_box_switch) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
        mBuilder.resetData(boxType, super_box_switch);
        mBuilder.getLastMsg();
    }

    public boolean isShow() {
        return mPopupWindow.isShowing();
    }

    /**
     * Builds a focusable, outside-touchable window that spans the full width and is as tall as its
     * content, using the Builder's layout as the content view.
     */
    private BoxOnlinePopupWindow(Builder builder) {
        mBuilder = builder;
        View mPopupLayout = builder.mPopupLayout;
        mPopupWindow = new PopupWindow(mPopupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setContentView(mPopupLayout);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Every dismissal, whether by an outside touch or by dismiss(), is passed on to
        // popupListener.cancel, so the host hears of it even when no close button was tapped.
        mPopupWindow.setOnDismissListener(() -> {
            if (builder.popupListener != null) {
                builder.popupListener.cancel();
            }
        });
        mPopupWindow.update();
    }

    public void setLucky(ConcurrentLinkedQueue<Object> customGiftBeans) {

    }


    /**
     * Holds all state and view bindings for the popup. It stays alive with the window, which calls
     * resetData and getLastMsg on it at each show.
     */
    public static class Builder {
        private Context context;
        private View mPopupLayout;
        private PopupListener popupListener;
        private String room_id;
        private List<BoxItemBean> boxItemBeans;
        private List<BoxGiftBean> boxGiftBeans;
        private BoxAdapter.BoxItemOnclick boxItemOnclick;
        /**
         * Busy flag for the open chain: true means a new open may start, and false means one is in
         * flight.
         */
        private boolean canClickItem = true;
        private AccountBean accountBean;
        /**
         * The code compares this to "box" and "super_box". It selects the prices, the labels, the
         * transaction type of the payment request and the ticker query.
         */
        private String boxType = "";
        /**
         * Mirrors the saved animation preference; while it is false, no prizes are queued on the
         * animation view.
         */
        private boolean animationShowAble = true;
        /**
         * Mirrors the saved result preference; while it is false, the listener is given no prize
         * list.
         */
        private boolean isResultChecked = true;
        @BindView(R.id.open_one)
        ConstraintLayout open_one;
        @BindView(R.id.open_ten)
        ConstraintLayout open_ten;
        @BindView(R.id.open_hundred)
        ConstraintLayout open_hundred;
        @BindView(R.id.box_one)
        TextView boxOne;
        @BindView(R.id.box_ten)
        TextView boxTen;
        @BindView(R.id.box_hundred)
        TextView boxHundred;
        /**
         * Ticker of recent winners. getLastMsg clears and refills it on each reload.
         */
        @BindView(R.id.ll_view_flipper)
        ViewFlipper smashEggInfo;
        private ConstraintLayout view;

        /**
         * Points at the text view of the most recently inflated ticker item; it is reassigned on
         * each pass of the loop in getLastMsg.
         */
        private TextView luckyAnnouncement;
        @BindView(R.id.normal_machine)
        RelativeLayout littleBox;
        @BindView(R.id.multi_box)
        TextView multi_box;
        @BindView(R.id.normal_box)
        TextView normal_box;

        @BindView(R.id.multi_box_selected)
        ImageView multi_box_selected;
        @BindView(R.id.normal_box_selected)
        ImageView normal_box_selected;

        /**
         * Shows the cached credit balance. It is set after the account request and again after
         * each successful open.
         */
        @BindView(R.id.tv_gold)
        TextView boxGoldNum;

        /**
         * Its selected state follows animationShowAble.
         */
        @BindView(R.id.open_box_animal)
        ImageView ivShow;

        /**
         * Its selected state follows isResultChecked.
         */
        @BindView(R.id.iv_show_result_view)
        ImageView ivShowResult;

        /**
         * A grid of nine placeholder cells; tapping any cell opens one box of the current type.
         */
        @BindView(R.id.oneRecycleView)
        RecyclerView recycler_near;
        CommonAdapter<String> mRecycleNearPersonAdapter;
        /**
         * Order matters here. initData creates the lists and the item callback, the layout is
         * inflated and bound before any bound view is touched, and each saved preference is read
         * into both its flag and its toggle view so the two start out in step.
         */
        public Builder(Context context, String room_id) {
            this.context = context;
            this.room_id = room_id;
            initData();
            mPopupLayout = LayoutInflater.from(context).inflate(R.layout.box_online_layout_new, null, true);
            ButterKnife.bind(this, mPopupLayout);
            svgaParser = new SVGAParser(context);
            animationShowAble = ComPreUtils.getInstance().getPreferenceShowBoxAnimationInBoolean();
            ivShow.setSelected(animationShowAble);

            isResultChecked = ComPreUtils.getInstance().getPreferenceShowBoxResultInBoolean();
            ivShowResult.setSelected(isResultChecked);

            mRecycleNearPersonAdapter = createNearpersonAdapter();

            // Three columns over nine items give a 3 by 3 grid.
            LinearLayoutManager micLayoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
            recycler_near.setLayoutManager(micLayoutManager);

            // The values 0 to 8 are placeholders; convert never reads them.
            for(int i=0;i<9;i++){
                mRecycleNearPersonAdapter.add(String.valueOf(i));
            }
            recycler_near.setAdapter(mRecycleNearPersonAdapter);

        }


        /**
         * Every cell gets the same click handler, so neither the position nor the bound value
         * affects what is opened.
         */
        public CommonAdapter<String> createNearpersonAdapter() {
            return new CommonAdapter<String>(context, R.layout.box_online_item2) {

                @Override
                protected void convert(ViewHolder holder, String bean, int position) {
                    holder.setOnClickListener(R.id.conss, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // boxType is read when the click happens, so the cell opens one box of
                            // whatever type is selected at that moment.
                            startBox(1, boxType);
                        }
                    });

                }
            };
        }



        /**
         * 获取用户金币接口
         */
        private void getUserAccount() {
            // Fetches the account using the stored access token as a bearer header. The request
            // runs on an IO thread and its result is handled on the main thread. On success the
            // data object becomes accountBean, the cache that startBox checks prices against.
            APIRequest.getRequestInterface().getUserAccounts("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<JsonObject>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<JsonObject> jsonObjectResponse) {
                            try {
                                ResponseBody error = jsonObjectResponse.errorBody();
                                JsonObject success = jsonObjectResponse.body();
                                if (success != null) {
                                    JsonObject data = success.getAsJsonObject("data");
                                    accountBean = new Gson().fromJson(data, AccountBean.class);
                                    // The balance passes through BigDecimal before being turned
                                    // into text; for a balance of 1500 the label reads 1500.
                                    boxGoldNum.setText(String.valueOf(new BigDecimal(accountBean.getCredit_balance())));

                                } else if (error != null) {
                                    // HttPErrorUtils turns an error body into a message for the
                                    // user. A response that has neither body gets a generic
                                    // network toast.
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(error.string()));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        // Transport failures are ignored, so accountBean keeps its previous value,
                        // which is null before the first successful fetch.
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }


        /**
         * Builds eight item beans. Index 3 gets type 2, index 7 gets type 3 and the rest get type
         * 1, matching the cases that the callback below maps to 10, 100 and 1 boxes.
         */
        private void initData() {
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
            // Callback for box items. It checks the super-box switch first, then the busy gate,
            // then maps item type 1, 2 or 3 to 1, 10 or 100 boxes; any other type opens one.
            boxItemOnclick = (position, itemType) -> {
                // A closed switch blocks opens only while boxType is super_box; ordinary boxes are
                // not affected.
                if (!super_box_switch.is_open() && boxType.equals("super_box")) {
                    ToastUtils.ToastShow("还未到达开放时间,谢谢关注!");
                    return;
                }

                // canClickItem blocks a second open while one is in flight. It is set false here
                // and set true again when the chain ends, on success or failure.
                if (!canClickItem) {
                    return;
                }
                canClickItem = false;
                switch (itemType) {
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
                        startBox(1,boxType);
                        break;
                }
            };
        }


        /**
         * Must be set before most clicks can work, because onViewClicked returns at once while the
         * listener is null.
         */
        public Builder setPopupListener(PopupListener popupListener) {
            this.popupListener = popupListener;
            return this;
        }

        /**
         * The new window wraps this Builder and the layout it already inflated.
         */
        public BoxOnlinePopupWindow build() {
            return new BoxOnlinePopupWindow(this);

        }

        SpannableString textSpanned;
        /**
         * Runs on each show. It stores the type and switch, starts a balance refresh that finishes
         * later, clears old prizes and redraws the labels. initView may switch a closed super box
         * back to box, which overrides the type just stored.
         */
        private void resetData(String boxType, SpuerBoxSwitchBean super_box_switch) {
            this.boxType = boxType;

            this.super_box_switch = super_box_switch;

            getUserAccount();

            boxGiftBeans.clear();
            initView();
        }

        /**
         * The price per box is 20 coins for "box" and 200 for any other type, so ten super boxes
         * need 2000. The check uses only the cached balance from the last fetch or the last local
         * deduction.
         */
        private void startBox(int count, String boxType) {
            // With no account loaded there is nothing to price against, so the gate is reopened
            // and the user is asked to retry.
            if (EmptyUtils.isEmpty(accountBean)) {
                canClickItem = true;
                ToastUtils.ToastShow("数据加载失败,请重试");
                return;
            }

            int needCount;
            if (boxType.equals("box")) {
                needCount = count * 20;
            } else {
                needCount = count * 200;
            }
            // Example: with a balance of 150, ten "box" opens need 200, so this branch reopens the
            // gate, shows a toast and offers a recharge through showCall.
            if (needCount > accountBean.getCredit_balance()) {
                canClickItem = true;
                ToastUtils.ToastShow("金币不足");
                showCall();
                return;
            }
            // Old prizes are dropped before paying, so the next result starts from an empty list.
            boxGiftBeans.clear();
            // needCount is passed down the chain so that postGetLucky can deduct it locally after
            // a success.
            payAccountFirst("", boxType, count, needCount);
        }


        /**
         * Requests a transaction id for this box type. The signature covers only transaction_type
         * and a fresh UUID nonce. They are gathered in a TreeMap, so SignUtils receives the keys
         * in sorted order, and the nonce makes each request's signature different.
         */
        private void payAccountFirst(String channel, String transaction_type, int count, int needCount) {
            final String nonceStr = UUIDUtils.generateUUID();
            Map<String, String> map = new TreeMap<>();
            map.put("transaction_type", transaction_type);
            map.put("nonce", nonceStr);
            final String sign = SignUtils.getSignStr(map);
            APIRequest.getRequestInterface().getPaiId("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), transaction_type, nonceStr, sign).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<JsonObject>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Response<JsonObject> jsonObjectResponse) {
                    try {
                        ResponseBody error = jsonObjectResponse.errorBody();
                        JsonObject success = jsonObjectResponse.body();
                        if (success != null) {
                            switch (transaction_type) {
                                case "box":
                                case "super_box":
                                    // For box and super_box, the transaction id from data goes
                                    // straight to postGetLucky with the same count and cost.
                                    postGetLucky(success.get("data").getAsJsonObject().get("transaction_id").getAsString(), count, transaction_type,needCount);
                                    break;
                                default:
                                    break;
                            }
                        } else if (error != null) {
                            // Each failure branch reopens the gate so the user can try again.
                            canClickItem = true;
                            ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(error.string()));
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
         * 支付成功，开盲盒请求接口
         */
        private void postGetLucky(String transaction_id, final int count, String boxType, int needCount) {
            // The id is also stored in the global AppState field.
            AppState.WX_TRANSACTION_ID = transaction_id;
            // Unlike the payment request, the fields travel as one map. The map is signed over
            // count, transaction_id, hammer_type and room_id, and the sign is then added to that
            // same map, so it is sent alongside the fields it covers.
            Map<String, String> map = new TreeMap<>();
            map.put("count", String.valueOf(count));
            map.put("transaction_id", transaction_id);
            map.put("hammer_type", boxType);
            map.put("room_id", room_id);
            final String sign = SignUtils.getSignStr(map);
            map.put("sign", sign);

            APIRequest.getRequestInterface().postGetLucky("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<JsonObject>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Response<JsonObject> jsonObjectResponse) {
                    try {
                        ResponseBody error = jsonObjectResponse.errorBody();
                        JsonObject success = jsonObjectResponse.body();
                        if (success != null) {
                            // Expects data.prizes to be an array; each element is parsed into a
                            // BoxGiftBean.
                            JsonElement prizesJSON = success.getAsJsonObject("data").getAsJsonArray("prizes");
                            boxGiftBeans.clear();
                            List<BoxGiftBean> giftBeans = new ArrayList<>();
                            JsonObject smashJson = new JsonObject();
                            for (JsonElement jsonElement : prizesJSON.getAsJsonArray()) {

                                JsonObject giftJson = new JsonObject();
                                BoxGiftBean smashGiftBean = new Gson().fromJson(jsonElement, BoxGiftBean.class);
                                giftBeans.add(smashGiftBean);
                                giftJson.addProperty("gift_id", smashGiftBean.getId());
                                giftJson.addProperty("gift_count", smashGiftBean.getCount());
                                smashJson.addProperty("gift", giftJson.toString());
                            }
                            // The balance is reduced locally by the precomputed cost instead of
                            // being fetched again; for example, 2500 minus 2000 for ten super
                            // boxes leaves 500.
                            accountBean.setCredit_balance(accountBean.getCredit_balance()-needCount);
                            boxGoldNum.setText(String.valueOf(new BigDecimal(accountBean.getCredit_balance())));
                            // initGiftLayout copies the list into boxGiftBeans and notifies the
                            // listener; the gate reopens only after it returns.
                            initGiftLayout(giftBeans);
                            canClickItem = true;
                        } else if (error != null) {
                            canClickItem = true;
                            ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(error.string()));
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
         * Prize animation view; it receives the full accumulated prize list.
         */
        @BindView(R.id.random_layout)
        PrizeCover randomLayout;

        /**
         * An empty list reopens the gate and notifies no one. Otherwise the prizes are appended to
         * boxGiftBeans and queued on the animation half a second later if animations are on. They
         * are reported to the listener if results are on, and the gold splash is requested in
         * every non-empty case.
         */
        private void initGiftLayout(List<BoxGiftBean> bGiftBeans) {
            if (bGiftBeans.size() == 0) {
                canClickItem = true;
                return;
            }
            for (int i = 0; i < bGiftBeans.size(); i++) {
                BoxGiftBean bGiftBean = bGiftBeans.get(i);
                boxGiftBeans.add(bGiftBean);
            }
            if (animationShowAble) {
                // The 500 ms delay is posted to the view's message queue, and the lambda reads
                // boxGiftBeans when it runs, not when it is posted.
                randomLayout.postDelayed(() -> randomLayout.addPrize(boxGiftBeans), 500);
            }

            if (isResultChecked) {
                // A single prize goes to showOnePrize; two or more go to showAllPrize.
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
        }
        /**
         * Source for randomStr.
         */
        Random random = new Random();
        private long lastTime = 0;

        /**
         * 获取最后的中奖用户信息
         */
        public void getLastMsg() {
            APIRequest.getRequestInterface().getRankList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), "lucky", "day", 0, 10, boxType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver<Response<JSONObject>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Response<JSONObject> jsonObjectResponse) {
                    try {
                        ResponseBody error = jsonObjectResponse.errorBody();
                        JSONObject success = jsonObjectResponse.body();
                        if (success != null) {
                            Object data = success.get("data");
                            // fastjson yields data as a list of maps; each map is wrapped in a
                            // JSONObject again so it can be mapped onto LuckyRankBean.
                            List<Object> luckyList = (List<Object>) data;
                            // Old entries are removed first, so the ticker shows only the latest
                            // list and stays empty when that list is empty.
                            smashEggInfo.removeAllViews();
                            if (luckyList.size() > 0) {
                                for (final Object o : luckyList) {
                                    JSONObject json = new JSONObject((Map) o);
                                    LuckyRankBean luckyRankBean = JSONObject.toJavaObject(json, LuckyRankBean.class);
                                    String nick = luckyRankBean.getUser_info().getName();
                                    // Names longer than four characters are cut to their first
                                    // four plus an ellipsis; a seven-character name keeps four.
                                    // Shorter names are shown whole.
                                    if (nick.length() > 4) {
                                        nick = nick.substring(0, 4) + "...";
                                    }
                                    // Each line has three spans: the name in the highlight colour,
                                    // a fixed phrase in white, and the gift name with "x" and the
                                    // count in the highlight colour.
                                    SpannableBuilder text = new SpannableBuilder(luckyAnnouncement)
                                            .append(nick + " ", new ForegroundColorSpan(Color.parseColor("#FEB012")))
                                            .append(" 人品爆发，获得 ", new ForegroundColorSpan(Color.WHITE))
                                            .append(luckyRankBean.getLucky_info().getPrize().getGift().getName() + " " + "x" + luckyRankBean.getLucky_info().getGet_count(), new ForegroundColorSpan(Color.parseColor("#FEB012")));
                                    // Each entry needs its own inflated item, because a view can
                                    // belong to only one parent.
                                    view = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.item_viewflipper_item, null);
                                    luckyAnnouncement = view.findViewById(R.id.lucky_announcement);
                                    luckyAnnouncement.setText(text.build());
                                    smashEggInfo.addView(view);
                                }
                            }

                            // The flipping settings are applied again on every reload, and items
                            // change every 2000 ms.
                            smashEggInfo.setInAnimation(context, R.anim.anim_bottom_in);
                            smashEggInfo.setOutAnimation(context, R.anim.anim_bottom_out);
                            smashEggInfo.setFlipInterval(2000);
                            smashEggInfo.setAutoStart(true);
                            smashEggInfo.isAutoStart();
                            smashEggInfo.startFlipping();
                        } else if (error != null) {
                            ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(error.string()));
                        } else {
                            ToastUtils.ToastShow("网络连接错误,请重试");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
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

        /**
         * Returns one of five fixed phrases with equal chance, since nextInt(5) yields 0 to 4.
         */
        public String randomStr() {
            String[] strings = {"鸿运当头", "福星高照", "如愿以偿", "时来运转", "人品爆发"};
            return strings[random.nextInt(5)];
        }

        /**
         * Restyles the two type tabs. true gives the ordinary tab its picture and gives the super
         * tab a text label; false does the reverse. Both branches give the three open buttons the
         * same background and hide both selection markers.
         */
        public void selectBox(boolean isBox) {

            if (isBox) {
                open_one.setBackground(context.getResources().getDrawable(R.mipmap.ic_open_ten_box));
                open_ten.setBackground(context.getResources().getDrawable(R.mipmap.ic_open_ten_box));
                open_hundred.setBackground(context.getResources().getDrawable(R.mipmap.ic_open_ten_box));

                normal_box_selected.setVisibility(View.GONE);
                multi_box_selected.setVisibility(View.GONE);
                normal_box.setBackgroundResource(R.mipmap.xiaoxiongmao);
                multi_box.setBackground(null);
                multi_box.setText("大盲盒");
                normal_box.setText("");

                normal_box.setTextColor(context.getResources().getColor(R.color.color_room_selected));
                multi_box.setTextColor(context.getResources().getColor(R.color.color_room_unselect));
            } else {
                open_one.setBackground(context.getResources().getDrawable(R.mipmap.ic_open_ten_box));
                open_ten.setBackground(context.getResources().getDrawable(R.mipmap.ic_open_ten_box));
                open_hundred.setBackground(context.getResources().getDrawable(R.mipmap.ic_open_ten_box));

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
         * Super-box tab; its click is refused while the switch is closed.
         */
        @BindView(R.id.multi_color_machine)
        RelativeLayout superBox;

        /**
         * One handler for all bound clicks. With no listener, every click is ignored, including
         * the local toggles and the box opens.
         */
        @OnClick({R.id.conss, R.id.ll_money, R.id.iv_show_result_view_title, R.id.ib_close, R.id.open_one, R.id.open_ten, R.id.open_hundred, R.id.open_box_animal_title, R.id.open_box_rule_title, R.id.stv_record, R.id.stv_jackpot, R.id.ll_view_flipper, R.id.multi_color_machine, R.id.normal_machine})
        public void onViewClicked(View view) {
            if (this.popupListener == null) {
                return;
            }

            switch (view.getId()) {
                // Both ids only call listener.cancel; the window itself is not dismissed here.
                case R.id.conss:
                case R.id.ib_close:
                    if (this.popupListener != null) {
                        this.popupListener.cancel();
                    }
                    break;

                // Flips the flag, saves it under the SHOW_BOX_ANIMATION key and updates the toggle
                // view, so the flag, the stored value and the view stay in step.
                case R.id.open_box_animal_title:
                    animationShowAble = !animationShowAble;
                    ComPreUtils.getInstance().savePreferencesBoolean("SHOW_BOX_ANIMATION", animationShowAble);
                    ivShow.setSelected(animationShowAble);
                    break;
                // Same pattern as the animation toggle, saved under the SHOW_BOX_RESULT key.
                case R.id.iv_show_result_view_title:
                    isResultChecked = !isResultChecked;
                    ComPreUtils.getInstance().savePreferencesBoolean("SHOW_BOX_RESULT", isResultChecked);
                    ivShowResult.setSelected(isResultChecked);
                    break;
                case R.id.open_box_rule_title:
                    if (this.popupListener != null) {
                        this.popupListener.play_rule();
                    }

                    break;
                // Like the item callback, these buttons go through the canClickItem gate.
                case R.id.open_one:
                    startBoxGated(1);
                    break;
                case R.id.open_ten:
                    startBoxGated(10);
                    break;
                case R.id.open_hundred:
                    startBoxGated(100);
                    break;
                case R.id.stv_record:
                    if (this.popupListener != null) {
                        this.popupListener.record(boxType);
                    }
                    break;
                case R.id.stv_jackpot:
                    if (this.popupListener != null) {
                        this.popupListener.showPrizePool(boxType);
                    }
                    break;
                case R.id.ll_view_flipper:
                    if (this.popupListener != null) {
                        this.popupListener.enter_ranking();
                    }
                    break;
                // Refused while the switch is closed. Otherwise selectBox(false) restyles the tabs
                // and showLittleBox(false) switches the type and reloads.
                case R.id.multi_color_machine:
                    if (!super_box_switch.is_open()) {
                        ToastUtils.ToastShow("还未到达开放时间,谢谢关注!");
                        return;
                    }
                    selectBox(false);
                    showLittleBox(false);
                    break;
                case R.id.normal_machine:
                    selectBox(true);
                    showLittleBox(true);
                    break;


                case R.id.ll_money:
                    if (this.popupListener != null) {
                        this.popupListener.gotoRecharge();
                    }
                    break;
            }
        }

        /**
         * Gate for the three open buttons: it takes the flag before starting, and startBox or the
         * chain after it hands the flag back. Unlike the item callback, no super-box switch check
         * is made here.
         */
        private void startBoxGated(int count) {
            if (!canClickItem) {
                return;
            }
            canClickItem = false;
            startBox(count, boxType);
        }

        /**
         * Sets boxType, redraws straight away through initView, and reloads the ticker after a
         * one-second pause on a separate thread.
         */
        private void showLittleBox(boolean showLittleBox) {

            boxType = showLittleBox ? "box" : "super_box";

            new Thread(){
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

            // initView runs at once on the caller's thread, before the delayed ticker reload.
            initView();
        }

        @BindView(R.id.iv_box)
        SVGAImageView ivBox;
        @BindView(R.id.multi_time)
        TextView tvSuperOpenTime;
        /**
         * Set by resetData. initView, the item callback and the super-tab click all read it.
         */
        private SpuerBoxSwitchBean super_box_switch;
        /**
         * Redraws the tab selection, price labels, box image and opening-time text for the current
         * boxType.
         */
        private void initView() {
            // A closed switch while super_box is selected falls back to box through
            // showLittleBox(true). That sets box and calls initView again, and the second pass
            // draws the box labels, so the recursion stops after one level.
            if ((!super_box_switch.is_open() && boxType.equals("super_box"))) {
                showLittleBox(true);
                return;
            }

            // The labels match the prices in startBox: 20, 200 and 2000 coins for 1, 10 and 100
            // boxes here, and ten times that for the super box.
            if (boxType.equals("box")) {//小盲盒
                littleBox.setSelected(true);
                superBox.setSelected(false);
                boxOne.setText("消耗20金币");
                boxTen.setText("消耗200金币");
                boxHundred.setText("消耗2000金币");

                ivBox.setImageDrawable(context.getResources().getDrawable(R.mipmap.normal_box));

            } else {//大盲盒
                littleBox.setSelected(false);
                superBox.setSelected(true);
                boxOne.setText("消耗200金币");
                boxTen.setText("消耗2000金币");
                boxHundred.setText("消耗20000金币");
                ivBox.setImageDrawable(context.getResources().getDrawable(R.mipmap.multi_box));

            }

            // Whenever a start text exists, the opening window is shown as start-end in
            // parentheses, for either type.
            if (!TextUtils.isEmpty(super_box_switch.getStart())) {

                tvSuperOpenTime.setVisibility(View.VISIBLE);
                tvSuperOpenTime.setText("(" + super_box_switch.getStart() + "-" + super_box_switch.getEnd() + "开启)");
            } else {
                tvSuperOpenTime.setVisibility(View.GONE);
            }


        }

        /**
         * 金币不足，显示提示框
         */
        private void showCall() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            AlertDialog dialog = builder.create();
            // The window is styled after create and before show, so the transparent background is
            // in place when the dialog appears.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            View tipView = View.inflate(context, R.layout.show_exit_login, null);
            dialog.setView(tipView, 0, 0, 0, 0);
            ConstraintLayout conss = tipView.findViewById(R.id.conss);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (BaseUtils.getDisplayWidth() * 0.6), (int) (BaseUtils.getDisplayHeight() * 0.5));
            conss.setLayoutParams(layoutParams);
            TextView pwdEnter = tipView.findViewById(R.id.pwdEnter);
            pwdEnter.setText("去充值");
            TextView pwdCancel = tipView.findViewById(R.id.pwdCancel);
            TextView pwdEt = tipView.findViewById(R.id.pwdEt);
            pwdEt.setText("金币余额不足，请充值！");

            pwdEnter.setOnClickListener(v -> {
                if (this.popupListener != null) {
                    this.popupListener.gotoRecharge();
                }
                dialog.dismiss();
            });
            pwdCancel.setOnClickListener(v -> dialog.dismiss());
            dialog.show();
        }

        private SVGAParser svgaParser;

        /**
         * Callbacks through which the popup hands navigation, closing and open results to its
         * host.
         */
        public interface PopupListener {

            void gotoRecharge();

            void play_rule();

            void record(String boxType);

            /**
             * Receives the prize list from one open when it holds two or more entries and results
             * are on.
             */
            void showAllPrize(List<BoxGiftBean> bGiftBeans);

            /**
             * Receives a one-element list when a single prize was won and results are on.
             */
            void showOnePrize(List<BoxGiftBean> bGiftBeans);

            void showPrizePool(String boxType);

            void enter_ranking();

            /**
             * Called from the close and conss clicks and on every dismissal of the window.
             */
            void cancel();

            void to_call();

            /**
             * Called after every non-empty open result, whatever the toggles are set to.
             */
            void getShowGoldSplash();
        }
    }
}
