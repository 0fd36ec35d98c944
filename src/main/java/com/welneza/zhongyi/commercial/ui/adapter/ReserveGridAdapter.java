/*
 * Shows categories in a grid where tapping a cell makes it the one selected category. The tap
 * stores the category in the adapter, redraws every cell so the highlight moves to it, and reports
 * it to the listener if one is set. At bind time a cell is highlighted when its id matches the
 * selected category's id.
 */
package com.welneza.zhongyi.commercial.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Category;
import com.welneza.zhongyi.model.ChargeItem;
import com.welneza.zhongyi.ui.HolderAdapter;

import java.util.List;

public class ReserveGridAdapter extends HolderAdapter<Category, ReserveGridAdapter.ReserveHolder>{

    public interface OnCategoryChanged{
        void onCategoryChanged(Category category);
    }


    /**
     * The selection is null until the first tap, so no cell is highlighted at first.
     */
    private Category selected;
    /**
     * The listener is optional. With none set, taps still move the highlight.
     */
    private OnCategoryChanged listener;
    private ChargeItem selectedItem=null;

    public ReserveGridAdapter(Context context, List<Category> listData) {
        super(context, listData);
    }

    public void setOnCategoryChangedListener(OnCategoryChanged lis){
        this.listener = lis;
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, Category reservableItem, int position) {
        return layoutInflater.inflate(R.layout.grid_item_reserve, null);
    }

    @Override
    public ReserveHolder buildHolder(View convertView, Category reservableItem, int position) {
        ReserveHolder holder = new ReserveHolder();
        holder.frame = (FrameLayout) convertView.findViewById(R.id.reserve_item_frame);
        holder.name = (TextView) convertView.findViewById(R.id.reserve_item_name);
        holder.desc = (TextView) convertView.findViewById(R.id.reserve_item_desc);
        holder.duration = (TextView) convertView.findViewById(R.id.reserve_item_duration);
        return holder;
    }

    @Override
    public void bindViewDatas(ReserveHolder holder, final Category reservableItem, int position) {
        holder.name.setText(reservableItem.name);
        holder.desc.setText(reservableItem.desc);
        // Matching is by id, so a different Category instance with the same id is still
        // highlighted. Both backgrounds are set explicitly because cells are reused.
        if (selected!=null&&selected.id==reservableItem.id){
            holder.frame.setBackgroundResource(R.drawable.shape_reserve_item_bg_s);
        }else{
            holder.frame.setBackgroundResource(R.drawable.shape_reserve_item_bg_n);
        }
        holder.frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the cell that is already selected sets it again and notifies the
                // listener again.
                selected=reservableItem;
                // A full redraw is what clears the highlight from the previously selected cell.
                notifyDataSetChanged();
                if (listener!=null){
                    listener.onCategoryChanged(selected);
                }
            }
        });
    }

    public ChargeItem getSelectedItem() {
        return selectedItem;
    }

    class ReserveHolder {
        FrameLayout frame;
        TextView name;
        TextView desc;
        TextView duration;
    }
}
