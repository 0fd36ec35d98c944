/*
 * Shows a technician's profile, counters and service grid, and links to that technician's orders
 * and schedule screens. onCreate requires a Technician in the "tech" extra, fills the header from
 * it, then asks GoodPresenter for the technician's services. Replies arrive in onCompleted, which
 * either replaces or extends the services list behind the grid adapter. Paging goes through
 * onLoadMore, guarded by isRunning and by nextUrl, which setNextUrl supplies.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.callback.OnLoadListener;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.model.Technician;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.activities.MainActivity;
import com.welneza.zhongyi.ui.adapter.ProductGridAdapter;
import com.welneza.zhongyi.ui.presenters.GoodPresenter;
import com.welneza.zhongyi.ui.presenters.TechnicianPresenter;
import com.welneza.zhongyi.ui.presenters.callback.Loadable;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.CircularImage;
import com.welneza.zhongyi.widgets.LevelView;
import com.welneza.zhongyi.widgets.TitleLayout;
import com.welneza.zhongyi.widgets.UnScrollGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商务管理界面
 */
public class BussinessMgrActivity extends BaseActivity implements
        View.OnClickListener, SimpleSuccessFailListener, Loadable, OnLoadListener {

    @BindView(R.id.mgr_avatar)
    CircularImage mgrAvatar;

    @BindView(R.id.mgr_nick)
    TextView mgrNick;

    @BindView(R.id.mgr_level)
    LevelView mgrLevel;

    @BindView(R.id.mgr_title)
    TextView mgrTitle;

    @BindView(R.id.mgr_sales)
    TextView mgrSales;

    @BindView(R.id.mgr_cmts)
    TextView mgrCmts;

    @BindView(R.id.mgr_shop)
    TextView mgrShop;

    @BindView(R.id.tech_shop_container)
    LinearLayout techShopContainer;

    @BindView(R.id.mgr_orders)
    LinearLayout mgrOrders;

    @BindView(R.id.mgr_schedules)
    LinearLayout mgrSchedules;

    @BindView(R.id.mgr_products_grid)
    UnScrollGridView mgrProductsGrid;

    private ProductGridAdapter adapter;
    private List<Good> services;

    private Technician tech;
    private TechnicianPresenter presenter;
    private GoodPresenter goodPresenter;
    /**
     * True while a page request from onLoadMore is outstanding; both handled actions in
     * onCompleted reset it, whether or not they succeed.
     */
    private boolean isRunning = false;
    /**
     * Empty means no further page is known, so onLoadMore does nothing until setNextUrl stores a
     * URL.
     */
    private String nextUrl = "";


    public static void start(Context ctx, Technician tech) {
        Intent i = new Intent(ctx, BussinessMgrActivity.class);
        i.putExtra("tech", tech);
        ctx.startActivity(i);
    }

    /**
     * Passes no technician, so onCreate logs a warning and closes the screen at once.
     */
    public static void start(Context ctx) {
        Intent i = new Intent(ctx, BussinessMgrActivity.class);
        ctx.startActivity(i);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bussiness_mgr);
        ButterKnife.bind(this);

        tech = (Technician) getIntent().getSerializableExtra("tech");
        // Without a technician the header and the services request cannot be built, so the screen
        // finishes before presenters or views are set up. The return keeps the rest of onCreate
        // from running.
        if (tech == null) {
            Logger.w(TAG, "param tech is missing. return");
            finish();
            return;
        }

        presenter = new TechnicianPresenter(this);
        goodPresenter = new GoodPresenter(this);

        initialViews();

        updateTechInfo();
        // The id is turned into a string by concatenation; for example, id 42 is sent as "42".
        goodPresenter.getTechnicianServices("" + tech.id);
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle("我是技师");
        titleLayout.setOnTitleClickedListener(new TitleLayout.OnTitleClickListener() {
            @Override
            public void onTitleBackClicked() {
                // The title back button returns to MainActivity with CLEAR_TOP, removing the
                // screens above it, whereas the system back key keeps the default behavior.
                Intent i = new Intent(BussinessMgrActivity.this, MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }

            @Override
            public void onTitleRightClicked() {

            }

            @Override
            public void onTitleClicked() {

            }
        });

        mgrOrders.setOnClickListener(this);
        mgrSchedules.setOnClickListener(this);

        services = new ArrayList<>();
        adapter = new ProductGridAdapter(this, services);
        mgrProductsGrid.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void updateTechInfo() {
        // The error drawable is shown when the avatar cannot be loaded. A technician with no shop
        // shows "未知" instead of a shop name, and the counters are shown as their decimal text.
        Glide.with(this).load(tech.avatar).error(R.drawable.shape_default_grey).into(mgrAvatar);
        mgrNick.setText(tech.name);
        mgrCmts.setText("" + tech.cmtCount);
        mgrSales.setText("" + tech.saleCount);
        mgrLevel.setLevel(tech.level);
        mgrShop.setText(tech.shop == null ? "未知" : tech.shop.name);
        mgrTitle.setText(tech.getTitle());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mgr_orders:
                MyOrderActivity.start(this);
                break;

            case R.id.mgr_schedules:
                // The schedule screen gets the same technician this screen was opened with.
                ScheduleMgrActivity.start(this, tech);
                break;
        }
    }

    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
        switch (action) {
            // This action appends the returned goods to the grid, as a following page would.
            case -2147482632:
                isRunning = false;
                if (success) {
                    final List<Good> result = (List<Good>) resultObj;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null result leaves the list unchanged but still refreshes the
                            // grid.
                            if (result != null)
                            services.addAll(result);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
                break;

            // This action replaces the grid's contents with the returned goods; a null result
            // leaves it empty.
            case -2147482572:
                isRunning = false;
                if (success) {
                    final List<Good> result = (List<Good>) resultObj;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            services.clear();
                            if (result != null)
                            services.addAll(result);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
                break;

        }
    }

    /**
     * Results from screens started here are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onLoadMore() {
        // Skips the call while a request is running or no next URL is known. The flag is set
        // before the request so a second scroll event cannot start another.
        if (!isRunning && !Utils.StringUtils.isNullOrEmpty(nextUrl)) {
            isRunning = true;
            goodPresenter.getGoodList(nextUrl);
        }
    }

    @Override
    public void setNextUrl(String url) {
        this.nextUrl = url;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
