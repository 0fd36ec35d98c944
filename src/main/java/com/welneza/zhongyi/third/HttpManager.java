/*
 * Declares an asynchronous HTTP client. GET and POST take a URL and string parameters and report
 * either the response body or an error text through Callback. download saves to a directory and
 * file name and reports progress, the finished file or an error through FileCallback.
 * Implementations must be Serializable.
 */
package com.welneza.zhongyi.third;

import android.support.annotation.NonNull;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

public interface HttpManager extends Serializable {

    void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull Callback callback);

    void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull Callback callback);

    /**
     * 下载文件
     */
    void download(@NonNull String url, @NonNull String dir, @NonNull String fileName, @NonNull FileCallback callback);

    interface Callback {
        void onResponse(String data);

        void onError(String err);
    }

    interface FileCallback {

        void onBefore();

        /**
         * 设置进度
         */
        void onProgress(float progress, long total);

        void onResponse(File file);

        void onError(String err);

    }
}
