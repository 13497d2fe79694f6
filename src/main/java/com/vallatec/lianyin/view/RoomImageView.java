/*
 * Lays out a microphone seat for the room screen by resizing views inherited from MicImageView to
 * fractions of the display width and tuning the diffuse ring around the seat. Each constructor
 * calls init after super, because init reads conss, seatView and diffuseView, which must already
 * exist. setUserName and setUserSex then restyle the inherited name label.
 */
package com.vallatec.lianyin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.DpUtils;

import java.util.Objects;

public class RoomImageView extends MicImageView {
    public RoomImageView(Context context) {
        super(context);
        init(context);
    }

    public RoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setUserName(String u_name) {
        userName.setVisibility(VISIBLE);
        userName.setPadding(DpUtils.dip2px(6), 0, DpUtils.dip2px(6), 0);
        userName.setText(u_name);
    }

    public void setUserSex(String sex) {
        // Only the exact string "F" picks the female border; null, lowercase "f" or any other
        // value gets the male border.
        userName.setBackground(getResources().getDrawable(Objects.deepEquals("F", sex) ? R.drawable.mic_border_female : R.drawable.mic_border_male));
    }

    private void init(Context context) {
        // With a display width of 1080 px, the container becomes 270 px square and the seat 180 px
        // square, and the ring's max width is also 180 px.
        ViewGroup.LayoutParams conssParams = conss.getLayoutParams();
        conssParams.height = BaseUtils.getDisplayWidth()/4;
        conssParams.width = BaseUtils.getDisplayWidth()/4;
        conss.setLayoutParams(conssParams);
        ViewGroup.LayoutParams seatViewParams = seatView.getLayoutParams();
        seatViewParams.height = BaseUtils.getDisplayWidth()/6;
        seatViewParams.width = BaseUtils.getDisplayWidth()/6;
        seatView.setLayoutParams(seatViewParams);
        diffuseView .setMaxWidth(BaseUtils.getDisplayWidth() / 6);
        diffuseView .setColor(getResources().getColor(R.color.colorPaleGray));
        diffuseView .setCoreRadius(DpUtils.dip2px(10));
        diffuseView .setDiffuseWidth(8);
        diffuseView .setMaxCirCount(6);
    }
}
