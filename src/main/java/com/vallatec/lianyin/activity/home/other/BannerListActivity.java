/*
 * Shows a one-column list of banner images restored from preferences and opens a web page for a
 * tapped banner or for the sign button. onCreate parses the JSON saved under "BANNER_BEAN" and
 * "BANNER_IMG" into two lists, drops the first image, then calls initFriend. initFriend loads the
 * sign image, fills the adapter from banner_img, and on a tap passes the matching BannerBean's
 * name and URL to WebActivity.
 */
package com.vallatec.lianyin.activity.home.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.activity.home.room.WebActivity;
import com.vallatec.lianyin.bean.BannerBean;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.DpUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.view.adapter.CommonAdapter;
import com.vallatec.lianyin.view.adapter.OnItemClickListener;
import com.vallatec.lianyin.view.adapter.ViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class BannerListActivity extends BaseActivity {

    private String url;
    private Context context;



    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    CommonAdapter<String> mRecycleOldAdapter;
    /**
     * Image addresses parsed from "BANNER_IMG"; onCreate removes the first entry before the list
     * reaches the adapter.
     */
    private List<String> banner_img = new ArrayList<>();
    /**
     * Banner records parsed from "BANNER_BEAN"; the item click reads the entry whose index equals
     * the tapped adapter position.
     */
    private List<BannerBean> bannerBeans = new ArrayList<>();
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.sign)
    ImageView sign;
    private boolean to_home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        BarUtils.setStatusBarNull(this,getResources().getColor(R.color.transparent),false);
        String BANNER_BEAN = ComPreUtils.getInstance().getPreferenceStr("BANNER_BEAN");
        String BANNER_IMG = ComPreUtils.getInstance().getPreferenceStr("BANNER_IMG");

        // Parsing runs only for a non-empty stored value, so a missing preference leaves the list
        // empty instead of reaching Gson.
        if (EmptyUtils.isNotEmpty(BANNER_BEAN)){
            // The anonymous TypeToken subclass keeps the List<BannerBean> element type, which a
            // plain class literal would lose to erasure.
            bannerBeans.addAll(new Gson().fromJson(BANNER_BEAN, new TypeToken<List<BannerBean>>(){}.getType()));
        }

        if (EmptyUtils.isNotEmpty(BANNER_IMG)){
            banner_img.addAll(new Gson().fromJson(BANNER_IMG, new TypeToken<List<String>>(){}.getType()));
        }

        // The size check keeps remove(0) from throwing on an empty list; for example ["a","b","c"]
        // becomes ["b","c"].
        if (banner_img.size() > 0){
            banner_img.remove(0);
        }
        // Runs after both lists are filled and relies on mRecycler and sign already being bound by
        // initBind.
        initFriend();
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_banner_list;
    }



    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    @OnClick({R.id.title_back, R.id.sign})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back://返回
                finish();
                break;

            case R.id.sign:
                {
                    // The page URL is the web base address plus "app/#/sign", then "?token=" and
                    // the stored ACCESS_TOKEN; for base B and token T the result is B +
                    // "app/#/sign?token=T". Only the address without the token is logged.
                    String signUrl = com.vallatec.kwan.HttpConfig.getWebUrl() + "app/#/sign";
                    String url = signUrl+"?token="+ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN");
                    Log.d("h5url签到",signUrl);
                startActivity(new Intent(this,WebActivity.class)
                        .putExtra("topStr","")
                        .putExtra("url",url));
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 初始化横幅列表
     */
    private void initFriend() {

        // The corner radius is 4 dp converted to pixels by DpUtils, so it scales with screen
        // density.
        Glide.with(this).load(R.mipmap.sign_icon2).apply(RequestOptions.bitmapTransform(new RoundedCorners(DpUtils.dip2px(4)))).into(sign);

        mRecycleOldAdapter = createOldRecordAdapter();
        // A GridLayoutManager with span count 1 lays items out as a single vertical column; it is
        // held as LinearLayoutManager, its superclass.
        LinearLayoutManager micLayoutManager = new GridLayoutManager(context, 1,
                RecyclerView.VERTICAL, false);
        mRecycler.setLayoutManager(micLayoutManager);
        mRecycleOldAdapter.addAll(banner_img);
        mRecycler.setAdapter(mRecycleOldAdapter);

        //点击事件
        mRecycleOldAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewHolder holder, int position, Object item) {
                Intent intent = new Intent(BannerListActivity.this, WebActivity.class);
                intent.putExtra("topStr", bannerBeans.get(position).getName());
                intent.putExtra("url", bannerBeans.get(position).getUrl());
                startActivity(intent);
            }
        });
    }

    // 横幅图片列表的适配器
    public CommonAdapter<String> createOldRecordAdapter() {
        return new CommonAdapter<String>(this, R.layout.banner_item) {
            @Override
            protected void convert(ViewHolder holder, String bean, int position) {
                ImageView item =  holder.getView(R.id.item);
                GlideUtils.getGlideUtils().glideLoadToRadius(BannerListActivity.this,bean,item);
            }
        };
    }
}
