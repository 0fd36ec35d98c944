/*
 * Hosts a map fragment in three modes: a plain map, a map showing a given point, or a picker whose
 * chosen Location goes back to the caller. The launch extras set up the title bar and are passed
 * into MapFragment. After the fragment transaction is committed, the location permissions are
 * checked. Once all are held, the fragment is asked to locate the user, unless a point was
 * supplied.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.model.LatLng;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.callback.OnPickLocationListener;
import com.welneza.zhongyi.commercial.model.Location;
import com.welneza.zhongyi.commercial.ui.fragment.MapFragment;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends BaseActivity {


    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, MapActivity.class));
    }

    /**
     * Viewing mode: no result is expected, and the given point goes to the fragment and also stops
     * self-location in locateSelfIfCan.
     */
    public static void start(Context ctx, LatLng latLng) {
        Intent intent = new Intent(ctx, MapActivity.class);
        intent.putExtra("requestResult", false);
        intent.putExtra("latlng", latLng);
        ctx.startActivity(intent);
    }

    /**
     * Picking mode, started with request code 16; the caller receives the picked Location under
     * the result extra with RESULT_OK.
     */
    public static void startForResult(Activity ctx) {
        Intent intent = new Intent(ctx, MapActivity.class);
        intent.putExtra("requestResult", true);
        ctx.startActivityForResult(intent, 16);
    }


    @BindView(R.id.frame)
    FrameLayout frame;
    /**
     * True only in picking mode; it adds the confirm button to the title bar and is passed to
     * MapFragment.
     */
    private boolean requestResult = false;
    private LatLng latlng;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidumap);
        // Extras are read before initialViews, which passes them to MapFragment.newInstance;
        // checkPermission comes last because locateSelfIfCan needs mapFragment.
        requestResult = getIntent().getBooleanExtra("requestResult", false);
        if (getIntent().hasExtra("latlng")) {
            latlng = getIntent().getParcelableExtra("latlng");
        }
        ButterKnife.bind(this);
        initialViews();
        checkPermission();
    }

    private MapFragment mapFragment;

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setOnTitleClickedListener(this);
        if (requestResult) {
            titleLayout.setTitle("选择地点");
            titleLayout.setTitleRightText("确定");
            titleLayout.setTitleRightBackground(R.drawable.shape_rect_orange);
            titleLayout.setTitleRightVisibility(true);
        } else {
            titleLayout.setTitle("地图");
        }
        mapFragment = MapFragment.newInstance(requestResult, latlng);
        getSupportFragmentManager().beginTransaction().add(R.id.frame, mapFragment).commit();
    }

    @Override
    public void onTitleRightClicked() {
        // The result is set and the activity finished through runOnUiThread, so both run on the UI
        // thread whatever thread the fragment calls back on.
        mapFragment.getLocatedLocation(new OnPickLocationListener() {
            @Override
            public void onLocationPicked(final Location location) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.putExtra("result", location);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });

            }
        });
    }

    /**
     * 检查权限
     */
    private void checkPermission() {
        // Runtime requests apply from Android 6.0 on; below that, permissions come with
        // installation and locating starts at once. Only the missing ones are requested, with
        // request code 8.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsToGrant = new ArrayList<>();
            if (!Utils.PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionsToGrant.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (!Utils.PermissionUtils.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                permissionsToGrant.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (!Utils.PermissionUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                permissionsToGrant.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (!permissionsToGrant.isEmpty()) {
                requestPermissions(permissionsToGrant.toArray(new String[permissionsToGrant.size()]), 8);
            } else {
                locateSelfIfCan();
            }
        } else {
            locateSelfIfCan();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any single denial blocks locating and shows a toast; the request code is not checked,
        // and an empty result array leaves hasDenied false, so locating proceeds.
        boolean hasDenied = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                hasDenied = true;
                break;
            }
        }
        if (hasDenied) {
            showToast("请将权限设置为允许后使用此功能");
        } else {
            locateSelfIfCan();
        }
    }

    private void locateSelfIfCan() {
        // Locating is skipped when a point was passed in, so the user's own position does not
        // replace it, and also while the fragment is not yet added.
        if (mapFragment != null && mapFragment.isAdded() && latlng == null) {
            mapFragment.locateSelf();
        }
    }
}
