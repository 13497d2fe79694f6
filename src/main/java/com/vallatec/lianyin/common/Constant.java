/*
 * Groups payment constants: the string tags h5 and app, and int codes for H5, in-app and mini
 * payment.
 */
package com.vallatec.lianyin.common;

public final class Constant {
    public static class PaymentType {
        public static final String H5 = "h5";
        public static final String IN_APP = "app";
        public static final int H5PAY = 1;
        public static final int APP_PAY = 0;
        public static final int MINI_PAY = 2;
        public static final String UserManager = "1184118";

    }

}
