/*
 * Runs the app's home screen: it binds the layout, creates four presenters and, on each
 * pull-to-refresh, fires their requests, whose results all come back through onCompleted and are
 * posted to the UI thread to fill the banner pager, grids, promo cards and two news lines. While
 * the fragment is resumed, two background threads page the banner and flip the view switcher; both
 * stop when resumed is cleared or loopGeneration moves on. A one-shot AMap location fix sets the
 * city label and, when the city differs from the saved one, checks it against a remote city list.
 * A city chosen elsewhere arrives as an EventBus String, which refreshes the screen behind a
 * progress dialog that onCompleted dismisses once six of the loaded flags are set. Two
 * SharedPreferences files hold whether to locate on start and the last located city.
 */
package com.welneza.zhongyi.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.ZhongyiApp;
import com.welneza.zhongyi.commercial.model.Category;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.model.News;
import com.welneza.zhongyi.commercial.ui.activities.WeeklyListActivity;
import com.welneza.zhongyi.commercial.ui.activities.WeeklyListsActivity;
import com.welneza.zhongyi.model.Ad;
import com.welneza.zhongyi.model.CityListBean;
import com.welneza.zhongyi.model.HomeAds;
import com.welneza.zhongyi.steward.KeepHealthStewardActivity;
import com.welneza.zhongyi.ui.BaseFragment;
import com.welneza.zhongyi.ui.activities.ChargeActivity;
import com.welneza.zhongyi.ui.activities.LoginActivity;
import com.welneza.zhongyi.ui.activities.NewsActivity;
import com.welneza.zhongyi.ui.activities.SearchActivity;
import com.welneza.zhongyi.ui.activities.SearchProductsActivity;
import com.welneza.zhongyi.ui.activities.SearchServiceActivity;
import com.welneza.zhongyi.ui.activities.WebViewActivity;
import com.welneza.zhongyi.ui.activities.ZuliaoMoreActivity;
import com.welneza.zhongyi.ui.adapter.CMGridAdapter;
import com.welneza.zhongyi.ui.adapter.CityAdapter;
import com.welneza.zhongyi.ui.adapter.HomePagerAdapter;
import com.welneza.zhongyi.ui.adapter.ProductGridAdapter;
import com.welneza.zhongyi.ui.adapter.YangShengGridAdapter;
import com.welneza.zhongyi.ui.changxinshop.WorkRoomActivity;
import com.welneza.zhongyi.ui.city.CityActivity;
import com.welneza.zhongyi.ui.presenters.AdsPresenter;
import com.welneza.zhongyi.ui.presenters.CatelogPresenter;
import com.welneza.zhongyi.ui.presenters.HomePresenter;
import com.welneza.zhongyi.ui.presenters.NewsPresenter;
import com.welneza.zhongyi.ui.presenters.callback.Renameable;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.CacheUtils;
import com.welneza.zhongyi.utils.CommomDialog;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.ObservableScrollView;
import com.welneza.zhongyi.widgets.UnScrollGridView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.syd.oden.circleprogressdialog.core.CircleProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The fragment is itself the listener for clicks, presenter results, banner page changes, grid
 * item taps, scroll changes, label renames, pull-to-refresh and location fixes, so each of those
 * callbacks below is reached through this one object.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener,
        SimpleSuccessFailListener,
        ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener, ObservableScrollView.ScrollViewListener, Renameable, SwipeRefreshLayout.OnRefreshListener
         ,AMapLocationListener{

    private static final String TAG = HomeFragment.class.getSimpleName();

    /**
     * Returns a bare instance with no arguments bundle; all setup happens later in the lifecycle
     * callbacks.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    /**
     * These four views are looked up by findViewById in initViews rather than bound, so they stay
     * null until onCreateView has run.
     */
    ViewSwitcher viewSwitcher;
    UnScrollGridView yangshengGrid;
    UnScrollGridView mallGrid;
    UnScrollGridView productGrid;

    @BindView(R.id.cm_label)
    TextView cmLabel;
    @BindView(R.id.mall_label)
    TextView mallLabel;
    @BindView(R.id.zuliao_label)
    TextView zuliaoLabel;

    @BindView(R.id.banner_viewpager)
    ViewPager bannerViewpager;
    @BindView(R.id.banner_radio)
    RadioGroup bannerRadio;

    @BindView(R.id.news_1)
    TextView news1;
    @BindView(R.id.news_2)
    TextView news2;
    @BindView(R.id.banner_frame)
    FrameLayout bannerFrame;
    @BindView(R.id.home_fragment_searchbar)
    LinearLayout searchbar;
    @BindView(R.id.home_inquiring)
    LinearLayout homeInquiring;
    @BindView(R.id.home_weekly_container)
    LinearLayout homeWeeklyContainer;
    @BindView(R.id.home_discount_container)
    LinearLayout homeDiscountContainer;
    //商户
    @BindView(R.id.home_offlineshops)
    LinearLayout homeOfflineshops;
    @BindView(R.id.home_changxinnews)
    LinearLayout homeChangxinnews;
    @BindView(R.id.home_charge)
    LinearLayout homeCharge;
    @BindView(R.id.moreRcommend)
    LinearLayout moreRcommend;
    @BindView(R.id.mall_more)
    TextView mallMore;
    @BindView(R.id.home_privates)
    ImageView homePrivate;
    @BindView(R.id.home_zuliao_grid)
    GridView homeZuliaoGrid;

    @BindView(R.id.home_weekly_title)
    TextView homeWeeklyTitle;
    @BindView(R.id.home_weekly_desc)
    TextView homeWeeklyDesc;
    @BindView(R.id.home_weekly_image)
    ImageView homeWeeklyImage;
    @BindView(R.id.home_discount_title)
    TextView homeDiscountTitle;
    @BindView(R.id.home_discount_desc)
    TextView homeDiscountDesc;
    @BindView(R.id.home_discount_image)
    ImageView homeDiscountImage;
    @BindView(R.id.imageview)
    ImageView imageView;

    @BindView(R.id.scroll_view)
    ObservableScrollView scrollView;
    @BindView(R.id.city)
    TextView city;

    @BindView(R.id.banner_middle)
    ImageView bannerMiddle;

    //扩展内容
    @BindView(R.id.title_extra)
    View titleExtra;

    //扩展分隔线
    @BindView(R.id.title_divider)
    View titleDivider;

    /**
     * Both fields are volatile because the banner and switcher threads read them while the UI
     * thread writes them in onResume and onPause; a loop keeps running only while resumed is true
     * and its captured generation still equals loopGeneration.
     */
    private volatile boolean resumed = false;
    private volatile int loopGeneration = 0;
    /**
     * Stays false until the first onActivityCreated finishes, so the four presenters are built
     * once per fragment instance even if that callback runs again.
     */
    private boolean inited = false;
    private AdsPresenter adsPresenter;
    private HomePresenter homePresenter;
    private CatelogPresenter catelogPresenter;
    private NewsPresenter newsPresenter;

    /**
     * Each flag is set by its onCompleted branch whether the request succeeded or not; the
     * completion check needs six of them (yangshengLoaded is reset with them but is not required)
     * before it clears them all and dismisses the dialog.
     */
    private boolean adsLoaded = false;
    private boolean categoriesLoaded = false;
    private boolean zuliaoLoaded = false;
    private boolean mallLoaded = false;
    private boolean yangshengLoaded = false;
    private boolean recommendLoaded = false;
    private boolean newsLoaded = false;
    /**
     * True only from getData showing the progress dialog until the completion check in onCompleted
     * dismisses it.
     */
    private boolean tag = false;
    /**
     * Set by getCity once the located city is matched or the fallback dialog has been shown; it is
     * never set back to false, so on this instance a later unmatched city shows no fallback
     * dialog.
     */
    Boolean mboolean = false;
    //城市选择列表
    private CityAdapter cityAdapter;
    /**
     * Created in getData, dismissed either by the completion check in onCompleted or in
     * onDestroyView, and set to null in onDestroyView.
     */
    CircleProgressDialog circleProgressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        // Binding has to come before initViews, which calls methods on the bound fields and would
        // throw on nulls otherwise.
        ButterKnife.bind(this, view);
        initViews(view);
        // Location is requested only when the "Boolean" key in "user_map" is true, which is also
        // the value when the key is absent; getCity's fallback dialog writes false and onDetach
        // writes true again.
        if (ReadSharedPreferences()){
            initMap();
        }
        // Registering here lets getData receive String events; the matching unregister is in
        // onDestroyView, so registration follows the view's lifetime, not the fragment's.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Wires listeners to the views that exist right after binding; the mall and zuliao grid item
     * listeners are set later in onActivityCreated, together with their adapters.
     */
    private void initViews(View v) {
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.alert_red, R.color.orange, R.color.purple);
        swipeRefresh.setOnRefreshListener(this);
        //banner
        bannerViewpager.setOnPageChangeListener(this);

        viewSwitcher = (ViewSwitcher) v.findViewById(R.id.home_viewswitcher);
        yangshengGrid = (UnScrollGridView) v.findViewById(R.id.home_yangsheng_grid);

        mallGrid = (UnScrollGridView) v.findViewById(R.id.home_mall_grid);
        productGrid = (UnScrollGridView) v.findViewById(R.id.service_recommend_grid);
        searchbar.setOnClickListener(this);
        homeInquiring.setOnClickListener(this);
        news1.setOnClickListener(this);
        news2.setOnClickListener(this);
        homeWeeklyContainer.setOnClickListener(this);
        homeDiscountContainer.setOnClickListener(this);
        bannerMiddle.setOnClickListener(this);
        moreRcommend.setOnClickListener(this);


        mallMore.setOnClickListener(this);
        homeOfflineshops.setOnClickListener(this);
        homeChangxinnews.setOnClickListener(this);
        homeCharge.setOnClickListener(this);
        homePrivate.setOnClickListener(this);
        scrollView.setScrollViewListener(this);
        yangshengGrid.setOnItemClickListener(this);

        imageView.setOnClickListener(this);
        // The city label opens the city picker; a choice made there is expected back through the
        // getData subscriber.
        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CityActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * The reset is posted to the view's queue, so it runs later on the UI thread; the null check
     * inside guards against the view field having been cleared by then.
     */
    private void stopSwipeRefresh() {
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * setRefreshing(true) only shows the spinner and does not call the refresh listener, so
     * onRefresh is called by hand in the same posted runnable to actually load data.
     */
    public void startSwipeRefresh() {
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(true);
                }
                onRefresh();
            }
        });
    }


    /**
     * Runs after onCreateView, so bound views exist; it sizes views from the screen width, creates
     * fresh lists and adapters for every grid and ends by starting a full refresh.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Presenters are kept across repeated calls; every presenter takes this fragment as its
        // result callback.
        if (!inited) {
            adsPresenter = new AdsPresenter(this);
            homePresenter = new HomePresenter(this);
            catelogPresenter = new CatelogPresenter(this);
            newsPresenter = new NewsPresenter(this);
        }
        // Shows the cached location's city with each "市" character removed, or a blank label when
        // no city is known yet.
        if (InitManager.getInstance().loc != null && !Utils.StringUtils.isNullOrEmpty(InitManager.getInstance().loc.city)) {
            city.setText(InitManager.getInstance().loc.city.replaceAll("市", ""));
        } else {
            city.setText("");
        }
        // Heights follow the screen width: with a 1080 px wide screen the banner frame is 540 px,
        // bannerMiddle is 1080 px (square) and homePrivate is 216 px; the casts require each
        // view's parent to be a LinearLayout.
        LinearLayout.LayoutParams frameParams = (LinearLayout.LayoutParams) bannerFrame.getLayoutParams();
        frameParams.height = InitManager.getInstance().getScreenWidth() / 2;
        bannerFrame.setLayoutParams(frameParams);

        LinearLayout.LayoutParams bannerParams = (LinearLayout.LayoutParams) bannerMiddle.getLayoutParams();
        bannerParams.height = InitManager.getInstance().getScreenWidth();
        bannerMiddle.setLayoutParams(bannerParams);

        LinearLayout.LayoutParams privateParams = (LinearLayout.LayoutParams) homePrivate.getLayoutParams();
        privateParams.height = InitManager.getInstance().getScreenWidth() / 5;
        homePrivate.setLayoutParams(privateParams);


        // The adapters hold these exact list objects, and the onCompleted runnables clear and
        // refill them in place, so notifyDataSetChanged is all that is needed to show new data.
        yangshengObjs = new ArrayList<>();
        yangShengGridAdapter = new YangShengGridAdapter(getActivity(), yangshengObjs);
        yangshengGrid.setAdapter(yangShengGridAdapter);
        zuliaoObjs = new ArrayList<>();
        zuliaoAdapter = new CMGridAdapter(getActivity(), zuliaoObjs);
        homeZuliaoGrid.setAdapter(zuliaoAdapter);
        homeZuliaoGrid.setOnItemClickListener(this);
        //商城
        mallObjs = new ArrayList<>();
        mallAdapter = new CMGridAdapter(getActivity(), mallObjs);
        mallGrid.setAdapter(mallAdapter);
        mallGrid.setOnItemClickListener(this);
        //猜你喜欢
        recommendObjs = new ArrayList<>();
        recommendAdapter = new ProductGridAdapter(getActivity(), recommendObjs);
        productGrid.setAdapter(recommendAdapter);
        // Cached recommendations fill the grid at once when there are any; otherwise a request is
        // made, and onRefresh, started just below, requests recommendations again in both cases.
        if (CacheUtils.recommend != null && !CacheUtils.recommend.isEmpty()) {
            recommendObjs.addAll(CacheUtils.recommend);
            recommendAdapter.notifyDataSetChanged();
        } else {
            homePresenter.getRecommend();
        }
        fixPos();

        inited = true;
        // Refresh starts only after every adapter and list exists, since onCompleted writes into
        // them.
        startSwipeRefresh();
    }

    private void fixPos() {
        city.requestFocus();
    }

    CMGridAdapter mallAdapter;

    CMGridAdapter zuliaoAdapter;

    ProductGridAdapter recommendAdapter;
    private YangShengGridAdapter yangShengGridAdapter;

    /**
     * Flips the view switcher every four seconds on the UI thread; the generation captured here
     * ends this thread once onResume starts a newer loop, and a pause during the sleep can still
     * let one last flip be posted before the loop test sees resumed is false.
     */
    private void startSwitchView() {
        final int generation = loopGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (resumed && generation == loopGeneration) {
                    try {
                        Thread.sleep(1000 * 4L);
                    } catch (InterruptedException ignore) {
                    }
                    // getActivity returns null once the fragment is detached, in which case
                    // nothing is posted for this tick.
                    if (getActivity() != null && generation == loopGeneration) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                viewSwitcher.showNext();
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * These lists are created in onActivityCreated and are null before then; they are the backing
     * lists of the grid adapters.
     */
    List<Good> mallObjs;
    List<Good> zuliaoObjs;
    List<Good> recommendObjs;
    private List<Category> yangshengObjs;

    /**
     * Dispatches by view id; items whose target comes from a view tag (the middle banner, news
     * lines, weekly and discount cards) do nothing until the matching update method has stored an
     * object of the expected type in that tag.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageview:
                Intent keep2=new Intent(getActivity(), KeepHealthStewardActivity.class);
                keep2.putExtra("type",2);
                startActivity(keep2);
                break;
            case R.id.banner_middle:
                if (view.getTag() != null && view.getTag() instanceof Ad) {
                    Ad ad = (Ad) view.getTag();
                    Utils.AppUtil.switchLinkable(getActivity(), ad);
                }
                break;

            case R.id.home_inquiring:
                //健康管家咨询
                Intent keep=new Intent(getActivity(),KeepHealthStewardActivity.class);
                keep.putExtra("type",1);
                startActivity(keep);
                break;
            case R.id.home_offlineshops:
                //商户入驻
                Intent intent = new Intent(getActivity(), WorkRoomActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.home_charge:
                //充值办卡
                if (InitManager.getInstance().getUser() != null) {
                    ChargeActivity.startForResult(getActivity());
                } else {
                    LoginActivity.start(getActivity(), true);
                }
                break;
            case R.id.home_changxinnews:
                NewsActivity.start(getActivity(), 1);
                break;

            //新闻
            case R.id.news_1:
            case R.id.news_2:
                if (view.getTag() != null && view.getTag() instanceof News) {
                    News news = (News) view.getTag();
                    WebViewActivity.start(getActivity(), news);
                }
                break;
            case R.id.home_weekly_container:
                if (homeWeeklyContainer.getTag() != null && homeWeeklyContainer.getTag() instanceof Ad) {
                    WeeklyListActivity.start(getActivity(), (Ad) homeWeeklyContainer.getTag());
                }
                break;
            case R.id.home_discount_container:
                if (homeDiscountContainer.getTag() != null && homeDiscountContainer.getTag() instanceof Ad) {
                    WeeklyListsActivity.start(getActivity(), (Ad) homeDiscountContainer.getTag());
                }
                break;
            case R.id.home_privates:
                //智能小管家
                Intent keep3 = new Intent(getActivity(), KeepHealthStewardActivity.class);
                keep3.putExtra("type", 2);
                startActivity(keep3);
                break;
            case R.id.mall_more:
                // The mall search needs a cached mall category; when none is cached a toast is
                // shown and nothing opens.
                Category mallCat = CacheUtils.getMallCategoryId();
                if (mallCat != null) {
                    SearchProductsActivity.start(getActivity(), mallCat);
                } else {
                    showToast("查询分类信息失败");
                }
                break;
            case R.id.moreRcommend:
                //推荐
                ZuliaoMoreActivity.start(getActivity());
                break;
            case R.id.home_fragment_searchbar:
                SearchActivity.start(getActivity());
                break;
        }
    }

    /**
     * Each action code selects the branch for one presenter request; a branch marks its flag even
     * on failure so the completion check below also counts failed requests, and list changes are
     * posted with runOnUiThread, which runs them immediately when already on the UI thread.
     */
    @Override
    public void onCompleted(int action, boolean success, final Object resultObj, String failReason, Map<String, Object> sendData) {
        switch (action) {
            // Handles the HomeAds result: topAds rebuild the banner, the first middle ad fills the
            // weekly card and the second fills the discount card; with one middle ad only the
            // weekly card changes, and with none both keep their old content.
            case -2147482620: {
                adsLoaded = true;
                if (success) {
                    final HomeAds ads = (HomeAds) resultObj;
                    updateTopViewPagers(ads.topAds);
                    if (ads.middles != null) {
                        if (ads.middles.size() > 0) {
                            updateWeeklyConfig(ads.middles.get(0));
                        }
                        if (ads.middles.size() > 1) {
                            updateDiscountConfig(ads.middles.get(1));
                        }
                    }

                }

                break;
            }

            // Featured goods for the zuliao grid are capped at six: a result of 10 goods shows
            // goods 0 to 5, while 4 goods show all 4.
            case -2147482552: {
                zuliaoLoaded = true;
                if (success) {
                    final List<Good> goods = (List<Good>) resultObj;
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (zuliaoObjs != null) {
                                    zuliaoObjs.clear();
                                }
                                if (goods != null) {
                                    if (goods.size() > 6)
                                        zuliaoObjs.addAll(goods.subList(0, 6));
                                    else
                                        zuliaoObjs.addAll(goods);
                                }
                                zuliaoAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
                break;
            }

            // Mall goods replace the grid's contents in full with no cap; a null list leaves the
            // grid empty after the clear.
            case -2147482577: {
                mallLoaded = true;
                if (success) {
                    final List<Good> goods = (List<Good>) resultObj;
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mallObjs != null) {
                                    mallObjs.clear();
                                }
                                if (goods != null) {
                                    mallObjs.addAll(goods);
                                }
                                mallAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
                break;
            }

            // Recommendations replace the product grid's list in full; this is the same list that
            // onActivityCreated may have filled from the cache.
            case -2147482575: {
                recommendLoaded = true;
                if (success) {
                    final List<Good> goods = (List<Good>) resultObj;
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                recommendObjs.clear();
                                if (goods != null) {
                                    recommendObjs.addAll(goods);
                                }
                                recommendAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
                break;
            }

            // This branch does not look at success: any non-null list is shown, capped at eight,
            // so 12 categories show the first 8, while a null result leaves the old items in
            // place.
            case -2147482627: {
                yangshengLoaded = true;
                final List<Category> result = (List<Category>) resultObj;
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (result != null) {
                                yangshengObjs.clear();
                                yangshengObjs.addAll(result.size() > 8 ? result.subList(0, 8) : result);
                                yangShengGridAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
                break;
            }

            // Both this branch and the one above rewrite yangshengObjs, so whichever response
            // arrives later decides what the grid shows; this one shows every category without a
            // cap.
            case -2147482576: {
                categoriesLoaded = true;
                if (success) {
                    final List<Category> categories = (List<Category>) resultObj;
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Log.i("cloud","=======categories======="+categories.size());

                                List<Category> data = new ArrayList<Category>();
                                if(categories.size()>4) {
                                    for(int i = 0 ; i < 4 ; i++){
                                        data.add(categories.get(i));
                                    }
                                }
                                yangshengObjs.clear();
                                yangshengObjs.addAll(categories);
                                yangShengGridAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
                break;
            }

            //资讯
            case -2147482558: {
                newsLoaded = true;
                if (success) {
                    final List<News> news = (List<News>) resultObj;
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onNewsGet(news);
                            }
                        });
                    }
                }
                break;
            }

        }
        // Once six requests have reported, all seven flags are cleared for the next round and, if
        // getData opened the progress dialog, it is dismissed; a refresh started by
        // pull-to-refresh alone only clears the flags.
        if (adsLoaded && categoriesLoaded && zuliaoLoaded && mallLoaded && recommendLoaded && newsLoaded) {
            adsLoaded = false;
            categoriesLoaded = false;
            zuliaoLoaded = false;
            mallLoaded = false;
            yangshengLoaded = false;
            recommendLoaded = false;
            newsLoaded = false;

            if (tag) {
                tag = false;
                if (circleProgressDialog != null)
                    circleProgressDialog.dismiss();
            }
        }
    }

    /**
     * The view checks exist because the runnable runs later and the bound views may be gone by
     * then; the tag stored here is what onClick passes to WeeklyListActivity.
     */
    private void updateWeeklyConfig(final Ad config) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (homeWeeklyContainer != null)
                        homeWeeklyContainer.setTag(config);
                    if (homeWeeklyTitle != null)
                        homeWeeklyTitle.setText(config.title);
                    if (homeWeeklyDesc != null)
                        homeWeeklyDesc.setText(config.content);
                    if (homeWeeklyImage != null)
                        Glide.with(getActivity()).load(config.imageUrl).error(R.drawable.shape_default_grey).into(homeWeeklyImage);
                }
            });
        }
    }

    /**
     * Stores the ad in the container's tag for onClick, which opens WeeklyListsActivity with it,
     * then fills the title, text and image, with a grey placeholder when the image fails to load.
     */
    private void updateDiscountConfig(final Ad config) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    homeDiscountContainer.setTag(config);
                    homeDiscountTitle.setText(config.title);
                    homeDiscountDesc.setText(config.content);
                    Glide.with(getActivity()).load(config.imageUrl).error(R.drawable.shape_default_grey).into(homeDiscountImage);
                }
            });
        }
    }

    /**
     * The first item goes to news1 and the second to news2, each tagged for onClick; a single item
     * leaves news2 as it was, and a null or empty list changes neither line.
     */
    private void onNewsGet(List<News> news) {
        if (news != null && !news.isEmpty()) {
            if (news.size() > 0) {
                if (news1 != null) {
                    news1.setText(news.get(0).title);
                    news1.setTag(news.get(0));
                }
            }
            if (news.size() > 1) {
                if (news2 != null) {
                    news2.setText(news.get(1).title);
                    news2.setTag(news.get(1));
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Checks the dot at the same index as the page, which relies on updateTopViewPagers adding
     * exactly one dot per page in the same order.
     */
    @Override
    public void onPageSelected(int position) {
        if (bannerRadio != null)
            ((RadioButton) bannerRadio.getChildAt(position)).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Rebuilds the banner pages and one dot per ad in the same order, so page index and dot index
     * match in onPageSelected; the first dot is checked at the end when there is at least one ad.
     */
    private void updateTopViewPagers(final List<Ad> ads) {
        if (getActivity() != null && ads != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (bannerRadio != null)
                        bannerRadio.removeAllViews();
                    // Each dot is a square of this size with an 8 dp left margin;
                    // setButtonDrawable(null) removes the default radio circle so only the
                    // selector background shows the checked state.
                    int dotSize = getActivity().getResources().getDimensionPixelSize(R.dimen.viewpager_dot_size);
                    List<View> views = new ArrayList<View>();
                    for (int i = 0; i < ads.size(); i++) {
                        Ad ad = ads.get(i);
                        // Each page is inflated from its own layout, and the cast requires that
                        // layout's root to be an ImageView.
                        ImageView groupView = (ImageView) InitManager.getInstance().getInflater().inflate(R.layout.view_home_viewpager_top, null);
                        Glide.with(getActivity()).load(ad.imageUrl).error(R.drawable.shape_default_grey).into(groupView);
                        views.add(groupView);

                        RadioButton button = new RadioButton(getActivity());
                        button.setButtonDrawable(null);
                        button.setBackgroundResource(R.drawable.selector_viewpager_dot_radio_bg);
                        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(dotSize, dotSize);
                        params.leftMargin = Utils.DensityUtils.dip2px(8.0F);
                        bannerRadio.addView(button, params);
                    }
                    // A new adapter replaces the whole page set, so pages from an earlier ads
                    // result are dropped rather than merged.
                    HomePagerAdapter adapter = new HomePagerAdapter(views);
                    bannerViewpager.setAdapter(adapter);
                    if (bannerRadio.getChildAt(0) != null)
                        ((RadioButton) bannerRadio.getChildAt(0)).setChecked(true);
                }
            });
        }
    }

    /**
     * Dispatches on the grid's id: the yangsheng grid opens a service search for the tapped
     * category read straight from its list, while the mall and zuliao grids take the tapped Good
     * from their adapters and open it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.home_yangsheng_grid:
                Category cat = yangshengObjs.get(position);
                SearchServiceActivity.start(getActivity(), cat);
                break;
            case R.id.home_mall_grid:
                Good _good = (Good) mallAdapter.getItem(position);
                Utils.AppUtil.switchGood(getActivity(), _good);
                break;
            case R.id.home_zuliao_grid:
                Good zlgood=(Good)zuliaoAdapter.getItem(position);
                Utils.AppUtil.switchGood(getActivity(),zlgood);
                break;
        }
    }

    /**
     * Bumping loopGeneration before starting the loops makes threads from an earlier resume exit:
     * if they captured 1 and the value is now 2, their loop tests fail.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        loopGeneration++;
        startAutoScroll();
        startSwitchView();
    }

    /**
     * Clearing resumed ends both background loops at their next loop test; no thread is
     * interrupted.
     */
    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * Moves the banner one page every three seconds and wraps to the start: with 3 pages and the
     * current page at 2, the next value is 3, which is not below the count, so page 0 is shown;
     * with one page or none, no page change is posted.
     */
    private void startAutoScroll() {
        final int generation = loopGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (resumed && generation == loopGeneration) {
                    if (bannerViewpager != null && bannerViewpager.getAdapter() != null && bannerViewpager.getAdapter().getCount() > 1) {
                        try {
                            Thread.sleep(1000 * 3L);
                        } catch (InterruptedException ignore) {
                        }
                        // The page is read after sleeping, so a manual swipe during the sleep is
                        // kept.
                        int current = bannerViewpager.getCurrentItem();
                        current++;
                        if (bannerViewpager.getAdapter() != null && current >= bannerViewpager.getAdapter().getCount()) {
                            current = 0;
                        }
                        final int pos = current;
                        if (getActivity() != null && generation == loopGeneration) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (bannerViewpager != null) {
                                        bannerViewpager.setCurrentItem(pos);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * The title's extra view and divider fade in over the first half screen width of scrolling: on
     * a 1080 px screen a y of 270 gives alpha 270 / 540 = 0.5, and any y of 540 or more gives 1.
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (y >= InitManager.getInstance().getScreenWidth() / 2) {
            titleExtra.setAlpha(1f);
            titleDivider.setAlpha(1f);
        } else {
            float alpha = (float) y / (InitManager.getInstance().getScreenWidth() / 2);
            titleExtra.setAlpha(alpha);
            titleDivider.setAlpha(alpha);
        }
    }

    /**
     * Renames a section heading by type: 2 sets the cm label, 3 the zuliao label and 4 the mall
     * label; any other type is ignored.
     */
    @Override
    public void onRename(int type, String label) {
        switch (type) {
            case 2: {
                cmLabel.setText(label);
                break;
            }
            case 3: {
                zuliaoLabel.setText(label);
                break;
            }
            case 4:{
                mallLabel.setText(label);
            }

        }
    }

    /**
     * Fires seven requests whose results arrive through onCompleted; the spinner is stopped after
     * a fixed two seconds whether or not any response has come back.
     */
    @Override
    public void onRefresh() {
        //request data
        adsPresenter.getAds();
        catelogPresenter.getCategoriesByFilter("尊贵养生");
        homePresenter.getRecommend();
        homePresenter.getFeaturedCM();
        homePresenter.getFeaturedZuliao("");
        homePresenter.getFeaturedStore();
        newsPresenter.getNews("");
        swipeRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopSwipeRefresh();
            }
        }, 2000L);
    }

    /**
     * Requests a single high-accuracy fix; the client is a local variable, and the result comes
     * back only through onLocationChanged on this fragment.
     */
    private void initMap() {
        AMapLocationClient mlocationClient;
        AMapLocationClientOption mLocationOption;
        mlocationClient = new AMapLocationClient(getActivity());
        mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(this);
        //设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //只获取一次
        mLocationOption.setOnceLocation(true);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }
    /**
     * The city is stored in ZhongyiApp.city for every non-null result, even a failed one; on
     * success the label shows it and, when it differs from the saved city (which reads as "city"
     * when nothing is saved, so a first fix normally counts as a change), it is saved and checked
     * with getCity.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null){
            ZhongyiApp.city = aMapLocation.getCity();
            if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS && city != null) {
                city.setText(aMapLocation.getCity());
                if (!aMapLocation.getCity().equals(ReadShareForCity())) {
                    WriteSharedForCity(aMapLocation.getCity());
                    getCity();
                }
            } else if (city != null) {
                // A failed fix leaves the previous city in the saved preferences and shows a
                // failure message in the label.
                city.setText("定位失败");
            }
        }
    }
    /**
     * Filled by getCity's parse; because it is a field, a parse that throws leaves the list from
     * an earlier call in place.
     */
    private CityListBean cityListBean;
    /**
     * Unregistering from EventBus here matches the register call in onCreateView; the dialog is
     * dismissed and dropped so it does not outlive the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (circleProgressDialog != null){
            circleProgressDialog.dismiss();
        }
        circleProgressDialog = null;
    }

    //EventBus订阅的方法,然后刷新数据
    @Subscribe
    public void getData(String cityName) {
        if (cityName != null && !cityName.equals("")) {
            city.setText(cityName);
            onRefresh();
            tag = true;
            circleProgressDialog = new CircleProgressDialog(getActivity());
            circleProgressDialog.setCancelable(false);
            circleProgressDialog.setText("加载中...");
            circleProgressDialog.showDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fetches the list of served cities, tagged with this fragment so onDetach can cancel it; the
     * located city is matched by exact name to set ZhongyiApp.citycode, and when nothing matches a
     * fallback city is shown with a dialog.
     */
    private void getCity(){
        OkGo.get("http://app.example/api/city-avaliable-list/").tag(this).cacheMode(CacheMode.DEFAULT).execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                // A null activity means the fragment has been detached, so the response is
                // ignored.
                if (getActivity() == null) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    cityListBean = gson.fromJson(body, CityListBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cityListBean == null || ZhongyiApp.city.equals("") || ZhongyiApp.city == null) {
                    return;
                }
                // Stops at the first result whose name equals the located city, so duplicates
                // later in the list are never used.
                for (int i = 0; i < cityListBean.results.size(); i++) {
                    if (ZhongyiApp.city.equals(cityListBean.results.get(i).name)) {
                        mboolean = true;
                        ZhongyiApp.citycode = cityListBean.results.get(i).code;
                        break;
                    }
                }
                if (!mboolean) {
                    mboolean = true;
                    city.setText("北京");
                    // Both buttons do the same thing: writing false stops initMap from running in
                    // the next onCreateView until onDetach writes true again, and a fixed city
                    // code is set.
                    new CommomDialog(getActivity(), R.style.dialog, "定位地址未开启服务，默认切换至北京", new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                               WriteSharedPreferences(false);
                                ZhongyiApp.citycode = "11010000";
                                dialog.dismiss();
                            } else {
                                WriteSharedPreferences(false);
                                ZhongyiApp.citycode = "11010000";
                                dialog.dismiss();
                            }

                        }
                    }).setTitle("提示").setPositiveButton("切换到北京").show();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    /**
     * Cancels every OkGo request tagged with this fragment, then resets the location flag to true
     * so a new view locates again.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        OkGo.getInstance().cancelTag(this);
        WriteSharedPreferences(true);
    }

    /**
     * Reads the "Boolean" key in "user_map", returning true when it has never been written.
     */
    public boolean ReadSharedPreferences() {
        SharedPreferences pre = getActivity().getSharedPreferences("user_map", Context.MODE_PRIVATE);
        //第二个参数是如果找不到，对应key的值时的返回值
        Boolean boolean_map = pre.getBoolean("Boolean", true);
        return boolean_map;
    }

    /**
     * commit writes synchronously and blocks until the value is stored, so the next
     * ReadSharedPreferences sees it.
     */
    public void WriteSharedPreferences(boolean value) {
        SharedPreferences user = getActivity().getSharedPreferences("user_map",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = user.edit();
        edit.putBoolean("Boolean", value);
        edit.commit();
    }

    /**
     * Returns the last saved located city, or the literal "city" when none has been saved yet.
     */
    public String ReadShareForCity() {
        SharedPreferences pre = getActivity().getSharedPreferences("user_city", Context.MODE_PRIVATE);
        //第二个参数是如果找不到，对应key的值时的返回值
        String city = pre.getString("city", "city");
        return city;
    }

    /**
     * Stores the city name that onLocationChanged compares new fixes against, using a synchronous
     * commit.
     */
    public void WriteSharedForCity(String cityName) {
        SharedPreferences user = getActivity().getSharedPreferences("user_city",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = user.edit();
        edit.putString("city", cityName);
        edit.commit();
    }

}
