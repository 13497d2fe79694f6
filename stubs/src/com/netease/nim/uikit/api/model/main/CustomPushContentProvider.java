// Stand-in for NIM UIKit's CustomPushContentProvider (UIKit source module, not served): custom push text and payload
// for an outgoing message.
package com.netease.nim.uikit.api.model.main;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

public interface CustomPushContentProvider {

    String getPushContent(IMMessage message);

    Map<String, Object> getPushPayload(IMMessage message);
}
