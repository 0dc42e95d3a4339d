package com.tormefen.xmservice.domain.responsebean;

/**
 * "0" means not registered and "1" means registered.
 */
public class IsRegister extends Message{
    //isRegister	是否注册:0未注册，1已经注册	string	【必填】
    public String isRegister;
}
