package com.vallatec.lianyin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;

/**
 * 系统定位: one fix for the result callback, later fixes for the change callback. Callers check
 * the location permission first.
 */
public class LocationUtils {
    private static LocationUtils instance;
    private final LocationManager locationManager;
    private OnLocationResultListener listener;
    private boolean resultSent;

    private LocationUtils(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationUtils getInstance(Context context) {
        if (instance == null) {
            instance = new LocationUtils(context);
        }
        return instance;
    }

    /**
     * 定位服务 (GPS 或网络定位) 是否开启
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Reports the last known position at once when there is one, then keeps listening (every 2 s
     * or 100 m): the first fix goes to onLocationResult if nothing was reported yet, the rest to
     * OnLocationChange. A new call replaces the previous listener. Nothing is reported when no
     * provider is enabled.
     */
    @SuppressLint("MissingPermission")
    public void getLngAndLat(OnLocationResultListener onLocationResultListener) {
        locationManager.removeUpdates(locationListener);
        listener = onLocationResultListener;
        resultSent = false;
        String provider = getProvider();
        if (provider == null) {
            return;
        }
        Location location = locationManager.getLastKnownLocation(provider);
        if (location != null) {
            resultSent = true;
            listener.onLocationResult(location);
        }
        locationManager.requestLocationUpdates(provider, 2000, 100, locationListener, Looper.getMainLooper());
    }

    /**
     * Stops listening and lets go of the callback. A screen that asked for a location calls it
     * when it is destroyed, so neither the provider nor the screen is held after that.
     */
    public void removeLocationUpdates() {
        locationManager.removeUpdates(locationListener);
        listener = null;
    }

    /**
     * GPS when it is on, else network location; null when neither is enabled.
     */
    private String getProvider() {
        List<String> providers = locationManager.getProviders(true);
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        }
        return null;
    }

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (listener == null) {
                return;
            }
            if (!resultSent) {
                resultSent = true;
                listener.onLocationResult(location);
            } else {
                listener.OnLocationChange(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public interface OnLocationResultListener {
        void onLocationResult(Location location);

        void OnLocationChange(Location location);
    }
}
