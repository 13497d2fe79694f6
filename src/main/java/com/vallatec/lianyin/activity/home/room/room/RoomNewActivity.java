/*
 * Drives one voice room screen: seats, public chat, popups and PK, on top of a MixRoom that pairs
 * a NIM chat room with an Agora channel. The MixRoom and the screen that owns it are static.
 * onCreate either takes over a room already joined by rebinding its callbacks, or leaves any old
 * room and enters a new one. Server state comes through REST calls for seats, role, line-up and
 * PK. Live changes arrive as chat room messages in onYunXinMessageListener, which mostly trigger a
 * refetch such as getRoomMicList. Mutating requests go through run, which only shows a toast or
 * runs a success callback.
 */
package com.vallatec.lianyin.activity.home.room.room;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.LogUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.MyApplication;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.activity.home.MainActivity;
import com.vallatec.lianyin.activity.home.room.room.bottom.UpMicPopupWindow;
import com.vallatec.lianyin.activity.home.room.room.music.MusicListActivity;
import com.vallatec.lianyin.activity.home.room.room.music.MusicUtils;
import com.vallatec.lianyin.activity.home.room.room.pk.PkDialogFactory;
import com.vallatec.lianyin.activity.home.room.room.pk.observer.PkObserver;
import com.vallatec.lianyin.activity.home.room.room.bottom.UserInfoPopupWindow;
import com.vallatec.lianyin.activity.home.room.room.top.OnlineNumActivity;
import com.vallatec.lianyin.activity.home.room.room.top.OnlineNumPopupWindow;
import com.vallatec.lianyin.activity.home.user.UserDetailActivity;
import com.vallatec.lianyin.activity.home.room.room.bottom.EmojiPopupWindow;
import com.vallatec.lianyin.bean.EmojiBean;
import com.vallatec.lianyin.bean.EmojiMsgBean;
import com.vallatec.lianyin.activity.home.room.room.top.ContributionPopupWindow;
import com.vallatec.lianyin.activity.home.room.room.top.NoticePopupWindow;
import com.vallatec.lianyin.activity.home.room.room.top.PrivilegePopupWindow;
import com.vallatec.lianyin.activity.home.room.room.top.RoomPopupWindow;
import com.vallatec.lianyin.activity.home.room.room.top.SharePopupWindow;
import com.vallatec.lianyin.activity.home.room.room.top.alertPopupWindow;
import com.vallatec.lianyin.activity.home.room.setting.RoomNoticeSettingActivity;
import com.vallatec.lianyin.activity.home.room.setting.RoomSettingActivity;
import com.vallatec.lianyin.bean.CustomLuckyBean;
import com.vallatec.lianyin.bean.MicBean;
import com.vallatec.lianyin.bean.SmashMsgBean;
import com.vallatec.lianyin.bean.WealthRankBean;
import com.vallatec.lianyin.bean.comment.MsgCommentBean;
import com.vallatec.lianyin.bean.NameMsgBean;
import com.vallatec.lianyin.bean.RoomNoticeBean;
import com.vallatec.lianyin.bean.comment.CommentShowBean;
import com.vallatec.lianyin.bean.comment.EmojiCommentBean;
import com.vallatec.lianyin.bean.comment.GiftCommentBean;
import com.vallatec.lianyin.bean.comment.MessageCommentBean;
import com.vallatec.lianyin.bean.comment.NoticeCommentBean;
import com.vallatec.lianyin.bean.comment.TipCommentBean;
import com.vallatec.lianyin.bean.comment.UserInCommentBean;
import com.vallatec.lianyin.common.CommentType;
import com.vallatec.lianyin.bean.MicLineInfo;
import com.vallatec.lianyin.bean.PhotoBean;
import com.vallatec.lianyin.bean.RelationshipBean;
import com.vallatec.lianyin.bean.RoleBean;
import com.vallatec.lianyin.bean.RoomBean;
import com.vallatec.lianyin.bean.RoomPkBean;
import com.vallatec.lianyin.bean.Song;
import com.vallatec.lianyin.bean.RoomUser;
import com.vallatec.lianyin.event.MessageEvent;
import com.vallatec.lianyin.interfaceCallback.UserInfoCallBack;
import com.vallatec.lianyin.liveRoom.AgoraInterface;
import com.vallatec.lianyin.liveRoom.MixRoom;
import com.vallatec.lianyin.liveRoom.YunXinInterface;
import com.vallatec.lianyin.nimUtils.ChatRoomNotificationHelper;
import com.vallatec.lianyin.uikit.session.extension.EmojiAttachment;
import com.vallatec.lianyin.uikit.session.extension.GiftAttachment;
import com.vallatec.lianyin.uikit.session.extension.NoticeAttachment;
import com.vallatec.lianyin.uikit.session.extension.TipAttachment;
import com.vallatec.lianyin.uikit.session.extension.RoomPkAttachment;
import com.vallatec.lianyin.uikit.session.extension.UpLineAttachment;
import com.vallatec.lianyin.utils.RoomNoticeUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.vallatec.kwan.AppState;
import com.vallatec.lianyin.utils.GetUserInfo;
import com.vallatec.lianyin.view.LocalDataManager;
import com.orhanobut.hawk.Hawk;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.view.BottomAlert.AlertView;
import com.vallatec.lianyin.view.ManagerUpLineView;
import com.vallatec.lianyin.view.UpMicView;
import com.vallatec.lianyin.view.room.RoomOwnerSeatView;
import com.vallatec.lianyin.view.room.RoomSeatAdapter;
import com.vallatec.lianyin.view.room.SeatBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import com.netease.nim.uikit.api.NimUIKit;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * 语音房间页。进入房间时带 "roomBean"（和 "userBean"）打开；从迷你窗口、设置页、音乐页回来时不带，
 * 用 MyApplication 里当前的房间。
 * 房间（MixRoom：云信聊天室 + 声网频道）在页面之外保持：最小化时页面退到主页后面，回来时新开的页面接手同一个房间，
 * 旧页面关闭；只有退出房间（或 EXIT_ROOM_EVENT）才离开聊天室和频道。
 */
public class RoomNewActivity extends BaseActivity implements AgoraInterface, YunXinInterface {
    /** 当前所在的房间，页面关闭后仍在 */
    private static MixRoom mixRoom;
    /** 接手房间的页面 */
    private static RoomNewActivity current;

    private MyApplication myApplication;
    private RoomBean roomBean;
    private UserBean userBean;
    private String userId;
    /** owner / manager / user */
    private String role = "user";
    /**
     * Null until getRole succeeds. showMore passes it to the settings screen, so an owner who
     * opens settings before the role response arrives sends null.
     */
    private RoleBean roleBean;

    private ConstraintLayout conss;
    private TextView title_name;
    private TextView roomIdTv;
    private TextView onlineNum;
    private ImageView roomImg;
    private RoomOwnerSeatView roomOwnerSeatView;
    private RecyclerView roomSeatRecycleView;
    private RecyclerView messageRecycleView;
    private TextView roomMic;
    private TextView roomVoice;
    private LinearLayout inputLayout;
    private EditText msgEt;
    private UpMicView upMicView;
    private ManagerUpLineView managerUpLineView;

    private UpMicPopupWindow upMicPopupWindow;
    private EmojiPopupWindow emojiPopupWindow;
    /** 公屏消息 */
    private final List<CommentShowBean> messageBeans = new ArrayList<>();
    private RoomMessageAdapter messageAdapter;
    private OnlineNumPopupWindow onlineNumPopupWindow;
    private UserInfoPopupWindow userInfoPopupWindow;
    /**
     * Fetches user data asynchronously and answers through userInfoCallBack. That is why
     * showUserInfo only starts a request and the popup shows later.
     */
    private GetUserInfo getUserInfo;
    /** 送礼物、礼物动画、盲盒、砸蛋等玩法弹窗 */
    private RoomPlayPopups roomPlay;
    /** 自己是否在排麦 */
    private boolean inLineup = false;

    /** 8 个麦位，下标 = 麦位号 - 1 */
    private final List<SeatBean> seatBeans = new ArrayList<>();
    /**
     * Its position callback is onSeatClick, which turns the 0-based adapter position into a
     * 1-based seat id.
     */
    private RoomSeatAdapter roomSeatAdapter;
    /** 自己所在的麦位号，0 = 不在麦上 */
    private int myPosition = 0;
    /**
     * The last mute state applied to the Agora engine. updateMyMic replaces it with the seat's
     * is_mute while the user sits on a seat.
     */
    private boolean micMute = false;
    /** 是否是主播角色（在麦上或房主） */
    private boolean onMic = false;
    /**
     * Local flag for the speaker toggle. It is flipped before the engine call, so the field, the
     * engine and the label stay in step.
     */
    private boolean voiceOff = false;
    /** 房间里等待加入或进行中的 PK，没有时为 null */
    private RoomPkBean roomPkBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApplication = (MyApplication) getApplication();
        roomBean = (RoomBean) getIntent().getSerializableExtra("roomBean");
        if (roomBean == null) {
            roomBean = myApplication.getRoomBean();
        }
        userBean = (UserBean) getIntent().getSerializableExtra("userBean");
        if (userBean == null) {
            userBean = myApplication.getUserBean();
        }
        userId = ComPreUtils.getInstance().getPreferenceStr("USER_ID");
        // Checked after both fallbacks. With no room from either source there is nothing to show,
        // and returning here skips view setup, registration and entering.
        if (roomBean == null) {
            finish();
            return;
        }
        // initView reads roomBean and the view fields assigned by initBind. It must run before the
        // branch below, because the callbacks rebound or created there write into the lists and
        // views it builds.
        initView();
        // Registered before the room callbacks are attached, so events posted from here on reach
        // this screen.
        EventBus.getDefault().register(this);
        // A take-over needs all three: a static MixRoom, the application flag saying a room
        // exists, and the flag's id matching this room. Anything else enters a fresh room.
        if (mixRoom != null && myApplication.getRoomExist() && myApplication.getRoomExistId() == roomBean.getId()) {
            // 回到同一个房间：接手房间，关闭旧页面
            if (current != null && current != this) {
                // finish is asynchronous. By the time the old screen's onDestroy runs, current
                // already points to this screen, so the old screen does not clear it.
                current.finish();
            }
            // Rebinding both interfaces sends the engine and chat callbacks to this screen instead
            // of the finishing one.
            mixRoom.getAgoraRoom().setAgoraInterface(this);
            mixRoom.getYunxinRoom().setYunXinInterface(this);
            // 设置页改过的房间信息
            getRoomDetail();
        } else {
            if (mixRoom != null) {
                // Leaves the previous room first. This clears the static reference and posts
                // EXIT_ROOM and LEAVE_AGORA_SUCCESS before the new room is built.
                leaveRoom();
            }
            // The NIM room id arrives as a string and is parsed to an int here. The application
            // context is used, so the room does not hold this screen.
            mixRoom = new MixRoom(getApplicationContext(), roomBean.getId(), Integer.parseInt(roomBean.getYunxin_room_id()),
                    roomBean.getAgora_token(), roomBean.getAgora_channel(), this, this, userBean);
            // Entering is asynchronous. Success and failure come back through
            // onYunxinEnterSuccess, onYunxinEnterFail and the Agora callbacks.
            mixRoom.enter();
            EventBus.getDefault().post(new MessageEvent<>("ENTER_ROOM", roomBean.getId()));
        }
        // Set on both paths, so this screen is the owner that MessageMsg and onDestroy compare
        // against.
        current = this;
        myApplication.setRoomMini(false);
        // These three requests run on both paths, so a screen that takes over an existing room
        // rebuilds role, seats and PK from the server rather than from the old screen.
        getRole();
        getRoomMicList();
        getRoomPk();
    }

    private void initView() {
        title_name.setText(roomBean.getName());
        // Shows cute_id when the server supplies one, and the numeric id otherwise.
        roomIdTv.setText(getString(R.string.room_id, String.valueOf(roomBean.getCute_id() == null ? roomBean.getId() : roomBean.getCute_id())));
        onlineNum.setText(String.valueOf(roomBean.getOnline_user_count()));
        Glide.with(this).load(roomBean.getAvatar()).into(roomImg);
        Glide.with(this).load(roomBean.getBackground()).into((ImageView) findViewById(R.id.roomBg));
        // The owner seat is filled only when both the owner info and the owner's sex are present.
        if (roomBean.getOwner_info() != null && roomBean.getOwner_sex() != null) {
            roomOwnerSeatView.setOwner(roomBean);
        }
        // At first the owner seat is marked present only when the local user is the owner.
        // Member-in and member-exit notifications for the owner's NIM account change it later.
        roomOwnerSeatView.setOwnerStatus(userId.equals(String.valueOf(roomBean.getOwner())));

        // Eight empty SeatBeans are created up front, so getRoomMicList can write by index
        // (position - 1) without growing the list. The four-column grid shows them as two rows.
        for (int i = 0; i < 8; i++) {
            seatBeans.add(new SeatBean());
        }
        roomSeatAdapter = new RoomSeatAdapter(seatBeans, this, this::onSeatClick);
        roomSeatRecycleView.setLayoutManager(new GridLayoutManager(this, 4));
        roomSeatRecycleView.setAdapter(roomSeatAdapter);
        messageRecycleView.setLayoutManager(new LinearLayoutManager(this));
        messageAdapter = new RoomMessageAdapter(messageBeans, this);
        // A tap on a name in the public chat opens the same user card as tapping a seat.
        messageAdapter.setOnNameClickListener(this::showUserInfo);
        messageRecycleView.setAdapter(messageAdapter);
        // Called after the message adapter is set, because showNotice appends through addMessage,
        // which notifies that adapter.
        showNotice();
        findViewById(R.id.roomInput).setOnClickListener(v -> {
            inputLayout.setVisibility(View.VISIBLE);
            msgEt.requestFocus();
        });
        findViewById(R.id.sendMsg).setOnClickListener(v -> sendText());
        findViewById(R.id.roomEmoji).setOnClickListener(v -> showEmoji());

        findViewById(R.id.roomExit).setOnClickListener(v -> exitRoom());
        findViewById(R.id.roomMini).setOnClickListener(v -> miniRoom());
        // Passes the inverse of the current state, so each tap toggles the engine and the label
        // together.
        roomMic.setOnClickListener(v -> muteMic(!micMute));
        upMicView.setMicOnclickListener(new UpMicView.MicOnclickListener() {
            @Override
            public void UpMicListener() {
                // 排麦模式下排麦（已在排就看排麦列表），否则上任一空麦位
                if (!roomBean.is_lineup()) {
                    // Without line-up mode a request for any free seat goes out directly.
                    upMic(0);
                } else if (inLineup) {
                    showUpMicList();
                } else {
                    lineUp();
                }
            }

            @Override
            public void MicListListener() {
                showUpMicList();
            }
        });
        managerUpLineView.setOnClickListener(v -> showUpMicList());
        onlineNum.setOnClickListener(v -> showOnlineNumPopup());
        findViewById(R.id.roomRank).setOnClickListener(v -> showContribution());
        findViewById(R.id.roomNotice).setOnClickListener(v -> showNoticePopup());
        findViewById(R.id.roomMore).setOnClickListener(v -> showMore());
        findViewById(R.id.roomShare).setOnClickListener(v -> showShare());
        findViewById(R.id.roomPrivilege).setOnClickListener(v -> showPrivilege());
        // 许愿池活动页
        findViewById(R.id.roomPrize).setOnClickListener(v -> EnterInterface(new Intent(this, RoomActivityDialogActivity.class), true));
        getUserInfo = new GetUserInfo();
        getUserInfo.setUserInfoCallBack(userInfoCallBack);
        // RoomPlayPopups receives method references rather than values, so the gift targets and
        // boss status are read when a popup needs them, not when it is built.
        roomPlay = new RoomPlayPopups(this, conss, roomBean, this::giftTargets, this::isBoss);
        findViewById(R.id.roomGift).setOnClickListener(v -> roomPlay.showGift(-1));
        findViewById(R.id.roomBox).setOnClickListener(v -> roomPlay.showBox());
        findViewById(R.id.roomEgg).setOnClickListener(v -> roomPlay.showEgg());
        findViewById(R.id.roomPk).setOnClickListener(v -> showPk());
        findViewById(R.id.roomPkFloat).setOnClickListener(v -> showPk());
        findViewById(R.id.roomMusic).setOnClickListener(v -> startActivity(new Intent(this, MusicListActivity.class)));
        findViewById(R.id.roomMessage).setOnClickListener(v -> roomPlay.showMessages());
        findViewById(R.id.roomGrabStool).setOnClickListener(v -> roomPlay.showGrabStool());
        roomVoice.setOnClickListener(v -> {
            voiceOff = !voiceOff;
            mixRoom.getAgoraRoom().closeRoomVideo(voiceOff);
            roomVoice.setText(voiceOff ? R.string.room_voice_off : R.string.room_voice_on);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_room_new;
    }

    @Override
    public void initBind() {
        conss = findViewById(R.id.conss);
        title_name = findViewById(R.id.title_name);
        roomIdTv = findViewById(R.id.roomIdTv);
        onlineNum = findViewById(R.id.onlineNum);
        roomImg = findViewById(R.id.roomImg);
        roomOwnerSeatView = findViewById(R.id.roomOwnerSeatView);
        roomSeatRecycleView = findViewById(R.id.roomSeatRecycleView);
        messageRecycleView = findViewById(R.id.messageRecycleView);
        roomMic = findViewById(R.id.roomMic);
        roomVoice = findViewById(R.id.roomVoice);
        inputLayout = findViewById(R.id.inputLayout);
        msgEt = findViewById(R.id.msgEt);
        upMicView = findViewById(R.id.upMicView);
        managerUpLineView = findViewById(R.id.managerUpLineView);
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    /**
     * Every REST call sends the stored access token as a Bearer string. It is read fresh each
     * time, so a token that changes while the screen is open is picked up.
     */
    private String token() {
        return "Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN");
    }

    //------------------------------进出房间------------------------------------------------

    /**
     * 离开房间：聊天室、声网频道，并通知服务器；主页随后关闭悬浮图标（EXIT_ROOM），
     * 并进入等着进入的房间（LEAVE_AGORA_SUCCESS）。
     */
    private static void leaveRoom() {
        // Static so onCreate can drop a room left by an earlier screen. The NIM side is torn down
        // before mixRoom.leave. Because the reference is cleared, a second call only posts the
        // events again.
        if (mixRoom != null) {
            mixRoom.getYunxinRoom().onYunXinDestroy();
            mixRoom.leave();
            mixRoom = null;
        }
        // Both events are posted even when no room existed.
        EventBus.getDefault().post(new MessageEvent<>("EXIT_ROOM", "EXIT_ROOM"));
        EventBus.getDefault().post(new MessageEvent<>("LEAVE_AGORA_SUCCESS", "LEAVE_AGORA_SUCCESS"));
    }

    /**
     * 退出房间，回到主页
     */
    private void exitRoom() {
        // Leaving happens before finish, so the room is gone at once rather than when onDestroy
        // eventually runs.
        leaveRoom();
        finish();
    }

    /**
     * 最小化：房间留着，主页显示悬浮图标（MINI_ROOM），点它回到房间
     */
    private void miniRoom() {
        // Marked mini first, so a later ENTER_MINI_ROOM event does not minimize again. onCreate
        // resets it to false when a screen takes the room back.
        myApplication.setRoomMini(true);
        // The JSON carries the avatar, the id as a string and the name, which the home screen
        // needs to draw the floating icon.
        JSONObject json = new JSONObject();
        json.put("img", roomBean.getAvatar());
        json.put("roomId", String.valueOf(roomBean.getId()));
        json.put("name", roomBean.getName());
        EventBus.getDefault().post(new MessageEvent<>("MINI_ROOM", json));
        // REORDER_TO_FRONT brings an existing MainActivity forward instead of creating another
        // one, so this screen stays alive behind it.
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    @Override
    public void onBackPressed() {
        // The back key minimizes rather than exits, so audio and chat continue.
        miniRoom();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // 关掉这个页面上的 PK 面板，再进房时悬浮图标在新页面上打开
        PkDialogFactory.canclePkDialog();
        // Only the owning screen clears current, so an older screen that finishes late cannot
        // clear its replacement.
        if (current == this) {
            current = null;
        }
    }

    /**
     * Every live instance receives every event. Room-level reactions are gated on current == this,
     * so only the owning screen acts on them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageMsg(MessageEvent messageEvent) {
        Object message = messageEvent.getMessage();
        switch (messageEvent.getTag()) {
            case "EXIT_ROOM_EVENT":
                // 主页要进别的房间、悬浮窗关闭或退出登录：离开房间
                if (current == this) {
                    exitRoom();
                }
                break;
            case "ENTER_MINI_ROOM":
                // 要去看别的房间：这个房间先收成悬浮图标
                if (current == this && !myApplication.getRoomMini()) {
                    miniRoom();
                }
                break;
            case "HENG_FU":
                // 点了横幅：离开这个房间，离开后进入横幅的房间（entry_more_room_id）
                if (current == this) {
                    exitRoom();
                }
                break;
            case "SHOW_MSG_ROOM":
                // 砸蛋、开箱的中奖消息显示在公屏
                if (current == this) {
                    // The payload type decides the row: a CustomLuckyBean is used as is, while a
                    // String is parsed as a SmashMsgBean JSON and its user_id is attached to the
                    // row.
                    if (message instanceof CustomLuckyBean) {
                        CustomLuckyBean lucky = (CustomLuckyBean) message;
                        addMessage(new MsgCommentBean(CommentType.MSG_LAYOUT, 0, "", "", null, lucky, null, null));
                    } else if (message instanceof String) {
                        SmashMsgBean smash = new Gson().fromJson((String) message, SmashMsgBean.class);
                        addMessage(new MsgCommentBean(CommentType.MSG_LAYOUT, 0, smash.getUser_id(), "", smash, null, null, null));
                    }
                }
                break;
            case "WEALTH_LEVEL_CHANGE":
                if (userBean != null && userBean.getProfile() != null) {
                    // The payload is a string holding the new wealth class. It is parsed to an int
                    // and stored on the profile, which myLevel reads for later chat rows.
                    userBean.getProfile().setCurrent_wealth_class(Integer.parseInt((String) message));
                }
                break;
            case "WHITE_LIST":
                // 用户资料被修改（白名单）：重新取自己的资料
                refreshMyInfo();
                break;
            case "PK_FLOAT_ICON":
                // PK 面板收起时显示悬浮 PK 图标，PK 取消后隐藏
                findViewById(R.id.roomPkFloat).setVisibility((Boolean) message && roomPkBean != null ? View.VISIBLE : View.GONE);
                break;
        }
    }

    //------------------------------顶部------------------------------------------------

    /**
     * 重新取房间信息（房间设置改过之后）
     */
    private void getRoomDetail() {
        // A saved password for this room, if any, is sent with the request. Otherwise the overload
        // without a password is used.
        String pwd = ComPreUtils.getInstance().getPreferenceRoomPwd(roomId());
        Observable<Response<JsonObject>> request = EmptyUtils.isNotEmpty(pwd)
                ? APIRequest.getRequestInterface().getRoomDetailInfo(token(), roomId(), pwd)
                : APIRequest.getRequestInterface().getRoomDetailInfo(token(), roomId());
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        // Both the body and the screen state are checked, so a response that
                        // arrives after the screen starts finishing changes nothing.
                        if (response.body() != null && !isFinishing()) {
                            // roomBean is replaced as a whole and shared with the application, so
                            // screens opened later without extras get the updated room.
                            roomBean = new Gson().fromJson(response.body().get("data"), RoomBean.class);
                            myApplication.setRoomBean(roomBean);
                            title_name.setText(roomBean.getName());
                            onlineNum.setText(String.valueOf(roomBean.getOnline_user_count()));
                            Glide.with(RoomNewActivity.this).load(roomBean.getBackground()).into((ImageView) findViewById(R.id.roomBg));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void refreshMyInfo() {
        APIRequest.getRequestInterface().getUserInfo(token(), userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        // Only userBean and the application copy change. No view is redrawn, but
                        // later chat rows and emoji messages use the new name, gender and level.
                        if (response.body() != null) {
                            userBean = new Gson().fromJson(response.body().get("data"), UserBean.class);
                            myApplication.setUserBean(userBean);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private ContributionPopupWindow contributionPopupWindow;
    private NoticePopupWindow noticePopupWindow;
    private SharePopupWindow sharePopupWindow;
    private PrivilegePopupWindow privilegePopupWindow;
    private RoomPopupWindow roomPopupWindow;

    /**
     * 贡献榜：点榜上的人看资料
     */
    private void showContribution() {
        // A new popup is built on every open, unlike the notice, share and privilege popups, which
        // are cached.
        contributionPopupWindow = new ContributionPopupWindow.Builder(this, roomId())
                .setShareListener(new ContributionPopupWindow.Builder.ShareListener() {
                    @Override
                    public void showDataToContribution(List<WealthRankBean> wealthRankBeans) {
                    }

                    @Override
                    public void shareCancel() {
                        contributionPopupWindow.dismiss();
                    }

                    @Override
                    public void show_mic_info(int item_id) {
                        contributionPopupWindow.dismiss();
                        // The rank list's item id is treated as a user id and opens the same card
                        // as a seat tap.
                        showUserInfo(String.valueOf(item_id));
                    }
                }).build();
        contributionPopupWindow.showAtLocation(conss, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 公告：房主和管理员去改公告，其他人看公告
     */
    private void showNoticePopup() {
        // Owners and managers get the editor under request code 1002, and the edited text returns
        // through onActivityResult.
        if (isBoss()) {
            startActivityForResult(new Intent(this, RoomNoticeSettingActivity.class).putExtra("notice", roomBean.getAnnouncement()), 1002);
            return;
        }
        if (noticePopupWindow == null) {
            noticePopupWindow = new NoticePopupWindow.Builder(this).setShareListener(() -> noticePopupWindow.dismiss()).build();
        }
        // An empty announcement gives the popup a null notice rather than a parse attempt.
        noticePopupWindow.setNoticeBean(EmptyUtils.isEmpty(roomBean.getAnnouncement()) ? null : RoomNoticeUtils.getRoomNoticeBean(roomBean.getAnnouncement()));
        noticePopupWindow.showAtLocation(conss, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request and result codes must both be 1002 and data must be present. The edited
        // title and content are uploaded, then getRoomDetail reloads the room so that
        // roomBean.getAnnouncement reflects the edit.
        if (requestCode == 1002 && resultCode == 1002 && data != null) {
            String title = data.getStringExtra("title");
            String content = data.getStringExtra("content");
            run(APIRequest.getRequestInterface().upRoomNotice(token(), roomId(), title, content), () -> {
                ToastUtils.ToastShow("公告已更新");
                getRoomDetail();
            });
        } else if (requestCode == 1004 && resultCode == RESULT_OK) {
            // 在更多房间里选了别的房间：离开这个房间，离开后进入选的房间（entry_more_room_id）
            exitRoom();
        }
    }

    /**
     * 分享房间到微信
     */
    private void showShare() {
        if (sharePopupWindow == null) {
            sharePopupWindow = new SharePopupWindow.Builder(this).setShareListener(new SharePopupWindow.Builder.ShareListener() {
                @Override
                public void shareFriend() {
                    sharePopupWindow.dismiss();
                    shareRoom(SendMessageToWX.Req.WXSceneSession);
                }

                @Override
                public void shareCircle() {
                    sharePopupWindow.dismiss();
                    shareRoom(SendMessageToWX.Req.WXSceneTimeline);
                }

                @Override
                public void shareCancel() {
                    sharePopupWindow.dismiss();
                }
            }).build();
        }
        sharePopupWindow.showAtLocation(conss, Gravity.BOTTOM, 0, 0);
    }

    private void shareRoom(int scene) {
        APIRequest.getRequestInterface().getRoomShare(token(), roomId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        // A null body means the request failed. Nothing is sent to WeChat in that
                        // case.
                        if (response.body() == null) {
                            ToastUtils.ToastShow("分享失败");
                            return;
                        }
                        JsonObject share = response.body().getAsJsonObject("data");
                        // The WeChat API object is created and registered on each share. If WeChat
                        // is not installed, the store page opens instead and nothing is sent.
                        IWXAPI api = WXAPIFactory.createWXAPI(RoomNewActivity.this, AppState.WXAPI, true);
                        api.registerApp(AppState.WXAPI);
                        if (!api.isWXAppInstalled()) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.tencent.mm")));
                            return;
                        }
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = share.get("url").getAsString();
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = share.get("title").getAsString();
                        msg.description = share.get("content").getAsString();
                        // The thumbnail is the app launcher icon, not the room image.
                        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                        msg.setThumbImage(thumb);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The transaction tag uses the current time, so each request gets a
                        // distinct tag.
                        req.transaction = "room" + System.currentTimeMillis();
                        req.message = msg;
                        // The scene comes from the button pressed: session for sharing to a
                        // friend, timeline for the circle.
                        req.scene = scene;
                        api.sendReq(req);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 特权说明
     */
    private void showPrivilege() {
        if (privilegePopupWindow == null) {
            privilegePopupWindow = new PrivilegePopupWindow.Builder(this).setShareListener(() -> privilegePopupWindow.dismiss()).build();
        }
        privilegePopupWindow.showAtLocation(conss, Gravity.CENTER, 0, 0, getString(R.string.room_privilege_desc));
    }

    /**
     * 更多：房间设置、公屏开关、清空魅力值（房主/管理员），更多房间、开箱记录、举报房间
     */
    private void showMore() {
        // names and actions are built in step, so the index the popup reports selects the matching
        // Runnable. For an owner, 0 is settings, 1 the chat toggle and 2 clear charm, followed by
        // more rooms, records and report. A plain user sees only the last three, at 0 to 2.
        List<String> names = new ArrayList<>();
        List<Runnable> actions = new ArrayList<>();
        if ("owner".equals(role)) {
            names.add("房间设置");
            actions.add(() -> startActivity(new Intent(this, RoomSettingActivity.class).putExtra("roomBean", roomBean).putExtra("userRole", roleBean)));
        }
        if (isBoss()) {
            // The label is chosen when the menu is built, and isCommentMute is read again on tap.
            // On success the local flag flips, and the room-muted notification later sets it from
            // the server as well.
            names.add(mixRoom.isCommentMute() ? "打开公屏" : "关闭公屏");
            actions.add(() -> run(APIRequest.getRequestInterface().upRoomComment(token(), roomId(), mixRoom.isCommentMute() ? 0 : 1),
                    () -> mixRoom.setCommentMute(!mixRoom.isCommentMute())));
            names.add("清空魅力值");
            // The seats are refetched after the charm values are cleared.
            actions.add(() -> run(APIRequest.getRequestInterface().clearGiftMic(token(), roomId(), "0", 1), this::getRoomMicList));
        }
        names.add("更多房间");
        actions.add(this::showMoreRooms);
        names.add("开箱记录");
        actions.add(() -> startActivity(new Intent(this, CallRecordActivity.class)));
        names.add("举报房间");
        actions.add(this::reportRoom);
        // Every item uses the same placeholder icon. The array only has to match names in length.
        int[] images = new int[names.size()];
        for (int i = 0; i < images.length; i++) {
            images[i] = R.drawable.placeholder_image;
        }
        roomPopupWindow = new RoomPopupWindow.Builder(this, names.toArray(new String[0]), images, 4)
                .setDialogListener(new RoomPopupWindow.Builder.DialogListener() {
                    @Override
                    public void onItemClickListener(int type, String name) {
                        roomPopupWindow.dismiss();
                        actions.get(type).run();
                    }

                    @Override
                    public void cancel() {
                        roomPopupWindow.dismiss();
                    }
                }).build();
        roomPopupWindow.showAtLocation(conss, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 更多房间：主页进房时留下的同一分类的其他房间
     */
    private void showMoreRooms() {
        // Falls back to the list cached under "888" when the room's tag has no cached list. The
        // current room is filtered out by id.
        List<RoomBean> rooms = LocalDataManager.getCache(roomBean.getTag());
        if (EmptyUtils.isEmpty(rooms)) {
            rooms = LocalDataManager.getCache("888");
        }
        ArrayList<RoomBean> others = new ArrayList<>();
        if (rooms != null) {
            for (RoomBean room : rooms) {
                if (room.getId() != roomBean.getId()) {
                    others.add(room);
                }
            }
        }
        // The filtered list travels as a Serializable extra. A RESULT_OK under request code 1004
        // leads to exitRoom.
        startActivityForResult(new Intent(this, RoomMoreActivity.class).putExtra("room_more", (Serializable) others), 1004);
    }

    private void reportRoom() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "room");
        map.put("room_id", roomId());
        // Four labels and four actions in the same order, each sending its label as the reason.
        sheet(new String[]{"色情低俗", "政治敏感", "广告骚扰", "其他"},
                () -> report(map, "色情低俗"), () -> report(map, "政治敏感"), () -> report(map, "广告骚扰"), () -> report(map, "其他"));
    }

    private void report(Map<String, String> map, String reason) {
        // The map is shared by all four actions, so the reason is overwritten rather than added
        // to.
        map.put("reason", reason);
        run(APIRequest.getRequestInterface().postReport(token(), map), () -> ToastUtils.ToastShow("举报成功"));
    }

    //------------------------------麦位------------------------------------------------

    /**
     * 麦位列表：8 个麦位和麦上的人
     */
    private void getRoomMicList() {
        APIRequest.getRequestInterface().getRoomMicList(token(), String.valueOf(roomBean.getId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        JsonObject body = response.body();
                        if (body == null || isFinishing()) {
                            return;
                        }
                        Gson gson = new Gson();
                        // Reset before the loop, so it ends as the seat the user holds in this
                        // response, or 0 if the user holds none.
                        myPosition = 0;
                        for (JsonElement e : body.getAsJsonObject("data").getAsJsonArray("microphones")) {
                            JsonObject o = e.getAsJsonObject();
                            MicBean micBean = gson.fromJson(o, MicBean.class);
                            // Server positions are 1-based. For example, position 3 writes
                            // seatBeans index 2, and positions outside 1 to 8 are skipped.
                            int index = micBean.getPosition() - 1;
                            if (index < 0 || index >= seatBeans.size()) {
                                continue;
                            }
                            // A missing or non-object user gives null, which clears whoever sat on
                            // that seat before.
                            RoomUser roomUser = o.has("user") && o.get("user").isJsonObject() ? gson.fromJson(o.get("user"), RoomUser.class) : null;
                            seatBeans.get(index).setMicBean(micBean);
                            seatBeans.get(index).setRoomUser(roomUser);
                            // Compared as strings because userId is kept as the preference string.
                            if (roomUser != null && userId.equals(String.valueOf(roomUser.getId()))) {
                                myPosition = micBean.getPosition();
                                // 上了麦就不在排麦里了
                                inLineup = false;
                            }
                        }
                        roomSeatAdapter.notifyDataSetChanged();
                        // Runs after the seats are updated, because it reads myPosition and that
                        // seat's is_mute.
                        updateMyMic();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 麦上：主播角色，可开闭麦；麦下：观众
     */
    private void updateMyMic() {
        if (mixRoom == null) {
            return;
        }
        // The owner counts as a broadcaster even without a seat, since the owner has a separate
        // seat view.
        boolean isOwner = userId.equals(String.valueOf(roomBean.getOwner()));
        if (myPosition > 0 || isOwner) {
            if (!onMic) {
                // The engine is switched only on the change from audience to broadcaster, using
                // the numeric user id. Later calls just reapply mute.
                mixRoom.getAgoraRoom().setSelfRoom(Integer.parseInt(userId));
            }
            SeatBean seat = myPosition > 0 ? seatBeans.get(myPosition - 1) : null;
            // On a seat the server's is_mute wins. An owner without a seat keeps the current
            // micMute.
            muteMic(seat != null && seat.getMicBean() != null ? seat.getMicBean().isIs_mute() : micMute);
            roomMic.setVisibility(View.VISIBLE);
            findViewById(R.id.roomMusic).setVisibility(View.VISIBLE);
        } else {
            if (onMic) {
                // Switches back to audience only when the previous state was broadcaster.
                mixRoom.getAgoraRoom().changeUserRole(false);
            }
            roomMic.setVisibility(View.GONE);
            findViewById(R.id.roomMusic).setVisibility(View.GONE);
        }
        // Recorded last, so the next call compares against the state just applied.
        onMic = myPosition > 0 || isOwner;
    }

    /**
     * The field and label update even without a room. Only the engine call is skipped when mixRoom
     * is null.
     */
    private void muteMic(boolean mute) {
        micMute = mute;
        if (mixRoom != null) {
            mixRoom.getAgoraRoom().muteMic(mute);
        }
        roomMic.setText(mute ? R.string.room_mic_off : R.string.room_mic_on);
    }

    /**
     * 自己在房间里的角色：房主和管理员看到排麦列表、能管理麦位
     */
    private void getRole() {
        APIRequest.getRequestInterface().getUserRoleInfo(token(), userId, roomId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        if (response.body() != null && !isFinishing()) {
                            roleBean = new Gson().fromJson(response.body().get("data"), RoleBean.class);
                            role = roleBean.getRole();
                            // The line-up button is shown only to non-bosses, and the PK entry
                            // only to bosses.
                            upMicView.showUpMic(!isBoss());
                            findViewById(R.id.roomPk).setVisibility(isBoss() ? View.VISIBLE : View.GONE);
                            // Fetched after the role because setUpLineNum uses isBoss to decide
                            // whether the manager entry shows.
                            getLineUpNum();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /** 麦上的人：用户 id → 麦位号 */
    private HashMap<String, String> userForMicPosition() {
        // Built fresh from seatBeans each time, with both key and value as strings. For example,
        // user 42 on seat 3 maps "42" to "3".
        HashMap<String, String> map = new HashMap<>();
        for (SeatBean seat : seatBeans) {
            if (seat.getRoomUser() != null && seat.getMicBean() != null) {
                map.put(String.valueOf(seat.getRoomUser().getId()), String.valueOf(seat.getMicBean().getPosition()));
            }
        }
        return map;
    }

    /**
     * 在线成员：房主和管理员可以对成员抱麦、设管理、拉黑、禁言、踢出，其他人点成员看资料
     */
    private void showOnlineNumPopup() {
        if (onlineNumPopupWindow == null) {
            onlineNumPopupWindow = new OnlineNumPopupWindow.Builder(this, this, conss)
                    .setShareListener(new OnlineNumPopupWindow.Builder.ShareListener() {
                        @Override
                        public void shareCancel() {
                            onlineNumPopupWindow.dismiss();
                        }

                        @Override
                        public void showMic(String user_id) {
                            onlineNumPopupWindow.dismiss();
                            showUserInfo(user_id);
                        }
                    }).build();
        }
        onlineNumPopupWindow.showAtLocation(conss, Gravity.BOTTOM, 0, 0);
        // The data is set after the popup is shown. Whether the viewer is a white-list user and
        // the current seat map are passed along with the role and room ids.
        onlineNumPopupWindow.setData(userBean != null && userBean.isWhite_user_status(), 0, Integer.parseInt(userId), role,
                roomBean.getYunxin_room_id(), roomId(), userForMicPosition(), new ArrayList<>());
    }

    /**
     * 抱人上麦：选房间里的人放到这个麦位
     */
    private void showOnlineNum(int micId) {
        Intent intent = new Intent(this, OnlineNumActivity.class);
        intent.putExtra("position", micId);
        intent.putExtra("yunxin_id", roomBean.getYunxin_room_id());
        intent.putExtra("room_id", roomId());
        intent.putExtra("role", role);
        intent.putExtra("userForMicPosition", userForMicPosition());
        // Opened with the seat id, so the chosen member is placed on this seat.
        EnterInterface(intent, true);
    }

    /**
     * 用户资料卡
     */
    private void showUserInfo(String id) {
        // The popup is created once. The fetch answers through userInfoCallBack, which fills the
        // popup and shows it.
        if (userInfoPopupWindow == null) {
            userInfoPopupWindow = new UserInfoPopupWindow.Builder(this).setUserListener(userListener).build();
        }
        getUserInfo.getUserInfo(id, roomBean.getId());
    }

    private final UserInfoCallBack userInfoCallBack = new UserInfoCallBack() {
        @Override
        public void getUserInfo(UserBean user, RoomBean room) {
            // Only the user-info callback checks isFinishing. It also marks the card as the
            // viewer's own when the ids match.
            if (isFinishing()) {
                return;
            }
            userInfoPopupWindow.setUserInfo(user, true, userId.equals(String.valueOf(user.getId())));
            userInfoPopupWindow.showAtLocation(conss, Gravity.BOTTOM, 0, 0);
        }

        @Override
        public void getRelationshipInfo(RelationshipBean relationshipBean) {
            userInfoPopupWindow.setUserRelationship(relationshipBean.getRelationship());
        }

        @Override
        public void getRoomInfo(RoomBean room) {
        }

        @Override
        public void getUserPhoto(List<PhotoBean> list) {
            userInfoPopupWindow.setUserPhoto(list);
        }

        @Override
        public void getRoleInfo(RoleBean myRole, RoleBean otherRole) {
            userInfoPopupWindow.setUserRole(myRole, otherRole);
        }
    };

    private alertPopupWindow alert;

    private final UserInfoPopupWindow.Builder.UserListener userListener = new UserInfoPopupWindow.Builder.UserListener() {
        @Override
        public void send_gift(int id, String avatar) {
            userInfoPopupWindow.dismiss();
            roomPlay.showGift(id);
        }

        @Override
        public void more(int id, RoleBean myRole, RoleBean userRole) {
            userInfoPopupWindow.dismiss();
            String uid = String.valueOf(id);
            boolean otherManager = userRole != null && "manager".equals(userRole.getRole());
            // && binds tighter than ||, so owners always get the menu, and managers get it only
            // when the target is not a manager.
            if (myRole != null && ("owner".equals(myRole.getRole()) || "manager".equals(myRole.getRole()) && !otherManager)) {
                List<String> items = new ArrayList<>();
                List<Runnable> actions = new ArrayList<>();
                // Read from the current seats, so the label and action reflect the seat map at the
                // moment the card's menu opens.
                boolean onSeat = userForMicPosition().containsKey(uid);
                items.add(onSeat ? "抱Ta下麦" : "抱Ta上麦");
                // The seat number is looked up again when the action runs. "0" in the seat-up
                // request leaves the seat choice to the server.
                actions.add(onSeat ? () -> downMic(Integer.parseInt(userForMicPosition().get(uid)), uid)
                        : () -> run(APIRequest.getRequestInterface().upMicInfo(token(), roomId(), "0", uid), () -> ToastUtils.ToastShow("抱上麦成功")));
                if ("owner".equals(myRole.getRole())) {
                    items.add(otherManager ? "取消管理员" : "设为管理员");
                    actions.add(() -> manager(id, otherManager ? "取消管理员" : "设为管理员"));
                }
                items.add("加入黑名单");
                actions.add(() -> {
                    run(APIRequest.getRequestInterface().putRoomBlackList(token(), roomId(), uid), () -> ToastUtils.ToastShow("已加入黑名单"));
                });
                items.add("举报");
                actions.add(() -> report(id));
                // Items and actions were added in pairs, so sheet runs the action at the tapped
                // index.
                sheet(items.toArray(new String[0]), actions.toArray(new Runnable[0]));
            } else {
                // 普通用户：举报或拉黑
                alert = new alertPopupWindow.Builder(RoomNewActivity.this).setDialogListener(new alertPopupWindow.Builder.DialogListener() {
                    @Override
                    public void onItemClickListener(int index) {
                        alert.dismiss();
                        // Index 0 reports and index 1 blacklists the user. Other indexes only
                        // dismiss the popup.
                        if (index == 0) {
                            report(id);
                        } else if (index == 1) {
                            run(APIRequest.getRequestInterface().pushBlackList(token(), uid), () -> ToastUtils.ToastShow("已拉黑"));
                        }
                    }

                    @Override
                    public void cancel() {
                        alert.dismiss();
                    }
                }).build();
                alert.showAtLocation(conss, Gravity.BOTTOM, 0, 0);
            }
        }

        @Override
        public void user_home(int id) {
            userInfoPopupWindow.dismiss();
            startActivity(new Intent(RoomNewActivity.this, UserDetailActivity.class).putExtra("userId", id));
        }

        @Override
        public void user_focus(int id, String content) {
            // Dispatches on the button's label text. Any other label does nothing.
            switch (content) {
                case "关注":
                    run(APIRequest.getRequestInterface().postFollow(token(), String.valueOf(id)), () -> userInfoPopupWindow.setFocus(true));
                    break;
                case "已关注":
                    Map<String, String> map = new HashMap<>();
                    map.put("user_id", String.valueOf(id));
                    run(APIRequest.getRequestInterface().postUnFollow(token(), map), () -> userInfoPopupWindow.setFocus(false));
                    break;
                case "取消黑名单":
                    ToastUtils.ToastShow("请在设置里面取消拉黑");
                    break;
            }
        }

        @Override
        public void user_chat(String accId) {
            userInfoPopupWindow.dismiss();
            NimUIKit.startP2PSession(RoomNewActivity.this, accId);
        }

        @Override
        public void show_photos(List<PhotoBean> photoBeans) {
        }

        @Override
        public void cancel() {
            userInfoPopupWindow.dismiss();
        }

        @Override
        public void manager(int id, String title) {
            // The button title decides the request: the cancel label removes the manager role, and
            // anything else grants it.
            if ("取消管理员".equals(title)) {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", String.valueOf(id));
                run(APIRequest.getRequestInterface().deleteRoomManage(token(), roomId(), map), () -> ToastUtils.ToastShow("已取消管理员"));
            } else {
                run(APIRequest.getRequestInterface().putRoomManage(token(), roomId(), String.valueOf(id)), () -> ToastUtils.ToastShow("设置成功"));
            }
        }

        @Override
        public void report(int id) {
            sheet(new String[]{"色情低俗", "政治敏感", "广告骚扰", "人身攻击"},
                    () -> report(id, "色情低俗"), () -> report(id, "政治敏感"), () -> report(id, "广告骚扰"), () -> report(id, "人身攻击"));
        }

        // A user report, separate from the room report, built with a fresh map for each call.
        private void report(int id, String reason) {
            Map<String, String> map = new HashMap<>();
            map.put("type", "user");
            map.put("user_id", String.valueOf(id));
            map.put("reason", reason);
            run(APIRequest.getRequestInterface().postReport(token(), map), () -> ToastUtils.ToastShow("举报成功"));
        }
    };

    private boolean isBoss() {
        return "owner".equals(role) || "manager".equals(role);
    }

    /**
     * 底部操作菜单，点第几项就执行第几个动作
     */
    private void sheet(String[] items, Runnable... actions) {
        // Items and actions must be passed in the same order and the same number.
        new AlertView.Builder().setContext(this)
                .setStyle(AlertView.Style.ActionSheet)
                .setCancelText("取消")
                .setOthers(items)
                .setOnItemClickListener((o, position) -> {
                    // Any position outside the action array is ignored, so taps that do not map to
                    // an action run nothing.
                    if (position >= 0 && position < actions.length) {
                        actions[position].run();
                    }
                })
                .build()
                .show();
    }

    /**
     * 点麦位：空麦位上麦（排麦模式下排麦），自己的麦位下麦；房主和管理员还可以抱人上下麦、闭麦、锁麦
     */
    private void onSeatClick(int position, SeatBean seatBean) {
        // The adapter position is 0-based and micId is 1-based, so tapping the first seat gives
        // micId 1.
        int micId = position + 1;
        MicBean mic = seatBean.getMicBean();
        // A seat without a MicBean is treated as unlocked and unmuted.
        boolean lock = mic != null && mic.isIs_lock();
        boolean mute = mic != null && mic.isIs_mute();
        RoomUser user = seatBean.getRoomUser();
        if (user != null && userId.equals(String.valueOf(user.getId()))) {
            // mute ? 0 : 1 sends the opposite of the current state, so the same item toggles. The
            // result arrives through a seat refresh, not a success callback.
            sheet(new String[]{"下麦", mute ? "开麦" : "闭麦"},
                    () -> downMic(micId, userId),
                    () -> run(APIRequest.getRequestInterface().takeMicMute(token(), roomId(), String.valueOf(micId), mute ? 0 : 1), null));
        } else if (user != null) {
            // Bosses get a management menu for another user's seat. Everyone else just sees that
            // user's card.
            if (isBoss()) {
                sheet(new String[]{"查看资料", "抱Ta下麦", mute ? "解除闭麦" : "闭麦", lock ? "解锁麦位" : "锁麦"},
                        () -> showUserInfo(String.valueOf(user.getId())),
                        () -> downMic(micId, String.valueOf(user.getId())),
                        () -> run(APIRequest.getRequestInterface().takeMicMute(token(), roomId(), String.valueOf(micId), mute ? 0 : 1), null),
                        () -> run(APIRequest.getRequestInterface().takeMicLock(token(), roomId(), String.valueOf(micId), lock ? 0 : 1), null));
            } else {
                showUserInfo(String.valueOf(user.getId()));
            }
        } else if (isBoss()) {
            // For an empty seat, bosses can also take the seat themselves through the last item.
            sheet(new String[]{"抱人上麦", lock ? "解锁麦位" : "锁麦", mute ? "解除闭麦" : "闭麦", "上麦"},
                    () -> showOnlineNum(micId),
                    () -> run(APIRequest.getRequestInterface().takeMicLock(token(), roomId(), String.valueOf(micId), lock ? 0 : 1), null),
                    () -> run(APIRequest.getRequestInterface().takeMicMute(token(), roomId(), String.valueOf(micId), mute ? 0 : 1), null),
                    () -> upMic(micId));
        } else if (lock) {
            // For a non-boss, a locked seat stops them before line-up mode or a direct seat
            // request is tried.
            ToastUtils.ToastShow("该麦位已上锁");
        } else if (roomBean.is_lineup()) {
            lineUp();
        } else {
            upMic(micId);
        }
    }

    /**
     * 送礼对象：房主和麦上的人（带麦位号，房主为 0），不含自己
     */
    private List<RoomUser> giftTargets() {
        List<RoomUser> users = new ArrayList<>();
        // The owner comes first, taken from owner_info rather than from a seat, and is skipped
        // when the viewer is the owner.
        UserBean owner = roomBean.getOwner_info();
        if (owner != null && !userId.equals(String.valueOf(owner.getId()))) {
            RoomUser o = new RoomUser(owner.getId(), owner.getAvatar());
            o.setName(owner.getName());
            users.add(o);
        }
        for (int i = 0; i < seatBeans.size(); i++) {
            RoomUser u = seatBeans.get(i).getRoomUser();
            if (u != null && !userId.equals(String.valueOf(u.getId()))) {
                // 面板拿副本：勾选不留在麦位上的用户上
                u = new Gson().fromJson(new Gson().toJson(u), RoomUser.class);
                // The seat number is set on the copy only. For example, the user at index 0 is
                // sent as seat 1.
                u.setPosition(i + 1);
                users.add(u);
            }
        }
        return users;
    }

    private String roomId() {
        return String.valueOf(roomBean.getId());
    }

    /**
     * 上麦（micId 0 = 任一空麦位）
     */
    private void upMic(int micId) {
        // Only the request is sent. myPosition changes when the next seat refresh arrives.
        run(APIRequest.getRequestInterface().upMicInfo(token(), roomId(), String.valueOf(micId), userId), null);
    }

    /**
     * 下麦 / 抱人下麦
     */
    private void downMic(int micId, String user) {
        run(APIRequest.getRequestInterface().downMicInfo(token(), roomId(), String.valueOf(micId), user), null);
    }

    /**
     * 排麦
     */
    private void lineUp() {
        // inLineup becomes true only after the server accepts the request, and UpMicListener then
        // opens the list instead of queuing again.
        run(APIRequest.getRequestInterface().upRoomUpMic(token(), roomId(), "0", userId), () -> {
            inLineup = true;
            ToastUtils.ToastShow("已加入排麦");
        });
    }

    /**
     * 排麦人数：房主和管理员看到排麦列表入口和人数
     */
    private void setUpLineNum(int count) {
        upMicView.setUpLineNum(count);
        managerUpLineView.setUpLineNum(count);
        // A count of 0, or a non-boss viewer, hides the manager entry. Both counters are updated
        // either way.
        managerUpLineView.setVisibility(isBoss() && count > 0 ? View.VISIBLE : View.GONE);
    }

    private void getLineUpNum() {
        // Only lineup_info is read from this response. It sets both the viewer's inLineup flag and
        // the queue count.
        APIRequest.getRequestInterface().getRoomUpMicList(token(), roomId(), 0, 1, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        if (response.body() != null && !isFinishing()) {
                            MicLineInfo info = new Gson().fromJson(response.body().get("data"), MicLineInfo.class);
                            inLineup = info.getLineup_info().isIn_lineup();
                            setUpLineNum(info.getLineup_info().getLineup_number());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 排麦列表：房主和管理员点人抱上麦，排麦的人可以取消排麦
     */
    private void showUpMicList() {
        APIRequest.getRequestInterface().getRoomUpMicList(token(), roomId(), 0, 50)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        if (response.body() == null || isFinishing()) {
                            return;
                        }
                        MicLineInfo info = new Gson().fromJson(response.body().get("data"), MicLineInfo.class);
                        // Created on first use. Later opens reuse it with fresh users and the
                        // current boss flag.
                        if (upMicPopupWindow == null) {
                            upMicPopupWindow = new UpMicPopupWindow.Builder(RoomNewActivity.this)
                                    .setPopUpWindowListener(new UpMicPopupWindow.Builder.PopUpWindowListener() {
                                        @Override
                                        public void onclickItem(String accId) {
                                            // Taps on a queued user do something only for bosses.
                                            // The success callback tells the popup which account
                                            // went up.
                                            if (isBoss()) {
                                                run(APIRequest.getRequestInterface().upMicInfo(token(), roomId(), "0", accId),
                                                        () -> upMicPopupWindow.upMicSuccess(accId));
                                            }
                                        }

                                        @Override
                                        public void cancelUpMic() {
                                            // Cancels the viewer's own place in the queue.
                                            // inLineup is cleared only after success.
                                            run(APIRequest.getRequestInterface().upRoomDownMic(token(), roomId(), userId, "0"),
                                                    () -> {
                                                        inLineup = false;
                                                        upMicPopupWindow.dismiss();
                                                    });
                                        }

                                        @Override
                                        public void cancel() {
                                            upMicPopupWindow.dismiss();
                                        }
                                    }).build();
                        }
                        upMicPopupWindow.showAtLocation(conss, Gravity.BOTTOM, 0, 0,
                                info.getUsers() == null ? new ArrayList<>() : info.getUsers(), isBoss());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 房间里的操作：成功后执行 success（可为空），失败提示原因；麦位的变化由聊天室消息 room_lineup 通知到每个人
     */
    private void run(Observable<Response<ResponseBody>> request, Runnable success) {
        // Any non-null body counts as success, whatever it contains. An error body is shown
        // through HttPErrorUtils, and a response with neither shows a generic network toast.
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        try {
                            // string() can throw IOException, which is why the whole branch sits
                            // in the try.
                            ResponseBody error = response.errorBody();
                            if (response.body() != null) {
                                if (success != null) {
                                    success.run();
                                }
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
                    public void onComplete() {
                    }
                });
    }

    //------------------------------云信 / 声网回调------------------------------------------------

    @Override
    public void onYunXinMessageListener(List<ChatRoomMessage> messages) {
        // Every message is first offered to roomPlay, then handled by the first matching branch
        // below. A text message never reaches the attachment checks that follow it.
        for (ChatRoomMessage message : messages) {
            roomPlay.onMessage(message);
            Object attachment = message.getAttachment();
            // The count carried in the message updates the queue display at once. The seats are
            // always refetched, since the message does not carry them.
            if (attachment instanceof UpLineAttachment) {
                // 麦位或排麦有变化
                UpLineAttachment upLine = (UpLineAttachment) attachment;
                if (upLine.getUpLineBean() != null) {
                    setUpLineNum(upLine.getUpLineBean().getLineup_number());
                }
                getRoomMicList();
            } else if (message.getMsgType() == MsgTypeEnum.text) {
                addMessage(new MessageCommentBean(CommentType.TEXT_LAYOUT, 0, message.getFromAccount(), message.getFromNick(),
                        message.getContent(), null, null, -1, null, null, null));
            } else if (attachment instanceof EmojiAttachment) {
                showEmojiMessage(((EmojiAttachment) attachment).getEmojiMsgBean());
            } else if (attachment instanceof TipAttachment && ((TipAttachment) attachment).getTipBean() != null) {
                addMessage(new TipCommentBean(CommentType.TIP_LAYOUT, 0, "", "", ((TipAttachment) attachment).getTipBean(), null, null));
            } else if (attachment instanceof NoticeAttachment && ((NoticeAttachment) attachment).getRoomNoticeBean() != null) {
                addMessage(new NoticeCommentBean(CommentType.NOTICE_LAYOUT, 0, "", "", ((NoticeAttachment) attachment).getRoomNoticeBean()));
            } else if (attachment instanceof GiftAttachment && ((GiftAttachment) attachment).getFrom_user() != null) {
                GiftAttachment gift = (GiftAttachment) attachment;
                UserBean from = gift.getFrom_user();
                addMessage(new GiftCommentBean(CommentType.GIFT_LAYOUT, from.getProfile() == null ? 0 : from.getProfile().getCurrent_wealth_class(),
                        String.valueOf(from.getId()), from.getName(), from, gift.getTo_users() == null ? new ArrayList<>() : gift.getTo_users(),
                        gift.getGift(), gift.getNumber(), null, null));
            } else if (attachment instanceof ChatRoomNotificationAttachment) {
                ChatRoomNotificationAttachment notification = (ChatRoomNotificationAttachment) attachment;
                // Only member-in and member-exit change presence and the count. Room mute and
                // unmute set the chat flag. Other notification types are ignored.
                boolean in = notification.getType() == NotificationType.ChatRoomMemberIn;
                if (in || notification.getType() == NotificationType.ChatRoomMemberExit) {
                    for (int i = 0; i < notification.getTargets().size(); i++) {
                        String account = notification.getTargets().get(i);
                        // The owner seat follows the owner's NIM account entering or leaving.
                        if (account.equals(roomBean.getOwner_yunxin_id())) {
                            roomOwnerSeatView.setOwnerStatus(in);
                        }
                        if (in) {
                            // Nicks are read at the same index as the accounts.
                            String nick = notification.getTargetNicks().get(i);
                            addMessage(new UserInCommentBean(CommentType.USER_IN_LAYOUT, 0, account, nick,
                                    new NameMsgBean(nick, "进入房间", account, false), null, null));
                        }
                        // 在线人数跟着成员进出变
                        onlineNum.setText(String.valueOf(Math.max(0, Integer.parseInt(onlineNum.getText().toString()) + (in ? 1 : -1))));
                    }
                } else if (notification.getType() == NotificationType.ChatRoomRoomMuted || notification.getType() == NotificationType.ChatRoomRoomDeMuted) {
                    // 关闭 / 开启公屏（聊天室整体禁言）
                    mixRoom.setCommentMute(notification.getType() == NotificationType.ChatRoomRoomMuted);
                    // The flag is set first, so the row type below matches the new state.
                    addMessage(new UserInCommentBean(mixRoom.isCommentMute() ? CommentType.COMMENT_MUTE_LAYOUT : CommentType.COMMENT_NOT_MUTE_LAYOUT, 0,
                            notification.getOperator(), "", ChatRoomNotificationHelper.getNotificationText(notification), null, null));
                }
            } else if (message.getAttachment() instanceof RoomPkAttachment) {
                onPk(((RoomPkAttachment) message.getAttachment()).getRoomPkBean());
            }
        }
    }

    //------------------------------公屏------------------------------------------------

    private void addMessage(CommentShowBean bean) {
        // Appends, notifies a single insert and scrolls to it, so the newest chat row stays in
        // view.
        messageBeans.add(bean);
        messageAdapter.notifyItemInserted(messageBeans.size() - 1);
        messageRecycleView.scrollToPosition(messageBeans.size() - 1);
    }

    /**
     * 房间公告作为公屏第一条
     */
    private void showNotice() {
        if (EmptyUtils.isNotEmpty(roomBean.getAnnouncement())) {
            // RuntimeException is caught, so an announcement that fails to parse only skips the
            // first row instead of breaking screen setup.
            try {
                RoomNoticeBean notice = RoomNoticeUtils.getRoomNoticeBean(roomBean.getAnnouncement());
                addMessage(new NoticeCommentBean(CommentType.NOTICE_LAYOUT, 0, "", "", notice));
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private int myLevel() {
        // 0 when the user or profile is missing.
        return userBean != null && userBean.getProfile() != null ? userBean.getProfile().getCurrent_wealth_class() : 0;
    }

    /**
     * 发公屏文字
     */
    private void sendText() {
        String text = msgEt.getText().toString().trim();
        if (EmptyUtils.isEmpty(text)) {
            ToastUtils.ToastShow("请输入内容");
            return;
        }
        // Trimmed text only. A box holding nothing but spaces triggers the empty-input toast.
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(roomBean.getYunxin_room_id(), text);
        send(message, () -> {
            msgEt.setText("");
            inputLayout.setVisibility(View.GONE);
            // The local row is added only in the success callback, so a failed send keeps the text
            // in the box for another try.
            addMessage(new MessageCommentBean(CommentType.TEXT_LAYOUT, myLevel(), userId, userBean == null ? "" : userBean.getName(),
                    text, null, null, -1, userBean == null ? null : userBean.getGender(), null, null));
        });
    }

    private void send(ChatRoomMessage message, Runnable success) {
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                success.run();
            }

            @Override
            public void onFailed(int code) {
                // Two specific failure codes get their own messages. Any other failure shows its
                // code.
                ToastUtils.ToastShow(code == 13004 ? "你已被禁言" : code == 13006 ? "公屏已关闭" : "发送失败 " + code);
            }

            @Override
            public void onException(Throwable exception) {
                ToastUtils.ToastShow("发送失败");
            }
        });
    }

    /**
     * 表情：麦上的人（和房主）发表情，显示在自己的麦位上和公屏里
     */
    private void showEmoji() {
        boolean isOwner = userId.equals(String.valueOf(roomBean.getOwner()));
        // The same rule as in updateMyMic: a seat or ownership is required.
        if (myPosition == 0 && !isOwner) {
            ToastUtils.ToastShow("上麦后才能发表情");
            return;
        }
        if (emojiPopupWindow == null) {
            emojiPopupWindow = new EmojiPopupWindow.Builder(this).setShareListener(new EmojiPopupWindow.Builder.ShareListener() {
                @Override
                public void cancel() {
                    emojiPopupWindow.dismiss();
                }

                @Override
                public void clickEmoji(int position, EmojiBean emojiBean) {
                    emojiPopupWindow.dismiss();
                    sendEmoji(emojiBean);
                }
            }).build();
        }
        emojiPopupWindow.showAtLocation(conss, Gravity.BOTTOM, 0, 0);
    }

    private void sendEmoji(EmojiBean emojiBean) {
        // myPosition is embedded so that receivers know which seat shows the emoji. 0 sends it to
        // the owner seat.
        EmojiMsgBean emojiMsgBean = new EmojiMsgBean(myPosition, userBean, emojiBean);
        EmojiAttachment attachment = new EmojiAttachment(new Gson().toJson(emojiMsgBean));
        // The emoji is shown locally only after the send succeeds, through the same path used for
        // received emojis.
        send(ChatRoomMessageBuilder.createChatRoomCustomMessage(roomBean.getYunxin_room_id(), attachment),
                () -> showEmojiMessage(emojiMsgBean));
    }

    private void showEmojiMessage(EmojiMsgBean emojiMsgBean) {
        // Messages missing the emoji or the sender are dropped entirely, with no chat row.
        if (emojiMsgBean == null || emojiMsgBean.getEmojiBean() == null || emojiMsgBean.getFrom_user() == null) {
            return;
        }
        UserBean from = emojiMsgBean.getFrom_user();
        int position = emojiMsgBean.getMicPosition();
        // 0 targets the owner seat and 1 to 8 the seat at position - 1. Larger positions only add
        // the chat row.
        if (position == 0) {
            roomOwnerSeatView.setEmoji(emojiMsgBean.getEmojiBean());
        } else if (position <= seatBeans.size()) {
            seatBeans.get(position - 1).setEmojiBean(emojiMsgBean.getEmojiBean());
            roomSeatAdapter.notifyItemChanged(position - 1);
        }
        addMessage(new EmojiCommentBean(CommentType.EMOJI_LAYOUT, from.getProfile() == null ? 0 : from.getProfile().getCurrent_wealth_class(),
                String.valueOf(from.getId()), from.getName(), emojiMsgBean, null, null, -1, from.getGender(), from.getBirthday(), null));
    }

    //------------------------------PK------------------------------------------------

    /**
     * PK 入口和悬浮图标：有等待加入的 PK 打开加入面板，进行中的打开开宝箱面板；没有 PK 时房主和管理员开启 PK
     */
    private void showPk() {
        // Status 0 opens the join panel and 1 the open-gift panel. With no PK, only bosses open
        // the main panel, and others get nothing.
        if (roomPkBean != null && roomPkBean.getStatus() == 0) {
            PkDialogFactory.startPkDialog(this, PkDialogFactory.PK_JOIN, roomBean, roomPkBean);
        } else if (roomPkBean != null && roomPkBean.getStatus() == 1) {
            PkDialogFactory.startPkDialog(this, PkDialogFactory.PK_OPEN_GIFT, roomBean, roomPkBean);
        } else if (isBoss()) {
            PkDialogFactory.startPkDialog(this, PkDialogFactory.PK_MAIN, roomBean);
        }
    }

    /**
     * 房间的 PK 有变化（pk_mode 消息）：通知打开的 PK 面板；PK 结束时所有人看到结果
     */
    private void onPk(RoomPkBean pk) {
        // Only status 0 or 1 is kept. For example, status 2 clears roomPkBean, hides the floating
        // icon and then shows the result to everyone.
        roomPkBean = pk.getStatus() == 0 || pk.getStatus() == 1 ? pk : null;
        // Observers are notified for every status, so an open PK panel sees the end as well.
        PkObserver.getInstacne().notifyPkObserved("pk_mode", pk);
        findViewById(R.id.roomPkFloat).setVisibility(roomPkBean != null ? View.VISIBLE : View.GONE);
        if (pk.getStatus() == 2) {
            PkDialogFactory.startPkDialog(this, PkDialogFactory.PK_RESULT, roomBean, pk);
        }
    }

    /**
     * 进房时房间里已有等待加入或进行中的 PK：和在房间里收到 pk_mode 消息时一样显示
     */
    private void getRoomPk() {
        APIRequest.getRequestInterface().getRoomPKMode(token(), roomId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        if (response.body() != null && !isFinishing()) {
                            // Passes through onPk, so a PK found on entry shows exactly as a live
                            // pk_mode message would.
                            onPk(new Gson().fromJson(response.body().get("data"), RoomPkBean.class));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onYunXinRoomLoginSuccess() {
        LogUtils.Loge("聊天室登录成功");
    }

    @Override
    public void onYunxinLoginFail(int code) {
        LogUtils.Loge("聊天室连接断开 " + code);
    }

    /**
     * Reached when the chat room cannot be entered. Leaving and finishing stop the screen from
     * running without a chat side.
     */
    @Override
    public void onYunxinEnterFail(int code) {
        // 进不了聊天室（黑名单、被踢出）就离开房间
        exitRoom();
    }

    @Override
    public void onYunxinEnterSuccess(EnterChatRoomResultData result) {
        // The room-wide mute state from entry sets the chat flag that showMore and the
        // notifications rely on.
        LogUtils.Loge("进入聊天室成功");
        // 公屏是否关闭：聊天室是否整体禁言
        mixRoom.setCommentMute(result.getRoomInfo().isMute());
    }

    @Override
    public void onAgoraEnterSuccess(String strChannel, int uid, int elapsed) {
        LogUtils.Loge("加入声网频道成功 " + strChannel);
    }

    @Override
    public void onAgoraLevelRoom(IRtcEngineEventHandler.RtcStats stats) {
        LogUtils.Loge("离开声网频道");
    }

    @Override
    public void onAgoraMusicOver(int state, int errorCode) {
        // 一首歌放完：接着放歌单里的下一首（最后一首之后回到第一首），音乐页跟着换歌名
        Song song = MusicUtils.getInstance().getSong();
        List<Song> songs = MusicUtils.getInstance().getSongs();
        // Only a stop after all loops completed moves to the next song. A manual stop, an error,
        // no current song or an empty list returns.
        if (state != Constants.AUDIO_MIXING_STATE_STOPPED || errorCode != Constants.AUDIO_MIXING_REASON_ALL_LOOPS_COMPLETED
                || song == null || songs.isEmpty()) {
            return;
        }
        // With no match in the list, next stays 0 and playback restarts from the first song.
        int next = 0;
        // For example, with 3 songs and the current one at index 2, next is (2 + 1) % 3 = 0.
        // String.valueOf turns a null path into "null", so the comparison does not throw.
        for (int i = 0; i < songs.size(); i++) {
            if (String.valueOf(song.getPath()).equals(songs.get(i).getPath())) {
                next = (i + 1) % songs.size();
                break;
            }
        }
        // The next song is stored before it starts, so the next completion looks up from it.
        Song nextSong = songs.get(next);
        MusicUtils.getInstance().setSong(nextSong);
        MusicUtils.getInstance().getAgoraRoom().startMusic(nextSong.getPath(), 1);
        // The music page listens for this event to show the new title.
        EventBus.getDefault().post(new MessageEvent<Song>("NEXT_MUSIC_PATH", nextSong));
    }

    @Override
    public void onVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
        // 说话的人（uid 0 是自己，其他 uid 是用户 id）的麦位显示声波
        for (IRtcEngineEventHandler.AudioVolumeInfo speaker : speakers) {
            // Silent speakers are skipped, so only volumes above 0 light a wave.
            if (speaker.volume <= 0) {
                continue;
            }
            String uid = speaker.uid == 0 ? userId : String.valueOf(speaker.uid);
            // The owner seat waves when the owner speaks, whether or not the owner also holds a
            // numbered seat.
            if (uid.equals(String.valueOf(roomBean.getOwner()))) {
                roomOwnerSeatView.startWave();
            }
            for (int i = 0; i < seatBeans.size(); i++) {
                RoomUser user = seatBeans.get(i).getRoomUser();
                if (user != null && uid.equals(String.valueOf(user.getId()))) {
                    // Only sets the flag to true. Each matching seat is redrawn on its own rather
                    // than refreshing the whole grid.
                    seatBeans.get(i).setShow_wave(true);
                    roomSeatAdapter.notifyItemChanged(i);
                }
            }
        }
    }
}
