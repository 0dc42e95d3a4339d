/*
 * Each value has its own setter, so either one may still be null when only the other was set.
 */
package com.tormefen.xmprint.common.event;

/**
 * A changed nickname or bio.
 */
public class UserInfoEvent {
    private String name;
    private String profile;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }
}
