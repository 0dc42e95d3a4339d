/*
 * Lists a station's printers and adds isCanCreateTask and an int page range. printerBean is also
 * reused by PrintPointAndPrinterInfo.
 */
package com.tormefen.xmservice.domain.responsebean;

import java.io.Serializable;
import java.util.List;

public class PrinterList extends Message {
    public List<printerBean> printerInfoResponseBeanList;

    /**
     * This is a primitive boolean, so it reads false when no value was set.
     */
    public boolean isCanCreateTask; //是否允许创建打印任务
    public int printStartPage;
    public int printEndPage;

    public class printerBean implements Serializable{

        public String serviceStationId;
        public String id;
        public String printerName;
        public String printerCode;
        public String printerDevSn;
        public String printerType;
        public String printerStatus;
        public String scanMode;
        public String mobile   ;      //管理人手机号
        public String lat ;    //位置坐标
        public String lng  ;
        public String firmwareType;    //固件类型  //预留
        public String printerIp;  //打印机IP
    }

}
