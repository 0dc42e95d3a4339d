/*
 * Holds a single string, read and written through getString and setString.
 */
package com.tormefen.xmprint.module.find.entity;

public class PurseEvent {
    private String refresh;
    public String getString() {
        return refresh;
    }

    public void setString(String string) {
        this.refresh = string;
    }
}
