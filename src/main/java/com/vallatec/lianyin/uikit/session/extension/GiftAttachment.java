/*
 * Gift attachment of kind Gifts (5) that holds a sender, recipients, a gift and a count.
 * CustomAttachParser builds it with the envelope's type, id and raw string, then feeds it the
 * object under "gift". parseData reads each field from that object as JSON text and converts it
 * with Gson. packData writes the four parsed fields back together with type and id, but leaves out
 * the raw string, which is kept only for getAttach.
 */
package com.vallatec.lianyin.uikit.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.vallatec.kwan.bean.UserBean;
import com.vallatec.lianyin.bean.GiftBean;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

public class GiftAttachment extends CustomAttachment {

    private UserBean from_user;
    private List<UserBean> to_users;
    private GiftBean gift;
    private int number;

    private String type;
    private String id;
    private String attach;

    public GiftAttachment() {
        super(CustomAttachmentType.Gifts);
    }

    /**
     * Package-private. CustomAttachParser calls it with the envelope's "type" and "id" values and
     * the whole raw JSON string.
     */
    GiftAttachment(String type, String id, String attach) {
        super(CustomAttachmentType.Gifts);
        this.type = type;
        this.attach = attach;
        this.id = id;
    }

    @Override
    protected void parseData(JSONObject data) {
        from_user = new Gson().fromJson(data.getString("from_user"), UserBean.class);
        // "to_user" is read as an array. Arrays.asList returns a fixed-size list backed by that
        // array, so adding to it or removing from it throws. setTo_users can swap in another list.
        UserBean[] userBeans = new Gson().fromJson(data.getString("to_user"), UserBean[].class);
        to_users = Arrays.asList(userBeans);
        gift = new Gson().fromJson(data.getString("gift"), GiftBean.class);
        number = data.getInteger("number");
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("from_user", from_user);
        jsonObject.put("to_user", to_users);
        jsonObject.put("gift", gift);
        jsonObject.put("number", number);
        jsonObject.put("type", type);
        jsonObject.put("id", id);
        return jsonObject;
    }

    public String getId() {
        return id;
    }

    public UserBean getFrom_user() {
        return from_user;
    }

    public List<UserBean> getTo_users() {
        return to_users;
    }

    public void setTo_users(List<UserBean> to_users) {
        this.to_users = to_users;
    }

    public GiftBean getGift() {
        return gift;
    }

    public int getNumber() {
        return number;
    }

    public String getAttach() {
        return attach;
    }


}
