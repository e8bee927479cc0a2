package com.talderex.lexing.network.request;

import com.talderex.lexing.base.BaseActivity;

import java.lang.ref.SoftReference;

/**
 * @describe 抽象类用于处理请求动画显示及隐藏
 */
public abstract class LXRequestListener<T> implements RequestListener<T> {
    /**
     * A soft reference, so a pending request does not keep a strong hold on the activity; once the
     * activity is gone, there is no animation to show or hide.
     */
    private final SoftReference<BaseActivity> baseActivitySoftReference;

    public LXRequestListener(BaseActivity activity) {
        baseActivitySoftReference = new SoftReference<>(activity);
    }

    @Override
    public void handlerStart() {
        // Shows the activity's loading animation when the request starts; handlerEnd hides it
        // again.
        BaseActivity activity = baseActivitySoftReference.get();
        if (activity != null) {
            activity.showLoadDataAnim();
        }
    }

    @Override
    public void handlerEnd() {
        BaseActivity activity = baseActivitySoftReference.get();
        if (activity != null) {
            activity.hideLoadDataAnim();
        }
    }
}
