/*
 * Builds a focusable popup from the alert_dialog_layout view and reports taps on its three text
 * views, and its dismissal, to one DialogListener. The nested Builder inflates the layout and
 * wires the click handlers in its constructor, and setDialogListener stores the listener. build
 * passes the builder to the private constructor, which wraps the inflated view in a PopupWindow.
 * Callers then place the popup with showAtLocation and close it with dismiss.
 */
package com.vallatec.lianyin.activity.home.room.room.top;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.view.radius.RadiusTextView;
import com.vallatec.lianyin.view.room.RoomDialogAdapter;

public class alertPopupWindow {
    private PopupWindow mPopupWindow;
    private Builder mBuilder;

    /**
     * Width is 90% of the display width truncated to int, e.g. 1080 px gives 972, and height wraps
     * the content. The trailing true makes the window focusable, which setFocusable repeats.
     */
    private alertPopupWindow(Builder builder) {
        mBuilder = builder;
        View mPopupLayout = builder.mPopupLayout;
        mPopupWindow = new PopupWindow(mPopupLayout,
                (int) (BaseUtils.getDisplayWidth() * 0.9),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setContentView(mPopupLayout);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Fires on every dismissal, whether from dismiss(), a tap outside or back, so cancel() is
        // the single close signal; a null listener is skipped.
        mPopupWindow.setOnDismissListener(() -> {
            if (mBuilder.dialogListener != null) {
                mBuilder.dialogListener.cancel();
            }
        });
        mPopupWindow.update();
    }

    /**
     * Skips the call when there is no window or nothing is showing.
     */
    public void dismiss() {
        if (mPopupWindow == null || !mPopupWindow.isShowing()) {
            return;
        }
        mPopupWindow.dismiss();
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public static class Builder {
        private View mPopupLayout;
        private Context context;

        private TextView usr;
        private RadiusTextView cancel;
        private TextView add_black;

        private RecyclerView roomSeatRecycleView;
        private RoomDialogAdapter roomSeatAdapter;


        private DialogListener dialogListener;

        public Builder(Context context) {
            this.context = context;
            mPopupLayout = LayoutInflater.from(context).inflate(R.layout.alert_dialog_layout, null, true);
            usr = mPopupLayout.findViewById(R.id.usr);
            cancel = mPopupLayout.findViewById(R.id.cancel);
            add_black = mPopupLayout.findViewById(R.id.add_black);



            // Index codes passed to the listener are 1 for add_black, -1 for cancel and 0 for usr.
            // None of these handlers closes the popup, so the listener decides whether to dismiss
            // it.
            add_black.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogListener.onItemClickListener(1);
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogListener.onItemClickListener(-1);
                }
            });


            usr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   dialogListener.onItemClickListener(0);
                }
            });
        }

        public Builder setDialogListener(DialogListener dialogListener) {
            this.dialogListener = dialogListener;
            return this;
        }

        /**
         * Each call creates a new PopupWindow around the same inflated layout that this builder
         * holds.
         */
        public alertPopupWindow build() {
            return new alertPopupWindow(this);
        }


        public interface DialogListener {
            void onItemClickListener(int index);
            void cancel();
        }
    }
}
