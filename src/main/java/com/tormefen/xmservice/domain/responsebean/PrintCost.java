/*
 * Print cost quote in which every price, count and flag is a String. Parse the values before
 * comparing them, for example printPaperCount against 0.
 */
package com.tormefen.xmservice.domain.responsebean;

public class PrintCost extends Message {
    public String eachPrice;
    public String printPapers;
    public String printFee;
    public String serviceFee;
    public String totalFee;
    public String printPrice;   //打印原价
    public String printPaperCount; //能打印的张数：0为足够，其它为能打印张数
    public String saleFee;  //优惠价

    public String canSplit; //是否能拆分: 0否

}
