/*
 * A full-width banner for server-wide announcements: gift sends, blind-box prizes and call-outs.
 * setData chooses the text, highlights, images, target room and hold time from the bean's class.
 * startAnimFirst slides the banner in; the handler then holds it for delayTime, plays the exit
 * animation and passes this view to the GiftCallBack. A tap on the content area asks the
 * OnclickInterface to open room_id once a sender id has been set. Both callbacks must be set
 * before their events, because the handler and the click code call them without null checks, and
 * detaching from the window drops pending handler messages.
 */
package com.vallatec.lianyin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.vallatec.lianyin.MyApplication;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.CallBean;
import com.vallatec.lianyin.bean.CustomGiftBean;
import com.vallatec.lianyin.bean.CustomLuckyBean;
import com.vallatec.lianyin.interfaceCallback.GiftCallBack;
import com.vallatec.lianyin.utils.GlideUtils;

public class GlobalGiftView extends ConstraintLayout {

    public GlobalGiftView(Context context) {
        super(context);
        init(context);
    }

    public GlobalGiftView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GlobalGiftView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 礼物图片
     */
    @BindView(R.id.item_gift)
    ImageView item_gift;

    /**
     * 接收礼物用户的头像
     */
    @BindView(R.id.item_img)
    ImageView item_img;

    /**
     * 全服礼物消息跳转
     */
    public interface OnclickInterface {
        /**
         * Receives the room id stored by the most recent setData call.
         */
        void onclick(int room_id);
    }

    private OnclickInterface onclickInterface;

    public void setOnclickInterface(OnclickInterface onclickInterface) {
        this.onclickInterface = onclickInterface;
    }

    /**
     * 全服消息文本
     */
    @BindView(R.id.globalText)
    TextView globalText;

    private Context context;

    private GlobalGiftView view;

    /**
     * Stays 0 until setData stores a sender id; a tap does nothing while it is 0.
     */
    private int user_id;

    private int room_id;

    /**
     * 延迟时间
     */
    private int delayTime = 3000;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing all messages stops a pending exit animation or callback from firing on a view
        // that is no longer shown.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * An object of any other class leaves the text, ids and delay as the previous call left them.
     */
    public void setData(Object objBean) {

        if (objBean instanceof CustomGiftBean) {
            //自定义的礼物消息
            delayTime = 5000;
            CustomGiftBean customGiftBean = (CustomGiftBean) objBean;

            // getFrom_user must not be null here, unlike the recipient and the gift, which are
            // checked before use.
            user_id = customGiftBean.getFrom_user().getId();

            room_id = customGiftBean.getRoomId();

            String userName = customGiftBean.getFrom_user().getName();

            String message = "  赠送给  ";

            String toUserName = customGiftBean.getTo_user() != null ? customGiftBean.getTo_user().getName() : "";

            String giftName = customGiftBean.getGift() != null ? customGiftBean.getGift().getName() : "";

            String value = " ，快来围观吧~";

            String totalValue = "";

            // totalValue is empty, so the text is sender, the 7-character "  赠送给  ", recipient,
            // gift name and the closing phrase.
            SpannableString spannableString = new SpannableString(userName + message + toUserName + giftName + value + totalValue);

            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FFD056)), 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Highlights the recipient. For a 4-character sender, the span starts at 4 + 7 = 11
            // and runs for the recipient's length; an absent recipient gives an empty range.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FFD056)), userName.length() + message.length(), userName.length() + message.length() + toUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), userName.length() + message.length() + toUserName.length() + giftName.length() + value.length(), userName.length() + message.length() + toUserName.length() + giftName.length() + value.length() + totalValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            globalText.setText(spannableString);

            if (customGiftBean.getGift() != null) {
                // Loads with the application context rather than this view's context, so the
                // request is not bound to the host activity's lifecycle.
                Glide.with(MyApplication.getContext()).load(customGiftBean.getGift().getIcon()).into(item_gift);
            }

            if (customGiftBean.getTo_user() != null) {
                GlideUtils.getGlideUtils().glideLoadToCircleImg(customGiftBean.getTo_user().getAvatar(), item_img);
            }

        } else if (objBean instanceof CustomLuckyBean) {

            //自定义的盲盒消息
            delayTime = 5000;
            CustomLuckyBean customLuckyBean = (CustomLuckyBean) objBean;

            user_id = customLuckyBean.getUser_info().getId();

            room_id = customLuckyBean.getRoom_info().getId();

            if (customLuckyBean.getType().equals("box")) {
                //表示盲盒
            } else if (customLuckyBean.getType().equals("super_box")) {
                //表示超级盲盒
            }

            // The message arrives complete in the bean; the code only finds parts of it to color.
            String message = customLuckyBean.getPrize_info().getMsg();

            //礼物个数描述
            String prizeDes;

            // A single prize adds no count suffix, so only the name is searched for; a count of 3
            // adds X3.
            if (customLuckyBean.getPrize_info().getPrize_count() == 1) {
                prizeDes = "";
            } else {
                //礼物个数
                prizeDes = "X" + customLuckyBean.getPrize_info().getPrize_count();
            }

            //完整的礼物描述
            String prizeInfo = customLuckyBean.getPrize_info().getPrize_name() + prizeDes;

            // The total worth as text. For example, a value of 100 and a count of 3 give 300,
            // which is searched for from the end of the message.
            String prizeValue = String.valueOf(customLuckyBean.getPrize_info().getPrize_value() * customLuckyBean.getPrize_info().getPrize_count());

            SpannableString spannableString = new SpannableString(message);

            int prizeInfoStart = message.indexOf(prizeInfo);

            int prizeInfoEnd = message.indexOf(prizeInfo) + prizeInfo.length();

            // indexOf returns -1 when the prize text is absent, and the start check then skips the
            // span.
            if (prizeInfoStart >= 0 && prizeInfoEnd <= message.length()) {
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorFont)), prizeInfoStart, prizeInfoEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            int prizeValueStart = message.lastIndexOf(prizeValue);

            int prizeValueEnd = message.lastIndexOf(prizeValue) + prizeValue.length();

            if (prizeValueStart >= 0&&prizeValueEnd<=message.length()) {
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorFont)), prizeValueStart, prizeValueEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            globalText.setText(spannableString);

        } else if (objBean instanceof CallBean) {

            //打call消息
            delayTime = 6000;

            CallBean callBean = (CallBean) objBean;

            //设置Id
            user_id = callBean.getFrom_user().getId();

            room_id = callBean.getRoom_id();

            String userName = callBean.getFrom_user().getName();

            String mess = " 为 ";

            // Unlike the gift case, getTo_user is not checked for null here.
            String toUserName = callBean.getTo_user().getName();

            String callText = "疯狂打call: "+callBean.getContent();

            // The text is sender, " 为 " (3 characters), recipient, then the call-out content; only
            // the two names are colored.
            SpannableString spannableString = new SpannableString(userName+mess+toUserName+callText);

            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorFont)), 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorFont)), userName.length()+mess.length(), userName.length()+mess.length() + toUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            globalText.setText(spannableString);

        }
    }

    /**
     * Message 2 ends the hold and starts the exit animation; message 1 ends the exit and hands
     * this view to giftCallBack.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    giftCallBack.onSuccess(view);
                    break;
                case 2:
                    endAnimFirst();
                    break;
            }
        }
    };

    private void init(Context context) {

        view = this;

        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.global_gift_item, this, true);

        // Must follow the inflate call, since the binding finds globalText, item_img, item_gift
        // and the content click target among the inflated children.
        ButterKnife.bind(this);

        // Matches the parent's width and wraps the content's height.
        ConstraintLayout.LayoutParams lp = new
                ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        setLayoutParams(lp);

    }

    @Override
    public void onViewRemoved(View view) {
        super.onViewRemoved(view);
    }

    private GiftCallBack giftCallBack;

    public void setGiftCallBack(GiftCallBack giftCallBack) {
        this.giftCallBack = giftCallBack;
    }

    public void startAnimFirst() {
        // When the animation ends, firstAnim keeps the last frame and schedules message 2.
        Animation alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.right_in);
        alphaAnimation.setAnimationListener(firstAnim);
        startAnimation(alphaAnimation);
    }

    public void endAnimFirst() {
        // When the animation ends, endListener keeps the last frame and sends message 1 at once.
        Animation alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_left_out);
        alphaAnimation.setAnimationListener(endListener);
        startAnimation(alphaAnimation);
    }

    private Animation.AnimationListener firstAnim = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            animation.setFillAfter(true);
            // Keeps the hold between 3 and 10 seconds. For example, 6000 is used as is, while 0 or
            // 20000 becomes 3000.
            if (delayTime >= 3000 && delayTime <= 10000) {
                handler.sendEmptyMessageDelayed(2, delayTime);
            } else {
                handler.sendEmptyMessageDelayed(2, 3000);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    private Animation.AnimationListener endListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            animation.setFillAfter(true);
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };


    @OnClick({R.id.content})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.content:

                // A zero user id means setData never stored a sender, so the tap is ignored.
                if (user_id == 0) {

                } else {
                    //跳转到人物所在的直播间
                    onclickInterface.onclick(room_id);
                }

                break;
        }
    }
}
