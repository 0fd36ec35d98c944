/*
 * Shows the user's orders, each with its shop, goods rows, paid total, status text and only the
 * action buttons that status allows. When an order arrives without a shop, bindViewDatas draws
 * what it has, then asks OrderPresenter for the goods behind productUrl, stores the shop and goods
 * on the Order, and redraws on the UI thread. The goods container's tag records which order a row
 * currently shows, and displayShopAndDGoodsInfo compares productUrl against it so that late
 * results skip a row that now shows another order. The cancel and receive buttons call the
 * presenter, change order.status locally on success and call notifyDataSetChanged to redraw with
 * the new buttons.
 */
package com.welneza.zhongyi.commercial.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.model.Order;
import com.welneza.zhongyi.commercial.model.OrderStatus;
import com.welneza.zhongyi.commercial.ui.activities.CommentActivity;
import com.welneza.zhongyi.commercial.ui.activities.OrderDisplayActivity;
import com.welneza.zhongyi.commercial.ui.activities.PayActivity;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.HolderAdapter;
import com.welneza.zhongyi.ui.presenters.OrderPresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.Utils;

import java.util.List;
import java.util.Map;

public class OrderListAdapter extends HolderAdapter<Order, OrderListAdapter.OrderListViewHolder> {


    /**
     * Callbacks for taps on an order row, on one of its goods and on its comment button.
     */
    public interface OnOrderClickListener {
        void onOrderItemClicked(Order order);

        void onGoodClicked(Good good);

        void onCommentClicked(Order order);
    }



    public OrderListAdapter(Context context, List<Order> listData) {
        super(context, listData);
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, Order order, int position) {
        return layoutInflater.inflate(R.layout.list_item_order_mixed, null);
    }

    @Override
    public OrderListViewHolder buildHolder(View convertView, Order order, int position) {
        OrderListViewHolder holder = new OrderListViewHolder();
        holder.rootView = convertView;
        holder.shopName = (TextView) convertView.findViewById(R.id.order_shop_name);
        holder.goodsNum = (TextView) convertView.findViewById(R.id.order_goods_num);
        holder.totalPrice = (TextView) convertView.findViewById(R.id.order_price);
        holder.orderStatus = (TextView) convertView.findViewById(R.id.order_status);
        holder.shipNum = (TextView) convertView.findViewById(R.id.order_ship_method);
        holder.comment = (TextView) convertView.findViewById(R.id.order_comment);
        holder.cancel = (TextView) convertView.findViewById(R.id.order_cancel);
        holder.pay = (TextView) convertView.findViewById(R.id.order_pay);
        holder.receive = (TextView) convertView.findViewById(R.id.order_receive);
        holder.goodsContainer = (LinearLayout) convertView.findViewById(R.id.order_goods_container);
        return holder;
    }

    @Override
    public void bindViewDatas(final OrderListViewHolder holder, final Order order, final int position) {
        // Tapping anywhere on the row opens the order detail screen for this order.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDisplayActivity.start(context, order,false,false,tech);
            }
        });
        // The tag must be set before any drawing, because displayShopAndDGoodsInfo returns early
        // unless the tag matches the order it was asked to draw.
        holder.goodsContainer.setTag(order);
        // The goods are cleared at once, so a reused row does not show the previous order's goods
        // while this order's goods are loading.
        holder.goodsContainer.removeAllViews();


        if (order.shop == null) {
            // The first draw shows an empty shop name and whatever goods the order already
            // carries.
            displayShopAndDGoodsInfo(holder, order, position);
            // A new request is made on every bind while order.shop is null. If the request fails
            // or returns no goods, shop stays null, the row keeps its first drawing, and the next
            // bind asks again.
            new OrderPresenter(new SimpleSuccessFailListener() {
                @Override
                public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
                    if (success) {
                        List<Good> goods = (List<Good>) resultObj;
                        if (goods != null && goods.size() > 0) {
                            // The order's shop is taken from its first good, so every good in the
                            // order is shown under that one shop.
                            order.shop = goods.get(0).shop;
                            order.goods = goods;
                            // post queues the redraw on the row view's UI thread, where widgets
                            // may be changed. The tag check inside displayShopAndDGoodsInfo then
                            // guards against the row having been rebound meanwhile.
                            holder.rootView.post(new Runnable() {
                                @Override
                                public void run() {
                                    displayShopAndDGoodsInfo(holder, order, position);
                                }
                            });
                        }
                    }
                }
            }).getGoodsInOrder(order.productUrl);

        } else {
            displayShopAndDGoodsInfo(holder, order, position);
        }
    }

    private void displayShopAndDGoodsInfo(OrderListViewHolder holder, final Order order, int position) {
        // The holder may have been rebound to another order while the goods were loading
        if (holder.goodsContainer.getTag()==null||!((Order)holder.goodsContainer.getTag()).productUrl.equals(order.productUrl)){
            return;
        }
        if (order.shop != null) {
            holder.shopName.setText(order.shop.name);
        } else {
            holder.shopName.setText("");
        }
        // The total is printed exactly as the order holds it, with no rounding here.
        holder.totalPrice.setText("实付款: " + order.totalIncludeTaxPrice);
        // The count is the sum of the goods' cartNum values, so it is 0 until the goods have
        // loaded.
        holder.goodsNum.setText("共" + getOrderGoodsCount(order) + "件商品");
        // Every action view is hidden first, because a reused row may carry visibilities from an
        // order in another status. Each branch below then shows only its own actions, and any
        // status not matched, such as "Cancelled", shows none.
        holder.cancel.setVisibility(View.GONE);
        holder.pay.setVisibility(View.GONE);
        holder.receive.setVisibility(View.GONE);
        holder.comment.setVisibility(View.GONE);
        holder.shipNum.setVisibility(View.GONE);
        holder.orderStatus.setText(OrderStatus.getStatusDisplayString(order));
        if (order.status.equals("Waiting for payment")) {
            holder.pay.setVisibility(View.VISIBLE);
            holder.cancel.setVisibility(View.VISIBLE);
        } else if (order.status.equals("Waiting for delivery")) {
            if (order.goods != null && order.goods.size() > 0) {
                // Only the first good's productClass is checked. For any class other than "商品", a
                // receive button with its own label appears here, and tapping it still calls
                // confirmReceive.
                if (!order.goods.get(0).productClass.equals("商品")) {
                    holder.receive.setText("已消费");
                    holder.receive.setVisibility(View.VISIBLE);
                }
            }
        } else if (order.status.equals("Waiting for receive")) {
            // Visibility and text both depend on trackNum, the waybill number (shipCode is the
            // shipping method code), as in the Complete branch below.
            if (!Utils.StringUtils.isNullOrEmpty(order.trackNum)) {
                holder.shipNum.setVisibility(View.VISIBLE);
                holder.shipNum.setText("运单号:" + order.trackNum);
            }
            // In this status the receive button always shows, and only its label depends on the
            // first good's class.
            holder.receive.setVisibility(View.VISIBLE);
            holder.receive.setText("确认收货");
            if (order.goods != null && order.goods.size() > 0) {
                if (!order.goods.get(0).productClass.equals("商品")) {
                    holder.receive.setText("确认消费");
                }
            }
        } else if (order.status.equals("Complete")) {
            if (!Utils.StringUtils.isNullOrEmpty(order.trackNum)) {
                holder.shipNum.setVisibility(View.VISIBLE);
                holder.shipNum.setText("运单号:" + order.trackNum);
            }

            // The comment button appears only for completed orders that have not yet been
            // commented on.
            if (!order.commented) {
                holder.comment.setVisibility(View.VISIBLE);
            }
        }

        // Listeners are attached again on every draw so that they capture the current order rather
        // than the one a reused row last showed.
        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping comment does nothing until the order's goods have loaded.
                if (order.goods != null && order.goods.size() > 0) {
                    CommentActivity.start((Activity) context, order, order.goods);
                }
            }
        });

        holder.pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to Activity here and to BaseActivity below, so the adapter
                // must be built with a BaseActivity context or these taps throw
                // ClassCastException.
                PayActivity.startForResult((Activity) context, order);
            }
        });

        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).showProgressDialog("", false);
                // Cancelling goes through deleteOrder. On success the status is changed only
                // locally, so the redraw hides every action without fetching the order again.
                new OrderPresenter(new SimpleSuccessFailListener() {
                    @Override
                    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
                        ((BaseActivity) context).dismissProgressDialog();
                        // The progress dialog is dismissed before the outcome is checked, so it
                        // closes on both success and failure.
                        if (success) {
                            ((BaseActivity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The status is changed and the list notified on the UI
                                    // thread, because notifyDataSetChanged rebinds views.
                                    order.status = "Cancelled";
                                    notifyDataSetChanged();
                                }
                            });
                        } else {
                            ((BaseActivity) context).showToast("取消订单失败");
                        }
                    }
                }).deleteOrder(order);
            }
        });
        // Confirming receipt follows the same flow. The new "Complete" status then shows the
        // waybill number, if there is one, and the comment button for orders not yet commented on.
        holder.receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).showProgressDialog("", false);
                new OrderPresenter(new SimpleSuccessFailListener() {
                    @Override
                    public void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData) {
                        ((BaseActivity) context).dismissProgressDialog();
                        if (success) {
                            ((BaseActivity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    order.status = "Complete";
                                    notifyDataSetChanged();
                                }
                            });
                        } else {
                            ((BaseActivity) context).showToast("确认收货失败");
                        }
                    }
                }).confirmReceive(order);
            }
        });

        attachGoodsToContainer(holder, order, position);
    }

    /**
     * The goods rows are rebuilt from scratch: one freshly inflated view per good, added to the
     * container before its fields are filled.
     */
    private synchronized void attachGoodsToContainer(final OrderListViewHolder holder, final Order order, int position) {
        holder.goodsContainer.removeAllViews();
        if (order.goods == null || order.goods.isEmpty()) {
            return;
        }
        int size = order.goods.size();
        for (int i = 0; i < size; i++) {
            final Good good = order.goods.get(i);
            View itemView = LayoutInflater.from(context).inflate(R.layout.layout_order_good, null);
            ImageView image = (ImageView) itemView.findViewById(R.id.order_good_image);
            TextView name = (TextView) itemView.findViewById(R.id.order_good_name);
            TextView guige = (TextView) itemView.findViewById(R.id.order_good_guige);
            TextView realPrice = (TextView) itemView.findViewById(R.id.order_good_realprice);
            TextView price = (TextView) itemView.findViewById(R.id.order_good_price);
            TextView num = (TextView) itemView.findViewById(R.id.order_good_num);
            holder.goodsContainer.addView(itemView);
            name.setText(good.name);
            // Which attribute is shown as the spec depends on the product class
            String guigeString="";
            if (good.productClass.equals("商品")){
                guigeString=good.attributes.get("规格");
            }else if (good.productClass.equals("服务")){
                guigeString=good.attributes.get("耗时");
            }else if (good.productClass.equals("保险")){
                guigeString=good.attributes.get("保障范围");
            }else if (good.productClass.equals("旅游")){
                guigeString=good.attributes.get("出发日期");
            }
            if (Utils.StringUtils.isNullOrEmpty(guigeString)){
                guigeString="";
            }
            guige.setText(guigeString);
            realPrice.setText(good.getDisplayPrice());
            price.setText(good.getDisplayPriceOld());
            num.setText("x" + good.cartNum);

            Glide.with(context).load(good.getDisplayImage()).error(R.drawable.shape_default_grey).into(image);
            // Tapping a good hands it to Utils.AppUtil.switchGood with the adapter's context.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.AppUtil.switchGood(context, good);
                }
            });
        }
    }

    /**
     * Returns 0 for a null order or for null or empty goods. Otherwise it sums cartNum: two goods
     * with 2 and 3 give 5.
     */
    private int getOrderGoodsCount(Order order) {
        if (order == null || order.goods == null || order.goods.isEmpty()) {
            return 0;
        }

        int num = 0;
        // If reading a good throws, the exception is logged and the sum gathered so far is
        // returned; goods of 2 and 3 followed by a failing third give 5.
        try {
            for (int i = 0; i < order.goods.size(); i++) {
                num += order.goods.get(i).cartNum;
            }
        } catch (Exception e) {
            Logger.w("TAG", "getOrderGoodsCount exception: " + e.toString());
        }

        return num;
    }

    public class OrderListViewHolder {
        View rootView;
        TextView shopName;
        TextView goodsNum;
        TextView orderStatus;
        TextView totalPrice;
        TextView shipNum;
        TextView cancel;
        TextView pay;
        TextView receive;
        LinearLayout goodsContainer;

        TextView comment;
    }
}
