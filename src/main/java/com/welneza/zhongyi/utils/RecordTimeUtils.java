/*
 * Formats durations as zero-padded clock strings. Millisecond or second counts become mm:ss, and
 * second counts become hh:mm:ss. Small helpers do the two-digit padding, and one method returns
 * the current epoch time in milliseconds as text.
 */
package com.welneza.zhongyi.utils;

import java.sql.Timestamp;
import java.util.Locale;

public class RecordTimeUtils {
    /**
     * Takes whole minutes, then the leftover whole seconds, dropping fractions: 125999 ms gives 2
     * and 5, so "02:05". Minutes are not wrapped at 60.
     */
    public static String convertMilliSecondToMinute2(int millisencond){
        int minute=millisencond/(1000*60);
        int sencond=(millisencond-minute*1000*60)/1000;
        return getNum(minute)+":"+getNum(sencond);
    }

    /**
     * Pads a single digit with a leading zero: 7 gives "07" and 12 gives "12".
     */
    public static String getNum(int num){
        return  num>=10?(""+num):("0"+num);
    }

    /**
     * 75 seconds gives minute 1 and second 15, so "01:15".
     */
    public static String convertSecondToMinute2(int seconds){
        int minute =seconds/60;
        int mSecond=seconds-minute*60;
        return getNum(minute)+":"+getNum(mSecond);
    }

    public static String getTimestamp(){
        Timestamp timestamp=new Timestamp(System.currentTimeMillis());
        return String.valueOf(timestamp.getTime());
    }


    /**
     * Non-positive input gives 00:00:00. Under an hour gives mm:ss only; otherwise the result is
     * hh:mm:ss, capped at 99:59:59 once hours exceed 99. Example: 3725 s gives minute 62, so hour
     * 1, minute 2, second 5, and "01:02:05".
     */
    public static String secToTime(long time) {
        String timeStr = null;
        long hour = 0;
        long minute = 0;
        long second = 0;
        if (time <= 0)
            return "00:00:00";
        else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat((int) minute) + ":" + unitFormat((int) second);
            } else {
                hour = minute / 60;
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat((int) hour) + ":" + unitFormat((int) minute) + ":" + unitFormat((int) second);
            }
        }
        return timeStr;
    }

    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    /**
     * Minutes are taken modulo the hour and the hours are not printed, so 3725 gives "02:05".
     */
    public static String getStringTime(long cnt) {
        long hour = cnt / 3600;
        long min = (cnt % 3600) / 60;
        long second = cnt % 60;
        return String.format(Locale.CHINA, "%02d:%02d", min, second);
    }
    /**
     * Hours are not wrapped at 24, so 90061 gives "25:01:01".
     */
    public static String gettimes(long cnt){
        long hour=cnt/3600;
        long min=(cnt%3600)/60;
        long second=cnt%60;

        return String.format(Locale.CHINA,"%02d:%02d:%02d",hour,min,second);
    }

    /**
     * Splits seconds into days, hours, minutes and seconds, then prints only minute:second to
     * standard output. A zero part prints as nothing, so 60 gives "01:".
     */
    public static void getStringTimes(long time){
        long day = time/(24*60*60);         //先算出天
        long hour = (time-day*24*60*60)/3600; //小时
        long minute = (time-day*24*60*60-hour*3600)/60;  //分钟
        long second = time-day*24*60*60-hour*3600-minute*60; //秒
        String stringTime =  ( (hour==0?"":( (hour<10?("0"+hour):hour+"") ) )
                + "");
        String stringTime2 = ((minute==0?"":((minute<10?("0"+minute):minute+""))
        )+"");
        String stringTime3 = (  (second==0?"":( (second<10?("0"+second):second+"" ) ) ) + "");

        System.out.println(stringTime2+":"+stringTime3);

    }
}
