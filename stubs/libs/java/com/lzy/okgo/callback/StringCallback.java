/*
 * Stand-in for OkGo 2.x (com.lzy.okgo), which no registry serves: a callback whose result is the
 * response body as text (onSuccess(String, Call, Response) on the main thread).
 */
package com.lzy.okgo.callback;

import okhttp3.Response;

public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertSuccess(Response response) throws Exception {
        return response.body() == null ? "" : response.body().string();
    }
}
