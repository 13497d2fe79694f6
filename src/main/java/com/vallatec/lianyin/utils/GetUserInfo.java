/*
 * Loads everything a user-detail view needs about one user: the profile with their current room,
 * the relationship to them, room roles and their photos. It sends four asynchronous HTTP requests,
 * each carrying the bearer token from preferences, and hands each parsed result to the registered
 * UserInfoCallBack on the main thread. The callbacks can arrive in any order, because the requests
 * are independent. The role lookup runs in two steps that share the roleBean and otherRoleBean
 * fields. setUserInfoCallBack must be called before getUserInfo, because every success path calls
 * the callback.
 */
package com.vallatec.lianyin.utils;

import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.bean.PhotoBean;
import com.vallatec.lianyin.bean.RelationshipBean;
import com.vallatec.lianyin.bean.RoleBean;
import com.vallatec.lianyin.bean.RoomBean;
import com.vallatec.lianyin.interfaceCallback.UserInfoCallBack;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class GetUserInfo {
    /**
     * Receives every parsed result; stays null until setUserInfoCallBack is called.
     */
    private UserInfoCallBack userInfoCallBack;
    /**
     * The current user's role in the room. It also acts as the phase flag for getUserRoleInfo:
     * while it is empty, the next role request is for the current user, and once it is set, the
     * request is for the other user.
     */
    private RoleBean roleBean;
    /**
     * The other user's role; it is filled only when the current user turned out to be owner or
     * manager, so otherwise the callback receives null here.
     */
    private RoleBean otherRoleBean;
    public  void setUserInfoCallBack(UserInfoCallBack userInfoCallBack){
        this.userInfoCallBack = userInfoCallBack;
    }

    public void getUserInfo(String id,int roomId){
        // Both role fields are cleared first, so a role left over from an earlier user is not
        // taken as phase one already being done, and the other user is not queried in place of the
        // current one.
        roleBean = null;
        otherRoleBean = null;
        // The requests are only subscribed here and none waits for another, so this call order
        // does not decide the order of the callbacks.
        getUserInfoForId(id,roomId);
        getRelationshipInfoForId(id);
        getUserRoleInfo(roomId,id);
        getUserPhoto(id);
    }

    /**
     * 获取用户照片
     */
    private void getUserPhoto(String id) {
        // The response's "data" is a JSON array, and each element becomes one PhotoBean.
        APIRequest.getRequestInterface()
                .getUserPhoto("Bearer "+ ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            // With Retrofit, a non-2xx reply has a null body() and a non-null
                            // errorBody(), so the branches below tell success from a server error
                            // from neither.
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject content = jsonObjectResponse.body();
                            if (content != null) {
                                JsonArray rst = content.getAsJsonArray("data");
                                List<PhotoBean> photoBeans = new ArrayList<>();
                                Gson gson = new Gson();
                                // Each element is converted on its own; an empty array gives an
                                // empty list, which is still passed to the callback.
                                for (JsonElement item : rst) {
                                    PhotoBean photoBean = gson.fromJson(item, PhotoBean.class);
                                    photoBeans.add(photoBean);
                                }
                                userInfoCallBack.getUserPhoto(photoBeans);
                            } else if (responseBody != null) {
                                // string() reads and consumes the error body; its IOException is
                                // caught below and only printed.
                                String responseBodyStr = responseBody.string();
                                // Turns the server's error JSON into toast text, for example
                                // reason and message on two lines.
                                String error_message = HttPErrorUtils.getHttpErrorStr(responseBodyStr);
                                ToastUtils.ToastShow(error_message);
                            } else {
                                // Shows a generic network error when there is neither a body nor
                                // an error body.
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Passes transport failures to ErrorObserver's own handling, while the
                        // other three requests only print the stack trace.
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 获取用户信息
     */
    private void getUserInfoForId(String id,int roomId) {
        APIRequest.getRequestInterface()
                .getUserInfoRoom("Bearer "+ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try{
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject content = jsonObjectResponse.body();
                            if(content!=null){
                                // "data" holds the profile fields, and its nested "online_room"
                                // object is parsed separately below.
                                JsonObject rst = content.getAsJsonObject("data");
                                UserBean userBean = new Gson().fromJson(rst, UserBean.class);
                                JsonElement online_room = rst.get("online_room");
                                // Gson returns null for a missing "online_room", so the callback
                                // may receive a null RoomBean when the user is in no room.
                                RoomBean roomBean = new Gson().fromJson(online_room,RoomBean.class);
                                userInfoCallBack.getUserInfo(userBean,roomBean);
                            }
                            else if(responseBody!=null){
                                String responseBodyStr = responseBody.string();
                                String error_message = HttPErrorUtils.getHttpErrorStr(responseBodyStr);
                                ToastUtils.ToastShow(error_message);
                            }
                            else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        }
                        catch (IOException e){
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures here are only logged, so the profile part of the screen stays
                        // unfilled and no toast is shown.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 用户的关系
     */
    private void getRelationshipInfoForId(String id) {
        APIRequest.getRequestInterface()
                .getRelationshipInfo("Bearer "+ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try{
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject content = jsonObjectResponse.body();
                            if(content!=null){
                                JsonObject rst = content.getAsJsonObject("data");
                                // The whole "data" object maps to a single RelationshipBean.
                                RelationshipBean relationshipBean = new Gson().fromJson(rst, RelationshipBean.class);
                                userInfoCallBack.getRelationshipInfo(relationshipBean);
                            }
                            else if(responseBody!=null){
                                String responseBodyStr = responseBody.string();
                                String error_message = HttPErrorUtils.getHttpErrorStr(responseBodyStr);
                                ToastUtils.ToastShow(error_message);
                            }
                            else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        }
                        catch (IOException e){
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 查询这个人和自己的角色关系
     */
    private void getUserRoleInfo(int roomId,String otherId) {
        // Chooses whose role to ask for. Example: on the first pass roleBean is empty, so the
        // stored USER_ID is used; on the recursive pass roleBean is set, so otherId is used.
        String id ;
        if(EmptyUtils.isEmpty(roleBean)){
            id = ComPreUtils.getInstance().getPreferenceStr("USER_ID");
        }
        else {
            id = otherId;
        }
        APIRequest.getRequestInterface()
                .getUserRoleInfo("Bearer "+ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),id,roomId+"")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try{
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject content = jsonObjectResponse.body();
                            if(content!=null){
                                JsonObject rst = content.getAsJsonObject("data");
                                // The phase is checked again when the response arrives, which
                                // decides whether this response is the current user's or the other
                                // user's role.
                                if(EmptyUtils.isEmpty(roleBean)){
                                    roleBean = new Gson().fromJson(rst, RoleBean.class);
                                    // Only an owner or a manager triggers the second lookup. For
                                    // example, "manager" leads to a second request, while "member"
                                    // goes straight to the callback with otherRoleBean null.
                                    if(roleBean.getRole().equals("owner")||roleBean.getRole().equals("manager")){
                                        // roleBean is now set, so this recursive call asks for
                                        // otherId's role in the same room.
                                        getUserRoleInfo(roomId,otherId);
                                    }
                                    else {
                                        userInfoCallBack.getRoleInfo(roleBean,otherRoleBean);
                                    }
                                }
                                else {
                                    otherRoleBean = new Gson().fromJson(rst,RoleBean.class);
                                    // The callback for the owner or manager path fires only after
                                    // both roles are known.
                                    userInfoCallBack.getRoleInfo(roleBean,otherRoleBean);
                                }
                            }
                            else if(responseBody!=null){
                                String responseBodyStr = responseBody.string();
                                String error_message = HttPErrorUtils.getHttpErrorStr(responseBodyStr);
                                ToastUtils.ToastShow(error_message);
                            }
                            else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        }
                        catch (IOException e){
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
