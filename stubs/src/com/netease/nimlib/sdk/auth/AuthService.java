// Stand-in for the NetEase IM SDK's AuthService (the served 3.2.0 does not fit the calls): login succeeds only for an
// account registered through com.netease.nimlib.StandInServer with the same token, else onFailed(302).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
