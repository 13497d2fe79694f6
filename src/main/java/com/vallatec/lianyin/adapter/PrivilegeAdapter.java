/*
 * RecyclerView adapter for privilege items, each showing an image, a name and an expiry badge. The
 * view holder sizes the image square and sets the card width from the display width, so about
 * three cards fit across the screen. A bean's chosen state selects the card background. Item
 * clicks go to an optional listener with the position and the bean.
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

import com.vallatec.kwan.bean.PrivilegeBean;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.DpUtils;
import com.vallatec.lianyin.utils.GlideUtils;

import java.util.List;

public class PrivilegeAdapter extends RecyclerView.Adapter<PrivilegeAdapter.MyViewHolder> {
    Context context;
    LayoutInflater inflater;
    private List<PrivilegeBean> privilegeBeans;
    private int showType=1;

    public PrivilegeAdapter(List<PrivilegeBean> privilegeBeans, Context context) {
        this.privilegeBeans = privilegeBeans;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setShowHead(int showType){
        this.showType=showType;
    }
    @Override
    public int getItemCount() {
        return privilegeBeans.size();
    }




    public interface OnItemClickListener {
        void onItemClick(int position, PrivilegeBean privilegeBean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.privilege_item_layout, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {
        final PrivilegeBean privilegeBean = privilegeBeans.get(i);
        // Both branches set a background, so a recycled holder does not keep the previous item's
        // selection look.
        if (privilegeBean.isChose()) {
            myViewHolder.conss.setBackground(context.getResources().getDrawable(R.drawable.privilege_border));
        } else {
            myViewHolder.conss.setBackgroundResource(R.mipmap.frame_bg);
        }
        GlideUtils.getGlideUtils().glideLoadToUrlNormal(privilegeBean.getPrivilege().getImage(), myViewHolder.privilegeImg);

        // Expired items get the overdue badge and fixed text. Others show the remaining days with
        // a suffix, so 7 days shows as "7天".
        if (privilegeBean.is_expired()) {
            myViewHolder.privilegeTime.setBackgroundResource(R.mipmap.icon_overdue);
            myViewHolder.privilegeTime.setText("过期");
        } else {
            myViewHolder.privilegeTime.setBackgroundResource(R.mipmap.icon_seven);
            myViewHolder.privilegeTime.setText(privilegeBean.getDays_expired() + "天");
        }

        // The position is captured at bind time; the listener is checked at click time, so it may
        // be set after binding.
        myViewHolder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(i, privilegeBean);
            }
        });

        myViewHolder.privilegeName.setText(privilegeBean.getPrivilege().getPrivilege_name());

    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView privilegeImg;
        TextView privilegeName;
        TextView privilegeTime;
        private ConstraintLayout conss;

        MyViewHolder(View convertView) {
            super(convertView);
            privilegeImg = convertView.findViewById(R.id.privilegeImg);
            privilegeName = convertView.findViewById(R.id.privilegeName);
            privilegeTime = convertView.findViewById(R.id.privilegeTime);
            // The view id here is "Conss" with a capital C, unlike the field name.
            conss = convertView.findViewById(R.id.Conss);
                //总长度-自己设置的padding/底部那一布局  在乘以自己想显示的   是它显示的是一个屏幕多数 不然 就会显示一个多一点就可以
                ViewGroup.LayoutParams layoutParams = privilegeImg.getLayoutParams();
                // Takes one third of the width left after 24dp of padding, minus 40dp. On a 1080
                // px wide screen where dip2px(24) is 72 and dip2px(40) is 120: (1080 − 72) × 0.33
                // − 120 = 212.64, cast down to a 212 px square.
                int width = (int) ((BaseUtils.getDisplayWidth() - DpUtils.dip2px(24)) * 0.33 - DpUtils.dip2px(40));
                layoutParams.width = width;
                layoutParams.height = width;
                privilegeImg.setLayoutParams(layoutParams);
                ViewGroup.LayoutParams layoutParams1 = conss.getLayoutParams();
                // With the same numbers, the card width is (1080 − 72) × 0.32 = 322.56, giving 322
                // px. Three cards fill about 96% of the padded width, which leaves room for
                // spacing.
                int width1 = (int) ((BaseUtils.getDisplayWidth() - DpUtils.dip2px(24)) * 0.32);
                layoutParams1.width = width1;
                conss.setLayoutParams(layoutParams1);

        }
    }

}
