/*
 * A process-wide key-value map: one page stores an object under a key, and another reads it back
 * by key and class.
 */
package com.talderex.lexing.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局参数容器，用于页面之间传递参数
 */
public class GlobalContainer {

    private static GlobalContainer instance;

    private final Map<String, Object> params = new HashMap<String, Object>();

    public static GlobalContainer getInstance() {
        if (instance == null) {
            instance = new GlobalContainer();
        }
        return instance;
    }

    public void putParam(String key, Object value) {
        params.put(key, value);
    }

    /**
     * 未保存时返回 null
     */
    public <T> T getParam(String key, Class<T> clazz) {
        // Class.cast passes null through and throws ClassCastException when the stored value has
        // another type.
        return clazz.cast(params.get(key));
    }
}
