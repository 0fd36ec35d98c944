/*
 * Backs a list of shops with one list_item_shop row per Shop. Rows appear as the layout defines
 * them, since binding writes no shop data into them.
 */
package com.welneza.zhongyi.commercial.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Shop;
import com.welneza.zhongyi.ui.HolderAdapter;

import java.util.List;

public class ShopListAdapter extends HolderAdapter<Shop, ShopListAdapter.OrderListViewHolder> {

    public ShopListAdapter(Context context, List<Shop> listData) {
        super(context, listData);
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, Shop url, int position) {
        return layoutInflater.inflate(R.layout.list_item_shop, null);
    }

    @Override
    public OrderListViewHolder buildHolder(View v, Shop obj, int position) {
        // The holder keeps no views, so nothing is looked up in the row.
        OrderListViewHolder holder = new OrderListViewHolder();
        return holder;
    }

    @Override
    public void bindViewDatas(OrderListViewHolder holder, Shop obj, int position) {

    }

    public class OrderListViewHolder {

    }
}
