/*
 * Fixed values for the Alipay payment flow: a message flag for the payment result, plus the
 * merchant account and key settings.
 */
package com.jalrodex.thridlibrary.alipay;

public class AlipayConstant {

    public static final int SDK_PAY_FLAG = 1;

    /**
     * 商户PID
     */
    public static final String PARTNER = "";
    /**
     * 商户收款账号
     */
    public static final String SELLER = "";
    /**
     * 商户私钥
     */
    public static final String RSA_PRIVATE = "";
    /**
     * 支付宝公钥
     */

    public static final String RSA_PUBLIC = "";
}
