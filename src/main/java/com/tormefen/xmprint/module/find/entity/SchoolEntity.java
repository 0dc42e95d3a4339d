/*
 * Plain holder of a school's id and name, set and read through accessors; nothing is checked or
 * derived.
 */
package com.tormefen.xmprint.module.find.entity;

/**
 * A school picked for the library filter: its code (sent as a tag code) and its name.
 */
public class SchoolEntity {
    private String id;
    private String schoolName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
