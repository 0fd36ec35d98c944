/*
 * Loads cart-related data through the CartLogic singleton and delivers parsed models to a
 * SimpleSuccessFailListener. getCartContent expects a JSON array of shops, getCartStatusInfo
 * expects a JSON object, and getShippingInfo expects an array whose first element alone becomes
 * the ShippingInfo. Any JSONException becomes a failure with a fixed message, and HTTP failures
 * pass on the server's message. Each outcome carries the original action and sendData.
 */
package com.welneza.zhongyi.ui.presenters;

import com.welneza.zhongyi.commercial.model.CartInfo;
import com.welneza.zhongyi.commercial.model.CartShop;
import com.welneza.zhongyi.commercial.model.ShippingInfo;
import com.welneza.zhongyi.http.HttpCallback;
import com.welneza.zhongyi.http.logic.CartLogic;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.JSONParser;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartPresenter {
    private static final String TAG = CartPresenter.class.getSimpleName();

    private SimpleSuccessFailListener view;

    public CartPresenter(SimpleSuccessFailListener view) {
        this.view = view;
    }

    public void getCartContent(){
        CartLogic.getInstance().getCartContent(new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                // The body must be a JSON array that JSONParser turns into CartShop entries; a
                // malformed body is reported as a failure instead of throwing out of the callback.
                try{
                    JSONArray array = new JSONArray(respString);
                    List<CartShop> list = JSONParser.cartContentFromJson(array);
                    view.onCompleted(action, true, list, "", sendData);
                }catch (JSONException e){
                    Logger.w(TAG, "");
                    view.onCompleted(action, false, null, "数据格式异常", sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                view.onCompleted(action, false, null, responseMsg, sendData);
            }
        });
    }
    public void getCartStatusInfo() {
        CartLogic.getInstance().getCartStatusInfo(new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                // The raw response is logged at warning level before parsing, so it appears in the
                // log whether or not parsing succeeds.
                Logger.w(TAG, "getCartStatusInfo response: " + respString);
                try {
                    JSONObject obj = new JSONObject(respString);
                    CartInfo info = JSONParser.cartInfoFromJson(obj);
                    view.onCompleted(action, true, info, "", sendData);
                }catch (JSONException e) {
                    Logger.w(TAG, "getCartStatusInfo exception: " + e.toString());
                    // Uses a different failure text from getCartContent, so a listener comparing
                    // messages sees two distinct strings for the two parse errors.
                    view.onCompleted(action, false, null, "数据异常", sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                view.onCompleted(action, false, null, responseMsg, sendData);
            }
        });
    }

    public void getShippingInfo() {
        CartLogic.getInstance().getShippingMethod(new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                Logger.d(TAG, "getShippingInfo respString: " + respString);
                try {
                    JSONArray jsonArray = new JSONArray(respString);
                    // An empty array is reported as a failure with an empty-list message.
                    // Otherwise only index 0 is parsed: if two shipping methods come back, the
                    // second is dropped.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        JSONObject shipObj = jsonArray.getJSONObject(0);
                        ShippingInfo shippingInfo = JSONParser.shippingInfoFromJson(shipObj);
                        view.onCompleted(action, true, shippingInfo, "", sendData);
                    }else {
                        view.onCompleted(action, false, null, "数据列表为空", sendData);
                    }
                }catch (JSONException e) {
                    view.onCompleted(action, false, null, "数据异常", sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                view.onCompleted(action, false, null, responseMsg, sendData);
            }
        });
    }
}
