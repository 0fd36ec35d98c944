/*
 * Connects address screens to AddressLogic: each public method starts one request through the
 * singleton and turns its HttpCallback outcome into a single SimpleSuccessFailListener.onCompleted
 * call. Update, delete and add report only success or failure, with no payload, while
 * getAddressList parses the response body into a List of Address. The action code and sendData map
 * from the callback go back to the listener unchanged, and on an HTTP failure the responseMsg from
 * the HTTP layer becomes the error text.
 */
package com.welneza.zhongyi.ui.presenters;

import com.welneza.zhongyi.commercial.model.Address;
import com.welneza.zhongyi.http.HttpCallback;
import com.welneza.zhongyi.http.logic.AddressLogic;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.JSONParser;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class AddressPresenter {
    /**
     * Listener that receives every outcome; it is set once in the constructor and is not
     * null-checked before any callback uses it.
     */
    private SimpleSuccessFailListener view;

    public AddressPresenter(SimpleSuccessFailListener view) {
        this.view = view;
    }

    public void updateAddress(Address newInfo) {
        // The response body is ignored on success; the listener only learns that the call
        // finished, with null data and an empty message.
        AddressLogic.getInstance().updateAddress(newInfo, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                view.onCompleted(action, true, null, "", sendData);
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                view.onCompleted(action, false, null, responseMsg, sendData);
            }
        });
    }

    public void deleteAddress(Address newInfo) {
        AddressLogic.getInstance().deleteAddress(newInfo, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                view.onCompleted(action, true, null, "", sendData);
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                view.onCompleted(action, false, null, responseMsg, sendData);
            }
        });
    }

    public void addAddress(String district_id, String receiver, String phone, String details, boolean isDefault) {
        AddressLogic.getInstance().addAddress(district_id, receiver, phone, details, isDefault, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                view.onCompleted(action, true, null, "", sendData);
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                view.onCompleted(action, false, null, responseMsg, sendData);
            }
        });
    }

    /**
     * The parsed list is sent as the success payload, unlike the three write operations above,
     * which send null.
     */
    public void getAddressList() {
        AddressLogic.getInstance().getAddresses(new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    // The body must be a top-level JSON array; an object or malformed text throws
                    // JSONException and is reported as a failure with a fixed parse-error message
                    // instead of the server's text.
                    JSONArray array = new JSONArray(respString);
                    List<Address> list = JSONParser.addressListFromJson(array);
                    view.onCompleted(action, true, list, "", sendData);
                } catch (JSONException ignore) {
                    view.onCompleted(action, false, null, "解析数据失败", sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                view.onCompleted(action, false, null, responseMsg, sendData);
            }
        });
    }
}
