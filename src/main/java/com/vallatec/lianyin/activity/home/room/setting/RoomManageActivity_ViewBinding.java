/*
 * Binds RoomManageActivity's view fields to the views found by id inside a source view, and routes
 * clicks on the back arrow to onViewClicked through a debouncing listener. The one-argument
 * constructor uses the window's decor view as the source, so the activity's layout must already be
 * set, since a required id that is not found makes the lookup throw. unbind nulls every bound
 * field and detaches the stored listener, and a second call throws IllegalStateException.
 */
package com.vallatec.lianyin.activity.home.room.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RoomManageActivity_ViewBinding implements Unbinder {
  private RoomManageActivity target;

  /**
   * Kept so that unbind can remove the click listener from this view.
   */
  private View settingBackView;

  @UiThread
  public RoomManageActivity_ViewBinding(RoomManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomManageActivity_ViewBinding(final RoomManageActivity target, View source) {
    this.target = target;

    View view;
    target.messageTopText = Utils.findRequiredViewAsType(source, R.id.messageTopText, "field 'messageTopText'", TextView.class);
    // One lookup serves both the field and the click handler; the description names both so that a
    // lookup failure reports each of them.
    view = Utils.findRequiredView(source, R.id.settingBack, "field 'settingBack' and method 'onViewClicked'");
    target.settingBack = Utils.castView(view, R.id.settingBack, "field 'settingBack'", ImageView.class);
    settingBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.blackList = Utils.findRequiredViewAsType(source, R.id.blackList, "field 'blackList'", ListView.class);
    target.swipeLy = Utils.findRequiredViewAsType(source, R.id.swipe_ly, "field 'swipeLy'", SwipeRefreshLayout.class);
    target.noGiftImg = Utils.findRequiredViewAsType(source, R.id.noGiftImg, "field 'noGiftImg'", ImageView.class);
    target.noGift = Utils.findRequiredViewAsType(source, R.id.noGift, "field 'noGift'", TextView.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomManageActivity target = this.target;
    // A second unbind fails at once instead of clearing fields on a target that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageTopText = null;
    target.settingBack = null;
    target.blackList = null;
    target.swipeLy = null;
    target.noGiftImg = null;
    target.noGift = null;
    target.conss = null;
    target.mRefreshLayout = null;

    settingBackView.setOnClickListener(null);
    settingBackView = null;
  }
}
