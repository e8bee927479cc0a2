/*
 * Holds every server address the app calls as string constants, each built once at class load by
 * putting HOST in front, so changing HOST moves all service calls and pages together. Service
 * entries end exactly where their dash-joined parameters start: ACCOUNT_INFO with userId u becomes
 * HOST + "service/user/accountInfo/u". RequestManager.createPostRequest later cuts those
 * parameters off again to send them as a body. Page entries either name a complete page, opened as
 * is, or end with an open query key whose value the caller appends directly. For example, HOME
 * with userId u reads HOST + "html/home.html?userId=u".
 */
package com.talderex.lexing.config;

/**
 * 接口及网页地址。接口地址在 service/ 下，以参数分隔处结尾：调用处用
 * CMTRequestParameters.appendParameters 以 "-" 连接参数接在后面；网页地址以 "?" 或 "?userId="
 * 等结尾，调用处直接拼接 userId 等值。
 */
public class URLConstants {

    /**
     * 服务器地址
     */
    public static final String HOST = "http://api.app.example/";

    // ---------------- 接口 ----------------
    /** 密码登录（POST，参数为请求正文）：手机号-密码 */
    public static final String PASSWORD_LOGIN = HOST + "service/user/login/";
    /** 验证码登录：手机号-验证码 */
    public static final String VFCODE_LOGIN = HOST + "service/user/loginByCode/";
    /** 发送验证码：手机号-类型（0注册 4绑卡 6重置手势密码 7验证码登录） */
    public static final String VERIFICATION_CODE_URL = HOST + "service/user/sendCode/";
    /** 注册（POST，参数为请求正文）：手机号-验证码-邀请码-000000-密码&000000&000000 */
    public static final String REGISTER_URL = HOST + "service/user/register/";
    /** 重置手势密码：手机号-验证码 */
    public static final String RESET_GESTURE_PASSWORD_URL = HOST + "service/user/resetGesture/";
    /** 账户信息：userId */
    public static final String ACCOUNT_INFO = HOST + "service/user/accountInfo/";
    /** 我的主页信息：userId-0-0 */
    public static final String MINE_INFO = HOST + "service/user/mineInfo/";
    /** 标的列表：起始位置-条数-0 */
    public static final String BID_LIST_URL = HOST + "service/bid/list/";
    /** 标的详情：bidId-userId-0-0 */
    public static final String TOUZI_XIANGQING = HOST + "service/bid/detail/";
    /** 标的投资记录：bidId-投资人userId(0为全部)-排序-起始位置-条数 */
    public static final String TOUZI_JILU = HOST + "service/bid/investRecords/";
    /** 确认购买页信息：bidId-userId */
    public static final String TOUZI_QUERENGOUMAI = HOST + "service/invest/confirm/";
    /** 确认购买：bidId-userId-金额&加息券id&现金券id */
    public static final String TOUZI_QUERENGOUMAI_BUTTON = HOST + "service/invest/buy/";
    /** 我的投资记录：userId-起始位置-结束位置-类型 */
    public static final String INVET_RECORD_URL = HOST + "service/invest/myList/";
    /** 绑定银行卡：userId-姓名-身份证号-银行卡号-开户银行-手机号-验证码 */
    public static final String BIND_BANK_CARD = HOST + "service/user/bindBankCard/";
    /** 支持银行列表 */
    public static final String OPENING_BANK_URL = HOST + "service/bank/list";
    /** 版本检查：版本号&appType */
    public static final String VERSION_UPDATE = HOST + "service/app/version/";

    // ---------------- 网页 ----------------
    public static final String HOME = HOST + "html/home.html?userId=";
    /**
     * FIND through REGISTER_PROTOCOL have no query and are loaded unchanged; anything appended
     * would land right after ".html" with no separator.
     */
    public static final String FIND = HOST + "html/find.html";
    public static final String PROBLEM_URL = HOST + "html/problem.html";
    public static final String SECURITY_URL = HOST + "html/security.html";
    public static final String ABOUTRISK_URL = HOST + "html/risk.html";
    public static final String AGREEMENT_URL = HOST + "html/agreement.html";
    public static final String REGISTER_PROTOCOL = HOST + "html/registerProtocol.html";
    /**
     * Ends in "?userId=", so the caller concatenates the id straight after the equals sign.
     */
    public static final String GOUMAI_LICAIFUWUXIEYI = HOST + "html/serviceAgreement.html?userId=";
    /** 合同：investId-period.htm */
    public static final String ABOUTPURCHASE_URL = HOST + "html/contract/";
    /**
     * A plain page with no query, loaded as is like the group at FIND.
     */
    public static final String BANK_URL = HOST + "html/banks.html";
    public static final String BANNER_WEBVIEW_URL = HOST + "html/banner.html";
    public static final String ABOUT_WE = HOST + "html/about.html";
    public static final String SHOPPING_DES = HOST + "html/goods.html";
    public static final String FORGET_PASSWORD = HOST + "html/forgetPassword.html";
    /**
     * The only page keyed by bidId rather than userId; the caller appends the bid id after the
     * equals sign.
     */
    public static final String TOUZI_BIAODEXIANGQING = HOST + "html/bidDetail.html?bidId=";
    /**
     * Although it belongs with the bid pages, this address takes no bidId parameter.
     */
    public static final String TOUZI_FENGXIANKONGZHI = HOST + "html/riskControl.html";
    /** 投资详情：userId&bid=bidId&type=0 */
    public static final String YITOUZI_XIANGQING = HOST + "html/investDetail.html?userId=";
    /** 投资收益协议：userId&bid=bidId */
    public static final String YITOUZI_DIANZIQIANZHANG = HOST + "html/investAgreement.html?userId=";
    /** 我的福利：userId=...&type=...&investAmount=...&bid=&bidpre= */
    public static final String MY_WELFARE = HOST + "html/welfare.html?";
    /**
     * From here on, every page ends in "?userId=" and needs the user's id appended. Any further
     * parameters go after the id, joined with "&", as the notes on the YITOUZI entries show.
     */
    public static final String ZIJIN_LIUZHUAN = HOST + "html/fundFlow.html?userId=";
    public static final String REAL_NAME_AUTH = HOST + "html/realName.html?userId=";
    public static final String BANK_AUTH = HOST + "html/bankAuth.html?userId=";
    public static final String BANK_INFO = HOST + "html/bankInfo.html?userId=";
    public static final String SET_PAY_PASSWORD = HOST + "html/setPayPassword.html?userId=";
    public static final String EDIT_PAY_PASSWORD = HOST + "html/editPayPassword.html?userId=";
    public static final String SET_LOGIN_PASSWORD = HOST + "html/setLoginPassword.html?userId=";
    public static final String EDIT_LOGIN_PASSWORD = HOST + "html/editLoginPassword.html?userId=";
    public static final String RECHARGE = HOST + "html/recharge.html?userId=";
    public static final String WITHDRAWAL = HOST + "html/withdrawal.html?userId=";
    public static final String MESSAGE_CENTER = HOST + "html/messages.html?userId=";
    public static final String INVITE_FRIENDS = HOST + "html/invite.html?userId=";
    public static final String MINE_SHOU_YI = HOST + "html/income.html?userId=";
    public static final String MINE_SHOU_YI_DES = HOST + "html/incomeDetail.html?userId=";
}
