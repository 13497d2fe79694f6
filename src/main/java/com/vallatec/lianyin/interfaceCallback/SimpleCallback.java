package com.vallatec.lianyin.interfaceCallback;

/**
 * One callback carries both outcomes; check success before using result.
 */
public interface SimpleCallback<T> {
    /**
     * @param success 是否成功
     * @param result  结果
     * @param code    code
     */
    void onResult(boolean success, T result, int code);
}
