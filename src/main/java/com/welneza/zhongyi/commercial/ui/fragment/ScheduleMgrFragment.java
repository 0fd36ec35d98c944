/*
 * Shows one day's time slots in a grid and passes each slot toggle on to the hosting schedule
 * activity. newInstance puts the ServiceDate in the arguments bundle, and onActivityCreated reads
 * it back. A worker thread then hands the date's times list to onDatePrepared, which builds the
 * adapter on the UI thread. The adapter calls onStatusChanged with the changed slot, and the
 * fragment turns that slot into a date-and-time string for the activity.
 */
package com.welneza.zhongyi.commercial.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.ServiceDate;
import com.welneza.zhongyi.commercial.model.ServiceTime;
import com.welneza.zhongyi.commercial.ui.activities.ScheduleMgrActivity;
import com.welneza.zhongyi.commercial.ui.adapter.ScheduleTimeMgrAdapter;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.widgets.UnScrollGridView;

import java.util.List;

public class ScheduleMgrFragment extends Fragment implements ScheduleTimeMgrAdapter.OnScheduleStatusChangedListener{

    private static final String TAG = ScheduleMgrFragment.class.getSimpleName();

    /**
     * Set in onActivityCreated and read again by the adapter and by onStatusChanged, so it must be
     * set before the grid gets its adapter.
     */
    ServiceDate date;
    @BindView(R.id.schedule_grid) UnScrollGridView scheduleGrid;

    public static ScheduleMgrFragment newInstance(ServiceDate date){
        Bundle bundle = new Bundle();
        // The "date" key must match the one onActivityCreated reads; arguments are kept when the
        // fragment is recreated.
        bundle.putSerializable("date", date);
        ScheduleMgrFragment fg = new ScheduleMgrFragment();
        fg.setArguments(bundle);
        return fg;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_schedule_mgr, null);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        date = (ServiceDate) getArguments().getSerializable("date");
        inivalidateData();
    }

    private void inivalidateData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The slot list already sits on the date, so nothing is loaded here; the thread
                // only hops back to the UI thread through onDatePrepared.
                onDatePrepared(date.times);
            }
        }).start();
    }

    private void onDatePrepared(final List<ServiceTime> result){
        // If the fragment has been detached by the time this runs, getActivity is null and the
        // grid is left with no adapter.
        if(getActivity()!=null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ScheduleTimeMgrAdapter adapter = new ScheduleTimeMgrAdapter(getActivity(), result, date);
                    adapter.setOnScheduleStatusChangedListener(ScheduleMgrFragment.this);
                    scheduleGrid.setAdapter(adapter);
                }
            });
        }
    }

    @Override
    public void onStatusChanged(ServiceTime time) {
        Logger.d(TAG, "onStatusChanged: "+time.displayTime);
        if(getActivity()!=null && getActivity() instanceof ScheduleMgrActivity){
            // Any type other than "available" counts as unavailable. The key is fullDate, one
            // space, then displayTime, so a slot shown as "09:00" on a day whose fullDate is D
            // becomes "D 09:00". Nothing is sent when the host is not a ScheduleMgrActivity.
            if(time.type.equals("available")){
                ((ScheduleMgrActivity)getActivity()).addAvaliableTime(date.fullDate+" "+time.displayTime);
            }else{
                ((ScheduleMgrActivity)getActivity()).addUnAvaliableTime(date.fullDate+" "+time.displayTime);
            }
        }
    }
}
