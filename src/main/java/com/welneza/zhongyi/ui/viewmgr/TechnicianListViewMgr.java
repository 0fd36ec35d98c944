/*
 * Manages a swipe-refresh technician list. getView builds the widgets, init wires the presenter
 * and adapter and starts the first load, and the presenter reports back through onCompleted and
 * setNextUrl. getView must run before init, because init and every refresh use listView and swipe.
 * Two flags coordinate requests: isRunning blocks a new request until the current one completes,
 * and isRefresh decides whether incoming rows replace or extend the list. nextUrl is set by the
 * presenter and drives both load-more and the end-of-list footer.
 */
package com.welneza.zhongyi.ui.viewmgr;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Category;
import com.welneza.zhongyi.commercial.model.Technician;
import com.welneza.zhongyi.commercial.ui.activities.TechnicianActivity;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.ui.adapter.TechnicianListAdapter;
import com.welneza.zhongyi.ui.presenters.TechnicianPresenter;
import com.welneza.zhongyi.ui.presenters.callback.Loadable;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.RefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TechnicianListViewMgr implements
        SwipeRefreshLayout.OnRefreshListener,
        RefreshListView.OnReFreshListener,
        AdapterView.OnItemClickListener,
        SimpleSuccessFailListener,
        Loadable {
    static final String TAG = TechnicianListViewMgr.class.getSimpleName();

    public static TechnicianListViewMgr newInstance(Context ctx, Category category) {
        return new TechnicianListViewMgr(ctx, category);
    }

    private Context ctx;
    private LayoutInflater inflater;
    /**
     * Becomes true only at the end of init, so callers can avoid initialising the same list twice.
     */
    private boolean inited = false;
    private TechnicianPresenter presenter;
    private RefreshListView listView;
    private SwipeRefreshLayout swipe;
    private List<Technician> objs;
    private TechnicianListAdapter adapter;
    /**
     * True from the start of a request until onCompleted; refresh and load-more both do nothing
     * while it is set, so only one request is in flight at a time.
     */
    private boolean isRunning = false;
    private boolean isRefresh = false;
    /**
     * Empty means there is no further page; a refresh resets it, and each response replaces it
     * through setNextUrl.
     */
    private String nextUrl = "";

    private Category category;

    public TechnicianListViewMgr(Context ctx) {
        this.ctx = ctx;
    }

    public TechnicianListViewMgr(Context ctx, Category category) {
        this.ctx = ctx;
        this.category = category;
    }

    public boolean inited() {
        return inited;
    }

    /**
     * Must follow getView, because it sets the adapter on listView and startSwipeRefresh posts to
     * swipe.
     */
    public void init() {
        presenter = new TechnicianPresenter(this);
        objs = new ArrayList<>();
        adapter = new TechnicianListAdapter(ctx, objs);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        startSwipeRefresh();
        inited = true;
    }

    public View getView() {
        swipe = (SwipeRefreshLayout) getInflater().inflate(R.layout.layout_swipe_list, null);
        swipe.setColorSchemeResources(R.color.colorPrimary, R.color.alert_red, R.color.orange, R.color.purple);
        listView = (RefreshListView) swipe.findViewById(R.id.refresh_listview);
        // Pull-refresh on the list is off and onListRefresh is empty; refresh comes only from the
        // SwipeRefreshLayout, while the list keeps load-more at the bottom.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setOnReFreshListener(this);
        swipe.setOnRefreshListener(this);
        return swipe;
    }

    private LayoutInflater getInflater() {
        if (inflater == null) {
            inflater = LayoutInflater.from(ctx);
        }
        return inflater;
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        if (!isRunning) {
            isRunning = true;
            isRefresh = true;
            // Clearing nextUrl keeps an old page link from being used for load-more until the new
            // response sets a fresh one.
            nextUrl = "";
            // A category id of -1 selects the no-argument presenter call; any other id requests
            // that category.
            if (category.id == -1) {
                this.presenter.getTechniciansByCategory();
            } else {
                // 普通分类
                this.presenter.getTechniciansByCategory(category);
            }
        }
    }

    @Override
    public void onListRefresh() {
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onListLoadMore() {
        if (!isRunning) {
            // With no next page the footer's loading state is stopped at once and no request is
            // sent; otherwise isRefresh false makes the response append rows.
            if (Utils.StringUtils.isNullOrEmpty(nextUrl)) {
                stopLoadMore();
            } else {
                isRunning = true;
                isRefresh = false;
                presenter.getTechnicians(nextUrl);
            }
        }
    }

    @Override
    public void setNextUrl(String url) {
        this.nextUrl = url;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.d(TAG, "onItemClick " + position);
        // Positions are taken as one past the objs index: position 3 opens objs.get(2), and
        // position 0 opens nothing.
        if (position > 0) {
            if (!Utils.isFastDoubleClick()) {
                // 跳转到技师信息页
                TechnicianActivity.start(ctx, objs.get(position - 1));
            }
        }
    }

    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
        // Both action codes clear isRunning and stop the indicators before checking success, so a
        // failed request still unlocks the next one and leaves the old rows in place. The first
        // code clears objs only on a refresh; the second always replaces it.
        switch (action) {
            case -2147482574:
                onRefreshOrLoadFinish();
                if (success) {
                    final List<Technician> technicians = (List<Technician>) resultObj;
                    // Rows change inside a posted Runnable, so objs and the adapter are touched on
                    // the UI thread; isRefresh is read when the Runnable runs, not when the
                    // response arrives.
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isRefresh) {
                                objs.clear();
                            }
                            // A null list on success is tolerated: the adapter is still notified,
                            // and after a refresh the list is left empty.
                            if (technicians != null) {
                                objs.addAll(technicians);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
                analysisHasMore();
                break;
            case -2147482564:
                onRefreshOrLoadFinish();
                if (success) {
                    final List<Technician> technicians = (List<Technician>) resultObj;
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            objs.clear();
                            if (technicians != null) {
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

    /**
     * Clears isRunning, then posts stops for both the swipe spinner and the load-more footer, so
     * the indicator is stopped whichever gesture started the request.
     */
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
     * The footer is chosen 500 ms later from whatever nextUrl holds then: null or empty shows the
     * end, anything else shows more.
     */
    private void analysisHasMore() {
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Utils.StringUtils.isNullOrEmpty(nextUrl)) {
                    listView.showEnd();
                } else {
                    listView.showMore();
                }
            }
        }, 500);
    }

    /**
     * Shows the spinner and calls onRefresh in one posted Runnable, so the first load looks like a
     * user's swipe; swipe must already exist from getView.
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

}
