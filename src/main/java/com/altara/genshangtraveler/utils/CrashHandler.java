/*
 * A single uncaught-exception handler: init installs it as the default once and keeps the previous
 * default; uncaughtException logs the throwable, then passes it on to that handler, or kills the
 * process when there is none.
 */
package com.altara.genshangtraveler.utils;

import android.content.Context;
import android.util.Log;

/**
 * 全局异常捕获：记录日志后交给原来的默认处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private boolean inited;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    // 只注册一次，每个Activity都会调用
    public synchronized void init(Context context) {
        // Repeated calls return here, so mDefaultHandler is never overwritten with this handler
        // itself.
        if (inited) {
            return;
        }
        inited = true;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in thread " + thread.getName(), ex);
        // The != this check keeps the handler from calling itself in a loop.
        if (mDefaultHandler != null && mDefaultHandler != this) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
}
