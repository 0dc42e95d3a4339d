/*
 * Extends Message with the details of an object-storage upload: endpoint, bucket, object key, MD5
 * digest, order number, a list of local file paths and the path that was actually uploaded. Values
 * arrive through setters or through whatever fills Message's fields. endPoint, orderNo and the
 * deprecated fileUrl have getters but no setter in this class.
 */
package com.tormefen.xmservice.domain;

import com.tormefen.xmservice.domain.responsebean.Message;

import java.util.ArrayList;

public class OSSEntity extends Message {

    /**
     * ACCESS_ID and ACCESS_KEY are static and not final, so all instances share them and any
     * assignment changes what every instance's getter returns.
     */
    public static String ACCESS_ID = "YOUR_OSS_ACCESS_ID";
    public static String ACCESS_KEY = "YOUR_OSS_ACCESS_KEY";
    private String endPoint;
    private String bucketName;
    private String objectKey;
    @Deprecated
    private String fileUrl;
    private String MD5;
    private String orderNo;
    private ArrayList<String> uploadFilePathArr;
    private String realUploadPath;
    /**
     * Instance getter over the shared static value, so any two OSSEntity objects return the same
     * string.
     */
    public String getACCESS_ID() {
        return ACCESS_ID;
    }

    public String getACCESS_KEY() {
        return ACCESS_KEY;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    @Deprecated
    public String getFileUrl() {
        return fileUrl;
    }

    public ArrayList<String> getUploadFilePathArr() {
        return uploadFilePathArr;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getRealUploadPath() {
        return realUploadPath;
    }

    public void setRealUploadPath(String realUploadPath) {
        this.realUploadPath = realUploadPath;
    }

    public void setUploadFilePathArr(ArrayList<String> uploadFilePathArr) {
        this.uploadFilePathArr = uploadFilePathArr;
    }

    public String getMD5() {
        return MD5;
    }

    public void setMD5(String MD5) {
        this.MD5 = MD5;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }
}
