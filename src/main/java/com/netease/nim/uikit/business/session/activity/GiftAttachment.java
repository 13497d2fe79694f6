/*
 * Gift message attachment holding the sender, the recipients, the gift and a count, plus the
 * message type, id and raw JSON supplied by the parser. parseData accepts two JSON shapes and
 * packData writes the flat one, so packed data parses back through the flat branch.
 */
package com.netease.nim.uikit.business.session.activity;

import com.vallatec.lianyin.bean.GiftBean;
import com.alibaba.fastjson.JSONObject;
import com.vallatec.kwan.bean.UserBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class GiftAttachment extends CustomAttachment {
    private List<UserBean> to_users = new ArrayList<>();
    private GiftBean gift;
    private int number;
    private UserBean from_user;
    private String type;
    private String attach;
    private String id;

    /**
     * Leaves type, id and attach null; parseData may later set type and id.
     */
    public GiftAttachment() {
        super(CustomAttachmentType.Gifts);
    }

    public GiftAttachment(String type, String id, String attach) {
        super(CustomAttachmentType.Gifts);
        this.type = type;
        this.attach = attach;
        this.id = id;
    }

    @Override
    protected void parseData(JSONObject data) {
        // The shape is told apart by whether the object under gift has from_user.
        // {"gift":{"from_user":...}} is nested, while in a flat object gift is the gift bean
        // itself and has no from_user.
        JSONObject nested = data.getJSONObject("gift");
        if (nested == null || !nested.containsKey("from_user")) {
            // Flat object, as packData writes it and as the parser passes the server's "gift" object;
            // type and id keep the constructor's values when the object has none.
            from_user = new Gson().fromJson(data.getString("from_user"), UserBean.class);
            List<UserBean> list = new Gson().fromJson(data.getString("to_user"), new TypeToken<List<UserBean>>() {}.getType());
            // Gson gives null for a missing to_user, which is replaced by an empty list, so the
            // recipient list is non-null after this branch.
            to_users = list != null ? list : new ArrayList<UserBean>();
            gift = new Gson().fromJson(data.getString("gift"), GiftBean.class);
            number = data.getIntValue("number");
            if (data.containsKey("type")) {
                type = data.getString("type");
                id = data.getString("id");
            }
            return;
        }
        // Otherwise each field is read from the object under "gift" and decoded separately with Gson.
        from_user = new Gson().fromJson(data.getJSONObject("gift").getString("from_user"), UserBean.class);
        UserBean toUser = new Gson().fromJson(data.getJSONObject("gift").getString("to_user"), UserBean.class);
        // The nested shape carries one recipient, which is appended to the existing list, so
        // parsing twice into the same object leaves two entries.
        to_users.add(toUser);
        gift = new Gson().fromJson(data.getJSONObject("gift").getString("gift"), GiftBean.class);
        number = data.getJSONObject("gift").getInteger("number");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("from_user", from_user);
        // to_user is written as a list, matching what the flat branch reads back.
        data.put("to_user", to_users);
        data.put("gift", gift);
        data.put("number", number);
        data.put("type", type);
        data.put("id", id);
        return data;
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
