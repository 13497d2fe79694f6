/*
 * Shows a paged list of withdrawal records fetched with the stored access token. onCreate restyles
 * the header, builds the adapter over an empty list and requests the first page. A scroll listener
 * asks for the next page when scrolling stops on the last row, and loadMore doubles as the
 * in-flight flag: it is set before the request and cleared in doFinally. Each returned JSON entry
 * becomes a WithdrawItemBean appended to the shared list. Tapping a row opens
 * ChargeMoneyDetailActivity, and onDestroy disposes the pending request.
 */
package com.vallatec.lianyin.activity.home.user.charge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.adapter.WithdrawListAdapter;
import com.vallatec.lianyin.bean.WithdrawItemBean;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 提现记录
 */
public class ChargeListActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView topBack;
    @BindView(R.id.topText)
    TextView topText;
    @BindView(R.id.payList)
    ListView payList;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    private WithdrawListAdapter withdrawListAdapter;
    private List<WithdrawItemBean> withdrawItemBeans;

    private Context context;
    /**
     * Index of the last page that loaded. The request offset is page * count, so page 3 with count
     * 10 starts at item 30.
     */
    private int page = 0;
    private int count = 10;
    /**
     * True only while a scroll-triggered request is outstanding. It selects page + 1 and blocks
     * repeat scroll loads until doFinally clears it.
     */
    private boolean loadMore = false;
    /**
     * Cleared when a page comes back short or empty, which stops all further scroll loads.
     */
    private boolean isCanLoad = true;
    private Disposable disposable;
    /**
     * Row tap handler. The record travels as the "withdrawItemBean" extra, so WithdrawItemBean
     * must be Parcelable or Serializable.
     */
    private WithdrawListAdapter.OnClickListener onClickListener = new WithdrawListAdapter.OnClickListener() {
        @Override
        public void onClick(WithdrawItemBean withdrawItemBean) {
            Intent intent = new Intent(context,ChargeMoneyDetailActivity.class);
            intent.putExtra("withdrawItemBean",withdrawItemBean);
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before init because the adapter and the Glide calls use context.
        context = ChargeListActivity.this;
        init();
        getPayList();
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_charge_list;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    private void init() {
        // The shared header is restyled: background removed, white title and the back_finish icon.
        topText.setBackground(null);
        topText.setText("提现记录");
        topText.setTextColor(getResources().getColor(R.color.white));
        topBack.setImageDrawable(getResources().getDrawable(R.drawable.back_finish));
        withdrawItemBeans = new ArrayList<>();
        withdrawListAdapter = new WithdrawListAdapter(context,withdrawItemBeans,onClickListener);
        payList.setAdapter(withdrawListAdapter);
        payList.setOnScrollListener(new AbsListView.OnScrollListener() {
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Image loading is paused during scrolling and resumed when the list comes to
                // rest, where the end-of-list check runs.
                if (scrollState == SCROLL_STATE_IDLE) {
                    Glide.with(context).resumeRequests();
                    int lastVisibleItem = absListView.getLastVisiblePosition();
                    int totalItemCount = absListView.getCount();
                    // With 20 rows, a last visible position of 19 triggers a load. For an empty
                    // list, isSlidingToLast is false, which blocks the -1 == -1 match.
                    if (lastVisibleItem == totalItemCount - 1 && isSlidingToLast) {
                        // The initial request from onCreate leaves loadMore false, so only an
                        // outstanding scroll load blocks this one.
                        if (isCanLoad && !loadMore){
                            loadMore = true;
                            getPayList();
                        }
                    }
                } else {
                    Glide.with(context).pauseRequests();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Records only whether any rows exist. The scroll direction is not checked.
                if (totalItemCount > 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
            }
        });
    }

    private void getPayList() {
        // Requests count items starting at page * count (the next page when loading more; page
        // advances only once it arrives), using the stored token as a Bearer
        // header. Work runs on io and results come back on the main thread for the adapter update.
        APIRequest.getRequestInterface()
                .getWithDrawList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),(loadMore ? page + 1 : page) * count, count)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(new Action() {
                    @Override
                    public void run() {
                        loadMore = false;
                    }
                })
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can cancel it. Each new request overwrites the stored
                        // subscription.
                        disposable = d;
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            // errorBody() carries the server's message when body() is null.
                            ResponseBody code = jsonObjectResponse.errorBody();
                            JsonObject jsonElement = jsonObjectResponse.body();
                            ProDismiss();
                            if (jsonElement != null) {
                                JsonArray recharge_logs = jsonElement.get("data").getAsJsonObject().getAsJsonArray("withdraw_logs");
                                // Only scroll-triggered loads advance the page. The initial load
                                // keeps page at 0.
                                if (loadMore) {
                                    page += 1;
                                }
                                // The size() == 0 test is already covered by != count while count
                                // is 10. A page of exactly 10 keeps loading enabled, and the next,
                                // empty page stops it.
                                if (recharge_logs.size() != count || recharge_logs.size() == 0) {
                                    isCanLoad = false;
                                }
                                for (int i = 0; i < recharge_logs.size(); i++) {
                                    // Each element is deserialized on its own and appended after
                                    // the existing rows.
                                    WithdrawItemBean payItemBean = new Gson().fromJson(recharge_logs.get(i), WithdrawItemBean.class);
                                    withdrawItemBeans.add(payItemBean);
                                }
                                withdrawListAdapter.notifyDataSetChanged();

                            } else {
                                if (code != null) {
                                    // string() reads the error body and may throw IOException,
                                    // which is caught below.
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(code.string()));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops a late response from touching the list after the activity is gone.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }
}
