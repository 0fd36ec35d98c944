/*
 * Splash screen that decides where the app goes first. On create it shows any stored "kicked"
 * message. On API 23 and later it then asks for whichever of camera, storage, location and audio
 * permissions are missing, and only after that (or at once below 23) starts either an auto-login
 * with the stored mobile and password or a splash-ad request. Results come back through
 * onCompleted: one action code leads to a profile fetch and the ad request, and the other shows
 * the ad and schedules the exit so the screen stays up about five seconds. switchOut stops the
 * countdown, cancels the scheduled exit and opens either the intro or MainActivity.
 */
package com.welneza.zhongyi.ui.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.model.Ad;
import com.welneza.zhongyi.ui.IgnoreClipActivity;
import com.welneza.zhongyi.ui.dlgs.DlgMgr;
import com.welneza.zhongyi.ui.presenters.AdsPresenter;
import com.welneza.zhongyi.ui.presenters.LoginPresenter;
import com.welneza.zhongyi.ui.presenters.ProfilePresenter;
import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;
import com.welneza.zhongyi.utils.CacheUtils;
import com.welneza.zhongyi.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LauncherActivity extends IgnoreClipActivity implements SimpleSuccessFailListener, View.OnClickListener {
    /**
     * Time in milliseconds the splash should stay up, counted from launcherStartTime: 5 * 1000 =
     * 5000.
     */
    private static final long DISPLAY_TIME = 5 * 1000;

    @BindView(R.id.splash_image)
    ImageView splashImage;
    @BindView(R.id.splash_time)
    TextView splashTime;
    @BindView(R.id.splash_ad)
    ImageView splashAd;

    private AdsPresenter adsPresenter;
    private LoginPresenter loginPresenter;
    private ProfilePresenter profilePresenter;

    /**
     * Set in initialViews and set again in displayAds when an ad image is shown, so the five
     * seconds restart from that moment.
     */
    private long launcherStartTime;
    private Thread thread;
    /**
     * Loop condition for the countdown thread. switchOut clears it, and the thread also clears it
     * itself once the remaining time reaches zero.
     */
    private boolean threadEnable = true;
    private boolean kickPending = false;

    /**
     * Posted with a delay by switchDelayed and removed in switchOut and onDestroy, so the timed
     * exit fires only if nothing else has left the screen first.
     */
    private Runnable switchRunnable = new Runnable() {
        @Override
        public void run() {
            switchOut(null);
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        ButterKnife.bind(this);
        // Order matters: initialViews creates the presenters and the start time before
        // checkPermission, whose path may call analysisAutoLogin right away.
        kickAlert();
        initialViews();
        checkPermission();
    }

    /**
     * A non-empty "kicked" preference shows a confirm dialog. Confirming clears the preference so
     * the dialog appears only once, then opens MainActivity and finishes. The rest of onCreate
     * still runs behind the dialog.
     */
    private void kickAlert() {
        String message = Utils.PrefUtils.getString("kicked");
        if (!Utils.StringUtils.isNullOrEmpty(message)) {
            kickPending = true;
            new DlgMgr().showConfirmAlert(this, "下线提醒", message, "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.PrefUtils.saveString("kicked", "");
                    MainActivity.start(LauncherActivity.this);
                    finish();
                }
            });

        }
    }

    /**
     * Only permissions not yet held are requested, with request code 8, and the flow resumes in
     * onRequestPermissionsResult. When nothing is missing, or below API 23, analysisAutoLogin runs
     * at once.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            final List<String> permissionsList = new ArrayList<String>();

            if (!Utils.PermissionUtils.hasPermission(Manifest.permission.CAMERA)) {
                permissionsList.add(Manifest.permission.CAMERA);
            }

            if (!Utils.PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (!Utils.PermissionUtils.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                permissionsList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }

            if (!Utils.PermissionUtils.hasPermission(Manifest.permission.RECORD_AUDIO)) {
                permissionsList.add(Manifest.permission.RECORD_AUDIO);
            }

            if (!permissionsList.isEmpty()) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 8);
            } else {
                analysisAutoLogin();
            }
        } else {
            analysisAutoLogin();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single denial is enough to show the warning toast, but startup continues either way:
        // location init and analysisAutoLogin run whatever the results were.
        boolean denied = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                break;
            }
        }
        if (denied) {
            showToast("未授权的权限可能会影响部分功能使用，请到设置中打开确保位置，相机，文件访问权限");
        }
        InitManager.getInstance().initLocation();
        analysisAutoLogin();
    }

    //_________________ initial
    @Override
    protected void initialViews() {
        launcherStartTime = System.currentTimeMillis();
        adsPresenter = new AdsPresenter(this);
        loginPresenter = new LoginPresenter(this);
        profilePresenter = new ProfilePresenter(this);
        splashAd.setOnClickListener(this);
        splashTime.setOnClickListener(this);
    }

    /**
     * Removing switchRunnable from the handler keeps a pending delayed exit from firing after the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        splashImage = null;
        splashAd = null;
        adsPresenter = null;
        loginPresenter = null;
        profilePresenter = null;
        if (mUIHandler != null) {
            mUIHandler.removeCallbacks(switchRunnable);
        }
        switchRunnable = null;
        if (thread != null) {
            thread = null;
        }
        super.onDestroy();
        finish();
    }

    /**
     * Login is tried only when both the stored mobile and the stored password are non-empty;
     * otherwise the splash ad is requested directly. The null checks recreate presenters that
     * onDestroy may have cleared.
     */
    private void analysisAutoLogin() {
        String mobile = InitManager.getInstance().getMobile();
        String password = InitManager.getInstance().getPassword();
        if (Utils.StringUtils.isNullOrEmpty(mobile) || Utils.StringUtils.isNullOrEmpty(password)) {
            if (adsPresenter == null) {
                adsPresenter = new AdsPresenter(this);
            }
            adsPresenter.getSplash();
        } else {
            if (loginPresenter == null) {
                loginPresenter = new LoginPresenter(this);
            }
            loginPresenter.login(mobile, password);
        }
    }

    private void switchDelayed() {
        // Remaining time is DISPLAY_TIME minus the time elapsed. A start 1200 ms ago leaves 3800
        // ms; a start 6000 ms ago gives -1000, which is clamped to 0 so the exit is posted
        // immediately. With no UI handler the screen leaves at once.
        long leftTime = DISPLAY_TIME - (System.currentTimeMillis() - launcherStartTime);
        if (leftTime <= 0) {
            leftTime = 0;
        }
        if (mUIHandler == null) {
            switchOut(null);
        } else {
            mUIHandler.postDelayed(switchRunnable, leftTime);
        }
    }

    //_________________  API

    @SuppressWarnings({"deprecation", "unchecked"})
    @Override
    public void onCompleted(int action, boolean successful, Object bizData, String errorReason, Map<String, Object> sendData) {
        // For -2147482647, success fetches the profile and refreshes memory caches, and the splash
        // ad is requested either way, so a failure still reaches the splash step. For -2147482604,
        // a non-null Ad is shown on success, and switchDelayed runs in every case so the screen
        // always leaves.
        switch (action) {
            case -2147482647:
                if (successful) {
                    if (profilePresenter == null) {
                        profilePresenter = new ProfilePresenter(this);
                    }
                    profilePresenter.getProfile();
                    CacheUtils.updateMemoryInfo();
                }
                if (adsPresenter == null) {
                    adsPresenter = new AdsPresenter(this);
                }
                adsPresenter.getSplash();
                break;
            case -2147482604:
                if (successful) {
                    Ad ads = (Ad) bizData;
                    if (bizData != null) {
                        displayAds(ads);
                    }
                }
                switchDelayed();
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("deprecation")
    private void displayAds(final Ad ads) {
        if (!Utils.StringUtils.isNullOrEmpty(ads.imageUrl)) {
            launcherStartTime = System.currentTimeMillis();
            if (splashAd != null) {
                splashAd.setVisibility(View.VISIBLE);
            }
            if (splashAd != null) {
                Glide.with(LauncherActivity.this).load(ads.imageUrl).placeholder(R.drawable.splash).error(R.drawable.splash).into(splashAd);
            }
            if (splashImage != null) {
                splashImage.setVisibility(View.GONE);
            }

            startCountDownThread();
        }
    }

    /**
     * Once a second the thread recomputes the remaining time and posts the label text to the UI
     * thread. displayTime is whole seconds rounded down: 4300 ms shows 4. The last pass shows 0
     * and ends the loop. The null check covers the field being cleared by unbinding.
     */
    private void startCountDownThread() {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (threadEnable) {
                    long leftTime = DISPLAY_TIME - (System.currentTimeMillis() - launcherStartTime);
                    if (leftTime <= 0) {
                        leftTime = 0;
                        threadEnable = false;
                    }
                    final long displayTime = leftTime / 1000;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (splashTime != null) {
                                splashTime.setText("跳过 " + displayTime + " s");
                                splashTime.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // empty
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Only the countdown label is handled; tapping it leaves immediately.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.splash_time:
                switchOut(null);
                break;
        }
    }

    /**
     * Clearing threadEnable ends the countdown loop after its current sleep, and removing
     * switchRunnable keeps a second exit from firing. If the intro flag was never saved,
     * IntroActivity opens with the Ad; otherwise MainActivity opens, with the Ad when one is
     * given. The timed and click paths always pass null.
     */
    private void switchOut(Ad ad) {
        threadEnable = false;
        if (mUIHandler != null) {
            mUIHandler.removeCallbacks(switchRunnable);
        }
        if (kickPending) {
            return;
        }

        boolean isIntroEnter = Utils.PrefUtils.getBoolean("changxin_intro_v1");
        if (!isIntroEnter) {
            IntroActivity.start(this, ad);
        } else if (ad == null) {
            MainActivity.start(this);
        } else {
            MainActivity.start(this, ad);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (Utils.isFastDoubleClick()) {
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
            }
        }
        return false;
    }

}
