/*
 * Tracks the container whose scrollable view ScrollableLayout consults. isTop asks the container
 * for its view on every call and treats a missing container or view as being at the top, so the
 * layout may then take downward drags.
 */
package com.talderex.lexing.view;

import android.view.View;

/**
 * 记录 ScrollableLayout 当前的内容容器，并判断其可滚动视图是否已滚到顶部。
 */
public class ScrollableHelper {

    private ScrollableContainer currentContainer;

    /**
     * 提供可滚动视图（WebView、ScrollView、RecyclerView 等）的容器，如各标签页 Fragment。
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.currentContainer = container;
    }

    /**
     * 当前视图不能再向上滚动时为 true；没有容器或视图时也视为在顶部。
     */
    public boolean isTop() {
        View view = currentContainer == null ? null : currentContainer.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
