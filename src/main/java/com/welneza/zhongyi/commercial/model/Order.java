/*
 * Models an order parsed from server JSON, including a result code and message, pricing, shipping
 * and payment details, and an optional reservation and shipping address. The constructor maps
 * server keys onto fields and delegates the nested objects to ReserveInfo and Address. toJson
 * writes a smaller summary back. The JSON constructor does not set goods; getServiceAddress falls
 * back to goods when no shipping address exists.
 */
package com.welneza.zhongyi.commercial.model;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import static com.welneza.zhongyi.utils.Utils.JsonUtils.JSONBoolean;
import static com.welneza.zhongyi.utils.Utils.JsonUtils.JSONInter;
import static com.welneza.zhongyi.utils.Utils.JsonUtils.JSONString;

public class Order implements Serializable {
    private static final String TAG = Order.class.getSimpleName();
    public int errorcode;
    public String message;
    public String consumer_code;
    public String orderNum = "";
    public String orderUrl = "";
    /**
     * Read from the lines key.
     */
    public String productUrl = "";
    public String totalIncludeTaxPrice = "";
    public String shipIncludeTaxPrice = "";
    public String shipMethod = "";
    public String shipCode = "";
    public String status = "";
    public String makeTime = "";
    public String payUrl = "";
    public String ownerUrl = "";
    public List<Good> goods;
    public String trackNum = "";
    public String trackTime = "";
    public String paySource = "";
    /**
     * Read from the customer key.
     */
    public String customerMobile = "";
    public boolean commented = false;
    /**
     * -1 until a parsed id replaces it.
     */
    public int id = -1;
    public ReserveInfo reserveInfo;
    public Address address;
    public int quantity;
    public Shop shop;
    public String Extended01;

    public Order() {
    }

    /**
     * All reads share one try block, so a JSONException prints its stack trace and leaves every
     * later field at its default. For example, a failure on status leaves makeTime, payUrl and
     * both nested objects unset.
     */
    public Order(JSONObject obj) {
        if (obj != null) {
            try {
                errorcode = JSONInter(obj, "error_code");
                message = JSONString(obj, "message");
                consumer_code = JSONString(obj, "Consumer_Code");
                Extended01 = JSONString(obj, "Extended01");
                orderNum = JSONString(obj, "number");
                orderUrl = JSONString(obj, "url");
                id = JSONInter(obj, "id");
                productUrl = JSONString(obj, "lines");
                totalIncludeTaxPrice = JSONString(obj, "total_incl_tax");
                shipIncludeTaxPrice = JSONString(obj, "shipping_incl_tax");
                shipMethod = JSONString(obj, "shipping_method");
                shipCode = JSONString(obj, "shipping_code");
                status = JSONString(obj, "status");
                makeTime = JSONString(obj, "date_placed");
                payUrl = JSONString(obj, "payment_url");
                commented = JSONBoolean(obj, "is_reviewed");
                trackNum = JSONString(obj, "tracking_number");
                trackTime = JSONString(obj, "shipping_date");
                paySource = JSONString(obj, "payment_source");
                customerMobile = JSONString(obj, "customer");
                if (obj.has("reservation_info")) {
                    JSONObject resObj = obj.getJSONObject("reservation_info");
                    if (resObj == null) return;
                    reserveInfo = new ReserveInfo(resObj);
                }

                if (obj.has("shipping_address")) {
                    JSONObject addressObj = obj.getJSONObject("shipping_address");
                    if (addressObj != null) {
                        address = new Address(addressObj);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes six summary fields under keys such as orderNum and makeTime, which differ from the
     * server keys the constructor reads. The nested reservation and address are added only when
     * non-null, and JSONExceptions are swallowed.
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("consumer_code", consumer_code);
            obj.put("orderNum", orderNum);
            obj.put("totalIncludeTaxPrice", totalIncludeTaxPrice);
            obj.put("makeTime", makeTime);
            obj.put("customerMobile", customerMobile);
            obj.put("status", status);
            if (reserveInfo != null) {
                obj.put("reservation_info", reserveInfo.toJson());
            }
            if (address != null) {
                obj.put("shipping_address", address.toJson());
            }
        } catch (JSONException e) {
        }


        return obj;
    }

    /**
     * Prefers the shipping address, then the first good's shop address, then "". Example: with no
     * address and a first good whose shop is null, the result is "". order must be non-null.
     */
    public static String getServiceAddress(Order order) {
        return order.address != null
                ? order.address.address
                : (order.goods != null && !order.goods.isEmpty()
                ? (order.goods.get(0).shop == null ? "" : order.goods.get(0).shop.address)
                : "");
    }
}
