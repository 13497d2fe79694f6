/*
 * Builds a full-width popup from one of three inflated layouts and sends taps on its controls to a
 * single listener. A Builder constructor picks the layout, fills in any title and message, and
 * wires click handlers. build() then wraps that view in a PopupWindow. Handlers read the listener
 * field only when tapped, so it can be set after the constructor. Taps on the buttons do not close
 * the window themselves; the listener has to call dismiss(). Any dismissal also reports cancel.
 */
package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallatec.lianyin.R;
import com.netease.nim.uikit.common.util.string.StringUtil;

public class CommonPopupWindow {

    /**
     * Created once in the constructor and not reassigned, so the show and query methods can use it
     * without a null check.
     */
    private PopupWindow mPopupWindow;
    /**
     * Kept so the dismiss callback reads the builder's current listener when the window closes,
     * not the one set at build time.
     */
    private Builder mBuilder;

    private CommonPopupWindow(Builder builder) {
        this.mBuilder = builder;
        View mPopupLayout=builder.mPopupLayout;
        // The last argument makes the window focusable, so it takes key input and the back key can
        // close it.
        mPopupWindow = new PopupWindow(mPopupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setContentView(mPopupLayout);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // A background drawable is set because older platform versions only dismiss a PopupWindow
        // on outside touches when it has a background.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        //关闭事件
        mPopupWindow.setOnDismissListener(()->{
            // Runs on every dismissal, whether from an outside touch, the back key or dismiss(),
            // so cancel covers every way the popup closes.
            if(mBuilder.popupListener!=null)mBuilder.popupListener.cancel();
        });
        mPopupWindow.update();

    }

    /**
     * Does nothing if the popup is not showing, so it is harmless to call twice.
     */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void showAtLocation(View parent,int gravity,int x,int y) {
        mPopupWindow.showAtLocation(parent,gravity,x,y);
    }
    public boolean isShow(){
        return mPopupWindow.isShowing();
    }


    public static class Builder {
        private Context context;
        private View mPopupLayout;
        /**
         * Stays null until setPopupListener is called; every handler checks it, so taps before
         * then are ignored.
         */
        private Builder.PopupListener popupListener;
        /**
         * The cancels text is only used to decide whether the cancel row is shown. For example, ""
         * or null hides the row, and "No" shows it, but its text is never put on screen.
         */
        public Builder(Context context,String tile,String mess,String cancels,String conrimtext) {
            this.context = context;
            mPopupLayout = LayoutInflater.from(context).inflate(R.layout.common_setting_layout,null,true);
            TextView title=mPopupLayout.findViewById(R.id.title);
            TextView msg=mPopupLayout.findViewById(R.id.msg);
            TextView cancel=mPopupLayout.findViewById(R.id.cancel);
            TextView confirm=mPopupLayout.findViewById(R.id.confirm);
            RelativeLayout cancel_title=mPopupLayout.findViewById(R.id.cancel_title);
            title.setText(tile);
            msg.setText(mess);
            if(!StringUtil.isEmpty(cancels)){
                cancel_title.setVisibility(View.VISIBLE);
            }else{
                cancel_title.setVisibility(View.GONE);
            }
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(popupListener!=null)popupListener.cancel();
                }
            });
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(popupListener!=null)popupListener.cirform();
                }
            });
        }

        /**
         * The cancel row is always hidden here. The confirm handler sits on the confirm_title row,
         * so a tap anywhere on that row confirms.
         */
        public Builder(Context context,String tile,String mess) {
            this.context = context;
            mPopupLayout = LayoutInflater.from(context).inflate(R.layout.common_system,null,true);
            TextView title=mPopupLayout.findViewById(R.id.title);
            TextView msg=mPopupLayout.findViewById(R.id.msg);
            TextView cancel=mPopupLayout.findViewById(R.id.cancel);
            RelativeLayout confirm=mPopupLayout.findViewById(R.id.confirm_title);
            RelativeLayout cancel_title=mPopupLayout.findViewById(R.id.cancel_title);
            title.setText(tile);
            msg.setText(mess);
            cancel_title.setVisibility(View.GONE);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(popupListener!=null)popupListener.cancel();
                }
            });
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(popupListener!=null)popupListener.cirform();
                }
            });
        }
        /**
         * This is the only layout that calls other(), through its message view. The close icon
         * maps to cancel and the action button maps to cirform.
         */
        public Builder(Context context) {
            this.context = context;
            mPopupLayout = LayoutInflater.from(context).inflate(R.layout.common_voice,null,true);
            ImageView coupon_close=mPopupLayout.findViewById(R.id.coupon_close);
            TextView user_message=mPopupLayout.findViewById(R.id.user_message);
            TextView coupon_btn=mPopupLayout.findViewById(R.id.coupon_btn);
            coupon_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(popupListener!=null)popupListener.cancel();
                }
            });
            user_message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(popupListener!=null)popupListener.other();
                }
            });
            coupon_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(popupListener!=null)popupListener.cirform();
                }
            });
        }
        /**
         * Returns this so calls can be chained; a later call replaces the earlier listener.
         */
        public Builder setPopupListener(Builder.PopupListener listener) {
            this.popupListener = listener;
            return this;
        }

        /**
         * Each call makes a new PopupWindow around the same inflated view.
         */
        public CommonPopupWindow build() {
            return new CommonPopupWindow(this);
        }
        /**
         * cancel reports close taps and dismissals, cirform reports confirm taps, and other
         * reports the message tap.
         */
        public interface PopupListener {
            void cancel();
            void cirform();
            void other();
        }
    }

}
