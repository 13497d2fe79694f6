/*
 * Shows a room's pending PK match as a centered dialog that fills in from the server and then from
 * pushed notices. onCreate binds the views, writes the win-rule line, then starts two requests:
 * one loads the PK state into mRoomPkBean and calls refreshUI, the other shows or hides the close
 * button by the user's room role. refreshUI starts a single countdown from the PK's create time
 * and effective minutes, and the dialog dismisses itself when the countdown ends. onMsgNotice
 * replaces mRoomPkBean and either redraws or hands off to another PK dialog through
 * PkDialogFactory before dismissing. Clicks open the rule, join or close dialogs, or collapse the
 * dialog to a floating icon.
 */
package com.vallatec.lianyin.activity.home.room.room.pk;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.home.room.room.pk.view.PkHeadView;
import com.vallatec.lianyin.bean.RoleBean;
import com.vallatec.lianyin.bean.RoomPkBean;
import com.vallatec.lianyin.event.MessageEvent;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * PK dialog
 */
public class PkJoinDialog extends PkBaseDialog implements View.OnClickListener {


    /**
     * Receives the mm:ss countdown text; its post calls also move timer callbacks onto the UI
     * thread.
     */
    TextView tv_pk_time;

    float dt;

    private TextView tv_pk_times;
    private ImageView iv_pk_time_icon;

    private PkHeadView iv_pk_icon_one;
    private PkHeadView iv_pk_icon_two;
    private TextView tv_pack_pk;
    private TextView tv_close_pk;
    private TextView tv_pk_rule;
    private TextView tv_immediately_join_one;
    private TextView tv_immediately_join_two;
    /**
     * Created at most once per dialog by refreshUI and cancelled and cleared in dismiss, so later
     * refreshes do not start a second timer.
     */
    PkResultDialog.PkCountDownTimer mCountDownTimer;

    public PkJoinDialog(@NonNull Context context, Object... object) {
        super(context, object);
    }

    @Override
    void onCreate() {
        // mRoomPkBean must already be set when this runs, because the win-rule line below reads it
        // before either request returns.
        setContentView(R.layout.dialog_pk_join);
        dt = getContext().getResources().getDisplayMetrics().density;
        tv_close_pk = findViewById(R.id.tv_close_pk);
        tv_pack_pk = findViewById(R.id.tv_pack_pk);
        tv_pk_time = findViewById(R.id.tv_pk_time);
        tv_pk_times = findViewById(R.id.tv_pk_times);
        tv_immediately_join_two = findViewById(R.id.tv_immediately_join_two);
        tv_immediately_join_one = findViewById(R.id.tv_immediately_join_one);

        tv_pk_rule = findViewById(R.id.tv_pk_rule);

        iv_pk_icon_one = findViewById(R.id.iv_pk_icon_one);
        // Both avatar slots get the same paint width and differ only in color, red for the first
        // member and blue for the second.
        iv_pk_icon_one.setPaint_wight(10);
        iv_pk_icon_one.setColor(PkHeadView.RED_COLOR);

        iv_pk_icon_two = findViewById(R.id.iv_pk_icon_two);
        iv_pk_icon_two.setPaint_wight(10);
        iv_pk_icon_two.setColor(PkHeadView.BLUE_COLOR);

        iv_pk_time_icon = findViewById(R.id.iv_pk_time_icon);

        tv_pack_pk.setOnClickListener(this);
        tv_close_pk.setOnClickListener(this);
        iv_pk_icon_one.setOnClickListener(this);
        iv_pk_icon_two.setOnClickListener(this);
        tv_immediately_join_one.setOnClickListener(this);
        tv_immediately_join_two.setOnClickListener(this);
        tv_pk_rule.setOnClickListener(this);
        TextView tv_join_rule_tips = findViewById(R.id.tv_join_rule_tips);
        StringBuilder sb=new StringBuilder();
        String text = "";
            // Win rule 0 picks the phrase for the larger total gift value; any other value picks
            // the phrase for the smaller.
            if (mRoomPkBean.getWin_rule()==0){
				text = "开出礼物总价值多";
				}else{
				text = "开出礼物总价值少";
				}
            sb.append("本场游戏以"+text+"胜出");
            SpannableString ts  = new SpannableString(sb);
            // The phrase was just appended, so indexOf finds it; the bounds check only keeps
            // setSpan from throwing if it were missing.
            int start = sb.indexOf(text);
            int end = sb.indexOf(text) + text.length();
            if (start >= 0 && end <= sb.length()) {
                ts.setSpan(new ForegroundColorSpan(Color.parseColor("#FFDD89")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv_join_rule_tips.setText(ts);

        // Both requests run in parallel; neither waits for the other, and either may finish first.
        startRoomPK();
        getUserRoleInfo();

    }

    @Override
    boolean isCancel() {
        // Returns false to the base dialog's cancel check.
        return false;
    }

    @Override
    public void dismiss() {
        // The timer is cancelled after the base dismiss so that no further ticks write to the
        // dialog's views.
        super.dismiss();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    private void refreshUI() {

        // Called from the PK request and from status-0 notices; with no PK data there is nothing
        // to draw.
        if (mRoomPkBean == null) {
            return;
        }

        final SimpleDateFormat show_count_down;

        // The countdown is computed only on the first refresh, and later refreshes update only the
        // icon, open count and avatars.
        if (mCountDownTimer == null) {
            SimpleDateFormat server_time_timezone = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
            show_count_down = new SimpleDateFormat("mm:ss", Locale.getDefault());
            try {
                // A parse failure falls to the catch below, leaving no timer and a blank time
                // label while the rest of the UI still refreshes.
                Date date = server_time_timezone.parse(mRoomPkBean.getCreate_time());
                long client_time = date.getTime();
                long s_time = mRoomPkBean.getTimestamp() * 1000L;
                // Remaining time is the effective duration in milliseconds minus the time already
                // elapsed since creation. Example: effective_time 5 gives 300000; a server
                // timestamp 120 s after create_time gives 300000 - 120000 = 180000, shown as
                // 03:00.
                long l_time = (mRoomPkBean.getEffective_time() * 60 * 1000) - (s_time - client_time);
                Log.e("getEffective_time", "" + l_time);
                mCountDownTimer = new PkResultDialog.PkCountDownTimer(l_time, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        tv_pk_time.post(() -> {
                            // Minutes are whole minutes left and seconds the remainder. Example:
                            // 185000 ms gives 185000/60000 = 3 and (185000/1000) % 60 = 5, so
                            // "03:05".
                            String count_down = String.format(Locale.getDefault(), "%02d:%02d", millisUntilFinished / 60000, (millisUntilFinished / 1000) % 60);
                            tv_pk_time.setText(count_down);
                        });
                    }

                    @Override
                    public void onFinish() {
                        // The dismiss is skipped when the dialog is already hidden, so a timer
                        // that ends after the dialog closed does nothing.
                        if (isShowing())
                            tv_pk_time.post(new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                }
                            });
                    }
                };
                mCountDownTimer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only the type "super_box" gets the first icon; every other type falls back to the
        // second.
        if (mRoomPkBean.getPk_type().equals("super_box")) {
            iv_pk_time_icon.setImageResource(R.mipmap.pk_join_hai_huang);
        } else {
            iv_pk_time_icon.setImageResource(R.mipmap.pk_join_xv_yuan);
        }
        tv_pk_times.setText(String.valueOf(mRoomPkBean.getOpen_times()));

        //显示pk头像
        List<RoomPkBean.MembersBean> datas = mRoomPkBean.getMembers();
        if (datas != null && datas.size() > 0) {
            // k counts only members that have a user, so a member without one does not use up a
            // slot. The first such member fills slot one, and every later one loads into slot two,
            // where the last one wins. The join button of each filled slot is hidden.
            int k = 0;
            for (RoomPkBean.MembersBean mb : datas) {
                if (mb.getUser() == null)
                    continue;

                if (k == 0) {
                    GlideUtils.getGlideUtils().glideLoadToImg(mContext, mb.getUser().getAvatar(), iv_pk_icon_one);
                    tv_immediately_join_one.setVisibility(View.GONE);
                } else {
                    GlideUtils.getGlideUtils().glideLoadToImg(mContext, mb.getUser().getAvatar(), iv_pk_icon_two);
                    tv_immediately_join_two.setVisibility(View.GONE);
                }
                k++;
            }
        }
    }

    @Override
    int getLocation() {
        // The base dialog is placed in the screen center.
        return Gravity.CENTER;
    }

    @Override
    boolean isAnim() {
        // Reports no show or hide animation to the base dialog.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pk_rule:
                // The rule, join and close dialogs are opened on top of this one, which stays
                // open; only the collapse action dismisses it.
                PkDialogFactory.startPkDialog(getContext(), PkDialogFactory.PK_RULE, mRoomBean, mRoomPkBean);
                return;
            case R.id.iv_pk_icon_one:
            case R.id.iv_pk_icon_two:
            case R.id.tv_immediately_join_one:
            case R.id.tv_immediately_join_two:
                PkDialogFactory.startPkDialog(getContext(), PkDialogFactory.PK_COM_JOIN, mRoomBean, mRoomPkBean);
                return;
            case R.id.tv_close_pk://关   闭
                PkDialogFactory.startPkDialog(getContext(), PkDialogFactory.PK_COM_CLOSE, mRoomBean, mRoomPkBean);
                return;
            case R.id.tv_pack_pk://收    起
                // Posts a PK_FLOAT_ICON event carrying true on the default EventBus before
                // dismissing, so subscribers can show the floating PK icon.
                MessageEvent<Boolean> me = new MessageEvent<>("PK_FLOAT_ICON", true);
                EventBus.getDefault().post(me);
                dismiss();
                return;
            default:
                break;
        }
    }



    private void getUserRoleInfo() {
        // The bearer token and user id come from stored preferences, and the room id from
        // mRoomBean.
        APIRequest.getRequestInterface().getUserRoleInfo("Bearer " + ComPreUtils.getInstance().
                        getPreferenceStr("ACCESS_TOKEN"), ComPreUtils.getInstance().getPreferenceStr("USER_ID"),
                String.valueOf(mRoomBean.getId()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                JsonObject data = body.getAsJsonObject("data");
                                RoleBean roleBean = new Gson().fromJson(data, RoleBean.class);
                                // Only the "manager" and "owner" roles see the close button; every
                                // other role hides it.
                                if (roleBean.getRole().equals("manager") || roleBean.getRole().equals("owner")) {
                                    tv_close_pk.setVisibility(View.VISIBLE);
                                } else {
                                    tv_close_pk.setVisibility(View.GONE);
                                }
                            } else if (errorBody != null) {
                                // Reading the error body can throw IOException, which is caught
                                // below and only logged.
                                String errorStr = errorBody.string();
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorStr));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }


                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network failures are only logged; the close button keeps its layout
                        // visibility.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }






    private void startRoomPK() {
        String roomID = String.valueOf(mRoomBean.getId());
        APIRequest.getRequestInterface().getRoomPKMode("Bearer " + ComPreUtils.getInstance().
                getPreferenceStr("ACCESS_TOKEN"), roomID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> responseBodyResponse) {
                       // A response that arrives after the dialog closed is dropped, so no
                       // countdown starts for a hidden dialog.
                       if (!isShowing())
                           return;
                        try {
                            ResponseBody errorBody = responseBodyResponse.errorBody();
                            JsonObject body = responseBodyResponse.body();
                            if (body != null) {
                                JsonObject data = body.getAsJsonObject("data");
                                // Replaces any PK data from the constructor with the server's
                                // current state before redrawing.
                                mRoomPkBean = (new Gson().fromJson(data, RoomPkBean.class));
                                refreshUI();
                            } else if (errorBody != null) {
                                String errorStr = errorBody.string();
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorStr));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onMsgNotice(Object... object) {
        super.onMsgNotice(object);
        try {
            // The first argument is the notice type and the second, if it is a RoomPkBean, the new
            // PK state; other payloads are ignored. Too few arguments or a non-string type throws
            // and is caught below.
            Log.e("onMsgNotice" + getClass().getSimpleName(), "args = " + object[0]);
            String type = (String) object[0];
            if (object[1] instanceof RoomPkBean) {
                mRoomPkBean = (RoomPkBean) object[1];
                // Status 0 redraws in place. Status 1 opens the gift dialog and status 2 the
                // result dialog, each then dismissing this one. Status -1 only dismisses, and
                // other values change nothing but the stored bean.
                switch (mRoomPkBean.getStatus()) {
                    case 0:
                        refreshUI();
                        break;
                    case 1:
                        PkDialogFactory.startPkDialog(getContext(), PkDialogFactory.PK_OPEN_GIFT, mRoomBean, mRoomPkBean);
                        dismiss();
                        break;
                    case 2:
                        PkDialogFactory.startPkDialog(getContext(), PkDialogFactory.PK_RESULT, mRoomBean, mRoomPkBean);
                        dismiss();
                        break;
                    case -1:
                        dismiss();
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
