/*
 * Shows the user's favourite technicians in a paged list inside a swipe-to-refresh layout. Each
 * onResume calls startSwipeRefresh, which clears nextUrl and asks TechnicianPresenter for the
 * first page. Scrolling to the bottom requests the page at nextUrl, which setNextUrl, from
 * Loadable, keeps up to date. onCompleted releases the isRunning guard and the spinners for any
 * action, then for the list action merges the technicians on the UI thread, replacing or appending
 * according to isRefresh. Tapping a row opens TechnicianActivity for it.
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
import com.welneza.zhongyi.commercial.model.Technician;
import com.welneza.zhongyi.commercial.ui.activities.TechnicianActivity;
import com.welneza.zhongyi.ui.BaseFragment;
import com.welneza.zhongyi.ui.adapter.TechnicianListAdapter;
import com.welneza.zhongyi.ui.presenters.TechnicianPresenter;
import com.welneza.zhongyi.ui.presenters.callback.Loadable;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.RefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FavouriteTechsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        RefreshListView.OnReFreshListener,
        SimpleSuccessFailListener,
        AdapterView.OnItemClickListener,
        Loadable {
    /**
     * Guards against overlapping requests; onRefreshOrLoadFinish clears it.
     */
    private boolean isRunning = false;
    /**
     * Decides whether onCompleted clears techs before adding the new page.
     */
    private boolean isRefresh = true;
    @BindView(R.id.refresh_listview)
    RefreshListView listView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe;
    private TechnicianPresenter presenter;
    private TechnicianListAdapter adapter;
    private List<Technician> techs;
    /**
     * Next page URL; null or empty means no further page.
     */
    private String nextUrl;

    public static FavouriteTechsFragment newInstance() {
        FavouriteTechsFragment fragment = new FavouriteTechsFragment();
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
        presenter = new TechnicianPresenter(this);
        techs = new ArrayList<>();
        adapter = new TechnicianListAdapter(getActivity(), techs);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so coming back from a technician screen reloads the list from
        // the first page.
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
            // An empty nextUrl asks getTechFavouriteList for the first page.
            nextUrl = "";
            presenter.getTechFavouriteList(nextUrl);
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
                presenter.getTechFavouriteList(nextUrl);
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
            // Only this action updates the list, and only when the request succeeded.
            case -2147482566:
                if (!success) {
                    break;
                }
                final List<Technician> _techs = (List<Technician>) resultObj;
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // isRefresh is read when the Runnable runs: a refresh clears techs
                            // first, while a load-more appends, for example 10 shown plus 10
                            // returned gives 20.
                            if (isRefresh) {
                                techs.clear();
                            }
                            if (_techs != null && !_techs.isEmpty()) {
                                techs.addAll(_techs);
                            }
                            adapter.notifyDataSetChanged();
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
        // Position 0 is not a data row: position 1 opens techs.get(0).
        if (position > 0) {
            TechnicianActivity.start(getActivity(), techs.get(position - 1));
        }
    }

    @Override
    public void setNextUrl(String url) {
        nextUrl = url;
    }
}
