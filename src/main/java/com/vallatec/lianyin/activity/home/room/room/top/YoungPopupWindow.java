/*
 * Asks for a start or cancel choice in a popup 90% of the display width, built from the young
 * dialog layout. Builder binds cancel_btn to the DialogListener's cancel and start_btn to its
 * onItemClickListener. build wraps the layout in a PopupWindow whose dismissal also calls cancel.
 * The listener has to be set before either button is tapped, because those two handlers call it
 * without checking for null.
 */
package com.vallatec.lianyin.activity.home.room.room.top;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.view.room.RoomDialogAdapter;

public class YoungPopupWindow {

    private Builder mBuilder;
    private PopupWindow mPopupWindow;


    private YoungPopupWindow(Builder builder) {
        mBuilder = builder;
        final View mPopupLayout = mBuilder.mPopupLayout;
        // For example, a 1080-pixel display width yields (int) (1080 * 0.9) = 972 pixels.
        mPopupWindow = new PopupWindow(mPopupLayout, (int) (BaseUtils.getDisplayWidth() * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setContentView(mPopupLayout);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOnDismissListener(() -> {
            if (mBuilder.dialogListener != null) {
                mBuilder.dialogListener.cancel();
            }
        });
        mPopupWindow.update();

    }

    /**
     * Ignores the call when the window is absent or already hidden.
     */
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

        RelativeLayout dialog_cancel;
        TextView dialog_confirm;

        public Builder(Context context) {
            this.context = context;
            mPopupLayout = LayoutInflater.from(context).inflate(R.layout.young_dialog_layout, null, true);
            // The cancel view is a RelativeLayout while start_btn is a TextView; the ids must
            // match those view types in the layout, or the assignment fails with a
            // ClassCastException.
            dialog_cancel = mPopupLayout.findViewById(R.id.cancel_btn);
            dialog_confirm = mPopupLayout.findViewById(R.id.start_btn);

            dialog_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Neither button closes the window. The listener decides whether to call
                    // dismiss, and a later dismissal calls cancel once more.
                    dialogListener.cancel();
                }
            });
            dialog_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogListener.onItemClickListener();
                }
            });

        }


        public Builder setDialogListener(DialogListener listener) {
            dialogListener = listener;
            return this;
        }

        public YoungPopupWindow build() {
            return new YoungPopupWindow(this);
        }

        public interface DialogListener {
            void onItemClickListener();
            void cancel();
        }
    }
}
