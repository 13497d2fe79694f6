// Stand-in for NIM UIKit's UIKitOptions (UIKit source module, not served): the options the app reads.
package com.netease.nim.uikit.api;

import com.netease.nimlib.sdk.media.record.RecordType;

public class UIKitOptions {
    // 图片/音频/日志等缓存目录
    public String appCacheDir;
    public RecordType audioRecordType = RecordType.AAC;
    // 录音最长时间，单位秒
    public int audioRecordMaxTime = 60;
}
