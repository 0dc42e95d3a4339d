/*
 * Data holder with one public, mutable string field named success.
 */
package com.jalrodex.thridlibrary.share.onekeyshare;

public class ShareEvent {
    public String success;
}
