// Stand-in for NIM UIKit's MsgViewHolderBase (UIKit source module, not served): one message bubble. convert() inflates
// the subclass's content layout, then calls inflateContentView() and bindContentView(); a message is "received" when
// it is not from the current account (the one given to NimUIKit.setAccount, else the IM login).
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nim.uikit.impl.NimUIKitImpl;

public abstract class MsgViewHolderBase {

    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    protected View view;
    protected IMMessage message;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    // 内容区域的布局
    protected abstract int getContentResId();

    // 找到内容区域的控件
    protected abstract void inflateContentView();

    // 刷新内容区域
    protected abstract void bindContentView();

    // 收到的消息的气泡背景，0 表示不设置
    protected int leftBackground() {
        return 0;
    }

    // 发出的消息的气泡背景，0 表示不设置
    protected int rightBackground() {
        return 0;
    }

    /**
     * Builds the bubble for message under parent and returns its view.
     */
    public View convert(ViewGroup parent, IMMessage message) {
        this.context = parent.getContext();
        this.message = message;
        view = LayoutInflater.from(context).inflate(getContentResId(), parent, false);
        int background = isReceivedMessage() ? leftBackground() : rightBackground();
        if (background != 0) {
            view.setBackgroundResource(background);
        }
        inflateContentView();
        bindContentView();
        return view;
    }

    protected boolean isReceivedMessage() {
        return message.getFromAccount() == null || !message.getFromAccount().equals(NimUIKitImpl.getAccount());
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }
}
