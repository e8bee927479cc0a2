/*
 * Draws its own clear button as the right compound drawable and shows it only while the field is
 * focused and not empty. The view is its own TextWatcher: afterTextChanged and onFocusChanged both
 * rerun updateClearIcon. onTouchEvent empties the text when a release lands in the button's
 * column. That setText fires afterTextChanged, which hides the button and passes the now-empty
 * text to the callback.
 */
package com.talderex.lexing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示灰色圆形叉号，点击清空；每次内容变化都通知回调。
 */
public class ClearEditText extends EditText implements TextWatcher {

    private final Drawable clearDrawable;
    private ClearEditTextChangeCallBack callBack;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 18 dp in pixels, for example 54 at density 3. ClearDrawable has no intrinsic size, and
        // setCompoundDrawables draws with the bounds already set, so these bounds are its only
        // size.
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        clearDrawable = new ClearDrawable();
        clearDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(this);
        // With no focus yet, this sets the right drawable to null, which also drops any right
        // drawable given in the layout attributes.
        updateClearIcon();
    }

    public void setTextChangedCallBack(ClearEditTextChangeCallBack callBack) {
        this.callBack = callBack;
    }

    private void updateClearIcon() {
        Drawable[] ds = getCompoundDrawables();
        Drawable right = hasFocus() && length() > 0 ? clearDrawable : null;
        // The array order is left, top, right, bottom; only the right slot is replaced.
        setCompoundDrawables(ds[0], ds[1], right, ds[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    /**
     * The zone runs from the width minus the total right padding (padding plus drawable plus
     * drawable padding) to the width minus the padding. With width 300, padding 10 and a 54 px
     * icon, that is x 236 to 290. The y position is not checked, and the event still goes to super
     * for cursor and focus handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 抬起点落在右侧清除按钮区域内时清空内容
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()
                && event.getX() <= getWidth() - getPaddingRight()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateClearIcon();
        if (callBack != null) {
            callBack.textChanged(s, this);
        }
    }

    /**
     * 内容变化回调。
     */
    public interface ClearEditTextChangeCallBack {
        void textChanged(Editable s, EditText et);
    }

    /**
     * 代码绘制的清除按钮：灰色实心圆上一个白色叉号。
     */
    private static class ClearDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float r = Math.min(b.width(), b.height()) / 2f;
            float cx = b.exactCenterX();
            float cy = b.exactCenterY();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#CCCCCC"));
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(r / 5);
            float d = r * 0.4f;
            canvas.drawLine(cx - d, cy - d, cx + d, cy + d, paint);
            canvas.drawLine(cx - d, cy + d, cx + d, cy - d, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
