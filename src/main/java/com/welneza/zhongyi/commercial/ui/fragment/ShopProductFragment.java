/*
 * Lists a shop's goods in a two-column staggered grid and loads more pages when the adapter asks.
 * onActivityCreated reads the Shop from the arguments and creates a GoodPresenter that reports
 * back through onCompleted and setNextUrl. It then requests the first page with getShopGoodList.
 * Later pages go through onLoadMore and getGoodList with the stored next URL, and isRunning keeps
 * only one in flight at a time. Results are applied on the UI thread to the services list that the
 * adapter shares, followed by a full notify.
 */
package com.welneza.zhongyi.commercial.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.callback.OnLoadListener;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.model.Shop;
import com.welneza.zhongyi.commercial.model.Technician;
import com.welneza.zhongyi.ui.BaseFragment;
import com.welneza.zhongyi.ui.adapter.TechsItemAdapter;
import com.welneza.zhongyi.ui.presenters.GoodPresenter;
import com.welneza.zhongyi.ui.presenters.callback.Loadable;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.SpaceItemDecoration;
import com.welneza.zhongyi.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShopProductFragment extends BaseFragment implements SimpleSuccessFailListener, Loadable, OnLoadListener {

    private static final String TAG = ShopProductFragment.class.getSimpleName();

    RecyclerView recyclerView;
    TechsItemAdapter adapter;

    /**
     * The same list object is given to the adapter, so it must be changed in place and never
     * reassigned, or the adapter would keep the old list.
     */
    List<Good> services;
    private List<Technician> techs;

    private Shop tech;
    private GoodPresenter goodPresenter;

    /**
     * Set when a load-more starts and cleared by both completion cases, on success or failure, so
     * a failed page does not block later attempts.
     */
    private boolean isRunning = false;

    public static ShopProductFragment newInstance(Shop shop) {
        ShopProductFragment fg = new ShopProductFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("shop", shop);
        fg.setArguments(bundle);
        return fg;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_techs_items, null);
        initViews(view);
        return view;
    }

    private void initViews(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.techs_item_recycler);
        // The decoration is added to the freshly inflated RecyclerView each time the view is
        // created.
        recyclerView.addItemDecoration(new SpaceItemDecoration(5));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tech = (Shop) getArguments().getSerializable("shop");
        // The fragment is the presenter's listener, so results come back through onCompleted and
        // setNextUrl.
        goodPresenter = new GoodPresenter(this);
        services = new ArrayList<>();
        adapter = new TechsItemAdapter(getActivity(), services);
        adapter.setOnLoadListener(this);
        // Two columns that scroll vertically, with items of uneven height allowed to stagger.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Only the first page is requested by shop id; later pages use URLs from setNextUrl.
        goodPresenter.getShopGoodList(tech.id);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
        switch (action) {
            // replaces the list with the loaded goods
            case -2147482614:
                // Failure leaves the list as it is and only resets the in-flight flag.
                isRunning = false;
                if (success) {
                    final List<Good> result = (List<Good>) resultObj;
                    // Results may come in off the main thread, so the list change and the notify
                    // are posted to the UI thread. If the fragment is detached, the result is
                    // dropped.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing first makes this a full replace; a null result leaves
                                // the grid empty.
                                services.clear();
                                if (result != null) {
                                    services.addAll(result);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }

                }
                break;
            // appends the loaded goods
            case -2147482632:
                isRunning = false;
                if (success) {
                    final List<Good> result = (List<Good>) resultObj;
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The new goods are appended after the ones already shown, and a
                                // null page adds nothing but still triggers a notify.
                                if (result != null) {
                                    services.addAll(result);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
                break;
        }
    }

    /**
     * Starts empty, so onLoadMore asks for nothing until setNextUrl provides a URL.
     */
    private String nextUrl = "";

    @Override
    public void setNextUrl(String url) {
        // A null or empty URL here ends paging, because onLoadMore checks it.
        nextUrl = url;
    }

    @Override
    public void onLoadMore() {
        // The guard skips the call while a request is running or when no next URL is known, so
        // fast repeated scroll callbacks send only one request.
        if (!isRunning && !Utils.StringUtils.isNullOrEmpty(nextUrl)) {
            isRunning = true;
            goodPresenter.getGoodList(nextUrl);
        }
    }
}
