/*
 * Lookups of user info typed as T, a NIM UserInfo subtype. Each lookup takes one account or a list
 * of accounts and either returns the result directly or delivers it later through a
 * SimpleCallback.
 */
package com.vallatec.lianyin.interfaceCallback;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.List;

public interface IUserInfoProvider<T extends UserInfo> {

    /**
     * 获取用户信息
     *
     * @param account 用户帐号
     */
    public T getUserInfo(String account);

    public List<T> getUserInfo(List<String> accounts);

    /**
     * 异步获取用户信息
     *
     * @param account  用户帐号
     * @param callback 回调函数
     */
    public void getUserInfoAsync(final String account, final SimpleCallback<T> callback);

    public void getUserInfoAsync(final List<String> accounts, final SimpleCallback<List<T>> callback);
}
