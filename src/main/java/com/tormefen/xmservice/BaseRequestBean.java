/*
 * Holds the session token that every request bean inherits, so subclasses declare only their own
 * fields.
 */
package com.tormefen.xmservice;

import com.tormefen.simplenetframe.requestable.Requestable;

/**
 * Base of every request bean. DataProcessFilter fills the field named token by reflection.
 */
public class BaseRequestBean implements Requestable {
    private String token;

    public void setToken(String token) {
        this.token = token;
    }
}
