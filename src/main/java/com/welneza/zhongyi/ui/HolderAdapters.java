package com.welneza.zhongyi.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * The same row-holder contract as HolderAdapter, for grids (used by CMGridAdapter).
 *
 * @param <T> the item type
 * @param <H> the view holder type
 */
public abstract class HolderAdapters<T, H> extends BaseAdapter {
    protected Context context;
    protected List<T> listData;
    protected LayoutInflater layoutInflater;

    public HolderAdapters(Context context, List<T> listData) {
        this.context = context;
        this.listData = listData;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public abstract View buildConvertView(LayoutInflater layoutInflater, T t, int position);

    public abstract H buildHolder(View convertView, T t, int position);

    public abstract void bindViewDatas(H holder, T t, int position);

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public T getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        H holder;
        if (convertView == null) {
            convertView = buildConvertView(layoutInflater, item, position);
            holder = buildHolder(convertView, item, position);
            convertView.setTag(holder);
        } else {
            holder = (H) convertView.getTag();
        }
        bindViewDatas(holder, item, position);
        return convertView;
    }
}
