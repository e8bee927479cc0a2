/*
 * Installs itself as the process-wide default uncaught-exception handler and keeps the handler
 * that was there before. On a crash it renders the full stack trace into a string for the
 * listener, then passes the same exception on to that earlier handler.
 */
package com.talderex.lexing.helper;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常处理：把异常堆栈交给监听器，然后交还给原来的默认处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public interface OnCrashListener {
        void onCrash(String errorMsg);
    }

    private final OnCrashListener onCrashListener;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler(OnCrashListener onCrashListener, Thread.UncaughtExceptionHandler defaultHandler) {
        this.onCrashListener = onCrashListener;
        this.defaultHandler = defaultHandler;
    }

    /**
     * 设置为默认的未捕获异常处理器
     */
    public static void install(OnCrashListener onCrashListener) {
        // Calling install twice chains the handlers: each crash reaches the newest listener first,
        // then the older one.
        Thread.setDefaultUncaughtExceptionHandler(
                new CrashHandler(onCrashListener, Thread.getDefaultUncaughtExceptionHandler()));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (onCrashListener != null) {
            StringWriter writer = new StringWriter();
            // printStackTrace also writes the cause chain and any suppressed exceptions into the
            // text.
            ex.printStackTrace(new PrintWriter(writer));
            onCrashListener.onCrash(writer.toString());
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
