/*
 * Shows the details of one EFT red packet in a full-screen, title-less activity styled as a
 * dialog. The packet arrives as a serializable intent extra put there by start, and onCreate reads
 * it before loadData copies its non-empty fields into the bound views. When the packet carries no
 * avatar, getUserData asks the server for the transfer record and fills in the avatar and username
 * from the reply. Both the close and open buttons just leave the screen.
 */
package com.vallatec.lianyin.uikit.session.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.vallatec.lianyin.bean.EFTRedPacketInfo;
import com.vallatec.lianyin.bean.EFTRedPacketInfoDetails;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class EFTRedPacketDialog extends BaseActivity {
    /**
     * Set to this activity in onCreate and used as the Glide context, including from the
     * asynchronous reply in getUserData.
     */
    private Context context;
    @BindView(R.id.tv_des)
    TextView          tvDes;
    @BindView(R.id.tv_amount)
    TextView          tvAmount;
    @BindView(R.id.iv_avatar)
    CircleImageView   ivAvatar;
    @BindView(R.id.tv_nick)
    TextView          tvNick;
    @BindView(R.id.eft_send_time)
    TextView          eftSendTime;
    @BindView(R.id.conss)
    ConstraintLayout  conss;
    /**
     * Null when the extra is missing or cannot be read, and loadData then does nothing.
     */
    private        EFTRedPacketInfo redPacketInfo;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen, and the extra key must
     * match the one read in onCreate.
     */
    public static void start(Context context, EFTRedPacketInfo eftRedPacketInfo) {
        Intent intent = new Intent(context, EFTRedPacketDialog.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("eftRedPacketInfo", eftRedPacketInfo);
        context.startActivity(intent);
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_activity_etfredpack;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before any content is added, so these
        // calls run ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        context = this;
        // A failed cast is caught here and leaves redPacketInfo null, the same as a missing extra.
        try {
            redPacketInfo = (EFTRedPacketInfo) getIntent().getSerializableExtra("eftRedPacketInfo");
            if (redPacketInfo == null) {
                ToastUtils.ToastShow("获取资料失败，请退出聊天界面重试");
                finish();
            }
        } catch (Exception e) {
            ToastUtils.ToastShow("获取资料失败，请退出聊天界面重试");
            finish();
        }
        // finish() does not return from onCreate, so loadData still runs and relies on its own
        // null check.
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Each field is written only when non-empty, so blank values leave the layout's own text
        // in place.
        if (null != redPacketInfo) {
            if (!TextUtils.isEmpty(redPacketInfo.getDescribeName())) {
                tvDes.setText(redPacketInfo.getDescribeName());
            }
            if (!TextUtils.isEmpty(redPacketInfo.getAmount())) {
                tvAmount.setText(redPacketInfo.getAmount());
            }
            if (!TextUtils.isEmpty(redPacketInfo.getSendTime())) {
                // The eft_send_time string resource is a format pattern that receives the send
                // time as its argument.
                String data = String.format(getResources().getString(R.string.eft_send_time), redPacketInfo.getSendTime());
                eftSendTime.setText(data);
            }

            // With a local avatar, the nick comes from the same packet; otherwise both are fetched
            // by transfer record id and the nick stays unset until the reply arrives.
            if (!TextUtils.isEmpty(redPacketInfo.getAvatar())) {
                GlideUtils.getGlideUtils().glideLoadToImg(context, redPacketInfo.getAvatar(), ivAvatar);
                tvNick.setText(redPacketInfo.getNick());
            } else {
                getUserData(redPacketInfo.getTransferRecordId());
            }
        }
    }

    /**
     * Sends the stored ACCESS_TOKEN as a Bearer header and runs the request on the io scheduler,
     * delivering the result on the main thread so onNext can touch views; an empty id shows a
     * toast and closes the screen.
     */
    @SuppressLint("CheckResult")
    private void getUserData(String transferRecordNo) {
        if (!TextUtils.isEmpty(transferRecordNo)) {
            APIRequest.getRequestInterface().queryTransfer("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), transferRecordNo)
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(new ErrorObserver<Response<JsonObject>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<JsonObject> jsonObjectResponse) {
                            try {
                                ResponseBody errorBody = jsonObjectResponse.errorBody();
                                JsonObject body = jsonObjectResponse.body();

                                if (body != null) {
                                    // Only an object-valued "data" field is parsed; for anything
                                    // else Gson receives null and returns null, which leads to the
                                    // error toast below.
                                    JsonObject data = body.has("data") && body.get("data").isJsonObject() ? body.getAsJsonObject("data") : null;
                                    EFTRedPacketInfoDetails eftRedPacketInfoDetails = new Gson().fromJson(data, EFTRedPacketInfoDetails.class);
                                    if (eftRedPacketInfoDetails != null) {
                                        GlideUtils.getGlideUtils().glideLoadToImg(context, eftRedPacketInfoDetails.getAvatar(), ivAvatar);
                                        tvNick.setText(eftRedPacketInfoDetails.getUsername());
                                    } else {
                                        // The error body is shown through HttPErrorUtils when
                                        // present; reading it can throw IOException, which is
                                        // caught below.
                                        if (errorBody != null) {
                                            ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                        } else {
                                            ToastUtils.ToastShow("网络连接错误,请重试");
                                        }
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
        } else {
            ToastUtils.ToastShow("获取资料失败，请退出聊天界面重试");
            finish();
        }
    }

    /**
     * Both buttons share one action, going back, which closes this activity.
     */
    @OnClick({R.id.img_close, R.id.img_open})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_close:
            case R.id.img_open:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
