/*
 * Shows technicians near the device's current location in a list that refreshes on a swipe.
 * onCreate closes the screen at once when InitManager holds no location. Otherwise it wires the
 * views, creates a TechnicianPresenter and starts a first refresh. onRefresh asks the presenter
 * for technicians at the stored latitude and longitude, and the presenter answers through
 * onCompleted and setNextUrl. Results go into objs, the list shared with the adapter, and tapping
 * a row opens that technician in TechnicianActivity.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Technician;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.adapter.TechnicianListAdapter;
import com.welneza.zhongyi.ui.presenters.TechnicianPresenter;
import com.welneza.zhongyi.ui.presenters.callback.Loadable;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.RefreshListView;
import com.welneza.zhongyi.widgets.TitleLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NearbyTechniciansActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        SimpleSuccessFailListener, Loadable, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.listview)
    RefreshListView listView;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipe;


    TechnicianListAdapter adapter;
    /**
     * Only assigned in initialViews and then changed in place, so the adapter keeps working on
     * this same list.
     */
    List<Technician> objs;

    private TechnicianPresenter presenter;

    public static void start(Activity ctx) {
        Intent intent = new Intent(ctx, NearbyTechniciansActivity.class);

        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swiperefresh);
        ButterKnife.bind(this);
        // onRefresh reads lat and lng from this location, so without one the screen shows a
        // location-permission prompt and finishes instead.
        if (InitManager.getInstance().loc == null) {
            showToast("请确保应用的位置权限已打开");
            finish();
        } else {
            initialViews();
            presenter = new TechnicianPresenter(this);
            startSwipeRefresh();
        }
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle("技师");
        titleLayout.setOnTitleClickedListener(this);

        objs = new ArrayList<>();
        adapter = new TechnicianListAdapter(this, objs);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        swipe.setOnRefreshListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is not a data row, so rows map one lower: a tap at position 3 opens
        // objs.get(2).
        if (position > 0) {
            Technician tech = objs.get(position - 1);
            TechnicianActivity.start(this, tech);
        }
    }


    /********************************
     * 刷新列表的功能
     ********************************/

    private boolean isRunning = false;
    /**
     * isRunning blocks a second request until onCompleted clears it; isRefresh makes the result
     * handler clear objs before appending the new technicians.
     */
    private boolean isRefresh = false;

    @Override
    public void onRefresh() {
        if (!isRunning) {
            isRunning = true;
            isRefresh = true;
            // Reset so the footer shows the end unless the presenter supplies a new value through
            // setNextUrl.
            nextUrl = "";
            presenter.getTechniciansNearby(InitManager.getInstance().loc.lat, InitManager.getInstance().loc.lng);
        }
    }

    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
        switch (action) {
            // Only this action code is handled; others are ignored.
            case -2147482550:
                // Runs on success and on failure alike, so a failed request still lets the next
                // refresh start.
                onRefreshOrLoadFinish();
                if (success) {
                    final List<Technician> technicians = (List<Technician>) resultObj;
                    // Posted to the list view so that objs and the adapter notification change
                    // together on the UI thread.
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isRefresh) {
                                objs.clear();
                            }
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

    private void onRefreshOrLoadFinish() {
        isRunning = false;
        stopSwipeRefresh();
    }


    private void stopSwipeRefresh() {
        swipe.post(new Runnable() {
            @Override
            public void run() {
                swipe.setRefreshing(false);
            }
        });
    }


    private String nextUrl = "";

    private void analysisHasMore() {
        // nextUrl is read 500 ms later, so a value set through setNextUrl within that time is
        // still used: a non-empty value shows the more footer, and null or empty shows the end
        // footer.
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

    public void startSwipeRefresh() {
        // Runs when the view's message queue reaches it; onRefresh ignores the call while a
        // request is still pending, because isRunning is then true.
        swipe.post(new Runnable() {
            @Override
            public void run() {
                swipe.setRefreshing(true);
                onRefresh();
            }
        });
    }

    @Override
    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }
}
