package com.vallatec.lianyin.uikit.session.action;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.home.room.room.bottom.GiftPopupWindow;
import com.vallatec.lianyin.activity.home.user.pay.PayActivity;
import com.vallatec.lianyin.bean.RoomUser;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.show.DriverUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.business.session.actions.PickGiftAction;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Gift action for a private chat. It fetches the peer's user info first, then opens a gift popup
 * with that user as the chosen recipient.
 */
public class GiftAction extends PickGiftAction implements Serializable {
    private static final long serialVersionUID = 1L;
    ConstraintLayout conss;
    private DriverUtils driverUtils;
    private GiftPopupWindow giftPopupWindow;
    private RoomUser roomUser;

    public GiftAction() {
        super(R.mipmap.message_gift, R.string.input_panel_gift, true);
    }

    @Override
    protected void onPicked(View view) {

    }

    @Override
    public void onClick(View view, ConstraintLayout conss) {
        // The layout and DriverUtils are replaced on every click, and cancel() clears them again.
        this.conss = conss;
        driverUtils = new DriverUtils(getActivity(), conss);
        getRoomUserInfo(view);
    }

    private void showGiftLayout(int uid, View view) {
        // The popup is built once and reused until cancel() sets it to null. After that, the next
        // call builds a new one.
        if (giftPopupWindow == null) {
            giftPopupWindow = new GiftPopupWindow.Builder(2,
                    getActivity()
                    , false, 1200860, uid)
                    .setUserListener(new GiftPopupWindow.Builder.GiftListener() {
                        @Override
                        public void click_egg() {
                            giftPopupWindow.dismiss();
                        }

                        @Override
                        public void pay() {
                            giftPopupWindow.dismiss();

                            Intent intent = new Intent(getActivity(), PayActivity.class);
                            intent.putExtra("room_activity", false);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }

                        @Override
                        public void cancel() {
                            giftPopupWindow.dismiss();
                            driverUtils.setCloseGiftSpecialBoolean(true);
                            if (driverUtils != null) {
                                driverUtils.setActivityPause(true);
                                conss = null;
                                driverUtils = null;
                                giftPopupWindow = null;
                            }


                        }
                    }).build();
        }
        giftPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, false);
        // The recipient list is sent after the popup is shown and comes from the roomUser fetched
        // just before.
        getAllMicUser(uid);
    }


    private void getRoomUserInfo(View view) {
        // The popup opens only when this request returns a body. Otherwise at most an error toast
        // appears.
        APIRequest.getRequestInterface().getUserInfo("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), getAccount())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<JsonObject>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    //请求成功
                    @Override
                    public void onNext(Response<JsonObject> stringResponse) {
                        try {
                            ResponseBody errorBody = stringResponse.errorBody();
                            JsonObject body = stringResponse.body();
                            if (body != null) {
                                // roomUser is overwritten with the "data" object of each
                                // successful response.
                                JsonObject asJsonObject = body.getAsJsonObject("data");
                                roomUser = new Gson().fromJson(asJsonObject, RoomUser.class);

                                // getAccount() must be a decimal id, since it is parsed to an int
                                // for the popup.
                                showGiftLayout(Integer.parseInt(getAccount()), view);
                            } else if (errorBody != null) {//code码不为200执行
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtils.ToastShow("网络连接错误,请重试");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void getAllMicUser(int uid) {
        List<RoomUser> micUserBeans = new ArrayList<>();

        // The list holds at most one user, the fetched peer, marked as chosen.
        if (EmptyUtils.isNotEmpty(roomUser)) {
            roomUser.setChose(true);
            micUserBeans.add(roomUser);
        }

        // The current user is removed, so with oneself as peer the recipient list ends up empty.
        for (Iterator iterator = micUserBeans.iterator(); iterator.hasNext(); ) {
            RoomUser users = (RoomUser) iterator.next();
            if (EmptyUtils.isNotEmpty(users)) {
                // Ids are compared as strings: a stored USER_ID of "123" matches getId() 123.
                if (ComPreUtils.getInstance().getPreferenceStr("USER_ID").equals(users.getId() + "")) {
                    iterator.remove();
                }

            }
        }
        if (giftPopupWindow != null) {
            giftPopupWindow.send_mic_info(micUserBeans);
        }
    }
}
