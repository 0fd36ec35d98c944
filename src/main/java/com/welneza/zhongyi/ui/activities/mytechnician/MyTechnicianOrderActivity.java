/*
 * Shows the details of one Order passed in the launch Intent: its number, creation time, consumer
 * code, receiver and total price, plus its goods grouped into one section per shop. onCreate
 * either asks OrderPresenter to fetch the order again (reQuery, which defaults to true) or draws
 * the passed order at once through bindData. When goods or shop are missing, bindData asks the
 * presenter for the goods. The presenter's results arrive in onCompleted, which draws a fetched
 * order through bindData, and stores the goods on the order and redraws the list. Service items
 * also show the reservation time and type, and an IM entry that opens a chat with the reserved
 * technician.
 */
package com.welneza.zhongyi.ui.activities.mytechnician;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.model.Order;
import com.welneza.zhongyi.commercial.model.Shop;
import com.welneza.zhongyi.im.ui.ChatActivity;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.presenters.OrderPresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.JSONParser;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.LeftCheckBox;
import com.welneza.zhongyi.widgets.LeftTextView;
import com.welneza.zhongyi.widgets.TitleLayout;
import com.welneza.zhongyi.widgets.UnScrollGridView;

import java.util.List;
import java.util.Map;

/**
 * 查看订单
 */
public class MyTechnicianOrderActivity extends BaseActivity implements SimpleSuccessFailListener {

    private Context context;
    private Order order;

    /**
     * The default matches the Intent default below, so a launch without "requery" also fetches the
     * order again.
     */
    private boolean reQuery = true;

    @BindView(R.id.order_info_order_num)
    TextView orderNum;
    @BindView(R.id.receiver_name)
    TextView receiverName;
    @BindView(R.id.receiver_contact)
    TextView receiverContact;
    @BindView(R.id.receiver_address)
    TextView receiverAddress;
    @BindView(R.id.order_info_total_price)
    TextView totalPrice;
    @BindView(R.id.order_info_pay_type)
    TextView payType;
    @BindView(R.id.order_info_content_container)
    LinearLayout contentContainer;
    @BindView(R.id.order_info_order_time)
    TextView orderTime;
    @BindView(R.id.reserve_time)
    TextView reserveTime;
    @BindView(R.id.reserve_date_divider)
    View reserveDateDivider;
    @BindView(R.id.reserve_type)
    TextView reserveType;
    @BindView(R.id.reserve_type_divider)
    View reserveTypeDivider;
    @BindView(R.id.service_recommend_grid)
    UnScrollGridView recommendGrid;
    @BindView(R.id.order_im)
    LeftTextView orderIm;
    @BindView(R.id.shop_xiaofei_pwd)
    TextView shop_xiaofei_pwd;
    @BindView(R.id.order_info_order_status)
    LeftCheckBox orderStatus;

    private OrderPresenter presenter;

    /**
     * The order is read back with getSerializableExtra, so it travels through the Intent as a
     * Serializable.
     */
    public static void start(Context ctx, Order order, boolean reQuery) {
        ctx.startActivity(new Intent(ctx, MyTechnicianOrderActivity.class)
                .putExtra("order", order).putExtra("requery", reQuery));
    }

    /**
     * Adds no "order" extra. A screen opened this way finds order null in onCreate, shows the
     * toast and finishes.
     */
    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, MyTechnicianOrderActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.my_tech_order);
        order = (Order) getIntent().getSerializableExtra("order");
        reQuery = getIntent().getBooleanExtra("requery", true);
        // finish() does not end onCreate. The else branch is what keeps a null order away from
        // binding and from the presenter.
        if (order == null) {
            Logger.w(TAG, "required params order is not exists..finished");
            showToast("required params order is not exists..finished");
            finish();
        } else {
            // initialViews creates the presenter, so it must run before getOrderDetail or bindData
            // uses it.
            ButterKnife.bind(this);
            initialViews();
            if (reQuery) {
                presenter.getOrderDetail(order);
            } else {
                bindData();
            }
        }
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle("订单详情");
        titleLayout.setOnTitleClickedListener(this);
        // Every later presenter call, in onCreate and in bindData, depends on this instance being
        // non-null.
        presenter = new OrderPresenter(this);
    }

    /**
     * Fills the header fields from the order. The receiver fields are filled only when an address
     * exists; for a null address, fixServiceData fills them later from the shop and the current
     * user.
     */
    private void bindData() {
        orderNum.setText("订单号: " + order.orderNum);
        orderTime.setText("创建时间: " + Utils.TimeUtils.getDisplayTime(order.makeTime));
        shop_xiaofei_pwd.setText("消费密码:"+order.consumer_code);
        if (order.address != null) {
            // String concatenation turns a null receiver into the text "null" rather than
            // throwing.
            receiverName.setText(""+order.address.receiver);
            receiverContact.setText(order.address.mobile);
            receiverAddress.setText(order.address.address);
        }
        // Both goods and shop are needed to draw sections. If either is missing, the goods are
        // fetched by productUrl and drawn later in onCompleted.
        if (order.goods != null && order.shop != null) {
            updateShopsAndGoodsInfo();
        } else {
            presenter.getGoodsInOrder(order.productUrl);
        }
    }

    @Override
    public void onCompleted(int action, boolean success, Object result, String failReason, Map<String, Object> sendData) {
        // A fetched order detail replaces the Intent's order and is drawn; a failed fetch closes
        // the screen. For the goods in the order, a failure, a null list or an empty list leaves
        // the screen unchanged. On success the first good's shop becomes the order's shop.
        switch (action) {
            case -2147482617://订单详情
                if (success) {
                    order = (Order) result;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bindData();
                        }
                    });
                } else {
                    showToast("获取订单详情失败");
                    finish();
                }
                break;
            case -2147482610://订单详情中的商品
                if (success) {
                    List<Good> goods = (List<Good>) result;
                    if (goods != null && goods.size() > 0) {
                        order.shop = goods.get(0).shop;
                        order.goods = goods;
                        updateShopsAndGoodsInfo();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 更新用户的订单以及商铺和商品的信息
     */
    private void updateShopsAndGoodsInfo() {
        // runOnUiThread makes sure the views are touched on the UI thread whichever thread calls
        // this. When the caller is already on the UI thread, it runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Concatenating with an empty string converts the price to text whatever its type.
                totalPrice.setText("" + order.totalIncludeTaxPrice);
                attachGoodsToContainer();
            }
        });
    }

    /**
     * 添加订单商品到列表中
     */
    private void attachGoodsToContainer() {
        // Clearing first means a second call, for example after onCompleted, redraws the sections
        // instead of adding copies.
        contentContainer.removeAllViews();
        if (order.goods != null && !order.goods.isEmpty()) {
            // Each Shop returned by sortGoodsByShop gets one inflated section, and only that
            // shop's own goods are added into it.
            List<Shop> shops = JSONParser.sortGoodsByShop(order.goods);
            int size = shops.size();
            for (int i = 0; i < size; i++) {
                Shop shop = shops.get(i);
                View itemView = LayoutInflater.from(context).inflate(R.layout.view_item_order_content, null);
                LinearLayout goodContainer = (LinearLayout) itemView.findViewById(R.id.order_info_good_container);
                View divierArea = itemView.findViewById(R.id.order_info_good_divider);
                // Hides the divider only on the last section. With three shops, dividers show
                // after the first and second sections only.
                if (i == size - 1)
                    divierArea.setVisibility(View.GONE);
                contentContainer.addView(itemView);
                if (shop.goods != null && shop.goods.size() > 0) {
                    for (int j = 0; j < shop.goods.size(); j++) {
                        final Good good = shop.goods.get(j);
                        // equals is called on productClass, so it must be non-null. Only the exact
                        // value "商品" gets a product row, and every other value is drawn as a
                        // service.
                        if (good.productClass.equals("商品")) {
                            View goodItemView = LayoutInflater.from(context).inflate(R.layout.layout_order_good, null);
                            ImageView image = (ImageView) goodItemView.findViewById(R.id.order_good_image);
                            TextView name = (TextView) goodItemView.findViewById(R.id.order_good_name);
                            TextView guige = (TextView) goodItemView.findViewById(R.id.order_good_guige);
                            TextView realPrice = (TextView) goodItemView.findViewById(R.id.order_good_realprice);
                            TextView price = (TextView) goodItemView.findViewById(R.id.order_good_price);
                            TextView num = (TextView) goodItemView.findViewById(R.id.order_good_num);

                            goodContainer.addView(goodItemView);
                            name.setText(good.name);
                            guige.setText(good.desc);
                            realPrice.setText(good.getDisplayPrice());
                            price.setText(good.getDisplayPriceOld());
                            num.setText("x" + good.cartNum);
                            // Glide.with(this) ties the image load to this activity's lifecycle.
                            // The grey shape is shown if the load fails.
                            Glide.with(this).load(good.getDisplayImage()).error(R.drawable.shape_default_grey).into(image);
                            goodItemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // good is final so each row's click handler keeps its own
                                    // item.
                                    Utils.AppUtil.switchGood(context, good);
                                }
                            });
                        } else {// 服务
                            View goodItemView = LayoutInflater.from(context).inflate(R.layout.layout_order_service, null);
                            ImageView image = (ImageView) goodItemView.findViewById(R.id.order_good_image);
                            TextView name = (TextView) goodItemView.findViewById(R.id.order_good_name);
                            TextView guige = (TextView) goodItemView.findViewById(R.id.order_good_guige);
                            TextView realPrice = (TextView) goodItemView.findViewById(R.id.order_good_realprice);
                            TextView price = (TextView) goodItemView.findViewById(R.id.order_good_price);
                            TextView num = (TextView) goodItemView.findViewById(R.id.order_good_num);

                            goodContainer.addView(goodItemView);
                            name.setText(good.name);
                            // The spec slot shows the technician's name instead of a description,
                            // so every service good must carry a non-null technician.
                            guige.setText(good.technician.name);// 显示技师名字
                            realPrice.setText(good.getDisplayPrice());
                            price.setText(good.getDisplayPriceOld());
                            num.setText("x" + good.cartNum);
                            Glide.with(this).load(good.getDisplayImage()).error(R.drawable.shape_default_grey).into(image);
                            goodItemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Utils.AppUtil.switchGood(context, good);
                                }
                            });
                            // Runs once per service item but reads only order-level fields, so
                            // several services write the same reservation values again and again.
                            fixServiceData(good);
                        }
                    }
                }
            }
        }
    }

    private void fixServiceData(Good good) {
        // If reserveInfo is null, the time text is left as the layout gives it, but it is still
        // made visible below.
        if (order.reserveInfo != null)
            reserveTime.setText(Utils.TimeUtils.getDisplayTime(order.reserveInfo.startTime));
        reserveTime.setVisibility(View.VISIBLE);
        reserveDateDivider.setVisibility(View.VISIBLE);
        // A null address is taken to mean an in-store visit; any address means a home visit.
        reserveType.setText(order.address == null ? "到店消费" : "上门服务");
        reserveType.setVisibility(View.VISIBLE);
        reserveTypeDivider.setVisibility(View.VISIBLE);
        // Takes the address from the reserved technician's shop, but only when the whole chain is
        // present and the address is non-empty. The contact and name always come from the current
        // user held by InitManager.
        if (order.address == null) {//到店消费
            if (order.reserveInfo != null && order.reserveInfo.technician != null
                    && order.reserveInfo.technician.shop != null
                    && !Utils.StringUtils.isNullOrEmpty(order.reserveInfo.technician.shop.address))
                receiverAddress.setText(order.reserveInfo.technician.shop.address);
            receiverContact.setText(InitManager.getInstance().getMobile());
            receiverName.setText(InitManager.getInstance().getUser().name);
        }
        //显示orderIm
        orderIm.setVisibility(View.VISIBLE);
        // A tap does nothing unless the reserved technician has a non-empty phone. That phone
        // number is the id passed to ChatActivity.
        orderIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (order.reserveInfo != null && order.reserveInfo.technician != null
                        && !Utils.StringUtils.isNullOrEmpty(order.reserveInfo.technician.phone)) {
                    ChatActivity.start(context, order.reserveInfo.technician.phone);
                }
            }
        });
    }
}
