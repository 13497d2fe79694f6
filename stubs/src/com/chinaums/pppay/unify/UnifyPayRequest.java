// Stand-in for the UnionPay merchant plugin's UnifyPayRequest (not served by the registry).
package com.chinaums.pppay.unify;

public class UnifyPayRequest {

    public String payChannel;
    public String payData;
}
