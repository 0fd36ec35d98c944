/*
 * Downloads an APK over HTTP to external storage on a background HandlerThread, while a
 * main-thread Handler polls the progress once a second and shows it in an ongoing notification.
 * downloadThreadStart must be called first: it stores the URL, file name and activity, starts the
 * thread and posts both runnables. The download thread writes contentLength, currentLength and
 * downloadedFile, then sets the volatile downloadFinished flag, which tells the poller to stop. On
 * success the notification gets an install intent, the installer is opened and the activity is
 * finished. On failure the notification is cancelled and a toast is shown.
 */
package com.welneza.zhongyi.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.ui.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppUpdateUtil {


    /**
     * Request code for the install PendingIntent. NOTIFICATION_ID keys every notify and cancel
     * call, so each update replaces the same notification.
     */
    private static final int DOWNLOAD_REQUEST_CODE = 200000001;
    private static final int NOTIFICATION_ID = 20121219;
    private BaseActivity activity;
    private String downloadUrl;
    private String appName;
    private Handler mUIHandler;
    private NotificationCompat.Builder builder;
    private File downloadedFile;
    /**
     * Volatile and set after downloadedFile, so once the UI thread reads true it also sees the
     * file, or the null, that the download thread stored.
     */
    private volatile boolean downloadFinished;
    /**
     * Total bytes from the response header (-1 when HttpURLConnection reports no length) and bytes
     * copied so far. Both are written by the download thread and read by the poller.
     */
    private int contentLength;
    private int currentLength;
    private Handler downloadHandler;
    private FileUtils fileUtils;

    private static final int DELAY_TIME = 1000;
    /**
     * Belongs to this instance. A quit HandlerThread cannot be restarted, and downloadThreadStart
     * only calls start() from the NEW state.
     */
    private final HandlerThread handlerThread = new HandlerThread("downloader");

    private Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // The flag is read into a local before downloadedFile, so this pass uses a single view
            // of whether the download has ended.
            boolean done = downloadFinished;
            int percent = 0;
            try{
                // Example: 512000 of 2048000 bytes gives 25.
                percent = (int)(currentLength * 100.0 / contentLength);
            }
            catch(Exception ex){
            }
            // A finished download with a file is forced to 100, so the install branch of
            // showNotificationBuilder runs even when the header length was missing.
            if (done && downloadedFile != null) {
                percent = 100;
            }
            // The first pass creates and posts the notification at 0%. The call below then takes
            // the update branch, because the builder now exists.
            if (builder == null) {
                showNotificationBuilder(0, null);
            }

            showNotificationBuilder(percent, downloadedFile);
            // Reposts itself every DELAY_TIME ms until the download thread sets the flag.
            if (!done) {
                mUIHandler.postDelayed(updateProgressRunnable, DELAY_TIME);
            } else {
                // Stops the download thread's looper after the last poll. A null file here means
                // downloadApk caught an exception.
                handlerThread.quit();
                if (downloadedFile == null && activity != null) {
                    ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
                    Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    private Runnable downloadRunnable = new Runnable() {
        @Override
        public void run() {
            downloadedFile = downloadApk(downloadUrl, appName);
            downloadFinished = true;
        }
    };

    /**
     * Each call returns a new instance, so callers share no download state.
     */
    public static AppUpdateUtil getInstance() {
        AppUpdateUtil appUpdateUtil = new AppUpdateUtil();
        return appUpdateUtil;
    }

    /**
     * When FileUtils reports no mounted storage, it only shows a toast. Both handlers are created
     * on the first start only, and new Handler() binds mUIHandler to the caller's looper, so this
     * must run on a looper thread, normally the main thread.
     */
    public void downloadThreadStart(String downloadUrl, String appName, BaseActivity activity) {
        fileUtils = new FileUtils();
        if (!"".equals(fileUtils.getSAPath())) {
            this.activity = activity;
            this.downloadUrl = downloadUrl;
            this.appName = appName;
            // While the thread is RUNNABLE, a download is in progress and a second call posts
            // nothing.
            if (handlerThread.getState() == Thread.State.NEW ||
                    handlerThread.getState() == Thread.State.TERMINATED) {
                if (handlerThread.getState() == Thread.State.NEW) {
                    handlerThread.start();
                    downloadHandler = new Handler(handlerThread.getLooper());
                    mUIHandler = new Handler();
                }
                mUIHandler.post(updateProgressRunnable);
                downloadHandler.post(downloadRunnable);
            }
        } else {
            Toast.makeText(activity, "未插入SD卡", Toast.LENGTH_SHORT).show();
        }


    }

    //下载安装包到SD卡
    private File downloadApk(String downloadUrl, String appName) {
        // Runs on the download thread. It creates the zhongyi/ folder and the file under the
        // storage root, then copies the response in 4096-byte chunks, adding each chunk to
        // currentLength. It returns the file, or null after any exception is printed.
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            File file = null;
            // Reset so the poller never shows counts left over from an earlier download on this
            // instance.
            contentLength = 0;
            currentLength = 0;
            URL url = new URL(downloadUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            String filePath = "zhongyi/";
            try {
                fileUtils.createSDDir(filePath);
                file = fileUtils.createSDFile(filePath + appName);
                outputStream = new FileOutputStream(file);
                byte[] buffer = new byte[4096];
                int length = 0;
                inputStream = conn.getInputStream();
                contentLength = conn.getContentLength();
                while((length = inputStream.read(buffer))!=-1){
                    outputStream.write(buffer,0,length);
                    currentLength += length;
                }
                inputStream.close();
                outputStream.flush();
                return file;
            } catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                try {
                    if (outputStream!=null) {
                        outputStream.close();
                    }
                    if (inputStream!=null) {
                        inputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts nothing unless activity is set. The first call only builds the ongoing notification
     * with an empty intent. Later calls update the bar and the percentage. At 100 with a file, it
     * swaps in an ACTION_VIEW install intent, makes the notification dismissable, quits the
     * download thread, opens the installer and finishes the activity.
     */
    private void showNotificationBuilder(int percent, File file) {
        if (activity != null) {
            NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            if (builder == null) {
                builder = new NotificationCompat.Builder(activity)
                        .setSmallIcon(R.mipmap.ic_launcher, 2)
                        .setTicker("正在下载安装包")
                        .setProgress(100, 0, false)
                        .setContentTitle(activity.getString(R.string.app_name))
                        .setContentIntent(PendingIntent.getActivity(activity, 0, new Intent(), 0))
                        .setOngoing(true)
                        .setShowWhen(false);
                nm.notify(NOTIFICATION_ID, builder.build());
            } else {
                builder.setProgress(100, percent, false)
                        .setContentText("")
                        .setContentInfo(percent + "%");
                if (percent == 100 && file != null) {
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    builder.setContentIntent(PendingIntent.getActivity(activity,
                            DOWNLOAD_REQUEST_CODE,
                            installIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                            .setContentText(activity.getString(R.string.notification_download_progress_complete))
                            .setOngoing(false)
                            .setContentInfo("");
                    handlerThread.quit();
                    activity.startActivity(installIntent);
                    activity.finish();
                }
                nm.notify(NOTIFICATION_ID, builder.build());
            }
        }

    }

    /**
     * Cannot be cancelled by touching outside, but back still cancels it. The window width is set
     * to four fifths of the screen width: for example, 1080 px gives 864.
     */
    public static Dialog getDialogWithTitleOkCancle(Activity activity, View contentView) {
        Dialog resultDialog = new Dialog(activity, R.style.DialogStyle);
        resultDialog.setContentView(contentView);
        resultDialog.setCanceledOnTouchOutside(false);
        resultDialog.setCancelable(true);
        Window dialogWindow = resultDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int width = ScreenUtil.getScreenWH(activity)[0];
        lp.width = width * 4 / 5;

        return resultDialog;
    }

}
