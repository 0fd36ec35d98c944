/*
 * Shows each District as a list row through HolderAdapter's three steps: the row layout is
 * inflated, its name TextView is kept in a holder, and the district's name is written into it on
 * each bind.
 */
package com.welneza.zhongyi.commercial.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.District;
import com.welneza.zhongyi.ui.HolderAdapter;

import java.util.List;

/**
 * Shows each district's name in a single-line list row (list_item_district).
 */
public class DistrictListAdapter extends HolderAdapter<District, DistrictListAdapter.DistrictHolder> {

    public DistrictListAdapter(Context ctx, List<District> districts) {
        super(ctx, districts);
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, District district, int position) {
        return inflate(R.layout.list_item_district);
    }

    @Override
    public DistrictHolder buildHolder(View v, District district, int position) {
        DistrictHolder holder = new DistrictHolder();
        holder.name = (TextView) v.findViewById(R.id.district_name);
        return holder;
    }

    @Override
    public void bindViewDatas(DistrictHolder holder, District district, int position) {
        // Only the name is displayed; the code that forms send through getFormValue is not shown
        // in the row.
        holder.name.setText(district.name);
    }

    class DistrictHolder {
        TextView name;
    }
}
