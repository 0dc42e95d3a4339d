/*
 * Request body for a withdrawal: amount, withdrawal type, code and real name, each a private
 * String with its own setter.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqWithdraw extends BaseRequestBean {
    //【必填】	提现金额（分）
    private String amount;

    //"withdrawType": 600,
    private String withdrawType;

    //"withdrawCode": "12212",  //"realName

    private String withdrawCode;
    private String realName;

    /**
     * The amount stays as text; nothing here converts it or rejects zero or negative values.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }
    public void setWithdrawType(String withdrawType ) {
        this.withdrawType = withdrawType;
    }
    public void setWithdrawCode(String withdrawCode ) {
        this.withdrawCode = withdrawCode;
    }
    public void setRealName(String realName ) {
        this.realName = realName;
    }

}
