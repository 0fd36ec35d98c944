/*
 * Forwards each goods-related request (shop lists, searches, service lists, details, favourites,
 * cart, recommendations, service times, quick reserve) to the GoodLogic singleton. It turns the
 * JSON response into model objects and reports every outcome through the single view's
 * onCompleted(action, success, data, message, sendData). Paged endpoints return an object with
 * "next" and "results"; the next value goes to the view only when it also implements Loadable.
 * Parse errors become a failure with a fixed format-error message, and network failures pass the
 * server message through. The only state besides the view is the static CacheUtils.recommends
 * list, which getRecommendGoods overwrites.
 */
package com.welneza.zhongyi.ui.presenters;

import com.welneza.zhongyi.commercial.model.CartInfo;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.model.ServiceDate;
import com.welneza.zhongyi.http.HttpCallback;
import com.welneza.zhongyi.http.logic.GoodLogic;
import com.welneza.zhongyi.ui.presenters.callback.Loadable;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.CacheUtils;
import com.welneza.zhongyi.utils.JSONParser;
import com.welneza.zhongyi.utils.Utils;
import com.orhanobut.logger.Logger;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodPresenter {
    /**
     * Used only as the log tag for the parse warning in isGoodFavourited; the other log calls in
     * this class pass no tag.
     */
    private final static String TAG = GoodPresenter.class.getSimpleName();

    /**
     * Receives every result from every request; it is set once in the constructor and dereferenced
     * in every callback, so it must be non-null before any request method is called.
     */
    private SimpleSuccessFailListener view;

    /**
     * One presenter serves one view; all requests started from it report back to that same
     * listener, so the view tells them apart by the action code and sendData.
     */
    public GoodPresenter(SimpleSuccessFailListener view) {
        this.view = view;
    }

    /**
     * Reads only the "results" array of the response and never the "next" field, so a Loadable
     * view's paging URL is left untouched by this call.
     */
    public void getShopGoodList(final int shopId) {
        GoodLogic.getInstance().getShopGoodList(shopId, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    // getJSONArray throws JSONException when "results" is absent or is not an
                    // array, which lands in the catch below and turns the call into a failure.
                    JSONArray list = obj.getJSONArray("results");
                    List<Good> goods = JSONParser.goodListFromJson(list);
                    // On success the message is an empty string and sendData is passed back
                    // unchanged, so the view can match the result to the request that produced it.
                    view.onCompleted(action, true, goods, "", sendData);
                } catch (JSONException e) {
                    // A malformed body is reported as a failure with null data, the same shape as
                    // a network failure, so the view needs only one error path.
                    view.onCompleted(action, false, null, "数据格式异常", sendData);
                }

            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                // The responseCode is dropped here; the view sees only success false, null data
                // and the message text from the HTTP layer.
                view.onCompleted(action, false, null, responseMsg, sendData);
            }
        });
    }

    /**
     * Same parse path as the other paged searches, plus marker log lines on entry, success and
     * failure.
     */
    public void searchGoods(String keyword, int category,int class_id,String ordering) {
        Logger.i("**************** searchGoods ***********************");
        GoodLogic.getInstance().searchGoods(keyword, category,class_id,ordering, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                Logger.i("**************** searchGoods onSuccess ***********************");
                try {
                    JSONObject obj = new JSONObject(respString);
                    // The next URL is handed to the view before "results" is read, so if "results"
                    // is then missing the view's paging URL is already updated even though the
                    // call is reported as failed.
                    String next = Utils.JsonUtils.JSONString(obj, "next");
                    // Only views that implement Loadable receive the next URL; any other view
                    // still gets the parsed list but no paging information.
                    if (view instanceof Loadable) {
                        ((Loadable) view).setNextUrl(next);
                    }
                    JSONArray list = obj.getJSONArray("results");
                    // The list is parsed from the "results" array alone; any other top-level
                    // fields besides "next" are ignored.
                    List<Good> goods = JSONParser.goodListFromJson(list);
                    view.onCompleted(action, true, goods, "", sendData);
                } catch (JSONException e) {
                    view.onCompleted(action, false, null, "数据格式异常", sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                Logger.i("**************** searchGoods onFail ***********************");
                view.onCompleted(action, false, null, responseMsg, sendData);
            }
        });


    }

    /**
     * Same paged parse as searchGoods without the log lines, but it calls GoodLogic.searchGood
     * instead of searchGoods with the same four arguments.
     */
    public void searchGood(String keyword, int category,int class_id,String ordering) {
        GoodLogic.getInstance().searchGood(keyword, category,class_id,ordering, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {

                try {
                    JSONObject obj = new JSONObject(respString);
                    String next = Utils.JsonUtils.JSONString(obj, "next");
                    if (view instanceof Loadable) {
                        ((Loadable) view).setNextUrl(next);
                    }
                    JSONArray list = obj.getJSONArray("results");
                    List<Good> goods = JSONParser.goodListFromJson(list);
                    view.onCompleted(action, true, goods, "", sendData);
                } catch (JSONException e) {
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
     * Sends a keyword and an integer type to GoodLogic.searchGoodAndThch and treats the reply as a
     * paged object, so a Loadable view gets its next URL updated.
     */
    public void searchGoodAndThch(String keyword,int goodTypeProduct) {
        GoodLogic.getInstance().searchGoodAndThch(keyword,goodTypeProduct, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    String next = Utils.JsonUtils.JSONString(obj, "next");
                    if (view instanceof Loadable) {
                        ((Loadable) view).setNextUrl(next);
                    }
                    JSONArray list = obj.getJSONArray("results");
                    List<Good> goods = JSONParser.goodListFromJson(list);
                    view.onCompleted(action, true, goods, "", sendData);
                } catch (JSONException e) {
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
     * Although it takes a single integer id, the response is parsed as a paged list, not a single
     * Good, and the view receives a List.
     */
    public void searchsGood(int id) {
        GoodLogic.getInstance().searchsGood(id, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {

                try {
                    JSONObject obj = new JSONObject(respString);
                    String next = Utils.JsonUtils.JSONString(obj, "next");
                    if (view instanceof Loadable) {
                        ((Loadable) view).setNextUrl(next);
                    }
                    JSONArray list = obj.getJSONArray("results");
                    List<Good> goods = JSONParser.goodListFromJson(list);
                    view.onCompleted(action, true, goods, "", sendData);
                } catch (JSONException e) {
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
     * This overload takes two integer ids and calls GoodLogic.searchServiceGood; the String
     * overload below calls a differently named GoodLogic method, so the two are not
     * interchangeable.
     */
    public void searchServiceGood(int consulting_time_id,int class_id) {
        GoodLogic.getInstance().searchServiceGood(consulting_time_id,class_id, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {

                try {
                    JSONObject obj = new JSONObject(respString);
                    String next = Utils.JsonUtils.JSONString(obj, "next");
                    if (view instanceof Loadable) {
                        ((Loadable) view).setNextUrl(next);
                    }
                    JSONArray list = obj.getJSONArray("results");
                    List<Good> goods = JSONParser.goodListFromJson(list);
                    view.onCompleted(action, true, goods, "", sendData);
                } catch (JSONException e) {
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
     * Passes the URL to GoodLogic.searchServicesGood; the presenter method name and the GoodLogic
     * method name differ, so check which one a caller intends before renaming.
     */
    public void searchServiceGoods(String url) {
        GoodLogic.getInstance().searchServicesGood(url, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {

                try {
                    JSONObject obj = new JSONObject(respString);
                    String next = Utils.JsonUtils.JSONString(obj, "next");
                    if (view instanceof Loadable) {
                        ((Loadable) view).setNextUrl(next);
                    }
                    JSONArray list = obj.getJSONArray("results");
                    List<Good> goods = JSONParser.goodListFromJson(list);
                    view.onCompleted(action, true, goods, "", sendData);
                } catch (JSONException e) {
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
     * Takes a URL and calls GoodLogic.searchServiceGoods, the reverse of the naming in
     * searchServiceGoods above; both parse the reply as a paged Good list.
     */
    public void searchServiceGood(String url) {
        GoodLogic.getInstance().searchServiceGoods(url, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    String next = Utils.JsonUtils.JSONString(obj, "next");
                    if (view instanceof Loadable) {
                        ((Loadable) view).setNextUrl(next);
                    }
                    JSONArray list = obj.getJSONArray("results");
                    List<Good> goods = JSONParser.goodListFromJson(list);
                    view.onCompleted(action, true, goods, "", sendData);
                } catch (JSONException e) {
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
     * The URL string goes to GoodLogic unchanged; the reply is parsed the same way as the
     * searches, with next sent to a Loadable view.
     */
    public void getGoodList(String url) {
        GoodLogic.getInstance().getGoodList(url, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    String next = Utils.JsonUtils.JSONString(obj, "next");
                    if (view instanceof Loadable) {
                        ((Loadable) view).setNextUrl(next);
                    }
                    JSONArray list = obj.getJSONArray("results");
                    List<Good> goods = JSONParser.goodListFromJson(list);
                    view.onCompleted(action, true, goods, "", sendData);
                } catch (JSONException e) {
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
     * The response is a single JSON object, not a paged list, so no next URL is set on the view.
     */
    public void getGoodDetail(final Good good) {
        GoodLogic.getInstance().getGoodDetail(good, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    // This local good shadows the parameter, so the view receives a newly parsed
                    // Good built from the response, not the instance that was passed in.
                    Good good = JSONParser.goodFromJson(obj);
                    view.onCompleted(action, true, good, "", sendData);
                } catch (JSONException e) {
                    view.onCompleted(action, false, null, "数据格式异常", sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                view.onCompleted(action, false, null, responseMsg, sendData);
            }
        });
    }
    /*
    根据goodId 获取具体商品的内容
     */
    public void getGoodById(int id){
        // Same single-object parse as getGoodDetail, but the request is keyed by an integer id
        // instead of a Good instance.
        GoodLogic.getInstance().getGoodDetailById(id, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    Good good = JSONParser.goodFromJson(obj);
                    view.onCompleted(action, true, good, "", sendData);
                } catch (JSONException e) {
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
     * Here the success flag passed to the view is the server's "is_added" value, not whether the
     * request worked.
     */
    public void isGoodFavourited(final Good good) {
        GoodLogic.getInstance().isGoodInFavourite(good, new HttpCallback()  {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    // Example: a reply of {"is_added": false} reaches the view as success false
                    // with an empty message, while a failed request gives success false with a
                    // non-empty message, so the view must check the message to tell the two apart.
                    boolean collected = Utils.JsonUtils.JSONBoolean(obj, "is_added");
                    view.onCompleted(action, collected, null, "", sendData);
                } catch (JSONException e) {
                    // The parse failure is logged with the class tag before the view is told,
                    // unlike the other parse failures in this class, which are not logged.
                    Logger.w(TAG, "isGoodFavourited API FAILED  BAD DATA FPRMAT");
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
     * The response body is never read; success is reported as soon as GoodLogic calls onSuccess,
     * with null data.
     */
    public void addGoodToFavourite(final  Good good) {
        GoodLogic.getInstance().addGoodToFavourite(good, new HttpCallback() {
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
     * Mirrors addGoodToFavourite: no body parsing, success true with null data on onSuccess, the
     * HTTP message on onFail.
     */
    public void removeGoodFromFavourite(final Good good) {
        GoodLogic.getInstance().removeGoodFromFavourite(good, new HttpCallback() {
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
     * Paged like the searches, but the "results" array goes through
     * JSONParser.favouriteGoodListFromJson, so the items may have a different shape from plain
     * goods.
     */
    public void getGoodFavouriteList(String url) {
        GoodLogic.getInstance().getFavouriteGoodList(url, new HttpCallback(){
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    String next = Utils.JsonUtils.JSONString(obj, "next");
                    if (view instanceof Loadable) {
                        ((Loadable) view).setNextUrl(next);
                    }
                    JSONArray list = obj.getJSONArray("results");
                    // Using goodListFromJson here instead would parse the favourite entries with
                    // the plain-goods parser; keep the favourites-specific parser.
                    List<Good> goods = JSONParser.favouriteGoodListFromJson(list);
                    view.onCompleted(action, true, goods, "", sendData);
                } catch (JSONException e) {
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
     * The quantity is passed straight to GoodLogic; the reply is a single object parsed into a
     * CartInfo, so the view receives a CartInfo rather than a list.
     */
    public void addGoodToShopCart(Good good, int num) {
        GoodLogic.getInstance().addGoodToCart(good, num, new HttpCallback(){
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    // Any JSONException from cartInfoFromJson is treated as a format failure, so
                    // the view gets null data even though the item may already have been added to
                    // the cart on the server.
                    CartInfo cartInfo = JSONParser.cartInfoFromJson(obj);
                    view.onCompleted(action, true, cartInfo, "", sendData);
                } catch (JSONException e) {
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
     * The response body is a bare JSON array, with no "results" wrapper and no "next" field, so
     * there is no paging.
     */
    public void getRecommendGoods(String referId) {
        GoodLogic.getInstance().getRecommendGoods(referId, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    // Constructing a JSONArray from an object body throws JSONException, so if the
                    // reply shape changes to a wrapped object this call reports a format failure.
                    JSONArray list = new JSONArray(respString);
                    List<Good> goods = JSONParser.goodListFromJson(list);
                    // The parsed list is stored in the static CacheUtils.recommends before the
                    // view is notified, so other code can read it; each success replaces the old
                    // list, while a failure leaves the previous value in place.
                    CacheUtils.recommends = goods;
                    view.onCompleted(action, true, goods, "", sendData);
                } catch (JSONException e) {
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
     * Same paged shape as the searches: next goes to a Loadable view, "results" is parsed as a
     * Good list.
     */
    public void getTechnicianServices(String url) {
        GoodLogic.getInstance().getTechnicianServices(url, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    String next = Utils.JsonUtils.JSONString(obj, "next");
                    if (view instanceof Loadable) {
                        ((Loadable) view).setNextUrl(next);
                    }
                    JSONArray list = obj.getJSONArray("results");
                    List<Good> goods = JSONParser.goodListFromJson(list);
                    view.onCompleted(action, true, goods, "", sendData);
                } catch (JSONException e) {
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
     * The reply is a bare JSON array parsed into ServiceDate objects, so the view receives a List
     * of ServiceDate, not goods.
     */
    public void getServiceTimes(String serviceId) {
        GoodLogic.getInstance().getServiceTimes(serviceId, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONArray list = new JSONArray(respString);
                    // A parse failure here yields null data with the format-error message, the
                    // same as the other methods, so the view's error handling stays uniform.
                    List<ServiceDate> serviceDates = JSONParser.serviceDateFromJson(list);
                    view.onCompleted(action, true, serviceDates, "", sendData);
                } catch (JSONException e) {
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
     * Sends a category id and a time string; the reply is a bare JSON array of goods with no
     * paging, handled like getRecommendGoods but without writing to the cache.
     */
    public void quickReserve(int categoryId, String time) {
        GoodLogic.getInstance().quickReserve(categoryId, time, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONArray list = new JSONArray(respString);
                    List<Good> goods = JSONParser.goodListFromJson(list);
                    // The view receives the full parsed list in one call; an empty array yields an
                    // empty list with success true, not a failure.
                    view.onCompleted(action, true, goods, "", sendData);
                } catch (JSONException e) {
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
