/*
 * Renders one seat in a room: an avatar or empty-seat image, a name tag, a mute mark, a speaking
 * wave and a timed emoji animation. setRoomUser, delUser and setMicBean each change the shown user
 * or seat data while holding a one-permit semaphore, then redraw through updateUserView and, for
 * setMicBean, updateMicView. setEmoji plays an SVGA animation from assets and hands the timing to
 * hideEmoji, which posts runnables on emojiHandler to stop, swap or hide it. startWave and
 * stopWave drive the diffuse wave, with a delayed stop posted on a second handler.
 */
package com.vallatec.lianyin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSONObject;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.LogUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.EmojiBean;
import com.vallatec.lianyin.bean.MicBean;
import com.vallatec.lianyin.bean.RoomUser;
import com.vallatec.lianyin.common.ComConfig;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.DpUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.google.gson.Gson;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.Objects;
import java.util.concurrent.Semaphore;

import org.jetbrains.annotations.NotNull;

public class MicImageView extends ConstraintLayout {


    private Context context;
    public ConstraintLayout conss ;
    public ImageView seatView;
    private ImageView seatMicView;
    public TextView userName ;
    public DiffuseView diffuseView;
    private RoomUser roomUser;
    private MicBean micBean;
    private SVGAParser parser;
    /**
     * Created in init with one permit, so the three setters that take it run their field update
     * and redraw one at a time.
     */
    private Semaphore semaphore;


    private ImageView shareImg;


    public MicImageView(Context context) {
        super(context);
        init(context);
    }

    public MicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MicImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public RoomUser getRoomUser() {
        return roomUser;
    }

    /**
     * roomUser must not be null, since its fields are read directly. A gender of exactly "F" picks
     * the female border, and any other value, null included, picks the male one. The seat image is
     * then reloaded through updateUserView.
     */
    public void setRoomUser(RoomUser roomUser) {
        try {
            semaphore.acquire();
            this.roomUser = roomUser;

            this.userName.setVisibility(VISIBLE);
            userName.setBackground(getResources().getDrawable(Objects.deepEquals("F", roomUser.getGender()) ? R.drawable.mic_border_female : R.drawable.mic_border_male));
            userName.setPadding(DpUtils.dip2px(6f), 0, DpUtils.dip2px(6f), 0);
            this.userName.setText(roomUser.getName());
            updateUserView();
            semaphore.release();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public ImageView getShareImg() {
        return shareImg;
    }

    private SVGAImageView  emojiImg;
    private ImageView  emojiLastImg;

    private int num = 0;

    private int MAX_SEND = 1;

    /**
     * Only ids present in ComConfig's emoji map are played, and any other id leaves the seat
     * unchanged. The animation file comes from the configured bean, while extra is read from the
     * passed one. If decoding fails, the SVGA view stays visible but empty until a hide runnable
     * runs.
     */
    public void setEmoji(EmojiBean emoji) {
        if(!ComConfig.getEmojiBeansMap().containsKey(emoji.getId())){
            return;
        }
        EmojiBean emojiBean = ComConfig.getEmojiBeansMap().get(emoji.getId());
        emojiImg.setVisibility(VISIBLE);
        emojiLastImg.setVisibility(INVISIBLE);
        String extra = emoji.getExtra();
        parser.decodeFromAssets(emojiBean.getSvgaUrl(), new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                emojiImg.setImageDrawable(drawable);
                emojiImg.startAnimation();
            }

            @Override
            public void onError() {

            }
        });
        // Only "chouqian" with a non-empty extra sets the result. If "random" is absent,
        // showResultRunnable has no result and shows no image.
        showResultRunnable.setExtra(null);
        if(EmptyUtils.isNotEmpty(extra)) {
            switch (emoji.getId()) {
                case "chouqian" : {
                    // The extra text is parsed as a JSON object, so {"random":3} stores 3 as the
                    // result. Any other emoji id skips the switch and leaves the result null.
                    JSONObject extraObj = new Gson().fromJson(extra, JSONObject.class);
                    if(extraObj.containsKey("random")){
                        int random = extraObj.getIntValue("random");
                        showResultRunnable.setExtra(random);

                    }
                }
            }
        }

        // This must come after setExtra, because hideEmoji posts showResultRunnable, which reads
        // that value when it runs.
        hideEmoji(emoji.getId());
    }

    /**
     * Ends a non-result emoji 3000 ms after it starts by hiding and stopping the animation.
     */
    private Runnable hideEmojiRunnable = new Runnable() {
        @Override
        public void run() {
            emojiImg.setVisibility(INVISIBLE);
            emojiImg.stopAnimation();
        }
    };

    /**
     * There is one shared instance, so each setEmoji call overwrites the result that a
     * still-pending run would show.
     */
    private MyRunnable showResultRunnable =new MyRunnable();

    private class MyRunnable implements Runnable{
        /**
         * Passed to ComConfig.getChouqianImg to choose the still image; null means no result.
         */
        private Integer extra;

        public void setExtra(Integer extra) {
            this.extra = extra;
        }

        @Override
        public void run() {
            // With a result set, the animation gives way to a still image chosen by that value.
            // Without one, the animation stops but stays visible until hideResultRunnable or the
            // next emoji.
            if(EmptyUtils.isNotEmpty(extra)) {
                emojiImg.setVisibility(INVISIBLE);
                emojiLastImg.setVisibility(VISIBLE);
                GlideUtils.getGlideUtils().glideLoadToEmoji(ComConfig.getChouqianImg(extra), emojiLastImg);
            }
            emojiImg.stopAnimation();
        }
    }

    /**
     * Runs 3000 ms after a "chouqian" emoji and hides both the animation and the result image,
     * 1000 ms after the result appears.
     */
    private Runnable hideResultRunnable = new Runnable() {
        @Override
        public void run() {
            emojiImg.setVisibility(INVISIBLE);
            emojiLastImg.setVisibility(INVISIBLE);
        }
    };

    /**
     * Has no message handling of its own and only schedules the emoji runnables on the looper of
     * the thread that created it.
     */
    @SuppressLint("HandlerLeak")
    private Handler emojiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Every pending emoji runnable is removed first, so a new emoji restarts the timeline and an
     * earlier emoji's hide cannot cut it short. For "chouqian" the result shows at 2000 ms and
     * everything hides at 3000 ms; any other id hides at 3000 ms.
     */
    private void hideEmoji(String key){
        emojiHandler.removeCallbacks(hideEmojiRunnable);
        emojiHandler.removeCallbacks(hideResultRunnable);
        emojiHandler.removeCallbacks(showResultRunnable);

        switch (key){
            case "chouqian" : {
                LogUtils.Loge("chouqian");
                emojiHandler.postDelayed(showResultRunnable,2000);
                emojiHandler.postDelayed(hideResultRunnable,3000);
                break;
            }
            default: {
                emojiHandler.postDelayed(hideEmojiRunnable,3000);
                break;
            }
        }


    }

    /**
     * When false, performClick refuses clicks; callers switch it through setCanClick.
     */
    private  boolean canClick = true;

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    /**
     * Sizes the seat container from the display width: on a 1080 px wide screen it becomes 270 px
     * wide and 180 px tall, and the wave may spread to 135 px. The semaphore and the SVGA parser
     * are created here, so the setters and setEmoji need construction to have finished.
     */
    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.mic_view,this,true);
        seatMicView = findViewById(R.id.seatMic);
        seatView = (ImageView) findViewById(R.id.seatImg);
        conss = (ConstraintLayout) findViewById(R.id.conss);
        userName = (TextView) findViewById(R.id.userName);
        diffuseView = (DiffuseView) findViewById(R.id.DiffuseView);
        emojiImg = (SVGAImageView) findViewById(R.id.emojiImg);
        emojiLastImg = (ImageView) findViewById(R.id.emojiLastImg);
        shareImg = (ImageView) findViewById(R.id.shareImg);
        this.context = context;
        ViewGroup.LayoutParams layoutParams = this.conss.getLayoutParams();
        layoutParams.height = BaseUtils.getDisplayWidth()/6;
        layoutParams.width = BaseUtils.getDisplayWidth()/4;
        conss.setLayoutParams(layoutParams);
        diffuseView.setMaxWidth(BaseUtils.getDisplayWidth()/8);
        diffuseView.setColor(getResources().getColor(R.color.colorPaleGray));
        diffuseView.setCoreRadius(DpUtils.dip2px(10f));
        diffuseView.setDiffuseWidth(8);
        semaphore = new Semaphore(1);
        parser = new SVGAParser(context);
    }

    /**
     * Clears the user, empties and hides the name tag, and redraws the seat so it shows the empty
     * or locked background from micBean.
     */
    public void delUser(){
        try {
            semaphore.acquire();
            this.roomUser=null;
            this.userName.setVisibility(INVISIBLE);
            this.userName.setText("");
            updateUserView();
            semaphore.release();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }



    /**
     * Each call cancels the pending stop and posts a new one 500 ms later, so the wave keeps going
     * while calls keep arriving. With calls at 0 ms and 300 ms, it stops at 800 ms.
     */
    public void startWave(){
        if(diffuseView !=null){
            diffuseView.setVisibility(VISIBLE);
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable,500);
            diffuseView.start();
        }
    }



    public void stopWave(){
        if(diffuseView!=null){
            diffuseView.stop();
            diffuseView.setVisibility(INVISIBLE);
        }
    }



    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * The delayed stop for startWave is one shared instance, so removeCallbacks can cancel it.
     */
    private Runnable runnable = this::stopWave;

    /**
     * Shows the mute mark only when micBean is set and reports muted; a null micBean hides it.
     */
    private void updateMicView(){
        if(micBean!=null){
            if(micBean.isIs_mute()){
                this.seatMicView.setVisibility(VISIBLE);
            }else{
                this.seatMicView.setVisibility(INVISIBLE);
            }
        }else{
            this.seatMicView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Without a user, shows the plain seat background, or the closed one when micBean is locked.
     * With a user, loads the avatar URL, or the launcher icon if the avatar is null.
     */
    private void updateUserView() {
        if(this.roomUser==null){
            if(micBean==null){
                GlideUtils.getGlideUtils().glideLoadToImg(context,R.mipmap.room_seat_bg,this.seatView);
            }else{
                GlideUtils.getGlideUtils().glideLoadToImg(context,micBean.isIs_lock()?R.mipmap.room_seat_closed_bg:R.mipmap.room_seat_bg,this.seatView);
            }
        }else{
            if(roomUser.getAvatar()!=null){
                GlideUtils.getGlideUtils().glideLoadToImg(this,roomUser.getAvatar(),this.seatView);
            }else{
                GlideUtils.getGlideUtils().glideLoadToImg(context,R.mipmap.ic_launcher,this.seatView);
            }
        }
    }

    /**
     * When canClick is false, shows a toast and returns false without calling the click listener;
     * otherwise the normal click dispatch runs.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean performClick() {
        long time = System.currentTimeMillis();
        if (!canClick){
            ToastUtils.ToastShow("别点太快");
            return false;
        } else {
            return super.performClick();
        }

    }

    public MicBean getMicBean() {
        return micBean;
    }

    /**
     * Stores the seat data and redraws both the seat image, whose lock state matters when no user
     * is present, and the mute mark.
     */
    public void setMicBean(MicBean micBean) {
        try {
            semaphore.acquire();
            this.micBean = micBean;
            updateUserView();
            updateMicView();
            semaphore.release();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public ImageView getSeatView() {
        return seatView;
    }


}
