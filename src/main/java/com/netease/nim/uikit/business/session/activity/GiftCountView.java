/*
 * Shows a gift count, as a preset image for certain counts and as text for the rest.
 */
package com.netease.nim.uikit.business.session.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.netease.nim.uikit.R;

public class GiftCountView extends ConstraintLayout {

    private TextView giftCountTv;
    private ImageView giftCountImg;
    private int giftCount;

    public GiftCountView(Context context) {
        super(context);
        init(context);
    }

    public GiftCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GiftCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.gift_count_item, this, true);

        giftCountTv = findViewById(R.id.giftCountTv);
        giftCountImg = findViewById(R.id.giftCountImg);
        ConstraintLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Wrap-content params let the view size itself when it is added in code.
        setLayoutParams(lp);
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;

        // Both visibilities are reset first, so a view reused for 66 after 3 hides the earlier
        // text.
        giftCountImg.setVisibility(VISIBLE);
        giftCountTv.setVisibility(INVISIBLE);

        // counts without a dedicated image are shown as text
        if (giftCount == 1 || giftCount == 5 || giftCount == 10 || giftCount == 66 || giftCount == 99 || giftCount == 188 || giftCount == 520 || giftCount == 1314 ) {
            // each preset count has its image, font_<count>
            giftCountImg.setImageResource(getResources().getIdentifier("font_" + giftCount, "drawable", getContext().getPackageName()));
        } else {
            giftCountImg.setVisibility(INVISIBLE);
            giftCountTv.setVisibility(VISIBLE);
            // Other counts, such as 7, appear as the number after a fixed prefix character.
            giftCountTv.setText("\u00d7" + giftCount);

        }
    }
}
