package com.vallatec.lianyin.activity.home.room.room;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.lianyin.MyApplication;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.bean.RoomBean;

/**
 * 语音房间页。进入房间时带 "roomBean"（和 "userBean"）打开；从迷你窗口、设置页、音乐页回来时不带，
 * 用 MyApplication 里当前的房间。目前只显示房间名，房间内的功能之后补上。
 */
public class RoomNewActivity extends BaseActivity {
    private ConstraintLayout conss;
    private RoomBean roomBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomBean = (RoomBean) getIntent().getSerializableExtra("roomBean");
        if (roomBean == null) {
            roomBean = ((MyApplication) getApplication()).getRoomBean();
        }
        TextView title_name = findViewById(R.id.title_name);
        if (roomBean != null) {
            title_name.setText(roomBean.getName());
        }
        ImageView title_back = findViewById(R.id.title_back);
        title_back.setOnClickListener(v -> finish());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_room_new;
    }

    @Override
    public void initBind() {
        conss = findViewById(R.id.conss);
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }
}
