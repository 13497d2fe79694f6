/*
 * Shows a popup holding a code-entry field for a payment password and reports the outcome to a
 * listener. The nested Builder inflates the layout, wires the back image and the code field,
 * requests the keyboard, and holds the listener and a resultSent flag that the window shares.
 * build wraps that layout in a focusable PopupWindow that can be dismissed by touching outside it.
 * A finished code goes to showPwdEnter. The back image, or a dismissal when no result went out
 * during the current showing, goes to cancel. showAtLocation clears the flag each time the popup
 * is shown.
 */
package com.vallatec.lianyin.activity.home.user.charge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.view.verification.VerificationAction;
import com.vallatec.lianyin.view.verification.VerificationCodeEditText;

public class PayPopupWindow {


    /**
     * The builder whose listener and resultSent flag cancel reads on every dismissal.
     */
    private Builder mBuilder;
    private PopupWindow mPopupWindow;

    private PayPopupWindow(final Builder builder) {
        this.mBuilder = builder;
        final View mPopupLayout = builder.mPopupLayout;
        // Full width, content height and focusable, so the code field inside can take keyboard
        // input.
        mPopupWindow = new PopupWindow(mPopupLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setContentView(mPopupLayout);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // A background drawable is set because PopupWindow needs one to dismiss on outside touches
        // and the back key on older platform versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // A dismissal ends in the listener's cancel unless a code or a cancel was already reported.
        mPopupWindow.setOnDismissListener(this::cancel);
        mPopupWindow.update();
    }


    public void dismiss() {
        // Only a showing window is dismissed, so calling this on a hidden or never-shown popup
        // does nothing and fires no dismiss callback.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * show popwindow
     *
     * @param parent  根布局
     * @param gravity 对齐方式
     */
    @SuppressLint("WrongConstant")
    public void showAtLocation(View parent, int gravity, int x, int y) {

        // Cleared so a dismissal during this showing reports cancel even if the previous showing
        // ended with a result.
        mBuilder.resultSent = false;
        mPopupWindow.setFocusable(true);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // Adjust-resize makes the window shrink to make room for the keyboard instead of being
        // covered by it.
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Runs on every dismissal and reports cancel only when a listener is set and nothing was
     * reported during this showing.
     */
    private void cancel() {
        if (!mBuilder.resultSent && mBuilder.popupWindowListener != null) {
            mBuilder.popupWindowListener.cancel();
        }
    }

    public static class Builder {
        private ImageView topBack;
        private VerificationCodeEditText roomPwdCode;
        private View mPopupLayout;
        private Context context;
        private Builder.PopupWindowListener popupWindowListener;
        /**
         * Set to true when the back image or a completed code reports to the listener;
         * showAtLocation sets it back to false.
         */
        private boolean resultSent;

        /**
         * The given layout must contain views with the ids back and room_pwd_code, or initEvent
         * throws NullPointerException on the missing view.
         */
        public Builder(Context context, int layout_id) {

            // The root is null, so the attach flag has no effect and inflate returns the layout's
            // own root view.
            mPopupLayout = LayoutInflater.from(context).inflate(layout_id, null, true);
            this.context = context;
            topBack = mPopupLayout.findViewById(R.id.back);
            roomPwdCode = mPopupLayout.findViewById(R.id.room_pwd_code);
            initEvent();
        }


        /**
         * Same as the other constructor, using input_pay_layout as the layout.
         */
        public Builder(Context context) {
            mPopupLayout = LayoutInflater.from(context).inflate(R.layout.input_pay_layout, null, true);
            this.context = context;
            topBack = mPopupLayout.findViewById(R.id.back);
            roomPwdCode = mPopupLayout.findViewById(R.id.room_pwd_code);
            initEvent();
        }


        private void initEvent() {
            // The back image only notifies the listener and does not dismiss the window. If the
            // listener dismisses it, the dismiss listener does not report cancel again.
            topBack.setOnClickListener(view -> {
                if (popupWindowListener != null) {
                    resultSent = true;
                    popupWindowListener.cancel();
                }
            });

            // The keyboard is requested when the builder is created, before any window shows the
            // layout.
            showInput(true);
            roomPwdCode.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
                @Override
                public void onVerCodeChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void onInputCompleted(CharSequence s) {

                    // The keyboard is hidden before the code is reported, whether or not a
                    // listener is set.
                    showInput(false);
                    if (popupWindowListener != null) {
                        // The flag is set before the callback, so a dismissal triggered by the
                        // listener does not also report cancel.
                        resultSent = true;
                        popupWindowListener.showPwdEnter(s.toString());
                    }


                }
            });

        }

        public void showInput(boolean isShow) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

            if (isShow) {
                // toggleSoftInput flips the keyboard's state, so it brings the keyboard up only if
                // it is hidden at that moment.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                roomPwdCode.requestFocus();

            } else {
                // Hides the keyboard by the field's window token, which is null while the layout
                // is not attached to a window.
                imm.hideSoftInputFromWindow(roomPwdCode.getWindowToken(), 0);
                roomPwdCode.clearFocus();
            }
        }


        public Builder setPopupWindowListener(Builder.PopupWindowListener popupWindowListener) {
            // Until a listener is set, taps on the back image, completed codes and dismissals
            // report nothing.
            this.popupWindowListener = popupWindowListener;
            return this;
        }


        public PayPopupWindow build() {
            // Each call wraps the same inflated layout in a new window, and that window shares
            // this builder's listener and flag.
            return new PayPopupWindow(this);
        }

        /**
         * showPwdEnter receives the whole entered code; cancel covers the back image and
         * dismissals that happen without a result.
         */
        public interface PopupWindowListener {
            void showPwdEnter(String pwd);

            void cancel();
        }
    }
}
