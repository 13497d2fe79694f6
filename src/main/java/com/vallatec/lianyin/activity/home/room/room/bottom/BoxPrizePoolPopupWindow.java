/*
 * Shows a full-screen popup that lists the prize pool of one of two box kinds, chosen by two tabs.
 * The Builder inflates the layout, binds its views, and on construction selects the tab given by
 * boxType. Selecting a tab restyles both tabs and requests that kind's prizes from the server.
 * Responses refill the boxGiftBeans list, and the four-column grid adapter is told to redraw.
 * build() wraps the same layout in a PopupWindow, and both its dismissal and a tap on the conss
 * view report to the PopupListener.
 */
package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.adapter.BoxPrizePoolAdapter;
import com.vallatec.lianyin.bean.BoxGiftBean;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class BoxPrizePoolPopupWindow {
    private PopupWindow mPopupWindow;
    private Builder mBuilder;

    /**
     * Wraps the builder's already populated layout; the window is focusable and outside touchable,
     * so it receives back presses and touches outside its content.
     */
    private BoxPrizePoolPopupWindow(final Builder builder) {
        this.mBuilder = builder;
        View mPopupLayout = builder.mPopupLayout;
        mPopupWindow = new PopupWindow(mPopupLayout, ViewGroup.LayoutParams.MATCH_PARENT,
               ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setContentView(mPopupLayout);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // A background drawable is needed for outside touches and the back key to close a
        // PopupWindow on older Android versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Every dismissal, whatever its cause, is reported through popupListener.cancel when a
        // listener was set.
        mPopupWindow.setOnDismissListener(() -> {
            if (BoxPrizePoolPopupWindow.this.mBuilder.popupListener != null) {
                BoxPrizePoolPopupWindow.this.mBuilder.popupListener.cancel();
            }
        });
        mPopupWindow.update();
    }

    /**
     * Does nothing if the window is already hidden.
     */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }


    public void showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
        // reset is called after every show.
        mBuilder.reset();
    }


    public boolean isShow() {
        return mPopupWindow.isShowing();
    }

    /**
     * Holds both the views and the tab state. boxType is the value sent to the server: the
     * caller's value at first, then "box" or "super_box" after a tab click.
     */
    public static class Builder {
        private View mPopupLayout;
        private Context context;
        private String url;
        @BindView(R.id.rv_box_prize)
        RecyclerView rvBoxPrize;
        @BindView(R.id.tv_littleBox)
        TextView tvLittleBox;
        @BindView(R.id.tv_superBox)
        TextView tvSuperBox;
        @BindView(R.id.litter_select_bottom)
        TextView litterSelectBottom;
        @BindView(R.id.super_select_bottom)
        TextView superSelectBottom;
        private PopupListener popupListener;
        private String boxType;
        private List<BoxGiftBean> boxGiftBeans;
        private BoxPrizePoolAdapter boxPrizePoolAdapter;

        /**
         * Order matters. Views must be bound before init uses rvBoxPrize and the tab views, and
         * context must be set before the adapter and the colors use it. initData must create the
         * list before the adapter is given it. The first network request is already sent from
         * here, through init.
         */
        public Builder(Context context, String boxType) {
            this.boxType = "box";
            mPopupLayout = LayoutInflater.from(context).inflate(R.layout.layout_box_prize_pool, null, true);
            ButterKnife.bind(this, mPopupLayout);
            this.context = context;
            this.boxType = boxType;
            initData();
            init();

        }

        private void initData() {
            boxGiftBeans = new ArrayList<>();

        }


        private void init() {
            boxPrizePoolAdapter = new BoxPrizePoolAdapter(boxGiftBeans, context);
            initRecycler();
            initTabType();
        }

        /**
         * Sends the stored ACCESS_TOKEN with a "Bearer " prefix. Work runs on the io scheduler and
         * results arrive on the main thread, so the list and the adapter change only on the UI
         * thread. onError shows a connection error toast.
         */
        private void getPrizePoolData() {
            String TOKEN = "Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN");
            final String requestType = boxType;
            APIRequest.getRequestInterface().getPrizePool(TOKEN, requestType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<JsonObject>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<JsonObject> jsonObjectResponse) {
                            // requestType was captured when the request was sent. Example: a "box"
                            // request is in flight and the user taps the super tab, so boxType
                            // becomes "super_box"; when the "box" reply arrives the two values
                            // differ and the method returns without touching the list.
                            if (!requestType.equals(boxType)) {
                                return;
                            }
                            try {
                                // For a successful Retrofit response, body is set. For an HTTP
                                // error, body is null and errorBody holds the server's message,
                                // which is turned into a toast.
                                ResponseBody errorBody = jsonObjectResponse.errorBody();
                                JsonObject body = jsonObjectResponse.body();
                                if (body != null) {
                                    JsonArray giftRankData = body.getAsJsonArray("data");
                                    // Clearing first makes a tab switch replace the list, not
                                    // append to it. Responses for a tab that is no longer
                                    // selected are dropped above.
                                    boxGiftBeans.clear();
                                    for (JsonElement giftRankBean : giftRankData) {
                                        JsonObject giftRankBeanData = giftRankBean.getAsJsonObject();
                                        // Each array element is an object whose "prize" member
                                        // holds the fields of one BoxGiftBean; other members of
                                        // the element are ignored.
                                        BoxGiftBean smashGiftBean = new Gson().fromJson(giftRankBeanData.get("prize"), BoxGiftBean.class);
                                        boxGiftBeans.add(smashGiftBean);
                                    }
                                    boxPrizePoolAdapter.notifyDataSetChanged();
                                } else if (errorBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            } catch (IOException e) {
                                // Reading errorBody as a string can throw IOException; here it is
                                // only logged, and the list keeps its previous contents.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.ToastShow("网络连接错误,请重试");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        private void initRecycler() {
            // Four columns, scrolling vertically.
            GridLayoutManager micLayoutManager = new GridLayoutManager(context, 4, RecyclerView.VERTICAL, false);
            rvBoxPrize.setLayoutManager(micLayoutManager);
            rvBoxPrize.setAdapter(boxPrizePoolAdapter);

        }

        public Builder setPopupListener(PopupListener listener) {
            popupListener = listener;
            return this;
        }


        public BoxPrizePoolPopupWindow build() {
            return new BoxPrizePoolPopupWindow(this);
        }


        void reset() {
        }

        @OnClick(R.id.conss)
        public void onViewClicked() {
            // The popup is not dismissed here; the click is only reported to the listener.
            popupListener.cancel();
        }

        /**
         * A tap sets boxType, then initTabType restyles both tabs and fetches that kind's prizes;
         * tapping the tab that is already selected fetches again.
         */
        @OnClick({R.id.tv_littleBox, R.id.tv_superBox})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.tv_littleBox:
                    boxType = "box";
                    initTabType();
                    break;
                case R.id.tv_superBox:
                    boxType = "super_box";
                    initTabType();
                    break;
                default:
                    break;
            }
        }

        /**
         * Any value other than "box" styles the super tab as selected. Both select_bottom markers
         * are hidden in either branch, and the fetch at the end uses boxType as it is now.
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


        public interface PopupListener {
            void cancel();
        }

    }
}
