/*
 * Validates form input against the regex constants and a user's bank status. A check returns true
 * when the input is valid; otherwise it returns false, usually after showing a long toast through
 * the application context. Combined checks run in order and stop at the first failure, so each
 * call shows at most one toast.
 */
package com.talderex.lexing.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.talderex.lexing.app.LXApplication;
import com.talderex.lexing.network.bean.User;

import java.util.regex.Pattern;

/**
 * @describe 页面各项校验相关
 */
public class CheckUtils {

    /**
     * Pattern.matches must match the whole string: "1" followed by ten digits, eleven in all, so a
     * leading "+86" fails.
     */
    public static final String REGEX_MOBILE = "1\\d{10}";
    /**
     * Letters or digits only, 6 to 12 long; "abc123" passes, while "abc12" and "abc-123" fail.
     */
    public static final String PASS_WORD = "[a-zA-Z0-9]{6,12}";
    /**
     * Eighteen characters: seventeen digits, then a digit or x/X.
     */
    public static final String REGEX_ID_CARD = "\\d{17}(\\d|x|X)";


    /**
     * The application context lets toasts be shown without an activity.
     */
    private static Context getContext() {
        return LXApplication.getInstance().getApplicationContext();
    }

    /**
     * 验证用户银行状态是否已开通
     *
     * @return true:已开通
     */
    public static boolean checkRealNameAndBankState(Activity activity, User user) {
        //用户状态未开通
        if ("0".equals(user.getBankStatus())) {
            // Status "0" opens the bank card page and returns false with no toast; any value other
            // than "0" or "1", null included, shows the error toast.
            JumpToWebView.getIntance(activity).jumpToBankCardAuth(user.getUserId());
            return false;
        } else if ("1".equals(user.getBankStatus())) {//已开通

            return true;
        } else {
            ToastManager.showLongToast(getContext(), "用户信息错误,请退出重新登录");
            return false;
        }
    }

    public static boolean checkPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastManager.showLongToast(getContext(), "手机号不能为空");
            return false;
        }
        if (Pattern.matches(REGEX_MOBILE, phoneNumber)) {
            return true;
        }
        ToastManager.showLongToast(getContext(), "请输入正确手机号");
        return false;
    }

    public static boolean checkPassWord(String passWord) {

        if (TextUtils.isEmpty(passWord)) {
            ToastManager.showLongToast(getContext(), "密码不能为空");
            return false;
        }
        if (Pattern.matches(PASS_WORD, passWord)) {
            return true;
        }
        ToastManager.showLongToast(getContext(), "密码为6-12位，数字和字母组合，不可含有符号");
        return false;
    }


    public static boolean checkPhoneNumberAndPassword(String phone, String password) {
        // && short-circuits, so the password is neither checked nor toasted when the phone number
        // fails.
        return checkPhoneNumber(phone) && checkPassWord(password);
    }

    public static boolean checkIdCard(String idCard) {
        if (TextUtils.isEmpty(idCard)) {
            ToastManager.showLongToast(getContext(), "请输入正确身份证号");
            return false;
        }
        if (Pattern.matches(REGEX_ID_CARD, idCard)) {
            return true;
        }
        ToastManager.showLongToast(getContext(), "请输入正确身份证号");
        return false;
    }

    public static boolean checkInput(String phone, String verCode) {
        if (!checkPhoneNumber(phone)) {
            return false;
        }
        // The code is only checked for being non-empty, not for its format.
        if (TextUtils.isEmpty(verCode)) {
            ToastManager.showLongToast(getContext(), "验证码输入错误");
            return false;
        }
        return true;
    }

    public static boolean checkInput(String phone, String verCode, String inviteCode) {
        if (!checkInput(phone, verCode)) {
            return false;
        }
        if (TextUtils.isEmpty(inviteCode)) {
            ToastManager.showLongToast(getContext(), "邀请码输入错误");
            return false;
        }
        return true;
    }
}
