/*
 * Plain getter and setter for one String; unlike the other beans here, it does not extend Message.
 */
package com.tormefen.xmservice.domain.responsebean;

public class UserIsRegister {
    private  String isRegister;

    public String getIsRegister() {
        return isRegister;
    }

    public void setIsRegister(String isRegister) {
        this.isRegister = isRegister;
    }
}
