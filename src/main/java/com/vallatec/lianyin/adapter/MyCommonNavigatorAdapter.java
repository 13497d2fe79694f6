/*
 * Supplies the tab titles and indicator for a MagicIndicator navigator, with one tab per room
 * type. Each title fades from grey to black as it becomes selected and grows from 14 to a larger
 * selected size chosen by display width. A title tap reports its index to the optional
 * ClickListener. The indicator is a fixed-size line drawn in a fully transparent color.
 */
package com.vallatec.lianyin.adapter;

import android.content.Context;
import android.graphics.Color;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.HomeRoomTypeBean;
import com.vallatec.lianyin.view.ColorTransitionPagerTitleView;
import com.netease.nim.avchatkit.common.util.ScreenUtil;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 房间类型列表
 */
public class MyCommonNavigatorAdapter extends CommonNavigatorAdapter {
    /**
     * Tab count and titles are read from this list by index, so the tabs follow its order.
     */
    private List<HomeRoomTypeBean> homeRoomTypeBeans;
    //回调接口
    private ClickListener listener;

    //回调函数
    public interface ClickListener {
        void onItemClick(int position);
    }

    //公开方法并传递实例过去
    public void setOnClickListener(ClickListener listener) {
        this.listener = listener;
    }

    public MyCommonNavigatorAdapter(List<HomeRoomTypeBean> homeRoomTypeBeans) {
        this.homeRoomTypeBeans = homeRoomTypeBeans;
    }

    @Override
    public int getCount() {
        return homeRoomTypeBeans.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
        colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#999999"));
        colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#000000"));
        colorTransitionPagerTitleView.setText(homeRoomTypeBeans.get(index).getName());
        colorTransitionPagerTitleView.setNormalSize(14);
        // Displays narrower than 900 by ScreenUtil's width get a selected size of 16, and all
        // others get 25.
        if (ScreenUtil.getDisplayWidth() < 900) {
            colorTransitionPagerTitleView.setSelectedSize(16);
        } else {
            colorTransitionPagerTitleView.setSelectedSize(25);
        }
        // Start and end padding come from sp_8 and bottom padding from dp_2_5. Top padding is
        // zero.
        colorTransitionPagerTitleView.setPaddingRelative(
                context.getResources().getDimensionPixelSize(R.dimen.sp_8), 0,
                context.getResources().getDimensionPixelSize(R.dimen.sp_8),
                context.getResources().getDimensionPixelSize(R.dimen.dp_2_5));
        colorTransitionPagerTitleView.setOnClickListener(view -> {
            // Taps made before a listener is set are ignored.
            if (listener != null) {
                listener.onItemClick(index);
            }
        });
        return colorTransitionPagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY draws the line at the width set below, independent of how wide each title
        // is.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineWidth(context.getResources().getDimensionPixelSize(R.dimen.dp_5));
        indicator.setLineHeight(context.getResources().getDimensionPixelSize(R.dimen.dp_5));
        // An alpha of 00 makes the indicator line invisible, though it is still laid out and
        // animated.
        indicator.setColors(Color.parseColor("#00000000"));
        indicator.setRoundRadius(context.getResources().getDimensionPixelSize(R.dimen.dp_5));
        return indicator;
    }
}
