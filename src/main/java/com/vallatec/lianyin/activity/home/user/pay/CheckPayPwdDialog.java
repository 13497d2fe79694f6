/*
 * An activity that asks for a payment password in a code-entry field and returns it to its caller.
 * start opens it with startActivityForResult. When the code is complete, it sets RESULT_OK with
 * the code under "pay_pwd" and finishes. The back image finishes without setting a result, so the
 * caller gets RESULT_CANCELED and no data. The keyboard is shown in onCreate and hidden again in
 * onPause.
 */
package com.vallatec.lianyin.activity.home.user.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.utils.KeyboardUtils;
import com.vallatec.lianyin.view.verification.VerificationAction;
import com.vallatec.lianyin.view.verification.VerificationCodeEditText;
import com.netease.nim.uikit.common.activity.UI;

public class CheckPayPwdDialog extends UI {
    private ImageView topBack;
    private VerificationCodeEditText roomPwdCode;

    /**
     * requestCode comes back unchanged in the caller's onActivityResult.
     */
    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, CheckPayPwdDialog.class);
        context.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_pay_layout);
        topBack = findViewById(R.id.back);
        roomPwdCode = findViewById(R.id.room_pwd_code);

        // The field takes focus first so the keyboard that KeyboardUtils brings up types into it.
        roomPwdCode.requestFocus();
        KeyboardUtils.showSoftInput(roomPwdCode);

        // No result is set here, so the caller gets RESULT_CANCELED and no intent.
        topBack.setOnClickListener(view -> finish());
        roomPwdCode.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onInputCompleted(CharSequence s) {
                Intent intent = new Intent();
                intent.putExtra("pay_pwd", s.toString());
                // The result has to be set before finish so it is delivered to the caller.
                setResult(Activity.RESULT_OK, intent);
                finish();
                showInput(false);
            }
        });


    }

    @Override
    protected void onPause() {
        // roomPwdCode is null only if onCreate never reached its lookup.
        if(roomPwdCode != null){
            KeyboardUtils.hideSoftInput(roomPwdCode);
            // The keyboard is hidden twice, through KeyboardUtils and through the field's window
            // token, and the field's focus is cleared.
            showInput(false);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void showInput(boolean isShow) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (isShow) {
            // toggleSoftInput flips the keyboard's state, so it shows the keyboard only if it is
            // hidden at that moment.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
            roomPwdCode.requestFocus();
        } else {
            imm.hideSoftInputFromWindow(roomPwdCode.getWindowToken(), 0);
            roomPwdCode.clearFocus();
        }
    }


}
