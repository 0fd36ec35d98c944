/*
 * Shows one technician's service items in a two-column staggered grid, with more pages requested
 * by the adapter. newInstance stores the technician in the arguments. onActivityCreated reads it
 * back, builds the adapter over the services list with technician info hidden, and asks
 * GoodPresenter for that technician's services. onCompleted appends or replaces the list on the UI
 * thread, depending on the action code. setNextUrl keeps the next link, and onLoadMore requests it
 * through getGoodList while isRunning keeps one request in flight.
 */
package com.welneza.zhongyi.ui.fragments;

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

/**
 * @description: 技师服务项目列表
 */
public class TechsItemGridFragment extends BaseFragment implements SimpleSuccessFailListener, Loadable, OnLoadListener {

    private static final String TAG = TechsItemGridFragment.class.getSimpleName();

    /**
     * Set in initViews, which also adds the SpaceItemDecoration(5) spacing. Because initViews runs
     * once per created view, the decoration is added once per view.
     */
    RecyclerView recyclerView;

    TechsItemAdapter adapter;
    private GoodPresenter goodPresenter;
    private Technician tech;
    /**
     * True while a load-more request is outstanding, and reset when either result action arrives.
     */
    private boolean isRunning = false;
    /**
     * Empty means there is no next page, so onLoadMore stays idle until setNextUrl gives a link.
     */
    private String nextUrl = "";

    /**
     * The adapter shares this list, which is changed in place and then announced with
     * notifyDataSetChanged.
     */
    List<Good> services;

    public static TechsItemGridFragment newInstance(Technician tech) {
        TechsItemGridFragment fg = new TechsItemGridFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tech", tech);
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
        recyclerView.addItemDecoration(new SpaceItemDecoration(5));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This relies on newInstance having stored the technician under "tech".
        tech = (Technician) getArguments().getSerializable("tech");
        goodPresenter = new GoodPresenter(this);

        services = new ArrayList<>();
        adapter = new TechsItemAdapter(getActivity(), services);
        // hideTechInfo(true) is set because every item in this grid belongs to the same
        // technician.
        adapter.hideTechInfo(true);
        adapter.setOnLoadListener(this);
        // 2 is the column count, and the grid scrolls vertically.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        goodPresenter.getTechnicianServices("" + tech.id);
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
            // This action appends the returned items, and a null result only refreshes the
            // adapter. On failure, only isRunning is reset.
            case -2147482632:
                isRunning = false;
                if (success) {
                    final List<Good> result = (List<Good>) resultObj;
                    // If the fragment is detached, the result is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (result != null) {
                                services.addAll(result);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
                break;
            // This action clears the grid before adding, so the result replaces earlier items. For
            // example, 6 items shown and 2 returned leaves 2.
            case -2147482572:
                isRunning = false;
                if (success) {
                    final List<Good> result = (List<Good>) resultObj;
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            services.clear();
                            if (result != null) {
                                services.addAll(result);
                            }

                            adapter.notifyDataSetChanged();
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void setNextUrl(String url) {
        nextUrl = url;
    }

    @Override
    public void onLoadMore() {
        // A request already in flight, or an empty nextUrl, makes this a no-op. Otherwise
        // isRunning is set before the call, so a repeat scroll cannot send a second request.
        if (!isRunning) {
            if (!Utils.StringUtils.isNullOrEmpty(nextUrl)) {
                isRunning = true;
                goodPresenter.getGoodList(nextUrl);
            }
        }
    }
}
