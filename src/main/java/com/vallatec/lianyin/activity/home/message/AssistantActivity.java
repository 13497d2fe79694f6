/*
 * Shows the assistant messages stored for the current user in a list filled from a local DAO in
 * pages of ten, loading more as the user scrolls. onCreate reads the user id, builds the list and
 * adapter in init, then requests page 0. Each query runs on the io scheduler and delivers its
 * result on the main thread. A reversed, bottom-stacked layout manager draws list position 0 at
 * the bottom, so reaching the top of the screen means reaching the end of the loaded rows, which
 * requests the next page. Opening the screen also posts a reset event and removes the assistant
 * notification.
 */
package com.vallatec.lianyin.activity.home.message;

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
import com.vallatec.lianyin.MyApplication;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.adapter.AssistantAdapter;
import com.vallatec.lianyin.dao.GlobalMessageBean;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 小助手
 */
public class AssistantActivity extends BaseActivity {
    @BindView(R.id.topText)//标题
            TextView topText;

    @BindView(R.id.back)//返回键
            ImageView topBack;

    @BindView(R.id.conss)
    ConstraintLayout conss;

    private AssistantAdapter assistantAdapter;

    @BindView(R.id.globalRecycleView)
    RecyclerView globalRecycleView;

    /**
     * Shared with the adapter: init passes this same list to the adapter's constructor, and
     * initData appends each page to it.
     */
    private List<GlobalMessageBean> globalMessageBeans;

    /**
     * Index of the last requested page; the query offset is page * 10.
     */
    private int page = 0;
    /**
     * Set false when a page comes back empty, and the scroll listener requests only while it is
     * true, so once false no further page is loaded for this activity instance.
     */
    private boolean isCanLoad = true;
    /**
     * Gate so each request's result is applied only once: onNext consumes it, and only the scroll
     * listener re-arms it before asking for the next page.
     */
    private boolean isAdd = true;

    private int user_id;

    /**
     * Collects each query's subscription so onDestroy can cancel results that would otherwise
     * arrive after the views are gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before initData, which passes this id to the query.
        user_id = BaseUtils.Str2Num(ComPreUtils.getInstance().getPreferenceStr("USER_ID"));

        // init must run before initData because onNext writes into globalMessageBeans and
        // assistantAdapter, which init creates.
        init();//初始化界面

        initData(page);
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_assistant;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    /**
     * 分页加载数据
     */
    private void initData(final int page) {
        // The offset is page times size; for example, page 2 reads rows 20 to 29.
        int size = 10;
        MyApplication.getAppDatabase().globalMessageDao().loadAllUsers(page * size, size, user_id)
                .subscribeOn(Schedulers.io())                 // 1、指定在io线程查询数据
                .observeOn(AndroidSchedulers.mainThread())       //2、请求完成返回主线程执行更新UI
                .subscribe(new Observer<List<GlobalMessageBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(List<GlobalMessageBean> globalMsgBeans) {
                        // If the source emits again for the same request, the extra list is
                        // ignored so rows are not appended twice.
                        if (!isAdd) return;
                        isAdd = false;

                        // A non-empty page is appended and keeps paging enabled, while an empty or
                        // null result marks the end of the data.
                        if (EmptyUtils.isNotEmpty(globalMsgBeans) && globalMsgBeans.size() != 0) {
                            globalMessageBeans.addAll(globalMsgBeans);
                            assistantAdapter.setGlobalMessageBeans(globalMessageBeans);
                            // Only the first page scrolls to position 0, which the reversed layout
                            // shows at the bottom; later pages leave the user where they are.
                            if (page == 0) globalRecycleView.smoothScrollToPosition(0);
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

    private void init() {
        topText.setText(getString(R.string.little_assistant));

        globalMessageBeans = new ArrayList<>();

        assistantAdapter = new AssistantAdapter(globalMessageBeans, this);

        // Lets other event subscribers reset their assistant count and clears the assistant
        // notification as soon as the screen is built.
        MessageEvent messageEvent = new MessageEvent("RESET_ASSISTANT_NUM", "RESET_ASSISTANT_NUM");
        EventBus.getDefault().post(messageEvent);
        AssistantNotificationUtils.getNotification().removeNotification();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };//创建默认的线性LayoutManager

        mLayoutManager.setOrientation(RecyclerView.VERTICAL);//设置为垂直布局，这也是默认的
        // Together with reverse layout, item 0 is drawn at the bottom and higher positions stack
        // upwards.
        mLayoutManager.setStackFromEnd(true);//列表再底部开始展示，反转后由上面开始展示
        mLayoutManager.setReverseLayout(true);//列表翻转

        globalRecycleView.setLayoutManager(mLayoutManager);

        //设置监听
        globalRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//滑动完停止
                    // canScrollVertically(-1) is false when the list cannot move further up, which
                    // is the edge where the reversed layout shows the highest positions loaded so
                    // far.
                    boolean b = recyclerView.canScrollVertically(-1);   //参数  -1  是否滑动到顶部
                    if (!b && isCanLoad) {
                        // isAdd is re-armed before the request so that the new page's result is
                        // accepted.
                        page++;
                        isAdd = true;
                        initData(page);
                    }
                }
            }

            boolean isSlidingToLast = false;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        globalRecycleView.setAdapter(assistantAdapter);
    }

    //    监听返回按钮
    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels in-flight queries before the activity is torn down so no callback touches
        // released views.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();//返回键监听
        finish();
    }
}
