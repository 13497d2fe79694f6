// Stand-in for the NetEase IM SDK's SDKOptions (the served 3.2.0 does not fit the calls): kept as given, the in-process
// stand-in needs none of it.
package com.netease.nimlib.sdk;

public class SDKOptions {
    public String appKey;
    public boolean asyncInitSDK;
    public StatusBarNotificationConfig statusBarNotificationConfig;
}
