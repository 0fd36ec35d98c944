/*
 * Runs as a started service that watches the system clipboard while it is alive. onCreate gets the
 * ClipboardManager, creates one listener, registers it and runs the startup check. onDestroy
 * removes that same listener instance. Every primary-clip change calls analysisClipBoardOnStartup,
 * which first returns when InitManager's disableClipboardListener flag is set.
 */
package com.welneza.zhongyi.services;

import android.app.Service;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.welneza.zhongyi.InitManager;

public class ClipBoardObserverService extends Service {

    private static final String TAG = ClipBoardObserverService.class.getSimpleName();
    private ClipboardManager clipboardManager;
    private MyClipBoardChangeListener listener;

    @Override
    public void onCreate() {
        super.onCreate();
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        listener = new MyClipBoardChangeListener();
        registClipBoardChangeListener();
        analysisClipBoardOnStartup();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Defers to the Service default, which asks the system to recreate the service if its
        // process is killed after a start.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        unRegistClipBoardChangeListener();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service can only be used by starting it.
        return null;
    }

    private void registClipBoardChangeListener(){
        clipboardManager.addPrimaryClipChangedListener(listener);
    }

    private void unRegistClipBoardChangeListener(){
        clipboardManager.removePrimaryClipChangedListener(listener);
    }

    private void analysisClipBoardOnStartup() {
        if (InitManager.getInstance().disableClipboardListener){
            return ;
        }
    }

    class MyClipBoardChangeListener implements ClipboardManager.OnPrimaryClipChangedListener {
        @Override
        public void onPrimaryClipChanged() {
            analysisClipBoardOnStartup();
        }
    }
}
