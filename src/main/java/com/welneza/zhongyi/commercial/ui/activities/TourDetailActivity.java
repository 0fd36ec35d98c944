/*
 * Shows the detail page for a tour product. The activity is started with a serialized Good and
 * asks GoodPresenter for its full detail. When that result reaches onCompleted, it fills the
 * banner pager, price, shop and attribute texts. Once a user is logged in, the reserve button
 * submits an order through OrderPresenter, and a successful submission opens the payment screen.
 * The payment result returns through onActivityResult, which shows the order and closes this
 * screen. Every step shares the tour field, and scrollAds (set in onResume, cleared in onPause)
 * keeps a background thread advancing the banner.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
import com.welneza.zhongyi.widgets.LeftTextView;
import com.welneza.zhongyi.widgets.PriceView2;
import com.welneza.zhongyi.widgets.TitleLayout;
import com.welneza.zhongyi.widgets.TopTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own presenter callback, pager listener and click listener, so results are routed by
 * action code and taps by view id in the methods below.
 */
public class TourDetailActivity extends BaseActivity implements SimpleSuccessFailListener,
        ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * ButterKnife.bind in onCreate assigns all views declared from here down, so they are null
     * until that call and must not be touched before it.
     */
    @BindView(R.id.tour_banner_viewpager)
    ViewPager bannerViewpager;
    @BindView(R.id.tour_banner_radio)
    RadioGroup bannerRadio;
    @BindView(R.id.tour_banner_frame)
    FrameLayout bannerFrame;

    @BindView(R.id.tour_name)
    TextView name;
    @BindView(R.id.tour_duration)
    LeftTextView duration;
    @BindView(R.id.tour_recommend)
    TextView recommend;
    @BindView(R.id.tour_recommend_container)
    LinearLayout recommendContainer;

    @BindView(R.id.tour_price)
    PriceView2 price;
    @BindView(R.id.tour_joined)
    TextView joined;

    @BindView(R.id.tour_date)
    TextView date;
    @BindView(R.id.tour_promises)
    TextView promises;
    @BindView(R.id.tour_sepcial)
    TextView sepcial;
    @BindView(R.id.tour_schedule)
    TextView schedule;
    @BindView(R.id.tour_fee_note)
    TextView feeNote;
    @BindView(R.id.tour_note)
    TextView note;

    @BindView(R.id.tour_contact)
    TopTextView contact;
    @BindView(R.id.tour_reserve)
    TextView reserve;

    @BindView(R.id.tour_bottom_bar)
    LinearLayout tourBottomBar;
    @BindView(R.id.good_info_shop_name)
    TextView shopName;

    private GoodPresenter presenter;
    private OrderPresenter orderPresenter;
    /**
     * Starts as the Good passed in the intent and is replaced by the detail object once
     * getGoodDetail succeeds; every later step reads only this field.
     */
    private Good tour;
    /**
     * Pages handed to bannerAdapter; the same list is cleared and refilled on every banner
     * rebuild.
     */
    private List<View> bannerViews;
    private HomePagerAdapter bannerAdapter;
    /**
     * Order returned by a successful submission, kept so the payment result can update and display
     * it.
     */
    private Order submittedOrder;

    /**
     * Passes the tour as a serializable extra under the key "tour", which onCreate reads back with
     * getSerializableExtra.
     */
    public static void start(Context ctx, Good tour) {
        ctx.startActivity(new Intent(ctx, TourDetailActivity.class)
                .putExtra("tour", tour));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tour_detail);

        tour = (Good) getIntent().getSerializableExtra("tour");
        // Without a tour there is nothing to load, so the screen closes before any view is bound
        // or any request is made.
        if (tour == null) {
            Logger.w(TAG, "required param tour is null ,finished ");
            finish();
            return;
        }

        // Binding must come before initialViews, which uses the bound shopName, contact, reserve
        // and bannerFrame.
        ButterKnife.bind(this);

        initialViews();

        presenter = new GoodPresenter(this);
        orderPresenter = new OrderPresenter(this);
        // Starts the detail request with the partial tour from the intent; the answer arrives in
        // onCompleted.
        presenter.getGoodDetail(tour);
    }

    @Override
    protected void initialViews() {
        titleLayout = ((TitleLayout) findViewById(R.id.title_layout));
        titleLayout.setOnTitleClickedListener(this);

        titleLayout.setTitleRightTextDrawable("", R.drawable.icon_share);
        titleLayout.setTitleRightVisibility(true);

        // Shows the intent's name at once, with a fixed fallback title when it is empty;
        // updateInsuranceView replaces it after the detail loads.
        if (tour != null && !Utils.StringUtils.isNullOrEmpty(tour.name)) {
            titleLayout.setTitle(tour.name);
        } else {
            titleLayout.setTitle("详情");
        }

        shopName.setOnClickListener(this);
        contact.setOnClickListener(this);
        reserve.setOnClickListener(this);

        fixTopFrameSize();
    }

    /**
     * Makes the banner square by setting its height to the screen width in pixels, e.g. 1080 on a
     * 1080-pixel-wide screen; the cast requires the frame's parent to be a LinearLayout.
     */
    private void fixTopFrameSize() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerFrame.getLayoutParams();
        params.height = getResources().getDisplayMetrics().widthPixels;
        bannerFrame.setLayoutParams(params);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the dot row in step with the pager: child i of bannerRadio is the dot added for page i
     * in updateBanners.
     */
    @Override
    public void onPageSelected(int position) {
        ((RadioButton) bannerRadio.getChildAt(position)).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.good_info_shop_name:
                // The shop page opens only when the tour has a shop with a non-empty url;
                // otherwise the tap does nothing.
                if (tour != null && tour.shop != null
                        && !Utils.StringUtils.isNullOrEmpty(tour.shop.url)) {
                    TechnicianShopActivity.start(this, tour.shop);
                }
                break;
            case R.id.tour_contact:
                if (tour.shop != null && !Utils.StringUtils.isNullOrEmpty(tour.shop.mobile)) {
                    Utils.AppUtil.contact(this, tour.shop.mobile);
                }
                break;
            case R.id.tour_reserve:
                // A user who is not logged in is sent to login instead of ordering.
                if (InitManager.getInstance().getUser() == null) {
                    LoginActivity.start(this, true);
                } else {
                    //直接下订单，直接到支付界面
                    if (tour != null) {
                        // The non-cancelable progress dialog stays up until onCompleted handles
                        // the submission result and dismisses it.
                        showProgressDialog("正在预约...", false);
                        orderPresenter.submitServiceOrder(tour);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both presenters report here, and action tells which request finished. View work is posted
     * with runOnUiThread so it runs on the main thread, whichever thread calls back.
     */
    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
        switch (action) {
            // good detail loaded
            case -2147482631:
                if (success) {
                    // The loaded object replaces the intent's tour, so all later steps see the
                    // full detail.
                    tour = (Good) resultObj;
                    onDetailGet();
                } else {
                    // A failed load leaves nothing useful to show, so the screen closes after the
                    // toast.
                    showToast("获取详情失败");
                    finish();
                }
                break;
            // order submitted
            case -2147482597:
                dismissProgressDialog();
                if (success) {
                    showToast("报名成功");
                    // Stored before the runnable so PayActivity and the later onActivityResult
                    // work on the same order object.
                    submittedOrder = (Order) resultObj;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PayActivity.startForResult(TourDetailActivity.this, submittedOrder);
                        }
                    });
                } else {
                    showToast(failReason);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The bottom bar holding contact and reserve is made visible only here, and only when the
     * loaded tour is marked available.
     */
    private void onDetailGet() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateBanners();
                updateInsuranceView();
                if (tour != null && tour.isAvaliable) tourBottomBar.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * A missing purchaseInfo shows a price of 0.0, and a shop with no promotion hides the whole
     * recommend row.
     */
    private void updateInsuranceView() {
        if (titleLayout != null) {
            titleLayout.setTitle(tour.name);
        }
        if (tour.shop != null) {
            shopName.setText(tour.shop.name);
        }
        name.setText(tour.name);

        price.setPrice(tour.purchaseInfo == null ? 0.0 : tour.purchaseInfo.price);
        joined.setText(tour.sales + "人参加");

        if (tour.shop != null && !Utils.StringUtils.isNullOrEmpty(tour.shop.promotion)) {
            recommendContainer.setVisibility(View.VISIBLE);
            recommend.setText(tour.shop.promotion);
        } else {
            recommendContainer.setVisibility(View.GONE);
        }

        // Each text comes from a fixed attribute key, with a fallback text when the value is null
        // or empty; if attributes is null these views keep their layout text.
        if (tour.attributes != null) {
            String dateStr = tour.attributes.get("出发日期");
            date.setText(Utils.StringUtils.isNullOrEmpty(dateStr) ? "未知" : dateStr);

            String liangdianStr = tour.attributes.get("行程亮点");
            sepcial.setText(Utils.StringUtils.isNullOrEmpty(liangdianStr) ? "未知" : liangdianStr);

            String feeNoteStr = tour.attributes.get("费用说明");
            feeNote.setText(Utils.StringUtils.isNullOrEmpty(feeNoteStr) ? "未知" : feeNoteStr);

            String noteStr = tour.attributes.get("出行须知");
            note.setText(Utils.StringUtils.isNullOrEmpty(noteStr) ? "未知" : noteStr);

            String xingchengStr = tour.attributes.get("行程");
            schedule.setText(Utils.StringUtils.isNullOrEmpty(xingchengStr) ? "未知" : xingchengStr);

            String promiseStr = tour.attributes.get("服务保障");
            promises.setText(Utils.StringUtils.isNullOrEmpty(promiseStr) ? "未知" : promiseStr);
        }
    }


    /**
     * Rebuilds pages and dots from tour.images on every call; with no images the whole banner
     * frame is hidden and any earlier adapter stays in place.
     */
    public void updateBanners() {
        List<String> objs = tour == null ? null : tour.images;
        if (objs == null || objs.isEmpty()) {
            bannerFrame.setVisibility(View.GONE);
            return;
        }

        bannerFrame.setVisibility(View.VISIBLE);
        // Both the page list and the dot row are emptied first, so a second call does not stack
        // old pages or dots.
        if (bannerViews == null) bannerViews = new ArrayList<>();
        bannerViews.clear();
        bannerRadio.removeAllViews();

        int size = objs.size();
        // The same dimension serves as both the dot size and the gap between dots.
        int rightMargin = getResources().getDimensionPixelSize(R.dimen.viewpager_dot_size);
        int dotSize = getResources().getDimensionPixelSize(R.dimen.viewpager_dot_size);
        for (int i = 0; i < size; i++) {
            String imageUrl = objs.get(i);

            View adView = getLayoutInflater().inflate(R.layout.view_banner, null);
            ImageView img = (ImageView) adView.findViewById(R.id.ad_image);
            bannerViews.add(adView);
            Glide.with(this).load(imageUrl).error(R.drawable.shape_default_grey).into(img);

            RadioButton radioButton = new RadioButton(this);
            // A transparent drawable removes the radio circle, so only the selector background
            // shows as the dot.
            radioButton.setButtonDrawable(new ColorDrawable(0));
            try {
                radioButton.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.selector_viewpager_dot_radio_bg));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(dotSize, dotSize);
            // No gap follows the last dot; with 3 images, for example, only dots 0 and 1 get a
            // right margin.
            if (i != size - 1) params.rightMargin = rightMargin;
            bannerRadio.addView(radioButton, params);
        }
        ((RadioButton) bannerRadio.getChildAt(0)).setChecked(true);
        // A new adapter is made on every rebuild, and the auto-scroll thread reads its page count.
        bannerAdapter = new HomePagerAdapter(bannerViews);
        bannerViewpager.setAdapter(bannerAdapter);
        bannerViewpager.setOnPageChangeListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // payment result
        if (requestCode == 0x12) {
            // Every payment outcome leads to the order screen, but only RESULT_OK changes the
            // order's status before it is shown.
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
        } else if (resultCode == RESULT_OK && requestCode == 0x4) {
            // For request 0x4 with RESULT_OK, the screen restarts itself with the current tour,
            // which reloads the detail.
            start(this, tour);
            finish();
        }
    }

    /**
     * Share action for the title bar's right icon. It shows the tour's short text in a confirm
     * dialog, and confirming copies the text to the clipboard and tries to open WeChat; a toast
     * appears if starting WeChat throws.
     */
    @Override
    public void onTitleRightClicked() {
        if (tour != null) {
            final String shortStr = Utils.ShortUrlUtils.tourToClipContent(tour);
            new DlgMgr().showConfirmCancelDialog(this, "分享", shortStr, "去粘贴", "取消",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utils.AppUtil.copyToClipboard(shortStr);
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

    /**
     * Set true in onResume and false in onPause; the scroll thread exits at its next check after
     * the flag turns false.
     */
    private volatile boolean scrollAds = false;
    private volatile int scrollGen = 0;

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
     * Each call starts a new thread that moves the pager one page ahead every 3000 ms, wrapping
     * from the last page back to 0 (with 3 pages: 0, 1, 2, 0). The page change is posted to the
     * main thread.
     */
    private void startAutoScroll() {
        final int gen = ++scrollGen;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    if (!scrollAds || gen != scrollGen) {
                        break;
                    }
                    if (bannerAdapter == null || bannerAdapter.getCount() <= 1) {
                        continue;
                    }
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {

                    }
                    // The current page is read after the sleep, so a swipe made meanwhile is kept.
                    int current = bannerViewpager.getCurrentItem();
                    int pos = current + 1;
                    if (pos >= bannerAdapter.getCount()) {
                        pos = 0;
                    }
                    final int finalPos = pos;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bannerViewpager.setCurrentItem(finalPos);
                        }
                    });
                }
            }
        }).start();
    }
}
