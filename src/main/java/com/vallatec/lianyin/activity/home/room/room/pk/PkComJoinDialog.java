/*
 * Confirmation dialog for paying to join a PK. On creation it shows the entry fee from the PK
 * data, highlighted, and loads the user's coin balance; a recharge button opens the payment
 * screen. Confirming runs two signed requests in order: the first obtains a transaction id for a
 * "pk_mode" payment, and the second joins the PK with that id, the PK id and the fee. Depending on
 * the status returned, it either hands over to the open-gift dialog through PkDialogFactory or
 * reports success, closing itself in both cases. Pushed PK updates with a status from -1 to 2 also
 * close it.
 */
package com.vallatec.lianyin.activity.home.room.room.pk;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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
import com.vallatec.lianyin.activity.home.user.pay.PayActivity;
import com.vallatec.lianyin.bean.AccountBean;
import com.vallatec.lianyin.bean.RoomPkBean;
import com.vallatec.lianyin.bean.UUIDUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.SignUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * PK.加入PK
 */
public class PkComJoinDialog extends PkBaseDialog implements View.OnClickListener {
    /**
     * Filled in asynchronously once the balance request returns.
     */
    TextView tv_user_fee;
    /**
     * Last account data received; it is null until the balance request succeeds.
     */
    AccountBean accountBean;

    public PkComJoinDialog(@NonNull Context context, Object... args) {
        super(context, args);
    }

    @Override
    void onCreate() {
        setContentView(R.layout.dialog_pk_com_join);
        TextView tv_sure = findViewById(R.id.tv_sure);
        TextView tv_cancle = findViewById(R.id.tv_cancle);
        TextView tv_tips_1 = findViewById(R.id.tv_tips_1);
        tv_user_fee = findViewById(R.id.tv_user_fee);

        TextView tv_pk_recharge = findViewById(R.id.tv_pk_recharge);
        tv_sure.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
        tv_pk_recharge.setOnClickListener(this);
        // The balance request is sent before the fee text is built, and it updates tv_user_fee
        // later on the main thread.
        getMyAccount();
        // mRoomPkBean must have been passed to the constructor. A null bean, or a fee string that
        // is not a number, throws here during onCreate.
        String fee = mRoomPkBean.getParticipation_amount();
        String temp_amount = String.valueOf(fee);
        Double temp_money = Double.parseDouble(temp_amount);
        // The fee is truncated toward zero for display only: "12.8" becomes 12 and the text reads
        // 参加需要缴纳12金币. joinRoomPk still sends the original fee string.
        int temp_money_int = (int) temp_money.doubleValue();
        fee = String.valueOf(temp_money_int);
        StringBuilder sb = new StringBuilder("参加需要缴纳");
        sb.append(fee);
        sb.append("金币");
        SpannableString textSpanned = new SpannableString(sb);
        // indexOf finds the fee digits because the prefix contains no digits, so the span covers
        // exactly the number. For "12" that is characters 6 to 8.
        int nameStart = sb.indexOf(fee);
        int nameEnd = sb.indexOf(fee) + fee.length();
        // For this text the bounds check always passes; it keeps the span call from using an index
        // outside the string.
        if (nameStart >= 0 && nameEnd <= sb.length())
            textSpanned.setSpan(new ForegroundColorSpan(this.getContext().getResources().getColor(R.color.color_FFD82A)), nameStart, nameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_tips_1.setText(textSpanned);

    }

    @Override
    boolean isCancel() {
        // Only the buttons close this dialog; the back key and outside touches are ignored.
        return false;
    }

    /**
     * 我的账户
     */
    private void getMyAccount() {
        // Loads the account with the stored access token and shows the credit balance. The result
        // is dropped if the dialog has already closed.
        APIRequest.getRequestInterface()
                .getUserAccounts("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        if (!isShowing()) {
                            return;
                        }
                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject dataStr = jsonObjectResponse.body();
                            if (dataStr != null) {
                                JsonObject jsonObject = dataStr.getAsJsonObject("data");
                                // The "data" object of the body is mapped onto AccountBean. The
                                // balance is then passed through BigDecimal before it is put into
                                // the label.
                                accountBean = new Gson().fromJson(jsonObject, AccountBean.class);
                                tv_user_fee.setText("金币余额：" + new BigDecimal(accountBean.getCredit_balance()));

                            } else if (responseBody != null) {
                                String errStr = HttPErrorUtils.getHttpErrorStr(responseBody.string());
                                ToastUtils.ToastShow(errStr);
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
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
        if (id == R.id.tv_cancle) {
            dismiss();
        } else if (id == R.id.tv_sure) {
            joinRoomPkPre();
        } else if (id == R.id.tv_pk_recharge) {
            // Uses the clicked view's context to start PayActivity; this dialog stays open behind
            // it.
            v.getContext().startActivity(new Intent(v.getContext(), PayActivity.class));
        }
    }

    /**
     * PK.加入PK准备
     */
    private void joinRoomPkPre() {
        // Nothing happens without PK data, since the join step needs its id and fee.
        if (mRoomPkBean == null) {
            return;
        }
        // A fresh random nonce is made for each attempt and is signed together with the
        // transaction type. Both values are sent as separate arguments alongside the sign, not
        // inside the map.
        String nonceStr = UUIDUtils.generateUUID();
        String transaction_type = "pk_mode";
        Map<String, String> map = new TreeMap<>();
        map.put("transaction_type", transaction_type);
        map.put("nonce", nonceStr);

        String sign = SignUtils.getSignStr(map);
        Observable<Response<JsonObject>> observable = APIRequest.getRequestInterface()
                .getPaiId("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), transaction_type, nonceStr, sign);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            if (!isShowing()) {
                                return;
                            }
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject dataStr = jsonObjectResponse.body();
                            if (dataStr != null) {
                                // This is step one of two. The transaction id issued here is the
                                // input that ties the join request to this payment.
                                JsonObject jsonObject = dataStr.get("data").getAsJsonObject();
                                String transaction_id = jsonObject.get("transaction_id").getAsString();
                                joinRoomPk(transaction_id);
                            } else if (responseBody != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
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

    /**
     * 加入PK
     */
    private void joinRoomPk(String transaction_id) {
        // This is step two: pk_id, amount and the transaction id from joinRoomPkPre are signed
        // together. The amount is the raw participation_amount string, not the truncated value
        // shown in the text.
        String pk_id = String.valueOf(mRoomPkBean.getId());
        String amount = mRoomPkBean.getParticipation_amount();
        Map<String, String> map = new TreeMap<>();
        map.put("transaction_id", transaction_id);
        map.put("pk_id", pk_id);
        map.put("amount", amount);

        String sign = SignUtils.getSignStr(map);
        // The sign is added after signing, so it is not one of the signed fields.
        map.put("sign", sign);
        Observable<Response<JsonObject>> observable = APIRequest.getRequestInterface()
                .joinRoomPK("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        if (!isShowing()) {
                            return;
                        }
                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject dataStr = jsonObjectResponse.body();
                            if (dataStr != null) {
                                JsonObject jsonObject = dataStr.getAsJsonObject("data");
                                // The reply replaces the local PK data with the server's view of
                                // the PK after joining.
                                mRoomPkBean = new Gson().fromJson(jsonObject, RoomPkBean.class);
                                // Status 1 opens the open-gift dialog with the updated PK data
                                // before this one closes. Status 0 only confirms the join. Any
                                // other status leaves the dialog open with no message.
                                if (mRoomPkBean.getStatus() == 1) {
                                    // startPkDialog with PK_OPEN_GIFT can dismiss other showing
                                    // tracked dialogs, this one included, so the following
                                    // dismiss() may find it already closed.
                                    PkDialogFactory.startPkDialog(mContext, PkDialogFactory.PK_OPEN_GIFT, mRoomBean, mRoomPkBean);
                                    dismiss();
                                } else if (mRoomPkBean.getStatus() == 0) {
                                    ToastUtils.ToastShow("参加PK成功");

                                    dismiss();
                                }
                            } else if (responseBody != null) {
                                String errStr = HttPErrorUtils.getHttpErrorStr(responseBody.string());
                                ToastUtils.ToastShow(errStr);
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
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
    public void onMsgNotice(Object... args) {
        super.onMsgNotice(args);
        try {
            Log.e("onMsgNotice" + this.getClass().getSimpleName(), "args = " + args[0]);
            // args[0] is read as the operation string but is not used further. A missing second
            // argument or a wrong type throws and is caught below.
            String Oper = (String) args[0];
            if (args[1] instanceof RoomPkBean) {
                mRoomPkBean = (RoomPkBean) args[1];
                // Statuses -1, 0, 1 and 2 all close the dialog. Any other status leaves it open,
                // with the new data stored.
                switch (mRoomPkBean.getStatus()) {
                    case -1:
                        dismiss();
                        break;
                    case 0:
                        dismiss();
                        break;
                    case 1:
                        dismiss();
                        break;
                    case 2:
                        dismiss();
                        break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
