package com.tormefen.xmservice.domain.responsebean;

import java.io.Serializable;

/**
 * 用户提现账号信息接口
 */

public class WithdrawInfo extends Message   implements Serializable {

    /**
     * Withdrawal account details. isAuth "1" means the ID number cannot be edited.
     */
    public WithdrawBean withdrawBean;
    /**
     * id	INT	提现账户信息id
     * idCode	STRING	身份证号码
     * realName	STRING	真实姓名
     * alipayCode	STRING	支付宝账号
     * wechatCode	STRING	微信账号
     * isAuth	STRING	列表身份证号是否可编辑	1：不可编辑 0：可编辑
     */

    public class WithdrawBean implements Serializable{
        //adapter使用
        public String bankCode;

        /**
         * These are raw strings with no format checks.
         */
        public String id;
        public String idCode;
        public String realName;
        public String alipayCode;
        public String wechatCode;
        public String isAuth;
        public String userId;

    }
}
