/*
 * Shows a paged list of insurance goods below a swipeable, auto-advancing banner, and opens the
 * detail screen for a tapped item. InsurancePresenter does the loading. It reports results through
 * onCompleted with an action code, and reports the next page address through setNextUrl. A refresh
 * starts again from startUrl, and load-more follows nextUr. The isRunning and isRefresh flags link
 * the methods that start requests to onCompleted: only one request runs at a time, and its result
 * either replaces the list or extends it. Between onResume and onPause, a background thread
 * advances the banner.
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
import com.welneza.zhongyi.commercial.ui.adapter.InsuranceListAdapter;
import com.welneza.zhongyi.model.Ad;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.adapter.HomePagerAdapter;
import com.welneza.zhongyi.ui.presenters.InsurancePresenter;
import com.welneza.zhongyi.ui.presenters.callback.Loadable;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.RefreshListView;
import com.welneza.zhongyi.widgets.TitleLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InsuranceListActivity extends BaseActivity implements SimpleSuccessFailListener,
        SwipeRefreshLayout.OnRefreshListener, RefreshListView.OnReFreshListener, Loadable, ViewPager.OnPageChangeListener {


    @BindView(R.id.listview)
    RefreshListView listview;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;

    FrameLayout bannerFrame;
    RadioGroup bannerRadio;
    ViewPager bannerViewpager;
    private String title = "保险";
    /**
     * The same list instance is handed to the adapter, so it is only cleared or appended in place
     * and then announced with notifyDataSetChanged.
     */
    private List<Good> insurances;
    private InsuranceListAdapter adapter;
    private InsurancePresenter presenter;
    private String startUrl;
    /**
     * Next page address as last reported through setNextUrl; null or empty means nothing more to
     * load, which drives onListLoadMore and analysisHasMore.
     */
    private String nextUr;
    /**
     * Set when a list request starts and cleared in onCompleted, so refresh and load-more never
     * overlap.
     */
    private boolean isRunning = false;
    /**
     * Read by onCompleted: true clears the list before adding the result, false appends it as the
     * next page.
     */
    private boolean isRefresh = true;//是否是刷新

    /**
     * The url extra is added only when non-empty; without it startUrl stays null, and onRefresh
     * passes that null to the presenter.
     */
    public static void start(Context ctx, String startUrl) {
        Intent intent = new Intent(ctx, InsuranceListActivity.class);
        if (!Utils.StringUtils.isNullOrEmpty(startUrl)) {
            intent.putExtra("url", startUrl);
        }
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swiperefresh);
        if (getIntent().hasExtra("url")) {
            startUrl = getIntent().getStringExtra("url");
        }
        presenter = new InsurancePresenter(this);
        // Views must be bound before initialViews, which uses listview and swiperefresh at once.
        ButterKnife.bind(this);
        initialViews();
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle(title);
        titleLayout.setOnTitleClickedListener(this);

        View view = getLayoutInflater().inflate(R.layout.layout_banner_pager, null);
        bannerFrame = (FrameLayout) view.findViewById(R.id.banner_frame);
        bannerRadio = (RadioGroup) view.findViewById(R.id.banner_radio);
        bannerViewpager = (ViewPager) view.findViewById(R.id.banner_viewpager);

        fixTopFrameSize();
        listview.addHeaderView(view);
        // The outer SwipeRefreshLayout handles pull-down refresh, so the list itself only offers
        // load-more at the bottom.
        listview.setPullRefreshEnable(false);
        listview.setPullLoadEnable(true);
        listview.setOnReFreshListener(this);
        swiperefresh.setOnRefreshListener(this);
        swiperefresh.setColorSchemeResources(R.color.colorPrimary, R.color.alert_red, R.color.orange, R.color.purple);
        insurances = new ArrayList<>();
        adapter = new InsuranceListAdapter(this, insurances);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 are not insurance rows, so items start at 2: position 2 opens
                // insurances.get(0), position 5 opens insurances.get(3).
                if (position > 1) {
                    InsuranceDetailActivity.start(InsuranceListActivity.this, insurances.get(position - 2));
                }
            }
        });


        //修正左右滑动时，会引起纵向刷新的bug
        bannerViewpager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Swipe refresh is turned off while a finger moves on the pager and back on at up
                // or cancel; returning false leaves the event to the ViewPager so paging still
                // works.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        swiperefresh.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        swiperefresh.setEnabled(false);
                        break;
                }
                return false;
            }
        });


        presenter.getInsuranceBannners();
        startSwipeRefresh();
    }

    @Override
    public void setNextUrl(String url) {
        nextUr = url;
    }

    /**
     * After 500 ms, shows the load-more footer if nextUr is set and the end marker otherwise,
     * reading nextUr when the delayed task runs.
     */
    private void analysisHasMore() {
        listview.postDelayed(new Runnable() {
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

    @Override
    public void onListRefresh() {

    }

    @Override
    public void onListLoadMore() {
        // Ignored while a request runs; with no next page it only toasts and closes the footer,
        // otherwise it requests nextUr in append mode.
        if (!isRunning) {
            if (Utils.StringUtils.isNullOrEmpty(nextUr)) {
                showToast("没有更多数据了...");
                stopLoadMore();
            } else {
                isRunning = true;
                isRefresh = false;
                presenter.getInsuranceList(nextUr);
            }
        }
    }

    @Override
    public void onRefresh() {
        // A call that arrives while a request runs is dropped; the spinner is then closed by that
        // request's onRefreshOrLoadFinish.
        if (!isRunning) {
            isRunning = true;
            isRefresh = true;
            presenter.getInsuranceList(startUrl);
        }
    }

    private void onRefreshOrLoadFinish() {
        stopSwipeRefresh();
        stopLoadMore();
    }

    private void stopLoadMore() {
        // Posted so the footer change runs on the UI thread, whatever thread onCompleted is called
        // on.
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

    /**
     * Posted so it runs once the view is attached; onRefresh is called by hand because
     * setRefreshing(true) does not notify the refresh listener.
     */
    public void startSwipeRefresh() {
        swiperefresh.post(new Runnable() {
            @Override
            public void run() {
                swiperefresh.setRefreshing(true);
                onRefresh();
            }
        });
    }

    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
        switch (action) {
            // insurance list loaded
            case -2147482599:
                // isRunning is cleared and the indicators stopped before success is checked, so a
                // failed request still allows the next refresh or load-more.
                isRunning = false;
                onRefreshOrLoadFinish();
                if (success) {
                    final List<Good> result = (List<Good>) resultObj;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // isRefresh is read when this task runs; on refresh, a null or empty
                            // result still clears the list, leaving it empty.
                            if (isRefresh) {
                                insurances.clear();
                            }
                            if (result != null && !result.isEmpty()) {
                                insurances.addAll(result);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
                // Footer state is updated even after a failure, from whatever nextUr holds.
                analysisHasMore();
                break;
            // insurance banners loaded
            case -2147482587:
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
            default:
                break;
        }

    }


    private HomePagerAdapter bannerAdapter;
    private List<View> bannerViews;

    /**
     * Rebuilds one page and one dot per ad, checks the first dot and installs a new pager adapter;
     * null or empty input hides the whole banner frame. Old pages and dots are cleared first, so
     * repeated calls do not pile up.
     */
    public void updateBanners(List<Ad> tours) {
        if (tours != null && !tours.isEmpty()) {
            bannerFrame.setVisibility(View.VISIBLE);

            if (bannerViews == null)
                bannerViews = new ArrayList<>();
            bannerViews.clear();
            bannerRadio.removeAllViews();

            int size = tours.size();
            // The dot gap reads the same dimension as the dot size, so spacing equals one dot
            // width.
            int rightMargin = (int) getResources().getDimensionPixelSize(R.dimen.viewpager_dot_size);
            int dotSize = getResources().getDimensionPixelSize(R.dimen.viewpager_dot_size);
            for (int i = 0; i < size; i++) {
                final Ad ad = tours.get(i);
                View view = getLayoutInflater().inflate(R.layout.view_banner, null);
                ImageView img = (ImageView) view.findViewById(R.id.ad_image);

                bannerViews.add(view);
                Glide.with(this).load(ad.imageUrl).error(R.drawable.shape_default_grey).into(img);

                RadioButton radioButton = new RadioButton(this);
                radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                try {
                    radioButton.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.selector_viewpager_dot_radio_bg));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(dotSize, dotSize);
                // Every dot but the last gets the margin: with 3 ads, dots 0 and 1 do and dot 2
                // does not, so no trailing gap.
                if (i != size - 1) {
                    params.rightMargin = rightMargin;
                }
                bannerRadio.addView(radioButton, params);

                // Each listener captures its own final ad, so a tap opens the link of the page
                // tapped.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.AppUtil.switchLinkable(InsuranceListActivity.this, ad);
                    }
                });
            }

            ((RadioButton) bannerRadio.getChildAt(0)).setChecked(true);
            bannerAdapter = new HomePagerAdapter(bannerViews);
            bannerViewpager.setAdapter(bannerAdapter);
            bannerViewpager.setOnPageChangeListener(this);
        } else {
            bannerFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the banner as tall as the screen is wide, a square; the cast requires the frame's
     * parent in the inflated layout to be a LinearLayout.
     */
    private void fixTopFrameSize() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerFrame.getLayoutParams();
        params.height = getResources().getDisplayMetrics().widthPixels;
        bannerFrame.setLayoutParams(params);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Dot i was added in the same loop pass as page i, so page and dot indexes match.
        RadioButton btn = (RadioButton) bannerRadio.getChildAt(position);
        btn.setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * onResume sets this and starts the scroll thread; onPause clears it and interrupts the thread,
     * which then leaves its loop.
     */
    private volatile boolean scrollAds = false;
    private volatile Thread scrollThread;

    @Override
    public void onResume() {
        super.onResume();
        scrollAds = true;
        startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        scrollAds = false;
        if (scrollThread != null) {
            scrollThread.interrupt();
        }
    }

    /**
     * Each cycle reads the current page, waits 3 seconds, moves one page forward and wraps: with 3
     * pages, page 2 goes to 0. The change goes through runOnUiThread since the ViewPager must be
     * changed on the UI thread; with no adapter or one page, nothing advances.
     */
    private void startAutoScroll() {
        scrollThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (scrollAds && Thread.currentThread() == scrollThread) {
                    if (bannerAdapter != null && bannerAdapter.getCount() > 1) {
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            return;
                        }
                        int pos = bannerViewpager.getCurrentItem();
                        pos++;
                        if (pos >= bannerAdapter.getCount()) {
                            pos = 0;
                        }
                        final int position = pos;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bannerViewpager.setCurrentItem(position);
                            }
                        });
                    }
                }
            }
        });
        scrollThread.start();
    }
}
