/*
 * Submits a ShopInfo through the ShopEditLogic singleton and relays the outcome to a
 * SimpleSuccessFailListener. Success carries an empty message and null data, failure carries the
 * HTTP layer's message, and the response body is never read.
 */
package com.welneza.zhongyi.ui.presenters;

import com.welneza.zhongyi.commercial.model.ShopInfo;
import com.welneza.zhongyi.http.HttpCallback;
import com.welneza.zhongyi.http.logic.ShopEditLogic;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;

import java.util.Map;

public class ShopEditPresenter {

    private SimpleSuccessFailListener view;

    public ShopEditPresenter(SimpleSuccessFailListener view) {
        this.view = view;
    }

    public void addShop(ShopInfo shop) {
        ShopEditLogic.getInstance().submitShopInfo(shop, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                // view is used without a null check, so it must be non-null when the request
                // completes.
                view.onCompleted(action, true, null, "", sendData);
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                view.onCompleted(action, false, null, responseMsg, sendData);
            }
        });
    }
}
