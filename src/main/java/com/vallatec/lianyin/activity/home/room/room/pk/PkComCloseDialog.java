/*
 * Confirmation dialog for withdrawing from a PK: the cancel button just closes it, and the confirm
 * button sends a signed cancel request for the current PK. On success it closes every dialog
 * tracked by PkDialogFactory, posts a PK_FLOAT_ICON event with false and dismisses itself. On
 * failure it shows the server's error text or a generic network message. A pushed PK update
 * carrying a RoomPkBean also closes it.
 */
package com.vallatec.lianyin.activity.home.room.room.pk;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.RoomPkBean;
import com.vallatec.lianyin.event.MessageEvent;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.SignUtils;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * PK取消
 */
public class PkComCloseDialog extends PkBaseDialog implements View.OnClickListener {

    private TextView tv_join_sure;
    private TextView tv_join_cancle;

    public PkComCloseDialog(@NonNull Context context, Object... args) {
        super(context, args);
    }

    @Override
    void onCreate() {
        setContentView(R.layout.dialog_pk_com_close);
        tv_join_cancle = findViewById(R.id.tv_join_cancle);
        tv_join_sure = findViewById(R.id.tv_join_sure);
        tv_join_sure.setOnClickListener(this);
        tv_join_cancle.setOnClickListener(this);

    }

    @Override
    boolean isCancel() {
        // The back key and outside touches do not close it; only the two buttons do.
        return false;
    }

    @Override
    int getLocation() {
        return Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
    }

    @Override
    boolean isAnim() {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_join_cancle) {
            dismiss();
        } else if (id == R.id.tv_join_sure) {
            cancleRoomPkPre();
        }
    }


    /**
     * PK.取消PK
     */
    private void cancleRoomPkPre() {
        // Without PK data there is no id to cancel, so the confirm tap silently does nothing.
        if (mRoomPkBean == null) {
            return;
        }
        String pk_id = String.valueOf(mRoomPkBean.getId());
        // TreeMap keeps the parameters in key order when the signature is computed. The sign entry
        // is added afterwards, so it is not part of its own input.
        Map<String, String> map = new TreeMap<>();

        map.put("pk_id", pk_id);
        String sign = SignUtils.getSignStr(map);
        map.put("sign", sign);
        Observable<Response<JsonObject>> observable = APIRequest.getRequestInterface()
                .cancelRoomPK("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map);
        // Network work runs on the io scheduler and the result is handled on the main thread, so
        // toasts and dismiss run on the UI thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            // If the dialog was closed while the request was in flight, the
                            // response is ignored.
                            if (!isShowing()) {
                                return;
                            }
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject dataStr = jsonObjectResponse.body();
                            // A non-null body is the success case. Otherwise the error body, when
                            // present, is turned into a message for the toast.
                            if (dataStr != null) {
                                ToastUtils.ToastShow("PK取消");
                                // This dismisses and forgets all factory-tracked PK dialogs, which
                                // can include this one. The dismiss() below still closes this
                                // dialog when it is not in the factory's list.
                                PkDialogFactory.canclePkDialog();

                                MessageEvent<Boolean> me = new MessageEvent<>("PK_FLOAT_ICON",false);
                                EventBus.getDefault().post(me);

                                dismiss();
                            } else if (responseBody != null) {
                                String errStr = HttPErrorUtils.getHttpErrorStr(responseBody.string());
                                ToastUtils.ToastShow(errStr);
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            // Reading the error body can throw; the failure is only logged and no
                            // toast is shown.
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

    @Override
    public void onMsgNotice(Object... args) {
        super.onMsgNotice(args);
        try {
            Log.e("onMsgNotice " + this.getClass().getSimpleName(), "args = " + args[0]);
            // Expects args[0] to be the operation string and args[1] the PK data. A wrong type or
            // a single argument throws, and the catch below swallows it.
            String oper = (String) args[0];
            if (args[1] instanceof RoomPkBean) {
                mRoomPkBean = (RoomPkBean) args[1];
                // Both branches close the dialog, so any RoomPkBean update dismisses it whatever
                // its status. The new bean is kept in mRoomPkBean.
                if (mRoomPkBean.getStatus() != -1) {
                    dismiss();
                }else{
                    Log.e("onMsgNotice", "args = " + args.toString());
                    dismiss();

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
