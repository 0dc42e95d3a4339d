/*
 * Groups station points into clusters on a BaiduMap and reports taps on single-point clusters
 * through IMarkeCallBack. setMarker must run first. It builds the ClusterManager and its renderer,
 * wires the map's click and move listeners to it, and stores the item list in mLatlngList. This
 * object is the manager's map-move-finished listener, so each finished move clears all items,
 * re-adds mLatlngList and clusters them for the new zoom and bounds. resetMarker swaps that list
 * and runs the same step. mMarkers holds the single selected marker, whose icon is switched to a
 * selected version and restored on the next tap.
 */
package com.jalrodex.thridlibrary.baidumap;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.jalrodex.thridlibrary.R;
import com.jalrodex.thridlibrary.baidumap.mapapi.clusterutil.MarkerManager;
import com.jalrodex.thridlibrary.baidumap.mapapi.clusterutil.clustering.Cluster;
import com.jalrodex.thridlibrary.baidumap.mapapi.clusterutil.clustering.ClusterItem;
import com.jalrodex.thridlibrary.baidumap.mapapi.clusterutil.clustering.ClusterManager;
import com.jalrodex.thridlibrary.baidumap.mapapi.clusterutil.clustering.view.PersonRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度聚合类
 */
public class BaiduMapMarkerUtil implements ClusterManager.OnMapStatusChangeFinish {
    private static BaiduMapMarkerUtil baiduMapMarkerUtil;

    /**
     * Created on the first call and returned on every later one, so all callers share the map,
     * listener and item state set here.
     */
    public static BaiduMapMarkerUtil getInstance() {
        if (baiduMapMarkerUtil == null) {
            baiduMapMarkerUtil = new BaiduMapMarkerUtil();
            return baiduMapMarkerUtil;
        } else {
            return baiduMapMarkerUtil;
        }
    }

    private IMarkeCallBack iMarkeCallBack;

    public void setiMarkeCallBack(IMarkeCallBack iMarkeCallBack) {
        this.iMarkeCallBack = iMarkeCallBack;
    }

    /**
     * Removes items from the cluster manager but keeps mLatlngList, so the next finished map move
     * puts them all back.
     */
    public void clearMarker(){
        if(mClusterManager != null){
            mClusterManager.clearItems();
        }
    }

    /**
     * Needs setMarker to have run, since mBaiduMap and mClusterManager are only assigned there.
     * Re-clusters the new list at once for the map's current zoom and bounds.
     */
    public void resetMarker(List<MyItem> isShow) {
        mLatlngList = isShow;
        onMapStatusChangeFinish(mBaiduMap.getMapStatus());
    }

    private MarkerManager mMarkerManager;
    private ClusterManager<MyItem> mClusterManager;
    private BaiduMap mBaiduMap;
    private Context mContext;
    private List<MyItem> mLatlngList;
    private List<MyItem> mLatlngListNew;
    private Handler mHandler = new Handler();
    private List<Marker> mMarkers;
    private InfoWindow mInfoWindow;
    private BitmapDescriptor mBitamp;
    private BitmapDescriptor bitmap;

    /**
     * mContext must be an Activity because of the cast passed to PersonRenderer; any other Context
     * throws ClassCastException. Icons are loaded before the listener, which uses them to restore
     * a previous selection.
     */
    public void setMarker(BaiduMap mBaiduMap, List<MyItem> mLatlngListNew, Context mContext, List<Integer> exitsList, List<String> stationIdList) {
        markerOne = BitmapDescriptorFactory.fromResource(R.drawable.new_integratedmachine_icon_n);
        markerTwo = BitmapDescriptorFactory.fromResource(R.drawable.new_stand_alone_icon_n);
        mMarkers = new ArrayList<>();
        this.mBaiduMap = mBaiduMap;
        this.mLatlngList = mLatlngListNew;
        this.mContext =mContext;
        mClusterManager = new ClusterManager<MyItem>(this.mContext, this.mBaiduMap);

        mClusterManager.setRenderer(new PersonRenderer((Activity) this.mContext, this.mBaiduMap, mClusterManager));
        // The cluster manager receives marker taps and map moves itself, then hands finished moves
        // back to onMapStatusChangeFinish.
        mBaiduMap.setOnMarkerClickListener(mClusterManager);
        this.mBaiduMap.setOnMapStatusChangeListener(mClusterManager);
        mClusterManager.setOnMapStatusChangeFinishListener(this);
        mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<MyItem>() {
            @Override
            public boolean onClusterClick(Cluster<MyItem> cluster, Marker clickMarker) {
              // Only a cluster holding exactly one item is treated as a station tap; larger
              // clusters fall through to return false with no change.
              if (cluster.getSize() == 1) {
                MyItem myItem = cluster.getItems().iterator().next();
                if (myItem.getType() == 1) {
                    bitmap = BitmapDescriptorFactory.fromResource(R.drawable.new_integratedmachine_icon_s);
                } else {
                    bitmap = BitmapDescriptorFactory.fromResource(R.drawable.stand_alone_icon_s);
                }
                // The previous selection gets its normal icon back, picked by the title it was
                // tagged with: "1" means markerOne, anything else markerTwo. For example, tapping
                // a type-1 item and then a type-2 item tags the first "1", then resets it to
                // markerOne and tags the second "2".
                if (mMarkers.size() > 0) {
                    if (mMarkers.get(0).getTitle().equals("1")) {
                        mMarkers.get(0).setIcon(markerOne);
                    } else {
                        mMarkers.get(0).setIcon(markerTwo);
                    }
                    // Clearing before adding keeps at most one marker in the list, which the
                    // restore step above depends on. The clicked marker's title is overwritten
                    // with the type tag.
                    mMarkers.clear();
                    if (myItem.getType() == 1) {
                        clickMarker.setTitle("1");
                        mMarkers.add(clickMarker);
                    } else {
                        clickMarker.setTitle("2");
                        mMarkers.add(clickMarker);
                    }
                } else {
                    if (myItem.getType() == 1) {
                        clickMarker.setTitle("1");
                        mMarkers.add(clickMarker);
                    } else {
                        clickMarker.setTitle("2");
                        mMarkers.add(clickMarker);
                    }
                }
                // The selected icon chosen above replaces the normal one only after the old
                // selection has been restored.
                clickMarker.setIcon(bitmap);
                LatLng target = myItem.getPosition();
                // iMarkeCallBack must be set before any tap, or this call throws
                // NullPointerException. The reported title is the item's own title, not the type
                // tag written on the marker.
                iMarkeCallBack.onClickMarker(target.latitude,target.longitude,myItem.getTitle());
              }
              return false;
          }
      });
    }

    /**
     * Normal icons for type 1 and for every other type. They are loaded in setMarker and recycled
     * in cleaBitamp.
     */
    BitmapDescriptor markerOne, markerTwo;

    /**
     * Reads the three lists in parallel by index, so stationIdList, and exitsList when given, need
     * at least as many entries as mLatlngList. The items go straight into the cluster manager and
     * not into mLatlngList, so the next finished map move clears them.
     */
    public void addMarkersTwo(List<LatLng> mLatlngList, List<Integer> exitsList, List<String> stationIdList) {
        List<MyItem> myItems = new ArrayList<>();
        for (int i = 0; i < mLatlngList.size(); i++) {
            LatLng latLng = new LatLng(mLatlngList.get(i).latitude, mLatlngList.get(i).longitude);
            MyItem myItem = new MyItem(latLng);
            // Without types, every item gets the stand-alone icon and keeps type 0.
            if(exitsList == null){
                myItem.setBitmapDescriptor(R.drawable.new_stand_alone_icon_n);
                myItem.setTitle(stationIdList.get(i));
            } else {
                myItem.setType(exitsList.get(i));
                myItem.setTitle(stationIdList.get(i));
                // Only type 1 gets the integrated icon; any other value gets the stand-alone one.
                if (exitsList.get(i) == 1) {
                    myItem.setBitmapDescriptor(R.drawable.new_integratedmachine_icon_n);
                } else {
                    myItem.setBitmapDescriptor(R.drawable.new_stand_alone_icon_n);
                }
            }
            myItems.add(myItem);
        }
        mClusterManager.addItems(myItems);
    }

    /**
     * Adds the items without clearing or re-clustering, so they only appear after the next cluster
     * step.
     */
    public void addMarkers(List<MyItem> mLatlngList) {

        mClusterManager.addItems(mLatlngList);
    }

    private void updateMapState(MapStatus mapStatus) {

        addMarkers(mLatlngList);
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Clearing first stops the stored list from being added twice on each move.
        mClusterManager.clearItems();
        mClusterManager.addItems(mLatlngList);
        // Clusters against the finished zoom level and visible bounds.
        mClusterManager.cluster(mapStatus.zoom, mapStatus.bound);
    }

    private void moveSearchPoi() {
    }

    /**
     * Recycles each icon and nulls it. markerOne and markerTwo come back only through setMarker,
     * so call setMarker again before reuse.
     */
    public void cleaBitamp() {
        if (mBitamp != null) {
            mBitamp.recycle();
            mBitamp = null;
        }
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (markerOne != null) {
            markerOne.recycle();
            markerOne = null;
        }
        if (markerTwo != null) {
            markerTwo.recycle();
            markerTwo = null;
        }
        clearMarker();
    }

    /**
     * Inner, non-static class, so code outside needs an instance to create one, e.g.
     * getInstance().new MyItem(latLng). type stays 0 unless set.
     */
    public class MyItem implements ClusterItem {
        private final LatLng mPosition;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        private String title;
        private int resid;

        public MyItem(LatLng latLng) {
            mPosition = latLng;
        }

        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public LatLng getPosition() {
            return mPosition;
        }

        /**
         * Builds a fresh descriptor from the stored resource id on every call.
         */
        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            return BitmapDescriptorFactory.fromResource(resid);
        }

        /**
         * Stores the id that getBitmapDescriptor reads later. The descriptor it returns is ignored
         * by callers in this class.
         */
        public BitmapDescriptor setBitmapDescriptor(int resId) {
            resid = resId;
            return BitmapDescriptorFactory.fromResource(resId);
        }
    }

    public OnBackResult mOnBackResult;
    public void setOnBackResult(OnBackResult onBackResult) {
        mOnBackResult = onBackResult;
    }

    public interface OnBackResult {
        void onStart();
        void onResult(LatLng latLng);
    }
}
