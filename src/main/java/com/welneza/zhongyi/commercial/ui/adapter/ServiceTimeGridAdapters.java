/*
 * Single-slot picker for the time slots of one service date, with time of day and the today check
 * both captured at construction. Slots of type "available" are enabled unless isTimeLegal rejects
 * them, and other types are shown disabled. After this per-type styling, a final step disables
 * every slot that does not start more than two hours after the captured time of day, whatever the
 * date. A tap stores the slot as the selection and redraws the grid, and getSelected returns it.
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

public class ServiceTimeGridAdapters extends HolderAdapter<ServiceTime, ServiceTimeGridAdapters.ServiceTimeViewHolder> {

    private static final String TAG = ServiceTimeGridAdapters.class.getSimpleName();

    private boolean isToday = false;
    private ServiceDate date;
    private long currentTimeMillis;
    /**
     * Null until the first tap; afterwards it points at the tapped ServiceTime object.
     */
    private ServiceTime selected = null;

    public ServiceTimeGridAdapters(Context context, List<ServiceTime> list, ServiceDate date) {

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

        // An "already" slot is disabled here and again by the else branch below.
        if(obj.type.equals("already")) {
            holder.time.setEnabled(false);
            holder.time.setBackgroundResource(R.drawable.pick_time_bg_disabled);
            holder.time.setTextColor(context.getResources().getColor(R.color.text_grey));
        }

        if(obj.type.equals("available")) {
            if(!isTimeLegal(obj.displayTime)) {

                holder.time.setEnabled(false);
                holder.time.setTextColor(context.getResources().getColor(R.color.text_grey));

            } else {
                holder.time.setEnabled(true);

                // Matched by displayTime rather than identity, so equal times are drawn as
                // selected.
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

        // Runs for every slot on every date, after the branches above, and overrides them. With
        // the clock captured at 20:00, a 21:00 slot on a later day is disabled here even though
        // isTimeLegal passed it. An unparseable displayTime also ends up disabled here.
        if(!isLegalHoursAfter(obj.displayTime)) {
            holder.time.setEnabled(false);
            holder.time.setBackgroundResource(R.drawable.pick_time_bg_disabled);
            holder.time.setTextColor(context.getResources().getColor(R.color.text_grey));
        }

        // Android delivers no clicks to a disabled view, so only slots left enabled above can be
        // selected.
        holder.time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                selected = obj;
                // Redraws all rows so only the new selection shows the selected look.
                notifyDataSetChanged();
            }
        });
    }

    public ServiceTime getSelected() {
        return this.selected;
    }

    /**
     * Non-today dates always pass here; for today, the two-hour rule decides.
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

        // Compares month and day only, so date.date must be zero-padded MM-dd; the same day of any
        // year matches.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        String today = sdf.format(new Date(System.currentTimeMillis()));
        Logger.d(TAG, "today: " + today + " date: " + date.date);

        return date.date.equals(today);
    }

    private void initCurrentTimeMills() {

        try {

            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String currentTimeStr = sdf.format(new Date(System.currentTimeMillis()));

            // Reparsing the HH:mm text keeps only the hour and minute on the parser's base day,
            // the same basis as parsed slot times.
            currentTimeMillis = sdf.parse(currentTimeStr).getTime();
        } catch (ParseException e) {

            Logger.d(TAG, "initCurrentTimeMills exception: " + e.toString());
        }
    }

    // A slot is bookable only if it starts more than two hours from now.
    private boolean isLegalHoursAfter(String displayTime) {

        // Stays false when displayTime cannot be parsed, which disables the slot.
        boolean ret = false;

        try {

            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date timeObj = sdf.parse(displayTime);

            // 7200000 ms is two hours. With the time captured at 14:00, 16:00 gives exactly
            // 7200000 and fails, while 16:01 passes.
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
