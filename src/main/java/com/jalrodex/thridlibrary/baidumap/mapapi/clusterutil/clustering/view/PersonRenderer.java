/*
 * Each render first removes every marker of the previous render, then adds one marker per cluster,
 * all at z-index 9. It records the cluster each marker stands for, so getCluster can answer
 * ClusterManager's click lookups. The constructor keeps the activity only to build badge views;
 * the manager argument is not kept.
 */
package com.jalrodex.thridlibrary.baidumap.mapapi.clusterutil.clustering.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.jalrodex.thridlibrary.R;
import com.jalrodex.thridlibrary.baidumap.mapapi.clusterutil.MarkerManager;
import com.jalrodex.thridlibrary.baidumap.mapapi.clusterutil.clustering.Cluster;
import com.jalrodex.thridlibrary.baidumap.mapapi.clusterutil.clustering.ClusterItem;
import com.jalrodex.thridlibrary.baidumap.mapapi.clusterutil.clustering.ClusterManager;

import java.util.Set;

/**
 * Draws the clusters of a ClusterManager: a group as a round badge with its item count, a single
 * item with its own icon.
 */
public class PersonRenderer {
    private final Activity activity;
    private final MarkerManager<Cluster<? extends ClusterItem>> markers;

    public PersonRenderer(Activity activity, BaiduMap map, ClusterManager<? extends ClusterItem> manager) {
        this.activity = activity;
        this.markers = new MarkerManager<>(map);
    }

    public void render(Set<? extends Cluster<? extends ClusterItem>> clusters) {
        markers.clear();
        for (Cluster<? extends ClusterItem> cluster : clusters) {
            // A cluster of one shows its item's own icon; a cluster of 3, for example, shows a
            // badge reading 3.
            BitmapDescriptor icon = cluster.getSize() == 1
                    ? cluster.getItems().iterator().next().getBitmapDescriptor() : badge(cluster.getSize());
            markers.add(new MarkerOptions().position(cluster.getPosition()).icon(icon).zIndex(9), cluster);
        }
    }

    /** The cluster drawn by this marker, or null. */
    public Cluster<? extends ClusterItem> getCluster(Marker marker) {
        // Markers from before the last render were dropped by clear and give null.
        return markers.get(marker);
    }

    private BitmapDescriptor badge(int size) {
        // A fresh view is built for every badge and turned into a bitmap by the map SDK.
        TextView view = new TextView(activity);
        view.setText(String.valueOf(size));
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundResource(R.drawable.cluster_badge);
        return BitmapDescriptorFactory.fromView(view);
    }
}
