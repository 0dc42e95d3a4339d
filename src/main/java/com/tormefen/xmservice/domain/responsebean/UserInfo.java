package com.tormefen.xmservice.domain.responsebean;

import java.io.Serializable;

/**
 *  查询用户信息接口
 */

public class UserInfo  extends Message {
   /**
    * User profile. Counts are ints, while hasUnReadMsg and couponsCount are strings.
    */
   public userBean userBean;
    public class userBean implements Serializable{
        public String id;
        public String headUrl;
        public String userName;
        /**
         * 1 is an ordinary user, 2 is a merchant.
         */
        public int userType;  //  用户类型	1：普通用户 2：商家
        public  String gender;   //	性别	STRING	用户性别
        public  String sign;       //	个性签名	STRING	个性签名
        public  String userDesc;    //	个人简介	STRING	个人简介
        public   String attr1;
       public   int userStatus;
        public  int concernCount;  // 关注数量
        public  int concernedCount;  // 粉丝数量
        public  int totalDoc; //	总心得数量
        public  String hasUnReadMsg;  // 是否有未读消息
        public  int rank;
        public  int totalFee;
        /**
         * Deprecated; prefer id.
         */
        @Deprecated
        public  String userCode;
        public String couponsCount; //卡券总数
    }
    public String isConcern ;
}
