/*
 * One image's paths, id and selection flag; it is Serializable so lists of it can travel in Intent
 * extras.
 */
package com.tormefen.xmprint.module.uoloadfile.model;

import java.io.Serializable;

public class ImageItem implements Serializable{

    public String sourcePath;
    public String thumbnailPath;
    public String imageId;
    public boolean isSelected = false;

    private static final long serialVersionUID = -7188270558443739436L;
}
