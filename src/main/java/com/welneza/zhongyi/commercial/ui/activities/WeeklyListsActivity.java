/*
 * Shows one promotion screen for the Ad passed in the launching Intent, and fills it from two
 * independent loads. onCreate titles the page from the ad, sizes the banner frame, attaches an
 * empty product grid and asks HomePresenter for featured data; that result comes back through
 * onCompleted, which appends goods, rebuilds banner pages with indicator dots and may replace the
 * title. Every onStart also fetches a featured-right JSON with OkGo, parses it into FeaLeft and
 * loads its link image into ad_image. While the screen is resumed, a background thread advances
 * the banner every three seconds. One lazily created Glide RequestManager is shared by all image
 * loads and released in onDestroy.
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
import android.util.DisplayMetrics;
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

public class WeeklyListsActivity extends BaseActivity implements ViewPager.OnPageChangeListener, SimpleSuccessFailListener {

    private Context context;
    /**
     * The bound fields below are filled by ButterKnife.bind in onCreate through the generated
     * WeeklyListsActivity_ViewBinding, which assigns them directly, so they must stay non-private
     * and keep these ids.
     */
    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    @BindView(R.id.banner_viewpager)
    ViewPager bannerViewpager;
    @BindView(R.id.banner_radio)
    RadioGroup bannerRadio;
    @BindView(R.id.banner_frame)
    FrameLayout bannerFrame;
    @BindView(R.id.weekly_grid)
    UnScrollGridView weeklyGrid;
    @BindView(R.id.scroll_view)
    ObservableScrollView scrollView;
    @BindView(R.id.ad_image)
    ImageView ad_image;
    @BindView(R.id.weekly_grids)
    UnScrollGridView weeklyGrids;

    /**
     * Backing list handed to adapter by reference; the grid updates only because items are added
     * to this same instance followed by notifyDataSetChanged, so it must not be replaced.
     */
    private List<Good> goods;
    private ProductGridAdapter adapter;
    /**
     * Inner grid adapters defined at the end of this class, both rendering FeaLeft product beans.
     */
    private ProductGridsAdapter adapters;
    private ProductGridRightAdapter adapterright;

    /**
     * Null until the first non-empty updateBanners; the auto-scroll thread checks it before
     * reading the page count.
     */
    private HomePagerAdapter bannerAdapter;
    private List<View> bannerViews;
    private Ad ad;
    private HomePresenter presenter;
    /**
     * Loop condition for the auto-scroll thread: set in onResume, cleared in onPause.
     */
    private volatile boolean scrollAds = false;
    private volatile Thread scrollThread;

    /**
     * These three are overwritten by each successful featured-right response in getFeatureRight.
     */
    private String link_text;
    private FeaLeft feaLeft;
    private List<FeaLeft.ProductsBean> products;
    /**
     * Created on first use by whichever image load runs first and shared afterwards; released in
     * onDestroy.
     */
    private RequestManager requestManager;
    private String name;

    /**
     * The ad is only put when non-null; an Intent without it makes onCreate log and finish at
     * once.
     */
    public static void start(Context ctx, Ad ad) {
        Intent intent = new Intent(ctx, WeeklyListsActivity.class);
        if (ad != null) {
            intent.putExtra("ad", ad);
        }
        ctx.startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to this screen reloads the side ad image as well.
        getFeatureRight();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_weeklys);
        // Binding has to come before initialViews, which uses the bound title layout, banner frame
        // and grid.
        ButterKnife.bind(this);
        // The ad extra is a precondition: initialViews reads ad.title, so without it the activity
        // finishes instead of building views.
        if (getIntent().hasExtra("ad")) {
            ad = (Ad) getIntent().getSerializableExtra("ad");
            initialViews();
            // The presenter reports back through onCompleted, which dismisses the progress dialog
            // shown next.
            presenter = new HomePresenter(this);
            showProgressDialog("请稍后...", false);
            presenter.getFeaturedRight();
        } else {
            Logger.w(TAG, "miss params");
            finish();
        }
    }

    /**
     * Requests the featured-right data with filter=featured-right. The request is tagged with this
     * activity so cancelTag in onDestroy can drop it if it is still pending.
     */
    private void getFeatureRight() {
        OkGo.get("http://shop.example/api/featured/").tag(this)
                .params("filter", "featured-right").cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    // Kept in the callback instance; only the activity-level fields outlive the
                    // response.
                    private String link_url;

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        com.orhanobut.logger.Logger.json(s);
                        Gson gson = new Gson();
                        // Parses the whole body into FeaLeft; products and link_text are kept on
                        // the activity, link_url only in this callback.
                        feaLeft = gson.fromJson(s, FeaLeft.class);
                        products = feaLeft.getProducts();
                        // The products fill the second grid; a new adapter on every response.
                        adapterright = new ProductGridRightAdapter(WeeklyListsActivity.this, products);
                        weeklyGrids.setAdapter(adapterright);
                        link_text = feaLeft.getLink_text();
                        link_url = feaLeft.getLink_url();

                        if (requestManager == null) {
                            requestManager = Glide.with(WeeklyListsActivity.this);
                        }
                        // If the image cannot be loaded, the grey placeholder shape is shown
                        // instead.
                        requestManager.load(link_url).error(R.drawable.shape_default_grey)
                                .into(ad_image);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Failure only defers to the superclass callback; the ad image keeps
                        // whatever it showed before.
                        super.onError(call, response, e);
                    }
                });
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle(ad.title);
        titleLayout.setOnTitleClickedListener(this);
        // Sets the banner height before any data arrives, so the layout does not jump when images
        // load.
        fixTopFrameSize();

        // The grid starts empty and is filled later by onCompleted.
        goods = new ArrayList<>();
        adapter = new ProductGridAdapter(this, goods);
        weeklyGrid.setAdapter(adapter);
    }


    /**
     * Rebuilds the banner from config's images, one page and one indicator dot per image. For
     * three images it creates three pages and three dots, giving a right margin to the first two.
     * A null or empty array hides the whole banner frame.
     */
    public void updateBanners(EditorSet config) {
        String[] images = config.getBannerImages();
        if (images != null && images.length != 0) {
            bannerFrame.setVisibility(View.VISIBLE);
            // Clearing both lists means a repeated call replaces the old pages and dots instead of
            // appending to them.
            if (bannerViews == null) {
                bannerViews = new ArrayList<>();
            }
            bannerViews.clear();
            bannerRadio.removeAllViews();
            // Margin and dot size read the same dimension, so the gap between dots equals one dot
            // width.
            int rightMargin = getResources().getDimensionPixelSize(R.dimen.viewpager_dot_size);
            int dotSize = getResources().getDimensionPixelSize(R.dimen.viewpager_dot_size);
            for (int i = 0; i < images.length; i++) {
                // Inflated without a parent; the ViewPager attaches each page through
                // HomePagerAdapter.
                View adView = getLayoutInflater().inflate(R.layout.view_banner, null);
                ImageView img = (ImageView) adView.findViewById(R.id.ad_image);
                bannerViews.add(adView);
                if (requestManager == null) {
                    requestManager = Glide.with(this);
                }
                requestManager.load(images[i]).error(R.drawable.shape_default_grey).into(img);

                RadioButton radioButton = new RadioButton(this);
                // A transparent button drawable hides the radio circle, so only the background
                // selector draws the dot.
                radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                try {
                    radioButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_viewpager_dot_radio_bg));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(dotSize, dotSize);
                // The last dot gets no right margin, so the row of dots is not offset by a
                // trailing gap.
                if (i != images.length - 1) {
                    params.rightMargin = rightMargin;
                }
                bannerRadio.addView(radioButton, params);
            }
            ((RadioButton) bannerRadio.getChildAt(0)).setChecked(true);
            bannerAdapter = new HomePagerAdapter(bannerViews);
            bannerViewpager.setAdapter(bannerAdapter);
            // Keeps the dots in step with swipes through onPageSelected.
            bannerViewpager.setOnPageChangeListener(this);
        } else {
            bannerFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Gives the banner a 16:10 shape from the screen width, e.g. width 1080 gives height 1080 * 10
     * / 16 = 675. The frame's layout params must be LinearLayout.LayoutParams for the cast to
     * succeed.
     */
    private void fixTopFrameSize() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerFrame.getLayoutParams();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        params.height = dm.widthPixels * 10 / 16;
        bannerFrame.setLayoutParams(params);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Dot index equals page index because updateBanners adds exactly one dot per page in the same
     * order.
     */
    @Override
    public void onPageSelected(int position) {
        ((RadioButton) bannerRadio.getChildAt(position)).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume sets the flag and starts a new scrolling thread.
        scrollAds = true;
        startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The running scroll thread sees the cleared flag and leaves its loop after the current
        // pass.
        scrollAds = false;
    }

    /**
     * Loop on a background thread: while scrollAds is set and there are at least two pages, it
     * sleeps 3 s, reads the current page, then moves to the next page and wraps at the end.
     * With three pages and current item 2, it goes to 0. The page change is posted with
     * runOnUiThread because the ViewPager must be changed on the main thread.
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
                        // Read after the wait, so a swipe made meanwhile is not undone.
                        int current = bannerViewpager.getCurrentItem();
                        current++;
                        if (current >= bannerAdapter.getCount()) {
                            current = 0;
                        }
                        // A final copy is needed so the posted Runnable can read the target page.
                        final int pos = current;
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

    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
        // The dialog is dismissed first, whatever the action or outcome.
        dismissProgressDialog();
        switch (action) {
            // Only this action code is handled; results for any other action are ignored.
            case -2147482544:
                if (success) {
                    final EditorSet config = (EditorSet) resultObj;
                    // View updates are posted to the main thread, so this works no matter which
                    // thread calls onCompleted.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Goods are appended, not replaced; a null or empty list leaves the
                            // grid as it is.
                            if (config.goods != null && !config.goods.isEmpty()) {
                                goods.addAll(config.goods);
                                adapter.notifyDataSetChanged();
                            }
                            updateBanners(config);
                            // The title from config replaces ad.title only when it is non-empty.
                            if (!Utils.StringUtils.isNullOrEmpty(config.title)) {
                                titleLayout.setTitle(config.title);
                            }
                        }
                    });
                } else {
                    showToast("获取数据失败");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared Glide manager, which exists only if some image load ran.
        if (requestManager != null) {
            requestManager.onDestroy();
        }
        // Cancels any OkGo request still pending under this activity's tag, such as the
        // featured-right fetch.
        OkGo.getInstance().cancelTag(this);
    }


    /**
     * Grid adapter over FeaLeft product beans. Each cell shows the first product image, the
     * product title, the technician's avatar, name and level, and the price and retail price with
     * a "¥" prefix. It holds the caller's list by reference.
     */
    class ProductGridsAdapter extends BaseAdapter {

        /**
         * The per-row fields from productsBean on are overwritten in every getView call and only
         * hold the last bound row.
         */
        private Context context;
        private List<FeaLeft.ProductsBean> products;
        private int imageSize;
        private FeaLeft.ProductsBean productsBean;
        private FeaLeft.ProductsBean.PartnerInfoBean partner_info;
        private List<String> images;
        private String title;
        private int level;
        private FeaLeft.ProductsBean.TechnicianInfoBean technician_info;
        private String avatar_url;
        private String name;
        private FeaLeft.ProductsBean.PurchaseInfoBean purchase_info;
        private double price;
        private String price_retail;

        public ProductGridsAdapter(Context context, List<FeaLeft.ProductsBean> products) {
            this.context = context;
            this.products = products;
            // Square cell side is half of the screen width minus dip2px(15). For a width of 1080
            // where dip2px(15) is 45, that gives (1080 - 45) / 2 = 517 in integer division.
            imageSize = (InitManager.getInstance().getScreenWidth() - Utils.DensityUtils.dip2px(15)) / 2;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return products != null ? products.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return products.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // Views are looked up once per inflated cell and kept in a holder in the view's tag;
            // recycled cells reuse it.
            NewsViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_product, null);
                holder = new NewsViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.cm_image);
                holder.techContainer = (LinearLayout) convertView.findViewById(R.id.tech_info_container);
                holder.mask = convertView.findViewById(R.id.cm_mask);
                holder.level = (LevelView) convertView.findViewById(R.id.cm_level);
                holder.avatar = (ImageView) convertView.findViewById(R.id.cm_avatar);
                holder.name = (TextView) convertView.findViewById(R.id.cm_name);
                holder.tech = (TextView) convertView.findViewById(R.id.cm_technician);
                holder.price = (TextView) convertView.findViewById(R.id.cm_price);
                holder.priceOld = (DeprecatedTextView) convertView.findViewById(R.id.cm_price_old);

                // Sizing happens only on fresh inflation, because recycled cells keep the layout
                // params set here.
                fixCellSize(convertView);
                convertView.setTag(holder);
            } else {
                holder = (NewsViewHolder) convertView.getTag();
            }

            productsBean = products.get(position);
            partner_info = products.get(position).getPartner_info();
            images = products.get(position).getImages();
            if (requestManager == null) {
                requestManager = Glide.with(WeeklyListsActivity.this);
            }
            // Each product must have at least one image, since index 0 is read without a check.
            requestManager.load(images.get(0)).error(R.drawable.shape_default_grey).into(holder.image);

            title = productsBean.getTitle();
            holder.name.setText(title);
            technician_info = productsBean.getTechnician_info();
            // Technician info and purchase info must be non-null for every product; both are
            // dereferenced directly.
            avatar_url = technician_info.getAvatar_url();
            requestManager.load(avatar_url).error(R.drawable.shape_default_grey).into(holder.avatar);

            name = technician_info.getName();
            holder.tech.setText(name);
            purchase_info = productsBean.getPurchase_info();
            price = purchase_info.getPrice();
            // The double is concatenated as is, e.g. 12.5 shows as "¥12.5" and 12 shows as
            // "¥12.0".
            holder.price.setText("¥" + price);
            price_retail = purchase_info.getPrice_retail();
            holder.priceOld.setText("¥"+price_retail);

            level = technician_info.getLevel();
            holder.level.setLevel(level);
            return convertView;
        }

        /**
         * Makes the image frame square at imageSize; cm_frame's layout params must be
         * LinearLayout.LayoutParams.
         */
        private void fixCellSize(View v) {
            FrameLayout icon = (FrameLayout) v.findViewById(R.id.cm_frame);
            LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
            iconParams.width = imageSize;
            iconParams.height = imageSize;
            icon.setLayoutParams(iconParams);
        }

        /**
         * Cached child views of one grid cell.
         */
        public class NewsViewHolder {
            View root;
            View mask;
            ImageView image;
            LevelView level;
            ImageView avatar;
            TextView name;
            TextView tech;
            TextView price;
            DeprecatedTextView priceOld;
            LinearLayout techContainer;
        }
    }


    /**
     * Same cell layout and binding as ProductGridsAdapter, except that the name text comes from
     * the product's partner info instead of its title, so partner info must be non-null for every
     * product.
     */
    class ProductGridRightAdapter extends BaseAdapter {

        private Context context;
        private List<FeaLeft.ProductsBean> products;
        private int imageSize;
        private FeaLeft.ProductsBean productsBean;
        private FeaLeft.ProductsBean.PartnerInfoBean partner_info;
        private List<String> images;
        private int level;
        private FeaLeft.ProductsBean.TechnicianInfoBean technician_info;
        private String avatar_url;
        private String name;
        private FeaLeft.ProductsBean.PurchaseInfoBean purchase_info;
        private double price;
        private String price_retail;

        public ProductGridRightAdapter(Context context, List<FeaLeft.ProductsBean> products) {
            this.context = context;
            this.products = products;
            // Same square side as ProductGridsAdapter: half of the screen width minus dip2px(15).
            imageSize = (InitManager.getInstance().getScreenWidth() - Utils.DensityUtils.dip2px(15)) / 2;
        }

        @Override
        public int getCount() {
            return products != null ? products.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return products.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            NewsViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_product, null);
                holder = new NewsViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.cm_image);
                holder.techContainer = (LinearLayout) convertView.findViewById(R.id.tech_info_container);
                holder.mask = convertView.findViewById(R.id.cm_mask);
                holder.level = (LevelView) convertView.findViewById(R.id.cm_level);
                holder.avatar = (ImageView) convertView.findViewById(R.id.cm_avatar);
                holder.name = (TextView) convertView.findViewById(R.id.cm_name);
                holder.tech = (TextView) convertView.findViewById(R.id.cm_technician);
                holder.price = (TextView) convertView.findViewById(R.id.cm_price);
                holder.priceOld = (DeprecatedTextView) convertView.findViewById(R.id.cm_price_old);

                fixCellSize(convertView);
                convertView.setTag(holder);
            } else {
                holder = (NewsViewHolder) convertView.getTag();
            }

            productsBean = products.get(position);
            partner_info = products.get(position).getPartner_info();
            images = products.get(position).getImages();
            if (requestManager == null) {
                requestManager = Glide.with(WeeklyListsActivity.this);
            }
            requestManager.load(images.get(0)).error(R.drawable.shape_default_grey).into(holder.image);
            // The partner name is shown where the other adapter shows the product title.
            holder.name.setText(partner_info.getName());
            technician_info = productsBean.getTechnician_info();
            avatar_url = technician_info.getAvatar_url();
            requestManager.load(avatar_url).error(R.drawable.shape_default_grey).into(holder.avatar);

            name = technician_info.getName();
            holder.tech.setText(name);
            purchase_info = productsBean.getPurchase_info();
            price = purchase_info.getPrice();
            holder.price.setText("¥" + price);
            price_retail = purchase_info.getPrice_retail();
            holder.priceOld.setText("¥"+price_retail);

            level = technician_info.getLevel();
            holder.level.setLevel(level);
            return convertView;
        }

        /**
         * Squares the image frame exactly like ProductGridsAdapter.fixCellSize.
         */
        private void fixCellSize(View v) {
            FrameLayout icon = (FrameLayout) v.findViewById(R.id.cm_frame);
            LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
            iconParams.width = imageSize;
            iconParams.height = imageSize;
            icon.setLayoutParams(iconParams);
        }

        /**
         * Cached child views of one grid cell, identical to the other adapter's holder.
         */
        public class NewsViewHolder {
            View root;
            View mask;
            ImageView image;
            LevelView level;
            ImageView avatar;
            TextView name;
            TextView tech;
            TextView price;
            DeprecatedTextView priceOld;
            LinearLayout techContainer;
        }
    }
}
