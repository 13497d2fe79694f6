// Stand-in for the NetEase IM SDK's RequestCallback (the served 3.2.0 does not fit the calls): result of an asynchronous call.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
