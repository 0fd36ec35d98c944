/*
 * Fetches a token through ProfileLogic.getQiniuToken and reports only success or failure to a
 * SimpleSuccessFailListener. The response body is dropped, and success carries an empty message
 * and null data.
 */
package com.welneza.zhongyi.ui.presenters;

import com.welneza.zhongyi.http.HttpCallback;
import com.welneza.zhongyi.http.logic.ProfileLogic;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;

import java.util.Map;

public class QiniuPresenter {

    private static final String TAG = QiniuPresenter.class.getSimpleName();

    SimpleSuccessFailListener editView;

    public QiniuPresenter(SimpleSuccessFailListener editView) {
        this.editView = editView;
    }

    public void getQiniuToken() {
        ProfileLogic.getInstance().getQiniuToken(new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                // Both callbacks use editView without a null check, so the constructor must
                // receive a non-null listener.
                editView.onCompleted(action, true, null, "", sendData);
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                editView.onCompleted(action, false, null, responseMsg, sendData);
            }
        });
    }
}
