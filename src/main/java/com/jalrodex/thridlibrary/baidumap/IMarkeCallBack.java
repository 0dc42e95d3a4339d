/*
 * Receives a tapped marker's coordinates and title, which both map utilities fill with the station
 * id.
 */
package com.jalrodex.thridlibrary.baidumap;

/**
 * 地图点击回调
 */
public interface IMarkeCallBack {

    void onClickMarker(double latitude, double longitude, String title);

}
