/* Stand-in for the Baidu map SDK's BaiduMap (com.baidu.mapapi.map): no tiles are drawn; it keeps its
 * overlays and map status in memory, works out the visible bounds from the centre, zoom and view
 * size, shows an InfoWindow's view over its MapView, and calls its listeners when these change.
 * performMarkerClick is the stand-in's test hook for a tap on a marker. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final MapView mapView;
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status;
    private InfoWindow infoWindow;
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusChangeListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
        status = statusAt(new LatLng(39.914935, 116.403119), 12f);
    }

    private MapStatus statusAt(LatLng target, float zoom) {
        zoom = Math.max(3f, Math.min(21f, zoom));
        int w = mapView.getWidth() > 0 ? mapView.getWidth() : 1080, h = mapView.getHeight() > 0 ? mapView.getHeight() : 1920;
        double degPerPx = 360.0 / (256 * Math.pow(2, zoom)), dLat = h * degPerPx / 2, dLng = w * degPerPx / 2;
        LatLngBounds bound = new LatLngBounds.Builder().include(new LatLng(target.latitude + dLat, target.longitude + dLng))
                .include(new LatLng(target.latitude - dLat, target.longitude - dLng)).build();
        return new MapStatus(zoom, target, bound);
    }

    void onSizeChanged() {
        status = statusAt(status.target, status.zoom);
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(status);
        }
        status = statusAt(update.target != null ? update.target : status.target, Float.isNaN(update.zoom) ? status.zoom : update.zoom);
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChange(status);
            statusChangeListener.onMapStatusChangeFinish(status);
        }
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.getOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
    }

    public List<Marker> getMarkersInBounds(LatLngBounds bounds) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay o : overlays) {
            if (o instanceof Marker && bounds.contains(((Marker) o).getPosition())) {
                markers.add((Marker) o);
            }
        }
        return markers;
    }

    public void clear() {
        for (Overlay o : new ArrayList<>(overlays)) {
            removeOverlay(o);
        }
        hideInfoWindow();
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        mapView.addView(window.view);
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            mapView.removeView(infoWindow.view);
            infoWindow = null;
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    /** Stand-in test hook: a tap on a marker of this map; returns the listener's answer. */
    public boolean performMarkerClick(Marker marker) {
        return marker.map == this && markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }
}
