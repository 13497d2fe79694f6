/*
 * Shows a reversed, paged list of GlobalMessageBean rows for the signed-in user, read from the app
 * database ten at a time. onCreate reads the user id from preferences, init builds the list,
 * adapter and scroll listener, and initData then loads page 0. Each later page is requested by the
 * scroll listener when the list comes to rest at its top edge. The page counter and the isCanLoad
 * and isAdd flags are shared between that listener and the load callback. Opening the screen also
 * posts a reset event and removes the assistant notification, and onDestroy clears the collected
 * subscriptions.
 */
package com.vallatec.lianyin.activity.home.message;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.bean.FriendListBean;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.lianyin.MyApplication;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.adapter.AssistantAdapter;
import com.vallatec.lianyin.dao.GlobalMessageBean;
import com.vallatec.lianyin.event.MessageEvent;
import com.vallatec.lianyin.utils.AssistantNotificationUtils;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.view.adapter.CommonAdapter;
import com.vallatec.lianyin.view.adapter.OnItemClickListener;
import com.vallatec.lianyin.view.adapter.ViewHolder;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 小助手
 */
public class PreventsActivity extends BaseActivity {
    @BindView(R.id.topText)
    TextView topText;
    @BindView(R.id.back)
    ImageView topBack;
    @BindView(R.id.globalRecycleView)
    RecyclerView globalRecycleView;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    CommonAdapter<FriendListBean> mRecycleFocusAdapter;
    /**
     * Rows gathered across all loaded pages; the adapter is handed this same list after every
     * accepted page.
     */
    private List<GlobalMessageBean> globalMessageBeans;
    private AssistantAdapter assistantAdapter;
    private int user_id;
    /**
     * Zero-based page index; initData turns it into a row offset of page * 10.
     */
    private int page = 0;
    /**
     * Cleared when a page comes back null or empty, which stops the scroll listener from
     * requesting more pages.
     */
    private boolean isCanLoad = true;
    /**
     * Gate so each request appends at most one result: onNext clears it on the first list it
     * accepts, and only the scroll listener sets it again.
     */
    private boolean isAdd = true;
    /**
     * Holds every database subscription so onDestroy can cancel results still in flight.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is stored as a string preference and converted to an int because the query takes
        // it as a number; it must be set before initData captures it.
        user_id = BaseUtils.Str2Num(ComPreUtils.getInstance().getPreferenceStr("USER_ID"));
        // init must run before initData: it creates globalMessageBeans and assistantAdapter, which
        // the load callback writes to.
        init();
        initData(page);
    }


    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_prevent;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    private void initData(int page) {
        // Asks for ten rows starting at offset page * 10 for user_id, so page 2 covers rows 20 to
        // 29; the query runs on the io scheduler and results arrive on the main thread, where the
        // views can be touched.
        MyApplication.getAppDatabase()
                .globalMessageDao()
                .loadAllUsers(page * 10, 10, user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GlobalMessageBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(List<GlobalMessageBean> globalMsgBeans) {
                        // Drops any list that arrives after one was already accepted for the
                        // current request, so a repeated emission cannot append the same rows
                        // twice.
                        if (!isAdd) {
                            return;
                        } else {
                            isAdd = false;
                        }
                        // A non-empty page is appended and keeps loading enabled; a null or empty
                        // page marks the end of the data.
                        if (EmptyUtils.isNotEmpty(globalMsgBeans) && globalMsgBeans.size() != 0) {
                            globalMessageBeans.addAll(globalMsgBeans);
                            assistantAdapter.setGlobalMessageBeans(globalMessageBeans);
                            // page here is the initData argument captured for this request, so
                            // only the first load scrolls to position 0.
                            if (page == 0) {
                                globalRecycleView.smoothScrollToPosition(0);
                            }
                            isCanLoad = true;
                        } else {
                            isCanLoad = false;
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageMsg(MessageEvent messageEvent) {
    }


    /**
     * Returns the largest entry, needed for staggered grids, which report one last visible
     * position per span; for example [3, 7, 5] gives 7. The array needs at least one element
     * because index 0 seeds the maximum.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    private void init() {
        topText.setText(getString(R.string.little_assistant));
        globalMessageBeans = new ArrayList<GlobalMessageBean>();
        assistantAdapter = new AssistantAdapter(globalMessageBeans, this);
        mRecycleFocusAdapter = createFocusAdapter();
        GridLayoutManager micLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        globalRecycleView.setLayoutManager(micLayoutManager);
        globalRecycleView.setAdapter(assistantAdapter);

        mRecycleFocusAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewHolder holder, int position, Object o) {
            }

        });


        // Posts a reset event to other EventBus subscribers and removes the assistant notification
        // through its helper.
        MessageEvent messageEvent = new MessageEvent("RESET_ASSISTANT_NUM", "RESET_ASSISTANT_NUM");
        EventBus.getDefault().post(messageEvent);
        AssistantNotificationUtils.getNotification().removeNotification();
        // New rows default to full width and content height, so each message row stretches across
        // the list.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager.setStackFromEnd(true);
        // Reverse layout places position 0 at the bottom, with higher positions stacked above it;
        // the scroll-to-0 in initData therefore lands at the bottom.
        mLayoutManager.setReverseLayout(true);
        globalRecycleView.setLayoutManager(mLayoutManager);
        globalRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastVisibleItemPosition = -1;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // 通过LayoutManager找到当前显示的最后的item的position
                if (layoutManager instanceof GridLayoutManager) {
                    lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                } else if (layoutManager instanceof LinearLayoutManager) {
                    lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                    ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
                    lastVisibleItemPosition = findMax(lastPositions);
                }

                // 判断界面显示的最后item的position是否等于itemCount总数-1也就是最后一个item的position
                if (lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // canScrollVertically(-1) is false once the list cannot move further toward
                    // its top edge, which in this reversed layout is where the highest loaded
                    // positions sit.
                    boolean b = recyclerView.canScrollVertically(-1);
                    //根据b就可以判断出是否滚动到顶部了，接下来进行加载数据处理
                    if (!b && isCanLoad) {
                        // The page is advanced and the isAdd gate reopened before loading, so the
                        // next result is appended; isCanLoad stays as it is until that result
                        // arrives.
                        page++;
                        isAdd = true;
                        initData(page);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Builds a CommonAdapter over focus_item rows whose convert binds nothing.
     */
    public CommonAdapter<FriendListBean> createFocusAdapter() {
        CommonAdapter<FriendListBean> mRecycleOldAdapter = new CommonAdapter<FriendListBean>(this, R.layout.focus_item) {

            @Override
            protected void convert(ViewHolder holder, FriendListBean focusBean, int position) {
            }
        };
        return mRecycleOldAdapter;
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pending database subscriptions are disposed before the activity is torn down, so onNext
        // cannot touch its views afterwards.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
