/*
 * Installs one shared handler for uncaught exceptions. getInstance lazily creates the single
 * instance under a class lock, init makes it the default handler for all threads, and on an
 * uncaught throwable it logs the stack trace and ends the process.
 */
package com.welneza.zhongyi;

import android.content.Context;

import com.welneza.zhongyi.log.Logger;

public class ExcepHandler implements Thread.UncaughtExceptionHandler{

    private static ExcepHandler __Instance=null;
    private Context mContext;
    private final String TAG="ExcepHandler"; // Tag for log
    private ExcepHandler(){
    }
    public static ExcepHandler getInstance(){
        if (__Instance==null){
            synchronized(ExcepHandler.class){
                if (__Instance==null){
                    __Instance=new ExcepHandler();
                }
            }
        }
        return __Instance;
    }
    @Override
    public void uncaughtException(final Thread thread, final Throwable ex) {
        Logger.e(TAG,"===========WANGING!======CrashHandler uncaughtException======BEGIN===");
        ex.printStackTrace();

        Logger.w(TAG,ex);
        Logger.e(TAG,"===========WANGING!======CrashHandler uncaughtException======END=====");
        // Kills the process and then exits with status 1, so the app does not keep running after
        // the crash and control never returns to the failing thread.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    public void init(Context ctx){
        mContext=ctx;
        Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
}
