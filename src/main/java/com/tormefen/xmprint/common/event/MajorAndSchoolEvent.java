/*
 * Each pick has its own setter, and a field left unset stays null. A receiver can tell a major
 * pick from a school pick by which getter returns a non-null value.
 */
package com.tormefen.xmprint.common.event;

import com.tormefen.xmprint.module.find.entity.MajorEntity;
import com.tormefen.xmprint.module.find.entity.SchoolEntity;

/**
 * A major or a school picked for the library filter.
 */
public class MajorAndSchoolEvent {
    private MajorEntity majorEntity;
    private SchoolEntity schoolEntity;

    public MajorEntity getMajorEntity() {
        return majorEntity;
    }

    public void setMajorEntity(MajorEntity majorEntity) {
        this.majorEntity = majorEntity;
    }

    public SchoolEntity getSchoolEntity() {
        return schoolEntity;
    }

    public void setSchoolEntity(SchoolEntity schoolEntity) {
        this.schoolEntity = schoolEntity;
    }
}
