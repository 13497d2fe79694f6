/*
 * Draws the background and shine effect for one seat inside RoomSeatView. The role stored by
 * setSeatRole controls the shine: showShine makes it visible only for role "boss", but
 * startBossAnim starts or stops the SVGA animation for any role. setSeatLockStatus swaps the
 * background to a lock icon when the seat is locked.
 */
package com.vallatec.lianyin.view.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.DpUtils;
import com.vallatec.lianyin.view.DiffuseView;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;

public class SeatView extends ConstraintLayout {
    private ImageView seat_bg;
    private Context context;
    /**
     * Starts empty, so no seat counts as "boss" before setSeatRole. Passing null to setSeatRole
     * throws at equals.
     */
    private String role = "";
    private SVGAImageView boss_shine;
    private SVGAParser parser;
    private DiffuseView diffuseView;

    public SeatView(Context context) {
        this(context, null);
    }

    public SeatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.seat_view, this);
        seat_bg = findViewById(R.id.seat_bg);
        boss_shine = findViewById(R.id.boss_shine);
        ViewGroup.LayoutParams params = boss_shine.getLayoutParams();
        // The shine square is a quarter of the display width minus 10 dp, e.g. 270 - 30 = 240 px
        // on a 1080 px screen at density 3. That is 5 dp smaller than RoomSeatView's wave.
        params.width = (int) ((BaseUtils.getDisplayWidth()) * 0.25 - DpUtils.dip2px(10.0F));
        params.height = (int) ((BaseUtils.getDisplayWidth()) * 0.25 - DpUtils.dip2px(10.0F));
        boss_shine.setLayoutParams(params);
    }

    public void setSeatRole(String roomUserRole) {
        this.role = roomUserRole;
        if (roomUserRole.equals("boss")) {
            seat_bg.setImageResource(R.mipmap.home_icon_sofa_yellow);
            initParser();
        } else {
            seat_bg.setImageResource(R.mipmap.home_icon_sofa_yellow);
        }
    }

    private void initParser() {
        if (parser == null) {

        }
    }

    public void startBossAnim(boolean isOccupyed) {
        if (isOccupyed) {
            boss_shine.startAnimation();
        } else {
            boss_shine.stopAnimation();
        }
    }

    public void showShine(boolean isShow) {
        boss_shine.setVisibility(isShow && role.equals("boss") ? VISIBLE : INVISIBLE);
    }

    public void setSeatStatus() {
        if (role.equals("boss")) {
            seat_bg.setImageResource(R.mipmap.home_icon_sofa_yellow);
        } else {
            seat_bg.setImageResource(R.mipmap.home_icon_sofa_yellow);
        }
    }

    /**
     * A locked seat shows the lock icon whatever its role; unlocking restores the sofa image.
     */
    public void setSeatLockStatus(boolean isLock) {
        if (isLock) {
            seat_bg.setImageResource(R.mipmap.home_icon_lock);
        } else {
            if (role.equals("boss")) {
                seat_bg.setImageResource(R.mipmap.home_icon_sofa_yellow);
            } else {
                seat_bg.setImageResource(R.mipmap.home_icon_sofa_yellow);
            }
        }
    }

}
