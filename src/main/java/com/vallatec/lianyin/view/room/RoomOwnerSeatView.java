/*
 * Renders the room owner's seat: the avatar with an optional frame, the name, a gift counter, an
 * online-status badge, a voice-wave animation and animated emoji. init inflates the layout and
 * caches the views, the SVGA parser and the wave AnimationDrawable, and the other methods update
 * them. A single Handler runs every delayed action. startWave schedules stopWave one second later,
 * and setEmoji plays an SVGA asset, then schedules either a plain hide after three seconds or, for
 * game emoji, a result image after one second and a hide after three. Each scheduling call first
 * cancels the pending runnables, so a newer emoji or wave replaces the older one's timers.
 */
package com.vallatec.lianyin.view.room;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSONObject;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.EmojiBean;
import com.vallatec.lianyin.bean.RoomBean;
import com.vallatec.lianyin.common.ComConfig;
import com.vallatec.lianyin.utils.DpUtils;
import com.vallatec.lianyin.view.UserImgView;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

public class RoomOwnerSeatView extends ConstraintLayout {

    private Context context;

    private UserImgView seatUserImg;
    private TextView seatName;
    private TextView giftCount;

    private ImageView roomOwnerStatus;

    private AnimationDrawable animationDrawable;
    private ImageView voice_bg;

    private RoomBean roomBean;

    private SVGAImageView emojiImg;
    /**
     * Created once in init and reused for every emoji decode.
     */
    private SVGAParser parser;


    public RoomOwnerSeatView(Context context, AttributeSet attrs, int defStyleAttr ) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public RoomOwnerSeatView(Context context ){
        this(context,null);
    }

    public RoomOwnerSeatView(Context context ,AttributeSet attrs ){
        this(context,attrs,0);
    }

    /**
     * Fills the name and avatar from roomBean, and applies the avatar frame only when privileges
     * exist and the frame image string is non-empty. Requires getOwner_info() and getOwner_sex()
     * to be non-null.
     */
    public void setOwner(RoomBean roomBean ){
        this.roomBean = roomBean;
        seatName.setText(roomBean.getOwner_name());
        seatUserImg.setUserImg(roomBean.getAvatar());

        if ( roomBean.getOwner_info().getPrivileges() != null ){
            String fengkuang = roomBean.getOwner_info().getPrivileges().getFrame().getImage();
            if ( EmptyUtils.isNotEmpty( fengkuang ) )
            seatUserImg.setUserHead( fengkuang );
        }


        Drawable drawable;
        // Owner sex "F" selects the red heart and any other value the blue one; the bounds use the
        // drawable's minimum size.
        if ( roomBean.getOwner_sex().equals("F") ){
            drawable = getResources().getDrawable( R.mipmap.icon_heart_red );
        }else {
            drawable = getResources().getDrawable( R.mipmap.icon_heart_blue );
        }
        drawable.setBounds( 0 , 0 , drawable.getMinimumWidth() , drawable.getMinimumHeight() );
    }

    public void showGiftCount( boolean show ){
        // INVISIBLE rather than GONE keeps the counter's space, so the layout does not shift when
        // it is toggled.
        giftCount.setVisibility( show ? VISIBLE : INVISIBLE );
    }

    public void setGiftCount(int giftC){
        String editNum = String.valueOf(giftC);
        giftCount.setText(editNum);
    }

    /**
     * Does nothing unless init found the wave view and its drawable. Each call cancels the pending
     * stop and posts it again, so the wave keeps running while calls arrive within a second of
     * each other and stops one second after the last.
     */
    public void startWave(){
        if ( animationDrawable != null && voice_bg != null ){
            //1秒后停止波动
            handler.removeCallbacks( runnable );
            handler.postDelayed( runnable , 1000 );
            voice_bg.setVisibility( VISIBLE );
            animationDrawable.start();
        }
    }

    public void stopWave(){
        if ( animationDrawable != null && voice_bg != null ){
            voice_bg.setVisibility( INVISIBLE );
            animationDrawable.stop();
        }
    }

    public void setOwnerStatus(boolean statusFlag){
        roomOwnerStatus.setBackgroundResource(statusFlag ? R.drawable.border_online_status : R.drawable.border_not_online_status);
    }

    /**
     * Must run before any public method, because it fills the view fields they use.
     */
    private void init(){
        LayoutInflater.from( context ).inflate(R.layout.room_owner_seat_view , this , true );
        seatUserImg = findViewById(R.id.seat_user_img);
        roomOwnerStatus = findViewById(R.id.roomOwnerStatus);
        seatName = findViewById(R.id.seat_name);
        emojiImg = findViewById(R.id.emojiImg);
        giftCount = findViewById(R.id.giftCount);
        parser = new SVGAParser( context );
        seatUserImg.setImgWidth( 55 );
        voice_bg = findViewById(R.id.voice_bg);
        // The voice_bg background must be an AnimationDrawable or the cast throws;
        // setOneShot(false) makes it loop until stopWave.
        animationDrawable = (AnimationDrawable) voice_bg.getBackground();
        animationDrawable.setOneShot( false );

        // Offsets the status badge from the bottom-right by 32% of 67dp in each direction; e.g.
        // where 67dp is 201px, both margins become 64px.
        ConstraintLayout.LayoutParams layoutParams = (LayoutParams) roomOwnerStatus.getLayoutParams();
        layoutParams.bottomMargin = (int) (DpUtils.dip2px(67) * 0.32);
        layoutParams.rightMargin = (int) (DpUtils.dip2px(67) * 0.32);
        roomOwnerStatus.setLayoutParams(layoutParams);
    }


    /**
     * Every delayed wave and emoji action is posted here; posted runnables run directly, and the
     * callback handles no messages.
     */
    private Handler handler = new Handler( new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });
    /**
     * The same instance is used each time, so removeCallbacks in startWave finds the earlier post.
     */
    private Runnable runnable = this::stopWave;

    public ImageView getSeatUserImg(){
        return seatUserImg.getUserImg();
    }



    /**
     * Ignores ids missing from ComConfig's emoji map and takes the asset and game check from the
     * map's entry rather than the passed bean. The passed bean still supplies the id and extra
     * used for hiding.
     */
    public void setEmoji(EmojiBean emoji ){
        if(!ComConfig.getEmojiBeansMap().containsKey(emoji.getId())){
            return;
        }
        EmojiBean emojiBean = ComConfig.getEmojiBeansMap().get( emoji.getId() );

        boolean isGame = false;
        // The four listed ids are game emoji, whose outcome image later replaces the animation.
        switch ( emojiBean.getId() ){
            case "caiquan":
            case "shaizi":
            case "zhadan":
            case "laohuji":
                isGame = true;
                break;
        }

        emojiImg.setVisibility(VISIBLE);
        // Decoding is asynchronous and the hide timers below are posted right away, so the delays
        // count from this call, not from the start of playback. Nothing happens on a decode error,
        // and the view stays visible until the hide runs.
        parser.decodeFromAssets(emojiBean.getSvgaUrl(), new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                SVGADrawable drawable = new SVGADrawable( svgaVideoEntity );
                emojiImg.setImageDrawable( drawable );
                emojiImg.startAnimation();
            }
            @Override
            public void onError() {

            }
        });
        if (isGame){
            hideEmoji( emoji.getId() , emoji.getExtra() );
        }else {
            hideEmoji(emoji.getId());
        }
    }

    /**
     * 表情隐藏
     */
    private Runnable emojiRunnable = new Runnable() {
        @Override
        public void run() {
            emojiImg.stopAnimation(true);
            emojiImg.setVisibility(INVISIBLE);
        }
    };
    /**
     * Cancels all three emoji runnables, so an earlier game's result or hide cannot fire over this
     * emoji, then hides it after three seconds.
     */
    private void hideEmoji( String emojiId ){
        handler.removeCallbacks(emojiRunnable);
        handler.removeCallbacks(gameRunnable);
        handler.removeCallbacks( removeGameRunnable );
        handler.postDelayed( emojiRunnable , 3 * 1000 );
    }

    /**
     * A Runnable that carries a string payload, set before posting and read when it runs;
     * getExtStr returns "" instead of null.
     */
    public abstract class MyRunnable implements Runnable {
        private String extStr;

        public String getExtStr() {
            return extStr == null ? "" : extStr;
        }

        public void setExtStr(String extStr) {
            this.extStr = extStr;
        }
    }
    /**
     * Stops the animation and shows the outcome image. extStr is JSON whose "type" and "rst"
     * fields ComConfig.getRstResource maps to a drawable id. Any exception from parsing or lookup
     * is caught and printed, and the image stays as the stopped animation left it.
     */
    private MyRunnable gameRunnable = new MyRunnable() {
        @Override
        public void run() {
            emojiImg.stopAnimation(true);
            emojiImg.clearAnimation();
            //拿到rst 和 type
            JSONObject jsonObject;
            String extStr = getExtStr();
            try {
                jsonObject = JSONObject.parseObject(extStr);
                int rstResource = ComConfig.getRstResource(
                        jsonObject.getString("type"),
                        jsonObject.getIntValue("rst")
                );
                emojiImg.setImageResource( rstResource );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Only hides the view; gameRunnable has already stopped the animation.
     */
    private Runnable removeGameRunnable = new Runnable() {
        @Override
        public void run() {
            emojiImg.setVisibility( INVISIBLE );
        }
    };


    /**
     * Game path: the result image appears at one second and the view hides at three. The payload
     * is stored on the shared gameRunnable before posting, and any earlier post was cancelled just
     * above, so an older pending result cannot show the newer payload.
     */
    private void hideEmoji( String emojiId , String extJson ){
        handler.removeCallbacks(emojiRunnable);
        handler.removeCallbacks(gameRunnable);
        handler.removeCallbacks( removeGameRunnable );
        gameRunnable.setExtStr( extJson );
        //n ms 后在该条目的位置抛出rst 结果
        handler.postDelayed( gameRunnable , 1 * 1000);
        //m ms 后退出
        handler.postDelayed( removeGameRunnable , 3 * 1000 );

    }

}
