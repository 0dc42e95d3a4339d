/* Stand-in for the Baidu map SDK's MapStatus (com.baidu.mapapi.map): centre, zoom level and the
 * visible bounds (set by the BaiduMap that holds it). */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatus {
    public final float zoom;
    public final LatLng target;
    public final LatLngBounds bound;

    MapStatus(float zoom, LatLng target, LatLngBounds bound) {
        this.zoom = zoom;
        this.target = target;
        this.bound = bound;
    }

    public static final class Builder {
        private float zoom = Float.NaN;
        private LatLng target;

        public Builder() {
        }

        public Builder(MapStatus status) {
            zoom = status.zoom;
            target = status.target;
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(zoom, target, null);
        }
    }
}
