/*
 * Handles social sharing through one lazily created instance that holds a context. The constructor
 * and init both initialise the share SDK. The dialog methods build bottom-aligned share pickers
 * whose buttons dismiss the dialog, and in the WeChat picker the buttons also call the app-share
 * methods. Those methods scan installed packages for WeChat, show a toast when it is missing, and
 * otherwise send a webpage share. Its image comes from getSharePicsPath, which copies a bundled
 * raw image into the external image cache the first time it is needed.
 */
package com.welneza.zhongyi.third;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.ui.adapter.ShareGridAdapter;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.UnScrollGridView;
import com.orhanobut.logger.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class MobShareMgr {

    private static final String TAG = MobShareMgr.class.getSimpleName();
    private static MobShareMgr _instance;
    private Context ctx;

    private MobShareMgr() {
        // Takes the application context from InitManager, so InitManager must hold a context
        // before the first getInstance call.
        ctx = InitManager.getInstance().getContext().getApplicationContext();
        ShareSDK.initSDK(ctx);
    }

    public static MobShareMgr getInstance() {
        if (_instance == null) {
            synchronized (MobShareMgr.class) {
                if (_instance == null) {
                    _instance = new MobShareMgr();
                }
            }
        }
        return _instance;
    }

    public void init(Context ctx) {
        // Replaces the stored context and initialises the SDK again with it. Later dialogs and
        // toasts use the last context given, and the dialog methods need a context that can host a
        // window, such as an Activity.
        this.ctx = ctx;
        ShareSDK.initSDK(this.ctx);
    }

    private void dismissDialog(Dialog dialog) {
        // Skips a null dialog or one that is already hidden, so repeated clicks do not dismiss it
        // twice.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showShareDialog() {
        final Dialog dialog = new Dialog(ctx, R.style.dialog_full_width);
        dialog.setContentView(R.layout.dlg_share);
        dialog.show();
        Window window = dialog.getWindow();
        // After showing, stretches the window to full width and height with bottom gravity.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        TextView cancel = (TextView) window.findViewById(R.id.share_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
            }
        });
        UnScrollGridView grid = (UnScrollGridView) window.findViewById(R.id.share_grid);
        ShareGridAdapter adapter = new ShareGridAdapter(ctx, Utils.ShareUtils.getShareItems());
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismissDialog(dialog);
            }
        });
    }

    /**
     * Horizontal margin, in dp, subtracted from the screen width for the WeChat dialog.
     */
    private static final int DIAOLOG_MARGIN = 80;

    public void showWeChatDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        final AlertDialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Example: on a screen 1080 px wide where dip2px(80) returns 240, the dialog is 840 px
        // wide.
        params.width = InitManager.getInstance().getScreenWidth() - Utils.DensityUtils.dip2px(DIAOLOG_MARGIN);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        // Set after show because an AlertDialog installs its own content when it is first shown,
        // which would replace a view set earlier; the button lookups below depend on this layout.
        window.setContentView(R.layout.dlg_share_wechat);

        TextView wechat = (TextView) window.findViewById(R.id.share_wechat);
        TextView moment = (TextView) window.findViewById(R.id.share_moment);
        // Each button dismisses the dialog before it starts the share.
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismissDialog(dialog);
                shareAppToWeChat();
            }
        });

        moment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismissDialog(dialog);
                shareAppToMoment();
            }
        });
    }

    /**
     * 判断手机是否有安装微信
     *
     * @param act
     * @return true 已安装；反之
     */
    public boolean isWechatInstalled(Context act) {
        final String mmPkg = "com.tencent.mm";
        boolean isInstalled = false;
        // Scans every installed package, including ones uninstalled with their data kept, and
        // stops at the first exact name match. It uses the context passed in, not the stored one.
        List<PackageInfo> packageInfos = act.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (int i = 0; i < packageInfos.size(); i++) {
            PackageInfo temp = packageInfos.get(i);
            if (temp.packageName.equals(mmPkg)) {
                isInstalled = true;
                break;
            }
        }
        return isInstalled;
    }

    /**
     * Same scan as isWechatInstalled, for a different package name.
     */
    public boolean isWeiboInstalled(Context act) {
        final String mmPkg = "com.sina.weibo";
        boolean isInstalled = false;
        List<PackageInfo> packageInfos = act.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (int i = 0; i < packageInfos.size(); i++) {
            PackageInfo temp = packageInfos.get(i);
            if (temp.packageName.equals(mmPkg)) {
                isInstalled = true;
                break;
            }
        }
        return isInstalled;
    }

    public void shareToWechat(String text) {
        // Shares plain text with a fixed title; the listener only logs completion, error and
        // cancel. When WeChat is absent, the call returns without any notice, unlike the app-share
        // methods.
        if (isWechatInstalled(ctx)) {
            Platform wx = ShareSDK.getPlatform(Wechat.NAME);
            Wechat.ShareParams wparams = new Wechat.ShareParams();
            wparams.text = text;
            wparams.title = "长信养生";
            wparams.shareType = Platform.SHARE_TEXT;
            wx.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    Logger.d(TAG, "onComplete");
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Logger.d(TAG, "onError " + throwable.toString());
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    Logger.d(TAG, "onCancel");
                }
            });
            wx.share(wparams);
        }
    }

    public void shareAppToWeChat() {
        if (!isWechatInstalled(ctx)) {
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(ctx, "微信未安装", 0).show();
        } else {
            Platform momentPlat = ShareSDK.getPlatform(Wechat.NAME);
            Wechat.ShareParams wparams = new Wechat.ShareParams();
            wparams.title = "长信养生";
            wparams.text = "让身边的朋友也能享受到健康的生活";
            wparams.shareType = Platform.SHARE_WEBPAGE;
            // getSharePicsPath copies the image if it is missing, so the first share does file I/O
            // before the share call.
            wparams.imagePath = getSharePicsPath();
            wparams.url = "http://sj.qq.com/myapp/detail.htm?apkName=com.welneza.zhongyi";
            momentPlat.share(wparams);
        }
    }


    public void shareAppToMoment() {
        if (!isWechatInstalled(ctx)) {
            Toast.makeText(ctx, "微信未安装", 0).show();
        } else {
            // Same webpage share as shareAppToWeChat, sent to the moments platform, with the
            // slogan also used as the title.
            Platform momentPlat = ShareSDK.getPlatform(WechatMoments.NAME);
            WechatMoments.ShareParams wparams = new WechatMoments.ShareParams();
            wparams.title = "让身边的朋友也能享受到健康的生活";
            wparams.text = "让身边的朋友也能享受到健康的生活";
            wparams.shareType = Platform.SHARE_WEBPAGE;
            wparams.imagePath = getSharePicsPath();
            wparams.url = "http://sj.qq.com/myapp/detail.htm?apkName=com.welneza.zhongyi";
            momentPlat.share(wparams);
        }
    }


    public void shareToMoment() {

    }


    public void shareToMoment(String title, String text, String url) {

    }

    public void shareToWeChat(String title, String text, String url) {

    }

    private void share(Platform platform, Platform.ShareParams params) {

    }

    public void shareToQQ() {

    }

    public void shareToQzone() {

    }

    /**
     * 判断手机是否有安装qq
     *
     * @param act
     * @return true 已安装；反之
     */
    public boolean isQQInstalled(Context act) {
        // Same package scan as isWechatInstalled, for the QQ package.
        final String qqPkg = "com.tencent.mobileqq";
        boolean isInstalled = false;
        List<PackageInfo> packageInfos = act.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (int i = 0; i < packageInfos.size(); i++) {
            PackageInfo temp = packageInfos.get(i);
            if (temp.packageName.equals(qqPkg)) {
                isInstalled = true;
                break;
            }
        }
        return isInstalled;
    }

    public void shareToWeibo() {

    }

    public void shareSms() {

    }

    public String getSharePicsPath() {
        String name = "lianda_share.png";
        // Returns this fixed path whether or not the copy below succeeds, so a caller may get a
        // path to a file that does not exist.
        String path = InitManager.getInstance().getExternalImageCacheDir() + File.separator + name;
        ensureSharePictureExists(path);
        return path;
    }

    private void ensureSharePictureExists(String path) {

        File f = new File(path);
        // An existing regular file is reused as it is; anything else at the path, such as a
        // directory, is deleted first so that createNewFile can make the file.
        if (f.exists() && f.isFile()) {
            return;
        } else {
            if (f.exists()) {
                f.delete();
            }
        }

        InputStream in = null;
        FileOutputStream fos = null;
        boolean copied = false;
        try {
            f.createNewFile();

            in = ctx.getResources().openRawResource(R.raw.raw_logo);
            fos = new FileOutputStream(f);
            // Copies the raw resource in chunks of 102400 bytes until read returns -1.
            byte[] buffer = new byte[1024 * 100];
            int len;
            while ((len = in.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            in.close();
            fos.close();
            // copied becomes true only after both streams close without error, so a failure while
            // writing or closing leaves it false.
            copied = true;

        } catch (Resources.NotFoundException e) {
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            // Closes the streams again in every case, which covers streams left open when an
            // exception skipped the close calls above.
            closeQuietly(in);
            closeQuietly(fos);
            // Deletes the partial or empty file after any failure, so the next call finds no file
            // and tries the copy again.
            if (!copied) {
                f.delete();
            }
        }
    }

    /**
     * Accepts null and swallows IOException, so this cleanup never replaces the outcome decided in
     * the try block.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
