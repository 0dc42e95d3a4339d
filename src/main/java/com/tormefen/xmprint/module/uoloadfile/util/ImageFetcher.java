/*
 * Builds album lists from two MediaStore queries. The first maps each image id to its thumbnail
 * path. The image query then runs newest first and groups its rows by BUCKET_ID into ImageBucket
 * objects holding ImageItem entries. The result lives in the single shared instance. Both the
 * getter and the build run under the instance lock, so concurrent callers never see a half-filled
 * map.
 */
package com.tormefen.xmprint.module.uoloadfile.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.tormefen.xmprint.module.uoloadfile.model.ImageBucket;
import com.tormefen.xmprint.module.uoloadfile.model.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the phone's pictures from MediaStore into albums (buckets), each image with its
 * thumbnail when MediaStore has one. The list is read once and kept; refresh reads it again.
 */
public class ImageFetcher {
    private static ImageFetcher instance;
    private final Context context;
    private final ContentResolver cr;
    /**
     * LinkedHashMap keeps albums in the order their first image appears, so the album holding the
     * most recently modified image comes first.
     */
    private final Map<String, ImageBucket> bucketList = new LinkedHashMap<>();
    private boolean hasBuildImagesBucketList = false;

    private ImageFetcher(Context context) {
        this.context = context;
        cr = context.getContentResolver();
    }

    public static synchronized ImageFetcher getInstance(Context context) {
        // The instance is rebuilt, dropping its cache, whenever the given context's application
        // context is not the one it holds; only the application context is kept.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ImageFetcher(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || !hasBuildImagesBucketList) {
            buildImagesBucketList();
        }
        // Returns a fresh list over the shared ImageBucket objects. Callers may reorder the list,
        // but a change to a bucket, such as its selected flag, is seen by later callers until the
        // next build.
        return new ArrayList<>(bucketList.values());
    }

    /**
     * Maps IMAGE_ID to the thumbnail DATA path; if an image has several thumbnail rows, the last
     * one read wins. A null cursor yields an empty map, so images fall back to their source paths.
     */
    private Map<String, String> thumbnails() {
        Map<String, String> thumbnails = new HashMap<>();
        Cursor cur = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA}, null, null, null);
        if (cur != null) {
            while (cur.moveToNext()) {
                thumbnails.put(cur.getString(0), cur.getString(1));
            }
            cur.close();
        }
        return thumbnails;
    }

    private void buildImagesBucketList() {
        // Cleared first so that a refresh replaces albums rather than duplicating them.
        bucketList.clear();
        Map<String, String> thumbnails = thumbnails();
        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor leaves an empty result that is still marked built, so later calls return
        // it until a refresh.
        if (cur != null) {
            while (cur.moveToNext()) {
                String bucketId = cur.getString(2);
                // Rows of one album need not be adjacent in date order, so the map lookup joins
                // them; rows from buckets A, B, A give A two items and B one.
                ImageBucket bucket = bucketList.get(bucketId);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    // A missing display name becomes an empty string, so bucketName is never null.
                    bucket.bucketName = cur.getString(3) == null ? "" : cur.getString(3);
                    bucket.imageList = new ArrayList<>();
                    bucketList.put(bucketId, bucket);
                }
                ImageItem item = new ImageItem();
                item.imageId = cur.getString(0);
                item.sourcePath = cur.getString(1);
                // This is null when MediaStore has no thumbnail for this id; the adapters then
                // load sourcePath.
                item.thumbnailPath = thumbnails.get(item.imageId);
                // The album's folder is taken from the parent directory of its first image, which
                // is its newest.
                if (bucket.path == null) {
                    bucket.path = new File(item.sourcePath).getParent();
                }
                bucket.imageList.add(item);
                // count grows by one per row alongside imageList; the album row displays this
                // field.
                bucket.count++;
            }
            cur.close();
        }
        hasBuildImagesBucketList = true;
    }
}
