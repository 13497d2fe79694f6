package com.vallatec.lianyin.uikit.session.action;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.business.session.actions.PickImageAction;
import com.vallatec.lianyin.utils.SignUtils;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 图片消息
 */
public class ImageAction extends PickImageAction {
    /**
     * Image action that checks the chat setting for this peer before sending and may call the
     * notice endpoint first.
     */
    public ImageAction() {
        super(R.mipmap.dialog_album, R.string.input_panel_photo, true);
    }

    @Override
    protected void onPicked(File file) {
        getChattingSetting(file);
    }

    @Override
    public void onClick(View view, ConstraintLayout mConnGift) {

    }

    private void getChattingSetting(File file) {
        APIRequest.getRequestInterface().getChattingSetting("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),2,getAccount())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> stringResponse) {
                        //请求成功
                        ResponseBody errorBody = stringResponse.errorBody();
                        JsonObject body = stringResponse.body();
                        // Code 200 with state true goes through setChattingSetting. Code 200 with
                        // state false, a missing or other Code, a null body or a request error all
                        // send the image directly.
                        if (body != null) {//code码为200执行
                            JsonObject asJsonObject = body.get("data").getAsJsonObject();
                            // A missing "Code" counts as 500, which falls through to the direct
                            // send below.
                            int code = 500;
                            if (asJsonObject.has("Code")) {
                                code = asJsonObject.get("Code").getAsInt();
                            }
                            if (code == 200) {
                                boolean state = asJsonObject.get("state").getAsBoolean();
                                if (state) {
                                    setChattingSetting(file);
                                } else {
                                    sendMessageImage(file);
                                }
                                return;
                            }

                        } else if (errorBody == null) {
                            // The toast appears only when there is neither a body nor an error
                            // body. The image is still sent afterwards.
                            ToastUtils.ToastShow("网络连接错误,请重试");
                        }
                        sendMessageImage(file);
                    }

                    //请求失败
                    @Override
                    public void onError(Throwable e) {
                        // A failed check still sends the image before the base observer handles
                        // the error.
                        sendMessageImage(file);
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    private void sendMessageImage(File file) {
        IMMessage message;
        // Chat room sessions use the chat-room builder. All others use the regular builder with
        // this action's session type.
        if (getContainer() != null && getContainer().sessionType == SessionTypeEnum.ChatRoom) {
            message = ChatRoomMessageBuilder.createChatRoomImageMessage(getAccount(), file, file.getName());
        } else {
            message = MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName());
        }
        sendMessage(message);

    }


    /**
     * 检测会话设置
     */
    private void setChattingSetting(File file) {
        // TreeMap keeps keys sorted. sign is computed before it is added, so only user_id goes
        // into the signed map.
        Map<String, String> map = new TreeMap<>();
        map.put("user_id", getAccount());
        String sign = SignUtils.getSignStr(map);
        map.put("sign", sign);

        APIRequest.getRequestInterface().noticeChattingSetting("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> stringResponse) {
                        //请求成功
                        ResponseBody errorBody = stringResponse.errorBody();
                        JsonObject body = stringResponse.body();
                        if (body != null) {
                            JsonObject asJsonObject = body.get("data").getAsJsonObject();
                            int code = 500;
                            if (asJsonObject.has("Code")) {
                                code = asJsonObject.get("Code").getAsInt();
                            }
                            // Here the image is sent only on Code 200. Every other outcome just
                            // shows a toast.
                            if (code == 200) {
                                sendMessageImage(file);
                            } else {
                                // The server's "response" text is shown when present, otherwise a
                                // generic format error.
                                if (asJsonObject.has("response")) {
                                    ToastUtils.ToastShow(asJsonObject.get("response").getAsString());
                                } else {
                                    ToastUtils.ToastShow("数据格式错误");
                                }
                            }


                        } else if (errorBody == null) {
                            ToastUtils.ToastShow("网络连接错误,请重试");
                        }
                    }

                    //请求失败
                    @Override
                    public void onError(Throwable e) {
                        // There is no fallback send here, so a failed notice request leaves the
                        // image unsent.
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
