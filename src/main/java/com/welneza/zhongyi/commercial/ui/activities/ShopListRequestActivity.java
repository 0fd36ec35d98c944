/*
 * Shows a paged list of shops loaded from a URL passed in the launching Intent under the "url"
 * extra, and closes at once when none is given. The first page loads behind the swipe-refresh
 * spinner and later pages load through the list's load-more footer, both by calling
 * presenter.getShopList, whose results come back through onCompleted. The isRunning flag allows
 * only one request at a time. isRefresh decides whether a result replaces or extends the tours
 * list shared with the adapter. nextUr, set through setNextUrl, holds the next page's URL and
 * decides whether the footer offers more.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Shop;
import com.welneza.zhongyi.commercial.ui.adapter.ShopListAdapter;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.presenters.ShopPresenter;
import com.welneza.zhongyi.ui.presenters.callback.Loadable;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.RefreshListView;
import com.welneza.zhongyi.widgets.TitleLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for presenter results, swipe refresh and list load-more, so all request
 * state lives in the fields below.
 */
public class ShopListRequestActivity extends BaseActivity implements SimpleSuccessFailListener,
SwipeRefreshLayout.OnRefreshListener, RefreshListView.OnReFreshListener, Loadable {
    @BindView(R.id.listview)
    RefreshListView listview;

    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;

    private ShopListAdapter adapter;
    private ShopPresenter presenter;
    private String title = "旅游产品";
    /**
     * Backing list shared with the adapter; it is only cleared and refilled in place after
     * initialViews, so the adapter sees changes once notified.
     */
    private List<Shop> tours;
    /**
     * URL of the next page; null or empty means there are no more pages.
     */
    private String nextUr;
    /**
     * True from a request's start until onCompleted handles its result; while set, both refresh
     * and load-more are ignored.
     */
    private boolean isRunning = false;
    /**
     * True makes the next result replace the list, false makes it append.
     */
    private boolean isRefresh = true;
    private String startUrl;

    /**
     * A null or empty startUrl is left out of the Intent, so the activity will finish itself in
     * onCreate.
     */
    public static void start(Context ctx, String startUrl) {
        Intent intent = new Intent(ctx, ShopListRequestActivity.class);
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

        // Finishing here skips creating the presenter and setting up the views.
        if (Utils.StringUtils.isNullOrEmpty(startUrl)) {
            Logger.w(TAG, "required param startUrl is not exists");
            finish();
        } else {
            presenter = new ShopPresenter(this);
            initialViews();
        }
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle(title);
        titleLayout.setOnTitleClickedListener(this);
        // Pull-to-refresh on the list stays off because the surrounding SwipeRefreshLayout handles
        // refresh; the list only loads more.
        listview.setPullRefreshEnable(false);
        listview.setPullLoadEnable(true);
        listview.setOnReFreshListener(this);

        swiperefresh.setOnRefreshListener(this);
        swiperefresh.setColorSchemeResources(R.color.colorPrimary, R.color.alert_red, R.color.orange,
                R.color.purple);
        tours = new ArrayList<>();
        adapter = new ShopListAdapter(this, tours);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's own header row comes before the shops.
                TechnicianShopActivity.start(ShopListRequestActivity.this, tours.get(position - listview.getHeaderViewsCount()));
            }
        });

        // Triggers the first page load.
        startSwipeRefresh();
    }

    /**
     * Only the action -2147482634 is handled; other actions are ignored. The busy flag and both
     * spinners are cleared whether the request succeeded or failed, and on failure the list is
     * left unchanged.
     */
    @Override
    public void onCompleted(int action, final boolean success, final Object resultObj,
            String failReason, Map<String, Object> sendData) {
        switch (action) {
            case -2147482634:
                isRunning = false;
                onRefreshOrLoadFinish();
                if (success) {
                    final List<Shop> result = (List<Shop>) resultObj;
                    // The shared list and the adapter are changed on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Example: a refresh returning 10 shops clears the list, leaving 10; a
                            // later load-more returning 10 brings it to 20. A null or empty result
                            // on refresh leaves the list empty.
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
                // Runs on failure as well, so the footer state always follows nextUr.
                analysisHasMore();
                break;
        }
    }

    @Override
    public void setNextUrl(String url) {
        this.nextUr = url;
    }

    private void analysisHasMore() {
        // nextUr is read when this runs, 500 ms later, and shows either the "more" or the "end"
        // footer.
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
        // not used
    }

    @Override
    public void onListLoadMore() {
        if (!isRunning) {
            // With no next page, no request is sent; a toast is shown and the footer is stopped.
            if (Utils.StringUtils.isNullOrEmpty(nextUr)) {
                showToast("没有更多数据了...");
                stopLoadMore();
            } else {
                isRunning = true;
                isRefresh = false;
                // Load-more requests use the stored next-page URL and append.
                presenter.getShopList(nextUr);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Always restarts from startUrl. If a request is already running, this one is dropped, and
        // the spinner stops when the running request finishes.
        if (!isRunning) {
            isRunning = true;
            isRefresh = true;
            presenter.getShopList(startUrl);
        }
    }

    /**
     * Stops both indicators, whichever one started the request.
     */
    private void onRefreshOrLoadFinish() {
        stopSwipeRefresh();
        stopLoadMore();
    }

    private void stopLoadMore() {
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
        // Posting defers the spinner and the request until the view's message queue runs, so they
        // start once the layout is attached.
        swiperefresh.post(new Runnable() {
            @Override
            public void run() {
                swiperefresh.setRefreshing(true);
                onRefresh();
            }
        });
    }
}
