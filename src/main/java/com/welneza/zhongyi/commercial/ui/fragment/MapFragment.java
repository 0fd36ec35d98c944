/*
 * Shows a Baidu map that either centers on coordinates passed in the arguments or starts a
 * location client and moves to the device's first fix when no coordinates are given.
 * onActivityCreated reads the arguments and picks one of these paths. The location callback
 * arrives through onReceiveLocation, which hands the map update to the UI thread. In pick mode the
 * device's position is shown with a fixed center mark instead of location-layer data, and
 * getLocatedLocation reverse-geocodes whatever point sits at the map center. When coordinates were
 * passed and a Baidu or Gaode map app is installed, a navigation button offers to open one of
 * them.
 */
package com.welneza.zhongyi.commercial.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.callback.OnPickLocationListener;
import com.welneza.zhongyi.commercial.model.Location;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.BaseFragment;
import com.welneza.zhongyi.ui.dlgs.DlgMgr;
import com.welneza.zhongyi.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MapFragment extends BaseFragment  implements BDLocationListener, View.OnClickListener {

	private static final String TAG = MapFragment.class.getSimpleName();
	/**
	 * Set from the "pickLocation" argument; when true, a received fix shows the center mark
	 * instead of pushing data to the location layer.
	 */
	private boolean pickLocation = false;// 是否是选取位置

	/**
	 * Display names of installed navigation apps, filled only when coordinates were passed;
	 * onClick compares the picked name against these exact strings.
	 */
	private List<String> installedMaps = null;
	private MapView mMapView;
	private TextView mNavi;
	private ImageView mCenterMark;
	private View mView;
	private BaiduMap mBaiduMap;
	LocationClient mLocClient;
	private Marker locateMarker; // 标记
	/**
	 * Coordinates from the "latlng" argument. When null, onActivityCreated locates the device
	 * instead. Navigation in onClick also reads this value.
	 */
	private LatLng latLng;// 需要定位的坐标点
	/** 图钉的宽度 */
	private int mMarkWidth;
	/** 图钉的高度 */
	private int mMarkHeight;
	/** 图钉的图片 */
	private BitmapDescriptor mMarkBMPDescriptor;


	public static MapFragment newInstance(boolean pickLocation) {
		MapFragment fg = new MapFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("pickLocation", pickLocation);
		fg.setArguments(bundle);
		return fg;
	}

	/**
	 * Works like the one-argument factory, but also stores latlng when it is non-null, which later
	 * centers the map on it and may show the navigation button.
	 */
	public static MapFragment newInstance(boolean picklocation, LatLng latlng) {
		MapFragment fg = new MapFragment();
		Bundle bundle = new Bundle();
		if (latlng != null) {
			bundle.putParcelable("latlng", latlng);
		}
		bundle.putBoolean("pickLocation", picklocation);
		fg.setArguments(bundle);
		return fg;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_map, null);
		mMapView = (MapView) mView.findViewById(R.id.map_view);
		mNavi = (TextView) mView.findViewById(R.id.navi);
		mCenterMark = (ImageView) mView.findViewById(R.id.center_mark);
		mNavi.setOnClickListener(this);
		initializeMapView();
		return mView;
	}

	private void initializeMapView() {
		mMapView.showZoomControls(false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getArguments() is assumed non-null here, which holds when the fragment was built by
		// either newInstance.
		if (getArguments().containsKey("pickLocation")) {
			pickLocation = getArguments().getBoolean("pickLocation");
		}
		if (getArguments().containsKey("latlng")) {
			latLng = getArguments().getParcelable("latlng");
			installedMaps = getInstalledMaps();
			// The navigation button keeps its layout visibility unless at least one supported map
			// app is installed.
			if (!installedMaps.isEmpty()) {
				mNavi.setVisibility(View.VISIBLE);
			}
		}
		mBaiduMap = mMapView.getMap();
		// The marker size must be set before locateToLatLng runs, because getNormalMarkBMP caches
		// the icon scaled to these sizes on its first call.
		mMarkWidth = Utils.DensityUtils.dip2px(25);
		mMarkHeight = Utils.DensityUtils.dip2px(25);
		if (latLng != null) {
			locateToLatLng(latLng); // 如果有传入坐标，则定位到此坐标
		} else {
			locateSelf();
		}
	}

	/**
	 * 首次获取自定位
	 */
	public void locateSelf() {
		Logger.d(TAG,"locateSelf...");
		mBaiduMap.setMyLocationEnabled(true);// 开启定位图层

		mLocClient = new LocationClient(getActivity()); // 声明LocationClient类
		mLocClient.registerLocationListener(this); // 注册监听函数

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A 1000 ms scan interval is requested, but onReceiveLocation stops the client after the
		// first non-null fix, so in effect only one fix is used.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * 定位到指定的位置
	 */
	public void locateToLatLng(LatLng latLng) {
		Logger.d(TAG,"locateToLatLng: " + latLng.toString());
		addUnDraggableMark(latLng);
		// Centers on the given point at zoom 12 right away, without animation, unlike the animated
		// zoom-18 move for the device's own fix.
		MapStatus mMapStatus = new MapStatus.Builder()
				.target(latLng)
				.zoom(12)
				.build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
	}

	/**
	 * 将图钉标到地图上
	 */
	private void addUnDraggableMark(LatLng latlng) {
		// The marker is created draggable and set draggable again once added; the returned overlay
		// is kept in locateMarker.
		MarkerOptions options = new MarkerOptions()
				.position(latlng).icon(getNormalMarkBMP())
				.draggable(true);
		locateMarker = (Marker) mBaiduMap.addOverlay(options); // 添加图钉
		locateMarker.setDraggable(true); // 设置图钉可拖动
	}

	/**
	 * 返回图钉的位图描述
	 */
	private BitmapDescriptor getNormalMarkBMP() {
		// Decodes and resizes the icon only once and reuses the cached descriptor afterwards, so
		// changing mMarkWidth or mMarkHeight later has no effect.
		if (mMarkBMPDescriptor == null) {
			Bitmap bmp = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.icon_map_mark);
			mMarkBMPDescriptor = BitmapDescriptorFactory.fromBitmap(Utils.ImageUtil.resize(bmp, mMarkWidth, mMarkHeight));
		}
		return mMarkBMPDescriptor;
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.d(TAG,"onPause");
		// MapView lifecycle calls are forwarded so the map pauses, resumes and releases together
		// with the fragment.
		mMapView.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(this);
			mLocClient.stop();
		}
		mMapView.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.d(TAG,"onResume");
		mMapView.onResume();
	}

	/**
	 * 添加自己位置
	 */
	private void addSelfLocationOnMap(BDLocation location) {
		// In pick mode no location data is pushed to the layer and only the center mark appears.
		// In both modes the map then animates to the fix at zoom 18.
		if (pickLocation) {
			addDragMarkerToMap(location);
		} else {
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude())// 设置定位数据的经度和纬度
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);// 设置定位数据
		}
		LatLng ll = new LatLng(location.getLatitude(),
				location.getLongitude());
		MapStatus.Builder builder = new MapStatus.Builder();
		builder.target(ll).zoom(18f);
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory
				.newMapStatus(builder.build()));
	}

	/**
	 * 添加可以拖动的图钉到地图上
	 */
	private void addDragMarkerToMap(BDLocation location) {
		mCenterMark.setVisibility(View.VISIBLE);
	}

	/**
	 * 获取定位的位置信息
	 */
	public void getLocatedLocation(final OnPickLocationListener listener) {
		// The picked point is the current map center, not the device fix, so whatever the user has
		// panned under the center mark is what gets resolved.
		LatLng center = mBaiduMap.getMapStatus().target;

		final GeoCoder coder = GeoCoder.newInstance();
		ReverseGeoCodeOption reverseCode = new ReverseGeoCodeOption();
		ReverseGeoCodeOption result = reverseCode.location(center);
		coder.reverseGeoCode(result);
		coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				coder.destroy();
				if (result == null || result.getLocation() == null) {
					Logger.d(TAG,"onGetReverseGeoCodeResult failed");
					return;
				}
				Logger.d(TAG,"onGetReverseGeoCodeResult:" + result.getAddress());
				// The Location is filled from the geocoder result's own address and coordinates,
				// and the listener is skipped when it is null.
				Location location = new Location();
				location.address = result.getAddress();
				location.lat = result.getLocation().latitude;
				location.lng = result.getLocation().longitude;
				if (listener != null) {
					listener.onLocationPicked(location);
				}
			}

			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				Logger.d(TAG,"onGetGeoCodeResult:" + result.getAddress());
			}
		});
	}

	@Override
	public void onReceiveLocation(final BDLocation location) {
		// A null fix, or a callback after the map view is gone, is only logged.
		if (location != null && mMapView != null) {
			mLocClient.stop();
			// Map updates are posted to the activity's UI thread. When the fragment has no
			// activity, the fix is dropped, and the client has already been stopped.
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						addSelfLocationOnMap(location);
					}
				});
			}
		} else {
			Logger.d(TAG,"onReceiveLocation failed");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.navi:
				new DlgMgr().showMapPickDialog(getActivity(), installedMaps, new DlgMgr.OnMapsSelectedListener() {
					@Override
					public void onMapSelected(String status) {
						// The names compared here are the ones added in getInstalledMaps. Baidu
						// navigation also needs InitManager's loc to be non-null and otherwise
						// shows a toast that navigation is unavailable, while Gaode opens with
						// latLng alone.
						if (status.equals("百度地图")) {
							if (InitManager.getInstance().loc != null) {
								Utils.NaviUtils.openBaiduNavi(getActivity(), latLng);
							} else {
								((BaseActivity)getActivity()).showToast("无法定位当前位置，导航不可用");
							}
						} else if (status.equals("高德地图")){
							Utils.NaviUtils.openGaoDeMap(getActivity(), latLng.latitude, latLng.longitude);
						}
					}
				});
				break;
		}

	}

	/**
	 * 得到已安装的地图
	 */
	private List<String> getInstalledMaps() {
		// Rebuilds the list on every call, Baidu before Gaode, and also stores it in the field;
		// the list is empty when neither app is installed.
		installedMaps = new ArrayList<>();
		if (Utils.NaviUtils.isBaiduInstalled(getActivity())) {
			installedMaps.add("百度地图");
		}
		if (Utils.NaviUtils.isGaodeInstalled(getActivity())) {
			installedMaps.add("高德地图");
		}
		return installedMaps;
	}
}
