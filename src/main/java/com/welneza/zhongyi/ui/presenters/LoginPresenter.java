package com.welneza.zhongyi.ui.presenters;

import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.http.HttpCallback;
import com.welneza.zhongyi.http.logic.AccountLogic;
import com.welneza.zhongyi.im.mgrs.ChatMgr;
import com.welneza.zhongyi.third.PushMgr;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.util.Map;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs the user in and, on success, sets up the session-wide services.
 */
public class LoginPresenter {
    private SimpleSuccessFailListener view;
    /** The interceptor the last login added, taken off the shared client by the next login. */
    private static Interceptor authInterceptor;

    public LoginPresenter(SimpleSuccessFailListener view) {
        this.view = view;
    }

    public void login(final String mobile, final String pwd) {
        AccountLogic.getInstance().login(mobile, pwd, new HttpCallback() {
            @Override
            public void onSuccess(int action, int responseCode, String respString, Map<String, Object> sendData) {
                // The credentials are saved first, because the interceptor below reads them back
                // from InitManager instead of using the arguments.
                InitManager.getInstance().saveMobileAndPassword(mobile, pwd);
                PushMgr.getInstance().setAlias();
                // Each successful login replaces the interceptor of the login before on the shared
                // OkGo client. Every later request gets the Authorization header, and the last
                // interceptor added sets the final value.
                OkGo.getInstance().getOkHttpClientBuilder().interceptors().remove(authInterceptor);
                authInterceptor = new BasicAuthInterceptor(InitManager.getInstance().getMobile(), InitManager.getInstance().getPassword());
                OkGo.getInstance().addInterceptor(authInterceptor);
                // The view may be null here, because another part of the code builds presenters
                // with no view, as happens with ProfilePresenter just below.
                if (view != null) {
                    view.onCompleted(action, true, null, "", sendData);
                }
                // The profile fetch and the chat login happen after the view is told about
                // success, and they do not report back to it.
                new ProfilePresenter(null).getProfile();
                ChatMgr.getInstance().login();
            }

            @Override
            public void onFail(int action, int responseCode, String responseMsg, Map<String, Object> sendData) {
                if (view != null) {
                    view.onCompleted(action, false, null, responseMsg, sendData);
                }
            }
        });
    }


    /**
     * An OkHttp interceptor that sets an HTTP Basic Authorization header, replacing any existing
     * one, on every request it sees. Static, so the global client does not keep this presenter
     * and its view.
     */
    public static class BasicAuthInterceptor implements Interceptor {

        private String credentials;

        public BasicAuthInterceptor(String user, String password) {
            // The header value is built once, so later credential changes need a new interceptor.
            credentials = Credentials.basic(user, password);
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
