/*
 * Tests four custom controls, each hosted on a RealNameAuthActivity for a context or a real
 * layout. The password view is read through slots. The resend delayer is observed through a text
 * watcher that records each label and whether the button is enabled. The clear-button field is
 * driven by synthetic taps, and the span builders are read through spans, which prints every
 * span's range and style in order. Each helper's format is part of the expected strings.
 */
package com.talderex.lexing;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talderex.lexing.activity.mine.RealNameAuthActivity;
import com.talderex.lexing.util.SpannableStringUtils;
import com.talderex.lexing.util.SpannableStringUtils.TextSetting;
import com.talderex.lexing.view.CMTInputPassWordView;
import com.talderex.lexing.view.ClearEditText;
import com.talderex.lexing.view.VerifyDelayer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import static org.junit.Assert.*;

/** CMTInputPassWordView, VerifyDelayer, ClearEditText and SpannableStringUtils. */
public class ControlsTest extends AppTestSupport {

    @Test
    public void sixDigitPasswordEntry() {
        CMTInputPassWordView view = new CMTInputPassWordView(start(RealNameAuthActivity.class, new Intent()));
        List<String> finished = new ArrayList<>();
        // The listener collects every finished password, so the list's size counts how often a
        // full entry was reported.
        view.setOnInputPassWordListener((edit, pwd) -> finished.add(pwd));
        EditText edit = view.findViewById(R.id.edittext);
        edit.setText("123");
        // Masked by default: typed digits show as dots and empty slots stay blank.
        assertEquals("***___", slots(view));
        view.setShowPsw(true);
        assertEquals("123___", slots(view));
        assertTrue(finished.isEmpty());
        edit.setText("123456");
        assertEquals("123456", slots(view));
        // A finished password is reported as soon as the sixth digit arrives.
        assertEquals("[123456]", finished.toString());
        edit.setText("12345");
        assertEquals("12345_", slots(view));
        view.setShowPsw(false);
        assertEquals("*****_", slots(view));
        view.clearPwd();
        assertEquals("", edit.getText().toString());
        assertEquals("______", slots(view));
        view.setShowPsw(true);
        assertEquals("______", slots(view));
        // Deleting a digit, clearing and toggling visibility reported nothing, so only the first
        // full entry was recorded.
        assertEquals(1, finished.size());
    }

    @Test
    public void resendCountdown() {
        Button button = new Button(start(RealNameAuthActivity.class, new Intent()));
        List<String> shown = new ArrayList<>();
        button.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
            public void onTextChanged(CharSequence s, int a, int b, int c) {}
            // Records each label as it is set, with " off" added while the button is disabled, so
            // the list traces the whole countdown.
            public void afterTextChanged(Editable s) { shown.add(s + (button.isEnabled() ? "" : " off")); }
        });
        long begin = SystemClock.uptimeMillis();
        new VerifyDelayer(button, "重新获取").execute();
        // The button is disabled as soon as execute returns.
        assertFalse(button.isEnabled());
        waitFor(button::isEnabled);
        // The 61 labels are the 60 values from 60秒 down to 1秒, then the given restore text with
        // the button enabled again.
        assertEquals(61, shown.size());
        assertEquals("[60秒后重发 off, 59秒后重发 off]", shown.subList(0, 2).toString());
        assertEquals("[1秒后重发 off, 重新获取]", shown.subList(59, 61).toString());
        // At least 60 s of clock passed, one second per countdown label.
        assertTrue(SystemClock.uptimeMillis() - begin >= 60_000);
    }

    @Test
    public void clearButtonEmptiesTheField() {
        RealNameAuthActivity activity = start(RealNameAuthActivity.class, new Intent());
        ClearEditText name = activity.findViewById(R.id.cet_investment_pre1_name);
        ClearEditText id = activity.findViewById(R.id.cet_investment_pre1_id_number);
        View next = activity.findViewById(R.id.tv_investment_pre1_btn);
        // The text is set while the field has no focus, so no clear icon appears on it.
        id.setText("110101199001011234");
        name.requestFocus();
        assertNull(id.getCompoundDrawables()[2]); // shown only while focused
        name.setText("张三");
        // Typing into the focused field shows its right drawable, index 2 of left, top, right,
        // bottom.
        assertNotNull(name.getCompoundDrawables()[2]);
        assertTrue(next.isEnabled()); // the screen's callback was told
        id.requestFocus();
        assertNull(name.getCompoundDrawables()[2]);
        assertNotNull(id.getCompoundDrawables()[2]);
        tap(id, id.getWidth() / 2f); // on the text, not the button
        assertEquals("110101199001011234", id.getText().toString());
        // x lies 2 px inside the plain right padding's inner edge, in the compound area where the
        // clear icon sits, so this tap clears the field.
        tap(id, id.getWidth() - id.getPaddingRight() - 2);
        assertEquals("", id.getText().toString());
        assertNull(id.getCompoundDrawables()[2]);
        // The screen's button follows the emptied field and turns off.
        assertFalse(next.isEnabled());
    }

    @Test
    public void spansOfEachPart() {
        int red = Color.RED;
        // A part gets a size span only when its size is non-zero, and a colour span only when its
        // colour is non-zero, so ".5" gets no colour and "%" no size.
        Spanned s = SpannableStringUtils.getSpannableStr(new ArrayList<>(Arrays.asList(
                new TextSetting("12", 42, red), new TextSetting(".5", 36, 0), new TextSetting("%", 0, Color.BLUE))));
        assertEquals("12.5%", s.toString());
        // Sizes carry the dp flag, so 42 prints as "42dp"; the spans come back in order of their
        // start.
        assertEquals("0-2 42dp;0-2 #ffff0000;2-4 36dp;4-5 #ff0000ff;", spans(s));
        LinkedHashMap<String, Integer> colours = new LinkedHashMap<>();
        colours.put("ab", red);
        colours.put("c", null);
        colours.put("de", Color.BLUE);
        // The null colour leaves "c" plain, but its offset still counts, so "de" spans 3 to 5.
        s = SpannableStringUtils.getSpannableString(colours);
        assertEquals("abcde", s.toString());
        assertEquals("0-2 #ffff0000;3-5 #ff0000ff;", spans(s));
        // Empty input gives null, not an empty Spanned.
        assertNull(SpannableStringUtils.getSpannableStr(new ArrayList<>()));
        assertNull(SpannableStringUtils.getSpannableString(new LinkedHashMap<>()));
    }

    private static String spans(Spanned s) {
        StringBuilder out = new StringBuilder();
        // Every span must be a size or a colour span; any other kind would fail the cast.
        for (Object span : s.getSpans(0, s.length(), Object.class)) {
            out.append(s.getSpanStart(span)).append('-').append(s.getSpanEnd(span)).append(' ');
            if (span instanceof AbsoluteSizeSpan) {
                out.append(((AbsoluteSizeSpan) span).getSize()).append(((AbsoluteSizeSpan) span).getDip() ? "dp;" : "px;");
            } else {
                out.append('#').append(Integer.toHexString(((ForegroundColorSpan) span).getForegroundColor())).append(';');
            }
        }
        return out.toString();
    }

    /** "*" a dot, a digit shown, "_" an empty slot. */
    private static String slots(View view) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            // Slot views are found by the names the loop builds, iv_set_pwd_0 to _5 for dots and
            // tv_set_pwd_0 to _5 for digits.
            View dot = view.findViewById(view.getResources().getIdentifier("iv_set_pwd_" + i, "id", view.getContext().getPackageName()));
            TextView digit = view.findViewById(view.getResources().getIdentifier("tv_set_pwd_" + i, "id", view.getContext().getPackageName()));
            // A visible dot wins over the digit; with neither visible the slot prints "_".
            out.append(dot.getVisibility() == View.VISIBLE ? "*" : digit.getVisibility() == View.VISIBLE ? digit.getText() : "_");
        }
        return out.toString();
    }

    private static void tap(View view, float x) {
        // A view not yet laid out has width 0, so the tap position would mean nothing; the helper
        // fails early instead.
        assertTrue(view.getWidth() > 0);
        long t = SystemClock.uptimeMillis();
        // Down and up share one timestamp and point, making a tap at x at mid-height.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
    }
}
