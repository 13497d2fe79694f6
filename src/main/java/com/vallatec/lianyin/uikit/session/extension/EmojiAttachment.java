/*
 * Emoji attachment of kind Emoji (4). The constructor keeps the raw envelope string as msg and
 * derives an EmojiMsgBean from it through EmojiUtils. parseData then rebuilds the bean from the
 * data object's "msg" field and leaves msg unchanged. packData sends msg back under "msg".
 */
package com.vallatec.lianyin.uikit.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.vallatec.lianyin.bean.EmojiMsgBean;
import com.vallatec.lianyin.utils.EmojiUtils;

public class EmojiAttachment extends CustomAttachment {

    private String msg;
    private EmojiMsgBean emojiMsgBean;

    public EmojiAttachment(String json) {
        super(CustomAttachmentType.Emoji);
        msg = json;
        emojiMsgBean = EmojiUtils.getEmojiMsgBean(msg);
    }

    @Override
    protected void parseData(JSONObject data) {
        emojiMsgBean = EmojiUtils.getEmojiMsgBean(data.getString("msg"));
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("msg", msg);
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public EmojiMsgBean getEmojiMsgBean() {
        return emojiMsgBean;
    }
}
