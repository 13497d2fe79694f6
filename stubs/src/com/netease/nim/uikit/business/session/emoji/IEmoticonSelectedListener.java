// Stand-in for NIM UIKit's IEmoticonSelectedListener (UIKit source module, not served).
package com.netease.nim.uikit.business.session.emoji;

public interface IEmoticonSelectedListener {
    // key 为表情文字，"/DEL" 表示删除键
    void onEmojiSelected(String key);

    void onStickerSelected(String categoryName, String stickerName);
}
