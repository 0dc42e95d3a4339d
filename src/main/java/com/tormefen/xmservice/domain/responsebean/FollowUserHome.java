package com.tormefen.xmservice.domain.responsebean;

/**
 * Paging values only.
 */
public class FollowUserHome extends Message{
    public int total;	//【必填】	记录总数	int
    public int start;	//【必填】	检索开始页	int
    public int size;	//【必填】	页面大小	int
}
