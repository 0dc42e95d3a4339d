/*
 * Wraps one RechargePromotionBean whose id, description, visibility, flag and target fields are
 * all Strings.
 */
package com.tormefen.xmservice.domain.responsebean;

public class RechargeDesc extends Message{
   public RechargePromotionBean rechargePromotion;

   public class RechargePromotionBean{
       public String id;
       public String promotionDesc;
       public String isShow;
       public String isFlag;
       public String target;
   }
}
