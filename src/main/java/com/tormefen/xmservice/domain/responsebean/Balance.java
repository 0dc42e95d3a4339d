/*
 * Response with four account amounts as strings, plus the respCode and respMsg inherited from
 * Message.
 */
package com.tormefen.xmservice.domain.responsebean;

public class Balance extends Message{
    public String amount;
    public String shareAmount;
    public String freezeAmount;
    public String freezeShareAmount;
}
