/*
 * Builds in code a floating room badge: a 56dp image in a frame with a 18dp close icon pinned to
 * its top-right corner, and a caption underneath. The image's touches and clicks and the close
 * icon's clicks all go to one RoomOnClickListener. Each callback is skipped while no listener is
 * set. setRoomImg fills the image and caption and may be called again to change them.
 */
package com.vallatec.lianyin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.interfaceCallback.RoomOnClickListener;
import com.vallatec.lianyin.utils.DpUtils;
import com.vallatec.lianyin.utils.GlideUtils;

/**
 * 房间最小化后的悬浮图标: the round room image with a close button and a caption below. Touches on
 * the image go to the listener first; when it returns true (a drag) the tap is not reported.
 */
public class DynamicImageView extends LinearLayout {
    /**
     * roomImg and roomText are final because the constructor alone creates them.
     */
    private final ImageView roomImg;
    private final TextView roomText;
    private RoomOnClickListener roomOnClickListener;

    @SuppressLint("ClickableViewAccessibility")
    public DynamicImageView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        FrameLayout imageLayout = new FrameLayout(context);
        roomImg = new ImageView(context);
        roomImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        roomImg.setImageResource(R.mipmap.default_icon);
        // Sizes are turned into pixels once here and reused for margins and the caption width.
        int imageSize = DpUtils.dip2px(56);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(imageSize, imageSize);
        int closeSize = DpUtils.dip2px(18);
        // Half the close size (9dp) is used as the image's top and right margin. The frame grows
        // to 65dp, and the close icon's centre lands exactly on the image's top-right corner.
        imageParams.topMargin = closeSize / 2;
        imageParams.rightMargin = closeSize / 2;
        imageLayout.addView(roomImg, imageParams);
        ImageView closeImg = new ImageView(context);
        closeImg.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        imageLayout.addView(closeImg, new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.END));
        addView(imageLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        roomText = new TextView(context);
        roomText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        roomText.setTextColor(Color.WHITE);
        roomText.setSingleLine();
        roomText.setEllipsize(TextUtils.TruncateAt.END);
        // The caption may be at most 56 + 18 = 74dp wide before it ends in an ellipsis.
        roomText.setMaxWidth(imageSize + closeSize);
        addView(roomText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The listener receives the whole badge, not the image. A true return consumes the event,
        // so the click below never fires. With no listener it returns false, and normal click
        // handling runs.
        roomImg.setOnTouchListener((v, event) -> roomOnClickListener != null && roomOnClickListener.onTouchListener(this, event));
        roomImg.setOnClickListener(v -> {
            if (roomOnClickListener != null) {
                roomOnClickListener.onRoomImgClick();
            }
        });
        closeImg.setOnClickListener(v -> {
            if (roomOnClickListener != null) {
                roomOnClickListener.onCloseRoomClick();
            }
        });
    }

    public void setRoomOnClickListener(RoomOnClickListener roomOnClickListener) {
        this.roomOnClickListener = roomOnClickListener;
    }

    /**
     * Loads the room image (round) and shows text under it (the room name, or its id).
     */
    public void setRoomImg(String img, String text) {
        // The image is loaded asynchronously and cropped to a circle. Until it arrives, the
        // default icon set in the constructor shows.
        GlideUtils.getGlideUtils().glideLoadToCircleImg(img, roomImg);
        roomText.setText(text);
        // Null or empty text removes the caption entirely, so it leaves no blank line.
        roomText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
