/*
 * Recharge history as a recordList of rechargeBean. amount is a String, while rechargeType and
 * beanType are ints that read 0 when unset, outside the listed codes that start at 1.
 */
package com.tormefen.xmservice.domain.responsebean;

import java.util.List;

/**
 * 充值记录列表
 */

public class RechargeRecordList extends Message {

    public List<rechargeBean> recordList;

    public class rechargeBean{
        public int id;
        public String amount;
        public String createTime;
        public String orderNo;
        /**
         *1-实感
         *2-微信
         *3-支付宝
         *抢红包（分享到钱包记录？）
         */
        public int rechargeType;
        public int beanType;
    }
}
