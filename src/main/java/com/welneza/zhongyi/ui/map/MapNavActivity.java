/*
 * Shows a map with the device's current position and a destination taken from the launching
 * Intent, then hands the route to an installed external map app. onCreate binds the views, reads
 * the "ADRESS" extra and calls setUpMap, which registers the map listeners, starts a one-shot
 * location request and places the end marker. The location callback adds the start marker later.
 * Both points go into one shared LatLngBounds builder, and the camera is re-framed each time a
 * point is added or the map finishes loading. Tapping the end marker's info window opens a bottom
 * sheet whose buttons pass endAdressBean's address or coordinates to MapNavThirdTUtils.
 */
package com.welneza.zhongyi.ui.map;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.widgets.TitleLayout;
import com.orhanobut.logger.Logger;

/**
 * 地图导航
 */
public class MapNavActivity extends BaseActivity implements AMap.OnMarkerClickListener, AMap.OnMapLoadedListener,
        AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, GeocodeSearch.OnGeocodeSearchListener,
        View.OnClickListener {
    /**
     * Set once from the MapView in onCreate; the null check there keeps setUpMap from running
     * twice.
     */
    private AMap aMap;
    /**
     * Created in initLocation and nulled in destroyLocation, so it is non-null only between those
     * two calls.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Replaced by the location callback on each fix; null until the first fix arrives.
     */
    private AdressBean startAdressBean;
    /**
     * Destination from the Intent extra, or created in onGeocodeSearched when none was passed; the
     * navigation buttons in onClick read it.
     */
    private AdressBean endAdressBean;
    private Marker startMarker;
    private Marker endMarker;
    private MarkerOptions startMarkerOption;
    private MarkerOptions endMarkerOptions;
    /**
     * Collects every start and end point so the camera can frame them together; points are only
     * added, never removed.
     */
    private LatLngBounds.Builder builder = new LatLngBounds.Builder();
    private LatLng startLatLng;
    private LatLng endLatLng;
    private GeocodeSearch geocodeSearch;
    /**
     * Assigned in showBottomSheetDialog, before any sheet button that onClick handles can exist.
     */
    private MapNavThirdTUtils mapNavThirdTUtils;
    private BottomSheetDialog bottomSheet;

    @BindView(R.id.title_layout)
    TitleLayout titleLayout;

    @BindView(R.id.mapview)
    MapView mapview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapnav);
        ButterKnife.bind(this);
        initialViews();
        // The MapView receives onCreate with the saved state before getMap is called; the
        // lifecycle methods at the end forward the remaining calls.
        mapview.onCreate(savedInstanceState);
        // Read before setUpMap because addMarkersToMap uses it to place the end marker; when the
        // extra is missing, no end marker is drawn at startup.
        endAdressBean = (AdressBean) getIntent().getSerializableExtra("ADRESS");
        if (aMap == null) {
            aMap = mapview.getMap();
            setUpMap();
        }
    }

    //声明定位回调监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            Logger.i("MAP", "定位回调");
            // A null or failed result only shows a toast; a successful location becomes the start
            // point, is added to the bounds and is drawn.
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                String address = amapLocation.getAddress();
                String city = amapLocation.getCity();
                double latitude = amapLocation.getLatitude();
                double longitude = amapLocation.getLongitude();
                Logger.i("MAP", "address:" + address + "&city:" + city + "&latitude:" + latitude +
                        "&longitude:" + longitude);

                // Each callback builds a new bean and a new marker; initLocation asks for a single
                // fix, so this normally runs once.
                startAdressBean = new AdressBean();
                startAdressBean.setAdress(address);
                startAdressBean.setCity(city);
                startAdressBean.setLatitude(latitude);
                startAdressBean.setLongitude(longitude);
                startLatLng = new LatLng(startAdressBean.getLatitude(),
                        startAdressBean.getLongitude());
                // Included before setMarkShowSpace, so the animated bounds cover the current
                // position together with any end point already added.
                builder.include(startLatLng);
                startMarkerOption = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromBitmap(
                                BitmapFactory.decodeResource(getResources(),
                                        R.drawable.location)))
                        .title("当前位置")
                        .position(startLatLng)
                        .draggable(true);
                startMarker = aMap.addMarker(startMarkerOption);
                setMarkShowSpace();
                Logger.i("MAP", startAdressBean.toString());
            } else {
                showToast("定位失败");
            }
        }
    };

    /**
     * Starts an asynchronous, single, high-accuracy location request; the result arrives in
     * mLocationListener, not here.
     */
    private void initLocation() {
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
//设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
//如果设置为true,setOnceLocationLatest(boolean b)接口才会生效;默认为false,如果设置为true,setOnceLocation(boolean b)接口也会被设置为true,反之不会
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
//给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
//启动定位
        mLocationClient.startLocation();
    }

    @Override
    protected void initialViews() {
        // Looks the title bar up again after ButterKnife.bind has set it; title clicks reach
        // onClick, whose switch ignores every id except the sheet buttons.
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setOnTitleClickedListener(this);
        titleLayout.setTitle("地图导航");
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        aMap.setOnMarkerClickListener(this);// 添加点击marker(标记)监听事件
        aMap.setOnMapLoadedListener(this);// 添加获取地图完成监听事件
        aMap.setInfoWindowAdapter(this);// 添加显示infowindow监听事件
        aMap.setOnInfoWindowClickListener(this);// 添加点击infowindow监听事件
        // Geocoding results come back asynchronously to onGeocodeSearched; enCodeEndAdress sends
        // the queries.
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);

        addMarkersToMap();// 往地图上添加marker(标记)
    }

    /**
     * 在地图上添加marker
     */
    private void addMarkersToMap() {
        // Location is only requested here and the start marker appears later in the listener,
        // while the end marker below is placed right away.
        initLocation();
        if (endAdressBean != null)
            setEndMark(endAdressBean.getAdress(), endAdressBean.getLatitude(),
                    endAdressBean.getLongitude());
    }

    /**
     * 将地址编码成经纬度
     */
    private void enCodeEndAdress(String address, String city) {
        // 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，city可为空
        GeocodeQuery query = new GeocodeQuery(address, city);
        // Returns immediately; the coordinates arrive in onGeocodeSearched, which draws the end
        // marker from them.
        geocodeSearch.getFromLocationNameAsyn(query);
    }

    /**
     * 对marker标注点点击响应事件
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the click to the map's default handling.
        return false;
    }

    /**
     * 监听amap地图加载成功事件回调
     */
    @Override
    public void onMapLoaded() {
        // 设置所有maker显示在View中
        setMarkShowSpace();
    }

    /**
     * Builds the bounds from all points included so far and animates the camera to fit them with
     * 300 pixels of padding; it is called after each point is added and when the map loads.
     */
    private void setMarkShowSpace() {
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(
                builder.build(), 300));
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null keeps the map's default window frame, with getInfoContents supplying the
        // body.
        return null;
    }

    /**
     * 自定义的infowindow
     */
    @Override
    public View getInfoContents(Marker marker) {
        View infoContent = null;
        // Only the end marker gets the custom layout; for any other marker null is returned and
        // the default contents are shown.
        if (marker.equals(endMarker)) {
            infoContent = getLayoutInflater().inflate(R.layout.dialog_info_window,
                    null);
            TextView tvTitle = (TextView) infoContent.findViewById(R.id.tv_info_window_title);
            String title = marker.getTitle();
            tvTitle.setText(title);
        }
        return infoContent;
    }

    /**
     * 监听点击infowindow窗口事件回调
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        // The navigation sheet opens only from the destination's info window.
        if (marker.equals(endMarker)) {
            showBottomSheetDialog();
        }
    }

    /**
     * 监听逆地理编码查询结果回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
    }

    /**
     * 监听地理编码查询结果回调
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        // Only code 1000 is handled as a result; any other code shows the same not-found toast as
        // an empty result list.
        if (rCode == 1000) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                    geocodeResult.getGeocodeAddressList().size() > 0) {
                // Only the first candidate is used, even when the search returns several.
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                LatLonPoint latLonPoint = address.getLatLonPoint();
                // Creates the bean when the Intent gave none; only its coordinates are written
                // here, and the formatted address goes to the marker title.
                if (endAdressBean == null) endAdressBean = new AdressBean();
                endAdressBean.setLatitude(latLonPoint.getLatitude());
                endAdressBean.setLongitude(latLonPoint.getLongitude());
                setEndMark(address.getFormatAddress(), latLonPoint.getLatitude(),
                        latLonPoint.getLongitude());
                String addressName = "经纬度值:" + address.getLatLonPoint()
                        + "\n" + "位置描述:" + address.getFormatAddress();
                Logger.i("MAP", addressName);
            } else {
                showToast("对不起，没有搜索到相关数据！");
            }
        } else {
            showToast("对不起，没有搜索到相关数据！");
        }
    }

    /**
     * 标记终点marker
     */
    private void setEndMark(String address, double latitude, double longitude) {
        Logger.i("address:" + address
                + "latitude:" + latitude
                + "longitude:" + longitude);
        endLatLng = new LatLng(latitude, longitude);
        // The point is included before the camera animates, so the framing covers the destination
        // even though the marker is added afterwards.
        builder.include(endLatLng);
        setMarkShowSpace();
        endMarkerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(getResources(),
                                R.drawable.location)))
                .title(address)
                .position(endLatLng)
                .draggable(true);
        endMarker = aMap.addMarker(endMarkerOptions);
        // Opens the info window right away, so the user can tap it to reach the navigation sheet
        // without first tapping the marker.
        endMarker.showInfoWindow();
    }

    /**
     * 底部弹框，选择地图看路
     */
    public void showBottomSheetDialog() {
        // Builds a new dialog on every call; its buttons route to this activity's onClick, which
        // uses the utility and the sheet stored here.
        mapNavThirdTUtils = MapNavThirdTUtils.getInstance();
        bottomSheet = new BottomSheetDialog(this); //this 上下文
        bottomSheet.setCancelable(true); //true 表示点击空白处可以取消该Dialog
        bottomSheet.setContentView(R.layout.dialog_map_nav); //为该bottomSheeDialog设置自定义的Layout View

        /**
         * 去除原生BottomSheetDialog
         * 底部白色区域及默认背景色
         */
        bottomSheet.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        // These views exist only after setContentView above has inflated the sheet layout.
        TextView tvBaiDu = (TextView) bottomSheet.findViewById(R.id.tv_baidu);
        TextView tvTengXun = (TextView) bottomSheet.findViewById(R.id.tv_tengxun);
        TextView tvGaoDe = (TextView) bottomSheet.findViewById(R.id.tv_gaode);
        TextView tvGoogle = (TextView) bottomSheet.findViewById(R.id.tv_google);
        TextView tvQuXiao = (TextView) bottomSheet.findViewById(R.id.tv_quxiao);
        tvBaiDu.setOnClickListener(this);
        tvTengXun.setOnClickListener(this);
        tvGaoDe.setOnClickListener(this);
        tvGoogle.setOnClickListener(this);
        tvQuXiao.setOnClickListener(this);

        // An option is hidden when its package is not installed; the second option has no such
        // check and is always shown.
        if (!mapNavThirdTUtils.isApplicationInstall("com.baidu.BaiduMap")) {
            tvBaiDu.setVisibility(View.GONE);
        }
        if (!mapNavThirdTUtils.isApplicationInstall("com.autonavi.minimap")) {
            tvGaoDe.setVisibility(View.GONE);
        }
        if (!mapNavThirdTUtils.isApplicationInstall("com.google.android.apps.maps")) {
            tvGoogle.setVisibility(View.GONE);
        }
        bottomSheet.show(); //显示该bottomSheeDialog
    }

    @Override
    public void onClick(View v) {
        // Each branch hands endAdressBean to the utility and then cancels the sheet; the cancel
        // button only closes it.
        switch (v.getId()) {
            case R.id.tv_baidu:
                //  百度地图
                mapNavThirdTUtils.goNaviByBaiDuMap(this, endAdressBean.getAdress());
                bottomSheet.cancel();
                break;
            case R.id.tv_tengxun:
                //  腾讯地图
                mapNavThirdTUtils.goNaviByTencentMap(this,
                        "",
                        endAdressBean.getAdress(),
                        "0",
                        getString(R.string.app_name));
                bottomSheet.cancel();
                break;
            case R.id.tv_gaode:
                //  高德地图
                mapNavThirdTUtils.goNaviByGaoDeMap(this,
                        endAdressBean.getLatitude() + "",
                        endAdressBean.getLongitude() + "",
                        "0",
                        "1");
                bottomSheet.cancel();
                break;
            case R.id.tv_google:
//               谷歌地图
                mapNavThirdTUtils.goNaviByGoogleMap(this,
                        endAdressBean.getLatitude() + "",
                        endAdressBean.getLongitude() + "",
                        endAdressBean.getAdress());
                bottomSheet.cancel();
                break;
            case R.id.tv_quxiao: //取消
                bottomSheet.cancel();
                break;
            default:
                break;
        }
    }

    /**
     * 销毁定位
     */
    private void destroyLocation() {
        // Nulling the fields makes a repeated call a no-op, and a client that was never created is
        // skipped.
        if (null != mLocationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            mLocationClient.onDestroy();
            mLocationClient = null;
            mLocationOption = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapview.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyLocation();
        mapview.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView store its own state, which onCreate hands back through
        // mapview.onCreate.
        mapview.onSaveInstanceState(outState);
    }
}
