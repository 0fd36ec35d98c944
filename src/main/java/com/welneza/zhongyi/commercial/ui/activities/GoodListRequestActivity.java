/*
 * Pages through a good list loaded from the server. onCreate requires a start URL, initialViews
 * triggers the first load through a swipe refresh, and scrolling to the end calls onListLoadMore
 * with the next page URL. Every reply comes back through onCompleted, which clears the list on a
 * refresh or appends on a load-more, then stops both spinners. isRunning allows one request at a
 * time, and isRefresh records which kind it was. nextUr, set through setNextUrl, decides whether
 * the footer shows more or end.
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
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.ui.adapter.GoodListAdapter;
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

public class GoodListRequestActivity extends BaseActivity implements SimpleSuccessFailListener, SwipeRefreshLayout.OnRefreshListener, RefreshListView.OnReFreshListener, Loadable {

    @BindView(R.id.listview)
    RefreshListView listview;

    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;

    /**
     * The adapter shares this list; it is changed only on the UI thread and always followed by
     * notifyDataSetChanged.
     */
    private List<Good> tours;

    private String startUrl;

    /**
     * URL of the next page. Null or empty means there are no further pages.
     */
    private String nextUr;

    private String title = "旅游产品";

    /**
     * True while a list request is outstanding; onCompleted clears it before touching the list.
     */
    private boolean isRunning = false;

    /**
     * When true, the next reply replaces tours; when false, the reply is appended.
     */
    private boolean isRefresh = true;

    private GoodPresenter presenter;

    private GoodListAdapter adapter;


    public static void start(Context ctx, String startUrl) {
        Intent intent = new Intent(ctx, GoodListRequestActivity.class);
        // An empty URL is left out, which makes onCreate finish the screen.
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

        if (Utils.StringUtils.isNullOrEmpty(startUrl)) {
            Logger.w(TAG, "required param startUrl is not exists");
            finish();
        } else {
            presenter = new GoodPresenter(this);
            initialViews();
        }
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle(title);
        titleLayout.setOnTitleClickedListener(this);

        // The list's own pull-to-refresh is off, so refresh comes only from the
        // SwipeRefreshLayout, while load-more stays on.
        listview.setPullRefreshEnable(false);
        listview.setPullLoadEnable(true);
        listview.setOnReFreshListener(this);
        swiperefresh.setOnRefreshListener(this);
        swiperefresh.setColorSchemeResources(R.color.colorPrimary,
                R.color.alert_red,
                R.color.orange,
                R.color.purple);

        tours = new ArrayList<Good>();
        adapter = new GoodListAdapter(this, tours);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // display good info
                Utils.AppUtil.switchGood(GoodListRequestActivity.this, tours.get(position - listview.getHeaderViewsCount()));
            }
        });


        // Starts the first page load.
        startSwipeRefresh();
    }

    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
        final List<Good> result;
        switch (action) {
            case -2147482632:
                // good list
                isRunning = false;
                onRefreshOrLoadFinish();
                if (success) {
                    result = (List) resultObj;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // For example, a refresh returning 10 items followed by a load-more
                            // returning 10 leaves 20 in tours, and a later refresh cuts it back to
                            // the new first page.
                            if (isRefresh)
                                tours.clear();
                            if (result != null && !result.isEmpty())
                                tours.addAll(result);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
                // Also runs on failure, so the footer reflects whatever nextUr holds at that time.
                analysisHasMore();
                break;

        }
    }

    @Override
    public void setNextUrl(String url) {
        this.nextUr = url;
    }

    /**
     * Waits 500 ms before reading nextUr, then shows more when a URL is held and end otherwise.
     */
    private void analysisHasMore() {
        // show "more" or "end" after a short delay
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

    /**
     * Ignored while a request runs. With no next URL it shows a toast and closes the footer
     * instead of requesting.
     */
    @Override
    public void onListLoadMore() {
        if (isRunning) {
            return;
        }
        if (Utils.StringUtils.isNullOrEmpty(nextUr)) {
            showToast("没有更多数据了...");
            stopLoadMore();
        } else {
            isRunning = true;
            isRefresh = false;
            presenter.getGoodList(nextUr);
        }
    }

    /**
     * Always restarts from startUrl, whichever page had been reached.
     */
    @Override
    public void onRefresh() {
        if (isRunning) {
            return;
        }
        isRunning = true;
        isRefresh = true;
        presenter.getGoodList(startUrl);
    }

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

    /**
     * Posted so that the spinner appears once the view is attached. onRefresh is called directly
     * because setRefreshing(true) alone does not fire the refresh listener.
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
