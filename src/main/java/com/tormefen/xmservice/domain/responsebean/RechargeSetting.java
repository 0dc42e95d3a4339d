/*
 * Recharge options in which size, start and total are Strings, so parse them before doing
 * arithmetic. Each entry holds an amount, index and button display data.
 */
package com.tormefen.xmservice.domain.responsebean;

import java.util.List;

public class RechargeSetting  extends Message{
   public String size;
   public String start;
   public String total;
   public List<RechargeSettingListBean> rechargeSettingList;
   public class RechargeSettingListBean{
       public String promotionId;
       public String rechargeAmount;
       public String index;
       public String isFlag;
       public String id;
       public String promotionInfo;
       public String btnInfo;
       public String btnBgUrl;
   }
}
