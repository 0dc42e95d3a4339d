package com.tormefen.xmservice.domain.responsebean;

import java.util.List;

/**
 * 分享收益记录列表
 */

public class ShareProfitRecordList extends Message {
    /**
     * Share-profit records; each entry's beanType is 2.
     */
    public List<shareProfitBean> recordList;


    public class shareProfitBean {
       public int id;
       public DefaultDocList.docBean docBean;
       public UserInfo.userBean userBean;
               public String  orderNo;
               public  int beanType;
                public String fee;//分享收益金额
                public String  createTime;
                public  String printerInfo;//打印点名称/打印机名称//当该记录来源于自动登陆时的情况
                /**
                 * 1 means profit from a paid download; 2 means profit given after an auto-login
                 * print.
                 */
                public  int shareProfitType;//1-付费下载分享收益2-自动登陆打印后赠与分享者收益


        /**
         *id	INT	收益记录ID
         orderNo	STRING	开放订单号
         userBean	UserBean	分享者对象
         docBean	DocBean	文档信息对象
         fee	STRING	分享收益金额
         createTime	STRING	分享收益时间
         printerInfo	STRING	打印点名称/打印机名称
         //当该记录来源于自动登陆时的情况
         shareProfitType	INT	分享收益记录类型	1-付费下载分享收益2-自动登陆打印后赠与分享者收益
         beanType	INT	记录类型	2：收益记录
         */

    }
}
