/*
 * Stand-in for OkGo 2.x (com.lzy.okgo), which no registry serves: the callback of a request.
 * onBefore runs on the calling thread before the request is sent; convertSuccess runs on the
 * network thread; onSuccess, onCacheSuccess, onError and onAfter run on the main thread. A
 * response with a status outside 2xx is an error (onError gets the response and an exception
 * naming the status). Requests cancelled through OkGo.cancelTag report nothing.
 */
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    public void onBefore(BaseRequest request) {
    }

    /** Turns a successful response into the value handed to onSuccess (network thread). */
    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** A body kept from an earlier success, delivered when the request fails (cache modes). */
    public void onCacheSuccess(T t, Call call) {
    }

    public void onError(Call call, Response response, Exception e) {
        Log.w("OkGo", "request failed" + (response != null ? " with HTTP " + response.code() : ""), e);
    }

    /** Last call of every request; t is null after an error, e is null after a success. */
    public void onAfter(T t, Exception e) {
    }
}
