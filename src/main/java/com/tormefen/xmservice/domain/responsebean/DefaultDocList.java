package com.tormefen.xmservice.domain.responsebean;

import java.io.Serializable;
import java.util.List;

/**
 * Paged document list. Both docList and docBeanList hold docBean, and which one is filled depends
 * on the endpoint.
 */
public class DefaultDocList extends Message implements Serializable {

    public int start;	//【必填】	检索开始页	int
    public int size;	//【必填】	页面大小	int
    public int total;	//【必填】	总文档数量	int
    public String isConcern;	//是否收藏	string	0否，1是
    public List<docBean> docList;
    public List<docBean> docBeanList;

    public List<buyBean> buyList;


    /**
     * Inner class that is Serializable. It needs its outer DefaultDocList instance to be
     * serializable as well.
     */
    public class docBean implements Serializable {
        //文档编号
        public int id;

        //文档名称
        public String docName;

        //收藏状态0未收藏；1已收藏	实在文档列表中才有此字段
        public int collect;

        //文档任务状态	文档热度状态 	int
        // 【文档智核使用】0未检测 1检测不通过 2检测中 3检测通过 4转换成功 5转换中 6转换失败 7进入公开区后已删除
        //【主要扫码使用】1未使用 2扫码中 3已使用
        public int docStatus;

        /**
         * Prefer fileUrl to this field.
         */
        public String docUrl;//原始文档地址	string	<此字段后期废弃，请使用fileUrl>

        //创建时间	string
        public String createTime;

        //热度
        public int hot;

        public String md5;

        //转换地址
        public String fileUrl;
        public String fileName;
        public String docSize;//文档大小	string
        public String docType;

        public String attr1;//文库文档价格

        public int isHot;//	是否热销文档	int
        public int isCollect;//	是否收藏	int	1表示有收藏
        /**
         * Note the inversion: 1 means not gifted.
         */
        public int isPrint;//	是否点赠	int	1表示没有点赠
        /**
         * In fen, held as a string.
         */
        public String totalIncome;//	收益	int	单位为分
        public int print;//	 浏览量	int
        public String serviceCharge;//	服务费	int	单位为分
        public String docFrom;//	文档来源	int	1PC端，2Android文档
        public String failedReason;//	失败原因	
        public String failedReasonDetail;//失败原因详情

        //	页数	int	
        public int page;

        //	标签	
        public List<TagInfo.Tag> tagList;

        public UserInfo.userBean userBean;

        public List<String> previewList;

    }

    /**
     * Purchase record of a document.
     */
    public class buyBean implements Serializable {
        public String createTime;//创建时间	string
        public String docId;//	购买文档id
        public String id;//	购买人id
        public String isFlag;//	是否购买
        public String price;//	购买价格
        public String printCount;//	打印数量
        public String updateTime;//	更新时间
        public String userId;//	用户id
        public String userName;//购买人姓名
    }
}
