/*
 * Shows the orders in a paged list with a title bar, a status filter, swipe-to-refresh and
 * pull-to-load-more, or a login prompt when there is no user. init chooses between the login view
 * and the list. Both gestures call OrderPresenter.getOrderList with nextUrl and selectedStatus,
 * and onCompleted clears or extends the orders list, then switches between the list and an
 * empty-state container. isRunning blocks a second request while one is in flight. pendingRefresh
 * makes a filter change that arrives during a request start a fresh refresh once that request
 * ends. Results from order screens patch one order in place.
 */
package com.welneza.zhongyi.commercial.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Order;
import com.welneza.zhongyi.commercial.ui.adapter.OrderListAdapter;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.ui.BaseFragment;
import com.welneza.zhongyi.ui.activities.LoginActivity;
import com.welneza.zhongyi.ui.presenters.OrderPresenter;
import com.welneza.zhongyi.ui.presenters.callback.Loadable;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.RefreshListView;
import com.welneza.zhongyi.widgets.TitleLayout;
import com.welneza.zhongyi.widgets.UnScrollGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderListFragment extends BaseFragment implements View.OnClickListener, SimpleSuccessFailListener, SwipeRefreshLayout.OnRefreshListener, RefreshListView.OnReFreshListener, Loadable, RadioGroup.OnCheckedChangeListener {

    private static final String TAG = OrderListFragment.class.getSimpleName();


    @BindView(R.id.refresh_listview)
    RefreshListView listview;
    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    @BindView(R.id.order_list_swipe)
    SwipeRefreshLayout listSwipe;
    @BindView(R.id.order_login)
    TextView login;
    @BindView(R.id.order_login_container)
    LinearLayout loginContainer;
    @BindView(R.id.good_info_recommend_label)
    TextView recommendLabel;
    @BindView(R.id.good_info_recommend_grid)
    UnScrollGridView recommendGrid;
    @BindView(R.id.order_null_container)
    ScrollView nullContainer;
    @BindView(R.id.order_status_group)
    RadioGroup orderStatusGroup;
    @BindView(R.id.order_filer_container)
    LinearLayout orderFilerContainer;
    /**
     * Exposed through isInited and setInited; inside this class only init writes it, setting it
     * false when ready is false.
     */
    private boolean inited = false;

    public boolean isInited() {
        return inited;
    }

    public void setInited(boolean inited) {
        this.inited = inited;
    }

    private boolean isRunning = false;
    private boolean isRefresh = false;
    /**
     * Set by a filter change. If a request is running when the filter changes, onCompleted
     * discards that request's result and starts a refresh instead.
     */
    private boolean pendingRefresh = false;

    private String nextUrl = "";

    /**
     * Empty means all orders; otherwise it holds one of the status strings set in
     * onCheckedChanged.
     */
    private String selectedStatus = "";
    private OrderPresenter orderPresenter;
    private OrderListAdapter adapter;
    private List<Order> orders;


    /**
     * No arguments, so the filter starts empty and the first load waits for init, onResume or a
     * filter change.
     */
    public static OrderListFragment newInstance() {
        OrderListFragment fg = new OrderListFragment();
        return fg;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list, null);
        ButterKnife.bind(this, view);
        listSwipe.setOnRefreshListener(this);
        listSwipe.setColorSchemeResources(R.color.colorPrimary, R.color.alert_red, R.color.orange, R.color.purple);
        // Filter changes go to onCheckedChanged.
        orderStatusGroup.setOnCheckedChangeListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleLayout.setTitle("我的订单");
        titleLayout.setTitleBackVisibility(false);
        initialize();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume");
        // Reloads on every resume while the empty-state container shows, for example after coming
        // back from another screen with no orders listed.
        if (nullContainer.getVisibility() == View.VISIBLE) {
            startSwipeRefresh();
        }
    }

    private void initialize() {
        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(false);
        listview.setOnReFreshListener(this);
        // Taps on the login button go to onClick.
        login.setOnClickListener(this);
        orderPresenter = new OrderPresenter(this);
        orders = new ArrayList<>();
        adapter = new OrderListAdapter(getActivity(), orders);
        listview.setAdapter(adapter);
    }

    @Override
    public void onCompleted(int action, boolean success, final Object resultObj, String failReason, Map<String, Object> sendData) {
        switch (action) {
            case -2147482618:
                // Cleared before anything else, on failure too, so that the refresh started just
                // below is not refused.
                isRunning = false;
                onRefreshOrLoadFinish();
                // The result belongs to the previous filter, so it is discarded unread, and
                // analysisHasMore is skipped as well.
                if (pendingRefresh) {
                    startSwipeRefresh();
                    break;
                }
                if (success) {
                    final List<Order> _order = (List<Order>) resultObj;
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isRefresh) {
                                    orders.clear();
                                }
                                if (_order != null && !_order.isEmpty()) {
                                    orders.addAll(_order);
                                }
                                adapter.notifyDataSetChanged();
                                // An empty list after the update, for example a refresh that
                                // returned nothing, switches the view to the empty-state
                                // container.
                                analysisNull();
                            }
                        });
                    }
                }
                analysisHasMore();
                break;
            default:
                break;
        }
    }

    //刷新
    @Override
    public void onRefresh() {
        listview.resetNomoreStatus();
        if (isRunning) {
            // A request is already running: only the spinner is hidden, and pendingRefresh stays
            // as it is.
            stopSwipeRefresh();
        } else {
            isRunning = true;
            isRefresh = true;
            // Cleared only when a request is actually sent, so a filter change made during a
            // running request survives until onCompleted.
            pendingRefresh = false;
            nextUrl = "";
            orderPresenter.getOrderList(nextUrl, selectedStatus);
        }
    }

    @Override
    public void onListRefresh() {

    }

    //加载更多
    @Override
    public void onListLoadMore() {
        if (isRunning) {
            stopLoadMore();
        } else {
            // No next page: shows a toast saying there is no more data and stops the footer
            // without sending a request.
            if (Utils.StringUtils.isNullOrEmpty(nextUrl)) {
                showToast("没有更多数据了");
                stopLoadMore();
            } else {
                isRunning = true;
                isRefresh = false;
                orderPresenter.getOrderList(nextUrl, selectedStatus);
            }
        }
    }

    private void onRefreshOrLoadFinish() {
        if (getActivity() != null) {
            stopSwipeRefresh();
            stopLoadMore();
        }
    }

    /**
     * Posted through the view so that it runs on the UI thread, whichever thread calls it.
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
        listSwipe.post(new Runnable() {
            @Override
            public void run() {
                listSwipe.setRefreshing(false);
            }
        });
    }

    /**
     * setRefreshing(true) does not call the listener, so onRefresh is called directly after the
     * spinner is shown.
     */
    public void startSwipeRefresh() {
        listSwipe.post(new Runnable() {
            @Override
            public void run() {
                listSwipe.setRefreshing(true);
                onRefresh();
            }
        });
    }

    public void init() {
        if (!ready) {
            inited = false;
            return;
        }
        // Without a user only the login prompt shows. With a user the list and the filter show,
        // the empty state is hidden, and a refresh starts.
        if (InitManager.getInstance().getUser() == null) {
            loginContainer.setVisibility(View.VISIBLE);
            listSwipe.setVisibility(View.GONE);
            nullContainer.setVisibility(View.GONE);
            orderFilerContainer.setVisibility(View.GONE);
        } else {
            loginContainer.setVisibility(View.GONE);
            listSwipe.setVisibility(View.VISIBLE);
            nullContainer.setVisibility(View.GONE);
            orderFilerContainer.setVisibility(View.VISIBLE);
            startSwipeRefresh();
        }
    }

    @Override
    public void setNextUrl(String url) {
        // Loadable callback; onListLoadMore and analysisHasMore read the value it stores.
        nextUrl = url;
    }

    private void analysisHasMore() {
        if (getActivity() != null) {
            // Waits 500 ms so that the footer is set after the list update and the spinner stops
            // posted before it; a non-empty nextUrl shows more, an empty one shows the end.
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
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 18 marks the order returned under "order" as waiting for delivery and code 19 marks
        // it commented; here the list is only patched and no screen is opened.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 18) {
                Order finishedOrder = (Order) data.getSerializableExtra("order");
                updatePayStatus(finishedOrder);
            } else if (requestCode == 19) {
                Order finishedOrder = (Order) data.getSerializableExtra("order");
                updateCommentStatus(finishedOrder);
            }
        }
    }

    /**
     * Matches by orderNum and changes only the first match; with no match the list is left as it
     * was.
     */
    private void updatePayStatus(Order payFinishedOrder) {
        if (orders == null || orders.isEmpty()) {
            return;
        }
        for (int i = 0; i < orders.size(); i++) {
            if (orders.get(i).orderNum.equals(payFinishedOrder.orderNum)) {
                orders.get(i).status = "Waiting for delivery";
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void updateCommentStatus(Order commentedFinishedOrder) {
        if (orders == null || orders.isEmpty()) {
            return;
        }
        for (int i = 0; i < orders.size(); i++) {
            if (orders.get(i).orderNum.equals(commentedFinishedOrder.orderNum)) {
                orders.get(i).commented = true;
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * A non-empty list shows the swipe layout and an empty one shows nullContainer; onResume
     * checks nullContainer's visibility to decide whether to reload.
     */
    private void analysisNull() {
        if (orders != null && !orders.isEmpty()) {
            listSwipe.setVisibility(View.VISIBLE);
            nullContainer.setVisibility(View.GONE);
        } else {
            listSwipe.setVisibility(View.GONE);
            nullContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_login:
                LoginActivity.start(getActivity(), true);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.order_status_all:
                selectedStatus = "";
                break;
            case R.id.order_status_paying:
                selectedStatus = "Waiting for payment";
                break;
            case R.id.order_status_delivering:
                selectedStatus = "Waiting for delivery";
                break;
            case R.id.order_status_receving:
                selectedStatus = "Waiting for receive";
                break;
            default:
                break;
        }
        // Set before the refresh so that, if a request is running, its result is discarded and the
        // new filter loads when it ends.
        pendingRefresh = true;
        startSwipeRefresh();
    }
}
