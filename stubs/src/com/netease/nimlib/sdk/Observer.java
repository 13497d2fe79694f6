// Stand-in for the NetEase IM SDK's Observer (the served 3.2.0 does not fit the calls): event callback, called on the main looper.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
