/*
 * Shows one insurance product passed in the launching intent: it checks the product, binds the
 * views, then asks GoodPresenter for full details, and when onCompleted reports them it fills a
 * square image banner, the text sections and the booking bar on the UI thread. Booking goes
 * through OrderPresenter, whose reply opens the payment screen. The payment result then opens the
 * order view and closes this screen. The insurance field is shared by every step and is replaced
 * by the fetched detail. While the screen is resumed, a background thread advances the banner
 * every three seconds, and page changes keep the dot radios in step.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.model.Order;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.activities.LoginActivity;
import com.welneza.zhongyi.ui.adapter.HomePagerAdapter;
import com.welneza.zhongyi.ui.dlgs.DlgMgr;
import com.welneza.zhongyi.ui.presenters.GoodPresenter;
import com.welneza.zhongyi.ui.presenters.OrderPresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.TitleLayout;
import com.welneza.zhongyi.widgets.TopTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own presenter callback, banner page listener and click handler, so fetch replies,
 * page changes and taps all arrive in this class.
 */
public class InsuranceDetailActivity extends BaseActivity implements SimpleSuccessFailListener, ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Starts as the product from the intent; after a successful detail fetch it holds the fetched
     * object, which all views and actions read.
     */
    private Good insurance;
    private GoodPresenter presenter;
    private OrderPresenter orderPresenter;
    /**
     * Set only when an order submission succeeds; onActivityResult reads it after the payment
     * screen returns.
     */
    private Order submittedOrder;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("order", submittedOrder);
    }

    /**
     * Passes the product as a Serializable extra under the "insurance" key, which onCreate reads
     * back.
     */
    public static void start(Context ctx, Good insurance) {
        ctx.startActivity(new Intent(ctx, InsuranceDetailActivity.class)
                .putExtra("insurance", insurance));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_detail);
        if (savedInstanceState != null) {
            submittedOrder = (Order) savedInstanceState.getSerializable("order");
        }
        insurance = (Good) getIntent().getSerializableExtra("insurance");
        if (insurance == null) {
            Logger.w(TAG, "required param insurance is null ,finished "); //请求参数必须携带商品，否则直接结束Activity
            finish();
            return;
        }
        // Binding must come before initialViews, which sets listeners on the bound shopName,
        // contact and reserve views; before binding those fields are null.
        ButterKnife.bind(this);
        initialViews();
        presenter = new GoodPresenter(this);
        orderPresenter = new OrderPresenter(this);
        // The reply arrives in onCompleted; until then the views show only the title taken from
        // the intent's product.
        presenter.getGoodDetail(insurance);
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setOnTitleClickedListener(this);
        // Falls back to a generic title when the product has no name.
        if (insurance != null && !Utils.StringUtils.isNullOrEmpty(insurance.name)) {
            titleLayout.setTitle(insurance.name);
        } else {
            titleLayout.setTitle("详情");
        }
        // The right title icon opens the share dialog handled in onTitleRightClicked.
        titleLayout.setTitleRightTextDrawable("", R.drawable.icon_share);
        titleLayout.setTitleRightVisibility(true);
        shopName.setOnClickListener(this);
        contact.setOnClickListener(this);
        reserve.setOnClickListener(this);
        fixTopFrameSize();
    }

    @Override
    public void onTitleRightClicked() {
        if (insurance != null) {
            // The share text is shown in the dialog and copied only when the user confirms.
            final String shortStr = Utils.ShortUrlUtils.insuranceToClipContent(insurance);
            DlgMgr dlgMgr = new DlgMgr();
            dlgMgr.showConfirmCancelDialog(this, "分享", shortStr, "去粘贴", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.AppUtil.copyToClipboard(shortStr);
                    // Copying comes first, so the text stays on the clipboard even when the intent
                    // from getWechatIntent cannot be started and only the toast appears.
                    try {
                        startActivity(Utils.AppUtil.getWechatIntent());
                    } catch (Exception e) {
                        Logger.w(TAG, "open wechat failed: " + e.toString());
                        showToast("请先安装微信客户端~");
                    }
                }
            }, null);
        }
    }


    private void fixTopFrameSize() {
        // 上面是一个正方形的Banner，根据屏幕尺寸进行缩放，所以这里要对ViewPage所在的Frame进行代码的尺寸设定
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerFrame.getLayoutParams();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Example: on a 1080-pixel-wide screen the frame becomes 1080 pixels tall, so it stays
        // square at any width.
        params.height = dm.widthPixels;
        bannerFrame.setLayoutParams(params);
    }


    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
        // Action codes are matched by value; the first branch receives the product detail and the
        // second the submitted order, as their casts show.
        switch (action) {
            case -2147482631:
                if (success) {
                    insurance = (Good) resultObj;
                    onDetailGet();
                } else {
                    showToast("获取详情失败");
                    // A failed detail fetch closes the screen, because nothing beyond the title
                    // could be shown.
                    finish();
                }
                break;
            case -2147482597:
                // Closes the progress dialog that the reserve click opened, before the outcome is
                // reported.
                dismissProgressDialog();
                if (success) {
                    showToast("投保成功");
                    submittedOrder = (Order) resultObj;
                    // Payment is started for a result, and that result comes back through
                    // onActivityResult.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PayActivity.startForResult(InsuranceDetailActivity.this, submittedOrder);
                        }
                    });

                } else {
                    showToast(failReason);
                }
                break;
        }
    }

    private void onDetailGet() {
        // The work is posted with runOnUiThread, so the view updates run on the main thread
        // whichever thread delivered the reply.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateBanners();
                updateInsuranceView();
                // The booking bar is only ever shown here, never hidden again, and only for an
                // available product.
                if (insurance != null && insurance.isAvaliable) {
                    insuranceBottomBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @BindView(R.id.tour_name)
    TextView name;
    @BindView(R.id.insurance_suits)
    TextView suits;
    @BindView(R.id.insurance_time)
    TextView time;
    @BindView(R.id.insurance_format)
    TextView format;
    @BindView(R.id.insurance_responsbility)
    TextView responsbility;
    @BindView(R.id.tour_recommend)
    TextView recommend;
    @BindView(R.id.tour_recommend_container)
    LinearLayout recommendContainer;
    @BindView(R.id.insurance_tese)
    TextView tese;
    @BindView(R.id.insurance_fanwei)
    TextView fanwei;
    @BindView(R.id.insurance_xuzhi)
    TextView xuzhi;
    @BindView(R.id.insurance_lipei)
    TextView lipei;
    @BindView(R.id.insurance_contact)
    TopTextView contact;
    @BindView(R.id.insurance_price)
    TextView price;
    @BindView(R.id.insurance_reserve)
    TextView reserve;
    @BindView(R.id.insurance_bottom_bar)
    LinearLayout insuranceBottomBar;
    @BindView(R.id.good_info_shop_name)
    TextView shopName;

    /**
     * Assumes insurance is non-null; it is called only from onDetailGet after a successful fetch.
     */
    private void updateInsuranceView() {
        if (titleLayout != null) {
            titleLayout.setTitle(insurance.name);
        }
        if (insurance.shop != null) {
            shopName.setText(insurance.shop.name);
        }
        name.setText(insurance.name);
        // Appends a "from" suffix to the display price, because the shown price is a starting
        // price.
        price.setText(insurance.getDisplayPrice() + "起");
        if (insurance.shop != null && !Utils.StringUtils.isNullOrEmpty(insurance.shop.promotion)) {
            recommendContainer.setVisibility(View.VISIBLE);
            recommend.setText(insurance.shop.promotion);
        } else {
            recommendContainer.setVisibility(View.GONE);
        }
        // Each attribute falls back to the unknown text when it is missing or empty; if the map
        // itself is null, these views keep their layout text.
        if(insurance.attributes != null) {
            suits.setText(Utils.StringUtils.isNullOrEmpty(insurance.attributes.get("适用人群"))?"未知":insurance.attributes.get("适用人群"));
            time.setText(Utils.StringUtils.isNullOrEmpty(insurance.attributes.get("保险期限"))?"未知":insurance.attributes.get("保险期限"));
            format.setText(Utils.StringUtils.isNullOrEmpty(insurance.attributes.get("保单形式"))?"未知":insurance.attributes.get("保单形式"));
            responsbility.setText(Utils.StringUtils.isNullOrEmpty(insurance.attributes.get("保险责任"))?"未知":insurance.attributes.get("保险责任"));
            // These four sections are rendered from HTML markup, while the three above are set as
            // plain text.
            fanwei.setText(Utils.StringUtils.isNullOrEmpty(insurance.attributes.get("保障范围"))?"未知": Html.fromHtml(insurance.attributes.get("保障范围")));
            xuzhi.setText(Utils.StringUtils.isNullOrEmpty(insurance.attributes.get("投保须知"))?"未知": Html.fromHtml(insurance.attributes.get("投保须知")));
            tese.setText(Utils.StringUtils.isNullOrEmpty(insurance.attributes.get("产品特色"))?"未知": Html.fromHtml(insurance.attributes.get("产品特色")));
            lipei.setText(Utils.StringUtils.isNullOrEmpty(insurance.attributes.get("投保与理赔"))?"未知": Html.fromHtml(insurance.attributes.get("投保与理赔")));
        }
    }

    @BindView(R.id.insurance_banner_viewpager)
    ViewPager bannerViewpager;
    @BindView(R.id.tour_banner_radio)
    RadioGroup bannerRadio;
    @BindView(R.id.insurance_banner_frame)
    FrameLayout bannerFrame;
    private HomePagerAdapter bannerAdapter;
    private List<View> bannerViews;

    /**
     * Rebuilds the pages and dots from scratch on every call, clearing earlier ones, so repeated
     * calls do not pile up views.
     */
    public void updateBanners() {
        List<String> objs = insurance == null ? null : insurance.images;
        // With no images the whole square frame is hidden, and no adapter is set.
        if (objs == null || objs.isEmpty()) {
            bannerFrame.setVisibility(View.GONE);
            return;
        }
        bannerFrame.setVisibility(View.VISIBLE);

        if (bannerViews == null) {
            bannerViews = new ArrayList<>();
        }
        bannerViews.clear();
        bannerRadio.removeAllViews();
        int size = objs.size();
        int margin = getResources().getDimensionPixelSize(R.dimen.viewpager_dot_size);
        int dotSize = getResources().getDimensionPixelSize(R.dimen.viewpager_dot_size);
        // Creates one page and one dot per image, so page index i always matches dot index i,
        // which onPageSelected relies on. Example: 3 images give 3 pages; dots 0 and 1 get a right
        // margin and dot 2 gets none.
        for (int i = 0; i < size; i++) {
            String url = objs.get(i);
            View adView = getLayoutInflater().inflate(R.layout.view_banner, null);
            ImageView img = (ImageView) adView.findViewById(R.id.ad_image);
            bannerViews.add(adView);
            // Images load asynchronously; a failed load shows the grey placeholder.
            Glide.with(this).load(url).error(R.drawable.shape_default_grey).into(img);
            RadioButton radio = new RadioButton(this);
            // A transparent button drawable hides the stock radio circle, so only the selector
            // background shows the dot's checked state.
            radio.setButtonDrawable(new ColorDrawable(0));
            try {
                radio.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_viewpager_dot_radio_bg));
            } catch (Resources.NotFoundException e) {
                Logger.w("TAG", "NotFoundException-" + e.toString());
                e.printStackTrace();
            }
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(dotSize, dotSize);
            if (i != size - 1) {
                lp.rightMargin = margin;
            }
            bannerRadio.addView(radio, lp);
        }

        ((RadioButton) bannerRadio.getChildAt(0)).setChecked(true);
        // banner setAdapter
        bannerAdapter = new HomePagerAdapter(bannerViews);
        // A new adapter replaces the earlier pages; the auto-scroll thread reads this adapter's
        // count.
        bannerViewpager.setAdapter(bannerAdapter);
        // banner changeLisener
        bannerViewpager.setOnPageChangeListener(this);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Keeps the dot row in step with both swipes and auto-scroll, since both change the selected
     * page.
     */
    @Override
    public void onPageSelected(int position) {
        // 选中特定位置的dot
        ((RadioButton) bannerRadio.getChildAt(position)).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.good_info_shop_name:
                // Opening the shop needs a shop with a non-empty url.
                if (insurance != null && insurance.shop != null && !Utils.StringUtils.isNullOrEmpty(insurance.shop.url)) {
                    TechnicianShopActivity.start(InsuranceDetailActivity.this, insurance.shop);
                }
                break;
            case R.id.insurance_contact:
                if (insurance.shop != null && !Utils.StringUtils.isNullOrEmpty(insurance.shop.mobile)) {
                    Utils.AppUtil.contact(this, insurance.shop.mobile);
                }
                break;
            case R.id.insurance_reserve:
                // A user must be logged in; otherwise login opens and no order is sent.
                if (InitManager.getInstance().getUser() == null) {
                    LoginActivity.start(this, true);
                    break;
                }
                if (insurance != null) {
                    // The non-cancelable dialog stays up until onCompleted handles the order
                    // reply.
                    showProgressDialog("正在预约...", false);
                    orderPresenter.submitServiceOrder(insurance);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the payment screen's result. Every outcome shows a toast, then opens the order
        // view and closes this screen; only success changes the local order status.
        if (requestCode == 18) {
            if (resultCode == RESULT_OK) {
                showToast("支付成功");
                submittedOrder.status = "Waiting for delivery";
            } else if (resultCode == RESULT_CANCELED) {
                showToast("支付已取消");
            } else {
                showToast("支付失败");
            }
            OrderDisplayActivity.start(this, submittedOrder, false, false);
            finish();
        } else if (resultCode == RESULT_OK && requestCode == 4) {
            start(this, insurance);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set before the thread starts; otherwise its loop would end at once.
        scrollAds = true;
        startAutoScroll();
    }

    /**
     * Read by the background scroll thread; onPause clears it, so the loop exits at its next
     * check, after at most one more page change.
     */
    private volatile boolean scrollAds = false;
    private volatile Thread scrollThread;

    @Override
    public void onPause() {
        super.onPause();
        scrollAds = false;
    }

    /**
     * Each call starts a new thread. Every pass waits three seconds, then moves one page forward
     * and wraps from the last page to the first; with fewer than two pages it never moves.
     * Example: with 3 pages and current 2, next is 3, which is out of range, so page 0 is shown.
     */
    private void startAutoScroll() {
        scrollThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (scrollAds && scrollThread == Thread.currentThread()) {
                    if (bannerAdapter == null || bannerAdapter.getCount() <= 1) {
                        continue;
                    }
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                    }
                    int current = bannerViewpager.getCurrentItem();
                    int pos = current = 1 + current;
                    if (pos >= bannerAdapter.getCount()) {
                        pos = 0;
                    }
                    final int next = pos;
                    // The page change is posted to the UI thread because the ViewPager must be
                    // changed there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bannerViewpager.setCurrentItem(next);
                        }
                    });
                }
            }
        });
        scrollThread.start();
    }
}
