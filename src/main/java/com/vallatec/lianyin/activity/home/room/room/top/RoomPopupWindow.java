/*
 * Shows a grid menu of named, icon-backed items in a popup 90% of the display width. Builder
 * inflates the dialog layout and fills its RecyclerView with a RoomDialogAdapter over the given
 * names and images, laid out as a vertical grid with num columns. Item taps are forwarded as
 * position and type to the DialogListener's onItemClickListener, and dismissing the window calls
 * its cancel. setDialogListener must be called before any item is tapped, because the forwarding
 * click handler calls the listener without a null check.
 */
package com.vallatec.lianyin.activity.home.room.room.top;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.view.room.RoomDialogAdapter;

public class RoomPopupWindow {

    private Builder mBuilder;
    private PopupWindow mPopupWindow;


    private RoomPopupWindow(Builder builder) {
        mBuilder = builder;
        final View mPopupLayout = mBuilder.mPopupLayout;
        mPopupWindow = new PopupWindow(mPopupLayout, (int) (BaseUtils.getDisplayWidth() * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setContentView(mPopupLayout);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Every dismissal, whether by an outside touch or by dismiss(), reaches cancel when a
        // listener is set.
        mPopupWindow.setOnDismissListener(() -> {
            if (mBuilder.dialogListener != null) {
                mBuilder.dialogListener.cancel();
            }
        });
        mPopupWindow.update();

    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
    public void showAtLocation(View view, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(view, gravity, x, y);
    }

    public static class Builder {
        private Context context;
        private View mPopupLayout;
        private RecyclerView roomSeatRecycleView;
        private RoomDialogAdapter roomSeatAdapter;
        private DialogListener dialogListener;

        public Builder(Context context,String[] itemName,int[] images,int num) {
            this.context = context;
            mPopupLayout = LayoutInflater.from(context).inflate(R.layout.room_dialog_layout, null, true);
            roomSeatRecycleView = mPopupLayout.findViewById(R.id.roomSeatRecycleView);
            roomSeatAdapter = new RoomDialogAdapter(itemName, context, images);
            // GridLayoutManager extends LinearLayoutManager, so it fits this variable. num is the
            // column count: for example, 4 names with num 2 give two rows of two.
            LinearLayoutManager mLayoutManager = new GridLayoutManager(context, num, LinearLayoutManager.VERTICAL, false );
            roomSeatRecycleView.setLayoutManager(mLayoutManager);
            roomSeatRecycleView.setAdapter(roomSeatAdapter);

            roomSeatAdapter.setOnItemClickListener(new RoomDialogAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, String type) {
                    // The adapter's position arrives as the listener's first parameter, named
                    // type, and the adapter's type string arrives as name.
                    dialogListener.onItemClickListener(position,type);
                }
            });

        }


        public Builder setDialogListener(DialogListener listener) {
            dialogListener = listener;
            return this;
        }

        public RoomPopupWindow build() {
            return new RoomPopupWindow(this);
        }

        public interface DialogListener {
            void onItemClickListener(int type,String name);
            void cancel();
        }
    }
}
