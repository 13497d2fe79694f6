package com.vallatec.lianyin.activity.home.user.vedio.video;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;

/**
 * 选择本地视频。UserVideoActivity / UserVideoFinishActivity 用 startActivityIfNeeded 打开，
 * 选中后应以结果码 11 返回 "video_path" 和 "poster_path"。目前只有标题栏，选择列表之后补上；
 * 返回时不带结果。
 */
public class VideoLocalAllActivity extends BaseActivity {
    private ConstraintLayout conss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title_name = findViewById(R.id.title_name);
        title_name.setText("选择视频");
        ImageView title_back = findViewById(R.id.title_back);
        title_back.setOnClickListener(v -> finish());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_local_all;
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
