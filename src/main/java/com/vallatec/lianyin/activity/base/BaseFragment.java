/*
 * Base fragment offering the same prompt helpers as BaseActivity, with one PromptDialog created on
 * the host activity at first use and then reused.
 */
package com.vallatec.lianyin.activity.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.Objects;

import me.leefeng.promptlibrary.PromptDialog;

public class BaseFragment extends Fragment {
    private PromptDialog mPromptDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void ShowProDialog(int logo, String content) {
        if (mPromptDialog == null) {
            // requireNonNull throws if the fragment has no activity when the first prompt is
            // shown; later calls keep the dialog bound to that first host.
            mPromptDialog = new PromptDialog(Objects.requireNonNull(getActivity()));
        }
        // Same codes as BaseActivity: 1 success, 2 error, 3 loading, anything else shows nothing.
        switch (logo) {
            case 1:
                //成功
                mPromptDialog.showSuccess(content);
                break;
            case 2:
                //失败
                mPromptDialog.showError(content);
                break;
            case 3:
                //加载中
                mPromptDialog.showLoading(content);
                break;
        }
    }

    public void ProDismiss() {
        if (mPromptDialog != null) {
            mPromptDialog.dismiss();
        }
    }
}
