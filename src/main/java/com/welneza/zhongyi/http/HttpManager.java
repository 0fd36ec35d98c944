/*
 * Sends every server request through one shared asynchronous HTTP client and hands the text
 * response to a listener. send asks the subclass for the URL and request method of an action ID,
 * turns the send map into parameters, sets authentication and headers on the shared client, then
 * dispatches by method; one action instead posts a JSON body on a separate client. Basic auth set
 * on the shared client stays for later requests until a login, register or reset request replaces
 * the client. Each response passes through a handler that reduces a failure to one message and
 * returns the action ID and send map to the listener.
 */
package com.welneza.zhongyi.http;

import android.content.Context;
import android.util.Log;

import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.ZhongyiApp;
import com.welneza.zhongyi.http.logic.TechnicianLogic;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicHeader;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpManager {
    private static final String TAG = "HttpManager";
    /**
     * Shared by all requests of this manager and reassigned inside send, so headers and basic auth
     * set on it carry over to later requests.
     */
    AsyncHttpClient client = newClient();

    protected void send(final int action, final Map<String, Object> sendData, final HttpCallback httpListener) {
        String url = getUrl(action, sendData);
        Log.e("fuck","url:"+url);
        RequestParams params = buildRequest(sendData);
        Logger.d(TAG, url +"?"+ params);

        //设置请求信息， 注册，登录时不使用用户信息，其它时使用
        if (action == HttpAction.ActionID.ACTION_REGIST
                || action == HttpAction.ActionID.ACTION_LOGIN || action == HttpAction.ActionID.ACTION_RESET_PASSWORD) {
            // The fresh client drops basic auth set by earlier requests, so these three requests
            // go out with only the fixed citycode header; the next other request sets auth on this
            // new client if a mobile and a password are both stored.
            client = newClient();
            client.addHeader("citycode", "21010000");
        } else if (!Utils.StringUtils.isNullOrEmpty(InitManager.getInstance().getMobile())
                && !Utils.StringUtils.isNullOrEmpty(InitManager.getInstance().getPassword())) {
            getClient().setBasicAuth(InitManager.getInstance().getMobile(), InitManager.getInstance().getPassword());
        }

        // time management is posted as a JSON body with its own client
        if (action == HttpAction.ActionID.ACTION_TECHNICIAN_TIME_MGR) {
            try {
                JSONObject obj = new JSONObject();
                // Each list is added only when present and non-empty, so with both lists empty or
                // absent the posted body is just {}.
                if (sendData.containsKey("available")) {
                    List<String> avaList = (List<String>) sendData.get("available");
                    if (avaList != null && !avaList.isEmpty()) {
                        obj.put("available", TechnicianLogic.timesToJson(avaList));
                    }
                }
                if (sendData.containsKey("unavailable")) {
                    List<String> avaList = (List<String>) sendData.get("unavailable");
                    if (avaList != null && !avaList.isEmpty()) {
                        obj.put("unavailable", TechnicianLogic.timesToJson(avaList));
                    }
                }
                obj.toString();
                StringEntity entity = new StringEntity(obj.toString());
                entity.setContentType(new BasicHeader("Content-Type", "application/json"));
                // A plain new client rather than the shared one: it always carries basic auth
                // built from the stored mobile and password, and none of the shared client's
                // headers such as citycode.
                AsyncHttpClient _client = new AsyncHttpClient();
                _client.setBasicAuth(InitManager.getInstance().getMobile(), InitManager.getInstance().getPassword());
                _client.post(InitManager.getInstance().getContext(), url , entity, "application/json", getResponseHandler(url, action, sendData, httpListener));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        } else {
            // A method matching none of the five branches sends nothing and calls no listener.
            // DELETE sends no parameters; POST and GET also set the citycode header on the shared
            // client, where it stays for later requests.
            RequestMethod method = getMethod(action);
            if (method == RequestMethod.PUT) {
                getClient().put(url, params, getResponseHandler(url, action, sendData, httpListener));
            } else if (method == RequestMethod.POST) {
                getClient().addHeader("citycode", ZhongyiApp.citycode);
                getClient().post(url, params, getResponseHandler(url, action, sendData, httpListener));
            } else if (method == RequestMethod.GET) {
                getClient().addHeader("citycode", ZhongyiApp.citycode);
                getClient().get(url, params, getResponseHandler(url, action, sendData, httpListener));
            } else if (method == RequestMethod.DELETE) {
                getClient().delete(url, getResponseHandler(url, action, sendData, httpListener));
            } else if (method == RequestMethod.PATCH) {
                getClient().patch(url, params, getResponseHandler(url, action, sendData, httpListener));
            }
        }
    }

    /**
     * Copies each entry's toString into request params, leaving out the three control keys; those
     * keys still reach getUrl and the callbacks through the unchanged map. A null map gives null
     * params, but a null value throws, because toString runs before the key check.
     */
    protected RequestParams buildRequest(Map<String, Object> sendData) {
        RequestParams params = null;
        if (sendData == null) {
            return null;
        } else {
            params = new RequestParams();
            Set<String> keys = sendData.keySet();
            Iterator<String> iter = keys.iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                String value = sendData.get(key).toString();

                if (key.equals("liandaRequestUrl") || key.equals("liandaReplaceParams") || key.equals("liandaReplaceWithoutHostParams")) {
                    continue;
                }

                params.put(key, value);
            }
        }

        return params;
    }

    /**
     * Builds the same filtered entries as buildRequest, but as a JSON object of strings, so
     * {"page": 2} becomes {"page":"2"}. A JSONException ends the loop early and returns the
     * entries added so far; a null map or a null value throws instead.
     */
    protected JSONObject getParams(Map<String, Object> sendData) {
        JSONObject obj = new JSONObject();
        try {
            Set<String> keys = sendData.keySet();
            Iterator<String> iter = keys.iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                String value = sendData.get(key).toString();

                if (key.equals("liandaRequestUrl") || key.equals("liandaReplaceParams") || key.equals("liandaReplaceWithoutHostParams")) {
                    continue;
                }

                obj.put(key, value);
            }
        } catch (JSONException e) {
            Logger.w(TAG, "getParams failed: " + e.toString());
        }

        return obj;
    }

    private AsyncHttpClient getClient() {
        return client;
    }

    /**
     * A client whose requests each get their own context over the client's shared one, so that
     * requests sent at the same moment don't share one.
     */
    private static AsyncHttpClient newClient() {
        return new AsyncHttpClient() {
            @Override
            protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                                           String contentType, ResponseHandlerInterface responseHandler, Context context) {
                return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
            }
        };
    }

    /**
     * Binds one request's URL, action ID, send map and listener into a handler so that both
     * outcomes report them; with a null listener the response is only logged.
     */
    private TextHttpResponseHandler getResponseHandler(final String url, final int action, final Map<String, Object> sendData, final HttpCallback httpListener) {
        TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.w(TAG, "url:" + url + "\n on fail " + statusCode + " respStr:" + responseString + " exception: " + ( throwable == null ? "" : throwable.toString()));
                //解析返回体然后取出里面的 detail
                String detail="";
                // The message is picked in order: a "detail" field if present; otherwise the first
                // array element under each key, the last key visited winning; otherwise the raw
                // body; and for an empty body the throwable's text or "未知错误". For example
                // {"mobile":["taken"]} yields "taken", while an HTML page fails to parse and is
                // passed on whole.
                try {
                    if (!Utils.StringUtils.isNullOrEmpty(responseString)) {
                        JSONObject obj = new JSONObject(responseString);
                        if (obj.has(HttpConstants.KEY_ERROR_MSG)) {
                            detail = Utils.JsonUtils.JSONString(obj, HttpConstants.KEY_ERROR_MSG);
                        } else {
                            Iterator<String> keys = obj.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();//获得key 然后获取值
                                // A key that does not hold an array throws here; the exception is
                                // swallowed and detail keeps the value from an earlier key, or
                                // stays empty.
                                detail = obj.getJSONArray(key).get(0).toString();
                            }
                        }
                    }
                } catch (JSONException e) {

                }

                if (Utils.StringUtils.isNullOrEmpty(detail)) {
                    if(Utils.StringUtils.isNullOrEmpty(responseString))
                        detail= throwable == null ? "未知错误" : throwable.toString();
                    else
                        detail=responseString;
                }

                if (httpListener != null) {
                    // The HTTP status code is passed through unchanged as errCode.
                    httpListener.onFail(action, statusCode, detail, sendData);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.d(TAG, "url:" + url + "\n onSuccess " + statusCode + " str: " + responseString);
                if (httpListener != null) {
                    // Reports 200 whatever the real success code was, so a 201 or 204 reaches the
                    // listener as 200.
                    httpListener.onSuccess(action, 200, responseString, sendData);
                }
            }
        };

        return handler;
    }

    /**
     * The subclass maps each action ID to its HTTP method, and the result picks the dispatch
     * branch in send.
     */
    protected abstract RequestMethod getMethod(int action);

    /**
     * The subclass builds the full URL from the action ID and the whole send map, including the
     * control keys that buildRequest leaves out of the parameters.
     */
    protected abstract String getUrl(int action, Map sendData);
}
