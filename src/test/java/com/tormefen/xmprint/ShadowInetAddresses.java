/*
 * Makes InetAddresses.isNumericAddress treat only literal IPv4 and IPv6 addresses as numeric.
 */
package com.tormefen.xmprint;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Under Robolectric, InetAddresses.isNumericAddress resolves names and so calls "localhost" numeric,
 * which makes the OSS client refuse the OSS stand-in's https://localhost endpoint. This answers as
 * Android does: only IPv4 and IPv6 literals are numeric.
 */
@Implements(InetAddresses.class)
public class ShadowInetAddresses {
    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("\\d{1,3}(\\.\\d{1,3}){3}") || (address.contains(":") && address.matches("[0-9a-fA-F:.%\\w]+"));
    }
}
