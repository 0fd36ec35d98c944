/*
 * Drives a grid of check boxes with which a provider opens and closes the time slots of one
 * service date. The constructor captures, once, whether the date is today and the current time of
 * day. bindViewDatas then uses isTimeLegal to grey out today's slots that start within two hours,
 * and shows the remaining slots checked or unchecked according to their type. Toggling a box
 * rewrites the slot's type, flips its changed flag, redraws the whole grid and reports the slot to
 * the registered listener. Because both facts are fixed at construction, an adapter kept alive for
 * hours, or past midnight, still judges slots by its creation time.
 */
package com.welneza.zhongyi.commercial.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.ServiceDate;
import com.welneza.zhongyi.commercial.model.ServiceTime;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.ui.HolderAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ScheduleTimeMgrAdapter extends HolderAdapter<ServiceTime, ScheduleTimeMgrAdapter.ScheduleViewHolder> {

    private static final String TAG = ScheduleTimeMgrAdapter.class.getSimpleName();

    /**
     * Time of day at construction, stored as the millisecond value of an HH:mm parse so that it
     * lines up with slot times parsed the same way in isLegalHoursAfter.
     */
    private long currentTimeMillis;
    private boolean isToday = false;
    private ServiceDate date;
    /**
     * Receives each toggled slot. It may be null, in which case a toggle only updates the model
     * and redraws the grid.
     */
    public OnScheduleStatusChangedListener mgrListener;

    public ScheduleTimeMgrAdapter(Context context, List<ServiceTime> listData, ServiceDate date) {
        super(context, listData);
        this.date = date;
        Logger.d(TAG, "date: full " + date.fullDate + " date " + date.date +
                " display " + date.display);
        // isToday reads date, so it must run after the field is assigned above.
        isToday = isToday();
        initCurrentTimeMills();
    }

    public void setOnScheduleStatusChangedListener(OnScheduleStatusChangedListener lis) {
        this.mgrListener = lis;
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, ServiceTime serviceTime, int position) {
        return layoutInflater.inflate(R.layout.grid_item_schedule_time, null);
    }

    @Override
    public ScheduleViewHolder buildHolder(View v, ServiceTime serviceTime, int position) {
        ScheduleViewHolder holder = new ScheduleViewHolder();
        holder.time = (CheckBox) v.findViewById(R.id.schedule_time);
        holder.defaultTextColors = holder.time.getTextColors();
        return holder;
    }

    @Override
    public void bindViewDatas(ScheduleViewHolder holder, final ServiceTime obj, int position) {

        holder.time.setText(obj.displayTime);
        Log.e("sonofbitch", obj.toString());
        // Detached before setChecked below, so that setting the state of a recycled box does not
        // fire the listener left by the slot it showed before and flip that slot's type and
        // changed flag.
        holder.time.setOnCheckedChangeListener(null);

        // Only "available" and "unavailable" slots can be toggled; any other type is drawn
        // disabled with the booked background.
        if (obj.type.equals("available")) {

            if(!isTimeLegal(obj.displayTime)) {

                holder.time.setEnabled(false);
                holder.time.setBackgroundResource(R.drawable.selector_service_schedule_bg_unavaliable);
                holder.time.setTextColor(context.getResources().getColor(R.color.text_grey));

            } else {

                holder.time.setEnabled(true);
                // Checked means open: the listener below maps checked to "available" and unchecked
                // to "unavailable".
                holder.time.setChecked(true);
                holder.time.setClickable(true);
                holder.time.setTextColor(holder.defaultTextColors);

                if(obj.changed) {

                    holder.time.setBackgroundResource(R.drawable.selector_service_schedule_bg_avaliable_changed);
                } else {
                    holder.time.setBackgroundResource(R.drawable.selector_service_schedule_bg_avaliable);
                }
            }
        } else if (obj.type.equals("unavailable")) {

            if(!isTimeLegal(obj.displayTime)) {

                holder.time.setEnabled(false);
                holder.time.setBackgroundResource(R.drawable.selector_service_schedule_bg_unavaliable);
                holder.time.setTextColor(context.getResources().getColor(R.color.text_grey));

            } else {

                // A closed slot past the lead time can be opened again on any day, today
                // included, so a slot just closed by mistake can be reopened.
                holder.time.setEnabled(true);
                holder.time.setChecked(false);
                holder.time.setClickable(true);
                holder.time.setTextColor(holder.defaultTextColors);

                if(obj.changed) {
                    holder.time.setBackgroundResource(R.drawable.selector_service_schedule_bg_unavaliable);
                } else {
                    holder.time.setBackgroundResource(R.drawable.selector_service_schedule_bg_unavaliable);
                }
            }
        } else {

            holder.time.setEnabled(false);
            holder.time.setBackgroundResource(R.drawable.selector_service_schedule_bg_already);
            holder.time.setTextColor(context.getResources().getColor(R.color.text_grey));
        }

        // Attached after the state is set, so it fires only for user taps.
        holder.time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked) {
                    obj.type = "available";
                } else {
                    obj.type = "unavailable";
                }

                // Toggled rather than set, so tapping a box twice returns changed to its earlier
                // value and the slot reads as unchanged again.
                obj.changed = !obj.changed;
                // Redraws every row, so this slot's changed background is applied through
                // bindViewDatas.
                notifyDataSetChanged();

                if (mgrListener != null) {

                    mgrListener.onStatusChanged(obj);
                }
            }
        });
    }

    /**
     * Slots on any day other than today always pass; today's slots pass only if they start more
     * than two hours after the captured time.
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

        // Compared with date.fullDate, which must therefore use the same yyyy-MM-dd form with
        // zero-padded month and day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(new Date(System.currentTimeMillis()));
        Logger.d(TAG, "today: " + today + " date: " + date.fullDate);

        return date.fullDate.equals(today);
    }

    private void initCurrentTimeMills() {

        try {

            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            // Formatting to HH:mm and parsing back drops the date, seconds and milliseconds. The
            // result is a value on the parser's base day that differs only by hour and minute,
            // just like a parsed slot time.
            String currentTimeStr = sdf.format(new Date(System.currentTimeMillis()));

            currentTimeMillis = sdf.parse(currentTimeStr).getTime();
        } catch (ParseException e) {

            Logger.d(TAG, "initCurrentTimeMills exception: " + e.toString());
        }
    }

    // A slot is bookable only if it starts more than two hours from now.
    private boolean isLegalHoursAfter(String displayTime) {

        // Stays false if displayTime cannot be parsed, so a malformed slot time is treated as too
        // soon.
        boolean ret = false;

        try {

            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date timeObj = sdf.parse(displayTime);

            // 7200000 ms is two hours. With the time captured at 13:30, a 15:30 slot differs by
            // exactly 7200000 and fails, while 15:31 passes.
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

    /**
     * Callback for a slot whose type was just changed by a tap. It receives the same ServiceTime
     * object held in the list, already updated.
     */
    public interface OnScheduleStatusChangedListener {
        public void onStatusChanged(ServiceTime obj);
    }

    /**
     * Holds one row's check box and the text colours it had from the layout. The colours are kept
     * so that an enabled row can get them back after the recycled view was drawn grey.
     */
    public class ScheduleViewHolder {
        CheckBox time;
        ColorStateList defaultTextColors;
    }
}
