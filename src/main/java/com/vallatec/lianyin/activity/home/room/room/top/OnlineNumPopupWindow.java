/*
 * Shows a popup that lists a chat room's online members and lets the current user act on a tapped
 * member. The Builder holds the inflated layout, the list adapter and all state, and the outer
 * class only wraps a PopupWindow around that layout. setData resets the list and the paging state,
 * then pages members from the NetEase NIM chat-room service: normal members first, then guests.
 * After each step it regroups the list as owner, then managers, then everyone else. Taps reach an
 * action sheet through the adapter's listener, and each choice calls the app's REST API or the NIM
 * mute or kick call, with the result shown as a toast.
 */
package com.vallatec.lianyin.activity.home.room.room.top;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.OnlineNumBean;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.SignUtils;
import com.vallatec.lianyin.view.BottomAlert.AlertView;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Instances come only from Builder.build(), because the constructor is private and takes its view
 * and state from the builder.
 */
public class OnlineNumPopupWindow {
    private Builder mBuilder;
    private PopupWindow mPopupWindow;

    /**
     * The builder is kept so that setData can later reset and refill the same list this popup
     * shows.
     */
    private OnlineNumPopupWindow(final Builder builder) {
        mBuilder = builder;
        View mPopupLayout = builder.mPopupLayout;
        // The width fills the parent and the height is 70% of the display height. For example, a
        // 2000-pixel-tall display gives a 1400-pixel popup. The final true makes the window
        // focusable.
        mPopupWindow = new PopupWindow(mPopupLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (BaseUtils.getDisplayHeight() * 0.7), true);
        // Sets the same layout again as the content view, so the window shows the builder's view.
        mPopupWindow.setContentView(mPopupLayout);
        // Outside touches and focus let a tap outside the window, or back, close it.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // A background drawable is set because on older platform versions a PopupWindow without
        // one does not dismiss on outside touches or back.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Every dismissal, whatever caused it, reaches the listener as shareCancel. The close
        // button and the seat and action flows use the same callback.
        mPopupWindow.setOnDismissListener(() -> {
            if (mBuilder.shareListener != null) {
                mBuilder.shareListener.shareCancel();
            }
        });
        // Applies the settings above to the window before its first show.
        mPopupWindow.update();
    }

    /**
     * Does nothing when the window was never shown or is already closed.
     */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) mPopupWindow.dismiss();
    }

    /**
     * Passes straight through to PopupWindow; the caller chooses the anchor view, gravity and
     * offsets.
     */
    public void showAtLocation(View rootView, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(rootView, gravity, x, y);
    }

    /**
     * Refills the popup for one room. setClear runs first so that paging restarts in normal-member
     * mode with zero cursors. The tag, seat position, observer list, NIM room id and seat map are
     * stored before getAllOnlineNum because its callbacks read yunxin_id, userForMicPosition and
     * observerIdList. room_id is stored last; the fetch never reads it, and only the REST actions
     * triggered from the menus do.
     */
    public void setData(boolean is_white, int mic_position, int user_id, String tag, String yunxin_id, String room_id, Map<String, String> userForMicPosition, List<String> observerIdList) {
        mBuilder.setClear();
        mBuilder.set_is_white(is_white);
        mBuilder.setPosition(mic_position);
        mBuilder.setTag(tag);
        mBuilder.set_observer_id_list(observerIdList);
        mBuilder.set_user_id(user_id);
        mBuilder.set_yunxin_id(yunxin_id);
        mBuilder.setUserForMicPosition(userForMicPosition);
        mBuilder.getAllOnlineNum();
        mBuilder.set_room_id(room_id);
    }

    /**
     * Owns every piece of state: the views, the member list shared with the adapter, the two
     * paging cursors, and the flags that shape the action menus.
     */
    public static class Builder {
        private Context context;
        private Activity activity;

        /**
         * Inflated once in the constructor and reused by every popup that build creates.
         */
        private View mPopupLayout;

        private ConstraintLayout roomBg;
        private RoomPopupWindow DialogPopupWindow;
        private ListView numRecycle;
        private RelativeLayout btn_close;

        /**
         * This exact list instance is handed to the adapter. It must therefore be changed in place
         * with clear and addAll, followed by notifyDataSetChanged, and never replaced.
         */
        private List<OnlineNumBean> onlineNumBeans;

        private int[] images;


        private RoomOnlineNumAdapter onlineNumAdapter;

        /**
         * Page size for each NIM member fetch. A normal-member page shorter than this ends normal
         * paging and switches to guests.
         */
        private final int numCustomCount = 200;
        /**
         * false while paging normal members and true once paging has switched to guests; it
         * selects which branch of getAllOnlineNum runs.
         */
        private boolean loadCustom = false;
        private boolean isCanLoad = true;

        /**
         * Paging cursor for normal members. It holds the update time of the last member received
         * and is 0 for the first page.
         */
        private long updateTime = 0;
        /**
         * Paging cursor for guests. It holds the enter time of the last guest added and is 0 for
         * the first page.
         */
        private long enterTime = 0;
        /**
         * Server room id used in the REST paths. yunxin_id is the NIM chat-room id, used for
         * fetching, muting and kicking members.
         */
        private String room_id = "";
        private String yunxin_id = "";
        /**
         * Only its keys are used, through containsKey, to mark members who are on a seat. It must
         * be non-null before the fetch callbacks run, or they throw.
         */
        private Map<String, String> userForMicPosition;
        /**
         * Accounts listed here are left out of the guest list and do not move the guest cursor.
         */
        private List<String> observerIdList = new ArrayList<>();
        private int user_id = 0;

        /**
         * When true, the action sheets gain a leading whiteOrder item, which shifts every other
         * index by one. The owner sheet always gets it; the manager sheet gets it only for manager
         * targets.
         */
        private boolean is_white = false;                //是否是白名单
        /**
         * Label of the first sheet item shown when is_white is true.
         */
        private String whiteOrder = "设为白名单";                //点击白名单需要显示的指示


        /**
         * Implemented by the host. shareCancel is the close signal. showMic receives a member's
         * user id when the profile item is chosen, the creator's row is tapped, or the tag is
         * neither manager nor owner.
         */
        public interface ShareListener {

            void shareCancel();

            void showMic(String user_id);
        }

        private ShareListener shareListener;

        /**
         * Returns the builder so the call can be chained before build.
         */
        public Builder setShareListener(ShareListener listener) {
            this.shareListener = listener;
            return this;
        }

        /**
         * Handles a tap from the adapter. The creator's row always goes to showMic. With tag
         * "manager" or "owner", shareCancel runs first. Then a position from 1 to 8 inclusive
         * sends the member straight to embraceOneUpMic with that position, and any other position
         * opens that role's action sheet. Any other tag only calls showMic. Nothing happens when
         * no listener is set.
         */
        private RoomOnlineNumAdapter.onClickListener onShowUserInfo = (position, userId, is_owner, role, isTempMuted) -> {
            if (shareListener != null) {
                //点到了开播者
                if (is_owner) {               //查看资料
                    shareListener.showMic(userId);
                } else if (onlineNumAdapter.getTag().equals("manager")) {
                    shareListener.shareCancel();
                    // For example, position 3 seats the tapped member at once, while 0 or 9 opens
                    // the menu instead.
                    if (position >= 1 && position <= 8) {
                        embraceOneUpMic(position, userId);
                    } else {
                        showManagerOption(position, userId, role, isTempMuted);
                    }
                } else if (onlineNumAdapter.getTag().equals("owner")) {
                    shareListener.shareCancel();
                    if (position >= 1 && position <= 8) {
                        embraceOneUpMic(position, userId);
                    } else {
                        showOwnerOption(position, userId, role, isTempMuted);
                    }
                } else {
                    shareListener.showMic(userId);
                }
            }
        };

        /**
         * Duration passed to markChatRoomTempMute. Each sheet that offers a mute item stores 300
         * here, or 0 when the member is already muted. fiddenSendMessage reads the value later, so
         * it always comes from the most recently built sheet.
         */
        long fiddenTime = 0;

        /**
         * Scratch lists for regrouping by role. They are cleared and refilled on each regroup, and
         * the main list is then rebuilt from them.
         */
        private List<OnlineNumBean> ownList = new ArrayList<>();
        private List<OnlineNumBean> manageList = new ArrayList<>();
        private List<OnlineNumBean> tourList = new ArrayList<>();

        /**
         * Inflates num_layout, wires the close button and binds the adapter. The PopupWindow
         * itself is created later, by build.
         */
        public Builder(Context context, final Activity activity, ConstraintLayout view) {
            mPopupLayout = LayoutInflater.from(context).inflate(R.layout.num_layout, null, true);
            this.context = context;
            this.activity = activity;
            roomBg = view;

            // Both ids must exist in num_layout, or the casts and listener setup below fail.
            btn_close = (RelativeLayout) mPopupLayout.findViewById(R.id.btn_close);
            numRecycle = (ListView) mPopupLayout.findViewById(R.id.numListView);

            // The button only signals shareCancel; it does not dismiss the window itself.
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (shareListener != null) {
                        shareListener.shareCancel();
                    }
                }

            });

            // Must run in the constructor because setClear, setTag and setPosition all use the
            // list and adapter it creates.
            initRecycler(context);
            initEvent();
        }

        /**
         * Fades or restores the whole activity window through its alpha. For example, 0.5 dims the
         * window behind the popup to half and 1.0 restores it.
         */
        public void setBackgroundAlpha(float bgAlpha) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = bgAlpha;
            activity.getWindow().setAttributes(lp);
        }

        /**
         * 房主操作
         */
        private void showOwnerOption(int adapterPosition, final String userId, final String role, boolean isTempMuted) {
            // Builds the owner's action sheet. The two role branches differ only in the label of
            // the manager toggle, and both set fiddenTime. With is_white true the indexes are: 0
            // whitelist, 1 profile, 2 seat, 3 manager toggle, 4 blacklist, 5 mute, 6 kick. Without
            // it, each index drops by one. The click switch below must mirror this order, so
            // adding or reordering an item means changing both.
            String[] items = null;
            //如果是管理员
            if (role.equals("manager")) {
                // 300 makes the mute item mute the member; 0 makes the same call lift an existing
                // mute.
                fiddenTime = isTempMuted ? 0 : 300;
                //显示白名单需要加一个
                if (is_white) {
                    items = new String[]{whiteOrder, "查看资料", "抱Ta上麦", "取消管理员", "加入黑名单", isTempMuted ? "取消临时禁言" : "临时禁言", "踢出房间"};
                    //如果不是就显示其他的
                } else {
                    items = new String[]{"查看资料", "抱Ta上麦", "取消管理员", "加入黑名单", isTempMuted ? "取消临时禁言" : "临时禁言", "踢出房间"};
                }

                // 普通用户
            } else {
                fiddenTime = isTempMuted ? 0 : 300;
                //显示白名单需要加一个
                if (is_white) {
                    items = new String[]{whiteOrder, "查看资料", "抱Ta上麦", "设为管理员", "加入黑名单", isTempMuted ? "取消临时禁言" : "临时禁言", "踢出房间"};
                    //如果不是就显示其他的
                } else {
                    items = new String[]{"查看资料", "抱Ta上麦", "设为管理员", "加入黑名单", isTempMuted ? "取消临时禁言" : "临时禁言", "踢出房间"};
                }
            }
            // A cancelable action sheet whose click callback receives the index of the chosen
            // item.
            new AlertView.Builder().setContext(context)
                    .setStyle(AlertView.Style.ActionSheet)
                    .setCancelText("取消")
                    .setTitle("选择标签")
                    .setOthers(items)
                    .setOnItemClickListener((o, position) -> {
                        // is_white is read again at click time, so it must match the value used to
                        // build the items above.
                        if (is_white) {
                            switch (position) {
                                case 0: {
                                    setWhitelist(userId);
                                }
                                break;
                                case 1:
                                    if (shareListener != null) {
                                        shareListener.showMic(userId);
                                    }
                                    break;
                                case 2: {
                                    // adapterPosition is the tapped row's position, passed through
                                    // unchanged as the seat sent to the server.
                                    embraceOneUpMic(adapterPosition, userId);
                                }
                                break;
                                case 3:
                                    // role was captured at tap time, so the toggle acts on the
                                    // role the member had when the row was tapped.
                                    if (role.equals("manager")) {                    //取消管理员
                                        unManagerList(userId);
                                    } else {                     //添加管理员
                                        setManager(userId);
                                    }
                                    break;
                                case 4:
                                    setRoomBlacklist(userId);
                                    break;
                                case 5:
                                    // Mutes or unmutes the member according to the fiddenTime
                                    // stored when this sheet was built.
                                    fiddenSendMessage(userId);
                                    break;
                                case 6:
                                    kickSendMessage(userId);
                                    break;
                            }
                        } else {
                            switch (position) {
                                case 0: {
                                    if (shareListener != null) {
                                        shareListener.showMic(userId);
                                    }
                                }
                                break;
                                case 1:
                                    embraceOneUpMic(adapterPosition, userId);
                                    break;
                                case 2:
                                    if (role.equals("manager")) {                    //取消管理员
                                        unManagerList(userId);
                                    } else {                     //添加管理员
                                        setManager(userId);
                                    }
                                    break;
                                case 3:
                                    setRoomBlacklist(userId);
                                    break;
                                case 4:
                                    fiddenSendMessage(userId);
                                    break;
                                case 5:
                                    kickSendMessage(userId);
                                    break;
                            }
                        }
                    })
                    .build()
                    .setCancelable(true)
                    .show();
        }

        /**
         * Sends a signed whitelist request. Because the map is a TreeMap, SignUtils receives scope
         * and user_id in key order. sign is added only after the signature is computed, so it is
         * not part of the signed input.
         */
        private void setWhitelist(String member_id) {
            Map<String, String> params = new TreeMap<>();
            params.put("scope", "transfer");                 //白名单接口范围传transfer
            params.put("user_id", member_id);
            String sign = SignUtils.getSignStr(params);
            params.put("sign", sign);

            // The access token is read from preferences on each call and sent with a Bearer
            // prefix.
            APIRequest.getRequestInterface().whitelist("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver<Response<JsonObject>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<JsonObject> responseBodyResponse) {
                            try {
                                // The success path shows the message field inside data. An error
                                // body is turned into text by HttPErrorUtils, and if there is
                                // neither, a generic network-error toast appears.
                                ResponseBody e = responseBodyResponse.errorBody();
                                JsonObject body = responseBodyResponse.body();
                                if (body != null) {
                                    ToastUtils.ToastShowCenter(body.getAsJsonObject("data").get("message").getAsString());
                                } else if (e != null) {
                                    // string() reads the error body stream, which is why this
                                    // block catches IOException.
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(e.string()));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Shows the throwable's message centered, then lets ErrorObserver's
                            // own handling run.
                            ToastUtils.ToastShowCenter(e.getMessage());
                            super.onError(e);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        /**
         * Removes a member's manager role through REST. Any 2xx response counts as success;
         * anything else has its error body parsed for display.
         */
        private void unManagerList(String userID) {
            Map<String, String> map = new HashMap<>();
            // Appending "" keeps the value a String; the id is already one.
            map.put("user_id", userID + "");
            APIRequest.getRequestInterface()
                    .deleteRoomManage("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), room_id, map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseBodyResponse) {
                            // For example, 200 and 204 both show the success toast, while 403
                            // falls through to the error body.
                            if (responseBodyResponse.code() >= 200 && responseBodyResponse.code() < 300) {
                                ToastUtils.ToastShow("取消成功");
                            } else {
                                try {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBodyResponse.errorBody().string()));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Defers entirely to ErrorObserver's handling and adds no toast of its
                            // own.
                            super.onError(e);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        /**
         * 管理员操作
         */
        private void showManagerOption(int adapterPosition, final String userId, final String role, boolean isTempMuted) {
            // Builds the manager's action sheet, which is narrower than the owner's. Manager
            // targets get only profile and seat, plus the leading whiteOrder item when is_white is
            // true. Other targets get profile, seat, blacklist, mute and kick, with no whitelist
            // item even when is_white is true. fiddenTime is set only where a mute item is
            // offered.
            String[] items = null;
            if (is_white) {
                if (role.equals("manager")) {
                    items = new String[]{whiteOrder, "查看资料", "抱Ta上麦"};
                } else {
                    fiddenTime = isTempMuted ? 0 : 300;
                    items = new String[]{"查看资料", "抱Ta上麦", "加入黑名单", isTempMuted ? "取消临时禁言" : "临时禁言", "踢出房间"};
                }
            } else {
                if (role.equals("manager")) {
                    items = new String[]{"查看资料", "抱Ta上麦"};
                } else {
                    fiddenTime = isTempMuted ? 0 : 300;
                    items = new String[]{"查看资料", "抱Ta上麦", "加入黑名单", isTempMuted ? "取消临时禁言" : "临时禁言", "踢出房间"};
                }
            }
            // Same sheet setup as the owner's, with items chosen by the four cases above.
            new AlertView.Builder().setContext(context)
                    .setStyle(AlertView.Style.ActionSheet)
                    .setCancelText("取消")
                    .setTitle("选择标签")
                    .setOthers(items)
                    .setOnItemClickListener((o, position) -> {
                        // Four click tables mirror the four item arrays above. For example, with
                        // is_white true and a non-manager target, index 2 is blacklist rather than
                        // seat.
                        if (is_white) {
                            if (role.equals("manager")) {
                                switch (position) {
                                    case 0: {
                                        setWhitelist(userId);
                                    }
                                    break;
                                    case 1:
                                        if (shareListener != null) {
                                            shareListener.showMic(userId);
                                        }
                                        break;
                                    case 2: {
                                        embraceOneUpMic(adapterPosition, userId);
                                    }
                                    break;
                                }
                            } else {
                                switch (position) {
                                    case 0:
                                        if (shareListener != null) {
                                            shareListener.showMic(userId);
                                        }
                                        break;
                                    case 1:
                                        embraceOneUpMic(adapterPosition, userId);
                                        break;
                                    case 2:
                                        setRoomBlacklist(userId);
                                        break;
                                    case 3:
                                        fiddenSendMessage(userId);
                                        break;
                                    case 4:
                                        kickSendMessage(userId);
                                        break;
                                }
                            }
                        } else {
                            //如果是管理员的话
                            if (role.equals("manager")) {
                                switch (position) {
                                    case 0:
                                        if (shareListener != null) {
                                            shareListener.showMic(userId);
                                        }
                                        break;
                                    case 1:
                                        embraceOneUpMic(adapterPosition, userId);
                                        break;
                                }
                                //如果点击的人不是管理员
                            } else {
                                switch (position) {
                                    case 0:
                                        if (shareListener != null) {
                                            shareListener.showMic(userId);
                                        }
                                        break;
                                    case 1:
                                        embraceOneUpMic(adapterPosition, userId);
                                        break;
                                    case 2:
                                        setRoomBlacklist(userId);
                                        break;
                                    case 3:
                                        fiddenSendMessage(userId);
                                        break;
                                    case 4:
                                        kickSendMessage(userId);
                                        break;
                                }
                            }
                        }
                    })
                    .build()
                    .setCancelable(true)
                    .show();
        }

        /**
         * The adapter holds this same list instance, so later in-place edits of onlineNumBeans
         * appear after notifyDataSetChanged. The tap handler is attached here, once.
         */
        private void initRecycler(Context context) {
            onlineNumBeans = new ArrayList<>();
            onlineNumAdapter = new RoomOnlineNumAdapter(context, onlineNumBeans);
            onlineNumAdapter.setShowUserInfo(onShowUserInfo);
            numRecycle.setAdapter(onlineNumAdapter);
        }

        private void initEvent() {
        }

        /**
         * 把该用户设为管理员
         */
        private void setManager(String userId) {
            // Grants the manager role. Errors raised through onError show a network error toast.
            APIRequest.getRequestInterface().putRoomManage("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), room_id, userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<ResponseBody>>() {

                        // Nothing is kept from the subscription, so the request cannot be
                        // cancelled from here.
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseBodyResponse) {
                            try {
                                ResponseBody e = responseBodyResponse.errorBody();
                                ResponseBody body = responseBodyResponse.body();
                                // Retrofit gives a non-null body only for successful responses, so
                                // the presence of a body stands for success here, even when the
                                // body is empty.
                                if (body != null) {
                                    ToastUtils.ToastShow("设置成功");
                                } else if (e != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(e.string()));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A plain Observer is used, so no ErrorObserver handling runs; the
                            // toast is the only reaction.
                            ToastUtils.ToastShow("网络连接错误,请重试");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        /**
         * 把该用户拉黑
         */
        private void setRoomBlacklist(String userId) {
            // Adds the user to the room blacklist. As with setManager, onError shows a network
            // error toast.
            APIRequest.getRequestInterface().putRoomBlackList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), room_id, userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<ResponseBody>>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseBodyResponse) {
                            try {
                                ResponseBody e = responseBodyResponse.errorBody();
                                ResponseBody body = responseBodyResponse.body();
                                // Success is detected the same way as in setManager: a non-null
                                // body means a successful response.
                                if (body != null) {
                                    ToastUtils.ToastShow("设置成功");
                                } else if (e != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(e.string()));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any transport or parsing error yields the same generic message.
                            ToastUtils.ToastShow("网络连接错误,请重试");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }


        /**
         * Each call wraps the same inflated layout in a new PopupWindow whose dismiss listener
         * reports to this builder's listener.
         */
        public OnlineNumPopupWindow build() {
            return new OnlineNumPopupWindow(this);
        }

        /**
         * 初始化参数
         */

        public void set_room_id(String room_id) {
            // Read only by REST calls made later from the action sheets.
            this.room_id = room_id;
        }

        public void set_yunxin_id(String yunxin_id) {
            this.yunxin_id = yunxin_id;
        }

        public void set_observer_id_list(List<String> observerIdList) {
            // Stored by reference, so later changes the caller makes to the list affect the guest
            // filter.
            this.observerIdList = observerIdList;
        }

        public void set_user_id(int user_id) {
            // Stored only; nothing else in the Builder reads it.
            this.user_id = user_id;
        }

        public void set_is_white(boolean is_white) {
            // Decides whether the next sheet includes the whitelist item and how click indexes
            // map.
            this.is_white = is_white;
        }

        public void setUserForMicPosition(Map<String, String> userForMicPosition) {
            // Stored by reference. It must be set before getAllOnlineNum, which reads it in every
            // callback.
            this.userForMicPosition = userForMicPosition;
        }

        /**
         * Resets paging to the first normal-member page. The cleared list reaches the view at the
         * fetch's next notifyDataSetChanged.
         */
        public void setClear() {
            loadCustom = false;
            onlineNumBeans.clear();
            updateTime = 0;
            enterTime = 0;
        }

        public void setTag(String tag) {
            // The tag decides in onShowUserInfo whether taps open the owner sheet, the manager
            // sheet, or only showMic.
            onlineNumAdapter.setTag(tag);
        }

        public void setPosition(int mic_position) {
            // Passed through to the adapter; the Builder does not read it.
            onlineNumAdapter.setPosition(mic_position);
        }

        /**
         * 获取在线列表的人
         */
        private void getAllOnlineNum() {
            // Pages recursively. In normal mode, each callback appends its page, regroups the list
            // and calls itself again. It stays in normal mode after a full page of 200 and
            // switches to guest mode after a shorter page, an empty page or a non-200 code. Guest
            // mode fetches one page and does not recurse. For example, 450 normal members give
            // pages of 200, 200 and 50, followed by one guest page.
            if (!loadCustom) {
                NIMClient.getService(ChatRoomService.class).fetchRoomMembers(yunxin_id, MemberQueryType.ONLINE_NORMAL, updateTime, numCustomCount).
                        setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                            @Override
                            public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {
                                // Only code 200 with a non-empty page adds members; any other
                                // outcome moves to guests.
                                if (200 == code && !EmptyUtils.isEmpty(result)) {
                                    for (ChatRoomMember member : result) {
                                        // After the loop this holds the last member's update time,
                                        // which becomes the cursor for the next page.
                                        updateTime = member.getUpdateTime();
                                        final OnlineNumBean bean = new OnlineNumBean(member.getAccount(), member.getAvatar(), member.getNick(), "female", member.isTempMuted());
                                        // true when the account is a key of the seat map.
                                        bean.setMic(userForMicPosition.containsKey(bean.getUserId()));
                                        // Creator rows get the owner flag, which onShowUserInfo
                                        // checks before the tag.
                                        if (MemberType.CREATOR.equals(member.getMemberType())) {
                                            bean.setOwner(true);
                                        }
                                        if (EmptyUtils.isNotEmpty(member.getExtension())) {
                                            Map<String, Object> userExt = member.getExtension();
                                            int level = 1;
                                            try {
                                                // Wealth level, falling back to 1. Any exception
                                                // during conversion also leaves 1.
                                                level = BaseUtils.Str2Num(userExt.get("wealth"), 1);
                                            } catch (Exception ignored) {

                                            }
                                            // When both medal and head_frame are present,
                                            // head_frame wins because it is written second.
                                            if (userExt.containsKey("medal")) {
                                                bean.setPrivilege_img((String) userExt.get("medal"));
                                            }
                                            if (userExt.containsKey("head_frame")) {
                                                bean.setPrivilege_img((String) userExt.get("head_frame"));
                                            }
                                            if (userExt.containsKey("medal_name")) {
                                                bean.setPrivilege_name((String) userExt.get("medal_name"));
                                            }
                                            if (userExt.containsKey("medal_color")) {
                                                bean.setMedal_color((String) userExt.get("medal_color"));
                                            }
                                            bean.setSex((String) userExt.get("sex"));
                                            bean.setLevel(String.valueOf(level));
                                            bean.setBirthday((String) userExt.get("birthday"));
                                        } else {
                                            // Members without extension data get fixed defaults
                                            // for sex, level and birthday.
                                            bean.setSex("F");
                                            bean.setLevel("1");
                                            bean.setBirthday("2000-01-01");
                                        }
                                        // Compares member types by getValue. A creator becomes
                                        // owner and an admin becomes manager; all others keep the
                                        // bean's default role and fall into the last group.
                                        if (member.getMemberType().getValue() == MemberType.CREATOR.getValue()) {
                                            bean.setRole("owner");
                                        } else if (member.getMemberType().getValue() == MemberType.ADMIN.getValue()) {
                                            bean.setRole("manager");
                                        }

                                        // These clears run once per member, but only their state
                                        // after the loop matters for the regroup below.
                                        if (ownList != null) ownList.clear();
                                        if (manageList != null) manageList.clear();
                                        if (tourList != null) tourList.clear();
                                        onlineNumBeans.add(bean);
                                    }

                                    // A stable partition of the whole accumulated list, not just
                                    // this page. For example, [guestA, adminB, creatorC] becomes
                                    // [creatorC, adminB, guestA], and order within each group is
                                    // preserved.
                                    for (int i = 0; i < onlineNumBeans.size(); i++) {
                                        if ("owner".equalsIgnoreCase(onlineNumBeans.get(i).getRole())) {
                                            ownList.add(onlineNumBeans.get(i));
                                        } else if ("manager".equalsIgnoreCase(onlineNumBeans.get(i).getRole())) {
                                            manageList.add(onlineNumBeans.get(i));
                                        } else {
                                            tourList.add(onlineNumBeans.get(i));
                                        }
                                    }
                                    // Refilled in place because the adapter holds this list
                                    // instance.
                                    if (onlineNumBeans != null) onlineNumBeans.clear();
                                    onlineNumBeans.addAll(ownList);
                                    onlineNumBeans.addAll(manageList);
                                    onlineNumBeans.addAll(tourList);
                                    // Refreshes the view before the next request is sent, so each
                                    // page appears as it arrives.
                                    onlineNumAdapter.notifyDataSetChanged();
                                    //不足一页时接着拉取游客
                                    if (result.size() < numCustomCount) {
                                        // A short page means no further normal members, so the
                                        // recursive call continues with guests. A full page of 200
                                        // fetches the next page of normal members first.
                                        loadCustom = true;
                                        getAllOnlineNum();
                                    } else {
                                        getAllOnlineNum();
                                    }

                                } else {
                                    // For an error or an empty page, whatever is already loaded is
                                    // shown and paging switches to guests.
                                    onlineNumAdapter.notifyDataSetChanged();
                                    loadCustom = true;
                                    getAllOnlineNum();
                                }
                            }
                        });
            } else {
                // The guest page is read from the enterTime cursor.
                NIMClient.getService(ChatRoomService.class).fetchRoomMembers(yunxin_id, MemberQueryType.GUEST, enterTime, numCustomCount)
                        .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                            @Override
                            public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {
                                if (200 == code && !EmptyUtils.isEmpty(result)) {
                                    // Drops duplicate accounts within this page only; it does not
                                    // check members already in the list.
                                    List<ChatRoomMember> removeRepeatList = removeRepeatList(result);

                                    for (ChatRoomMember member : removeRepeatList) {

                                        // Filtered accounts are neither shown nor used to advance
                                        // enterTime.
                                        if (!observerIdList.contains(member.getAccount())) {
                                            enterTime = member.getEnterTime();
                                            final OnlineNumBean bean = new OnlineNumBean(member.getAccount(), member.getAvatar(), member.getNick(), "female", member.isTempMuted());
                                            // Guests never get the owner flag, but can still be
                                            // marked as seated.
                                            bean.setMic(userForMicPosition.containsKey(bean.getUserId()));
                                            bean.setOwner(false);

                                            if (EmptyUtils.isNotEmpty(member.getExtension())) {
                                                Map<String, Object> userExt = member.getExtension();
                                                int level = 1;
                                                try {
                                                    level = BaseUtils.Str2Num(userExt.get("wealth"), 1);
                                                } catch (Exception e2) {

                                                }
                                                if (userExt.containsKey("medal")) {
                                                    bean.setPrivilege_img((String) userExt.get("medal"));
                                                }
                                                if (userExt.containsKey("head_frame")) {
                                                    bean.setPrivilege_img((String) userExt.get("head_frame"));
                                                }
                                                if (userExt.containsKey("medal_name")) {
                                                    bean.setPrivilege_name((String) userExt.get("medal_name"));
                                                }
                                                if (userExt.containsKey("medal_color")) {
                                                    bean.setMedal_color((String) userExt.get("medal_color"));
                                                }
                                                bean.setSex((String) userExt.get("sex"));
                                                bean.setLevel(String.valueOf(level));
                                                bean.setBirthday((String) userExt.get("birthday"));
                                            } else {
                                                bean.setSex("F");
                                                bean.setLevel("1");
                                                bean.setBirthday("2000-01-01");
                                            }
                                            // An empty role places guests in the last group.
                                            bean.setRole("");

                                            onlineNumBeans.add(bean);
                                        }


                                        // The regroup below sits inside the guest loop, so the
                                        // list is re-sorted and the adapter refreshed once per
                                        // guest.
                                        if (ownList != null) ownList.clear();
                                        if (manageList != null) manageList.clear();
                                        if (tourList != null) tourList.clear();

                                        for (int i = 0; i < onlineNumBeans.size(); i++) {
                                            if ("owner".equalsIgnoreCase(onlineNumBeans.get(i).getRole())) {
                                                ownList.add(onlineNumBeans.get(i));
                                            } else if ("manager".equalsIgnoreCase(onlineNumBeans.get(i).getRole())) {
                                                manageList.add(onlineNumBeans.get(i));
                                            } else {
                                                tourList.add(onlineNumBeans.get(i));
                                            }
                                        }


                                        if (onlineNumBeans != null) onlineNumBeans.clear();
                                        onlineNumBeans.addAll(ownList);
                                        onlineNumBeans.addAll(manageList);
                                        onlineNumBeans.addAll(tourList);

                                        onlineNumAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // An error or an empty guest page adds nothing, and loading
                                    // ends here.
                                    onlineNumAdapter.notifyDataSetChanged();
                                }
                            }
                        });
            }
        }

        /**
         * 临时禁言，fiddenTime 为 0 时即取消禁言
         */
        private void fiddenSendMessage(String userId) {
            // Identifies one member inside the NIM chat room named by yunxin_id.
            MemberOption option = new MemberOption(yunxin_id, userId);
            // true is the notify flag. The duration is fiddenTime as stored by the last sheet that
            // offered a mute item.
            NIMClient.getService(ChatRoomService.class).markChatRoomTempMute(true, fiddenTime, option).setCallback(new RequestCallbackWrapper<Void>() {
                @Override
                public void onResult(int code, Void result, Throwable exception) {
                    if (code == 200) {
                        // The toast text is chosen from the current fiddenTime: 0 reports an
                        // unmute and anything else a mute.
                        ToastUtils.ToastShowCenter(fiddenTime == 0 ? "取消禁言成功" : "禁言成功");
                    }
                }
            });
        }

        private void kickSendMessage(final String userId) {
            // The kick carries no extension map.
            NIMClient.getService(ChatRoomService.class).kickMember(yunxin_id, userId, null).setCallback(new RequestCallbackWrapper<Void>() {
                @Override
                public void onResult(int code, Void result, Throwable exception) {
                    // Only code 200 shows a toast; other codes pass silently.
                    if (code == 200) {
                        ToastUtils.ToastShowCenter("已踢出");
                    }
                }
            });
        }

        /**
         * 去重
         */
        private List<ChatRoomMember> removeRepeatList(List<ChatRoomMember> demoList) {
            // Keyed by account. The first occurrence fixes the position and a later duplicate
            // replaces the stored member. For example, [a1, b, a2] for accounts a, b, a gives [a2,
            // b].
            LinkedHashMap<String, ChatRoomMember> hash = new LinkedHashMap<>();
            for (ChatRoomMember trainInfo : demoList) {
                hash.put(trainInfo.getAccount(), trainInfo);
            }

            List<ChatRoomMember> newList = new ArrayList<ChatRoomMember>();
            for (Map.Entry<String, ChatRoomMember> set : hash.entrySet()) {
                newList.add(set.getValue());
            }
            // Returns a new list and leaves the input untouched.
            return newList;
        }

        /**
         * 抱麦方法
         */
        private void embraceOneUpMic(int adapterPosition, String userId) {
            // The position is sent as a decimal string, so 3 becomes "3".
            APIRequest.getRequestInterface().upMicInfo("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), room_id, adapterPosition + "", userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseBodyResponse) {
                            try {
                                ResponseBody e = responseBodyResponse.errorBody();
                                ResponseBody body = responseBodyResponse.body();
                                // On success the listener is sent shareCancel before the toast
                                // appears.
                                if (body != null) {
                                    if (shareListener != null) {
                                        shareListener.shareCancel();
                                    }
                                    ToastUtils.ToastShow("抱上麦成功");
                                } else {
                                    // A failed call shows two toasts in a row: the parsed server
                                    // error, then a generic failure. A response with neither a
                                    // body nor an error body shows nothing.
                                    if (e != null) {
                                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(e.string()));
                                        ToastUtils.ToastShow("抱上麦失败");
                                    }

                                }
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
