package com.tormefen.xmservice.domain.responsebean;

/**
 * "0" means no and "1" means yes.
 */
public class IsBinding extends Message{
    //是否绑定邮箱或手机 	string	0否，1是
    public String isBinding;

}
