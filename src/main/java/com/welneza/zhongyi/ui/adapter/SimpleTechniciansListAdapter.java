/*
 * Supplies rows for a simple technician list from list_item_technician_simple. buildHolder finds
 * each row's LevelView, and bindViewDatas sets it to level 3 for every item, without reading the
 * item itself.
 */
package com.welneza.zhongyi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.ui.HolderAdapter;
import com.welneza.zhongyi.widgets.LevelView;

import java.util.List;

public class SimpleTechniciansListAdapter extends HolderAdapter<Object,SimpleTechniciansListAdapter.ViewHolder> {

    public SimpleTechniciansListAdapter(Context context,List<Object> listData) {
        super(context,listData);
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, Object o, int type) {
        View v=layoutInflater.inflate(R.layout.list_item_technician_simple,null);
        return v;
    }

    @Override
    public ViewHolder buildHolder(View view, Object o, int type) {
        ViewHolder holder=new ViewHolder();
        // The cast requires the view with id level_view to be a LevelView; otherwise it throws
        // ClassCastException.
        holder.level=(LevelView) view.findViewById(R.id.level_view);
        return holder;
    }

    @Override
    public void bindViewDatas(ViewHolder viewHolder, Object o, int type) {
        // The level is the fixed value 3, not taken from o, so every row shows the same level.
        viewHolder.level.setLevel(3);
    }

    public class ViewHolder{
        LevelView level;
    }
}
