/*
 * A six-cell password entry: an EditText collects the characters and every change is mirrored into
 * six cells, each pairing a dot view with a text view. onTextChanged decides how many cells are
 * filled and whether each shows the dot or the character according to isShowPsw, and fires the
 * listener when the text reaches six characters. setShowPsw repaints the cells filled so far using
 * the stored length, and clearPwd empties the field and every cell.
 */
package com.talderex.lexing.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talderex.lexing.R;

import java.util.ArrayList;

/**
 * 输入密码控件，6位
 */
public class CMTInputPassWordView extends LinearLayout implements TextWatcher {
    //输入密码位数
    private int length;
    //控制密码是否显示，默认不显示
    private boolean isShowPsw = false;
    /**
     * Index i holds the views whose ids end in _i; both lists have six entries once every lookup
     * in init has succeeded.
     */
    private ArrayList<View> pointViews;
    private ArrayList<TextView> textViews;
    private EditText editText;

    public interface OnInputPassWordListener {
        void onInputPassWordFinish(EditText password, final String pwd);
    }

    private OnInputPassWordListener onInputPassWordListener;

    public CMTInputPassWordView(Context context) {
        super(context);
        init();
    }

    public CMTInputPassWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CMTInputPassWordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.input_password_view, null);
        addView(view);

        editText = (EditText) view.findViewById(R.id.edittext);
        editText.addTextChangedListener(this);

        pointViews = new ArrayList<>();
        textViews = new ArrayList<>();
        try {
            for (int i = 0; i < 6; i++) {
                // Ids are found by name through reflection on R.id, from "iv_set_pwd_0" to
                // "tv_set_pwd_5"; a missing field stops the loop, leaving shorter lists, and the
                // exception is only printed.
                pointViews.add(findViewById(R.id.class.getField("iv_set_pwd_" + i).getInt(null)));
                textViews.add((TextView) findViewById(R.id.class.getField("tv_set_pwd_" + i).getInt(null)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        String pwdStr = s.toString();
        char[] chars = pwdStr.toCharArray();
        // Cells are indexed by character position, so the text must not exceed the six cells;
        // length is kept so that setShowPsw can repaint the same filled cells later.
        length = chars.length;
        // Fires on every change that leaves exactly six characters, so deleting and retyping the
        // last one fires the listener again.
        if (length == 6) {
            if (onInputPassWordListener != null) {
                onInputPassWordListener.onInputPassWordFinish(editText, editText.getText().toString());
            }
        }

        for (int i = 0; i < length; i++) {
            textViews.get(i).setText("" + chars[i]);
            if (isShowPsw) {
                textViews.get(i).setVisibility(VISIBLE);
                pointViews.get(i).setVisibility(INVISIBLE);
            } else {
                textViews.get(i).setVisibility(INVISIBLE);
                pointViews.get(i).setVisibility(VISIBLE);
            }
        }

        // Hides the cells past the current text, which handles deletion: going from 4 to 3
        // characters hides cell 3.
        for (int i = length; i < pointViews.size(); i++) {
            pointViews.get(i).setVisibility(INVISIBLE);
            textViews.get(i).setVisibility(INVISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setShowPsw(boolean showPsw) {
        this.isShowPsw = showPsw;
        // Only the filled cells change; empty cells stay hidden whichever mode is chosen.
        for (int i = 0; i < length; i++) {
            if (isShowPsw) {
                textViews.get(i).setVisibility(VISIBLE);
                pointViews.get(i).setVisibility(INVISIBLE);
            } else {
                textViews.get(i).setVisibility(INVISIBLE);
                pointViews.get(i).setVisibility(VISIBLE);
            }
        }
    }


    /**
     * 设置输入密码完成后监听器
     */
    public void setOnInputPassWordListener(OnInputPassWordListener onInputPassWordListener) {
        this.onInputPassWordListener = onInputPassWordListener;
    }

    //清空密码
    public void clearPwd() {
        // Clearing the field triggers onTextChanged with length 0, which already hides every cell;
        // the loop also empties the cell texts, which onTextChanged never clears.
        editText.setText("");
        for (int i = 0; i < textViews.size(); i++) {
            textViews.get(i).setText("");
            pointViews.get(i).setVisibility(INVISIBLE);
        }
    }

    public void requestView() {
        editText.requestFocus();
    }
}
