// Stand-in for the NetEase IM SDK's UserInfo (the served 3.2.0 does not fit the calls).
package com.netease.nimlib.sdk.uinfo.model;

import java.io.Serializable;

public interface UserInfo extends Serializable {
    String getAccount();

    String getName();

    String getAvatar();
}
