/*
 * Collects a mobile number and an SMS code, asks MobSmsMgr for a code, and opens
 * ResetPasswordActivity with the number and code. onCreate binds views, registers this screen as
 * the SMS listener and wires the clicks. The get-code click calls getVCode, and its result arrives
 * in onRequestSmsFinished, which starts a 60-second countdown on the button. The next click only
 * checks that both fields are filled in, then opens the reset screen directly. The code field is
 * shared between onClick and onCheckSmsSuccess.
 */
package com.welneza.zhongyi.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.third.MobSmsMgr;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.dlgs.DlgMgr;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.TitleLayout;

public class VcodeCheckActivity extends  BaseActivity implements View.OnClickListener, MobSmsMgr.OnSmsStatusChangeListener{

    @BindView(R.id.check_mobile)
    EditText checkMobile;
    @BindView(R.id.check_get_code)
    TextView checkGetCode;
    @BindView(R.id.check_code)
    EditText checkCode;
    @BindView(R.id.check_hint)
    TextView checkHint;
    @BindView(R.id.check_next)
    TextView checkNext;
    @BindView(R.id.contact_us)
    TextView contact_us;

    private String code;
    private Context context;

    public static void start(Activity act) {
        Intent intent = new Intent(act, VcodeCheckActivity.class);
        act.startActivity(intent);
    }
    /**
     * Countdown length in seconds; mCurrentTime counts up from 0 to this value, one step per
     * second.
     */
    private int mCountTime=60;
    private int mCurrentTime = 0;
    private volatile boolean mDestroyed = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        this.setContentView(R.layout.activity_vcode_check);
        ButterKnife.bind(this);
        // Initialized here, before the listener is set and before any click can reach getVCode.
        MobSmsMgr.getInstance().init(this);
        MobSmsMgr.getInstance().setOnSmsStatusChangeListener(this);
        this.initialViews();
    }

    @Override
    protected void onDestroy() {
        mDestroyed = true;
        MobSmsMgr.getInstance().setOnSmsStatusChangeListener(null);
        super.onDestroy();
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout)this.findViewById(R.id.title_layout);
        titleLayout.setOnTitleClickedListener(this);
        titleLayout.setTitle("安全验证");

        checkGetCode.setOnClickListener(this);
        checkNext.setOnClickListener(this);
        contact_us.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.check_get_code:
                Log.i("XINDZ","获取验证码");

                String mobile = checkMobile.getText().toString().trim();
                // An invalid number stops here with a toast, so no progress dialog is shown and no
                // request is sent.
                if(!Utils.StringUtils.isMobile(mobile)){
                    showToast("请输入正确的手机号");
                    return;
                }

                // The dialog cannot be cancelled by the user; onRequestSmsFinished dismisses it.
                this.showProgressDialog("正在请求验证码...", false);
                MobSmsMgr.getInstance().getVCode(mobile);
                break;
            case R.id.contact_us:
                DlgMgr dlgMgr = new DlgMgr();
                dlgMgr.showContactDialog(context,"4000000000");
                break;
            case R.id.check_next:
                Log.i("XINDZ","跳转验证码");

                String _mobile = checkMobile.getText().toString().trim();
                // Stored in the field so onCheckSmsSuccess can later pass the same code.
                code = checkCode.getText().toString().trim();

                if(!Utils.StringUtils.isMobile(_mobile)){
                    showToast("请输入正确的手机号");
                    return;
                }
                if(Utils.StringUtils.isNullOrEmpty(code)){
                    showToast("请输入验证码");
                    return;
                }

                ResetPasswordActivity.start(this, _mobile, code);

                break;
        }
    }


    /**
     * Resets the counter and disables the button on the UI thread, then a background thread ticks
     * once a second. With mCountTime 60 the label shows 59 s down to 0 s, after which the button
     * is re-enabled and its text restored.
     */
    private void startTimer() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCurrentTime = 0;
                checkGetCode.setEnabled(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        while (mCurrentTime < mCountTime && !mDestroyed) {
                            mCurrentTime++;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    checkGetCode.setText((mCountTime - mCurrentTime) + " s");
                                }
                            });
                            try {
                                // An interrupt is swallowed, so the loop just moves on to its next
                                // tick early.
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                            }
                        }
                        if (mDestroyed) {
                            return;
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                checkGetCode.setEnabled(true);
                                checkGetCode.setText("获取验证码");
                            }
                        });
                    }
                }).start();

            }
        });
    }

    @Override
    public void onRequestSmsFinished(boolean success, String failReason) {
        Log.i("XINDZ","获取验证码回调");

        // The dialog is dismissed before branching, so it closes on both success and failure.
        this.dismissProgressDialog();
        if(success){
            startTimer();
        }else{
            showToast(failReason);
        }
    }

    @Override
    public void onCheckSmsSuccess(boolean success, final String failReason) {
        Log.i("XINDZ","验证验证码回调");

        // The number is read again from the field at callback time, not taken from the request
        // that was sent.
        final String _mobile = checkMobile.getText().toString().trim();
        this.dismissProgressDialog();
        if(success){
            // Posted to the UI thread before the next activity is started.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ResetPasswordActivity.start(VcodeCheckActivity.this, _mobile, code);
                }
            });
        }else{
            showToast(failReason);
        }
    }

}
