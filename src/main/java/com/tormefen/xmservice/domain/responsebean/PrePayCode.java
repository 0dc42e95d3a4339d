/*
 * WeChat prepayment reply with its own status and message fields and a DataBean holding the
 * payment parameters as Strings.
 */
package com.tormefen.xmservice.domain.responsebean;

/**
 * 微信预支付
 */

public class PrePayCode extends Message{

   public int status;
   public String message;
   public DataBean data;
   public class DataBean
   {
       public String url;
       public String appid;
       public String timestamp;
       public String wepackage;
       public String noncestr;
       public String sign;
       public String partnerid;
       public String prepayid;
   }
}
