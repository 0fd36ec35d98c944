/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves and which
 * needs the device's radios and Baidu's servers. The position it reports comes from the system
 * property "baidu.location" = "lat,lng,city[,province,district,address]" (default: Beijing,
 * Tiananmen). start() and requestLocation() each deliver a fix to the registered listeners on the
 * main thread while the client is started; with a scan span of 1000 ms or more the fix repeats at
 * that interval until stop().
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation(option.isNeedAddress);
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.removeCallbacks(this);
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(deliver);
        }
    }

    public void requestLocation() {
        if (started) {
            handler.post(deliver);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    /** The configured position (see the class comment). */
    static BDLocation currentLocation(boolean withAddress) {
        String[] f = System.getProperty("baidu.location",
                "39.908692,116.397477,北京市,北京市,东城区,北京市东城区东长安街").split(",");
        double lat = Double.parseDouble(f[0].trim());
        double lng = Double.parseDouble(f[1].trim());
        String city = f.length > 2 ? f[2].trim() : null;
        String province = f.length > 3 ? f[3].trim() : city;
        String district = f.length > 4 ? f[4].trim() : "";
        String address = f.length > 5 ? f[5].trim() : city + district;
        if (!withAddress) {
            return new BDLocation(lat, lng, 30f, null, null, null, null);
        }
        return new BDLocation(lat, lng, 30f, province, city, district, address);
    }

    /** The configured position's address (used by the geocoder stand-in). */
    public static BDLocation configuredLocation() {
        return currentLocation(true);
    }
}
