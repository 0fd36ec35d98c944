/*
 * Wraps one location client in a process-wide singleton that answers one-shot location requests.
 * init must run first, because it creates the client and attaches the inner listener, and both
 * request methods dereference that client. requestLocation stores the caller's callback, applies
 * the options and starts the client. When a result arrives, the listener converts it into the
 * app's Location model, passes it to the stored callback and calls stop, which clears that
 * callback and halts the client, so each request gets at most one callback.
 */
package com.welneza.zhongyi.third;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.welneza.zhongyi.commercial.model.Location;

/**
 * 百度定位服务
 */
public class BDLocationService {

    private final String TAG = BDLocationService.class.getSimpleName();
    private static BDLocationService __Instance;
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new LocationListener();
    private OnLocationListener mLocationListener;
    Context mContext;

    private BDLocationService() {
    }

    ;

    public static BDLocationService getInstance() {
        if (null == __Instance) {
            synchronized (BDLocationService.class) {
                if (null == __Instance) {
                    __Instance = new BDLocationService();
                }
            }
        }
        return __Instance;
    }

    public void init(Context context) {
        mContext = context;
        /***
         * 定位请求调用入口
         */
        mLocationClient = new LocationClient(context);
        mLocationClient.registerLocationListener(myListener); //注册监听函数
    }

    private void start() {
        if (mLocationClient != null && !mLocationClient.isStarted())
            mLocationClient.start();
    }

    public void stop() {
        // Clearing the callback before stopping means any result that arrives after this call
        // reaches no one.
        mLocationListener = null;
        if (mLocationClient != null && mLocationClient.isStarted())
            mLocationClient.stop();
    }

    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//设置定位模式：低功耗
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        // A 1000 ms scan span would repeat fixes every second, but onReceiveLocation stops the
        // client after the first fix.
        option.setScanSpan(1000);//设置发起定位请求的间隔
        // Address data is needed to fill the province, city, district and address fields of the
        // result.
        option.setIsNeedAddress(true);//设置需要地址信息
        mLocationClient.setLocOption(option);

    }


    /**
     * 实现定位回调监听
     */
    public class LocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null result is reported as failure (false) with a null location.
            if (location == null) {
                if (null != mLocationListener)
                    mLocationListener.onLocationReceived(false, null);
                stop();

            } else {
                Location loc = new Location();
                loc.lat = location.getLatitude();
                loc.lng = location.getLongitude();
                loc.province = location.getProvince();
                loc.city = location.getCity();
                loc.district = location.getDistrict();
                loc.address = location.getAddrStr();
                if (null != mLocationListener)
                    mLocationListener.onLocationReceived(true, loc);
                stop();
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {

        }
    }

    public void requestLocation(OnLocationListener lis) {
        // Overwrites any earlier caller, so only the most recent request's callback hears the
        // result.
        mLocationListener = lis;
        setLocationOption();
        if (!mLocationClient.isStarted())
            start();
        mLocationClient.requestLocation();
    }

    /**
     * Leaves mLocationListener unchanged, so the result goes only to a callback left by a
     * still-pending requestLocation, if there is one.
     */
    public void requestOfflineLocation() {
        if (!mLocationClient.isStarted())
            start();
        setLocationOption();
        mLocationClient.requestLocation();
    }


}
