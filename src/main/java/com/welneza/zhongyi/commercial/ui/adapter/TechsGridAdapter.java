/*
 * Supplies technician grid cells from the grid_item_technicians layout for any list of objects.
 * The holder has no fields and bindViewDatas is empty, so every cell shows the layout exactly as
 * inflated.
 */
package com.welneza.zhongyi.commercial.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.ui.HolderAdapter;

import java.util.List;

public class TechsGridAdapter extends HolderAdapter<Object,TechsGridAdapter.ViewHolder> {
    public TechsGridAdapter(Context ctx, List<Object> objs) {
        super(ctx, objs);
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, Object t, int type) {
        // Uses the base adapter's inflate helper rather than the inflater passed in.
        View v=this.inflate(R.layout.grid_item_technicians);
        return v;
    }

    @Override
    public ViewHolder buildHolder(View v, Object t, int type) {
        ViewHolder holder=new ViewHolder();
        return holder;
    }

    @Override
    public void bindViewDatas(ViewHolder holder, Object t, int type) {

    }

    class ViewHolder{

    }
}
