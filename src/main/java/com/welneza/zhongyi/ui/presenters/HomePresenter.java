/*
 * Fetches the home screen's featured sections and recommendation list through the HomeLogic
 * singleton and turns each JSON response into goods or an EditorSet for the view. Every method
 * follows one path: HomeLogic runs the request and calls back, and onSuccess parses the body. It
 * then pushes a section label or next-page link to the view if the view also implements Renameable
 * or Loadable, and reports through onCompleted, while onFail forwards the server message
 * unchanged. A JSONException from any parsing step becomes a failed onCompleted with a
 * parse-failure message. The only state shared outside the view is CacheUtils.recommend, written
 * by getRecommend.
 */
package com.welneza.zhongyi.ui.presenters;

import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.http.HttpCallback;
import com.welneza.zhongyi.http.logic.HomeLogic;
import com.welneza.zhongyi.model.EditorSet;
import com.welneza.zhongyi.ui.presenters.callback.Loadable;
import com.welneza.zhongyi.ui.presenters.callback.Renameable;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.CacheUtils;
import com.welneza.zhongyi.utils.JSONParser;
import com.welneza.zhongyi.utils.Utils;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state besides the view, so calls do not interfere inside this class; the view tells
 * results apart by the action value that each callback hands back.
 */
public class HomePresenter {
    /**
     * Receives every result and is dereferenced without a null check in every callback, so it must
     * be non-null; whether it also implements Renameable or Loadable is checked again on each
     * response.
     */
    private SimpleSuccessFailListener view;

    public HomePresenter(SimpleSuccessFailListener view) {
        this.view = view;
    }

    public void getFeaturedCM() {
        HomeLogic.getInstance().getFeaturedCM(new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    String label = Utils.JsonUtils.JSONString(obj, "link_text");
                    // The label goes out before the product array is read, so a response with
                    // link_text but no products still renames slot 2 and then reports failure.
                    if (view instanceof Renameable) {
                        ((Renameable) view).onRename(2, label);
                    }
                    // getJSONArray throws JSONException when products is missing or not an array,
                    // which lands in the catch below.
                    JSONArray array = obj.getJSONArray("products");
                    List<Good> goods = JSONParser.goodListFromJson(array);
                    view.onCompleted(action, true, goods, "", sendData);
                } catch (JSONException e) {
                    // A fixed message meaning the data could not be parsed; the server's own text
                    // reaches the view only through onFail.
                    view.onCompleted(action, false, null, "数据解析失败", sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                // responseCode is dropped here; the view only sees the message.
                view.onCompleted(action, false, null, responseMsg, sendData);
            }
        });
    }

    /**
     * nextUrl is handed straight to HomeLogic.
     */
    public void getFeaturedZuliao(String nextUrl) {
        HomeLogic.getInstance().getFeaturedZuliao(nextUrl, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    String label = Utils.JsonUtils.JSONString(obj, "link_text");
                    // Index 3 marks this section; the CM, Store and featured insurance lists use
                    // 2, 4 and 1, so each label goes to its own slot.
                    if (view instanceof Renameable) {
                        ((Renameable) view).onRename(3, label);
                    }
                    // The next link is handed to a Loadable view before the goods, so by the time
                    // onCompleted runs the view already holds the value it can pass back into
                    // getFeaturedZuliao for the following page.
                    if (view instanceof Loadable) {
                        ((Loadable) view).setNextUrl(Utils.JsonUtils.JSONString(obj, "next"));
                    }
                    JSONArray array = obj.getJSONArray("products");
                    List<Good> goods = JSONParser.goodListFromJson(array);
                    view.onCompleted(action, true, goods, "", sendData);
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
     * Follows the same steps as getFeaturedCM but renames slot 4 and sets no next link.
     */
    public void getFeaturedStore() {
        HomeLogic.getInstance().getFeaturedStore(new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    String label = Utils.JsonUtils.JSONString(obj, "link_text");
                    if (view instanceof Renameable) {
                        ((Renameable) view).onRename(4, label);
                    }
                    JSONArray array = obj.getJSONArray("products");
                    List<Good> goods = JSONParser.goodListFromJson(array);
                    view.onCompleted(action, true, goods, "", sendData);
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
     * Unlike the list sections, this reports one EditorSet instead of a bare list and never calls
     * onRename: link_text becomes the title, link_url the image, and products the goods.
     */
    public void getFeaturedLeft() {
        HomeLogic.getInstance().getFeaturedLeft(new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    // Built before parsing; on a JSONException it is dropped and null is reported
                    // instead, so the view never receives a half-filled set.
                    EditorSet config = new EditorSet();
                    JSONObject obj = new JSONObject(respString);
                    String label = Utils.JsonUtils.JSONString(obj, "link_text");
                    config.title = label;
                    String url = Utils.JsonUtils.JSONString(obj, "link_url");
                    config.image = url;
                    JSONArray array = obj.getJSONArray("products");
                    List<Good> goods = JSONParser.goodListFromJson(array);
                    config.goods = goods;
                    view.onCompleted(action, true, config, "", sendData);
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
     * Fills only title and goods; image and banners keep whatever a new EditorSet starts with.
     */
    public void getFeaturedRight() {
        HomeLogic.getInstance().getFeaturedRight(new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    EditorSet config = new EditorSet();
                    JSONObject obj = new JSONObject(respString);
                    String label = Utils.JsonUtils.JSONString(obj, "link_text");
                    config.title = label;
                    JSONArray array = obj.getJSONArray("products");
                    List<Good> goods = JSONParser.goodListFromJson(array);
                    config.goods = goods;
                    view.onCompleted(action, true, config, "", sendData);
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
     * url is passed straight to HomeLogic; here link_url goes into banners rather than into image
     * as in getFeaturedLeft.
     */
    public void getFeaturedEntry(String url) {
        HomeLogic.getInstance().getFeaturedEntry(url, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    EditorSet config = new EditorSet();
                    JSONObject obj = new JSONObject(respString);
                    String title = Utils.JsonUtils.JSONString(obj, "link_text");
                    String banners = Utils.JsonUtils.JSONString(obj, "link_url");
                    config.banners = banners;
                    config.title=title;
                    JSONArray array = obj.getJSONArray("products");
                    List<Good> goods = JSONParser.goodListFromJson(array);
                    config.goods = goods;
                    view.onCompleted(action, true, config, "", sendData);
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
     * The recommend response is a bare JSON array rather than an object with a products key, so it
     * is parsed with new JSONArray.
     */
    public void getRecommend() {
        HomeLogic.getInstance().getRecommend(new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONArray arrays = new JSONArray(respString);
                    List<Good> goods = JSONParser.goodListFromJson(arrays);
                    // Stored before the view is told, and only on success; a failed or unparsable
                    // fetch leaves the previous CacheUtils.recommend in place.
                    CacheUtils.recommend = goods;
                    view.onCompleted(action, true, goods, "", sendData);
                } catch (JSONException e) {
                    // Its own message, saying the recommendation list could not be parsed.
                    view.onCompleted(action, false, null, "解析推荐列表失败", sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                view.onCompleted(action, false, null, responseMsg, sendData);
            }
        });
    }
}
