package com.netease.nim.uikit.business.session.actions;

import android.view.View;

/**
 * 送礼物 action: the gift counterpart of PickImageAction. A tap on the action hands the tapped view
 * to onPicked; the input panel calls onClick(View, ConstraintLayout) with the layout that hosts the
 * gift animations.
 */
public abstract class PickGiftAction extends BaseAction {

    /**
     * multiSelect keeps the constructor shape of PickImageAction; a gift is always sent as one pick.
     */
    protected PickGiftAction(int iconResId, int titleId, boolean multiSelect) {
        super(iconResId, titleId);
    }

    /**
     * 选中礼物后回调
     */
    protected abstract void onPicked(View view);

    @Override
    public void onClick(View view) {
        onPicked(view);
    }
}
