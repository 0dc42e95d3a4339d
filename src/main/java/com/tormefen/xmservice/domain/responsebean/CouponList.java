/*
 * Paged coupon response: size, start and total as strings, plus a list of coupons.
 */
package com.tormefen.xmservice.domain.responsebean;

import java.util.List;

public class CouponList extends Message {
    public String size;

    public String start;

    public String total;

    public List<couponsBean> couponsList;

    public class couponsBean{
        public String id;

        public String couponsName;

        public String couponsDesc;
        public String isExpire;  //是否过期	string		是：1；否：0

        public String expire;

        public String couponsType;

        public String isUse;

        public String createTime;

        public String couponsId;

        public UserInfo.userBean userBean; //用户信息	、
        public DefaultDocList.docBean docBean; //文档
        /**
         * freeFee is the only int field in a coupon. The other numbers, including freePage, arrive
         * as strings, so the unlimited case of freePage is the text "-1", not a number.
         */
        public int freeFee; //服务费	long	分为单位

        public String freePage; //免费页数	int	-1 表示不限
    }

}
