// Stand-in: part of the stand-in of the print-service server, which can't be had here (see PrintServer).
package printserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the print-service server stand-in (see PrintServer): the one store of print orders and of
 * the print points (stations) with their printers of a running server, shared by UploadApi (order
 * numbers, convert, the order list, scan orders) and OrderApi (price, printers, tasks, pay). The
 * stations and printers are the service's own equipment, outside the app: addStation/addPrinter and
 * the printer's report (OrderApi.printerReport) stand for them. Amounts in fen.
 */
public class OrderStore {
    private static final Map<PrintServer, OrderStore> STORES = Collections.synchronizedMap(new WeakHashMap<PrintServer, OrderStore>());

    public static OrderStore of(PrintServer server) {
        synchronized (STORES) {
            OrderStore store = STORES.get(server);
            if (store == null) {
                store = new OrderStore(server);
                STORES.put(server, store);
            }
            return store;
        }
    }

    /** A print point. */
    public static class Station {
        public final String id;
        public String name;
        public String address = "";
        public String phone = "";
        public double lat;
        public double lng;
        public String cityId = "";
        public String cityName = "";
        /** Price of one printed side of a sheet, in fen. */
        public long sidePrice = 50;
        public final List<Printer> printers = new CopyOnWriteArrayList<>();

        Station(String id) {
            this.id = id;
        }
    }

    /** A printer of a station. */
    public static class Printer {
        public Station station;
        public String code;
        public String devSn;
        public String name;
        /** 0 offline, 1 free, 2 busy, 3 and 4 faulty. */
        public String status = "1";
        /** "0" prepaid (pay before printing), "1" pay after printing. */
        public String mode = "1";
        /** Scan ways of the printer; contains "1" when it can scan-copy. */
        public String scanMode = "1";

        /** The text of the QR code stuck on the printer. */
        public String qrCode() {
            return "http://qr.printservice.example/printer/" + code;
        }
    }

    /** One print order of a user. */
    public static class Order {
        public final String orderNo;
        public final String userId;
        public final long createdAt = System.currentTimeMillis();
        public String fileName = "";
        public String fileUrl = "";
        public String md5 = "";
        /** Pages of the prepared file. */
        public int pageNum;
        /** "1" a file of the user, "2" a library document (docId). */
        public String orderType = "1";
        public String docId = "";
        /**
         * Where the order stands: "4" preparing, "7" preparing failed, "8" ready to print; once a
         * task is sent: "14" printing, "16" interrupted, "18" printed and waiting for payment,
         * "22" done and paid (or nothing to pay), "11" cancelled.
         */
        public String orderStatus = "4";
        // what the print task was sent with
        public Printer printer;
        public int startPage;
        public int endPage;
        public int copyCount = 1;
        public String duplexType = "1";
        public String strategyNo = "1";
        public int sheets;
        public long printFee;
        public long refundFee;
        /** The last price quote: the print, and the library document's price (0 once bought). */
        public long quotedFee;
        public long serviceFee;
        /**
         * The task as the printer reports it: "" none yet, "2" printing, "6" done, "7" paper jam,
         * "8" out of paper, "9" out of ink, "10" unknown fault, "11" cancelled.
         */
        public String taskStatus = "";
        public int successSheets;
        public String errorDetail = "";
        public String isRepair = "0";
        public String isPrepayment = "0";
        public String prepaymentPayStatus = "0";
        public String payStatus = "0";
        public long paidAmount;
        public String couponsUserId = "";
        /** Pages that have no printer yet (split orders); always 0 here. */
        public int remainPageNum;

        Order(String orderNo, String userId) {
            this.orderNo = orderNo;
            this.userId = userId;
        }

        public boolean hasTask() {
            return printer != null && !taskStatus.isEmpty();
        }
    }

    private final PrintServer server;
    private final List<Order> orders = new CopyOnWriteArrayList<>();
    private final List<Station> stations = new CopyOnWriteArrayList<>();

    private OrderStore(PrintServer server) {
        this.server = server;
    }

    public static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    public Order create(PrintServer.User user) {
        Order order = new Order("XM" + System.currentTimeMillis() % 100000000 + server.newId(), user.userId);
        orders.add(order);
        return order;
    }

    public Order order(String orderNo) {
        for (Order order : orders) {
            if (order.orderNo.equals(orderNo)) return order;
        }
        return null;
    }

    /** The order if it exists and belongs to the user. */
    public Order order(String orderNo, PrintServer.User user) {
        Order order = order(orderNo);
        return order != null && user != null && order.userId.equals(user.userId) ? order : null;
    }

    public void remove(Order order) {
        orders.remove(order);
    }

    /** The user's orders, newest first. */
    public List<Order> ordersOf(PrintServer.User user) {
        List<Order> list = new ArrayList<>();
        for (Order order : orders) {
            if (order.userId.equals(user.userId)) list.add(0, order);
        }
        return list;
    }

    public Station addStation(String name, double lat, double lng, String cityId, String cityName) {
        Station station = new Station(server.newId());
        station.name = name;
        station.lat = lat;
        station.lng = lng;
        station.cityId = cityId;
        station.cityName = cityName;
        stations.add(station);
        return station;
    }

    public Printer addPrinter(Station station, String code, String devSn, String name) {
        Printer printer = new Printer();
        printer.station = station;
        printer.code = code;
        printer.devSn = devSn;
        printer.name = name;
        station.printers.add(printer);
        return printer;
    }

    public List<Station> stations() {
        return new ArrayList<>(stations);
    }

    public Station station(String id) {
        for (Station station : stations) {
            if (station.id.equals(id)) return station;
        }
        return null;
    }

    /** The printer with this code or device serial, or null. */
    public Printer printer(String codeOrDevSn) {
        if (codeOrDevSn == null || codeOrDevSn.isEmpty()) return null;
        for (Station station : stations) {
            for (Printer printer : station.printers) {
                if (codeOrDevSn.equals(printer.code) || codeOrDevSn.equals(printer.devSn)) return printer;
            }
        }
        return null;
    }

    /** The order in the JSON shape of PrintHistory.printBean. */
    public Map<String, Object> printBean(Order order) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", order.orderNo);
        bean.put("orderNo", order.orderNo);
        bean.put("userId", order.userId);
        bean.put("createTime", format(order.createdAt));
        bean.put("fileName", order.fileName);
        bean.put("fileUrl", order.fileUrl);
        bean.put("Md5", order.md5);
        bean.put("md5", order.md5);
        bean.put("pageNum", String.valueOf(order.pageNum));
        bean.put("orderType", order.orderType);
        bean.put("docId", order.docId);
        bean.put("orderStatus", order.orderStatus);
        bean.put("isRepair", order.isRepair);
        bean.put("payStatus", order.payStatus);
        bean.put("isPrepayment", order.isPrepayment);
        bean.put("prepaymentPayStatus", order.prepaymentPayStatus);
        bean.put("copyCount", String.valueOf(order.copyCount));
        bean.put("startPage", String.valueOf(order.startPage == 0 ? 1 : order.startPage));
        bean.put("endPage", String.valueOf(order.endPage == 0 ? order.pageNum : order.endPage));
        bean.put("totalPage", String.valueOf(order.sheets));
        bean.put("successPage", String.valueOf(order.successSheets));
        bean.put("failedPage", String.valueOf(Math.max(0, order.sheets - order.successSheets)));
        bean.put("fee", String.valueOf(order.printFee - order.refundFee));
        bean.put("serviceFee", String.valueOf(order.serviceFee));
        if (order.printer != null) {
            bean.put("printerCode", order.printer.code);
            bean.put("printerDevSn", order.printer.devSn);
            bean.put("serviceStatioId", order.printer.station.id);
            bean.put("serviceStationName", order.printer.station.name);
        }
        return bean;
    }
}
