/*
 * Cart screen: on creation it asks CartPresenter for the cart contents and the shipping info, and
 * both answers arrive through onCompleted. updatePrices recomputes the totals whenever either
 * answer arrives or the cart adapter reports a change. The pay button opens order confirmation
 * only once shipping info has arrived and the cart is non-empty. An empty cart result shows an
 * empty-cart image and hides the list and the bottom bar. A grid of recommended goods is added as
 * the list's footer.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.CartShop;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.model.ShippingInfo;
import com.welneza.zhongyi.commercial.ui.adapter.CartListAdapter;
import com.welneza.zhongyi.commercial.ui.adapter.GoodGridAdapter;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.presenters.CartPresenter;
import com.welneza.zhongyi.ui.presenters.GoodPresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.widgets.TitleLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * des :购物车页面
 */

public class ShoppingCartActivity extends BaseActivity implements View.OnClickListener, SimpleSuccessFailListener, AdapterView.OnItemClickListener, CartListAdapter.OnCartItemChangedListener {
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.cart_pay)
    TextView cartPay;
    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    @BindView(R.id.cart_total_price)
    TextView totalPrice;
    @BindView(R.id.cart_ship_price)
    TextView shipPrice;
    @BindView(R.id.null_image)
    ImageView nullImage;
    @BindView(R.id.bottom_bar)
    LinearLayout bottomBar;

    private CartPresenter presenter;
    private GoodPresenter goodPresenter;

    private List<CartShop> carts;
    private CartListAdapter adapter;

    /**
     * Stays null until the shipping request succeeds; both the pay click and updatePrices check
     * it.
     */
    ShippingInfo shippingInfo = null;
    private List<Good> recommendData ;
    private GoodGridAdapter recommendAdapter;
    private GridView recommendGrid;
    private TextView recommendLabel;


    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, ShoppingCartActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        presenter = new CartPresenter(this);
        goodPresenter = new GoodPresenter(this);

        // Must follow setContentView and come before initialViews, which uses the bound views.
        ButterKnife.bind(this);

        initialViews();

        // The two requests are independent and may answer in either order, so updatePrices handles
        // either value being missing.
        presenter.getCartContent();
        presenter.getShippingInfo();
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setOnTitleClickedListener(this);
        titleLayout.setTitle("购物车");

        // The footer is added before setAdapter, which older ListView versions require.
        View footer = LayoutInflater.from(this).inflate(R.layout.layout_goods_recommend,null);
        listview.addFooterView(footer);

        recommendGrid = (GridView) footer.findViewById(R.id.good_info_recommend_grid);

        cartPay.setOnClickListener(this);
        carts = new ArrayList<>();
        adapter = new CartListAdapter(this, carts);
        adapter.setOnCartItemChangedListener(this);
        listview.setAdapter(adapter);

        recommendData = new ArrayList<>();
        recommendAdapter = new GoodGridAdapter(this,recommendData);
        recommendGrid.setAdapter(recommendAdapter);
        recommendGrid.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cart_pay:
                // Shipping info is checked first, so with neither answer in yet the shipping
                // failure message is shown.
                if(shippingInfo == null) {
                    showToast("获取运费信息失败");
                } else if(carts == null || carts.isEmpty()) {
                    showToast("获取商品信息中...");
                } else {
                    OrderConfirmActivity.start(this,shippingInfo,carts);
                }
                break;
        }
    }

    @Override
    public void onCompleted(int action, final boolean success, final Object resultObj, String failReason, Map<String, Object> sendData) {
        switch (action) {
            case -2147482628:
                if(success) {
                    final List<CartShop> shops = (List<CartShop>) resultObj;
                    // analysisNull decides from carts, not from shops, so it shows the empty view
                    // only if no cart rows were loaded before.
                    if(shops == null || shops.isEmpty()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                analysisNull();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                carts.clear();
                                carts.addAll(shops);
                                adapter.notifyDataSetChanged();
                                updatePrices();
                            }
                        });
                    }
                }
                break;
            // Shipping answer; updatePrices posts itself to the UI thread, so it can be called
            // from here.
            case -2147482622:
                if(success) {
                    shippingInfo = (ShippingInfo) resultObj;
                    updatePrices();
                }
                break;
        }
    }
    private void analysisNull() {
        if(carts == null || carts.isEmpty()) {
            Logger.d(TAG, "NULL");
            nullImage.setVisibility(View.VISIBLE);
            nullImage.setImageResource(R.mipmap.icon_empty_cart);
            listview.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        } else {
            Logger.d(TAG, "NOT NULL");
            nullImage.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Total is the shipping priceIncludeTax plus the sum of cartPrice × cartNum over all goods.
     * For example, shipping "10" with goods 2 × "15.5" and 1 × "3" gives 10 + 31 + 3 = 44.0, shown
     * as "44.0" and "结算(44.0)".
     */
    private void updatePrices() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                double _totalPrice = 0;
                if(shippingInfo != null) {
                    shipPrice.setText("含运费: " + shippingInfo.priceInfo.priceIncludeTax);
                    //Double.parseDouble,在前面字符串为空或数字格式有问题时，会引起异常，应catch之
                    _totalPrice += Double.parseDouble(shippingInfo.priceInfo.priceIncludeTax);
                }

                if(carts != null && carts.size() > 0 ) {
                    for (int i = 0; i < carts.size(); i++) {
                        CartShop shop = carts.get(i);
                        List<Good> goods = shop.goods;
                        if(goods != null && goods.size() > 0) {
                            for(int j = 0; j < goods.size(); j++) {
                                Good good = goods.get(j);

                                _totalPrice += Double.parseDouble(good.cartPrice) * good.cartNum;
                            }
                        }
                    }
                }

                // Rounded to the fen, so that a sum such as 3 × 0.1 shows as 0.3, not as the
                // binary 0.30000000000000004.
                _totalPrice = Math.round(_totalPrice * 100) / 100.0;
                totalPrice.setText(_totalPrice + "");
                cartPay.setText("结算(" + _totalPrice + ")");
                // Pay stays disabled until both the shipping info and at least one cart shop are
                // present.
                if(shippingInfo == null || carts == null || carts.size() <= 0) {
                    cartPay.setEnabled(false);
                } else {
                    cartPay.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Good good = recommendData.get(position);
    }

    /**
     * Called by the cart adapter after an item changes, so the totals follow quantity edits.
     */
    @Override
    public void onItemChanged() {
        updatePrices();
    }

}
