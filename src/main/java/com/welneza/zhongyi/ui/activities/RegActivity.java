/*
 * Registers a new account, or resets a password, by phone number, using MobSmsMgr for the SMS
 * verification code and RegPresenter for the server call. Asking for a code validates the number
 * and requests the code; on success a 60-second countdown runs on the button. Submitting validates
 * the number, code and password and checks the code through MobSmsMgr; only a successful check
 * calls resetPassword or submitReg. In onCompleted, a reset returns RESULT_OK to the caller, while
 * a registration creates the chat account, refreshes caches and opens ProfileEditActivity with no
 * old profile.
 */
package com.welneza.zhongyi.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.im.mgrs.ChatMgr;
import com.welneza.zhongyi.third.MobSmsMgr;
import com.welneza.zhongyi.ui.IgnoreClipActivity;
import com.welneza.zhongyi.ui.presenters.RegPresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.CacheUtils;
import com.welneza.zhongyi.utils.Utils;

import java.util.Map;

public class RegActivity extends IgnoreClipActivity implements SimpleSuccessFailListener, MobSmsMgr.OnSmsStatusChangeListener, View.OnClickListener {

    @BindView(R.id.reg_close) ImageView regClose;
    @BindView(R.id.reg_account) EditText regAccount;
    @BindView(R.id.reg_code) EditText regCode;
    @BindView(R.id.reg_password) EditText regPwd;
    @BindView(R.id.reg_ok) TextView regOk;
    @BindView(R.id.reg_get_code) TextView regGetCode;
    @BindView(R.id.reg_policy) TextView regPolicy;
    @BindView(R.id.reg_login) TextView regLogin;

    /**
     * Reset mode is launched for result with request code 5 so the caller learns that the reset
     * succeeded; registration is a plain start.
     */
    public static void start(Activity act, boolean isResetPwd) {
        Intent intent = new Intent(act, RegActivity.class);
        intent.putExtra("isResetPwd", isResetPwd);

        if (isResetPwd)
            act.startActivityForResult(intent, 5);
        else
            act.startActivity(intent);
    }

    /**
     * Set by the click handlers and read later in the SMS callbacks, so the values sent to the
     * presenter are the ones entered when submit was pressed.
     */
    private String  mobile;
    private String  password;
    private String  code;
    private RegPresenter regPresenter;
    /**
     * Countdown length in seconds; mCurrentTime counts the elapsed ticks and is written by the
     * timer thread while UI runnables read it.
     */
    private int mCountTime = 60;
    private int mCurrentTime = 0;
    private boolean  isResetPwd       = false;
    private Thread mTimerThread;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);
        ButterKnife.bind(this);

        isResetPwd = getIntent().getBooleanExtra("isResetPwd", false);

        // The listener set here is cleared again in onDestroy, together with unInit, so later
        // callbacks from the shared instance no longer reach this activity.
        MobSmsMgr.getInstance().init(this);
        MobSmsMgr.getInstance().setOnSmsStatusChangeListener(this);

        regPresenter = new RegPresenter(this);

        // Runs after ButterKnife.bind because it sets listeners on the bound views.
        initialViews();
    }

    @Override
    protected void initialViews() {
        regGetCode.setOnClickListener(this);
        regOk.setOnClickListener(this);
        regPolicy.setOnClickListener(this);
        regLogin.setOnClickListener(this);
        regClose.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimerThread != null) {
            // Interrupting the sleeping timer thread makes it return without posting any more
            // updates to the views.
            mTimerThread.interrupt();
        }
        MobSmsMgr.getInstance().setOnSmsStatusChangeListener(null);
        MobSmsMgr.getInstance().unInit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reg_close:
                finish();
                break;
            case R.id.reg_get_code:
                // Only the number is validated here; the progress dialog is dismissed in
                // onRequestSmsFinished.
                mobile = regAccount.getText().toString().trim();
                if (!Utils.StringUtils.isMobile(mobile)) {
                    showToast("请输入正确的手机号");
                    return;
                }
                showProgressDialog("", false);
                MobSmsMgr.getInstance().getVCode(mobile);
                break;
            case R.id.reg_policy:
                WebViewsActivity.start(RegActivity.this);
                break;
            case R.id.reg_ok:
                // Checks run in the order number, code, password. The password is not sent until
                // onCheckSmsSuccess confirms the code.
                mobile = regAccount.getText().toString().trim();
                code = regCode.getText().toString().trim();
                password = regPwd.getText().toString().trim();

                if (!Utils.StringUtils.isMobile(mobile)) {
                    showToast("请输入正确的手机号");
                    return;
                }
                if (Utils.StringUtils.isNullOrEmpty(code)) {
                    showToast("请输入验证码");
                    return;
                }
                if (Utils.StringUtils.isNullOrEmpty(password)) {
                    showToast("请输入密码");
                    return;
                }
                showProgressDialog("", true);
                MobSmsMgr.getInstance().checkVCode(mobile, code);
                break;
            case R.id.reg_login:
                LoginActivity.start(this, false);
                break;
        }
    }

    private void startTimer() {
        // On the UI thread: resets the count, disables the button and starts a background thread
        // that ticks once a second. The first tick shows "59 s", and after 60 ticks it shows "0
        // s", leaves the loop and re-enables the button.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCurrentTime = 0;
                regGetCode.setEnabled(false);
                mTimerThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (mCurrentTime < mCountTime) {
                            mCurrentTime++;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    regGetCode.setText((mCountTime - mCurrentTime) + " s");
                                }
                            });
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                return;
                            }
                        }
                        // Reached only after the full count; an interrupted thread returned
                        // earlier.
                        enableCodeBtn();
                    }
                });
                mTimerThread.start();
            }
        });
    }

    private void enableCodeBtn() {
        // Posted to the UI thread because the timer thread calls it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                regGetCode.setEnabled(true);
                regGetCode.setText("获取验证码");
            }
        });
    }

    @Override
    public void onRequestSmsFinished(boolean success, String failReason) {
        dismissProgressDialog();
        if (success) {
            startTimer();
        } else {
            showToast(failReason);
        }
    }

    @Override
    public void onCheckSmsSuccess(boolean success, String failReason) {
        if (success) {
            dismissProgressDialog();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The presenter call is posted to the UI thread and reuses the mobile,
                    // password and code stored when submit was clicked.
                    Log.i("cloud", "========onCheckSmsSuccess======");
                    // In password-reset mode the checked code resets the password instead.
                    if (isResetPwd) regPresenter.resetPassword(mobile, password, code);
                    else regPresenter.submitReg(mobile, password);
                }
            });

        } else {
            dismissProgressDialog();
            showToast(failReason);
        }
    }

    @Override
    public void onCompleted(int action, boolean success, Object obj, String failReason, Map<String, Object> sendData) {
        // The action code is not checked; the success path is chosen by isResetPwd alone.
        if (success && isResetPwd) {
            // A reset password goes back to the screen that asked for it (request code 5).
            dismissProgressDialog();
            setResult(RESULT_OK);
            finish();
        } else if (success) {
            // The chat account name is derived from the mobile number, and the same value is
            // passed as both arguments of createAccount.
            String account = Utils.IMUtils.getIMAccountByMobile(mobile);
            ChatMgr.getInstance().createAccount(account, account);

            dismissProgressDialog();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CacheUtils.updateAllCachesToDate();
                    // A null profile opens an empty edit screen, and false makes it open
                    // MainActivity after saving instead of returning a result here.
                    ProfileEditActivity.start(RegActivity.this, null, false);
                    finish();
                }
            });

        } else {
            dismissProgressDialog();
            showToast(failReason);
        }
    }
}
