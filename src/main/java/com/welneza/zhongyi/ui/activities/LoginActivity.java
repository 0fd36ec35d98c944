/*
 * Login form for a mobile number and password. Submitting checks the mobile format and a non-empty
 * password, shows a progress dialog and calls LoginPresenter. Results return through onCompleted:
 * success of the first action refreshes caches and asks ProfilePresenter for the profile, and
 * success of the second ends the flow. When started with requestResult true, the screen returns
 * RESULT_OK to the caller; otherwise it opens MainActivity. The close, register and
 * forgot-password controls finish the screen or open other screens.
 */
package com.welneza.zhongyi.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.ui.IgnoreClipActivity;
import com.welneza.zhongyi.ui.presenters.LoginPresenter;
import com.welneza.zhongyi.ui.presenters.ProfilePresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.CacheUtils;
import com.welneza.zhongyi.utils.Utils;

import java.util.Map;

public class LoginActivity extends IgnoreClipActivity implements SimpleSuccessFailListener, View.OnClickListener {
    /**
     * Read from the intent in onCreate. It decides whether a finished login returns a result to
     * the caller or opens MainActivity.
     */
    private boolean requestResult = false;
    private LoginPresenter loginPresenter;
    private ProfilePresenter profilePresenter;

    @BindView(R.id.login_account)
    EditText loginAccount;
    @BindView(R.id.login_pwd)
    EditText loginPwd;
    @BindView(R.id.login_submit)
    TextView loginSubmit;
    @BindView(R.id.login_close)
    ImageView loginClose;
    @BindView(R.id.close_ly)
    View close_ly;
    @BindView(R.id.login_reg)
    TextView loginReg;
    @BindView(R.id.login_forget_password)
    TextView loginForgetPassword;

    /**
     * With result true the caller gets request code 4 back through onActivityResult; with false it
     * is a plain start and no result is delivered. Starting for result needs an Activity, hence
     * the parameter type.
     */
    public static void start(Activity act, boolean result) {
        Intent intent = new Intent(act, LoginActivity.class);
        intent.putExtra("requestResult", result);
        if (result) {
            act.startActivityForResult(intent, 4);
        } else {
            act.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        requestResult = getIntent().getBooleanExtra("requestResult", false);
        if (requestResult) {
        }

        loginPresenter = new LoginPresenter(this);
        profilePresenter = new ProfilePresenter(this);

        initialViews();
    }

    @Override
    protected void initialViews() {
        loginSubmit.setOnClickListener(this);
        loginReg.setOnClickListener(this);
        loginForgetPassword.setOnClickListener(this);
        loginClose.setOnClickListener(this);
        close_ly.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_ly:
                finish();
                break;
            case R.id.login_close:
                finish();
                break;
            case R.id.login_forget_password:
                VcodeCheckActivity.start(this);
                break;

            case R.id.login_submit:
                // Both fields are trimmed, so a password made only of spaces counts as empty.
                // Either failure shows the same toast and sends nothing.
                String mobile = loginAccount.getText().toString().trim();
                String passwd = loginPwd.getText().toString().trim();
                if (!Utils.StringUtils.isMobile(mobile)) {
                    showToast("信息错误");
                    break;
                }
                if (Utils.StringUtils.isNullOrEmpty(passwd)) {
                    showToast("信息错误");
                    break;
                }
                // The dialog is not cancelable. It stays up through the first action's success
                // while the profile loads, and is dismissed on any failure or on the second
                // action's result.
                showProgressDialog("登录中...", false);
                loginPresenter.login(mobile, passwd);
                break;
            case R.id.login_reg:
                RegActivity.start(this, false);
                break;
            default:
                break;
        }
    }

    @SuppressWarnings({"deprecation", "unchecked"})
    @Override
    public void onCompleted(int action, boolean successful, Object bizData, String errorReason, Map<String, Object> sendData) {
        switch (action) {
            case -2147482647:
                if (successful) {
                    // The cache refresh and the profile request run on the UI thread, whichever
                    // thread delivered the callback.
                    runOnUiThread(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            CacheUtils.updateAllCachesToDate();
                            if (profilePresenter != null) {
                                profilePresenter.getProfile();
                            }
                        }
                    });
                } else {
                    dismissProgressDialog();
                    showToast(errorReason);
                }
                break;
            case -2147482644:
                if (successful) {
                    dismissProgressDialog();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A caller that started this screen for result gets RESULT_OK;
                            // otherwise MainActivity is started. Either way this screen closes.
                            if (requestResult) {
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                MainActivity.start(LoginActivity.this);
                                finish();
                            }
                        }
                    });
                } else {
                    dismissProgressDialog();
                    showToast(errorReason);
                }
            default:
                break;
        }
    }
}
