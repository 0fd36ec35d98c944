/*
 * Fetches three kinds of tour data through TourLogic and hands each result to one
 * SimpleSuccessFailListener view through onCompleted. Every request follows the same path: on
 * success the response text is parsed as JSON, extra values go to the view if it also implements
 * Renameable or Loadable, and the parsed list is reported with success true and an empty fail
 * reason. A JSON parse error reports success false with a fixed parse-failure message. A transport
 * failure passes the response message through. In every case the action code and sendData are
 * passed back unchanged, so the view can tell the requests apart.
 */
package com.welneza.zhongyi.ui.presenters;

import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.http.HttpCallback;
import com.welneza.zhongyi.http.logic.TourLogic;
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

/**
 * 旅游相关信息。<br/>
 * 精选旅游，全部旅游，旅游轮播图。
 */
public class TourPresenter {
    private static final String TAG = TourPresenter.class.getSimpleName();

    /**
     * All three requests report to this same instance, set once in the constructor.
     */
    private SimpleSuccessFailListener view;

    public TourPresenter(SimpleSuccessFailListener view) {
        this.view = view;
    }

    /**
     * Requests featured tours; the response must hold a "products" array, and its "link_text"
     * value is offered to a Renameable view as the section title.
     */
    public void getFeaturedTour() {
        TourLogic.getInstance().getFeaturedTours(new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    String label = Utils.JsonUtils.JSONString(obj, "link_text");
                    // The title is delivered before the list, so a Renameable view is renamed
                    // ahead of onCompleted.
                    if (view instanceof Renameable) {
                        ((Renameable) view).onRename(Renameable.RENAMEABLE_TYPE_FEATURERD_TOUR, label);
                    }
                    // getJSONArray throws JSONException when "products" is missing or not an
                    // array; the catch then reports failure even though the title was already
                    // delivered.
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
     * Loads one page of tours from the given URL; the "results" array becomes the list and the
     * "next" value tells a Loadable view where the following page is.
     */
    public void getTourList(String url) {
        TourLogic.getInstance().getTourList(url, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    String nextUrl = Utils.JsonUtils.JSONString(obj, "next");
                    // nextUrl is stored before the list is reported, so when onCompleted runs the
                    // view already knows whether another page exists.
                    if (view instanceof Loadable) {
                        ((Loadable) view).setNextUrl(nextUrl);
                    }
                    JSONArray array = obj.getJSONArray("results");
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
     * The banner response is a single JSON object, parsed into one Ad and wrapped in a one-element
     * list so the view receives a List like the other two requests.
     */
    public void getTourBannners() {
        TourLogic.getInstance().getTourBanners(new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    Ad ad = new Ad(obj);
                    List<Ad> ads = new ArrayList<Ad>();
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
