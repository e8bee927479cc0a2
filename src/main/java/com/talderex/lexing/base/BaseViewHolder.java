/*
 * Caches each child view by id after its first findViewById, so rebinding a recycled row skips the
 * tree walk.
 */
package com.talderex.lexing.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * 列表行的 ViewHolder：按 id 查找行内控件，并缓存已找到的控件。
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 返回本行中 id 对应的控件（类型由调用处决定），找不到时为 null。
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // A missing id stores null, and SparseArray.get returns null just as for an absent
            // key, so that lookup repeats on every call.
            views.put(id, view);
        }
        return (V) view;
    }
}
