package com.vallatec.lianyin.activity.home.user.prevent;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.bean.SociatyListBean;

import java.util.List;

/**
 * 家族列表（加入家族）。UserDetailActivity 用请求码 777 打开，带上自己已有的家族列表
 * "sociatyListBean"；返回后它会重新加载家族。目前只有标题栏，列表之后补上。
 */
public class preventListActivity extends BaseActivity {
    private ConstraintLayout conss;
    private List<SociatyListBean> sociatyListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sociatyListBean = (List<SociatyListBean>) getIntent().getSerializableExtra("sociatyListBean");
        TextView title_name = findViewById(R.id.title_name);
        title_name.setText("家族");
        ImageView title_back = findViewById(R.id.title_back);
        title_back.setOnClickListener(v -> finish());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_prevent_list;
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
