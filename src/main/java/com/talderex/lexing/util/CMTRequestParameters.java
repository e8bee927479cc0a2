/*
 * Builds and splits request URLs whose params are appended as path text. They are joined with "-"
 * or "&", and read back by taking the text after the last "/" and splitting on "-".
 */
package com.talderex.lexing.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * @describe 请求参数相关工具类
 */
public class CMTRequestParameters {

    /**
     * An empty url gives "" and no params gives the url unchanged; e.g. ("/list/", "3", null, "a")
     * gives "/list/3-null-a". Null or empty params become the literal "null", written back into
     * the caller's array.
     */
    public static String appendParameters(String questUrl, String... params) {
        if (TextUtils.isEmpty(questUrl)) {
            return "";
        }

        if (params == null || params.length == 0) {
            return questUrl;
        }

        StringBuilder builder = new StringBuilder(questUrl);
        for (int i = 0; i < params.length; i++) {
            if (params[i] == null || params[i].equals("")) {
                params[i] = "null";
            }
            builder.append(params[i]);
            if (i != params.length - 1) {
                builder.append("-");
            }
        }
        return builder.toString();
    }

    /**
     * Percent-encodes a typed param, "-" and "&" included, so that the server reads it as one
     * param.
     */
    public static String encodeParameter(String param) {
        // Uri.encode leaves "-" as it is, so it is replaced by hand; e.g. "a-b&c" becomes
        // "a%2Db%26c".
        return Uri.encode(param).replace("-", "%2D");
    }

    /**
     * Same as appendParameters but joined with "&"; e.g. ("u/", "a", "b") gives "u/a&b", with no
     * "?" or "=" added.
     */
    public static String appendParametersOther(String questUrl, String... params) {
        if (TextUtils.isEmpty(questUrl)) {
            return "";
        }
        if (params == null || params.length == 0) {
            return questUrl;
        }
        StringBuilder builder = new StringBuilder(questUrl);
        for (int i = 0; i < params.length; i++) {
            if (params[i] == null || params[i].equals("")) {
                params[i] = "null";
            }
            builder.append(params[i]);
            if (i != params.length - 1) {
                builder.append("&");
            }
        }
        return builder.toString();
    }

    /**
     * 获取参数字符串
     */
    public static String getParameters(String urlString) {
        if (urlString == null) {
            return "";
        }
        // E.g. "/p/3-null-a" gives "3-null-a"; a trailing "/" gives "".
        int locationIndex = urlString.lastIndexOf("/");
        if (locationIndex == -1) {
            return "";
        }
        return urlString.substring(locationIndex + 1, urlString.length());
    }

    /**
     * 获取参数列表
     */
    public static ArrayList<String> getParArrayList(String parString) {
        ArrayList<String> parArrayList = new ArrayList<>();
        if (parString == null || parString.length() == 0) {
            return parArrayList;
        }
        // split drops trailing empty pieces, so "a-b-" gives [a, b]; "null" pieces come back as
        // the text "null", not as null.
        String[] parArray = parString.split("-");
        if (parArray.length > 0) {
            Collections.addAll(parArrayList, parArray);
        }
        return parArrayList;
    }

}
