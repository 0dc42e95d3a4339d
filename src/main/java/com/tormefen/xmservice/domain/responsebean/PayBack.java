/*
 * Payment callback result holding amounts, the page count, order numbers and a success URL, all as
 * Strings, with no logic.
 */
package com.tormefen.xmservice.domain.responsebean;

/**
 * 支付回调
 * */
public class PayBack extends Message {
    public String payAmount;    //总金额
    public String printPapers; //打印张数
    public String eachPrice;    //单价
    public String printFee;     //打印费用
    public String amountBalance;    //账户余额
    public String serviceFee;   //服务费
    public String openOrderNo;
    public String orderNo;
    public String successUrl;
    public String totalFee;
}
