/*
 * Shows a full-screen popup that lists the prize pool of the small or the large box in a
 * four-column grid and lets the user switch between the two. The Builder constructor inflates the
 * layout, wires the tab clicks and sends the first pool request, so data is already loading before
 * build() wraps the layout in a PopupWindow. Each tab click sets boxType, restyles the tabs and
 * fetches again; the response replaces the shared boxGiftBeans list in place and refreshes the
 * adapter. Dismissing the window and tapping the background both report to the optional
 * PopupListener through cancel().
 */
package com.netease.nim.uikit.business.session.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * @Description 弹窗PopupWindow
 */

public class BoxPrizePoolPopupWindow {
    private Builder mBuilder;
    private PopupWindow mPopupWindow;

    private BoxPrizePoolPopupWindow(Builder builder) {
        mBuilder = builder;
        View mPopupLayout = builder.mPopupLayout;

        // Both sizes are MATCH_PARENT, so the window covers the whole screen and the layout's own
        // background area (conss) is what the user taps to close it.
        mPopupWindow = new PopupWindow(mPopupLayout, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);

        mPopupWindow.setContentView(mPopupLayout);
        // 点击PopupWindow失去焦点是否该消失
        mPopupWindow.setOutsideTouchable(true);
        // 点击PopupWindow内容获取焦点
        mPopupWindow.setFocusable(true);
        // 设置Popupwindow显示和消失的动画
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // A non-null background is what lets outside touches and the back key dismiss a
        // PopupWindow on older Android versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        BoxPrizePoolPopupWindow window = this;
        // Runs on every dismissal, whether from dismiss(), an outside touch or the back key, so
        // the listener hears about each close exactly once per dismissal.
        mPopupWindow.setOnDismissListener(() -> {
            if (window.mBuilder.popupListener != null) {
                window.mBuilder.popupListener.cancel();
            }
        });
        //刷新状态
        mPopupWindow.update();
    }

    public void dismiss() {
        // Guarded so that calling dismiss() on a window that was never shown or is already closed
        // does nothing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 在指定view位置显示
     *
     * @param parent  PopupWindow 的依附 View.
     * @param gravity {@link android.view.Gravity}
     * @param x       x
     * @param y       y
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
        mBuilder.reset();
    }

    public boolean isShow() {
        return mPopupWindow.isShowing();
    }

    /**
     * PopupWindow构建器，个性化定制弹窗
     */
    public static class Builder {
        private Context context;
        /**
         * PopupWindow布局View
         */
        private View mPopupLayout;

        /**
         * 点击事件监听
         */
        private PopupListener popupListener;

        private BoxPrizePoolAdapter boxPrizeAdapter;

        private List<BoxGiftBean> boxGiftBeans;
        RecyclerView rvBoxPrize;

        TextView tvLittleBox;
        TextView tvSuperBox;
        TextView litterSelectBottom;
        TextView superSelectBottom;

        /**
         * Replaced by the constructor argument; it must be non-null because initTabType calls
         * boxType.equals during construction.
         */
        private String boxType = "box";//判断是小宝箱和大宝箱

        private String url;
        ConstraintLayout conss;

        /**
         * Holds the in-flight pool request so that a new request can cancel the previous one.
         */
        private Disposable poolDisposable;


        /**
         * 在Builder构造器中，加载PopupWindow布局
         *
         * @param context Context
         */
        public Builder(Context context, String mboxType) {
            this.context = context;
            boxType = mboxType;

            //加载弹窗布局Layout
            mPopupLayout = LayoutInflater.from(context).inflate(R.layout.layout_box_prize_pool, null, true);
            rvBoxPrize = mPopupLayout.findViewById(R.id.rv_box_prize);
            tvLittleBox = mPopupLayout.findViewById(R.id.tv_littleBox);
            tvSuperBox = mPopupLayout.findViewById(R.id.tv_superBox);
            litterSelectBottom = mPopupLayout.findViewById(R.id.litter_select_bottom);
            superSelectBottom = mPopupLayout.findViewById(R.id.super_select_bottom);
            conss = mPopupLayout.findViewById(R.id.conss);

            // Tapping the background area does not close the window itself; it only calls
            // cancel(), and closing is left to the listener.
            conss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupListener != null) {
                        popupListener.cancel();
                    }
                }
            });

            tvLittleBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting boxType before initTabType matters because the request built there
                    // reads boxType at call time.
                    boxType = "box";
                    initTabType();
                }
            });

            tvSuperBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boxType = "super_box";
                    initTabType();
                }
            });

            // initData must run before init, because the adapter is created over the list that
            // initData allocates.
            initData();
            init();
        }


        private void initData() {
            boxGiftBeans = new ArrayList<>();
        }

        private void init() {
            boxPrizeAdapter = new BoxPrizePoolAdapter(boxGiftBeans, context);
            initRecycler();
            initTabType();
        }

        private void getPrizePoolData() {
            // Disposing the earlier request stops its callbacks, so a slow response for the
            // previous tab cannot overwrite the list after the user switches tabs.
            if (poolDisposable != null) {
                poolDisposable.dispose();
            }
            // The bearer token is read from preferences on each call, and the current boxType is
            // sent as the pool type; results are delivered on the main thread so the adapter can
            // be updated directly.
            APIRequest.getRequestInterface().getPrizePool("Bearer " +
                    ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), boxType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<JsonObject>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            poolDisposable = d;
                        }

                        @Override
                        public void onNext(Response<JsonObject> jsonObjectResponse) {
                            // For a non-2xx response Retrofit leaves body() null and fills
                            // errorBody(), so the toast below only shows when neither is present;
                            // for example, an HTTP 500 response leaves the grid unchanged and
                            // shows no message.
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                // The body is expected to look like {"data":[{"prize":{...}},
                                // ...]}; only the "prize" object of each entry is parsed into a
                                // BoxGiftBean.
                                JsonArray data = body.getAsJsonArray("data");
                                // The list is cleared and refilled in place rather than replaced,
                                // because the adapter was created over this same list.
                                boxGiftBeans.clear();

                                for (JsonElement jsonElement : data) {
                                    JsonObject jsonElementData = jsonElement.getAsJsonObject();
                                    BoxGiftBean smashGiftBean = new Gson().fromJson(jsonElementData.get("prize"), BoxGiftBean.class);
                                    boxGiftBeans.add(smashGiftBean);
                                }
                                boxPrizeAdapter.notifyDataSetChanged();
                            } else {
                                if (responseBody == null) {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On a transport or parsing failure the grid is emptied, so the last
                            // tab's prizes are not left showing under the newly selected tab.
                            boxGiftBeans.clear();
                            boxPrizeAdapter.notifyDataSetChanged();
                            ToastUtils.ToastShow("网络连接错误,请重试");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

        private void initRecycler() {
            // Four columns per row: ten prizes lay out as rows of 4, 4 and 2.
            LinearLayoutManager micLayoutManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
            rvBoxPrize.setLayoutManager(micLayoutManager);
            rvBoxPrize.setAdapter(boxPrizeAdapter);
        }


        /**
         * 允许外部添加点击监听（如果有需要）
         *
         * @param listener PopupListener
         * @return Builder
         */
        public Builder setPopupListener(PopupListener listener) {
            // Can be set after the constructor, because the listener is read only when a click or
            // dismissal happens.
            popupListener = listener;
            return this;
        }

        /**
         * 创建PopupWindow
         *
         * @return BoxPrizePoolPopupWindow
         */
        public BoxPrizePoolPopupWindow build() {
            // Each call creates a new PopupWindow over the same inflated layout.
            return new BoxPrizePoolPopupWindow(this);
        }

        void reset() {

        }

        public interface PopupListener {
            void cancel();
        }

        /**
         * Any boxType other than "box" gets the large-box styling, but the request still sends
         * boxType unchanged; for example, a Builder made with "super_box" highlights the large tab
         * and asks for "super_box". Both underline views are hidden in either branch, and the
         * highlight is shown through the background and text colour.
         */
        private void initTabType() {
            if (boxType.equals("box")) {
                litterSelectBottom.setVisibility(View.GONE);
                superSelectBottom.setVisibility(View.GONE);
                tvLittleBox.setBackgroundResource(R.mipmap.corner_room_activty_bg);
                tvSuperBox.setBackground(null);
                tvLittleBox.setTextColor(context.getResources().getColor(R.color.color_room_selected));
                tvSuperBox.setTextColor(context.getResources().getColor(R.color.color_room_unselect));
            } else {
                litterSelectBottom.setVisibility(View.GONE);
                superSelectBottom.setVisibility(View.GONE);
                tvSuperBox.setBackgroundResource(R.mipmap.corner_room_activty_bg);
                tvLittleBox.setBackground(null);
                tvLittleBox.setTextColor(context.getResources().getColor(R.color.color_room_unselect));
                tvSuperBox.setTextColor(context.getResources().getColor(R.color.color_room_selected));
            }
            getPrizePoolData();
        }
    }
}
