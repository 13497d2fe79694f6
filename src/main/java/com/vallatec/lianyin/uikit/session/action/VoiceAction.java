/*
 * Starts a paid voice call with the current session's peer from the chat input panel. onClick
 * stores the room flag and the local user, then getUserInfo loads the peer's profile. On success,
 * startCall gets an RTC token for a new channel and sendNotify asks the server to notify the peer.
 * Code 200 opens the voice call screen for a result, and 501 shows a top-up popup or a balance
 * toast. The view field anchors that popup and is cleared whenever the flow ends without one.
 * onActivityResult turns a returned VoiceInfo into a custom P2P message.
 */
package com.vallatec.lianyin.uikit.session.action;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.bean.voiceBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.MyApplication;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.home.message.VoiceChatViewActivity;
import com.vallatec.lianyin.activity.home.room.room.top.VoicePopupWindow;
import com.vallatec.lianyin.activity.home.user.pay.PayActivity;
import com.vallatec.lianyin.bean.VoiceInfo;
import com.vallatec.lianyin.uikit.session.extension.VoiceAttachment;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.SignUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

//语音消息
public class VoiceAction extends BaseAction implements Serializable{
    /**
     * The top-up popup. It is non-null only while it is on screen, which lets showPopup skip a
     * second one. Both of its callbacks set it back to null.
     */
    private VoicePopupWindow DialogPopupWindow;
    private MyApplication myApplication;
    /**
     * The local user from preferences. The 501 branch reads its gender to choose between the popup
     * and a toast.
     */
    UserBean userBean;
    /**
     * The peer profile parsed in getUserInfo and also saved to Hawk as "touserBean".
     */
    UserBean touserBean;
    /**
     * The tapped panel button. It stays set while a popup may still need it as an anchor, and it
     * is nulled on every other ending of the flow.
     */
    View view;

    public VoiceAction() {

        // Gives BaseAction the voice icon and label resources for the input panel.
        super(R.mipmap.voice_message, R.string.input_panel_voice);
    }

    /**
     * A fixed id for Java serialization. Keeping it at 1 keeps serialized instances readable after
     * compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    @Override
    public void onClick(View view) {
        // Kept as the popup anchor before any network call starts.
        this.view =view;
        myApplication = (MyApplication) getActivity().getApplication();
        // Stores whether the application reports an existing room, as the Hawk boolean
        // "voice_style". It is written on every tap.
        if (myApplication.getRoomExist()){
            Hawk.put("voice_style",true);
        }else {
            Hawk.put("voice_style",false);
        }

        userBean = ComPreUtils.getInstance().getPreferenceUserBean();
        // The session account is the peer id passed along the whole asynchronous chain.
        getUserInfo(getActivity(),getAccount());

    }

    /**
     * Has no effect. Calls start only from the one-argument onClick.
     */
    @Override
    public void onClick(View view, ConstraintLayout conss) {

    }

    private void startCall(Activity context, String userId) {
        // The channel is "voice", plus USER_ID, plus a yyyyMMddHHmmss stamp. USER_ID "7" yields
        // "voice7" followed by 14 digits.
        String channel = "voice"  + ComPreUtils.getInstance().getPreferenceStr("USER_ID") + TimeUtil.getNowDateTime("yyyyMMddHHmmss");
        // Keys are kept sorted for SignUtils. The signature is computed on the channel alone and
        // then added as "sign".
        Map<String, String> stringMap = new TreeMap<>();
        stringMap.put("channel",channel);
        String sign = SignUtils.getSignStr(stringMap);
        stringMap.put("sign",sign);

        // The request runs on io, and the callbacks run on the main thread so they can show
        // toasts.
        APIRequest.getRequestInterface()
                .getRtcToken("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),stringMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        JsonObject body = jsonObjectResponse.body();
                        if (body != null) {
                            JsonObject dataJsonObject = body.getAsJsonObject("data");
                            // Without "data" no token exists. The anchor is cleared, any server
                            // "message" is toasted, and the chain stops before notifying.
                            if (dataJsonObject == null) {
                                view = null;
                                if (body.has("message")) {
                                    ToastUtils.ToastShowCenter(body.get("message").getAsString());
                                }
                                return;
                            }
                            // The RTC token, the channel and from = 1 are stored in Hawk as
                            // "voice_bean" before the notify request, so they are in place by the
                            // time code 200 opens the call screen.
                            String rtc_token = dataJsonObject.get("rtc_token").getAsString();
                            voiceBean bean = new voiceBean();
                            bean.setToken(rtc_token);
                            bean.setChannel(channel);
                            bean.setFrom(1);
                            // user_id is set only for a non-empty account, which parseInt must be
                            // able to read as a number.
                            if (!StringUtil.isEmpty(userId)){
                                bean.setUser_id(Integer.parseInt(userId));
                            }

                            Hawk.put("voice_bean",bean);

                            // Continues with the same channel that was just signed and stored.
                            sendNotify(context,channel, userId);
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

    //获取用户信息接口
    private void getUserInfo(Activity context, String userId) {
        // subscribeOn takes effect on the source whatever its position, so the lookup runs on io
        // while onNext runs on the main thread.
        APIRequest.getRequestInterface()
                .getUserInfo("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            // Retrofit gives a body for success statuses and an errorBody for the
                            // rest.
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                JsonObject data = body.getAsJsonObject("data");
                                Gson gson = new Gson();
                                // The "data" object is deserialized into UserBean. Only after that
                                // does startCall run, so a failed lookup never reaches the token
                                // request.
                                touserBean = gson.fromJson(data, UserBean.class);
                                Hawk.put("touserBean",touserBean);
                                startCall(context,userId);
                            } else {
                                if(errorBody!=null){
                                    // Reading errorBody can throw IOException, which the catch
                                    // below logs. The server text is formatted by HttPErrorUtils
                                    // before it is shown.
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view = null;
                        // The anchor is cleared first, then ErrorObserver's own handling runs.
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Requests a "chatVoice" notification to the peer for this channel. The TreeMap signs channel,
     * operation and to_user_id in sorted order.
     */
    private void sendNotify(Activity context,String channel,String userId) {
        Map<String, String> stringMap = new TreeMap<>();
        stringMap.put("to_user_id", userId);
        stringMap.put("channel",channel);
        stringMap.put("operation","chatVoice");
        String sign = SignUtils.getSignStr(stringMap);
        stringMap.put("sign",sign);
        APIRequest.getRequestInterface()
                .sendNotify("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), stringMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        JsonObject body = jsonObjectResponse.body();
                        if (body != null) {
                            JsonObject dataJsonObject = body.getAsJsonObject("data");
                            // Branches on the body's "code": 200 means the call may start, 501
                            // means the balance is too low, and anything else shows the server
                            // text.
                            int code = body.get("code").getAsInt();
                            if (code == 200) {
                                view = null;
                                // Starts the voice call screen for a result, which
                                // onActivityResult picks up by request code 10.
                                VoiceChatViewActivity.start(context, makeRequestCode(10));
                            }else if (code == 501) {
                                // For gender "M", compared ignoring case, the anchor is kept for
                                // the top-up popup. For anyone else it is cleared and a balance
                                // toast is shown.
                                if ("M".equalsIgnoreCase(userBean.getGender())) {
                                    showPopup();
                                } else {
                                    view = null;
                                    ToastUtils.ToastShowCenter("用户余额不足");
                                }
                            } else {
                                view = null;
                                // "data" takes precedence. If it exists but has no "message", the
                                // body's own "message" is ignored and nothing is shown.
                                if (dataJsonObject != null) {
                                    if (dataJsonObject.has("message")) {
                                        ToastUtils.ToastShowCenter(dataJsonObject.get("message").getAsString());
                                    }
                                } else {
                                    if (body.has("message")) {
                                        ToastUtils.ToastShowCenter(body.get("message").getAsString());
                                    }
                                }
                            }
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
    //设置添加屏幕的背景透明度
    public void setBackgroundAlpha(float bgAlpha) {
        // Alpha runs from 0.0 for transparent to 1.0 for opaque and applies to the hosting
        // activity's whole window. The popup uses 0.5, and dismissing it restores 1.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }
    //补充余额弹窗
    private void showPopup() {
        // Skips building a popup while one is already open, so the dimming is applied only once.
        if (DialogPopupWindow == null) {
            setBackgroundAlpha(0.5f);
            DialogPopupWindow = new VoicePopupWindow.Builder(getActivity()).setDialogListener(new VoicePopupWindow.Builder.DialogListener() {
                @Override
                public void cancel() {
                    // Closing without paying restores the window, clears the anchor and the popup,
                    // and ends the call attempt.
                    setBackgroundAlpha(1f);
                    DialogPopupWindow.dismiss();
                    view =null;
                    DialogPopupWindow = null;
                }

                @Override
                public void onItemClickListener() {
                    // Choosing to pay restores the window and opens PayActivity. The popup is
                    // reset, but the anchor view stays stored.
                    setBackgroundAlpha(1f);
                    DialogPopupWindow.dismiss();
                    DialogPopupWindow = null;
                    getActivity().startActivity(new Intent(getActivity(), PayActivity.class));

                }

            }).build();
            // Positioned at the centre of the window that holds the stored button view.
            DialogPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result must carry a VoiceInfo extra "info". Otherwise nothing is sent.
        if (requestCode == 10 && data != null) {
            // getSerializableExtra returns null when the extra is missing, and the check below
            // stops the send in that case.
            VoiceInfo info = (VoiceInfo) data.getSerializableExtra("info");
            if (info == null) {
                return;
            }
            info.setType(info.getType());
            info.setContent(info.getContent());
            // The VoiceInfo becomes the payload of a VoiceAttachment, the custom attachment type
            // for this message.
            VoiceAttachment attachment = new VoiceAttachment();
            attachment.setInfo(info);

            CustomMessageConfig config = new CustomMessageConfig();
            // Allows the message to be delivered as a push notification.
            config.enablePush = true;



            // Creates a P2P custom message addressed to the session account with the text "语音"
            // (voice), then sends it through BaseAction's sendMessage.
            IMMessage message = MessageBuilder.createCustomMessage(getAccount(), SessionTypeEnum.P2P, "语音",
                    attachment, config);
            sendMessage(message);
        }

    }

}
