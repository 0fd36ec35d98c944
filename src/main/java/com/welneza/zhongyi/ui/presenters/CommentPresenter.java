/*
 * Submits and fetches comments through the CommentsLogic singleton, with one shared parser for
 * every list request. getComments, getShopComments, getGoodComments, getTechnicianComments and
 * loadMoreComments all send a successful body to parseResult, which expects a paginated object
 * holding "next", "count" and a "results" array. Before reporting, parseResult passes the
 * next-page value and the total count to the listener if it also implements Loadable or Countable.
 * submitComment reports only success or failure.
 */
package com.welneza.zhongyi.ui.presenters;

import com.welneza.zhongyi.commercial.model.Comment;
import com.welneza.zhongyi.http.HttpCallback;
import com.welneza.zhongyi.http.logic.CommentsLogic;
import com.welneza.zhongyi.ui.presenters.callback.Countable;
import com.welneza.zhongyi.ui.presenters.callback.Loadable;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.JSONParser;
import com.welneza.zhongyi.utils.Utils;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentPresenter {
    private static final String TAG = CommentPresenter.class.getSimpleName();

    private SimpleSuccessFailListener view;

    public CommentPresenter(SimpleSuccessFailListener view) {
        this.view = view;
    }

    /**
     * The body returned by a submission is not parsed; success carries null data and an empty
     * message.
     */
    public void submitComment(Comment comment) {
        CommentsLogic.getInstance().submitComment(comment, new HttpCallback() {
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

    public void getComments(){
        CommentsLogic.getInstance().getComments(new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                parseResult(action, respString, sendData);
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                view.onCompleted(action, false, null, responseMsg, sendData);
            }
        });
    }

    public void getShopComments(String good_id) {
        CommentsLogic.getInstance().getShopComments(good_id, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                parseResult(action, respString, sendData);
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                view.onCompleted(action, false, null, responseMsg, sendData);

            }
        });
    }

    public void getGoodComments(String good_id){
        CommentsLogic.getInstance().getGoodComments(good_id, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                parseResult(action, respString, sendData);
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                view.onCompleted(action, false, null, responseMsg, sendData);
            }
        });
    }

    /**
     * The page at requestUrl goes through the same parseResult path as a first page, so Loadable
     * and Countable views get the pagination values again from this response.
     */
    public void loadMoreComments(String requestUrl) {
        CommentsLogic.getInstance().loadMoreComments(requestUrl, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                parseResult(action, respString, sendData);
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                view.onCompleted(action, false, null, responseMsg, sendData);
            }
        });
    }

    public void getTechnicianComments(String technician_id){
        CommentsLogic.getInstance().getTechnicianComments(technician_id, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                parseResult(action, respString, sendData);
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                view.onCompleted(action, false, null, responseMsg, sendData);
            }
        });
    }

    /**
     * Parses one page and reports it. For a body with count 42, a next value and three results, a
     * Loadable view gets the next value, a Countable view gets 42, and onCompleted receives a list
     * built from the three results.
     */
    private void parseResult(int action, String respString, Map<String, Object> sendData) {
        try {
            JSONObject object = new JSONObject(respString);
            String next = Utils.JsonUtils.JSONString(object, "next");
            int count = Utils.JsonUtils.JSONInter(object, "count");
            // 如果view是Loadable的实例，就设置LoadMore的URL
            if (view instanceof Loadable) {
                ((Loadable)view).setNextUrl(next);
            }
            // The two checks are independent, so a view that implements both interfaces receives
            // both the next value and the count.
            if (view instanceof Countable) {
                ((Countable)view).setCount(count);
            }
            // The next value and count have already been passed to the view when this line runs. A
            // body without "results" makes getJSONArray throw, so the pagination state is still
            // updated even though onCompleted then reports a failure.
            JSONArray results = object.getJSONArray("results");
            List<Comment> list = JSONParser.commentsFromJsom(results);
            view.onCompleted(action, true, list, "", sendData);
        }catch (JSONException e){
            view.onCompleted(action, false, null, "数据格式异常", sendData);
        }
    }
}
