package com.tormefen.xmservice.domain.responsebean;

import java.util.List;

/**
 * Paged system messages. The paging values are strings.
 */
public class MyMessageList extends Message{
    public String total;
    public String start;
    public String size;
    public List<MessageBean> sysMsgList;

    public class MessageBean{
        public int id	;// 消息编号	int
        public String userId	;// 消息接收人
        public String msgType	;// 消息类型	int	1，系统消息 2，会员信 3商品信息
        public String msgTarget	;// 消息有效期	string	0永久性，1暂时性
        public String msgContent	;// 消息内容	string	HTML有样式
        public String msgDesc;	// 消息描述	string	
        public String isRead;	// 是否已阅读	string	1已阅读 0未阅读
        public String createTime	;// 创建时间	date	yyyy-MM-dd hh:mm:ss
        public String relaId;	//关联编号	long
        public UserInfo.userBean userBean	;//用户信息	、
        /**
         * Separate from msgType, with its own codes, for example 50 for a system message.
         */
        public int messageType	;//  消息类型	int 1点赠，2赏钱，3解答，4评价 50系统消息
        public DefaultDocList.docBean docBean;	//文档信息
        public int fee; //费用(分)	
    }
}
