/*
 * Edits the personal signature: the current text comes from the "sign" extra, an input filter caps
 * edits at MAX_SIGN_LENGTH characters, and a counter shows the length against that limit. A text
 * watcher updates the counter after every edit. Save returns the trimmed text under "signStr" with
 * result code 1002 and finishes; blank text shows a toast and keeps the screen open.
 */
package com.vallatec.lianyin.activity.home.user.update;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.utils.BarUtils;

public class UpdateSignActivity extends BaseActivity {
    @BindView(R.id.userDetailBack)
    ImageView userDetailBack;
    @BindView(R.id.userDetailSave)
    TextView userDetailSave;
    @BindView(R.id.singEt)
    EditText singEt;
    @BindView(R.id.signNum)
    TextView signNum;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    /**
     * Shared by the length filter and the counter text, so both use the same limit of 20.
     */
    private int MAX_SIGN_LENGTH = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarNull(UpdateSignActivity.this, this.getResources().getColor(R.color.transparent), false);

        String sign = getIntent().getStringExtra("sign");
        singEt.setText(sign);
        // LengthFilter drops input that would pass the limit, e.g. pasting 8 characters into a
        // 15-character sign keeps only the first 5.
        singEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_SIGN_LENGTH)});
        // The counter starts from the length of the prefilled sign; the watcher updates it on each
        // edit.
        signNum.setText(singEt.getText().length() + "/" + MAX_SIGN_LENGTH);

        singEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int countmCharNum) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the raw, untrimmed text, so spaces count toward the limit.
                if (s.toString().length() > 0) {
                    signNum.setText(s.toString().length() + "/" + MAX_SIGN_LENGTH);
                } else {
                    signNum.setText("0/" + MAX_SIGN_LENGTH);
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
        return R.layout.activity_update_sign;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @OnClick({R.id.userDetailBack, R.id.userDetailSave})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.userDetailBack:
                finish();
                break;
            case R.id.userDetailSave:
                String SignStr = singEt.getText().toString().trim();
                if (!TextUtils.isEmpty(SignStr)) {
                    // Whitespace-only input was rejected above because of the trim; the caller
                    // reads the new sign from "signStr" under result code 1002.
                    setResult(1002, new Intent().putExtra("signStr", SignStr));
                    finish();
                } else {
                    ToastUtils.ToastShow("请输入要修改的签名");
                }
                break;
            default:
        }
    }
}
