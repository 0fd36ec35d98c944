/*
 * Drives the order actions of the shop screens by handing each request to the OrderLogic singleton
 * with an anonymous HttpCallback: listing, detail, goods in an order, submit, reserve, delete,
 * confirm receipt and refund. Each callback reports to the listener given to the constructor
 * through onCompleted, with the success flag, a parsed model or null, and a message that is empty
 * on success. The list requests also push the next page URL to listeners that implement Loadable.
 * All requests share the one listener, so the action code passed back is what tells the replies
 * apart.
 */
package com.welneza.zhongyi.ui.presenters;

import com.welneza.zhongyi.commercial.model.Address;
import com.welneza.zhongyi.commercial.model.CartItem;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.commercial.model.Order;
import com.welneza.zhongyi.commercial.model.ShippingInfo;
import com.welneza.zhongyi.http.HttpCallback;
import com.welneza.zhongyi.http.logic.OrderLogic;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.ui.presenters.callback.Loadable;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.JSONParser;
import com.welneza.zhongyi.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderPresenter {
    private static final String TAG = OrderPresenter.class.getSimpleName();
    private SimpleSuccessFailListener view;

    /**
     * Both the success and the failure callbacks call this listener directly, so a non-null
     * listener must be supplied before any request runs.
     */
    public OrderPresenter(SimpleSuccessFailListener v) {
        this.view = v;
    }

    /**
     * 获取订单列表
     *
     * @param nextUrl
     */
    public void getOrderList(String nextUrl, String status) {
        // nextUrl is passed through to OrderLogic together with the status filter. For the
        // following page, pass the next URL that this reply hands to a Loadable listener.
        OrderLogic.getInstance().getOrderList(nextUrl, status, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    // The paging URL is forwarded before the results array is parsed, so it is
                    // updated even when parsing then fails and the view gets a format error.
                    String next = Utils.JsonUtils.JSONString(obj, "next");

                    if (view instanceof Loadable) {
                        ((Loadable) view).setNextUrl(next);
                    }

                    // A missing or non-array results key throws JSONException and is reported as a
                    // format error rather than as an empty list.
                    JSONArray array = obj.getJSONArray("results");
                    List<Order> orders = JSONParser.orderListListFromJson(array);
                    view.onCompleted(action, true, orders, "", sendData);
                } catch (JSONException e) {
                    Logger.w(TAG, "getOrderList failed,bad result format");
                    view.onCompleted(action, false, null, "数据格式异常", sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String respString, Map<String, Object> sendData) {
                // A failed request forwards the raw response text as the message with null data,
                // and leaves any paging URL the listener holds unchanged.
                view.onCompleted(action, false, null, respString, sendData);
            }
        });
    }

    /**
     * 获取技工订单列表
     *
     * @param url
     * @param status
     */
    public void getTechOrderList(String url, String status) {
        // Follows the same paging and parsing steps as getOrderList; only the OrderLogic call
        // differs.
        OrderLogic.getInstance().getTechOrderList(url, status, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString,
                                  Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    String next = Utils.JsonUtils.JSONString(obj, "next");

                    if (view instanceof Loadable) {
                        ((Loadable) view).setNextUrl(next);
                    }

                    JSONArray array = obj.getJSONArray("results");
                    List<Order> orders = JSONParser.orderListListFromJson(array);
                    view.onCompleted(action, true, orders, "", sendData);
                } catch (JSONException e) {
                    Logger.w(TAG, "getOrderList failed,bad result format");
                    view.onCompleted(action, false, null, "数据格式异常", sendData);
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
     * 获取订单详情
     *
     * @param order
     */
    public void getOrderDetail(Order order) {
        OrderLogic.getInstance().getOrderDetail(order, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    // The parsed order is a new object that shadows the method's parameter, so the
                    // view receives it and not the instance that was passed in.
                    Order order = JSONParser.orderFromJson(obj);
                    // The detail reply must be a single JSON object; the message is empty on
                    // success.
                    view.onCompleted(action, true, order, "", sendData);
                } catch (JSONException e) {
                    Logger.w(TAG, "getOrderList failed,bad result format");
                    view.onCompleted(action, false, null, "数据格式异常", sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String respString, Map<String, Object> sendData) {
                view.onCompleted(action, false, null, respString, sendData);
            }
        });
    }

    /**
     * 删除订单
     *
     * @param order
     */
    public void deleteOrder(final Order order) {
        OrderLogic.getInstance().deleteOrder(order, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                // The order argument is declared final so this callback can capture it. On success
                // the view gets back that same instance, and the response body is not read.
                view.onCompleted(action, true, order, "", sendData);
            }

            @Override
            public void onFail(int action, int responseCode, String respString, Map<String, Object> sendData) {
                // Failure passes null data, so a caller that needs the order it tried to delete
                // must keep its own reference.
                view.onCompleted(action, false, null, respString, sendData);
            }
        });
    }

    /**
     * 获取订单中的商品详情
     *
     * @param goodUrl
     */
    public void getGoodsInOrder(String goodUrl) {
        OrderLogic.getInstance().getGoodsInOrder(goodUrl, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    // The reply is expected to be a top-level JSON array of cart items; an object
                    // or a malformed body throws JSONException and becomes a format error.
                    JSONArray dataArray = new JSONArray(respString);
                    List<CartItem> items = JSONParser.cartItemsListFromJson(dataArray);

                    List<Good> goods = new ArrayList<Good>();
                    // Only the good of each cart item is kept, in array order. Three items give a
                    // three-element list, and an empty array still reports success with an empty
                    // list.
                    for (int i = 0; i < items.size(); i++) {
                        goods.add(items.get(i).good);
                    }
                    view.onCompleted(action, true, goods, "", sendData);
                } catch (JSONException e) {
                    // Unlike the other parse failures, this one logs the exception text along with
                    // the warning.
                    Logger.w(TAG, "getGoodsInOrder failed,bad result format " + e.toString());
                    view.onCompleted(action, false, null, "数据格式异常", sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String respString, Map<String, Object> sendData) {
                view.onCompleted(action, false, null, respString, sendData);
            }
        });
    }

    /**
     * 提交订单
     *
     * @param address
     * @param shippingInfo
     * @param totalPrice
     */
    public void submitOrder(Address address, ShippingInfo shippingInfo, double totalPrice) {
        // The reply to a submitted order is parsed into an Order, which the view receives as the
        // data on success.
        OrderLogic.getInstance().submitOrder(address, shippingInfo, totalPrice, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    Order info = JSONParser.orderFromJson(obj);
                    view.onCompleted(action, true, info, "", sendData);
                } catch (JSONException e) {
                    // Parse failures here report a shorter data-error message than the list and
                    // detail methods use.
                    view.onCompleted(action, false, null, "数据异常", sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String respString, Map<String, Object> sendData) {
                view.onCompleted(action, false, null, respString, sendData);
            }
        });
    }

    /**
     * 提交服务订单
     *
     * @param good
     */
    public void submitServiceOrder(Good good) {
        // Submits a single good and, like submitOrder, reports the created Order parsed from the
        // reply.
        OrderLogic.getInstance().submitServiceOrder(good, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    Order info = JSONParser.orderFromJson(obj);
                    view.onCompleted(action, true, info, "", sendData);
                } catch (JSONException e) {
                    view.onCompleted(action, false, null, "数据异常", sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String respString, Map<String, Object> sendData) {
                view.onCompleted(action, false, null, respString, sendData);
            }
        });
    }

    /**
     * 提交预约服务订单
     */
    public void reserveService(int addressId, String serviceTime, String serviceTimeRange, Good good) {
        // This overload omits caseRank and addService and calls the matching shorter OrderLogic
        // overload. Both overloads report the created Order in the same way.
        OrderLogic.getInstance().reserveService(addressId, serviceTime, serviceTimeRange, good, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                try {
                    JSONObject obj = new JSONObject(respString);
                    Order info = JSONParser.orderFromJson(obj);
                    view.onCompleted(action, true, info, "", sendData);
                } catch (JSONException e) {
                    view.onCompleted(action, false, null, "数据异常", sendData);
                }
            }

            @Override
            public void onFail(int action, int responseCode, String respString, Map<String, Object> sendData) {
                view.onCompleted(action, false, null, respString, sendData);
            }
        });
    }

    /**
     * 提交预约服务订单
     */
    public void reserveService(int addressId, String serviceTime, String serviceTimeRange, Good good,
                               String caseRank, String addService) {
        // Handles the reply the same way as the shorter overload, and also passes caseRank and
        // addService on to OrderLogic.
        OrderLogic.getInstance().reserveService(addressId, serviceTime, serviceTimeRange, good, caseRank, addService,
                new HttpCallback() {
                    @Override
                    public void onSuccess(int action, int responseCode, String respString,
                                          Map<String, Object> sendData) {
                        try {
                            JSONObject obj = new JSONObject(respString);
                            Order info = JSONParser.orderFromJson(obj);
                            view.onCompleted(action, true, info, "", sendData);
                        } catch (JSONException e) {
                            view.onCompleted(action, false, null, "数据异常", sendData);
                        }
                    }

                    @Override
                    public void onFail(int action, int responseCode, String respString, Map<String, Object> sendData) {
                        view.onCompleted(action, false, null, respString, sendData);
                    }
                });
    }

    /**
     * 确认收货
     *
     * @param order
     */
    public void confirmReceive(final Order order) {
        // Success carries null data and ignores the response body, so the view can rely only on
        // the success flag and the action code.
        OrderLogic.getInstance().confirmReceive(order, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                view.onCompleted(action, true, null, "", sendData);
            }

            @Override
            public void onFail(int action, int responseCode, String respString, Map<String, Object> sendData) {
                view.onCompleted(action, false, null, respString, sendData);
            }
        });
    }

    /**
     * 退款
     *
     * @param order
     */
    public void refund(final Order order) {
        // As with confirmReceive, success reports null data, and the reply text is used only as
        // the message when the request fails.
        OrderLogic.getInstance().refund(order, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                view.onCompleted(action, true, null, "", sendData);
            }

            @Override
            public void onFail(int action, int responseCode, String respString, Map<String, Object> sendData) {
                view.onCompleted(action, false, null, respString, sendData);
            }
        });
    }
}
