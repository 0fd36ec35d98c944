/*
 * Shows a weekly list screen that is opened with an Ad extra and fills itself from two separate
 * sources. HomePresenter's result arrives in onCompleted, which appends goods to the product grid,
 * rebuilds the banner carousel and may replace the title. On every onStart, an OkGo request parses
 * a FeaLeft response into fields, sets the heading text and loads an ad image. Banners
 * auto-advance on a background thread while scrollAds is true, which is between onResume and
 * onPause. A lazily created Glide RequestManager is shared by the activity and its inner adapter;
 * onDestroy releases it and cancels the tagged requests.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.gson.Gson;
import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.FeaLeft;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.model.Ad;
import com.welneza.zhongyi.model.EditorSet;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.adapter.HomePagerAdapter;
import com.welneza.zhongyi.ui.adapter.ProductGridAdapter;
import com.welneza.zhongyi.ui.presenters.HomePresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.DeprecatedTextView;
import com.welneza.zhongyi.widgets.LevelView;
import com.welneza.zhongyi.widgets.ObservableScrollView;
import com.welneza.zhongyi.widgets.TitleLayout;
import com.welneza.zhongyi.widgets.UnScrollGridView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class WeeklyListActivity extends BaseActivity implements ViewPager.OnPageChangeListener , SimpleSuccessFailListener {
    private Context context;
    private HomePresenter presenter;
    private Ad ad;

    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    @BindView(R.id.banner_viewpager)
    ViewPager bannerViewpager;
    @BindView(R.id.banner_radio)
    RadioGroup bannerRadio;
    private HomePagerAdapter bannerAdapter;
    @BindView(R.id.banner_frame)
    FrameLayout bannerFrame;
    @BindView(R.id.weekly_grid)
    UnScrollGridView weeklyGrid;
    @BindView(R.id.scroll_view)
    ObservableScrollView scrollView;
    @BindView(R.id.weekly_grids)
    UnScrollGridView weeklyGrids;
    private List<View> bannerViews;
    private ProductGridAdapter adapter;
    private ProductGridsAdapter adapters;
    private List<Good> goods;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.ad_image)
    ImageView ad_image;
    private FeaLeft feaLeft;
    private List<FeaLeft.ProductsBean> products;
    private String name ;
    private String link_text;
    private RequestManager requestManager;

    /**
     * The extra is added only for a non-null ad, and onCreate finishes the screen when it is
     * absent, so passing null opens and immediately closes it.
     */
    public static void start(Context ctx, Ad ad) {
        Intent intent = new Intent(ctx, WeeklyListActivity.class);
        if (ad != null) {
            intent.putExtra("ad", ad);
        }
        ctx.startActivity(intent);
    }

    /**
     * onStart runs after onCreate and again each time the screen comes back from being stopped, so
     * the featured-left request is repeated on every return.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getFeatureLeft();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_weekly);
        // Binding must follow setContentView because every bound view is looked up in the layout
        // just set; a missing view fails here.
        ButterKnife.bind(this);
        if (getIntent().hasExtra("ad")) {
            ad = (Ad) getIntent().getSerializableExtra("ad");
            // ad has to be read before initialViews, which uses ad.title.
            initialViews();
            presenter = new HomePresenter(this);
            // The dialog cannot be cancelled by the user; onCompleted dismisses it for every
            // action and outcome.
            showProgressDialog("请稍后...", false);
            presenter.getFeaturedLeft();
        } else {
            Logger.w(TAG, "miss params");
            finish();
        }
    }
    /**
     * Fetches the featured-left data as a string and parses it with Gson into feaLeft, keeping
     * products and link_text in fields. It then sets the heading and loads link_url into ad_image.
     * The request is tagged with the activity so onDestroy can cancel it. Errors only reach the
     * default StringCallback handling.
     */
    private void getFeatureLeft() {

        OkGo.get("http://api.service.example/api/featured/")
                .tag(this)
                .params("filter", "featured-left")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    private List<String> images;
                    private String link_url;

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        com.orhanobut.logger.Logger.json(s);
                        Gson gson = new Gson();
                        // Gson throws if the body does not match FeaLeft; nothing here catches it.
                        feaLeft = gson.fromJson(s, FeaLeft.class);
                         products = feaLeft.getProducts();
                        if (adapters == null) {
                            adapters = new ProductGridsAdapter(WeeklyListActivity.this, products);
                            weeklyGrids.setAdapter(adapters);
                        } else {
                            adapters.setData(products);
                        }

                        link_text = feaLeft.getLink_text();
                            title.setText(link_text);

                            //广告图片
                            link_url = feaLeft.getLink_url();
                            // Whichever of this callback, updateBanners or the adapter runs first
                            // creates the shared RequestManager; the others reuse it.
                            if (requestManager == null) {
                                requestManager = Glide.with(WeeklyListActivity.this);
                            }
                            requestManager.load(link_url).error(R.drawable.shape_default_grey).into(ad_image);


                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });

    }
    /**
     * Sets the header title from the launching ad, wires back to finish, sizes the banner frame
     * and gives the grid adapter an empty goods list. The adapter keeps that same list instance,
     * so onCompleted can append to goods and notify without handing over a new list.
     */
    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle(ad.title);
        titleLayout.setOnTitleClickedListener(this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        fixTopFrameSize();
        goods = new ArrayList<>();
        adapter = new ProductGridAdapter(this, goods);
        weeklyGrid.setAdapter(adapter);
    }

    /**
     * Rebuilds the carousel from scratch with one page and one indicator dot per image URL, after
     * clearing any old pages and dots. If the array is null or empty, the whole frame is hidden
     * instead. For example, with 3 URLs it creates 3 pages and 3 dots, and only the first two dots
     * get a right margin. The first dot starts checked and a new adapter replaces any earlier one.
     */
    public void updateBanners(EditorSet config) {
        String[] images = config.getBannerImages();
        if (images != null && images.length != 0) {
            bannerFrame.setVisibility(View.VISIBLE);
            if (bannerViews == null) {
                bannerViews = new ArrayList<View>();
            }
            bannerViews.clear();
            bannerRadio.removeAllViews();
            // The gap between dots is the same dimension as the dot size, so the spacing equals
            // one dot width.
            int rightMargin = getResources().getDimensionPixelSize(R.dimen.viewpager_dot_size);
            int dotSize = getResources().getDimensionPixelSize(R.dimen.viewpager_dot_size);
            for (int i = 0; i < images.length; i++) {
                // Each page looks up its own ad_image inside the inflated page view, which is a
                // different view from the activity's ad_image field.
                View adView = getLayoutInflater().inflate(R.layout.view_banner, null);
                ImageView img = (ImageView) adView.findViewById(R.id.ad_image);
                bannerViews.add(adView);
                if (requestManager == null) {
                    requestManager = Glide.with(this);
                }
                requestManager.load(images[i]).error(R.drawable.shape_default_grey).into(img);
                RadioButton radioButton = new RadioButton(this);
                // A transparent button drawable hides the radio circle so that only the selector
                // background draws the dot.
                radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                // If the selector resource is missing, the error is printed and the dot keeps its
                // default background.
                try {
                    radioButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_viewpager_dot_radio_bg));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(dotSize, dotSize);
                // No margin after the last dot, so the row has no trailing gap.
                if (i != images.length - 1) {
                    params.rightMargin = rightMargin;
                }
                bannerRadio.addView(radioButton, params);
            }
            ((RadioButton) bannerRadio.getChildAt(0)).setChecked(true);
            bannerAdapter = new HomePagerAdapter(bannerViews);
            bannerViewpager.setAdapter(bannerAdapter);
            // Page changes drive the dot selection through onPageSelected.
            bannerViewpager.setOnPageChangeListener(this);
        } else {
            bannerFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the banner a 16:10 box the width of the screen; for a 1080 px wide screen, 1080 * 10 /
     * 16 gives 675 px. Multiplying before dividing keeps integer precision. The cast requires the
     * frame's parent to be a LinearLayout.
     */
    private void fixTopFrameSize() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerFrame.getLayoutParams();
        params.height = getResources().getDisplayMetrics().widthPixels * 10 / 16;
        bannerFrame.setLayoutParams(params);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Page index and dot index match because updateBanners adds exactly one dot per page, in the
     * same order.
     */
    @Override
    public void onPageSelected(int position) {
        ((RadioButton) bannerRadio.getChildAt(position)).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Set true in onResume and false in onPause; the scroll thread stops at its next loop check
     * after it turns false.
     */
    private volatile boolean scrollAds = false;
    private volatile Thread scrollThread;

    /**
     * Each resume starts a fresh scroll thread, after the flag is set so the new loop is allowed
     * to run.
     */
    @Override
    public void onResume() {
        super.onResume();
        scrollAds = true;
        startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        scrollAds = false;
    }

    /**
     * While scrollAds holds and there are at least two pages, the loop waits 3 seconds, reads the
     * current page, moves to the next page with wrap-around, and posts the change to the UI
     * thread. An interrupt during the wait is ignored and the step still happens.
     */
    private void startAutoScroll() {
        scrollThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (scrollAds && scrollThread == Thread.currentThread()) {
                    if (bannerAdapter != null && bannerAdapter.getCount() > 1) {
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                        }
                        if (!scrollAds || scrollThread != Thread.currentThread()) {
                            break;
                        }
                        // The position is read after the wait, so a swipe made meanwhile is kept.
                        int current = bannerViewpager.getCurrentItem();
                        current++;
                        // Wraps to the first page; with 3 pages, current 2 becomes 3, which is not
                        // below 3, so it resets to 0.
                        if (current >= bannerAdapter.getCount()) {
                            current = 0;
                        }
                        // A final copy is needed for the anonymous Runnable to capture.
                        final int pos = current;
                        // ViewPager may only be changed on the UI thread, hence the post.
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

    /**
     * The dialog is dismissed first, for every result. Only the one action code below is handled,
     * and only on success. On failure nothing more happens and the grid stays empty.
     */
    @Override
    public void onCompleted(int action, boolean success, final Object resultObj, String failReason, Map<String, Object> sendData) {
        dismissProgressDialog();
        switch (action){
            case -2147482544:
                if( success ){
                    // For this action resultObj is cast directly to EditorSet, so any other type
                    // would throw.
                    final EditorSet config = (EditorSet) resultObj;
                    // Grid, banner and title updates touch views, so they are posted to the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if( config.goods != null && !config.goods.isEmpty() ){
                                // Goods are appended, not replaced, so each successful result adds
                                // to what is already shown.
                                goods.addAll(config.goods);
                                adapter.notifyDataSetChanged();
                            }
                            updateBanners(config);
                            // A non-empty config title overrides the ad title set in initialViews;
                            // an empty one keeps it.
                            if (!Utils.StringUtils.isNullOrEmpty(config.title)) {
                                WeeklyListActivity.this.titleLayout.setTitle(config.title);
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }
    /**
     * Releases the shared Glide requests and cancels OkGo calls tagged with this activity, so a
     * pending featured-left response does not update this screen after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestManager != null) {
            requestManager.onDestroy();
        }
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * 商品列表适配器
     */
    class ProductGridsAdapter extends BaseAdapter {

        private Context context;
        private List<FeaLeft.ProductsBean> products;
        /**
         * These fields hold only the values from the most recent getView call; they are scratch
         * storage, not per-row state.
         */
        private FeaLeft.ProductsBean productsBean;

        private FeaLeft.ProductsBean.PartnerInfoBean partner_info;//合作伙伴信息
        private List<String> images;
        private String title;//商品标题
       private FeaLeft.ProductsBean.TechnicianInfoBean technician_info;
        private String avatar_url;//技师头像
        private String name;
        private FeaLeft.ProductsBean.PurchaseInfoBean purchase_info;

        private double price;
        private String price_retail;
        private int level;//技师等级

        private int imageSize;

        /**
         * Cells are square with side (screen width − 15dp) / 2, for two columns. For example, on a
         * 1080 px screen at density 3, 15dp is 45 px, and 1035 / 2 truncates to 517 px.
         */
        public ProductGridsAdapter(Context context, List<FeaLeft.ProductsBean> products) {
            this.context = context;
            this.products = products;
            imageSize = (InitManager.getInstance().getScreenWidth() - Utils.DensityUtils.dip2px(15f)) / 2;
        }

        /**
         * A null list counts as empty, but getItem and getView still index the list directly.
         */
        @Override
        public int getCount() {
            return products != null ? products.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return products.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Uses the view holder pattern: a cell is inflated and sized once, its child views are
         * cached in the tag, and later calls only rebind data. Each product must have at least one
         * image and non-null technician and purchase info, because these are read without checks.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            NewsViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_product, null);
                holder = new NewsViewHolder();
                holder.root = convertView;
                holder.image = (ImageView) convertView.findViewById(R.id.cm_image);
                holder.techContainer = (LinearLayout) convertView.findViewById(R.id.tech_info_container);
                holder.mask = convertView.findViewById(R.id.cm_mask);
                holder.level = (LevelView) convertView.findViewById(R.id.cm_level);
                holder.avatar = (ImageView) convertView.findViewById(R.id.cm_avatar);
                holder.name = (TextView) convertView.findViewById(R.id.cm_name);
                holder.tech = (TextView) convertView.findViewById(R.id.cm_technician);
                holder.price = (TextView) convertView.findViewById(R.id.cm_price);
                holder.priceOld = (DeprecatedTextView) convertView.findViewById(R.id.cm_price_old);
                // Sizing happens only on inflation; recycled views keep the size they were given
                // then.
                fixCellSize(convertView);
                convertView.setTag(holder);
            } else {
                holder = (NewsViewHolder) convertView.getTag();
            }
            productsBean = products.get(position);
            partner_info = products.get(position).getPartner_info();

            // Only the first image is shown, as the product cover.
            images = products.get(position).getImages();
            // This reuses the outer activity's RequestManager, creating it here if nothing else
            // has yet.
            if (requestManager == null) {
                requestManager = Glide.with(WeeklyListActivity.this);
            }
            //商品图
            requestManager.load(images.get(0)).error(R.drawable.shape_default_grey).into(holder.image);

            title = productsBean.getTitle();
            holder.name.setText(title);

          technician_info = productsBean.getTechnician_info();
            avatar_url = technician_info.getAvatar_url();
            requestManager.load(avatar_url).error(R.drawable.shape_default_grey).into(holder.avatar);
            name = technician_info.getName();
          holder.tech.setText(name);

            purchase_info = productsBean.getPurchase_info();
            price = purchase_info.getPrice();
            // The double price is concatenated as is, so 99 shows as "¥99.0", while the retail
            // price string is shown unchanged.
            holder.price.setText("¥" + price);
            price_retail = purchase_info.getPrice_retail();
            holder.priceOld.setText("¥" + price_retail);

            level = technician_info.getLevel();
            holder.level.setLevel(level);
            return convertView;
        }

        /**
         * Forces the cm_frame container to an imageSize square; its layout params must be
         * LinearLayout params.
         */
        private void fixCellSize(View v) {
            FrameLayout icon = (FrameLayout) v.findViewById(R.id.cm_frame);
            LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
            iconParams.width = imageSize;
            iconParams.height = imageSize;
            icon.setLayoutParams(iconParams);
        }

        /**
         * Replaces the list reference and refreshes the grid in one step.
         */
        public void setData(List<FeaLeft.ProductsBean> products) {
            this.products = products;
            notifyDataSetChanged();
        }

        /**
         * Holds the child views found once per inflated cell, stored in the cell's tag.
         */
        public class NewsViewHolder {
            View root;

            ImageView image;//商品图
            LinearLayout techContainer;

            View mask;
            LevelView level;//等级
            ImageView avatar;//技师头像
            TextView name;//标题
            TextView tech;//技师名字

            TextView price;//价格
            DeprecatedTextView priceOld;//原价
        }
    }
}
