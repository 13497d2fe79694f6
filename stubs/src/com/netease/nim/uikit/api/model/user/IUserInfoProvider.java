// Stand-in for NIM UIKit's IUserInfoProvider (UIKit source module, not served): the return type of
// NimUIKit.getUserInfoProvider().
package com.netease.nim.uikit.api.model.user;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public interface IUserInfoProvider<T extends UserInfo> {
    /**
     * The cached profile of the account, or null when there is none.
     */
    T getUserInfo(String account);
}
