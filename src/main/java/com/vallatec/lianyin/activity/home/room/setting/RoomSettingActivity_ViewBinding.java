/*
 * Connects RoomSettingActivity's fields to the views of its settings layout and sends taps on
 * sixteen views to one handler, target.onViewClicked, which must tell them apart by view id. Some
 * views are both stored in a field and clickable, some are only stored (all three switches among
 * them, which get no listener here), and some are only clickable. The constructor does every
 * lookup up front and throws on any missing or wrongly typed view. unbind clears all 25 activity
 * fields and all 16 listeners, and a second call throws.
 */
package com.vallatec.lianyin.activity.home.room.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallatec.lianyin.R;

public class RoomSettingActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, so a null target marks this binding as already released.
     */
    private RoomSettingActivity target;

    /**
     * One reference per clickable view, kept so unbind can remove listeners even from views the
     * activity has no field for, such as room_bg or saveSetting.
     */
    private View roomNameView;
    private View roomTagView;
    private View roomNoticeView;
    private View userManageView;
    private View clearGiftCountView;
    private View incomeDataListView;
    private View incomeDataListRightView;
    private View incomeDataListTvView;
    private View incomeDataListLineView;
    private View topBackView;
    private View roomBgView;
    private View roomNameTvView;
    private View roomTagTvView;
    private View roomNoticeTvView;
    private View blackListView;
    private View saveSettingView;

    @UiThread
    public RoomSettingActivity_ViewBinding(RoomSettingActivity target) {
        // Looks up views under the window's decor view, which requires the activity's layout to be
        // set before this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RoomSettingActivity_ViewBinding(final RoomSettingActivity target, View source) {
        this.target = target;

        // Fails with an exception naming topText if the id is absent or the view is not a
        // TextView, so a layout change shows up at bind time rather than as a later null.
        target.topText = Utils.findRequiredViewAsType(source, R.id.topText, "field 'topText'", TextView.class);
        View view;
        // A view that is both a field and a click target is found once as a plain View and then
        // cast. The uncast reference is what unbind later uses to clear the listener.
        view = Utils.findRequiredView(source, R.id.roomName, "field 'roomName' and method 'onViewClicked'");
        target.roomName = Utils.castView(view, R.id.roomName, "field 'roomName'", TextView.class);
        roomNameView = view;
        // The handler receives the tapped view itself, and rapid repeat taps are collapsed by the
        // debouncing listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.roomTag, "field 'roomTag' and method 'onViewClicked'");
        target.roomTag = Utils.castView(view, R.id.roomTag, "field 'roomTag'", TextView.class);
        roomTagView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.roomNotice, "field 'roomNotice' and method 'onViewClicked'");
        target.roomNotice = Utils.castView(view, R.id.roomNotice, "field 'roomNotice'", TextView.class);
        roomNoticeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The password text and its switch are only stored; toggling roomPwdSw triggers nothing
        // from this class, so any listener for it has to come from the activity.
        target.roomPwd = Utils.findRequiredViewAsType(source, R.id.roomPwd, "field 'roomPwd'", TextView.class);
        target.roomPwdSw = Utils.findRequiredViewAsType(source, R.id.roomPwdSw, "field 'roomPwdSw'", Switch.class);
        view = Utils.findRequiredView(source, R.id.userManage, "field 'userManage' and method 'onViewClicked'");
        target.userManage = Utils.castView(view, R.id.userManage, "field 'userManage'", TextView.class);
        userManageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.right1 = Utils.findRequiredViewAsType(source, R.id.right1, "field 'right1'", ImageView.class);
        target.line2 = Utils.findRequiredViewAsType(source, R.id.line2, "field 'line2'", TextView.class);
        // giftMicSw, like roomPwdSw and roomUpMicSw, is bound without a listener.
        target.giftMicSw = Utils.findRequiredViewAsType(source, R.id.giftMicSw, "field 'giftMicSw'", Switch.class);
        view = Utils.findRequiredView(source, R.id.clearGiftCount, "field 'clearGiftCount' and method 'onViewClicked'");
        target.clearGiftCount = Utils.castView(view, R.id.clearGiftCount, "field 'clearGiftCount'", TextView.class);
        clearGiftCountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.right5 = Utils.findRequiredViewAsType(source, R.id.right5, "field 'right5'", ImageView.class);
        target.line6 = Utils.findRequiredViewAsType(source, R.id.line6, "field 'line6'", TextView.class);
        target.line5 = Utils.findRequiredViewAsType(source, R.id.line5, "field 'line5'", TextView.class);
        target.giftMic = Utils.findRequiredViewAsType(source, R.id.giftMic, "field 'giftMic'", TextView.class);
        // The incomeDataList row is made of four separate click targets: the label, the arrow, the
        // text and the line. Each one passes its own id to onViewClicked.
        view = Utils.findRequiredView(source, R.id.incomeDataList, "field 'incomeDataList' and method 'onViewClicked'");
        target.incomeDataList = Utils.castView(view, R.id.incomeDataList, "field 'incomeDataList'", TextView.class);
        incomeDataListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.incomeDataListRight, "field 'incomeDataListRight' and method 'onViewClicked'");
        target.incomeDataListRight = Utils.castView(view, R.id.incomeDataListRight, "field 'incomeDataListRight'", ImageView.class);
        incomeDataListRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.incomeDataListTv, "field 'incomeDataListTv' and method 'onViewClicked'");
        target.incomeDataListTv = Utils.castView(view, R.id.incomeDataListTv, "field 'incomeDataListTv'", TextView.class);
        incomeDataListTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.incomeDataListLine, "field 'incomeDataListLine' and method 'onViewClicked'");
        target.incomeDataListLine = Utils.castView(view, R.id.incomeDataListLine, "field 'incomeDataListLine'", TextView.class);
        incomeDataListLineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.roomUpMicTv = Utils.findRequiredViewAsType(source, R.id.roomUpMicTv, "field 'roomUpMicTv'", TextView.class);
        target.roomUpMicSw = Utils.findRequiredViewAsType(source, R.id.roomUpMicSw, "field 'roomUpMicSw'", Switch.class);
        target.roomUpMicLine = Utils.findRequiredViewAsType(source, R.id.roomUpMicLine, "field 'roomUpMicLine'", TextView.class);
        // conss and title_common are container layouts stored for the activity's own use; neither
        // is clickable here.
        target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
        target.title_common = Utils.findRequiredViewAsType(source, R.id.title_common, "field 'title_common'", RelativeLayout.class);
        // The layout id is back but the field is topBack, so a missing or mistyped back view
        // produces an error that names topBack.
        view = Utils.findRequiredView(source, R.id.back, "field 'topBack' and method 'onViewClicked'");
        target.topBack = Utils.castView(view, R.id.back, "field 'topBack'", ImageView.class);
        topBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This view and the next five have no activity field; the View references in this class
        // are the only ones kept for them.
        view = Utils.findRequiredView(source, R.id.room_bg, "method 'onViewClicked'");
        roomBgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.roomNameTv, "method 'onViewClicked'");
        roomNameTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.roomTagTv, "method 'onViewClicked'");
        roomTagTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.roomNoticeTv, "method 'onViewClicked'");
        roomNoticeTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.blackList, "method 'onViewClicked'");
        blackListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.saveSetting, "method 'onViewClicked'");
        saveSettingView = view;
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
        RoomSettingActivity target = this.target;
        // Calling unbind twice throws here rather than dereferencing listener references that were
        // already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled so the activity no longer holds views from the layout being torn down.
        target.topText = null;
        target.roomName = null;
        target.roomTag = null;
        target.roomNotice = null;
        target.roomPwd = null;
        target.roomPwdSw = null;
        target.userManage = null;
        target.right1 = null;
        target.line2 = null;
        target.giftMicSw = null;
        target.clearGiftCount = null;
        target.right5 = null;
        target.line6 = null;
        target.line5 = null;
        target.giftMic = null;
        target.incomeDataList = null;
        target.incomeDataListRight = null;
        target.incomeDataListTv = null;
        target.incomeDataListLine = null;
        target.roomUpMicTv = null;
        target.roomUpMicSw = null;
        target.roomUpMicLine = null;
        target.conss = null;
        target.title_common = null;
        target.topBack = null;

        // Each listener captures the activity through target, so it is detached before the
        // reference is dropped; otherwise a view that outlives the activity would keep it
        // reachable.
        roomNameView.setOnClickListener(null);
        roomNameView = null;
        roomTagView.setOnClickListener(null);
        roomTagView = null;
        roomNoticeView.setOnClickListener(null);
        roomNoticeView = null;
        userManageView.setOnClickListener(null);
        userManageView = null;
        clearGiftCountView.setOnClickListener(null);
        clearGiftCountView = null;
        incomeDataListView.setOnClickListener(null);
        incomeDataListView = null;
        incomeDataListRightView.setOnClickListener(null);
        incomeDataListRightView = null;
        incomeDataListTvView.setOnClickListener(null);
        incomeDataListTvView = null;
        incomeDataListLineView.setOnClickListener(null);
        incomeDataListLineView = null;
        topBackView.setOnClickListener(null);
        topBackView = null;
        roomBgView.setOnClickListener(null);
        roomBgView = null;
        roomNameTvView.setOnClickListener(null);
        roomNameTvView = null;
        roomTagTvView.setOnClickListener(null);
        roomTagTvView = null;
        roomNoticeTvView.setOnClickListener(null);
        roomNoticeTvView = null;
        blackListView.setOnClickListener(null);
        blackListView = null;
        // saveSetting is the last listener removed; after this, none of the views handled here can
        // call back into the activity through this binding.
        saveSettingView.setOnClickListener(null);
        saveSettingView = null;
    }
}
