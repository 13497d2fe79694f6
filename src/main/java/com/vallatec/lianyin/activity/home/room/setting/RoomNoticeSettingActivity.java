/*
 * Edits a room notice made of a title and content and hands both back to the caller. onCreate
 * attaches the text watchers first, then parses the "notice" extra through RoomNoticeUtils into
 * the two fields and writes the starting counters. The counters show "length/20" for the title and
 * "length/1000" for the content, both at the start and after every edit. Save finishes with result
 * code 1002 carrying the trimmed "content" and "title" extras, and back finishes without a result.
 */
package com.vallatec.lianyin.activity.home.room.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.bean.RoomNoticeBean;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.RoomNoticeUtils;

public class RoomNoticeSettingActivity extends BaseActivity {
    @BindView(R.id.noticeTitleEt)
    EditText noticeTitleEt;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.noticeContentEt)
    EditText noticeContentEt;
    @BindView(R.id.contentNum)
    TextView contentNum;
    @BindView(R.id.titleNum)
    TextView titleNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);
        // Watchers go on before updateNotice, so the setText calls that fill in an existing notice
        // also update the counters.
        init();
        String notice = getIntent().getStringExtra("notice");
        updateNotice(notice);
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_room_notice_setting;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    private void updateNotice(String announcement) {
        // A null or empty notice leaves both fields blank; the counter lines below still run, so
        // the screen starts at 0/1000 and 0/20.
        if (!EmptyUtils.isEmpty(announcement)) {
            RoomNoticeBean newRoomNoticeBean = RoomNoticeUtils.getRoomNoticeBean(announcement);
            noticeTitleEt.setText(newRoomNoticeBean.getTitle());
            noticeContentEt.setText(newRoomNoticeBean.getContent());
        }
        // For example, content 42 characters long shows "42/1000".
        contentNum.setText(noticeContentEt.getText().toString().length() + "/1000");
        titleNum.setText(noticeTitleEt.getText().toString().length() + "/20");
    }

    private void init() {
        noticeContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts the untrimmed text, so spaces are included; an empty field gives
                // "0/1000", the same value the length formula would produce.
                if (editable.toString().length() > 0) {
                    contentNum.setText(editable.toString().length() + "/1000");
                } else {
                    contentNum.setText("0/1000");
                }
            }
        });

        noticeTitleEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same counting for the title against 20; for example, a 7-character title shows
                // "7/20".
                if (editable.toString().length() > 0) {
                    titleNum.setText(editable.toString().length() + "/20");
                } else {
                    titleNum.setText("0/20");
                }
            }
        });
    }

    @OnClick({R.id.userDetailBack, R.id.userDetailSave})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.userDetailBack:
                finish();
                break;
            case R.id.userDetailSave:
                // Unlike the name screen, empty values are accepted, so a blank title and blank
                // content are returned as empty strings.
                setResult(1002, new Intent().putExtra("content", noticeContentEt.getText().toString().trim())
                        .putExtra("title", noticeTitleEt.getText().toString().trim()));
                finish();
                break;
        }
    }
}
