/*
 * Holds a chargeable item with an id, two prices, a giving amount and a preferential flag. It is
 * built either from explicit values or from a JSON object.
 */
package com.welneza.zhongyi.model;

import com.welneza.zhongyi.utils.Utils.JsonUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeItem implements Serializable {
    private final static String TAG = ChargeItem.class.getSimpleName();
    public int id;
    public int price;
    public int payPrice;
    public int giving_amount;
    public boolean preferential;

    public ChargeItem(){
    }

    public ChargeItem(int id, int price, int payPrice, int giving_amount, boolean preferential) {
        this.id = id;
        this.price = price;
        this.payPrice = payPrice;
        this.giving_amount = giving_amount;
        this.preferential = preferential;
    }

    /**
     * The JSON keys cross over: price comes from "real" and payPrice comes from "price". A
     * JSONException stops parsing at the failing key, so that field and the ones after it keep
     * their defaults of 0 or false.
     */
    public ChargeItem(JSONObject jsonObject){
        try {
            this.id = JsonUtils.JSONInter(jsonObject, "id");
            this.price = JsonUtils.JSONInter(jsonObject, "real");
            this.payPrice = JsonUtils.JSONInter(jsonObject, "price");
            this.giving_amount = JsonUtils.JSONInter(jsonObject, "giving_amount");
            this.preferential = JsonUtils.JSONBoolean(jsonObject, "preferential");
        } catch (JSONException e) {
        }
    }
}
