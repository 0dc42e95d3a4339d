/*
 * Each public method picks a page width and one common image width and hands the images to page,
 * which draws them on a new white ARGB_8888 bitmap; the input bitmaps are only read. Every image
 * keeps its aspect ratio and is centred horizontally. Each image has a gap of a twentieth of the
 * page width above it.
 */
package com.tormefen.xmprint.module.home.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

/**
 * Puts copy photos on one white A4 page (portrait, 210 x 297), top to bottom. A card (ID card
 * side, other card) takes half the page width, about its real size on paper; a household register
 * page nearly the whole page. isBaseMax (for two images): both are scaled to the wider (true) or the
 * narrower (false) of them; one image keeps its own size.
 */
public class BitmapMergeUtils {

    /** ID card: front above back. */
    public static Bitmap mergeBitmap_TB(Bitmap topBitmap, Bitmap bottomBitmap, boolean isBaseMax) {
        int width = isBaseMax ? Math.max(topBitmap.getWidth(), bottomBitmap.getWidth())
                : Math.min(topBitmap.getWidth(), bottomBitmap.getWidth());
        return page(width * 2, width, topBitmap, bottomBitmap);
    }

    /** Household register page. */
    public static Bitmap mergeBitmap_TB_HU(Bitmap bitmap, boolean isBaseMax) {
        int width = bitmap.getWidth();
        // The page is at least 10/9 of the image width, and wider when the image is tall: a 900 x
        // 1200 page gives max(1000, 913) = 1000.
        return page(Math.max(width * 10 / 9, bitmap.getHeight() * 210 / 276), width, bitmap);
    }

    /** Other card (student card, driving licence ...). */
    public static Bitmap mergeBitmap_TB_Ohter(Bitmap bitmap, boolean isBaseMax) {
        return page(bitmap.getWidth() * 2, bitmap.getWidth(), bitmap);
    }

    /** A white page pageWidth wide, the images imageWidth wide, centred, from a top margin down. */
    private static Bitmap page(int pageWidth, int imageWidth, Bitmap... images) {
        // Integer A4 ratio: pageWidth 1000 gives height 1414 and margins of 50, and a 500 wide
        // card starts at left 250.
        int pageHeight = pageWidth * 297 / 210;
        Bitmap page = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        int left = (pageWidth - imageWidth) / 2;
        int top = pageWidth / 20;
        for (Bitmap image : images) {
            // Height follows the aspect ratio, so a 600 x 380 image drawn 500 wide is 316 high.
            int height = image.getHeight() * imageWidth / image.getWidth();
            canvas.drawBitmap(image, null, new Rect(left, top, left + imageWidth, top + height), null);
            top += height + pageWidth / 20;
        }
        return page;
    }
}
