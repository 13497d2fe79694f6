/*
 * Shows the elimination step of a grab-stool round: who was picked, their remaining revivals as
 * icons, and a countdown until they are knocked out, with a revival button for the picked viewer.
 * A new TurntableBean triggers a server-time request. When it answers, initView fills the views
 * from the bean's log data and initTimer builds a countdown from the log's creation time plus nine
 * seconds minus the server time. When that countdown ends the revival button is disabled and the
 * RevivalListener is told. userId and credit_balance are read only after the response arrives, so
 * they need to be set before then.
 */
package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.LogDataBean;
import com.vallatec.lianyin.bean.TurntableBean;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.google.gson.JsonObject;
import com.netease.nim.avchatkit.common.util.ScreenUtil;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class GrabstoolRevivalView extends ConstraintLayout {

    Context mContext;
    @BindView(R.id.tv_gold_revival)
    TextView tvGoldRevival;
    @BindView(R.id.tv_join_num_revival)
    TextView tvJoinNumRevival;
    @BindView(R.id.tv_all_num_revival)
    TextView tvAllNumRevival;
    @BindView(R.id.tv_out_tip)
    TextView tvOutTip;
    @BindView(R.id.iv_chair_out)
    CircleImageView ivChairOut;
    @BindView(R.id.tv_revival_gold)
    TextView tvRevivalGold;
    @BindView(R.id.ll_blood)
    LinearLayout llBlood;
    @BindView(R.id.cl_out_user)
    ConstraintLayout clOutUser;
    @BindView(R.id.iv_revival)
    ImageView ivRevival;
    @BindView(R.id.tv_out_time_show)
    TextView tvOutTimeShow;
    @BindView(R.id.tv_out_time_user)
    TextView tvOutTimeUser;
    @BindView(R.id.tv_user_gold)
    TextView tvUserGold;

    TurntableBean turntableBean;

    private int userId;
    /**
     * Viewer's coin balance, compared with the revival cost to decide the button state and the
     * cost text colour.
     */
    private int credit_balance = 0;

    /**
     * One countdown at a time; initTimer cancels the previous one.
     */
    CountDownTimer revivalTimer;

    public GrabstoolRevivalView(@NonNull Context context) {
        this(context, null);
    }

    public GrabstoolRevivalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GrabstoolRevivalView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setCredit_balance(int credit_balance) {
        this.credit_balance = credit_balance;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setTurntableBean(TurntableBean turntableBean){
        // Only a different bean instance triggers a new request, so passing the same object again
        // resets neither the view nor the countdown.
        if (this.turntableBean != turntableBean){
            this.turntableBean = turntableBean;
            getServiceTime();
        }
    }

    private void init(Context context){
        mContext  = context;
        LayoutInflater.from(context).inflate(R.layout.layout_grab_stool_revival, this, true);
        ButterKnife.bind(this);
    }

    private void initView(){
        // Clears icons left by a previous bean and re-enables the button before the branches below
        // set its final state.
        llBlood.removeAllViews();
        llBlood.setVisibility(turntableBean.isReborn() ? VISIBLE : GONE);
        ivRevival.setEnabled(true);
        LogDataBean logDataBean = turntableBean.getLog_data();
        if (logDataBean != null){
            GlideUtils.getGlideUtils().glideLoadToImg(mContext, logDataBean.getUser().getAvatar(), ivChairOut);


            // One icon per allowed revival, filled for the first getBlood() entries: reborn_times
            // 3 with blood 1 gives one filled and two empty icons.
            for (int i = 0; i < turntableBean.getReborn_times(); i ++){
                ImageView imageView = new ImageView(mContext);
                if (i < logDataBean.getBlood()){//还有血量
                    imageView.setImageResource(R.mipmap.ic_blood_able);
                }else {//没血量了
                    imageView.setImageResource(R.mipmap.ic_blood_unable);
                }
                imageView.setPadding(ScreenUtil.dip2px(7), 0, ScreenUtil.dip2px(7), 0);
                llBlood.addView(imageView);
            }
            // The panel with the revival button appears only when the eliminated user is the
            // viewer and revival is allowed; everyone else sees just the countdown text.
            if (logDataBean.getUser().getId() == userId && turntableBean.isReborn()){
                //选中为当前用户并且可以复活，弹出复活界面
                clOutUser.setVisibility(VISIBLE);
                tvOutTimeShow.setVisibility(INVISIBLE);
                if (logDataBean.getBlood() > 0){
                    tvOutTip.setText("胜利者往往坚持到最后，还有" + logDataBean.getBlood() + "次复活机会呢，别放弃哦！");
                }else {
                    tvOutTip.setText("不幸被选中，即将被淘汰");
                }
                tvUserGold.setText("金币：" + credit_balance);
                tvRevivalGold.setText("复活需要" + turntableBean.getLog_data().getReborn_amount() + "金币");
                // Grey cost text means the balance covers the cost, and red means it does not.
                if (credit_balance >= turntableBean.getLog_data().getReborn_amount()){
                    tvRevivalGold.setTextColor(getResources().getColor(R.color.color_9A9A9A));
                }else {
                    tvRevivalGold.setTextColor(getResources().getColor(R.color.color_FF4D62));
                }
                // The button is enabled and pulses only with revivals left and enough coins; the
                // animation shrinks it from 125% to 115% around its centre over 600 ms and repeats
                // until cleared.
                if (logDataBean.getBlood() > 0 && credit_balance >= turntableBean.getLog_data().getReborn_amount()){
                    ivRevival.setEnabled(true);
                    ivRevival.setImageResource(R.mipmap.ic_grab_stool_revice);
                    Animation scaleAnimation = new ScaleAnimation(1.25f,1.15f,1.25f,1.15f, Animation.RELATIVE_TO_SELF,
                            0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                    scaleAnimation.setDuration(600);
                    scaleAnimation.setRepeatCount(Animation.INFINITE);
                    scaleAnimation.setFillAfter(true);
                    ivRevival.startAnimation(scaleAnimation);
                }else {
                    ivRevival.setEnabled(false);
                    ivRevival.setImageResource(R.drawable.border_grab_stool_out_revival);
                    ivRevival.clearAnimation();
                }
            }else {
                //选中为其他用户通知
                tvOutTip.setText("不幸被选中，即将被淘汰");
                clOutUser.setVisibility(INVISIBLE);
                tvOutTimeShow.setVisibility(VISIBLE);
            }
            // Counts and pot amount are filled only when log data exists; without it the view
            // keeps earlier values apart from the cleared blood row.
            tvJoinNumRevival.setText(turntableBean.getIn_num() + "");
            tvAllNumRevival.setText("/" + turntableBean.getNum());
            tvGoldRevival.setText(turntableBean.getTotal_amount());
        }
    }

    private void initTimer(String time){
        if (revivalTimer != null){
            revivalTimer.cancel();
            revivalTimer = null;
        }
        LogDataBean logDataBean = turntableBean.getLog_data();

        if (logDataBean != null) {
            Log.d("时间对比", "创建" + turntableBean.getLog_data().getCreate_time() + "服务器" + time);
            // Window = log create_time + 9 s - server time, with both parsed the same way so the
            // device time zone affects them equally. Example: log at 12:00:00 and server 12:00:04
            // give 5000 ms, shown as 5S.
            long wastetime = handleCreateTime(turntableBean.getLog_data().getCreate_time()) - handleServiceTime(time);
            revivalTimer = new CountDownTimer(wastetime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    setTimeText(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    // On expiry the button is forced off even if the viewer could have revived,
                    // and the display shows 0 before the host is notified.
                    ivRevival.setEnabled(false);
                    ivRevival.setImageResource(R.drawable.border_grab_stool_out_revival);
                    ivRevival.clearAnimation();
                    setTimeText(0);
                    if (revivalListener != null){
                        revivalListener.revivalTimeEnd();
                    }
                }
            };
        }
    }

    private RevivalListener revivalListener;
    /**
     * Callbacks to the hosting screen; revivalTimeEnd fires from the countdown's onFinish.
     */
    public interface RevivalListener{
        void chooseRevival();
        void revivalTimeEnd();
    }

    public void setRevivalListener(RevivalListener revivalListener) {
        this.revivalListener = revivalListener;
    }

    private void setTimeText(long time){
        // Shows whole seconds, rounded down, as a red number; the same text goes to the observers'
        // label and to the eliminated viewer's panel.
        tvOutTimeShow.setText(Html.fromHtml("<font color= \"#FF4D62\">"+(time / 1000)+"S</font>后淘汰"));
        tvOutTimeUser.setText(Html.fromHtml("<font color= \"#FF4D62\">"+(time / 1000)+"S</font>后淘汰"));
    }

    /**
     * 获取服务期器时间
     */
    private void getServiceTime() {
        // Requests the server clock with the stored access token as a Bearer header; the call runs
        // on the io scheduler and results return on the main thread, where views may be touched.
        APIRequest.getRequestInterface().getServerTime("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN")).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            // For a failed HTTP response the body is null, so the error body is
                            // shown as a toast instead; reading it can throw the IOException
                            // caught below.
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                // This string goes to handleServiceTime, so it needs the same date
                                // 'T' time form as create_time.
                                String data = body.get("data").getAsString();
                                initView();
                                initTimer(data);
                                // no timer is created when the turntable has no log data
                                if (revivalTimer != null) {
                                    revivalTimer.start();
                                }
                            } else if (errorBody != null)
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network failures are only logged, so the view keeps its previous content
                        // and no countdown starts.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Parses create_time the same way the init view does and adds the fixed 9 s revival window;
     * returns 0 when the text lacks a 'T' or does not parse.
     */
    private long handleCreateTime(String times){
        String[] split1 = times.split("T");
        String[] split2;
        if (split1.length > 1) {
            split2 = split1[1].split("\\.");
            if (split2.length > 0){
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String created_time = split1[0] + " " + split2[0];
                try {
                    Date date = sdf.parse(created_time);
                    date.setTime(date.getTime() + 1000 * 9);
                    return date.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    /**
     * Same parsing without the offset, returning the server time in epoch milliseconds, or 0 when
     * it cannot be parsed.
     */
    private long handleServiceTime(String times){
        String[] split1 = times.split("T");
        String[] split2;
        if (split1.length > 1) {
            split2 = split1[1].split("\\.");
            if (split2.length > 0){
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String created_time = split1[0] + " " + split2[0];
                try {
                    Date date = sdf.parse(created_time);
                    return date.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }
}
