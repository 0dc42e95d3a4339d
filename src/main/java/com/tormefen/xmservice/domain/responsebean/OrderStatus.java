/*
 * Holds the state of one print order as flat public fields, extending Message and marked
 * Serializable. Nearly every value is a String, including amounts, page numbers, counts and status
 * codes, so callers must parse them before doing arithmetic or comparing them. payTime is the one
 * exception: it is an Object, so its runtime type depends on whatever assigns it. There are no
 * constructors or methods, so nothing validates the fields or keeps them consistent with each
 * other.
 */
package com.tormefen.xmservice.domain.responsebean;

import java.io.Serializable;

/**
 * 打印订单状态
 */

public class OrderStatus extends Message implements Serializable {

    /**
     * id
     */
    public String id;
    /**
     * 订单号
     */
    public String orderNo;
    /**
     * 开放订单号
     */
    public String openOrderNo;
    /**
     * 文档id
     */
    public String docId;
    /**
     * 文档所属用户
     */
    public String docUserId;
    /**
     * 用户id
     */
    public String userId;
    /**
     * 文档网络地址
     */
    public String fileUrl;
    /**
     * 打印份数
     */
    public String copyCount;
    /**
     * 商户费用
     */
    public String merchantFee;
    /**
     * 免费金额
     */
    public String freeFee;
    /**
     * 免费页数
     */
    public String freePage;
    /**
     * 起始页
     */
    public String startPage;
    /**
     * 结束页
     */
    public String endPage;
    /**
     * 成功打印页
     */
    public String successPage;
    /**
     * 总页数
     */
    public String totalPage;
    /**
     * 打印页数
     */
    public String pageNum;
    /**
     * 失败的页码
     */
    public String failedPage;
    /**
     * 单页价格
     */
    public String unitPrice;
    /**
     * md5
     */
    public String md5;
    /**
     * 完成时间
     */
    public String doneTime;
    /**
     * 文件名
     */
    public String fileName;
    /**
     * 文档损坏状态，1：正常，0：损坏
     */
    public String isRepair;
    /**
     * 订单类型，1：邮费订单，2：打印订单
     */
    public String orderType;
    /**
     * Unlike orderType above, this has no listed code set, so it may hold any string or null.
     */
    public String orderDesc;
    /**
     * 订单状态，0：未打印，1：已打印
     */
    public String orderStatus;
    /**
     * 支付类型，1：支付宝，2：微信
     */
    public String payType;
    /**
     * 支付状态，1：未支付，2：支付成功
     */
    public String payStatus;
    /**
     * 通知接口地址
     */
    public String notifyUrl;
    /**
     * 费用
     */
    public String fee;
    /**
     * 服务费
     */
    public String serviceFee;
    //打印机编号
    public String prStringerDevSn;
    //打印机名字
    public String prStringerName;
    /**
     * 打印机Id
     */
    public String prStringerId;
    /**
     * 打印服务店Id
     */
    public String serviceStationId;
    /**
     * 打印服务店名称
     */
    public String serviceStationName;

    /**
     * 支付时间
     */
    public Object payTime;
    /**
     * 附加信息
     */
    public String attr1;
    /**
     * attr2 and attr3 carry extra attributes like attr1, and nothing here gives them a meaning.
     */
    public String attr2;
    /**
     * Treat this the same as attr2: an untyped String with no meaning defined here.
     */
    public String attr3;
    /**
     * 是否显示，1：显示，0：不显示
     */
    public String isShow;
    /**
     * 优惠券id
     */
    public String couponsId;
    /**
     * 优惠券使用者id
     */
    public String cpUserId;
    /**
     * 优惠券id
     */
    public String cpId;
    /**
     * 分享金额
     */
    public String shareFee;


}
