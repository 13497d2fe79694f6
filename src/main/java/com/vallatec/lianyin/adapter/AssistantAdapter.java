/*
 * Feeds a RecyclerView with assistant messages from a list of GlobalMessageBean, inflating one
 * assistant_item_layout per row and filling in the message text and a formatted timestamp. The
 * list is held by reference. setGlobalMessageBeans swaps the list and forces a full rebind.
 * onBindViewHolder compares each entry with the next one to decide whether its time label shows.
 */
package com.vallatec.lianyin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.dao.GlobalMessageBean;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

import java.util.List;

public class AssistantAdapter extends RecyclerView.Adapter<AssistantAdapter.MyViewHolder> {


    private List<GlobalMessageBean> globalMessageBeans;

    LayoutInflater inflater;
    Context context;

    /**
     * The inflater is built once from the given context and reused for every row created later.
     */
    public AssistantAdapter(List<GlobalMessageBean> globalMessageBeans, Context context) {
        this.globalMessageBeans = globalMessageBeans;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return globalMessageBeans.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.assistant_item_layout, parent, false);
        return new MyViewHolder(view);
    }

    public List<GlobalMessageBean> getGlobalMessageBeans() {
        return globalMessageBeans;
    }

    /**
     * notifyDataSetChanged makes every visible row rebind, so the time-label rule is worked out
     * again against the new neighbours.
     */
    public void setGlobalMessageBeans(List<GlobalMessageBean> globalMessageBeans) {
        this.globalMessageBeans = globalMessageBeans;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        GlobalMessageBean globalMessageBean = globalMessageBeans.get(position);

        // hide the time when the following message is less than two minutes apart
        if (position < globalMessageBeans.size() - 1) {
            GlobalMessageBean preGlobalMessageBean = globalMessageBeans.get(position + 1);
            if (globalMessageBean.getMsg_time() - preGlobalMessageBean.getMsg_time() < 2 * 60 * 1000L) {
                holder.messageTime.setVisibility(View.GONE);
            } else {
                holder.messageTime.setVisibility(View.VISIBLE);
            }
        } else {
            holder.messageTime.setVisibility(View.VISIBLE);
        }

        String content = globalMessageBean.getMsg();
        holder.messageContent.setText(content);
        // The false flag is passed straight to TimeUtil.getTimeShowString, and that library
        // produces the shown text.
        holder.messageTime.setText(TimeUtil.getTimeShowString(globalMessageBean.getMsg_time(), false));
    }


    /**
     * Looks up the row's views once at creation, so later binds avoid repeated findViewById calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView messageTime;
        ImageView assistantImg;
        TextView messageContent;
        ConstraintLayout Conss;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            assistantImg = itemView.findViewById(R.id.assistantImg);
            messageTime = itemView.findViewById(R.id.messageTime);
            messageContent = itemView.findViewById(R.id.messageContent);
        }


    }


}
