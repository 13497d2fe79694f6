/*
 * A paged sticker picker. The emoji list comes from ComConfig and is split into pages of 15. Each
 * ViewPager page is a five-column GridView that starts at its page's offset in the shared list. A
 * row of indicator dots is built once, and the dot for the current page is marked selected. The
 * page-change listener records the current page, and the grid click handler uses it to turn a grid
 * position back into a list index for IEmoticonSelectedListener.
 */
package com.vallatec.lianyin.view.eomiji;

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
import com.vallatec.lianyin.bean.EmojiBean;
import com.vallatec.lianyin.common.ComConfig;
import com.vallatec.lianyin.utils.DpUtils;

import java.util.ArrayList;
import java.util.List;

public class EmojiView extends ConstraintLayout {
    /**
     * Page size. It sets each page's start offset and maps a grid position back to a list index,
     * so page 2, position 3 gives index 33.
     */
    public static final int STICKER_PER_PAGE = 15;
    private Context context;
    private IEmoticonSelectedListener listener;
    private List<EmojiBean> categoryDataList;
    private ViewPager emotPager;
    private LinearLayout pageNumberLayout;
    private int categoryPageNumber;
    private EmoticonViewPaperAdapter pagerAdapter;
    /**
     * Current page index. The page-change listener writes it and stickerListener reads it.
     */
    private int pagerIndexInfo;

    public EmojiView(Context context) {
        super(context);
        init(context);
    }

    public EmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setListener(IEmoticonSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The order matters here. The list must be filled before the page count is computed, and the
     * dots must be created before any dot is selected.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.room_emoji_layout, this);
        categoryDataList = new ArrayList<>();
        if (ComConfig.getEmojiBeans() != null)
            categoryDataList.addAll(ComConfig.getEmojiBeans());
        categoryPageNumber = getCategoryPageCount();
        emotPager = (ViewPager) findViewById(R.id.scrPlugin);
        pageNumberLayout = (LinearLayout) findViewById(R.id.layout_scr_bottom);
        pagerAdapter = new EmoticonViewPaperAdapter();
        emotPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the page count, so every page stays built once it is created.
        emotPager.setOffscreenPageLimit(categoryPageNumber);
        pagerIndexInfo = 0;
        emotPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageSelected(int arg0) {
                pagerIndexInfo = arg0;
                setCurPage(arg0);
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // The dots are created first, because setCurPage(int) casts existing children of
        // pageNumberLayout. Then the first dot is selected.
        setCurPage();
        setCurPage(0);
    }

    /**
     * Walks the first categoryPageNumber children of pageNumberLayout as ImageViews and sets only
     * the one at the given page to selected. The selector background then shows which dot is
     * current.
     */
    private void setCurPage(int page) {
        ImageView imgCur;
        for (int i = 0; i < categoryPageNumber; i++) {
            imgCur = (ImageView) pageNumberLayout.getChildAt(i);
            imgCur.setId(i);
            if (i == page) {
                imgCur.setSelected(true);

            } else {
                imgCur.setSelected(false);
            }

        }
    }

    /**
     * Adds one 6dp dot per page, with 3dp margins on each side. An empty list gives zero pages, so
     * no dots are added, even though the adapter still shows one page.
     */
    private void setCurPage() {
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

    private class EmoticonViewPaperAdapter extends PagerAdapter {

        public boolean isViewFromObject(View arg0, Object arg1) {

            return arg0 == arg1;
        }

        public int getCount() {
            // Returns at least 1, so an empty list still produces one (blank) page.
            return categoryPageNumber == 0 ? 1 : categoryPageNumber;
        }

        /**
         * Builds a new five-column grid for each page. Its StickerAdapter starts at position * 15,
         * so page 1 starts at list item 15.
         */
        public Object instantiateItem(ViewGroup container, int position) {
            GridView stickerTypesGrid = new GridView(context);
            stickerTypesGrid.setOnItemClickListener(stickerListener);

            StickerAdapter stickerAdapter = new StickerAdapter(context, categoryDataList, position * STICKER_PER_PAGE);

            stickerTypesGrid.setAdapter(stickerAdapter);
            stickerTypesGrid.setNumColumns(5);
            stickerTypesGrid.setHorizontalSpacing(5);
            stickerTypesGrid.setGravity(Gravity.CENTER);

            container.addView(stickerTypesGrid);
            return stickerTypesGrid;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            View layout = (View) object;
            container.removeView(layout);
        }

        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager rebuild every page when the data set changes, instead
            // of reusing existing pages.
            return POSITION_NONE;
        }

    }

    private int getCategoryPageCount() {
        // Rounds up: 31 stickers give 31/15 ≈ 2.07, which becomes 3 pages. An empty list gives 0.
        return (int) Math.ceil((float) categoryDataList.size() / STICKER_PER_PAGE);
    }

    private AdapterView.OnItemClickListener stickerListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Converts the page-local grid position to a list index. For example, page 2, position
            // 4 gives 2*15+4 = 34. The bean is only looked up when a listener is set.
            int index = pagerIndexInfo * STICKER_PER_PAGE + position;

            if (listener != null) {
                EmojiBean sticker = categoryDataList.get(index);
                listener.onStickerSelected(index, sticker);
            }
        }
    };
}
