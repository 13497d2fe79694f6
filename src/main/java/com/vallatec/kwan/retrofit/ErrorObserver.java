package com.vallatec.kwan.retrofit;

import com.vallatec.kwan.utils.LogUtils;
import com.vallatec.kwan.utils.ToastUtils;

import io.reactivex.Observer;

/**
 * Observer whose onError logs the failure and tells the user the request failed. Subscribers
 * implement onSubscribe, onNext and onComplete, and may call super.onError(e) from their own
 * onError.
 */
public abstract class ErrorObserver<T> implements Observer<T> {

    @Override
    public void onError(Throwable e) {
        LogUtils.Loge("ErrorObserver", String.valueOf(e));
        ToastUtils.ToastShow("网络连接错误,请重试");
    }
}
