/*
 * Turns shop-related server requests into results for a single listener. Each public method asks
 * the ShopLogic singleton for one request and passes an HttpCallback whose success branch parses
 * the response text with org.json and JSONParser. Every outcome ends in one view.onCompleted call
 * carrying the request's action code, a success flag, a payload (a Shop, a list of Shop, or null),
 * a message, and the sendData map handed back by the callback. List responses go through
 * parseShopList, which can sort by distance before delivering. Paged requests also pass the next
 * link to a Loadable listener, and favourite requests write their result onto the Shop the caller
 * supplied.
 */
package com.welneza.zhongyi.ui.presenters;

import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.commercial.model.Shop;
import com.welneza.zhongyi.http.HttpCallback;
import com.welneza.zhongyi.http.logic.ShopLogic;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.ui.presenters.callback.Loadable;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.JSONParser;
import com.welneza.zhongyi.utils.Utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopPresenter {

    /**
     * Used as the log tag for the warnings written when a favourite response cannot be parsed.
     */
    private static final String TAG = ShopPresenter.class.getSimpleName();
    /**
     * Receives every result of every request. It is set once in the constructor and shared by all
     * callbacks, so one presenter reports to exactly one listener.
     */
    private SimpleSuccessFailListener view;

    public ShopPresenter(SimpleSuccessFailListener view) {
        this.view = view;
    }

    /**
     * Loads a shop list from a URL the caller supplies and expects a JSON object with a results
     * array. Unlike searchShops, this method does not read the next link, so a Loadable listener
     * keeps whatever next URL it already had.
     */
    public void getShopList(String url) {
        ShopLogic.getInstance().getShopList(url, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    // getJSONArray throws JSONException when results is absent or is not an array.
                    // That case is reported as a format error, not as an empty list.
                    JSONArray array = new JSONObject(respString).getJSONArray("results");
                    parseShopList(array, action, false, sendData);
                } catch (JSONException e){
                    view.onCompleted(action, false, null, "数据格式异常", sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                // The HTTP layer's message is forwarded unchanged with a null payload. The same
                // pattern is used by every onFail in this class.
                view.onCompleted(action, false, null, responseMsg, sendData);
            }
        });
    }

    /**
     * Needs a location stored in InitManager. Without one, it reports failure at once and sends no
     * request. It uses the fixed action code written here and a null sendData, because no request
     * exists to supply them.
     */
    public void getNearbyShops() {
        if (InitManager.getInstance().loc == null) {
            view.onCompleted(-2147482623, false, null, "获取当前位置失败,无法加载附近商铺", null);
        } else {
            ShopLogic.getInstance().getNearbyShops(InitManager.getInstance().loc.lat, InitManager.getInstance().loc.lng, new HttpCallback() {
                @Override
                public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                    try {
                        // Here the body is a bare JSON array, not an object with results. Passing
                        // true makes the shops arrive sorted by distance.
                        JSONArray array = new JSONArray(respString);
                        parseShopList(array, action, true, sendData);
                    } catch (JSONException e){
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

    /**
     * Fetches full details for a shop and delivers a new Shop parsed from the response. The shop
     * argument only feeds the request and is never modified here.
     */
    public void getShopDetail(final Shop shop) {
        ShopLogic.getInstance().getShopDetail(shop, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {

                    JSONObject obj = new JSONObject(respString);
                    // This local variable shadows the parameter of the same name, so the object
                    // delivered is the freshly parsed one and not the caller's instance.
                    Shop shop = JSONParser.shopFromJson(obj);
                    view.onCompleted(action, true, shop, "", sendData);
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
     * Same flow as getShopDetail, but the request is keyed by a numeric id instead of a Shop.
     */
    public void getShopById(int id) {
        ShopLogic.getInstance().getShopDetailById(id, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {

                    JSONObject obj = new JSONObject(respString);
                    Shop shop = JSONParser.shopFromJson(obj);
                    view.onCompleted(action, true, shop, "", sendData);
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
     * Runs a search with keyword, category and ordering, and reads the paged response. The results
     * are delivered unsorted.
     */
    public void searchShops(String keyword, int category, String orderType) {
        ShopLogic.getInstance().searchShops(keyword, category, orderType, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    // The next link is handed to a Loadable listener before results is read. If
                    // results is missing, the link has already been updated even though a failure
                    // is then reported.
                    String nextUrl = Utils.JsonUtils.JSONString(obj, "next");
                    if (view instanceof Loadable) {
                        ((Loadable) view).setNextUrl(nextUrl);
                    }

                    JSONArray array =  obj.getJSONArray("results");
                    parseShopList(array, action, false, sendData);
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
     * Loads shops related to referId. The body is a bare JSON array, delivered in server order.
     */
    public void getRecommedShops(String referId){
        ShopLogic.getInstance().getRecommendShops(referId, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONArray obj = new JSONArray(respString);
                    parseShopList(obj, action, false, sendData);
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
     * Loads best-selling shops from a bare JSON array. The parse-error text here differs from the
     * one most other methods use, so a listener matching on the message will see two variants.
     */
    public void getBestSellers(){
        ShopLogic.getInstance().getBestSellers(new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONArray array = new JSONArray(respString);
                    if(array!= null){
                        parseShopList(array, action, false, sendData);
                    }
                }catch (JSONException e){
                    view.onCompleted(action, false, null, "数据解析错误", sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                view.onCompleted(action, false, null, responseMsg, sendData);
            }
        });
    }

    /**
     * Loads the current account's own shop as a single JSON object. The new Shop is delivered as
     * the payload.
     */
    public void getMineShop() {
        ShopLogic.getInstance().getMineShop(new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    Shop shop = JSONParser.shopFromJson(obj);
                    view.onCompleted(action, true, shop, "", sendData);
                }catch (JSONException e){
                    view.onCompleted(action, false, null, "数据解析错误", sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                view.onCompleted(action, false, null, responseMsg, sendData);
            }
        });
    }

    /**
     * Asks whether the shop is a favourite and stores the answer on the given shop itself:
     * is_added goes to isFavourite and line_url goes to favouriteUrl. The listener receives a null
     * payload and has to read the shop it passed in.
     */
    public void isShopFavourited(final Shop shop){
        ShopLogic.getInstance().isShopFavourited(shop, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    boolean added = Utils.JsonUtils.JSONBoolean(obj, "is_added");
                    String favouriteUrl = Utils.JsonUtils.JSONString(obj, "line_url");


                    // Both fields are assigned only after both values have been read. A
                    // JSONException raised while reading therefore leaves the shop's earlier state
                    // untouched.
                    shop.isFavourite = added;
                    shop.favouriteUrl = favouriteUrl;
                    view.onCompleted(action, true, null, "", sendData);
                } catch (JSONException e) {
                    Logger.w(TAG, "isShopFavourited API FAILED  BAD DATA FPRMAT");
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
     * Adds the shop to favourites. On success, it marks the shop as a favourite and keeps the url
     * key of the response as its favouriteUrl. The payload is null, as in isShopFavourited.
     */
    public void addShopToFavourited(final Shop shop) {
        ShopLogic.getInstance().addShopToFavourite(shop, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    String favouriteUrl = Utils.JsonUtils.JSONString(obj, "url");

                    // isFavourite is set to true directly, not read from the response. Any
                    // parseable success body therefore marks the shop as a favourite.
                    shop.isFavourite = true;
                    shop.favouriteUrl = favouriteUrl;
                    view.onCompleted(action, true, null, "", sendData);
                } catch (JSONException e) {
                    Logger.w(TAG, "addShopToFavourited API FAILED  BAD DATA FPRMAT");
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
     * Removes the shop from favourites. The success body is never parsed, so this method has no
     * format-error path.
     */
    public void removeShopFromFavourited(final Shop shop) {
        ShopLogic.getInstance().removeShopFromFavourite(shop, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                // Any success response, including an empty body, clears the flag and resets
                // favouriteUrl to an empty string rather than null.
                shop.isFavourite = false;
                shop.favouriteUrl = "";
                view.onCompleted(action, true, null, "", sendData);
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                view.onCompleted(action, false, null, responseMsg, sendData);
            }
        });
    }

    /**
     * Loads one page of the favourites list starting from nextUrl. The next link is passed on the
     * same way as in searchShops.
     */
    public void getShopFavouriteList(String nextUrl) {
        ShopLogic.getInstance().getShopFavouriteList(nextUrl, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    String nextUrl = Utils.JsonUtils.JSONString(obj, "next");
                    if (view instanceof Loadable) {
                        ((Loadable) view).setNextUrl(nextUrl);
                    }

                    JSONArray array = obj.getJSONArray("results");
                    // Uses favouriteShopsListFromJson instead of shopListFromJson and delivers
                    // directly without parseShopList. Favourites are therefore never
                    // distance-sorted.
                    List<Shop> shops = JSONParser.favouriteShopsListFromJson(array);

                    view.onCompleted(action, true, shops, "", sendData);
                } catch (JSONException e){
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
     * Converts a JSON array into a list of Shop and always reports success. Sorting happens only
     * when sortByDistance is true, which only getNearbyShops requests.
     */
    private void parseShopList(JSONArray array, int action, boolean sortByDistance, Map<String, Object> sendData) {
        List<Shop> shops = JSONParser.shopListFromJson(array);
        if (sortByDistance) {
            // The list returned by JSONParser is sorted in place. Collections.sort is stable, so
            // shops with equal distance keep the order the server sent.
            Collections.sort(shops, new Comparator<Shop>() {
                @Override
                public int compare(Shop o1, Shop o2) {
                    // Returns 1, -1 or 0 by comparing values instead of subtracting them, which
                    // gives ascending order. For example, distances 3.2, 0.5 and 1.0 come out as
                    // 0.5, 1.0, 3.2, so the nearest shop is first.
                    return o1.distance > o2.distance ? 1 : (o1.distance < o2.distance ? -1 : 0);
                }
            });
        }

        view.onCompleted(action, true, shops, "", sendData);
    }

}
