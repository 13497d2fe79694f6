/*
 * Collects a room password from a code-entry field and hands it back to the caller as an activity
 * result. The field's listener keeps pwd in step with every edit and hides the keyboard when input
 * completes. Save accepts pwd only if it has at least four characters and finishes with result
 * code 1004 and the password under the extra "pwd". Back finishes with 1003 and no data.
 */
package com.vallatec.lianyin.activity.home.room.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.view.verification.VerificationAction;
import com.vallatec.lianyin.view.verification.VerificationCodeEditText;

public class RoomSettingPwdActivity extends BaseActivity {
    @BindView(R.id.room_pwd_code)
    VerificationCodeEditText roomPwdCode;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.userDetailTop)
    TextView userDetailTop;
    /**
     * Starts empty, so save is refused until something has been typed.
     */
    private String pwd = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);
        // initView dereferences roomPwdCode, which is assigned only by ButterKnife.bind in
        // initBind, so that binding must already have happened inside super.onCreate.
        initView();
    }

    private void initView() {
        roomPwdCode.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
                // Updated on every edit, so deleting characters after completion shortens pwd
                // again and save is refused again.
                pwd = s.toString();

            }

            @Override
            public void onInputCompleted(CharSequence s) {
                showInput(false);
                pwd = s.toString();
            }
        });
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_room_setting_pwd;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @OnClick({R.id.userDetailBack, R.id.userDetailSave})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.userDetailBack:
                setResult(1003);
                finish();
                break;
            case R.id.userDetailSave:
                // Only the length is checked: for example "12" shows the toast and keeps the
                // screen open, while "1234" is returned.
                if (pwd.length() < 4) {
                    ToastUtils.ToastShow("请输入四位数字密码");
                    return;
                }
                setResult(1004, new Intent().putExtra("pwd", pwd));
                finish();
                break;
            default:
                break;
        }
    }

    private void showInput(boolean show) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (show) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);//打开软键盘
        } else {
            // Hiding the keyboard needs the field's window token; clearing focus as well keeps the
            // field from pulling the keyboard straight back up.
            imm.hideSoftInputFromWindow(roomPwdCode.getWindowToken(), 0);//隐藏软键盘
            roomPwdCode.clearFocus();
        }
    }
}
