/*
 * Shows the user's room game records in a pull-to-refresh list that pages through the server's
 * results. init sets up a swipe refresh that restarts from page 0 and a load-more listener that
 * asks for the next page, then fires the first request. Every request goes through getData, which
 * makes the network call on an IO thread and handles the reply on the main thread. A successful
 * reply appends the parsed records, advances page and tells the adapter whether more may follow. A
 * failed one stops the refresh spinner and marks the load as failed.
 */
package com.vallatec.lianyin.activity.home.user;

import android.os.Bundle;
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
import com.vallatec.kwan.retrofit.RequestInterface;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.adapter.GameRecordAdapter;
import com.vallatec.lianyin.bean.RoomGameRecord;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class RoomGameRecordActivity extends BaseActivity {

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
    @BindView(R.id.noFocusImg)
    ImageView noFocusImg;
    /**
     * Index of the next page to ask for. It starts at 0, a refresh sets it back to 0, and it moves
     * forward only after a reply has been parsed.
     */
    private int page = 0;
    /**
     * Page size, sent as the limit and also used to decide when the last page has been reached.
     */
    int count = 20;
    GameRecordAdapter gameRecordAdapter;
    /**
     * Handed to the adapter when the adapter is built. getData clears and fills it, then notifies
     * the adapter.
     */
    List<RoomGameRecord> recordData = new ArrayList<>();

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hame_record;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);
        // init uses swipeRecord and rvRecord, so it must run after the views are bound in
        // initBind.
        init();
        GlideUtils.getGlideUtils().glideLoadToNull(R.mipmap.ic_launcher, noFocusImg);
    }

    private void init() {
        swipeRecord.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe stays disabled until the response is handled, so a second pull
                // cannot start another page-0 request meanwhile.
                swipeRecord.setEnabled(false);
                page = 0;
                getData();
            }
        });
        gameRecordAdapter = new GameRecordAdapter(recordData);
        gameRecordAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData();
            }
        });
        rvRecord.setLayoutManager(new LinearLayoutManager(this));
        rvRecord.setAdapter(gameRecordAdapter);
        // Loads page 0 only after the adapter and listeners exist, because the reply handler uses
        // both the adapter and the swipe layout.
        getData();
    }

    //获取记录
    private void getData() {
        // Offset and limit come from page and count. With count 20, page 2 asks for items 40 to
        // 59. A reply for a page that is no longer the current one (a refresh came in between) is
        // dropped.
        final int requestPage = page;
        APIRequest.getRequestInterface().getGameRecord("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                page * count, count).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver<Response<JsonObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<JsonObject> jsonObjectResponse) {
                if (requestPage != page) {
                    return;
                }
                // A failure while reading the reply, such as a data field that is missing or not
                // an array, ends up in the catch and is shown as a network error.
                try {
                    // Retrofit leaves body null for an unsuccessful HTTP status, and the error
                    // body is then used to build the message.
                    ResponseBody errorBody = jsonObjectResponse.errorBody();
                    JsonObject body = jsonObjectResponse.body();
                    if (body != null) {
                        JsonArray asJsonArray = body.getAsJsonArray("data");

                        // The list is cleared only when the new first page arrives, so the old
                        // records stay on screen while a refresh is in flight.
                        if (page == 0 && recordData.size() > 0) {
                            recordData.clear();
                        }
                        for (JsonElement jsonElement : asJsonArray) {

                            RoomGameRecord roomGameRecord = new Gson().fromJson(jsonElement, RoomGameRecord.class);
                            recordData.add(roomGameRecord);
                        }

                        gameRecordAdapter.notifyDataSetChanged();

                        // page moves past the page just loaded, so the next load-more asks for the
                        // following offset.
                        page++;
                        if (swipeRecord.isRefreshing()) {
                            swipeRecord.setRefreshing(false);
                            swipeRecord.setEnabled(true);
                        }
                        // A reply with fewer than count minus 2 records, which is 18 for a page of
                        // 20, counts as the end. A reply of 17 rows stops further loading, while
                        // 18 to 20 rows keep load-more active.
                        if (asJsonArray.size() < (count - 2)) {
                            gameRecordAdapter.loadMoreEnd();
                        } else {
                            gameRecordAdapter.loadMoreComplete();
                        }

                    } else {
                        swipeRecord.setRefreshing(false);
                        swipeRecord.setEnabled(true);
                        gameRecordAdapter.loadMoreFail();
                        if (errorBody != null) {
                            // Reading the error body can throw, and the catch below handles that
                            // along with parse failures.
                            String string = errorBody.string();
                            ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(string));
                        } else {
                            ToastUtils.ToastShow("网络连接错误,请重试");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    swipeRecord.setRefreshing(false);
                    swipeRecord.setEnabled(true);
                    gameRecordAdapter.loadMoreFail();
                    ToastUtils.ToastShow("网络连接错误,请重试");
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failure for an outdated page leaves the spinner and load-more state alone,
                // since they belong to the newer request. The base observer still handles the
                // error.
                if (requestPage == page) {
                    swipeRecord.setRefreshing(false);
                    swipeRecord.setEnabled(true);
                    gameRecordAdapter.loadMoreFail();
                }
                super.onError(e);
            }

            @Override
            public void onComplete() {

            }
        });


    }

    @OnClick(R.id.backFinish)
    public void onViewClicked(View view) {
        // Only the back button is routed here, and a tap on it closes the screen.
        if (view.getId() == R.id.backFinish) {
            finish();
        }
    }
}
