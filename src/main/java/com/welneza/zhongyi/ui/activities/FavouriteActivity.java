/*
 * Shows the user's favourites as two swipeable tabs. onCreate sets the layout and runs
 * ButterKnife.bind, which fills tabLayout and viewpager before initialViews uses them.
 * initialViews sets the title bar and puts the technicians fragment and the goods fragment in a
 * FragmentTabAdapter. It then links the tabs to the pager and labels them.
 */
package com.welneza.zhongyi.ui.activities;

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
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.adapter.FragmentTabAdapter;
import com.welneza.zhongyi.ui.fragments.FavouriteGoodsFragment;
import com.welneza.zhongyi.ui.fragments.FavouriteTechsFragment;
import com.welneza.zhongyi.widgets.TitleLayout;

import java.util.ArrayList;

public class FavouriteActivity extends BaseActivity {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, FavouriteActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);
        //绑定View
        ButterKnife.bind(this);
        initialViews();
    }

    @Override
    protected void initialViews() {
        //标题栏
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setOnTitleClickedListener(this);
        titleLayout.setTitle("我的最爱");

        // Fixed mode spreads both tabs evenly across the full width instead of letting them
        // scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // The order in this list sets the tab order: index 0 is technicians, index 1 is goods.
        ArrayList<Fragment> fgs = new ArrayList<>();
        fgs.add(FavouriteTechsFragment.newInstance());
        fgs.add(FavouriteGoodsFragment.newInstance());

        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), fgs);
        viewpager.setAdapter(adapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so the labels must be set after
        // it; getTabAt(1) needs both fragments in fgs.
        tabLayout.setupWithViewPager(viewpager);
        tabLayout.getTabAt(0).setText("最爱技师");
        tabLayout.getTabAt(1).setText("最爱商品");
    }
}
