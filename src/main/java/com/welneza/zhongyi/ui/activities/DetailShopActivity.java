/*
 * Shows a shop detail screen with a pull-to-refresh grid of recommended goods. onCreate binds the
 * views and then runs initialViews, which wires the refresh listener, presenter and adapter. The
 * grid is filled from CacheUtils.recommend when that cache has items, or else the presenter is
 * asked for data. An automatic refresh then starts. Each refresh calls getRecommend again, and
 * onCompleted replaces the contents of the shared _recommendObjs list on the UI thread and
 * notifies the adapter. The refresh spinner is stopped by a two-second timer, not by the result
 * arriving.
 */
package com.welneza.zhongyi.ui.activities;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.animation.AccelerateInterpolator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.adapter.ProductGridAdapter;
import com.welneza.zhongyi.ui.presenters.HomePresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.CacheUtils;
import com.welneza.zhongyi.widgets.SpringProgressView;
import com.welneza.zhongyi.widgets.TitleLayout;
import com.welneza.zhongyi.widgets.UnScrollGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DetailShopActivity extends BaseActivity implements SimpleSuccessFailListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Opens the screen with no extras, because onCreate reads none.
     */
    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, DetailShopActivity.class);
        ctx.startActivity(intent);
    }

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout _swipeRefresh;

    @BindView(R.id.service_recommend_grid)
    UnScrollGridView _productGrid;
    /**
     * Backing list given to _recommendAdapter; after initialViews it is only changed in place with
     * addAll and clear, never reassigned, so the reference handed to the adapter is the one that
     * gets updated.
     */
    List<Good> _recommendObjs;
    ProductGridAdapter _recommendAdapter;
    private HomePresenter _homePresenter;
    private SpringProgressView springProgressView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_shop_activity);
        // Binding must come before initialViews, which uses _swipeRefresh and _productGrid
        // straight away.
        ButterKnife.bind(this);
        initialViews();
        // Called after initialViews so that the presenter and refresh listener exist when
        // onRefresh runs.
        startswipelist();

    }

    private void startswipelist() {
        // post queues the work on the view's message queue, so it runs after onCreate returns; the
        // spinner is shown and a refresh starts as if the user had pulled.
        _swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                _swipeRefresh.setRefreshing(true);
                onRefresh();
            }
        });
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setOnTitleClickedListener(this);
        titleLayout.setTitle("店面详情");
        _swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.alert_red, R.color.orange, R.color.purple);
        _swipeRefresh.setOnRefreshListener(this);
        // The presenter is given this activity, the SimpleSuccessFailListener whose onCompleted
        // handles getRecommend results.
        _homePresenter = new HomePresenter(this);
        _recommendObjs = new ArrayList<>();
        _recommendAdapter = new ProductGridAdapter(this, _recommendObjs);
        _productGrid.setAdapter(_recommendAdapter);


        // Cached recommendations fill the grid at once without a request; a null or empty cache
        // triggers a fetch instead.
        if (CacheUtils.recommend == null || CacheUtils.recommend.isEmpty()) {
            _homePresenter.getRecommend();
        } else {
            _recommendObjs.addAll(CacheUtils.recommend);
            _recommendAdapter.notifyDataSetChanged();
        }

        springProgressView = (SpringProgressView) findViewById(R.id.spring_progress);
        // With one target value given, ObjectAnimator reads the start value through the widget's
        // progress getter and animates to 95 over one second, speeding up as it goes.
        ObjectAnimator animator = ObjectAnimator.ofFloat(springProgressView,"progress",95);
        animator.setDuration(1000);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();

    }

    @Override
    public void onCompleted(int action, boolean isSuccess, Object obj, String errorString, Map<String, Object> reqParams) {
        // Only the getRecommend action is handled; other action codes and failed results are
        // ignored and leave the grid as it was.
        switch (action) {
            // result of getRecommend()
            case -2147482575:
                if (isSuccess) {
                    final List<Good> goods = (List<Good>) obj;
                    if (this != null) {
                        // The list and adapter changes run inside runOnUiThread, so they happen on
                        // the main thread whichever thread delivers the callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing first makes a refresh replace the grid rather than
                                // append to it; a null result leaves the grid empty.
                                _recommendObjs.clear();
                                if (goods != null) {
                                    _recommendObjs.addAll(goods);
                                }
                                _recommendAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        if (_homePresenter != null) {
            _homePresenter.getRecommend();
        }

        // The spinner is hidden 2000 ms after each refresh starts, whether or not getRecommend has
        // returned by then.
        _swipeRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopSwipeRefresh();
            }

            private void stopSwipeRefresh() {
                _swipeRefresh.post(new Runnable() {
                    @Override
                    public void run() {
                        _swipeRefresh.setRefreshing(false);
                    }
                });

            }
        }, 2000);

    }
}
