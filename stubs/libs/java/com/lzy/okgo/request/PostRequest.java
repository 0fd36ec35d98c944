/*
 * Stand-in for OkGo 2.x (com.lzy.okgo), which no registry serves: a POST whose params are sent as
 * a form-encoded body.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpParams;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Always sends a form-encoded body, while OkGo's PostRequest can also upload a raw string, JSON,
 * bytes or multipart files; this stub lacks those.
 */
public class PostRequest extends BaseRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request generateRequest(HttpParams allParams, Request.Builder builder) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, List<String>> e : allParams.urlParamsMap.entrySet()) {
            for (String value : e.getValue()) {
                body.add(e.getKey(), value);
            }
        }
        return builder.url(HttpUrl.get(url)).post(body.build()).build();
    }

    @Override
    public String getCacheKey(Request request) {
        StringBuilder key = new StringBuilder(super.getCacheKey(request));
        FormBody body = (FormBody) request.body();
        for (int i = 0; i < body.size(); i++) {
            key.append(i == 0 ? "?" : "&").append(body.encodedName(i)).append('=').append(body.encodedValue(i));
        }
        return key.toString();
    }
}
