package com.vallatec.lianyin.view.verification;

/**
 * 验证码输入框的回调接口
 */
public interface VerificationAction {

    void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener);

    interface OnVerificationCodeChangedListener {

        /**
         * Same arguments as TextWatcher.onTextChanged.
         */
        void onVerCodeChanged(CharSequence s, int start, int before, int count);

        /**
         * Called when every box is filled, with the whole code.
         */
        void onInputCompleted(CharSequence s);
    }
}
