/* Stand-in for the Baidu location SDK's LocationClient (com.baidu.location). No positioning here: it
 * reports, on the main thread, the device location a test or try handed in with setDeviceLocation
 * (without address fields unless the option asks for them), once at start() and on requestLocation();
 * with none handed in it reports nothing. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static BDLocation deviceLocation;

    private final List<Object> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    /** Stand-in test hook: the device's current location (null = none can be had). */
    public static void setDeviceLocation(BDLocation location) {
        deviceLocation = location;
    }

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * start reports only once here, whereas Baidu's client keeps reporting at the interval set by
     * the option's scan span.
     */
    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    public int requestLocation() {
        if (!started || deviceLocation == null) {
            return 1;
        }
        final BDLocation l = new BDLocation(deviceLocation);
        if (!option.isNeedAddress) {
            l.setCity(null);
            l.setAddrStr(null);
        }
        if (!option.isNeedLocationDescribe) {
            l.setLocationDescribe(null);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (Object o : new ArrayList<>(listeners)) {
                    if (o instanceof BDLocationListener) {
                        ((BDLocationListener) o).onReceiveLocation(l);
                    } else {
                        ((BDAbstractLocationListener) o).onReceiveLocation(l);
                    }
                }
            }
        });
        return 0;
    }
}
