/*
 * Shows the result of a room PK: either a winner and the prize total or a tie, the two members'
 * avatars, and two bars whose widths compare their gift totals. The constructor picks the RoomBean
 * and RoomPkBean out of its arguments. onCreate then binds the views, calls refreshUI to fill them
 * from the RoomPkBean, starts an eight-second countdown that closes the dialog, and writes the
 * win-rule line. onMsgNotice takes later PK updates, either redrawing through refreshUI or handing
 * off to another dialog through PkDialogFactory. dismiss cancels the countdown.
 */
package com.vallatec.lianyin.activity.home.room.room.pk;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.home.room.room.pk.anim.AnimUtils;
import com.vallatec.lianyin.activity.home.room.room.pk.view.PkHeadView;
import com.vallatec.lianyin.activity.home.room.room.pk.view.PkLineView;
import com.vallatec.lianyin.bean.RoomBean;
import com.vallatec.lianyin.bean.RoomPkBean;
import com.vallatec.lianyin.utils.GlideUtils;

import java.math.BigDecimal;
import java.util.List;

public class PkResultDialog extends PkBaseDialog implements View.OnClickListener {

    TextView tv_time_count_down;
    PkHeadView iv_pk_winner, iv_pk_loser;
    ImageView iv_pk_result_victory, iv_result_close;
    private CountDownTimer mCountDownTimer;
    /**
     * Layout widths of the two fee bars as first read by refreshUI; each later refresh scales from
     * these, not from the already scaled widths.
     */
    private int mWinFullWidth, mLoseFullWidth;
    /**
     * Set once the widths above have been captured, so they are read only on the first refresh.
     */
    private boolean mFullWidthsSaved;
    /**
     * 胜利背景
     */
    ImageView iv_pk_result_victory_bg;

    /**
     * 展示花费
     */
    PkLineView v_one_fee_tips, v_two_fee_tips;
    /**
     * 展示赢得者花费
     */
    private TextView tv_winner_fee;

    /**
     * 展示输方花费
     */
    private TextView tv_loser_fee;

    /**
     * 顶部第一个
     */
    private TextView tv_congratulations_tips_top;

    /**
     * 顶部第2个
     */
    private TextView tv_congratulations_tips_1_1;


    /**
     * Arguments are matched by type, so their order does not matter. If several of one kind are
     * passed, the last one is kept; a kind not passed leaves its field unset.
     */
    public PkResultDialog(@NonNull Context context, Object... objs) {
        super(context, R.style.CustomBlackDialog);
        mUserBean = ComPreUtils.getInstance().getPreferenceUserBean();
        for (Object obj : objs) {
            if (obj instanceof RoomBean) {
                mRoomBean = (RoomBean) obj;
            }
            if (obj instanceof RoomPkBean) {
                mRoomPkBean = (RoomPkBean) obj;
            }
        }
        mContext = context;

    }

    @Override
    void onCreate() {
        setContentView(R.layout.dialog_pk_result);
        tv_time_count_down = (TextView) findViewById(R.id.tv_time_count_down);
        iv_pk_result_victory = findViewById(R.id.iv_pk_result_victory);
        iv_pk_result_victory_bg = findViewById(R.id.iv_pk_result_victory_bg);
        v_one_fee_tips = findViewById(R.id.v_winner_fee_tips);
        //初始化默认最小点
        v_one_fee_tips.setPoint(0);
        v_two_fee_tips = findViewById(R.id.v_loser_fee_tips);
        v_two_fee_tips.setPoint(0);
        // Defaults assume the winner is the first member; refreshUI swaps these colours when the
        // winner is second.
        v_one_fee_tips.setFirstRed(false);
        v_two_fee_tips.setFirstRed(true);
        tv_winner_fee = (TextView) findViewById(R.id.tv_winner_fee);
        tv_loser_fee = (TextView) findViewById(R.id.tv_loser_fee);
        tv_congratulations_tips_top = (TextView) findViewById(R.id.tv_congratulations_tips_top);
        tv_congratulations_tips_1_1 = (TextView) findViewById(R.id.tv_congratulations_tips_1_1);
        tv_congratulations_tips_bottom = (TextView) findViewById(R.id.tv_congratulations_tips_bottom);

        iv_pk_winner = (PkHeadView) findViewById(R.id.iv_pk_winner);
        iv_pk_winner.setColor(PkHeadView.RED_COLOR);
        iv_pk_loser = (PkHeadView) findViewById(R.id.iv_pk_loser);
        iv_pk_loser.setColor(PkHeadView.BLUE_COLOR);

        iv_result_close = (ImageView) findViewById(R.id.iv_result_close);
        iv_result_close.setOnClickListener(this);
        // The background starts rotating here even on a tie; refreshUI makes it invisible in that
        // case.
        AnimUtils.bgRotation(iv_pk_result_victory_bg);
        refreshUI();
        // Runs 8000 ms with 1000 ms ticks. Each tick shows whole seconds by integer division, e.g.
        // 5400 ms left prints 5.
        mCountDownTimer = new PkResultDialog.PkCountDownTimer(8000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Posting to the label queues the text change on that view's UI thread.
                tv_time_count_down.post(() -> {
                    tv_time_count_down.setText(millisUntilFinished / 1000 + "秒自动关闭");
                });
            }

            @Override
            public void onFinish() {
                // Only dismisses if the dialog is still visible when the time runs out.
                if (isShowing()) {
                    tv_time_count_down.post(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    });
                }
            }
        };
        mCountDownTimer.start();

        String text = "";
        // win_rule 0 means the larger opened gift value wins; any other value selects the smaller.
        if (mRoomPkBean.getWin_rule() == 0) {
            text = "开出礼物总价值多";
        } else {
            text = "开出礼物总价值少";
        }
        TextView tv_join_rule_tips = (TextView) findViewById(R.id.tv_join_rule_tips);
        StringBuilder sb = new StringBuilder();
        sb.append("本场游戏以" + text + "胜出");
        SpannableString ts = new SpannableString(sb);
        // Locates the rule phrase in the sentence so that only that phrase is coloured; the bounds
        // check keeps setSpan from being called with a missing phrase.
        int start = sb.indexOf(text);
        int end = sb.indexOf(text) + text.length();
        if (start >= 0 && end <= sb.length()) {
            ts.setSpan(new ForegroundColorSpan(Color.parseColor("#FFDD89")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_join_rule_tips.setText(ts);
    }

    /**
     * Fills texts, avatars, head colours and bar widths from mRoomPkBean. It runs from onCreate
     * and again on every status-2 update, so each step sets its views outright rather than
     * building on an earlier call. It does nothing while no PK data is held.
     */
    private void refreshUI() {
        if (mRoomPkBean == null) {
            return;
        }
        List<RoomPkBean.MembersBean> membersList = mRoomPkBean.getMembers();
        // A null winner is treated as a tie: the victory art is hidden and the bottom line shows
        // the first member's total.
        if (mRoomPkBean.getWinner() == null) {
            //平字
            iv_pk_result_victory_bg.setVisibility(View.INVISIBLE);
            iv_pk_result_victory.setVisibility(View.INVISIBLE);

            StringBuilder sb = new StringBuilder();
            String text_die = "比分相同";
            sb.append("本次PK双方" + text_die);
            SpannableString ts = new SpannableString(sb);
            int start = sb.indexOf(text_die);
            int end = sb.indexOf(text_die) + text_die.length();
            if (start >= 0 && end <= sb.length()) {
                ts.setSpan(new ForegroundColorSpan(Color.parseColor("#FD6CFF")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv_congratulations_tips_top.setText(ts);

            StringBuilder sb_temp = new StringBuilder();
            sb_temp.append("本次参赛者获得PK相关对应礼物");
            tv_congratulations_tips_1_1.setText(sb_temp);

            if (membersList != null && membersList.size() > 0){
                String temp_amount = String.valueOf(membersList.get(0).getTotal_value());
                int amount = (int) Double.parseDouble(temp_amount);

                String win_amount = String.valueOf(amount);
                String data = String.format(mContext.getResources().getString(R.string.pk_tie_tips_bottom), win_amount);
                tv_congratulations_tips_bottom.setText(data);
            }
        } else {
            // Visibility is set back explicitly because an earlier tie refresh may have hidden
            // these views.
            iv_pk_result_victory_bg.setVisibility(View.VISIBLE);
            iv_pk_result_victory.setVisibility(View.VISIBLE);

            String temp_amount = mRoomPkBean.getWin_amount();
            // The amount arrives as a string, is parsed as a double and truncated toward zero, so
            // "12.9" shows as 12.
            int amount = (int) Double.parseDouble(temp_amount);
            String win_amount = String.valueOf(amount);


            String name = mRoomPkBean.getWinner().getName();
            StringBuilder sb = new StringBuilder();
            sb.append("恭喜" + name + "赢得PK");
            SpannableString  textSpanned = new SpannableString(sb);
            // Colours only the winner's name inside the greeting.
            int nameStart = sb.indexOf(name);
            int nameEnd = sb.indexOf(name) + name.length();
            if ((nameStart >= 0 && nameEnd <= sb.length())) {
                textSpanned.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_FFD82A)),
                        nameStart, nameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            tv_congratulations_tips_top.setText(textSpanned);

            StringBuilder sb_temp = new StringBuilder();
            sb_temp.append("TA将获得本次PK开箱所得的全部礼物");
            tv_congratulations_tips_1_1.setText(sb_temp);

            String data = String.format(mContext.getResources().getString(R.string.pk_congratulations_tips_bottom), win_amount);
            tv_congratulations_tips_bottom.setText(data);
        }

        // Both start at 1, so with no members the ratio is 1 and the winner bar takes the loser
        // bar's saved width.
        int win_line_value = 1;
        int lose_line_value = 1;

        if (membersList != null && membersList.size() > 0) {
            // Position in the member list. It decides whether the winner sits first, with red on
            // the left, or second.
            int k = 0;
            for (RoomPkBean.MembersBean mb : membersList) {
                if (mb.getUser().getId() == mUserBean.getId()) {
                    break;
                }
            }
            for (RoomPkBean.MembersBean mb : membersList) {
                // On a tie both values take each member's total in turn, so after the loop both
                // hold the last member's total. The first avatar goes to the left head and all
                // others go to the right.
                if (mRoomPkBean.getWinner() == null) {
                    win_line_value = mb.getTotal_value();
                    lose_line_value = mb.getTotal_value();
                    //平局--默认红色在左边,蓝色在右边
                    if (k == 0) {
                        GlideUtils.getGlideUtils().glideLoadToImg(mContext, mb.getUser().getAvatar(), iv_pk_winner);
                    } else {
                        GlideUtils.getGlideUtils().glideLoadToImg(mContext, mb.getUser().getAvatar(), iv_pk_loser);
                    }
                } else {
                    //存在胜利者
                    if (mRoomPkBean.getWinner().getId() == mb.getUser().getId()) {
                        if (k == 0) {
                            //第一个是赢的,显示红色,蓝色
                            iv_pk_winner.setColor(PkHeadView.RED_COLOR);
                            iv_pk_loser.setColor(PkHeadView.BLUE_COLOR);

                            // The fee-bar colour flags are set together with the head colours so
                            // that bars and heads agree on which side is red.
                            v_one_fee_tips.setFirstRed(false);
                            v_two_fee_tips.setFirstRed(true);
                        } else {


                            v_one_fee_tips.setFirstRed(true);
                            v_two_fee_tips.setFirstRed(false);

                            //第二个是赢的,显示蓝色,红色
                            iv_pk_winner.setColor(PkHeadView.BLUE_COLOR);
                            iv_pk_loser.setColor(PkHeadView.RED_COLOR);
                        }
                        win_line_value = mb.getTotal_value();
                        GlideUtils.getGlideUtils().glideLoadToImg(mContext, mb.getUser().getAvatar(), iv_pk_winner);
                    } else {
                        lose_line_value = mb.getTotal_value();
                        GlideUtils.getGlideUtils().glideLoadToImg(mContext, mb.getUser().getAvatar(), iv_pk_loser);

                    }
                }
                k++;
            }
        }

        mRoomPkBean.getWin_rule();

        ViewGroup.LayoutParams win_lp = v_one_fee_tips.getLayoutParams();
        ViewGroup.LayoutParams lose_lp = v_two_fee_tips.getLayoutParams();
        // Captures the widths once and restores them before scaling. Without this, each repeat
        // refresh would scale a bar that had already been shrunk.
        if (!mFullWidthsSaved) {
            mWinFullWidth = win_lp.width;
            mLoseFullWidth = lose_lp.width;
            mFullWidthsSaved = true;
        }
        win_lp.width = mWinFullWidth;
        lose_lp.width = mLoseFullWidth;

        // The smaller total's bar is scaled down from the larger one's width. Example: lose 30 and
        // win 120 give 0.25, so the lose bar becomes a quarter of the win bar's width.
        if (lose_line_value < win_line_value) {
            BigDecimal bd = null;
            float result_line = (float) lose_line_value / win_line_value;
            // Rounds the ratio half-up to two decimals, e.g. 1/3 becomes 0.33.
            bd = new BigDecimal(result_line).setScale(2, BigDecimal.ROUND_HALF_UP);
            result_line = bd.floatValue();
            Log.e("win_rule11", "result_line 11= " + result_line);
            lose_lp.width = (int) (win_lp.width * result_line);
        } else {
            BigDecimal bd = null;
            // both sides at zero count as equal
            float result_line = lose_line_value == 0 ? 1f : (float) win_line_value / lose_line_value;
            bd = new BigDecimal(result_line).setScale(2, BigDecimal.ROUND_HALF_UP);
            result_line = bd.floatValue();
            // Example: win 50 and lose 200 give 0.25. Equal totals give 1.0, and the win bar then
            // takes the lose bar's full width.
            win_lp.width = (int) (lose_lp.width * result_line);
            Log.e("win_rule11", "result_line22= " + result_line);
        }

        // The figures shown are the bar values, which on a tie are the last member's total on both
        // sides.
        tv_winner_fee.setText(String.valueOf(win_line_value));
        tv_loser_fee.setText(String.valueOf(lose_line_value));
    }


    /**
     * Bottom tip line, bound in onCreate and filled by refreshUI with the formatted prize or tie
     * amount.
     */
    private TextView tv_congratulations_tips_bottom;

    @Override
    boolean isCancel() {
        return true;
    }

    /**
     * The close button is the only view registered with this listener, so any click closes the
     * dialog.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * Closes first, then cancels and drops the countdown so no further tick or finish runs. The
     * null check lets dismiss be called more than once, as can happen from the close button, the
     * timer and onMsgNotice.
     */
    @Override
    public void dismiss() {
        super.dismiss();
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

    /**
     * Expects objs[0] to be a String and objs[1] a RoomPkBean; the new bean replaces the held one
     * before the switch. Status -1 closes; 0 and 1 open the join or gift-opening dialog and then
     * close this one; 2 redraws in place. Other values are ignored. Too few arguments or a
     * non-String objs[0] throw, and the exception is caught and printed.
     */
    @Override
    public void onMsgNotice(Object... objs) {
        super.onMsgNotice(objs);
        try {
            Log.e("onMsgNotice" + getClass().getSimpleName(), "args = " + objs[0]);
            String methodName = (String) objs[0];
            if ((objs[1] instanceof RoomPkBean)) {
                mRoomPkBean = (RoomPkBean) objs[1];
                switch (mRoomPkBean.getStatus()) {
                    case -1:
                        dismiss();
                        break;
                    case 0:
                        PkDialogFactory.startPkDialog(getContext(), PkDialogFactory.PK_JOIN, mRoomBean, mRoomPkBean);
                        dismiss();
                        break;
                    case 1:
                        PkDialogFactory.startPkDialog(getContext(), PkDialogFactory.PK_OPEN_GIFT, mRoomBean, mRoomPkBean);
                        dismiss();
                        break;
                    case 2:
                        refreshUI();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Countdown with empty callbacks; onCreate subclasses it anonymously to supply the tick and
     * finish behaviour.
     */
    static class PkCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public PkCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {

        }
    }
}
