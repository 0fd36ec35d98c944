/*
 * Picks the area (district) of a delivery address for AddressEditActivity, which starts it for
 * request 999 and reads the "address" string extra back. The screen shows the current city, a map
 * with the user's located point, an input box and the list of districts whose names contain what
 * was typed. The districts come from DistrictPresenter (the server's district list, kept in
 * CacheUtils). Tapping a district returns its name with RESULT_OK; leaving returns nothing.
 */
package com.welneza.zhongyi.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.ZhongyiApp;
import com.welneza.zhongyi.commercial.model.District;
import com.welneza.zhongyi.commercial.ui.adapter.DistrictListAdapter;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.presenters.DistrictPresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.CacheUtils;
import com.welneza.zhongyi.widgets.TitleLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GeoFence_Polygon_Activity extends BaseActivity implements SimpleSuccessFailListener,
        AdapterView.OnItemClickListener, TextWatcher {

    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.city)
    TextView city;
    @BindView(R.id.input_edittext)
    AutoCompleteTextView inputEdittext;
    @BindView(R.id.inputlist)
    ListView inputlist;

    /**
     * The districts shown in the list: those whose names contain the typed text.
     */
    private final List<District> shown = new ArrayList<>();
    private DistrictListAdapter adapter;
    private DistrictPresenter districtPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geofence_polygon);
        ButterKnife.bind(this);
        mMapView.onCreate(savedInstanceState);
        initialViews();

        // The cached list (filled at login) shows at once; the fresh one replaces it when it arrives.
        filter();
        districtPresenter = new DistrictPresenter(this);
        districtPresenter.getDistrictLis();
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle("选择地区");
        titleLayout.setOnTitleClickedListener(this);

        city.setText(ZhongyiApp.city);
        // The located point, once a location has arrived.
        if (ZhongyiApp.latitude != 0 || ZhongyiApp.longitude != 0) {
            mMapView.getMap().addMarker(new MarkerOptions()
                    .position(new LatLng(ZhongyiApp.latitude, ZhongyiApp.longitude))
                    .title(ZhongyiApp.city));
        }

        adapter = new DistrictListAdapter(this, shown);
        inputlist.setAdapter(adapter);
        inputlist.setOnItemClickListener(this);
        inputEdittext.addTextChangedListener(this);
    }

    /**
     * Refills the list with the cached districts whose names contain the typed text; empty text
     * shows them all.
     */
    private void filter() {
        String key = inputEdittext.getText().toString().trim();
        shown.clear();
        for (District district : CacheUtils.getDistricts()) {
            if (district.name.contains(key)) {
                shown.add(district);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
        switch (action) {
            // district list loaded into CacheUtils
            case -2147482638:
                if (success) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            filter();
                        }
                    });
                } else {
                    showToast(failReason);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        District district = shown.get(position);
        setResult(RESULT_OK, new Intent().putExtra("address", district.name));
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        filter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
