package com.vallatec.lianyin.uikit.session.action;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.EFTRedPacketInfo;
import com.vallatec.lianyin.uikit.session.activity.SendEFTRedPacketDialog;
import com.vallatec.lianyin.uikit.session.extension.EFTAttachment;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Input panel action that opens the coin red packet dialog and sends its result as a custom P2P
 * message.
 */
public class EFTAction extends BaseAction {

    public EFTAction() {
        super(R.mipmap.icon_eft_action2, R.string.input_panel_empty);
    }

    @Override
    public void onClick(View view) {
        SendEFTRedPacketDialog.start(getActivity(), getAccount(), makeRequestCode(9));
    }

    @Override
    public void onClick(View view, ConstraintLayout mConnGift) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 9 with RESULT_OK is handled, and data must then carry a
        // "pay_result" extra.
        if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
            EFTRedPacketInfo info = (EFTRedPacketInfo) data.getExtras().getSerializable("pay_result");

            // The packet info travels as the attachment of a custom P2P message to getAccount(),
            // with "金币相赠" as its content.
            EFTAttachment attachment = new EFTAttachment();
            attachment.setInfo(info);
            CustomMessageConfig config = new CustomMessageConfig();
            config.enablePush = false; // 不推送
            //创建自定义消息
            IMMessage eftMessage = MessageBuilder.createCustomMessage(getAccount(), SessionTypeEnum.P2P, "金币相赠", attachment, config);

            sendMessage(eftMessage);
        }
    }
}
