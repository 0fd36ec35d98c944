package com.welneza.zhongyi.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welneza.zhongyi.commercial.model.Technician;

import java.util.List;

/**
 * A list adapter over listData that keeps one view holder per row view: a subclass builds the
 * row view (buildConvertView), its holder (buildHolder) and fills it (bindViewDatas).
 *
 * @param <T> the item type
 * @param <H> the view holder type
 */
public abstract class HolderAdapter<T, H> extends BaseAdapter {
    protected Context context;
    protected List<T> listData;
    protected LayoutInflater layoutInflater;
    /** The technician whose orders the list shows, for the adapters that need one; else null. */
    protected Technician tech;
    /** The list that asks for the row being built, so that inflate keeps the row's layout size. */
    private ViewGroup parent;

    public HolderAdapter(Context context, List<T> listData) {
        this.context = context;
        this.listData = listData;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public HolderAdapter(Context context, List<T> listData, Technician tech) {
        this(context, listData);
        this.tech = tech;
    }

    public abstract View buildConvertView(LayoutInflater layoutInflater, T t, int position);

    public abstract H buildHolder(View convertView, T t, int position);

    public abstract void bindViewDatas(H holder, T t, int position);

    public List<T> getListData() {
        return listData;
    }

    public View inflate(int layoutId) {
        return layoutInflater.inflate(layoutId, parent, false);
    }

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
            this.parent = parent;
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
