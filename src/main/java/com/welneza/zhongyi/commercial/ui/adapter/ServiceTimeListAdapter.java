/*
 * Supplies service-time list rows by inflating view_item_service_time for each item. The holder
 * has no fields and bindViewDatas writes nothing, so every row shows the layout as inflated,
 * whatever the item holds.
 */
package com.welneza.zhongyi.commercial.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.ui.HolderAdapter;

import java.util.List;

public class ServiceTimeListAdapter extends HolderAdapter<Object,ServiceTimeListAdapter.ServiceTimeViewHolder> {

    public ServiceTimeListAdapter(Context context,List<Object> listData) {
        super(context,listData);
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, Object o, int type) {
        // With a null parent, the root's layout attributes in the XML are not applied, and the
        // list supplies default layout parameters.
        return layoutInflater.inflate(R.layout.view_item_service_time,null);
    }

    @Override
    public ServiceTimeViewHolder buildHolder(View view, Object o, int type) {
        ServiceTimeViewHolder holder=new ServiceTimeViewHolder();

        return holder;
    }

    @Override
    public void bindViewDatas(ServiceTimeViewHolder holder, Object o, int type) {

    }


    public class ServiceTimeViewHolder{

    }
}
