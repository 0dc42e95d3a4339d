/*
 * Drives the map screen in two flows: opened from the home screen's location row to pick a print
 * point by its marker, and opened from an order's confirm screen to pick a printer of a point
 * found by keyword search. Both flows use the user, station and printer that OrderTestBase.seed()
 * puts on the server. locate() runs before the screen opens, because seed() clears the device
 * location before each test.
 */
package com.tormefen.xmprint.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.map.JalroDexMapActivity;
import com.tormefen.xmprint.module.order.ConfirmOrderActivity;

import org.junit.Test;

import java.util.List;

import printserver.OrderStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MapTest extends OrderTestBase {

    /**
     * Builds a BDLocation from the coordinates and description and installs it with
     * LocationClient.setDeviceLocation. The describe text is what the home screen is later
     * expected to show as the location name.
     */
    static void locate(double lat, double lng, String describe) {
        BDLocation location = new BDLocation();
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setLocationDescribe(describe);
        LocationClient.setDeviceLocation(location);
    }

    /** Taps the marker of the print points shown around the location. */
    static void tapMarker(JalroDexMapActivity map) {
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.map_view)).getMap();
        // Polls until the markers inside the map's current bounds are found. Returning null for an
        // empty list is what keeps waitValue polling.
        List<Marker> markers = waitValue(() -> {
            List<Marker> shown = baiduMap.getMarkersInBounds(baiduMap.getMapStatus().bound);
            return shown.isEmpty() ? null : shown;
        });
        // Clicks the first marker found. settleAnswers() then lets the replies to the requests the
        // click made arrive before the caller reads the screen.
        baiduMap.performMarkerClick(markers.get(0));
        settleAnswers();
    }

    /** The map from home finds the location (shown on home) and a point is chosen by its marker. */
    @Test
    public void printPointFromHome() {
        // The position is within a few metres of the seeded station at 39.9, 116.4, so its marker
        // lies inside the bounds shown around the location.
        locate(39.9001, 116.4001, "在图书馆附近");
        JalroDexActivity main = main(0);
        main.findViewById(R.id.ll_location_layout).performClick();
        JalroDexMapActivity map = next(main);
        assertEquals("在图书馆附近", await(main, R.id.tv_location_name, s -> s.equals("在图书馆附近")));
        tapMarker(map);
        assertEquals(station.name, text(map, R.id.tv_station_name));
        assertEquals(printer.name, textOf(row(map.findViewById(R.id.rv_printer), 0, R.id.tv_printer_name)));
        // Choosing the station must close the map and set JalroDexAppiction.printPoint, which
        // seed() resets to null before each test.
        click(map, R.id.tv_choose_station);
        assertTrue(map.isFinishing());
        assertEquals(station.id, JalroDexAppiction.printPoint.id);
    }

    /** From the order: a printer of a point found by name replaces the order's printer. */
    @Test
    public void printerFromMapForOrder() {
        // Two pages first cost ¥1.00. After the other station's sidePrice of 20 applies, they cost
        // ¥0.40, that is 2 × 20.
        readyOrder("a.pdf", 2);
        savePrinter(printer);
        OrderStore.Station other = store.addStation("食堂" + server.newId(), 39.95, 116.45, "131", "北京");
        OrderStore.Printer offline = store.addPrinter(other, "EL" + server.newId(), "DEV" + server.newId(), "坏机");
        // The offline printer is added first, so it sits in row 0 of the printer list. Tapping it
        // must only raise the toast, and the map stays open until row 1 is tapped.
        offline.status = "0";
        OrderStore.Printer chosen = store.addPrinter(other, "EL" + server.newId(), "DEV" + server.newId(), "好机");
        other.sidePrice = 20;
        ConfirmOrderActivity confirm = openOrder("a.pdf");
        await(confirm, R.id.tv_pay_money, s -> s.equals("¥1.00"));
        click(confirm, R.id.ll_address);
        JalroDexMapActivity map = next(confirm);
        // Opened from an order, the map hides the choose-station button, and a printer row picks
        // the printer directly.
        assertEquals(View.GONE, map.findViewById(R.id.tv_choose_station).getVisibility());
        ((EditText) map.findViewById(R.id.et_keyword)).setText(other.name);
        click(map, R.id.tv_search);
        row(map.findViewById(R.id.rv_print_point), 0, 0).performClick();
        RecyclerView printers = map.findViewById(R.id.rv_printer);
        row(printers, 0, 0).performClick();
        assertEquals("该打印机暂不可用，请选择其他打印机", toast());
        row(printers, 1, 0).performClick();
        assertTrue(map.isFinishing());
        assertEquals("好机", await(confirm, R.id.tv_address, s -> s.equals("好机")));
        assertEquals("¥0.40", await(confirm, R.id.tv_pay_money, s -> s.equals("¥0.40")));
        // The last price request the confirm screen sent must name the chosen printer's device
        // number.
        assertEquals(chosen.devSn, server.last("/v2/order/getPrintPrice/").str("printerDevSn"));
    }
}
