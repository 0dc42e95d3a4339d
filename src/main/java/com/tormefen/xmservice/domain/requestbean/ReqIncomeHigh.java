package com.tormefen.xmservice.domain.requestbean;

/**
 * A page of the top earners.
 */
public class ReqIncomeHigh extends ReqUniversal {
}
