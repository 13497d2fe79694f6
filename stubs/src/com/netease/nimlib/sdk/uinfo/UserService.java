// Stand-in for the NetEase IM SDK's UserService (the served 3.2.0 does not fit the calls).
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

public interface UserService {
    /**
     * Profiles of the accounts registered with the stand-in; unknown accounts are left out.
     */
    InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts);
}
