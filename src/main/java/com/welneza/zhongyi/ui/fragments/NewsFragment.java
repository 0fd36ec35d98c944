/*
 * Shows a paged news list inside a swipe-to-refresh layout and opens a tapped item in
 * WebViewActivity. A swipe, or startSwipeRefresh, clears the cursor and asks NewsPresenter for the
 * first page. Scrolling to the list footer asks for the page at nextUr, which the presenter
 * reports back through setNextUrl. Results arrive in onCompleted, which replaces or appends the
 * rows and then updates the footer. isRunning allows only one request at a time, and isRefresh
 * records whether that request replaces or appends. onCreateView must run first, since it binds
 * the views and creates the presenter; onActivityCreated then builds the list and starts the first
 * refresh.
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

public class NewsFragment extends BaseFragment implements SimpleSuccessFailListener, Loadable, RefreshListView.OnReFreshListener,
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {


    @BindView(R.id.refresh_listview)
    RefreshListView listview;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swiperefresh;

    private List<News> messages;
    private NewsAdapter adapter;
    private NewsPresenter presenter;

    /**
     * Page cursor passed to NewsPresenter.getNews. An empty value asks for the first page; empty
     * after a response means there are no more pages.
     */
    private String nextUr;

    /**
     * True while a request is in flight. onRefresh and onListLoadMore ignore calls while it is
     * set, and onRefreshOrLoadFinish clears it.
     */
    private boolean isRunning = false;
    /**
     * True for a first-page request, whose result replaces the list; false for load-more, whose
     * result is appended.
     */
    private boolean isRefresh = true;

    private int type = 0;

    /**
     * The type goes into the arguments under "type" so onActivityCreated can read it back,
     * including after the fragment is recreated.
     */
    public static NewsFragment newInstance(int type) {
        NewsFragment fragment = new NewsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_swipe_list, null);
        ButterKnife.bind(this, view);

        // Pull-down refresh is left to the SwipeRefreshLayout, so the list's own pull-to-refresh
        // is off and onListRefresh does nothing.
        listview.setPullRefreshEnable(false);

        listview.setPullLoadEnable(true);
        listview.setOnReFreshListener(this);
        listview.setOnItemClickListener(this);

        swiperefresh.setOnRefreshListener(this);
        swiperefresh.setColorSchemeResources(R.color.colorPrimary, R.color.alert_red, R.color.orange, R.color.purple);
        // The fragment is the presenter's listener, so results come back through onCompleted and
        // setNextUrl.
        presenter = new NewsPresenter(this);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        type = getArguments().getInt("type");

        // The list and adapter must exist before startSwipeRefresh, because onCompleted adds
        // results into this list.
        messages = new ArrayList<>();
        adapter = new NewsAdapter(getActivity(), messages);
        listview.setAdapter(adapter);

        startSwipeRefresh();
    }

    @Override
    public void onRefresh() {
        // A swipe during a running request is ignored, and no second request starts.
        if (!isRunning) {
            isRunning = true;
            isRefresh = true;
            nextUr = "";
            presenter.getNews(nextUr);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position > 0) {
            News msg = messages.get(position - 1);
            WebViewActivity.start(getActivity(), msg);
        }
    }


    @Override
    public void setNextUrl(String url) {
        this.nextUr = url;
    }

    @Override
    public void onCompleted(int action, boolean success, final Object resultObj, String failReason, Map<String, Object> sendData) {
        switch (action) {
            case -2147482558:
                // isRefresh is copied now because the UI-thread runnable runs later. By then
                // isRunning is already cleared, and a new request may have changed the field.
                final boolean refresh = isRefresh;
                // Runs on success and on failure, so a failed request still stops both spinners
                // and lets the next request through.
                onRefreshOrLoadFinish();
                if (success && getActivity() != null) {
                    final List<News> result = (List<News>) resultObj;
                    // The list and adapter are changed inside runOnUiThread so the adapter is
                    // notified on the main thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A refresh replaces the rows; load-more keeps them and appends. A
                            // null or empty result still clears the list on refresh.
                            if (refresh) messages.clear();
                            if (result != null && !result.isEmpty()) {
                                messages.addAll(result);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
                // Runs even when the request failed, so the footer reflects the cursor as it
                // stands.
                analysisHasMore();
                break;
        }
    }


    @Override
    public void onListRefresh() {

    }

    @Override
    public void onListLoadMore() {
        if (!isRunning) {
            // An empty cursor means the last page was already loaded, so the footer is stopped
            // with a no-more-data toast and no request is made.
            if (Utils.StringUtils.isNullOrEmpty(nextUr)) {
                showToast("没有更多数据了...");
                stopLoadMore();
            } else {
                isRunning = true;
                isRefresh = false;
                presenter.getNews(nextUr);
            }
        }
    }


    private void analysisHasMore() {
        // The cursor is read when the runnable runs, 500 ms later: a non-empty value shows the
        // load-more footer and an empty one shows the end marker.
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
        isRunning = false;
        stopSwipeRefresh();
        stopLoadMore();
    }

    private void stopLoadMore() {
        // Posted to the view's queue so the footer change happens on the main thread, even when
        // called from a presenter callback.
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
     * Posted so the spinner and the first request start only once the layout is attached.
     * onRefresh still applies its isRunning guard.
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
