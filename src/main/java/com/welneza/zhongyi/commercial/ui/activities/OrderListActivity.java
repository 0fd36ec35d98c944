/*
 * Shows the user's orders in six swipeable tabs, one NewOrdersFragment per tab, optionally opening
 * on a tab chosen by the caller. The second start overload passes the tab position as the "index"
 * extra. onCreate reads that extra before building the views, and initialViews selects that page
 * at its end. The fragment list is kept in fgs so that results of the request codes 18 and 19
 * arriving at the activity can be forwarded to whichever fragment is on screen.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.ui.fragment.NewOrdersFragment;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.adapter.FragmentTabAdapter;
import com.welneza.zhongyi.widgets.TitleLayout;

import java.util.ArrayList;

/**
 * 订单列表
 */
public class OrderListActivity extends BaseActivity {

    /**
     * Same order as the pager pages and the tab labels; onActivityResult indexes it with the
     * pager's current position.
     */
    private ArrayList<Fragment> fgs;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Page to select on open; stays 0, the first tab, when the extra is absent.
     */
    private int index = 0;

    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, OrderListActivity.class));
    }

    /**
     * showIndex should be 0 to 5 to match a tab; it reaches ViewPager.setCurrentItem unchanged,
     * and that call keeps out-of-range positions within the pages.
     */
    public static void start(Context ctx, int showIndex) {
        ctx.startActivity(new Intent(ctx, OrderListActivity.class).putExtra("index", showIndex));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        ButterKnife.bind(this);
        // Read before initialViews because that method ends by selecting this page.
        index = getIntent().getIntExtra("index", 0);
        initialViews();
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setOnTitleClickedListener(this);
        titleLayout.setTitle("订单");

        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        fgs = new ArrayList<>();
        // Each fragment gets a different filter string; the empty one backs the first tab, whose
        // label means all orders.
        fgs.add(NewOrdersFragment.newInstance(""));

        fgs.add(NewOrdersFragment.newInstance("Waiting for payment"));
        fgs.add(NewOrdersFragment.newInstance("Waiting for delivery"));
        fgs.add(NewOrdersFragment.newInstance("Waiting for receive"));
        fgs.add(NewOrdersFragment.newInstance("Complete"));
        fgs.add(NewOrdersFragment.newInstance("Cancelled"));

        // The adapter pages are exactly the fragments in fgs, in list order, so page i is
        // fgs.get(i).
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), fgs);
        viewpager.setAdapter(adapter);

        // setupWithViewPager rebuilds the tabs from the adapter, so the labels below must be set
        // afterwards or they would be replaced; it also keeps tab taps and swipes in step.
        tabLayout.setupWithViewPager(viewpager);

        // getTabAt(5) relies on exactly six fragments having been added above; with fewer pages
        // these calls would get null.
        tabLayout.getTabAt(0).setText("全部");
        tabLayout.getTabAt(1).setText("待付款");
        tabLayout.getTabAt(2).setText("待服务");
        tabLayout.getTabAt(3).setText("进行中");
        tabLayout.getTabAt(4).setText("已完成");
        tabLayout.getTabAt(5).setText("已取消");

        // Selected only after adapter and tabs exist, so the matching tab is highlighted too.
        viewpager.setCurrentItem(index);
    }

    /**
     * Request code 18 is the one PayActivity.startForResult uses for an order. Codes 18 and 19 go
     * only to the fragment currently shown, so a fragment on another tab never sees them, and all
     * other codes are dropped here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 18: 支付请求码, 19: 由当前页的列表处理
        if (requestCode == 18
                || requestCode == 19) {
            fgs.get(viewpager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        }
    }
}
