/*
 * Lets the user review the cart, pick a delivery address, place the order and then pay. The
 * shipping info and shop list arrive as intent extras. onCreate starts cart-status and
 * address-list requests through presenters, whose replies come back through onCompleted and fill
 * cartInfo and selectedAddress. The confirm button needs both before submitOrder runs. A
 * successful order opens PayActivity, and its result asks CleanupStack to remove the shopping cart
 * screen, opens OrderDisplayActivity for the order and finishes this screen.
 */
package com.welneza.zhongyi.commercial.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.CleanupStack;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Address;
import com.welneza.zhongyi.commercial.model.CartInfo;
import com.welneza.zhongyi.commercial.model.CartShop;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.model.Order;
import com.welneza.zhongyi.commercial.model.ShippingInfo;
import com.welneza.zhongyi.commercial.ui.adapter.OrderConfirmListAdapter;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.presenters.AddressPresenter;
import com.welneza.zhongyi.ui.presenters.CartPresenter;
import com.welneza.zhongyi.ui.presenters.OrderPresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.widgets.TitleLayout;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class OrderConfirmActivity extends BaseActivity implements View.OnClickListener,
        SimpleSuccessFailListener{

    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.confirm_ok)
    TextView confirmOk;
    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    @BindView(R.id.confirm_total_price)
    TextView totalPrice;
    @BindView(R.id.confirm_shipping_price)
    TextView shippingPrice;

    private TextView receiverName;
    private TextView receiverContact;
    private TextView receiverAddress;

    private ShippingInfo shippingInfo;
    private List<CartShop> carts;

    private CartPresenter cartPresenter;
    private OrderPresenter orderPresenter;
    private AddressPresenter addressPresenter;

    private CartInfo cartInfo;
    /**
     * Display total only; the amount sent with the order is built from cartInfo instead.
     */
    private double allPrice;

    public static void start(Context ctx, ShippingInfo info, List<CartShop> carts) {
        // carts is cast to Serializable so putExtra accepts it; the list passed in must really be
        // serializable or the cast fails.
        ctx.startActivity(new Intent(ctx, OrderConfirmActivity.class)
                .putExtra("shipping", info).putExtra("carts", (Serializable) carts));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_confirm);

        ButterKnife.bind(this);

        shippingInfo = (ShippingInfo) getIntent().getSerializableExtra("shipping");
        carts = (List<CartShop>) getIntent().getSerializableExtra("carts");

        cartPresenter = new CartPresenter(this);
        orderPresenter = new OrderPresenter(this);
        addressPresenter = new AddressPresenter(this);

        if (savedInstanceState != null) {
            order = (Order) savedInstanceState.getSerializable("order");
        }

        cartPresenter.getCartStatusInfo();
        initialViews();
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle("确认订单");

        titleLayout.setOnTitleClickedListener(this);

        // The address header becomes row 0 of the list, and tapping its container opens the
        // address manager for a result.
        View header = LayoutInflater.from(this).inflate(R.layout.layout_order_confirm_header, null);
        receiverName = (TextView) header.findViewById(R.id.receiver_name);
        receiverContact = (TextView) header.findViewById(R.id.receiver_contact);
        receiverAddress = (TextView) header.findViewById(R.id.receiver_address);
        header.findViewById(R.id.confirm_address_container).setOnClickListener(this);
        listview.addHeaderView(header);
        confirmOk.setOnClickListener(this);

        OrderConfirmListAdapter adatper = new OrderConfirmListAdapter(this, carts);
        listview.setAdapter(adatper);

        addressPresenter.getAddressList();

        updateAddress();

        updatePrices();
    }

    private void updatePrices() {
        // Recomputed from scratch as the shipping price plus price times quantity of every good in
        // every shop. For example, shipping "10.00" and one good at 25.5 with cartNum 2 give 10.0
        // + 51.0, shown as "61.0".
        allPrice = 0;
        if (shippingInfo != null) {
            shippingPrice.setText("含运费: " + shippingInfo.priceInfo.priceIncludeTax);
            allPrice += Double.parseDouble(shippingInfo.priceInfo.priceIncludeTax);
        }

        if (carts != null && carts.size() > 0) {
            for (int i = 0; i < carts.size(); i++) {
                CartShop shop = carts.get(i);
                List<Good> goods = shop.goods;
                if (goods != null && goods.size() > 0) {
                    for (int j = 0; j < goods.size(); j++) {
                        Good good = goods.get(j);
                        allPrice += good.purchaseInfo.price * good.cartNum;
                    }
                }
            }
        }
        // Rounded to the fen, as in the cart.
        allPrice = Math.round(allPrice * 100) / 100.0;
        totalPrice.setText("" + allPrice);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_ok:
                // Checks run in this order, so a missing address is reported before missing cart
                // info; the progress dialog stays up until the submit reply reaches onCompleted.
                if (selectedAddress == null) {
                    showToast("请选择配送信息");
                } else if (cartInfo == null) {
                    showToast("获取购物车信息失败");
                } else {
                    showProgressDialog("", false);
                    submitOrder();
                }
                break;
            case R.id.confirm_address_container:
                AddressMgrActivity.startForResult(this);
                break;
            default:
                break;
        }
    }

    /**
     * Set from a successful submit reply and read again when the payment screen returns.
     */
    private Order order;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("order", (Serializable) order);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 18 every result code ends the same way. After a toast for success,
        // cancel or failure, the cart screen is removed, the order is displayed and this screen
        // finishes. Only success changes the order status first.
        if (requestCode == 18) {
            if (resultCode == RESULT_OK) {
                showToast("支付成功");
                order.status = "Waiting for delivery";
            } else if (resultCode == RESULT_CANCELED) {
                showToast("支付已取消");
            } else {
                showToast("支付失败");
            }

            CleanupStack.removeActivity(ShoppingCartActivity.class);
            OrderDisplayActivity.start(this, order, false, false);
            finish();
        } else {
            // Other request codes count only with RESULT_OK; request code 9 carries the chosen
            // Address in the "result" extra.
            if (resultCode == RESULT_OK) {
                if (requestCode == 9) {
                    selectedAddress = (Address) data.getSerializableExtra("result");
                    updateAddress();
                }
            }
        }
    }

    private void updateAddress() {
        // With no address, only the address and name lines show the placeholder; the contact line
        // keeps its text.
        if (selectedAddress == null) {
            receiverAddress.setText("点击选择");
            receiverName.setText("点击选择");
        } else {
            receiverAddress.setText(selectedAddress.address);
            receiverContact.setText(selectedAddress.mobile);
            receiverName.setText(selectedAddress.receiver);
        }
    }

    private void submitOrder() {
        // Sends cartInfo.totalPrice plus the parsed shipping price, not allPrice: a total of 51.0
        // with shipping "10.00" sends 61.0. onClick only calls this once cartInfo and
        // selectedAddress are set.
        orderPresenter.submitOrder(selectedAddress, shippingInfo, cartInfo.totalPrice + Double.parseDouble(shippingInfo.priceInfo.priceIncludeTax));
    }

    @Override
    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
        switch (action) {
            // This reply carries the CartInfo; a failure leaves cartInfo null, which blocks
            // confirmation.
            case -2147482630:
                if (success) {
                    cartInfo = (CartInfo) resultObj;
                }
                break;
            // This reply carries the saved addresses, from which the default one is preselected.
            case -2147482639:
                if (success) {
                    List<Address> addresses = (List<Address>) resultObj;
                    setDefaultAddressIfDataReady(addresses);
                }
                break;
            // This reply carries the created Order; the dialog from onClick is closed whatever the
            // outcome.
            case -2147482621:
                dismissProgressDialog();
                if (success) {
                    order = (Order) resultObj;


                    showToast("下单成功");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PayActivity.startForResult(OrderConfirmActivity.this, order);
                        }
                    });
                } else {
                    showToast("提交订单失败 " + failReason);
                }
                break;
        }
    }

    private Address selectedAddress;

    /**
     * Takes the first address flagged isDefault and stops; a null or empty list, or one without a
     * default, leaves selectedAddress unchanged.
     */
    private void setDefaultAddressIfDataReady(List<Address> addresses) {
        if (addresses == null || addresses.isEmpty()) {
            return;
        }
        for (int i = 0; i < addresses.size(); i++) {
            Address address = addresses.get(i);
            if (address.isDefault) {
                selectedAddress = address;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateAddress();
                    }
                });
                return;
            }
        }
    }
}
