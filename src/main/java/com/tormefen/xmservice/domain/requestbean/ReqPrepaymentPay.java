/*
 * Carries an order number and an amount in two public fields, with the amount held as text.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqPrepaymentPay extends BaseRequestBean{

    public String orderNo;
    public String amount;
}
