/*
 * Lists partner shops under a banner carousel, with pull-to-refresh. onCreate runs initialViews,
 * which finds the views and calls requestShops, then startSwipeRefresh triggers onRefresh, which
 * calls both requestShop and requestShops. requestShops parses the response into the shared
 * results and shopList fields, then messages handler, which attaches or updates the ShopAdapter.
 * requestShop fills the same fields through parsejson, turns the first shop's store images into
 * banners, and starts the bannerChange loop on _hander. Because of this startup sequence,
 * requestShops runs twice when the screen opens.
 */
package com.welneza.zhongyi.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.model.Banner;
import com.welneza.zhongyi.model.HomeOffice;
import com.welneza.zhongyi.model.ShopModel;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.adapter.BannerAdapter;
import com.welneza.zhongyi.ui.adapter.ShopAdapter;
import com.welneza.zhongyi.ui.dlgs.DlgMgr;
import com.welneza.zhongyi.ui.presenters.MsgPresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.widgets.CirclePageIndicator;
import com.welneza.zhongyi.widgets.RefreshListView;
import com.welneza.zhongyi.widgets.TitleLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Response;

public class HomeOfflineShopActivity extends BaseActivity implements SimpleSuccessFailListener, SwipeRefreshLayout.OnRefreshListener {
    private boolean isRunning = false;
    private boolean isRefresh = true;
    private ArrayList<HomeOffice> homeShopList;
    private MsgPresenter adsPresenter;
    private ExecutorService executorService;
    private RefreshListView listview;
    private Context context;
    private ArrayList<String> homeShopLists;
    private RelativeLayout imageView;
    private RecyclerView recyclerView;
    private ShopAdapter adapter;
    /**
     * Replaced by every parse with the list from the latest response; handler passes it to the
     * adapter.
     */
    private List<ShopModel.ResultsBean> results;
    SwipeRefreshLayout swiperefresh;
    public String nextUrl;
    /**
     * Grows with every successful parse and is never cleared here, so index 0 always stays the
     * first shop parsed.
     */
    private List<ShopModel.ResultsBean> shopList;
    private ShopModel.ResultsBean resultsBean;
    private CirclePageIndicator _circlePageIndicator;
    private ViewPager _viewPager;
    private List<Banner> _banner;
    private BannerAdapter _bannerAdapter;

    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, HomeOfflineShopActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_offline);
        context = this;
        // A cached pool creates threads on demand and reuses idle ones.
        executorService = Executors.newCachedThreadPool();

        executorService.execute(new Runnable() {
            @Override
            public void run() {
            }
        });
        adsPresenter = new MsgPresenter(this);

        initialViews();
        // Must come after initialViews, because it posts to swiperefresh, which is looked up
        // there.
        startSwipeRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        _hander.removeCallbacks(bannerChange);
    }

    private void requestShop() {
        String url = "http://api.partner-shop.example/api/partners/?limit=200";
        OkGo.<String>get(url)
                .tag(this)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        Logger.json(body);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                parsejson(body);
                            }
                        });
                        // Each image URL of the first shop becomes one Banner, in the original
                        // order.
                        if (shopList == null || shopList.isEmpty()) {
                            return;
                        }
                        resultsBean = shopList.get(0);
                        _banner = new ArrayList<>();
                        List<String> store_images = resultsBean.getStore_images();
                        for (int i = 0; store_images != null && i < store_images.size(); i++) {
                            String storeimages = store_images.get(i);
                            Banner banner = new Banner();
                            banner.setImagurl(storeimages);
                            _banner.add(banner);
                        }
                        // Attaches the pager and indicator, then starts the rotation loop three
                        // seconds later.
                        if (resultsBean != null) {
                            _bannerAdapter = new BannerAdapter(context, _banner);
                            _viewPager.setAdapter(_bannerAdapter);

                            _circlePageIndicator.setViewPager(_viewPager);
                            _hander.removeCallbacks(bannerChange);
                            _hander.postDelayed(bannerChange, 3 * 1000);
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Gson maps the body onto ShopModel, and non-empty results are appended to shopList. Any
     * exception is printed and swallowed. results is assigned before the emptiness check, so a
     * response with null or empty results still replaces it while shopList keeps its earlier
     * entries.
     */
    private void parsejson(String body) {
        try {
            Gson gson = new Gson();
            ShopModel shopModel = gson.fromJson(body, ShopModel.class);
            results = shopModel.getResults();
            if (results != null && results.size() != 0) {
                if (shopList == null) {
                    shopList = new ArrayList<>();
                }
                for (ShopModel.ResultsBean resultsBean : results) {
                    shopList.add(resultsBean);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setOnTitleClickedListener(this);
        titleLayout.setTitle("实体店面");

        swiperefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        imageView = (RelativeLayout) findViewById(R.id.ll_image);

        _viewPager = (ViewPager) findViewById(R.id.banner_view_pager);
        _circlePageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        swiperefresh.setOnRefreshListener(this);
        // The spinner cycles through these four colours while refreshing.
        swiperefresh.setColorSchemeResources(R.color.colorPrimary,
                R.color.alert_red,
                R.color.orange,
                R.color.purple);
        // Tapping this area opens the contact dialog with a fixed number.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DlgMgr().showContactDialog(context, "4000000000");
            }
        });
        requestShops();
    }

    private void requestShops() {
        String url = "http://api.partner-shop.example/api/partners/?limit=200";
        OkGo.<String>get(url)
                .tag(this)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        Logger.json(body);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    parsejson(body);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // Sends what = 1 to handler; that Handler is created with the activity on
                        // the main thread, so the adapter update runs on the UI thread.
                        Message message = new Message();
                        message.what = 1;
                        HomeOfflineShopActivity.this.handler.sendMessage(message);

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }

                });

    }

    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
        switch (action) {
            // home office list loaded
            case -2147482543:
                if (success) {
                    List<HomeOffice> result = (List<HomeOffice>) resultObj;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isRefresh) {
                                homeShopList.clear();
                            }
                            if (result != null && !result.isEmpty()) {
                                homeShopList.addAll(result);
                            }
                            //数据更新了
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Fires both requests, then hides the spinner after 2000 ms whether or not they have
        // answered.
        requestShop();
        requestShops();
        swiperefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopSwipeRefresh();
            }
        }, 2000);
    }

    private void stopSwipeRefresh() {
        // Posting queues the change on the view's UI queue, so it runs after the view is attached.
        swiperefresh.post(new Runnable() {
            @Override
            public void run() {
                swiperefresh.setRefreshing(false);
            }
        });
    }

    private void startSwipeRefresh() {
        // setRefreshing(true) does not call the refresh listener, so onRefresh is called directly
        // to load data.
        swiperefresh.post(new Runnable() {
            @Override
            public void run() {
                swiperefresh.setRefreshing(true);
                onRefresh();
            }
        });
    }

    public final Handler _hander = new Handler();
    /**
     * Schedules itself again before advancing, so the loop keeps running every 3 s even while
     * there are no banners. The next page index wraps around: with 3 banners and page 2 showing,
     * (2 + 1) % 3 = 0 returns to the first page.
     */
    public final Runnable bannerChange = new Runnable() {
        @Override
        public void run() {
            // 延迟3秒再发送handler消息
            _hander.postDelayed(bannerChange, 3000);
            int currentItem;
            if (_banner.size() > 0 && _viewPager != null) {
                currentItem = (_viewPager.getCurrentItem() + 1) % _banner.size();
                _viewPager.setCurrentItem(currentItem, true);
            }
        }
    };
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // shop list loaded
                case 1:
                    // On the first load the adapter is built from the current results; later loads
                    // rebuild it from the newest results.
                    if (adapter == null) {
                        adapter = new ShopAdapter(context, results);
                        recyclerView.setNestedScrollingEnabled(false);
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter = new ShopAdapter(context, results);
                        recyclerView.setAdapter(adapter);

                    }
                    break;
            }
        }
    };
}
