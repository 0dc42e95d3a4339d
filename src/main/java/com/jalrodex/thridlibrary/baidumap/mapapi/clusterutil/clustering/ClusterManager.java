/*
 * Items are kept in a list until cluster is called with the current zoom and visible bounds; it
 * rebuilds every cluster from scratch and hands the whole set to the renderer. Marker clicks are
 * traced back through the renderer to their cluster and passed to the click listener. Finished
 * status changes are only forwarded, so reclustering after a move or zoom is up to that listener.
 * Clicks and status changes arrive only if this object is registered on the map, which this class
 * does not do itself.
 */
package com.jalrodex.thridlibrary.baidumap.mapapi.clusterutil.clustering;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.jalrodex.thridlibrary.baidumap.mapapi.clusterutil.clustering.view.PersonRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Groups the items that lie close together at the map's zoom into clusters and has the renderer
 * draw them; takes the map's marker clicks and status changes.
 */
public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMarkerClickListener, BaiduMap.OnMapStatusChangeListener {
    /** Items closer than this many screen pixels fall into one cluster. */
    private static final int CLUSTER_PIXELS = 80;

    private final List<T> items = new ArrayList<>();
    private PersonRenderer renderer;
    private OnClusterClickListener<T> clusterClickListener;
    private OnMapStatusChangeFinish statusChangeFinish;

    /**
     * Neither argument is kept; the renderer comes only from setRenderer.
     */
    public ClusterManager(Context context, BaiduMap map) {
    }

    public void setRenderer(PersonRenderer renderer) {
        this.renderer = renderer;
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        this.clusterClickListener = listener;
    }

    public void setOnMapStatusChangeFinishListener(OnMapStatusChangeFinish listener) {
        this.statusChangeFinish = listener;
    }

    public void addItems(Collection<T> newItems) {
        if (newItems != null) {
            items.addAll(newItems);
        }
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * Groups the items inside the bounds (all items when there are none): each item not yet taken
     * starts a cluster that takes every free item within the distance that CLUSTER_PIXELS covers at
     * this zoom (a zoom step halves the ground a pixel covers).
     */
    public void cluster(float zoom, LatLngBounds bound) {
        // reach is in degrees, taking a 256-pixel world at zoom 0: at zoom 10 it is 80 * 360 / 256
        // / 1024 ≈ 0.11 degrees, and at zoom 18 about 0.00043.
        double reach = CLUSTER_PIXELS * 360.0 / 256 / Math.pow(2, zoom);
        Set<Cluster<T>> clusters = new LinkedHashSet<>();
        List<T> free = new ArrayList<>();
        for (T item : items) {
            if (bound == null || bound.contains(item.getPosition())) {
                free.add(item);
            }
        }
        while (!free.isEmpty()) {
            T first = free.remove(0);
            Cluster<T> cluster = new Cluster<>(first);
            LatLng center = first.getPosition();
            for (int i = 0; i < free.size(); i++) {
                LatLng p = free.get(i).getPosition();
                // The test is a box around the cluster's first item, not a distance from the
                // group's centre, so which items join depends on the order they were added.
                if (Math.abs(p.latitude - center.latitude) <= reach && Math.abs(p.longitude - center.longitude) <= reach) {
                    // Decrementing i after the removal keeps the item that slides into slot i from
                    // being skipped.
                    cluster.add(free.remove(i--));
                }
            }
            clusters.add(cluster);
        }
        // Without a renderer the clusters are built and thrown away.
        if (renderer != null) {
            renderer.render(clusters);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onMarkerClick(Marker marker) {
        Cluster<T> cluster = renderer == null ? null : (Cluster<T>) renderer.getCluster(marker);
        // False, when there is no renderer, the marker is not a cluster marker, or no listener is
        // set, leaves the click unhandled.
        return cluster != null && clusterClickListener != null && clusterClickListener.onClusterClick(cluster, marker);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        if (statusChangeFinish != null) {
            statusChangeFinish.onMapStatusChangeFinish(mapStatus);
        }
    }

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster, Marker clickMarker);
    }

    public interface OnMapStatusChangeFinish {
        void onMapStatusChangeFinish(MapStatus mapStatus);
    }
}
