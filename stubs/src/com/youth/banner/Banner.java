// Stand-in for Banner 1.x (not served by the registry): start() shows the images through the
// ImageLoader (plain ImageViews without one, as the library does) one page at a time, turns the
// page every delayTime while auto play is on and the view is attached, and calls the
// OnBannerListener with the page's position on a tap. It has no indicator and no swipe; style and
// indicator gravity are kept only as state.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private ImageLoader imageLoader;
    private final List<Object> images = new ArrayList<>();
    private int bannerStyle;
    private int indicatorGravity;
    private boolean autoPlay = true;
    private int delayTime = 2000;
    private OnBannerListener listener;
    private final List<ImageView> pages = new ArrayList<>();
    private int current;

    /**
     * Pages advance in a plain modulo loop, e.g. with three pages 0, 1, 2, 0, and the runnable
     * reposts itself every delayTime; unlike the library, a touch does not pause it.
     */
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            showPage((current + 1) % pages.size());
            postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        images.addAll(imageUrls);
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setIndicatorGravity(int indicatorGravity) {
        this.indicatorGravity = indicatorGravity;
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner start() {
        removeCallbacks(turnPage);
        removeAllViews();
        pages.clear();
        for (int i = 0; i < images.size(); i++) {
            // 与原库一样：没有 ImageLoader 时用普通 ImageView，不加载图片
            ImageView page = imageLoader == null ? null : imageLoader.createImageView(getContext());
            if (page == null) {
                page = new ImageView(getContext());
            }
            final int position = i;
            page.setOnClickListener(v -> {
                if (listener != null) {
                    listener.OnBannerClick(position);
                }
            });
            addView(page, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), images.get(i), page);
            }
            pages.add(page);
        }
        if (!pages.isEmpty()) {
            showPage(0);
        }
        startAutoPlay();
        return this;
    }

    /**
     * Switches pages by visibility with no slide animation: only the page at position is shown and
     * the others are GONE.
     */
    private void showPage(int position) {
        current = position;
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setVisibility(i == position ? View.VISIBLE : View.GONE);
        }
    }

    private void startAutoPlay() {
        removeCallbacks(turnPage);
        if (autoPlay && pages.size() > 1 && isAttachedToWindow()) {
            postDelayed(turnPage, delayTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
