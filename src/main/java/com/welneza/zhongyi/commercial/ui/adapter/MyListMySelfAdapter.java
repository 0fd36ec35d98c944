/*
 * A single-choice list of Technicians. The selected technician lives in the adapter, not in the
 * rows. A tap on a name stores that technician and redraws the list, and every bind colours and
 * checks its row by comparing ids with the stored one.
 */
package com.welneza.zhongyi.commercial.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Technician;
import com.welneza.zhongyi.ui.HolderAdapter;

import java.util.List;

/**
 * Single-choice list of consultants (technicians) by name for PopMgr's consultant picker; a tap
 * selects the row, and the chosen one is read back with getSelected.
 */
public class MyListMySelfAdapter extends HolderAdapter<Technician, MyListMySelfAdapter.NameViewHolder> {

    /**
     * Null until the user taps a name, so getSelected returns null when nothing was picked.
     */
    private Technician selected = null;

    public MyListMySelfAdapter(Context context, List<Technician> listData) {
        super(context, listData);
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, Technician obj, int position) {
        // Inflated with no parent, so the list_item_pick_name root's layout_* attributes are not
        // applied.
        return layoutInflater.inflate(R.layout.list_item_pick_name, null);
    }

    @Override
    public NameViewHolder buildHolder(View convertView, Technician obj, int position) {
        NameViewHolder holder = new NameViewHolder();
        holder.name = (TextView) convertView.findViewById(R.id.pick_name);
        holder.check = convertView.findViewById(R.id.pick_check);
        return holder;
    }

    @Override
    public void bindViewDatas(NameViewHolder holder, final Technician obj, int position) {
        holder.name.setText(obj.name);
        // Matches by id, not by reference: after the list is reloaded with new objects, the
        // technician with the same id, say 7, is still shown as chosen.
        boolean isSelected = selected != null && selected.id == obj.id;
        holder.name.setTextColor(context.getResources().getColor(isSelected ? R.color.colorPrimary : R.color.text_black));
        holder.check.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        // Only the name text takes the tap, not the whole row.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = obj;
                // Rebinds every visible row so that the row chosen before loses its colour and
                // check mark.
                notifyDataSetChanged();
            }
        });
    }

    public Technician getSelected() {
        return selected;
    }

    public class NameViewHolder {
        TextView name;
        View check;
    }
}
