// Stand-in for the NetEase IM SDK's NimUserInfo (the served 3.2.0 does not fit the calls): the profile of an account
// registered through com.netease.nimlib.StandInServer.
package com.netease.nimlib.sdk.uinfo.model;

public interface NimUserInfo extends UserInfo {
}
