// Stand-in for NIM UIKit's LocationProvider (UIKit source module, not served): what the app implements to supply and
// show locations.
package com.netease.nim.uikit.api.model.location;

import android.content.Context;

public interface LocationProvider {

    interface Callback {
        void onSuccess(double longitude, double latitude, String address);
    }

    void requestLocation(Context context, Callback callback);

    void openMap(Context context, double longitude, double latitude, String address);
}
