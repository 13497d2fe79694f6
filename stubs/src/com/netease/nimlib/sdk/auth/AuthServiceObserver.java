// Stand-in for the NetEase IM SDK's AuthServiceObserver (the served 3.2.0 does not fit the calls).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

public interface AuthServiceObserver {
    /**
     * register true adds the observer, false removes it. Status changes are delivered on the main looper.
     */
    void observeOnlineStatus(Observer<StatusCode> observer, boolean register);
}
