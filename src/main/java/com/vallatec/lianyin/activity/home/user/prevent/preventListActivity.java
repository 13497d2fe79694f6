/*
 * Lists families page by page and opens a detail screen for the one tapped. onCreate reads the
 * caller's own family list, sets up the adapter and the load-more listener, and requests page 1.
 * Each response is appended to allList, which is cleared on page 1, and the adapter is then
 * refilled from allList. page is advanced before a load-more request and stepped back when a later
 * page fails, so the next load-more asks for the same page again.
 */
package com.vallatec.lianyin.activity.home.user.prevent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.bean.SociatyListBean;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.view.adapter.CommonAdapter;
import com.vallatec.lianyin.view.adapter.ViewHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * 家族列表（加入家族）。UserDetailActivity 用请求码 777 打开，带上自己已有的家族列表
 * "sociatyListBean"；返回后它会重新加载家族。列表分页取 family/labor（type=list），
 * 点一个家族进入 preventDetailActivity，在那里申请加入（已有家族时不显示申请按钮）。
 */
public class preventListActivity extends BaseActivity {
    private ConstraintLayout conss;
    private RecyclerView recycler;
    private SmartRefreshLayout refreshLayout;
    private TextView empty;
    /**
     * The caller's own families. Null or empty means the user has none, and only this decides the
     * detail screen's state flag.
     */
    private List<SociatyListBean> sociatyListBean;
    /**
     * Every row loaded so far across all pages. The adapter is rebuilt from it after each
     * successful response.
     */
    private final List<SociatyListBean> allList = new ArrayList<>();
    private CommonAdapter<SociatyListBean> adapter;
    private int page = 1;
    /**
     * The page size sent to the server, also compared with the response length to decide whether
     * more pages exist.
     */
    private final int count = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is null if the extra was not sent; its only reader checks for null.
        sociatyListBean = (List<SociatyListBean>) getIntent().getSerializableExtra("sociatyListBean");
        TextView title_name = findViewById(R.id.title_name);
        title_name.setText("家族");
        ImageView title_back = findViewById(R.id.title_back);
        title_back.setOnClickListener(v -> finish());
        adapter = createAdapter();
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        // Pull-to-refresh is off, so onRefresh stays empty. Only load-more and onActivityResult
        // fetch data.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // page is incremented before the request. The failure paths below decrement it
                // again, so a failed page is retried.
                page++;
                getSociatyList();
            }
        });
        getSociatyList();
    }

    private CommonAdapter<SociatyListBean> createAdapter() {
        return new CommonAdapter<SociatyListBean>(this, R.layout.prevent_list_item) {
            @Override
            protected void convert(ViewHolder holder, SociatyListBean bean, int position) {
                GlideUtils.getGlideUtils().glideLoadToRadius(preventListActivity.this, bean.getLogo(), holder.getView(R.id.item_img));
                holder.setText(R.id.item_name, bean.getName());
                holder.setText(R.id.item_id, String.format("ID：%s", bean.getId()));
                holder.setText(R.id.item_count, String.format("成员：%s", bean.getCount()));
                holder.setText(R.id.item_brief, String.format("简介：%s", bean.getBrief()));
                holder.setOnClickListener(R.id.conss, v -> {
                    // 已有家族的用户只看详情：state 为 true 时详情页不显示申请按钮
                    Intent intent = new Intent(preventListActivity.this, preventDetailActivity.class);
                    intent.putExtra("sociatyListBean", bean);
                    intent.putExtra("state", sociatyListBean != null && !sociatyListBean.isEmpty());
                    intent.putExtra("from", 1);
                    startActivityForResult(intent, 333);
                });
            }
        };
    }

    private void getSociatyList() {
        APIRequest.getRequestInterface()
                .getSociatyList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), "list", count, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        // Load-more is finished first, so the footer stops whatever the response
                        // holds.
                        refreshLayout.finishLoadMore();
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            // A missing body means an HTTP error. On pages after the first, page
                            // is stepped back so the next load-more asks for the same page.
                            if (body == null && page > 1) page--;
                            if (body != null) {
                                JsonObject data = body.getAsJsonObject("data");
                                // A data object without Code is treated as 500 and handled as a
                                // failure.
                                int code = data.has("Code") ? data.get("Code").getAsInt() : 500;
                                if (code == 200) {
                                    JsonArray response = data.getAsJsonArray("response");
                                    // Page 1 replaces the list, which is how the reload after
                                    // returning from the detail screen avoids duplicate rows.
                                    if (page == 1) {
                                        allList.clear();
                                    }
                                    for (int i = 0; i < response.size(); i++) {
                                        allList.add(new Gson().fromJson(response.get(i), SociatyListBean.class));
                                    }
                                    // 不足一页说明没有更多
                                    refreshLayout.setEnableLoadMore(response.size() >= count);
                                    // Example with count 20: a page of 20 rows keeps load-more on,
                                    // and a page of 7 turns it off. After pages of 20 and 7,
                                    // allList holds 27 rows, and the adapter is cleared and
                                    // refilled with all 27.
                                    adapter.clear();
                                    adapter.addAll(allList);
                                    adapter.notifyDataSetChanged();
                                } else if (page > 1) {
                                    page--;
                                }
                                // The empty label follows allList, so a failed later page still
                                // shows the rows already loaded.
                                empty.setVisibility(allList.isEmpty() ? View.VISIBLE : View.GONE);
                            } else if (errorBody != null) {
                                // errorBody.string() can throw IOException, which is caught below
                                // and only logged.
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Transport errors also roll page back, so the next load-more retries the
                        // same page.
                        if (page > 1) page--;
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从详情回来时刷新成员数
        if (requestCode == 333) {
            // Any result code from the detail screen triggers this reload. Load-more keeps the
            // state the previous response set until the new response arrives.
            page = 1;
            getSociatyList();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_prevent_list;
    }

    @Override
    public void initBind() {
        // conss is what getLayout returns. The other three are the views that onCreate and the
        // response handler use.
        conss = findViewById(R.id.conss);
        recycler = findViewById(R.id.prevent_list);
        refreshLayout = findViewById(R.id.prevent_list_refresh);
        empty = findViewById(R.id.prevent_list_empty);
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }
}
