/*
 * Shows a gift message as a fixed-width bubble with the gift image and a line naming the sender,
 * the gift and the count. It accepts two attachment types, Giftment and MessageGiftAttachment,
 * which carry different MessageGiftBean classes but are read the same way. inflateContentView sets
 * width, alignment and background by direction once; bindContentView then picks one of two image
 * views by direction, loads the gift URL with Glide and sets the caption text and colour. The info
 * field is written only for Giftment messages and onClick reads it.
 */
package com.vallatec.lianyin.uikit.session.viewholder;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.MessageGiftBean;
import com.vallatec.lianyin.uikit.session.extension.Giftment;
import com.netease.nim.uikit.business.session.activity.MessageGiftAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import java.io.Serializable;

public class MsgViewHolderMessageGift extends MsgViewHolderBase implements  Serializable, View.OnClickListener {

    private RelativeLayout container;
    private LinearLayout main_content;
    /**
     * Set only in the Giftment branch of bindContentView; the MessageGiftAttachment branch uses
     * its own local bean and leaves this field untouched.
     */
    private MessageGiftBean info;

    /**
     * Image slot shown for received messages.
     */
    private ImageView message_item_avchat_type_img;
    /**
     * Image slot shown for sent messages.
     */
    private ImageView message_item_avchat_type_img2;
    private TextView message_item_avchat_state;

    public MsgViewHolderMessageGift(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_message_gift;
    }

    @Override
    protected void inflateContentView() {
        container = findViewById(R.id.root);
        main_content = findViewById(R.id.main_content);
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        // LayoutParams width is in pixels, so the bubble is 600 px wide regardless of screen
        // density.
        lp.width = 600;
        container.setLayoutParams(lp);
        // Received messages are aligned left on the left gift background, sent ones right on the
        // right gift background.
        if (isReceivedMessage()) {
            main_content.setGravity(Gravity.LEFT);
            container.setBackgroundResource(R.drawable.message_left_gift);
        } else {
            main_content.setGravity(Gravity.RIGHT);
            container.setBackgroundResource(R.drawable.message_right_gift);
        }
        message_item_avchat_type_img=findViewById(R.id.message_item_avchat_type_img);
        message_item_avchat_type_img2=findViewById(R.id.message_item_avchat_type_img2);
        message_item_avchat_state=findViewById(R.id.message_item_avchat_state);
    }

    @Override
    protected void bindContentView() {
        // Messages with neither attachment type keep their previous content and get no click
        // listener.
        if (message.getAttachment() instanceof Giftment) {
            Giftment attachment = (Giftment) message.getAttachment();
            // Which image view is visible depends on direction; the same URL is loaded into both,
            // so the visible one always shows the gift.
            if (isReceivedMessage()) {
                message_item_avchat_type_img.setVisibility(View.VISIBLE);
                message_item_avchat_type_img2.setVisibility(View.GONE);
                info = attachment.getInfo();
                Glide.with(context).load(info.getUrl()).into(message_item_avchat_type_img);
                Glide.with(context).load(info.getUrl()).into(message_item_avchat_type_img2);
                // With sender nick "A", gift "Rose" and number 3 the caption reads "A送的礼物" then a
                // line break then "Rosex3".
                message_item_avchat_state.setText(message.getFromNick()+"送的礼物\n"+info.getGiftName()+"x"+info.getNumber());
                // For Giftment the caption is white in both directions.
                message_item_avchat_state.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                message_item_avchat_type_img.setVisibility(View.GONE);
                message_item_avchat_type_img2.setVisibility(View.VISIBLE);
                info = attachment.getInfo();
                Glide.with(context).load(info.getUrl()).into(message_item_avchat_type_img);
                Glide.with(context).load(info.getUrl()).into(message_item_avchat_type_img2);
                message_item_avchat_state.setText(message.getFromNick()+"送的礼物\n"+info.getGiftName()+"x"+info.getNumber());
                message_item_avchat_state.setTextColor(context.getResources().getColor(R.color.white));
            }
            container.setOnClickListener(MsgViewHolderMessageGift.this);
        }else  if (message.getAttachment() instanceof MessageGiftAttachment) {
            MessageGiftAttachment attachment = (MessageGiftAttachment) message.getAttachment();
            if (isReceivedMessage()) {
                message_item_avchat_type_img.setVisibility(View.VISIBLE);
                message_item_avchat_type_img2.setVisibility(View.GONE);
                // This local bean shadows the field, so after binding this branch the info field
                // still holds whatever an earlier Giftment binding left, or null.
                com.netease.nim.uikit.business.session.activity.MessageGiftBean info = attachment.getInfo();
                Glide.with(context).load(info.getUrl()).into(message_item_avchat_type_img);
                Glide.with(context).load(info.getUrl()).into(message_item_avchat_type_img2);
                message_item_avchat_state.setText(message.getFromNick()+"送的礼物\n"+info.getGiftName()+"x"+info.getNumber());
                // For MessageGiftAttachment the caption is black on received messages and white on
                // sent ones.
                message_item_avchat_state.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                message_item_avchat_type_img.setVisibility(View.GONE);
                message_item_avchat_type_img2.setVisibility(View.VISIBLE);
                com.netease.nim.uikit.business.session.activity.MessageGiftBean info = attachment.getInfo();
                Glide.with(context).load(info.getUrl()).into(message_item_avchat_type_img);
                Glide.with(context).load(info.getUrl()).into(message_item_avchat_type_img2);
                message_item_avchat_state.setText(message.getFromNick()+"送的礼物\n"+info.getGiftName()+"x"+info.getNumber());
                message_item_avchat_state.setTextColor(context.getResources().getColor(R.color.white));
            }
            container.setOnClickListener(MsgViewHolderMessageGift.this);
        }
    }

    /**
     * Both bubble hooks return 0; the gift drawable set on the container in inflateContentView is
     * what shows.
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
        // info is null when no Giftment has been bound to this holder, and the method returns
        // here.
        if(info==null){
            return;
        }
    }
}
