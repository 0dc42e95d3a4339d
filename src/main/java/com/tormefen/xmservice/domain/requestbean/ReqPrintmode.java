/*
 * Request body holding one public printer code field, which is written directly because no setter
 * exists.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqPrintmode extends BaseRequestBean {

    public String printerDevSn;//打印机编码	string	【必填】
}
