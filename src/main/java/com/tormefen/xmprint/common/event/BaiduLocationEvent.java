/*
 * Carries a Baidu BDLocation in a public field that the sender sets directly.
 */
package com.tormefen.xmprint.common.event;

import com.baidu.location.BDLocation;

/**
 * The location found for the map.
 */
public class BaiduLocationEvent {
    public BDLocation mBaiduLocation;
}
