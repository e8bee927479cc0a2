/*
 * Starts every request on one shared cached thread pool and wraps the listener in a
 * RequestHandler, so results come back on the main thread.
 */
package com.talderex.lexing.network.request;

import com.talderex.lexing.util.CMTRequestParameters;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @describe 网络请求入口：在后台线程执行请求，结果经 RequestHandler 回到主线程交给监听
 */
public class RequestManager {

    /**
     * A cached pool reuses idle threads and creates new ones on demand, with no fixed cap on
     * concurrent requests.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * The listener must be a subclass naming a concrete type argument (see RequestRunnable); the
     * response is parsed into that type.
     */
    public static <T> void createRequest(String url, RequestListener<T> listener) {
        EXECUTOR.execute(new RequestRunnable(url, new RequestHandler<>(listener)));
    }

    /**
     * Like createRequest, but the params after the URL's last "/" go as the body of a POST, so that
     * a password stays out of the address and the logs that keep it.
     */
    public static <T> void createPostRequest(String url, RequestListener<T> listener) {
        String params = CMTRequestParameters.getParameters(url);
        // For example, a url ending "/login/p1-p2" with params "p1-p2" becomes a url ending
        // "/login/" plus the body "p1-p2". This relies on params being the exact end of url.
        EXECUTOR.execute(new RequestRunnable(url.substring(0, url.length() - params.length()), params,
                new RequestHandler<>(listener)));
    }
}
