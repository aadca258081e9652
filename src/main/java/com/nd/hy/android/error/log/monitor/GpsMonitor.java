/*
 * Process-wide holder of the latest device location, read out as a latitude*longitude string. init
 * must run first: it fetches the LocationManager and seeds the location with the newest last-known
 * fix from the enabled providers. startMonitor then registers this object for updates on every
 * enabled provider, and each callback replaces the stored location. stopMonitor unregisters it. A
 * missing location permission is caught and logged in each of these methods.
 */
package com.nd.hy.android.error.log.monitor;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.util.List;

/**
 * 位置监听：记录最近一次的经纬度
 */
public class GpsMonitor implements LocationListener {

    private static final String TAG = "GpsMonitor";

    private static final long MIN_TIME = 60 * 1000; // milliseconds
    private static final float MIN_DISTANCE = 100; // meters

    private static GpsMonitor sGpsMonitor;

    private LocationManager mLocationManager;
    private Location mLocation;
    private boolean isMonitorStart; // 是否启动监听

    public static GpsMonitor getInstance() {
        if (sGpsMonitor == null) {
            sGpsMonitor = new GpsMonitor();
        }
        return sGpsMonitor;
    }

    private GpsMonitor() {

    }

    public void init(Activity activity) {
        // The application context is used so the service lookup is not tied to the activity that
        // was passed in.
        mLocationManager = (LocationManager) activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (mLocationManager == null) {
            return;
        }
        try {
            for (String provider : mLocationManager.getProviders(true)) {
                Location location = mLocationManager.getLastKnownLocation(provider);
                // Keeps the fix with the latest timestamp; for example, a network fix at time 2000
                // wins over a GPS fix at time 1000.
                if (location != null && (mLocation == null || location.getTime() > mLocation.getTime())) {
                    mLocation = location;
                }
            }
        } catch (SecurityException e) {
            Log.w(TAG, "no location permission", e);
        }
    }

    /**
     * 启动监听
     */
    public void startMonitor() {
        // The flag prevents registering twice. Without init the manager is null, so nothing is
        // registered.
        if (isMonitorStart || mLocationManager == null) {
            return;
        }
        try {
            List<String> providers = mLocationManager.getProviders(true);
            for (String provider : providers) {
                // For each provider, updates are throttled by MIN_TIME and MIN_DISTANCE and
                // delivered on the main looper.
                mLocationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, this, Looper.getMainLooper());
            }
            isMonitorStart = true;
        } catch (SecurityException e) {
            Log.w(TAG, "no location permission", e);
        }
    }

    /**
     * 停止监听
     */
    public void stopMonitor() {
        isMonitorStart = false;
        if (mLocationManager != null) {
            try {
                mLocationManager.removeUpdates(this);
            } catch (SecurityException e) {
                Log.w(TAG, "no location permission", e);
            }
        }
    }

    /**
     * @return 位置 "纬度*经度"，未知时为 null
     */
    public String getLocation() {
        // The local copy keeps the null check and both coordinate reads on the same object, even
        // if a callback replaces the field in the meantime.
        Location location = mLocation;
        if (location == null) {
            return null;
        }
        return location.getLatitude() + "*" + location.getLongitude();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each update from any provider overwrites the last one, without comparing accuracy or
        // time.
        mLocation = location;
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
}
