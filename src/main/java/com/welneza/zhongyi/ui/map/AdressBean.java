/*
 * A navigation target as a Serializable value object, so it can travel in Intent extras or a
 * Bundle.
 */
package com.welneza.zhongyi.ui.map;

import java.io.Serializable;

/**
 * A place to navigate to: its address text, city and coordinates.
 */
public class AdressBean implements Serializable {
    private String adress;
    private String city;
    private double latitude;
    private double longitude;

    public AdressBean() {
    }

    /**
     * The parameters take the city first and then the address, which is not the field order; keep
     * callers in this order.
     */
    public AdressBean(String city, String adress, double latitude, double longitude) {
        this.city = city;
        this.adress = adress;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
