/*
 * Pages a list of gifts into a ViewPager of four-column grids, eight gifts per page, with a row of
 * dot indicators below. initData copies the gifts, recomputes the page count and rebuilds the
 * pages and dots. The pager adapter returns POSITION_NONE, so every notifyDataSetChanged recreates
 * the grids with new RoomGiftAdapter instances over the same list. A page change updates both the
 * stored page index and the highlighted dot. A tap is mapped from its cell on the page to an index
 * in the full list and passed with the gift to the IGiftSelectedListener.
 */
package com.vallatec.lianyin.view.room_gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.GiftBean;
import com.vallatec.lianyin.utils.DpUtils;

import java.util.ArrayList;
import java.util.List;

public class RoomGiftLayoutView extends ConstraintLayout {
    /**
     * Gifts per page; the grid adapter caps its cell count with this value and page offsets are
     * multiples of it.
     */
    public static final int STICKER_PER_PAGE = 8;
    private List<GiftBean> categoryDataList;
    private int categoryPageNumber;
    private Context context;
    private LinearLayout pageNumberLayout;
    private ViewPager emotPager;
    private EmoticonViewPaperAdapter pagerAdapter;
    private IGiftSelectedListener listener;
    private boolean isDataInitialized = false;
    /**
     * Page last reported by onPageSelected, used to turn a cell position into a list index.
     */
    private int pagerIndexInfo;
    private AdapterView.OnItemClickListener stickerListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The third page (index 2) and its sixth cell (position 5) give 2 * 8 + 5 = 21.
            int index = pagerIndexInfo * STICKER_PER_PAGE + position;
            if (listener != null) {
                GiftBean giftBean = categoryDataList.get(index);
                listener.onGiftSelected(index, giftBean);
            }
        }
    };

    public RoomGiftLayoutView(Context context) {
        super(context);
        init(context);
    }

    public RoomGiftLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoomGiftLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setListener(IGiftSelectedListener listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.room_room_gift_layout, this);
        categoryDataList = new ArrayList<>();
        emotPager = (ViewPager) findViewById(R.id.scrPlugin);
        pageNumberLayout = (LinearLayout) findViewById(R.id.layout_scr_bottom);
        pagerAdapter = new EmoticonViewPaperAdapter();
        emotPager.setAdapter(pagerAdapter);
        emotPager.setOffscreenPageLimit(categoryPageNumber);
        pagerIndexInfo = 0;
        emotPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pagerIndexInfo = position;
                setCurPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Dots must exist before setCurPage(int) reads them by child index; the page count is
        // still zero here, so no dots are added yet.
        setCurPage();
        setCurPage(0);
    }

    public void initData(List<GiftBean> giftBeans) {
        categoryDataList.clear();
        categoryDataList.addAll(giftBeans);
        // The page count is set first because the pager's getCount and both dot methods read it.
        categoryPageNumber = getCategoryPageCount();
        pagerAdapter.notifyDataSetChanged();
        setCurPage();
        // Keeps the pager's current page rather than going back to the first one.
        setCurPage(emotPager.getCurrentItem());
    }

    public void updateUi() {
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Marks only the dot at the given page as selected so its selector drawable highlights it;
     * expects dots built by setCurPage() for the same page count.
     */
    private void setCurPage(int page) {
        for (int i = 0; i < categoryPageNumber; i++) {
            ImageView imgCur = (ImageView) pageNumberLayout.getChildAt(i);
            imgCur.setId(i);
            if (i == page) {
                imgCur.setSelected(true);
            } else {
                imgCur.setSelected(false);
            }
        }
    }

    /**
     * Replaces the indicator row with one 6dp dot per page, with a 3dp margin on each side and the
     * selector background.
     */
    private void setCurPage() {
        pageNumberLayout.removeAllViews();
        for (int i = 0; i < categoryPageNumber; i++) {
            ImageView imgCur = new ImageView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DpUtils.dip2px(6), DpUtils.dip2px(6));
            layoutParams.leftMargin = DpUtils.dip2px(3);
            layoutParams.rightMargin = DpUtils.dip2px(3);
            imgCur.setLayoutParams(layoutParams);
            imgCur.setBackgroundResource(R.drawable.view_pager_indicator_selector);
            pageNumberLayout.addView(imgCur);
            imgCur.setId(i);
        }
    }

    private int getCategoryPageCount() {
        // Float division lets ceil round up: 17 gifts gives ceil(2.125) = 3 pages, 16 gives 2.
        return (int) Math.ceil(categoryDataList.size() / (STICKER_PER_PAGE * 1f));
    }

    private class EmoticonViewPaperAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // With no gifts the pager still shows one page, whose grid has zero cells.
            return categoryPageNumber == 0 ? 1 : categoryPageNumber;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a new grid whose adapter starts at position * 8 in the shared list.
            GridView gridView = new GridView(context);
            gridView.setOnItemClickListener(stickerListener);
            gridView.setAdapter(new RoomGiftAdapter(context, categoryDataList, position * STICKER_PER_PAGE));
            gridView.setNumColumns(4);
            gridView.setHorizontalSpacing(5);
            gridView.setGravity(Gravity.CENTER);
            container.addView(gridView);
            return gridView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View layout = (View) object;
            container.removeView(layout);
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes the pager destroy and recreate every page on notifyDataSetChanged, which is
            // how list and chosen-state changes reach the grids.
            return POSITION_NONE;
        }
    }
}
