/*
 * Shows an about screen with the app name and version, and opens the user agreement or privacy
 * policy in WebActivity. onCreate makes the status bar transparent and clears the title background
 * before init fills in the texts. Each policy URL is the HttpConfig.getWebUrl() base followed by a
 * fixed path.
 */
package com.vallatec.lianyin.activity.home.user.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.HttpConfig;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.activity.home.room.WebActivity;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.SystemUtils;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.topImg)
    ImageView topImg;
    @BindView(R.id.topText)
    TextView topText;
    @BindView(R.id.back)
    ImageView topBack;
    @BindView(R.id.title_common)
    RelativeLayout title_common;
    @BindView(R.id.appVersion)
    TextView appVersion;
    @BindView(R.id.appName)
    TextView appName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the status bar to the transparent colour resource.
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);
        topText.setBackground(null);
        // Runs after super.onCreate because it writes to views that must already be bound.
        init();
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    private void init() {
        // The title joins the "about" string and the app name with no separator.
        topText.setText(getResources().getString(R.string.about)+getResources().getString(R.string.app_name));
        appName.setText(getResources().getString(R.string.app_name));
        // The version name gets a "V " prefix, so a version name of 1.2.0 is shown as "V 1.2.0".
        appVersion.setText("V "+SystemUtils.getVersionName());
    }

    @OnClick({R.id.back, R.id.appAgreement, R.id.appPrivacy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.appAgreement:
                // WebActivity receives the page title under "topStr" and the full address under
                // "url", here the web base followed by pages/protocol/.
                startActivity(new Intent(this,WebActivity.class).putExtra("topStr","用户协议").putExtra("url",HttpConfig.getWebUrl() + "pages/protocol/"));
                break;
            case R.id.appPrivacy:
                // Same as the agreement branch, but with the privacy title and the
                // pages/private-protocol/ path.
                startActivity(new Intent(this,WebActivity.class).putExtra("topStr","隐私协议").putExtra("url",HttpConfig.getWebUrl() + "pages/private-protocol/"));
                break;
        }
    }

    @OnClick(R.id.appPrivacy)
    public void onViewClicked() {
    }
}
