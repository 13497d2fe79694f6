package com.vallatec.lianyin.bean;

/**
 * 接口错误体 {"error":{"code",...}} 里的 error 对象；code 40001 表示房间需要密码。fastjson 读取，所以带 setter。
 */
public class ErrorBean {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
