/*
 * Shows a two-tab pager, a news list and a weekly page, under a title bar. onCreate binds the
 * views and builds the fragments and adapter in initialViews. It then reads the type extra passed
 * by start.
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
import com.welneza.zhongyi.ui.fragments.ConsuFragment;
import com.welneza.zhongyi.ui.fragments.NewsFragment;
import com.welneza.zhongyi.widgets.TitleLayout;

import java.util.ArrayList;

public class NewsActivity extends BaseActivity {

    public static void start(Context ctx, int type) {
        ctx.startActivity(new Intent(ctx, NewsActivity.class).putExtra("type", type));
    }

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Holds the type extra; it keeps 0 when start was not used or passed 0.
     */
    private int type = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);
        ButterKnife.bind(this);
        initialViews();
        // Read after initialViews, so the pager already has its adapter when setCurrentItem runs.
        type = getIntent().getIntExtra("type", 0);
        if (type != 0) {
            viewpager.setCurrentItem(0);
        }
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setOnTitleClickedListener(this);
        titleLayout.setTitle("资讯");
        // With fixed mode the two tabs share the bar width instead of scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        ArrayList<Fragment> fgs = new ArrayList<Fragment>();
        // The order of the fragments fixes the tab order: index 0 is the news list and index 1 the
        // weekly page.
        fgs.add(NewsFragment.newInstance(0));
        fgs.add(ConsuFragment.newInstance());
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), fgs);
        viewpager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewpager);
        // Titles are set after setupWithViewPager, which creates the tabs from the adapter; tabs 0
        // and 1 exist only because two fragments were added.
        tabLayout.getTabAt(0).setText("资讯");
        tabLayout.getTabAt(1).setText("周刊");
    }

}
