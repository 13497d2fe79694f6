package com.vallatec.lianyin.uikit.session;

import android.content.Context;

import com.netease.nim.uikit.api.model.location.LocationProvider;

/**
 * Both methods are empty, so requestLocation never invokes the callback and openMap opens nothing.
 */
public class NimDemoLocationProvider implements LocationProvider {
    @Override
    public void requestLocation(Context context, Callback callback) {
    }

    @Override
    public void openMap(Context context, double longitude, double latitude, String address) {
    }

}
