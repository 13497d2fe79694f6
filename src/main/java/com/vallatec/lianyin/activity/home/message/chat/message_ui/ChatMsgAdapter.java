/*
 * Feeds a list of MessageBean items to a RecyclerView, with a text, audio or custom row per
 * message. getItemViewType maps each message type to a view type, and onCreateViewHolder builds
 * the matching holder. onBindViewHolder decides whether to show a time stamp, then hands the
 * message to ChatTextView, ChatAudioView or a NIM bubble. The current user is read once from
 * preferences and decides the side of every row. The list is kept by reference, so the caller's
 * changes appear only after the caller notifies the adapter.
 */
package com.vallatec.lianyin.activity.home.message.chat.message_ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.home.message.message.MessageBean;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderFactory;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class ChatMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MessageBean> imMessages;
    private LayoutInflater inflater;
    private UserBean userBean;
    private OnMessageClick onMessageClick;

    public ChatMsgAdapter(List<MessageBean> iMMessageList, Context context) {
        imMessages = iMMessageList;
        inflater = LayoutInflater.from(context);
        // Read only here, so later changes to the stored user do not reach this adapter.
        userBean = ComPreUtils.getInstance().getPreferenceUserBean();
    }

    public void setOnMessageClick(OnMessageClick OnMessageClick) {
        onMessageClick = OnMessageClick;
    }

    @Override
    public int getItemViewType(int position) {
        MessageBean imMessage = imMessages.get(position);
        // 自定义消息有注册的气泡（SessionHelper）时由气泡显示，其余的按文字显示
        if (imMessage.getMsgType() == MsgTypeEnum.custom && MsgViewHolderFactory.getViewHolderByType(imMessage.getImMessage()) == null) {
            return MsgTypeEnum.text.getValue();
        }
        return imMessage.getMsgType().getValue();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == MsgTypeEnum.text.getValue()){
            View view = inflater.inflate(R.layout.chat_message_text, null);
            return new TextHolder(view);
        }
        if(viewType == MsgTypeEnum.audio.getValue()){
            View view = inflater.inflate(R.layout.chat_message_audio, null);
            return new AudioHolder(view);
        }
        if (viewType == MsgTypeEnum.custom.getValue()) {
            return new CustomHolder(new FrameLayout(parent.getContext()));
        }
        // Every type without its own branch uses the text layout and TextHolder.
        View view = inflater.inflate(R.layout.chat_message_text, null);
        return new TextHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        MessageBean imMessage = imMessages.get(position);
        boolean hasTime;
        // The last item has no neighbour at position + 1, so it always shows its time. Example:
        // 10:05:00 against 10:02:30 differs by 150000 ms, which shows the stamp. 10:03:00 against
        // 10:02:30 differs by 30000 ms, which hides it.
        if(position < imMessages.size() - 1){
            MessageBean before = imMessages.get(position + 1);
            // time is shown only when two minutes or more separate it from the next message
            hasTime = (imMessage.getTime() - before.getTime()) >= 120000L;
        }else {
            hasTime = true;
        }
        // Each holder is a separate class, so at most one of these branches runs.
        if (holder instanceof  TextHolder) {
            TextViewHolder(holder, position, hasTime);
        }
        if (holder instanceof  AudioHolder) {
            AudioViewHolder(holder, position, hasTime);
        }
        if (holder instanceof CustomHolder) {
            CustomViewHolder((CustomHolder) holder, imMessages.get(position).getImMessage());
        }
    }

    /**
     * 自定义消息的气泡，自己发的靠右，收到的靠左
     */
    private void CustomViewHolder(CustomHolder holder, IMMessage message) {
        // Holders are recycled, so the earlier bubble is removed before a new one is added.
        holder.frame.removeAllViews();
        try {
            // Builds a fresh bubble on each bind by reflection through its constructor that takes
            // the adapter, passing null. A reflection failure is only logged and leaves the frame
            // empty.
            MsgViewHolderBase bubble = MsgViewHolderFactory.getViewHolderByType(message)
                    .getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance((Object) null);
            View view = bubble.convert(holder.frame, message);
            // The side is chosen by the same account id comparison the text and audio rows use.
            boolean self = userBean.getProfile().getYunxin_id().equals(message.getFromAccount());
            holder.frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, self ? Gravity.END : Gravity.START));
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }

    class CustomHolder extends RecyclerView.ViewHolder {
        FrameLayout frame;

        CustomHolder(FrameLayout itemView) {
            super(itemView);
            frame = itemView;
        }
    }

    private void AudioViewHolder(RecyclerView.ViewHolder baseHolder, int position, boolean hasTime) {
        MessageBean imMessage = imMessages.get(position);
        AudioHolder holder = (AudioHolder) baseHolder;
        holder.chatAudioView.setMessageBean(imMessage,userBean,hasTime);
        // Each bind replaces the tag with this message's recent message id, so a recycled row
        // never keeps its earlier message's tag.
        holder.chatAudioView.setTag(imMessage.getRecentMessageId());
        holder.itemView.setOnClickListener(v -> {
        });
    }

    private void TextViewHolder(RecyclerView.ViewHolder baseHolder, int position, boolean hasTime) {
        TextHolder holder = (TextHolder) baseHolder;
        holder.chatTextView.setMessageBean(imMessages.get(position),userBean,hasTime);
    }




    @Override
    public int getItemCount() {
        return imMessages.size();
    }




    class AudioHolder extends RecyclerView.ViewHolder{
        ChatAudioView chatAudioView;

        public AudioHolder(View itemView) {
            super(itemView);
            // The chat_message_audio layout must hold a ChatAudioView with this id, or the cast or
            // a later call fails.
            chatAudioView = (ChatAudioView) itemView.findViewById(R.id.chatAudioView);
        }
    }

    class TextHolder extends RecyclerView.ViewHolder{
        ChatTextView chatTextView;

        public TextHolder(View itemView) {
            super(itemView);
            // The chat_message_text layout must hold a ChatTextView with this id, or the cast or a
            // later call fails.
            chatTextView = (ChatTextView) itemView.findViewById(R.id.chatTextView);
        }
    }


    public interface OnMessageClick{
        void onClick(MessageBean imMessage);
    }
}
