/*
 * Shows the notices stored locally under the Hawk key sociaty_notices and lets the user agree to
 * or reject each invite. init resets every stored notice with setPoints(false), writes the list
 * back, binds it to the adapter and scrolls to its last entry. The row buttons then update that
 * same pointsBean list, save it to Hawk and reload the adapter. Agreeing goes through
 * oprationInvisitors, a signed network request whose success marks the notice agreed, while
 * rejecting is recorded only locally. A paged database read of GlobalMessageBean rows also runs,
 * once at start and again whenever the list comes to rest at its top.
 */
package com.vallatec.lianyin.activity.home.message;

import android.os.Bundle;
import android.view.View;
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

import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.MyApplication;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.bean.SociatyNoticeBean;
import com.vallatec.lianyin.dao.GlobalMessageBean;
import com.vallatec.lianyin.event.MessageEvent;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.SignUtils;
import com.vallatec.lianyin.view.adapter.CommonAdapter;
import com.vallatec.lianyin.view.adapter.ViewHolder;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * 公会通知
 */
public class SociatyNoticeActivity extends BaseActivity {
    @BindView(R.id.globalRecycleView)
    RecyclerView globalRecycleView;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    CommonAdapter<SociatyNoticeBean> mRecycleOldAdapter;
    /**
     * Rows appended by each accepted database page.
     */
    private List<GlobalMessageBean> globalMessageBeans = new ArrayList<>();
    /**
     * Only the latest database subscription is kept: starting a new read disposes the previous
     * one, and onDestroy disposes whatever is left.
     */
    private Disposable dbDisposable;
    private int user_id;
    private int page = 0;
    private boolean isCanLoad = true;
    private boolean isAdd = true;
    /**
     * Notices read from Hawk in init; the button handlers index into this list by adapter position
     * and save it back under the same key.
     */
    List<SociatyNoticeBean> pointsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored string id is converted to an int before the first query captures it; init
        // runs first so the adapter and list exist before any result arrives.
        user_id = BaseUtils.Str2Num(ComPreUtils.getInstance().getPreferenceStr("USER_ID"));
        init();
        initData(page);
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    private void initData(int page) {
        // Reads ten rows at offset page * 10 for user_id off the main thread and delivers them on
        // it; for example, page 1 covers rows 10 to 19.
        MyApplication.getAppDatabase()
                .globalMessageDao()
                .loadAllUsers(page * 10, 10, user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GlobalMessageBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Disposing the previous subscription means an earlier, slower page can no
                        // longer deliver once a newer request has started.
                        if (dbDisposable != null) {
                            dbDisposable.dispose();
                        }
                        dbDisposable = d;
                    }

                    @Override
                    public void onNext(List<GlobalMessageBean> globalMsgBeans) {
                        // Accepts only the first list per request; the scroll listener reopens the
                        // gate before asking for the next page.
                        if (!isAdd) {
                            return;
                        } else {
                            isAdd = false;
                        }
                        // A non-empty page is appended and re-enables loading; a null or empty
                        // page leaves isCanLoad false, ending further page requests.
                        if (EmptyUtils.isNotEmpty(globalMsgBeans) && globalMsgBeans.size() != 0) {
                            globalMessageBeans.addAll(globalMsgBeans);
                            // page is the initData argument for this request, so only the first
                            // page triggers the scroll to position 0.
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
     * Returns the largest per-span position for staggered grids, for example [2, 9, 4] gives 9;
     * the array must not be empty because index 0 seeds the maximum.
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
        // The adapter is created first so the stored notices can be added to it before it is
        // attached below.
        mRecycleOldAdapter = createOldRecordAdapter();
        GridLayoutManager micLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        // New rows default to full width and content height.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // A plain vertical linear layout with no reversal, so position 0 sits at the top.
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
                    boolean b = recyclerView.canScrollVertically(-1);
                    //根据b就可以判断出是否滚动到顶部了，接下来进行加载数据处理
                    if (!b && isCanLoad) {
                        // isCanLoad is cleared before the request, so further idle events at the
                        // top cannot start another page until onNext re-enables it with a
                        // non-empty result.
                        isCanLoad = false;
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
        // Hawk.get returns null when nothing is saved under the key; the adapter then stays empty
        // and an empty list is written back.
        pointsBean = Hawk.get("sociaty_notices");
        List<SociatyNoticeBean> pointsListBean = new ArrayList<>();
        if (pointsBean != null) {
            for (int i = 0; i < pointsBean.size(); i++) {
                // Each stored notice gets setPoints(false) before display, and because the same
                // objects are written back below, the flag is also false on the next read.
                pointsBean.get(i).setPoints(false);
                pointsListBean.add(pointsBean.get(i));
            }
            mRecycleOldAdapter.addAll(pointsListBean);
        }
        globalRecycleView.setAdapter(mRecycleOldAdapter);
        Hawk.put("sociaty_notices", pointsListBean);
        // Opens the list at its last notice, for example position 4 of 5; skipped when empty,
        // where size - 1 would be -1.
        if (pointsListBean.size() > 0)
            globalRecycleView.scrollToPosition(pointsListBean.size() - 1);
    }

    public CommonAdapter<SociatyNoticeBean> createOldRecordAdapter() {
        return new CommonAdapter<SociatyNoticeBean>(this, R.layout.sociaty_message_item) {

            @Override
            protected void convert(ViewHolder holder, SociatyNoticeBean bean, int position) {
                // The row time is formatted from the notice timestamp by TimeUtil.
                holder.setText(R.id.message_time, TimeUtil.getTimeShowString(bean.getTimestamp(), true));


                // family_invite notices, matched ignoring case, fill the first block with family
                // id, family name, sender name, avatar and family logo; every other type fills the
                // second block with logo, message text and name.
                if ("family_invite".equalsIgnoreCase(bean.getMsgType())) {
                    holder.setVisible(R.id.sociaty_message_title1, true);
                    holder.setVisible(R.id.sociaty_message_title2, false);
                    holder.setText(R.id.sociaty_id, String.format("ID：%s", String.valueOf(bean.getFamilyId())));
                    holder.setText(R.id.sociaty_name, bean.getFamilyName());
                    holder.setText(R.id.message_name, bean.getName());
                    ImageView item_img = (ImageView) holder.getView(R.id.item_img);
                    ImageView head_img = (ImageView) holder.getView(R.id.head_img);
                    GlideUtils.getGlideUtils().glideLoadToCircleImg(bean.getUrl(), head_img);
                    GlideUtils.getGlideUtils().glideLoadToRadius(SociatyNoticeActivity.this, bean.getFamilyLogo(), item_img);
                } else {
                    holder.setVisible(R.id.sociaty_message_title1, false);
                    holder.setVisible(R.id.sociaty_message_title2, true);
                    ImageView head_img = (ImageView) holder.getView(R.id.head_img2);
                    GlideUtils.getGlideUtils().glideLoadToCircleImg(bean.getLogo(), head_img);
                    holder.setText(R.id.message2, bean.getMsg());
                    holder.setText(R.id.message_name2, bean.getName());
                }
                TextView agree_btn = (TextView) holder.getView(R.id.agree_btn);
                TextView reject_btn = (TextView) holder.getView(R.id.reject_btn);
                // Agreed disables both buttons and relabels agree, rejected disables both and
                // relabels reject, and otherwise both are enabled with plain labels; each branch
                // sets both labels and enabled states because recycled rows keep the previous
                // row's values.
                if (bean.isAgree()) {
                    holder.setText(R.id.agree_btn, "已同意");
                    reject_btn.setText("拒绝");
                    agree_btn.setEnabled(false);
                    reject_btn.setEnabled(false);

                } else if (bean.isReject()) {
                    reject_btn.setEnabled(false);
                    agree_btn.setEnabled(false);
                    reject_btn.setText("已拒绝");
                    holder.setText(R.id.agree_btn, "同意");
                } else {
                    reject_btn.setEnabled(true);
                    agree_btn.setEnabled(true);
                    reject_btn.setText("拒绝");
                    holder.setText(R.id.agree_btn, "同意");
                }
                // Reject is recorded only locally: the notice at this position is marked, the
                // whole list is saved to Hawk, and the adapter is rebuilt from pointsBean so the
                // buttons redraw as disabled.
                holder.setOnClickListener(R.id.reject_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the one captured when this row was bound; when it falls
                        // outside pointsBean the mark is skipped, but the save and reload still
                        // run.
                        if (position < pointsBean.size())
                            pointsBean.get(position).setReject(true);
                        Hawk.put("sociaty_notices", pointsBean);
                        if (mRecycleOldAdapter != null)
                            mRecycleOldAdapter.clear();
                        mRecycleOldAdapter.addAll(pointsBean);
                        mRecycleOldAdapter.notifyDataSetChanged();
                    }


                });
                holder.setOnClickListener(R.id.agree_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Agree asks the server first; the notice is marked agreed only after a
                        // successful reply in oprationInvisitors.
                        oprationInvisitors(position, bean.getUser_id(), String.valueOf(bean.getFamilyId()));
                    }
                });
            }

        };
    }

    @OnClick(R.id.title_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels any database read still running so its callback cannot touch the views after the
        // activity is destroyed.
        if (dbDisposable != null) {
            dbDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * 同意公会邀请
     *
     * @param invisitorId 邀请人ID
     */
    private void oprationInvisitors(int position, int invisitorId, String familyId) {
        // A TreeMap keeps the parameters in key order (family_id before invite_id) when SignUtils
        // signs them; sign is added only afterwards, so it is not part of its own input.
        Map<String, String> map = new TreeMap<>();
        map.put("invite_id", String.valueOf(invisitorId));
        map.put("family_id", familyId);
        String sign = SignUtils.getSignStr(map);
        map.put("sign", sign);
        // The stored access token is sent as a Bearer token string; the request runs on the io
        // scheduler and reports on the main thread.
        APIRequest.getRequestInterface().sociatyApply("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        int code;
                        try {
                            // Retrofit fills body for successful status codes and errorBody
                            // otherwise, so the branches check body first, then errorBody, then
                            // fall back to a generic message.
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();

                            if (body != null) {
                                // The result code is read from data.Code and defaults to 500 when
                                // it is absent, so only an explicit 200 counts as success.
                                JsonObject data = body.get("data").getAsJsonObject();
                                if (data.has("Code")) {
                                    code = data.get("Code").getAsInt();
                                } else {
                                    code = 500;
                                }
                                // On success the server's response text is shown if present, and
                                // the notice at the captured position is marked agreed, saved to
                                // Hawk and reloaded into the adapter.
                                if (code == 200) {
                                    if (data.has("response")) {
                                        ToastUtils.ToastShowCenter(data.get("response").getAsString());
                                    }
                                    if (mRecycleOldAdapter != null)
                                        mRecycleOldAdapter.clear();
                                    if (position < pointsBean.size())
                                        pointsBean.get(position).setAgree(true);
                                    Hawk.put("sociaty_notices", pointsBean);
                                    mRecycleOldAdapter.addAll(pointsBean);
                                    mRecycleOldAdapter.notifyDataSetChanged();
                                } else {
                                    if (data.has("response")) {
                                        ToastUtils.ToastShowCenter(data.get("response").getAsString());
                                    }
                                }
                            } else if (responseBody != null) {
                                // Reading the error body can throw IOException, which the catch
                                // below only prints.
                                String error = responseBody.string();
                                String errorStr = HttPErrorUtils.getHttpErrorStr(error);
                                ToastUtils.ToastShow(errorStr);
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure handling for this request is left to ErrorObserver.
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
