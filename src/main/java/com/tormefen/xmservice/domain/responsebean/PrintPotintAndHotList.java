/*
 * Combined listing with int counters total, size and start, a stationList of id-and-name pairs,
 * and hotCityList of City entries. This printPoint is a separate type from
 * PrintPotintList.printPoint despite the shared name.
 */
package com.tormefen.xmservice.domain.responsebean;

import java.util.List;

/**
 * 打印点综合列表接口
 */
public class PrintPotintAndHotList extends Message {
    public int total;
    public int size;
    public int start;

    // "stationList": [printPoint]
    public List<printPoint> stationList;
    //打印点对象
    public  class  printPoint {
        public String stationId;     //打印点Id
        public String stationName;     //打印点名称
    }

    //热门城市列表
    public List<City> hotCityList;
    //城市对象
    public class City{
        public String id;
        public String cityId;
        public String cityName;
        public String cityType;
        public String isFlag;
    }

}
