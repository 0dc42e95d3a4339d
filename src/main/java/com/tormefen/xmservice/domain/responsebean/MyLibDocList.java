package com.tormefen.xmservice.domain.responsebean;

import java.util.List;

public class MyLibDocList extends Message{
    public List<DefaultDocList.docBean> docBeanList;	//我的文库的列表

    public int total;	//【必填】	记录总数	int
    public int start;	//【必填】	检索开始页	int
    public int size;	//【必填】	页面大小	int

}
