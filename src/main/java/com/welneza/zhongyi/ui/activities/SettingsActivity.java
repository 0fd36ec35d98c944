/*
 * Settings screen with an about page, a share invitation, the image-cache size with a clear
 * action, and logout. initialViews wires the click handlers, shows logout only when InitManager
 * has a user, and adds up the internal and external image cache folders for the size label.
 * onClick routes by view id. Clearing the cache deletes both folders synchronously and then blanks
 * the size label.
 */
package com.welneza.zhongyi.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.dlgs.DlgMgr;
import com.welneza.zhongyi.utils.CacheCleaner;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.TitleLayout;

import java.io.File;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.settings_logout)
    LinearLayout logout;
    @BindView(R.id.settins_about)
    LinearLayout settinsAbout;
    @BindView(R.id.settins_invite)
    LinearLayout settinsInvite;
    @BindView(R.id.settins_cache)
    TextView settinsCache;
    @BindView(R.id.settins_clear_cache)
    LinearLayout settinsClearCache;
    @BindView(R.id.settins_version)
    TextView settinsVersion;
    /**
     * Holds the activity itself; it is used to build the about-page intent.
     */
    private Context context;

    public static void start(Context ctx){
        Intent intent = new Intent(ctx, SettingsActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        context = this;
        // Binding must come before initialViews, which uses the bound rows.
        ButterKnife.bind(this);
        initialViews();
    }

    @Override
    protected void initialViews() {
        // titleLayout is a field inherited from BaseActivity; this activity is its click listener.
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setOnTitleClickedListener(this);
        titleLayout.setTitle("设置");
        settinsAbout.setOnClickListener(this);
        settinsInvite.setOnClickListener(this);
        settinsClearCache.setOnClickListener(this);
        logout.setOnClickListener(this);
        // The version label is fixed text; it is not read from package info.
        settinsVersion.setText("v2.3.0321");
        // The logout row gets its own listener here, which replaces the generic one set above, so
        // a logout tap calls InitManager.logout directly.
        if (InitManager.getInstance().getUser() != null) {
            logout.setVisibility(View.VISIBLE);
            logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InitManager.getInstance().logout(SettingsActivity.this);
                }
            });
        } else {
            logout.setVisibility(View.GONE);
        }
        // Both folder sizes are added into one total before formetFileSize turns it into display
        // text.
        long cacheSize = Utils.FileSizeUtil.getFolderOrFilesSize(InitManager.getInstance().getInternalImageCacheDir());
        cacheSize += Utils.FileSizeUtil.getFolderOrFilesSize(InitManager.getInstance().getExternalImageCacheDir());
        settinsCache.setText(Utils.FileSizeUtil.formetFileSize(cacheSize));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.settins_about:
                Intent intent = new Intent(context, AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.settins_invite:
                // Confirming copies the share text to the clipboard and then tries to start the
                // intent from getWechatIntent; if starting it throws, a warning is logged and an
                // install prompt is shown. Cancel has no listener.
                DlgMgr dm = new DlgMgr();
                dm.showConfirmCancelDialog(this, "分享", "请到商店去下载《长信养生》App，让身边的朋友也能享受到健康的服务",
                        "去粘贴", "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Utils.AppUtil.copyToClipboard("请到商店去下载《长信养生》App，让身边的朋友也能享受到健康的服务  http://sj.qq.com/myapp/detail.htm?apkName=com.welneza.zhongyi");
                                try {
                                    startActivity(Utils.AppUtil.getWechatIntent());
                                } catch (Exception e) {
                                    Logger.w(TAG, "open wechat failed: " + e.toString());
                                    showToast("请先安装微信客户端~");
                                }
                            }
                        }, null);
                break;
            case R.id.settins_clear_cache:
                // Both deletes run on the UI thread between showing and dismissing the progress
                // dialog; the size label is then emptied, not recalculated.
                showProgressDialog("", false);
                CacheCleaner.deleteFilesByDirectory(new File(InitManager.getInstance().getInternalImageCacheDir()));
                CacheCleaner.deleteFilesByDirectory(new File(InitManager.getInstance().getExternalImageCacheDir()));
                dismissProgressDialog();
                showToast("清除成功");
                settinsCache.setText("");
                break;
        }
    }
}
