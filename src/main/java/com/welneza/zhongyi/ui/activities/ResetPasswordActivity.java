/*
 * Lets a user choose a new password for a mobile number and verification code obtained elsewhere,
 * then signs them in and opens the main screen. start passes the mobile and code as extras, and
 * onCreate reads them and builds three presenters. The submit click validates the input before
 * asking RegPresenter to reset the password. Completion callbacks arrive through onCompleted and
 * chain the steps: one success starts a login with the same password, another refreshes caches and
 * fetches the profile, and a third opens MainActivity and closes this screen. Any failure
 * dismisses the progress dialog and shows the reported reason.
 */
package com.welneza.zhongyi.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.ui.IgnoreClipActivity;
import com.welneza.zhongyi.ui.presenters.LoginPresenter;
import com.welneza.zhongyi.ui.presenters.ProfilePresenter;
import com.welneza.zhongyi.ui.presenters.RegPresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.CacheUtils;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.TitleLayout;

import java.util.Map;

public class ResetPasswordActivity
        extends IgnoreClipActivity
        implements View.OnClickListener, SimpleSuccessFailListener {

    @BindView(R.id.reset_hint)
    TextView resetHint;
    @BindView(R.id.reset_password)
    EditText resetPassword;
    @BindView(R.id.reset_confirm)
    EditText resetConfirm;
    @BindView(R.id.reset_submit)
    TextView resetSubmit;


    private RegPresenter presenter;
    private Context context;
    private String mobile;
    private String code;
    /**
     * Kept from the submit click so that the login after a successful reset uses the exact
     * password that was sent.
     */
    private String password;
    private LoginPresenter loginPresenter;
    private ProfilePresenter profilePresenter;

    /**
     * The reset call needs both extras later, and nothing here checks them, so null values pass
     * straight through to the presenter.
     */
    public static void start(Activity act, String mobile, String code) {
        Intent intent = new Intent(act, ResetPasswordActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("code", code);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_reset_password);
        ButterKnife.bind(this);
        presenter = new RegPresenter(this);
        loginPresenter = new LoginPresenter(this);
        profilePresenter = new ProfilePresenter(this);
        mobile = getIntent().getStringExtra("mobile");
        code = getIntent().getStringExtra("code");
        initialViews();
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setOnTitleClickedListener(this);
        titleLayout.setTitle("重设密码");
        resetSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_submit:
                String newPwd = resetPassword.getText().toString().trim();
                String confirmPwd = resetConfirm.getText().toString().trim();
                // The hint is hidden first so that an earlier error disappears once the input
                // becomes valid.
                resetHint.setVisibility(View.GONE);
                if (Utils.StringUtils.isNullOrEmpty(newPwd)) {
                    resetHint.setText("请输入新密码");
                    resetHint.setVisibility(View.VISIBLE);
                } else if (!newPwd.equals(confirmPwd)) {
                    resetHint.setText("两次密码不一致");
                    resetHint.setVisibility(View.VISIBLE);
                } else {
                    password = confirmPwd;
                    // The dialog cannot be cancelled and stays up across the reset, login and
                    // profile steps until a callback dismisses it.
                    showProgressDialog("正在重置密码...", false);
                    presenter.resetPassword(mobile, password, code);
                }
                break;
        }
    }

    @Override
    public void onCompleted(final int action, boolean isSucc, Object resultObj, String failReason, Map<String, Object> sendData) {
        switch (action) {
            // On success the dialog is left open because the profile request continues the chain.
            case -2147482647:
                if (isSucc) {
                    CacheUtils.updateAllCachesToDate();
                    profilePresenter.getProfile();
                } else {
                    dismissProgressDialog();
                    showToast(failReason);
                }
                break;
            case -2147482644:
                if (isSucc) {
                    dismissProgressDialog();
                    // Posting to the UI thread keeps navigation and finish on the main thread,
                    // whichever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.start(ResetPasswordActivity.this);
                            ResetPasswordActivity.this.finish();
                        }
                    });
                } else {
                    dismissProgressDialog();
                    showToast(failReason);
                }
                break;
            case -2147482609:
                // The dialog is dismissed before the branch; on success the runnable shows a new
                // dialog for the login step.
                dismissProgressDialog();
                if (isSucc) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("重置成功");
                            showProgressDialog("正在登陆", false);
                            loginPresenter.login(mobile, password);
                        }
                    });
                } else {
                    showToast(failReason);
                }
                break;
        }
    }
}
