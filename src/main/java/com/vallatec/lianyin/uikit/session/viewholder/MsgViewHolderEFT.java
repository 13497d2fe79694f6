/*
 * Shows a message that carries an EFTAttachment as a red-packet bubble with the amount in gold
 * coins and a description line. inflateContentView looks up the views once, bindContentView copies
 * the attachment's info into them and keeps it in a field, and a click on the bubble opens
 * EFTRedPacketDialog with that stored info.
 */
package com.vallatec.lianyin.uikit.session.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.EFTRedPacketInfo;
import com.vallatec.lianyin.uikit.session.activity.EFTRedPacketDialog;
import com.vallatec.lianyin.uikit.session.extension.EFTAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import java.io.Serializable;

public class MsgViewHolderEFT extends MsgViewHolderBase implements View.OnClickListener, Serializable {

    private RelativeLayout container;
    private TextView tv_amount;
    private TextView tip_text;
    private EFTRedPacketInfo info;

    public MsgViewHolderEFT(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_eft_redpacket;
    }

    @Override
    protected void inflateContentView() {
        container = findViewById(R.id.root);
        // Only received messages get the left-side drawable; sent messages keep whatever
        // background the layout's root already has.
        if (isReceivedMessage()) {
            //left
            container.setBackgroundResource(R.drawable.im_bg_eft_redpacket_left);
        }
        tv_amount = findViewById(R.id.tv_amount);
        tip_text = findViewById(R.id.tip_text);
    }

    @Override
    protected void bindContentView() {
        // Anything other than an EFTAttachment leaves the views as they were and registers no
        // click listener.
        if (message.getAttachment() instanceof EFTAttachment) {
            EFTAttachment attachment = (EFTAttachment) message.getAttachment();
            if (attachment != null) {
                info = attachment.getInfo();
                String amount = info.getAmount();
                String describeName = info.getDescribeName();
                // The amount is shown with a fixed suffix, so an amount of "10" is displayed as
                // "10金币".
                tv_amount.setText(amount + "金币");
                tip_text.setText(describeName);
            }
            // The listener is this holder, so taps are handled by onClick below using the info
            // stored just above.
            container.setOnClickListener(MsgViewHolderEFT.this);
        }
    }

    /**
     * Both bubble hooks return 0; the visible background is the one set on the container in
     * inflateContentView.
     */
    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        // info is filled only by bindContentView, so a tap before an EFTAttachment has been bound
        // does nothing.
        if (info != null) {
            EFTRedPacketDialog.start(context, info);
        }
    }
}
