package com.tormefen.xmservice.domain.responsebean;

import java.util.List;

/**
 * Balance records. The code meanings below come from the field comments.
 */
public class BalanceRecordList extends Message{
    public List<rechargeBean> recordList;
    public class rechargeBean{
        public int id;
        public UserInfo.userBean userBean;//用户信息	、
        public DefaultDocList.docBean docBean;
        /**
         * Bean type code, taken as the server sends it.
         */
        public int beanType;
        /**
         * fee and amount are ints. If they are in fen like the other money fields, 150 means 1.50
         * yuan.
         */
        public int fee;
        public int amount;
        public String createTime;//创建时间	string
        public int payType;
        public String orderNo; //订单编号 jor.orderNo
        public int shareProfitType;	//分成比例类型	int	1:订单、预估分成，50%;2:文库分享，30%;3:广告分享，50%;4:开印赏，50%
        public int withdrawType;	//提现方式	int	1:支付宝，2:建行、3:微信
        public int rechargeType;	//充值类型	int	1.微信，3 f分成
        public String printerInfo; //return orderNo+“，店铺：”+店铺名称+"，打印机："+打印机名称+“，sn：”+打印机sn
    }
}
