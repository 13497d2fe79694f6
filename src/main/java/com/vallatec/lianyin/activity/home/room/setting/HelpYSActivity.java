/*
 * Shows two privacy switches for the signed-in user, stealth mode and gift receiving, and keeps
 * each in step with the server. onCreate reads the cached user profile to set the stealth switch
 * and to decide whether the gift row is shown, wires both switches, then asks the server for the
 * current gift setting. Each switch click sends a signed activate or deactivate request, and most
 * failure paths flip the switch back so it shows the last state the server accepted. Network
 * results are delivered on the main thread, where the switches are updated.
 */
package com.vallatec.lianyin.activity.home.room.setting;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.bean.CommentGiftStatus;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.vallatec.lianyin.utils.SignUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * The view fields are not private because HelpYSActivity_ViewBinding assigns them directly.
 */
public class HelpYSActivity extends BaseActivity {


    /**
     * Stealth-mode switch: its first state comes from the cached profile and its clicks go to
     * setLocationStatus.
     */
    @BindView(R.id.giftMicSw)
    Switch giftMicSw;
    /**
     * Gift-receiving switch: its state comes from getGiftStatus and its clicks go to setGift.
     */
    @BindView(R.id.gifts_status)
    Switch gifts_status;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    /**
     * Row holding the gift switch, hidden together with line1 when the cached gender is "M".
     */
    @BindView(R.id.gifts_status_title)
    RelativeLayout gifts_status_title;
    @BindView(R.id.line1)
    TextView line1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound views are used right after super.onCreate returns, so the base class must
        // already have inflated the layout and bound them by then. The profile comes from local
        // preferences, not the server, so the stealth switch starts at the last cached value.
        UserBean userBean = ComPreUtils.getInstance().getPreferenceUserBean();

        // Calling equalsIgnoreCase on the literal keeps a null gender from throwing; null or any
        // value other than "M" or "m" shows the gift row.
        if ("M".equalsIgnoreCase(userBean.getGender())) {
            gifts_status_title.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        } else {
            gifts_status_title.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
        }
        giftMicSw.setChecked(userBean.isStealth_mode());
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent),false);
        // A Switch toggles itself before running its OnClickListener, so isChecked here is the new
        // state the user asked for. Using a click listener rather than a checked-change listener
        // means the setChecked calls that revert a failed request do not send another request.
        giftMicSw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLocationStatus(giftMicSw.isChecked());
            }
        });
        gifts_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setGift(gifts_status.isChecked());
            }
        });
        // Queried with the cached user id; the gift switch keeps its layout default until the
        // response arrives.
        getGiftStatus(userBean.getId());
    }

    @Override
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void initBind() {
        // Binds the annotated fields and the settingBack click handler through
        // HelpYSActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_help_ys;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @OnClick({R.id.settingBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.settingBack:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 获取赠送礼物状态
     */
    private void getGiftStatus(int userid) {
        // The access token from preferences goes out as a Bearer header; the call runs on the io
        // scheduler and results come back on the main thread because the handler touches views.
        APIRequest.getRequestInterface()
                .getGiftStatus("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), String.valueOf(userid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject jsonObject = jsonObjectResponse.body();
                            if (jsonObject != null) {
                                int code;
                                // A body without "code" is treated as 500, so it is ignored like
                                // any other non-200 answer.
                                if (jsonObject.has("code")) {
                                    code = jsonObject.get("code").getAsInt();
                                } else {
                                    code = 500;
                                }
                                // Only a 200 answer with a "data" object changes the switch; other
                                // codes leave it as it is and show nothing.
                                if (code == 200) {
                                    if (jsonObject.has("data")) {
                                        JsonObject jsonObject1 = jsonObject.getAsJsonObject("data");
                                        CommentGiftStatus commentGiftStatus = new Gson().fromJson(jsonObject1, CommentGiftStatus.class);
                                        // Without "single_mode" the switch is left as it is; with
                                        // it, 1 checks the switch and any other value unchecks it.
                                        if (jsonObject1.has("single_mode")) {
                                            if (commentGiftStatus.getSingle_mode() == 1) {
                                                gifts_status.setChecked(true);
                                            } else {
                                                gifts_status.setChecked(false);
                                            }
                                        }

                                    }

                                }
                            } else {
                                // Retrofit leaves body null for unsuccessful HTTP statuses and
                                // fills errorBody instead; reading that body may throw the
                                // IOException caught below.
                                if (responseBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr((responseBody.string())));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures before any response are left to ErrorObserver; the gift switch
                        // is not changed.
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /*
     * 设置是否接收礼物
     */
    private void setGift(boolean isOpen) {
        // A TreeMap keeps the parameters in key order, which is the order SignUtils receives them
        // in.
        Map<String, String> selectMap = new TreeMap<>();
        if (isOpen) {
            selectMap.put("operation", "activate");
        } else {
            selectMap.put("operation", "deactivate");
        }
        // The sign is computed before "sign" is added, so it covers only "operation" and is not
        // part of its own input.
        String sign = SignUtils.getSignStr(selectMap);
        selectMap.put("sign", sign);
        APIRequest.getRequestInterface()
                .setGift("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), selectMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        ResponseBody responseBody = jsonObjectResponse.errorBody();
                        JsonObject jsonObject = jsonObjectResponse.body();
                        if (jsonObject != null) {
                            int code;
                            if (jsonObject.has("code")) {
                                code = jsonObject.get("code").getAsInt();
                            } else {
                                code = 500;
                            }
                            // Any code other than 200, including a missing one, puts the switch
                            // back to its earlier state; the server message is shown only when
                            // present.
                            if (code != 200) {
                                gifts_status.setChecked(!isOpen);
                                if (jsonObject.has("message")) {
                                    ToastUtils.ToastShowCenter(jsonObject.get("message").getAsString());
                                }
                            }
                        } else if (responseBody != null) {
                            // HTTP-level failure: the switch is reverted first, then the error
                            // body is read for the message.
                            gifts_status.setChecked(!isOpen);
                            try {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // With neither a body nor an error body only a toast is shown, and the
                            // switch keeps the new state.
                            ToastUtils.ToastShow("网络连接错误,请重试");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures such as no connection also revert the switch, without
                        // a message.
                        gifts_status.setChecked(!isOpen);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /*
     * 设置隐身模式
     */
    private void setLocationStatus(boolean isOpen) {
        // Same signed "operation" parameter scheme as setGift, sent to the stealth-mode endpoint.
        Map<String, String> selectMap = new TreeMap<>();
        if (isOpen) {
            selectMap.put("operation", "activate");
        } else {
            selectMap.put("operation", "deactivate");
        }
        String sign = SignUtils.getSignStr(selectMap);
        selectMap.put("sign", sign);
        APIRequest.getRequestInterface()
                .setLocationStatus("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), selectMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        ResponseBody responseBody = jsonObjectResponse.errorBody();
                        JsonObject jsonObject = jsonObjectResponse.body();
                        if (jsonObject != null) {
                            int code;
                            if (jsonObject.has("code")) {
                                code = jsonObject.get("code").getAsInt();
                            } else {
                                code = 500;
                            }
                            // A non-200 answer reverts the switch only when it carries a
                            // "message"; without one the switch keeps the new state, unlike
                            // setGift.
                            if (code != 200 && jsonObject.has("message")) {
                                giftMicSw.setChecked(!isOpen);
                                ToastUtils.ToastShowCenter(jsonObject.get("message").getAsString());
                            }
                        } else if (responseBody != null) {
                            giftMicSw.setChecked(!isOpen);
                            try {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.ToastShow("网络连接错误,请重试");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures revert the stealth switch without showing a message.
                        giftMicSw.setChecked(!isOpen);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
