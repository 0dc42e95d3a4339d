/*
 * Groups print orders for display. It has one main list, three further lists named by payment and
 * print state, two single beans, the attached document beans and two button descriptors. total,
 * size and start are int counters that default to 0. printBean is the shared order record, and its
 * prepayment fields are compared against its own String constants. All members are public fields
 * with no logic, so any list stays null until assigned.
 */
package com.tormefen.xmservice.domain.responsebean;

import java.io.Serializable;
import java.util.List;

public class PrintHistory extends Message {
    public List<printBean> recordList;   //订单列表

    public int total;
    public int size;
    public int start;
    /**
     * printBean and orderBean are separate fields of the same type, and nothing here keeps them in
     * step.
     */
    public printBean printBean;
    public List<printBean> unPaidOrders;
    public List<printBean> unPrintedOrders;
    public List<printBean> printedOrders;
    public List<DefaultDocList.docBean> docBeanList;

    public printButtonInfo printButtonInfo;

    public copyButtonInfo copyButtonInfo;
    public printBean orderBean;


    /**
     * This is a non-static inner class, so creating one needs an enclosing instance, as in
     * history.new printBean().
     */
    public class printBean implements Serializable{

        /**
         * prepaymentPayStatus is a String, so compare it with these constants using equals, not
         * ==.
         */
        public static final String PREPAYMENT_STATUS_FALSE = "0";  //0-未支付预付款
        public static final String PREPAYMENT_STATUS_TRUE = "1";  //1-已支付预付款
        /**
         * These values apply to isPrepayment. They reuse "1" and "0" from the pair above but
         * belong to a different field.
         */
        public static final String IS_PREPAYMENT_TRUE = "1";
        public static final String IS_PREPAYMENT_FALSE = "0";

        public String id;   //订单Id
        public String orderNo;  //订单号
        public String openOrderNo;  //开放订单号
        public String docId;    // 文档Id
        public String docUserId;//文档用户Id
        public String userId;   // 用户Id
        public String createTime;   // 创建时间
        public String fileUrl;  // 文档连接
        public String copyCount;    // 打印份数
        public String merchantFee;
        public String freeFee;
        public String freePage;
        public String startPage;
        public String endPage;
        public String successPage;
        public String totalPage;
        public String pageNum;
        public String failedPage;
        public String unitPric;
        /**
         * Field names are case-sensitive, so Md5 and md5 are two separate fields, each holding its
         * own value.
         */
        public String Md5;
        public String doneTime;
        public String fileName;
        public String isRepair;
        public String orderType;
        public String orderDesc;
        public String orderStatus;
        public String payType;
        public String payStatus;
        public String fee;
        public String serviceFee;
        public String printerDevSn; //打印机编号
        public String printerCode;
        public String serviceStatioId;//打印点Id
        public String serviceStationName;//打印点名称
        public String prepaymentPayStatus;//预付款支付状态
        public String isPrepayment;//是否预付款

        public String couponsId;// 优惠券Id
        public String attr1;
        public String attr2;
        public String attr3;
        public DefaultDocList.docBean docBean;//文档对象

        public String md5;

    }

    /**
     * printButtonInfo and copyButtonInfo have identical fields but are distinct types, so one
     * cannot be assigned to the other.
     */
    public class printButtonInfo{
        public int id;
        public String buttonDesc;
        public int buttonType;
        public String buttonUrl;
        public String buttonName;
        public int isFlag;
    }

    public class copyButtonInfo{
        public int id;
        public String buttonDesc;
        public int buttonType;
        public String buttonUrl;
        public String buttonName;
        public int isFlag;
    }


}
