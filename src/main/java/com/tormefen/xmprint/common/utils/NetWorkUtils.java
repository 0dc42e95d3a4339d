/*
 * Formats the device's Wi-Fi IPv4 address as dotted decimal text.
 */
package com.tormefen.xmprint.common.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 网络
 */
public class NetWorkUtils {
    public static String int2ip(int i) {
        StringBuilder sb = new StringBuilder();
        // The lowest byte becomes the first octet, so 0x0100A8C0 gives 192.168.0.1.
        sb.append(i & 0xff).append(".");
        sb.append(i >> 8 & 0xff).append(".");
        sb.append(i >> 16 & 0xff).append(".");
        sb.append(i >> 24 & 0xff);
        return sb.toString();
    }


    /**
     * 获得WIFI网络状态中的IP地址
     */
    public static String getLocalIpAddress(Context context) {
        String ipaddress = "";
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiinfo = wifiManager.getConnectionInfo();

            //获得IPV4地址

            int i_ip = wifiinfo.getIpAddress();
            ipaddress = int2ip(i_ip);
        } catch (Exception e) {
            // On any failure the result is an error message rather than an address, so callers get
            // text that does not parse as an IP.
            ipaddress = " 获取IP出错鸟!!!!请保证是WIFI,或者请重新打开网络!\n" + e.getMessage();
        }
        return ipaddress;
    }
}
