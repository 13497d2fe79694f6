/*
 * Asks for a confirm or cancel choice in a popup 90% of the display width, built from the voice
 * dialog layout. Builder finds the two buttons and routes confirm to the DialogListener's
 * onItemClickListener and cancel to its cancel. Dismissing the window calls cancel as well. The
 * listener must be set before either button is tapped: those two handlers call it without a null
 * check, whereas the dismiss handler checks for null.
 */
package com.vallatec.lianyin.activity.home.room.room.top;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.view.room.RoomDialogAdapter;

import java.io.Serializable;

public class VoicePopupWindow implements Serializable {

    private Builder mBuilder;
    private PopupWindow mPopupWindow;


    private VoicePopupWindow(Builder builder) {
        mBuilder = builder;
        final View mPopupLayout = mBuilder.mPopupLayout;
        // The cast drops any fraction: for example, a 720-pixel display width gives 648 pixels.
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
     * Does nothing when the window is absent or not showing, so repeated calls trigger the dismiss
     * listener at most once per show.
     */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void showAtLocation(View view, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(view, gravity, x, y);
    }

    public static class Builder implements Serializable{
        private Context context;
        private View mPopupLayout;
        private RecyclerView roomSeatRecycleView;
        private RoomDialogAdapter roomSeatAdapter;
        private DialogListener dialogListener;

        RelativeLayout dialog_cancel;
        RelativeLayout dialog_confirm;

        public Builder(Context context) {
            this.context = context;
            mPopupLayout = LayoutInflater.from(context).inflate(R.layout.voice_dialog_layout, null, true);
            dialog_cancel = mPopupLayout.findViewById(R.id.dialog_cancel);
            dialog_confirm = mPopupLayout.findViewById(R.id.dialog_confirm);

            dialog_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping cancel notifies the listener but does not close the window; if the
                    // listener then dismisses it, the dismiss handler calls cancel again.
                    dialogListener.cancel();
                }
            });
            dialog_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirm likewise leaves closing the window to the listener.
                    dialogListener.onItemClickListener();
                }
            });

        }


        public Builder setDialogListener(DialogListener listener) {
            dialogListener = listener;
            return this;
        }

        public VoicePopupWindow build() {
            return new VoicePopupWindow(this);
        }

        public interface DialogListener {
            void onItemClickListener();
            void cancel();
        }
    }
}
