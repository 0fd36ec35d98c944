/*
 * Shows the time slots of one service date as a grid of text cells from which a user picks a
 * single slot. The constructor captures, once, whether the date is today and the current time of
 * day. Slots of type "available" are enabled unless they fall on today and start within two hours;
 * every other type is shown disabled in grey. A tap stores the slot as the selection and redraws
 * the grid so the chosen cell turns red, and callers read the choice back with getSelected.
 */
package com.welneza.zhongyi.commercial.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.ServiceDate;
import com.welneza.zhongyi.commercial.model.ServiceTime;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.ui.HolderAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ServiceTimeGridAdapter extends HolderAdapter<ServiceTime, ServiceTimeGridAdapter.ServiceTimeViewHolder> {

    private static final String TAG = ServiceTimeGridAdapter.class.getSimpleName();

    /**
     * Null until the first tap; afterwards it points at the tapped ServiceTime object.
     */
    private ServiceTime selected = null;
    private boolean isToday = false;
    private ServiceDate date;
    private long currentTimeMillis;

    public ServiceTimeGridAdapter(Context context, List<ServiceTime> list, ServiceDate date) {

        super(context, list);
        this.date = date;
        // isToday reads date, so the field must be assigned first.
        isToday = isToday();
        initCurrentTimeMills();
        Logger.d(TAG, "isToday: " + isToday + " " + currentTimeMillis);
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, ServiceTime url, int position) {
        return layoutInflater.inflate(R.layout.grid_item_service_time, null);
    }

    @Override
    public ServiceTimeViewHolder buildHolder(View v, ServiceTime obj, int position) {

        ServiceTimeViewHolder holder = new ServiceTimeViewHolder();

        holder.time = (TextView) v.findViewById(R.id.service_time);

        return holder;
    }

    @Override
    public void bindViewDatas(ServiceTimeViewHolder holder, final ServiceTime obj, int position) {

        holder.time.setText(obj.displayTime);

        // An "already" slot is also caught by the else branch below, which gives it the same
        // disabled look.
        if(obj.type.equals("already")) {
            holder.time.setEnabled(false);
            holder.time.setBackgroundResource(R.drawable.pick_time_bg_disabled);
            holder.time.setTextColor(context.getResources().getColor(R.color.text_grey));
        }

        if(obj.type.equals("available")) {

            if(!isTimeLegal(obj.displayTime)) {

                holder.time.setEnabled(false);
                holder.time.setBackgroundResource(R.drawable.pick_time_bg_disabled);
                holder.time.setTextColor(context.getResources().getColor(R.color.text_grey));

            } else {
                holder.time.setEnabled(true);

                // Matched by displayTime, not by object identity, so any slot whose displayTime
                // equals the selected one is drawn as selected.
                if( selected != null && selected.displayTime.equals(obj.displayTime)) {
                    holder.time.setTextColor(
                            context.getResources().getColor(R.color.alert_red));
                    holder.time.setBackgroundResource(R.drawable.pick_time_bg_selected);
                } else {
                    holder.time.setTextColor(
                            context.getResources().getColor(R.color.text_grey));
                    holder.time.setBackgroundResource(R.drawable.pick_time_bg_normal);
                }
            }
        } else {
            holder.time.setEnabled(false);
            holder.time.setBackgroundResource(R.drawable.pick_time_bg_disabled);
            holder.time.setTextColor(context.getResources().getColor(R.color.text_grey));
        }

        // Set on every row. Android delivers no clicks to a disabled view, so only enabled slots
        // can become the selection.
        holder.time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                selected = obj;
                // Redraws all rows, so the previous selection returns to the normal look and the
                // new one is highlighted.
                notifyDataSetChanged();
            }
        });
    }

    public ServiceTime getSelected() {
        return this.selected;
    }

    /**
     * Non-today dates always pass; for today, the two-hour rule in isLegalHoursAfter decides.
     */
    public boolean isTimeLegal(String displayTime) {

        Logger.d(TAG, "isTimeLegal");

        boolean ret = true;

        if(!isToday) {
            Logger.d(TAG, "   not today return true");
            ret = true;

        } else if(isToday) {

            ret = isLegalHoursAfter(displayTime);
        }

        return ret;
    }

    private boolean isToday() {

        // Compares only month and day, so the check matches the same calendar day of any year.
        // date.date must use zero-padded MM-dd.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        String today = sdf.format(new Date(System.currentTimeMillis()));
        Logger.d(TAG, "today: " + today + " date: " + date.date);

        return date.date.equals(today);
    }

    private void initCurrentTimeMills() {

        try {

            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String currentTimeStr = sdf.format(new Date(System.currentTimeMillis()));

            // Formatting and reparsing as HH:mm keeps only the hour and minute on the parser's
            // base day, matching how slot times are parsed below.
            currentTimeMillis = sdf.parse(currentTimeStr).getTime();
        } catch (ParseException e) {

            Logger.d(TAG, "initCurrentTimeMills exception: " + e.toString());
        }
    }

    // A slot is bookable only if it starts more than two hours from now.
    private boolean isLegalHoursAfter(String displayTime) {

        // A displayTime that fails to parse leaves this false, so the slot is disabled.
        boolean ret = false;

        try {

            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date timeObj = sdf.parse(displayTime);

            // 7200000 ms is two hours. With the time captured at 09:00, an 11:00 slot gives
            // exactly 7200000 and fails, while 11:05 passes.
            if (timeObj.getTime() - currentTimeMillis > 7200000L) {

                ret = true;

            } else {

                ret = false;
            }

            Logger.d(TAG, "isLegalHoursAfter " + ret);
        } catch (ParseException e) {

            Logger.d(TAG, "isLegalHoursAfter ParseException: " + e.toString());
        }

        return ret;
    }

    public class ServiceTimeViewHolder {
        TextView time;
    }
}
