// Stand-in for the push service's client library: the callback that answers an alias/tag request.
package cn.jpush.android.api;

import java.util.Set;

/**
 * 设置别名/标签的结果回调。responseCode 为 0 表示成功。
 */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
