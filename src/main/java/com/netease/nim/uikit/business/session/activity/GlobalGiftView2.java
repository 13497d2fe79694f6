/*
 * Shows one sliding banner for a gift broadcast or a lucky-prize broadcast. setData fills the text
 * and images and sets delayTime. startAnimFirst plays the right_in animation, and its listener
 * posts message 2 after the hold time. The handler then runs endAnimFirst (left_out), whose
 * listener posts message 1, and that message hands this view to GiftCallBack.onSuccess. A
 * GiftCallBack must be set before the exit animation finishes, and setData should come before
 * startAnimFirst so its hold time applies.
 */
package com.netease.nim.uikit.business.session.activity;

import com.vallatec.lianyin.bean.CustomGiftBean;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.vallatec.kwan.utils.ComPreUtils;
import com.netease.nim.uikit.R;

public class GlobalGiftView2 extends ConstraintLayout {
    TextView globalText;
    ImageView item_img;
    ImageView item_gift;
    RelativeLayout content;
    private Context context;
    private GiftCallBack giftCallBack;
    private GlobalGiftView2 view;
    /**
     * Both are set by setData and stay 0 until then. A tap reports room_id only when user_id is
     * nonzero, so a banner never given data ignores clicks.
     */
    private int room_id, user_id;
    /**
     * Hold time in milliseconds between the end of the slide-in and the start of the slide-out.
     * Both setData branches raise it to 5000, and firstAnim uses 3000 for any value outside
     * 3000..10000.
     */
    private int delayTime = 3000;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The view field is used here because inside this anonymous class `this` is
                    // the Handler.
                    giftCallBack.onSuccess(view);
                    break;
                case 2:
                    endAnimFirst();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Inflates global_gift_item with attachToRoot true, so the looked-up widgets are children of
     * this view. It then sets the width to MATCH_PARENT and the height to WRAP_CONTENT.
     */
    private void init(final Context context) {
        // Kept so that the handler and the listeners can pass this view to the callback.
        this.view = this;
        this.context = context;
        View inflate = LayoutInflater.from(context).inflate(R.layout.global_gift_item, this, true);
        globalText = inflate.findViewById(R.id.globalText);
        item_img = inflate.findViewById(R.id.item_img);
        item_gift = inflate.findViewById(R.id.item_gift);
        content = inflate.findViewById(R.id.content);
        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A zero sender id means no data, so the click is dropped.
                if (user_id != 0) {
                    onclickInterface.onclick(room_id);
                }
            }
        });
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
    }

    public GlobalGiftView2(Context context) {
        super(context);
        init(context);
    }

    public GlobalGiftView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GlobalGiftView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private OnclickInterface onclickInterface;

    public void setOnclickInterface(OnclickInterface onclickInterface) {
        this.onclickInterface = onclickInterface;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A null token removes every pending message, so a detached banner will not start its
        // slide-out or report onSuccess later.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Branches on the runtime type of the bean. Any other type leaves the text, the images and
     * delayTime unchanged.
     */
    public void setData(Object objBean) {
        if (objBean instanceof CustomGiftBean) {
            delayTime = 5000;
            CustomGiftBean customGiftBean = (CustomGiftBean) objBean;

            // from_user is read without a null check. A missing to_user or gift becomes an empty
            // name instead.
            user_id = customGiftBean.getFrom_user().getId();
            room_id = customGiftBean.getRoomId();
            String startMsg = customGiftBean.getFrom_user().getName(); // 开始文案
            String startText = "  赠送给  ";
            String toName = customGiftBean.getTo_user() != null ? customGiftBean.getTo_user().getName() : ""; // 受赠
            String endMsg = customGiftBean.getGift() != null ? customGiftBean.getGift().getName() : ""; // 礼物

            String endText = " ，快来围观吧~";
            String giftValue = "";

            // The text is the sender, the connector, the recipient, the gift name, the trailer and
            // giftValue, with the gift name joined straight after the recipient. For sender "Ann"
            // (3 chars) and recipient "Bo", the 7-char connector puts the recipient span at
            // 10..12.
            SpannableString textSpanned = new SpannableString(startMsg + startText + toName + endMsg + endText + giftValue);
            textSpanned.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FFD056)), 0, startMsg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textSpanned.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FFD056)),
                    (startMsg.length() + startText.length()), (startMsg.length() + startText.length() + toName.length()),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // giftValue is empty, so this white span starts and ends at the text length and
            // colours nothing.
            textSpanned.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)),
                    (startMsg.length() + startText.length() + toName.length() + endMsg.length() + endText.length()),
                    (startMsg.length() + startText.length() + toName.length() + endMsg.length() + endText.length() + giftValue.length()),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            globalText.setText(textSpanned);

            // The gift icon loads with the context from ComPreUtils.getContext() rather than this
            // view's context. With no gift, item_gift keeps whatever it showed before.
            if (customGiftBean.getGift() != null) {
                Glide.with(ComPreUtils.getContext())
                        .load(customGiftBean.getGift().getIcon())
                        .into(item_gift);
            }

            if (customGiftBean.getTo_user() != null) {
                // With no recipient, item_img keeps its previous image.
                GlideUtils.getGlideUtils().glideLoadToCircleImg(customGiftBean.getTo_user().getAvatar(), item_img);
            }

        } else if (objBean instanceof CustomLuckyBean) {

            delayTime = 5000;


            // The shown text is prize_info.msg exactly as received. Only the colour of the prize
            // label and the total value inside it is changed.
            CustomLuckyBean clb = (CustomLuckyBean) objBean;
            user_id = clb.getUser_info().getId();
            room_id = clb.getRoom_info().getId();
            String name = "";
            String value = "";
            String specialName = "";
            if (clb.getType().equals("box")) {
            } else if (clb.getType().equals("super_box")) {

            } else {

            }
            String msg = clb.getPrize_info().getMsg();
            String startMsg = clb.getUser_info().getName();
            // A count of 1 adds no suffix, and any other count adds "X" plus the count. Prize
            // "Rose" with count 3 gives the label "RoseX3".
            if (clb.getPrize_info().getPrize_count() == 1) {
                name = "";
            } else {
                name = "X" + clb.getPrize_info().getPrize_count();
            }
            specialName = clb.getPrize_info().getPrize_name() + name;
            // Total value is the unit value times the count, in int arithmetic, so unit 10 and
            // count 3 give "30".
            value = String.valueOf(clb.getPrize_info().getPrize_value() * clb.getPrize_info().getPrize_count());


            SpannableString textSpanned = new SpannableString(msg);
            // Colours the first place the label appears. If msg does not contain it, no span is
            // added.
            if (msg.indexOf(specialName) >= 0 && msg.indexOf(specialName) + specialName.length() <= msg.length()) {
                textSpanned.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorFont)),
                        msg.indexOf(specialName), msg.indexOf(specialName) + specialName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Searches from the end so the value is matched at its last occurrence. For "Ann won
            // RoseX3 worth 30", the span covers the trailing "30".
            if (msg.lastIndexOf(value) >= 0 && msg.lastIndexOf(value) + value.length() <= msg.length()) {
                textSpanned.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorFont)),
                        msg.lastIndexOf(value), msg.lastIndexOf(value) + value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            globalText.setText(textSpanned);


        }


    }


    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
    }

    public void setGiftCallBack(GiftCallBack giftCallBack) {
        this.giftCallBack = giftCallBack;
    }

    /**
     * Loads a fresh right_in animation each call. Its end is handled by firstAnim, which schedules
     * the exit.
     */
    public void startAnimFirst() {//第一个动画

        Animation alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.right_in);
        alphaAnimation.setAnimationListener(firstAnim);
        startAnimation(alphaAnimation);
    }

    private Animation.AnimationListener firstAnim = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // 设置Fill_AFTER属性为真,动画播放结束后仍保持结束状态
            animation.setFillAfter(true);
            // delayTime stays at 3000 or 5000 through the setData paths, so the fallback only
            // applies if it is changed some other way.
            if (delayTime < 3000 || delayTime > 10000) {
                handler.sendEmptyMessageDelayed(2, 3000);
            } else {
                handler.sendEmptyMessageDelayed(2, delayTime);

            }
        }

    };
    private Animation.AnimationListener endListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // 设置Fill_AFTER属性为真,动画播放结束后仍保持结束状态
            animation.setFillAfter(true);
            // The end is queued as a message rather than calling the callback directly, so
            // onSuccess runs on a later pass of the handler's looper.
            handler.sendEmptyMessage(1);
        }

    };

    /**
     * Normally run by message 2, and it can also be called directly to dismiss the banner early.
     */
    public void endAnimFirst() {//结束动画

        Animation alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.left_out);
        alphaAnimation.setAnimationListener(endListener);
        startAnimation(alphaAnimation);
    }

    /**
     * Receives the room id of the tapped banner.
     */
    public interface OnclickInterface {
        void onclick(int id);
    }
}
