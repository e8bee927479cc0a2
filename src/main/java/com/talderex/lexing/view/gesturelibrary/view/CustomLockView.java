/*
 * Draws a 3x3 grid, records the cells a finger passes through in order, and on release turns that
 * path into a digit string for handleInput to route by mode. Setting mode, and edit mode after the
 * old pattern has matched, go through the enter-twice step in inputNewPassword. Verify and clear
 * modes compare against oldPassword in checkOldPassword, which spends one of errorNumber's tries
 * per miss. Before a gesture ends, callers must set the listener, oldPassword for the modes that
 * check it, and saveLockKey when saving or clearing; storage goes through ConfigUtil.
 */
package com.talderex.lexing.view.gesturelibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talderex.lexing.view.gesturelibrary.enums.LockMode;
import com.talderex.lexing.view.gesturelibrary.util.ConfigUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 手势密码控件。格子按行编号 0..8，密码为依次经过的格子编号直接拼接，如 "01258"。
 * 按 LockMode 处理设置、修改、校验和清除，并通过 OnCompleteListener 通知结果。
 */
public class CustomLockView extends View {

    private static final int COLOR_NORMAL = Color.parseColor("#CCCCCC");
    private static final int COLOR_SELECTED = Color.parseColor("#4A90E2");
    private static final int COLOR_ERROR = Color.parseColor("#F8726F");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 当前手势经过的格子 */
    private final List<Integer> selected = new ArrayList<>();
    /**
     * The latest finger position, used as the end of the line drawn from the last chosen cell
     * while drawing.
     */
    private float touchX, touchY;
    private boolean drawing;
    /**
     * Switches chosen cells and lines to the error colour until the next touch-down or
     * clearCurrent.
     */
    private boolean error;

    /** 是否显示手势轨迹 */
    private boolean show = true;
    /** 剩余可输错次数，为 0 时不能绘制 */
    private int errorNumber = 5;
    private int passwordMinLength = 4;
    /** 设置成功后是否保存密码 */
    private boolean savePin;
    private String saveLockKey;
    /** 清除模式校验成功后是否删除已保存的密码 */
    private boolean clearPassword;
    private LockMode mode = LockMode.SETTING_PASSWORD;
    /**
     * Compared with equals, so while it is null no entry matches and every attempt costs a try.
     */
    private String oldPassword;
    /** 新密码的第一次输入，等待再次确认 */
    private String firstPassword;
    /** 修改模式下旧密码是否已校验通过 */
    private boolean oldVerified;
    private OnCompleteListener onCompleteListener;

    public CustomLockView(Context context) {
        this(context, null);
    }

    public CustomLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setErrorNumber(int errorNumber) {
        this.errorNumber = errorNumber;
    }

    public void setPasswordMinLength(int passwordMinLength) {
        this.passwordMinLength = passwordMinLength;
    }

    public void setSavePin(boolean savePin) {
        this.savePin = savePin;
    }

    public void setSaveLockKey(String saveLockKey) {
        this.saveLockKey = saveLockKey;
    }

    public void setClearPasssword(boolean clearPassword) {
        this.clearPassword = clearPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public LockMode getMode() {
        return mode;
    }

    /**
     * 切换模式并从头开始输入。
     */
    public void setMode(LockMode mode) {
        this.mode = mode;
        // A mode change drops any earlier old-pattern check, so edit mode starts by asking for the
        // old pattern again.
        oldVerified = false;
        clearCurrent();
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    /**
     * 清除当前轨迹和待确认的新密码（修改模式下已通过的旧密码校验保留）。
     */
    public void clearCurrent() {
        selected.clear();
        error = false;
        firstPassword = null;
        invalidate();
    }

    private float cellSize() {
        // The grid is a square on the shorter side: a 900 x 1200 view gives 300 px cells.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int index) {
        return (getWidth() - cellSize() * 3) / 2 + (index % 3 + 0.5f) * cellSize();
    }

    private float centerY(int index) {
        // The grid is centred: in that 900 x 1200 view, cell 4 sits at x 0 + 1.5 * 300 = 450 and y
        // 150 + 450 = 600.
        return (getHeight() - cellSize() * 3) / 2 + (index / 3 + 0.5f) * cellSize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = cellSize() * 0.3f;
        int color = error ? COLOR_ERROR : COLOR_SELECTED;
        paint.setStrokeWidth(radius / 10);
        for (int i = 0; i < 9; i++) {
            // With show false, no cell is highlighted and no line is drawn, so the pattern stays
            // hidden.
            boolean on = show && selected.contains(i);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(on ? color : COLOR_NORMAL);
            canvas.drawCircle(centerX(i), centerY(i), radius, paint);
            if (on) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX(i), centerY(i), radius / 3, paint);
            }
        }
        if (!show || selected.isEmpty()) {
            return;
        }
        paint.setColor(color);
        paint.setStrokeWidth(radius / 8);
        for (int i = 1; i < selected.size(); i++) {
            int a = selected.get(i - 1);
            int b = selected.get(i);
            canvas.drawLine(centerX(a), centerY(a), centerX(b), centerY(b), paint);
        }
        if (drawing) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the tries run out, every touch is swallowed until setErrorNumber gives new ones.
        if (errorNumber <= 0) {
            return true;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch clears the trail and the error but keeps firstPassword, so the
                // second entry is compared with the first.
                selected.clear();
                error = false;
                drawing = true;
                selectCellAtTouch();
                break;
            case MotionEvent.ACTION_MOVE:
                selectCellAtTouch();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                // A cancel, or a release with no cell hit, ends the gesture without evaluating it.
                if (event.getAction() == MotionEvent.ACTION_UP && !selected.isEmpty()) {
                    handleInput();
                }
                break;
        }
        invalidate();
        return true;
    }

    /** 手指落在某个未选中格子的圆内时选中它 */
    private void selectCellAtTouch() {
        float radius = cellSize() * 0.3f;
        for (int i = 0; i < 9; i++) {
            float dx = touchX - centerX(i);
            float dy = touchY - centerY(i);
            // The hit area is the drawn ring, and contains stops a cell from being added twice, so
            // a path has at most nine cells.
            if (dx * dx + dy * dy <= radius * radius && !selected.contains(i)) {
                selected.add(i);
            }
        }
    }

    private void handleInput() {
        int[] indexs = new int[selected.size()];
        StringBuilder sb = new StringBuilder();
        // Cell indices are single digits, so the string has one character per cell: cells 6, 4, 2
        // give 642.
        for (int i = 0; i < indexs.length; i++) {
            indexs[i] = selected.get(i);
            sb.append(indexs[i]);
        }
        String password = sb.toString();
        switch (mode) {
            case SETTING_PASSWORD:
                inputNewPassword(password, indexs);
                break;
            case EDIT_PASSWORD:
                if (oldVerified) {
                    inputNewPassword(password, indexs);
                } else if (checkOldPassword(password)) {
                    oldVerified = true;
                    // Clears the old pattern's trail before the new one is entered; the redraw
                    // comes from onTouchEvent.
                    selected.clear();
                    onCompleteListener.onInputNewPassword();
                }
                break;
            case VERIFY_PASSWORD:
            case CLEAR_PASSWORD:
                if (checkOldPassword(password)) {
                    // Verify mode never removes anything. Clear mode deletes the saved key only
                    // when clearPassword is set, and both modes report success through onComplete.
                    if (mode == LockMode.CLEAR_PASSWORD && clearPassword) {
                        ConfigUtil.getInstance(getContext()).remove(saveLockKey);
                    }
                    onCompleteListener.onComplete(password, indexs);
                }
                break;
        }
    }

    /**
     * 与旧密码比对；不一致时扣减一次可输错次数并通知剩余次数，用完时通知错误次数过多。
     */
    private boolean checkOldPassword(String password) {
        if (password.equals(oldPassword)) {
            return true;
        }
        error = true;
        // With 5 tries, a miss leaves 4 and sends onError with 4. The fifth miss reaches 0, sends
        // onErrorNumberMany and blocks further touches.
        errorNumber--;
        if (errorNumber > 0) {
            onCompleteListener.onError(String.valueOf(errorNumber));
        } else {
            onCompleteListener.onErrorNumberMany();
        }
        return false;
    }

    /**
     * 新密码需输入两次：第一次不能短于最小长度，第二次须与第一次一致，一致时保存并完成。
     */
    private void inputNewPassword(String password, int[] indexs) {
        if (firstPassword == null) {
            // A short first entry leaves firstPassword null, so the next gesture counts as a first
            // entry again. With the default minimum of 4, a three-cell path is rejected.
            if (indexs.length < passwordMinLength) {
                error = true;
                onCompleteListener.onPasswordIsShort(passwordMinLength);
                return;
            }
            firstPassword = password;
            onCompleteListener.onAginInputPassword(mode, password, indexs);
        } else if (!firstPassword.equals(password)) {
            error = true;
            // A mismatch discards the first entry, so both entries must be made again.
            firstPassword = null;
            onCompleteListener.onEnteredPasswordsDiffer();
        } else {
            if (savePin) {
                ConfigUtil.getInstance(getContext()).putString(saveLockKey, password);
            }
            onCompleteListener.onComplete(password, indexs);
        }
    }

    /**
     * 手势输入结果回调。
     */
    public interface OnCompleteListener {
        /** 设置/修改完成，或校验/清除通过 */
        void onComplete(String password, int[] indexs);

        /** 旧密码错误，errorTimes 为剩余可输入次数 */
        void onError(String errorTimes);

        /** 新密码短于最小长度 */
        void onPasswordIsShort(int passwordMinLength);

        /** 新密码第一次输入完成，请再输入一次 */
        void onAginInputPassword(LockMode mode, String password, int[] indexs);

        /** 修改模式下旧密码校验通过，请输入新密码 */
        void onInputNewPassword();

        /** 两次输入的新密码不一致 */
        void onEnteredPasswordsDiffer();

        /** 错误次数用完 */
        void onErrorNumberMany();
    }
}
