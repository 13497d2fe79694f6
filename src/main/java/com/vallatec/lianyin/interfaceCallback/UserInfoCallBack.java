/*
 * Receives parts of a user's profile as they are loaded: the user with a room, a relationship, a
 * room, a list of photos, and two RoleBeans named as own and other role.
 */
package com.vallatec.lianyin.interfaceCallback;

import com.vallatec.kwan.bean.UserBean;
import com.vallatec.lianyin.bean.PhotoBean;
import com.vallatec.lianyin.bean.RelationshipBean;
import com.vallatec.lianyin.bean.RoleBean;
import com.vallatec.lianyin.bean.RoomBean;

import java.util.List;

public interface UserInfoCallBack {

    void getUserInfo(UserBean userBean, RoomBean roomBean);

    void getRelationshipInfo(RelationshipBean relationshipBean);

    void getRoomInfo(RoomBean roomBean);

    void getUserPhoto(List<PhotoBean> list);

    void getRoleInfo(RoleBean myRole, RoleBean otherRole);

}
