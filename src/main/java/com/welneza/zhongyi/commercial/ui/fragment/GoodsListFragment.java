/*
 * Shows goods for one category, loaded from a GoodPresenter, with swipe-to-refresh and a footer
 * that tells whether more pages exist. The category comes from the arguments written by
 * newInstance. Once the activity exists, the fragment builds the presenter and adapter and starts
 * a refresh at once. onRefresh asks the presenter for goods, and the presenter reports back
 * through onCompleted and setNextUrl. The adapter shares the goods list, so changing that list and
 * notifying the adapter redraws the rows; isRunning stops a second request from starting while one
 * is in flight.
 */
package com.welneza.zhongyi.commercial.ui.fragment;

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
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.ui.BaseFragment;
import com.welneza.zhongyi.ui.presenters.GoodPresenter;
import com.welneza.zhongyi.ui.presenters.callback.Loadable;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.RefreshListView;
import com.welneza.zhongyi.widgets.TitleLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodsListFragment extends BaseFragment implements SimpleSuccessFailListener, SwipeRefreshLayout.OnRefreshListener, RefreshListView.OnReFreshListener, AdapterView.OnItemClickListener, Loadable, TitleLayout.OnTitleClickListener {

    private static final String TAG = GoodsListFragment.class.getSimpleName();

    /**
     * Stores the category in the argument bundle, where onActivityCreated reads it back. The
     * fragment must be created through this method for getArguments to hold it.
     */
    public static GoodsListFragment newInstance(int category) {
        GoodsListFragment fg = new GoodsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("category", category);
        fg.setArguments(bundle);
        return fg;
    }

    private int category;
    private GoodPresenter goodPresenter;
    private GoodListAdapter adapter;
    private List<Good> goods;
    private boolean isRunning = false;
    private boolean isRefresh = false;
    /**
     * Next-page address given by the presenter through setNextUrl. When it is null or empty,
     * analysisHasMore shows the list end.
     */
    private String nextUrl;

    @BindView(R.id.title_layout) TitleLayout titleLayout;
    @BindView(R.id.refresh_listview) RefreshListView listview;
    @BindView(R.id.order_list_swipe) SwipeRefreshLayout listSwipe;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_good_list, null);
        ButterKnife.bind(this, view);
        // Swipe gestures call onRefresh here. The list's own pull-refresh is turned off in
        // initialize, so only this gesture refreshes.
        listSwipe.setOnRefreshListener(this);
        listSwipe.setColorSchemeResources(R.color.colorPrimary,
                R.color.alert_red,
                R.color.orange,
                R.color.purple);

        titleLayout.setTitle("商品列表");
        titleLayout.setTitleBackVisibility(true);
        titleLayout.setOnTitleClickedListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Falls back to -1 when no category was stored.
        category = getArguments().getInt("category", -1);
        // The presenter gets this fragment as its listener, so its results arrive in onCompleted
        // and setNextUrl.
        goodPresenter = new GoodPresenter(this);
        initialize();
    }

    private void initialize() {
        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(false);
        listview.setOnReFreshListener(this);
        listview.setOnItemClickListener(this);
        // The adapter holds this same list object, so clear and addAll on goods change what it
        // shows once notifyDataSetChanged runs.
        goods = new ArrayList<>();
        adapter = new GoodListAdapter(getActivity(), goods);
        listview.setAdapter(adapter);
        // Shows the spinner and fires the first load.
        startSwipeRefresh();
    }

    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
        switch (action) {
            // result of the goods search
            case -2147482616:
                // The spinner stops and isRunning clears on failure too, so a later swipe can
                // retry.
                stopSwipeRefresh();
                isRunning = false;
                if (success) {
                    final List<Good> _goods = (List<Good>) resultObj;
                    Logger.d(TAG, "_goods: " + ((_goods == null) ? "null" : _goods.size() + ""));
                    // If the fragment is detached, getActivity is null and the results are
                    // dropped.
                    if (getActivity() != null) {
                        // The shared list is changed and the adapter notified on the UI thread,
                        // where the adapter reads that list.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // With isRefresh set, the old rows are cleared first, so the
                                // result replaces the list. A null or empty result then leaves the
                                // list empty.
                                if (isRefresh) {
                                    goods.clear();
                                }
                                if (_goods != null && !_goods.isEmpty()) {
                                    goods.addAll(_goods);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
                // Runs after success and after failure, so the footer follows whatever nextUrl
                // holds.
                analysisHasMore();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A swipe during a request only hides the spinner; it does not send the request again.
        if (isRunning) {
            stopSwipeRefresh();
        } else {
            isRunning = true;
            isRefresh = true;
            // Sends an empty query text, the stored category, -1 and "-rating" to the presenter.
            goodPresenter.searchGoods("", category, -1, "-rating");
        }
    }

    @Override
    public void onListRefresh() {

    }

    @Override
    public void onListLoadMore() {
    }

    private void stopSwipeRefresh() {
        // post queues the change on the view's thread, so this method can be called from the
        // presenter callback.
        listSwipe.post(new Runnable() {
            @Override
            public void run() {
                listSwipe.setRefreshing(false);
            }
        });
    }

    public void startSwipeRefresh() {
        // Turns the spinner on and starts the load from the view's message queue, so both run on
        // the view's thread.
        listSwipe.post(new Runnable() {
            @Override
            public void run() {
                listSwipe.setRefreshing(true);
                onRefresh();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 opens nothing; other rows are offset by one, so position 3 opens
        // goods.get(2).
        if (position > 0) {
            Utils.AppUtil.switchGood(getActivity(), goods.get(position - 1));
        }
    }

    @Override
    public void setNextUrl(String url) {
        nextUrl = url;
    }

    private void analysisHasMore() {
        if (getActivity() != null) {
            // After 500 ms the footer shows more when nextUrl is non-empty, and the end marker
            // otherwise.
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
    public void onTitleBackClicked() {
        getActivity().finish();
    }

    @Override
    public void onTitleRightClicked() {

    }

    @Override
    public void onTitleClicked() {

    }
}
