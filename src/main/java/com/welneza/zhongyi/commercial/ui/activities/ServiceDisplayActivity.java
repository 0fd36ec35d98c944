/*
 * Shows the detail page for one service item passed in the starting Intent: a square image banner,
 * price and attribute text, the technician card, up to three bookable time slots, up to three
 * comments and a grid of recommended items. onCreate binds the views, then fires requests on the
 * good, comment and profile presenters, which report back through onCompleted and setCount,
 * possibly off the main thread. Each result is stored in a field and redrawn inside runOnUiThread.
 * A background loop started in onResume advances the banner every three seconds until onPause
 * clears its flag. Header alpha tracks the scroll offset against the banner height.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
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
import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.callback.OnLoadListener;
import com.welneza.zhongyi.commercial.model.Comment;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.model.ServiceDate;
import com.welneza.zhongyi.commercial.ui.fragment.ServiceTimeViewMgr;
import com.welneza.zhongyi.commercial.ui.viewmgr.GoodTypedInfoMgr;
import com.welneza.zhongyi.im.ui.ChatActivity;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.HolderAdapter;
import com.welneza.zhongyi.ui.activities.DisplayImageActivity;
import com.welneza.zhongyi.ui.activities.LoginActivity;
import com.welneza.zhongyi.ui.activities.MyCommentsActivity;
import com.welneza.zhongyi.ui.adapter.HomePagerAdapter;
import com.welneza.zhongyi.ui.adapter.SimpleCommentsAdapter;
import com.welneza.zhongyi.ui.dlgs.DlgMgr;
import com.welneza.zhongyi.ui.presenters.CommentPresenter;
import com.welneza.zhongyi.ui.presenters.GoodPresenter;
import com.welneza.zhongyi.ui.presenters.HomePresenter;
import com.welneza.zhongyi.ui.presenters.ProfilePresenter;
import com.welneza.zhongyi.ui.presenters.callback.Countable;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.CacheUtils;
import com.welneza.zhongyi.utils.CustomImageSpan;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.CircularImage;
import com.welneza.zhongyi.widgets.DeprecatedTextView;
import com.welneza.zhongyi.widgets.LevelView;
import com.welneza.zhongyi.widgets.ObservableScrollView;
import com.welneza.zhongyi.widgets.TopCheckBox;
import com.welneza.zhongyi.widgets.TopTextView;
import com.welneza.zhongyi.widgets.UnScrollGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServiceDisplayActivity extends BaseActivity implements ObservableScrollView.ScrollViewListener,View.OnClickListener,
        ViewPager.OnPageChangeListener, SimpleSuccessFailListener, CompoundButton.OnCheckedChangeListener, Countable {

    @BindView(R.id.desc)
    TextView desc;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_divider)
    View titleDivider;
    @BindView(R.id.title_extra)
    View titleExtra;
    @BindView(R.id.scroll_view)
    ObservableScrollView scrollView;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.price_old)
    DeprecatedTextView priceOld;
    @BindView(R.id.sales)
    TextView sales;
    @BindView(R.id.shangquan)
    TextView shangquan;
    @BindView(R.id.duration)
    TextView duration;
    @BindView(R.id.shuoming)
    TextView shuoming;
    @BindView(R.id.baozhang)
    TextView baozhang;

    @BindView(R.id.time_more)
    TextView timeMore;

    @BindView(R.id.reserve_tech_container)
    LinearLayout techContainer;
    @BindView(R.id.banner_frame)
    FrameLayout bannerFrame;
    @BindView(R.id.banner_radio)
    RadioGroup bannerRadio;
    @BindView(R.id.banner_viewpager)
    ViewPager bannerViewpager;

    @BindView(R.id.good_detail_back)
    LinearLayout goodDetailBack;
    @BindView(R.id.good_detail_share)
    ImageView goodDetailShare;

    @BindView(R.id.tech_avatar)
    CircularImage techAvatar;
    @BindView(R.id.tech_level)
    LevelView techLevel;
    @BindView(R.id.tech_name)
    TextView techName;

    @BindView(R.id.good_detail_contact)
    TopTextView contact;
    @BindView(R.id.good_detail_favourite)
    TopCheckBox favourite;

    @BindView(R.id.typed_container)
    LinearLayout typedContainer;

    @BindView(R.id.service_time_container)
    LinearLayout serviceTimeContainer;
    @BindView(R.id.service_all_comments)
    TextView allComments;
    @BindView(R.id.service_comment_container)
    LinearLayout serviceCommentContainer;
    @BindView(R.id.service_recommend_grid)
    UnScrollGridView serviceRecommendGrid;
    @BindView(R.id.service_buy)
    TextView serviceBuy;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.service_cmt_count)
    TextView cmtCount;
    @BindView(R.id.service_cmt_rating)
    TextView cmtRating;

    /**
     * Puts the Good in the Intent under the key "good", which onCreate reads back with
     * getSerializableExtra.
     */
    public static void start(Context ctx, Good good) {
        Intent intent = new Intent(ctx, ServiceDisplayActivity.class);
        intent.putExtra("good", good);
        ctx.startActivity(intent);
    }

    /***********************
     * Data
     ************************************/
    private Good good;
    /**
     * Held only as a cache for getBitmap, which rebuilds it when it is null or recycled.
     */
    private Bitmap iconBit;

    private RequestManager requestManager;

    private GoodPresenter goodPresenter;
    private CommentPresenter commentPresenter;
    private HomePresenter homePresenter;
    private ProfilePresenter profilePresenter;
    /**
     * Time slots from the service-times request; read both by updateServiceTimes and by the
     * time_more click handler.
     */
    private List<ServiceDate> dates;

    /**
     * Backing list shared by reference with recommendAdapter, so it is changed in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    private List<Good> recommendObjs;
    private ProductGridAdapter recommendAdapter;

    /*********************
     * Field
     **********************************/
    private int cellWidth = -1;

    // ========================================================
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_display);

        // A missing extra ends the activity at once, before any view binding or network request.
        good = (Good) getIntent().getSerializableExtra("good");
        if(good==null) {
            finish();
            return;
        }

        // An id of -1 means the Good carries only a URL, so the id is parsed from it; if the URL
        // part is not numeric, NumberFormatException is swallowed and the id stays -1 for the
        // requests below.
        if(good.id==-1)
            try {
                good.id = Integer.parseInt(Utils.AppUtil.getIdFromUrl(good.url));
            } catch (NumberFormatException e) {
            }

        // Binding must come before initialViews, which dereferences the annotated view fields.
        ButterKnife.bind(this);

        // initialViews also creates recommendObjs and recommendAdapter, which the cache branch
        // further down writes into, so this call must stay ahead of it.
        initialViews();


        // Every presenter gets this activity as its listener; answers come back through
        // onCompleted keyed by an action code.
        goodPresenter = new GoodPresenter(this);
        goodPresenter.getGoodDetail(good);
        // The favourite state is only queried for a logged-in user; otherwise the checkbox keeps
        // its layout default.
        if(InitManager.getInstance().getUser()!=null){
            goodPresenter.isGoodFavourited(good);
        }
        goodPresenter.getServiceTimes(good.id+"");

        commentPresenter = new CommentPresenter(this);
        commentPresenter.getGoodComments(good.id+"");

        homePresenter = new HomePresenter(this);
        profilePresenter = new ProfilePresenter(this);

        // Recommendations already held in CacheUtils are shown directly and no request is sent;
        // the request runs only when that cache is null or empty.
        if(CacheUtils.recommends!=null&&!CacheUtils.recommends.isEmpty()) {
            recommendObjs.addAll(CacheUtils.recommends);
            recommendAdapter.notifyDataSetChanged();
        }else {
            goodPresenter.getRecommendGoods(good.id+"");
        }
    }

    @Override
    public void onResume(){
        super.onResume();

        // The flag is set before the thread starts so the loop condition holds on its first check.
        scrollAds = true;
        startAutoScroll();
    }

    private volatile boolean scrollAds = false;
    private volatile int scrollGeneration = 0;
    /**
     * Each call starts a fresh thread that runs until scrollAds turns false or a later call starts
     * another. While the adapter is
     * missing or has one page or fewer, the loop spins without sleeping. Otherwise it reads the
     * current page, sleeps 3000 ms, and moves one page forward, wrapping at the end: with 4 pages
     * and page 3 showing, 3+1 is 4, which is not below 4, so it goes back to 0. The page change
     * itself is posted to the UI thread.
     */
    private void startAutoScroll() {
        final int generation = ++scrollGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (scrollAds && generation == scrollGeneration){
                    if(bannerAdapter==null||bannerAdapter.getCount()<=1)
                        continue;

                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                    }
                    // The page is read after the sleep, so a swipe made during the sleep is kept.
                    int current = bannerViewpager.getCurrentItem();
                    current = current+1;
                    if(current>=bannerAdapter.getCount())
                        current=0;

                    final int pos = current;
                    ServiceDisplayActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bannerViewpager.setCurrentItem(pos);
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onPause(){
        super.onPause();
        // Clearing the flag ends the scroll thread after its current sleep; onResume starts a new
        // one.
        scrollAds = false;
    }

    @Override
    protected void initialViews() {
        // Registers this activity as the single listener for the clicks, page changes and checkbox
        // toggles dispatched in onClick, onPageSelected and onCheckedChanged.
        scrollView.setScrollViewListener(this);
        serviceBuy.setOnClickListener(this);
        timeMore.setOnClickListener(this);
        goodDetailBack.setOnClickListener(this);
        goodDetailShare.setOnClickListener(this);
        bannerViewpager.setOnPageChangeListener(this);
        favourite.setOnCheckedChangeListener(this);
        contact.setOnClickListener(this);
        techContainer.setOnClickListener(this);
        allComments.setOnClickListener(this);

        fixTopFrameSize();

        recommendObjs = new ArrayList<>();
        recommendAdapter = new ProductGridAdapter(this, recommendObjs);
        serviceRecommendGrid.setAdapter(recommendAdapter);
    }

    /**
     * Width comes from getCellWidth and content height is wrapped; isLast does not change the
     * result.
     */
    private LinearLayout.LayoutParams getTechParams(boolean isLast) {
        LinearLayout.LayoutParams techParams = new LinearLayout.LayoutParams(getCellWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        techParams.gravity= Gravity.CENTER;
        return techParams;
    }

    /**
     * Lazily computes a cell width that fits 4.5 cells across the screen after a 20dp margin. With
     * a 1080 px screen and 20dp equal to 60 px, (1080-60)/4.5 is 226.67, cast to 226. The value is
     * cached in cellWidth from then on.
     */
    private int getCellWidth(){
        if(cellWidth==-1) {
            cellWidth = (int) ((InitManager.getInstance().getScreenWidth() - Utils.DensityUtils.dip2px(20.0F))/ 4.5);
        }
        return cellWidth;
    }

    /**
     * Makes the banner frame square by setting its height to the display width; onScrollChanged
     * relies on that height matching the screen width.
     */
    private void fixTopFrameSize() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerFrame.getLayoutParams();
        params.height = getResources().getDisplayMetrics().widthPixels;
        bannerFrame.setLayoutParams(params);
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Once the scroll offset reaches the banner height (the screen width), the title bar parts
        // are fully opaque.
        if(y>=InitManager.getInstance().getScreenWidth()){
            titleExtra.setAlpha(1f);
            titleDivider.setAlpha(1f);
            titleName.setAlpha(1f);
        }else{
            // Below that point alpha is the fraction of the banner scrolled past: on a 1080 px
            // screen, y = 540 gives 0.5 and y = 0 gives a fully transparent title.
            float alpha = (float) y/InitManager.getInstance().getScreenWidth();
            titleExtra.setAlpha(alpha);
            titleDivider.setAlpha(alpha);
            titleName.setAlpha(alpha);
        }
    }

    /**
     * Builds one banner page and one indicator dot per image URL. It does nothing for a null or
     * empty list, which also keeps getChildAt(0) below from failing. Work runs on the UI thread
     * because it is called from onGoodInfoGet and touches views.
     */
    private void updateTopViewPagers(final List<String> imgs) {
        if(imgs==null||imgs.size()<=0) return;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clears the old dots so a repeated call does not pile up indicators. The pager is
                // given a new adapter below.
                bannerRadio.removeAllViews();

                int dotSize = getResources().getDimensionPixelSize(R.dimen.viewpager_dot_size);

                List<View> views = new ArrayList<View>();
                for (int i=0;i<imgs.size();i++) {
                    final ImageView groupView = (ImageView) InitManager.getInstance().getInflater().inflate(R.layout.view_home_viewpager_top, null);
                    Glide.with(ServiceDisplayActivity.this)
                            .load(imgs.get(i))
                            .error(R.drawable.shape_default_grey)
                            .into(groupView);

                    views.add(groupView);

                    RadioButton button = new RadioButton(ServiceDisplayActivity.this);
                    // Removes the default radio mark so only the selector background shows the
                    // checked state.
                    button.setButtonDrawable(null);
                    button.setBackgroundResource(R.drawable.selector_viewpager_dot_radio_bg);
                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(dotSize, dotSize);
                    params.leftMargin = Utils.DensityUtils.dip2px(8.0F);
                    bannerRadio.addView(button, params);
                    // The loop index is copied into a final so each page opens the full-screen
                    // viewer at its own position within the whole image list.
                    final int pos = i;
                    groupView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DisplayImageActivity.start(ServiceDisplayActivity.this, Utils.AppUtil.urlsToPhotots(imgs),pos);
                        }
                    });
                }

                // Stored in a field so the scroll thread can read its page count; the loop spins
                // until this is set.
                bannerAdapter = new HomePagerAdapter(views);
                bannerViewpager.setAdapter(bannerAdapter);
                ((RadioButton) bannerRadio.getChildAt(0)).setChecked(true);
            }
        });
    }

    private HomePagerAdapter bannerAdapter;

    /**
     * One handler for every clickable view registered in initialViews, dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.reserve_tech_container:
                // The technician card opens only when the good has a technician attached.
                if(good.technician!=null) {
                    TechnicianActivity.start(this, good.technician);
                }
                break;
            case R.id.good_detail_contact:
                if(InitManager.getInstance().getUser()==null){
                    LoginActivity.start(this,true);
                }else{
                    // Chat opens only when the technician's phone differs from the logged-in
                    // user's mobile, so a user does not start a chat with themselves.
                    if(good!=null &&good.technician!=null&&good.technician.phone!=null&&!good.technician.phone.equals(InitManager.getInstance().getMobile())){
                        ChatActivity.start(this,good.technician.phone);
                    }
                }
                break;
            case R.id.time_more:
                // The dialog needs at least one slot; a null or empty list, for example before the
                // service-times request returns, shows a toast instead.
                if(dates==null||dates.isEmpty())
                    showToast("获取可约时间失败");
                else
                    new DlgMgr().showTechsAvaliableTimeDialog(this, dates,null);
                break;
            case R.id.service_all_comments:
                if(good!=null)
                    MyCommentsActivity.start(this, good);
                break;
            case R.id.service_buy:
                // Buying requires login first; without a technician the good cannot be bought and
                // a toast is shown.
                if (InitManager.getInstance().getUser() == null) {
                    LoginActivity.start(this,true);
                } else if (good != null&&good.technician!=null) {
                    String address = good.technician.shop.address;
                    ServiceConfirmActivity.start(this, good);
                }else showToast("商品信息异常,暂时无法购买");
                break;
            case R.id.good_detail_back:
                finish();
                break;
            case R.id.good_detail_share:
                if(good!=null){
                    // The share text is built once and captured in the confirm button's listener.
                    // That listener copies it to the clipboard and then tries to open WeChat.
                    final String shortStr = Utils.ShortUrlUtils.goodToClipContent(good);
                    (new DlgMgr()).showConfirmCancelDialog(this,
                            "分享", shortStr,
                            "去粘贴", "取消",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Utils.AppUtil.copyToClipboard(shortStr);
                                    try {
                                        startActivity(Utils.AppUtil.getWechatIntent());
                                    } catch (Exception e) {
                                        // Starting the WeChat Intent throws when no app handles
                                        // it; the failure is logged and the user is asked to
                                        // install the client.
                                        Logger.w(ServiceDisplayActivity.this.TAG, "open wechat failed: " + e.toString());
                                        showToast("请先安装微信客户端~");
                                    }
                                }
                            }, null);
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    /**
     * Keeps the dot indicator in step with the pager. Dots and pages are created in the same loop,
     * so page index equals child index in bannerRadio.
     */
    @Override
    public void onPageSelected(int position) {
        ((RadioButton) bannerRadio.getChildAt(position)).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    /**
     * Receives every presenter result. action picks which request finished, success and failReason
     * give the outcome, and resultObj carries the payload, cast here to the list or Good that
     * request yields. Handlers that touch views either post to the UI thread themselves or call
     * methods that do.
     */
    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
        switch (action){
            // The comments payload is drawn only on success; a failure leaves the comment area as
            // it was.
            case -2147482602:
                if(success) {
                    List<Comment> comments = (List<Comment>) resultObj;
                    updateComments(comments);
                }
                break;
            // Each favourite outcome re-enables the checkbox that onCheckedChanged disabled before
            // sending. This case stores !success, so a successful call leaves the flag false and a
            // failed one leaves it true.
            case -2147482608:
                favourite.setEnabled(true);
                updateFavouriteFlag(!success);
                break;
            // This case and the next store success directly: a successful call marks the good as
            // favourite, a failed one clears the flag.
            case -2147482626:
                favourite.setEnabled(true);
                updateFavouriteFlag(success);
                break;
            case -2147482625:
                favourite.setEnabled(true);
                updateFavouriteFlag(success);
                break;
            case -2147482570:
                if(success){
                    // Stored in the field before redrawing so the time_more click handler sees the
                    // same list.
                    dates = (List<ServiceDate>) resultObj;
                    updateServiceTimes();
                }
                break;
            case -2147482606:
                if(success) {
                    // Kept in a field so the posted Runnable can read it after this method
                    // returns; a null list clears the grid.
                    goods = (List<Good>) resultObj;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recommendObjs.clear();
                            if(goods!=null)
                                recommendObjs.addAll(goods);
                            recommendAdapter.notifyDataSetChanged();
                        }
                    });
                }
                break;
            case -2147482631:
                if(success){
                    // The full detail replaces the Good from the Intent, so later clicks and
                    // favourite calls use the server's copy.
                    good = (Good) resultObj;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Exceptions while filling views are swallowed, so a malformed Good
                            // leaves the page partly filled instead of crashing.
                            try {
                                onGoodInfoGet();
                            }catch (Exception e){
                            }
                        }
                    });
                }
                break;
        }
    }

    private List<Good> goods;

    /**
     * The model flag is written right away on the calling thread. Checkbox state and its label are
     * then updated on the UI thread from that flag.
     */
    private   void updateFavouriteFlag(boolean isFavourite){
        good.isFavourite = isFavourite;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                favourite.setOnCheckedChangeListener(null);
                favourite.setChecked(good.isFavourite);
                favourite.setOnCheckedChangeListener(ServiceDisplayActivity.this);
                favourite.setText(good.isFavourite?"已收藏":"收藏");
            }
        });
    }

    /**
     * Fills every detail view from the freshly loaded Good. It runs on the UI thread, called from
     * the detail-request branch of onCompleted.
     */
    private void onGoodInfoGet() {
        if(good==null) {
            showToast("获取服务详情失败");
        }else {
            updateTopViewPagers(good.images);
            name.setText(good.name);
            // Subtitle, duration and remarks come from named attributes through Good.getAttr, not
            // from fixed fields.
            desc.setText(Good.getAttr(good, "副标题"));
            price.setText(good.getDisplayPrice());
            priceOld.setText("￥"+good.getDisplayPriceOld());
            duration.setText("耗时: " + Good.getAttr(good, "耗时") + "分钟");
            sales.setText(good.sales+"");
            shuoming.setText(Good.getAttr(good, "备注说明"));

            // The type-specific section is appended, not swapped: each call adds one more view to
            // typedContainer.
            View serviceView = GoodTypedInfoMgr.getInstance().getGoodDiffView(this, good);
            typedContainer.addView(serviceView);

            // Every occurrence of the literal "SPAN" in the guarantee text is covered by an icon
            // image span, so the marker text is drawn as the icon. For example, "SPAN a SPAN b"
            // gets icons over characters 0–4 and 7–11, and a text without the marker is shown
            // unchanged.
            String baozhangStr = Good.getServiceFuWuBaozhangFromGood(good);
            SpannableStringBuilder builder = new SpannableStringBuilder(baozhangStr);
            String spanStr = "SPAN";
            Pattern p=Pattern.compile(spanStr);
            Matcher m=p.matcher(baozhangStr);
            while(m.find()) {
                CustomImageSpan imgSpan= new CustomImageSpan(ServiceDisplayActivity.this, R.mipmap.icon_promise, 2);
                // SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at the span start part of the span,
                // while text inserted at its end falls outside.
                builder.setSpan(imgSpan , m.start(), m.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            baozhang.setText(builder);

            updateTechInfo();
        }
    }


    /**
     * Decodes the icon once and scales it to 40dp by 40dp, decoding again only when the cached
     * bitmap is null or recycled.
     */
    private Bitmap getBitmap() {
        if(iconBit==null||iconBit.isRecycled()){
            iconBit = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_promise);
            iconBit = Utils.ImageUtil.resize(iconBit,Utils.DensityUtils.dip2px(40.0F),Utils.DensityUtils.dip2px(40.0F));
        }
        return iconBit;
    }

    /**
     * Skipped when the Good has no technician. The profile lookup runs only for a non-empty phone
     * number.
     */
    private void updateTechInfo() {
        if(good.technician!=null) {
            shangquan.setText(good.technician.businessCircle);
            techLevel.setLevel(good.technician.level);
            techName.setText(good.technician.name);
            Glide.with(this).load(good.technician.avatar).error(R.drawable.shape_default_grey).into(techAvatar);
            if(!Utils.StringUtils.isNullOrEmpty(good.technician.phone)) {
                profilePresenter.getProfileByPhone(good.technician.phone);
            }
        }
    }

    /**
     * Rebuilds the slot list from the dates field on the UI thread, showing at most three entries:
     * 5 dates give 3 rows, 2 dates give 2, and a null or empty list leaves the container empty.
     */
    private void updateServiceTimes() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                serviceTimeContainer.removeAllViews();
                if(dates==null||dates.isEmpty()){
                    return;
                }
                int maxDisplay = 3;
                if(dates.size()<maxDisplay)
                    maxDisplay = dates.size();
                for (int i=0;i<maxDisplay;i++){
                    View v = ServiceTimeViewMgr.getAvaliableItemView(dates.get(i));
                    serviceTimeContainer.addView(v);
                }
            }
        });
    }

    /**
     * Shows at most three comments, built with SimpleCommentsAdapter but placed straight into a
     * LinearLayout, since the page scrolls as a whole. The last row's divider is hidden so the
     * block does not end in a line. A null or empty list just clears the container.
     */
    private void updateComments(final List<Comment> comments) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                serviceCommentContainer.removeAllViews();
                if(comments==null||comments.isEmpty()) return;
                int maxDisplayCount = 3;
                if(comments.size() < maxDisplayCount)
                    maxDisplayCount = comments.size();

                // The adapter gets only the displayed sublist, so indices 0..maxDisplayCount-1 map
                // directly onto it.
                SimpleCommentsAdapter adapter = new SimpleCommentsAdapter(ServiceDisplayActivity.this, comments.subList(0,maxDisplayCount));
                for (int i=0;i<maxDisplayCount;i++){
                    // No convert view or parent is passed, so every row is inflated fresh.
                    View itemView = adapter.getView(i, null, null);
                    serviceCommentContainer.addView(itemView);
                    if(i == maxDisplayCount-1){
                        itemView.findViewById(R.id.comment_divider).setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * A logged-out user who checks the box is sent to login and the box is unchecked again.
     * Otherwise the favourite box is disabled until onCompleted reports the add or remove result,
     * which blocks a second toggle while a request is in flight.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(InitManager.getInstance().getUser()==null){
            if(isChecked) {
                LoginActivity.start(this,true);
                buttonView.setChecked(false);
            }
            return;
        }
        switch (buttonView.getId()){
            case R.id.good_detail_favourite:
                favourite.setEnabled(false);
                if (isChecked) {
                    goodPresenter.addGoodToFavourite(good);
                } else {
                    goodPresenter.removeGoodFromFavourite(good);
                }
                break;
        }
    }

    /**
     * Called with the total comment count. A positive count shows "评价(n)" and the all-comments
     * link and hides the rating label; zero or less does the opposite. The change runs on the UI
     * thread.
     */
    @Override
    public void setCount(final int count) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(count>0) {
                    cmtCount.setText("评价(" + count + ")");
                    cmtRating.setVisibility(View.GONE);
                    allComments.setVisibility(View.VISIBLE);
                }else{
                    cmtCount.setText("评价");
                    cmtRating.setVisibility(View.VISIBLE);
                    allComments.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 4 reopens the item in GoodDisplayActivity and
        // closes this page; every other result is ignored.
        if(resultCode == RESULT_OK&&requestCode==4){
            GoodDisplayActivity.start(this,good);
            finish();
        }
    }

    /**
     * Grid adapter for recommended items. Each cell is a square image frame half the screen wide,
     * with price text and a tap that opens the detail screen matching the item's productClass.
     * Binding the last position calls the optional load listener to ask for more data.
     */
    public static class ProductGridAdapter extends HolderAdapter<Good, ProductGridAdapter.NewsViewHolder> {

        private OnLoadListener loadListener;
        private int imageSize;

        public ProductGridAdapter(Context context, List<Good> listData) {
            super(context, listData);
            // Two columns minus a 15dp gap: with a 1080 px screen and 15dp equal to 45 px,
            // (1080-45)/2 is 517 after integer division.
            imageSize = (InitManager.getInstance().getScreenWidth() - Utils.DensityUtils.dip2px(15.0F)) / 2;
        }

        /**
         * Optional; with no listener, reaching the last cell does nothing.
         */
        public void setOnLoadListener(OnLoadListener lis) {
            this.loadListener = lis;
        }

        @Override
        public View buildConvertView(LayoutInflater layoutInflater, Good obj, int position) {
            // Every convert view is resized right after inflation so each image frame is square
            // before binding.
            View v = layoutInflater.inflate(R.layout.grid_item_product, null);
            fixCellSize(v);

            return v;
        }

        @Override
        public NewsViewHolder buildHolder(View convertView, Good obj, int position) {
            NewsViewHolder holder = new NewsViewHolder();
            holder.root = convertView;

            holder.image = (ImageView) convertView.findViewById(R.id.cm_image);
            holder.techContainer = (LinearLayout) convertView.findViewById(R.id.tech_info_container);
            holder.mask = convertView.findViewById(R.id.cm_mask);
            holder.level = (LevelView) convertView.findViewById(R.id.cm_level);
            holder.avatar = (ImageView) convertView.findViewById(R.id.cm_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.cm_name);
            holder.tech = (TextView) convertView.findViewById(R.id.cm_technician);
            holder.price = (TextView) convertView.findViewById(R.id.cm_price);
            holder.priceOld = (TextView) convertView.findViewById(R.id.cm_price_old);
            holder.ll_bottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom);

            return holder;
        }

        @Override
        public void bindViewDatas(NewsViewHolder holder, final Good obj, int position) {
            Glide.with(context).load(obj.getDisplayImage()).error(R.drawable.shape_default_grey).into(holder.image);
            // Items of class "商品" hide the technician block and mask; every other class shows
            // them.
            if(obj.productClass.equals("商品")) {
                holder.techContainer.setVisibility(View.GONE);
                holder.mask.setVisibility(View.GONE);
            }else{
                holder.techContainer.setVisibility(View.VISIBLE);
                holder.mask.setVisibility(View.VISIBLE);
            }
            // Class "服务" also hides level, avatar and technician name, leaving only the mask and
            // container visible.
            if(obj.productClass.equals("服务")){
                holder.level.setVisibility(View.GONE);
                holder.avatar.setVisibility(View.GONE);
                holder.tech.setVisibility(View.GONE);
            }else{
                holder.level.setVisibility(View.VISIBLE);
                holder.avatar.setVisibility(View.VISIBLE);
                holder.tech.setVisibility(View.VISIBLE);
            }

            holder.name.setText(obj.name);
            holder.price.setText("\u00a5"+obj.getDisplayPrice());
            holder.priceOld.setText("\u00a5"+obj.getDisplayPriceOld());
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routes the tap by productClass to one of four detail screens; any other
                    // class does nothing.
                    if(obj.productClass.equals("商品")) {
                        GoodDisplayActivity.start(context, obj);
                    }else if(obj.productClass.equals("服务")) {
                        ServicesDisplayActivity.start(context, obj);
                    }else if(obj.productClass.equals("保险")) {
                        InsuranceDetailActivity.start(context, obj);
                    }else if(obj.productClass.equals("旅游")) {
                        TourDetailActivity.start(context,obj);
                    }
                }
            });

            // Binding the last cell is the signal to load more, so the listener fires every time
            // that cell is bound again.
            if (position == getCount() - 1) {
                if (loadListener != null)
                    loadListener.onLoadMore();
            }
        }

        /**
         * Replaces the list reference the adapter reads and refreshes. recommendObjs in the
         * activity is no longer the backing list after this.
         */
        public void setData(List<Good> objs) {
            this.listData = objs;
            notifyDataSetChanged();
        }

        /**
         * Sets width and height of the cm_frame child to imageSize; its parent must be a
         * LinearLayout for the cast to hold.
         */
        private void fixCellSize(View v) {
            FrameLayout icon = (FrameLayout) v.findViewById(R.id.cm_frame);
            LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
            iconParams.width = imageSize;
            iconParams.height = imageSize;
            icon.setLayoutParams(iconParams);
        }

        /**
         * Caches the cell's subviews so binding does not repeat findViewById; filled once per
         * convert view in buildHolder.
         */
        public class NewsViewHolder {
            View root;
            ImageView image;
            LinearLayout techContainer;
            View mask;
            LevelView level;
            ImageView avatar;
            TextView price;
            TextView priceOld;
            TextView tech;
            TextView name;
            LinearLayout ll_bottom;
        }
    }

    // =========================
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Glide request manager is released only when one was assigned.
        if (requestManager != null)
            requestManager.onDestroy();
    }
}
