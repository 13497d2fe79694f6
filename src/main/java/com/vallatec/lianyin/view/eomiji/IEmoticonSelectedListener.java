/*
 * Receives the list index and bean of the sticker chosen in EmojiView.
 */
package com.vallatec.lianyin.view.eomiji;

import com.vallatec.lianyin.bean.EmojiBean;

public interface IEmoticonSelectedListener {
    void onStickerSelected(int categoryPosition, EmojiBean sticker);
}
