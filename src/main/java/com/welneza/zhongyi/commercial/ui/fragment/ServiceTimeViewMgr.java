/*
 * Builds standalone views for one ServiceDate: a grid of its time slots backed by
 * ServiceTimeGridAdapter, and a compact row that pairs the date label with a ServiceTimeProgress
 * bar. Both views are inflated through the shared inflater from InitManager with no parent, so
 * callers must add them to a container themselves. getView needs the single instance from
 * getInstance, while getAvaliableItemView is static and needs none.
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
import com.welneza.zhongyi.commercial.ui.adapter.ServiceTimeGridAdapter;
import com.welneza.zhongyi.widgets.ServiceTimeProgress;

import java.util.ArrayList;

public class ServiceTimeViewMgr {

    private static final String TAG = ServiceTimeViewMgr.class.getSimpleName();

    private ArrayList<ServiceTime> times;

    private static ServiceTimeViewMgr _instance;
    private ServiceTimeViewMgr(){

    }

    /**
     * The instance is created on the first call and reused by later calls.
     */
    public static ServiceTimeViewMgr getInstance(){
        if(_instance==null){
            _instance = new ServiceTimeViewMgr();
        }
        return _instance;
    }

    public View getView(Context ctx, ServiceDate date){
        View v = InitManager.getInstance().getInflater().inflate(R.layout.fragment_service_time, null);
        GridView gridView = (GridView) v.findViewById(R.id.service_grid);
        // The adapter gets both the slot list and the date it belongs to, with the caller's
        // context.
        ServiceTimeGridAdapter adapter = new ServiceTimeGridAdapter(ctx, date.times, date);
        gridView.setAdapter(adapter);
        return v;
    }

    public static View getAvaliableItemView(ServiceDate date){
        View v = InitManager.getInstance().getInflater().inflate(R.layout.view_item_service_time_new, null);
        TextView label = (TextView) v.findViewById(R.id.service_date_label);
        ServiceTimeProgress progress = (ServiceTimeProgress) v.findViewById(R.id.service_time_progress);
        label.setText(date.display);
        // The progress bar is drawn from the same times list that getView shows as a grid.
        progress.setServiceTimes(date.times);
        return v;
    }
}
