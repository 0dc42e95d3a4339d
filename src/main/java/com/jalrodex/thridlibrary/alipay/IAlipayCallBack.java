/*
 * Callback through which payment code reports a result status and asks for finishing.
 */
package com.jalrodex.thridlibrary.alipay;

/**
 * 支付回调
 */
public interface IAlipayCallBack {

    void payResultStatus(String resultStatus);

    void finishActivity();

}
