package com.vallatec.lianyin.activity.home.room.room;

import android.content.Intent;
import android.os.Bundle;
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
import com.vallatec.lianyin.bean.MicBean;
import com.vallatec.lianyin.bean.RoomBean;
import com.vallatec.lianyin.bean.RoomUser;
import com.vallatec.lianyin.event.MessageEvent;
import com.vallatec.lianyin.liveRoom.AgoraInterface;
import com.vallatec.lianyin.liveRoom.MixRoom;
import com.vallatec.lianyin.liveRoom.YunXinInterface;
import com.vallatec.lianyin.uikit.session.extension.UpLineAttachment;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.view.room.RoomOwnerSeatView;
import com.vallatec.lianyin.view.room.RoomSeatAdapter;
import com.vallatec.lianyin.view.room.SeatBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.agora.rtc.IRtcEngineEventHandler;
import io.reactivex.Observer;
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

    /** 8 个麦位，下标 = 麦位号 - 1 */
    private final List<SeatBean> seatBeans = new ArrayList<>();
    private RoomSeatAdapter roomSeatAdapter;
    /** 自己所在的麦位号，0 = 不在麦上 */
    private int myPosition = 0;
    private boolean micMute = false;
    /** 是否是主播角色（在麦上或房主） */
    private boolean onMic = false;
    private boolean voiceOff = false;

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
        if (roomBean == null) {
            finish();
            return;
        }
        initView();
        EventBus.getDefault().register(this);
        if (mixRoom != null && myApplication.getRoomExist() && myApplication.getRoomExistId() == roomBean.getId()) {
            // 回到同一个房间：接手房间，关闭旧页面
            if (current != null && current != this) {
                current.finish();
            }
            mixRoom.getAgoraRoom().setAgoraInterface(this);
            mixRoom.getYunxinRoom().setYunXinInterface(this);
        } else {
            if (mixRoom != null) {
                leaveRoom();
            }
            mixRoom = new MixRoom(getApplicationContext(), roomBean.getId(), Integer.parseInt(roomBean.getYunxin_room_id()),
                    roomBean.getAgora_token(), roomBean.getAgora_channel(), this, this, userBean);
            mixRoom.enter();
            EventBus.getDefault().post(new MessageEvent<>("ENTER_ROOM", roomBean.getId()));
        }
        current = this;
        myApplication.setRoomMini(false);
        getRoomMicList();
    }

    private void initView() {
        title_name.setText(roomBean.getName());
        roomIdTv.setText(getString(R.string.room_id, String.valueOf(roomBean.getCute_id() == null ? roomBean.getId() : roomBean.getCute_id())));
        onlineNum.setText(String.valueOf(roomBean.getOnline_user_count()));
        Glide.with(this).load(roomBean.getAvatar()).into(roomImg);
        if (roomBean.getOwner_info() != null && roomBean.getOwner_sex() != null) {
            roomOwnerSeatView.setOwner(roomBean);
        }
        roomOwnerSeatView.setOwnerStatus(userId.equals(String.valueOf(roomBean.getOwner())));

        for (int i = 0; i < 8; i++) {
            seatBeans.add(new SeatBean());
        }
        roomSeatAdapter = new RoomSeatAdapter(seatBeans, this, this::onSeatClick);
        roomSeatRecycleView.setLayoutManager(new GridLayoutManager(this, 4));
        roomSeatRecycleView.setAdapter(roomSeatAdapter);
        messageRecycleView.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id.roomExit).setOnClickListener(v -> exitRoom());
        findViewById(R.id.roomMini).setOnClickListener(v -> miniRoom());
        roomMic.setOnClickListener(v -> muteMic(!micMute));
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
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    private String token() {
        return "Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN");
    }

    //------------------------------进出房间------------------------------------------------

    /**
     * 离开房间：聊天室、声网频道，并通知服务器；主页随后关闭悬浮图标（EXIT_ROOM），
     * 并进入等着进入的房间（LEAVE_AGORA_SUCCESS）。
     */
    private static void leaveRoom() {
        if (mixRoom != null) {
            mixRoom.getYunxinRoom().onYunXinDestroy();
            mixRoom.leave();
            mixRoom = null;
        }
        EventBus.getDefault().post(new MessageEvent<>("EXIT_ROOM", "EXIT_ROOM"));
        EventBus.getDefault().post(new MessageEvent<>("LEAVE_AGORA_SUCCESS", "LEAVE_AGORA_SUCCESS"));
    }

    /**
     * 退出房间，回到主页
     */
    private void exitRoom() {
        leaveRoom();
        finish();
    }

    /**
     * 最小化：房间留着，主页显示悬浮图标（MINI_ROOM），点它回到房间
     */
    private void miniRoom() {
        myApplication.setRoomMini(true);
        JSONObject json = new JSONObject();
        json.put("img", roomBean.getAvatar());
        json.put("roomId", String.valueOf(roomBean.getId()));
        json.put("name", roomBean.getName());
        EventBus.getDefault().post(new MessageEvent<>("MINI_ROOM", json));
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    @Override
    public void onBackPressed() {
        miniRoom();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (current == this) {
            current = null;
        }
    }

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
        }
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
                        myPosition = 0;
                        for (JsonElement e : body.getAsJsonObject("data").getAsJsonArray("microphones")) {
                            JsonObject o = e.getAsJsonObject();
                            MicBean micBean = gson.fromJson(o, MicBean.class);
                            int index = micBean.getPosition() - 1;
                            if (index < 0 || index >= seatBeans.size()) {
                                continue;
                            }
                            RoomUser roomUser = o.has("user") && o.get("user").isJsonObject() ? gson.fromJson(o.get("user"), RoomUser.class) : null;
                            seatBeans.get(index).setMicBean(micBean);
                            seatBeans.get(index).setRoomUser(roomUser);
                            if (roomUser != null && userId.equals(String.valueOf(roomUser.getId()))) {
                                myPosition = micBean.getPosition();
                            }
                        }
                        roomSeatAdapter.notifyDataSetChanged();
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
        boolean isOwner = userId.equals(String.valueOf(roomBean.getOwner()));
        if (myPosition > 0 || isOwner) {
            if (!onMic) {
                mixRoom.getAgoraRoom().setSelfRoom(Integer.parseInt(userId));
            }
            SeatBean seat = myPosition > 0 ? seatBeans.get(myPosition - 1) : null;
            muteMic(seat != null && seat.getMicBean() != null ? seat.getMicBean().isIs_mute() : micMute);
            roomMic.setVisibility(View.VISIBLE);
        } else {
            if (onMic) {
                mixRoom.getAgoraRoom().changeUserRole(false);
            }
            roomMic.setVisibility(View.GONE);
        }
        onMic = myPosition > 0 || isOwner;
    }

    private void muteMic(boolean mute) {
        micMute = mute;
        if (mixRoom != null) {
            mixRoom.getAgoraRoom().muteMic(mute);
        }
        roomMic.setText(mute ? R.string.room_mic_off : R.string.room_mic_on);
    }

    private void onSeatClick(int position, SeatBean seatBean) {
        if (seatBean.getRoomUser() == null && myPosition == 0) {
            if (seatBean.getMicBean() != null && seatBean.getMicBean().isIs_lock()) {
                ToastUtils.ToastShow("该麦位已上锁");
                return;
            }
            upMic(position + 1);
        } else if (seatBean.getRoomUser() != null && userId.equals(String.valueOf(seatBean.getRoomUser().getId()))) {
            downMic(position + 1);
        }
    }

    /**
     * 上麦
     */
    private void upMic(int micId) {
        APIRequest.getRequestInterface().upMicInfo(token(), String.valueOf(roomBean.getId()), String.valueOf(micId), userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MicObserver());
    }

    /**
     * 下麦
     */
    private void downMic(int micId) {
        APIRequest.getRequestInterface().downMicInfo(token(), String.valueOf(roomBean.getId()), String.valueOf(micId), userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MicObserver());
    }

    /**
     * 麦位操作的结果：成功后重新取麦位，失败提示原因
     */
    private class MicObserver implements Observer<Response<ResponseBody>> {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(Response<ResponseBody> response) {
            try {
                ResponseBody error = response.errorBody();
                if (response.body() != null) {
                    getRoomMicList();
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
        }

        @Override
        public void onComplete() {
        }
    }

    //------------------------------云信 / 声网回调------------------------------------------------

    @Override
    public void onYunXinMessageListener(List<ChatRoomMessage> messages) {
        for (ChatRoomMessage message : messages) {
            if (message.getAttachment() instanceof UpLineAttachment) {
                // 麦位或排麦有变化
                getRoomMicList();
            }
        }
    }

    @Override
    public void onYunXinRoomLoginSuccess() {
        LogUtils.Loge("聊天室登录成功");
    }

    @Override
    public void onYunxinLoginFail(int code) {
        LogUtils.Loge("聊天室连接断开 " + code);
    }

    @Override
    public void onYunxinEnterFail(int code) {
        // 进不了聊天室（黑名单、被踢出）就离开房间
        exitRoom();
    }

    @Override
    public void onYunxinEnterSuccess(EnterChatRoomResultData result) {
        LogUtils.Loge("进入聊天室成功");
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
    }

    @Override
    public void onVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
    }
}
