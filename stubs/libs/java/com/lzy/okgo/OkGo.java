/*
 * Stand-in for OkGo 2.x (com.lzy.okgo), which no registry serves: a small HTTP client over the
 * served okhttp. OkGo.get/post start a request; interceptors added here apply to every later
 * request (in the order added, before a request's own) until taken off the builder; common
 * headers are added to every request; cancelTag cancels the running and queued requests of a tag.
 * Results reach the callback on the main thread (see AbsCallback).
 */
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkGo {
    private static OkGo instance;

    private Application context;
    private final OkHttpClient baseClient = new OkHttpClient();
    private final OkHttpClient.Builder clientBuilder = baseClient.newBuilder();
    private final HttpHeaders commonHeaders = new HttpHeaders();
    /** Bodies kept for CacheMode.REQUEST_FAILED_READ_CACHE, by cache key. */
    private final Map<String, Object> cache = new ConcurrentHashMap<>();

    private OkGo() {
    }

    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    public static void init(Application app) {
        getInstance().context = app;
    }

    public Context getContext() {
        return context;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public synchronized OkGo addInterceptor(Interceptor interceptor) {
        clientBuilder.addInterceptor(interceptor);
        return this;
    }

    /** The builder of the shared client: an interceptor taken off its list no longer applies. */
    public OkHttpClient.Builder getOkHttpClientBuilder() {
        return clientBuilder;
    }

    public synchronized OkGo addCommonHeaders(HttpHeaders headers) {
        commonHeaders.put(headers);
        return this;
    }

    /** The client with every interceptor added so far (all clients share one dispatcher). */
    public synchronized OkHttpClient getOkHttpClient() {
        return clientBuilder.build();
    }

    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : baseClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : baseClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /** Sends a request built by BaseRequest.execute. */
    public <T> void execute(final BaseRequest<?> request, final AbsCallback<T> callback) {
        callback.onBefore(request);
        final Request okRequest;
        final String key;
        synchronized (this) {
            try {
                okRequest = request.buildRequest(commonHeaders);
            } catch (IllegalArgumentException e) {
                deliverError(callback, null, null, e, null);
                return;
            }
            // Only CacheMode.REQUEST_FAILED_READ_CACHE is handled in this stub, and its bodies
            // live in the in-memory map for the life of the process. OkGo 2.x keeps its cache in a
            // database, so that cache outlasts a restart, and it also serves its other cache
            // modes, which this stub treats as no cache.
            key = request.getCacheMode() == CacheMode.REQUEST_FAILED_READ_CACHE ? request.getCacheKey(okRequest) : null;
        }
        OkHttpClient.Builder builder = getOkHttpClient().newBuilder();
        builder.interceptors().addAll(request.getInterceptors());
        builder.build().newCall(okRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    deliverError(callback, call, null, e, key);
                }
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (call.isCanceled()) {
                    response.close();
                    return;
                }
                if (!response.isSuccessful()) {
                    response.close();
                    deliverError(callback, call, response,
                            new IllegalStateException("HTTP " + response.code() + " " + response.message()), key);
                    return;
                }
                final T result;
                try {
                    result = callback.convertSuccess(response);
                } catch (Exception e) {
                    response.close();
                    deliverError(callback, call, response, e, key);
                    return;
                }
                if (key != null && result != null) {
                    cache.put(key, result);
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result, call, response);
                        callback.onAfter(result, null);
                    }
                });
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> void deliverError(final AbsCallback<T> callback, final Call call, final Response response,
                                  final Exception e, String key) {
        final Object cached = key != null ? cache.get(key) : null;
        post(new Runnable() {
            @Override
            public void run() {
                if (cached != null) {
                    callback.onCacheSuccess((T) cached, call);
                }
                callback.onError(call, response, e);
                callback.onAfter(null, e);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
