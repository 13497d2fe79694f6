/*
 * Shows a centered, non-cancelable PK box-opening dialog: both sides' avatars and total gift
 * values, a countdown, each side's highest-value prize and remaining box counts, and a button to
 * open a box. onCreate binds the views, starts the icon animations, requests role info, calls
 * refreshUI and writes the win-rule line. refreshUI builds the countdown once from mRoomPkBean,
 * then fills the left side through onePkPosition and the right through twoPkPosition; both call
 * giftChangeListener. onMsgNotice swaps in each new RoomPkBean and then refreshes, dismisses or
 * moves to the result dialog depending on its status. dismiss cancels the timer so it can't tick
 * into a closed dialog.
 */
package com.vallatec.lianyin.activity.home.room.room.pk;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.home.room.room.pk.anim.AnimUtils;
import com.vallatec.lianyin.activity.home.room.room.pk.view.PkHeadView;
import com.vallatec.lianyin.activity.home.room.room.pk.view.PkLineView;
import com.vallatec.lianyin.bean.RoleBean;
import com.vallatec.lianyin.bean.RoomPkBean;
import com.vallatec.lianyin.event.MessageEvent;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.SignUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class PkOpenGiftDialog extends PkBaseDialog implements View.OnClickListener {


    /**
     * Rotation animators that AnimUtils.boxRotation builds in onCreate for the left (gift) and
     * right (box) prize icons.
     */
    ObjectAnimator enemy_open_oa;
    ObjectAnimator my_open_oa;
    /**
     * 计时器
     */
    PkResultDialog.PkCountDownTimer mCountDownTimer;
    /**
     * Parses the server begin time with the pattern yyyy-MM-dd'T'HH:mm:ss.SSS, in the device's
     * default locale and time zone; refreshUI creates it on first use.
     */
    SimpleDateFormat serverTimezone;
    /**
     * Created on first use in refreshUI with an mm:ss pattern; the countdown text itself is built
     * with String.format.
     */
    SimpleDateFormat show_count_down;
    /**
     * 显示正在接PK 那个图标
     */
    ImageView iv_pk_icon;

    /**
     * Left and right avatars; onCreate colours them red and blue, and refreshUI may swap the
     * colours so they match which end of v_pk_line is red.
     */
    PkHeadView iv_pk_one_header;
    PkHeadView iv_pk_two_header;

    /**
     * Left and right total values, written by onePkPosition and twoPkPosition from each member's
     * getTotal_value.
     */
    TextView tv_pk_total_enemy_fee;
    TextView tv_pk_total_my_fee;

    /**
     * Receives the mm:ss text from the timer's onTick and is also the view whose post() runs the
     * tick and finish work.
     */
    TextView tv_pk_count_down;

    /**
     * 对方的礼物icon
     */
    ImageView iv_pk_icon_gift;
    /**
     * Right-side prize icon; giftChangeListener loads the right member's highest-value gift into
     * it.
     */
    ImageView iv_pk_icon_box;

    /**
     * "剩余次数：N" texts for the left and right members; refreshUI shows tv_box_open_times only to
     * spectators.
     */
    TextView tv_gift_open_times;
    TextView tv_box_open_times;
    /**
     * 宝箱的价钱
     */
    TextView tv_sub_gift_fee;
    /**
     * 宝箱的价钱
     */
    TextView tv_sub_box_fee;
    /**
     * 开启宝箱的按钮
     */
    TextView tv_open_gitf_btn;
    /**
     * 线
     */
    PkLineView v_pk_line;


    /**
     * Passes the varargs straight to PkBaseDialog, which supplies the inherited fields used here
     * (mContext, mRoomBean, mRoomPkBean, mUserBean).
     */
    public PkOpenGiftDialog(@NonNull Context context, Object... objects) {
        super(context, objects);
    }


    @Override
    void onCreate() {
        // The views must be bound before refreshUI runs below, because refreshUI and its helpers
        // write into them.
        View view = View.inflate(mContext, R.layout.dialog_pk_open_gift, null);

        setContentView(view);

        //过滤快速操作
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // Runs via post on the decor view, so the hook is applied after the current
                // main-thread message rather than in the middle of onCreate.
                ViewDoubleClickUtil.hookView(view);
            }
        });
        //中间的图标 就是那个振动的图标
        iv_pk_icon = findViewById(R.id.iv_pk_icon);
        //左边的
        iv_pk_one_header = findViewById(R.id.iv_pk_enemy_header);
        // Default colours, left red and right blue; refreshUI may reverse them for a player.
        iv_pk_one_header.setColor(PkHeadView.RED_COLOR);
        //右边的
        iv_pk_two_header = findViewById(R.id.iv_pk_my_header);
        iv_pk_two_header.setColor(PkHeadView.BLUE_COLOR);


        //左边的钱
        tv_pk_total_enemy_fee = findViewById(R.id.tv_pk_enemy_fee);
        //右边的钱
        tv_pk_total_my_fee = findViewById(R.id.tv_pk_my_fee);

        //倒计时
        tv_pk_count_down = findViewById(R.id.tv_pk_count_down);

        //PK游戏 领取 PK奖励那个
        iv_pk_icon_gift = findViewById(R.id.iv_pk_icon_gift);
        iv_pk_icon_box = findViewById(R.id.iv_pk_icon_box);


        // Background halos are only animated, so they stay local and are not kept in fields.
        ImageView iv_pk_icon_gift_bg = findViewById(R.id.iv_pk_icon_gift_bg);
        ImageView iv_pk_icon_box_bg = findViewById(R.id.iv_pk_icon_box_bg);

        //背景的旋转动画
        AnimUtils.bgRotation(iv_pk_icon_gift_bg);
        AnimUtils.bgRotation(iv_pk_icon_box_bg);
        //宝箱的动画
        enemy_open_oa = AnimUtils.boxRotation(iv_pk_icon_gift);
        my_open_oa = AnimUtils.boxRotation(iv_pk_icon_box);


        //对方宝箱的价钱
        tv_sub_gift_fee = findViewById(R.id.tv_gift_fee);
        //我的宝箱的价钱
        tv_sub_box_fee = findViewById(R.id.tv_box_fee);

        tv_gift_open_times = findViewById(R.id.tv_gift_open_times);
        tv_box_open_times = findViewById(R.id.tv_box_open_times);

        //开启宝箱的按钮
        tv_open_gitf_btn = findViewById(R.id.tv_open_gitf_btn);
        // Both buttons share this dialog's onClick, which switches on the view id.
        tv_open_gitf_btn.setOnClickListener(this);

        //线
        v_pk_line = findViewById(R.id.v_pk_line);

        //关闭pk窗口
        tv_gitf_close_pk = findViewById(R.id.tv_gitf_close_pk);
        //关闭PK对话框 打开礼物对话框
        TextView tv_gift_pack_pk = findViewById(R.id.tv_gift_pack_pk);
        tv_gitf_close_pk.setOnClickListener(this);
        tv_gift_pack_pk.setOnClickListener(this);

        // Converts 14dp to pixels; the +0.5f rounds to nearest. With density 3.0 that is 42.5,
        // truncated to 42.
        float density = mContext.getResources().getDisplayMetrics().density;
        // Changes the existing layout params object in place, before the first layout pass.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tv_gift_pack_pk.getLayoutParams();
        //右边的间距
        layoutParams.rightMargin = (int) (density * 14 + 0.5f);

        //获取角色
        getUserRoleInfo();


        //PK的配置
        refreshUI();
        //跟加玩法规则
        TextView tv_join_rule_tips = findViewById(R.id.tv_join_rule_tips);

        String key = "";
        // Win_rule 0 means the side whose opened gifts total more wins; any other value means the
        // lower total wins.
        if (mRoomPkBean.getWin_rule() == 0) {
            key = "开出礼物总价值多";
        } else {
            key = "开出礼物总价值少";
        }
        StringBuilder rule = new StringBuilder()
                .append("本场游戏以")
                .append(key)
                .append("胜出");
        SpannableString spannableString = new SpannableString(rule);
        // The key is always appended, so indexOf finds it. "本场游戏以" is 5 chars, so start = 5 and
        // end = 5 + 8 = 13 for the 8-char key.
        int start = rule.indexOf(key);
        int end = rule.indexOf(key) + key.length();

        if (start >= 0 && end <= rule.length()) {
            // Tints only the key part of the sentence, leaving the rest in the TextView's own
            // colour.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFDD89")),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tv_join_rule_tips.setText(spannableString);
    }

    @Override
    boolean isCancel() {
        // Reports false for the cancel hook.
        return false;
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the field as well as cancelling means a later refreshUI would build a fresh
        // timer rather than skip it.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    @Override
    int getLocation() {
        return Gravity.CENTER;
    }

    @Override
    boolean isAnim() {
        return false;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_open_gitf_btn:
                openGiftBox();
                break;
            case R.id.tv_gitf_close_pk:
                // Hands off to the factory's PK_COM_CLOSE dialog with the current room and PK
                // beans.
                PkDialogFactory.startPkDialog(view.getContext(), PkDialogFactory.PK_COM_CLOSE, mRoomBean, mRoomPkBean);
                break;

            case R.id.tv_gift_pack_pk:
                //关闭PK对话框 打开礼物对话框
                MessageEvent<Boolean> pk_float_icon = new MessageEvent<>("PK_FLOAT_ICON", true);
                EventBus.getDefault().post(pk_float_icon);
                dismiss();
                break;
        }
    }


    /**
     * 显示
     */
    private void refreshUI() {
        // With no PK data the previous UI stays as it is.
        if (mRoomPkBean == null) {
            return;
        }
        if (serverTimezone == null) {
            serverTimezone = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
        }
        if (show_count_down == null) {
            show_count_down = new SimpleDateFormat("mm:ss", Locale.getDefault());
        }

        try {
            // The timer is built only on the first call; later refreshes from onMsgNotice update
            // scores but never reset the countdown.
            if (mCountDownTimer == null) {

                // A null or unparseable begin time throws here; the catch below logs it and no
                // timer runs.
                long time = serverTimezone.parse(mRoomPkBean.getBegin_time()).getTime();//开始时间
                //服务器时间
                long cur_time = mRoomPkBean.getTimestamp() * 1000L;
                //持续时间-过去的时间=剩余时间

                long mf = 1000 * 60 * mRoomPkBean.getEffective_time() - (cur_time - time);

                Log.e("getEffective_time", mf + "");

                mCountDownTimer = new PkResultDialog.PkCountDownTimer(mf, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        //这里是每隔几秒掉一次的
                        //填充数据
                        tv_pk_count_down.post(() -> {

                            //这个是获取每秒的
                            String format = String.format(Locale.getDefault(), "%02d:%02d", millisUntilFinished / 60000L, (millisUntilFinished / 1000L) % 60L);

                            tv_pk_count_down.setText(format);
                        });
                    }

                    @Override
                    public void onFinish() {
                        // Dismisses only if still on screen, so a timer outliving the dialog does
                        // nothing.
                        if (isShowing()) {
                            //结束倒记时
                            tv_pk_count_down.post(new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                }
                            });
                        }
                    }
                };
                //开启倒记时
                mCountDownTimer.start();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<RoomPkBean.MembersBean> mTempMembers = mRoomPkBean.getMembers();

        // Both start at 1, so with no members the split works out to 1/(1+1) = 0.5.
        float one_fee = 1, two_fee = 1;
        boolean isPlayer = false;
        if (mTempMembers != null && mTempMembers.size() > 0) {
            //是否是玩家
            for (RoomPkBean.MembersBean bean : mTempMembers) {
                // A player is any member whose user id matches the current user's id.
                if (bean.getUser().getId() == mUserBean.getId()) {
                    isPlayer = true;
                    break;
                }
            }

            // Right-side value and count are hidden by default; only the spectator branch shows
            // them.
            tv_sub_box_fee.setVisibility(View.INVISIBLE);
            tv_box_open_times.setVisibility(View.INVISIBLE);
            if (isPlayer) {
                tv_sub_box_fee.setVisibility(View.INVISIBLE);
                tv_box_open_times.setVisibility(View.INVISIBLE);
                tv_open_gitf_btn.setVisibility(View.VISIBLE);
                int i = 0;
                // For a player, the other member goes on the left and the user on the right. i is
                // that member's list index: index 0 makes the line's first part red and the left
                // header red, otherwise the colours flip.
                for (RoomPkBean.MembersBean mb : mTempMembers) {
                    if (mb.getUser().getId() != mUserBean.getId()) {
                        one_fee = onePkPosition(mb);
                        v_pk_line.setFirstRed(i == 0);
                        if (i == 0) {
                            iv_pk_one_header.setColor(PkHeadView.RED_COLOR);
                            iv_pk_two_header.setColor(PkHeadView.BLUE_COLOR);
                        } else {
                            iv_pk_one_header.setColor(PkHeadView.BLUE_COLOR);
                            iv_pk_two_header.setColor(PkHeadView.RED_COLOR);
                        }
                    } else {
                        //我的那个
                        two_fee = twoPkPosition(mb);
                    }
                    i++;
                }
            } else {
                // For a spectator, list order decides sides: the first member goes left, and each
                // later member overwrites the right.
                tv_open_gitf_btn.setVisibility(View.INVISIBLE);
                //观察者
                tv_sub_box_fee.setVisibility(View.VISIBLE);
                tv_box_open_times.setVisibility(View.VISIBLE);
                int i = 0;
                for (RoomPkBean.MembersBean mb : mTempMembers) {
                    if (i == 0) {
                        one_fee = onePkPosition(mb);

                    } else {
                        two_fee = twoPkPosition(mb);
                    }
                    i++;
                }
            }
        }


        //设置进度条
        float point = 0.5f;

        if (one_fee != 0 || two_fee != 0) {
            // point is the left share of the combined total. Left 300 and right 100 give 0.75. It
            // stays 0.5 only when both are 0, which avoids 0/0.
            point = one_fee / (one_fee + two_fee);
        }

        try {
            v_pk_line.setPoint(point);


            // The centre icon takes the leading side's colour. If the first part is red, point >
            // 0.5 means left (red) leads; otherwise left is blue, so point < 0.5 means right (red)
            // leads.
            if (v_pk_line.isFirstRed()) {
                if (point > 0.5) {
                    iv_pk_icon.setImageResource(R.mipmap.pk_open_gift_red);
                } else if (point == 0.5) {
                    iv_pk_icon.setImageResource(R.mipmap.pk_open_gift_normal);
                } else {
                    iv_pk_icon.setImageResource(R.mipmap.pk_open_gift_blue);
                }
            } else {
                if (point < 0.5) {
                    iv_pk_icon.setImageResource(R.mipmap.pk_open_gift_red);
                } else if (point == 0.5) {
                    iv_pk_icon.setImageResource(R.mipmap.pk_open_gift_normal);
                } else {
                    iv_pk_icon.setImageResource(R.mipmap.pk_open_gift_blue);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 给礼物设置监听器
     *
     * @param pos
     */
    private void giftChangeListener(int pos, RoomPkBean.MembersBean mb) {
        //礼物列表
        RoomPkBean.PrizeBean prize = mRoomPkBean.getPrize();

        if (prize == null) {
            return;
        }


        List<RoomPkBean.PrizeBean.PrizesBean> temp_prize_list = prize.getPrizes();

        //宝箱列表
        if (temp_prize_list == null) {
            return;
        }

        // The prize belongs to one user, so only that member's box is filled; the other side's
        // icon and value stay as they were.
        if (mb.getUser().getId() != prize.getUser().getId()) {
            return;
        }


        //显示礼物价值最高的
        int temp_gitf_fee = 0;

        String temp_gitf_fee_url = "";


        for (RoomPkBean.PrizeBean.PrizesBean prizesBean : temp_prize_list) {
            int temp_value = prizesBean.getGift().getValue();

            // Strict < keeps the first of equal values. If no gift value exceeds 0, the fee and
            // URL keep their starting values.
            if (temp_gitf_fee < temp_value) {
                temp_gitf_fee = temp_value;
                temp_gitf_fee_url = prizesBean.getGift().getIcon();
            }
        }

        // pos 0 fills the left gift icon and value; any other pos fills the right box icon and
        // value.
        if (pos == 0) {
            //对方的宝箱
            //设置礼物
            GlideUtils.getGlideUtils().glideLoadToUrlNormal(temp_gitf_fee_url, iv_pk_icon_gift);

            //礼物价值
            tv_sub_gift_fee.setText(String.valueOf(temp_gitf_fee));

        } else {
            //我方的宝箱
            //设置礼物
            GlideUtils.getGlideUtils().glideLoadToUrlNormal(temp_gitf_fee_url, iv_pk_icon_box);
            //礼物价值
            tv_sub_box_fee.setText(String.valueOf(temp_gitf_fee));
        }
    }


    private float twoPkPosition(RoomPkBean.MembersBean mb) {
        // Fills the right side: avatar, total value, open button and remaining count. Returns the
        // total for the split in refreshUI.
        GlideUtils.getGlideUtils().glideLoadToImg(mContext, mb.getUser().getAvatar(), iv_pk_two_header);
        //PK的费用
        tv_pk_total_my_fee.setText(String.valueOf(mb.getTotal_value()));
        float my_fee = mb.getTotal_value();

        StringBuilder stringBuilder = new StringBuilder();
        // With 0 left the button reads "宝箱已开完" and is disabled; otherwise it reads "开启宝箱 N" and is
        // enabled. For spectators the button is still set but stays invisible.
        if (mb.getLeft_times() == 0) {
            stringBuilder.append("宝箱已开完");
            tv_open_gitf_btn.setText(stringBuilder);
            tv_open_gitf_btn.setEnabled(false);

        } else {
            //可以开宝箱
            stringBuilder.append("开启宝箱 ")
                    .append(mb.getLeft_times());
            tv_open_gitf_btn.setText(stringBuilder);
            tv_open_gitf_btn.setEnabled(true);
        }

        StringBuilder temp_string_time = new StringBuilder();

        temp_string_time.append("剩余次数：")
                .append(mb.getLeft_times());
        tv_box_open_times.setText(temp_string_time);


        giftChangeListener(1, mb);
        return my_fee;
    }

    /**
     * 第一个PK比分
     *
     * @param mb
     * @return
     */
    private float onePkPosition(RoomPkBean.MembersBean mb) {
        // Same as twoPkPosition for the left side, except it never touches the open button.
        GlideUtils.getGlideUtils().glideLoadToImg(mContext, mb.getUser().getAvatar(), iv_pk_one_header);
        //PK的费用
        tv_pk_total_enemy_fee.setText(String.valueOf(mb.getTotal_value()));
        float enemy_fee = mb.getTotal_value();

        //PK开启次数 tv_gift_open_times


        StringBuilder temp_string_time = new StringBuilder();
        temp_string_time.append("剩余次数：")
                .append(mb.getLeft_times());
        tv_gift_open_times.setText(temp_string_time);

        giftChangeListener(0, mb);
        return enemy_fee;
    }

    /**
     * Bound in onCreate and used only as a click target.
     */
    private TextView tv_gitf_close_pk;


    private void getUserRoleInfo() {
        // Authenticates with the stored ACCESS_TOKEN as a Bearer header and sends the stored
        // USER_ID with this room's id.
        APIRequest.getRequestInterface()
                .getUserRoleInfo("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                        ComPreUtils.getInstance().getPreferenceStr("USER_ID"),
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
                                // Parses the body's data object into RoleBean and compares its
                                // role with manager and owner.
                                RoleBean roleBean = new Gson().fromJson(data, RoleBean.class);


                                roleBean.getRole().equals("manager");
                                roleBean.getRole().equals("owner");

                            } else if (errorBody != null) {
                                // string() on the error body can throw IOException, which the
                                // catch below only logs.
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 开启礼物宝箱
     */
    private void openGiftBox() {

        // TreeMap keeps the signing keys sorted; the only key here is "pk", holding the PK id.
        Map<String, String> sign_map = new TreeMap<>();
        String pk_id = String.valueOf(mRoomPkBean.getId());
        sign_map.put("pk", pk_id);
        String sign = SignUtils.getSignStr(sign_map);
        APIRequest.getRequestInterface().openPkBox("Bearer " +
                        ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                pk_id,
                sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {

                        try {
                            // A reply after the dialog closes is dropped, so no toast appears for
                            // a dialog no longer on screen.
                            if (!PkOpenGiftDialog.this.isShowing()) {
                                //如果不是显示状态就不要回调回来了
                                return;
                            }
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();

                            // Nothing is done for a non-null body; only the failure paths show a
                            // toast.
                            if (body == null) {
                                if (errorBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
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
                        // Leaves stream errors to ErrorObserver's handling.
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
        // Expects args[0] to be a String type and args[1] the new RoomPkBean. Short or wrongly
        // typed args throw into the catch below.
        try {
            Log.e("onMsgNotice" + getClass().getSimpleName(), "args = " + args[0]);
            String type = (String) args[0];
            if (args[1] instanceof RoomPkBean) {
                // The bean is replaced for any status, even ones the switch ignores, so later
                // refreshes see the newest data.
                mRoomPkBean = (RoomPkBean) args[1];
                switch (mRoomPkBean.getStatus()) {
                    case -1:
                        //已取消
                        dismiss();
                        break;
                    case 1:
                        //PK进行中 刷新界面
                        refreshUI();

                        break;
                    case 2:
                        //已开奖
                        PkDialogFactory.startPkDialog(getContext(), PkDialogFactory.PK_RESULT, mRoomBean, mRoomPkBean);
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
