/*
 * Holds a single string, read and written through getString and setString.
 */
package com.tormefen.xmprint.module.find.entity;

public class ClickEvent {
    public String getString() {
        return can;
    }

    public void setString(String string) {
        this.can = string;
    }

    private String can;

}
