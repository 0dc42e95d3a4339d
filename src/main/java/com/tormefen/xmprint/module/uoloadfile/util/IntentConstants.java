/*
 * Intent extra keys shared by the album and image pickers, so the sender and the receiver read the
 * same names.
 */
package com.tormefen.xmprint.module.uoloadfile.util;

public class IntentConstants {

    public static final String EXTRA_IMAGE_LIST = "image_list";
    public static final String EXTRA_CURRENT_IMG_POSITION = "current_img_position";
    public static final String EXTRA_CAN_ADD_IMAGE_SIZE = "can_add_image_size";
    public static final String EXTRA_BUCKET_NAME = "buck_name";
}
