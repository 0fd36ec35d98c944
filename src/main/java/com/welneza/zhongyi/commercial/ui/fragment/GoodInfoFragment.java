/*
 * Renders one product's detail page: a square image banner with dot indicators and timed
 * auto-advance, the name, prices, sales and shop, optional attribute rows, a promise line with
 * inline icons, up to three comments with a count, and a recommendation grid. The host pushes data
 * in through setGood, setComments, setCommentsCount and setRecommendGoods. Each setter stores its
 * value and then calls an ...IfReady method, which only draws once a good is set,
 * onActivityCreated has marked the views ready, and an activity is attached. Because
 * onActivityCreated replays those methods, data given before the views exist is still drawn.
 * Drawing is posted to the UI thread. A background thread started in onResume advances the banner
 * every three seconds until onPause or a newer start, and scrolling the page fades the title bar
 * in.
 */
package com.welneza.zhongyi.commercial.ui.fragment;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.welneza.zhongyi.commercial.model.Comment;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.ui.activities.TechnicianShopActivity;
import com.welneza.zhongyi.commercial.ui.viewmgr.GoodTypedInfoMgr;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.ui.BaseFragment;
import com.welneza.zhongyi.ui.activities.DisplayImageActivity;
import com.welneza.zhongyi.ui.activities.MyCommentsActivity;
import com.welneza.zhongyi.ui.adapter.HomePagerAdapter;
import com.welneza.zhongyi.ui.adapter.ProductGridAdapter;
import com.welneza.zhongyi.ui.adapter.SimpleCommentsAdapter;
import com.welneza.zhongyi.ui.dlgs.DlgMgr;
import com.welneza.zhongyi.utils.CacheUtils;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.DeprecatedTextView;
import com.welneza.zhongyi.widgets.ObservableScrollView;
import com.welneza.zhongyi.widgets.UnScrollGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The fragment is its own pager, click and scroll listener; those registrations happen in
 * onCreateView and updateBanners.
 */
public class GoodInfoFragment extends BaseFragment implements  ViewPager.OnPageChangeListener,View.OnClickListener,
        ObservableScrollView.ScrollViewListener{
    private static final String TAG = GoodInfoFragment.class.getSimpleName();
    @BindView(R.id.good_info_banner_viewpager)
    ViewPager bannerViewpager;
    @BindView(R.id.good_info_banner_radio)
    RadioGroup bannerRadio;
    @BindView(R.id.good_info_banner_frame)
    FrameLayout bannerFrame;
    @BindView(R.id.good_info_name)
    TextView goodInfoName;
    @BindView(R.id.good_info_subtitle)
    TextView goodInfoDesc;
    @BindView(R.id.good_info_price)
    TextView goodInfoPrice;
    @BindView(R.id.good_info_deprecated_price)
    DeprecatedTextView goodInfoDeprecatedPrice;
    @BindView(R.id.good_info_sales)
    TextView goodInfoSales;
    @BindView(R.id.good_info_shop_name)
    TextView goodInfoShopName;
    @BindView(R.id.good_info_discount)
    TextView goodInfoDiscount;
    @BindView(R.id.good_info_cmtcount)
    TextView cmtcount;
    @BindView(R.id.good_info_cmtrating)
    TextView cmtrating;
    @BindView(R.id.good_info_all_comments)
    TextView allComments;
    @BindView(R.id.good_info_cmtcontainer)
    LinearLayout mtcontainer;
    @BindView(R.id.good_info_comment_container)
    LinearLayout commentContainer;
    @BindView(R.id.good_info_function)
    TextView extraFunction;
    @BindView(R.id.good_info_suit)
    TextView extraSuit;
    @BindView(R.id.good_info_guige)
    TextView extraGuige;
    @BindView(R.id.good_info_note)
    TextView extraNote;
    @BindView(R.id.good_info_function_container)
    LinearLayout functionContainer;
    @BindView(R.id.good_info_suit_container)
    LinearLayout suitContainer;
    @BindView(R.id.good_info_guige_container)
    LinearLayout guigeContainer;
    @BindView(R.id.good_info_note_container)
    LinearLayout noteContainer;
    @BindView(R.id.typed_container)
    LinearLayout typedContainer;
    @BindView(R.id.good_detail_back)
    LinearLayout goodDetailBack;
    @BindView(R.id.good_detail_share)
    ImageView goodDetailShare;
    @BindView(R.id.good_info_promotion_container)
    LinearLayout promotionContainer;
    @BindView(R.id.guige_divider)
    View guigeDivider;
    @BindView(R.id.function_divider)
    View functionDivider;
    @BindView(R.id.suit_divider)
    View suitDivider;
    @BindView(R.id.intro_bottom_divider)
    View allDivider;
    @BindView(R.id.good_info_promise)
    TextView extraPromise;

    @BindView(R.id.service_recommend_grid)
    UnScrollGridView serviceRecommendGrid;


    @BindView(R.id.title_name)
    View titleName;
    @BindView(R.id.title_divider)
    View titleDivider;
    @BindView(R.id.title_extra)
    View titleExtra;
    @BindView(R.id.scroller)
    ObservableScrollView scrollView;





    /**
     * Holds the latest list passed to setComments, kept until the views are ready; only the first
     * three entries are ever drawn.
     */
    private List<Comment> comments;
    /**
     * Any value of zero or below is shown as the no-comments state with the all-comments link
     * hidden.
     */
    private int commentCount;
    private Good currentGood = null;
    private HomePagerAdapter bannerAdapter;
    private List<View> bannerViews;
    /**
     * Becomes true in onActivityCreated and is never reset, so it gates every draw until the bound
     * views exist.
     */
    private boolean fgReady = false;

    /**
     * This is the cached, resized promise icon, shared by every ImageSpan built in
     * updateCommonViews.
     */
    private Bitmap iconBit;








    /**
     * Takes no arguments; all content arrives later through the public setters.
     */
    public static GoodInfoFragment newInstance() {
        GoodInfoFragment fg = new GoodInfoFragment();
        return fg;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.fragment_good_info, null);
        // Binding fills the @BindView fields, so it must come before the listener calls below,
        // which would otherwise hit null fields.
        ButterKnife.bind(this, myView);
        goodInfoShopName.setOnClickListener(this);
        allComments.setOnClickListener(this);
        goodDetailBack.setOnClickListener(this);
        goodDetailShare.setOnClickListener(this);
        scrollView.setScrollViewListener(this);
        return myView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The flag is set before the replay calls so that their readiness checks can pass and draw
        // any data stored earlier.
        fgReady = true;
        fixTopFrameSize();
        initRecommendGrid();
        updateViewsIfReady();
        updateCommentsIfReady();
        updateCommentCountIfReady();

    }

    private void fixTopFrameSize() {
        // The cast assumes the banner frame sits in a LinearLayout. Its height is set to the
        // screen width in pixels, so a 1080-pixel-wide screen gets a 1080-pixel-high square
        // banner.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerFrame.getLayoutParams();
        int imageSize = getActivity().getResources().getDisplayMetrics().widthPixels;
        params.height = imageSize;
        bannerFrame.setLayoutParams(params);
    }


    /**
     * A null good is stored, but then nothing is drawn, because every readiness check requires a
     * non-null good.
     */
    public void setGood(Good gfood) {
        currentGood = gfood;
        updateViewsIfReady();
    }


    /**
     * Both comment views are refreshed, although the count comes only from setCommentsCount, not
     * from this list's size.
     */
    public void setComments(List<Comment> comments) {
        this.comments = comments;
        updateCommentsIfReady();
        updateCommentCountIfReady();
    }


    public void setCommentsCount(int count) {
        commentCount = count;
        updateCommentCountIfReady();
    }



    private void updateViewsIfReady() {
        Logger.d(TAG,"updateViewIfReady fragmentReady "+fgReady + " currentGood "+(currentGood==null));
        // A call that fails this check is simply dropped; the stored good is drawn later by
        // onActivityCreated.
        if(currentGood!=null&&fgReady&& getActivity()!=null)
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateBanners();
                updateCommonViews();
                // updateDiffViews clears typedContainer before adding, so each pass leaves one
                // typed view.
                updateDiffViews();
                updateComments();
                updateCommentCountIfReady();
            }
        });
    }


    private void updateCommentsIfReady(){
        Logger.d(TAG,"updateViewIfReady fragmentReady "+fgReady +" currentGood "+(currentGood==null));
        if(currentGood!=null&&fgReady&& getActivity()!=null)
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateComments();
            }
        });
    }


    private void updateCommentCountIfReady(){
        Logger.d(TAG,"updateCommentCountIfReady: "+((currentGood==null)?"good is null":" good is not null"));
        if(currentGood!=null&&fgReady&&getActivity()!=null)
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG,"enter runnable");
                // For example, a count of 12 shows the label with (12), clears the rating text and
                // reveals the all-comments link.
                if (commentCount > 0) {
                    cmtcount.setText("评价("+commentCount+")");
                    cmtrating.setText("");
                    allComments.setVisibility(View.VISIBLE);
                } else {
                    cmtcount.setText("评价");
                    cmtrating.setText("暂无评价");
                    allComments.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Requires a non-null currentGood. Attribute rows whose value is null or empty are hidden
     * along with their dividers. Rows with a value are made visible again, so a later good with
     * that value shows the row.
     */
    private void updateCommonViews(){
        Logger.d(TAG,"updateCommonViews...");
        goodInfoName.setText(currentGood.name);
        // A good without a shop shows a fixed placeholder name instead of the shop name.
        goodInfoShopName.setText(currentGood.shop==null?"未知店铺":currentGood.shop.name);
        goodInfoPrice.setText(currentGood.getDisplayPrice()+"");
        goodInfoDeprecatedPrice.setText("￥"+currentGood.getDisplayPriceOld());
        goodInfoSales.setText(currentGood.sales+"");
        goodInfoDesc.setText(Good.getAttr(currentGood, "副标题"));
        String functionStr = Good.getAttr(currentGood, "产品功效");
        extraFunction.setText(functionStr);
        String suitStr = Good.getAttr(currentGood, "适用人群");
        extraSuit.setText(suitStr);
        String guigeStr = Good.getAttr(currentGood, "产品规格");
        extraGuige.setText(guigeStr);
        String noteStr = Good.getAttr(currentGood, "备注说明");
        extraNote.setText(noteStr);
        if(Utils.StringUtils.isNullOrEmpty(functionStr))
        {
            functionContainer.setVisibility(View.GONE);
            functionDivider.setVisibility(View.GONE);
        } else {
            functionContainer.setVisibility(View.VISIBLE);
            functionDivider.setVisibility(View.VISIBLE);
        }
        if(Utils.StringUtils.isNullOrEmpty(suitStr))
        {
            suitContainer.setVisibility(View.GONE);
            suitDivider.setVisibility(View.GONE);
        } else {
            suitContainer.setVisibility(View.VISIBLE);
            suitDivider.setVisibility(View.VISIBLE);
        }
        if(Utils.StringUtils.isNullOrEmpty(guigeStr))
        {
            guigeContainer.setVisibility(View.GONE);
            guigeDivider.setVisibility(View.GONE);
        } else {
            guigeContainer.setVisibility(View.VISIBLE);
            guigeDivider.setVisibility(View.VISIBLE);
        }
        if(Utils.StringUtils.isNullOrEmpty(noteStr))
        {
            noteContainer.setVisibility(View.GONE);
        } else {
            noteContainer.setVisibility(View.VISIBLE);
        }
        // The bottom divider is hidden only when all four attribute strings are null or empty; the
        // note row has no divider of its own.
        if(Utils.StringUtils.isNullOrEmpty(functionStr)&&Utils.StringUtils.isNullOrEmpty(suitStr)&&
                Utils.StringUtils.isNullOrEmpty(guigeStr)&&Utils.StringUtils.isNullOrEmpty(noteStr))
            allDivider.setVisibility(View.GONE);
        else
            allDivider.setVisibility(View.VISIBLE);
        // The promotion row needs both a shop and a non-empty promotion text; otherwise it is
        // hidden.
        if (currentGood.shop!=null&&!Utils.StringUtils.isNullOrEmpty((currentGood.shop.promotion))) {
            promotionContainer.setVisibility(View.VISIBLE);
            goodInfoDiscount.setText(currentGood.shop.promotion);
        } else {
            promotionContainer.setVisibility(View.GONE);
        }
        String promise = Good.getZhiliangBaozhangFromGood(currentGood);
        SpannableStringBuilder builder = new SpannableStringBuilder(promise);
        String spanStr = "SPAN";
        //创建正则表达式
        Pattern pattern = Pattern.compile(spanStr);
        Matcher matcher = pattern.matcher(promise);
        //循环所有符合表达式的字符串
        while (matcher.find()) {
            Logger.d(TAG,"matcher.find: "+matcher.start()+" "+matcher.end());
            ImageSpan span=new ImageSpan(getBitmap());
            builder.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        extraPromise.setText(builder);
    }

    private Bitmap getBitmap(){
        // The icon is decoded and scaled to a 20dp square once, then reused. It is decoded again
        // only if it was never made or has been recycled.
        if(iconBit==null||iconBit.isRecycled()){
            iconBit = BitmapFactory.decodeResource(getResources(),R.drawable.icon_promise);
            iconBit = Utils.ImageUtil.resize(iconBit, Utils.DensityUtils.dip2px(20), Utils.DensityUtils.dip2px(20));
        }
        return iconBit;
    }




    private void updateDiffViews(){
        // The manager builds the type-specific block for this good, and it replaces whatever the
        // container held before.
        View view = GoodTypedInfoMgr.getInstance().getGoodDiffView(getActivity(),currentGood);
        typedContainer.removeAllViews();
        typedContainer.addView(view);
    }





    private void updateComments(){
        Logger.d(TAG,"onCommentsGet: "+((comments==null)?" comments is null":"comments.size "+comments.size()));
        if(getActivity()!=null)
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing first keeps repeated calls from stacking duplicate comment rows.
                commentContainer.removeAllViews();
                if(comments!=null&&!comments.isEmpty()){
                    int maxSize = 3;
                    // The count is capped at three: five comments give three rows, and two
                    // comments give two.
                    maxSize = comments.size()<maxSize?comments.size():maxSize;
                    SimpleCommentsAdapter adapter = new SimpleCommentsAdapter(getActivity(),comments.subList(0,maxSize));
                    for(int i=0;i<maxSize;i++)
                    {
                       View view =  adapter.getView(i,null,null);
                        commentContainer.addView(view);
                        // The last row's divider is hidden so that the list ends without a
                        // trailing line.
                        if(i==maxSize-1)
                        view.findViewById(R.id.comment_divider).setVisibility(View.GONE);
                    }
                }
            }
        });
    }



    private ProductGridAdapter recommendAdapter;
    private List<Good> recommendData;
    private void initRecommendGrid(){
        if(getActivity()!=null)
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Logger.d(TAG,
                        "initRecommendGrid: " +
                                ((recommendData == null) ? "null" : "size: "
                                        + recommendData.size()));
                // The list is seeded only when it is null, with a copy of the cached
                // recommendations. Passing null to setRecommendGoods therefore falls back to the
                // cache.
                if (recommendData == null) {
                    recommendData = new ArrayList<Good>();
                    if (CacheUtils.recommend != null && CacheUtils.recommend.isEmpty() == false) {
                        recommendData.addAll(CacheUtils.recommend);
                    }
                }
                // A new adapter is made on each call, so the grid always shows the current
                // recommendData list.
                recommendAdapter = new ProductGridAdapter(getActivity(), recommendData);
                serviceRecommendGrid.setAdapter(recommendAdapter);
            }
        });
    }

    /**
     * Replaces the list and rebuilds the grid's adapter; the grid is not updated when no activity
     * is attached.
     */
    public void setRecommendGoods(List<Good> goods) {
        recommendData = goods;
        initRecommendGrid();
    }










    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        ((RadioButton)bannerRadio.getChildAt(position)).setChecked(true);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    private volatile boolean scrollAds = false;
    /**
     * Bumped by each startAutoScroll; a loop thread exits once it no longer matches.
     */
    private volatile int scrollGeneration = 0;
    public void updateBanners(){
        // A null good or an empty or null image list hides the whole banner frame instead.
        List<String> objs = (currentGood==null)?null:currentGood.images;
        if(objs!=null&&!objs.isEmpty()){
            bannerFrame.setVisibility(View.VISIBLE);
            if(bannerViews==null)
                bannerViews = new ArrayList<>();
            // Old pages and dots are cleared so that a second good does not add to the first
            // good's banner.
            bannerViews.clear();
            bannerRadio.removeAllViews();
            int size = objs.size();
            // The gap and the dot size come from the same dimension, so the dots are spaced one
            // dot-width apart.
            int paddingRightPx = getActivity().getResources().getDimensionPixelSize(R.dimen.viewpager_dot_size);
            int pixels =getActivity().getResources().getDimensionPixelSize(R.dimen.viewpager_dot_size);
            for(int i=0;i<size;i++){
                String imageUrl = objs.get(i);
                View adView =getActivity().getLayoutInflater().inflate(R.layout.view_banner,null);
                ImageView img =(ImageView) adView.findViewById(R.id.ad_image);
                bannerViews.add(adView);
                Glide.with(getActivity()).load(imageUrl).error(R.drawable.shape_default_grey).into(img);
                RadioButton radioButton=new RadioButton(getActivity());
                radioButton.setButtonDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                try {
                    Drawable drawable =  getActivity().getResources().getDrawable(R.drawable.selector_viewpager_dot_radio_bg);
                    radioButton.setBackgroundDrawable(drawable);
                } catch (Resources.NotFoundException e) {
                    Logger.d("TAG","NotFoundException-"+e.toString());
                    e.printStackTrace();
                }
                RadioGroup.LayoutParams params=new RadioGroup.LayoutParams(pixels,pixels);
                // Only the last dot has no right margin; with three images, dots 0 and 1 get the
                // gap.
                if(i!=size-1)
                    params.rightMargin=paddingRightPx;
                bannerRadio.addView(radioButton,params);
                final int pos = i;
                adView.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        // The image list is read from currentGood at click time, and the viewer
                        // opens at the tapped index.
                        DisplayImageActivity.start(getActivity(),Utils.AppUtil.urlsToPhotots(currentGood.images),pos
                        );
                    }
                });
            }
            ((RadioButton)bannerRadio.getChildAt(0)).setChecked(true);
            bannerAdapter = new HomePagerAdapter(bannerViews);
            bannerViewpager.setAdapter(bannerAdapter);
            // The fragment's onPageSelected keeps the dots in step with swipes and auto-advance.
            bannerViewpager.setOnPageChangeListener(this);

        } else {
            bannerFrame.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.good_info_shop_name:
                // A shop is opened only when it has a non-empty url.
                if(currentGood!=null&&currentGood.shop!=null&&
                        !Utils.StringUtils.isNullOrEmpty(currentGood.shop.url))
                    TechnicianShopActivity.start(getActivity(),currentGood.shop);
                break;
            case R.id.good_detail_back:
                getActivity().finish();
                break;
            case R.id.good_detail_share:
                if(currentGood!=null){
                    Logger.d(TAG,"share: ");

                    // The share text is built before the dialog, so the confirm button copies
                    // exactly the text the dialog shows.
                    final String str = Utils.ShortUrlUtils.goodToClipContent(currentGood);
                    DlgMgr dlgMgr = new DlgMgr();
                    dlgMgr.showConfirmCancelDialog(getActivity(), "分享", str, "去粘贴", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The clipboard is filled first, so the text stays copied even when
                            // launching the chat app throws and the toast is shown instead.
                            Utils.AppUtil.copyToClipboard(str);
                            try {
                                getActivity().startActivity(Utils.AppUtil.getWechatIntent());
                            } catch (Exception e) {
                                Logger.w(TAG,"open wechat failed: "+e.toString());
                                showToast("请先安装微信客户端~");
                            }
                        }
                    }, null);
                }
                break;
            case R.id.good_info_all_comments:
                if(currentGood!=null)
                    MyCommentsActivity.start(getActivity(),currentGood);
                break;

        }

    }

    public void fixFocus(){
       if(getActivity()!=null){
           // The banner pager is made focusable in touch mode so that requestFocus can take
           // effect.
           bannerViewpager.setFocusable(true);
           bannerViewpager.setFocusableInTouchMode(true);
           bannerViewpager.requestFocus();
       }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is raised before the thread starts, because the loop exits at once while it is
        // false.
        scrollAds = true;
        startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lowering the flag stops the loop at its next check, at most one 3-second sleep later.
        scrollAds = false;
    }

    private void startAutoScroll(){
        // Each start takes a new generation number, so any loop from an earlier resume sees the
        // mismatch and exits.
        final int generation = ++scrollGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while(scrollAds&&generation==scrollGeneration){
                    // While there is no adapter or only one page, nothing is advanced.
                    if(bannerAdapter!=null&&bannerAdapter.getCount()>1){
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                        }
                        if(!scrollAds||generation!=scrollGeneration)
                            break;
                        // The current item is read after the sleep, so a swipe the user makes
                        // during those 3 seconds is kept.
                        int current = bannerViewpager.getCurrentItem();
                        current++;
                        // Advancing wraps around: with 3 pages, page 2 moves on to page 0.
                        if(current>=bannerAdapter.getCount()){
                            current = 0;
                        }
                        final int pos = current;
                        // A detached fragment skips the page change but keeps looping until the
                        // flag or the generation changes.
                        if(getActivity()!=null)
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    bannerViewpager.setCurrentItem(pos);
                                }
                            });
                    }
                }
            }
        }).start();


    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // At or beyond one getScreenWidth of scroll, the title bar is fully opaque.
        if (y >= InitManager.getInstance().getScreenWidth()) {
            titleExtra.setAlpha(1);
            titleDivider.setAlpha(1);
            titleName.setAlpha(1);
        } else {
            // The alpha grows linearly with scroll; for example, with a width of 1080 and y at
            // 540, the alpha is 0.5.
            float alpha = (float) y / (float) InitManager.getInstance().getScreenWidth();
            titleExtra.setAlpha(alpha);
            titleDivider.setAlpha(alpha);
            titleName.setAlpha(alpha);
        }

    }
}
