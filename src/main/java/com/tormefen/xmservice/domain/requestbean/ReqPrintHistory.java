package com.tormefen.xmservice.domain.requestbean;

/**
 * A page of the print history.
 */
public class ReqPrintHistory extends ReqUniversal {
}
