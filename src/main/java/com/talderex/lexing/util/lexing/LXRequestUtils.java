/*
 * Builds the set of headers that requests share: the user id, a device id from ShoujiInfo, the
 * build's version name, app type "1" and a channel string resource. Each call returns a new
 * HashMap, so callers can add to it without affecting others.
 */
package com.talderex.lexing.util.lexing;

import com.talderex.lexing.BuildConfig;
import com.talderex.lexing.R;
import com.talderex.lexing.app.LXApplication;
import com.talderex.lexing.network.bean.User;
import com.talderex.lexing.util.ShoujiInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * request params util
 */

public class LXRequestUtils {

    /**
     * 请求头统一参数
     */
    public static Map<String, String> getHttpRequestHeaders() {
        Map<String, String> headers = new HashMap<>();
        User loginUser = LXApplication.getInstance().getLoginUser();
        // With no logged-in user, or a user without an id, userId is sent as an empty string
        // rather than being left out.
        headers.put("userId", loginUser == null || loginUser.getUserId() == null ? "" : loginUser.getUserId());
        headers.put("uId", ShoujiInfo.getUId());
        headers.put("version", BuildConfig.VERSION_NAME);
        headers.put("appType", "1");
        headers.put("appSource", LXApplication.getInstance().getString(R.string.channelValue));
        return headers;
    }
}
