/*
 * Wraps one ScanOrderBean describing a scan job with its order numbers, file details, device
 * serial and times, all as Strings. scanStatus 4 and 5 are its final outcomes.
 */
package com.tormefen.xmservice.domain.responsebean;

public class ScanResult extends Message {

    public ScanOrderBean scanOrder;

    public class ScanOrderBean{
        public String MD5;
        public String id;
        public String openOrderNo;
        public String orderNo;
        public String fileName;
        public String fileUrl;
        public String printOrderNo;
        public String printerDevSn;
        public String userId;
        public String createTime;
        public String doneTime;
        public String scanStatus; // 0:创建，1：处理中，2：待打印，3：打印中，4：打印成功，5：打印失败
        public String scanType; //扫描类型，0-图片，1-文档
        public String errorMsg; //错误信息
        public String scanCount;
        public String totalPage;
    }

}
