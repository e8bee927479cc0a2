/*
 * Executes one HTTP call through OkHttpUtils with headers from LXRequestUtils, parses the body
 * with Gson and passes the outcome to a RequestHandler. The handler's listener sets the result
 * type: the first type argument of its class's generic superclass is the class the body is parsed
 * into. Local failures map to the code constants here, and non-200 responses pass their HTTP
 * status instead.
 */
package com.talderex.lexing.network.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talderex.lexing.network.bean.NetBean;
import com.talderex.lexing.util.LogUtil;
import com.talderex.lexing.util.OkHttpUtils;
import com.talderex.lexing.util.lexing.LXRequestUtils;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs one GET request, or a POST when a body is given, and reports through the handler. Each
 * handled path calls notifyStart first, then exactly one of notifySuccess or notifyFail, then
 * notifyEnd.
 */
public class RequestRunnable implements Runnable {

    /**
     * Codes 1 to 4 are passed to notifyFail for failures found here; a non-200 response passes its
     * own HTTP status instead.
     */
    public final static int EXCEPTION = 1;
    public final static int URL_NULL = 2;
    public final static int PARSING_JSON_ERROR = 3;
    public final static int EXIT_LOGIN_USER = 4;
    private String urlString;
    /**
     * Kept as a field so the catch blocks can log the body that failed to parse; it is null if the
     * failure came before the body was read.
     */
    private String returnContent;
    private RequestHandler handler;
    /**
     * Null selects GET; any non-null body, even an empty one, selects POST.
     */
    private String postBody;

    public RequestRunnable(String urlString, RequestHandler handler) {
        this.urlString = urlString;
        this.handler = handler;
    }

    public RequestRunnable(String urlString, String postBody, RequestHandler handler) {
        this(urlString, handler);
        this.postBody = postBody;
    }

    @Override
    public void run() {
        handler.notifyStart();
        LogUtil.i("请求数据：", urlString);
        // TextUtils.isEmpty treats both null and "" as a missing address.
        if (!TextUtils.isEmpty(urlString)) {
            try {
                Map<String, String> headerMap = LXRequestUtils.getHttpRequestHeaders();
                LogUtil.i("请求数据头：", headerMap.toString());
                Request request = postBody == null ? OkHttpUtils.getRequestGet(urlString, headerMap)
                        : OkHttpUtils.getRequestPost(urlString, postBody, headerMap);
                Response response = OkHttpUtils.execute(request);
                // The whole body is read before the status check, so error bodies are logged too.
                returnContent = response.body().string();
                int responseCode = response.code();
                if (responseCode == 200) {
                    //增加判断，判断服务器段返回值状态码，如果为-999，则提示用户此账号已在其他设备登录，本设备退出登录
                    Gson gson = new Gson();
                    NetBean netBean = gson.fromJson(returnContent, NetBean.class);
                    // An empty body or a JSON null parses to null and is no answer.
                    if (netBean == null) {
                        throw new JsonSyntaxException("empty answer");
                    }
                    if ("-999".equals(netBean.getStatus())) {
                        handler.notifyFail(EXIT_LOGIN_USER, "此账号已在其它设备登录，您将退出登录");
                        handler.notifyEnd();
                    } else {
                        // The listener's class must directly extend a generic class with a plain
                        // class as its type argument, e.g. new BaseRequestListener<User>() {...}
                        // gives User; a raw superclass or an argument such as List<User> makes one
                        // of these casts throw ClassCastException.
                        Type genType = handler.listener.getClass().getGenericSuperclass();
                        Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];
                        // The body is parsed twice: once as NetBean to read the status, then again
                        // as the listener's type.
                        Object retObject = gson.fromJson(returnContent, (Class<?>) type);
                        handler.notifySuccess(retObject);
                        handler.notifyEnd();
                    }
                    LogUtil.i("返回数据：", returnContent);
                } else {
                    LogUtil.i("返回数据：", "响应码" + responseCode + "错误" + returnContent);
                    // The detail is the status plus "错误", e.g. 404 gives "404错误".
                    handler.notifyFail(responseCode, responseCode + "错误");
                    handler.notifyEnd();
                }
            } catch (JsonSyntaxException e) {
                LogUtil.i("返回数据：", "Json解析异常" + returnContent);
                e.printStackTrace();
                handler.notifyFail(PARSING_JSON_ERROR, "Json解析异常");
                handler.notifyEnd();
            } catch (IOException e) {
                LogUtil.i("返回数据：", "IOException(无网络、超时等)");
                e.printStackTrace();
                handler.notifyFail(EXCEPTION, "访问网络错误，请检查网络");
                handler.notifyEnd();
            }
        } else {
            LogUtil.i("返回数据：", "请求地址为空");
            handler.notifyFail(URL_NULL, "请求地址为空");
            handler.notifyEnd();
        }
    }
}
