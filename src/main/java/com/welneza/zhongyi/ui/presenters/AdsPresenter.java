/*
 * Fetches three kinds of promotional content through the AdsLogic singleton and hands each parsed
 * result to one SimpleSuccessFailListener. getAds turns the response object into a HomeAds,
 * getFeatured turns it into a HashMap built by JSONParser, and getSplash keeps only the first
 * entry of the "splash" array as an Ad. Parse errors are logged under TAG and reported as failures
 * with a fixed message, while HTTP failures forward the server's message. The callback's action
 * and sendData are passed back on every path.
 */
package com.welneza.zhongyi.ui.presenters;

import com.welneza.zhongyi.http.HttpCallback;
import com.welneza.zhongyi.http.logic.AdsLogic;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.model.Ad;
import com.welneza.zhongyi.model.HomeAds;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.JSONParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取服务端的Ads信息
 */
public class AdsPresenter {
    /**
     * Log tag taken from the class name, so warnings from the parse failures below identify this
     * presenter.
     */
    private static final String TAG = AdsPresenter.class.getSimpleName();

    private SimpleSuccessFailListener view;

    public AdsPresenter(SimpleSuccessFailListener view) {
        this.view = view;
    }

    public void getAds(){
        AdsLogic.getInstance().getAds(new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    // Unlike the list endpoints, the ads response must be a JSON object; a bare
                    // array fails here and goes to the catch.
                    JSONObject jsonObject = new JSONObject(respString);
                    HomeAds ads = JSONParser.homeAdsFromJson(jsonObject);
                    view.onCompleted(action, true, ads, "", sendData);

                }catch (JSONException e){
                    Logger.w(TAG,"getAds faile bad data format " + e.toString());
                    view.onCompleted(action, false, null, "数据格式异常", sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                view.onCompleted(action, false, null, responseMsg, sendData);
            }
        });
    }

    public void getFeatured(){
        AdsLogic.getInstance().getFeatured(new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject jsonObject = new JSONObject(respString);
                    HashMap<String,Object> result = JSONParser.featureContentFromJson(jsonObject);
                    view.onCompleted(action, true, result, "", sendData);
                }catch (JSONException e){
                    Logger.w(TAG,"getFeatured failed ");
                    view.onCompleted(action, false, null, "数据格式异常", sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                view.onCompleted(action, false, null, responseMsg, sendData);
            }
        });
    }
    public void getSplash(){
        AdsLogic.getInstance().getSplash(new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject jsonObject = new JSONObject(respString);
                    // getJSONArray throws JSONException when "splash" is absent or is not an
                    // array, so that case reaches the catch with the parse-failure message; only
                    // an empty array reaches the else branch.
                    JSONArray array = jsonObject.getJSONArray("splash");
                    if(array != null && array.length() > 0){
                        // Only the first splash entry is used. For example, an array of three ads
                        // yields the Ad built from index 0, and the other two are ignored.
                        JSONObject obj = array.getJSONObject(0);
                        Ad ad = new Ad(obj);
                        view.onCompleted(action,true,ad,"",sendData);
                    }else{
                        // An empty splash list is reported as a failure with an empty message,
                        // unlike the catch branch below, which supplies text.
                        view.onCompleted(action,false,null, "", sendData);
                    }
                }catch (JSONException e){
                    Logger.w(TAG, "failed to parse splash ad: " + e.toString());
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
