// Stand-in for the share service's client library: its global settings.
package com.umeng.socialize;

/**
 * 分享的全局设置。
 */
public class Config {
    /** 分享前是否打开编辑页。 */
    public static boolean OpenEditor;
}
