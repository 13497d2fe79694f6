/*
 * Builds the rows of a room's online-user list. Each row shows the avatar, name, gender icon and a
 * status tag. The status tag depends on whether the user is the owner, whether they are on the
 * mic, and on the viewer's role given through setTag. Only owner or manager viewers get the "抱上麦"
 * action on users who are not on the mic. Both callbacks receive the position set through
 * setPosition together with the row's user id.
 */
package com.vallatec.lianyin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.vallatec.lianyin.MyApplication;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.OnlineNumBean;

import java.util.List;

/**
 * 房间在线人数列表
 */
public class OnlineNumAdapter extends BaseAdapter {
    private List<OnlineNumBean> onlineNumBeans;
    private Context context;
    private LayoutInflater inflater;
    //回调接口
    private onClickListener listener;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Set from outside the adapter and passed to both callbacks as is. Rows do not change it.
     */
    private int position;

    //回调函数
    public interface onClickListener {
        void onClick(int Position, String uid);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * The viewer's role. Only "owner" or "manager" turns on the pull-to-mic status action.
     */
    private String tag = "";


    //公开方法并传递实例过去
    public void setListener(onClickListener listener) {
        this.listener = listener;
    }

    private onClickListener showUserInfo;

    public void setShowUserInfo(onClickListener onClickListener) {
        this.showUserInfo = onClickListener;
    }


    public OnlineNumAdapter(Context context, List<OnlineNumBean> onlineNumBeans) {
        this.context = context;
        this.onlineNumBeans = onlineNumBeans;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return onlineNumBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return onlineNumBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.online_num_layout_item, parent, false);
        }
        final OnlineNumBean onlineNumBean = onlineNumBeans.get(i);
        final ImageView onlineNumImg = convertView.findViewById(R.id.onlineNumImg);
        TextView onlineNumName = convertView.findViewById(R.id.onlineNumName);
        ImageView onlineNumSex = convertView.findViewById(R.id.onlineNumSex);
        final TextView onlineNumStatus = convertView.findViewById(R.id.onlineNumStatus);
        ConstraintLayout conss = convertView.findViewById(R.id.conss);
        // Stays false unless the viewer is an owner or manager and the row is a non-owner user not
        // on the mic. Only then does a status tap reach the listener.
        boolean isCanClick = false ;
        onlineNumSex.setImageResource("F".equals(onlineNumBean.getSex()) ? R.mipmap.room_menu_female : R.mipmap.room_menu_male);
        onlineNumName.setText(onlineNumBean.getName());
        onlineNumStatus.setBackgroundResource(onlineNumBean.isMic() ? R.mipmap.room_setting_tag_sel : R.mipmap.home_list_number);
        // The owner check comes first, so the owner's row always shows "房主" whatever the viewer's
        // role.
        if (onlineNumBean.isOwner()) {
            onlineNumStatus.setVisibility(View.VISIBLE);
            onlineNumStatus.setText("房主");
        } else if (tag.equals("owner") || tag.equals("manager")) {
            if (onlineNumBean.isMic()) {
                onlineNumStatus.setVisibility(View.VISIBLE);
                onlineNumStatus.setText("上麦中");
            } else {
                isCanClick = true ;
                onlineNumStatus.setVisibility(View.VISIBLE);
                onlineNumStatus.setText("抱上麦");
            }
        } else {
            if (onlineNumBean.isMic()){
                onlineNumStatus.setVisibility(View.VISIBLE);
                onlineNumStatus.setText("上麦中");
            }else {
                // For ordinary viewers, users not on the mic get an invisible tag that still takes
                // its space.
                onlineNumStatus.setVisibility(View.INVISIBLE);
            }

        }
        // On-mic rows use white text over the selected tag background, and all other rows use pale
        // red.
        onlineNumStatus.setTextColor(onlineNumBean.isMic() ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.colorPaleRed));
        // Avatars load with the application context and are cropped to a circle.
        Glide.with(MyApplication.getContext()).load(onlineNumBean.getImgUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(onlineNumImg);
        final boolean finalIsCanClick = isCanClick;
        // callbacks receive the adapter's stored position, not the row index
        onlineNumStatus.setOnClickListener(v -> {
            if (finalIsCanClick) {
                // The listener is called without a null check, so setListener must run before an
                // owner or manager can tap a status.
                listener.onClick(position, onlineNumBean.getUserId());
            }
        });
        conss.setOnClickListener(v -> {
            // Row taps call showUserInfo unconditionally, so setShowUserInfo must run before the
            // list can be tapped.
            showUserInfo.onClick(position, onlineNumBean.getUserId());
        });
        return convertView;
    }
}
