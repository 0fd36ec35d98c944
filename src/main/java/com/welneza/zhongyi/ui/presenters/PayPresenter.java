/*
 * Runs the payment requests through the PayLogic singleton and reports each reply to the listener
 * given to the constructor through onCompleted. Three of the requests pass the raw response string
 * straight through as data and leave its parsing to the caller: fetching payment parameters,
 * charging a card, and paying from the balance. Only the charge card list is parsed here, into
 * ChargeItem objects. Every failure forwards the response text as the message with null data.
 */
package com.welneza.zhongyi.ui.presenters;

import com.welneza.zhongyi.http.HttpCallback;
import com.welneza.zhongyi.http.logic.PayLogic;
import com.welneza.zhongyi.model.ChargeItem;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.JSONParser;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class PayPresenter {
    private static final String TAG = PayPresenter.class.getSimpleName();

    private SimpleSuccessFailListener view;

    /**
     * The listener is called from every callback, so it must be non-null before any request is
     * made.
     */
    public PayPresenter(SimpleSuccessFailListener v) {
        this.view = v;
    }

    /**
     * 获取支付参数
     *
     * @param channel
     * @param payUrl
     */
    public void getPayParams(String channel, String payUrl) {
        PayLogic.getInstance().getPayParams(channel, payUrl, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                // The response body is passed on untouched as the data, so its format is handled
                // by whoever receives onCompleted.
                view.onCompleted(action, true, respString, "", sendData);
            }

            @Override
            public void onFail(int action, int responseCode, String respString, Map<String, Object> sendData) {
                view.onCompleted(action, false, null, respString, sendData);
            }
        });
    }

    /**
     * 充值
     *
     * @param channel
     * @param cardId
     */
    public void charge(String channel, int cardId) {
        // channel and cardId go to PayLogic unchanged; as with getPayParams, success hands the raw
        // reply string to the view.
        PayLogic.getInstance().charge(channel, cardId, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                view.onCompleted(action, true, respString, "", sendData);
            }

            @Override
            public void onFail(int action, int responseCode, String respString, Map<String, Object> sendData) {
                view.onCompleted(action, false, null, respString, sendData);
            }
        });
    }

    /**
     * 用余额支付
     *
     * @param payUrl
     */
    public void payByChange(String payUrl) {
        // Success again returns the raw reply as data; the view gets no parsed balance or order.
        PayLogic.getInstance().payByChange(payUrl, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                view.onCompleted(action, true, respString, "", sendData);
            }

            @Override
            public void onFail(int action, int responseCode, String respString, Map<String, Object> sendData) {
                view.onCompleted(action, false, null, respString, sendData);
            }
        });
    }

    /**
     * 获取可购买的充值选项
     */
    public void getChargeCards() {
        PayLogic.getInstance().getChargeCards(new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    // The card list must be a top-level JSON array. An object or a malformed body
                    // throws JSONException and is reported with a parse-failure message and null
                    // data.
                    JSONArray array = new JSONArray(respString);
                    List<ChargeItem> items = JSONParser.chargeItemsListFromJson(array);
                    view.onCompleted(action, true, items, "", sendData);
                } catch (JSONException e) {
                    view.onCompleted(action, false, null, "解析数据失败", sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String respString, Map<String, Object> sendData) {
                view.onCompleted(action, false, null, respString, sendData);
            }
        });
    }
}
