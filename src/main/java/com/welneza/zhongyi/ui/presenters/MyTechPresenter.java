/*
 * Wraps two order-service requests for a technician screen and turns each asynchronous reply into
 * an onCompleted call on the listener given to the constructor. Each method hands its arguments
 * and an anonymous HttpCallback to the AdsLogic singleton. On success the body is parsed into a
 * StartService, and on failure the response text is forwarded as the message. The listener is the
 * only state and both requests share it, so callers tell the replies apart by the action code.
 */
package com.welneza.zhongyi.ui.presenters;

import com.welneza.zhongyi.http.HttpCallback;
import com.welneza.zhongyi.http.logic.AdsLogic;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.model.StartService;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.JSONParser;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTechPresenter {
    private static final String TAG = OrderPresenter.class.getSimpleName();
    public SimpleSuccessFailListener view;

    /**
     * Both callbacks call this listener directly, so it has to be non-null before any request is
     * sent.
     */
    public MyTechPresenter(SimpleSuccessFailListener v) {
        this.view = v;
    }

    /**
     * 获取查询 服务列表
     *
     * @param order_id
     */
    public void getStartService(final int order_id,String consumer_code) {
        AdsLogic.getInstance().getMyTechService(order_id,consumer_code,new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString,
                                  Map<String, Object> sendData) {
                Logger.i("respString :", sendData.toString());
                try {
                    // A body that is not a JSON object throws JSONException here and is reported
                    // as a failure with a fixed format-error message instead of reaching the view
                    // as data.
                    JSONObject obj = new JSONObject(respString);
                    StartService getstartservice = JSONParser.getStartservice(obj);
                    view.onCompleted(action, true, getstartservice, "数据格式异常", sendData);
                } catch (JSONException e) {
                    Logger.w(TAG, "getOrderList failed,bad result format");
                    view.onCompleted(action, false, null, "数据格式异常", sendData);
                }

            }

            @Override
            public void onFail(int action, int responseCode, String respString,
                               Map<String, Object> sendData) {
                // On a failed request the raw response text becomes the message shown to the view,
                // and no parsed data is sent.
                view.onCompleted(action, false, null, respString, sendData);
            }
        });
    }

    /**
     * 确认开始接单
     *
     * @param order_id
     */
    public void getStartDoing(final int order_id) {

        AdsLogic.getInstance().getStartDoing(order_id, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString,
                                  Map<String, Object> sendData) {
                Logger.i("sendData :", sendData.toString());
                Logger.i("respString :", respString);
                try {
                    JSONObject obj = new JSONObject(respString);
                    StartService startDoing = JSONParser.getStartservice(obj);
                    // A null parse result sends no callback at all, so the view only hears back
                    // with a parsed object, a format error, or the onFail path.
                    if (startDoing != null) {

                        view.onCompleted(action, true, startDoing, "", sendData);
                    }
                } catch (JSONException e) {
                    Logger.w(TAG, "getOrderList failed,bad result format");
                    view.onCompleted(action, false, null, "数据格式异常", sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String respString,
                               Map<String, Object> sendData) {
                view.onCompleted(action, false, null, respString, sendData);
            }
        });
    }
}
