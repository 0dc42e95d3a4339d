package com.tormefen.xmservice.domain.responsebean;

import java.util.List;

/**
 * Income ranking, which includes the caller's own entry.
 */
public class IncomeHighList extends Message {
    public UserInfo.userBean userBean; //本人信息	、
    public List<UserInfo.userBean> userList;
    public int total;	//【必填】	记录总数	int
    public int start;	//【必填】	检索开始页	int
    public int size;	//【必填】	页面大小	int
}
