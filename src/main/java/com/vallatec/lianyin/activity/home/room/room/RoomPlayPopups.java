/*
 * Manages the play-feature popups of a chat room and routes button presses and chat room messages
 * to them. The activity calls the show methods, and each popup's listener can open the next one:
 * gift to pay or egg, box to prize results, records, rules or the gold lightning check, egg to
 * hammer buying and back. Gold lightning runs a chain of calls: a user-info request decides
 * whether to show it, then a transaction request feeds a battery request that drives its card
 * animation. `onMessage` plays gift animations through `GiftUtils` and stores each turntable
 * update before refreshing the grab stool panel. Every popup is anchored on the same layout, and
 * most popup instances are kept in fields and reused.
 */
package com.vallatec.lianyin.activity.home.room.room;

import android.view.Gravity;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.business.session.fragment.BoxPrizeAllResultPopupWindow;
import com.netease.nim.uikit.business.session.fragment.BoxPrizeOneResultPopupWindow;
import com.netease.nim.uikit.business.session.fragment.BoxRecordPopupWindow;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.vallatec.kwan.HttpConfig;
import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.activity.home.room.room.bottom.BoxPopupWindow;
import com.vallatec.lianyin.activity.home.room.room.bottom.BoxPrizePoolPopupWindow;
import com.vallatec.lianyin.activity.home.room.room.bottom.BoxRulePopupWindow;
import com.vallatec.lianyin.activity.home.room.room.bottom.BuyHammerPopupWindow;
import com.vallatec.lianyin.activity.home.room.room.bottom.EggPopupWindow;
import com.vallatec.lianyin.activity.home.room.room.bottom.GiftPopupWindow;
import com.vallatec.lianyin.activity.home.room.room.bottom.GlodLightningPopupWindow;
import com.vallatec.lianyin.activity.home.room.room.bottom.GlodLightningRulePopupWindow;
import com.vallatec.lianyin.activity.home.room.room.bottom.GrabStoolPopupWindow;
import com.vallatec.lianyin.activity.home.room.room.bottom.GrabStoolRulePopupWindow;
import com.vallatec.lianyin.activity.home.room.room.bottom.MessagePopupWindow;
import com.netease.nim.uikit.api.NimUIKit;
import com.vallatec.lianyin.bean.AccountBean;
import com.vallatec.lianyin.bean.BatteryBean;
import com.vallatec.lianyin.bean.BoxGiftBean;
import com.vallatec.lianyin.bean.GiftAnimBean;
import com.vallatec.lianyin.bean.RoomBean;
import com.vallatec.lianyin.bean.RoomUser;
import com.vallatec.lianyin.bean.ShowBatteryBean;
import com.vallatec.lianyin.bean.UUIDUtils;
import com.vallatec.lianyin.uikit.session.extension.GiftAttachment;
import com.vallatec.lianyin.uikit.session.extension.TurntableAttachment;
import com.vallatec.lianyin.bean.TurntableBean;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.SignUtils;
import com.vallatec.lianyin.utils.show.GiftUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

/**
 * 房间底部和右侧的玩法弹窗：送礼物、礼物动画、盲盒（金色闪电）、砸蛋（买锤子）、抢板凳、快捷充值、消息。
 * RoomNewActivity 建一个，按钮和聊天室消息交给它。
 */
public class RoomPlayPopups {
    private final BaseActivity activity;
    /**
     * Anchor view for every popup shown here, and the size source for centring gift animations.
     */
    private final ConstraintLayout conss;
    private final RoomBean roomBean;
    /** 麦上的人（送礼对象），不含自己 */
    private final Supplier<List<RoomUser>> micUsers;
    private final GiftUtils giftUtils;

    /**
     * The gift and gold lightning panels are rebuilt on each show. The others are built on first
     * use and reused, so their builder arguments are fixed from that first call.
     */
    private GiftPopupWindow giftPopupWindow;
    private BoxPopupWindow boxPopupWindow;
    private EggPopupWindow eggPopupWindow;
    private BuyHammerPopupWindow buyHammerPopupWindow;
    private PayPopupWindow payPopupWindow;
    private MessagePopupWindow messagePopupWindow;
    private GrabStoolPopupWindow grabStoolPopupWindow;
    private GlodLightningPopupWindow glodLightningPopupWindow;
    /** 最近一局抢板凳 */
    private TurntableBean turntableBean;
    /** 自己是否是房主或管理员 */
    private final BooleanSupplier boss;

    /**
     * The `boss` and `micUsers` suppliers are only read when needed, not at construction.
     */
    public RoomPlayPopups(BaseActivity activity, ConstraintLayout conss, RoomBean roomBean, Supplier<List<RoomUser>> micUsers,
                          BooleanSupplier boss) {
        this.activity = activity;
        this.boss = boss;
        this.conss = conss;
        this.roomBean = roomBean;
        this.micUsers = micUsers;
        // One `GiftUtils` per instance, bound to the same layout, so all gift animations of the
        // room share it.
        giftUtils = new GiftUtils(activity, conss);
    }

    /**
     * The room id as a string, for request parameters and popup builders.
     */
    private String roomId() {
        return String.valueOf(roomBean.getId());
    }

    //------------------------------送礼物------------------------------------------------

    /**
     * 礼物面板；userId 是预先选中的人（-1 不选）
     */
    public void showGift(int userId) {
        // The builder takes the preselected user, so an open panel is dismissed and a fresh one
        // built for each call.
        if (giftPopupWindow != null) {
            giftPopupWindow.dismiss();
        }
        giftPopupWindow = new GiftPopupWindow.Builder(1, activity, roomBean.isPackage_lucky(), roomBean.getId(), userId)
                .setUserListener(new GiftPopupWindow.Builder.GiftListener() {
                    @Override
                    public void pay() {
                        // Closes the gift panel before opening pay, so the two never stack.
                        giftPopupWindow.dismiss();
                        showPay();
                    }

                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void click_egg() {
                        giftPopupWindow.dismiss();
                        showEgg();
                    }
                }).build();
        giftPopupWindow.showAtLocation(conss, Gravity.BOTTOM, 0, 0, false);
        // The mic list is sent after the panel is shown.
        giftPopupWindow.send_mic_info(micUsers.get());
    }

    /**
     * 聊天室消息：礼物消息播放礼物动画
     */
    public void onMessage(ChatRoomMessage message) {
        // Only gift and turntable attachments are handled; any other message is ignored.
        if (message.getAttachment() instanceof GiftAttachment) {
            GiftAttachment gift = (GiftAttachment) message.getAttachment();
            List<GiftAnimBean> anims = new ArrayList<>();
            // Adds one identical animation per recipient, all centred on the layout. A gift sent
            // to 3 users gives 3 entries; an empty recipient list passes an empty list to
            // `setAnim`.
            for (UserBean ignored : gift.getTo_users()) {
                anims.add(new GiftAnimBean(gift.getGift(), gift.getNumber(), conss.getWidth() / 2, conss.getHeight() / 2, gift.getGift().getUrl()));
            }
            giftUtils.setAnim(anims);
        } else if (message.getAttachment() instanceof TurntableAttachment) {
            // Each turntable message replaces the stored round, then refreshes or opens the grab
            // stool panel through `showGrabStool`.
            turntableBean = ((TurntableAttachment) message.getAttachment()).getTurntableBean();
            showGrabStool();
        }
    }

    /**
     * Forwards the activity's pause state so `GiftUtils` can react to it.
     */
    public void setPause(boolean pause) {
        giftUtils.setActivityPause(pause);
    }

    //------------------------------盲盒------------------------------------------------

    public void showBox() {
        // Built once with the room id of the first call. The callbacks below reach the popup
        // through this field.
        if (boxPopupWindow == null) {
            boxPopupWindow = new BoxPopupWindow.Builder(activity, roomId())
                    .setPopupListener(new BoxPopupWindow.Builder.PopupListener() {
                        @Override
                        public void cancel() {
                            boxPopupWindow.dismiss();
                        }

                        @Override
                        public void showOnePrize(List<BoxGiftBean> giftBeans) {
                            // A one-slot array lets the lambda dismiss the popup that is still
                            // being assigned. A plain local can't be used in its own initializer
                            // lambda.
                            BoxPrizeOneResultPopupWindow[] one = new BoxPrizeOneResultPopupWindow[1];
                            one[0] = new BoxPrizeOneResultPopupWindow.Builder(activity, toUikit(giftBeans))
                                    .setPopupListener(() -> one[0].dismiss()).build();
                            one[0].showAtLocation(conss, Gravity.CENTER, 0, 0);
                        }

                        @Override
                        public void showAllPrize(List<BoxGiftBean> giftBeans) {
                            BoxPrizeAllResultPopupWindow[] all = new BoxPrizeAllResultPopupWindow[1];
                            all[0] = new BoxPrizeAllResultPopupWindow.Builder(activity, toUikit(giftBeans))
                                    .setPopupListener(() -> all[0].dismiss()).build();
                            all[0].showAtLocation(conss, Gravity.CENTER, 0, 0);
                        }

                        @Override
                        public void gotoRecharge() {
                            // Opens pay on top of the box panel without dismissing it.
                            showPay();
                        }

                        @Override
                        public void enter_ranking() {
                            showBoxRecord();
                        }

                        @Override
                        public void getShowGoldSplash() {
                            // The box panel asks for this after an opening, which starts the
                            // user-info check in `showGoldSplash`.
                            showGoldSplash();
                        }

                        @Override
                        public void play_rule() {
                            BoxRulePopupWindow[] rule = new BoxRulePopupWindow[1];
                            rule[0] = new BoxRulePopupWindow.Builder(activity, HttpConfig.getWebUrl())
                                    .setPopupListener(() -> rule[0].dismiss()).build();
                            rule[0].showAtLocation(conss, Gravity.CENTER, 0, 0);
                        }

                        @Override
                        public void showPrizePool(String type) {
                            BoxPrizePoolPopupWindow[] pool = new BoxPrizePoolPopupWindow[1];
                            pool[0] = new BoxPrizePoolPopupWindow.Builder(activity, type)
                                    .setPopupListener(() -> pool[0].dismiss()).build();
                            pool[0].showAtLocation(conss, Gravity.CENTER, 0, 0);
                        }

                        @Override
                        public void record(String type) {
                            // Ignores the type and opens the same record list as `enter_ranking`.
                            showBoxRecord();
                        }

                        @Override
                        public void to_call() {
                        }
                    }).build();
        }
        // The super box switch is read from `roomBean` on every show, not fixed at build time.
        boxPopupWindow.showAtLocation(conss, Gravity.BOTTOM, 0, 0, "box", roomBean.getSuper_box_switch());
    }

    private void showBoxRecord() {
        // A new record popup each time; the egg panel's ranking button uses it too.
        BoxRecordPopupWindow[] record = new BoxRecordPopupWindow[1];
        record[0] = new BoxRecordPopupWindow.Builder(activity).setPopupListener(() -> record[0].dismiss()).build();
        record[0].showAtLocation(conss, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 结果弹窗用 uikit 包里的 BoxGiftBean（字段相同）
     */
    private static List<com.netease.nim.uikit.business.session.fragment.BoxGiftBean> toUikit(List<BoxGiftBean> giftBeans) {
        // Converts between the two bean classes by a Gson round trip, matching fields by JSON
        // name. A list of 2 beans becomes a JSON array of 2 objects, then 2 uikit beans. Fields
        // the target lacks are dropped.
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(giftBeans),
                new TypeToken<List<com.netease.nim.uikit.business.session.fragment.BoxGiftBean>>() {
                }.getType());
    }

    //------------------------------金色闪电------------------------------------------------

    /**
     * 开完盲盒问一下自己的 show_battery：开着就弹金色闪电，每次消耗 amount 金币
     */
    private void showGoldSplash() {
        // Looks up the current user by the stored user id, on an IO thread, and handles the result
        // on the main thread.
        APIRequest.getRequestInterface().getUserInfo(token(), ComPreUtils.getInstance().getPreferenceStr("USER_ID"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        // An empty body, as on a non-2xx response, is dropped silently with no
                        // toast.
                        if (response.body() == null) {
                            return;
                        }
                        // The `data` object is parsed as `RoomUser` only to read its
                        // `show_battery` part.
                        ShowBatteryBean battery = new Gson().fromJson(response.body().get("data"), RoomUser.class).getShow_battery();
                        if (battery != null && battery.isShow()) {
                            showGoldLightning(battery);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void showGoldLightning(ShowBatteryBean battery) {
        // Rebuilt for every check so the panel shows the latest amount.
        if (glodLightningPopupWindow != null) {
            glodLightningPopupWindow.dismiss();
        }
        glodLightningPopupWindow = new GlodLightningPopupWindow.Builder(activity, battery.getAmount(), true)
                .setPopupListener(new GlodLightningPopupWindow.Builder.PopupListener() {
                    @Override
                    public void cancel() {
                        glodLightningPopupWindow.dismiss();
                    }

                    @Override
                    public void rule() {
                        GlodLightningRulePopupWindow[] rule = new GlodLightningRulePopupWindow[1];
                        rule[0] = new GlodLightningRulePopupWindow.Builder(activity).setPopupListener(() -> rule[0].dismiss()).build();
                        rule[0].showAtLocation(conss, Gravity.CENTER, 0, 0);
                    }

                    @Override
                    public void charge() {
                        showPay();
                    }

                    @Override
                    public void open() {
                        // Opens with the battery values captured when this panel was built.
                        openGoldLightning(battery);
                    }

                    @Override
                    public void openLucket() {
                        // Opens the gift panel with -2 as the preselected user, not the -1 used
                        // for no selection.
                        showGift(-2);
                    }
                }).build();
        glodLightningPopupWindow.showAtLocation(conss, Gravity.CENTER, 0, 0);
    }

    /**
     * 先取交易号（同盲盒），再调 battery；五张牌是 red_packet_value 的五位数字（不足补 0）
     */
    private void openGoldLightning(ShowBatteryBean battery) {
        // A fresh nonce per opening. `TreeMap` iterates keys in sorted order, so `nonce` comes
        // before `transaction_type` when the map is signed.
        String nonce = UUIDUtils.generateUUID();
        Map<String, String> paramsMap = new TreeMap<>();
        paramsMap.put("transaction_type", "battery");
        paramsMap.put("nonce", nonce);
        APIRequest.getRequestInterface().getPaiId(token(), "battery", nonce, SignUtils.getSignStr(paramsMap))
                .flatMap(transaction -> {
                    if (transaction.body() == null) {
                        return Observable.just(transaction);
                    }
                    Map<String, String> params = new TreeMap<>();
                    // The battery signature covers these four values, and the same values are sent
                    // again as separate arguments.
                    params.put("transaction_id", transaction.body().getAsJsonObject("data").get("transaction_id").getAsString());
                    params.put("room_id", roomId());
                    params.put("amount", String.valueOf(battery.getAmount()));
                    params.put("hammer_type", battery.getHammer_type());
                    return APIRequest.getRequestInterface().battery(token(), params.get("transaction_id"), SignUtils.getSignStr(params),
                            roomId(), battery.getAmount(), battery.getHammer_type());
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        try {
                            if (response.body() == null) {
                                // Reading the error body can throw `IOException`, which the catch
                                // below handles.
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(response.errorBody().string()));
                                return;
                            }
                            BatteryBean bean = new Gson().fromJson(response.body().get("data"), BatteryBean.class);
                            // Zero-pads to at least five digits, one per card. For 372: "00372"
                            // gives cards 0,0,3,7,2. For 123456 the string has six digits and only
                            // the first five are read: 1,2,3,4,5.
                            String digits = String.format(Locale.US, "%05d", bean.getRed_packet_value());
                            int[] cards = new int[5];
                            for (int i = 0; i < cards.length; i++) {
                                // Subtracting the character '0' turns a digit character into its
                                // numeric value.
                                cards[i] = digits.charAt(i) - '0';
                            }
                            // Uses the panel stored by `showGoldLightning`, passing the cards, the
                            // new credit balance and the raw value.
                            glodLightningPopupWindow.startAnimal(cards, bean.getCredit_balance(), bean.getRed_packet_value());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private static String token() {
        // Built on each call from the stored access token, so a refreshed token takes effect on
        // the next request.
        return "Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN");
    }

    //------------------------------砸蛋------------------------------------------------

    public void showEgg() {
        // Built once; later calls reshow the same panel with its state kept.
        if (eggPopupWindow == null) {
            eggPopupWindow = new EggPopupWindow.Builder(activity, roomId())
                    .setShareListener(new EggPopupWindow.Builder.ShareListener() {
                        @Override
                        public void cancel() {
                            eggPopupWindow.dismiss();
                        }

                        @Override
                        public void pay_layout() {
                            showPay();
                        }

                        @Override
                        public void fill_in() {
                        }

                        @Override
                        public void buy_hammer(AccountBean accountBean, int nowEggPosition) {
                            // Passes on the account and the current egg position so the hammer
                            // panel can open with them.
                            showBuyHammer(accountBean, nowEggPosition);
                        }

                        @Override
                        public void enter_ranking() {
                            showBoxRecord();
                        }
                    }).build();
        }
        eggPopupWindow.showAtLocation(conss, Gravity.BOTTOM, 0, 0);
    }

    private void showBuyHammer(AccountBean accountBean, int position) {
        // The builder keeps the first account, but every show passes the current account and egg
        // position.
        if (buyHammerPopupWindow == null) {
            buyHammerPopupWindow = new BuyHammerPopupWindow.Builder(activity, accountBean)
                    .setShareListener(new BuyHammerPopupWindow.Builder.ShareListener() {
                        @Override
                        public void shareCancel() {
                            buyHammerPopupWindow.dismiss();
                        }

                        @Override
                        public void pay_layout() {
                            buyHammerPopupWindow.dismiss();
                            showPay();
                        }

                        @Override
                        public void buy_result(AccountBean accountBean) {
                            buyHammerPopupWindow.dismiss();
                            // This is only reachable from the egg panel's listener, so
                            // `eggPopupWindow` is already set. It gets the updated account after a
                            // purchase.
                            eggPopupWindow.buy_hammer_result(accountBean);
                        }
                    }).build();
        }
        buyHammerPopupWindow.showAtLocation(conss, Gravity.CENTER, 0, 0, accountBean, position);
    }

    //------------------------------快捷充值------------------------------------------------

    public void showPay() {
        if (payPopupWindow == null) {
            // Built once with a listener that does nothing.
            payPopupWindow = new PayPopupWindow.Builder(activity).setShareListener(() -> {
            }).build();
        }
        payPopupWindow.showAtLocation(conss, Gravity.CENTER, 0, 0);
    }

    //------------------------------抢板凳------------------------------------------------

    /**
     * 抢板凳：显示最近一局（开局、参加、取消、结果都由聊天室消息 turntable 送来）
     */
    public void showGrabStool() {
        // Until a turntable message arrives there is no round to show, so a toast is shown
        // instead.
        if (turntableBean == null) {
            ToastUtils.ToastShow("暂无抢板凳游戏");
            return;
        }
        if (grabStoolPopupWindow == null) {
            // The user id is parsed from preferences, and the role is read once here. A panel that
            // already exists keeps the role it was built with.
            grabStoolPopupWindow = new GrabStoolPopupWindow.Builder(activity,
                    Integer.parseInt(ComPreUtils.getInstance().getPreferenceStr("USER_ID")), boss.getAsBoolean())
                    .setPopupListener(new GrabStoolPopupWindow.Builder.PopupListener() {
                        @Override
                        public void cancel() {
                        }

                        @Override
                        public void miniGrabStool() {
                            // Marks the close as a minimise before dismissing, so the panel can
                            // tell it apart from other dismissals.
                            grabStoolPopupWindow.setByMini(true);
                            grabStoolPopupWindow.dismiss();
                        }

                        @Override
                        public void showRule() {
                            GrabStoolRulePopupWindow[] rule = new GrabStoolRulePopupWindow[1];
                            rule[0] = new GrabStoolRulePopupWindow.Builder(activity).setPopupListener(() -> rule[0].dismiss()).build();
                            rule[0].showAtLocation(conss, Gravity.CENTER, 0, 0);
                        }

                        @Override
                        public void stopGame() {
                            // Always closes the panel; the toast depends on the stored round's
                            // status.
                            grabStoolPopupWindow.dismiss();
                            // 赢家面板倒计时结束也走这里：只有取消（status -1）才提示
                            if (turntableBean.getStatus() == -1) {
                                ToastUtils.ToastShow("抢板凳已取消");
                            }
                        }

                        @Override
                        public void gotoRecharge() {
                            showPay();
                        }
                    }).build();
        }
        // Opens the panel only if it is hidden and the round isn't cancelled. `setData` runs in
        // every case, so an open panel still receives a cancellation with status -1 and is not
        // shown again.
        if (!grabStoolPopupWindow.isShow() && turntableBean.getStatus() != -1) {
            grabStoolPopupWindow.showAtLocation(conss, Gravity.CENTER, 0, 0);
        }
        grabStoolPopupWindow.setData(turntableBean);
    }

    //------------------------------消息------------------------------------------------

    /**
     * 消息列表：小助手、系统通知、最近聊天；点聊天打开私聊
     */
    public void showMessages() {
        if (messagePopupWindow == null) {
            messagePopupWindow = new MessagePopupWindow.Builder(activity)
                    .setUserListener(new MessagePopupWindow.Builder.UserListener() {
                        @Override
                        public void cancel() {
                        }

                        @Override
                        public void onclickItem(String TID, int UnreadCount) {
                            // Closes the list before starting the one-to-one session for the
                            // chosen account id.
                            messagePopupWindow.dismiss();
                            NimUIKit.startP2PSession(activity, TID);
                        }
                    }).build();
        }
        messagePopupWindow.showAtLocation(conss, Gravity.BOTTOM, 0, 0);
    }
}
