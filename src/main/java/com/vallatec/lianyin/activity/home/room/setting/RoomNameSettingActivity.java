/*
 * Edits a room name and returns it to the caller as an activity result. The current name arrives
 * in the "name" extra and fills the text field. Save trims the input and, if anything is left,
 * finishes with result code 1001 and the new name under the same "name" key; otherwise it shows a
 * prompt and stays open. The back arrow finishes without a result, and the clear control empties
 * the field.
 */
package com.vallatec.lianyin.activity.home.room.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

public class RoomNameSettingActivity extends BaseActivity {


    @BindView(R.id.userDetailBack)
    ImageView userDetailBack;
    @BindView(R.id.userDetailSave)
    TextView userDetailSave;
    @BindView(R.id.nickNameEt)
    EditText nickNameEt;
    @BindView(R.id.conss)
    ConstraintLayout conss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);
        String name = getIntent().getStringExtra("name");
        // A missing extra passes null, which TextView.setText shows as an empty field.
        nickNameEt.setText(name);
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_room_name;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @OnClick({R.id.userDetailBack, R.id.userDetailSave, R.id.closeData})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.userDetailBack:
                // No setResult here, so the caller receives RESULT_CANCELED.
                finish();
                break;
            case R.id.userDetailSave:
                String roomName = nickNameEt.getText().toString().trim();
                // The text is trimmed first, so input made only of spaces counts as empty and
                // shows the prompt.
                if (!TextUtils.isEmpty(roomName)) {
                    setResult(1001, new Intent().putExtra("name", roomName));
                    finish();
                }else {
                    ToastUtils.ToastShow(getResources().getString(R.string.please_input_room_name));
                }
                break;
            case R.id.closeData:
                // Only empties the field; nothing is returned until Save is pressed.
                nickNameEt.setText("");
                break;
        }
    }
}
