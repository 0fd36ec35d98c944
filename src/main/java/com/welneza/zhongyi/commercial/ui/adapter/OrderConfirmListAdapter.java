/*
 * Renders each shop's group on the order confirmation screen: the shop name, one row per good the
 * user is buying from that shop, the total item count and the amount to pay. buildHolder caches
 * the row's widgets once. bindViewDatas fills them for the current CartShop and rebuilds the goods
 * container on every bind. Goods rows are inflated fresh by createGoodsView rather than reused, so
 * a recycled shop row never keeps goods from a previous shop.
 */
package com.welneza.zhongyi.commercial.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.CartShop;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.ui.HolderAdapter;

import java.util.List;

public class OrderConfirmListAdapter extends HolderAdapter<CartShop, OrderConfirmListAdapter.OrderConfirmHolder> {

    public OrderConfirmListAdapter(Context context, List<CartShop> listData) {
        super(context, listData);
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, CartShop obj, int position) {
        // Inflating with a null parent means the root layout's own layout_* attributes are not
        // applied from a parent.
        return layoutInflater.inflate(R.layout.list_item_order_confirm, null);
    }

    @Override
    public OrderConfirmHolder buildHolder(View convertView, CartShop obj, int position) {
        OrderConfirmHolder holder = new OrderConfirmHolder();
        holder.rootView = convertView;
        holder.orderShop = (TextView) convertView.findViewById(R.id.order_shop_name);
        holder.goodNum = (TextView) convertView.findViewById(R.id.confirm_goods_num);
        holder.totalPrice = (TextView) convertView.findViewById(R.id.confirm_total_price);
        holder.note = (EditText) convertView.findViewById(R.id.confirm_note);
        holder.goodsContainer = (LinearLayout) convertView.findViewById(R.id.confirm_goods_container);
        return holder;
    }

    @Override
    public void bindViewDatas(OrderConfirmHolder holder, final CartShop obj, int position) {
        holder.orderShop.setText(obj.shop.name);
        // The goods rows are rebuilt before the totals are computed, and both read the same
        // obj.goods list.
        resetGoods(holder.goodsContainer, obj);

        // Both totals start at zero, so a shop with null or empty goods shows 0 items and a price
        // of 0.0.
        int goodsNum = 0;
        double goodsPrice = 0;
        if (obj.goods != null && obj.goods.size() > 0) {
            for (int i = 0; i < obj.goods.size(); i++) {
                Good good = obj.goods.get(i);
                // The count sums quantities, not distinct goods: one good with cartNum 2 and
                // another with cartNum 1 give 3.
                goodsNum += good.cartNum;
                // Price is unit price times quantity, e.g. two goods at 12.5 and one at 30 give
                // 55.0.
                goodsPrice += good.purchaseInfo.price * good.cartNum;
            }
        }


        // Rounded to the fen, as in the cart, and printed without further formatting.
        holder.totalPrice.setText("实付款：" + Math.round(goodsPrice * 100) / 100.0);
        holder.goodNum.setText("共计" + goodsNum + "件商品");
    }

    private void resetGoods(LinearLayout container, CartShop shop) {
        // Clearing is required because the container belongs to a reused row view and may still
        // hold another shop's goods.
        container.removeAllViews();
        if (shop.goods != null && shop.goods.size() > 0) {
            for (int i = 0; i < shop.goods.size(); i++) {
                View itemView = createGoodsView(shop, i);
                container.addView(itemView);
            }
        }
    }

    /**
     * The index is passed, rather than only the Good, so that the last row can be detected for the
     * divider.
     */
    private View createGoodsView(CartShop shop, int index) {
        final Good good = shop.goods.get(index);
        View itemView = layoutInflater.inflate(R.layout.layout_order_good, null);
        ImageView image = (ImageView) itemView.findViewById(R.id.order_good_image);
        TextView name = (TextView) itemView.findViewById(R.id.order_good_name);
        TextView guige = (TextView) itemView.findViewById(R.id.order_good_guige);
        TextView realPrice = (TextView) itemView.findViewById(R.id.order_good_realprice);
        TextView price = (TextView) itemView.findViewById(R.id.order_good_price);
        TextView num = (TextView) itemView.findViewById(R.id.order_good_num);

        name.setText(good.name);
        guige.setText(good.desc);
        realPrice.setText(good.getDisplayPrice());
        price.setText(good.getDisplayPriceOld());
        num.setText("x" + good.cartNum);

        // Glide loads the image asynchronously and shows the grey shape if loading fails.
        Glide.with(context).load(good.getDisplayImage()).error(R.drawable.shape_default_grey).into(image);
        // The last item in the list has no divider below it
        if (index == shop.goods.size() - 1) {
            itemView.findViewById(R.id.cart_good_divider).setVisibility(View.GONE);
        } else {
            itemView.findViewById(R.id.cart_good_divider).setVisibility(View.VISIBLE);
        }
        return itemView;
    }


    public class OrderConfirmHolder {
        View rootView;
        TextView orderShop;
        TextView goodNum;
        TextView totalPrice;
        EditText note;

        LinearLayout goodsContainer;
    }
}
