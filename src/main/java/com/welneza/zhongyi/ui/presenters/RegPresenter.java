package com.welneza.zhongyi.ui.presenters;

import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.http.HttpCallback;
import com.welneza.zhongyi.http.logic.AccountLogic;
import com.welneza.zhongyi.im.mgrs.ChatMgr;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.util.Map;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Handles registration and password reset, saving credentials locally only after the server
 * accepts them.
 */
public class RegPresenter {

    private SimpleSuccessFailListener view;
    /** The interceptor the last registration added, taken off the shared client by the next. */
    private static Interceptor authInterceptor;

    public RegPresenter(SimpleSuccessFailListener view) {
        this.view = view;
    }

    /**
     * On success the order matters: credentials are saved first, because the interceptor below
     * reads them back from InitManager.
     */
    public void submitReg(final String phone, final String password) {
        AccountLogic.getInstance().registor(phone, password, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                InitManager.getInstance().saveMobileAndPassword(phone, password);
                ChatMgr.getInstance().login();
                // Every later OkGo request carries Basic auth for the new account. Each call
                // replaces the interceptor of the call before, as LoginPresenter does; the last one
                // added sets the header.
                OkGo.getInstance().getOkHttpClientBuilder().interceptors().remove(authInterceptor);
                authInterceptor = new BasicAuthInterceptor(InitManager.getInstance().getMobile(), InitManager.getInstance().getPassword());
                OkGo.getInstance().addInterceptor(authInterceptor);
                view.onCompleted(action, true, null, "", sendData);
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                view.onCompleted(action, false, null, responseMsg, sendData);
            }
        });
    }

    public void resetPassword(final String mobile, final String password, String captcha) {
        AccountLogic.getInstance().resetPassword(mobile, password, captcha, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                // Only the stored password is updated here; the login that ResetPasswordActivity
                // runs next adds the auth interceptor for the new password.
                InitManager.getInstance().saveMobileAndPassword(mobile, password);
                view.onCompleted(action, true, null, "", sendData);
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                view.onCompleted(action, false, null, responseMsg, sendData);
            }
        });
    }

    /**
     * Adds a Basic Authorization header to each request; the credentials are fixed when it is
     * built. Static, so the global client does not keep this presenter and its view.
     */
    public static class BasicAuthInterceptor implements Interceptor {

        private String credentials;

        public BasicAuthInterceptor(String user, String password) {
            // Credentials.basic encodes "user:password" in Base64 with the "Basic " prefix.
            this.credentials = Credentials.basic(user, password);
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request authenticatedRequest = request.newBuilder()
                    .header("Authorization", credentials).build();
            return chain.proceed(authenticatedRequest);
        }

    }
}
