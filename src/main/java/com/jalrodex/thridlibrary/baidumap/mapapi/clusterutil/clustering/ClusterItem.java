/*
 * ClusterManager reads the position to group items; PersonRenderer draws the icon only for a
 * cluster of one.
 */
package com.jalrodex.thridlibrary.baidumap.mapapi.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

/**
 * One point that the ClusterManager groups: its position and the icon it shows when alone.
 */
public interface ClusterItem {
    LatLng getPosition();

    BitmapDescriptor getBitmapDescriptor();
}
