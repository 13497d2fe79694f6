/*
 * Shows a settings screen where the user turns the account's teen mode on or off on the server,
 * and opens a web page about it. The toggle button's label is the state the request logic reads.
 * onCreate sets the label from the cached UserBean's teen_mode flag. setChattingSetting chooses
 * "activate" or "close" by whether the label contains "开启". After a response with code 200 it
 * flips the label, sets a Hawk flag and calls getUserInfo, so the cached profile in preferences is
 * refreshed from the server. HTTP failures are reported as toasts.
 */
package com.vallatec.lianyin.activity.home.user.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.MyApplication;
import com.vallatec.kwan.HttpConfig;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.activity.home.room.WebActivity;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.SignUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class YoungerActivity extends BaseActivity {
    /**
     * Starts as the profile cached in preferences and is replaced by the server copy each time
     * getUserInfo gets a response body.
     */
    UserBean userBean;
    private String newPhone;
    @BindView(R.id.conss)
    ConstraintLayout conss;

    @BindView(R.id.younger_open)
    TextView younger_open;

    private int step = 1;
    private String code = "", newCode = "";
    private String phone;
    private MyApplication myApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);
        userBean = ComPreUtils.getInstance().getPreferenceUserBean();
        // When teen mode is already on, the button offers to close it, and otherwise to open it;
        // the label then drives which operation the next click sends.
        if (userBean.isTeen_mode()) {
            younger_open.setText("关闭青少年模式");
        } else {
            younger_open.setText("开启青少年模式");
        }
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_younger;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @OnClick({R.id.younger_open, R.id.settingBack, R.id.protect_younger})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The toggle, the back button and the protection-plan entry all come through this one
            // handler, wired by ButterKnife from the ids listed above.
            case R.id.younger_open:
                setChattingSetting();
                break;
            case R.id.settingBack:
                finish();
                break;
            case R.id.protect_younger:
                // The web screen receives a title and a URL built from the configured web base
                // plus the teen page path.
                startActivity(new Intent(this, WebActivity.class)
                        .putExtra("topStr", "连音计划")
                        .putExtra("url", HttpConfig.getWebUrl() + "pages/teen/"));
                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    private void setChattingSetting() {
        // A TreeMap keeps the keys in sorted order, so SignUtils sees the parameters in a stable
        // order. The sign is computed before "sign" itself is added.
        Map<String, String> map = new TreeMap();
        // For example, the label "关闭青少年模式" contains no "开启", so the request sends "close".
        if (!younger_open.getText().toString().contains("开启")) {
            map.put("operation", "close");
        } else {
            map.put("operation", "activate");
        }
        String sign = SignUtils.getSignStr(map);
        map.put("sign", sign);
        // The stored access token is sent as a Bearer header. The call runs on the io scheduler,
        // and results come back on the main thread so onNext can change the label.
        APIRequest.getRequestInterface().upYoung("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject jsonObject = jsonObjectResponse.body();
                            if (jsonObject != null) {
                                // A body without a "code" field counts as 500. Any code other than
                                // 200 then falls through silently, with no toast and no label
                                // change.
                                int code = jsonObject.has("code") ? jsonObject.get("code").getAsInt() : 500;
                                if (code == 200) {
                                    //修改设置
                                    Hawk.put("young_up", true);
                                    getUserInfo();
                                    // The label still shows the old action here, so "开启" means the
                                    // mode was just turned on; the label is then switched to the
                                    // opposite action.
                                    if (younger_open.getText().toString().contains("开启")) {
                                        ToastUtils.ToastShowCenter("开启成功");
                                        younger_open.setText("关闭青少年模式");
                                    } else {
                                        ToastUtils.ToastShowCenter("关闭成功");
                                        younger_open.setText("开启青少年模式");
                                    }
                                }
                            } else {
                                // A null body means Retrofit got a non-success status. The raw
                                // error text is turned into a message by HttPErrorUtils, and
                                // without an error body a generic network message is shown.
                                if (errorBody != null) {
                                    String errorStr = errorBody.string();
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorStr));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            }
                        } catch (IOException e) {
                            // Only errorBody().string() can throw this, and the failure is just
                            // logged.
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

    /**
     * Fetches the profile for the stored USER_ID with the same Bearer token. It overwrites
     * userBean and saves it as JSON under "USERINFO", which keeps the preference cache in line
     * with the new teen mode state.
     */
    private void getUserInfo() {
        APIRequest.getRequestInterface().getUserInfo("Bearer " +
                ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), ComPreUtils.getInstance().getPreferenceStr("USER_ID"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject jsonObject = jsonObjectResponse.body();
                            if (jsonObject != null) {
                                // The response's code field is not checked here; whatever object
                                // sits under "data" is parsed into a UserBean.
                                JsonObject data = jsonObject.getAsJsonObject("data");
                                userBean = new Gson().fromJson(data, UserBean.class);
                                ComPreUtils.getInstance().savePreferencesStr("USERINFO", new Gson().toJson(userBean, UserBean.class));
                            } else {
                                if (errorBody != null) {
                                    String errorStr = errorBody.string();
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorStr));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The screen closes only when both the request code and the result code are 1001; any
        // other returning activity leaves it open.
        if (requestCode == 1001 && resultCode == 1001) {
            finish();
        }
    }
}
