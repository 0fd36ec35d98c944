/*
 * Turns technician-related HTTP responses into results for one listener supplied at construction.
 * Each public method hands a request to the shared TechnicianLogic instance along with an
 * anonymous HttpCallback. On success the callback parses the body with org.json and JSONParser,
 * and may update a Technician passed in by the caller. Every outcome ends in one view.onCompleted
 * call carrying the action code, a success flag, the parsed data or null, a message, and the
 * sendData map passed through unchanged. Paged responses also push the "next" link to the listener
 * before the list is delivered, but only when the listener implements Loadable.
 */
package com.welneza.zhongyi.ui.presenters;

import com.welneza.zhongyi.commercial.model.Category;
import com.welneza.zhongyi.commercial.model.ServiceDate;
import com.welneza.zhongyi.commercial.model.Technician;
import com.welneza.zhongyi.http.HttpCallback;
import com.welneza.zhongyi.http.logic.TechnicianLogic;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.ui.presenters.callback.Loadable;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.JSONParser;
import com.welneza.zhongyi.utils.Utils;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TechnicianPresenter {

    /**
     * Log tag for Logger calls in this class, taken from the simple class name.
     */
    private static final String TAG = TechnicianPresenter.class.getSimpleName();
    /**
     * The one listener that receives every result. It is set only by the constructor, and no
     * callback checks it for null, so a null listener would throw a NullPointerException on the
     * first response.
     */
    private SimpleSuccessFailListener view;

    public TechnicianPresenter(SimpleSuccessFailListener view) {
        this.view = view;
    }

    /**
     * Asks for one page of technicians. The nextUrl argument is passed straight to
     * TechnicianLogic, so the same method loads both the first page and later pages. The body is
     * expected to be a JSON object with a "next" string and a "results" array.
     */
    public void getTechnicians(String nextUrl) {
        TechnicianLogic.getInstance().getTechnicians(nextUrl, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    // Malformed JSON makes this constructor throw JSONException, which the catch
                    // below turns into a failure report.
                    JSONObject obj = new JSONObject(respString);
                    String nextUrl = Utils.JsonUtils.JSONString(obj, "next");
                    // The next link reaches the listener before the list, so a Loadable listener
                    // already has its paging link when onCompleted runs. A listener that is not
                    // Loadable still gets the list, but the link is dropped.
                    if (view instanceof Loadable) {
                        ((Loadable) view).setNextUrl(nextUrl);
                    }

                    // getJSONArray throws JSONException if "results" is missing or is not an
                    // array. setNextUrl has already run by then. So for a body like {"next": ...}
                    // with no results, the listener's next link is updated and the call is still
                    // reported as failed.
                    JSONArray array = obj.getJSONArray("results");
                    List<Technician> techs = JSONParser.technicianListListFromJson(array);
                    // On success the message is an empty string and the data is the parsed
                    // List<Technician>. The action and sendData given to the callback are
                    // forwarded so the listener can tell which request finished.
                    view.onCompleted(action, true, techs, "", sendData);

                } catch (JSONException e) {
                    // Only JSONException is caught here. Parse failures become a failed result
                    // with null data and a fixed format-error message instead of the server text.
                    view.onCompleted(action, false, null, "数据格式异常", sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                // A transport or server failure passes the callback's own responseMsg through as
                // the message.
                view.onCompleted(action, false, null, responseMsg, sendData);
            }
        });
    }


    /**
     * Same paged parsing as getTechnicians(String). The int flag is only forwarded to
     * TechnicianLogic.getTechnician, which builds the request from it.
     */
    public void getTechnician(int is_adviser) {
        TechnicianLogic.getInstance().getTechnician(is_adviser, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    // The next link is read from this response and replaces whatever the Loadable
                    // listener held before. Later paging should then go through the nextUrl-taking
                    // methods.
                    String nextUrl = Utils.JsonUtils.JSONString(obj, "next");
                    if (view instanceof Loadable) {
                        ((Loadable) view).setNextUrl(nextUrl);
                    }

                    JSONArray array = obj.getJSONArray("results");
                    List<Technician> techs = JSONParser.technicianListListFromJson(array);
                    view.onCompleted(action, true, techs, "", sendData);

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
     * Requests technicians for the given Category through
     * TechnicianLogic.getTechniciansByCategory(Category) and parses the paged object the same way
     * as the methods above.
     */
    public void getTechniciansByCategory(Category category) {
        TechnicianLogic.getInstance().getTechniciansByCategory(category,new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    String nextUrl = Utils.JsonUtils.JSONString(obj, "next");
                    if (view instanceof Loadable) {
                        ((Loadable) view).setNextUrl(nextUrl);
                    }

                    // A body whose "results" array has 3 entries reaches
                    // JSONParser.technicianListListFromJson as that 3-entry array. Whatever list
                    // the parser returns is handed on unchanged.
                    JSONArray array = obj.getJSONArray("results");
                    List<Technician> techs = JSONParser.technicianListListFromJson(array);
                    view.onCompleted(action, true, techs, "", sendData);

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
     * Calls the same TechnicianLogic.getTechniciansByCategory(Category) overload as
     * getTechniciansByCategory(Category) and parses the response identically. Either method can
     * serve a category page.
     */
    public void getTechnicians(Category category) {
        TechnicianLogic.getInstance().getTechniciansByCategory(category,new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    String nextUrl = Utils.JsonUtils.JSONString(obj, "next");
                    if (view instanceof Loadable) {
                        ((Loadable) view).setNextUrl(nextUrl);
                    }

                    JSONArray array = obj.getJSONArray("results");
                    List<Technician> techs = JSONParser.technicianListListFromJson(array);
                    view.onCompleted(action, true, techs, "", sendData);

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
     * The no-argument overload lets TechnicianLogic choose the request. The reply is still read as
     * a paged object with "next" and "results".
     */
    public void getTechniciansByCategory() {
        TechnicianLogic.getInstance().getTechniciansByCategory(new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    String nextUrl = Utils.JsonUtils.JSONString(obj, "next");
                    if (view instanceof Loadable) {
                        ((Loadable) view).setNextUrl(nextUrl);
                    }

                    JSONArray array = obj.getJSONArray("results");
                    List<Technician> techs = JSONParser.technicianListListFromJson(array);
                    view.onCompleted(action, true, techs, "", sendData);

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
     * Continues a category listing from a stored next link through getTechniciansByCategorys. Each
     * reply hands its own next link back to a Loadable listener, which then has the argument for
     * the following call.
     */
    public void getTechniciansByCategorys(String nextUrl) {
        TechnicianLogic.getInstance().getTechniciansByCategorys(nextUrl,new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    String nextUrl = Utils.JsonUtils.JSONString(obj, "next");
                    if (view instanceof Loadable) {
                        ((Loadable) view).setNextUrl(nextUrl);
                    }

                    JSONArray array = obj.getJSONArray("results");
                    List<Technician> techs = JSONParser.technicianListListFromJson(array);
                    view.onCompleted(action, true, techs, "", sendData);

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
     * Keyword search. The key, the int service type and the sort string are passed through
     * untouched to TechnicianLogic.searchByKey, and the paged result is parsed like the plain
     * listings.
     */
    public void searchByKey(String key,int goodTypeService,String sort){
        TechnicianLogic.getInstance().searchByKey(key,goodTypeService,sort, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    String nextUrl = Utils.JsonUtils.JSONString(obj, "next");
                    if (view instanceof Loadable) {
                        ((Loadable) view).setNextUrl(nextUrl);
                    }

                    // As with every paged method here, a missing or non-array "results" ends in
                    // the failure branch after the next link was already set.
                    JSONArray array = obj.getJSONArray("results");
                    List<Technician> techs = JSONParser.technicianListListFromJson(array);
                    view.onCompleted(action, true, techs, "", sendData);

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
     * Single-argument keyword search through searchByKeys, with the same paged parsing and paging
     * hand-off as searchByKey.
     */
    public void searchByKeys(String key) {
        TechnicianLogic.getInstance().searchByKeys(key, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    String nextUrl = Utils.JsonUtils.JSONString(obj, "next");
                    if (view instanceof Loadable) {
                        ((Loadable) view).setNextUrl(nextUrl);
                    }

                    JSONArray array = obj.getJSONArray("results");
                    List<Technician> techs = JSONParser.technicianListListFromJson(array);
                    view.onCompleted(action, true, techs, "", sendData);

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
     * Loads the service dates for one technician. Unlike the listings, the body must be a
     * top-level JSON array, so there is no next link and setNextUrl is never called.
     */
    public void getTechnicianTimes(String techId) {
        TechnicianLogic.getInstance().getTechnicianTimes(techId, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    // A body that is a JSON object rather than an array makes this constructor
                    // throw JSONException, which reports the format-error failure.
                    JSONArray array = new JSONArray(respString);
                    List<ServiceDate> dates = JSONParser.serviceDateFromJson(array);

                    // The data delivered here is a List<ServiceDate>, not technicians, so the
                    // listener must cast according to the action code.
                    view.onCompleted(action, true, dates, "", sendData);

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
     * Checks whether the technician is in the favourites list. The answer is written into the
     * passed Technician, and the listener gets null data, so the listener must read the result
     * from its own Technician reference.
     */
    public void isTechFavourited(final Technician tech) {
        TechnicianLogic.getInstance().isTechInFavourite(tech, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    // Both values are read before either field is assigned. If parsing throws
                    // first, the Technician keeps its earlier state.
                    boolean added = Utils.JsonUtils.JSONBoolean(obj, "is_added");
                    String favouriteUrl = Utils.JsonUtils.JSONString(obj, "line_url");

                    // The Technician is updated before onCompleted, so the listener sees the new
                    // favourited flag and link when it redraws. The "line_url" value is kept as
                    // the link that identifies this favourite entry.
                    tech.favourited = added;
                    tech.favouriteUrl = favouriteUrl;

                    view.onCompleted(action, true, null, "", sendData);
                } catch (JSONException e) {
                    // Logs a warning before reporting the format failure. The onFail path below
                    // reports without logging.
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
     * Adds the technician to favourites. On success the "url" field of the created entry is stored
     * on the Technician, and favourited is set to true regardless of other body content.
     */
    public void addTechToFavourite(final Technician tech) {
        TechnicianLogic.getInstance().addTechToFavourite(tech, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    // This response uses the key "url", whereas the favourite check reads
                    // "line_url". Both end up in favouriteUrl.
                    String favouriteUrl = Utils.JsonUtils.JSONString(obj, "url");

                    tech.favourited = true;
                    tech.favouriteUrl = favouriteUrl;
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
     * Removes the technician from favourites. The body is never parsed, so this success path
     * cannot hit a format error.
     */
    public void removeTechFromFavourite(final Technician tech) {
        TechnicianLogic.getInstance().removeTechFromFavourite(tech, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                // Any success clears the local state: favourited becomes false and favouriteUrl
                // becomes an empty string. A later favourite check has to run again before a new
                // link is known.
                tech.favourited = false;
                tech.favouriteUrl = "";
                view.onCompleted(action, true, null, "", sendData);
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                view.onCompleted(action, false, null, responseMsg, sendData);
            }
        });
    }

    /**
     * Loads a page of the user's favourite technicians. Paging works the same way as the listings,
     * but the entries are parsed by JSONParser.favouriteTechsListFromJson, because favourite
     * entries are read by a different parser.
     */
    public void getTechFavouriteList(String nextUrl) {
        TechnicianLogic.getInstance().getFavouriteTechList(nextUrl, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    String nextUrl = Utils.JsonUtils.JSONString(obj, "next");
                    if (view instanceof Loadable) {
                        ((Loadable) view).setNextUrl(nextUrl);
                    }

                    JSONArray array = obj.getJSONArray("results");
                    List<Technician> techs = JSONParser.favouriteTechsListFromJson(array);
                    // Logs the list size, or "null" if the parser returned null. The null list is
                    // still delivered as a successful result.
                    Logger.d(TAG, "fav techs " + (techs == null ? "null" : "techs.size: " + techs.size()));
                    view.onCompleted(action, true, techs, "", sendData);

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
     * Submits a join request with a category id, introduction and name. Success and failure depend
     * only on which callback runs, because the body is ignored and no data is returned.
     */
    public void join(int category,String intro,String name) {
        TechnicianLogic.getInstance().join(category,intro,name, new HttpCallback() {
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
     * Sends the technician's available and unavailable time lists in one request. As with join,
     * the listener receives only the success flag or the server message.
     */
    public void serviceTimeUpdate(int techId, List<String> avaliable, List<String> unAvaliable) {
        TechnicianLogic.getInstance().serviceTimeUpdate(techId, avaliable, unAvaliable, new HttpCallback() {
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
     * Loads the current user's own technician record. It is built with the Technician(JSONObject)
     * constructor rather than JSONParser.
     */
    public void getMyTechnician() {
        TechnicianLogic.getInstance().getMyTechnician(new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    Technician tec = new Technician(obj);
                    view.onCompleted(action, true, tec, "", sendData);
                } catch (JSONException e) {
                    // This branch uses its own fixed parse-failure message, different from the
                    // format-error text used elsewhere in this class. Listeners that compare
                    // message text should allow for both.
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
     * Finds technicians near the given latitude and longitude, which are forwarded to
     * TechnicianLogic as given. The reply is a top-level JSON array with no paging, so any next
     * link the listener held is left as it was.
     */
    public void getTechniciansNearby(double lat,double lng) {
        TechnicianLogic.getInstance().getNearbyTechnician(lat,lng, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONArray array = new JSONArray(respString);
                    List<Technician> techs = JSONParser.technicianListListFromJson(array);
                    view.onCompleted(action, true, techs, "", sendData);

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
     * Lists the technicians of one shop, identified by the string id, as a paged object with
     * "next" and "results".
     */
    public void getShopTechnicians(String shopId) {
        TechnicianLogic.getInstance().getShopTechnician(shopId, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    String nextUrl = Utils.JsonUtils.JSONString(obj, "next");
                    if (view instanceof Loadable) {
                        ((Loadable) view).setNextUrl(nextUrl);
                    }

                    JSONArray array = obj.getJSONArray("results");
                    List<Technician> techs = JSONParser.technicianListListFromJson(array);
                    view.onCompleted(action, true, techs, "", sendData);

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
     * Loads a single technician by numeric id. The body is parsed as one object through
     * JSONParser.technicianFromJson, and that Technician is the delivered data.
     */
    public void getTechnicianById(int id) {
        TechnicianLogic.getInstance().getTechnicianById(id, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    Technician tech = JSONParser.technicianFromJson(obj);
                    view.onCompleted(action, true, tech, "", sendData);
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
