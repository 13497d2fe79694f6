/*
 * Shows the current user's system messages from the app database in a bottom-anchored reversed
 * list and loads older pages when the user scrolls to the top. onCreate runs init, which builds
 * the adapter over a shared list, posts a reset event and calls removeNotification, then reads the
 * user id and loads page 0. The scroll listener and the database observer share the page,
 * isCanLoad and isAdd fields to decide when a new page is requested and accepted. All query
 * subscriptions are held in one container that is cleared on destroy.
 */
package com.vallatec.lianyin.activity.home.message;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.LogUtils;
import com.vallatec.lianyin.MyApplication;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.adapter.SystemMessageAdapter;
import com.vallatec.lianyin.bean.points.PointsBean;
import com.vallatec.lianyin.event.MessageEvent;
import com.vallatec.lianyin.utils.AssistantNotificationUtils;
import com.vallatec.lianyin.utils.BaseUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SystemMessageActivity extends BaseActivity {

    @BindView(R.id.globalRecycleView)
    RecyclerView globalRecycleView;
    @BindView(R.id.back)
    ImageView topBack;
    @BindView(R.id.topText)
    TextView topText;
    @BindView(R.id.conss)
    ConstraintLayout conss;

    private Context context;
    /**
     * Page size: page n asks the query for n * count and count, so page 2 passes 20 and 10.
     */
    private int count = 10;
    private int page = 0;
    /**
     * Set false after an empty page so scrolling to the top stops requesting more, and set true
     * again after a page with rows.
     */
    private boolean isCanLoad = true;
    /**
     * Lets only the first onNext per request add rows; onNext clears it and only the scroll
     * listener sets it again before the next request.
     */
    private boolean isAdd = true;
    private int user_id;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private List<PointsBean> pointsMessageBeans;
    private SystemMessageAdapter systemMessageAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run before initData, because onNext writes into the list and adapter created
        // there.
        init();
        // The user id is read before the first load because the query filters by it.
        user_id = BaseUtils.Str2Num(ComPreUtils.getInstance().getPreferenceStr("USER_ID"));
        initData(page);
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_message;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes pending queries so no callback updates the list after the activity is
        // gone.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * The parameter shadows the page field, so the page == 0 check in onNext sees the value passed
     * in for this request.
     */
    private void initData(int page) {
        MyApplication.getAppDatabase().globalMessageDao()
                .loadAllSystemMsg(page * count, count, user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<PointsBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(List<PointsBean> pointsBeans) {
                        if (!isAdd) {
                            return;
                        }
                        isAdd = false;
                        // A null or empty page ends paging; isAdd stays false, so a later emission
                        // is also ignored.
                        if (!EmptyUtils.isNotEmpty(pointsBeans) || pointsBeans.size() == 0) {
                            isCanLoad = false;
                            return;
                        }

                        // New rows go to the end of the shared list, which the reversed layout
                        // draws above the rows already shown.
                        pointsMessageBeans.addAll(pointsBeans);
                        systemMessageAdapter.setPointsBeans(pointsMessageBeans);
                        // Only the first page scrolls to position 0, which the reversed layout
                        // places at the bottom.
                        if (page == 0)
                            globalRecycleView.smoothScrollToPosition(0);

                        isCanLoad = true;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error leaves isCanLoad unchanged, so the next idle scroll at the top
                        // requests the following page.
                        LogUtils.Loge("");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private void init() {
        // This list is shared with the adapter and grows with each page, so it must not be
        // replaced.
        pointsMessageBeans = new ArrayList<>();
        context = this;
        systemMessageAdapter = new SystemMessageAdapter(pointsMessageBeans, context);
        MessageEvent messageEvent;
        // The reset event is posted once each time the activity is created, before any messages
        // load.
        messageEvent = new MessageEvent("RESET_SYSTEM_NUM", "RESET_SYSTEM_NUM");
        EventBus.getDefault().post(messageEvent);
        AssistantNotificationUtils.getNotification().removeNotification();
        // Overrides default item params to full width and content height.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // Stacking from the end plus reverse layout puts position 0 at the bottom, so the list
        // grows upward from the bottom edge.
        mLayoutManager.setStackFromEnd(true);
        mLayoutManager.setReverseLayout(true);
        globalRecycleView.setLayoutManager(mLayoutManager);
        globalRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // canScrollVertically(-1) is false when the list cannot move further up; with
                    // the reversed layout that top edge holds the last rows loaded.
                    boolean b = recyclerView.canScrollVertically(-1);
                    if (!b && isCanLoad) {
                        // The page is advanced and isAdd re-enabled before the request, so the new
                        // result is accepted by onNext.
                        page = page + 1;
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
        // The adapter is attached last, after the layout manager and scroll listener are in place.
        globalRecycleView.setAdapter(systemMessageAdapter);

    }
}
