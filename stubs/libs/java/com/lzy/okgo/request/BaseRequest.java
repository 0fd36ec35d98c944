/*
 * Stand-in for OkGo 2.x (com.lzy.okgo), which no registry serves: the builder shared by the
 * request kinds. Each setter returns the request itself (R), so calls chain; execute sends the
 * request asynchronously through OkGo's okhttp client.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest> {
    protected final String url;
    protected Object tag;
    protected CacheMode cacheMode = CacheMode.DEFAULT;
    protected final HttpParams params = new HttpParams();
    protected final List<Interceptor> interceptors = new ArrayList<>();

    public BaseRequest(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    /** An interceptor for this request only; it runs after those added to OkGo. */
    public R addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public List<Interceptor> getInterceptors() {
        return interceptors;
    }

    /**
     * Builds the okhttp request: OkGo's common headers, then this request's params.
     */
    public Request buildRequest(HttpHeaders commonHeaders) {
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> h : commonHeaders.headersMap.entrySet()) {
            builder.header(h.getKey(), h.getValue());
        }
        builder.tag(tag);
        return generateRequest(params, builder);
    }

    /** Sets the URL, method and body of the request from all its params. */
    protected abstract Request generateRequest(HttpParams allParams, Request.Builder builder);

    /** The key under which a cache mode keeps this request's body. */
    public String getCacheKey(Request request) {
        return request.method() + " " + request.url();
    }

    public <T> void execute(AbsCallback<T> callback) {
        OkGo.getInstance().execute(this, callback);
    }
}
