/*
 * Mutable holder for sign-up data gathered across steps: each setter fills one field as its step
 * completes, and the getters read them back for the final submission. Nothing is validated here,
 * so null or empty values pass through unchanged.
 */
package com.vallatec.lianyin.bean;

/**
 * 女生注册时先暂存在 Hawk 里的资料，选完标签后再提交。
 */
public class RegisterListBean {

    private String name;
    private String gender;
    private String uploadBir;
    private String invite_code;

    public void setName(String name) {
        this.name = name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setUploadBir(String uploadBir) {
        this.uploadBir = uploadBir;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getUploadBir() {
        return uploadBir;
    }

    public String getInvite_code() {
        return invite_code;
    }
}
