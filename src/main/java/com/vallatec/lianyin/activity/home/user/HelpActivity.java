/*
 * Shows a help screen where each entry opens WebActivity on a help or agreement page and the back
 * entry closes the screen. ButterKnife binds the views in initBind. onViewClicked uses the clicked
 * view's id to pick a page title and a path, which it appends to HttpConfig.getWebUrl().
 * startToActivity passes the title and the address to WebActivity as extras.
 */
package com.vallatec.lianyin.activity.home.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class HelpActivity extends BaseActivity {

    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.saveEnv)
    TextView saveEnv;
    @BindView(R.id.envGroup)
    RadioGroup envGroup;
    @BindView(R.id.releaseEnv)
    RadioButton releaseEnv;
    @BindView(R.id.testEnv)
    RadioButton testEnv;
    @BindView(R.id.proEnv)
    RadioButton proEnv;
    @BindView(R.id.userChangeEnv)
    TextView userChangeEnv;
    /**
     * Set in onCreate and used as the Intent's context, so startToActivity relies on onCreate
     * having run.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Colors the status bar with the transparent color resource.
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);

    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    public ConstraintLayout getLayout() {
        // Returns the bound root layout, so it is null until initBind has run.
        return conss;
    }

    @OnClick({R.id.settingBack, R.id.updateAbout, R.id.updatePwd, R.id.updatePhone, R.id.update_blackList, R.id.setPayPwd, R.id.authenticationUser})
    public void onViewClicked(View view) {
        // Only ids in the @OnClick set reach here, and each of those has a case.
        switch (view.getId()) {
            case R.id.settingBack:
                finish();
                break;
            case R.id.updateAbout:
                startToActivity(WebActivity.class, "为什么聊天要金币",  HttpConfig.getWebUrl() + "help6.html");
                break;
            case R.id.updatePwd:
                startToActivity(WebActivity.class, "用户行为守则", HttpConfig.getWebUrl() + "help4.html");
                break;
            case R.id.updatePhone:
                startToActivity(WebActivity.class, "用户充值协议",  HttpConfig.getWebUrl() + "help3.html");
                break;
            case R.id.update_blackList:
                startToActivity(WebActivity.class, "中奖礼物怎么玩",  HttpConfig.getWebUrl() + "help5.html");
                break;
            case R.id.setPayPwd:
                // The two agreement pages use paths ending in '/', while the help pages use .html
                // files under the same base URL.
                startToActivity(WebActivity.class, "用户协议",  HttpConfig.getWebUrl() + "pages/protocol/");
                break;
            case R.id.authenticationUser:
                startToActivity(WebActivity.class, "隐私协议", HttpConfig.getWebUrl() + "pages/private-protocol/");
                break;
        }
    }


    /**
     * Puts the title under key topStr and the page address under key url; every caller passes
     * WebActivity as cls.
     */
    private void startToActivity(Class<?> cls, String title, String url) {
        startActivity(new Intent(this.context, cls)
                .putExtra("topStr", title)
                .putExtra("url", url)
        );
        // Must follow startActivity so that a slide in from the right replaces the default
        // transition.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
