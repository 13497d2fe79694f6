/*
 * Shows the user's coupons in two tabs, usable and unusable, using data from a single network
 * request. onCreate sets up the status bar, records the tab text and underline views, and builds
 * the list; building the list fetches the coupon data once and shows the valid coupons first. The
 * parsed data is cached in mCouponBean. Switching tabs clears the adapter and refills it from that
 * cache without fetching again, then sets mType and restyles the tabs. The adapter reads mType
 * when it binds each row to pick the row icon, so mType must match the list currently shown.
 */
package com.vallatec.lianyin.activity.home.user.userdetail;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.bean.CouponBean;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.view.adapter.CommonAdapter;
import com.vallatec.lianyin.view.adapter.ViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class CouponActivity extends BaseActivity {


    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.usering_line)
    TextView usering_line;
    @BindView(R.id.usered_line)
    TextView usered_line;
    @BindView(R.id.usering)
    TextView usering;
    @BindView(R.id.usered)
    TextView usered;
    @BindView(R.id.empty)
    LinearLayout empty;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    /**
     * A single adapter is shared by both tabs, and its contents are swapped on each tab switch.
     */
    CommonAdapter<CouponBean.ValidBean> mRecycleFocusAdapter;
    private boolean loadMore = false;
    private int mType = 0;//0 当面可使用 1 不可使用
    /**
     * The last successful response. It stays null until a request succeeds, and while it is null a
     * tab switch only shows the empty view.
     */
    CouponBean mCouponBean;
    /**
     * Index 0 is the usable tab and index 1 is the other tab. selected relies on this array and
     * textLineViews having the same order and length.
     */
    private TextView[] textViews;
    private TextView[] textLineViews;

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarNull(CouponActivity.this,getResources().getColor(R.color.transparent),false);
        textViews = new TextView[]{usering, usered};
        textLineViews = new TextView[]{usering_line, usered_line};
        initRecycler();
    }

    @OnClick({R.id.coupon_user, R.id.coupon_usered, R.id.title_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.coupon_user:
                // The adapter's list is rebuilt from scratch so that entries from the other tab
                // are not left behind.
                if (mRecycleFocusAdapter != null) {
                    mRecycleFocusAdapter.clear();
                }
                if (mCouponBean != null) {
                    // Shows the empty view when the cached usable list has no entries; for
                    // example, zero valid coupons leaves only the empty layout visible.
                    empty.setVisibility(mCouponBean.getValid().size() > 0 ? View.GONE : View.VISIBLE);
                    mRecycleFocusAdapter.addAll(mCouponBean.getValid());
                    mRecycleFocusAdapter.notifyDataSetChanged();
                } else {
                    empty.setVisibility(View.VISIBLE);
                }
                // Set after the refill. RecyclerView binds rows on a later layout pass, so the
                // rows still pick up the usable-tab icon.
                mType = 0;
                selected(0);
                break;
            case R.id.coupon_usered:
                if (mRecycleFocusAdapter != null) {
                    mRecycleFocusAdapter.clear();
                }
                if (mCouponBean != null) {
                    // Same steps as the first tab, but filled from the invalid list.
                    empty.setVisibility(mCouponBean.getInvalid().size() > 0 ? View.GONE : View.VISIBLE);
                    mRecycleFocusAdapter.addAll(mCouponBean.getInvalid());
                    mRecycleFocusAdapter.notifyDataSetChanged();
                } else {
                    empty.setVisibility(View.VISIBLE);
                }
                mType = 1;
                selected(1);
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }

    /**
     * Highlights the tab at position with the larger y19 text size, the selected colour and a
     * visible underline. Every other tab gets y15, the plain colour and an INVISIBLE underline,
     * which keeps its layout space so the tabs do not shift.
     */
    private void selected(int position) {
        for (int i = 0; i < textViews.length; i++) {
            if (position == i) {
                textViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.y19));
                textViews[i].setTextColor(getResources().getColor(R.color.coupon_selected));
                textLineViews[i].setVisibility(View.VISIBLE);
            } else {
                textLineViews[i].setVisibility(View.INVISIBLE);
                textViews[i].setTextColor(getResources().getColor(R.color.coupon_select));
                textViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.y15));
            }
        }
    }

    private void initRecycler() {
        mRecycleFocusAdapter = createFocusAdapter();
        // A one-column GridLayoutManager, held as its LinearLayoutManager supertype, lays the rows
        // out like a vertical list.
        LinearLayoutManager micLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(micLayoutManager);
        recycler.setAdapter(mRecycleFocusAdapter);
        // The fetch starts only after the adapter is attached, so the success callback can add
        // rows to it directly.
        getCouponList();
    }

    private void getCouponList() {
        // The token is read from preferences and sent as a Bearer value. The request runs on the
        // io scheduler, and results are delivered on the main thread so the callback can touch
        // views.
        APIRequest.getRequestInterface().getCouponList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody error = jsonObjectResponse.errorBody();
                            JsonObject result = jsonObjectResponse.body();

                            if (result != null) {

                                // A body without a code field counts as 500, which falls through
                                // to the message branch.
                                int code = result.has("code") ? (result.get("code").getAsInt()) : 500;
                                if (code == 200) {
                                    JsonObject object = result.getAsJsonObject("data");
                                    mCouponBean = new Gson().fromJson(object, CouponBean.class);
                                    // Only the usable list is loaded here, matching the initial
                                    // mType of 0. The invalid list waits in mCouponBean until a
                                    // tab switch.
                                    empty.setVisibility(mCouponBean.getValid().size() > 0 ? View.GONE : View.VISIBLE);
                                    mRecycleFocusAdapter.addAll(mCouponBean.getValid());
                                } else if (code == 403) {//没有数据
                                    empty.setVisibility(View.VISIBLE);
                                } else if (result.has("message")) {
                                    ToastUtils.ToastShowCenter(result.get("message").getAsString());
                                }

                            } else {
                                // When there is no parsed body, HttPErrorUtils turns the error
                                // body text into a message; if there is no error body either, a
                                // generic network-error toast is shown.
                                if (error != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(error.string()));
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
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    public CommonAdapter<CouponBean.ValidBean> createFocusAdapter() {
        return new CommonAdapter<CouponBean.ValidBean>(this, R.layout.coupon_item) {
            @Override
            protected void convert(ViewHolder holder, CouponBean.ValidBean item, int position) {
                ImageView item_img = holder.getView(R.id.item_img);
                // The icon is chosen by the current tab, not by the item itself.
                if (mType == 0) {
                    GlideUtils.getGlideUtils().glideLoadToUrlNormal(R.mipmap.coupon_icon, item_img);
                } else {
                    GlideUtils.getGlideUtils().glideLoadToUrlNormal(R.mipmap.coupon_item_invily, item_img);
                }

                holder.setText(R.id.item_name, item.getName());
                // getTimes() is divided by 60 using integer division before formatting, so 150
                // gives "2" and 59 gives "0".
                holder.setText(R.id.item_message, String.format("该卷仅限新用户专属，使用时间为%s分钟，可以用于消息页面的语音通话", String.valueOf((item.getTimes() / 60))));
                // The expiry value is formatted by TimeUtil.stampToDate2 with a year.month.day
                // hour:minute pattern.
                holder.setText(R.id.item_time, String.format("有效期：%s", TimeUtil.stampToDate2(item.getExpired_at(), "yyyy.MM.dd HH:mm")));


            }
        };


    }
}
