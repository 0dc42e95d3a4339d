/*
 * Every add both places the overlay on the map and records its owner, and clear undoes both. The
 * map and the record therefore stay in step as long as markers are added and removed only through
 * this class.
 */
package com.jalrodex.thridlibrary.baidumap.mapapi.clusterutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the markers one owner put on the map, each with the object it stands for, so that a click
 * on a marker can be traced back and the owner's markers removed without touching other overlays.
 */
public class MarkerManager<O> {
    private final BaiduMap map;
    private final Map<Marker, O> markers = new HashMap<>();

    public MarkerManager(BaiduMap map) {
        this.map = map;
    }

    public Marker add(MarkerOptions options, O owner) {
        // The options are marker options, so the overlay the map creates is a Marker.
        Marker marker = (Marker) map.addOverlay(options);
        markers.put(marker, owner);
        return marker;
    }

    /** The object the marker stands for, or null when the marker is not one of ours. */
    public O get(Marker marker) {
        return markers.get(marker);
    }

    public void clear() {
        for (Marker marker : markers.keySet()) {
            marker.remove();
        }
        markers.clear();
    }
}
