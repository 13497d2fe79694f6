/*
 * Shows a full-width popup with two seek bars, one for music volume and one for people volume. The
 * Builder inflates voice_layout, sends both bars to one change listener, and sets the music bar to
 * the starting value. build wraps the layout in a focusable PopupWindow that closes on an outside
 * touch. Each progress change goes to SeekListener and updates a percent label. Closing the popup
 * for any reason calls SeekListener.cancel.
 */
package com.vallatec.lianyin.activity.home.room.room.music;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vallatec.lianyin.R;

public class SeekBarPopupWindow {

    private PopupWindow mPopupWindow;
    private SeekBarPopupWindow.Builder mBuilder;

    private SeekBarPopupWindow(SeekBarPopupWindow.Builder builder) {
        this.mBuilder = builder;
        View mPopupLayout = builder.mPopupLayout;

        mPopupWindow = new PopupWindow(mPopupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setContentView(mPopupLayout);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // A non-null background lets the popup react to touches outside it and dismiss itself.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // This runs for every dismissal, whether from a back press, an outside touch or dismiss(),
        // so cancel is always reported.
        mPopupWindow.setOnDismissListener(() -> {
            if (builder.shareListener != null) {
                builder.shareListener.cancel();
            }
        });
        mPopupWindow.update();
    }

    public void dismiss() {
        // Calling dismiss on a popup that is not showing does nothing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public boolean isShow() {
        return mPopupWindow.isShowing();
    }


    public static class Builder {

        private View mPopupLayout;

        private SeekBar musicSeekBar, peopleSeekBar;
        private TextView musicPer, peoplePer;

        private SeekBarPopupWindow.Builder.SeekListener shareListener;

        /**
         * One listener serves both bars and tells them apart by view id.
         */
        private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int id = seekBar.getId();
                switch (id) {
                    case R.id.musicSeekBar:

                        if (shareListener != null) {
                            shareListener.seek_bar(progress, fromUser);
                        }

                        musicPer.setText(progress + "%");
                        break;
                    case R.id.peopleSeekBar:

                        if (shareListener != null) {
                            shareListener.people_seek_bar(progress, fromUser);
                        }
                        // The raw progress goes to the listener, but the label shows half with
                        // integer division: 150 shows "75%" and 51 shows "25%". The music label
                        // shows progress unchanged.
                        peoplePer.setText(progress / 2 + "%");
                        break;
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        };


        /**
         * initEvent runs before setVoice, so the first setProgress, if it changes the value,
         * updates musicPer. shareListener is still null at that point, so no seek_bar call is
         * made. The people bar keeps its layout default.
         */
        public Builder(Context context, int voicenow) {
            mPopupLayout = LayoutInflater.from(context).inflate(R.layout.voice_layout, null, true);
            musicSeekBar = mPopupLayout.findViewById(R.id.musicSeekBar);
            peopleSeekBar = mPopupLayout.findViewById(R.id.peopleSeekBar);
            musicPer = mPopupLayout.findViewById(R.id.musicPer);
            peoplePer = mPopupLayout.findViewById(R.id.peoplePer);
            initEvent();

            setVoice(voicenow);
        }

        private void initEvent() {
            musicSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
            peopleSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        }


        public Builder setSeekListener(SeekBarPopupWindow.Builder.SeekListener shareListener) {
            this.shareListener = shareListener;
            return this;
        }

        public SeekBarPopupWindow build() {
            return new SeekBarPopupWindow(this);
        }

        /**
         * When called after setSeekListener, a changed value also reaches seek_bar with user set
         * to false.
         */
        public void setVoice(int voicenow) {
            musicSeekBar.setProgress(voicenow);
        }

        /**
         * Gets raw progress from the music and people bars plus a cancel call when the popup
         * closes; user is true only for touch-driven changes.
         */
        public interface SeekListener {
            void seek_bar(int progress, boolean user);

            void people_seek_bar(int progress, boolean user);

            void cancel();
        }
    }

}
