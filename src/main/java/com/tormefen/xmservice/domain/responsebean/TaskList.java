/*
 * Describes one print order and its tasks. The order level holds the page range, counts, fees,
 * file and station data, and printTaskResponseBeanList holds a taskBean per task. Each taskBean
 * refers to a printerInfoResponseBean and, through a deprecated field, to a printPoint whose
 * unitPriceStrategy holds two String prices. Most numbers are Strings, but copyCount and the print
 * page range are ints that default to 0.
 */
package com.tormefen.xmservice.domain.responsebean;

import java.util.List;

public class TaskList extends Message {

    public int copyCount;
    public String orderStatus;
    public String orderNo;
    public String transferStatus;
    public String pageCount;
    /**
     * These are ints, while taskBean keeps startPage and endPage as Strings, so comparing them
     * needs parsing.
     */
    public int printStartPage;
    public int printEndPage;
    public String totalPage;
    public String refundFee;
    public String printFee;
    public String orderTime;
    public String serviceStationId;
    public String serviceStationName;
    public String md5;
    public String successPaperCount;
    public String fileName;
    public String errorDetail;
    public String openOrderNo;
    public String remainPageNum;
    public String fileUrl;
    public List<taskBean> printTaskResponseBeanList; //打印任务列表

    public class unitPriceStrategy{ //批量价格策略
        public String defult;
        public String other;
    }

    public class printPoint{ // 打印点信息
        public unitPriceStrategy unitPriceStrategy;
        public	String	serviceStationId	;	//	服务点id
        public	String	serviceStationDesc	;	//	服务点描述
        public	String	serviceStationAddress	;	//	服务点地址
        public	String	serviceStationPhone	;	//	服务点电话
        public	String	latitude	;	//	纬度
        public	String	longitude	;	//	经度
        public	String	serviceStationPic	;	//	打印点图片
    }

    /**
     * Has the same fields as PrinterList.printerBean except id and scanMode, and uses latitude and
     * longitude instead of lat and lng. It is a separate type, so values are not assignable
     * between the two.
     */
    public class printerInfoResponseBean{
        public String serviceStationId;
        public String printerName;
        public String printerCode;
        public String printerDevSn;
        public String printerType;
        public String printerStatus;
        public String latitude;
        public String longitude;
        public String mobile;
        public String firmwareType;
        public String printerIp;
    }

    public class taskBean{
        public String id;
        public String fileName;
        public String serviceStationName;
        public String serviceStationId;
        public printerInfoResponseBean printerInfoResponseBean;
        public String printerCode; // 打印机编号
        public String printSettingId;
        public String respCode; //响应状态码
        public String respMsg; //响应状态描述
        public String printResult; //打印结果
        public String printStatus; //打印状态(0:未打印,1:打印中,2:完成打印)
        public String copyCount; //打印份数
        public String startPage;
        public String endPage;
        public String printFee; //打印费用
        public String errorStartPage;
        public String errorEndPage;
        public String printStartTime;
        public String printEndTime;
        public String mergeErrorCode;
        /**
         * Marked deprecated, so the compiler warns wherever this field is used. The task's station
         * is also given by serviceStationId and serviceStationName.
         */
        @Deprecated
        public printPoint printPoint;  // 打印点信息
    }

}
