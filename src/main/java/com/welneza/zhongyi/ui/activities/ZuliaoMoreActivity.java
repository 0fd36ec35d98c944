/*
 * Shows a pull-to-refresh, load-more grid of featured goods fetched through HomePresenter. A
 * refresh or the first load calls getFeaturedZuliao with an empty url, and each load-more calls it
 * with nextUrl, which arrives through setNextUrl. Results come back in onCompleted: on refresh the
 * list is cleared and refilled, on load-more the goods are appended. Both paths redraw the grid
 * through refreshData on the UI thread. isRunning keeps a second request from starting while one
 * is pending, and isRefresh tells onCompleted which path to take.
 */
package com.welneza.zhongyi.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.third.LoadMoreContainer;
import com.welneza.zhongyi.third.LoadMoreHandler;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.HolderAdapter;
import com.welneza.zhongyi.ui.presenters.HomePresenter;
import com.welneza.zhongyi.ui.presenters.callback.Loadable;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.GridViewWithHeaderAndFooter;
import com.welneza.zhongyi.widgets.LoadMoreFooterView;
import com.welneza.zhongyi.widgets.LoadMoreGridViewContainer;
import com.welneza.zhongyi.widgets.TitleLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ZuliaoMoreActivity extends BaseActivity implements SimpleSuccessFailListener,
        AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener,Loadable{

    private LoadMoreGridViewContainer _loadMoreListViewContainer;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swiperefresh;
    @BindView(R.id.home_zuliao_grid)
    GridViewWithHeaderAndFooter searchGrid;

    CMGridAdapters zuliaoAdapter;
    private HomePresenter homePresenter;
    private Context context;

    /**
     * Url for the next page; empty means there are no more pages, and onRefresh resets it to empty
     * before reloading.
     */
    private String nextUrl = "";
    /**
     * True from the start of a refresh or load-more until onCompleted; the first request in
     * initialViews does not set it.
     */
    private boolean isRunning = false;
    /**
     * Starts true so the first result replaces the empty list instead of appending to it.
     */
    private boolean isRefresh = true;

    /**
     * Passed to the adapter when it is created, and later changed in place before each redraw.
     */
    private List<Good> zuliaoObjs = new ArrayList<>();

    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, ZuliaoMoreActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        this.setContentView(R.layout.zuliao_activity);

        ButterKnife.bind(this);
        initialViews();
    }

    @Override
    protected void initialViews() {
        _loadMoreListViewContainer = (LoadMoreGridViewContainer) findViewById(R.id.load_more_grid_view_container);

        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setOnTitleClickedListener(this);
        titleLayout.setTitle("精品推荐");

        swiperefresh.setOnRefreshListener(this);
        swiperefresh.setColorSchemeResources(R.color.colorPrimary,
                R.color.alert_red,
                R.color.orange,
                R.color.purple);

        homePresenter = new HomePresenter(this);
        // 获取首页精品
        homePresenter.getFeaturedZuliao("");

        final LoadMoreFooterView footerView = new LoadMoreFooterView(_loadMoreListViewContainer.getContext());
        _loadMoreListViewContainer.setLoadMoreView(footerView);
        _loadMoreListViewContainer.setLoadMoreUIHandler(footerView);
        _loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // A request is already in flight, so this one is skipped and only the refresh
                // spinner is scheduled to stop.
                if(isRunning){
                    StopSwipeRefresh();
                }else{
                    // An empty nextUrl leads to the no-more-data toast instead of a request.
                    if(Utils.StringUtils.isNullOrEmpty(nextUrl)){
                        showToast("没有更多数据了");
                    }else{
                        isRunning = true;
                        isRefresh = false;
                        homePresenter.getFeaturedZuliao(nextUrl);
                    }
                }
            }
        });

        // Set through the container, which forwards the grid's scroll events and also watches them
        // for the bottom of the grid.
        _loadMoreListViewContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Refresh is allowed only when the grid is at its top: the first visible position
                // must be 0 and the first child's top must not be above the top padding. For
                // example, with 8 px padding a child top of -20 disables refresh.
                if (searchGrid.getChildCount() > 0) {
                    // 检查第一个可视item是否是第一行,同时检查第一个item的顶部是否有填充。即判断是否滚动到顶部了
                    boolean firstItemVisible = searchGrid.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = searchGrid.getChildAt(0).getTop()
                            >= searchGrid.getPaddingTop();
                    swiperefresh.setEnabled(firstItemVisible && topOfFirstItemVisible ? true
                            : false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }



    @Override
    public void onCompleted(int action,
                            boolean success,
                            final Object resultObj,
                            String failReason,
                            Map<String, Object> sendData) {
        switch (action){
            // Only this action code is handled; other actions are ignored.
            case -2147482552:
                // Runs on both success and failure, so isRunning is cleared even when the request
                // fails.
                onRefreshOrLoadFinish();
                if(success){

                    // resultObj is cast without a check and may be null; both branches check for
                    // that before adding.
                    final List<Good> goods = (List<Good>) resultObj;

                    if(isRefresh){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // An empty or null result still clears the list, leaving the grid
                                // empty after a refresh.
                                if(isRefresh) zuliaoObjs.clear();
                                if (goods != null && !goods.isEmpty()) zuliaoObjs.addAll(goods);
                                refreshData();
                            }
                        });
                    }else {
                        displaySearchResult(goods, null);
                    }
                }
                break;
        }
    }


    // 刷新数据
    private void refreshData() {
        // The adapter and item click listener are created on the first result; later calls only
        // notify the existing adapter.
        if (zuliaoAdapter == null) {
            zuliaoAdapter = new CMGridAdapters(this,zuliaoObjs);
            searchGrid.setAdapter(zuliaoAdapter);
            searchGrid.setOnItemClickListener(this);
        } else {
            zuliaoAdapter.notifyDataSetChanged();
        }
    }

    private void displaySearchResult(final List<Good> zs, final Object o) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Null or empty pages are ignored, so nothing is redrawn.
                if (zs != null && zs.size() > 0) {
                    zuliaoObjs.addAll(zs);
                    refreshData();
                }
            }
        });
    }

    // region 设置列表
    public class CMGridAdapters extends HolderAdapter<Good, CMGridAdapters.NewsViewHolder> {
        private int imageSize;

        public CMGridAdapters(Context context, List<Good> listData) {
            super(context, listData);
            int sw = InitManager.getInstance().getScreenWidth();
            // Two columns share the screen width minus 20 dp: on a 1080 px screen where dip2px(20)
            // returns 60, each image is (1080 - 60) / 2 = 510 px square.
            imageSize = (sw - Utils.DensityUtils.dip2px(20)) / 2;
        }

        @Override
        public View buildConvertView(LayoutInflater layoutInflater, Good obj, int position) {
            // Cells are resized right after inflation, before any data is bound.
            View v = layoutInflater.inflate(R.layout.grid_item_cm, null);
            fixCellSize(v);
            return v;
        }

        @Override
        public NewsViewHolder buildHolder(View convertView, Good obj, int position) {
            NewsViewHolder holder = new NewsViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.cm_image);
            holder.name = (TextView) convertView.findViewById(R.id.cm_name);
            holder.price = (TextView) convertView.findViewById(R.id.cm_price);
            holder.priceOld = (TextView) convertView.findViewById(R.id.cm_price_old);
            return holder;
        }

        @Override
        public void bindViewDatas(NewsViewHolder holder, Good obj, int position) {

            // The grey shape is shown when the image fails to load.
            Glide.with(ZuliaoMoreActivity.this)
                    .load(obj.getDisplayImage())
                    .error(R.drawable.shape_default_grey)
                    .into(holder.image);


            holder.name.setText(obj.name);
            holder.price.setText("¥" + obj.getDisplayPrice());
            holder.priceOld.setText("¥" + obj.getDisplayPriceOld());
        }

        private void fixCellSize(View v) {

            ImageView icon = (ImageView) v.findViewById(R.id.cm_image);
            // This cast requires the image's parent in grid_item_cm to be a LinearLayout.
            LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
            iconParams.width = imageSize;
            iconParams.height = imageSize;
            icon.setLayoutParams(iconParams);
        }

        public class NewsViewHolder {
            ImageView image;
            TextView name;
            TextView price;
            TextView priceOld;
        }
    }

    // endregion

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        switch (adapterView.getId()) {
            case R.id.home_zuliao_grid:
                // The clicked good is looked up by position in the adapter and handed to
                // switchGood.
                Good zlgood = (Good) zuliaoAdapter.getItem(position);
                Utils.AppUtil.switchGood(context, zlgood);
                break;
        }
    }





    // 下拉刷新
    @Override
    public void onRefresh() {
        // While a request is pending, a new pull only stops the spinner.
        if (isRunning) {
            StopSwipeRefresh();
        } else {
            isRunning = true;
            isRefresh = true;
            // nextUrl is cleared so paging restarts from the first page.
            nextUrl = "";
            homePresenter.getFeaturedZuliao("");
        }
    }

    private void StopSwipeRefresh() {
        // The spinner is hidden after a 3000 ms delay, not at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swiperefresh.setRefreshing(false);
            }
        }, 3000);
    }

    private void onRefreshOrLoadFinish() {
        // Clears the pending flag so the next refresh or load-more can start.
        isRunning = false;
        // Ends the container's load-more, which offers a further page only while nextUrl is set.
        _loadMoreListViewContainer.loadMoreFinish(false, !Utils.StringUtils.isNullOrEmpty(nextUrl));
        StopSwipeRefresh();
    }

    @Override
    public void setNextUrl(String nexturl) {
        // An empty or null value makes the next load-more show the no-more-data toast instead of
        // sending a request.
        this.nextUrl = nexturl;
    }
}
