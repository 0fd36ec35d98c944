/*
 * Shows the detail screen for one service good, with its image banner, price, technician, service
 * times, comments and a grid of recommended goods. onCreate binds the views and fires the
 * presenter requests; each result comes back through onCompleted keyed by an action code, possibly
 * off the UI thread, so every view update is posted with runOnUiThread. The good field starts as
 * the intent's copy and is replaced by the fetched detail, and the favourite, buy and share
 * handlers all read that current object. A background thread advances the banner every three
 * seconds between onResume and onPause. The inner grid adapter lays out recommended goods and
 * opens the matching detail screen when one is tapped.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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

public class ServicesDisplayActivity extends BaseActivity
        implements ObservableScrollView.ScrollViewListener,
        View.OnClickListener,
        ViewPager.OnPageChangeListener,
        SimpleSuccessFailListener,
        CompoundButton.OnCheckedChangeListener,
        Countable {

    /**
     * The fields annotated with BindView are filled by ButterKnife.bind in onCreate, so none of
     * them may be touched before that call.
     */
    @BindView(R.id.banner_frame)
    FrameLayout bannerFrame;

    @BindView(R.id.title_divider)
    View titleDivider;
    @BindView(R.id.title_extra)
    View titleExtra;
    @BindView(R.id.title_name)
    TextView titleName;

    @BindView(R.id.good_detail_back)
    LinearLayout goodDetailBack;
    @BindView(R.id.good_detail_share)
    ImageView goodDetailShare;
    @BindView(R.id.shangquan)
    TextView shangquan;

    @BindView(R.id.typed_container)
    LinearLayout typedContainer;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.price_old)
    DeprecatedTextView priceOld;
    @BindView(R.id.duration)
    TextView duration;
    @BindView(R.id.sales)
    TextView sales;

    @BindView(R.id.reserve_tech_container)
    LinearLayout techContainer;
    @BindView(R.id.tech_avatar)
    CircularImage techAvatar;
    @BindView(R.id.tech_name)
    TextView techName;
    @BindView(R.id.tech_level)
    LevelView techLevel;

    @BindView(R.id.shuoming)
    TextView shuoming;

    @BindView(R.id.baozhang)
    TextView baozhang;

    @BindView(R.id.good_detail_favourite)
    TopCheckBox favourite;
    @BindView(R.id.good_detail_contact)
    TopTextView contact;
    @BindView(R.id.service_buy)
    TextView serviceBuy;

    @BindView(R.id.scroll_view)
    ObservableScrollView scrollView;

    @BindView(R.id.service_cmt_count)
    TextView cmtCount;
    @BindView(R.id.service_cmt_rating)
    TextView cmtRating;
    @BindView(R.id.service_all_comments)
    TextView allComments;
    @BindView(R.id.service_comment_container)
    LinearLayout serviceCommentContainer;

    @BindView(R.id.service_time_container)
    LinearLayout serviceTimeContainer;
    @BindView(R.id.time_more)
    TextView timeMore;

    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.desc)
    TextView desc;

    @BindView(R.id.banner_viewpager)
    ViewPager bannerViewpager;
    @BindView(R.id.banner_radio)
    RadioGroup bannerRadio;

    @BindView(R.id.service_recommend_grid)
    UnScrollGridView serviceRecommendGrid;
    /**
     * Backing list shared with recommendAdapter; it is filled in place and followed by
     * notifyDataSetChanged rather than being replaced, so the adapter keeps seeing it.
     */
    private List<Good> recommendObjs;
    private ProductGridAdapter recommendAdapter;

    /**
     * -1 marks the width as not yet computed; getCellWidth fills it on first use.
     */
    private int cellWidth =-1;
    /**
     * Passes the good as a serializable extra under the key "good", which onCreate reads back;
     * without it the screen closes at once.
     */
    public static void start(Context ctx,Good good){
        Intent intent=new Intent(ctx,ServicesDisplayActivity.class);
        intent.putExtra("good",good);
        ctx.startActivity(intent);
    }

    private HomePagerAdapter bannerAdapter;

    private HomePresenter homePresenter;
    /**
     * Bookable service dates from the presenter; updateServiceTimes shows the first few and the
     * time_more click shows all of them in a dialog.
     */
    private List<ServiceDate> dates;

    /**
     * Last recommended-goods result, copied into recommendObjs on the UI thread.
     */
    private List<Good> goods;
    /**
     * Starts as the intent's copy and is swapped for the fully loaded good when the detail request
     * succeeds.
     */
    private Good good;
    private GoodPresenter goodPresenter;
    private CommentPresenter commentPresenter;
    private ProfilePresenter profilePresenter;
    /**
     * Promise icon shared by every image span in the guarantee text; getBitmap decodes it again
     * only if it is null or recycled.
     */
    private Bitmap iconBit;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_display);
        // A missing extra ends the activity before any view is bound or request sent.
        good = (Good) getIntent().getSerializableExtra("good");
        if (good == null){
            finish();
            return;
        }
        // Goods opened from a link may only carry the URL; derive the id from it
        if (good.id == -1){
            // If the id cannot be parsed from the URL the exception is ignored and the id stays
            // -1, which is then sent to the other requests as "-1".
            try {
                good.id = Integer.parseInt(Utils.AppUtil.getIdFromUrl(good.url));
            } catch (NumberFormatException e){
            }
        }
        // Binding has to come before initialViews, which sets listeners on the bound views and
        // creates recommendObjs and its adapter.
        ButterKnife.bind(this);
        initialViews();
        goodPresenter = new GoodPresenter(this);
        goodPresenter.getGoodDetail(good);
        // The favourite check is only sent for a logged-in user; for guests the checkbox keeps its
        // default state.
        if (InitManager.getInstance().getUser() != null){
            goodPresenter.isGoodFavourited(good);
        }
        goodPresenter.getServiceTimes(good.id +  "");
        commentPresenter = new CommentPresenter(this);
        commentPresenter.getGoodComments(good.id + "");
        homePresenter = new HomePresenter(this);
        profilePresenter = new ProfilePresenter(this);
        // Cached recommendations are reused when present, so the network request runs only when
        // the cache is null or empty; recommendObjs exists here only because initialViews ran
        // above.
        if (CacheUtils.recommends != null && !CacheUtils.recommends.isEmpty()){
            recommendObjs.addAll(CacheUtils.recommends);
            recommendAdapter.notifyDataSetChanged();
        } else {
            goodPresenter.getRecommendGoods(good.id + "");
        }

    }

    /**
     * Loop flag for the banner thread: onResume sets it and starts a thread, onPause clears it so
     * the loop ends at its next check.
     */
    private volatile boolean scrollAds = false;
    private volatile Thread scrollThread;

    @Override
    public void onResume(){
        super.onResume();
        scrollAds = true;
        startAutoScroll();
    }

    // Advances the banner to the next page every 3 seconds while the activity is resumed
    private void startAutoScroll(){
        scrollThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (scrollAds && scrollThread == Thread.currentThread()){
                    // Scrolling only happens with two or more pages; the page is read after the
                    // three-second sleep, so the target is one past the page shown then.
                    if (bannerAdapter != null && bannerAdapter.getCount() > 1){
                        try {
                            Thread.sleep(3 * 1000);
                        } catch (InterruptedException e) {
                        }
                        if (!scrollAds || scrollThread != Thread.currentThread()){
                            break;
                        }
                        int current = bannerViewpager.getCurrentItem();
                        // Wraps past the last page, e.g. with 3 pages current 2 becomes 3, which
                        // is not below the count, so the banner goes back to page 0.
                        current ++;
                        if (current >= bannerAdapter.getCount()){
                            current = 0;
                        }
                        final int pos = current;
                        // setCurrentItem must run on the UI thread, so the index is captured in a
                        // final local and posted.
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
    public void onPause(){
        super.onPause();
        scrollAds = false;
    }

    @Override
    protected void initialViews() {
        // The listeners wired here all route back into this activity: clicks to onClick, the
        // favourite box to onCheckedChanged, banner swipes to onPageSelected and scrolling to
        // onScrollChanged.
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
        recommendAdapter = new ProductGridAdapter(this,recommendObjs);
        serviceRecommendGrid.setAdapter(recommendAdapter);
    }

    /**
     * Builds fixed-width, centred params of one cell width each; the isLast argument does not
     * change the result.
     */
    private LinearLayout.LayoutParams getTechParams(boolean isLast){
        LinearLayout.LayoutParams techParams = new LinearLayout.LayoutParams(getCellWidth(),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        techParams.gravity = Gravity.CENTER;
        return techParams;
    }

    private int getCellWidth(){
        if (cellWidth == -1){
            // Fits four and a half cells in the screen width minus 20dp, e.g. 1080px wide with
            // 20dp at 40px gives (1080 - 40) / 4.5 = 231.1, cast down to 231.
            cellWidth = (int) ((InitManager.getInstance().getScreenWidth() - Utils.DensityUtils.dip2px(20)) / 4.5);
        }
        return cellWidth;
    }

    // Makes the banner frame square, as tall as the screen is wide
    private void fixTopFrameSize(){
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerFrame.getLayoutParams();
        // Uses the display width in pixels as the height so the banner frame is a square.
        params.height = this.getResources().getDisplayMetrics().widthPixels;
        bannerFrame.setLayoutParams(params);
    }

    // Fades the title bar in as the content scrolls past the banner
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // The fade distance equals the screen width, which matches the square banner height set in
        // fixTopFrameSize.
        if (y >= InitManager.getInstance().getScreenWidth()){
            titleExtra.setAlpha(1);
            titleDivider.setAlpha(1);
            titleName.setAlpha(1);
        } else {
            // Alpha grows linearly with the scroll offset, e.g. y = 540 on a 1080px-wide screen
            // gives 0.5; from y = 1080 on it stays fully opaque.
            float alpha = (float) y / InitManager.getInstance().getScreenWidth();
            titleExtra.setAlpha(alpha);
            titleDivider.setAlpha(alpha);
            titleName.setAlpha(alpha);
        }
    }

    private void updateTopViewPagers(final List<String> imgs){
        // A null or empty image list leaves the banner untouched.
        if(imgs != null && imgs.size() > 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(ServicesDisplayActivity.this != null){
                        try{
                            // Old dots are cleared first so the dot count always equals the new
                            // page count, and onPageSelected can index dots by page position.
                            bannerRadio.removeAllViews();
                            int dotSize=ServicesDisplayActivity.this.getResources().
                                    getDimensionPixelSize(R.dimen.viewpager_dot_size);
                            List<View> views = new ArrayList<View>();
                            ImageView groupView;
                            for (int i = 0; i < imgs.size(); i++) {
                                // The index is captured so a tap opens the full-screen viewer at
                                // the tapped picture within the whole image list.
                                final int pos = i;
                                groupView=(ImageView) InitManager.getInstance().getInflater()
                                        .inflate(R.layout.view_home_viewpager_top,null);
                                Glide.with(ServicesDisplayActivity.this)
                                        .load(imgs.get(i))
                                        .error(R.drawable.shape_default_grey)
                                        .into(groupView);
                                views.add(groupView);
                                RadioButton button=new RadioButton(ServicesDisplayActivity.this);
                                // The default radio mark is removed and the selector background
                                // serves as the dot, sized by viewpager_dot_size with an 8dp left
                                // margin.
                                button.setButtonDrawable(null);
                                button.setBackgroundResource(R.drawable.selector_viewpager_dot_radio_bg);
                                RadioGroup.LayoutParams params=new RadioGroup.LayoutParams(dotSize,dotSize);
                                params.leftMargin=Utils.DensityUtils.dip2px(8);
                                bannerRadio.addView(button,params);
                                groupView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DisplayImageActivity.start(ServicesDisplayActivity.this,
                                                Utils.AppUtil.urlsToPhotots(imgs), pos);
                                    }
                                });
                            }
                            // A new adapter is made for every image list; the auto-scroll thread
                            // picks it up through bannerAdapter and starts paging once it has more
                            // than one page.
                            bannerAdapter = new HomePagerAdapter(views);
                            bannerViewpager.setAdapter(bannerAdapter);
                            ((RadioButton)bannerRadio.getChildAt(0)).setChecked(true);
                        }catch (Exception e){

                        }
                    }

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.reserve_tech_container:
                // Only opens the technician page when the good has a technician attached.
                if (good.technician != null){
                    TechnicianActivity.start(this,good.technician);
                }
                break;
            case R.id.good_detail_contact:
                // Guests are sent to login and the click goes no further.
                if (InitManager.getInstance().getUser() == null) {
                    LoginActivity.start(this, true);
                    return;
                }
                // Chat is only opened when the technician's phone differs from the logged-in
                // user's mobile number, so users cannot open a chat with themselves.
                if (good != null && good.technician != null && !good.technician.phone.equals(InitManager.getInstance().getMobile())) {
                    ChatActivity.start(this, good.technician.phone);
                }
                break;
            case R.id.time_more:
                // Uses the dates stored by the service-times callback; before that result arrives,
                // or if it was empty, only a toast is shown.
                if(dates != null && !dates.isEmpty()){
                    new DlgMgr().showTechsAvaliableTimeDialog(this,dates,null);
                }else {
                    showToast("获取可约时间失败");
                }
                break;
            case R.id.service_all_comments:
                if (this.good != null){
                    MyCommentsActivity.start(this,good);
                }
                break;
            case R.id.service_buy:
                // Buying needs a logged-in user and a good with a technician; otherwise the user
                // goes to login or sees an error toast.
                if(InitManager.getInstance().getUser() == null){
                    LoginActivity.start(this,true);
                    return;
                }
                if (this.good != null && this.good.technician != null){
                    String address = good.technician.shop.address;
                    ServiceConfirmActivity.start(this,good);
                } else {
                    showToast("商品信息异常,暂时无法购买");
                }
                break;
            case R.id.good_detail_back:
                finish();
                break;
            case R.id.good_detail_share:
                if (good != null) {
                    // The share text is built once and copied to the clipboard only when the user
                    // confirms in the dialog.
                    String shortStr = Utils.ShortUrlUtils.goodToClipContent(good);
                    new DlgMgr().showConfirmCancelDialog(this, "分享", shortStr,
                            "去粘贴", "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Utils.AppUtil.copyToClipboard(shortStr);
                                    try {
                                        // Starting the intent can throw, for example when no app
                                        // handles it, so the failure is logged and a toast asks
                                        // the user to install the client.
                                        startActivity(Utils.AppUtil.getWechatIntent());
                                    } catch (Exception e){
                                        Logger.w(TAG, "open wechat failed: " + e.toString());
                                        showToast("请先安装微信客户端~");
                                    }
                                }
                            }, null);
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Keeps the dot row in step with the banner; the dot at the same index as the page is checked,
     * since both were added in the same order.
     */
    @Override
    public void onPageSelected(int position) {
        ((RadioButton)bannerRadio.getChildAt(position)).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
        // Action codes come from the presenters' results; only the codes listed here are handled
        // and any other result is ignored.
        switch (action) {
            // good detail
            case -2147482631:
                if (success) {
                    // The fetched good replaces the intent's copy before the views are filled, so
                    // later clicks use the full data.
                    this.good = (Good) resultObj;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try
                            {
                                // Any exception while filling the views is printed and swallowed
                                // so a bad field does not crash the screen.
                                onGoodInfoGet();
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;
            // favourite add
            case -2147482626:
                // The checkbox was disabled when the add or remove request went out; it is enabled
                // again whatever the outcome.
                updateFavouriteFlag(success);
                break;
            // favourite check: success carries the server's is_added
            case -2147482625:
                updateFavouriteFlag(success);
                break;
            // favourite remove
            case -2147482608:
                // A successful removal sets the flag to false and a failed one sets it back to
                // true.
                updateFavouriteFlag(success ? false : true);
                break;
            // available service times
            case -2147482570:
                if (success){
                    // The stored dates are used both by the inline list and by the time_more
                    // dialog.
                    dates = (List<ServiceDate>) resultObj;
                    updateServiceTimes();
                }
                break;
            // comments
            case -2147482602:
                if (success){
                    List<Comment> comments = (List<Comment>) resultObj;
                    updateComments(comments);
                }
                break;
            // recommended goods
            case -2147482606:
                if (success){
                    // The result is kept in goods and copied into recommendObjs on the UI thread;
                    // a null result just empties the grid.
                    goods = (List<Good>) resultObj;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            recommendObjs.clear();
                            if (goods != null){
                                recommendObjs.addAll(goods);
                            }
                            recommendAdapter.notifyDataSetChanged();
                        }
                    });
                }
                break;
        }
    }

    private void updateFavouriteFlag(boolean isFavourite) {
        // The flag is set on the model first so onCheckedChanged, fired again by setChecked, sees
        // isChecked equal to good.isFavourite and sends no second request.
        good.isFavourite = isFavourite;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                favourite.setChecked(good.isFavourite);
                favourite.setText(good.isFavourite ? "已收藏" : "收藏");
                favourite.setEnabled(true);
            }
        });
    }

    private void onGoodInfoGet() {
        // A detail request that succeeds with a null object ends up here and only shows a failure
        // toast.
        if (good == null) {
            showToast("获取服务详情失败");
        } else {
            updateTopViewPagers(good.images);
            name.setText(good.name);
            // Subtitle, duration and notes are read by attribute name from the good, and the
            // duration is shown as a number of minutes.
            desc.setText(Good.getAttr(good, "副标题"));
            price.setText(good.getDisplayPrice());
            priceOld.setText("￥" + good.getDisplayPriceOld());
            duration.setText("耗时: " + Good.getAttr(good,"耗时") + "分钟");
            sales.setText(good.sales + "");
            shuoming.setText(Good.getAttr(good,"备注说明"));
            View serviceView = GoodTypedInfoMgr.getInstance().getGoodDiffView(this,good);
            // The type-specific view is appended, not swapped, so each call adds another child to
            // typedContainer.
            typedContainer.addView(serviceView);
            String baozhangStr = Good.getServiceFuWuBaozhangFromGood(good);
            SpannableStringBuilder builder = new SpannableStringBuilder(baozhangStr);
            // Every "SPAN" placeholder is replaced by the promise icon
            final String spanStr = "SPAN";
            Pattern pattern = Pattern.compile(spanStr);
            Matcher matcher = pattern.matcher(baozhangStr);
            // Each occurrence of the placeholder gets its own span that draws the icon over those
            // four characters, e.g. "SPAN A SPAN B" gets spans over 0 to 4 and 7 to 11.
            while (matcher.find()){
                ImageSpan span = new ImageSpan(getBitmap());
                builder.setSpan(span, matcher.start(), matcher.end(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            baozhang.setText(builder);
            updateTechInfo();

        }
    }

    /**
     * Decodes the promise icon and scales it to 40dp by 40dp once, then reuses it until it is
     * recycled.
     */
    private Bitmap getBitmap(){
        if (iconBit == null || iconBit.isRecycled()){
            iconBit = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_promise);
            iconBit = Utils.ImageUtil.resize(iconBit, Utils.DensityUtils.dip2px(40), Utils.DensityUtils.dip2px(40));
        }
        return iconBit;
    }

    private void updateTechInfo(){
        // All technician fields are skipped when the good has none, leaving the layout defaults.
        if(good.technician != null){
            shangquan.setText(good.technician.businessCircle);
            techLevel.setLevel(good.technician.level);
            techName.setText(good.technician.name);
            Glide.with(this)
                    .load(good.technician.avatar)
                    .error(R.drawable.shape_default_grey)
                    .into(techAvatar);
            // The profile lookup is only requested when the technician has a phone number.
            if (!Utils.StringUtils.isNullOrEmpty(good.technician.phone)){
                profilePresenter.getProfileByPhone(good.technician.phone);
            }
        }
    }

    private void updateServiceTimes(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                serviceTimeContainer.removeAllViews();
                if (dates != null
                        && !dates.isEmpty()){
                    // Shows at most three dates, e.g. five dates show the first three and two
                    // dates show both.
                    int maxDisplay = 3;
                    if (dates.size() < maxDisplay){
                        maxDisplay = dates.size();
                    }
                    for (int i = 0; i < maxDisplay; i++){
                        View v = ServiceTimeViewMgr.getAvaliableItemView(dates.get(i));
                        serviceTimeContainer.addView(v);
                    }
                }
            }
        });
    }

    private void updateComments(final List<Comment> comments){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The container is cleared before refilling, so a repeated result replaces the
                // rows instead of adding to them.
                serviceCommentContainer.removeAllViews();
                if (comments == null || comments.isEmpty()){
                    return;
                }
                int maxDisplayCount = 3;
                if (comments.size() < maxDisplayCount){
                    maxDisplayCount = comments.size();
                }
                // The adapter is used only to build row views, which are added straight to the
                // linear layout instead of a list view, showing at most the first three comments.
                SimpleCommentsAdapter adapter = new SimpleCommentsAdapter(ServicesDisplayActivity.this, comments.subList(0, maxDisplayCount));
                for (int i = 0; i < maxDisplayCount; i++){
                    View itemView = adapter.getView(i, null, null);
                    serviceCommentContainer.addView(itemView);
                    // The divider under the final row is hidden so the list does not end with a
                    // separator line.
                    if (i == maxDisplayCount -1){
                        itemView.findViewById(R.id.comment_divider).setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Checking while logged out opens login and unchecks the box; that uncheck calls back into
        // this method with false, which skips this guard.
        if (isChecked && InitManager.getInstance().getUser() == null){
            LoginActivity.start(this, true);
            buttonView.setChecked(false);
            return;
        }
        switch (buttonView.getId()){
            case R.id.good_detail_favourite:
                // A request only goes out when the box differs from the model flag; the box stays
                // disabled until onCompleted handles the add or remove result.
                if (isChecked != good.isFavourite){
                    favourite.setEnabled(false);
                    if (isChecked){
                        goodPresenter.addGoodToFavourite(good);
                    } else {
                        goodPresenter.removeGoodFromFavourite(good);
                    }
                }
                break;
        }
    }

    @Override
    public void setCount(final int count) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (count > 0){
                    cmtCount.setText("评价(" + count + ")");
                    cmtRating.setVisibility(View.GONE);
                    allComments.setVisibility(View.VISIBLE);
                } else {
                    cmtCount.setText("评价");
                    cmtRating.setVisibility(View.VISIBLE);
                    allComments.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result for request code 4 opens GoodDisplayActivity with the current good and
        // closes this screen.
        if (resultCode == Activity.RESULT_OK && requestCode == 4){
            GoodDisplayActivity.start(this,good);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Grid adapter for the recommended goods; HolderAdapter drives it through buildConvertView,
     * buildHolder and bindViewDatas.
     */
    public class ProductGridAdapter extends HolderAdapter<Good,ProductGridAdapter.NewsViewHolder> {
        private OnLoadListener loadListener;
        /**
         * Square image size for two columns over the screen width minus 15dp, e.g. (1080 - 30) / 2
         * = 525px when 15dp is 30px.
         */
        private int imageSize= (InitManager.getInstance().getScreenWidth() - Utils.DensityUtils.dip2px(15))/2;

        public class NewsViewHolder{
            View root;
            ImageView image;
            LinearLayout techContainer;
            View mask;
            LevelView level;
            ImageView avatar;
            TextView name;
            TextView tech;
            TextView price;
            TextView priceOld;
            LinearLayout ll_bottom;
        }

        public ProductGridAdapter(Context context, List<Good> listData) {
            super(context, listData);
        }

        public void setOnLoadListener(OnLoadListener lis){
            this.loadListener=lis;
        }

        @Override
        public View buildConvertView(LayoutInflater layoutInflater, Good obj, int position) {
            // Each new cell gets its image frame resized to imageSize before it is returned.
            View v=layoutInflater.inflate(R.layout.grid_item_product,null);
            fixCellSize(v);
            return v;
        }

        @Override
        public NewsViewHolder buildHolder(View convertView, Good obj, int position) {
            NewsViewHolder holder=new NewsViewHolder();
            holder.root=convertView;
            holder.image=(ImageView)convertView.findViewById(R.id.cm_image);
            holder.techContainer=(LinearLayout)convertView.findViewById(R.id.tech_info_container);
            holder.mask=convertView.findViewById(R.id.cm_mask);
            holder.level=(LevelView)convertView.findViewById(R.id.cm_level);
            holder.avatar=(ImageView)convertView.findViewById(R.id.cm_avatar);
            holder.name=(TextView)convertView.findViewById(R.id.cm_name);
            holder.tech=(TextView)convertView.findViewById(R.id.cm_technician);
            holder.price=(TextView)convertView.findViewById(R.id.cm_price);
            holder.priceOld=(TextView) convertView.findViewById(R.id.cm_price_old);
            holder.ll_bottom=(LinearLayout) convertView.findViewById(R.id.ll_bottom);
            return holder;
        }

        @Override
        public void bindViewDatas(NewsViewHolder holder, final Good obj, final int position) {
            Glide.with(ServicesDisplayActivity.this)
                    .load(obj.getDisplayImage())
                    .error(R.drawable.shape_default_grey)
                    .into(holder.image);
            // The technician strip and mask are hidden only for the "商品" class and shown for all
            // other classes.
            if(obj.productClass.equals("商品")){
                holder.techContainer.setVisibility(View.GONE);
                holder.mask.setVisibility(View.GONE);
            }
            else{
                holder.techContainer.setVisibility(View.VISIBLE);
                holder.mask.setVisibility(View.VISIBLE);
            }
            // For the "服务" class the strip stays but its level, avatar and technician name are
            // hidden; other classes show them again.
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
            holder.price.setText("¥"+obj.getDisplayPrice());
            holder.priceOld.setText("¥"+obj.getDisplayPriceOld());
            // Opens the detail screen that matches the product class
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fast repeated taps are dropped so one tap opens only one detail screen;
                    // classes other than the four listed do nothing.
                    if(!Utils.isFastDoubleClick()){
                        if(obj.productClass.equals("商品")){
                            GoodDisplayActivity.start(context, obj);
                        }
                        else if(obj.productClass.equals("服务")){
                            ServicesDisplayActivity.start(context, obj);
                        }
                        else if(obj.productClass.equals("保险")){
                            InsuranceDetailActivity.start(context,obj);
                        }
                        else if(obj.productClass.equals("旅游")){
                            TourDetailActivity.start(context,obj);
                        }
                    }
                }
            });
            // Binding the last position asks the load listener for more, if one is set.
            if (position == getCount() - 1 && loadListener != null){
                loadListener.onLoadMore();
            }
        }

        /**
         * Replaces the list the adapter was built with and refreshes the grid.
         */
        public void setData(List<Good> objs){
            this.listData = objs;
            this.notifyDataSetChanged();
        }

        /**
         * Sets both width and height of the cm_frame to imageSize so every grid image is square.
         */
        private void fixCellSize(View v){
            FrameLayout icon=(FrameLayout)v.findViewById(R.id.cm_frame);
            LinearLayout.LayoutParams iconParams=(LinearLayout.LayoutParams)icon.getLayoutParams();
            iconParams.width=imageSize;
            iconParams.height=imageSize;
            icon.setLayoutParams(iconParams);
        }
    }
}
