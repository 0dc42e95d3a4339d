/*
 * Shared constants, including the default cap of 9 images that a picker may select.
 */
package com.tormefen.xmprint.module.uoloadfile.util;

public class CustomConstants {

    public static final int MAX_IMAGE_SIZE = 9;
    public static final String PREF_TEMP_IMAGES = "pref_temp_images";
    public static final String APPLICATION_NAME = "myApp";
}
