/*
 * Lists categories by name, reusing the district list row layout, whose single text view receives
 * each category's name.
 */
package com.welneza.zhongyi.commercial.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Category;
import com.welneza.zhongyi.ui.HolderAdapter;

import java.util.List;

public class ShopCategoriesAdapter extends HolderAdapter<Category, ShopCategoriesAdapter.ShopCategoriesHolder> {

    public ShopCategoriesAdapter(Context ctx, List<Category> cats) {
        super(ctx, cats);
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, Category ci, int position) {
        // Uses the base adapter's inflate helper rather than the passed inflater.
        return inflate(R.layout.list_item_district);
    }

    @Override
    public ShopCategoriesHolder buildHolder(View v, Category ci, int position) {
        ShopCategoriesHolder holder = new ShopCategoriesHolder();
        // The row layout's district_name view holds the category name.
        holder.name = (TextView) v.findViewById(R.id.district_name);

        return holder;
    }

    @Override
    public void bindViewDatas(ShopCategoriesHolder holder, Category ci, int position) {
        holder.name.setText(ci.name);
    }

    class ShopCategoriesHolder {
        TextView name;
    }
}
