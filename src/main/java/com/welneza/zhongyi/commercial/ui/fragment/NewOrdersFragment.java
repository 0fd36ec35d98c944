/*
 * Shows a paged list of orders for one status that is passed in when the fragment is created, with
 * swipe-to-refresh and pull-to-load-more. Both gestures call OrderPresenter.getOrderList with the
 * current nextUrl and status. Results come back through setNextUrl and onCompleted, which clear or
 * extend the orders list and then notify the adapter. isRunning keeps a second request from
 * starting while one is in flight, and isRefresh tells onCompleted whether to clear the list
 * first. On each start the fragment drops an order whose id another screen stored under
 * DEL_STATUS_ID, and results from order screens patch one order in place.
 */
package com.welneza.zhongyi.commercial.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Order;
import com.welneza.zhongyi.commercial.ui.activities.OrderDisplayActivity;
import com.welneza.zhongyi.commercial.ui.adapter.NewOrdersAdapter;
import com.welneza.zhongyi.ui.BaseFragment;
import com.welneza.zhongyi.ui.presenters.OrderPresenter;
import com.welneza.zhongyi.ui.presenters.callback.Loadable;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.RefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 订单列表
 */
public class NewOrdersFragment extends BaseFragment implements SimpleSuccessFailListener, SwipeRefreshLayout.OnRefreshListener, RefreshListView.OnReFreshListener, Loadable {

    private static final String TAG = NewOrdersFragment.class.getSimpleName();

    @BindView(R.id.listview)
    RefreshListView listview;
    @BindView(R.id.refresh_listview)
    SwipeRefreshLayout listSwipe;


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

    /**
     * True from sending a list request until onCompleted handles its result; while it is set, both
     * gestures only stop their spinners.
     */
    private boolean isRunning = false;
    /**
     * Chooses what onCompleted does with the page: clear the list and fill it for a refresh, or
     * append to it for a load-more.
     */
    private boolean isRefresh = false;

    /**
     * Next page address as received through setNextUrl; empty means there is no further page.
     */
    private String nextUrl = "";

    /**
     * Filter read from the arguments and sent with every list request.
     */
    private String selectedStatus = "";
    private OrderPresenter orderPresenter;
    private NewOrdersAdapter adapter;
    private List<Order> orders;
    /**
     * Captured in onCreateView, which runs before onStart, so the preference calls in onStart have
     * a context.
     */
    private Context context;
    private String item_id;

    /**
     * The status travels in the arguments bundle under "status" so that onActivityCreated can read
     * it back.
     */
    public static NewOrdersFragment newInstance(String status) {
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        NewOrdersFragment fg = new NewOrdersFragment();
        fg.setArguments(bundle);
        return fg;
    }

    @Override
    public void onStart() {
        super.onStart();
        // An id stored under DEL_STATUS_ID is compared with String.valueOf of each order's id; for
        // example, a stored "42" removes the order whose id is 42.
        item_id = Utils.PreferencesUtils.getString(context, "DEL_STATUS_ID");
        if (orders != null && item_id != null && (adapter != null)) {
            for (int i = 0; i < orders.size(); i++) {
                if (item_id.equals(String.valueOf(orders.get(i).id))) {
                    orders.remove(i);
                    // The break stops after the first match, so at most one order is removed and
                    // the index shift caused by remove never matters.
                    adapter.setData(orders);
                    break;
                }
            }
        }
        // Runs whether or not a match was found, so a stored id is used at most once.
        Utils.PreferencesUtils.remove(context, "DEL_STATUS_ID");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        View view = inflater.inflate(R.layout.fragment_new_orders, null);
        ButterKnife.bind(this, view);
        // A swipe gesture calls onRefresh.
        listSwipe.setOnRefreshListener(this);
        listSwipe.setColorSchemeResources(R.color.colorPrimary, R.color.alert_red, R.color.orange, R.color.purple);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read before initialize and the first refresh, because that refresh sends this value as
        // the filter.
        selectedStatus = getArguments().getString("status");
        initialize();
        // Loads the first page as soon as the views exist, with the swipe spinner showing.
        startSwipeRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initialize() {
        // The list's own pull-to-refresh is off because SwipeRefreshLayout handles refresh; the
        // list only drives load-more through onListLoadMore.
        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(false);
        listview.setOnReFreshListener(this);

        orderPresenter = new OrderPresenter(this);
        orders = new ArrayList<>();
        adapter = new NewOrdersAdapter(getActivity(), orders);
        listview.setAdapter(adapter);
    }

    @Override
    public void onCompleted(int action, boolean success, final Object resultObj, String failReason, Map<String, Object> sendData) {
        switch (action) {
            case -2147482618:
                // Cleared before anything else, on failure too, so that the next gesture can send
                // a request.
                isRunning = false;
                onRefreshOrLoadFinish();
                if (success) {
                    final List<Order> _order = (List<Order>) resultObj;
                    if (getActivity() != null) {
                        // The list and adapter are changed only inside runOnUiThread; if the
                        // fragment has no activity, the page is dropped.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Example: with 20 shown and 20 returned, a refresh leaves 20 and
                                // a load-more leaves 40.
                                if (isRefresh) {
                                    orders.clear();
                                }
                                if (_order != null && !_order.isEmpty()) {
                                    orders.addAll(_order);
                                }
                                // The adapter is null after onDestroyView, so a result that
                                // arrives later changes only the list.
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                analysisNull();
                            }
                        });
                    }
                }
                // Also runs on failure, so the footer shows whatever nextUrl holds at that moment.
                analysisHasMore();
                break;
            default:
                break;
        }
    }

    //刷新
    @Override
    public void onRefresh() {
        // The footer's no-more state is reset because a refresh starts again from the first page.
        listview.resetNomoreStatus();
        if (isRunning) {
            // A request is already running: only the spinner is hidden, and that request's result
            // still reaches onCompleted.
            stopSwipeRefresh();
        } else {
            isRunning = true;
            isRefresh = true;
            // The first request goes out with no page address; load-more stays refused until
            // setNextUrl supplies one.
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

    private void stopLoadMore() {
        // Posting through the view runs the change on the UI thread, whichever thread the call
        // comes from.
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
     * SwipeRefreshLayout does not call its listener for setRefreshing(true), so onRefresh is
     * called directly after the spinner is shown.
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
    }

    @Override
    public void setNextUrl(String url) {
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
        // The order comes back under "order". Code 18 sets the matching order's status to waiting
        // for delivery and code 19 marks it commented; either way, OrderDisplayActivity is then
        // opened for it.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 18) {
                Order finishedOrder = (Order) data.getSerializableExtra("order");
                updatePayStatus(finishedOrder);
                OrderDisplayActivity.start(getActivity(), finishedOrder, false, true);
            } else if (requestCode == 19) {
                Order finishedOrder = (Order) data.getSerializableExtra("order");
                updateCommentStatus(finishedOrder);
                OrderDisplayActivity.start(getActivity(), finishedOrder, false, true);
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

    private void analysisNull() {
    }

    /**
     * Tells the adapter's Glide RequestManager it is destroyed so that its image requests stop,
     * then drops the adapter.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            RequestManager requestManager = adapter.getRequestManager();
            if (requestManager != null) {
                requestManager.onDestroy();
            }
            adapter = null;
        }
    }
}
