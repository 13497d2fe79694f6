/*
 * Renders room category tabs from HomeRoomTypeBean items, where each bean's select flag decides
 * whether its tab looks active. Selection itself is not changed here: a tap only passes the bean's
 * id to the listener, so the caller must update the flags and refresh the adapter for the
 * highlight to move. Each tab's width is fixed once in the holder as a fraction of the display
 * width.
 */
package com.vallatec.lianyin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.HomeRoomTypeBean;
import com.vallatec.lianyin.utils.BaseUtils;

import java.util.List;

public class RoomTypeAdapter extends RecyclerView.Adapter<RoomTypeAdapter.MyViewHolder> {

    private List<HomeRoomTypeBean>homeRoomTypeBeans;
    Context context;
    LayoutInflater inflater;

    public RoomTypeAdapter(List<HomeRoomTypeBean>homeRoomTypeBeans,Context context){
        this.homeRoomTypeBeans = homeRoomTypeBeans;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return homeRoomTypeBeans.size();
    }

    //声明接口
    private OnItemClickListener mOnItemClickListener;
    //对外开放调用接口的方法
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.home_type_layout,parent,false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        HomeRoomTypeBean homeRoomTypeBean = homeRoomTypeBeans.get(position);


        // Selected tabs use 18sp text, the main text color and a visible underline; the others use
        // 14sp, the pale color and an INVISIBLE underline that keeps its space so tab heights
        // match.
        if (homeRoomTypeBean.isSelect()){
            holder.typeName.setTextSize(18);
            holder.typeName.setTextColor(context.getResources().getColor(R.color.color_text_color));
            holder.typeLine.setVisibility(View.VISIBLE);

        }else {
            holder.typeName.setTextSize(14);
            holder.typeName.setTextColor(context.getResources().getColor(R.color.color_text_pale_color));
            holder.typeLine.setVisibility(View.INVISIBLE);
        }

        holder.typeName.setText(homeRoomTypeBean.getName());
        // Called without a null check, so setOnItemClickListener must be called before the first
        // tap.
        holder.conss.setOnClickListener((view) -> {
            mOnItemClickListener.onItemClick(homeRoomTypeBean.getId());
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        TextView typeName,typeLine;

        ConstraintLayout conss;

        MyViewHolder(View convertView) {
            super(convertView);
            typeName = convertView.findViewById(R.id.typeName);
            typeLine = convertView.findViewById(R.id.typeLine);
            conss = convertView.findViewById(R.id.conss);
            ViewGroup.LayoutParams layoutParams = conss.getLayoutParams();
            // Each tab takes 1/6.5 of the display width, truncated to int: for a display width of
            // 1080, 1080 / 6.5 = 166.15, so 166, which fits six and a half tabs across.
            int width = (int) (BaseUtils.getDisplayWidth() / 6.5);
            layoutParams.width = width;
            conss.setLayoutParams(layoutParams);

        }
    }
    public interface OnItemClickListener {
        /**
         * Receives the tapped category's id as a string.
         */
        void onItemClick(String id);
    }

}
