// Stand-in for the UnionPay merchant plugin's UnifyPayPlugin (not served by the registry): the
// plugin hands the order to a payment app, which is not available here, so no payment starts and
// the order always stays unpaid.
package com.chinaums.pppay.unify;

import android.content.Context;
import android.util.Log;

public class UnifyPayPlugin {

    private static UnifyPayPlugin instance;

    private UnifyPayPlugin() {
    }

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new UnifyPayPlugin();
        }
        return instance;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        Log.w("UnifyPayPlugin", "no payment app here, channel " + request.payChannel + " stays unpaid");
    }
}
