/*
 * Joins one NetEase Yunxin (NIM) chat room for a live room and relays its events to a
 * YunXinInterface. The constructor builds the enter callback and registers three chat room
 * observers, so onYunXinDestroy has to be called to unregister them. enter() packs the user's
 * profile fields into the entry extension and starts the request. A successful entry sets
 * hasEnterSuccess, which decides whether the status observer reports a logout. Status, kick-out
 * and message events all go through the same yunXinInterface field, which setYunXinInterface can
 * replace later.
 */
package com.vallatec.lianyin.liveRoom;

import android.content.Context;

import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.utils.LogUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YunxinRoom extends LiveRoomBase {

    /**
     * Built once in the constructor and attached to each enter request, so repeated enter() calls
     * share the same handlers.
     */
    private RequestCallback requestCallback;

    /**
     * Holds the pending enter request; onLoginDone clears it when the request ends in success,
     * failure or exception.
     */
    private AbortableFuture<EnterChatRoomResultData> enterRequest;
    private YunXinInterface yunXinInterface;
    private int yunxinRoomId;
    private UserBean userBean;
    /**
     * Reset at the start of each enter() and set only after an entry succeeds. The status observer
     * reports UNLOGIN as a login failure only while this is true, so a failure before the first
     * successful entry is left to the enter callback.
     */
    private boolean hasEnterSuccess = false;

    /**
     * Package-private, so rooms are created from this package; the observers are registered here,
     * before enter() is ever called.
     */
    YunxinRoom(Context context, int roomId, YunXinInterface yunXinInterface, int yunxinRoomId, UserBean userBean) {
        super(context, roomId);
        this.yunXinInterface = yunXinInterface;
        this.yunxinRoomId = yunxinRoomId;
        this.userBean = userBean;
        requestCallback = new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData result) {
                // Every outcome clears the request first; on success the flag is raised before the
                // listener is notified.
                onLoginDone();
                hasEnterSuccess = true;
                YunxinRoom.this.yunXinInterface.onYunxinEnterSuccess(result);
            }

            @Override
            public void onFailed(int code) {
                onLoginDone();
                // Known codes get their own toast and any other code shows the raw number; the
                // listener is told of the failure in every branch.
                if (code == 13003) {
                    ToastUtils.ToastShow("你已被加入黑名单，不能再进入");
                } else if (code == 404) {
                    ToastUtils.ToastShow("聊天室不存在");
                } else if (code == 1000) {
                    ToastUtils.ToastShow("网络连接失败,请重新进入");
                } else {
                    ToastUtils.ToastShow("enter chat room failed, code=" + code);
                }
                YunxinRoom.this.yunXinInterface.onYunxinEnterFail(code);
            }

            @Override
            public void onException(Throwable exception) {
                // An exception only clears the request and shows a toast; the listener is not
                // called on this path.
                onLoginDone();
                ToastUtils.ToastShow("enter chat room exception, e=" + exception.getMessage());
            }
        };
        // 注册观察者
        registerObservers(true);
    }

    public void setYunXinInterface(YunXinInterface yunXinInterface) {
        this.yunXinInterface = yunXinInterface;
    }

    public void onYunXinDestroy() {
        registerObservers(false);
    }

    /**
     * The observers are fields, so passing false removes the same three instances that true added.
     */
    private void registerObservers(boolean register) {
        NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(onlineStatus, register);
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, register);
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatRoomMsg, register);
    }

    private void onLoginDone() {
        enterRequest = null;
    }

    /**
     * 状态变化观察者
     */
    private Observer<ChatRoomStatusChangeData> onlineStatus = new Observer<ChatRoomStatusChangeData>() {
        @Override
        public void onEvent(ChatRoomStatusChangeData chatRoomStatusChangeData) {

            // Status events can arrive for other chat rooms; the int room id is turned into a
            // string before it is compared.
            if (!chatRoomStatusChangeData.roomId.equals(String.valueOf(yunxinRoomId))) {
                return;
            }

            if (chatRoomStatusChangeData.status == StatusCode.CONNECTING) {
                LogUtils.Loge("连接中");
            }
            if (chatRoomStatusChangeData.status == StatusCode.LOGINING) {
                LogUtils.Loge("登录中");
            }
            if (chatRoomStatusChangeData.status == StatusCode.LOGINED) {
                // 登录成功
                yunXinInterface.onYunXinRoomLoginSuccess();
                LogUtils.Loge("已成功登录");
            }
            // The error code for this room is read from the SDK and passed on as the failure code.
            if (chatRoomStatusChangeData.status == StatusCode.UNLOGIN && hasEnterSuccess) {
                int code = NIMClient.getService(ChatRoomService.class).getEnterErrorCode(String.valueOf(yunxinRoomId));
                yunXinInterface.onYunxinLoginFail(code);
            }
            // 网络
            if (chatRoomStatusChangeData.status == StatusCode.NET_BROKEN) {
                ToastUtils.ToastShow("网络连接失败，请检查你的网络设置");
                // A broken network is reported as a login failure with the fixed code 10001,
                // whatever hasEnterSuccess holds.
                yunXinInterface.onYunxinLoginFail(10001);
            }
            // Every status for this room is logged, including the ones handled above.
            LogUtils.Loge("chat room online status changed to " + chatRoomStatusChangeData.status.name());
        }
    };

    /**
     * 聊天室被踢的观察者
     */
    private Observer<ChatRoomKickOutEvent> kickOutObserver = chatRoomKickOutEvent -> {
        // Kick-out events are not filtered by room id, and the numeric value of the kick reason
        // goes to the same enter-failure callback that failed entries use.
        ToastUtils.ToastShowCenter("你已被管理员踢出房间");
        //上下游提供的踢出房间的原因
        yunXinInterface.onYunxinEnterFail(chatRoomKickOutEvent.getReason().getValue());
    };
    /**
     * 接收聊天室消息的观察者
     */
    private Observer<List<ChatRoomMessage>> incomingChatRoomMsg = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            // Null or empty batches are dropped, so the listener only receives non-empty lists.
            if (messages == null || messages.isEmpty()) {
                return;
            }
            yunXinInterface.onYunXinMessageListener(messages);
        }
    };

    @Override
    void enter() {
        // Reset first, so an UNLOGIN status during this new attempt is not reported as a login
        // failure.
        hasEnterSuccess = false;
        // 进入聊天室
        EnterChatRoomData data = new EnterChatRoomData(String.valueOf(yunxinRoomId));
        // The extension carries the user's display data under fixed keys: gender, wealth and charm
        // class, avatar, birthday, frame, medal and entry effect. Each getter chain requires
        // profile, privileges, frame, medal and inroom to be non-null.
        Map<String, Object> extensionMap = new HashMap<>();
        extensionMap.put("sex", userBean.getGender());
        extensionMap.put("wealth", userBean.getProfile().getCurrent_wealth_class());
        extensionMap.put("charm", userBean.getProfile().getCurrent_charm_class());
        extensionMap.put("avatar", userBean.getAvatar());
        extensionMap.put("birthday", userBean.getBirthday());
        // 头像框
        extensionMap.put("head_frame", userBean.getPrivileges().getFrame().getImage());
        // 勋章
        extensionMap.put("medal", userBean.getPrivileges().getMedal().getImage2());
        extensionMap.put("medal_name", userBean.getPrivileges().getMedal().getMedal_text());
        extensionMap.put("medal_color", userBean.getPrivileges().getMedal().getMedal_color());
        // 进场特效
        extensionMap.put("inroom", userBean.getPrivileges().getInroom().getImage2());
        data.setExtension(extensionMap);

        // The returned future is stored, and the shared callback is attached right after the
        // request starts.
        enterRequest = NIMClient.getService(ChatRoomService.class).enterChatRoomEx(data, 1);
        enterRequest.setCallback(requestCallback);
    }


    @Override
    void leave() {
        // Leaving does not unregister the observers; onYunXinDestroy does that.
        NIMClient.getService(ChatRoomService.class).exitChatRoom(String.valueOf(yunxinRoomId));
    }
}
