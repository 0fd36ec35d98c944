/*
 * Shows the user's favourite goods in a paged list inside a swipe-to-refresh layout. Each onResume
 * calls startSwipeRefresh, which clears nextUrl and asks GoodPresenter for the first page.
 * Scrolling to the bottom requests the page at nextUrl, which setNextUrl, from Loadable, keeps up
 * to date. onCompleted releases the isRunning guard and the spinners for any action, then for the
 * list action merges the goods on the UI thread, replacing or appending according to isRefresh.
 * Tapping a row hands the good to Utils.AppUtil.switchGood.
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
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.ui.adapter.GoodListAdapter;
import com.welneza.zhongyi.ui.BaseFragment;
import com.welneza.zhongyi.ui.presenters.GoodPresenter;
import com.welneza.zhongyi.ui.presenters.callback.Loadable;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.RefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FavouriteGoodsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        RefreshListView.OnReFreshListener,
        SimpleSuccessFailListener,
        AdapterView.OnItemClickListener,
        Loadable {
    /**
     * Guards against overlapping requests; onRefreshOrLoadFinish clears it.
     */
    private boolean isRunning = false;
    /**
     * Decides whether onCompleted clears goods before adding the new page.
     */
    private boolean isRefresh = true;
    @BindView(R.id.refresh_listview)
    RefreshListView listView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe;
    private GoodPresenter goodPresenter;
    private GoodListAdapter goodAdapter;
    private List<Good> goods;
    /**
     * Next page URL; null or empty means no further page.
     */
    private String nextUrl;

    /**
     * No arguments are set, and this fragment reads none.
     */
    public static FavouriteGoodsFragment newInstance() {
        FavouriteGoodsFragment fragment = new FavouriteGoodsFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_swipe_list, null);
        ButterKnife.bind(this, view);
        swipe.setColorSchemeResources(R.color.colorPrimary, R.color.alert_red, R.color.orange, R.color.purple);
        listView = (RefreshListView) swipe.findViewById(R.id.refresh_listview);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setOnReFreshListener(this);
        swipe.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Presenter, list and adapter are built here because the adapter needs getActivity().
        goodPresenter = new GoodPresenter(this);
        goods = new ArrayList<>();
        goodAdapter = new GoodListAdapter(getActivity(), goods);
        listView.setAdapter(goodAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        // Refreshes on every resume, so returning to this screen always reloads the list from the
        // first page.
        super.onResume();
        startSwipeRefresh();
    }

    @Override
    public void onRefresh() {
        // Called before the isRunning check, so it happens even when the refresh itself is
        // skipped.
        listView.resetNomoreStatus();
        if (!isRunning) {
            isRefresh = true;
            isRunning = true;
            // An empty nextUrl asks getGoodFavouriteList for the first page.
            nextUrl = "";
            goodPresenter.getGoodFavouriteList(nextUrl);
        }
    }

    @Override
    public void onListRefresh() {

    }

    @Override
    public void onListLoadMore() {
        if (!isRunning) {
            // With no next page, only the footer is stopped; no toast and no request.
            if (Utils.StringUtils.isNullOrEmpty(nextUrl)) {
                stopLoadMore();
            } else {
                isRefresh = false;
                isRunning = true;
                goodPresenter.getGoodFavouriteList(nextUrl);
            }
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
     * @methodsName: startSwipeRefresh
     * @description: 触发刷新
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

    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
        // Placed before the switch, so the guard and spinners are released for every action code
        // and on failure.
        onRefreshOrLoadFinish();
        switch (action) {
            // Only this code updates the list; a failed call leaves the displayed list as it is.
            case -2147482624:
                if (!success) {
                    break;
                }
                final List<Good> _goods = (List<Good>) resultObj;
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // isRefresh is read when the Runnable runs: a refresh clears goods
                            // first, while a load-more appends, for example 20 shown plus 10
                            // returned gives 30.
                            if (isRefresh) {
                                goods.clear();
                            }
                            if (_goods != null && !_goods.isEmpty()) {
                                goods.addAll(_goods);
                            }
                            goodAdapter.notifyDataSetChanged();
                        }
                    });
                }
                break;
        }
        // Runs for every action, successful or not, updating the footer from nextUrl after 500 ms.
        analysisHasMore();
    }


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
        }, 500);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is not a data row: position 1 maps to goods.get(0).
        if (position > 0) {
            Utils.AppUtil.switchGood(getActivity(), goods.get(position - 1));
        }
    }

    @Override
    public void setNextUrl(String url) {
        nextUrl = url;
    }
}
