/*
 * A file name and its list of paths, both fixed in the constructor. The list reference is kept as
 * given, so later changes the sender makes to it show through getPaths.
 */
package com.tormefen.xmprint.common.event;

import java.util.List;

/**
 * A file handed over for upload (a file shared from another app, after login).
 */
public class UploadEvent {
    private final String fileName;
    private final List<String> paths;

    public UploadEvent(String fileName, List<String> paths) {
        this.fileName = fileName;
        this.paths = paths;
    }

    public String getFileName() {
        return fileName;
    }

    public List<String> getPaths() {
        return paths;
    }
}
