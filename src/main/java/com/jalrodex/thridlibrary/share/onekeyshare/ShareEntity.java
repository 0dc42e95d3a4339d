/*
 * A plain holder with no checks: every field starts null, and OnekeyShareThemeImpl.share copies
 * each one into the share parameters.
 */
package com.jalrodex.thridlibrary.share.onekeyshare;

/**
 * What one share carries: title, link, text, image link and the link shown on QQ.
 */
public class ShareEntity {
    private String title;
    /**
     * Sent as the page URL the share points to.
     */
    private String url;
    private String content;
    /**
     * Sent as the share's image URL.
     */
    private String imaheUrl;
    /**
     * Sent as the share's title link.
     */
    private String qqUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImaheUrl() {
        return imaheUrl;
    }

    public void setImaheUrl(String imaheUrl) {
        this.imaheUrl = imaheUrl;
    }

    public String getQqUrl() {
        return qqUrl;
    }

    public void setQqUrl(String qqUrl) {
        this.qqUrl = qqUrl;
    }
}
