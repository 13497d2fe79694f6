/*
 * Shows a bottom sheet listing users queued to go up to the mic. Builder inflates the layout and
 * binds a one-column list to a single UpMicBean list. It sends item taps, the cancel-up-mic button
 * and the close button to a PopUpWindowListener, and build() wraps the inflated view in a
 * PopupWindow. Callers pass a fresh queue through showAtLocation and drop one entry with
 * upMicSuccess; both edit the same list the adapter was built with.
 */
package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.adapter.UserUpLineAdapter;
import com.vallatec.lianyin.bean.UpMicBean;
import com.vallatec.lianyin.utils.BaseUtils;

import java.util.ArrayList;
import java.util.List;

public class UpMicPopupWindow {

    private PopupWindow mPopupWindow;
    private Builder mBuilder;

    private UpMicPopupWindow(Builder builder) {
        this.mBuilder = builder;
        View popupLayout = builder.mPopupLayout;
        // Height is half of BaseUtils.getDisplayHeight(), truncated by the int cast: 2001 px gives
        // 1000 px.
        mPopupWindow = new PopupWindow(popupLayout, WindowManager.LayoutParams.MATCH_PARENT, (int) (BaseUtils.getDisplayHeight()*0.5), true);
        mPopupWindow.setContentView(popupLayout);
        //点击外部消失
        mPopupWindow.setOutsideTouchable(true);
        //设置可以获取焦点
        mPopupWindow.setFocusable(true);
        //设置消失，显示时的动画
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        //设置背景透明
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Any dismissal, whether from an outside touch or from dismiss(), reports cancel() to the
        // listener when one is set.
        mPopupWindow.setOnDismissListener(()->{
            if (this.mBuilder.popUpWindowListener!=null)
                this.mBuilder.popUpWindowListener.cancel();
        });
        //设置更新
        mPopupWindow.update();

    }

    public void dismiss(){
        if (mPopupWindow != null && mPopupWindow.isShowing())
            mPopupWindow.dismiss();
    }

    /**
     * The window is shown first and then refilled, so the sheet always lists the queue passed in
     * this call.
     */
    public void showAtLocation(View parent, int gravity, int x, int y, List<UpMicBean> upMicBeans, boolean is_manager) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
        mBuilder.resetData(upMicBeans,is_manager);
    }

    public void upMicSuccess(String accId) {
        mBuilder.upSuccess(accId);
    }


    /**
     * Builds the sheet's view and owns both the list data and the listener that the window and its
     * callbacks read later.
     */
    public static class Builder {
        private View mPopupLayout;
        private Context context;
        private RecyclerView recyclerView;
        private UserUpLineAdapter userUpLineAdapter;
        /**
         * The adapter gets this same list at construction, and resetData and upSuccess change it
         * in place instead of reassigning the field.
         */
        private List<UpMicBean> upMicBeans;
        private TextView cancelUpMic;
        private ImageView close;

        private PopUpWindowListener popUpWindowListener;

        public Builder(Context context) {
            this.context = context;
            mPopupLayout = LayoutInflater.from(context).inflate(R.layout.room_user_up_line_layout, null, true);
            recyclerView = mPopupLayout.findViewById(R.id.recycler_view);
            cancelUpMic = mPopupLayout.findViewById(R.id.cancelUpMic);
            close = mPopupLayout.findViewById(R.id.close);
            upMicBeans = new ArrayList<>();
            userUpLineAdapter = new UserUpLineAdapter(upMicBeans,context);
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(context, 1, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(userUpLineAdapter);
            // onClickListener is a field initializer, so it is already assigned when the
            // constructor body runs here.
            userUpLineAdapter.setOnClickListener(onClickListener);
            initEvent();
        }

        private void initEvent() {
            cancelUpMic.setOnClickListener(view -> {
                popUpWindowListener.cancelUpMic();
            });
            // The close button only notifies the listener and does not dismiss the window itself.
            close.setOnClickListener(view -> {
                if (popUpWindowListener!=null){
                    popUpWindowListener.cancel();
                }
            });
        }


        private UserUpLineAdapter.OnClickListener onClickListener = new UserUpLineAdapter.OnClickListener() {
            @Override
            public void OnClick(UpMicBean upMicBean) {
                // The queued user's numeric id is handed on as a string, the same form upSuccess
                // matches against.
                popUpWindowListener.onclickItem(String.valueOf(upMicBean.getId()));
            }
        };

        public Builder setPopUpWindowListener(PopUpWindowListener listener) {
            this.popUpWindowListener = listener;
            return this;
        }

        public UpMicPopupWindow build() {
            return new UpMicPopupWindow(Builder.this);
        }

        /**
         * clear() then addAll() keeps the list instance bound to the adapter. Managers get the
         * manager mode on the adapter and have the cancel-up-mic button hidden; everyone else sees
         * it.
         */
        public void resetData(List<UpMicBean> upMicBeans, boolean is_manage) {
            this.upMicBeans.clear();
            this.upMicBeans.addAll(upMicBeans);
            userUpLineAdapter.notifyDataSetChanged();
            userUpLineAdapter.setManager(is_manage);
            if (is_manage){
                cancelUpMic.setVisibility(View.GONE);
            }else{
                cancelUpMic.setVisibility(View.VISIBLE);
            }
        }

        /**
         * accId must be non-null because equals is called on it. Only the first entry whose id
         * matches is removed: "42" matches getId() 42.
         */
        public void upSuccess(String accId) {
            for (UpMicBean upMicBean : upMicBeans) {
                if (accId.equals(String.valueOf(upMicBean.getId()))) {
                    upMicBeans.remove(upMicBean);
                    // The break stops the for-each right after remove(), so the loop never
                    // advances over the changed list.
                    break;
                }
            }
            // The list is refreshed even when no entry matched.
            userUpLineAdapter.notifyDataSetChanged();
        }

        public interface PopUpWindowListener {

            void onclickItem(String accId);

            void cancelUpMic();

            void cancel();

        }

    }

}
