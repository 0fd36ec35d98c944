/*
 * Common callback for request results; action and sendData come back unchanged so the caller can
 * match each response to its request.
 */
package com.welneza.zhongyi.ui.presenters.callback;

import java.util.Map;

/**
 * 此接口用于针对网络请求成功或失败后的回调。
 *
 */
public interface SimpleSuccessFailListener {
    void onCompleted(int action, boolean success, Object resultObj, String failReason, Map<String, Object> sendData);
}
