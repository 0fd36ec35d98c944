/*
 * Fetches category lists through the CatelogLogic singleton and reports them to a
 * SimpleSuccessFailListener. All five methods expect a JSON array and convert it with
 * JSONParser.categoryListFromJson into a List of Category. The goods, shop and technician lists
 * are also written to CacheUtils before the listener is told, so code that reads the cache during
 * onCompleted sees the new list. The filtered and quick-reserve lists are only delivered, never
 * cached. A JSONException stops the method before the cache write and is reported as a failure
 * with a fixed format message.
 */
package com.welneza.zhongyi.ui.presenters;

import com.welneza.zhongyi.commercial.model.Category;
import com.welneza.zhongyi.http.HttpCallback;
import com.welneza.zhongyi.http.logic.CatelogLogic;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.CacheUtils;
import com.welneza.zhongyi.utils.JSONParser;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class CatelogPresenter {
    private static final String TAG = CatelogPresenter.class.getSimpleName();

    private SimpleSuccessFailListener view;

    public CatelogPresenter(SimpleSuccessFailListener view) {
        this.view = view;
    }

    public void getGoodCategoriesList(){
        CatelogLogic.getInstance().getGoodCategories(new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try{
                    JSONArray array = new JSONArray(respString);
                    List<Category> list = JSONParser.categoryListFromJson(array);
                    // The cache is updated before the view is notified; swapping these two lines
                    // would let a listener that reads CacheUtils inside onCompleted see the old
                    // list.
                    CacheUtils.updateGoodCategories(list);
                    view.onCompleted(action, true, list, "", sendData);
                }catch (JSONException e){
                    // On a parse failure the cache keeps whatever goods list it held before,
                    // because updateGoodCategories is never reached.
                    view.onCompleted(action, false, null, "数据格式异常", sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                view.onCompleted(action, false, null, responseMsg, sendData);
            }
        });
    }

    public void getShopCategoriesList(){
        CatelogLogic.getInstance().getShopCategories(new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try{
                    JSONArray array = new JSONArray(respString);
                    List<Category> list = JSONParser.categoryListFromJson(array);
                    // Same order as for goods categories: the shop list reaches the cache first,
                    // then the listener.
                    CacheUtils.updateShopCategories(list);
                    view.onCompleted(action, true, list, "", sendData);
                }catch (JSONException e){
                    view.onCompleted(action, false, null, "数据格式异常", sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                view.onCompleted(action, false, null, responseMsg, sendData);
            }
        });
    }

    /**
     * The filter string is passed straight to the logic layer. The results are not cached, so
     * repeated calls with different filters leave CacheUtils unchanged.
     */
    public void getCategoriesByFilter(String filter) {
        CatelogLogic.getInstance().getCategoriesByFilter(filter, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONArray array = new JSONArray(respString);
                    List<Category> list = JSONParser.categoryListFromJson(array);
                    view.onCompleted(action, true, list, "", sendData);
                }catch (JSONException e) {
                    view.onCompleted(action, false, null, "数据格式异常", sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                view.onCompleted(action, false, null, responseMsg, sendData);
            }
        });
    }

    public void getTechCategoriesList() {
        CatelogLogic.getInstance().getTechCategories(new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try{
                    JSONArray array = new JSONArray(respString);
                    List<Category> list = JSONParser.categoryListFromJson(array);
                    // The technician list is cached through updateTechCategories before the
                    // listener runs, as with the other two cached lists.
                    CacheUtils.updateTechCategories(list);
                    view.onCompleted(action, true, list, "", sendData);
                }catch (JSONException e){
                    view.onCompleted(action, false, null, "数据格式异常", sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                view.onCompleted(action, false, null, responseMsg, sendData);
            }
        });

    }

    /**
     * Quick-reserve categories are handled like the filtered list: parsed and delivered, but not
     * stored in CacheUtils.
     */
    public void getQuickReserveCategories() {
        CatelogLogic.getInstance().getQuickReserveCategories(new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONArray array = new JSONArray(respString);
                    List<Category> list = JSONParser.categoryListFromJson(array);
                    view.onCompleted(action, true, list, "", sendData);
                }catch (JSONException e) {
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
