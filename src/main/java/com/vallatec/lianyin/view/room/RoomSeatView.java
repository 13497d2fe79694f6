/*
 * Renders one room seat as a custom layout. setSeatBean stores a SeatBean, plays any pending
 * emoji, and redraws the occupant, lock, mute and gift count. It also starts a one-second voice
 * wave when the bean's flag asks for it. Emoji and wave timing share one Handler, so each new
 * emoji cancels the pending hide and result callbacks before posting its own. The bean's emoji and
 * wave flag are cleared once used, so rebinding the same bean does not replay them. setNowPosition
 * should be called before setSeatBean, because the seat number is drawn from it.
 */
package com.vallatec.lianyin.view.room;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSONObject;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.EmojiBean;
import com.vallatec.lianyin.bean.MicBean;
import com.vallatec.lianyin.bean.RoomUser;
import com.vallatec.lianyin.common.ComConfig;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.DpUtils;
import com.vallatec.lianyin.view.UserImgView;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

public class RoomSeatView extends ConstraintLayout {
    /**
     * Bean last passed to setSeatBean; updateSeatView reads its occupant and mic state, so it must
     * be set before any refresh.
     */
    private SeatBean seatBean;
    private SeatView seatView;
    private UserImgView seatUserImg;
    private TextView giftCount;
    private TextView seatName;
    private TextView seat_num;
    private SVGAImageView emojiImg;
    private SVGAParser parser;
    private ImageView seat_mute;
    private Context context;
    private ImageView voice_bg;

    private ConstraintLayout conss;
    /**
     * Frame animation taken from voice_bg's background in init; startWave and stopWave do nothing
     * while it is null.
     */
    private AnimationDrawable animationDrawable;

    /**
     * Posted 3000 ms after a plain emoji starts; it stops the SVGA playback and hides the image.
     */
    private Runnable emojiRunnable = new Runnable() {
        @Override
        public void run() {
            emojiImg.stopAnimation(true);
            emojiImg.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Runnable that carries a string payload; getExtStr never returns null.
     */
    public abstract class MyRunnable implements Runnable{
        private String extStr;

        public String getExtStr() {
            return extStr == null ? "" : extStr;
        }

        public void setExtStr(String extStr) {
            this.extStr = extStr;
        }
    }

    /**
     * Fires 1000 ms after a game emoji starts. It stops the SVGA animation and shows the static
     * result image that ComConfig.getRstResource picks from the payload's "type" and integer "rst"
     * fields. For example, {"type":T,"rst":2} shows getRstResource(T, 2). Parse or lookup failures
     * are caught and printed.
     */
    private MyRunnable gameRunnable = new MyRunnable() {
        @Override
        public void run() {
            emojiImg.stopAnimation(true);
            emojiImg.clearAnimation();
            String s = getExtStr();
            try {
                JSONObject jsonObject = JSONObject.parseObject(s);
                String type = jsonObject.getString("type");
                int rst = jsonObject.getIntValue("rst");
                int resId = ComConfig.getRstResource(type, rst);
                emojiImg.setImageResource(resId);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    };



    /**
     * Hides the game result 3000 ms after the emoji started, which is 2000 ms after gameRunnable
     * shows it.
     */
    private Runnable removeGameRunnable = new Runnable() {
        @Override
        public void run() {
            emojiImg.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Zero-based seat index, where -1 means unset. It is shown as nowPosition + 1, so index 2
     * displays "3".
     */
    private int nowPosition = -1;


    public void setNowPosition(int nowPosition) {
        this.nowPosition = nowPosition;
    }

    public RoomSeatView(Context context) {
        this(context, null);
    }

    public RoomSeatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors lead here; init inflates the layout and sizes the children from
     * the display width.
     */
    public RoomSeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void showGiftCount(boolean isShow){
        giftCount.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }
    public void setGiftCount(int count){
        Log.d("giftCount",String.valueOf(count));
        giftCount.setText(String.valueOf(count));
    }

    public void setRole(String role){
        seatView.setSeatRole(role);
    }

    private void init(){
        inflate(context, R.layout.room_seat_view,this);
        seatView = (SeatView) findViewById(R.id.seat_view);
        seatUserImg = (UserImgView) findViewById(R.id.seat_user_img);
        seatName = findViewById(R.id.seat_name);
        seat_num = findViewById(R.id.seat_num);
        giftCount = findViewById(R.id.giftCount);
        emojiImg = findViewById(R.id.emojiImg);
        parser = new SVGAParser(context);
        seat_mute = findViewById(R.id.seat_mute);
        conss = findViewById(R.id.conss);


        // The seat container is a quarter of the display width, e.g. 270 px on a 1080 px wide
        // screen.
        ViewGroup.LayoutParams param= conss.getLayoutParams();
        param.width = (int) ((BaseUtils.getDisplayWidth()) * 0.25);
        conss.setLayoutParams(param);
        seatUserImg.setImgWidth(55);
        voice_bg = findViewById(R.id.voice_bg);
        // The cast requires voice_bg's background to be an AnimationDrawable and throws otherwise.
        // setOneShot(false) makes it loop until stopWave.
        animationDrawable = (AnimationDrawable) voice_bg.getBackground();
        animationDrawable.setOneShot(false);
        ViewGroup.LayoutParams param1= voice_bg.getLayoutParams();
        // The wave square is the seat width minus 5 dp, e.g. 270 - 15 = 255 px at density 3.
        param1.width = (int) ((BaseUtils.getDisplayWidth()) * 0.25 - DpUtils.dip2px(5.0F));
        param1.height = (int) ((BaseUtils.getDisplayWidth()) * 0.25 - DpUtils.dip2px(5.0F));
        voice_bg.setLayoutParams(param1);

    }
    /**
     * Each call cancels the pending stop and reschedules it 1000 ms later. Repeated calls while a
     * user keeps speaking therefore extend the wave instead of cutting it off.
     */
    public void startWave(){
        if(animationDrawable != null && voice_bg != null){
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable,1000);
            voice_bg.setVisibility(View.VISIBLE);
            animationDrawable.start();
        }
    }
    public void stopWave(){
        if(animationDrawable != null && voice_bg != null){
            voice_bg.setVisibility(View.INVISIBLE);
            animationDrawable.stop();
        }
    }

    /**
     * Handler bound to the looper of the constructing thread. Its callback handles no messages; it
     * only runs the posted runnables.
     */
    private Handler handler = new Handler(message -> {
        return false;
    });


    private Runnable runnable = this::stopWave;

    public SeatBean getSeatBean() {
        return seatBean;
    }

    /**
     * A null bean throws at getEmojiBean. The emoji starts before the seat refresh, and show_wave
     * is reset after use so that the next bind of this bean does not restart the wave.
     */
    public void setSeatBean(SeatBean seatBean) {
        this.seatBean = seatBean;
        setEmoji(seatBean.getEmojiBean());
        updateSeatView();
        update_wave(seatBean.isShow_wave());
        seatBean.setShow_wave(false);
    }

    private void update_wave(boolean isShow_wave) {
        if (isShow_wave){
            startWave();
        }
    }

    /**
     * Looks the emoji up by id in ComConfig's map and returns unchanged when the id is missing.
     * Ids shaizi, laohuji, caiquan and zhadan take the game path: the animation is swapped for a
     * result image after 1 s and hidden after 3 s. Any other emoji plays and hides after 3 s. The
     * game payload comes from the passed emoji's extra, not from the map entry.
     */
    public void setEmoji(EmojiBean emoji){
        if (emoji == null) return;
        if(!ComConfig.getEmojiBeansMap().containsKey(emoji.getId())) return;
        EmojiBean emojiBean = ComConfig.getEmojiBeansMap().get(emoji.getId());
        emojiImg.setVisibility(View.VISIBLE);
        boolean anim = false;
        switch (emojiBean.getId()){
            case "shaizi":
                anim = true;
                break;
            case "laohuji":
                anim = true;
                break;
            case "caiquan":
                anim = true;
                break;
            case "zhadan":
                anim = true;
                break;
        }
        final SeatBean boundBean = seatBean;
        // The SVGA file is decoded from the app assets by path. Decode errors are ignored, and the
        // hide timers posted below still run.
        parser.decodeFromAssets(emojiBean.getSvgaUrl(), new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                SVGADrawable svgaDrawable = new SVGADrawable(svgaVideoEntity);
                // The emoji of the bean bound when decoding started is cleared, so a later rebind
                // does not replay it.
                boundBean.setEmojiBean(null);
                emojiImg.setImageDrawable(svgaDrawable);
                emojiImg.startAnimation();
            }
            @Override
            public void onError() {
            }
        });
        //隐藏表情
        if(anim)
            hideEmoji(emoji.getExtra());
        else
            hideEmoji();
    }

    /**
     * Both overloads first cancel all three emoji callbacks, so timers left by an older emoji
     * never hide or overwrite a newer one.
     */
    private void hideEmoji() {
        handler.removeCallbacks(emojiRunnable);
        handler.removeCallbacks(gameRunnable);
        handler.removeCallbacks(removeGameRunnable);
        handler.postDelayed(emojiRunnable, 3000);
    }

    /**
     * gameRunnable is a single shared instance, so a later call replaces the payload of any result
     * still pending.
     */
    private void hideEmoji(String extStr) {
        handler.removeCallbacks(emojiRunnable);
        handler.removeCallbacks(gameRunnable);
        handler.removeCallbacks(removeGameRunnable);
        gameRunnable.setExtStr(extStr);
        handler.postDelayed(gameRunnable, 1000);
        handler.postDelayed(removeGameRunnable, 3000);
    }


    private void updateSeatView(){
        MicBean micBean = seatBean.getMicBean();
        RoomUser roomUser = seatBean.getRoomUser();

        Drawable drawable;
        if(roomUser != null) {
            if (roomUser.getGender() != null) {
                if (roomUser.getGender().equals("F"))
                    drawable = getResources().getDrawable(R.mipmap.icon_heart_red);
                else
                    drawable = getResources().getDrawable(R.mipmap.icon_heart_blue);
            } else {
                drawable = getResources().getDrawable(R.mipmap.icon_heart_red);
            }
        }else {
            drawable = getResources().getDrawable(R.mipmap.icon_heart_red);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        // Empty seat: the number label shows position + 1 followed by the literal "号麦", or both
        // labels are blank while the position is unset. If a MicBean exists, the background
        // reflects its lock state.
        if(roomUser == null){
            seatUserImg.setVisibility(View.INVISIBLE);
            if(nowPosition != -1){
                seat_num.setText(String.valueOf(nowPosition +1));
                seatName.setText("号麦");
            }else{
                seat_num.setText("");
                seatName.setText("");
            }
            seatUserImg.setVisibility(View.INVISIBLE);
            if(micBean == null){
                seatView.setSeatStatus();
            }else {
                seatView.setSeatLockStatus(micBean.isIs_lock());
            }
            seatView.showShine(false);
            seatView.startBossAnim(false);
        }else {
            // Occupied seat: shows the number, the name, and the avatar, or the launcher icon when
            // the avatar is null. getPrivileges() and getFrame() are dereferenced directly, so
            // both must be non-null.
            seatUserImg.setVisibility(View.VISIBLE);
            seat_num.setText(String.valueOf(nowPosition +1));
            seatName.setText(roomUser.getName());
            if(roomUser.getAvatar() != null)
                seatUserImg.setUserImg(roomUser.getAvatar());
            else
                seatUserImg.setUserImg(R.mipmap.ic_launcher);
            if(EmptyUtils.isNotEmpty(roomUser.getPrivileges().getFrame().getImage())){
                seatUserImg.setUserHead(roomUser.getPrivileges().getFrame().getImage());
            }else {
                seatUserImg.setUserHead(null);
            }
            seatView.showShine(true);
            seatView.startBossAnim(true);
        }
        // The mute icon and gift count change only when a MicBean is present; otherwise they keep
        // their previous values.
        if(micBean != null) {
            seat_mute.setVisibility(micBean.isIs_mute()?VISIBLE:INVISIBLE);
            setGiftCount(micBean.getGift_value());
        }
    }


}
