package com.welneza.zhongyi.ui.presenters;

import com.welneza.zhongyi.http.HttpCallback;
import com.welneza.zhongyi.http.logic.AdsLogic;
import com.welneza.zhongyi.http.logic.MsgLogic;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.model.HomeOffice;
import com.welneza.zhongyi.model.Message;
import com.welneza.zhongyi.ui.presenters.callback.Loadable;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.JSONParser;
import com.welneza.zhongyi.utils.Utils;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for the home feed and the message lists. The paged calls hand "next" to a Loadable
 * view.
 */
public class MsgPresenter {
    private SimpleSuccessFailListener view;

	public MsgPresenter(SimpleSuccessFailListener view) {
		this.view = view;
	}

	/**
	 * On a parse failure only a stack trace is printed and the view is never called back, so a
	 * loading state in the view may stay open.
	 */
	public void getHome(String nextUrl) {
		AdsLogic.getInstance().getHome(nextUrl, new HttpCallback() {
			private JSONArray jsonArray;

			@Override
			public void onSuccess(int action, int responseCode,
					String respString, Map<String, Object> sendData) {
				// This logs sendData, not the response, and it would throw if sendData were null.
				Logger.i("respString :", sendData.toString());
				try {
					JSONObject obj = new JSONObject(respString);
					String next = Utils.JsonUtils.JSONString(obj, "next");
					if (view instanceof Loadable) {
						((Loadable) view).setNextUrl(next);
					}
					jsonArray = obj.getJSONArray("results");
					List<HomeOffice> homeoffice = JSONParser
							.homeofficeJsom(jsonArray);
					view.onCompleted(action, true, homeoffice, "", sendData);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(int action, int responseCode, String responseMsg,
					Map<String, Object> sendData) {
				view.onCompleted(action, false, null, responseMsg, sendData);
			}
		});
	}

	public void getNotificatons(String url) {
		MsgLogic.getInstance().getNotifications(url, new HttpCallback() {
			@Override
			public void onSuccess(int action, int responseCode,
					String respString, Map<String, Object> sendData) {
				try {
					JSONObject obj = new JSONObject(respString);
					String nextUrl = Utils.JsonUtils.JSONString(obj, "next");
					if (view instanceof Loadable) {
						((Loadable) view).setNextUrl(nextUrl);
					}
					JSONArray dataArray = obj.getJSONArray("results");
					List<Message> messages = JSONParser
							.messagesFromJsom(dataArray);
					view.onCompleted(action, true, messages, "", sendData);
				} catch (JSONException e) {
					view.onCompleted(action, false, null, "数据解析失败",
							sendData);
				}
			}

			@Override
			public void onFail(int action, int responseCode, String responseMsg,
					Map<String, Object> sendData) {
				view.onCompleted(action, false, null, responseMsg, sendData);
			}
		});
	}

	/**
	 * The finally block always reports success. Because of that, a parse failure still gives count
	 * 0 even after the return in the catch.
	 */
	public void getUnReadCount() {
		MsgLogic.getInstance().getUnReadMessages(new HttpCallback() {
			@Override
			public void onSuccess(int action, int responseCode,
					String respString, Map<String, Object> sendData) {
				int count = 0;
				try {
					JSONObject obj = new JSONObject(respString);
					// If the key is missing, the result depends on Utils.JsonUtils.JSONInter. A
					// body that is not valid JSON leaves count at 0.
					count = Utils.JsonUtils.JSONInter(obj, "unread_count");
				} catch (JSONException e) {
                    return;
				}finally {
                    view.onCompleted(action, true, count, "", sendData);
				}

			}

			@Override
			public void onFail(int action, int responseCode, String responseMsg,
					Map<String, Object> sendData) {
				view.onCompleted(action, false, null, responseMsg, sendData);
			}
		});
	}

	/**
	 * Same paging and parsing as getNotificatons, but against the system notification list.
	 */
	public void getSystemNotifications(String url) {
		MsgLogic.getInstance().getSystemNotifications(url, new HttpCallback() {
			@Override
			public void onSuccess(int action, int responseCode,
					String respString, Map<String, Object> sendData) {
				try {
					JSONObject obj = new JSONObject(respString);
					String nextUrl = Utils.JsonUtils.JSONString(obj, "next");
					if (view instanceof Loadable) {
						((Loadable) view).setNextUrl(nextUrl);
					}
					JSONArray dataArray = obj.getJSONArray("results");
					List<Message> messages = JSONParser
							.messagesFromJsom(dataArray);
					view.onCompleted(action, true, messages, "", sendData);
				} catch (JSONException e) {
					view.onCompleted(action, false, null, "数据解析失败",
							sendData);
				}
			}

			@Override
			public void onFail(int action, int responseCode, String responseMsg,
					Map<String, Object> sendData) {
				view.onCompleted(action, false, null, responseMsg, sendData);
			}
		});
	}

	/**
	 * Same paging and parsing as getNotificatons, but against the promotion notification list.
	 */
	public void getPromotionNotifications(String url) {
		MsgLogic.getInstance().getPromotionNotifications(url,
				new HttpCallback() {
					@Override
					public void onSuccess(int action, int responseCode,
							String respString, Map<String, Object> sendData) {
						try {
							JSONObject obj = new JSONObject(respString);
							String nextUrl = Utils.JsonUtils.JSONString(obj,
									"next");
							if (view instanceof Loadable) {
								((Loadable) view).setNextUrl(nextUrl);
							}
							JSONArray dataArray = obj.getJSONArray("results");
							List<Message> messages = JSONParser
									.messagesFromJsom(dataArray);
							view.onCompleted(action, true, messages, "",
									sendData);
						} catch (JSONException e) {
							view.onCompleted(action, false, null, "数据解析失败",
									sendData);
						}
					}

					@Override
					public void onFail(int action, int responseCode,
							String responseMsg, Map<String, Object> sendData) {
						view.onCompleted(action, false, null, responseMsg,
								sendData);
					}
				});
	}
}
