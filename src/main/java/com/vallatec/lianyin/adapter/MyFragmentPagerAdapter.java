/*
 * Creates one HomeFragment per room type and passes the type id as the "type" argument. The title
 * of each page is the type's name. The fragment at position 0 is captured when it is instantiated,
 * so that setRankIng can forward ranking data to it.
 */
package com.vallatec.lianyin.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.vallatec.lianyin.activity.home.room.HomeFragment;
import com.vallatec.lianyin.bean.HomeInfoBean;
import com.vallatec.lianyin.bean.HomeRoomTypeBean;

import java.util.List;

/**
 * @Description: (房间列表适配器)
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<HomeRoomTypeBean> homeRoomTypeBeans;
    private HomeFragment firstFragment;

    public MyFragmentPagerAdapter(FragmentManager fm, List<HomeRoomTypeBean> homeRoomTypeBeans) {
        super(fm);
        this.homeRoomTypeBeans = homeRoomTypeBeans;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position.
        // Fragments restored by the FragmentManager skip it, which is why the first page is
        // captured in instantiateItem instead.
        HomeFragment homeFragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", homeRoomTypeBeans.get(position).getId());
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        // instantiateItem runs for both new and restored fragments, so the reference to page 0 is
        // kept in both cases.
        if (position == 0 && item instanceof HomeFragment) {
            firstFragment = (HomeFragment) item;
        }
        return item;
    }

    @Override
    public int getCount() {
        return homeRoomTypeBeans.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return homeRoomTypeBeans.get(position).getName();
    }

    /**
     * Does nothing until page 0 has been instantiated, so data sent earlier than that is dropped.
     */
    public void setRankIng(HomeInfoBean homeInfoBean) {
        HomeFragment item = firstFragment;
        if (item != null) {
            item.setRankIng(homeInfoBean);
        }

    }
}
