/*
 * Shows a game rule image, fetched from the web host, in a popup. The Builder inflates the layout,
 * binds its views and starts the image load straight away. build wraps that same layout in a
 * focusable PopupWindow that is full width and as tall as its content, and showAtLocation displays
 * it and then calls the Builder's reset hook. The close image only calls the listener's cancel, so
 * the caller's listener must do the dismissing.
 */
package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.HttpConfig;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.utils.GlideUtils;

/**
 * 玩法规则弹框
 */
public class GlodLightningRulePopupWindow {

  private Builder mBuilder;
  private PopupWindow mPopupWindow;

  private GlodLightningRulePopupWindow(Builder builder) {
    this.mBuilder = builder;
    View mPopupLayout = builder.mPopupLayout;
    mPopupWindow = new PopupWindow(mPopupLayout, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, true);
    mPopupWindow.setContentView(mPopupLayout);
    mPopupWindow.setOutsideTouchable(true);
    mPopupWindow.setFocusable(true);
    mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
    // An empty BitmapDrawable background is what lets outside touches and the back key dismiss a
    // PopupWindow on older Android versions.
    mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    // The listener is empty, so closing the window by an outside tap or back press never reaches
    // PopupListener.cancel.
    mPopupWindow.setOnDismissListener(() -> {
    });
    mPopupWindow.update();
  }

  public void dismiss() {
    // The guard lets dismiss run before the window is shown, or run again after it closes, with no
    // effect.
    if (mPopupWindow != null && mPopupWindow.isShowing()) {
      mPopupWindow.dismiss();
    }
  }

  public void showAtLocation(View parent, int gravity, int x, int y) {
    mPopupWindow.showAtLocation(parent, gravity, x, y);
    mBuilder.reset();
  }

  public boolean isShow() {
    return mPopupWindow.isShowing();
  }


  public static class Builder {
    private PopupListener popupListener;
    private Context context;
    private View mPopupLayout;

    @BindView(R.id.iv_rule)
    ImageView ivRule;
    @BindView(R.id.iv_close)
    ImageView btClose;

    public Builder(Context context) {
      super();
      mPopupLayout = LayoutInflater.from(context)
          .inflate(R.layout.layout_glod_lightning_rule, null, true);
      ButterKnife.bind(this, mPopupLayout);
      this.context = context;
      init();
    }

    private void init() {
      GlideUtils.getGlideUtils()
          .glideLoadToUrlSmashEgg(HttpConfig.getWebUrl() + "images/battery_red_packet_rule.png",
              ivRule);

    }

    public Builder setPopupListener(PopupListener popupListener) {
      this.popupListener = popupListener;
      return this;
    }

    public GlodLightningRulePopupWindow build() {
      return new GlodLightningRulePopupWindow(this);
    }

    void reset() {
    }

    //取消
    @OnClick(R.id.iv_close)
    public void onViewClicked() {
      // Relies on setPopupListener having been called first. The window is not dismissed here.
      popupListener.cancel();

    }

    public interface PopupListener {
      void cancel();
    }
  }
}
