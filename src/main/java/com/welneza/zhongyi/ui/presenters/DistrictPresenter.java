/*
 * Loads the district list through AddressLogic and stores it in CacheUtils instead of passing it
 * to the listener. Success is reported with null data, so a listener that wants the districts has
 * to read them from CacheUtils.getDistricts().
 */
package com.welneza.zhongyi.ui.presenters;

import com.welneza.zhongyi.http.HttpCallback;
import com.welneza.zhongyi.http.logic.AddressLogic;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.CacheUtils;
import com.welneza.zhongyi.utils.JSONParser;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DistrictPresenter {
    private SimpleSuccessFailListener view;

    public DistrictPresenter(SimpleSuccessFailListener view) {
        this.view = view;
    }

    public void getDistrictLis(){
        AddressLogic.getInstance().getDistrictList(new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject object = new JSONObject(respString);
                    CacheUtils.updateDistricts(JSONParser.districtListFromJson(object));
                    // The outcome is decided by reading the cache again after the update; a null
                    // or empty district list counts as a failure with an empty-list message.
                    if (CacheUtils.getDistricts() == null || CacheUtils.getDistricts().isEmpty()) {
                        view.onCompleted(action, false, null, "返回列表为空", sendData);
                    }else {
                        view.onCompleted(action, true, null, "", sendData);
                    }
                }catch (JSONException ignore) {
                    // A malformed body throws before updateDistricts runs, so the previously
                    // cached districts stay in place.
                    view.onCompleted(action, false, null, "数据格式异常", sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                view.onCompleted(action, false, null, responseMsg, sendData);
            }
        });
    }
}
