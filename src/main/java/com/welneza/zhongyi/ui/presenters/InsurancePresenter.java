/*
 * Loads insurance products and banners through the InsuranceLogic singleton and reports each
 * parsed result to the view through onCompleted. The paged list passes its next link to a Loadable
 * view, the featured list sends its label to a Renameable view as slot 1, and the banner call
 * wraps a single Ad in a list. A parse failure in any call becomes a failed onCompleted with a
 * fixed message, while a request failure passes the server message through.
 */
package com.welneza.zhongyi.ui.presenters;

import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.http.HttpCallback;
import com.welneza.zhongyi.http.logic.InsuranceLogic;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.model.Ad;
import com.welneza.zhongyi.ui.presenters.callback.Loadable;
import com.welneza.zhongyi.ui.presenters.callback.Renameable;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.JSONParser;
import com.welneza.zhongyi.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsurancePresenter {
    private static final String TAG = InsurancePresenter.class.getSimpleName();
    private SimpleSuccessFailListener view;

    public InsurancePresenter(SimpleSuccessFailListener view) {
        this.view = view;
    }

    /**
     * This paged endpoint returns its items under results and the following page's link under
     * next, unlike the featured endpoints, which use products.
     */
    public void getInsuranceList(String url) {
        InsuranceLogic.getInstance().getInsuranceList(url, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    // Read and handed over before results is parsed, so a Loadable view gets the
                    // link even when the array turns out to be missing and failure follows.
                    String nextUrl = Utils.JsonUtils.JSONString(obj, "next");
                    if (view instanceof Loadable) {
                        ((Loadable) view).setNextUrl(nextUrl);
                    }
                    JSONArray array = obj.getJSONArray("results");
                    List<Good> tours = JSONParser.goodListFromJson(array);
                    // Logs the count, or null if the parser returned none, without dereferencing a
                    // null list.
                    Logger.d(TAG, "tours: " + (tours == null ? "null" : ("size: " + tours.size())));

                    view.onCompleted(action, true, tours, "", sendData);
                } catch (JSONException e) {
                    // Only this call logs its parse failures; the other calls report them to the
                    // view without logging.
                    Logger.w(TAG, "failed to parse tours: " + e.toString());
                    view.onCompleted(action, false, null, "数据解析失败", sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                // responseCode is not forwarded; the view only sees the message.
                view.onCompleted(action, false, null, responseMsg, sendData);
            }
        });
    }

    public void getFeaturedInsuranceList() {
        InsuranceLogic.getInstance().getFeaturedInsuranceList(new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    String label = Utils.JsonUtils.JSONString(obj, "link_text");
                    // Slot 1 keeps the insurance label apart from slots 2 to 4, which
                    // HomePresenter uses.
                    if (view instanceof Renameable) {
                        ((Renameable) view).onRename(1, label);
                    }
                    JSONArray array = obj.getJSONArray("products");
                    List<Good> tours = JSONParser.goodListFromJson(array);
                    view.onCompleted(action, true, tours, "", sendData);
                } catch (JSONException e) {
                    view.onCompleted(action, false, null, "数据解析失败", sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                view.onCompleted(action, false, null, responseMsg, sendData);
            }
        });
    }

    /**
     * The response is one JSON object describing a single banner, so on success the list handed on
     * always holds exactly one Ad.
     */
    public void getInsuranceBannners() {
        InsuranceLogic.getInstance().getInsuranceBanners(new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    Ad ad = new Ad(obj);
                    List<Ad> ads = new ArrayList<>();
                    ads.add(ad);
                    view.onCompleted(action, true, ads, "", sendData);
                } catch (JSONException e) {
                    view.onCompleted(action, false, null, "数据解析失败", sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                view.onCompleted(action, false, null, responseMsg, sendData);
            }
        });
    }
}
