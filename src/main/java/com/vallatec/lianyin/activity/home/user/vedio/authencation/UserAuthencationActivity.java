package com.vallatec.lianyin.activity.home.user.vedio.authencation;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;

import org.opencv.android.JavaCameraView;

/**
 * 真人认证（人脸检测）。登录、标签、广场页拿到摄像头权限后打开。目前只有界面和返回，
 * 相机预览和认证流程之后补上。
 */
public class UserAuthencationActivity extends BaseActivity {
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.authen_status)
    TextView tvTips;
    @BindView(R.id.CameraView)
    JavaCameraView mOpenCvCameraView;
    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.authen_btn)
    TextView authen_btn;
    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.SurfaceView_title)
    RelativeLayout SurfaceView_title;
    @BindView(R.id.test)
    ImageView test;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_authencation;
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @OnClick({R.id.authen_btn, R.id.title_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.authen_btn:
                //开始认证，相机和检测流程还没有，点击不做事
                break;
        }
    }
}
