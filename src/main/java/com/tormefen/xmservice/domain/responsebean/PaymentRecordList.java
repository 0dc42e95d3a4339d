package com.tormefen.xmservice.domain.responsebean;

import java.util.List;

/**
 * 付款记录列表
 */
public class PaymentRecordList extends Message {
    /**
     * Payment records for this response; each entry's beanType is 1 for a payment record.
     */
    public List<payBean> recordList;


/**
 * id	INT	付款记录ID
 beanType	INT	记录类型	1：付款记录
 createTime	STRING	交易时间
 docBean	DocBean	文档信息对象
 fee	INT	交易金额
 orderNo	STRING	开放订单号
 payType	INT	交易方式	1：现金 2：微信 3：支付宝 4：校园卡
 printType	INT	打印方式	1：小程序 2：微信 3：易打印App
 printerInfo	STRING	打印点信息
 */

    public class payBean {
        /**
         * Inner, non-static class, so an instance needs an enclosing PaymentRecordList. fee is an
         * int, unlike the string amounts elsewhere.
         */
        public int id;
        public DefaultDocList.docBean docBean;
        public String createTime;
        public String orderNo;
        public int fee;
        public int payType;
        public  int  printType;
        public String printerInfo;
        public int beanType;

    }
}
