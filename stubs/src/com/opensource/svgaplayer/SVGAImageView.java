// Stand-in for SVGAPlayer's SVGAImageView (not served by the registry): plays nothing. Like the
// real view, startAnimation needs an SVGADrawable; the playback then ends at once and calls the
// callback's onFinished.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    private SVGACallback callback;
    private int loops;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(new SVGADrawable(videoItem));
    }

    public void startAnimation() {
        // 没有动画内容时不播放，也不回调
        if (!(getDrawable() instanceof SVGADrawable)) {
            return;
        }
        if (callback != null) {
            callback.onFinished();
        }
    }

    public void stopAnimation() {
        stopAnimation(false);
    }

    public void stopAnimation(boolean clear) {
        // 动画已在 startAnimation 中结束，这里没有要停止的播放
    }
}
