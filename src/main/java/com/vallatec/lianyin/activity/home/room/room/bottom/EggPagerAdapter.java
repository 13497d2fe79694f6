/*
 * Pages a ViewPager over egg views, one per inner list of gift beans. Page 0 shows the plain egg
 * and every later page shows the jewel egg. A page whose list is non-null gets the gifts and
 * starts its smash animation; a null list resets the view. Clicks report the page index, and smash
 * events go to the shared callback.
 */
package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.SmashGiftBean;
import com.vallatec.lianyin.interfaceCallback.SmashCallBack;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.view.SmashGoldEggView;

import java.util.List;

public class EggPagerAdapter extends PagerAdapter {

    public interface EggClickListener {
        void onclick(int position);
    }

    private EggClickListener eggClickListener;
    private SmashCallBack smashCallBack;
    private List<List<SmashGiftBean>> smashGiftBeans;

    public EggPagerAdapter(EggClickListener eggClickListener, SmashCallBack smashCallBack, List<List<SmashGiftBean>> smashGiftBeans) {
        this.eggClickListener = eggClickListener;
        this.smashCallBack = smashCallBack;
        this.smashGiftBeans = smashGiftBeans;
    }

    @Override
    public int getCount() {
        return smashGiftBeans.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so identity decides the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SmashGoldEggView imageView = new SmashGoldEggView(container.getContext());
        // The outer list must hold at least as many entries as getCount reports; a null entry
        // means no result to show.
        List<SmashGiftBean> giftBeans = smashGiftBeans.get(position);

        imageView.setEgg_type(position);
        if (position == 0) {
            GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(R.drawable.egg_egg, imageView.getSvgaImageView());

            if (giftBeans != null) {
                imageView.setGiftBeans(giftBeans);
                imageView.startSmashEgg();
            } else {
                imageView.setReset();
            }
        } else {
            GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(R.drawable.egg_jewel_egg, imageView.getSvgaImageView());
            if (giftBeans != null) {
                imageView.setGiftBeans(giftBeans);
                imageView.startSmashEgg();
            } else {
                imageView.setReset();
            }
        }

        imageView.setOnClickListener(view -> {
            // Reports the page index, which the caller can use as the same 0/other kind split.
            eggClickListener.onclick(position);
        });

        imageView.setSmashCallBack(smashCallBack);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View layout = (View) object;
        container.removeView(layout);
    }

    public void setReset() {
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, so notifyDataSetChanged rebuilds all pages and fresh gift
        // lists restart their animation.
        return POSITION_NONE;
    }
}
