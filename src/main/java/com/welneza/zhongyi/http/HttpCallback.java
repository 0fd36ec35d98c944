/*
 * Receives each request's outcome, tagged with its action ID and original send map.
 */
package com.welneza.zhongyi.http;

import java.util.Map;

public interface HttpCallback {
    void onFail(int id, int errCode, String errMsg, Map<String, Object> sendData);

    void onSuccess(int id, int status, String data, Map<String, Object> sendData);
}
