/*
 * Carries a list of file paths and a file name as one event; getMsg returns the list reference
 * given to the constructor.
 */
package com.tormefen.xmprint.module.uoloadfile.entity;

import java.util.List;

public class FileEvent {
    private List<String> fileList;
    private String fileName;

    public FileEvent(List<String> fileList,String fileName){
        this.fileList = fileList;
        this.fileName = fileName;
    }

    public List<String> getMsg(){
        return fileList;
    }

    public String getFileName(){
        return fileName;
    }
}
