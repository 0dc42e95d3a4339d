/*
 * ClusterManager creates each cluster from its first item and adds the rest, so the list is never
 * empty and getPosition always has an item to read.
 */
package com.jalrodex.thridlibrary.baidumap.mapapi.clusterutil.clustering;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A group of items shown as one marker at the position of its first item.
 */
public class Cluster<T extends ClusterItem> {
    private final List<T> items = new ArrayList<>();

    Cluster(T first) {
        items.add(first);
    }

    void add(T item) {
        items.add(item);
    }

    public LatLng getPosition() {
        return items.get(0).getPosition();
    }

    public Collection<T> getItems() {
        // The live list itself is returned, so changes made through it change the cluster.
        return items;
    }

    public int getSize() {
        return items.size();
    }
}
