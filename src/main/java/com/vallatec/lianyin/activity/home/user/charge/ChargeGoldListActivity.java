/*
 * Shows a paged list of gold-exchange records fetched with the stored access token. onCreate
 * builds the adapter over an empty list and requests the first page, and a scroll listener asks
 * for the next page when scrolling stops on the last row, but only while isCanLoad is true and
 * isLoading is false. getPayList turns each returned JSON entry into an ExchangeItemBean, appends
 * it to the shared list and refreshes the adapter. The page counter moves only after a page
 * arrives. Tapping a row opens ChargeGoldDetailActivity for that record, and the pending request
 * is disposed in onDestroy.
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
import com.vallatec.lianyin.adapter.ExchangeListAdapter;
import com.vallatec.lianyin.bean.ExchangeItemBean;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 兑换记录
 */
public class ChargeGoldListActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView topBack;
    @BindView(R.id.topText)
    TextView topText;
    @BindView(R.id.chargeGoldList)
    ListView chargeGoldList;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    private Context context;

    /**
     * Index of the last page that loaded successfully. A request starts at page * count, so with
     * count 10, page 2 starts at item 20.
     */
    private int page = 0;
    private int count = 10;
    private List<ExchangeItemBean> exchangeItemBeans;
    private ExchangeListAdapter exchangeListAdapter;
    /**
     * Set true by the scroll listener so getPayList asks for page + 1 instead of page. It is never
     * set back to false in this class, so every call after the first scroll-triggered load asks
     * for the following page.
     */
    private boolean loadMore = false;
    /**
     * True from the start of a request until onNext or onError runs, so a scroll cannot start a
     * second request that overlaps the first.
     */
    private boolean isLoading = false;
    private Disposable disposable;
    /**
     * Cleared once a page returns fewer than count items. After that, scrolling never triggers
     * another load.
     */
    private boolean isCanLoad = true;
    /**
     * Row tap handler passed to the adapter. The bean travels as the "exchangeItemBean" extra,
     * which putExtra accepts only because ExchangeItemBean is Parcelable or Serializable.
     */
    private ExchangeListAdapter.OnClickListener onClickListener = new ExchangeListAdapter.OnClickListener() {
        @Override
        public void onClick(ExchangeItemBean exchangeItemBean) {
            Intent intent = new Intent(context,ChargeGoldDetailActivity.class);
            intent.putExtra("exchangeItemBean",exchangeItemBean);
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before init because the adapter, the scroll listener and the Glide calls all
        // read context.
        context = ChargeGoldListActivity.this;
        init();
        // Runs after init so the list and adapter already exist when the response appends to them.
        getPayList();
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_charge_gold_list;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    private void init() {
        topText.setText("兑换金币记录");
        exchangeItemBeans = new ArrayList<>();
        exchangeListAdapter = new ExchangeListAdapter(context,exchangeItemBeans,onClickListener);
        chargeGoldList.setAdapter(exchangeListAdapter);
        chargeGoldList.setOnScrollListener(new AbsListView.OnScrollListener() {
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Image loading is paused while the list moves and resumed when it settles. The
                // end-of-list check runs only in the idle state.
                if (scrollState == SCROLL_STATE_IDLE) {
                    Glide.with(context).resumeRequests();
                    int lastVisibleItem = absListView.getLastVisiblePosition();
                    int totalItemCount = absListView.getCount();
                    // With 10 rows, the last visible position 9 equals 10 - 1, which triggers a
                    // load. With an empty list, -1 equals 0 - 1, so isSlidingToLast being false is
                    // what stops a load there.
                    if (lastVisibleItem == totalItemCount - 1 && isSlidingToLast) {
                        if (isCanLoad && !isLoading){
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
                // Records only whether the list has any rows. The scroll direction is not checked.
                if (totalItemCount > 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
            }
        });
    }

    private void getPayList() {
        // Captured as final so the callback commits exactly the page that was requested. For
        // example, page 1 with loadMore gives requestPage 2 and an offset of 20.
        final int requestPage = loadMore ? page + 1 : page;
        isLoading = true;
        // Sends offset requestPage * count and limit count with a Bearer token. The call runs on
        // io and delivers on the main thread, so onNext can touch the adapter.
        APIRequest.getRequestInterface()
                .getExchangeList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),requestPage * count, count)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can cancel the request. Each new request overwrites
                        // the stored subscription.
                        disposable = d;

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        // Cleared first, so a response that carries only an error body still lets
                        // a later scroll try again.
                        isLoading = false;
                        try {
                            // When body() is null, errorBody() holds the server's error text that
                            // is shown below.
                            ResponseBody code = jsonObjectResponse.errorBody();
                            JsonObject jsonElement = jsonObjectResponse.body();
                            ProDismiss();
                            if (jsonElement != null) {
                                // The records are read from the exchange_logs array inside the
                                // data object.
                                JsonArray recharge_logs = jsonElement.get("data").getAsJsonObject().getAsJsonArray("exchange_logs");
                                // The page counter is committed only when a body arrives, so a
                                // failed request leaves it unchanged.
                                page = requestPage;
                                // A short page, such as 7 of 10, marks the end. A last page of
                                // exactly 10 allows one more request, which returns 0 items and
                                // then stops.
                                if (recharge_logs.size() < count) {
                                    isCanLoad = false;
                                }
                                for (int i = 0; i < recharge_logs.size(); i++) {
                                    // Each element is deserialized on its own and appended, so
                                    // pages build up in the order they arrive.
                                    ExchangeItemBean payItemBean = new Gson().fromJson(recharge_logs.get(i), ExchangeItemBean.class);
                                    exchangeItemBeans.add(payItemBean);
                                }
                                exchangeListAdapter.notifyDataSetChanged();

                            } else {
                                if (code != null) {
                                    // Reading the body with string() can throw IOException, which
                                    // the catch below handles.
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
                    public void onError(Throwable e) {
                        // Reset so a later scroll can retry after a network failure, and then
                        // passed to the base observer.
                        isLoading = false;
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancels the most recent request so its callbacks no longer reach this finished activity.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
