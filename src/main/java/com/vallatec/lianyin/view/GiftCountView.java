/*
 * A small badge that shows a gift quantity, either as a prepared number image or as plain text.
 * setGiftCount stores the count and picks one of eight drawables for the preset quantities 1, 5,
 * 10, 66, 99, 188, 520 and 1314. For any other value it hides the image and shows the number as
 * text.
 */
package com.vallatec.lianyin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.lianyin.R;

public class GiftCountView extends ConstraintLayout {
    public GiftCountView(Context context) {
        super(context);
        init(context);
    }

    public GiftCountView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public GiftCountView(Context context, AttributeSet attributeSet, int defStyleAtt) {
        super(context, attributeSet, defStyleAtt);
        init(context);
    }

    /**
     * 礼物数量
     */
    private TextView giftCountTv;

    /**
     * 礼物数量图片
     */
    private ImageView giftCountImg;

    /**
     * 礼物数量
     */
    private int giftCount;

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.gift_count_item, this, true);

        giftCountTv = findViewById(R.id.giftCountTv);

        giftCountImg = findViewById(R.id.giftCountImg);

        // Wraps its content in both directions.
        ConstraintLayout.LayoutParams lp = new
                ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        setLayoutParams(lp);
    }

    public int getGiftCount() {
        return giftCount;
    }

    /**
     * Resets visibility first, so a badge that last showed text switches back to the image for a
     * preset count.
     */
    public void setGiftCount(int giftCount) {

        this.giftCount = giftCount;

        giftCountImg.setVisibility(VISIBLE);
        giftCountTv.setVisibility(INVISIBLE);

        switch (giftCount) {
            case 1:
                giftCountImg.setImageResource(R.drawable.font_1);
                break;
            case 5:
                giftCountImg.setImageResource(R.drawable.font_5);
                break;
            case 10:
                giftCountImg.setImageResource(R.drawable.font_10);
                break;
            case 66:
                giftCountImg.setImageResource(R.drawable.font_66);
                break;
            case 99:
                giftCountImg.setImageResource(R.drawable.font_99);
                break;
            case 188:
                giftCountImg.setImageResource(R.drawable.font_188);
                break;
            case 520:
                giftCountImg.setImageResource(R.drawable.font_520);
                break;
            case 1314:
                giftCountImg.setImageResource(R.drawable.font_1314);
                break;
            // Any other count, including 0 or a negative one, shows as text; for example, 3
            // becomes ×3. INVISIBLE rather than GONE keeps the hidden view's space in the layout.
            default:
                giftCountImg.setVisibility(INVISIBLE);
                giftCountTv.setVisibility(VISIBLE);
                giftCountTv.setText("×" + giftCount);
                break;

        }

    }
}
