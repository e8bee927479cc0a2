/*
 * Opens in-app web pages by launching WebViewActivity with a URL and an optional title. getIntance
 * stores the given Activity in a static field and returns the one shared instance, so every jump
 * method launches from whichever Activity was passed most recently. Most jump methods only choose
 * a URL and a title. The URL is often a URLConstants base with the user id appended, and they hand
 * both to jumpToHasTitleWebView. jumpToXuanZeJiaXiJuan is the exception: it also passes animation
 * resources and starts the page for a result.
 */
package com.talderex.lexing.util;

import android.app.Activity;
import android.content.Intent;

import com.talderex.lexing.R;
import com.talderex.lexing.activity.webview.WebViewActivity;
import com.talderex.lexing.config.URLConstants;

public class JumpToWebView {

    /**
     * Created once, eagerly; the private constructor stops other code from making more instances.
     */
    private static JumpToWebView jumpToWebView = new JumpToWebView();
    /**
     * Static and shared, so a reference obtained earlier still launches from the Activity given in
     * the latest getIntance call.
     */
    private static Activity mActivity;

    private JumpToWebView() {
    }

    /**
     * Overwrites the stored Activity on each call and returns the same instance; the jump methods
     * rely on the stored Activity being non-null.
     */
    public static JumpToWebView getIntance(Activity mActivity) {
        JumpToWebView.mActivity = mActivity;
        return jumpToWebView;
    }

    /**
     * Shared launcher behind almost every jump method. The extra keys are plain string literals,
     * repeated in jumpToNoTitleWebView and jumpToXuanZeJiaXiJuan, so a key rename must be made in
     * each place.
     */
    public void jumpToHasTitleWebView(String webViewUrl, String titleName) {
        Intent intent = new Intent(mActivity, WebViewActivity.class);
        intent.putExtra("web_url", webViewUrl);
        intent.putExtra("show_title", true);
        intent.putExtra("title_name", titleName);
        mActivity.startActivity(intent);
    }

    /**
     * Like jumpToHasTitleWebView, but sets show_title to false and adds no title_name extra.
     */
    public void jumpToNoTitleWebView(String webViewUrl) {
        Intent intent = new Intent(mActivity, WebViewActivity.class);
        intent.putExtra("web_url", webViewUrl);
        intent.putExtra("show_title", false);
        mActivity.startActivity(intent);
    }

    public void jumpToBaidu() {
        String webViewUrl = "http://www.baidu.com";
        String titleName = "百度";
        jumpToHasTitleWebView(webViewUrl, titleName);
    }

    public void jumpToCommonProblems() {
        String webViewUrl = URLConstants.PROBLEM_URL;
        String titleName = "常见问题";
        jumpToHasTitleWebView(webViewUrl, titleName);
    }

    public void jumpToSecurity() {
        String webViewUrl = URLConstants.SECURITY_URL;
        String titleName = "安全保障";
        jumpToHasTitleWebView(webViewUrl, titleName);
    }

    public void jumpToServiceAgreement() {
        String webViewUrl = URLConstants.ABOUTRISK_URL;
        String titleName = "聪明投风险提示书";
        jumpToHasTitleWebView(webViewUrl, titleName);
    }

    public void jumpToRiskAgreement() {
        String webViewUrl = URLConstants.ABOUTRISK_URL;
        String titleName = "风险提示";
        jumpToHasTitleWebView(webViewUrl, titleName);
    }

    public void jumpToInvestmentAgreement() {
        String webViewUrl = URLConstants.AGREEMENT_URL;
        String titleName = "聪明投投资协议";
        jumpToHasTitleWebView(webViewUrl, titleName);
    }

    /**
     * userId is concatenated straight onto the base with no separator or encoding, and a null
     * userId becomes the text "null" in the URL; the other userId-based jumps below build their
     * URLs the same way.
     */
    public void jumpToLiCaiFuWuXieYi(String userId) {
        String webViewUrl = URLConstants.GOUMAI_LICAIFUWUXIEYI + userId;
        String titleName = "乐行理财服务协议";
        jumpToHasTitleWebView(webViewUrl, titleName);
    }

    public void jumpToRegisterAgreement() {
        String webViewUrl = URLConstants.AGREEMENT_URL;
        String titleName = "聪明投注册协议";
        jumpToHasTitleWebView(webViewUrl, titleName);
    }

    /**
     * The caller's URL is used unchanged.
     */
    public void jumpToTotalAssetsSubsidiary(String totalAssetsUrl) {
        String webViewUrl = totalAssetsUrl;
        String titleName = "总资产明细";
        jumpToHasTitleWebView(webViewUrl, titleName);
    }

    /**
     * The URL is ABOUTPURCHASE_URL + investId + "-" + period + ".htm", so investId 12 and period 3
     * give ...12-3.htm. The title used by jumpToInvestmentAgreement is chosen only when both are
     * the string "0"; any other pair, including a single "0", gets the other title.
     */
    public void jumpToSeeContract(String investId, String period) {
        String webViewUrl = URLConstants.ABOUTPURCHASE_URL + investId + "-" + period + ".htm";
        if ("0".equals(investId) && "0".equals(period)) {
            jumpToHasTitleWebView(webViewUrl, "聪明投投资协议");
        } else {
            jumpToHasTitleWebView(webViewUrl, "查看合同");
        }
    }

    /**
     * The caller's URL is used unchanged.
     */
    public void jumpToReqSeeContract(String contractUrl) {
        String webViewUrl = contractUrl;
        String titleName = "电子签章合同";
        jumpToHasTitleWebView(webViewUrl, titleName);
    }

    public void jumpToReqSeeBankList() {
        String webViewUrl = URLConstants.BANK_URL;
        String titleName = "支持银行";
        jumpToHasTitleWebView(webViewUrl, titleName);
    }

    public void jumpToReqBanner() {
        String webViewUrl = URLConstants.BANNER_WEBVIEW_URL;
        String titleName = "聪明投3000万A轮";
        jumpToHasTitleWebView(webViewUrl, titleName);
    }

    public void jumpToTouZiJiLu() {
        String titleName = "投资记录详情";
        jumpToHasTitleWebView("http://www.baidu.com", titleName);
    }

    public void jumpToZiJinLiuZhuan(String userId) {
        String webViewUrl = URLConstants.ZIJIN_LIUZHUAN + userId;
        String titleName = "资金流水";
        jumpToHasTitleWebView(webViewUrl, titleName);
    }

    public void jumpToJiaXiQuan(String userId) {
        // With userId 42 this gives MY_WELFARE + "userId=42&type=1&investAmount=no&bid=&bidpre=";
        // jumpToMyWelfare differs only in type=0.
        String webViewUrl = URLConstants.MY_WELFARE + "userId=" + userId + "&type=1&investAmount=no&bid=&bidpre=";
        String titleName = "我的加息券";
        jumpToHasTitleWebView(webViewUrl, titleName);
    }

    public void jumpToUserRule() {
        String webViewUrl = URLConstants.REGISTER_PROTOCOL;
        String titleName = "注册协议";
        jumpToHasTitleWebView(webViewUrl, titleName);
    }

    public void jumpToRealNameAuth(String userId) {
        String webViewUrl = URLConstants.REAL_NAME_AUTH + userId;
        String titleName = "实名认证";
        jumpToHasTitleWebView(webViewUrl, titleName);
    }

    public void jumpToBankCardAuth(String userId) {
        String webViewUrl = URLConstants.BANK_AUTH + userId;
        String titleName = "认证绑卡";
        jumpToHasTitleWebView(webViewUrl, titleName);
    }

    public void jumpToBankCardInfo(String userId) {
        String webViewUrl = URLConstants.BANK_INFO + userId;
        String titleName = "银行卡信息";
        jumpToHasTitleWebView(webViewUrl, titleName);
    }

    public void jumpToSetPayPassword(String userId) {
        String webViewUrl = URLConstants.SET_PAY_PASSWORD + userId;
        String titleName = "设置支付密码";
        jumpToHasTitleWebView(webViewUrl, titleName);
    }

    public void jumpToEditPayPassword(String userId) {
        String webViewUrl = URLConstants.EDIT_PAY_PASSWORD + userId;
        String titleName = "修改支付密码";
        jumpToHasTitleWebView(webViewUrl, titleName);
    }

    public void jumpToSetLoginPassword(String userId) {
        String webViewUrl = URLConstants.SET_LOGIN_PASSWORD + userId;
        String titleName = "设置登录密码";
        jumpToHasTitleWebView(webViewUrl, titleName);
    }

    public void jumpToEditLoginPassword(String userId) {
        String webViewUrl = URLConstants.EDIT_LOGIN_PASSWORD + userId;
        String titleName = "修改登录密码";
        jumpToHasTitleWebView(webViewUrl, titleName);
    }

    public void jumpToRecharge(String userId) {
        String webViewUrl = URLConstants.RECHARGE + userId;
        String titleName = "充值";
        jumpToHasTitleWebView(webViewUrl, titleName);
    }

    public void jumpToWithdrawal(String userId) {
        String webViewUrl = URLConstants.WITHDRAWAL + userId;
        String titleName = "提现";
        jumpToHasTitleWebView(webViewUrl, titleName);
    }

    public void jumpToMessage(String userId) {
        String webViewUrl = URLConstants.MESSAGE_CENTER + userId;
        String titleName = "消息中心";
        jumpToHasTitleWebView(webViewUrl, titleName);
    }

    public void jumpToGoodsDetails() {
        String webViewUrl = URLConstants.SHOPPING_DES;
        String titleName = "商品详情";
        jumpToHasTitleWebView(webViewUrl, titleName);
    }

    public void jumpToInviteFriends(String userId) {
        String webViewUrl = URLConstants.INVITE_FRIENDS + userId;
        String titleName = "邀请好友";
        jumpToHasTitleWebView(webViewUrl, titleName);
    }

    public void jumpToMyWelfare(String userId) {
        // Same query layout as jumpToJiaXiQuan, with type=0 instead of type=1.
        String webViewUrl = URLConstants.MY_WELFARE + "userId=" + userId + "&type=0&investAmount=no&bid=&bidpre=";
        String titleName = "我的福利";
        jumpToHasTitleWebView(webViewUrl, titleName);
    }

    public void jumpToAboutWe() {
        String webViewUrl = URLConstants.ABOUT_WE;
        String titleName = "关于我们";
        jumpToHasTitleWebView(webViewUrl, titleName);
    }

    public void jumpToShouYiDes(String userId) {
        String webViewUrl = URLConstants.MINE_SHOU_YI_DES + userId;
        String titleName = "收益详情";
        jumpToHasTitleWebView(webViewUrl, titleName);
    }

    public void jumpForgetPassword() {
        String webViewUrl = URLConstants.FORGET_PASSWORD;
        String titleName = "忘记密码";
        jumpToHasTitleWebView(webViewUrl, titleName);
    }


    /**
     * Takes both URL and title from the caller and adds enter and exit animation resource ids as
     * extras. It uses startActivityForResult with request code 0, so the result goes back to the
     * stored Activity's onActivityResult.
     */
    public void jumpToXuanZeJiaXiJuan(String webViewUrl, String titleName) {
        Intent intent = new Intent(mActivity, WebViewActivity.class);
        intent.putExtra("web_url", webViewUrl);
        intent.putExtra("show_title", true);
        intent.putExtra("title_name", titleName);
        intent.putExtra("activity_enter_anim", R.anim.translate_down2myself);
        intent.putExtra("activity_exit_anim", R.anim.translate_myself2up);
        mActivity.startActivityForResult(intent, 0);
    }

}
