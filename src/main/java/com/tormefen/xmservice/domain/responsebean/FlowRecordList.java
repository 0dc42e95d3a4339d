package com.tormefen.xmservice.domain.responsebean;

import java.util.List;

/**
 * Money flow records. The amount is in fen, as a string.
 */
public class FlowRecordList extends Message{
    public List<FlowRecordBean> journalList;
    public class FlowRecordBean{
        public String id	;	//流水编号	long
        public String userId;	//账号编号	long
        public String userName;	//账号名称
        public String relaId	;	//关联编号	long
        public String relaName;// 关联名称 string
        public String amount;// 记录金额 long 分
        public String payType; //1：微信，2：支付宝，3：建行
        public String journalTitle; //记录标题
        public String journalDesc; //记录描述
        /**
         * Flow type codes, for example 10 for a top-up and 11 for a withdrawal.
         */
        public String journalType; //流水类型 10：充值，11：提现，20： 分享收益，21：分享用扫，30：打印消耗，31:点赠收益
        public String createTime;	//创建时间	date

        //店铺信息
        public String stationId;
        public String stationName;

        public String openOrderNo;
        public String orderNo;//	打印预定订单号	String	打印订单编号
    }
}
