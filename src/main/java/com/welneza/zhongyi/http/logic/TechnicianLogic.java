/*
 * Wraps technician-related server requests behind one shared instance. Each public method fills a
 * fresh key/value map from its arguments and hands it, with a fixed numeric action code, to the
 * shared Transaction's send. An anonymous HttpCallback then passes onSuccess and onFail unchanged
 * to the caller's listener. Nothing is parsed here: callers receive the raw response string plus
 * the map that was sent. Several methods share one action code and differ only in the keys they
 * put in the map. Only the nearby search reports a failure to its listener without sending
 * anything.
 */
package com.welneza.zhongyi.http.logic;

import com.welneza.zhongyi.commercial.model.Category;
import com.welneza.zhongyi.commercial.model.Technician;
import com.welneza.zhongyi.http.HttpCallback;
import com.welneza.zhongyi.http.Transaction;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Holds no per-request state. Besides the logging tag, its only field is the Transaction fetched
 * once in the constructor, so every method sends through the same object.
 */
public class TechnicianLogic {

    /**
     * Tag for the warnings logged in the onFail paths of the times, favourite, join, service-time,
     * my-technician and by-id requests; the other methods log nothing.
     */
    final private static String TAG = TechnicianLogic.class.getSimpleName();
    private Transaction mHttpTransaction;

    /**
     * Created on the first getInstance call and never reset here, so every caller shares one
     * TechnicianLogic and therefore one Transaction.
     */
    private static TechnicianLogic _instance = null;

    /**
     * Returns the shared instance, constructing it the first time it finds _instance still null.
     */
    public static TechnicianLogic getInstance() {
        if (_instance == null) {
            _instance = new TechnicianLogic();
        }
        return _instance;
    }

    /**
     * Private, so instances come only from getInstance; it captures Transaction.getInstance() once
     * rather than per request.
     */
    private TechnicianLogic() {
        mHttpTransaction = Transaction.getInstance();
    }


    /**
     * Sends action -2147482574 with nextUrl under "liandaRequestUrl" only when it is non-empty;
     * null and "" both send an empty map.
     */
    public void getTechnicians(String nextUrl, final HttpCallback listener) {

        Map<String, Object> data = new HashMap<>();

        if(!Utils.StringUtils.isNullOrEmpty(nextUrl)) {
            data.put("liandaRequestUrl", nextUrl);
        }

        // The anonymous callback only relays. With a null listener the request is still sent, but
        // its outcome is dropped.
        mHttpTransaction.send(-2147482574, data, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                // This null check is what lets callers fire the request without wanting a result.
                if (listener != null) {
                    listener.onSuccess(action, responseCode, respString, sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                if (listener != null) {
                    listener.onFail(action, responseCode, responseMsg, sendData);
                }
            }
        });
    }

    /**
     * Sends is_adviser as the only parameter under action -2147482564. The category, paged and
     * search-by-name methods below use the same code, so only the map contents tell these requests
     * apart.
     */
    public void getTechnician(int is_adviser, final HttpCallback listener) {

        Map<String, Object> data = new HashMap<>();
        data.put("is_adviser", is_adviser);

        mHttpTransaction.send(-2147482564, data, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                if (listener != null) {
                    listener.onSuccess(action, responseCode, respString, sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                if (listener != null) {
                    listener.onFail(action, responseCode, responseMsg, sendData);
                }
            }
        });
    }

    /**
     * category must not be null: its id is read directly into the map, so a null argument throws
     * before any request is made.
     */
    public void getTechniciansByCategory(Category category, final HttpCallback listener) {

        Map<String, Object> data = new HashMap<>();
        data.put("category", category.id);

        mHttpTransaction.send(-2147482564, data, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                if (listener != null) {
                    listener.onSuccess(action, responseCode, respString, sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                if (listener != null) {
                    listener.onFail(action, responseCode, responseMsg, sendData);
                }
            }
        });
    }

    /**
     * Same action as the category overload but with an empty map, so no parameter is sent at all.
     */
    public void getTechniciansByCategory(final HttpCallback listener) {

        Map<String, Object> data = new HashMap<>();

        mHttpTransaction.send(-2147482564, data, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                if (listener != null) {
                    listener.onSuccess(action, responseCode, respString, sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                if (listener != null) {
                    listener.onFail(action, responseCode, responseMsg, sendData);
                }
            }
        });
    }


    /**
     * Differs from getTechnicians only in its action code, -2147482564 instead of -2147482574; the
     * paging key follows the same null-or-empty rule.
     */
    public void getTechniciansByCategorys(String nextUrl, final HttpCallback listener) {

        Map<String, Object> data = new HashMap<>();

        if(!Utils.StringUtils.isNullOrEmpty(nextUrl)) {
            data.put("liandaRequestUrl", nextUrl);
        }

        mHttpTransaction.send(-2147482564, data, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                if (listener != null) {
                    listener.onSuccess(action, responseCode, respString, sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                if (listener != null) {
                    listener.onFail(action, responseCode, responseMsg, sendData);
                }
            }
        });
    }


    /**
     * Builds up to three optional parameters. With key null or empty, goodTypeService -1 and sort
     * empty, the request goes out with an empty map.
     */
    public void searchByKey(String key, int goodTypeService, String sort, final HttpCallback listener) {
        Map<String, Object> data = new HashMap<>();

        if (!Utils.StringUtils.isNullOrEmpty(key))
            data.put("title", key);

        // -1 is the sentinel for no product class; any other value, including 0, is sent as
        // product_class.
        if (goodTypeService != -1)
            data.put("product_class", goodTypeService);

        // An empty sort leaves order_by out; any other value is sent as given.
        if (!Utils.StringUtils.isNullOrEmpty(sort))
            data.put("order_by", sort);

        // Unlike searchByKeys, this search uses its own action -2147482616 and sends the key as
        // "title".
        mHttpTransaction.send(-2147482616, data, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                if (listener != null) {
                    listener.onSuccess(action, responseCode, respString, sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                if (listener != null) {
                    listener.onFail(action, responseCode, responseMsg, sendData);
                }
            }
        });
    }

    public void searchByKeys(String key, final HttpCallback listener) {
        Map<String, Object> data = new HashMap<>();

        // Here the key is sent as "name" rather than "title", under the shared action -2147482564.
        if (!Utils.StringUtils.isNullOrEmpty(key))
            data.put("name", key);

        mHttpTransaction.send(-2147482564, data, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                if (listener != null) {
                    listener.onSuccess(action, responseCode, respString, sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                if (listener != null) {
                    listener.onFail(action, responseCode, responseMsg, sendData);
                }
            }
        });
    }


    /**
     * Sends the id string under "liandaReplaceParams" even when it is null or empty; unlike the
     * paging URLs, it gets no emptiness check.
     */
    public void getTechnicianTimes(String id, final HttpCallback listener) {
        Map<String, Object> data = new HashMap<>();

        data.put("liandaReplaceParams", id);

        mHttpTransaction.send(-2147482571, data, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                if (listener != null) {
                    listener.onSuccess(action, responseCode, respString, sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                Logger.w(TAG, "login failed: " + responseCode + " " + responseMsg);
                if (listener != null) {
                    listener.onFail(action, responseCode, responseMsg, sendData);
                }
            }
        });
    }


    /**
     * Reads tech.url, so tech must not be null. addTechToFavourite sends the same "technician" key
     * and value, while removal needs a different field.
     */
    public void isTechInFavourite(Technician tech, final HttpCallback lis) {
        Map<String, Object> data = new HashMap<>();
        data.put("technician", tech.url);

        mHttpTransaction.send(-2147482567, data, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                if (lis != null) {
                    lis.onSuccess(action, responseCode, respString, sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                Logger.w(TAG, "isGoodInFavourite failed: " + responseCode + " " + responseMsg);
                if (lis != null) {
                    lis.onFail(action, responseCode, responseMsg, sendData);
                }
            }
        });

    }

    /**
     * Builds the same map as isTechInFavourite but sends it under action -2147482569.
     */
    public void addTechToFavourite(Technician tech, final HttpCallback lis) {
        Map<String, Object> data = new HashMap<>();
        data.put("technician", tech.url);

        mHttpTransaction.send(-2147482569, data, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                if (lis != null) {
                    lis.onSuccess(action, responseCode, respString, sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                Logger.w(TAG, "isGoodInFavourite failed: " + responseCode + " " + responseMsg);
                if (lis != null) {
                    lis.onFail(action, responseCode, responseMsg, sendData);
                }
            }
        });
    }

    /**
     * Removal does not use tech.url. It sends tech.favouriteUrl under "liandaRequestUrl", so the
     * Technician must already carry that value. A null favouriteUrl is put into the map as a null
     * value.
     */
    public void removeTechFromFavourite(Technician tech, final HttpCallback lis) {
        Map<String, Object> data = new HashMap<>();
        data.put("liandaRequestUrl", tech.favouriteUrl);

        mHttpTransaction.send(-2147482568, data, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                if (lis != null) {
                    lis.onSuccess(action, responseCode, respString, sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                Logger.w(TAG, "isGoodInFavourite failed: " + responseCode + " " + responseMsg);
                if (lis != null) {
                    lis.onFail(action, responseCode, responseMsg, sendData);
                }
            }
        });
    }


    /**
     * Paged like getTechnicians: a null or empty nextUrl sends an empty map to action -2147482566;
     * otherwise the URL goes under "liandaRequestUrl".
     */
    public void getFavouriteTechList(String nextUrl, final HttpCallback lis) {
        Map<String, Object> data = new HashMap<>();

        if (!Utils.StringUtils.isNullOrEmpty(nextUrl)) {
            data.put("liandaRequestUrl", nextUrl);
        }

        mHttpTransaction.send(-2147482566, data, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                if (lis != null) {
                    lis.onSuccess(action, responseCode, respString, sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                Logger.w(TAG, "isGoodInFavourite failed: " + responseCode + " " + responseMsg);
                if (lis != null) {
                    lis.onFail(action, responseCode, responseMsg, sendData);
                }
            }
        });

    }


    /**
     * 提交入职技师信息
     */
    public void join(int category, String intro, String name, final HttpCallback lis) {
        // The arguments are renamed on the way out: intro becomes "feature" and name becomes
        // "real_name". Null strings are put in as null values rather than left out.
        Map<String, Object> data = new HashMap<>();

        data.put("category", category);
        data.put("feature", intro);
        data.put("real_name", name);

        mHttpTransaction.send(-2147482563, data, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                if (lis != null) {
                    lis.onSuccess(action, responseCode, respString, sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                Logger.w(TAG, "isGoodInFavourite failed: " + responseCode + " " + responseMsg);
                if (lis != null) {
                    lis.onFail(action, responseCode, responseMsg, sendData);
                }
            }
        });

    }

    /**
     * Copies the strings into a new JSONArray in list order, so a two-item list gives a
     * two-element array. An empty list yields an empty array, and a null list throws on size().
     */
    public static JSONArray timesToJson(List<String> avaliable) {

        JSONArray array = new JSONArray();
        for (int i = 0; i < avaliable.size(); i++) {
            array.put(avaliable.get(i));
        }
        return array;
    }

    /**
     * techId goes under "liandaReplaceParams". Each list is put into the map as the List itself,
     * and only when it is non-null: null leaves its key out, while an empty list is still sent.
     */
    public void serviceTimeUpdate(int techId, List<String> avaliable, List<String> unAvaliable, final HttpCallback lis) {
        Map<String, Object> data = new HashMap<>();
        data.put("liandaReplaceParams", techId);

        if (avaliable != null) {
            data.put("available", avaliable);
        }

        if (unAvaliable != null) {
            data.put("unavailable", unAvaliable);
        }

        mHttpTransaction.send(-2147482562, data, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                if (lis != null) {
                    lis.onSuccess(action, responseCode, respString, sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                Logger.w(TAG, "isGoodInFavourite failed: " + responseCode + " " + responseMsg);
                if (lis != null) {
                    lis.onFail(action, responseCode, responseMsg, sendData);
                }
            }
        });
    }

    /**
     * Takes no arguments and sends an empty map under action -2147482561.
     */
    public void getMyTechnician(final HttpCallback lis) {
        Map<String, Object> data = new HashMap<>();

        mHttpTransaction.send(-2147482561, data, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                if (lis != null) {
                    lis.onSuccess(action, responseCode, respString, sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                Logger.w(TAG, "getMyTechnician failed: " + responseCode + " " + responseMsg);
                if (lis != null) {
                    lis.onFail(action, responseCode, responseMsg, sendData);
                }
            }
        });

    }

    /**
     * Checks the coordinates before building the map, so a position marked unknown never reaches
     * Transaction.
     */
    public void getNearbyTechnician(double lat, double lng, final HttpCallback listener) {

        // -1 marks an unknown position
        if (lat == -1 || lng == -1) {
            if (listener != null) {
                // Reports the failure directly, with the same action code the request would use,
                // response code 302 and a null sendData, so onFail handlers must accept a null
                // map. Either coordinate equal to -1 is enough: lat 31.2 with lng -1 ends here.
                listener.onFail(-2147482550, 302, "位置信息缺失", null);
            }
            return;
        }

        // Coordinates are sent as boxed doubles under "longitude" and "latitude".
        Map<String, Object> data = new HashMap<>();
        data.put("longitude", lng);
        data.put("latitude", lat);

        mHttpTransaction.send(-2147482550, data, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                if (listener != null) {
                    listener.onSuccess(action, responseCode, respString, sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                if (listener != null) {
                    listener.onFail(action, responseCode, responseMsg, sendData);
                }
            }
        });
    }

    /**
     * The shop id string is sent under "liandaReplaceParams" with action -2147482549. Like the
     * other replace-param calls, it is not checked for null or empty.
     */
    public void getShopTechnician(String shopId, final HttpCallback listener) {

        Map<String, Object> data = new HashMap<>();
        data.put("liandaReplaceParams", shopId);

        mHttpTransaction.send(-2147482549, data, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                if (listener != null) {
                    listener.onSuccess(action, responseCode, respString, sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                if (listener != null) {
                    listener.onFail(action, responseCode, responseMsg, sendData);
                }
            }
        });
    }

    /**
     * Same pattern as getTechnicianTimes, but with an int id and action -2147482548. The id is
     * boxed into an Integer in the map, and since an int cannot be null, every call sends a value.
     */
    public void getTechnicianById(int id, final HttpCallback listener) {
        Map<String, Object> data = new HashMap<>();

        data.put("liandaReplaceParams", id);

        mHttpTransaction.send(-2147482548, data, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                if (listener != null) {
                    listener.onSuccess(action, responseCode, respString, sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                Logger.w(TAG, "login failed: " + responseCode + " " + responseMsg);
                if (listener != null) {
                    listener.onFail(action, responseCode, responseMsg, sendData);
                }
            }
        });
    }


}
