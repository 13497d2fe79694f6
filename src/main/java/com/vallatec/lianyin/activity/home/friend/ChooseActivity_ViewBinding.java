/*
 * Binds the choose screen's views into ChooseActivity's fields and sends every clickable control's
 * taps to its single onViewClicked method, which tells the controls apart by the view passed in.
 * It also keeps its own references to the clickable views. Only the second constructor does the
 * lookups, and unbind later uses these references to detach the listeners and clear the activity's
 * fields.
 */
package com.vallatec.lianyin.activity.home.friend;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.utils.SeekBarPressure;

public class ChooseActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings are already
   * released.
   */
  private ChooseActivity target;

  /**
   * The seven view fields below keep the clickable views so unbind can remove their listeners;
   * title_back and finish have no activity field, so this is their only reference.
   */
  private View chooseSexView;

  private View chooseBoyView;

  private View chooseGirlView;

  private View chooseAddView;

  private View chooseYlqAddView;

  private View titleBackView;

  private View finishView;

  @UiThread
  public ChooseActivity_ViewBinding(ChooseActivity target) {
    // Uses the window's decor view as the search root, so every id must be somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseActivity_ViewBinding(final ChooseActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class throws IllegalStateException, and the quoted
    // description names the field in that message.
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    // Looked up as a plain View first because the same instance is both cast into the activity
    // field and kept in chooseSexView for listener removal.
    view = Utils.findRequiredView(source, R.id.choose_sex, "field 'choose_sex' and method 'onViewClicked'");
    target.choose_sex = Utils.castView(view, R.id.choose_sex, "field 'choose_sex'", RelativeLayout.class);
    chooseSexView = view;
    // The debouncing listener drops a click that arrives before the main thread has re-enabled
    // clicks, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_boy, "field 'choose_boy' and method 'onViewClicked'");
    target.choose_boy = Utils.castView(view, R.id.choose_boy, "field 'choose_boy'", RelativeLayout.class);
    chooseBoyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_girl, "field 'choose_girl' and method 'onViewClicked'");
    target.choose_girl = Utils.castView(view, R.id.choose_girl, "field 'choose_girl'", RelativeLayout.class);
    chooseGirlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three icon and three text views have no listeners; the activity updates them itself, for
    // example to mark the chosen option.
    target.choose_sex_icon = Utils.findRequiredViewAsType(source, R.id.choose_sex_icon, "field 'choose_sex_icon'", ImageView.class);
    target.choose_girl_icon = Utils.findRequiredViewAsType(source, R.id.choose_girl_icon, "field 'choose_girl_icon'", ImageView.class);
    target.choose_boy_icon = Utils.findRequiredViewAsType(source, R.id.choose_boy_icon, "field 'choose_boy_icon'", ImageView.class);
    target.choose_sex_text = Utils.findRequiredViewAsType(source, R.id.choose_sex_text, "field 'choose_sex_text'", TextView.class);
    target.choose_girl_text = Utils.findRequiredViewAsType(source, R.id.choose_girl_text, "field 'choose_girl_text'", TextView.class);
    target.choose_boy_text = Utils.findRequiredViewAsType(source, R.id.choose_boy_text, "field 'choose_boy_text'", TextView.class);
    target.doubleSeekbar = Utils.findRequiredViewAsType(source, R.id.doubleSeekbar, "field 'doubleSeekbar'", SeekBarPressure.class);
    target.recycler_ylq = Utils.findRequiredViewAsType(source, R.id.recycler_ylq, "field 'recycler_ylq'", RecyclerView.class);
    target.recycler_xz = Utils.findRequiredViewAsType(source, R.id.recycler_xz, "field 'recycler_xz'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.choose_add, "field 'choose_add' and method 'onViewClicked'");
    target.choose_add = Utils.castView(view, R.id.choose_add, "field 'choose_add'", ImageView.class);
    chooseAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_ylq_add, "field 'choose_ylq_add' and method 'onViewClicked'");
    target.choose_ylq_add = Utils.castView(view, R.id.choose_ylq_add, "field 'choose_ylq_add'", ImageView.class);
    chooseYlqAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.choose_age = Utils.findRequiredViewAsType(source, R.id.choose_age, "field 'choose_age'", TextView.class);
    // The description names only the method, since this view is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onViewClicked'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.finish, "method 'onViewClicked'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseActivity target = this.target;
    // A second call fails fast instead of silently nulling fields that may already belong to a new
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity fields lets the views be collected; any later use of them in the
    // activity will throw NullPointerException.
    target.conss = null;
    target.choose_sex = null;
    target.choose_boy = null;
    target.choose_girl = null;
    target.choose_sex_icon = null;
    target.choose_girl_icon = null;
    target.choose_boy_icon = null;
    target.choose_sex_text = null;
    target.choose_girl_text = null;
    target.choose_boy_text = null;
    target.doubleSeekbar = null;
    target.recycler_ylq = null;
    target.recycler_xz = null;
    target.choose_add = null;
    target.choose_ylq_add = null;
    target.choose_age = null;

    // Removing each listener breaks the listener's hold on the activity, because the anonymous
    // listeners captured the final target.
    chooseSexView.setOnClickListener(null);
    chooseSexView = null;
    chooseBoyView.setOnClickListener(null);
    chooseBoyView = null;
    chooseGirlView.setOnClickListener(null);
    chooseGirlView = null;
    chooseAddView.setOnClickListener(null);
    chooseAddView = null;
    chooseYlqAddView.setOnClickListener(null);
    chooseYlqAddView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
