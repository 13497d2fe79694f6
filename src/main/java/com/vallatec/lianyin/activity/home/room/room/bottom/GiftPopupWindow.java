/*
 * Shows a gift panel in a popup. The user picks seated room users, a shop gift or a backpack item,
 * and a count, then sends it in two server steps. The Builder inflates the layout, holds all
 * selection state and makes every request. The outer class only wraps a PopupWindow around that
 * view and passes show and seat-list calls to the Builder. Showing the popup runs getData, which
 * loads the gift list, backpack and balance as needed. Each send first gets a transaction id
 * through a nonce-signed request, then posts a signed parameter map to a room or message endpoint
 * chosen by from.
 */
package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.LogUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.adapter.MicAdapter;
import com.vallatec.lianyin.bean.BackPackBean;
import com.vallatec.lianyin.bean.BackSmashEggBean;
import com.vallatec.lianyin.bean.GiftBean;
import com.vallatec.lianyin.bean.RoomUser;
import com.vallatec.lianyin.bean.UUIDUtils;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.SignUtils;
import com.vallatec.lianyin.view.room_gift.RoomGiftLayoutView;
import com.vallatec.lianyin.view.room_package_gift.RoomPackageGiftLayoutView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wode369.videocroplibrary.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * A thin wrapper whose only state is the PopupWindow and the Builder that made it. The constructor
 * is private, so an instance can only come from Builder.build().
 */
public class GiftPopupWindow implements Serializable {

    private static final long serialVersionUID = 1L;
    private PopupWindow mPopupWindow;

    private Builder mBuilder;

    /**
     * Wraps the Builder's already inflated layout in a PopupWindow. The dismiss callback reads
     * mBuilder.giftListener when the popup closes, so the host that gets cancel() is whichever
     * listener the Builder holds at that moment.
     */
    private GiftPopupWindow(Builder param) {
        mBuilder = param;

        View contentView = param.mPopupLayout;

        //创建PopupWindow实例
        mPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
                ;

        mPopupWindow.setContentView(contentView);

        //点击外部消失
        mPopupWindow.setOutsideTouchable(true);
        //设置可以获取焦点
        mPopupWindow.setFocusable(true);

        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);

        // An empty drawable gives the window a background. On older platform versions PopupWindow
        // needs one to handle outside touches and back presses, so setOutsideTouchable above
        // depends on it there.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Any dismissal, whether by outside touch, the back key or dismiss(), reports cancel() to
        // the host when a listener is set.
        mPopupWindow.setOnDismissListener(() -> {
            if (mBuilder.giftListener!=null){
                mBuilder.giftListener.cancel();
            }

        });
        // Applies the touch and focus settings made after construction to the window.
        mPopupWindow.update();
    }

    /**
     * The isShowing guard makes repeated calls harmless and avoids dismissing a window that was
     * never shown.
     */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Data loads start before the window appears, so the lists and balance fill in asynchronously
     * once it is visible. On the backpack tab, click_egg also forces the shop gift list to reload.
     */
    public void showAtLocation(View parent, int gravity, int x, int y,boolean click_egg) {
        mBuilder.getData(click_egg);
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Passes the current seat list to the Builder, which rebuilds its recipient list and resets
     * the select-all styling.
     */
    public void send_mic_info(List<RoomUser> micUserBeans){
        mBuilder.send_mic_info(micUserBeans);
    }


    /**
     * Holds every view reference and all selection state for the panel, and runs every network
     * call. Each GiftPopupWindow from build() shares this one Builder, so all of them read and
     * change the same lists and flags.
     */
    public static class Builder implements Serializable {

        /**
         * Host callbacks. Null is allowed, and each call site in this class checks for it first.
         */
        private GiftListener giftListener;
        private ImageView choseMic;
        private RecyclerView micRecycleView;
        /**
         * Recipients shown in micRecycleView. Each RoomUser's isChose flag is the selection state
         * that every send path reads.
         */
        private List<RoomUser> micUserBeans;
        private MicAdapter micAdapter;
        private TextView giftBalance;
        private TextView giftBalancePay;
        private TextView giftCount;
        private TextView giftSend;
        private View mPopupLayout;
        private RoomGiftLayoutView giftLayout;
        private Context context;
        private GiftCountChoseView giftNumChose;
        /**
         * Balance stored by getMyAccount. The shop send check parses the text of giftBalance, not
         * this field.
         */
        private int credit_balance = 0;
        /**
         * Backpack units used by the last backpack send: the per-recipient count times the number
         * of recipients. The success callbacks subtract it from the local backpack entry before
         * reloading.
         */
        private int sendGiftNum = 0;
        /**
         * Index into backPackBeans of the selected backpack item, or -1 for none. It is reset on
         * every backpack reload because the list is rebuilt then.
         */
        private int lastChoseBackPackGift = -1;
        /**
         * Index into giftBeans of the selected shop gift, or -1 for none.
         */
        private int lastChoseGift = -1;
        private int room_id;
        /**
         * When true, each backpack reload puts a BackSmashEggBean at index 0, so real backpack
         * items start at index 1.
         */
        private boolean lucky_egg;
        /**
         * Total backpack value as the server returned it, kept as a string. It stays null until
         * the first backpack load succeeds, and it is parsed as a double wherever the one-tap send
         * is gated.
         */
        String total_amount;

        /**
         * Returns the Builder for chaining. Because the window reads the listener at dismiss time,
         * a listener set after build() still takes effect.
         */
        public Builder setUserListener(GiftListener listener) {
            this.giftListener = listener;
            return this;
        }

        /**
         * Id passed to the constructor. In send_mic_info a seat whose id matches is preselected. A
         * value of -2 also makes the panel open on the backpack tab.
         */
        private int userId = -1;

        /**
         * Builds a window around this Builder's views. The Builder's state is not copied, so the
         * two stay linked.
         */
        public GiftPopupWindow build() {
            return new GiftPopupWindow(this);
        }
        private TextView allSend;
        private RoomPackageGiftLayoutView roomPackageGiftLayoutView;
        private TextView tv_all_gift_price;
        private Button btn_all_gift_send;
        private TextView giftTv;
        private TextView knapsackTv;
        private List<GiftBean> giftBeans;
        private List<BackPackBean> backPackBeans;
        /**
         * Selects the endpoint family. 1 uses the room endpoints with room_id, nonce, private and
         * mc_numbers. Any other value uses the message endpoints, which take a smaller parameter
         * set.
         */
        private int from;

        /**
         * Inflates the panel, binds its views and registers every handler before any data loads.
         * Lists are fetched later by getData. The exception is id == -2, which switches to the
         * backpack tab and requests the backpack at once.
         */
        public Builder(int from,Context context,boolean lucky_egg,int room_id,int id) {
            this.from = from;
            this.context = context;
            this.userId = id;
            this.lucky_egg = lucky_egg;
            this.room_id = room_id;
            // With a null root the attach flag has no effect, so the returned view is the layout's
            // own root. The popup then uses it as its content view.
            mPopupLayout = LayoutInflater.from(context).inflate(R.layout.room_gift_layout, null, true);
            giftNumChose = mPopupLayout.findViewById(R.id.giftNumChose);
            tv_all_gift_price = mPopupLayout.findViewById(R.id.tv_all_gift_price);
            btn_all_gift_send = mPopupLayout.findViewById(R.id.btn_all_gift_send);
            giftSend = mPopupLayout.findViewById(R.id.giftSend);
            giftCount = mPopupLayout.findViewById(R.id.giftCount);
            giftBalancePay = mPopupLayout.findViewById(R.id.giftBalancePay);
            giftBalance = mPopupLayout.findViewById(R.id.giftBalance);
            roomPackageGiftLayoutView = mPopupLayout.findViewById(R.id.packageGiftLayout);
            giftLayout = mPopupLayout.findViewById(R.id.giftLayout);
            micRecycleView = mPopupLayout.findViewById(R.id.micRecycleView);
            allSend = mPopupLayout.findViewById(R.id.allSend);
            choseMic = mPopupLayout.findViewById(R.id.chose_mic);
            giftTv = mPopupLayout.findViewById(R.id.giftTv);
            knapsackTv = mPopupLayout.findViewById(R.id.knapsackTv);
            giftNumChose.setOnItemClickListener(onItemClickListener);
            initRecycler();
            initEvent();
            if (id == -2) {
                getPacket();
            }
        }

        /**
         * Switches the panel to the backpack tab. backpackGift is set before the reload and the
         * button update, so later sends and the one-tap controls follow backpack rules. The shop
         * grid is made INVISIBLE, so it keeps its space.
         */
        private void getPacket() {
            giftNumChose.setVisibility(View.GONE);
            giftNumChose.showAllNum(false);
            roomPackageGiftLayoutView.setVisibility(View.VISIBLE);
            backpackGift = true;
            giftTv.setTextColor(context.getResources().getColor(R.color.color_gift_normal));
            knapsackTv.setTextColor(context.getResources().getColor(R.color.color_53ecff));
            giftLayout.setVisibility(View.INVISIBLE);
            getKnapsackList();
            // Because backpackGift is now true, this shows the total price and the one-tap button.
            // The button is still disabled if total_amount already parses to zero or less.
            hideOrShowAllSendGift(true);
        }

        private void initRecycler() {
            // The lists are created once here and later cleared and refilled in place. Handlers
            // and adapters therefore keep pointing at the same list objects.
            giftBeans = new ArrayList<>();
            backPackBeans = new ArrayList<>();
            micUserBeans = new ArrayList<>();
            micAdapter = new MicAdapter(micUserBeans, context);
            // A one-span horizontal grid lays the seats out as a single scrolling row.
            LinearLayoutManager micLayoutManager = new GridLayoutManager(context, 1, LinearLayoutManager.HORIZONTAL, false);
            micRecycleView.setLayoutManager(micLayoutManager);
            micRecycleView.setAdapter(micAdapter);
            // Tapping a seat toggles only that seat. The handler then counts the selected seats to
            // restyle the select-all button and to allow one-tap send only when exactly one seat
            // is selected.
            micAdapter.setOnItemClickListener((data, isLongClick) -> {
                giftNumChose.setVisibility(View.GONE);
                // The index from the adapter is bounds-checked, because the list can be replaced
                // by send_mic_info.
                if (data < micUserBeans.size()) {
                    micUserBeans.get(data).setChose(!micUserBeans.get(data).isChose());
                    micAdapter.notifyDataSetChanged();
                }
                int count = 0;
                for (RoomUser micUserBean : micUserBeans) {
                    if (micUserBean.isChose()) {
                        count++;
                    }
                }
                // With every seat selected, for example 3 of 3, the select-all button is
                // highlighted and the check icon is shown. With 2 of 3 it goes back to the normal
                // style.
                if (count >= micUserBeans.size()) {
                    allSend.setBackgroundResource(R.drawable.border_all_send);
                    allSend.setTextColor(context.getResources().getColor(R.color.color_button_light));
                    choseMic.setVisibility(View.VISIBLE);
                } else {
                    allSend.setBackgroundResource(R.drawable.border_all_send_normal);
                    allSend.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    choseMic.setVisibility(View.INVISIBLE);
                }
                // The one-tap backpack send goes to a single user, so its button is enabled only
                // when the count is exactly 1. A count of 0 or 2 disables it.
                if (count != 1) {
                    hideOrShowAllSendGift(false);
                } else {
                    hideOrShowAllSendGift(true);
                }
            });
        }

        /**
         * Registers click handlers for the send buttons, the count chooser, the balance top-up,
         * both tabs, both gift grids and the select-all button.
         */
        private void initEvent() {
            btn_all_gift_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendBagAllGift();
                }
            });
            giftSend.setOnClickListener(v -> {
                sendGift();
            });

            // The count button only toggles the chooser's visibility. The chosen number comes back
            // through onItemClickListener.
            giftCount.setOnClickListener(v -> {
                if (giftNumChose.getVisibility() == View.VISIBLE) {
                    giftNumChose.setVisibility(View.GONE);
                } else {
                    giftNumChose.setVisibility(View.VISIBLE);
                }
            });
            // The top-up button is left to the host through pay(). The balance is refreshed the
            // next time getData runs.
            giftBalancePay.setOnClickListener(v -> {
                giftNumChose.setVisibility(View.GONE);
                if (giftListener != null) {
                    giftListener.pay();
                }
            });

            // Shop tab. backpackGift is cleared before hideOrShowAllSendGift runs, so that call
            // hides the total price and the one-tap button. The gift list is fetched only when
            // nothing has been loaded yet.
            giftTv.setOnClickListener(view -> {
                giftNumChose.setVisibility(View.GONE);
                giftNumChose.showAllNum(false);
                roomPackageGiftLayoutView.setVisibility(View.GONE);
                giftLayout.setVisibility(View.VISIBLE);
                backpackGift = false;
                giftTv.setTextColor(context.getResources().getColor(R.color.color_53ecff));
                knapsackTv.setTextColor(context.getResources().getColor(R.color.color_gift_normal));
                if (giftBeans.size() == 0) {
                    getGiftList();
                }
                hideOrShowAllSendGift(true);
            });
            knapsackTv.setOnClickListener(v -> {
                getPacket();
            });

            // Keeps a single shop gift selected. For example, tapping 2 and then 5 clears 2 and
            // selects 5. Tapping the gift that is already selected leaves it selected.
            giftLayout.setListener((data, emojiBean) -> {
                giftNumChose.setVisibility(View.GONE);
                if (lastChoseGift != -1 && lastChoseGift != data)
                    giftBeans.get(lastChoseGift).setChose(false);
                giftBeans.get(data).setChose(true);
                lastChoseGift = data;
                giftLayout.updateUi();
            });
            // Backpack grid taps. The egg entry is not a sendable item: it only tells the host
            // through click_egg() and leaves the selection unchanged.
            roomPackageGiftLayoutView.setListener((data, giftBean) -> {
                giftNumChose.setVisibility(View.GONE);

                if (giftBean instanceof BackSmashEggBean) {
                    if (giftListener != null) {
                        giftListener.click_egg();
                    }
                    return;
                }
                // Caps the count chooser at the quantity held for this item, for example 7 units.
                giftNumChose.setAllNum(giftBean.getNumber());
                if (lastChoseBackPackGift != -1 && lastChoseBackPackGift != data) {
                    // The old index is bounds-checked because the backpack list can shrink after a
                    // reload.
                    if (lastChoseBackPackGift < backPackBeans.size()) {
                        backPackBeans.get(lastChoseBackPackGift).getGiftBean().setChose(false);
                    }
                }

                backPackBeans.get(data).getGiftBean().setChose(true);
                lastChoseBackPackGift = data;
                roomPackageGiftLayoutView.updateUi();
            });

            // Works as select-all or deselect-all. When every seat is selected, for example 4 of
            // 4, all are cleared. Otherwise all become selected, including any that already were.
            allSend.setOnClickListener(v -> {
                giftNumChose.setVisibility(View.GONE);
                if (micUserBeans.size() == 0) {
                    return;
                }
                int count = 0;
                for (RoomUser micUserBean : micUserBeans) {
                    if (micUserBean.isChose()) {
                        count++;
                    }
                }
                if (count == micUserBeans.size()) {
                    for (RoomUser micUserBean : micUserBeans) {
                        micUserBean.setChose(false);
                    }
                    allSend.setBackgroundResource(R.drawable.border_all_send_normal);
                    allSend.setTextColor(context.getResources().getColor(R.color.white));
                    choseMic.setVisibility(View.INVISIBLE);
                } else {
                    for (RoomUser micUserBean : micUserBeans) {
                        micUserBean.setChose(true);
                    }
                    allSend.setBackgroundResource(R.drawable.border_all_send);
                    allSend.setTextColor(context.getResources().getColor(R.color.color_53ecff));
                    choseMic.setVisibility(View.VISIBLE);
                }
                micAdapter.notifyDataSetChanged();
                // This decision uses the size of the seat list, not the new selection count.
                // sendBagAllGift counts the selected seats again before it acts.
                if (micUserBeans.size() != 1) {
                    hideOrShowAllSendGift(false);
                } else {
                    hideOrShowAllSendGift(true);
                }
            });
        }

        /**
         * Gates the one-tap backpack send. It blocks repeat taps for 400 ms and needs a positive
         * total value and exactly one selected recipient before it opens the confirmation dialog.
         * If total_amount is still null or not numeric, parseDouble throws and the catch ends the
         * tap.
         */
        private void sendBagAllGift() {
            try {
                btn_all_gift_send.setClickable(false);
                // Re-enabling is posted to the button itself, so it runs on the main thread 400 ms
                // later even when one of the early returns below is taken.
                btn_all_gift_send.postDelayed(() -> btn_all_gift_send.setClickable(true), 400);
                double aDouble = Double.parseDouble(total_amount);
                if (aDouble <= 0) {
                    ToastUtils.ToastShow("没有可赠送礼物");
                    return;
                }
                int count = 0;
                for (RoomUser micUserBean : micUserBeans) {
                    if (micUserBean.isChose()) {
                        count++;
                    }
                }
                if (count != 1) {
                    ToastUtils.ToastShow("一键全送，只可选择一人");
                    return;
                }
                showAllGiftSend();
            } catch (Exception e) {
                e.printStackTrace();   //塞进了日志
            }

        }

        /**
         * Builds and shows the confirmation dialog for the one-tap send. On confirm it rebuilds
         * the recipient arrays and starts the signed two-step send. The dialog closes only after
         * the checks pass, and cancel just closes it.
         */
        private void showAllGiftSend() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            final AlertDialog dialog = builder.create();
            View tipView = View.inflate(context, R.layout.show_all_gift_send, null);
            dialog.setView(tipView, 0, 0, 0, 0);
            ConstraintLayout conss = (ConstraintLayout) tipView.findViewById(R.id.conss);
            // The dialog content is sized from the display. For example, on a 1080×2340 display it
            // becomes 864×1170 pixels, with the fractions truncated by the int cast.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (BaseUtils.getDisplayWidth() * 0.8), (int) (BaseUtils.getDisplayHeight() * 0.5));
            conss.setLayoutParams(layoutParams);
            TextView tv_all_gift_price = (TextView) tipView.findViewById(R.id.tv_all_gift_price);
            TextView tv_sure = (TextView) tipView.findViewById(R.id.tv_sure);
            TextView tv_cancel = (TextView) tipView.findViewById(R.id.tv_cancel);
            tv_all_gift_price.setText("总价值：" + total_amount + "金币");
            // The selection is read again when confirm is tapped, so any seat change made while
            // the dialog was open is what gets sent. Ids go into one JSON array. Seat positions go
            // into a second array, but only for users with a non-null name.
            tv_sure.setOnClickListener(view -> {
                int size = 0;
                int sendId = -1;
                JsonArray jsonElements = new JsonArray();
                JsonArray jsonElements2 = new JsonArray();
                for (RoomUser micUserBean : micUserBeans) {
                    if (micUserBean.isChose()) {
                        size++;
                        jsonElements.add(micUserBean.getId());
                        if (micUserBean.getName() != null) {
                            jsonElements2.add(micUserBean.getPosition());
                        }
                        sendId = micUserBean.getId();
                    }
                }
                // sendId stays -1 only when no seat is selected. When several are selected it
                // holds the last one, so the size check below covers that case.
                if (sendId == -1) {
                    ToastUtils.ToastShow("请选择要赠送的人");
                    return;
                }
                if (size > 1) {
                    ToastUtils.ToastShow("一键全送，只可赠送单人");
                    return;
                }
                // Both arrays are sent as JSON text, for example "[12]" and "[3]". An empty
                // position array arrives as "[]", not null, so allSendGift still adds mc_numbers.
                allSendGiftSign(jsonElements.toString(), jsonElements2.toString());
                dialog.dismiss();

            });
            tv_cancel.setOnClickListener(view -> {
                dialog.dismiss();
            });
            dialog.show();
        }

        /**
         * First step of the one-tap send. It requests a transaction id for a give_gift operation,
         * signed over a fresh nonce, and passes that id to allSendGift along with the recipient
         * strings.
         */
        private void allSendGiftSign(String sendid, String micPosition) {
            String uuid = UUIDUtils.generateUUID();
            // A TreeMap iterates its keys in sorted order, so SignUtils gets the entries in the
            // same order no matter how they were inserted.
            Map<String, String> aReturn1 = new TreeMap<>();
            aReturn1.put("transaction_type", "give_gift");
            aReturn1.put("nonce", uuid);
            String ss1 = SignUtils.getSignStr(aReturn1);
            // Every request in this class sends the access token from preferences as a Bearer
            // authorization header.
            APIRequest.getRequestInterface().getPaiId("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), "give_gift", uuid, ss1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<JsonObject>>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<JsonObject> responseBodyResponse) {
                            try {
                                ResponseBody errorBody = responseBodyResponse.errorBody();
                                JsonObject loginBody = responseBodyResponse.body();
                                if (loginBody != null) {
                                    // The second request needs the transaction id from data, so a
                                    // send starts only after this response arrives.
                                    String transaction_id = loginBody.get("data").getAsJsonObject().get("transaction_id").getAsString();
                                    allSendGift(sendid, micPosition, transaction_id);
                                } else if (errorBody != null) {
                                    // For non-2xx responses the server text is in errorBody, and
                                    // HttPErrorUtils turns it into the toast message. Reading the
                                    // body can throw IOException, which the catch below handles.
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
         * Second step of the one-tap send. It signs and posts the parameters to the room or
         * message endpoint depending on from. On success it refreshes the backpack or shows the
         * returned balance, based on backpackGift at the time the response arrives.
         */
        private void allSendGift(String sendId, String micPosition, String transaction_id) {
            String nonce = UUIDUtils.generateUUID();
            Map<String, String> aReturn = new TreeMap<>();
            if (from == 1) {
                aReturn.put("transaction_id", transaction_id);
                aReturn.put("nonce", nonce);
                aReturn.put("room_id", String.valueOf(room_id));
                aReturn.put("to", sendId);
                aReturn.put("private", String.valueOf(0));
                if (micPosition != null) {
                    aReturn.put("mc_numbers", micPosition);
                }
                // from_backpack is sent only when the backpack tab is active as this request is
                // built.
                if (backpackGift){
                    aReturn.put("from_backpack",String.valueOf(1));
                }
                // The signature is computed before sign is added, so it covers every other entry
                // in the map but not itself.
                String ss = SignUtils.getSignStr(aReturn);
                aReturn.put("sign", ss);

                APIRequest.getRequestInterface().postSendAllGift("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), aReturn)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Response<JsonObject>>() {

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Response<JsonObject> responseBodyResponse) {
                                try {
                                    ResponseBody errorBody = responseBodyResponse.errorBody();
                                    JsonObject loginBody = responseBodyResponse.body();

                                    if (loginBody != null) {
                                        ToastUtils.ToastShow("一键全送成功");
                                        // After a backpack send the whole backpack is reloaded,
                                        // which also refreshes total_amount and the one-tap button
                                        // state. A shop send instead shows the credit_balance the
                                        // server returned.
                                        if (backpackGift) {
                                            getKnapsackList();
                                        } else {
                                            JsonObject data = loginBody.getAsJsonObject("data");
                                            giftBalance.setText(String.valueOf(data.get("credit_balance")));
                                        }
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
            } else {
                // The message endpoint takes only the transaction id and the recipients, so
                // room_id, nonce, private and mc_numbers are left out of both the map and the
                // signature.
                aReturn.put("transaction_id", transaction_id);
                aReturn.put("to", sendId);
                String ss = SignUtils.getSignStr(aReturn);
                aReturn.put("sign", ss);

                APIRequest.getRequestInterface().postSendMessageAllGift("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), aReturn)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Response<JsonObject>>() {

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Response<JsonObject> responseBodyResponse) {
                                try {
                                    ResponseBody errorBody = responseBodyResponse.errorBody();
                                    JsonObject loginBody = responseBodyResponse.body();

                                    if (loginBody != null) {
                                        JsonObject data = loginBody.getAsJsonObject("data");
                                        // This endpoint reports failure inside a successful HTTP
                                        // body, so success means code equals 200. Otherwise the
                                        // message field is shown centered when it exists.
                                        int code = loginBody.get("code").getAsInt();
                                        if (code == 200) {
                                            ToastUtils.ToastShow("一键全送成功");
                                            if (backpackGift){
                                                getKnapsackList();
                                            }else {
                                                giftBalance.setText(String.valueOf(data.get("credit_balance")));
                                            }

                                        } else {
                                            if (loginBody.has("message")) {
                                                String message = loginBody.get("message").getAsString();
                                                ToastUtil.ToastShowCenter(context, message);
                                            }
                                        }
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
        }

        /**
         * Entry point for the regular send button. It blocks repeat taps for 400 ms and closes the
         * count chooser before checking and sending with the current backpack list.
         */
        private void sendGift() {
            giftSend.setClickable(false);
            giftSend.postDelayed(() -> giftSend.setClickable(true), 400);
            giftNumChose.setVisibility(View.GONE);
            sendGift(backPackBeans);
        }

        /**
         * 赠送选中的礼物，背包礼物或普通礼物
         * @param backPackBeans
         */
        private void sendGift(List<BackPackBean> backPackBeans) {
            // The backpack branch checks quantity, not balance. It collects the selected
            // recipients and the selected backpack item, then compares the units held with the
            // count times the number of recipients.
            if (backpackGift) {
                int size = 0;
                int sendId = -1;
                JsonArray jsonElements = new JsonArray();
                JsonArray jsonElements2 = new JsonArray();
                // Set when a selected backpack item has value 0. Such items go through sendPiese
                // instead of the gift endpoint.
                boolean send_piece = false;
                for (RoomUser micUserBean : micUserBeans) {
                    if (micUserBean.isChose()) {
                        size++;
                        jsonElements.add(micUserBean.getId());
                        if (micUserBean.getName() != null) {
                            jsonElements2.add(micUserBean.getPosition());
                        }
                        sendId = micUserBean.getId();
                    }
                }
                // If more than one item were marked as selected, the last one in list order would
                // win. The grid listener keeps a single selection.
                int sendGiftId = -1;
                int number = 0;
                for (BackPackBean backPackBean : backPackBeans) {
                    if (backPackBean.getGiftBean().isChose()) {
                        if (backPackBean.getGiftBean().getValue() == 0) {
                            send_piece = true;
                        }
                        sendGiftId = backPackBean.getGiftBean().getId();
                        number = backPackBean.getNumber();
                    }
                }
                if (sendId == -1) {
                    ToastUtils.ToastShow("请选择要赠送的人");
                    return;
                }
                if (sendGiftId == -1) {
                    ToastUtils.ToastShow("请选择要赠送的礼物");
                    return;
                }
                int balance = Integer.parseInt(giftBalance.getText().toString());
                // For example, with 7 units held, a count of 3 and 2 recipients, sendGiftNum is 6
                // and 7 - 6 = 1 is left, so the send goes ahead. With 5 held the result is -1 and
                // the shortage toast is shown.
                sendGiftNum = giftNumChose.getNum() * size;
                int i = number - sendGiftNum;
                if (i < 0) {
                    ToastUtils.ToastShow("背包礼物不足");
                } else {
                    // mcNumbers is passed as null when no selected user has a name, which makes
                    // the later request omit mc_numbers.
                    if (jsonElements2.size() == 0) {
                        sendAccountFirst(jsonElements.toString(), sendGiftId, null, send_piece);
                    } else {
                        sendAccountFirst(jsonElements.toString(), sendGiftId, jsonElements2.toString(), send_piece);
                    }

                }
            } else {
                // The shop branch checks the coin balance: count × gift value × number of
                // recipients is compared with the number shown in giftBalance.
                int size = 0;
                int sendId = -1;
                JsonArray jsonElements = new JsonArray();
                JsonArray jsonElements2 = new JsonArray();
                for (RoomUser micUserBean : micUserBeans) {
                    if (micUserBean.isChose()) {
                        size++;
                        jsonElements.add(micUserBean.getId());
                        if (micUserBean.getName() != null) {
                            jsonElements2.add(micUserBean.getPosition());
                        }
                        sendId = micUserBean.getId();
                    }
                }
                int sendGiftId = -1;
                int sendGiftValue = 0;
                // Only the value of the selected gift is used. If none is selected, sendGiftId
                // stays -1 and the check below stops the send.
                for (GiftBean giftBean : giftBeans) {
                    if (giftBean.isChose()) {
                        sendGiftId = giftBean.getId();
                        sendGiftValue = giftBean.getValue();
                    }
                }
                if (sendId == -1) {
                    ToastUtils.ToastShow("请选择要赠送的人");
                    return;
                }
                if (sendGiftId == -1) {
                    ToastUtils.ToastShow("请选择要赠送的礼物");
                    return;
                }
                // The balance is parsed from the label text, so it reflects the last value written
                // there by getMyAccount or a successful send.
                int balance = Integer.parseInt(giftBalance.getText().toString());
                // For example, a count of 3, a gift value of 20 and 2 recipients cost 120. A
                // balance of 500 leaves 380, so the send proceeds. A balance of 100 gives -20 and
                // the insufficient-balance path.
                int sendNum = giftNumChose.getNum() * sendGiftValue * size;
                int i = balance - sendNum;
                if (i < 0) {
                    ToastUtils.ToastShow("余额不足");
                    // On a shortage the host is also asked through pay() to offer a top-up.
                    if (giftListener != null) {
                        giftListener.pay();
                    }
                } else {
                    if (jsonElements2.size() == 0) {
                        sendAccountFirst(jsonElements.toString(), sendGiftId, null, false);
                    } else {
                        sendAccountFirst(jsonElements.toString(), sendGiftId, jsonElements2.toString(), false);
                    }
                }
            }
        }

        /**
         * First step of a regular send. It gets a signed give_gift transaction id, then sends the
         * item as a piece or as a gift using that id.
         */
        private void sendAccountFirst(String toId, int giftId, String mcNumbers, boolean send_piece) {
            String uuid = UUIDUtils.generateUUID();
            Map<String, String> aReturn = new TreeMap<>();
            aReturn.put("transaction_type", "give_gift");
            aReturn.put("nonce", uuid);
            String ss1 = SignUtils.getSignStr(aReturn);
            // backpackGift is copied into a local at call time. If the user switches tabs while
            // the transaction id is pending, the follow-up request still uses the mode from the
            // moment of the tap.
            boolean back = backpackGift;
            List<BackPackBean> backPackBeans = this.backPackBeans;
            APIRequest.getRequestInterface().getPaiId("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), "give_gift", uuid, ss1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<JsonObject>>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<JsonObject> responseBodyResponse) {
                            try {
                                ResponseBody errorBody = responseBodyResponse.errorBody();
                                JsonObject loginBody = responseBodyResponse.body();

                                if (loginBody != null) {
                                    // Value-0 backpack items go to the piece endpoint. Everything
                                    // else goes to the gift endpoint with the same recipients and
                                    // seat numbers.
                                    if (send_piece) {
                                        String transactionId = loginBody.get("data").getAsJsonObject().get("transaction_id").getAsString();
                                        sendPiese(transactionId, toId, giftId, back, backPackBeans, mcNumbers);
                                    } else {
                                        String transactionId = loginBody.get("data").getAsJsonObject().get("transaction_id").getAsString();
                                        sendGift(transactionId, toId, giftId, back, backPackBeans, mcNumbers);
                                    }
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
         * 送礼物
         *
         * @param transaction_id
         * @param toId
         * @param giftId
         * @param backpackGift
         */
        private void sendGift(String transaction_id, String toId, int giftId, boolean backpackGift, List<BackPackBean> backPackBeans, String mcNumbers) {
            // Second step of a regular send. It builds a signed TreeMap of parameters and posts it
            // to the room gift endpoint when from is 1, or to the message gift endpoint otherwise.
            // On success it updates the backpack or the balance label.
            String nonce = UUIDUtils.generateUUID();
            Map<String, String> aReturn = new TreeMap<>();
            if (from == 1) {
                aReturn.put("transaction_id", transaction_id);
                aReturn.put("gift_id", String.valueOf(giftId));
                aReturn.put("to", toId);
                // gift_num is the chooser's current count per send. It is not multiplied by the
                // number of recipients the way the local checks do.
                aReturn.put("gift_num", String.valueOf(giftNumChose.getNum()));
                if (backpackGift) {
                    aReturn.put("from_backpack", String.valueOf(1));
                }
                aReturn.put("nonce", nonce);
                aReturn.put("room_id", String.valueOf(room_id));
                aReturn.put("private", String.valueOf(0));
                if (mcNumbers != null) {
                    aReturn.put("mc_numbers", mcNumbers);
                }
                String ss = SignUtils.getSignStr(aReturn);
                aReturn.put("sign", ss);

                APIRequest.getRequestInterface().postSendGift("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), aReturn)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Response<JsonObject>>() {

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Response<JsonObject> responseBodyResponse) {
                                try {
                                    ResponseBody errorBody = responseBodyResponse.errorBody();
                                    JsonObject loginBody = responseBodyResponse.body();

                                    if (loginBody != null) {
                                        ToastUtils.ToastShow("赠送成功");

                                        if (backpackGift) {

                                            // The matching entry is first decremented locally so
                                            // the grid updates at once. For example, 7 held minus
                                            // sendGiftNum 4 shows 3. getKnapsackList then replaces
                                            // the list with the server's data.
                                            for (BackPackBean backPackBean : backPackBeans) {
                                                if (backPackBean.getGiftBean().getId() == giftId) {
                                                    int i = backPackBean.getNumber() - sendGiftNum;
                                                    backPackBean.setNumber(i);
                                                    break;
                                                }
                                            }
                                            roomPackageGiftLayoutView.updateUi();
                                            getKnapsackList();
                                        } else {
                                            JsonObject data = loginBody.getAsJsonObject("data");
                                            giftBalance.setText(String.valueOf(data.get("credit_balance")));
                                        }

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
            } else {
                aReturn.put("transaction_id", transaction_id);
                aReturn.put("gift_id", String.valueOf(giftId));
                aReturn.put("to", toId);
                aReturn.put("gift_num", String.valueOf(giftNumChose.getNum()));
                if (backpackGift) {
                    aReturn.put("from_backpack", String.valueOf(1));
                }
                String ss = SignUtils.getSignStr(aReturn);
                aReturn.put("sign", ss);

                APIRequest.getRequestInterface().sendMessageGift("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), aReturn)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Response<JsonObject>>() {

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Response<JsonObject> responseBodyResponse) {
                                try {
                                    ResponseBody errorBody = responseBodyResponse.errorBody();
                                    JsonObject loginBody = responseBodyResponse.body();
                                    if (loginBody != null) {
                                        // The message endpoint signals failure through code in a
                                        // successful body. Any value other than 200 shows the
                                        // message field instead of updating state.
                                        int code = loginBody.get("code").getAsInt();
                                        if (code == 200) {
                                            ToastUtils.ToastShow("赠送成功");
                                            if (backpackGift) {

                                                for (BackPackBean backPackBean : backPackBeans) {
                                                    if (backPackBean.getGiftBean().getId() == giftId) {
                                                        int i = backPackBean.getNumber() - sendGiftNum;
                                                        backPackBean.setNumber(i);
                                                        break;
                                                    }
                                                }
                                                roomPackageGiftLayoutView.updateUi();
                                                getKnapsackList();
                                            } else {
                                                JsonObject data = loginBody.getAsJsonObject("data");
                                                // data is checked for null here before
                                                // credit_balance is read.
                                                if (data != null) {
                                                    giftBalance.setText(String.valueOf(data.get("credit_balance")));
                                                }
                                            }

                                        } else {

                                            String message = loginBody.get("message").getAsString();
                                            ToastUtils.ToastShow(message);
                                        }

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
        }

        /**
         * 赠送碎片
         *
         * @param transactionId
         * @param toId
         * @param giftId
         */
        private void sendPiese(String transactionId, String toId, int giftId, boolean backpackGift, List<BackPackBean> backPackBeans, String mcNumbers) {
            // Sends a backpack item whose value is 0 through the piece endpoint. It sends room_id,
            // nonce and private whatever from is set to, and it uses piece_id and number instead
            // of gift_id and gift_num.
            String nonce = UUIDUtils.generateUUID();
            Map<String, String> hashMap = new TreeMap<>();
            hashMap.put("transaction_id", transactionId);
            hashMap.put("piece_id", String.valueOf(giftId));
            hashMap.put("number", String.valueOf(giftNumChose.getNum()));
            hashMap.put("nonce", nonce);
            hashMap.put("room_id", String.valueOf(room_id));
            hashMap.put("to", toId);
            hashMap.put("private", String.valueOf(0));
            if (mcNumbers != null) {
                hashMap.put("mc_numbers", mcNumbers);
            }
            if (backpackGift) {
                hashMap.put("from_backpack", String.valueOf(1));
            }
            String ss = SignUtils.getSignStr(hashMap);
            hashMap.put("sign", ss);
            APIRequest.getRequestInterface().postSendPiece("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), hashMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<ResponseBody>>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseBodyResponse) {
                            try {
                                ResponseBody errorBody = responseBodyResponse.errorBody();
                                ResponseBody loginBody = responseBodyResponse.body();
                                // The response is a raw body, so any non-null body counts as
                                // success. The balance is not updated because piece sends only
                                // draw on the backpack.
                                if (loginBody != null) {
                                    ToastUtils.ToastShow("赠送成功");
                                    if (backpackGift) {

                                        for (BackPackBean backPackBean : backPackBeans) {
                                            if (backPackBean.getGiftBean().getId() == giftId) {
                                                int i = backPackBean.getNumber() - sendGiftNum;
                                                backPackBean.setNumber(i);
                                                break;
                                            }
                                        }
                                        roomPackageGiftLayoutView.updateUi();
                                        getKnapsackList();
                                    }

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
                            // The log line only marks that a piece-send error happened. The toast
                            // above is the only detail the user sees.
                            LogUtils.Loge("");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }


        /**
         * Replaces the recipient list with the given seats and resets the select-all button to its
         * unselected look. The seat whose id equals userId is marked selected, and since the same
         * RoomUser objects are added, the caller's objects are changed too.
         */
        public void send_mic_info(List<RoomUser> mic_info) {
            allSend.setBackgroundResource(R.drawable.border_all_send_normal);
            allSend.setTextColor(context.getResources().getColor(R.color.white));
            choseMic.setVisibility(View.INVISIBLE);
            micUserBeans.clear();
            for (int i = 0; i < mic_info.size(); i++) {
                // The default userId of -1 matches no seat unless a seat has id -1, so normally
                // nothing is preselected.
                if (mic_info.get(i).getId() == userId) {
                    RoomUser roomUser = mic_info.get(i);
                    roomUser.setChose(true);
                    micUserBeans.add(roomUser);
                } else {
                    micUserBeans.add(mic_info.get(i));
                }
            }
            micAdapter.notifyDataSetChanged();
        }

        /**
         * True while the backpack tab is active. It decides which list sendGift reads, whether
         * from_backpack is sent and whether the one-tap controls are shown.
         */
        private boolean backpackGift;

        /**
         * Loads what the active tab needs whenever the popup is shown. The backpack always reloads
         * on its tab, while the shop list loads only when it is empty, unless click_egg forces it
         * on the backpack tab. The balance is fetched every time.
         */
        private void getData(boolean click_egg) {
            if (backpackGift) {
                if (giftBeans.size() == 0 || click_egg) {
                    getGiftList();
                }
                getKnapsackList();
            } else {
                if (giftBeans.size() == 0) {
                    getGiftList();
                }
            }
            getMyAccount();
        }

        /**
         * 获取背包
         */
        private void getKnapsackList() {
            // Fetches the backpack and rebuilds backPackBeans in place. It then recomputes
            // total_amount and the state of the one-tap button. Failures that reach onError are
            // only logged.
            APIRequest.getRequestInterface().getKnapsackList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), 0, 50)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<Response<JsonObject>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<JsonObject> data) {
                            try {
                                ResponseBody errorBody = data.errorBody();
                                JsonObject body = data.body();
                                if (body != null) {
                                    JsonArray backpack = body.get("data").getAsJsonObject().get("backpack").getAsJsonArray();
                                    backPackBeans.clear();
                                    // The selection index is reset because the rebuilt list holds
                                    // new objects and indexes may have shifted.
                                    lastChoseBackPackGift = -1;
                                    if (lucky_egg) {
                                        // The egg entry goes in first, so with lucky_egg set, the
                                        // first real backpack item is at index 1.
                                        backPackBeans.add(new BackSmashEggBean());
                                    }
                                    for (JsonElement jsonElement : backpack) {
                                        BackPackBean giftBean = new Gson().fromJson(jsonElement, BackPackBean.class);
                                        backPackBeans.add(giftBean);
                                    }
                                    roomPackageGiftLayoutView.initData(backPackBeans);
                                    // total_amount is set after the grid is filled. The price
                                    // label shows it inside the fixed text, for example "35.5"
                                    // inside the gold-coin caption.
                                    total_amount = body.get("data").getAsJsonObject().get("total_amount").getAsString();
                                    tv_all_gift_price.setText("（礼物总价值：" + total_amount + " 金币）");
                                    // A total of zero or less disables the one-tap button. A
                                    // positive total enables it. An empty string leaves the button
                                    // state unchanged.
                                    if (!TextUtils.isEmpty(total_amount)) {
                                        double aDouble = Double.parseDouble(total_amount);
                                        if (aDouble <= 0) {
                                            hideOrShowAllSendGift(false);
                                        } else {
                                            hideOrShowAllSendGift(true);
                                        }
                                    }
                                } else if (errorBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();//塞进了日志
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

        /**
         * 隐藏或显示一键全送
         * @param hideOrShowAllSendGift
         */
        private void hideOrShowAllSendGift(boolean hideOrShowAllSendGift) {
            // Shows the total price and one-tap button only on the backpack tab, and hides both on
            // the shop tab. On the backpack tab the button is enabled as asked, unless
            // total_amount parses to zero or less, which forces it off. For example, "0" disables
            // it, and "12.5" with true enables it.
            try {
                if (backpackGift) {
                    if (!TextUtils.isEmpty(total_amount)) {
                        double aDouble = Double.parseDouble(total_amount);
                        if (aDouble <= 0) {
                            btn_all_gift_send.setEnabled(false);
                        } else {
                            btn_all_gift_send.setEnabled(hideOrShowAllSendGift);
                        }
                    }else {
                        btn_all_gift_send.setEnabled(hideOrShowAllSendGift);
                    }
                    tv_all_gift_price.setVisibility(View.VISIBLE);
                    btn_all_gift_send.setVisibility(View.VISIBLE);
                } else {
                    tv_all_gift_price.setVisibility(View.GONE);
                    btn_all_gift_send.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();   //塞进了日志
            }
        }

        /**
         * 获取礼物列表
         */
        private void getGiftList() {

            // Fetches the shop gifts, clears giftBeans in place, refills it with parsed GiftBean
            // objects and hands the list to the gift grid.
            APIRequest.getRequestInterface().getGiftList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                    0, 100, "4")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ErrorObserver<Response<JsonObject>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<JsonObject> mResponse) {
                            try {
                                JsonObject body = mResponse.body();
                                ResponseBody errorBody = mResponse.errorBody();
                                if (body != null) {
                                    JsonArray gifts = body.get("data").getAsJsonObject().get("gifts").getAsJsonArray();
                                    giftBeans.clear();
                                    for (JsonElement jsonElement : gifts) {
                                        GiftBean giftBean = new Gson().fromJson(jsonElement, GiftBean.class);
                                        giftBeans.add(giftBean);
                                    }
                                    giftLayout.initData(giftBeans);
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
                        public void onComplete() {

                        }
                    });
        }

        /**
         * 获取我的账户
         */
        private void getMyAccount() {
            // Reads the user's account and stores credit_balance both in the field and in the
            // balance label. The shop send check later parses that label. Network errors are
            // ignored here, so the label keeps its previous value.
            APIRequest.getRequestInterface().getUserAccounts("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver<Response<JsonObject>>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<JsonObject> mResponse) {
                            try {
                                JsonObject body = mResponse.body();
                                ResponseBody errorBody = mResponse.errorBody();
                                if (body != null) {
                                    JsonObject data = body.getAsJsonObject("data");
                                    credit_balance = data.get("credit_balance").getAsInt();
                                    giftBalance.setText(String.valueOf(credit_balance));
                                } else if (errorBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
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
         * Receives the number chosen in the count chooser, closes the chooser and shows the number
         * as a label, for example 10 becomes "x10". Sends read the number again from giftNumChose
         * when they run.
         */
        private GiftCountChoseView.OnItemClickListener onItemClickListener = new GiftCountChoseView.OnItemClickListener() {
            @Override
            public void selectNum(int num) {
                giftNumChose.setVisibility(View.GONE);
                giftCount.setText("x" + num);
            }
        };

        /**
         * Host hooks. pay() is called when the user taps top-up or when a shop send is short of
         * coins. cancel() is called when the popup is dismissed. click_egg() is called when the
         * egg entry in the backpack is tapped.
         */
        public interface GiftListener {
            void pay();

            void cancel();

            void click_egg();
        }

    }

}
