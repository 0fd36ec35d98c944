/*
 * Shows an order-management screen with four tabs, each holding a NewOrderFragment built from a
 * different status string, inside a ViewPager with a MagicIndicator tab strip above it. onCreate
 * inflates the layout and lets ButterKnife fill the bound views before it calls initialViews.
 * initialViews sets up the title bar, builds the tab strip through initMagicIndicator and then
 * installs the fragment adapter. The tab titles come from CHANNELS through mDataList, and their
 * order must match the order in which the fragments are added. Back, from either the title bar or
 * the system button, opens BussinessMgrActivity.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.comment.CommonNavigator;
import com.welneza.zhongyi.comment.FragmentContainerHelper;
import com.welneza.zhongyi.comment.MagicIndicator;
import com.welneza.zhongyi.comment.ViewPagerHelper;
import com.welneza.zhongyi.commercial.ui.adapter.CommonNavigatorAdapter;
import com.welneza.zhongyi.commercial.ui.adapter.TitlePagerAdapter;
import com.welneza.zhongyi.commercial.ui.fragment.NewOrderFragment;
import com.welneza.zhongyi.third.IPagerIndicator;
import com.welneza.zhongyi.third.IPagerTitleView;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.adapter.FragmentTabAdapter;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.LinePagerIndicator;
import com.welneza.zhongyi.widgets.ScaleTransitionPagerTitleView;
import com.welneza.zhongyi.widgets.SimplePagerTitleView;
import com.welneza.zhongyi.widgets.TitleLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyOrderActivity extends BaseActivity {
    private Context context;
    /**
     * Tab labels in pager order: the label at index i names the fragment added at position i in
     * initialViews.
     */
    private static final String[] CHANNELS = new String[]{"全部", "待服务", "进行中", "已完成"};
    /**
     * A fixed-size list view over CHANNELS, read by getCount and getTitleView. It is never null
     * here, though getCount still guards against null.
     */
    private List<String> mDataList = Arrays.asList(CHANNELS);
    @BindView(R.id.magic_indicator) MagicIndicator magicIndicator;
    @BindView(R.id.view_pager) ViewPager viewpager;
    /**
     * Built while the fields are initialised, from mDataList. It is the pager's adapter only until
     * the end of initialViews replaces it.
     */
    private TitlePagerAdapter titlePagerAdapter = new TitlePagerAdapter(mDataList);

    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, MyOrderActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the anonymous listeners can pass the activity as a Context.
        context = this;
        setContentView(R.layout.activity_myorder_list);
        // Must come after setContentView, because it looks up magicIndicator and viewpager in the
        // inflated layout, and initialViews needs both to be non-null.
        ButterKnife.bind(this);
        initialViews();
    }

    @Override
    protected void initialViews() {
        // titleLayout is not declared here, so it is inherited from BaseActivity.
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle("订单管理");

        titleLayout.setOnTitleClickedListener(new TitleLayout.OnTitleClickListener() {
            @Override
            public void onTitleBackClicked() {
                // Same as onBackPressed: BussinessMgrActivity gets no technician and closes at
                // once, so finishing here returns to the screen below.
                BussinessMgrActivity.start(context);
                finish();
            }

            @Override
            public void onTitleRightClicked() {

            }

            @Override
            public void onTitleClicked() {

            }
        });
        // The pager holds this title adapter while initMagicIndicator binds the tab strip and page
        // listener to it.
        viewpager.setAdapter(titlePagerAdapter);
        initMagicIndicator();


        // The list order must match CHANNELS: the empty argument goes with the first tab and the
        // next three go with the remaining tabs in turn.
        ArrayList<Fragment> fragments = new ArrayList<>();
        NewOrderFragment newOrderFragment = NewOrderFragment.newInstance("");
        NewOrderFragment newOrderFragment1 = NewOrderFragment.newInstance("Waiting for delivery");
        NewOrderFragment newOrderFragment2 = NewOrderFragment.newInstance("Waiting for receive");
        NewOrderFragment newOrderFragment3 = NewOrderFragment.newInstance("Complete");


        fragments.add(newOrderFragment);
        fragments.add(newOrderFragment1);
        fragments.add(newOrderFragment2);
        fragments.add(newOrderFragment3);




        // Takes the support FragmentManager and the four fragments. Once it is set below, it
        // decides which pages the pager shows, while the tab strip still takes its count and
        // titles from mDataList.
        final FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);

        viewpager.setAdapter(adapter);
    }


    /**
     * Builds a CommonNavigator whose adapter draws one title per mDataList entry plus a line
     * indicator, attaches it to magicIndicator and keeps it in step with viewpager.
     */
    private void initMagicIndicator() {

        magicIndicator.setBackgroundColor(0xffffffff);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title is grey when normal and turns the same red as the indicator line when
                // selected.
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(Color.parseColor("#616161"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#ff3b3b"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final, so each title's listener keeps its own position, and a
                        // tap moves the pager to that page.
                        viewpager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(1.4f));
                // dip2px converts the 3 dp offset and the 1 dp line height to pixels for the
                // screen density.
                linePagerIndicator.setYOffset(Utils.dip2px(context,3));
                linePagerIndicator.setLineHeight(Utils.dip2px(context,1));
                linePagerIndicator.setColors(Color.parseColor("#ff3b3b"));
               return linePagerIndicator;
            }

            @Override
            public float getTitleWeght(Context context, int index) {
                // Returns the same value for every index, so no tab is weighted above another.
                return 1.2f;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewpager);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        // Dividers appear only between titles, never before the first or after the last.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable with no color set, used only for its 25 dp intrinsic width, which the
        // LinearLayout leaves as the gap between titles.
        ColorDrawable drawable = new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return Utils.dip2px(context,25);
            }
        };
        titleContainer.setDividerDrawable(drawable);
        // A second path from page changes to the indicator besides ViewPagerHelper.bind. It is
        // told each selected position and animates with a 300 ms overshoot.
        final FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(magicIndicator);
        fragmentContainerHelper.setInterpolator(new OvershootInterpolator(2.0f));
        fragmentContainerHelper.setDuration(300);
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected (int position){
                fragmentContainerHelper.handlePageSelected(position);
                Log.i("position","滑动的下标是"+position);
            }
        });



    }
    @Override
    public void onBackPressed() {
        // After the base back handling, BussinessMgrActivity is opened and this activity is
        // finished.
        super.onBackPressed();
        BussinessMgrActivity.start(context);
        finish();
    }

}
