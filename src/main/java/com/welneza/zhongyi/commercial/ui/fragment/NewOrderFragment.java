/*
 * Shows a paged list of the technician's orders for one status, loading the first page on open and
 * further pages on load-more. Requests go through OrderPresenter, which reports back via
 * onCompleted and stores the next page address through setNextUrl. isRunning keeps two requests
 * from overlapping, and isRefresh decides whether a result replaces the list or is appended to it.
 */
package com.welneza.zhongyi.commercial.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Order;
import com.welneza.zhongyi.commercial.model.Technician;
import com.welneza.zhongyi.commercial.ui.adapter.MyOrdersAdapter;
import com.welneza.zhongyi.ui.BaseFragment;
import com.welneza.zhongyi.ui.presenters.OrderPresenter;
import com.welneza.zhongyi.ui.presenters.callback.Loadable;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.RefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewOrderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, Loadable, SimpleSuccessFailListener, RefreshListView.OnReFreshListener {

	private static final String TAG = NewOrdersFragment.class.getSimpleName();
	private Technician tech;

	private OrderPresenter presenter;
	private List<Order> orders;
	private MyOrdersAdapter adapter;
	private String nextUrl;

	@BindView(R.id.null_text)
	TextView nullText;
	@BindView(R.id.listview)
	RefreshListView listview;
	@BindView(R.id.refresh_listview)
	SwipeRefreshLayout listSwipe;

	private String status;//订单状态
	/**
	 * Taken from the "status" argument and sent with every request as the filter.
	 */
	private String selectedStatus = "";//选择的订单状态
	private boolean isRunning = false; // 记录是否正在获取数据
	private Context context;
	private boolean isRefresh = false; // 记录是否刷新

	public static NewOrderFragment newInstance(String status) {
		Bundle bundle = new Bundle();
		bundle.putString("status", status);
		NewOrderFragment fg = new NewOrderFragment();
		fg.setArguments(bundle);
		return fg;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		context = getContext();
		View view = inflater.inflate(R.layout.fragment_new_orders, null);
		ButterKnife.bind(this, view);
		listSwipe.setOnRefreshListener(this);
		listSwipe.setColorSchemeResources(R.color.colorPrimary, R.color.alert_red,  R.color.orange, R.color.purple); // 设置圆圈颜色
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		selectedStatus = getArguments().getString("status");
		initialize();
		startSwipeRefresh();
	}

	// 触发刷新过程
	private void startSwipeRefresh() {
		// Posted so the spinner is set once the layout is attached. onRefresh is then called
		// directly, since setRefreshing alone does not fire the refresh listener.
		listSwipe.post(new Runnable() {
			@Override
			public void run() {
				listSwipe.setRefreshing(true);
				NewOrderFragment.this.onRefresh();
			}
		});
	}

	private void initialize() {
		listview.setPullRefreshEnable(false); // 是否需要更新
		listview.setPullLoadEnable(true); // 是否需要加载更多
		listview.setOnReFreshListener(this);
		presenter = new OrderPresenter(this);
		orders = new ArrayList<>();
		// The adapter holds this same list instance, so later clear and addAll calls on orders
		// show up after notifyDataSetChanged.
		adapter = new MyOrdersAdapter(getActivity(), orders);
		listview.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onRefresh() { // 刷新订单
		listview.resetNomoreStatus();
		// While a request is running, a second refresh only hides the spinner; otherwise the empty
		// nextUrl asks for the first page.
		if (isRunning) {
			stopSwipeRefresh();
		} else {
			isRunning = true;
			isRefresh = true;
			nextUrl = "";
			presenter.getTechOrderList(nextUrl, selectedStatus);
		}
	}


	@Override
	public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
		switch (action) {
			// Only this action code is handled; any other action is ignored.
			case -2147482551:
				isRunning = false;
				onRefreshOrLoadFinish();
				if (success) {
					final List<Order> resultOrders = (List<Order>) resultObj;
					for (int i = 0; i < resultOrders.size(); i++) {
						status = resultOrders.get(i).status;
					}
					final Activity activity = getActivity();
					if (activity == null) {
						break;
					}
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A refresh clears the old orders before adding the new page, while
							// load-more appends to them.
							if (NewOrderFragment.this.isRefresh) {
								orders.clear();
							}
							if (resultOrders != null && !resultOrders.isEmpty()) {
								orders.addAll(resultOrders);
							}
							adapter.notifyDataSetChanged();
						}
					});
				}
				// Runs on failure too, so the footer reflects whatever nextUrl currently holds.
				analysisHasMore();
				break;
		}

	}

	private void analysisHasMore() {

		listview.postDelayed(new Runnable() {
			@Override
			public void run() {
				// After 500 ms the footer shows "more" when nextUrl is non-empty and the end state
				// otherwise.
				if (!Utils.StringUtils.isNullOrEmpty(nextUrl)) {
					listview.showMore();
				} else {
					listview.showEnd();
				}
			}
		}, 500);

	}

	/**
	 * 刷新结束
	 */
	private void onRefreshOrLoadFinish() {
		isRunning = false;
		stopSwipeRefresh();
		stopLoadMore();
	}

	/**
	 * 结束加载更多
	 */
	private void stopLoadMore() {
		listview.post(new Runnable() {
			@Override
			public void run() {
				listview.stopLoadMore();
			}
		});
	}

	/**
	 * 停止刷新
	 */
	private void stopSwipeRefresh() {
		listSwipe.post(new Runnable() {
			@Override
			public void run() {
				listSwipe.setRefreshing(false); // 不显示刷新
			}
		});

	}

	@Override
	public void setNextUrl(String url) {
		nextUrl = url;
	}

	@Override
	public void onListRefresh() { // 下拉刷新

	}

	@Override
	public void onListLoadMore() { // 加载更多
		if (isRunning) {
			stopLoadMore();
		} else {
			// An empty nextUrl means there is no further page, so the user gets a toast and the
			// footer stops loading.
			if (Utils.StringUtils.isNullOrEmpty(nextUrl)) {
				showToast("没有更多数据了");
				stopLoadMore();
			} else {
				isRunning = true;
				isRefresh = false;
				presenter.getTechOrderList(nextUrl, selectedStatus);
			}

		}

	}
}
