/*
 * Builds request maps for posting and fetching comments and hands them to the shared Transaction
 * under fixed numeric action codes. Each public method fills a fresh map, sends it, and wraps the
 * caller's HttpCallback in an anonymous callback that passes success and failure on unchanged,
 * logging failures first. A null listener is allowed, and results are then dropped after any
 * failure log. The class is a lazily created singleton that keeps the Transaction it obtained at
 * construction.
 */
package com.welneza.zhongyi.http.logic;

import com.welneza.zhongyi.commercial.model.Comment;
import com.welneza.zhongyi.http.HttpCallback;
import com.welneza.zhongyi.http.Transaction;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class CommentsLogic {
	private static final String TAG = CommentsLogic.class.getSimpleName();
	/**
	 * Created on the first getInstance call and reused by every later call.
	 */
	private static CommentsLogic _instance;
	
	private Transaction mHttpTransaction;
	
	private CommentsLogic() {
		// Fetched once, so every request from this class goes through the same Transaction.
		mHttpTransaction = Transaction.getInstance();
	}
	
	public static CommentsLogic getInstance() {
		if(_instance == null) {
			_instance = new CommentsLogic();
		}
		return _instance;
	}
	
	/**
	 * comment and comment.good must be non-null, since the good's id is read without a check.
	 */
	public void submitComment(Comment comment, final HttpCallback listener) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("liandaReplaceParams", comment.good.id);
		// A null or empty content is replaced by a fixed default title, so the title entry is
		// always present.
		data.put("title", Utils.StringUtils.isNullOrEmpty(comment.content) ? "好评" : comment.content);
		data.put("score", comment.rating);
		String imageString = getImageKeysFromComment(comment);
		// When no photo has a usable key the helper returns an empty string, and the images entry
		// is left out of the request entirely.
		if (!Utils.StringUtils.isNullOrEmpty(imageString)) {
			data.put("images", imageString);
		}
		mHttpTransaction.send(-2147482612, data,new HttpCallback() {
			@Override
			public void onSuccess(int action,int responseCode,String respString,Map<String,Object> sendData) {
				if(listener != null)
					listener.onSuccess(action, responseCode, respString, sendData);
			}
			
			@Override
			public void onFail(int action,int responseCode,String responseMsg,Map<String,Object> sendData) {
                // Logged even when no listener is attached, so failures stay visible in the log.
                Logger.w(TAG, "submitComment failed: " + responseCode + " " + responseMsg);
				if(listener != null)
					listener.onFail(action, responseCode, responseMsg, sendData);
			}
		});
	}
	
	/**
	 * Joins the non-empty photo keys with commas and skips null or empty keys. A null or empty
	 * photo list yields an empty string.
	 */
	private String getImageKeysFromComment(Comment comment) {
		StringBuffer sb = new StringBuffer();
		if (comment.photos != null && comment.photos.size() > 0) {
			int size = comment.photos.size();
			for (int i = 0; i < size; i++) {
				String key = comment.photos.get(i).key;
				if (!Utils.StringUtils.isNullOrEmpty(key)) {
					sb.append(key);
					
					// Whether a comma follows depends only on list position, not on whether later
					// keys are usable, so a skipped final key leaves a trailing separator.
					if (i != size - 1) {
						sb.append(",");
					}
				}
			}
		}
		
		String result = sb.toString();
		// Removes that trailing comma. For example, keys a, b and an empty one give "a,b,", which
		// becomes "a,b". Skipped keys add nothing, so at most one trailing comma can occur.
		if (result.endsWith(",")) {
			result = result.substring(0, result.length() - 1);
		}
		
		return result;
	}
	
	public void getComments(final HttpCallback listener) {
		// Sent with an empty map, so this request carries no parameters.
		Map<String, Object> data = new HashMap<String, Object>();
		mHttpTransaction.send(-2147482611, data,new HttpCallback() {
			@Override
			public void onSuccess(int action,int responseCode,String respString,Map<String,Object> sendData) {
				if(listener != null)
					listener.onSuccess(action, responseCode, respString, sendData);
			}
			
			@Override
			public void onFail(int action,int responseCode,String responseMsg,Map<String,Object> sendData) {
                Logger.w(TAG, "getComments failed: " + responseCode + " " + responseMsg);
				if(listener != null)
					listener.onFail(action, responseCode, responseMsg, sendData);
			}
		});
	}

	public void getShopComments(String id, final HttpCallback lis) {
		Map<String, Object> data = new HashMap<String, Object>();
		// The shop id goes under the same key that submitComment uses for the good's id.
		data.put("liandaReplaceParams", id);
		mHttpTransaction.send(-2147482603, data,new HttpCallback() {
			@Override
			public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
				if (lis != null) {
					lis.onSuccess(action, responseCode, respString, sendData);
				}
			}

			@Override
			public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                Logger.w(TAG, "getShopComments failed: " + responseCode + " " + responseMsg);
				if (lis != null) {
					lis.onFail(action, responseCode, responseMsg, sendData);
				}
			}
		});
		
	}
	
	public void getGoodComments(String id, final HttpCallback lis) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("liandaReplaceParams", id);
		mHttpTransaction.send(-2147482602, data,new HttpCallback() {
			@Override
			public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
				if (lis != null) {
					lis.onSuccess(action, responseCode, respString, sendData);
				}
			}

			@Override
			public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                Logger.w(TAG, "getGoodComments failed: " + responseCode + " " + responseMsg);
				if (lis != null) {
					lis.onFail(action, responseCode, responseMsg, sendData);
				}
			}
		});
	}
	
	public void loadMoreComments(String url, final HttpCallback lis) {
		Map<String, Object> data = new HashMap<String, Object>();
		// Unlike the other methods, the caller supplies a full URL under its own key rather than
		// an id. The action code is the same one getShopComments uses.
		data.put("liandaRequestUrl", url);
		mHttpTransaction.send(-2147482603, data, new HttpCallback() {
			@Override
			public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
				if (lis != null) {
					lis.onSuccess(action, responseCode, respString, sendData);
				}
			}

			@Override
			public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                Logger.w(TAG, "loadMoreComments failed: " + responseCode + " " + responseMsg);
				if (lis != null) {
					lis.onFail(action, responseCode, responseMsg, sendData);
				}
			}
		});
	}
	
	public void getTechnicianComments(String techId, final HttpCallback listener) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("liandaReplaceParams", techId);
		// The technician id is placed under the shared replace-params key, as the other id-based
		// lookups do.
		mHttpTransaction.send(-2147482573, data, new HttpCallback() {
			
			@Override
			public void onSuccess(int action,int responseCode,String respString,Map<String,Object> sendData) {
				if(listener != null)
					listener.onSuccess(action, responseCode, respString, sendData);
			}
			
			@Override
			public void onFail(int action,int responseCode,String responseMsg,Map<String,Object> sendData) {
                Logger.w(TAG, "getTechnicianComments failed: " + responseCode + " " + responseMsg);
				if(listener != null)
					listener.onFail(action, responseCode, responseMsg, sendData);
			}
		});
	}
}
