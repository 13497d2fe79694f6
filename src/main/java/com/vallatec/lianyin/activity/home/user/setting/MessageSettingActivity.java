/*
 * Shows one switch for a chat setting and keeps it in step with the server. Each onResume fetches
 * the current state and sets the switch. Each tap sends the switch's new state as fee "1" or "0",
 * signed by SignUtils. When a save reply carries a code other than 200, the switch is flipped
 * back. Replies without a body show the text from the error body, or a generic network message if
 * there is none.
 */
package com.vallatec.lianyin.activity.home.user.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.SignUtils;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class MessageSettingActivity extends BaseActivity  {

    @BindView(R.id.back)
    ImageView topBack;
    @BindView(R.id.topText)
    TextView topText;
    /**
     * Its checked state is sent as the fee value and is set from the server's "state" field.
     */
    @BindView(R.id.roomPwdSw)
    Switch roomPwdSw;
    @BindView(R.id.conss)
    ConstraintLayout conss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarNull(this,getResources().getColor(R.color.transparent),false);
        init();
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_setting;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }


    /**
     * Uses a click listener rather than a checked-change listener. Only user taps send a request,
     * so setChecked from getChattingSetting or from a failed save does not trigger another save.
     * By the time onClick runs, the switch has already toggled, so isChecked is the new value.
     */
    private void init(){
        topText.setText("聊天功能设置");
        roomPwdSw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setChattingSetting(roomPwdSw.isChecked());
            }
        });
    }


    /**
     * Only the back view is routed here; it closes the screen.
     */
    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every return to the screen, so the switch shows the server's current value,
        // not one from an earlier visit.
        getChattingSetting();
    }

    /**
     * TreeMap keeps its keys in sorted order. The signature is computed before "sign" is added, so
     * it covers only "fee". For example, state true sends fee "1" together with its signature.
     */
    private void setChattingSetting(final boolean state) {
        Map<String,String> map = new TreeMap<>();
        map.put("fee",state?"1":"0");

        String str = SignUtils.getSignStr(map);
        map.put("sign",str);
        APIRequest.getRequestInterface().setMsgfee(
                "Bearer "+ ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN")
                ,map)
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
                            JsonObject body = jsonObjectResponse.body();
                            if(body!=null){
                                // A body without "code" counts as 500, so only an explicit 200
                                // counts as saved; any other code restores the previous state.
                                int code = body.has("code")?body.get("code").getAsInt():500;
                                if(code==200){
                                    if(body.has("message")){
                                        ToastUtils.ToastShowCenter(body.get("message").getAsString());
                                    }
                                }else{
                                    if(body.has("message")){
                                        ToastUtils.ToastShow(body.get("message").getAsString());
                                    }
                                    // Returns the switch to the state it had before the tap. This
                                    // does not send a request, because the switch listens for
                                    // clicks only.
                                    roomPwdSw.setChecked(!state);
                                }
                            }else {
                                if(responseBody!=null){
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                }else{
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A thrown error only reaches the base handler; the switch keeps the state
                        // the user tapped.
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Reads the result code as "Code" inside "data", not at the top level, and falls back to 500
     * when it is absent. Only 200 applies "state" to the switch; any other code leaves the switch
     * unchanged, with no message. ProDismiss runs for every reply, before the body is checked.
     */
    private void getChattingSetting() {
        APIRequest.getRequestInterface().getChattingSetting(
                "Bearer "+ ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN")
                ,1)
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
                            JsonObject body = jsonObjectResponse.body();
                            ProDismiss();
                            if(body!=null){
                                JsonObject data = body.get("data").getAsJsonObject();

                                int code = data.has("Code")?data.get("Code").getAsInt() : 500;
                                if(code==200){
                                    boolean state = data.get("state").getAsBoolean();
                                    roomPwdSw.setChecked(state);
                                }
                            }else {
                                if(responseBody!=null){
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                }else{
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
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

}
