// Part of the in-process stand-in for the NetEase IM SDK (not SDK API): a future whose outcome is known when it is
// made; setCallback delivers it on the main looper.
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

public class SimpleFuture<T> implements AbortableFuture<T> {

    private final int code;
    private final T result;

    private SimpleFuture(int code, T result) {
        this.code = code;
        this.result = result;
    }

    public static <T> SimpleFuture<T> success(T result) {
        return new SimpleFuture<>(200, result);
    }

    public static <T> SimpleFuture<T> failure(int code) {
        return new SimpleFuture<>(code, null);
    }

    @Override
    public void setCallback(RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        Core.post(() -> {
            if (code == 200) {
                callback.onSuccess(result);
            } else {
                callback.onFailed(code);
            }
        });
    }
}
