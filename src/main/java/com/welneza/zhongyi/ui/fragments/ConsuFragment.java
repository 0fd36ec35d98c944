/*
 * Shows a paged news list inside a swipe-to-refresh layout. The first load (startSwipeRefresh from
 * onActivityCreated) and every swipe clear nextUr and call NewsPresenter.getCxzk for the first
 * page. Scrolling to the list's bottom calls onListLoadMore, which requests the page at nextUr.
 * setNextUrl, from Loadable, stores the following page's URL, and onCompleted receives the items,
 * releases the request guard, stops both spinners and merges the items into messages on the UI
 * thread. Only one request runs at a time: isRunning blocks new ones until onCompleted clears it,
 * and isRefresh tells onCompleted whether to replace the list or append to it.
 */
package com.welneza.zhongyi.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.News;
import com.welneza.zhongyi.ui.BaseFragment;
import com.welneza.zhongyi.ui.activities.WebViewActivity;
import com.welneza.zhongyi.ui.adapter.NewsAdapter;
import com.welneza.zhongyi.ui.presenters.NewsPresenter;
import com.welneza.zhongyi.ui.presenters.callback.Loadable;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.RefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConsuFragment extends BaseFragment implements SimpleSuccessFailListener, Loadable,
        RefreshListView.OnReFreshListener,
        SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener {
    @BindView(R.id.refresh_listview)
    RefreshListView listview;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swiperefresh;
    private NewsAdapter adapter;
    private List<News> messages;
    /**
     * True while a page request is in flight; onRefresh and onListLoadMore do nothing while it is
     * set, and onRefreshOrLoadFinish clears it.
     */
    private boolean isRunning = false;
    /**
     * Set before each request so onCompleted knows whether the result replaces the list (refresh)
     * or is appended (load more).
     */
    private boolean isRefresh = true;
    /**
     * URL of the next page as last stored by setNextUrl; null or empty means no further page,
     * which turns load-more into a toast and makes analysisHasMore show the end footer.
     */
    private String nextUr;
    private NewsPresenter presenter;
    /**
     * Category passed in through newInstance(int) and read back in onActivityCreated.
     */
    private int type = 0;

    /**
     * Stores type in the arguments bundle, where onActivityCreated reads it back with getInt.
     */
    public static ConsuFragment newInstance(int type) {
        ConsuFragment fragment = new ConsuFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets an empty arguments bundle so getArguments() in onActivityCreated is not null; getInt
     * then returns 0 for the missing "type" key.
     */
    public static ConsuFragment newInstance() {
        ConsuFragment fragment = new ConsuFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_swipe_list, null);
        ButterKnife.bind(this, view);
        // Pull-down refresh is left to swiperefresh, so the list itself only raises onListLoadMore
        // at its bottom.
        listview.setPullRefreshEnable(false);
        listview.setPullLoadEnable(true);
        listview.setOnReFreshListener(this);
        listview.setOnItemClickListener(this);
        swiperefresh.setOnRefreshListener(this);
        swiperefresh.setColorSchemeResources(R.color.colorPrimary, R.color.alert_red, R.color.orange, R.color.purple);
        // The presenter receives this fragment, which implements both SimpleSuccessFailListener
        // and Loadable.
        presenter = new NewsPresenter(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on getArguments() being non-null, which both newInstance factories ensure.
        type = getArguments().getInt("type");
        messages = new ArrayList<>();
        adapter = new NewsAdapter(getActivity(), messages);
        listview.setAdapter(adapter);
        // Starts the first-page load as soon as the adapter is attached.
        startSwipeRefresh();
    }


    @Override
    public void onListRefresh() {

    }

    @Override
    public void onListLoadMore() {
        // Ignored while a request is running, so repeated scrolls to the bottom cannot send
        // duplicate requests.
        if (!isRunning) {
            // No next URL means the last page is already shown, so the footer is stopped and a
            // toast is shown instead of sending a request.
            if (Utils.StringUtils.isNullOrEmpty(nextUr)) {
                showToast("没有更多数据了...");
                stopLoadMore();
            } else {
                isRunning = true;
                isRefresh = false;
                presenter.getCxzk(nextUr);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Skipped while a load-more is running, so a swipe during it sends no request.
        if (!isRunning) {
            isRunning = true;
            isRefresh = true;
            // Clearing nextUr makes getCxzk receive an empty string, which requests the first
            // page.
            nextUr = "";
            presenter.getCxzk(nextUr);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is not a data row, so positions are shifted by one: tapping position 3 opens
        // messages.get(2).
        if (position > 0) {
            News msg = messages.get(position - 1);
            WebViewActivity.start(getActivity(), msg);
        }
    }

    @Override
    public void setNextUrl(String url) {
        nextUr = url;
    }

    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, final Map<String, Object> sendData) {
        switch (action) {
            case -2147482541:
                // isRefresh is copied before onRefreshOrLoadFinish releases the guard, so the
                // Runnable uses this request's mode even if another request starts before it runs.
                final boolean refresh = isRefresh;
                // Runs whether or not the call succeeded, so a failed call still clears isRunning
                // and stops both spinners.
                onRefreshOrLoadFinish();
                // getActivity() is null once the fragment is detached; the result is then dropped.
                if (success && getActivity() != null) {
                    final List<News> result = (List<News>) resultObj;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A refresh replaces the list and a load-more appends: with 10 rows
                            // shown, a load-more returning 10 gives 20, while a refresh returning
                            // 10 leaves 10.
                            if (refresh) {
                                messages.clear();
                            }
                            if (result != null && !result.isEmpty()) {
                                messages.addAll(result);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
                // Called on failure too, so the footer always ends up matching the current nextUr.
                analysisHasMore();
                break;
        }
    }

    private void analysisHasMore() {
        // Posted 500 ms later, so it runs after the stopLoadMore that onRefreshOrLoadFinish has
        // already posted, and the footer state is set last.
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

    private void onRefreshOrLoadFinish() {
        // Clearing the guard first lets the next refresh or load-more start.
        isRunning = false;
        stopSwipeRefresh();
        stopLoadMore();
    }

    private void stopLoadMore() {
        // The view call is posted to the view's thread because onCompleted may be called off the
        // UI thread.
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
     * @methodsName: startSwipeRefresh
     * @description: 触发刷新
     */
    public void startSwipeRefresh() {
        // Shows the spinner and calls onRefresh on the view's thread, the same path a user swipe
        // takes.
        swiperefresh.post(new Runnable() {
            @Override
            public void run() {
                swiperefresh.setRefreshing(true);
                onRefresh();
            }
        });
    }
}
