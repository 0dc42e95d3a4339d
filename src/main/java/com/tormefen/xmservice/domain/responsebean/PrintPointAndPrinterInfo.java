/*
 * Returns one station with its printer in two forms at once: flattened String fields on the class
 * itself, and the nested serviceStationResponseBean and printerInfoResponseBean. The nested pair
 * reuses the inner classes of PrintPotintList and PrinterList, and nothing copies values between
 * the two forms.
 */
package com.tormefen.xmservice.domain.responsebean;

/**
 * 打印点详情，返回该店打印机信息
 */

public class PrintPointAndPrinterInfo extends Message {
    //    "serviceStationResponseBean":
    public String serviceStationId;
    public String serviceStationName;

    public String latitude;
    public String longitude;
    public String mobile;

    //    "printerInfoResponseBean":
    public String id;
    public String printerName;
    public String printerCode;
    public String printerDevSn;
    public String printerType;
    public String printerStatus;
    public String merchantCode;
    public String scanMode;  //扫码方式
    public String firmwareType;    //固件类型  //预留
    public String printerIp;
    public String sharePrice;
    public PrintPotintList.printPoint serviceStationResponseBean;
    public PrinterList.printerBean printerInfoResponseBean;
}
