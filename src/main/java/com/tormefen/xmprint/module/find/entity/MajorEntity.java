/*
 * Plain holder of a major's id and name, set and read through accessors; nothing is checked or
 * derived.
 */
package com.tormefen.xmprint.module.find.entity;

/**
 * A major picked for the library filter: its code (sent as a tag code) and its name.
 */
public class MajorEntity {
    private String id;
    private String majorName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMajorName() {
        return majorName;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }
}
