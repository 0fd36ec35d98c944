/*
 * Shows technicians grouped by category in swipeable pages, with one tab per category, and fills
 * the header with the user's place from a single location fix. Once the activity exists, initMap
 * starts location and init builds the pages. With cached categories, init prepends a 全部 entry with
 * id -1 and makes one TechnicianListViewMgr view per category, stored as that view's tag. Without
 * a cache, init fetches categories and reruns itself on success. Pages load lazily: the first when
 * built, the others in onPageSelected. A String posted on EventBus replaces the address text and
 * rebuilds the pages.
 */
package com.welneza.zhongyi.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.ZhongyiApp;
import com.welneza.zhongyi.commercial.model.Category;
import com.welneza.zhongyi.ui.BaseFragment;
import com.welneza.zhongyi.ui.activities.SearchTechnicianActivity;
import com.welneza.zhongyi.ui.adapter.MyViewPagerAdapter;
import com.welneza.zhongyi.ui.presenters.CatelogPresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.ui.viewmgr.TechnicianListViewMgr;
import com.welneza.zhongyi.utils.CacheUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 技师列表 碎片
 */
public class TechnicianFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener, AMapLocationListener {
    private static final String TAG = TechnicianFragment.class.getSimpleName();
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.technicians_search)
    ImageView techniciansSearch;
    @BindView(R.id.technicians_sort)
    TextView techniciansSort;
    @BindView(R.id.current_addr)
    TextView currentAddr;
    @BindView(R.id.category_arrow)
    LinearLayout categoryArrow;
    /**
     * Categories shown as tabs, where index i matches page i in views and tab i in tabLayout.
     */
    private List<Category> techCats;
    /**
     * One page view per category, in the same order as techCats. Each view's tag holds its
     * TechnicianListViewMgr, which onPageSelected reads back.
     */
    private List<View> views;
    private MyViewPagerAdapter adapter;
    /**
     * Created by initMap, then stopped, destroyed and set to null in onDestroyView.
     */
    private AMapLocationClient mlocationClient;

    public static TechnicianFragment newInstance() {
        TechnicianFragment fg = new TechnicianFragment();
        return fg;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_technicians, null);
        ButterKnife.bind(this, view);
        techniciansSearch.setOnClickListener(this);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Pairs with the unregister in onDestroyView, so getData receives events only while this
        // view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initMap always runs before init, so the location request starts whether the categories
        // come from the cache or the network.
        initMap();
        init();
    }

    private void init() {
        // Both lists are recreated on every call, so a rerun, after a fetch or an EventBus
        // address, builds all pages from scratch.
        views = new ArrayList<>();
        techCats = new ArrayList<>();
        // Pages are built only when the cache holds at least one category. For example, a cache of
        // 3 categories gives 4 tabs and pages, the first being 全部.
        if (CacheUtils.getTechCategories() != null && !CacheUtils.getTechCategories().isEmpty()) {
            // 手动添加 全部 类别
            Category cat = new Category();
            cat.id = -1;
            cat.name = "全部";
            techCats.add(cat);
            // 添加所有从服务端获得的 类别
            techCats.addAll(CacheUtils.getTechCategories());

            for (int i = 0; i < techCats.size(); i++) {
                TechnicianListViewMgr mgr = TechnicianListViewMgr.newInstance(getActivity(), techCats.get(i));
                View item = mgr.getView();
                views.add(item);
                item.setTag(mgr);
            }

            adapter = new MyViewPagerAdapter(views);
            viewpager.setAdapter(adapter);
            viewpager.setOnPageChangeListener(this);
            // setupWithViewPager creates the tabs from the adapter, and the loop below then sets
            // their titles to the category names. getTabAt(i) relies on the tab count equalling
            // techCats.size().
            tabLayout.setupWithViewPager(viewpager);

            for (int i = 0; i < techCats.size(); i++) {
                tabLayout.getTabAt(i).setText(techCats.get(i).name);
            }

            /** 第一次进入时，加载服务端数据 */
            TechnicianListViewMgr mgr = (TechnicianListViewMgr) views.get(0).getTag();
            mgr.init();
        } else {
            // 无缓存数据时， 从服务端获取
            new CatelogPresenter(new SimpleSuccessFailListener() {
                @Override
                public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
                    if (success) {
                        techCats = (List<Category>) resultObj;
                        if (techCats == null || techCats.isEmpty()) {
                            showToast("获取分类失败");
                            return;
                        }
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                init();
                            }
                        });
                    } else {
                        showToast("获取分类失败");
                    }
                }
            }).getTechCategoriesList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.technicians_search:
                SearchTechnicianActivity.start(getActivity(), "", false);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each page's manager runs init only on the page's first selection, and inited() prevents
        // a reload on later visits.
        TechnicianListViewMgr mgr = (TechnicianListViewMgr) views.get(position).getTag();
        if (!mgr.inited()) {
            mgr.init();
        }

        // The arrow is shown unless the page is one of the last two. For example, with 5 pages,
        // positions 0 to 2 show it while 3 and 4 hide it.
        if (position <= views.size() - 3) {
            categoryArrow.setVisibility(View.VISIBLE);
        } else {
            categoryArrow.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * 定位 服务
     */
    private void initMap() {
        mlocationClient = new AMapLocationClient(getActivity());
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //定位监听
        mlocationClient.setLocationListener(this);

        //设置高精
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //设置只定位一次
        mLocationOption.setOnceLocation(true);
        // With once-location set, the client delivers a single result after startLocation.
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }


    /**
     * 定位监听
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // App-wide coordinates are updated only on a successful fix, so a failure leaves the
        // earlier values in place.
        if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            ZhongyiApp.latitude = aMapLocation.getLatitude();
            ZhongyiApp.longitude = aMapLocation.getLongitude();
            // The null check skips the update when the view field is not set.
            if (currentAddr != null) {
                // The address view is widened to its parent's width before the text is set, and
                // requestLayout applies the new width.
                currentAddr.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                currentAddr.requestLayout();
                // The text is city, district and area-of-interest name joined with no separator.
                currentAddr.setText(aMapLocation.getCity() + aMapLocation.getDistrict() + aMapLocation.getAoiName());
            }
        } else if (currentAddr != null) {
            currentAddr.setText("定位失败");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // The null check together with the reset below keeps a repeated onDestroyView from
        // releasing the client twice.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
    }

    /**
     * 参数接收器
     *
     * @param data
     */
    @Subscribe
    public void getData(String data) {
        // Null or empty strings are ignored. Any other string becomes the address text and
        // rebuilds every page through init.
        if (data != null && !data.equals("")) {
            currentAddr.setText(data);
            init();
        }
    }
}
