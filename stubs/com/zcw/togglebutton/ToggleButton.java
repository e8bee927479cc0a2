// Stand-in for a switch widget library: an on/off switch drawn as a track with a round knob
// (green with the knob right when on, grey with the knob left when off). A tap toggles it.
package com.zcw.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮。点击切换；toggleOn/toggleOff 直接设置。每次设置或切换都通知 OnToggleChanged。
 */
public class ToggleButton extends View {

    private static final int COLOR_ON = Color.rgb(0x4e, 0xbb, 0x7f);
    private static final int COLOR_OFF = Color.rgb(0xda, 0xda, 0xda);
    /** wrap_content 时的默认大小（dp）。 */
    private static final int DEFAULT_WIDTH_DP = 50;
    private static final int DEFAULT_HEIGHT_DP = 30;

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private boolean toggleOn;
    private OnToggleChanged onToggleChanged;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        // The attributes are only passed on to View, so colours, border width and animation
        // settings given in XML are not read here, unlike the library's view, which reads them
        // from its styleable attributes.
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        this.onToggleChanged = onToggleChanged;
    }

    public void toggleOn() {
        setToggle(true);
    }

    public void toggleOff() {
        setToggle(false);
    }

    public void toggle() {
        setToggle(!toggleOn);
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    private void setToggle(boolean on) {
        toggleOn = on;
        // The knob jumps to its new side on the next draw, whereas the library's view moves it
        // with a spring animation.
        invalidate();
        if (onToggleChanged != null) {
            onToggleChanged.onToggle(on);
        }
    }

    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (DEFAULT_WIDTH_DP * density), widthMeasureSpec),
                resolveSize((int) (DEFAULT_HEIGHT_DP * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float radius = h / 2;
        // 轨道
        paint.setColor(toggleOn ? COLOR_ON : COLOR_OFF);
        track.set(0, 0, w, h);
        canvas.drawRoundRect(track, radius, radius, paint);
        // 圆钮：开在右，关在左
        paint.setColor(Color.WHITE);
        float knobX = toggleOn ? w - radius : radius;
        canvas.drawCircle(knobX, radius, radius - 2, paint);
    }
}
