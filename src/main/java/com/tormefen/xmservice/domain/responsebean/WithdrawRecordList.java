/*
 * Withdrawal history as a recordList of withdrawBean. amount is a String, while beanType and
 * withdrawType are ints that default to 0.
 */
package com.tormefen.xmservice.domain.responsebean;

import java.util.List;

/**
 * 提现记录列表
 */

public class WithdrawRecordList extends Message {
    public List<withdrawBean> recordList;
    public class withdrawBean {
        public int id;
        public String orderNo;
        public String amount;
        public String createTime;
        public int beanType;
        public int withdrawType;
    }
}
