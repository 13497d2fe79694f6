/*
 * Lets the user edit a nickname: the current name arrives in the "name" extra, is placed in the
 * edit field, and a counter shows its character count against 12. A text watcher keeps the counter
 * in step with every edit, including the clear button. Save returns the trimmed name to the caller
 * with result code 1001 and finishes; a blank name shows a toast and keeps the screen open.
 */
package com.vallatec.lianyin.activity.home.user.update;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import com.netease.nim.uikit.common.util.string.StringUtil;

public class UpdateNameActivity extends BaseActivity {
    @BindView(R.id.userDetailBack)
    ImageView userDetailBack;
    @BindView(R.id.userDetailSave)
    TextView userDetailSave;
    @BindView(R.id.nickNameEt)
    EditText nickNameEt;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.userDetailTop_title)
    RelativeLayout userDetailTop_title;
    @BindView(R.id.front_num)
    TextView front_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarNull(UpdateNameActivity.this, this.getResources().getColor(R.color.transparent), false);
        String name = getIntent().getStringExtra("name");
        nickNameEt.setText(name);
        // The counter starts from the prefilled name's length, e.g. a 5-character name shows 5/12.
        if (!StringUtil.isEmpty(name)) {
            front_num.setText(String.format("%s/12", String.valueOf(name.length())));
        } else {
            front_num.setText("0/12");
        }

        nickNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the untrimmed text, so spaces count toward the total even though Save
                // trims them.
                String finalNum = s.toString();
                if (StringUtil.isEmpty(finalNum)) {
                    front_num.setText("0/12");
                } else {
                    front_num.setText(String.format("%s/12", String.valueOf(finalNum.length())));
                }
            }
        });
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_name;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @OnClick({R.id.userDetailBack, R.id.userDetailSave, R.id.close_data})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.userDetailBack:
                finish();
                break;
            case R.id.close_data:
                // Clearing the field fires afterTextChanged, which resets the counter to 0/12.
                nickNameEt.setText("");
                break;
            case R.id.userDetailSave:
                String nickName = nickNameEt.getText().toString().trim();
                if (!TextUtils.isEmpty(nickName)) {
                    // The caller reads the new name from the "nickName" extra under result code
                    // 1001.
                    setResult(1001, new Intent().putExtra("nickName", nickName));
                    finish();
                } else {
                    ToastUtils.ToastShow("请输入要修改的昵称");
                }
                break;
            default:
                break;
        }
    }
}
