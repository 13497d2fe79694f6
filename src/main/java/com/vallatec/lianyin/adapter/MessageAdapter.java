/*
 * Shows the message list, with three row layouts chosen by each item's type: assistant, system,
 * and ordinary conversation. getItemViewType returns the bean's own type value, onCreateViewHolder
 * turns that value into the matching holder, and onBindViewHolder picks the binding branch by
 * holder class. Assistant and system rows read the bean as a SystemMessageBean, and conversation
 * rows read it as a MessageBean. The view type therefore has to match the bean's class. Every row
 * forwards a tap to a single OnClickListener with the tapped bean.
 */
package com.vallatec.lianyin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.home.message.message.MessageBaseBean;
import com.vallatec.lianyin.activity.home.message.message.MessageBean;
import com.vallatec.lianyin.activity.home.message.message.SystemMessageBean;
import com.vallatec.lianyin.common.CommentType;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.TimeUtils;

import java.util.List;

/**
 * 消息列表
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MessageBaseBean> messageBeans;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Row clicks call this listener with no null check, so it must be set before any row can be
     * tapped.
     */
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void OnClick(MessageBaseBean messageBaseBean);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public MessageAdapter(List<MessageBaseBean> messageBeans, Context context) {
        this.messageBeans = messageBeans;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The view type is the bean's own type constant. The CommentType values used in
     * onCreateViewHolder must be the same values that beans report.
     */
    @Override
    public int getItemViewType(int position) {
        MessageBaseBean commentShowBean = messageBeans.get(position);
        return commentShowBean.getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Any type that is not listed falls back to the conversation layout, so a bean with such a
        // type must be a MessageBean or the cast during binding fails.
        switch (viewType) {
            case CommentType.SYSTEM_MESSAGE_LAYOUT:
                view = inflater.inflate(R.layout.system_message_layout, null);
                return new SystemMessageViewHolder(view);
            case CommentType.MESSAGE_LAYOUT:
                view = inflater.inflate(R.layout.message_message_layout, null);
                return new MessageViewHolder(view);
            case CommentType.ASSISTANT_MESSAGE_LAYOUT:
                view = inflater.inflate(R.layout.assistant_message_layout, null);
                return new AssistantViewHolder(view);
            default:
                view = inflater.inflate(R.layout.message_message_layout, null);
                return new MessageViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        return messageBeans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The bean is read by the holder's adapter position and captured in the click lambda, so
        // the click reports the bean bound at that moment.
        MessageBaseBean messageBaseBean = messageBeans.get(holder.getAdapterPosition());
        holder.itemView.setOnClickListener(view -> onClickListener.OnClick(messageBaseBean));
        if (holder instanceof AssistantViewHolder) {
            AssistantViewHolder assistantViewHolder = (AssistantViewHolder) holder;
            // Assistant rows require the bean to be a SystemMessageBean. A different class here
            // raises ClassCastException.
            SystemMessageBean systemMessageBean = (SystemMessageBean) messageBaseBean;
            assistantViewHolder.systemCustomTv.setText(systemMessageBean.getMsg());
            if (systemMessageBean.isShow_red_point()) {
                assistantViewHolder.assistantRedPoint.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the red dot's space, so row text does not shift
                // when the dot toggles.
                assistantViewHolder.assistantRedPoint.setVisibility(View.INVISIBLE);
            }

        } else if (holder instanceof SystemMessageViewHolder) {
            SystemMessageViewHolder systemMessageViewHolder = (SystemMessageViewHolder) holder;
            SystemMessageBean systemMessageBean = (SystemMessageBean) messageBaseBean;
            if (systemMessageBean.isShow_red_point()) {
                systemMessageViewHolder.systemRedPoint.setVisibility(View.VISIBLE);
            } else {
                systemMessageViewHolder.systemRedPoint.setVisibility(View.INVISIBLE);
            }
            systemMessageViewHolder.system.setText(systemMessageBean.getMsg());
        } else if (holder instanceof MessageViewHolder) {
            MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
            MessageBean messageBean = (MessageBean) messageBaseBean;
            // The avatar, time, nickname and digest are set on every bind, because recycled
            // holders keep the previous conversation's values.
            GlideUtils.getGlideUtils().glideLoadToImg(context, messageBean.getImgUrl(), messageViewHolder.user_img);
            String timeString = TimeUtils.getTimeShowString(messageBean.getTime(), false);
            messageViewHolder.tv_date_time.setText(timeString);
            messageViewHolder.tv_nickname.setText(messageBean.getFromNick());
            messageViewHolder.tv_nickname.setText(messageBean.getFromNick());
            // The digest text depends on the message type, and emoji codes in it are then
            // converted before display.
            String name = BaseUtils.getDefaultDigest(messageBean.getMsgType(), messageBean.getContent());
            messageViewHolder.tv_message.setText(BaseUtils.getEmoji(name));
            // A count of 0 hides the badge but still sets its text to "0". The badge keeps its
            // space because it uses INVISIBLE.
            if (messageBean.getUnreadCount() == 0) {
                messageViewHolder.unreadCount.setVisibility(View.INVISIBLE);
            } else {
                messageViewHolder.unreadCount.setVisibility(View.VISIBLE);
            }
            messageViewHolder.unreadCount.setText(messageBean.getUnreadCount() + "");
        }

    }

    /**
     * Holds the views of the assistant layout, looked up once per holder so binding avoids
     * repeated findViewById calls.
     */
    class AssistantViewHolder extends RecyclerView.ViewHolder {
        TextView systemCustomTv;
        ImageView assistantRedPoint;

        AssistantViewHolder(View view) {
            super(view);
            systemCustomTv = view.findViewById(R.id.systemCustomTv);
            assistantRedPoint = view.findViewById(R.id.assistantRedPoint);
        }
    }

    /**
     * Holds the views of the system-message layout: the message text and its unread red dot.
     */
    class SystemMessageViewHolder extends RecyclerView.ViewHolder {
        TextView system;
        ImageView systemRedPoint;

        SystemMessageViewHolder(View view) {
            super(view);
            system = view.findViewById(R.id.system);
            systemRedPoint = view.findViewById(R.id.systemRedPoint);
        }
    }

    /**
     * Holds the views of the conversation layout.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView tv_nickname;
        TextView tv_message;
        TextView tv_date_time;
        TextView unreadCount;
        ImageView user_img;
        ImageView img_msg_status;

        MessageViewHolder(View view) {
            super(view);
            tv_nickname = view.findViewById(R.id.tv_nickname);
            tv_message = view.findViewById(R.id.tv_message);
            tv_date_time = view.findViewById(R.id.tv_date_time);
            unreadCount = view.findViewById(R.id.unreadCount);
            user_img = view.findViewById(R.id.user_img);
            img_msg_status = view.findViewById(R.id.img_msg_status);
        }
    }
}
