/*
 * Loads paged news lists for a screen. Each request goes through the NewsLogic singleton with a
 * URL, and each reply is parsed into a list of News objects passed to the listener's onCompleted.
 * When the listener also implements Loadable, it first receives the response's next page URL,
 * which the caller can pass back into the same method to load the following page. getNews and
 * getCxzk parse the reply the same way and differ only in which NewsLogic call sends the request.
 */
package com.welneza.zhongyi.ui.presenters;

import com.welneza.zhongyi.commercial.model.News;
import com.welneza.zhongyi.http.HttpCallback;
import com.welneza.zhongyi.http.logic.NewsLogic;
import com.welneza.zhongyi.ui.presenters.callback.Loadable;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.JSONParser;
import com.welneza.zhongyi.utils.Utils;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsPresenter {
    private static final String TAG = NewsPresenter.class.getSimpleName();
    private SimpleSuccessFailListener view;

    public NewsPresenter(SimpleSuccessFailListener v) {
        this.view = v;
    }

    public void getNews(String url) {
        NewsLogic.getInstance().getNews(url, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString,
                                  Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    // The next URL is read and handed over before the results array is parsed, so
                    // a reply whose results key is missing still updates the paging URL even
                    // though the view then gets a failure.
                    String nextUrl = Utils.JsonUtils.JSONString(obj, "next");
                    if (view instanceof Loadable) {
                        ((Loadable) view).setNextUrl(nextUrl);
                    }

                    // getJSONArray throws JSONException when results is absent or is not an array,
                    // and that lands in the parse-failure branch.
                    JSONArray newsArray = obj.getJSONArray("results");
                    List<News> news = JSONParser.newsListFromJson(newsArray);
                    view.onCompleted(action, true, news, "", sendData);
                } catch (JSONException e) {
                    view.onCompleted(action, false, null, "解析数据失败", sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String respString,
                               Map<String, Object> sendData) {
                view.onCompleted(action, false, null, respString, sendData);
            }
        });
    }

    /**
     * Uses the same paging and parsing flow as getNews; only the NewsLogic request differs.
     */
    public void getCxzk(String url) {
        NewsLogic.getInstance().getCxzk(url, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString,
                                  Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    String nextUrl = Utils.JsonUtils.JSONString(obj, "next");
                    if (view instanceof Loadable) {
                        ((Loadable) view).setNextUrl(nextUrl);
                    }

                    JSONArray newsArray = obj.getJSONArray("results");
                    List<News> news = JSONParser.newsListFromJson(newsArray);
                    view.onCompleted(action, true, news, "", sendData);
                } catch (JSONException e) {
                    view.onCompleted(action, false, null, "解析数据失败", sendData);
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
