/*
 * Serializable bean that holds, all as private fields, four counts, an error code, a consume time,
 * a message and a service_often string. Unlike StartService it has no JSON constructor. Values
 * arrive only through the setters and are read back through the getters. Unset ints read as 0 and
 * unset strings as null.
 */
package com.welneza.zhongyi.model;

import java.io.Serializable;

public class StartDoing implements Serializable {

    public final static String TAG = UserInfo.class.getSimpleName();
    private int deliveryCount;
    /**
     * A plain int that starts at 0, so an unset code cannot be told apart from a code that was set
     * to zero.
     */
    private int errcode;
    private int monthCompleteCount;
    private int dayCount;
    private int monthCount;
    private String consumeTime;
    private String message;
    private String service_often;

    public int getDeliveryCount() {
        return deliveryCount;
    }

    public void setDeliveryCount(int deliveryCount) {
        this.deliveryCount = deliveryCount;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public int getMonthCompleteCount() {
        return monthCompleteCount;
    }

    public void setMonthCompleteCount(int monthCompleteCount) {
        this.monthCompleteCount = monthCompleteCount;
    }

    public int getDayCount() {
        return dayCount;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public int getMonthCount() {
        return monthCount;
    }

    public void setMonthCount(int monthCount) {
        this.monthCount = monthCount;
    }

    public String getConsumeTime() {
        return consumeTime;
    }

    public void setConsumeTime(String consumeTime) {
        this.consumeTime = consumeTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "StartDoing{" +
                "deliveryCount=" + deliveryCount +
                ", errcode=" + errcode +
                ", monthCompleteCount=" + monthCompleteCount +
                ", dayCount=" + dayCount +
                ", monthCount=" + monthCount +
                ", consumeTime='" + consumeTime + '\'' +
                '}';
    }

    /**
     * Accessors for service_often. The string is stored as given, with no conversion, and reads as
     * null until set.
     */
    public String getService_often() {
        return service_often;
    }

    public void setService_often(String service_often) {
        this.service_often = service_often;
    }
}
