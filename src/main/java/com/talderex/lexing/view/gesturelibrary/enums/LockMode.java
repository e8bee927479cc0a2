/*
 * Names the four gesture-password actions; GestureLockUtils sends one as an intent extra.
 */
package com.talderex.lexing.view.gesturelibrary.enums;

public enum LockMode {  
    /**
     * 设置手势密码
     */
    SETTING_PASSWORD,
    /**
     * 修改手势密码
     */
    EDIT_PASSWORD,

    /**
     * 校验手势密码
     */
    VERIFY_PASSWORD,

    /**
     * 清除手势密码
     */
    CLEAR_PASSWORD
}
