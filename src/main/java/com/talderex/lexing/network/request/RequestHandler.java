/*
 * Bound to the main looper, so worker threads can call any notify method while the listener's
 * callbacks run on the UI thread. Each call posts its own Runnable and captures its arguments at
 * call time.
 */
package com.talderex.lexing.network.request;

import android.os.Handler;
import android.os.Looper;

import com.talderex.lexing.app.LXApplication;

/**
 * @describe 把请求线程的回调转到主线程交给监听，先后次序不变
 */
public class RequestHandler<T> extends Handler {

    /**
     * RequestRunnable reads this listener's generic superclass to learn the response type.
     */
    final RequestListener<T> listener;

    public RequestHandler(RequestListener<T> listener) {
        // Uses the main looper rather than the creating thread's, so requests created off the UI
        // thread still report to the UI thread.
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    public void notifyStart() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.handlerStart();
            }
        });
    }

    public void notifySuccess(final Object data) {
        post(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                // The cast is unchecked because T is erased. Data of the wrong type throws
                // ClassCastException later, in the listener's code, not here.
                listener.handlerSuccess((T) data);
            }
        });
    }

    public void notifyFail(final int code, final String detail) {
        post(new Runnable() {
            @Override
            public void run() {
                // 账号已在其它设备登录：先退出登录，再把错误交给监听
                if (code == RequestRunnable.EXIT_LOGIN_USER) {
                    LXApplication.getInstance().setExitLoginUser();
                }
                listener.handlerError(code, detail);
            }
        });
    }

    public void notifyEnd() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.handlerEnd();
            }
        });
    }
}
