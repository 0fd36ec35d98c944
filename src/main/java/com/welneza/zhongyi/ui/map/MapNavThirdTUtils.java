package com.welneza.zhongyi.ui.map;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.welneza.zhongyi.InitManager;

/**
 * Hands a destination to another map app (Baidu, Tencent, Gaode or Google Maps) through the URI
 * scheme each app publishes for route planning, and tells whether such an app is installed.
 */
public class MapNavThirdTUtils {

    private static MapNavThirdTUtils _instance;

    private MapNavThirdTUtils() {
    }

    public static MapNavThirdTUtils getInstance() {
        if (_instance == null) {
            _instance = new MapNavThirdTUtils();
        }
        return _instance;
    }

    public boolean isApplicationInstall(String packageName) {
        try {
            InitManager.getInstance().getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 百度地图: the destination by address. */
    public void goNaviByBaiDuMap(Activity act, String address) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("baidumap://map/geocoder?src=" + Uri.encode(act.getPackageName()) + "&address=" + Uri.encode(address)));
        intent.setPackage("com.baidu.BaiduMap");
        open(act, intent, "百度地图");
    }

    /** 腾讯地图: a driving route from "from" (empty: the current position) to "to" by name. */
    public void goNaviByTencentMap(Activity act, String from, String to, String policy, String referer) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("qqmap://map/routeplan?type=drive&from=" + Uri.encode(from) + "&fromcoord=&to=" + Uri.encode(to)
                        + "&tocoord=&policy=" + policy + "&referer=" + Uri.encode(referer)));
        intent.setPackage("com.tencent.map");
        open(act, intent, "腾讯地图");
    }

    /** 高德地图: navigation to the coordinates; dev 0 = GCJ-02 coordinates, style = the route preference. */
    public void goNaviByGaoDeMap(Activity act, String lat, String lon, String dev, String style) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("androidamap://navi?sourceApplication=" + Uri.encode(act.getPackageName()) + "&lat=" + lat + "&lon=" + lon
                        + "&dev=" + dev + "&style=" + style));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage("com.autonavi.minimap");
        open(act, intent, "高德地图");
    }

    /** 谷歌地图: navigation to the coordinates; the address labels the point. */
    public void goNaviByGoogleMap(Activity act, String lat, String lon, String address) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("google.navigation:q=" + lat + "," + lon + "(" + Uri.encode(address) + ")"));
        intent.setPackage("com.google.android.apps.maps");
        open(act, intent, "谷歌地图");
    }

    private void open(Activity act, Intent intent, String appName) {
        try {
            act.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(act, "请先安装" + appName, Toast.LENGTH_SHORT).show();
        }
    }
}
