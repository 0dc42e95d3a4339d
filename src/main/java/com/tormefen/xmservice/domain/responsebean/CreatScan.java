/*
 * Response with three scan identifiers as strings: a third-party scan number, the scan order
 * number and a scan id.
 */
package com.tormefen.xmservice.domain.responsebean;

public class CreatScan extends Message{
    public String thirdScanNo;
    public String scanOrderNo;
    public String scanId;
}
