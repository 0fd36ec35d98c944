/*
 * Shows a paged list of tour goods inside a swipe-to-refresh layout, with an auto-rotating ad
 * banner as a list header. onCreate binds the views, reads an optional start URL and builds a
 * TourPresenter, then initialViews requests the banners and starts the first refresh. Results come
 * back through onCompleted, which replaces or appends tours on the UI thread, while setNextUrl
 * stores the paging URL that decides whether load-more is offered. isRunning keeps refresh and
 * load-more from overlapping, and isRefresh tells onCompleted whether to clear the list first.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.ui.adapter.TourListAdapter;
import com.welneza.zhongyi.model.Ad;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.adapter.HomePagerAdapter;
import com.welneza.zhongyi.ui.presenters.TourPresenter;
import com.welneza.zhongyi.ui.presenters.callback.Loadable;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.RefreshListView;
import com.welneza.zhongyi.widgets.TitleLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter callback, the swipe and footer refresh listener, and the banner page
 * listener, so every async result and gesture comes back to this one instance.
 */
public class TourListActivity extends BaseActivity implements SimpleSuccessFailListener,
        SwipeRefreshLayout.OnRefreshListener, RefreshListView.OnReFreshListener, Loadable,
        ViewPager.OnPageChangeListener {

    @BindView(R.id.listview) RefreshListView listview;
    @BindView(R.id.swiperefresh) SwipeRefreshLayout swiperefresh;

    private List<Good> tours;

    private TourListAdapter adapter;

    /**
     * nextUr holds the next page's URL, and null or empty means there are no more pages. startUrl
     * stays null when the intent had no url extra, and it is passed to the presenter unchanged on
     * every refresh.
     */
    private String nextUr, startUrl;

    private TourPresenter presenter;

    private String title = "旅游产品";

    /**
     * isRunning is true from the moment a list request is sent until onCompleted handles it.
     * isRefresh chooses between replacing the list (true) and appending to it (false).
     */
    private boolean isRunning = false, isRefresh = true;

    private HomePagerAdapter bannerAdapter;

    private List<View> bannerViews;

    /**
     * This is the auto-scroll thread's loop condition: onResume sets it true and onPause sets it
     * false, which ends the loop after the thread's current sleep.
     */
    private volatile boolean scrollAds = false;

    private volatile Thread scrollThread;


    /**
     * The url extra is added only for a non-empty startUrl, so null or empty input leaves the
     * activity's startUrl null.
     */
    public static void start(Context ctx, String startUrl) {
        Intent intent = new Intent(ctx, TourListActivity.class);
        if (!Utils.StringUtils.isNullOrEmpty(startUrl)) {
            intent.putExtra("url", startUrl);
        }
        ctx.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swiperefresh);
        ButterKnife.bind(this);
        if (getIntent().hasExtra("url")) {
            startUrl = getIntent().getStringExtra("url");
        }
        // The presenter must exist before initialViews runs, because that method calls it for the
        // banners and, through startSwipeRefresh, for the first page.
        this.presenter = new TourPresenter(this);
        initialViews();
    }


    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle(title);
        titleLayout.setOnTitleClickedListener(this);
        // The banner header is inflated without a parent, and its frame is sized before it is
        // added as a list header.
        View header = getLayoutInflater().inflate(R.layout.layout_banner_pager, null);
        this.bannerFrame = (FrameLayout) header.findViewById(R.id.banner_frame);
        this.bannerRadio = (RadioGroup) header.findViewById(R.id.banner_radio);
        this.bannerViewpager = (ViewPager) header.findViewById(R.id.banner_viewpager);
        // This must run after bannerFrame is assigned, because it reads and rewrites the frame's
        // layout params.
        this.fixTopFrameSize();
        listview.addHeaderView(header);
        // Pull-down refresh is left to the SwipeRefreshLayout, and the list itself offers only
        // footer load-more, which calls onListLoadMore.
        listview.setPullRefreshEnable(false);
        listview.setPullLoadEnable(true);
        listview.setOnReFreshListener(this);
        swiperefresh.setOnRefreshListener(this);
        swiperefresh.setColorSchemeResources(R.color.colorPrimary, R.color.alert_red, R.color.orange, R.color.purple);
        tours = new ArrayList<>();
        adapter = new TourListAdapter(this, tours);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // list 有两个 header
                if (position > 1) {
                    // The first two positions are skipped, so position 2 opens tours.get(0), and
                    // taps at 0 or 1 do nothing.
                    TourDetailActivity.start(TourListActivity.this, tours.get(position - 2));
                }
            }
        });

        // While the banner is dragged, swipe refresh is disabled so the gesture is not read as a
        // pull-down, and it is re-enabled on release or cancel. Returning false lets the ViewPager
        // still handle the event.
        this.bannerViewpager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        //开启刷新
                        swiperefresh.setEnabled(true);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        //禁止刷新
                        swiperefresh.setEnabled(false);
                        break;
                }
                return false;
            }
        });
        // The banner and first-page requests run independently, and their results reach
        // onCompleted under different action codes.
        presenter.getTourBannners();
        startSwipeRefresh();
    }


    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
        switch (action) {
            case -2147482598:
                // This case handles the tour list. isRunning is cleared and the indicators stopped
                // even on failure, so a failed request does not block the next refresh or
                // load-more.
                isRunning = false;
                onRefreshOrLoadFinish();
                if (success) {
                    final List<Good> result = (List<Good>) resultObj;
                    // The tours list is changed only on the UI thread because the adapter reads
                    // it. On refresh the old items are dropped even when the result is null or
                    // empty, while on load-more such a result adds nothing.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isRefresh) {
                                tours.clear();
                            }
                            if (result != null && !result.isEmpty()) {
                                tours.addAll(result);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
                // This also runs after a failure, so the footer reflects whatever next URL was
                // last stored.
                analysisHasMore();
                break;

            case -2147482588:
                // This case handles the banner list, and on failure the banner keeps its current
                // pages.
                if (success) {
                    final List<Ad> result = (List<Ad>) resultObj;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateBanners(result);
                        }
                    });
                }
                break;
        }
    }


    @Override
    public void setNextUrl(String url) {
        // onListLoadMore requests this URL next, and analysisHasMore checks it.
        this.nextUr = url;
    }


    private void analysisHasMore() {
        // The footer state is set 500 ms later on the list's thread: showMore when a next URL
        // exists, and showEnd otherwise.
        this.listview.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!Utils.StringUtils.isNullOrEmpty(nextUr)) {
                    listview.showMore();
                } else {
                    listview.showEnd();
                }
            }
        }, 500);
    }


    /**
     * This stays empty because pull-refresh on the list is disabled in initialViews, and all
     * refreshing goes through onRefresh.
     */
    @Override
    public void onListRefresh() {

    }


    @Override
    public void onListLoadMore() {
        // The call is ignored while a request is in flight. With no next URL the user gets a toast
        // and the footer's loading state is stopped; otherwise nextUr is requested in append mode.
        if (!isRunning) {
            if (Utils.StringUtils.isNullOrEmpty(nextUr)) {
                showToast("没有更多数据了...");
                stopLoadMore();
            } else {
                isRunning = true;
                isRefresh = false;
                presenter.getTourList(nextUr);
            }
        }
    }


    @Override
    public void onRefresh() {
        // A swipe during a running request is ignored, and otherwise the list reloads from
        // startUrl in replace mode.
        if (!isRunning) {
            isRunning = true;
            isRefresh = true;
            presenter.getTourList(startUrl);
        }
    }


    /**
     * Both indicators are stopped because onCompleted does not know which one started the request.
     */
    private void onRefreshOrLoadFinish() {
        stopSwipeRefresh();
        stopLoadMore();
    }

    private void stopLoadMore() {
        // The call is posted to the view's thread so that it can be made from any thread.
        listview.post(new Runnable() {
            @Override
            public void run() {
                listview.stopLoadMore();
            }
        });
    }

    private void stopSwipeRefresh() {
        swiperefresh.post(new Runnable() {
            @Override
            public void run() {
                swiperefresh.setRefreshing(false);
            }
        });
    }

    public void startSwipeRefresh() {
        // The spinner is shown from a posted runnable, and onRefresh is then called directly
        // because setRefreshing(true) does not fire the refresh listener.
        swiperefresh.post(new Runnable() {
            @Override
            public void run() {
                swiperefresh.setRefreshing(true);
                onRefresh();
            }
        });
    }

    /**
     * These banner views come from the header and are assigned in initialViews, and updateBanners
     * and the scroll thread expect them to be non-null.
     */
    FrameLayout bannerFrame;
    RadioGroup bannerRadio;
    ViewPager bannerViewpager;

    /**
     * This rebuilds the banner with one page and one dot per ad, discarding the old pages and dots
     * first. A null or empty list hides the frame and leaves the previous adapter in place.
     */
    public void updateBanners(final List<Ad> tours) {
        if (tours == null || tours.isEmpty()) {
            this.bannerFrame.setVisibility(View.GONE);
            return;
        }
        this.bannerFrame.setVisibility(View.VISIBLE);
        if (this.bannerViews == null) {
            this.bannerViews = new ArrayList<>();
        }
        this.bannerViews.clear();
        this.bannerRadio.removeAllViews();
        int size = tours.size();
        int rightMargin = getResources().getDimensionPixelSize(R.dimen.viewpager_dot_size);
        int dotSize = getResources().getDimensionPixelSize(R.dimen.viewpager_dot_size);
        for (int i = 0; i < size; i++) {
            final Ad ad = tours.get(i);
            View adView = getLayoutInflater().inflate(R.layout.view_banner, null);
            ImageView img = (ImageView) adView.findViewById(R.id.ad_image);
            this.bannerViews.add(adView);
            Glide.with(this).load(ad.imageUrl)
                    .error(R.drawable.shape_default_grey).into(img);
            // 添加小圆点
            RadioButton radioButton = new RadioButton(this);
            // The dot's look comes from the background selector, with the radio's own button made
            // transparent, and a missing drawable resource is only logged.
            radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            try {
                radioButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_viewpager_dot_radio_bg));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(dotSize, dotSize);
            // Every dot except the last gets a right margin, so three ads give two gaps.
            if (i != size - 1) {
                params.rightMargin = rightMargin;
            }
            this.bannerRadio.addView(radioButton, params);
            // Each page's click opens the ad captured in its own loop iteration.
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.AppUtil.switchLinkable(TourListActivity.this, ad);
                }
            });
        }
        // The list is non-empty here, so the first dot exists and is checked to match page 0.
        RadioButton firstRadio = (RadioButton) this.bannerRadio.getChildAt(0);
        firstRadio.setChecked(true);
        this.bannerAdapter = new HomePagerAdapter(this.bannerViews);
        this.bannerViewpager.setAdapter(this.bannerAdapter);
        // With this listener set, onPageSelected keeps the checked dot in step with the visible
        // page.
        this.bannerViewpager.setOnPageChangeListener(this);
    }

    private void fixTopFrameSize() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.bannerFrame.getLayoutParams();
        // The frame becomes square because its height is set to the screen width, for example 1080
        // px on a screen 1080 px wide. The cast requires the frame's parent to be a LinearLayout.
        params.height = getResources().getDisplayMetrics().widthPixels;
        this.bannerFrame.setLayoutParams(params);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Dots and pages are added in the same order, so the page index equals the dot index.
        RadioButton radioButton = (RadioButton) bannerRadio.getChildAt(position);
        radioButton.setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // scrollAds must be true before the thread starts, or its loop would exit at once.
        this.scrollAds = true;
        startAutoScroll();
    }


    @Override
    public void onPause() {
        super.onPause();
        this.scrollAds = false;
    }


    private void startAutoScroll() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (scrollAds && scrollThread == Thread.currentThread()) {
                    // With no adapter or only one page, the thread just sleeps 3 s and checks
                    // again.
                    if (bannerAdapter == null || bannerAdapter.getCount() <= 1) {
                        // nothing to scroll yet; wait instead of spinning
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                        }
                    } else {
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                        }
                        int current = bannerViewpager.getCurrentItem();
                        // The banner moves one page per 3 s and wraps from the last page to the
                        // first, so with 4 pages index 3 goes to 0.
                        current++;
                        if (current >= bannerAdapter.getCount()) {
                            current = 0;
                        }
                        final int pos = current;
                        // The page change is posted to the UI thread because the ViewPager must
                        // not be touched from this background thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bannerViewpager.setCurrentItem(pos);
                            }
                        });
                    }
                }
            }
        });
        scrollThread = t;
        t.start();
    }
}
