/*
 * Shows a popup, full width and as tall as the display, with a seek bar whose progress is mirrored
 * as a number in a text field. The Builder inflates the layout, finds its views by id and wires
 * their listeners; build() wraps the layout in a PopupWindow. Both dismissing the window and
 * tapping conss report shareCancel to the ShareListener when one is set.
 */
package com.vallatec.lianyin.activity.home.room.room;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.adapter.RoomRankAdapter;
import com.vallatec.lianyin.bean.WealthRankBean;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.view.radius.RadiusEditText;

import java.util.List;

public class zooPopupWindow {
    private PopupWindow mPopupWindow;
    private Builder mBuilder;

    private zooPopupWindow(final Builder builder) {
        this.mBuilder = builder;
        View mPopupLayout = builder.mPopupLayout;
        mPopupWindow = new PopupWindow(mPopupLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                BaseUtils.getDisplayHeight(), true);
        mPopupWindow.setContentView(mPopupLayout);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Every dismissal is reported as shareCancel when a listener was set.
        mPopupWindow.setOnDismissListener(() -> {
            if (zooPopupWindow.this.mBuilder.shareListener != null) {
                zooPopupWindow.this.mBuilder.shareListener.shareCancel();
            }
        });
        mPopupWindow.update();
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }


    /**
     * Unlike the box popups, nothing is reset after showing.
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public static class Builder {
        private Activity activity;
        private View mPopupLayout;
        private ShareListener shareListener;

        /**
         * Forwards a rank item position to show_mic_info when a listener is set.
         */
        private RoomRankAdapter.OnRankItemClickListener onRankItemClickListener = new RoomRankAdapter.OnRankItemClickListener() {
            @Override
            public void onclick(int pos) {
                if (shareListener != null) {
                    shareListener.show_mic_info(pos);
                }
            }
        };
        public ConstraintLayout conss;
        public SeekBar seekbar;
        public RadiusEditText dialogNum;

        /**
         * Views are looked up by id here, so the layout must contain seekbar, dialog_num and
         * conss.
         */
        public Builder(Activity activity) {
            this.activity = activity;

            mPopupLayout = LayoutInflater.from(activity).inflate(R.layout.room_zoo_layout, null, true);
            seekbar = mPopupLayout.findViewById(R.id.seekbar);
            dialogNum = mPopupLayout.findViewById(R.id.dialog_num);

            dialogNum.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                }

                // Moves the cursor to the end after every change. Example: the seek bar sets the
                // text to "37", so the selection goes to index 2; empty text puts it at 0.
                @Override
                public void afterTextChanged(Editable editable) {
                    //光标一直在末尾
                    String content = editable.toString();
                    //首先判断是否有内容
                    if (content.length() > 0) {
                        dialogNum.setSelection(content.length());
                    } else {
                        dialogNum.setSelection(0);
                    }


                }
            });

            // onSeekBarChangeListener is declared below the constructor, but field initializers
            // run before the constructor body, so it is already set here.
            seekbar.setOnSeekBarChangeListener(onSeekBarChangeListener);


            conss = mPopupLayout.findViewById(R.id.conss);
            conss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (shareListener != null) {
                        shareListener.shareCancel();
                    }
                }
            });

        }

        private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Only this direction is linked: each progress change overwrites the typed text,
                // and typing a number does not move the seek bar.
                dialogNum.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        };


        public Builder setShareListener(ShareListener listener) {
            shareListener = listener;
            return this;
        }


        public zooPopupWindow build() {
            return new zooPopupWindow(this);
        }

        /**
         * Only shareCancel and show_mic_info are called from this class.
         */
        public interface ShareListener {
            void shareCancel();

            void show_back();

            void show_mic_info(int pos);

            void showDataToContribution(List<WealthRankBean> mWealthRankBeans);
        }

    }
}
