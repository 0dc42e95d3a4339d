/*
 * Station search result offered in two list shapes: serviceStationResponseBeanList of printPoint
 * and list of ListBean, plus int counters total, size and start. ListBean flattens a station and
 * one printer into a single row. printPoint holds station and region details plus a nested list of
 * further printPoint entries. printSettings pairs print option codes with display names and a
 * price. All members are public fields with no logic, and any list stays null until assigned.
 */
package com.tormefen.xmservice.domain.responsebean;

import java.io.Serializable;
import java.util.List;

/**
 * 查询打印点列表
 */
public class PrintPotintList extends Message implements Serializable {
    public   List<printPoint>  serviceStationResponseBeanList;

    public   List<ListBean>  list;

    public int total;
    public int size;

    public int start;


     // 打印点对象
    public class ListBean{
        public String distance;
        public String serviceStationId;
        public String serviceStationName;
        public String serviceStationAddress  ;    //打印点地址
        public String serviceStationPhone	;     //电话
        public String serviceStationDesc	;     //描述
        public String businessStatus	;         //营业状态
        public String serviceStationPicUrl	;     //图片地址
        public String serviceStationStatus	;      //服务点状态
        public String printerName;
        public String printerCode;
        public String printerDevSn;
        public String printerType;
        public String id;
        public String printerStatus;
        /**
         * ListBean names the coordinates latitude and longitude, while printPoint uses lat and
         * lng, so mapping between them needs renaming.
         */
        public String latitude    ;
        public String longitude  ;

        public String scanMode     ;           //扫码方式，1：二维码，2：条形码，3：联网自动识别  //预留
    }

    /**
     * PrintPointAndPrinterInfo reuses this class for its serviceStationResponseBean field.
     */
    public class printPoint  implements Serializable {
        public String distance;
        public String id;
        public String serviceStationId;
        public String serviceStationName;
        public String serviceStationAddress  ;    //打印点地址
        public String serviceStationPhone	;     //电话
        public String serviceStationDesc	;     //描述
        public String businessStatus	;         //营业状态
        public String serviceStationPicUrl	;     //图片地址
        public String provinceId  ;                   //省Id
        public String provinceName  ;             //省名称
        public String cityId    ;                 //城市Id
        public String cityName  ;                //城市名称
        public String districtId     ;    //区/县Id
        public String districtName   ;    //区/县名称
        public String scanMode     ;           //扫码方式，1：二维码，2：条形码，3：联网自动识别
        public String printerName;
        public String printerCode;
        public String printerDevSn;
        public String lat ;    //打印点位置坐标
        public String lng  ;
        public String sharePrice;   //分享价格
        public String defaultPrice;
        public String existEM ;
        public String printerStatus  ;       //打印机状态 0：暂时离线
        /**
         * The list is of printPoint itself, so entries can hold their own nested lists. A null
         * list ends that branch.
         */
        public List<printPoint> printerInfoResponseBeanList;//打印点列表对象

    }


  /**
   * Each option code is a String followed by a matching *Name display field. printPrice stands
   * alone without a code.
   */
  public class  printSettings{
        public String strategyNo ;   // = list.settingStrategyList
        public String strategyNoName ;
        public String printType ;  // = list.printerTypeList[]
        public String printTypeName;
        public String paperType ;   // = list.paperTypeList
        public String paperTypeName ;
        public String duplexType;  // = list.duplexTypeList
        public String duplexTypeName;
        public String printColor ; //= list.printColorList
        public String printColorName ;
        public String printPrice ;

    }
}
