/*
 * Builds a padded vertical withdrawal-option tile in code, with an image, a black cash line and a
 * grey diamond-cost line. A caller fills it with setWithdrawBean and moves the highlight with
 * setChose. The bound bean is kept on the tile so the caller can later read back which option it
 * stands for.
 */
package com.vallatec.lianyin.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.WithdrawBean;
import com.vallatec.lianyin.utils.DpUtils;

/**
 * 提现金额选项: a tile with the amount image, the cash amount and the diamonds it costs. The chosen
 * tile gets the selected background.
 */
public class ChargeNewView extends LinearLayout {
    /**
     * The tile image is chosen by position, not by amount. Position 10 gives 10 % 9 = 1, which is
     * zhuan2.
     */
    private static final int[] IMAGES = {R.mipmap.zhuan1, R.mipmap.zhuan2, R.mipmap.zhuan3, R.mipmap.zhuan4,
            R.mipmap.zhuan5, R.mipmap.zhuan6, R.mipmap.zhuan7, R.mipmap.zhuan8, R.mipmap.zhuan9};
    private ImageView image;
    private TextView money;
    private TextView point;
    private WithdrawBean withdrawBean;

    public ChargeNewView(Context context) {
        super(context);
        init(context);
    }

    public ChargeNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors build the same three children. The closing setChose(false) makes a new
     * tile start with the unselected background and selected state off.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = DpUtils.dip2px(8);
        setPadding(padding, padding, padding, padding);
        image = new ImageView(context);
        addView(image, new LayoutParams(DpUtils.dip2px(40), DpUtils.dip2px(40)));
        money = new TextView(context);
        money.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        money.setTextColor(Color.BLACK);
        addView(money, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        point = new TextView(context);
        point.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        point.setTextColor(getResources().getColor(R.color.color_666666));
        addView(point, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setChose(false);
    }

    /**
     * index picks the tile image (the nine images repeat after the ninth tile).
     */
    public void setWithdrawBean(WithdrawBean withdrawBean, int index) {
        this.withdrawBean = withdrawBean;
        // index must not be negative. A negative remainder such as -1 % 9 = -1 would index outside
        // the array and throw.
        image.setImageResource(IMAGES[index % IMAGES.length]);
        // The cash value is inserted as text after the yuan sign, so a cash of 50 shows as ￥50.
        money.setText(String.format("￥%s", withdrawBean.getCash()));
        point.setText(withdrawBean.getPoint() + "钻石");
    }

    public WithdrawBean getWithdrawBean() {
        return withdrawBean;
    }

    /**
     * The background swap gives the visible highlight. setSelected also passes the selected state
     * down to the child views, so state-based drawables inside the tile follow it.
     */
    public void setChose(boolean chose) {
        setBackgroundResource(chose ? R.drawable.corner_wallet_selected : R.drawable.pay_unselect);
        setSelected(chose);
    }
}
