/*
 * Builds standalone views for one ServiceDate, in the same way as ServiceTimeViewMgr except that
 * the grid is backed by ServiceTimeGridAdapters. Views are inflated through InitManager's shared
 * inflater with no parent, so the caller attaches them. getView needs the lazily created single
 * instance, while getAvaliableItemView is static and pairs the date label with a
 * ServiceTimeProgress bar.
 */
package com.welneza.zhongyi.commercial.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.ServiceDate;
import com.welneza.zhongyi.commercial.model.ServiceTime;
import com.welneza.zhongyi.commercial.ui.adapter.ServiceTimeGridAdapters;
import com.welneza.zhongyi.widgets.ServiceTimeProgress;

import java.util.ArrayList;

public class ServiceTimeViewMgrs {

    private static final String TAG = ServiceTimeViewMgrs.class.getSimpleName();

    private ArrayList<ServiceTime> times;

    private static ServiceTimeViewMgrs _instance;
    private ServiceTimeViewMgrs(){

    }

    /**
     * The instance is created on the first call and reused by later calls.
     */
    public static ServiceTimeViewMgrs getInstance(){
        if(_instance==null){
            _instance = new ServiceTimeViewMgrs();
        }
        return _instance;
    }

    public View getView(Context ctx, ServiceDate date){
        View v = InitManager.getInstance().getInflater().inflate(R.layout.fragment_service_time, null);
        GridView gridView = (GridView) v.findViewById(R.id.service_grid);
        // Apart from ServiceTimeViewMgr.getView, this is the only line that differs, since it uses
        // the ServiceTimeGridAdapters class.
        ServiceTimeGridAdapters adapter = new ServiceTimeGridAdapters(ctx, date.times, date);
        gridView.setAdapter(adapter);
        return v;
    }

    public static View getAvaliableItemView(ServiceDate date){
        View v = InitManager.getInstance().getInflater().inflate(R.layout.view_item_service_time_new, null);
        TextView label = (TextView) v.findViewById(R.id.service_date_label);
        ServiceTimeProgress progress = (ServiceTimeProgress) v.findViewById(R.id.service_time_progress);
        label.setText(date.display);
        // The progress bar gets the same times list that getView shows as a grid.
        progress.setServiceTimes(date.times);
        return v;
    }
}
