/*
 * Shows a banner carousel above a product grid, both built from an EditorSet passed in the
 * launching intent under the key config. onCreate finishes at once when that extra is missing;
 * otherwise initialViews sets the title, makes the banner frame square, fills the grid with
 * config.goods and calls updateBanners. updateBanners builds one page and one dot per banner
 * image, and onPageSelected keeps the checked dot on the current page. While the activity is
 * resumed, a background thread advances the pager every three seconds, stopped through the
 * scrollAds flag.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.model.EditorSet;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.adapter.HomePagerAdapter;
import com.welneza.zhongyi.ui.adapter.ProductGridAdapter;
import com.welneza.zhongyi.widgets.ObservableScrollView;
import com.welneza.zhongyi.widgets.TitleLayout;
import com.welneza.zhongyi.widgets.UnScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面为广告图轮播+商品列表
 */
public class DiscountListActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * 广告轮播控件
     */
    @BindView(R.id.banner_viewpager)
    ViewPager bannerViewpager;
    /**
     * Holds one dot per banner image, added in page order, so child i marks page i.
     */
    @BindView(R.id.banner_radio)
    RadioGroup bannerRadio;
    @BindView(R.id.banner_frame)
    FrameLayout bannerFrame;
    @BindView(R.id.weekly_grid)
    UnScrollGridView weeklyGrid;
    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    @BindView(R.id.scroll_view)
    ObservableScrollView scrollView;

    /**
     * Rebuilt on every updateBanners call; the auto-scroll thread reads it to know how many pages
     * there are.
     */
    private HomePagerAdapter bannerAdapter;
    /**
     * Created lazily and reused, then cleared before each rebuild so old pages never mix with new
     * ones.
     */
    private List<View> bannerViews;

    private EditorSet config;
    private ProductGridAdapter adapter;

    /**
     * Attaches config under the key config only when it is non-null.
     */
    public static void start(Context ctx, EditorSet config) {
        Intent intent = new Intent(ctx, DiscountListActivity.class);
        if(config != null)
            intent.putExtra("config", config);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly);
        ButterKnife.bind(this);

        // Without config nothing can be drawn, since initialViews and updateBanners read it, so
        // the activity logs and closes instead.
        if(getIntent().hasExtra("config")) {
            config = (EditorSet) getIntent().getSerializableExtra("config");
            initialViews();
        } else {
            Logger.w(TAG, "miss params");
            finish();
        }

    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle(config.title);
        titleLayout.setOnTitleClickedListener(this);

        // 设置轮播布局
        fixTopFrameSize();

        adapter = new ProductGridAdapter(this, config.goods);
        weeklyGrid.setAdapter(adapter);

        updateBanners();
    }

    public void updateBanners() {
        // An empty or missing image list hides the whole banner frame and leaves the pager and
        // dots as they were.
        String[] images = config.getBannerImages();
        if(images == null || images.length == 0) {
            bannerFrame.setVisibility(View.GONE);
            return;
        } else {
            bannerFrame.setVisibility(View.VISIBLE);
        }
        if(bannerViews == null) {
            bannerViews = new ArrayList<>();
        }
        // Clearing the views and dots first makes repeated calls replace the banners rather than
        // append to them.
        bannerViews.clear();
        bannerRadio.removeAllViews();

        int rightMargin = getResources().getDimensionPixelSize(R.dimen.viewpager_dot_size);
        int dotSize = getResources().getDimensionPixelSize(R.dimen.viewpager_dot_size);
        for (int i = 0; i < images.length; i++) {
            View adView = getLayoutInflater().inflate(R.layout.view_banner, null);
            ImageView img = (ImageView) adView.findViewById(R.id.ad_image);
            bannerViews.add(adView);

            Glide.with(this).load(images[i]).error(R.drawable.shape_default_grey).into(img);
            RadioButton radioButton = new RadioButton(this);
            // A transparent button drawable hides the stock radio circle, leaving the selector
            // background as the dot.
            radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            try {
                radioButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_viewpager_dot_radio_bg));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(dotSize, dotSize);
            // The last dot gets no right margin, so the row has no trailing gap; with three images
            // only dots 0 and 1 get one.
            if (i != images.length - 1) {
                params.rightMargin = rightMargin;
            }
            bannerRadio.addView(radioButton, params);
        }
        ((RadioButton) bannerRadio.getChildAt(0)).setChecked(true);

        bannerAdapter = new HomePagerAdapter(bannerViews);
        bannerViewpager.setAdapter(bannerAdapter);

        // Registered after the adapter is set; onPageSelected then moves the checked dot with the
        // page, relying on dot and page sharing an index.
        bannerViewpager.setOnPageChangeListener(this);
    }

    /**
     * 设置轮播高度
     */
    private void fixTopFrameSize() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerFrame.getLayoutParams();
        // Height equals the display width in pixels, giving a square banner.
        params.height = getResources().getDisplayMetrics().widthPixels;
        bannerFrame.setLayoutParams(params);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        ((RadioButton) (bannerRadio.getChildAt(position))).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is raised before the thread starts, since the loop exits as soon as it reads
        // false.
        scrollAds = true;
        startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lowering the flag ends the scroll thread the next time its loop checks it, after any
        // sleep in progress.
        scrollAds = false;
    }

    private volatile boolean scrollAds = false;
    private volatile Thread scrollThread;

    private void startAutoScroll() {
        scrollThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (scrollAds && scrollThread == Thread.currentThread()) {
                    if(bannerAdapter != null && bannerAdapter.getCount() > 1) {
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            // ignore
                        }
                        if (!scrollAds || scrollThread != Thread.currentThread()) {
                            break;
                        }
                        // The page is read after the three-second wait, so a swipe made meanwhile
                        // is kept.
                        int current = bannerViewpager.getCurrentItem();
                        current++;
                        // Wraps past the last page to the first, e.g. with three pages 2 + 1 = 3
                        // reaches the count and becomes 0.
                        if (current >= bannerAdapter.getCount()) {
                            current = 0;
                        }
                        final int pos = current;
                        // Changing the pager's page is handed to the UI thread, since views are
                        // touched only there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bannerViewpager.setCurrentItem(pos);
                            }
                        });
                    }
                }
            }
        });
        scrollThread.start();
    }
}
