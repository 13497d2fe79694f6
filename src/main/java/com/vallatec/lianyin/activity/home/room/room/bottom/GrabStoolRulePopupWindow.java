/*
 * Shows the turntable rule image full screen in a popup. The Builder inflates the layout, binds
 * the scalable image view and close button, turns zoom off and starts downloading the image. build
 * wraps the layout in a focusable PopupWindow that fills the screen and passes dismissal on to
 * PopupListener.cancel. showAtLocation shows the popup and then calls the Builder's empty reset
 * hook.
 */
package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallatec.kwan.HttpConfig;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.vallatec.lianyin.R;

import java.io.File;

/**
 * 转盘玩法弹框
 */
public class GrabStoolRulePopupWindow {

  private Builder mBuilder;
  private PopupWindow mPopupWindow;

  private GrabStoolRulePopupWindow(Builder builder) {
    this.mBuilder = builder;
    View mPopupLayout = builder.mPopupLayout;
    // Both dimensions match the parent, so the popup fills the anchor's window.
    mPopupWindow = new PopupWindow(mPopupLayout, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT, true);
    mPopupWindow.setContentView(mPopupLayout);
    mPopupWindow.setOutsideTouchable(true);
    mPopupWindow.setFocusable(true);
    mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
    // cancel runs whenever the window closes by any means. If the close button's own cancel call
    // dismisses the window, cancel runs a second time from here.
    mPopupWindow.setOnDismissListener(() -> {
      if (builder.popupListener != null) {
        builder.popupListener.cancel();
      }
    });
    mPopupWindow.update();
  }

  /**
   * 对外界提供一个dismiss接口
   */
  public void dismiss() {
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
    private View mPopupLayout;//view
    private Context context;

    @BindView(R.id.iv_rule)
    SubsamplingScaleImageView ivRule;
    @BindView(R.id.bt_close)
    Button btClose;

    //构造函数
    public Builder(Context context) {
      super();
      mPopupLayout = LayoutInflater.from(context)
          .inflate(R.layout.layout_grab_stool_rule, null, true);
      ButterKnife.bind(this, mPopupLayout);
      this.context = context;
      init();
    }

    private void init() {
      ivRule.setMinimumScaleType(4);
      ivRule.setZoomEnabled(false);//禁止缩放
      // Glide only downloads the file here. The scaling view receives the file URI and decodes the
      // image itself, in tiles.
      Glide.with(context)
          .load(HttpConfig.getWebUrl() + "images/turntable_rule.png")
          .downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource,
                @Nullable Transition<? super File> transition) {
              // The image appears only once the download finishes, which can be after the popup is
              // already showing.
              ivRule.setImage(ImageSource.uri(Uri.fromFile(resource)));
            }
          });
    }

    public Builder setPopupListener(PopupListener popupListener) {
      this.popupListener = popupListener;
      return this;
    }

    public GrabStoolRulePopupWindow build() {
      return new GrabStoolRulePopupWindow(this);
    }

    void reset() {
    }

    //取消
    @OnClick(R.id.bt_close)
    public void onViewClicked() {
      // Relies on setPopupListener having been called first. The button does not dismiss the
      // window, so the listener must.
      popupListener.cancel();

    }

    public interface PopupListener {
      void cancel();
    }
  }
}
