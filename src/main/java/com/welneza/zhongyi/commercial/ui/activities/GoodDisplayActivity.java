/*
 * Shows one product or service. onCreate reads the Good passed in by start and fills in a missing
 * id from its URL. It then asks GoodPresenter for the detail, the favourite state and
 * recommendations, and asks CommentPresenter for comments. Every reply comes back through
 * onCompleted, keyed by action code, which pushes the data into the single GoodInfoFragment and
 * the bottom bar. The shared good field is replaced by the fetched copy, and the favourite, cart,
 * chat and booking handlers later read it. The cart badge is re-queried on each onResume for
 * logged-in users.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.CartInfo;
import com.welneza.zhongyi.commercial.model.Comment;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.ui.fragment.GoodInfoFragment;
import com.welneza.zhongyi.im.ui.ChatActivity;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.activities.LoginActivity;
import com.welneza.zhongyi.ui.adapter.FragmentTabAdapter;
import com.welneza.zhongyi.ui.presenters.CartPresenter;
import com.welneza.zhongyi.ui.presenters.CommentPresenter;
import com.welneza.zhongyi.ui.presenters.GoodPresenter;
import com.welneza.zhongyi.ui.presenters.callback.Countable;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.CartView;
import com.welneza.zhongyi.widgets.CtrlableViewPager;
import com.welneza.zhongyi.widgets.TopCheckBox;
import com.welneza.zhongyi.widgets.TopTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own listener for the pager, presenter replies, the favourite checkbox,
 * button clicks and the comment count, so all of that flow passes through the methods below.
 */
public class GoodDisplayActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        SimpleSuccessFailListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener, Countable {

    /**
     * Starts as the intent extra and is replaced by the server copy when the detail arrives. If
     * that copy is null, onGoodInfoGet closes the screen.
     */
    private Good good;

    @BindView(R.id.good_info_viewpager)
    CtrlableViewPager goodInfoViewpager;

    @BindView(R.id.good_detail_contact)
    TopTextView goodDetailContact;
    @BindView(R.id.good_detail_favourite)
    TopCheckBox goodDetailFavourite;
    @BindView(R.id.good_detail_cart)
    CartView goodDetailCart;
    @BindView(R.id.good_detail_add_cart)
    TextView goodDetailAddCart;
    @BindView(R.id.good_bottom_bar)
    LinearLayout goodBottomBar;

    /**
     * The adapter serves a list that holds exactly one fragment, so the pager never has a second
     * page.
     */
    private FragmentTabAdapter mAdapter;
    private ArrayList<Fragment> mFragments;

    private GoodPresenter goodPresenter;
    private CartPresenter cartPresenter;

    /**
     * The only page; the detail, comments, recommendations and comment count all end up here.
     */
    private GoodInfoFragment infoFg;
    private CommentPresenter commentPresenter;

    /**
     * start activity
     */
    public static void start(Context ctx, Good good) {
        // Stores the Good as a Serializable extra under "good", the same key onCreate reads back.
        ctx.startActivity(new Intent(ctx, GoodDisplayActivity.class)
                .putExtra("good", good));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_detail);
        good = (Good) getIntent().getSerializableExtra("good");
        // A missing extra ends the activity before views are bound, so no presenter is created and
        // no request is sent.
        if (good == null) {
            Logger.w(TAG, "parameter good is invalidate,nothing to display, finished");
            finish();
        } else {
            ButterKnife.bind(this);
            initialViews();
            /*
                获取ID值
             */
            if (good.id == -1) {
                try {
                    good.id = Integer.parseInt(Utils.AppUtil.getIdFromUrl(good.url));
                } catch (NumberFormatException e) {
                    // do nothing
                }
            }
            goodPresenter = new GoodPresenter(this);
            goodPresenter.getGoodDetail(good);
            // Favourite state is queried only for a logged-in user; otherwise the checkbox keeps
            // its layout state until tapped.
            if (InitManager.getInstance().getUser() != null) {
                goodPresenter.isGoodFavourited(good);
            }
            // cartPresenter must exist before onResume uses it, which is why it is created here in
            // onCreate.
            cartPresenter = new CartPresenter(this);
            commentPresenter = new CommentPresenter(this);
            commentPresenter.getGoodComments("" + good.id);
            goodPresenter.getRecommendGoods("" + good.id);
        }
    }

    @Override
    protected void initialViews() {

        goodDetailFavourite.setOnCheckedChangeListener(this);
        goodDetailContact.setOnClickListener(this);
        goodDetailAddCart.setOnClickListener(this);
        goodDetailCart.setOnClickListener(this);

        // The fragment is created before any data exists; onCompleted fills it in later as each
        // reply arrives.
        infoFg = GoodInfoFragment.newInstance();
        mFragments = new ArrayList();
        mFragments.add(infoFg);
        mAdapter = new FragmentTabAdapter(getSupportFragmentManager(), mFragments);
        goodInfoViewpager.setAdapter(mAdapter);
        goodInfoViewpager.setOnPageChangeListener(this);
        goodInfoViewpager.setOnPageChangeListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only items whose productClass is "商品" have a cart. Other classes, or an empty class,
        // skip the query. This runs on every resume, so returning to this screen refreshes the
        // badge. Before the detail arrives, good is still the intent copy.
        if (Utils.StringUtils.isNullOrEmpty(good.productClass) || !good.productClass.equals("商品")) {
            return;
        }
        // check if current is login status
        if (InitManager.getInstance().getUser() != null) {
            // when user is login, get shopping cart infomation form service
            cartPresenter.getCartStatusInfo();
        }
    }

    /**
     * The pager callbacks are empty and exist only to satisfy OnPageChangeListener.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * This is the single callback for all three presenters, and action selects the request as
     * labelled in each case. UI changes are wrapped in runOnUiThread so the callback can arrive on
     * any thread. Plain field writes, such as the flag in updateFavouriteFlag, happen on the
     * calling thread.
     */
    @Override
    public void onCompleted(int action, boolean success, final Object resultObj, String failReason, Map<String, Object> sendData) {
        CartInfo info;
        switch (action) {
            // A failed detail load shows a toast and closes the screen, since nothing else on it
            // can be filled.
            case -2147482631:
                // good detail
                if (success) {
                    // The favourite answer may have come first; the server copy does not carry it.
                    if (resultObj != null) {
                        ((Good) resultObj).isFavourite = good.isFavourite;
                    }
                    good = (Good) resultObj;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onGoodInfoGet();
                            infoFg.setGood(good);
                            // Swiping on the pager is turned off once the fragment has its data.
                            goodInfoViewpager.setScrollble(false);
                        }
                    });
                } else {
                    showToast("获取商品信息失败");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                }
                break;
            // Both the cart query and add-to-cart reply with a CartInfo, whose goodsNum feeds the
            // cart badge through onGetCartInfo.
            case -2147482630:
                // get cart info from shopping cart
                if (success) {
                    info = (CartInfo) resultObj;
                    onGetCartInfo(info);
                } else {
                    showToast("查询购物车状态失败");
                }
                break;
            case -2147482629:
                // add good to shopping cart
                dismissProgressDialog();
                if (success) {
                    info = (CartInfo)resultObj;
                    onGetCartInfo(info);
                } else {
                    showToast("加入购物车失败");
                }
                break;
            case -2147482626:
                // Re-enables the checkbox that onCheckedChanged disabled; the flag follows
                // success.
                goodDetailFavourite.setEnabled(true);
                updateFavouriteFlag(success);
                break;
            case -2147482625:
                // Re-enables the checkbox; the flag follows success.
                goodDetailFavourite.setEnabled(true);
                updateFavouriteFlag(success);
                break;
            case -2147482608:
                // Re-enables the checkbox; success clears the flag, while failure sets it back and
                // re-checks the box.
                goodDetailFavourite.setEnabled(true);
                updateFavouriteFlag(!success);
                break;
            case -2147482606:
                // recommend goods
                if (success) {
                    List<Good> goods = (List) resultObj;
                    infoFg.setRecommendGoods(goods);
                }
                break;
            case -2147482602:
                // good comments
                List<Comment> comments;
                if (success) {
                    comments = (List<Comment>) resultObj;
                    infoFg.setComments(comments);
                }
                break;
        }

        // fixFocus runs after every reply, including action codes not matched above.
        if (infoFg != null)
            infoFg.fixFocus();

    }

    private void onGetCartInfo(final CartInfo info) {
        // A null info leaves the badge at its previous count.
        if (info != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    goodDetailCart.setCartCount(info.goodsNum);
                }
            });
        }
    }

    /**
     * Runs on the UI thread; a null detail closes the screen. Only "商品" items get the "加入购物车"
     * label and a visible cart icon. Anything else becomes a "立即预约" button, and its icon is
     * INVISIBLE, so it still takes up its space. The bottom bar is only ever shown here, never
     * hidden, and only when isAvaliable is true.
     */
    private void onGoodInfoGet() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (good == null) {
                    showToast("获取信息失败");
                    finish();
                } else {
                    if ("商品".equals(good.productClass)) {
                        goodDetailAddCart.setText("加入购物车");
                        goodDetailCart.setVisibility(View.VISIBLE);
                    } else {
                        goodDetailAddCart.setText("立即预约");
                        goodDetailCart.setVisibility(View.INVISIBLE);
                    }
                    // display the bottom bar
                    if (good.isAvaliable) {
                        goodBottomBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * A logged-out user who checks the box is sent to login and the box is unchecked. That
     * setChecked(false) re-enters this method with isChecked false, and the change is then
     * compared with good.isFavourite like any other. A request is sent only when the new state
     * differs from good.isFavourite. The box stays disabled until onCompleted re-enables it, so a
     * second tap cannot start a second request.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // check if loginned
        if (isChecked && InitManager.getInstance().getUser() == null) {
            LoginActivity.start(this, true);
            compoundButton.setChecked(false);
        } else {
            switch (compoundButton.getId()) {
                case R.id.good_detail_favourite:
                    if (isChecked != good.isFavourite) {
                        goodDetailFavourite.setEnabled(false);
                        if (isChecked) {
                            goodPresenter.addGoodToFavourite(good);
                        } else {
                            goodPresenter.removeGoodFromFavourite(good);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * The flag is written before setChecked is posted. The listener call that setChecked triggers
     * therefore sees isChecked equal to good.isFavourite and sends no new request. The label reads
     * "已收藏" when the flag is set and "收藏" otherwise.
     */
    private void updateFavouriteFlag(boolean isFavourite) {
        good.isFavourite = isFavourite;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                goodDetailFavourite.setChecked(good.isFavourite);
                goodDetailFavourite.setText(good.isFavourite ? "已收藏" : "收藏");
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each of the three buttons first sends logged-out users to LoginActivity and does nothing
        // else.
        switch (view.getId()) {
            case R.id.good_detail_contact:
                // 联系他
                if (InitManager.getInstance().getUser() == null) {
                    LoginActivity.start(this, true);
                } else {
                    // Chat is refused when no technician is attached, or when the technician's
                    // phone equals the logged-in user's mobile, so a user never opens a chat with
                    // their own number.
                    if (good == null || good.technician == null || good.technician.phone.equals(InitManager.getInstance().getMobile())) {
                        showToast("获取客服账号失败");
                    } else {
                        ChatActivity.start(this, good.technician.phone);
                    }
                }
                break;
            case R.id.good_detail_cart:
                // 前往购物车
                if (InitManager.getInstance().getUser() == null) {
                    LoginActivity.start(this, true);
                } else {
                    // The cart screen opens only for "商品" items; for other classes, tapping the
                    // cart icon does nothing.
                    if (good != null && "商品".equals(good.productClass)) {
                        ShoppingCartActivity.start(this);
                    }
                }
                break;
            case R.id.good_detail_add_cart:
                // 加入购物车
                if (InitManager.getInstance().getUser() == null) {
                    LoginActivity.start(this, true);
                } else {
                    if (good != null) {
                        // Goods are added one unit at a time behind a non-cancelable progress
                        // dialog, which the add-to-cart case of onCompleted dismisses. Other
                        // classes open ServiceConfirmActivity with the current good instead.
                        if ("商品".equals(good.productClass)) {
                            showProgressDialog("请稍后...", false);
                            // add good to shop cart
                            goodPresenter.addGoodToShopCart(good, 1);
                        } else {
                            ServiceConfirmActivity.start(this, good);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 设置评论数
     *
     * @param count 评论数
     */
    @Override
    public void setCount(int count) {
        // Relies on infoFg, which initialViews creates.
        infoFg.setCommentsCount(count);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK with request code 4, the screen relaunches itself with the current good and
        // finishes, so every request in onCreate is issued again. Other codes and results are
        // ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 4:
                    // start new GoodDisplayActivity
                    GoodDisplayActivity.start(this, good);
                    // finish this activity
                    finish();
                    break;
            }
        }
    }


}
