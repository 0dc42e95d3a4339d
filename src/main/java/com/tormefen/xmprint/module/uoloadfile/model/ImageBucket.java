/*
 * Holds one photo album: its name, count, path, image list and highlighted-row flag.
 */
package com.tormefen.xmprint.module.uoloadfile.model;

import java.util.List;

public class ImageBucket {

    public String bucketName;
    public int count = 0;
    public String path;
    public List<ImageItem> imageList;
    public boolean selected = false;
}
