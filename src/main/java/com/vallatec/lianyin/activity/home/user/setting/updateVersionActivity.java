package com.vallatec.lianyin.activity.home.user.setting;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.SystemUtils;
import com.tencent.bugly.beta.Beta;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class updateVersionActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView topBack;
    @BindView(R.id.topText)
    TextView topText;
    @BindView(R.id.topImg)
    ImageView topImg;
    @BindView(R.id.appName)
    TextView appName;
    @BindView(R.id.appVersion)
    TextView appVersion;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.title_common)
    RelativeLayout title_common;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);
        // Clears the title text's background.
        topText.setBackground(null);
        init();
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    private void init() {
        topText.setText("更新应用");
        appName.setText(getResources().getString(R.string.app_name));
        // Prefixes the version name with "V ", so a version name of 1.2.0 shows as "V 1.2.0".
        appVersion.setText("V " + SystemUtils.getVersionName());
    }

    @OnClick({R.id.back, R.id.appAgreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.appAgreement:
                // Bugly's Beta module runs the check itself, including any upgrade prompt.
                Beta.checkUpgrade();
                break;
        }
    }

    public static void goMarket(Context context, String appPackageName) {
        Uri localUri = Uri.parse("market://details?id=" + appPackageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, localUri);
        boolean bool = isMarket(context, intent);
        // isMarket returns true when nothing resolves, so a false result means some store can take
        // the intent. The catch still covers a start that fails to find an activity.
        if (!bool) {
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtils.ToastShowCenter("未找到应用市场");
            }
        } else {
            ToastUtils.ToastShowCenter("未找到应用市场");
        }
    }

    // Returns true when no activity can handle the market intent
    private static boolean isMarket(Context context, Intent paramIntent) {
        List<ResolveInfo> localList = context.getPackageManager().queryIntentActivities(paramIntent, PackageManager.GET_RESOLVED_FILTER);
        if ((localList == null) || (localList.size() <= 0)) {
            return true;
        }
        return false;
    }

    public static void launchAppDetail(Context mContext, String appPkg, String marketPkg) {
        try {
            // A null or empty package name returns at once, before any intent is built.
            if (StringUtils.isEmpty(appPkg)) {
                return;
            }

            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!StringUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            // The new-task flag is needed so the call also works from a non-Activity Context, such
            // as the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            // Every failure, including a missing store app, is only logged; the user sees nothing.
            e.printStackTrace();
        }
    }
}
