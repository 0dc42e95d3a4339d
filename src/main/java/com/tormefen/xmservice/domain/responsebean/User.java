/*
 * Login result with private expire, token and userId, read only through getters. An unset field
 * reads null.
 */
package com.tormefen.xmservice.domain.responsebean;

public class User extends Message {
    private String expire;
    private String token;
    private String userId;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getExpire() {
        return expire;
    }
}
