/*
 * Builds OkHttp GET and POST requests from a URL and a header map, and runs them synchronously on
 * one shared client. getRequestPost starts from the request that getRequestGet builds, so both
 * carry the same headers, and only swaps the method for a UTF-8 text body. execute blocks the
 * calling thread, so it must not run on the Android main thread. The returned Response stays open
 * until its body is read or closed.
 */
package com.talderex.lexing.util;

import java.io.IOException;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * @describe OkHttp 请求工具，全应用共用一个 OkHttpClient（其默认 ProxySelector 遵从 JVM 的代理设置）
 */
public class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Builds a GET request carrying the given headers; a header whose value is null is left out.
     * Values are added as given, so a channel name outside ASCII is sent too.
     */
    public static Request getRequestGet(String url, Map<String, String> headers) {
        Headers.Builder headersBuilder = new Headers.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getValue() != null) {
                    headersBuilder.addUnsafeNonAscii(entry.getKey(), entry.getValue());
                }
            }
        }
        // Request.Builder.url throws IllegalArgumentException when the string is not an http or
        // https URL.
        return new Request.Builder().url(url).headers(headersBuilder.build()).get().build();
    }

    /**
     * Builds a POST of the given text, with the same headers as getRequestGet.
     */
    public static Request getRequestPost(String url, String body, Map<String, String> headers) {
        return getRequestGet(url, headers).newBuilder()
                .post(RequestBody.create(MediaType.get("text/plain; charset=utf-8"), body)).build();
    }

    /**
     * 同步执行请求（在调用线程上），由调用方读取并关闭响应体
     */
    public static Response execute(Request request) throws IOException {
        return CLIENT.newCall(request).execute();
    }
}
