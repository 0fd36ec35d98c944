/*
 * Lists a technician's orders for the merchant side in a RefreshListView inside a
 * SwipeRefreshLayout, paging by a next-page URL. onCreate needs a Technician extra and finishes at
 * once without one; otherwise it builds the views and starts a swipe refresh. isRunning keeps
 * refresh and load-more from overlapping, isRefresh records whether the next result replaces or
 * extends the list, and nextUrl decides whether another page exists. Results reach onCompleted,
 * which resets the spinners, merges the orders on the UI thread and updates the list footer.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Order;
import com.welneza.zhongyi.commercial.model.Technician;
import com.welneza.zhongyi.commercial.ui.adapter.MyOrdersAdapter;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.presenters.OrderPresenter;
import com.welneza.zhongyi.ui.presenters.callback.Loadable;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.RefreshListView;
import com.welneza.zhongyi.widgets.TitleLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**我的订单，商家端*/
public class MyOrdersActivity extends BaseActivity implements SimpleSuccessFailListener,
        SwipeRefreshLayout.OnRefreshListener, RefreshListView.OnReFreshListener, Loadable{
    @BindView(R.id.swiperefresh) SwipeRefreshLayout listSwipe;
    @BindView(R.id.listview) RefreshListView listview;
    @BindView(R.id.null_text) TextView nullText;

    private Context context;
    /**
     * The required extra, passed to the adapter and back to BussinessMgrActivity.
     */
    private Technician tech;
    /**
     * Created once and handed to the adapter, then only changed in place, so the adapter always
     * sees the same list.
     */
    private List<Order> orders;
    private MyOrdersAdapter adapter;
    private String status;
    /**
     * Null or empty means there is no further page; a refresh sets it to empty.
     */
    private String nextUrl;
    private boolean isRunning = false;
    private boolean isRefresh = false;
    private OrderPresenter presenter;

    public static void start(Context ctx) {
        // Starts without a tech extra, so onCreate finishes the new activity straight away.
        ctx.startActivity(new Intent(ctx, MyOrdersActivity.class));
    }

    public static void start(Context ctx, Technician tech) {
        Intent intent = new Intent(ctx, MyOrdersActivity.class);
        intent.putExtra("tech", tech);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_swiperefresh);
        ButterKnife.bind(this);
        presenter = new OrderPresenter(this);
        tech = (Technician) getIntent().getSerializableExtra("tech");
        if (tech == null) {
            Logger.w(TAG, "param tech is missing. return");
            finish();
        } else {
            initialViews();
            startSwipeRefresh();
        }
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle("我的订单");
        titleLayout.setOnTitleClickedListener(new TitleLayout.OnTitleClickListener() {
            @Override
            public void onTitleBackClicked() {
                BussinessMgrActivity.start(context,tech);
            }

            @Override
            public void onTitleRightClicked() {

            }

            @Override
            public void onTitleClicked() {

            }
        });
        listSwipe.setOnRefreshListener(this);
        listSwipe.setColorSchemeResources(
                R.color.colorPrimary, R.color.alert_red, R.color.orange, R.color.purple);

        // Pull-to-refresh is left to the SwipeRefreshLayout, and the list offers only load-more at
        // the bottom.
        listview.setPullRefreshEnable(false);
        listview.setPullLoadEnable(true);
        listview.setOnReFreshListener(this);

        orders = new ArrayList<>();
        adapter = new MyOrdersAdapter(this,orders,tech);
        listview.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // Clears the list's no-more state, since a refresh starts again from the first page.
        listview.resetNomoreStatus();
        // A request is already running, so this refresh is dropped and its spinner is hidden.
        if (isRunning) {
            stopSwipeRefresh();
        } else {
            isRunning = true;
            isRefresh = true;
            // isRefresh makes the next onCompleted clear orders before adding, and nextUrl is
            // emptied so no old page link remains.
            nextUrl = "";
        }
    }

    @Override
    public void onListRefresh() { }

    @Override
    public void onListLoadMore() {
        if (isRunning) {
            stopLoadMore();
        } else if (Utils.StringUtils.isNullOrEmpty(nextUrl)) {
            showToast("没有更多数据了");
            stopLoadMore();
        } else {
            isRunning = true;
            isRefresh = false;
        }
    }


    /**
     * Ends whichever operation ran: it clears isRunning and hides both the swipe spinner and the
     * load-more footer, since either may be showing.
     */
    private void onRefreshOrLoadFinish() {
        isRunning = false;
        stopSwipeRefresh();
        stopLoadMore();
    }

    private void stopLoadMore() {
        // Posting makes the change run on the UI thread, whichever thread calls this.
        listview.post(new Runnable() {
            @Override
            public void run() {
                listview.stopLoadMore();
            }
        });
    }

    private void stopSwipeRefresh() {
        listSwipe.post(new Runnable() {
            @Override
            public void run() {
                listSwipe.setRefreshing(false);
            }
        });
    }
    public void startSwipeRefresh() {
        // SwipeRefreshLayout does not call its listener when refreshing is set from code, so
        // onRefresh is called directly after the spinner is shown.
        listSwipe.post(new Runnable() {
            @Override
            public void run() {
                listSwipe.setRefreshing(true);
                onRefresh();
            }
        });
    }

    @Override
    public void setNextUrl(final String url) {
        // Stores the next-page link, which onListLoadMore and analysisHasMore read.
        nextUrl = url;
    }

    private void analysisHasMore() {
        // nextUrl is read when the runnable runs 500 ms later, not when it is posted.
        listview.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!Utils.StringUtils.isNullOrEmpty(nextUrl)) {
                    listview.showMore();
                } else {
                    listview.showEnd();
                }
            }
        }, 500);
    }

    private void analysisNull() {

    }

    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
        switch (action) {
            // The only action handled; any other action code is ignored.
            case -2147482551:
                // Resets the spinners and isRunning whether the call succeeded or failed.
                onRefreshOrLoadFinish();
                if (success) {
                    final List<Order> newOrders = (List<Order>) resultObj;
                    // Leaves status holding the last order's status; with an empty batch it keeps
                    // its earlier value.
                    for (int i = 0; i < newOrders.size(); i++) {
                        status = newOrders.get(i).status;
                    }
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            // A refresh replaces the list and a load-more appends to it: 10 shown
                            // plus 10 loaded gives 20, while a refresh returning 10 leaves 10.
                            if (isRefresh) orders.clear();
                            if (newOrders != null && !newOrders.isEmpty()) {
                                orders.addAll(newOrders);
                            }
                            adapter.notifyDataSetChanged();
                            analysisNull();
                        }
                    });
                }
                // Also runs on failure, so the footer shows more or end from whatever nextUrl
                // holds at that time.
                analysisHasMore();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Returns to BussinessMgrActivity with the same tech, then finishes this activity.
        BussinessMgrActivity.start(context , tech);
        finish();
    }

}
