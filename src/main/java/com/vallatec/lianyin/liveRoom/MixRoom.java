/*
 * Combines a Yunxin chat room and an Agora voice channel under one server room id. The constructor
 * builds both wrappers and registers the AgoraRoom with MusicUtils. enter joins the chat room,
 * then the Agora channel, then reports the entry to the server; leave leaves both in the same
 * order and then reports the departure. The leave report also drives moving to another room: when
 * a pending room id is stored in Hawk, a successful response schedules an EventBus message half a
 * second later that tells listeners to enter that room, with or without a password.
 */
package com.vallatec.lianyin.liveRoom;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.LogUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.activity.home.room.room.music.MusicUtils;
import com.vallatec.lianyin.event.MessageEvent;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class MixRoom {
    Context context;
    private YunxinRoom yunxinRoom;
    private AgoraRoom agoraRoom;
    private int roomId;
    private YunXinInterface yunXinInterface;
    private AgoraInterface agoraInterface;
    /** 公屏是否已关闭（聊天室整体禁言）；接手房间的页面沿用 */
    private boolean commentMute = false;
    /**
     * yunxinRoomId goes only to YunxinRoom, while roomId identifies the room to the server and to
     * both wrappers. Building AgoraRoom here creates the RtcEngine at once, but nothing is joined
     * until enter is called.
     */
    public MixRoom(Context context, int roomId, int yunxinRoomId, String agoraToken, String agoraChannel, AgoraInterface agoraInterface, YunXinInterface yunXinInterface, UserBean userBean){
        this.context = context;
        yunxinRoom = new YunxinRoom(context,roomId,yunXinInterface,yunxinRoomId,userBean);
        agoraRoom = new AgoraRoom(context,roomId,agoraToken,agoraChannel,agoraInterface);
        // Registers this AgoraRoom with the MusicUtils singleton for music control.
        MusicUtils.getInstance().setAgoraRoom(agoraRoom);
        this.roomId = roomId;
    }

    public YunxinRoom getYunxinRoom() {
        return yunxinRoom;
    }

    public AgoraRoom getAgoraRoom() {
        return agoraRoom;
    }

    public boolean isCommentMute() {
        return commentMute;
    }

    public void setCommentMute(boolean commentMute) {
        this.commentMute = commentMute;
    }

    /**
     * userEnterRoom is called right after both enter calls return; the Agora join completes later,
     * through onAgoraEnterSuccess.
     */
    public void enter(){
        yunxinRoom.enter();
        agoraRoom.enter();
        userEnterRoom();
    }
    public void leave(){
        if (yunxinRoom!=null)
        yunxinRoom.leave();
        if (agoraRoom!=null)
        agoraRoom.leave();

        // AgoraRoom.leave catches its own exceptions, so an Agora failure does not stop this
        // server report.
        userLeaveRoom();
    }


    /**
     * 用户进入房间
     */
    private void userEnterRoom() {
        // Both server calls send the stored ACCESS_TOKEN as a Bearer header and the room id as
        // text; their callbacks run on the main thread.
        APIRequest.getRequestInterface().postRoomEnter("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), roomId + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        try {
                            okhttp3.ResponseBody error = responseBodyResponse.errorBody();
                            okhttp3.ResponseBody jsonObject = responseBodyResponse.body();
                            // Success is only logged, and an error body is shown as a toast; a
                            // transport failure goes to onError, which does nothing.
                            if (jsonObject != null) {
                                LogUtils.Loge("加入房间成功");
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
                });
    }
    /**
     * 用户离开房间
     */
    private void userLeaveRoom() {
        APIRequest.getRequestInterface().postRoomLeave("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), roomId + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        try {
                            okhttp3.ResponseBody error = responseBodyResponse.errorBody();
                            okhttp3.ResponseBody jsonObject = responseBodyResponse.body();
                            if (jsonObject != null) {
                                // entry_more_room_id holds a pending room id, with -1 meaning
                                // none; it is read here only to decide whether to schedule the
                                // switch.
                                int mRoomId = Hawk.get("entry_more_room_id", -1);
                                if (mRoomId != -1) {
                                    // Handler() binds to the current looper; onNext runs on the
                                    // main thread through observeOn, so the Runnable also runs
                                    // there, 500 ms later.
                                    Handler mHandler = new Handler();
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Both values are read again when the delay ends, so
                                            // any value written during the 500 ms is the one used.
                                            int mRoomId = Hawk.get("entry_more_room_id", -1);
                                            String roomPwd = Hawk.get("entry_more_pwd");
                                            // When StringUtil.isEmpty reports the password empty,
                                            // ENTER_NEW_ROOM carries just the id; otherwise, for
                                            // example with id 42 and password abc,
                                            // ENTER_NEW_PWD_ROOM carries a fastjson object with
                                            // room_id 42 and pwd abc.
                                            if (StringUtil.isEmpty(roomPwd)){
                                                if (mRoomId != -1) {
                                                    MessageEvent messageEvent = new MessageEvent("ENTER_NEW_ROOM", mRoomId);
                                                    EventBus.getDefault().post(messageEvent);
                                                    Hawk.put("entry_more_room_id",-1);
                                                }
                                            }else {
                                                JSONObject jsonObject = new JSONObject();
                                                jsonObject.put("room_id",mRoomId);
                                                jsonObject.put("pwd",roomPwd);
                                                MessageEvent messageEvent = new MessageEvent("ENTER_NEW_PWD_ROOM", jsonObject);
                                                EventBus.getDefault().post(messageEvent);
                                                // Resetting the id to -1 makes the switch happen
                                                // only once, and clearing the password sends the
                                                // next switch down the plain-room path.
                                                Hawk.put("entry_more_room_id",-1);
                                                Hawk.put("entry_more_pwd","");
                                            }
                                        }
                                    }, 500);
                                }
                                LogUtils.Loge("离开房间成功");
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
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
