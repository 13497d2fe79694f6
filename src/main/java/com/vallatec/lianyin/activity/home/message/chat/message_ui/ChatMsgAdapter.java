package com.vallatec.lianyin.activity.home.message.chat.message_ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.home.message.message.MessageBean;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.List;

/**
 * Message list adapter. The view type is the message type's value, and only text and audio have
 * their own rows.
 */
public class ChatMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MessageBean> imMessages;
    private LayoutInflater inflater;
    private UserBean userBean;
    private OnMessageClick onMessageClick;

    /**
     * The list is kept by reference and not copied, so changes made through it must be followed by
     * a notify call.
     */
    public ChatMsgAdapter(List<MessageBean> iMMessageList, Context context) {
        imMessages = iMMessageList;
        inflater = LayoutInflater.from(context);
        // The current user is read once here, and every bound row compares its sender against this
        // copy.
        userBean = ComPreUtils.getInstance().getPreferenceUserBean();
    }

    public void setOnMessageClick(OnMessageClick OnMessageClick) {
        onMessageClick = OnMessageClick;
    }

    @Override
    public int getItemViewType(int position) {
        MessageBean imMessage = imMessages.get(position);
        // getMsgType must be non-null for every item.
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
        // Any type other than text or audio falls back to the text row.
        View view = inflater.inflate(R.layout.chat_message_text, null);
        return new TextHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        MessageBean imMessage = imMessages.get(position);
        boolean hasTime;
        // Only a positive gap to position+1 counts, so this relies on the list being ordered
        // newest first. The last item has no neighbour and always shows its time.
        if(position < imMessages.size() - 1){
            MessageBean before = imMessages.get(position + 1);
            // time is shown only when two minutes or more separate it from the next message
            hasTime = (imMessage.getTime() - before.getTime()) >= 120000L;
        }else {
            hasTime = true;
        }
        if (holder instanceof  TextHolder) {
            TextViewHolder(holder, position, hasTime);
        }
        if (holder instanceof  AudioHolder) {
            AudioViewHolder(holder, position, hasTime);
        }
    }

    private void AudioViewHolder(RecyclerView.ViewHolder baseHolder, int position, boolean hasTime) {
        MessageBean imMessage = imMessages.get(position);
        AudioHolder holder = (AudioHolder) baseHolder;
        holder.chatAudioView.setMessageBean(imMessage,userBean,hasTime);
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
            // Assumes the audio item layout contains a ChatAudioView with this id.
            chatAudioView = (ChatAudioView) itemView.findViewById(R.id.chatAudioView);
        }
    }

    class TextHolder extends RecyclerView.ViewHolder{
        ChatTextView chatTextView;

        public TextHolder(View itemView) {
            super(itemView);
            chatTextView = (ChatTextView) itemView.findViewById(R.id.chatTextView);
        }
    }


    public interface OnMessageClick{
        void onClick(MessageBean imMessage);
    }
}
