/*
 * Reports the uploaded path on success, or a reason on failure.
 */
package com.welneza.zhongyi.ui.presenters.callback;

public interface UploadListener {

    void onUploadSuccess(String uploadPath);

    void onUploadFailed(String reason);

}
