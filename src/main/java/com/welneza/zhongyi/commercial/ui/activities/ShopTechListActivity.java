/*
 * Lists the technicians of the one shop passed in the launching Intent, with swipe-to-refresh
 * reloading the first page and the list's pull-up loading the next. A refresh asks
 * TechnicianPresenter for the shop's technicians and a load-more asks it for the stored nextUrl.
 * Results come back through onCompleted, and setNextUrl stores the next-page URL that load-more
 * and analysisHasMore read. The isRunning flag is shared by both paths, so only one request is in
 * flight at a time, and it is cleared when a result arrives. List changes and indicator updates
 * are posted to the views so they run on the UI thread.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.app.Activity;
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
import com.welneza.zhongyi.commercial.model.Technician;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.adapter.TechnicianListAdapter;
import com.welneza.zhongyi.ui.presenters.TechnicianPresenter;
import com.welneza.zhongyi.ui.presenters.callback.Loadable;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.RefreshListView;
import com.welneza.zhongyi.widgets.TitleLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * des :门店下的全部技师列表
 */

public class ShopTechListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        SimpleSuccessFailListener,Loadable,SwipeRefreshLayout.OnRefreshListener ,RefreshListView.OnReFreshListener{
    @BindView(R.id.listview)
    RefreshListView listView;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipe;
    /**
     * Backing list shared by reference with the adapter, so it must be changed in place
     * (clear/addAll) and never replaced.
     */
    List<Technician> objs;
    TechnicianListAdapter adapter;
    /**
     * True from the moment a request is sent until onCompleted handles its answer; onRefresh and
     * onListLoadMore do nothing while it is set.
     */
    private boolean isRunning = false;
    /**
     * Next-page URL; empty means there are no more pages. onRefresh resets it, so a URL left from
     * the old paging is never reused.
     */
    private String nextUrl = "";

    private TechnicianPresenter presenter;

    private Shop shop;

    /**
     * The extra key must match the one onCreate reads, and Shop is read back with
     * getSerializableExtra.
     */
    public static void start(Activity ctx ,Shop shop){
        Intent intent = new Intent(ctx ,ShopTechListActivity.class);
        intent.putExtra("shop" ,shop);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swiperefresh);
        // Must run before initialViews, which uses the bound listView and swipe fields.
        ButterKnife.bind(this);

        shop = (Shop) getIntent().getSerializableExtra("shop");

        initialViews();
        presenter = new TechnicianPresenter(this);
        // Called after the presenter exists, because the posted runnable ends in onRefresh, which
        // uses it.
        startSwipeRefresh();
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle("全部技师");
        titleLayout.setOnTitleClickedListener(this);

        objs = new ArrayList<>();
        adapter = new TechnicianListAdapter(this,objs);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The list's own pull-to-refresh is off because SwipeRefreshLayout handles refreshing;
        // only pull-up loading stays on.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setOnReFreshListener(this);

        swipe.setOnRefreshListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is skipped and the rest are shifted by one, so a tap at position 3 opens
        // objs.get(2).
        if(position > 0) {
            Technician tech = objs.get(position - 1);
            TechnicianActivity.start(this, tech);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        if(!isRunning) {
            isRunning = true;

            // Cleared before the request so that, until the new answer sets it again, load-more
            // sees no next page.
            nextUrl = "";

            presenter.getShopTechnicians("" + shop.id);
        }
    }

    /**
     * Left empty because pull refresh on the list is disabled in initialViews.
     */
    @Override
    public void onListRefresh() {
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onListLoadMore() {
        if(!isRunning) {
            // With no next page, the footer's loading state is simply stopped and no request is
            // sent.
            if (Utils.StringUtils.isNullOrEmpty(nextUrl)) {
                stopLoadMore();
            } else {
                isRunning = true;

                presenter.getTechnicians(nextUrl);
            }
        }
    }

    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
        switch (action) {
            // Load-more result: the page is appended to the rows already shown.
            case -2147482574:
                // Runs on success and failure alike, so the flag and both spinners are always
                // reset and the user can try again.
                onRefreshOrLoadFinish();
                if(success) {
                    final List<Technician> technicians = (List<Technician>) resultObj;
                    // The list change and the adapter notification are posted together, so the
                    // adapter never sees the list change without being told.
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            if(technicians != null) {
                                objs.addAll(technicians);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
                analysisHasMore();
                break;
            // Refresh result: the list is cleared and refilled inside the posted runnable, so the
            // old rows stay until the new ones replace them.
            case -2147482549:
                onRefreshOrLoadFinish();
                if(success) {
                    final List<Technician> technicians = (List<Technician>) resultObj;
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing happens only on success; a failed refresh leaves the
                            // previous rows in place.
                            objs.clear();
                            if(technicians != null) {
                                objs.addAll(technicians);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
                analysisHasMore();
                break;
        }
    }

    private void onRefreshOrLoadFinish() {
        isRunning = false;
        stopSwipeRefresh();
        stopLoadMore();
    }

    private void stopLoadMore() {
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.stopLoadMore();
            }
        });
    }

    private void stopSwipeRefresh() {
        swipe.post(new Runnable() {
            @Override
            public void run() {
                swipe.setRefreshing(false);
            }
        });
    }

    /**
     * Waits 500 ms and reads nextUrl only when the runnable runs, not when it is posted, then
     * shows the "more" footer if a URL exists and the end marker otherwise.
     */
    private void analysisHasMore() {
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!Utils.StringUtils.isNullOrEmpty(nextUrl)) {
                    listView.showMore();
                } else {
                    listView.showEnd();
                }
            }
        },500);
    }

    /**
     * Shows the spinner and then calls onRefresh directly, because setting the refreshing state
     * from code does not invoke the refresh listener.
     */
    public void startSwipeRefresh() {
        swipe.post(new Runnable() {
            @Override
            public void run() {
                swipe.setRefreshing(true);
                onRefresh();
            }
        });
    }

    /**
     * Stores the next-page URL used by onListLoadMore and analysisHasMore; an empty or null value
     * ends paging.
     */
    @Override
    public void setNextUrl(String url) {
        this.nextUrl = url;
    }

}
