/*
 * Shows a list of the user's posts with a back button and tracks paging as the list is scrolled.
 * init creates the empty post list and installs a scroll listener. That listener pauses Glide
 * image loading while the list scrolls and resumes it when scrolling stops. When scrolling stops
 * with the last row visible, it advances page and sets loadMore, unless isCanLoad is false.
 */
package com.vallatec.lianyin.activity.home.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.bean.PostBean;

import java.util.ArrayList;
import java.util.List;

public class MyReleaseActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.releaseList)
    ListView releaseList;
    @BindView(R.id.finishRelease)
    ImageView finishRelease;
    private List<PostBean> postBeans;
    private Context context;
    /**
     * page starts at 0 and rises by one each time an idle scroll ends on the last row while
     * isCanLoad holds.
     */
    private int page = 0, count = 20;
    private boolean loadMore = false;
    /**
     * Gate for paging: while false, reaching the bottom leaves page and loadMore unchanged.
     */
    private boolean isCanLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_release;
    }

    @Override
    public ConstraintLayout getLayout() {
        return null;
    }

    private void init() {
        context = this;
        postBeans = new ArrayList<>();
        releaseList.setOnItemClickListener(this);
        releaseList.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Written by onScroll and read when scrolling becomes idle, so the idle check uses the
            // value from the latest scroll callback.
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // 滚动停止,加载图片
                    Glide.with(context).resumeRequests();
                    // 判断是否滚动到底部
                    int lastVisibleItemPosition = absListView.getLastVisiblePosition();
                    int total = absListView.getCount();
                    // With 20 rows, total is 20 and the check needs the last visible position to
                    // be 19, the final row.
                    if ((lastVisibleItemPosition == (total - 1)) && isSlidingToLast) {
                        // 加载更多功能的代码
                        if (isCanLoad) {
                            // Each qualifying stop advances page again, so two stops at the bottom
                            // take page from 0 to 2.
                            page = page + 1;
                            loadMore = true;
                        }
                    }

                } else {
                    // 滚动开始,暂停加载图片
                    Glide.with(context).pauseRequests();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount counts every row, so this is true whenever the list holds any row, and
                // an empty list never advances page.
                isSlidingToLast = totalItemCount > 0;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @OnClick(R.id.finishRelease)
    public void onViewClicked() {
        finish();
    }
}
