/*
 * Shows a product list screen. onCreate inflates the layout and binds the recycler and
 * swipe-refresh views, then initialViews sets up the title bar and refresh colours, starts an
 * asynchronous OkGo GET and attaches the adapter. The GET callback parses the body with Gson into
 * dataServer and keeps its product list in products. The adapter is created right after the
 * request is sent, without waiting for that callback. The activity registers itself as both the
 * refresh listener and the load-more listener.
 */
package com.welneza.zhongyi.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.widgets.TitleLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ZuliaoMoresActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swiperefresh;
    private List<Good> goods = new ArrayList<>();

    private Context context;
    /**
     * Set in initAdapter to the adapter's item count at that moment.
     */
    public int mCurrentCounter = 0;
    public DataServer dataServer;
    public List<DataServer.ProductsBean> products;

    public PullToRefreshAdapter pullToRefreshAdapter;

    /**
     * Starts this activity with an explicit Intent built from ctx.
     */
    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, ZuliaoMoresActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = ZuliaoMoresActivity.this;
        setContentView(R.layout.zuliao_activity);
        // Must come after setContentView so the @BindView ids resolve in the inflated layout, and
        // before initialViews, which uses swiperefresh and mRecyclerView.
        ButterKnife.bind(this);
        initialViews();
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout)findViewById(R.id.title_layout);
        titleLayout.setOnTitleClickedListener(this);
        titleLayout.setTitle("精品推荐");
        swiperefresh.setOnRefreshListener(this);
        swiperefresh.setColorSchemeResources(R.color.colorPrimary, R.color.alert_red, R.color.orange, R.color.purple);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Tagging with this activity lets OkGo cancel the request by tag. CacheMode.DEFAULT leaves
        // caching to OkGo's default behaviour.
        GetRequest request = OkGo.get("http://shop.example/api/featured/").tag(this)
                .params("filter", "featured-bottom")
                .cacheMode(CacheMode.DEFAULT);
        // execute is asynchronous. onSuccess runs later, so initAdapter below runs before
        // dataServer and products are assigned.
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Logger.json(s);
                Gson gson = new Gson();
                // Gson maps the JSON body onto DataServer. Malformed JSON makes fromJson throw
                // JsonSyntaxException.
                dataServer = gson.fromJson(s, DataServer.class);
                String link_text = dataServer.getLink_text();
                products = dataServer.getProducts();
                if (products == null) {
                    return;
                }
                pullToRefreshAdapter.setNewData(products);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // The error only goes to the base StringCallback, and no field of this activity
                // changes.
                super.onError(call, response, e);
            }
        });
        initAdapter();
    }

    private void initAdapter() {
        pullToRefreshAdapter = new PullToRefreshAdapter();
        // Load-more events tied to mRecyclerView are delivered to this activity's
        // onLoadMoreRequested.
        pullToRefreshAdapter.setOnLoadMoreListener(this, mRecyclerView);
        pullToRefreshAdapter.openLoadAnimation(4);
        // Load-more fires once only 3 items remain before the end of the list.
        pullToRefreshAdapter.setPreLoadNumber(3);
        mRecyclerView.setAdapter(pullToRefreshAdapter);
        // This is the initial item count, which is the size of the sample data passed in the
        // adapter constructor.
        mCurrentCounter = pullToRefreshAdapter.getData().size();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMoreRequested() {

    }

    /**
     * Each row uses grid_item_cm. The class is inner, not static, so its constructor can read the
     * activity's goods field.
     */
    class PullToRefreshAdapter extends BaseQuickAdapter<DataServer.ProductsBean, BaseViewHolder> {
        public PullToRefreshAdapter() {
            // The initial rows come from Data.getSampleData with goods.size() as the argument, not
            // from products.
            super(R.layout.grid_item_cm, Data.getSampleData(goods.size()));
        }

        @Override
        protected void convert(BaseViewHolder helper, DataServer.ProductsBean item) {
            // Only the product title is bound. Other views in grid_item_cm keep their layout
            // defaults.
            helper.setText(R.id.cm_name, item.getTitle());
        }
    }

}
