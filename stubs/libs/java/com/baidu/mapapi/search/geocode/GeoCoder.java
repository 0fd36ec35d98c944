/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves and whose geocoder
 * asks Baidu's servers. The stand-in knows one place, the configured location (see
 * com.baidu.location.LocationClient): a point within 1 km of it gets its address; any other point
 * gets its coordinates as text. The answer reaches the listener set at that time, later, on the
 * main thread.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Locale;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng point = option.location;
        if (point == null) {
            return false;
        }
        BDLocation here = LocationClient.configuredLocation();
        final String address = DistanceUtil.getDistance(point, new LatLng(here.getLatitude(), here.getLongitude())) < 1000
                ? here.getAddrStr()
                : String.format(Locale.US, "%.6f,%.6f", point.latitude, point.longitude);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(address, point));
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
