/*
 * Wraps one UpdateInfo describing a release: version, url, texts, MD5, size, channel and
 * forceUpload, each held as a String.
 */
package com.tormefen.xmservice.domain.responsebean;

public class ServerUpdateMessage extends Message {
    public UpdateInfo updateInfo;


    public class UpdateInfo {
        public String versionCode;
        public String versionName;
        public String url;
        public String title;
        public String message;
        public String forceUpload;
        public String MD5;
        public String targetSize;
        public String channelId;
    }
}
