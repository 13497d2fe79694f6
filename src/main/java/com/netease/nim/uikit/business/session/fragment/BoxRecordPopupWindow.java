/*
 * Builds a full-screen popup whose one ListView shows either the user's box win records (dataType
 * 0) or a lucky ranking (dataType 1), fetched from the server count rows at a time. The Builder
 * owns the views and all paging state. Its constructor inflates the layout, wires the clicks and
 * at once fetches page 0 of the record tab, so requests start before build() or showAtLocation().
 * A tab click resets page, loadMore and isCanLoad and calls init(), which rebuilds the list and
 * adapter and fetches again. An idle scroll onto the last row raises page and appends the next
 * block.
 */
package com.netease.nim.uikit.business.session.fragment;

import com.vallatec.lianyin.bean.WinRecordBean;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.retrofit.RequestInterface;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Thin wrapper around a PopupWindow; content and loading live in the Builder, kept in mBuilder so
 * the dismiss callback can read its listener.
 */
public class BoxRecordPopupWindow {
    private PopupWindow mPopupWindow;
    private Builder mBuilder;

    private BoxRecordPopupWindow(Builder builder) {
        mBuilder = builder;
        View mPopupLayout = builder.mPopupLayout;
        // 初始化弹窗
        mPopupWindow = new PopupWindow(mPopupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setContentView(mPopupLayout);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        // 为点击空白处popwindow消失必须加这几句
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        // 设置popwindow消失事件
        mPopupWindow.setOnDismissListener(() -> {
            // Every dismissal, by back key, outside touch or dismiss(), reaches here and is
            // forwarded to cancel(); the null check covers a Builder whose setPopupListener was
            // never called.
            if (mBuilder.popupListener != null)
                mBuilder.popupListener.cancel();
        });
        mPopupWindow.update();
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing())
            mPopupWindow.dismiss();
    }

    /**
     * Only shows the window; rows were already requested by the Builder constructor, so they may
     * be filled already or arrive while the popup is visible.
     */
    public void showAtLocation(View rootview, int gravity,int xoff, int yoff) {
        mPopupWindow.showAtLocation(rootview, gravity, xoff, yoff);
        mBuilder.reset();
    }

    public boolean isShow() {
        return mPopupWindow.isShowing();
    }

    /**
     * Creating a Builder inflates the layout and sends the first record request at once, even if
     * build() is never called.
     */
    public static class Builder {
        private Context context;
        private List<WinRecordBean> winRecordBeans;
        private List<LuckyRankBean> luckyRankBeans;
        private PopupListener popupListener;
        private View mPopupLayout;
        /**
         * Zero-based page index; each request asks for offset page * count, so with count 20 page
         * 2 starts at row 40.
         */
        private int page = 0;
        private int count = 20;
        /**
         * False makes the next response replace the rows and true makes it append; a bottom scroll
         * sets it and only a tab click clears it.
         */
        private boolean loadMore = false;
        /**
         * Turns false once a response signals the end of data and blocks further bottom-scroll
         * loads until a tab click resets it.
         */
        private boolean isCanLoad = true;
        private int dataType = 0;
        private BoxRecordAdapter boxRecordAdapter;
        private BoxRankAdapter boxRankAdapter;

        public Builder(Context context) {
            mPopupLayout = LayoutInflater.from(context).inflate(R.layout.layout_box_record, null, true);
            callRecordList = mPopupLayout.findViewById(R.id.callRecordList);
            tvEmpty = mPopupLayout.findViewById(R.id.tv_empty);
            tvRecord = mPopupLayout.findViewById(R.id.tv_record);
            tvLuckyList = mPopupLayout.findViewById(R.id.tv_lucky_list);
            litterSelectBottom = mPopupLayout.findViewById(R.id.litter_select_bottom);
            superSelectBottom = mPopupLayout.findViewById(R.id.super_select_bottom);
            conss = mPopupLayout.findViewById(R.id.conss);
            // A click on conss dismisses nothing itself; it only calls cancel(), leaving dismissal
            // to the listener's owner.
            conss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupListener != null)
                        popupListener.cancel();
                }
            });
            // Selects the record tab: hides both indicators, moves highlight and text colours, and
            // resets paging to page 0 with replacing on and loading re-enabled before init()
            // refetches. Clicking the already selected tab repeats the reset and the request.
            tvRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    litterSelectBottom.setVisibility(View.GONE);
                    superSelectBottom.setVisibility(View.GONE);
                    tvRecord.setBackgroundResource(R.mipmap.corner_room_activty_bg);
                    tvLuckyList.setBackground(null);
                    tvRecord.setTextColor(context.getResources().getColor(R.color.color_room_selected));
                    tvLuckyList.setTextColor(context.getResources().getColor(R.color.color_room_unselect));
                    dataType = 0;
                    page = 0;
                    isCanLoad = true;
                    loadMore = false;
                    init();
                }
            });
            tvLuckyList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    litterSelectBottom.setVisibility(View.GONE);
                    superSelectBottom.setVisibility(View.GONE);
                    tvLuckyList.setBackgroundResource(R.mipmap.corner_room_activty_bg);
                    tvRecord.setBackground(null);
                    tvRecord.setTextColor(context.getResources().getColor(R.color.color_room_unselect));
                    tvLuckyList.setTextColor(context.getResources().getColor(R.color.color_room_selected));
                    dataType = 1;
                    page = 0;
                    isCanLoad = true;
                    loadMore = false;
                    init();
                }
            });
            // context must be stored before init(), because initRecord() passes it to the adapter
            // and the scroll listener passes it to Glide.
            this.context = context;
            init();
        }

        ListView callRecordList;
        TextView tvEmpty;
        TextView tvRecord;
        TextView tvLuckyList;
        TextView litterSelectBottom;
        TextView superSelectBottom;
        private ConstraintLayout conss;

        /**
         * Each call installs a new list, adapter and scroll listener for the current tab, then
         * fetches with the current page, which callers set to 0 first.
         */
        private void init() {
            if(dataType == 0){
                initRecord();
                getCallList();
            }else{
                initRank();
                getRankList();
            }
        }

        private void initRecord() {
            winRecordBeans = new ArrayList<>();
            boxRecordAdapter = new BoxRecordAdapter(context, winRecordBeans);
            callRecordList.setAdapter(boxRecordAdapter);
            callRecordList.setOnScrollListener(new AbsListView.OnScrollListener() {
                boolean isSlidingToLast = false;

                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                    // 当不滚动时
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        Glide.with(context).resumeRequests();//恢复Glide加载图片
                        //获取最后一个可见的ItemPosition
                        int lastVisiblePosition = absListView.getLastVisiblePosition();
                        // Load-more fires only when scrolling stops with the last row visible, the
                        // list non-empty and isCanLoad true. Example: with 20 rows the last index
                        // is 19 = 20 - 1, so page goes from 0 to 1 and the request starts at
                        // offset 20.
                        int totalItemCount = absListView.getCount();
                        // 判断是否滚动到底部
                        if (lastVisiblePosition == (totalItemCount - 1) && isSlidingToLast && isCanLoad) {
                            // 加载更多功能的代码
                            page = page + 1;
                            // Set before the request so onNext appends instead of clearing; page
                            // is already raised, so the new offset is used.
                            loadMore = true;
                            getCallList();
                        }
                    } else {
                        Glide.with(context).pauseRequests();//滚动时暂停Glide加载
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // isSlidingToLast only records whether the list holds any items, not the
                    // scroll direction, so the bottom check cannot fire on an empty list.
                    if (totalItemCount > 0) {
                        isSlidingToLast = true;
                    } else {
                        isSlidingToLast = false;
                    }
                }
            });
        }

        /**
         * Requests one page of win records with the stored ACCESS_TOKEN as a Bearer token, offset
         * page * count and limit count. Work runs on the io scheduler and results arrive on the
         * main thread, so onNext updates views directly.
         */
        private void getCallList() {
            APIRequest.getRequestInterface().
                    getCallList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                            "time",
                            page * count,
                            count,
                            "box",
                            "0")
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(new ErrorObserver<Response<JsonObject>>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Response<JsonObject> jsonObjectResponse) {
                            // The toast below appears only when both body and errorBody are null;
                            // a reply with just an error body causes no visible change.
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject json = jsonObjectResponse.body();
                            if (json != null) {
                                // Expects data.get_lucky_logs to be an array of arrays and
                                // flattens every inner array, so a reply of [[a, b], [c]] adds
                                // three records.
                                JsonArray dataJson = json.get("data").getAsJsonObject().getAsJsonArray("get_lucky_logs");
                                if (!loadMore) {
                                    winRecordBeans.clear();
                                }
                                // Paging stops only when the outer array is empty; any non-empty
                                // reply, however short, lets the next bottom scroll request again.
                                if (dataJson.size() < 1) {
                                    isCanLoad = false;
                                }
                                for (int i = 0; i < dataJson.size(); i++) {
                                    JsonArray objAry = dataJson.get(i).getAsJsonArray();
                                    for (JsonElement jsonElement : objAry) {
                                        WinRecordBean winRecordBean = new Gson().fromJson(jsonElement, WinRecordBean.class);
                                        winRecordBeans.add(winRecordBean);
                                    }
                                }
                                // Visibility follows the total row count, not this page, so an
                                // empty extra page after earlier rows keeps the list shown.
                                callRecordList.setVisibility(winRecordBeans.isEmpty() ? View.GONE : View.VISIBLE);
                                tvEmpty.setVisibility(winRecordBeans.isEmpty() ? View.VISIBLE : View.GONE);
                                boxRecordAdapter.notifyDataSetChanged();
                            } else if (errorBody == null) {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }

        /**
         * Same setup as initRecord() but bound to luckyRankBeans and a BoxRankAdapter, and its
         * load-more calls getRankList().
         */
        private void initRank() {
            luckyRankBeans = new ArrayList<>();
            boxRankAdapter = new BoxRankAdapter(context, luckyRankBeans);
            callRecordList.setAdapter(boxRankAdapter);
            callRecordList.setOnScrollListener(new AbsListView.OnScrollListener() {
                boolean isSlidingToLast = false;

                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                    // 当不滚动时
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        Glide.with(context).resumeRequests();//恢复Glide加载图片
                        //获取最后一个可见的ItemPosition
                        int lastVisiblePosition = absListView.getLastVisiblePosition();
                        int totalItemCount = absListView.getCount();
                        // 判断是否滚动到底部
                        if (lastVisiblePosition == (totalItemCount - 1) && isSlidingToLast && isCanLoad) {
                            // 加载更多功能的代码
                            page = page + 1;
                            loadMore = true;
                            getRankList();
                        }
                    } else {
                        Glide.with(context).pauseRequests();//滚动时暂停Glide加载
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (totalItemCount > 0) {
                        isSlidingToLast = true;
                    } else {
                        isSlidingToLast = false;
                    }
                }
            });
        }

        /**
         * Uses the same token and offset scheme as getCallList(), but the body is a fastjson
         * JSONObject, so data is read as plain Java collections below.
         */
        private void getRankList() {
            APIRequest.getRequestInterface().
                    getRoomLuckyRank("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                            page * count,
                            count)
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(new ErrorObserver<Response<JSONObject>>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Response<JSONObject> jsonObjectResponse) {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JSONObject json = jsonObjectResponse.body();
                            if (json != null) {
                                Object dataJson = json.get("data");
                                if (!loadMore) {
                                    luckyRankBeans.clear();
                                }
                                // Rows are read only when data is an ArrayList; otherwise nothing
                                // is added, and after a fresh load the empty label shows.
                                if (dataJson instanceof ArrayList<?>) {
                                    List<Object> objList = (List<Object>) dataJson;
                                    // A page shorter than count ends paging: with count 20, a
                                    // reply of 12 rows clears isCanLoad, while a full 20 allows
                                    // one more request.
                                    if (objList.size() < count) {
                                        isCanLoad = false;
                                    }
                                    for (Object obj : objList) {
                                        // Each element is cast to a Map, wrapped in a JSONObject
                                        // and bound to LuckyRankBean through toJavaObject.
                                        JSONObject itemJson = new JSONObject((Map<String, Object>) obj);
                                        LuckyRankBean luckyRankBean = JSONObject.toJavaObject(itemJson, LuckyRankBean.class);
                                        luckyRankBeans.add(luckyRankBean);
                                    }
                                }
                                callRecordList.setVisibility(luckyRankBeans.isEmpty() ? View.GONE : View.VISIBLE);
                                tvEmpty.setVisibility(luckyRankBeans.isEmpty() ? View.VISIBLE : View.GONE);
                                boxRankAdapter.notifyDataSetChanged();
                            } else if (errorBody == null) {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }

        /**
         * The listener is read when a click or dismissal happens, so setting it after build()
         * still takes effect; returns this for chaining.
         */
        public Builder setPopupListener(PopupListener listener) {
            popupListener = listener;
            return this;
        }

        public BoxRecordPopupWindow build() {
            return new BoxRecordPopupWindow(this);
        }

        void reset() {
        }

        /**
         * Called both on a click on conss and on every dismissal of the built window.
         */
        public interface PopupListener {
            void cancel();
        }
    }
}
