/*
 * Binds the user detail screen's layout views into fields of UserDetailActivity and wires their
 * clicks, using ButterKnife. The constructor looks up each view by resource id under a root view
 * and casts it to the field's type. It gives every clickable view a debounced listener that
 * forwards to the activity's single onViewClicked(View), which must tell the views apart by id.
 * References to those clickable views are kept here so that unbind() can detach the listeners and
 * null the activity's fields. The binding is meant to be made once, after the layout is inflated
 * and on the UI thread, and to be unbound exactly once, since a second unbind() throws.
 */
package com.vallatec.lianyin.activity.home.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.utils.StickyScrollView;
import com.vallatec.lianyin.view.MaxLimitRecyclerView;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * Holds the bound activity and, for each view that got a click listener, a reference to that view,
 * so the listeners can be removed later without looking the views up again.
 */
public class UserDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first thing in unbind(); a null value here is how unbind()
   * detects that it was already called.
   */
  private UserDetailActivity target;

  /**
   * Each View field below is kept only so unbind() can call setOnClickListener(null) on it. Views
   * that are bound to activity fields but get no listener have no counterpart here, because the
   * activity field alone is enough to clear them.
   */
  private View userDetailFansView;

  private View userDetailWealthView;

  private View roomNameView;

  private View userFocusView;

  private View userDetailEditView;

  private View userMoreView;

  private View bigImgView;

  private View userDetailImgView;

  private View userDetailFansTvView;

  private View sociatyNullView;

  private View bqAddView;

  private View videoTitleView;

  private View image1View;

  private View image2View;

  private View image3View;

  private View image4View;

  private View image5View;

  private View image6View;

  private View editTitleView;

  private View stepBgView;

  private View gift1TitleView;

  private View step4OverView;

  private View step3OverView;

  private View step2OverView;

  private View step1OverView;

  private View step5BtnView;

  private View step4NextView;

  private View step3NextView;

  private View step2NextView;

  private View step1NextView;

  private View videoMainView;

  private View voiceMainView;

  private View ylqMainView;

  private View biaoqianEditView;

  private View sociatyMainTitleView;

  private View friendMainTitleView;

  private View userDetailChatView;

  private View userDetailBackView;

  /**
   * Convenience constructor for an activity. It searches from the window's decor view, so the
   * lookup covers the whole window, including any views outside the content frame. It must run
   * after the activity has set its content view, or the required lookups below will find nothing.
   */
  @UiThread
  public UserDetailActivity_ViewBinding(UserDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Does all the lookups and listener wiring in one pass. Any id missing from the layout under
   * source, or any view whose class does not match the field type, makes ButterKnife's Utils throw
   * IllegalStateException. The exception message includes the description string passed in (for
   * example "field 'userDetailFans' and method 'onViewClicked'"), so keep those strings accurate
   * when fields are renamed, because they are what shows up in the crash report.
   */
  @UiThread
  public UserDetailActivity_ViewBinding(final UserDetailActivity target, View source) {
    this.target = target;

    // Reused scratch variable: each clickable view is first found as a plain View, then cast for
    // its field, then saved into its own *View field for unbind().
    View view;
    // findRequiredViewAsType does the lookup and the type check in one call. It is used for views
    // that only need a field and no click handling.
    target.userTopViewPager = Utils.findRequiredViewAsType(source, R.id.userTopViewPager, "field 'userTopViewPager'", ViewPager2.class);
    // For views that need both a field and a listener, the lookup is split from the cast so the
    // uncast View can also be stored in userDetailFansView and given the listener.
    view = Utils.findRequiredView(source, R.id.userDetailFans, "field 'userDetailFans' and method 'onViewClicked'");
    target.userDetailFans = Utils.castView(view, R.id.userDetailFans, "field 'userDetailFans'", TextView.class);
    userDetailFansView = view;
    // DebouncingOnClickListener uses one enabled flag shared by all its instances. It runs doClick
    // for the first click, disables the flag, and posts a re-enable to the view's message queue. A
    // second tap on this view or on any other debounced view before that post runs is dropped, so
    // two buttons on this screen cannot both fire in the same frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener captures the final target parameter, so the view holds a strong
        // reference to the activity until unbind() removes the listener. p0 is the clicked view,
        // and onViewClicked chooses its action from that view's id.
        target.onViewClicked(p0);
      }
    });
    target.userDetailName = Utils.findRequiredViewAsType(source, R.id.userDetailName, "field 'userDetailName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.userDetailWealth, "field 'userDetailWealth' and method 'onViewClicked'");
    target.userDetailWealth = Utils.castView(view, R.id.userDetailWealth, "field 'userDetailWealth'", ImageView.class);
    userDetailWealthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userDetailCharm = Utils.findRequiredViewAsType(source, R.id.userDetailCharm, "field 'userDetailCharm'", ImageView.class);
    target.userDetailSign = Utils.findRequiredViewAsType(source, R.id.userDetailSign, "field 'userDetailSign'", TextView.class);
    view = Utils.findRequiredView(source, R.id.roomName, "field 'roomName' and method 'onViewClicked'");
    target.roomName = Utils.castView(view, R.id.roomName, "field 'roomName'", TextView.class);
    roomNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userAccountId = Utils.findRequiredViewAsType(source, R.id.userAccountId, "field 'userAccountId'", TextView.class);
    target.giftList = Utils.findRequiredViewAsType(source, R.id.giftList, "field 'giftList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.userFocus, "field 'userFocus' and method 'onViewClicked'");
    target.userFocus = Utils.castView(view, R.id.userFocus, "field 'userFocus'", ImageView.class);
    userFocusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain field bindings like this one only assign the activity field. Nothing here sets refresh
    // callbacks, adapters or visibility; the activity must do that itself after binding.
    target.swipeLy = Utils.findRequiredViewAsType(source, R.id.swipe_ly, "field 'swipeLy'", SwipeRefreshLayout.class);
    target.userdetailBottom = Utils.findRequiredViewAsType(source, R.id.user_detail_bottom, "field 'userdetailBottom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.userDetailEdit, "field 'userDetailEdit' and method 'onViewClicked'");
    target.userDetailEdit = Utils.castView(view, R.id.userDetailEdit, "field 'userDetailEdit'", ImageView.class);
    userDetailEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userMore, "field 'userMore' and method 'onViewClicked'");
    target.userMore = Utils.castView(view, R.id.userMore, "field 'userMore'", ImageView.class);
    userMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    target.roomBeat = Utils.findRequiredViewAsType(source, R.id.roomBeat, "field 'roomBeat'", SVGAImageView.class);
    target.roomBeat_tips = Utils.findRequiredViewAsType(source, R.id.roomBeat_tips, "field 'roomBeat_tips'", ImageView.class);
    target.userPhotoInfo = Utils.findRequiredViewAsType(source, R.id.userPhotoInfo, "field 'userPhotoInfo'", TextView.class);
    target.userSex = Utils.findRequiredViewAsType(source, R.id.userSex, "field 'userSex'", TextView.class);
    target.userSex_img = Utils.findRequiredViewAsType(source, R.id.userSex_img, "field 'userSex_img'", ImageView.class);
    target.userConstellation = Utils.findRequiredViewAsType(source, R.id.userConstellation, "field 'userConstellation'", ImageView.class);
    target.userIdTv = Utils.findRequiredViewAsType(source, R.id.userIdTv, "field 'userIdTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bigImg, "field 'bigImg' and method 'onViewClicked'");
    target.bigImg = Utils.castView(view, R.id.bigImg, "field 'bigImg'", ImageView.class);
    bigImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.noGiftImg = Utils.findRequiredViewAsType(source, R.id.noGiftImg, "field 'noGiftImg'", ImageView.class);
    target.noGift = Utils.findRequiredViewAsType(source, R.id.noGift, "field 'noGift'", TextView.class);
    target.userDetailMedal = Utils.findRequiredViewAsType(source, R.id.userDetailMedal, "field 'userDetailMedal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_detail_img, "field 'user_detail_img' and method 'onViewClicked'");
    target.user_detail_img = Utils.castView(view, R.id.user_detail_img, "field 'user_detail_img'", ImageView.class);
    userDetailImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.user_detail_img_kuang = Utils.findRequiredViewAsType(source, R.id.user_detail_img_kuang, "field 'user_detail_img_kuang'", ImageView.class);
    target.img_bg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'img_bg'", ImageView.class);
    target.focus_front = Utils.findRequiredViewAsType(source, R.id.focus_front, "field 'focus_front'", TextView.class);
    target.friendList = Utils.findRequiredViewAsType(source, R.id.friendList, "field 'friendList'", RecyclerView.class);
    target.sociatyList = Utils.findRequiredViewAsType(source, R.id.sociatyList, "field 'sociatyList'", RecyclerView.class);
    target.friend_title = Utils.findRequiredViewAsType(source, R.id.friend_title, "field 'friend_title'", TextView.class);
    target.sociaty_title = Utils.findRequiredViewAsType(source, R.id.sociaty_title, "field 'sociaty_title'", TextView.class);
    target.friend_line = Utils.findRequiredViewAsType(source, R.id.friend_line, "field 'friend_line'", TextView.class);
    target.sociaty_line = Utils.findRequiredViewAsType(source, R.id.sociaty_line, "field 'sociaty_line'", TextView.class);
    target.gift_line = Utils.findRequiredViewAsType(source, R.id.gift_line, "field 'gift_line'", TextView.class);
    target.gift_title = Utils.findRequiredViewAsType(source, R.id.gift_title, "field 'gift_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.userDetailFansTv, "field 'userDetailFansTv' and method 'onViewClicked'");
    target.userDetailFansTv = Utils.castView(view, R.id.userDetailFansTv, "field 'userDetailFansTv'", TextView.class);
    userDetailFansTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sociatyList_title = Utils.findRequiredViewAsType(source, R.id.sociatyList_title, "field 'sociatyList_title'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.sociaty_null, "field 'sociaty_null' and method 'onViewClicked'");
    target.sociaty_null = Utils.castView(view, R.id.sociaty_null, "field 'sociaty_null'", LinearLayout.class);
    sociatyNullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as MaxLimitRecyclerView, not a plain RecyclerView. The layout element with id
    // recycler_bq must therefore be that class or a subclass, or castView throws.
    target.recycler_bq = Utils.findRequiredViewAsType(source, R.id.recycler_bq, "field 'recycler_bq'", MaxLimitRecyclerView.class);
    target.recycler_ylq = Utils.findRequiredViewAsType(source, R.id.recycler_ylq, "field 'recycler_ylq'", RecyclerView.class);
    target.yinliqian_edit = Utils.findRequiredViewAsType(source, R.id.yinliqian_edit, "field 'yinliqian_edit'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bq_add, "field 'bq_add' and method 'onViewClicked'");
    target.bq_add = Utils.castView(view, R.id.bq_add, "field 'bq_add'", ImageView.class);
    bqAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_title, "field 'video_title' and method 'onViewClicked'");
    target.video_title = Utils.castView(view, R.id.video_title, "field 'video_title'", LinearLayout.class);
    videoTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.video_time = Utils.findRequiredViewAsType(source, R.id.video_time, "field 'video_time'", TextView.class);
    target.voice_icon = Utils.findRequiredViewAsType(source, R.id.voice_icon, "field 'voice_icon'", ImageView.class);
    target.video_icon = Utils.findRequiredViewAsType(source, R.id.video_icon, "field 'video_icon'", ImageView.class);
    // image1 to image6 share the same handler. onViewClicked separates them only by id, so adding
    // a seventh image needs a new id here and a matching branch in the activity.
    view = Utils.findRequiredView(source, R.id.image1, "field 'image1' and method 'onViewClicked'");
    target.image1 = Utils.castView(view, R.id.image1, "field 'image1'", ImageView.class);
    image1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image2, "field 'image2' and method 'onViewClicked'");
    target.image2 = Utils.castView(view, R.id.image2, "field 'image2'", ImageView.class);
    image2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image3, "field 'image3' and method 'onViewClicked'");
    target.image3 = Utils.castView(view, R.id.image3, "field 'image3'", ImageView.class);
    image3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image4, "field 'image4' and method 'onViewClicked'");
    target.image4 = Utils.castView(view, R.id.image4, "field 'image4'", ImageView.class);
    image4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image5, "field 'image5' and method 'onViewClicked'");
    target.image5 = Utils.castView(view, R.id.image5, "field 'image5'", ImageView.class);
    image5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image6, "field 'image6' and method 'onViewClicked'");
    target.image6 = Utils.castView(view, R.id.image6, "field 'image6'", ImageView.class);
    image6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.user_self = Utils.findRequiredViewAsType(source, R.id.user_self, "field 'user_self'", RelativeLayout.class);
    target.name_message = Utils.findRequiredViewAsType(source, R.id.name_message, "field 'name_message'", RelativeLayout.class);
    target.head_image = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'head_image'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.edit_title, "field 'edit_title' and method 'onViewClicked'");
    target.edit_title = Utils.castView(view, R.id.edit_title, "field 'edit_title'", TextView.class);
    editTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.voice_status2 = Utils.findRequiredViewAsType(source, R.id.voice_status2, "field 'voice_status2'", ImageView.class);
    // step1 to step5 are bound without listeners. Only the buttons inside them (the stepN_over,
    // stepN_next and step5_btn ids below) and step_bg receive clicks.
    target.step1 = Utils.findRequiredViewAsType(source, R.id.step1, "field 'step1'", RelativeLayout.class);
    target.step2 = Utils.findRequiredViewAsType(source, R.id.step2, "field 'step2'", RelativeLayout.class);
    target.step3 = Utils.findRequiredViewAsType(source, R.id.step3, "field 'step3'", RelativeLayout.class);
    target.step4 = Utils.findRequiredViewAsType(source, R.id.step4, "field 'step4'", RelativeLayout.class);
    target.step5 = Utils.findRequiredViewAsType(source, R.id.step5, "field 'step5'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.step_bg, "field 'step_bg' and method 'onViewClicked'");
    target.step_bg = Utils.castView(view, R.id.step_bg, "field 'step_bg'", TextView.class);
    stepBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gift1_title, "field 'gift1_title' and method 'onViewClicked'");
    target.gift1_title = Utils.castView(view, R.id.gift1_title, "field 'gift1_title'", LinearLayout.class);
    gift1TitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field name and the resource id differ here: the field Scroll is filled from R.id.nest.
    // Renaming either side has to keep this pairing, and the description string names the field,
    // not the id.
    target.Scroll = Utils.findRequiredViewAsType(source, R.id.nest, "field 'Scroll'", StickyScrollView.class);
    target.gift_main_title = Utils.findRequiredViewAsType(source, R.id.gift_main_title, "field 'gift_main_title'", LinearLayout.class);
    // From here on, views are looked up only to attach a listener. The activity has no field for
    // them, so the description mentions just the method, and the local *View field is the only
    // reference kept.
    view = Utils.findRequiredView(source, R.id.step4_over, "method 'onViewClicked'");
    step4OverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.step3_over, "method 'onViewClicked'");
    step3OverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.step2_over, "method 'onViewClicked'");
    step2OverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.step1_over, "method 'onViewClicked'");
    step1OverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.step5_btn, "method 'onViewClicked'");
    step5BtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.step4_next, "method 'onViewClicked'");
    step4NextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.step3_next, "method 'onViewClicked'");
    step3NextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.step2_next, "method 'onViewClicked'");
    step2NextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.step1_next, "method 'onViewClicked'");
    step1NextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // video_main, voice_main and ylq_main are click targets separate from the video_title,
    // video_icon and voice_icon views bound above. A tap on a child that has its own listener does
    // not reach these, so the handler can see either id depending on where the user tapped.
    view = Utils.findRequiredView(source, R.id.video_main, "method 'onViewClicked'");
    videoMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_main, "method 'onViewClicked'");
    voiceMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ylq_main, "method 'onViewClicked'");
    ylqMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.biaoqian_edit, "method 'onViewClicked'");
    biaoqianEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sociaty_main_title, "method 'onViewClicked'");
    sociatyMainTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.friend_main_title, "method 'onViewClicked'");
    friendMainTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The chat and back views are wired last. Their order has no effect on behaviour, because all
    // lookups finish before any click can be delivered on the UI thread.
    view = Utils.findRequiredView(source, R.id.userDetailChat, "method 'onViewClicked'");
    userDetailChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userDetailBack, "method 'onViewClicked'");
    userDetailBackView = view;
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
    // The target is copied into a local before the field is cleared, so the nulling below can
    // still reach the activity's fields.
    UserDetailActivity target = this.target;
    // A second call finds target already null and throws IllegalStateException, so callers must
    // make sure unbind runs only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a call made while this method is still running also sees
    // the binding as released.
    this.target = null;

    // Every activity field assigned in the constructor is nulled here. Any new field binding added
    // above needs a matching line in this block, or that view stays referenced after unbind.
    target.userTopViewPager = null;
    target.userDetailFans = null;
    target.userDetailName = null;
    target.userDetailWealth = null;
    target.userDetailCharm = null;
    target.userDetailSign = null;
    target.roomName = null;
    target.userAccountId = null;
    target.giftList = null;
    target.userFocus = null;
    target.swipeLy = null;
    target.userdetailBottom = null;
    target.userDetailEdit = null;
    target.userMore = null;
    target.conss = null;
    target.roomBeat = null;
    target.roomBeat_tips = null;
    target.userPhotoInfo = null;
    target.userSex = null;
    target.userSex_img = null;
    target.userConstellation = null;
    target.userIdTv = null;
    target.bigImg = null;
    target.noGiftImg = null;
    target.noGift = null;
    target.userDetailMedal = null;
    target.user_detail_img = null;
    target.user_detail_img_kuang = null;
    target.img_bg = null;
    target.focus_front = null;
    target.friendList = null;
    target.sociatyList = null;
    target.friend_title = null;
    target.sociaty_title = null;
    target.friend_line = null;
    target.sociaty_line = null;
    target.gift_line = null;
    target.gift_title = null;
    target.userDetailFansTv = null;
    target.sociatyList_title = null;
    target.sociaty_null = null;
    target.recycler_bq = null;
    target.recycler_ylq = null;
    target.yinliqian_edit = null;
    target.bq_add = null;
    target.video_title = null;
    target.video_time = null;
    target.voice_icon = null;
    target.video_icon = null;
    target.image1 = null;
    target.image2 = null;
    target.image3 = null;
    target.image4 = null;
    target.image5 = null;
    target.image6 = null;
    target.user_self = null;
    target.name_message = null;
    target.head_image = null;
    target.edit_title = null;
    target.voice_status2 = null;
    target.step1 = null;
    target.step2 = null;
    target.step3 = null;
    target.step4 = null;
    target.step5 = null;
    target.step_bg = null;
    target.gift1_title = null;
    // Scroll is cleared by its field name, even though it was found under the id nest.
    target.Scroll = null;
    target.gift_main_title = null;

    // Removing the listener breaks the view-to-activity link that the anonymous listener created
    // through its captured target. Just nulling userDetailFansView would leave the listener, and
    // therefore the activity, reachable from the view.
    userDetailFansView.setOnClickListener(null);
    userDetailFansView = null;
    userDetailWealthView.setOnClickListener(null);
    userDetailWealthView = null;
    roomNameView.setOnClickListener(null);
    roomNameView = null;
    userFocusView.setOnClickListener(null);
    userFocusView = null;
    userDetailEditView.setOnClickListener(null);
    userDetailEditView = null;
    userMoreView.setOnClickListener(null);
    userMoreView = null;
    bigImgView.setOnClickListener(null);
    bigImgView = null;
    userDetailImgView.setOnClickListener(null);
    userDetailImgView = null;
    userDetailFansTvView.setOnClickListener(null);
    userDetailFansTvView = null;
    sociatyNullView.setOnClickListener(null);
    sociatyNullView = null;
    bqAddView.setOnClickListener(null);
    bqAddView = null;
    videoTitleView.setOnClickListener(null);
    videoTitleView = null;
    image1View.setOnClickListener(null);
    image1View = null;
    image2View.setOnClickListener(null);
    image2View = null;
    image3View.setOnClickListener(null);
    image3View = null;
    image4View.setOnClickListener(null);
    image4View = null;
    image5View.setOnClickListener(null);
    image5View = null;
    image6View.setOnClickListener(null);
    image6View = null;
    editTitleView.setOnClickListener(null);
    editTitleView = null;
    stepBgView.setOnClickListener(null);
    stepBgView = null;
    gift1TitleView.setOnClickListener(null);
    gift1TitleView = null;
    // The step, main and title views that were never stored in activity fields are released only
    // here. This block is the sole place their listeners are removed.
    step4OverView.setOnClickListener(null);
    step4OverView = null;
    step3OverView.setOnClickListener(null);
    step3OverView = null;
    step2OverView.setOnClickListener(null);
    step2OverView = null;
    step1OverView.setOnClickListener(null);
    step1OverView = null;
    step5BtnView.setOnClickListener(null);
    step5BtnView = null;
    step4NextView.setOnClickListener(null);
    step4NextView = null;
    step3NextView.setOnClickListener(null);
    step3NextView = null;
    step2NextView.setOnClickListener(null);
    step2NextView = null;
    step1NextView.setOnClickListener(null);
    step1NextView = null;
    videoMainView.setOnClickListener(null);
    videoMainView = null;
    voiceMainView.setOnClickListener(null);
    voiceMainView = null;
    ylqMainView.setOnClickListener(null);
    ylqMainView = null;
    biaoqianEditView.setOnClickListener(null);
    biaoqianEditView = null;
    sociatyMainTitleView.setOnClickListener(null);
    sociatyMainTitleView = null;
    friendMainTitleView.setOnClickListener(null);
    friendMainTitleView = null;
    userDetailChatView.setOnClickListener(null);
    userDetailChatView = null;
    // Every *View field declared at the top gets the same remove-then-null pair. If a new
    // clickable view is added in the constructor without its pair here, it keeps calling
    // onViewClicked on the released activity.
    userDetailBackView.setOnClickListener(null);
    userDetailBackView = null;
  }
}
