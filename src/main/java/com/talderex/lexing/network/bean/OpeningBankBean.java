/*
 * Bank list response: recordList holds one item per bank, with the limits kept as text exactly as
 * sent.
 */
package com.talderex.lexing.network.bean;

import java.util.List;

/**
 * 支持的开户银行列表
 */
public class OpeningBankBean extends CMTBean {

    /**
     * Null when the response has no list, so callers check it before iterating.
     */
    private List<OpeningBankItemBean> recordList;

    public List<OpeningBankItemBean> getRecordList() {
        return recordList;
    }

    /**
     * 一家银行：图标地址、名称、单日限额、单笔限额
     */
    public static class OpeningBankItemBean {
        private String logo;
        private String bankName;
        private String oneDay;
        private String onePen;

        public String getLogo() {
            return logo;
        }

        public String getBankName() {
            return bankName;
        }

        public String getOneDay() {
            return oneDay;
        }

        public String getOnePen() {
            return onePen;
        }
    }
}
