/*
 * Draws one plain, draggable marker per station on a BaiduMap without clustering, tagging each
 * with its type in a Bundle under "exits". setMarker must run first. It loads the two normal
 * icons, keeps the given lists, adds the markers and installs a click listener and a map-move
 * listener. A tap restores the previous selection's normal icon, gives the tapped marker the
 * selected icon for its type and reports its position and title through IMarkeCallBack. Starting
 * any map move restores and forgets the selection. clearMarker empties the whole map and the
 * stored lists, and cleaBitamp recycles the icons.
 */
package com.jalrodex.thridlibrary.baidumap;

import android.content.Context;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.jalrodex.thridlibrary.R;

import java.util.ArrayList;
import java.util.List;

public class BaiduOverlayUtil {
    private static BaiduOverlayUtil baiduMapMarkerUtil;

    /**
     * Lazily created on the first call and shared by every caller afterwards.
     */
    public static BaiduOverlayUtil getInstance() {
        if (baiduMapMarkerUtil == null) {
            baiduMapMarkerUtil = new BaiduOverlayUtil();
            return baiduMapMarkerUtil;
        } else {
            return baiduMapMarkerUtil;
        }
    }

    private IMarkeCallBack iMarkeCallBack;

    public void clearMarker(){
        // mMarkers is only set in setMarker, so this does nothing before setMarker has run, which
        // also means mBaiduMap is set.
        if (mMarkers != null) {
            // Removes every overlay on the map, including ones not added here.
            mBaiduMap.clear();
            // These are the same list objects the caller passed to setMarker, so the caller's
            // lists are emptied too.
            if (mLatlngList != null) {
                mLatlngList.clear();
            }
            if (exitsList != null) {
                exitsList.clear();
            }
        }
    }

    public void setiMarkeCallBack(IMarkeCallBack iMarkeCallBack) {
        this.iMarkeCallBack = iMarkeCallBack;
    }
    private BaiduMap mBaiduMap;
    private Context mContext;
    private List<LatLng> mLatlngList;
    private List<Marker> mMarkers;
    private List<Integer> exitsList;
    private BitmapDescriptor mBitamp;
    private BitmapDescriptor bitmap;
    private int zoom;
    BitmapDescriptor markerOne, markerTwo;

    /**
     * The icons must be loaded before addMarkers, which passes markerOne and markerTwo into each
     * MarkerOptions.
     */
    public void setMarker(BaiduMap mBaiduMap, List<LatLng> mLatlngLists, Context mContext, List<Integer> exitsLists, List<String> stationIdList) {
        markerOne = BitmapDescriptorFactory.fromResource(R.drawable.new_integratedmachine_icon_n);
        markerTwo = BitmapDescriptorFactory.fromResource(R.drawable.new_stand_alone_icon_n);
        mMarkers = new ArrayList<>();
        this.mBaiduMap = mBaiduMap;
        this.mLatlngList = mLatlngLists;
        this.mContext = mContext;
        this.exitsList = exitsLists;
        addMarkers(this.mLatlngList, exitsLists, stationIdList);
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            /**
             * 地图 Marker 覆盖物点击事件监听函数
             *
             * @param marker 被点击的 marker
             */
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The previously selected marker gets its normal icon back, by the type in its
                // extra info.
                zoom = (int) mBaiduMap.getMapStatus().zoom;
                if (mMarkers.size() > 0) {
                    restoreIcon(mMarkers.get(0));
                    mMarkers.clear();
                    mMarkers.add(marker);
                } else {
                    mMarkers.add(marker);
                }
                // The clicked marker's type is read from its extra info, which survives dragging.
                Bundle info = marker.getExtraInfo();
                // A marker without "exits" keeps its current icon but still becomes the selection
                // and is still reported.
                if (info != null && info.containsKey("exits")) {
                    if (info.getInt("exits") == 1) {
                        bitmap = BitmapDescriptorFactory.fromResource(R.drawable.new_integratedmachine_icon_s);
                    } else {
                        bitmap = BitmapDescriptorFactory.fromResource(R.drawable.stand_alone_icon_s);
                    }
                    marker.setIcon(bitmap);
                }
                LatLng target = marker.getPosition();
                // iMarkeCallBack must be set before a tap, or this throws NullPointerException.
                // The title is the station id given in addMarkers.
                iMarkeCallBack.onClickMarker(target.latitude, target.longitude, marker.getTitle());
                return false;
            }
        });
        this.mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                // Restoring here ensures no selected icon is left behind after the map moves.
                startTarget = mapStatus.target;
                // Any map move forgets the selection and puts the marker back to its normal icon.
                if (mMarkers.size() > 0) {
                    restoreIcon(mMarkers.get(0));
                }
                mMarkers.clear();
            }
            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
            }
        });

    }

    private LatLng startTarget, endTarget;

    /**
     * Reads the "exits" tag written in addMarkers: 1 maps to markerOne and any other value to
     * markerTwo. Markers without the tag are left as they are.
     */
    private void restoreIcon(Marker marker) {
        Bundle info = marker.getExtraInfo();
        if (info != null && info.containsKey("exits")) {
            marker.setIcon(info.getInt("exits") == 1 ? markerOne : markerTwo);
        }
    }

    /**
     * The lists are read in parallel by index, so exitsList must be non-null and, like
     * stationIdList, at least as long as mLatlngList. A null element in exitsList throws on
     * unboxing.
     */
    public void addMarkers(List<LatLng> mLatlngList, List<Integer> exitsList, List<String> stationIdList) {
        for (int i = 0; i < mLatlngList.size(); i++) {
            // Markers are draggable, so each carries its type in its extra info rather than
            // being matched to its index by position.
            MarkerOptions 	option = null;
            // Type 1 gets the integrated icon; every other type gets the stand-alone one. Every
            // marker shares the same z-index and is draggable.
            if (exitsList.get(i) == 1) {
                option = new MarkerOptions()
                        .position(mLatlngList.get(i))
                        .icon(markerOne)
                        .title(stationIdList.get(i))
                        .zIndex(9)
                        .draggable(true);
            } else {
                option = new MarkerOptions()
                        .position(mLatlngList.get(i))
                        .icon(markerTwo)
                        .title(stationIdList.get(i))
                        .zIndex(9)
                        .draggable(true);
            }
            // The key "exits" must match the one read by restoreIcon and the click listener.
            Bundle info = new Bundle();
            info.putInt("exits", exitsList.get(i));
            option.extraInfo(info);
            /*在地图上添加Marker，并显示*/
            mBaiduMap.addOverlay(option);
        }
    }

    /**
     * Recycles the normal and selected icons but leaves the markers on the map; setMarker reloads
     * markerOne and markerTwo.
     */
    public void cleaBitamp() {
        if (markerOne != null) {
            markerOne.recycle();
            markerOne = null;
        }
        if (markerTwo != null) {
            markerTwo.recycle();
            markerTwo = null;
        }
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * Typed as BaiduMapMarkerUtil.OnBackResult, which also declares onStart, not the nested
     * interface below, which only has onResult.
     */
    public BaiduMapMarkerUtil.OnBackResult mOnBackResult;
    public void setOnBackResult(BaiduMapMarkerUtil.OnBackResult onBackResult) {
        mOnBackResult = onBackResult;
    }

    public interface OnBackResult {
        void onResult(LatLng latLng);
    }
}
