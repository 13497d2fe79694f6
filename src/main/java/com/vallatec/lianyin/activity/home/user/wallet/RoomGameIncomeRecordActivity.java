/*
 * Shows a paged list of room game income records with pull-to-refresh and load-more. init wires
 * the refresh listener, the adapter and its load-more listener, then fetches the first page.
 * getData asks for count rows starting at page * count, parses each element of the response's data
 * array into the shared recordData list, and advances page. The page field is shared by the
 * refresh callback, load-more and the response handler: a refresh resets it to 0, and a response
 * is applied only if page still equals the value it was requested with. The swipe control is
 * disabled while a refresh is in flight and re-enabled when its response or error arrives.
 */
package com.vallatec.lianyin.activity.home.user.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.adapter.HomeGameIncomeAdapter;
import com.vallatec.lianyin.bean.RoomGameIncomeRecord;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class RoomGameIncomeRecordActivity extends BaseActivity {

    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.backFinish)
    ImageView backFinish;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_record)
    RecyclerView rvRecord;
    @BindView(R.id.swipe_record)
    SwipeRefreshLayout swipeRecord;

    /**
     * Zero-based index of the next page to request; it moves forward by one after each applied
     * response and is set back to 0 by pull-to-refresh.
     */
    private int page = 0;
    /**
     * Page size, also multiplied by page to form the offset, so page 2 asks for 20 rows starting
     * at offset 40.
     */
    int count = 20;
    String gender = "";

    HomeGameIncomeAdapter gameRecordAdapter;

    /**
     * Backing list handed to the adapter; getData changes it in place and then notifies the
     * adapter, so it must stay the same instance.
     */
    List<RoomGameIncomeRecord> recordData = new ArrayList<>();


    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_game_income_record;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);
        gender = getIntent().getStringExtra("gender");
        init();
    }

    private void init() {
        tvTitle.setText("收益记录");

        swipeRecord.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Disabling the swipe stops a second pull from starting another refresh until the
                // response or error handler re-enables it.
                swipeRecord.setEnabled(false);
                // Resetting to 0 makes the next applied response replace the list instead of
                // appending, and makes any load-more response still in flight be ignored.
                page = 0;
                getData();
            }
        });

        gameRecordAdapter = new HomeGameIncomeAdapter(recordData);
        // Inflated without a parent; the adapter shows it while recordData is empty.
        View empty = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
        gameRecordAdapter.setEmptyView(empty);
        // Load-more fetches whatever page currently holds, which after each applied response is
        // the next unread page.
        gameRecordAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData();
            }
        });
        rvRecord.setLayoutManager(new LinearLayoutManager(this));
        rvRecord.setAdapter(gameRecordAdapter);
        getData();
    }

    private void getData() {
        // Captures the page this request is for, so the callbacks can tell whether a refresh has
        // since moved page back to 0; e.g. a load-more for page 3 whose response arrives after a
        // pull is dropped because 3 != 0.
        final int requestPage = page;
        APIRequest.getRequestInterface().getGameIncomeRecord("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), page * count, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // The spinner is stopped only when this failed request is still the
                        // current one, so a stale load-more failure leaves a newer refresh
                        // spinning.
                        if (requestPage == page && swipeRecord.isRefreshing()) {
                            swipeRecord.setRefreshing(false);
                            swipeRecord.setEnabled(true);
                        }
                    }
                })
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        // A response for a superseded page leaves the list, page and spinner
                        // untouched.
                        if (requestPage != page) {
                            return;
                        }
                        try {
                            // Retrofit fills body for successful HTTP codes and errorBody
                            // otherwise, so a null body below means the server answered with an
                            // error status.
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject object = jsonObjectResponse.body();
                            if (object != null) {
                                JsonArray array = object.getAsJsonArray("data");
                                // The old rows are cleared only once the first page has arrived,
                                // so they stay visible during a refresh.
                                if (page == 0 && recordData.size() > 0) {
                                    recordData.clear();
                                }
                                for (JsonElement jsonElement : array) {
                                    RoomGameIncomeRecord record = new Gson().fromJson(jsonElement, RoomGameIncomeRecord.class);
                                    recordData.add(record);
                                }
                                gameRecordAdapter.notifyDataSetChanged();
                                // page advances only after a parsed response, so a failed request
                                // leaves it unchanged and the next fetch asks for the same offset.
                                page++;
                                if (swipeRecord.isRefreshing()) {
                                    swipeRecord.setRefreshing(false);
                                    swipeRecord.setEnabled(true);
                                }
                                // Fewer than 18 rows ends load-more: e.g. 20 rows call
                                // loadMoreComplete and allow another fetch, while 12 rows call
                                // loadMoreEnd.
                                if (array.size() < 18) {
                                    gameRecordAdapter.loadMoreEnd();
                                } else {
                                    gameRecordAdapter.loadMoreComplete();
                                }
                            } else {
                                if (swipeRecord.isRefreshing()) {
                                    swipeRecord.setRefreshing(false);
                                    swipeRecord.setEnabled(true);
                                }
                                if (responseBody != null) {
                                    // HttPErrorUtils turns the error body text into a message;
                                    // string() can throw IOException, which the catch below
                                    // handles.
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            }
                        } catch (Exception e) {
                            // Read and parse failures are only logged.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @OnClick(R.id.backFinish)
    public void onViewClicked(View view) {
        // Only the back icon is bound to this handler, so any other id does nothing.
        if (view.getId() == R.id.backFinish) {
            finish();
        }
    }
}
