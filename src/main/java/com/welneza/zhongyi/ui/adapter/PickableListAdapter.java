/*
 * Lists Pickable options by their label in the district row layout and draws a divider under every
 * row except the last. buildHolder finds the label and divider views, and bindViewDatas sets the
 * text and the divider's visibility for each position.
 */
package com.welneza.zhongyi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.model.Pickable;
import com.welneza.zhongyi.ui.HolderAdapter;

import java.util.List;

public class PickableListAdapter extends HolderAdapter<Pickable, PickableListAdapter.ViewHolder> {


    public PickableListAdapter(Context ctx, List<Pickable> addresses) {
        super(ctx, addresses);
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, final Pickable goodInfo, int position) {
        return inflate(R.layout.list_item_district);
    }

    @Override
    public ViewHolder buildHolder(View convertView, final Pickable goodInfo, int position) {
        ViewHolder holder = new ViewHolder();
        holder.name = (TextView) convertView.findViewById(R.id.district_name);
        holder.line = convertView.findViewById(R.id.divider);
        return holder;
    }

    @Override
    public void bindViewDatas(ViewHolder holder, final Pickable goodInfo, int position) {
        holder.name.setText(goodInfo.label);

        // The last row's divider is hidden; the else branch shows it again because a recycled view
        // may come from a former last row. With 5 items, only position 4 hides it.
        if (position == getCount() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

    }


    class ViewHolder {
        TextView name;
        View line;
    }
}
