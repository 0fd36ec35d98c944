/*
 * Lists plain name strings, one per row, using the district row layout and its name text view;
 * buildHolder finds the text view and bindViewDatas writes the string into it.
 */
package com.welneza.zhongyi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.ui.HolderAdapter;

import java.util.List;

public class MapsListAdapter extends HolderAdapter<String, MapsListAdapter.MapsHolder> {

    public MapsListAdapter(Context ctx, List<String> names) {
        super(ctx, names);
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, final String name, int position) {
        return inflate(R.layout.list_item_district);
    }

    @Override
    public MapsHolder buildHolder(View convertView, final String name, int position) {
        MapsHolder holder = new MapsHolder();
        holder.name = (TextView) convertView.findViewById(R.id.district_name);
        return holder;
    }

    @Override
    public void bindViewDatas(MapsHolder holder, final String name, int position) {

        // The string is shown as is, with no formatting; a null name gives an empty row, since
        // TextView treats null text as empty.
        holder.name.setText(name);

    }

    class MapsHolder {
        TextView name;
    }
}
