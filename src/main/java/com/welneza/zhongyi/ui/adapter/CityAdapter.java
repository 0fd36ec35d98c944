/*
 * Serves the city list to a ListView: getView reuses a recycled row when given one, keeping its
 * two child views in a holder stored as the row's tag, and fills the name and check mark from the
 * city at that position.
 */
package com.welneza.zhongyi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.model.CityListBean;

import java.util.List;

/**
 * 城市选择列表: one row per available city, the checked one marked.
 */
public class CityAdapter extends BaseAdapter {
    private Context context;
    private List<CityListBean.ResultsBean> listData;

    public CityAdapter(Context context, List<CityListBean.ResultsBean> listData) {
        this.context = context;
        this.listData = listData;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        return listData == null ? 0 : listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating against parent without attaching lets the row keep its layout size
            // attributes while the list view does the adding.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_city, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.city_name);
            holder.checked = (ImageView) convertView.findViewById(R.id.city_checked);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CityListBean.ResultsBean city = listData.get(position);
        holder.name.setText(city.name);
        // A null or false flag hides the mark; INVISIBLE rather than GONE keeps its space, so
        // names line up across rows.
        holder.checked.setVisibility(Boolean.TRUE.equals(city.checked) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    class ViewHolder {
        TextView name;
        ImageView checked;
    }
}
