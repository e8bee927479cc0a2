/*
 * Collects the user's real name and ID number and passes them on to bank-card verification. Every
 * edit in either field calls textChanged, which enables the submit button only while both fields
 * are non-empty. A click trims both values and lets CheckUtils.checkIdCard validate the ID. Only
 * when it passes does the click start AuthBankCardActivity for a result. When a screen returns to
 * this one with result code INVESTMENT_PRE_CODE, this page closes too.
 */
package com.talderex.lexing.activity.mine;

import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talderex.lexing.R;
import com.talderex.lexing.base.BaseActivity;
import com.talderex.lexing.util.CheckUtils;
import com.talderex.lexing.view.ClearEditText;

/**
 * 实名认证
 * 
 */
public class RealNameAuthActivity extends BaseActivity implements
        ClearEditText.ClearEditTextChangeCallBack {

    // 跳转银行卡认证的请求码，也是其返回后关闭本页的结果码
    public static final int INVESTMENT_PRE_CODE = 100;
    private TextView tv_investment_pre1_btn;
    private ClearEditText cet_investment_pre1_name;
    private ClearEditText cet_investment_pre1_id_number;

    private TextView tv_real_name_auth_name;
    private TextView tv_real_name_auth_id;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_real_name_auth);
        setTitleBarView(true, "实名认证", false, false);
    }

    @Override
    protected void findViewById() {
        cet_investment_pre1_name = getView(R.id.cet_investment_pre1_name);
        cet_investment_pre1_id_number = getView(R.id.cet_investment_pre1_id_number);
        tv_investment_pre1_btn = getView(R.id.tv_investment_pre1_btn);

    }

    @Override
    protected void setListener() {
        // This activity is the click listener, so the button is handled in onClick below. Both
        // fields report edits through the same textChanged callback.
        tv_investment_pre1_btn.setOnClickListener(this);
        cet_investment_pre1_name.setTextChangedCallBack(this);
        cet_investment_pre1_id_number.setTextChangedCallBack(this);
    }

    @Override
    public void textChanged(Editable s, EditText et) {
        // Lengths are checked untrimmed, so a field holding only spaces still enables the button,
        // while the values sent on are trimmed.
        if (cet_investment_pre1_name.getText().toString().length() != 0
                && cet_investment_pre1_id_number.getText().toString().length() != 0) {
            btnEnable(true);
        } else {
            btnEnable(false);
        }
    }

    /**
     * This only toggles setEnabled. The click handler does not check again whether the fields are
     * empty.
     */
    private void btnEnable(boolean clickable) {
        tv_investment_pre1_btn.setEnabled(clickable);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.tv_investment_pre1_btn:
                String name = cet_investment_pre1_name.getText().toString()
                        .trim();
                String id = cet_investment_pre1_id_number.getText().toString()
                        .trim();
                // When the ID check fails, the click does nothing more in this class.
                if (CheckUtils.checkIdCard(id)) {
                    submit(name, id);
                }
                break;

        }

    }

    /**
     * 携带真实姓名和身份证号跳转到银行卡认证界面
     */
    private void submit(String name, String id) {
        // 调转到银行卡认证界面
        Intent intent = new Intent(mContext, AuthBankCardActivity.class);
        // The keys "name" and "id_number" must match what AuthBankCardActivity reads.
        intent.putExtra("name", name);
        intent.putExtra("id_number", id);
        startActivityForResult(intent, INVESTMENT_PRE_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The switch is on resultCode, not requestCode. Any returning screen that sets result 100
        // closes this page. Every other result, including the RESULT_CANCELED of a plain back
        // press, leaves it open.
        switch (resultCode) {
            case INVESTMENT_PRE_CODE:
                finish();
                break;

            default:
                break;
        }

    }

}
