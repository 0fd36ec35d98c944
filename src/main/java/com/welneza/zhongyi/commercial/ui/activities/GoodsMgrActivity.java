/*
 * Shows a shop's goods in a paged list for management, and needs a Shop passed in the launching
 * intent, finishing at once without one. Opening the screen starts a swipe refresh that asks
 * GoodPresenter for the shop's first page, and results come back through setNextUrl and
 * onCompleted. A refresh replaces the list, while a load-more appends the page fetched from the
 * stored next URL. The isRunning flag keeps a second request from starting while one is pending.
 * After each result the footer shows either more or end, depending on whether a next URL is set.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.model.Shop;
import com.welneza.zhongyi.commercial.ui.adapter.GoodMgrAdapter;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.presenters.GoodPresenter;
import com.welneza.zhongyi.ui.presenters.callback.Loadable;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.RefreshListView;
import com.welneza.zhongyi.widgets.TitleLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodsMgrActivity extends BaseActivity implements
        SimpleSuccessFailListener,
        SwipeRefreshLayout.OnRefreshListener,
        RefreshListView.OnReFreshListener,
        Loadable,
        GoodMgrAdapter.OnGoodMgrClickedListener
{

    @BindView(R.id.listview)
    RefreshListView listview;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;

    private GoodPresenter presenter;

    private String title = "我的商品";

    /**
     * Set when a request is sent and cleared only in onCompleted for the list action, so refresh
     * and load-more calls are ignored in between.
     */
    private boolean isRunning = false;
    /**
     * Tells onCompleted whether to clear goods before adding the page: true for a refresh, false
     * for a load-more.
     */
    private boolean isRefresh = true;
    /**
     * Next page URL from the presenter. Null or empty means there is no further page, which drives
     * both the footer state and onListLoadMore.
     */
    private String nextUr;

    private GoodMgrAdapter adapter;
    private List<Good> goods;

    private Shop shop;

    /**
     * The Shop goes in as a Serializable extra under "shop", the same key onCreate reads back.
     */
    public static void start(Context ctx, Shop mineShop) {
        Intent intent = new Intent(ctx, GoodsMgrActivity.class);
        intent.putExtra("shop", mineShop);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swiperefresh);
        ButterKnife.bind(this);
        if (getIntent().hasExtra("shop")) {
            this.shop = (Shop) getIntent().getSerializableExtra("shop");
        }
        // Covers both a missing extra and a null value. Without a shop, onRefresh would have no
        // shop.id to request with.
        if (shop == null) {
            Logger.w(TAG, "required param shop is not exists");
            finish();
        } else {
            this.presenter = new GoodPresenter(this);
            initialViews();
        }
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle(this.title);
        titleLayout.setOnTitleClickedListener(this);

        // The list's own pull-down refresh is off and the surrounding SwipeRefreshLayout gets the
        // refresh listener, so the list itself offers only load-more at its footer.
        listview.setPullRefreshEnable(false);
        listview.setPullLoadEnable(true);
        listview.setOnReFreshListener(this);
        swiperefresh.setOnRefreshListener(this);
        swiperefresh.setColorSchemeResources(R.color.colorPrimary, R.color.alert_red, R.color.orange, R.color.purple);

        // The adapter gets this same list object, so changing goods and then calling
        // notifyDataSetChanged shows up on screen.
        goods = new ArrayList<>();
        adapter = new GoodMgrAdapter(this, goods);
        adapter.setOnGoodMgrClickedListener(this);
        listview.setAdapter(adapter);
        // Starts the first page load as soon as the views are ready.
        startSwipeRefresh();
    }

    @Override
    public void onItemClicked(Good good) {

    }

    @Override
    public void onMgrClicked(Good good) {

    }

    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
        switch (action) {
            // Only this action code is handled; results for any other action leave the flags and
            // list untouched.
            case -2147482614:
                isRunning = false;
                // Spinners are stopped and the busy flag is cleared whether or not the request
                // succeeded, so the user can try again.
                onRefreshOrLoadFinish();
                if (success) {
                    final List<Good> result = (List<Good>) resultObj;
                    final boolean refresh = isRefresh;
                    // runOnUiThread lets this work whichever thread delivers the callback, and
                    // isRefresh is read before the Runnable is posted. On a refresh, a null or empty
                    // page still clears the list and leaves it empty.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (refresh) {
                                goods.clear();
                            }
                            if (result != null && !result.isEmpty()) {
                                goods.addAll(result);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
                // Also runs on failure, so the footer reflects whatever next URL is stored at that
                // point.
                analysisHasMore();
                break;
        }
    }

    @Override
    public void setNextUrl(String url) {
        this.nextUr = url;
    }

    private void analysisHasMore() {
        // Delayed by 500 ms, and nextUr is read when the Runnable runs rather than when it is
        // posted.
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
        // While a request is pending, the call is dropped. The footer's loading state is stopped
        // later by onRefreshOrLoadFinish.
        if (!isRunning) {
            // With no next URL, a pull at the footer only shows a toast and stops the loading
            // indicator, with no request sent.
            if (Utils.StringUtils.isNullOrEmpty(nextUr)) {
                showToast("没有更多数据了...");
                stopLoadMore();
            } else {
                isRunning = true;
                isRefresh = false;
                presenter.getGoodList(nextUr);
            }
        }
    }

    @Override
    public void onRefresh() {
        if (!isRunning) {
            isRunning = true;
            isRefresh = true;
            // Always fetches the first page by shop id rather than the stored next URL. Its reply
            // resets the list because isRefresh is true.
            presenter.getShopGoodList(shop.id);
        }
    }

    private void onRefreshOrLoadFinish() {
        stopSwipeRefresh();
        stopLoadMore();
    }

    /**
     * Posted to the view so the change runs on the UI thread even when called from the result
     * callback.
     */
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

    /**
     * Shows the spinner and then calls onRefresh directly, because setRefreshing(true) alone does
     * not notify the refresh listener.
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
}
