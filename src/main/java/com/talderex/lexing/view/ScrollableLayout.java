/*
 * Scrolls itself through scrollY between 0 and the header height. onMeasure fixes that range,
 * onInterceptTouchEvent decides for each gesture whether to take a vertical drag away from the
 * children, and onTouchEvent applies the drag. lastY is shared by both touch methods, and pages
 * register their container through getHelper.
 */
package com.talderex.lexing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 竖直布局：第一个子视图（头部）先随手指滚出屏幕，头部完全隐藏后，或当前容器的视图未在顶部时，
 * 拖动交给该视图处理。其余子视图按本布局高度测量，头部隐藏后正好占满屏幕。
 */
public class ScrollableLayout extends LinearLayout {

    private final ScrollableHelper helper = new ScrollableHelper();
    private final int touchSlop;
    /** 头部高度，即本布局最大滚动距离 */
    private int maxY;
    private float downX, downY, lastY;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View header = getChildAt(0);
        maxY = header == null ? 0 : header.getMeasuredHeight();
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // 多给出头部的高度，使后面的子视图按整屏高度测量
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxY, MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), height);
        // Keeps the scroll inside the range if the header has become shorter.
        if (getScrollY() > maxY) {
            scrollTo(0, maxY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    // 上滑且头部未完全隐藏，或下滑且头部未完全显示而内容已在顶部时，由本布局处理
                    boolean intercept = dy < 0 ? getScrollY() < maxY : getScrollY() > 0 && helper.isTop();
                    if (intercept) {
                        // Restarting from this point keeps the first scroll step from jumping by
                        // the slop distance already moved.
                        lastY = ev.getY();
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up makes the delta positive and hides more of the header:
                // scrollY 100, lastY 500 and y 470 give 130, clamped to 0..maxY. Once the layout
                // takes a gesture, the whole gesture stays here, even after the header is hidden.
                int target = getScrollY() + (int) (lastY - event.getY());
                scrollTo(0, Math.max(0, Math.min(maxY, target)));
                lastY = event.getY();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
