// Stand-in: part of the stand-in of the print-service server, which can't be had here (see PrintServer).
package printserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the print-service server stand-in (see PrintServer): the endpoints of ordering and
 * printing (price, printers, tasks, pay, repair, cancel), of the print points and of the game
 * share count. Orders, print points and printers live in OrderStore.
 *
 * Pricing: a printed side of a sheet costs the print point's sidePrice (50 fen unless set), so a
 * sheet costs sidePrice (one side) or 2 x sidePrice (two sides, duplexType "2"); N-up puts
 * 1/2/4/8 pages on a side (strategyNo "1".."4"); sheets = ceil(pages / (pages per side x sides))
 * per copy x copies; printFee = sheet price x sheets. Pay comes from the wallet balance
 * (PrintServer.User.balance, with a MineApi journal record); a coupon (MineApi keeps them) takes
 * off its freeFee and freePage sheets, or all of the print (freePage "-1"). The price of a library
 * document not yet bought is quoted as serviceFee and paid with the print, which buys it
 * (DocStore.buy).
 */
public class OrderApi {
    @SuppressWarnings("unchecked")
    static List<String> collected(PrintServer.User user) {
        Object list = user.extra.get("collectedStations");
        if (list == null) {
            list = new CopyOnWriteArrayList<String>();
            user.extra.put("collectedStations", list);
        }
        return (List<String>) list;
    }

    /**
     * The printer's report on the order's task: "2" printing, "6" done, "7".."10" faults, with the
     * sheets that came out and the fault code. A finished task frees the printer and leaves the
     * order waiting for payment, done (nothing to pay, or prepaid) or interrupted (a fault).
     */
    public static void printerReport(PrintServer server, String orderNo, String taskStatus, int successSheets, String errorDetail) {
        OrderStore.Order order = OrderStore.of(server).order(orderNo);
        order.taskStatus = taskStatus;
        order.successSheets = "6".equals(taskStatus) && successSheets < 0 ? order.sheets : Math.max(0, successSheets);
        order.errorDetail = errorDetail == null ? "" : errorDetail;
        if ("2".equals(taskStatus)) {
            order.orderStatus = "14";
        } else if ("6".equals(taskStatus)) {
            finish(server, order);
        } else {
            order.orderStatus = "16";
        }
    }

    /** Ends the task: the printer is free, unprinted sheets are not charged (refunded if prepaid). */
    static void finish(PrintServer server, OrderStore.Order order) {
        order.printer.status = "1";
        long sheetPrice = order.sheets == 0 ? 0 : order.printFee / order.sheets;
        order.refundFee = sheetPrice * Math.max(0, order.sheets - order.successSheets);
        if ("1".equals(order.payStatus)) {
            PrintServer.User user = server.usersById.get(order.userId);
            if (user != null && order.refundFee > 0) {
                user.balance += order.refundFee;
                MineApi.journal(user, "5", order.refundFee, "1", "打印退款", order.fileName, order.printer.station.name, order.orderNo);
            }
            order.orderStatus = "22";
        } else if (order.printFee - order.refundFee > 0) {
            order.orderStatus = "18";
        } else {
            order.orderStatus = "6".equals(order.taskStatus) ? "22" : "11";
        }
    }

    static int sheets(int pages, String duplexType, String strategyNo, int copies) {
        int perSide = "4".equals(strategyNo) ? 8 : "3".equals(strategyNo) ? 4 : "2".equals(strategyNo) ? 2 : 1;
        int perSheet = perSide * ("2".equals(duplexType) ? 2 : 1);
        return (pages + perSheet - 1) / perSheet * copies;
    }

    static long sheetPrice(OrderStore.Printer printer, String duplexType) {
        long side = printer == null ? 50 : printer.station.sidePrice;
        return "2".equals(duplexType) ? 2 * side : side;
    }

    /** Great-circle distance in km from the position sent, "0" (unknown) when none was sent. */
    static String distance(String lat, String lng, OrderStore.Station station) {
        if (lat.isEmpty() || lng.isEmpty()) return "0";
        double la1 = Math.toRadians(Double.parseDouble(lat));
        double la2 = Math.toRadians(station.lat);
        double dLng = Math.toRadians(station.lng - Double.parseDouble(lng));
        double c = Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dLng);
        return String.format(java.util.Locale.US, "%.3f", 6371 * Math.acos(Math.min(1, c)));
    }

    static Map<String, Object> printerBean(OrderStore.Printer printer) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", printer.devSn);
        bean.put("serviceStationId", printer.station.id);
        bean.put("serviceStationName", printer.station.name);
        bean.put("printerName", printer.name);
        bean.put("printerCode", printer.code);
        bean.put("printerDevSn", printer.devSn);
        bean.put("printerStatus", printer.status);
        bean.put("scanMode", printer.scanMode);
        return bean;
    }

    /** The station in the JSON shape of PrintPotintList.printPoint, with its printers. */
    static Map<String, Object> stationBean(String lat, String lng, OrderStore.Station station) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", station.id);
        bean.put("serviceStationId", station.id);
        bean.put("serviceStationName", station.name);
        bean.put("serviceStationAddress", station.address);
        bean.put("serviceStationPhone", station.phone);
        bean.put("lat", String.valueOf(station.lat));
        bean.put("lng", String.valueOf(station.lng));
        bean.put("cityId", station.cityId);
        bean.put("cityName", station.cityName);
        bean.put("distance", distance(lat, lng, station));
        bean.put("defaultPrice", String.valueOf(station.sidePrice));
        String existEM = "0";
        List<Map<String, Object>> printers = new ArrayList<>();
        for (OrderStore.Printer printer : station.printers) {
            printers.add(printerBean(printer));
            if (printer.scanMode.contains("1")) existEM = "1";
        }
        bean.put("existEM", existEM);
        bean.put("printerInfoResponseBeanList", printers);
        return bean;
    }

    static Map<String, Object> stationList(PrintServer.Req req, List<OrderStore.Station> stations) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (OrderStore.Station station : stations) list.add(stationBean(req.str("latitude"), req.str("longitude"), station));
        if (!req.str("latitude").isEmpty()) {
            list.sort((a, b) -> Double.compare(Double.parseDouble((String) a.get("distance")), Double.parseDouble((String) b.get("distance"))));
        }
        Map<String, Object> answer = PrintServer.ok();
        answer.put("serviceStationResponseBeanList", list);
        answer.put("total", list.size());
        return answer;
    }

    /** A printer found by code or device serial: refused when it is unknown or offline. */
    static Map<String, Object> printerInfo(OrderStore.Printer printer) {
        if (printer == null) return PrintServer.answer("0", "打印机不存在");
        if ("0".equals(printer.status)) return PrintServer.answer("0", "打印机已离线，请更换打印机");
        Map<String, Object> answer = PrintServer.ok();
        answer.putAll(printerBean(printer));
        answer.put("serviceStationResponseBean", stationBean("", "", printer.station));
        answer.put("printerInfoResponseBean", printerBean(printer));
        return answer;
    }

    static Map<String, Object> taskBean(OrderStore.Order order) {
        String status = order.taskStatus;
        String printStatus = "6".equals(status) ? "3" : "7".equals(status) ? "4" : "8".equals(status) ? "5"
                : "9".equals(status) ? "6" : "10".equals(status) ? "7" : "11".equals(status) ? "8" : "2";
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", order.orderNo);
        bean.put("fileName", order.fileName);
        bean.put("serviceStationId", order.printer.station.id);
        bean.put("serviceStationName", order.printer.station.name);
        bean.put("printerInfoResponseBean", printerBean(order.printer));
        bean.put("printerCode", order.printer.code);
        bean.put("printStatus", printStatus);
        bean.put("copyCount", String.valueOf(order.copyCount));
        bean.put("startPage", String.valueOf(order.startPage));
        bean.put("endPage", String.valueOf(order.endPage));
        bean.put("printFee", String.valueOf(order.printFee));
        bean.put("mergeErrorCode", order.errorDetail);
        return bean;
    }

    /** Whether the order's task has ended and its print is not paid yet. */
    static boolean payable(OrderStore.Order order) {
        return order != null && ("6".equals(order.taskStatus) || "11".equals(order.taskStatus)) && !"1".equals(order.payStatus);
    }

    /** The user's coupon (MineApi keeps them) with that id if it can still be used, else null. */
    static Map<String, Object> coupon(PrintServer.User user, String couponsUserId) {
        for (Map<String, Object> coupon : MineApi.list(user, MineApi.COUPONS)) {
            String expire = String.valueOf(coupon.get("expire"));
            if (coupon.get("id").equals(couponsUserId) && "0".equals(coupon.get("isUse"))
                    && (expire.isEmpty() || expire.compareTo(OrderStore.format(System.currentTimeMillis()).substring(0, 10)) >= 0)) {
                return coupon;
            }
        }
        return null;
    }

    /** What is left to pay for the order with that coupon (or none), with the document's price. */
    static long payAmount(PrintServer.User user, OrderStore.Order order, String couponsUserId) {
        long due = order.printFee - order.refundFee;
        Map<String, Object> coupon = coupon(user, couponsUserId);
        if (coupon != null) {
            long sheetPrice = order.sheets == 0 ? 0 : order.printFee / order.sheets;
            String freePage = String.valueOf(coupon.get("freePage"));
            due -= "-1".equals(freePage) ? due
                    : ((Number) coupon.get("freeFee")).longValue() + sheetPrice * Integer.parseInt(freePage);
        }
        return Math.max(0, due) + order.serviceFee;
    }

    /** The price of the order's library document while the user has not bought it, else 0. */
    static long docPrice(PrintServer server, PrintServer.User user, OrderStore.Order order) {
        DocStore docs = DocStore.of(server);
        DocStore.Doc doc = order.docId.isEmpty() ? null : docs.get(order.docId);
        return doc == null || docs.boughtBy(user.userId).contains(doc) ? 0 : doc.serviceCharge;
    }

    /** A paid order of a priced library document is the user's purchase of it (once; it shows in "bought"). */
    static void bought(PrintServer server, PrintServer.User user, OrderStore.Order order) {
        if (docPrice(server, user, order) > 0) DocStore.of(server).buy(DocStore.of(server).get(order.docId), user);
    }

    static void install(final PrintServer server) {
        final OrderStore store = OrderStore.of(server);

        // printers and print points
        server.route("/v2/station/getPrinterCode/", req -> {
            String qr = req.str("qrCode");
            OrderStore.Printer printer = store.printer(req.str("printerCode"));
            for (OrderStore.Station station : store.stations()) {
                for (OrderStore.Printer p : station.printers) {
                    if (!qr.isEmpty() && qr.equals(p.qrCode())) printer = p;
                }
            }
            return printerInfo(printer);
        });
        server.route("/v2/station/getPrinterInfo/", req -> {
            OrderStore.Printer printer = store.printer(req.str("printerCode"));
            return printerInfo(printer != null ? printer : store.printer(req.str("printerDevSn")));
        });
        server.route("/v2/station/getStationList/", req -> {
            List<OrderStore.Station> list = new ArrayList<>();
            String keyword = req.str("keyword");
            for (OrderStore.Station station : store.stations()) {
                if (keyword.isEmpty() || station.name.contains(keyword) || station.address.contains(keyword)) list.add(station);
            }
            return stationList(req, list);
        });
        server.route("/station/getStationByWhere/", req -> {
            List<OrderStore.Station> list = new ArrayList<>();
            List<String> ids = java.util.Arrays.asList(req.str("ids").split(","));
            for (OrderStore.Station station : store.stations()) {
                boolean byIds = !req.str("ids").isEmpty();
                if (byIds ? ids.contains(station.id)
                        : station.cityId.equals(req.str("cityId")) || station.cityName.equals(req.str("cityName"))) {
                    list.add(station);
                }
            }
            return stationList(req, list);
        });
        server.route("/v2/station/getStationInfo/", req -> {
            OrderStore.Station station = store.station(req.str("serviceStationId"));
            if (station == null) return PrintServer.answer("0", "打印点不存在");
            List<OrderStore.Station> list = new ArrayList<>();
            list.add(station);
            return stationList(req, list);
        });
        server.route("/order/getHistoryAndHot/", req -> {
            PrintServer.User user = req.user();
            List<Map<String, Object>> history = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (OrderStore.Order order : user == null ? new ArrayList<OrderStore.Order>() : store.ordersOf(user)) {
                if (order.printer != null && !seen.contains(order.printer.station.id)) {
                    seen.add(order.printer.station.id);
                    Map<String, Object> point = new LinkedHashMap<>();
                    point.put("stationId", order.printer.station.id);
                    point.put("stationName", order.printer.station.name);
                    history.add(point);
                }
            }
            List<Map<String, Object>> cities = new ArrayList<>();
            List<String> cityIds = new ArrayList<>();
            for (OrderStore.Station station : store.stations()) {
                if (!cityIds.contains(station.cityId)) {
                    cityIds.add(station.cityId);
                    Map<String, Object> city = new LinkedHashMap<>();
                    city.put("id", station.cityId);
                    city.put("cityId", station.cityId);
                    city.put("cityName", station.cityName);
                    city.put("cityType", "1");
                    city.put("isFlag", "1");
                    cities.add(city);
                }
            }
            Map<String, Object> answer = PrintServer.ok();
            answer.put("stationList", history);
            answer.put("hotCityList", cities);
            answer.put("total", history.size());
            return answer;
        });
        server.route("/collectOrCancel_Service/", req -> {
            PrintServer.User user = req.user();
            if (user == null) return PrintServer.notLoggedIn();
            String id = req.str("serviceId");
            if (store.station(id) == null) return PrintServer.answer("0", "打印点不存在");
            if ("collect".equals(req.str("event"))) {
                if (!collected(user).contains(id)) collected(user).add(id);
                return PrintServer.answer("1", "收藏成功");
            }
            collected(user).remove(id);
            return PrintServer.answer("1", "已取消收藏");
        });
        server.route("/obtainCollectServiceList/", req -> {
            PrintServer.User user = req.user();
            if (user == null) return PrintServer.notLoggedIn();
            List<OrderStore.Station> list = new ArrayList<>();
            for (String id : collected(user)) list.add(store.station(id));
            return stationList(req, list);
        });

        // price, printer mode, task
        server.route("/v2/order/getPrintPrice/", req -> {
            PrintServer.User user = req.user();
            if (user == null) return PrintServer.notLoggedIn();
            OrderStore.Order order = store.order(req.str("orderNo"), user);
            if (order == null) return PrintServer.answer("0", "订单不存在");
            int start = req.num("printStartPage", 0);
            int end = req.num("printEndPage", 0);
            int copies = req.num("copyCount", 0);
            if (start < 1 || end < start || end > order.pageNum || copies < 1) return PrintServer.answer("0", "打印设置有误");
            OrderStore.Printer printer = store.printer(req.str("printerDevSn"));
            int sheets = sheets(end - start + 1, req.str("duplexType"), req.str("strategyNo"), copies);
            long price = sheetPrice(printer, req.str("duplexType"));
            if (!"1".equals(order.payStatus)) {
                order.quotedFee = price * sheets;
                order.serviceFee = docPrice(server, user, order);
            }
            Map<String, Object> answer = PrintServer.ok();
            answer.put("printPrice", String.valueOf(price));
            answer.put("eachPrice", String.valueOf(price));
            answer.put("printPaperCount", String.valueOf(sheets));
            answer.put("printPapers", String.valueOf(sheets));
            answer.put("printFee", String.valueOf(price * sheets));
            answer.put("saleFee", String.valueOf(price * sheets));
            answer.put("totalFee", String.valueOf(price * sheets + order.serviceFee));
            answer.put("serviceFee", String.valueOf(order.serviceFee));
            answer.put("canSplit", "0");
            return answer;
        });
        server.route("/v2/order/getPrinterMode", req -> {
            OrderStore.Printer printer = store.printer(req.str("printerDevSn"));
            if (printer == null) return PrintServer.answer("0", "打印机不存在");
            Map<String, Object> answer = PrintServer.ok();
            answer.put("printerMode", printer.mode);
            return answer;
        });
        server.route("/v2/order/prepaymentPay", req -> {
            PrintServer.User user = req.user();
            if (user == null) return PrintServer.notLoggedIn();
            OrderStore.Order order = store.order(req.str("orderNo"), user);
            if (order == null || order.hasTask() || "1".equals(order.payStatus)) return PrintServer.answer("0", "订单不能支付");
            long amount = order.quotedFee + order.serviceFee;
            if (user.balance < amount) return PrintServer.answer("2", "余额不足");
            user.balance -= amount;
            MineApi.journal(user, "1", amount, "1", "打印支付", order.fileName, "", order.orderNo);
            order.paidAmount = amount;
            order.payStatus = "1";
            order.isPrepayment = "1";
            order.prepaymentPayStatus = "1";
            bought(server, user, order);
            return PrintServer.answer("1", "支付成功");
        });
        server.route("/v2/order/createTask/", req -> {
            PrintServer.User user = req.user();
            if (user == null) return PrintServer.notLoggedIn();
            OrderStore.Order order = store.order(req.str("orderNo"), user);
            if (order == null) return PrintServer.answer("0", "订单不存在");
            for (OrderStore.Order other : store.ordersOf(user)) {
                if (other != order && "18".equals(other.orderStatus)) {
                    Map<String, Object> answer = PrintServer.answer("0", "您有未支付的订单，请先支付");
                    answer.put("type", "1");
                    answer.put("orderNo", other.orderNo);
                    return answer;
                }
            }
            if (order.hasTask() || !"8".equals(order.orderStatus)) return PrintServer.answer("0", "订单已提交打印");
            OrderStore.Printer printer = store.printer(req.str("printerDevSn"));
            if (printer == null) printer = store.printer(req.str("printerCode"));
            if (printer == null) return PrintServer.answer("0", "打印机不存在");
            if (!"1".equals(printer.status) && !"2".equals(printer.status)) return PrintServer.answer("0", "打印机暂不可用，请更换打印机");
            int start = req.num("printStartPage", 0);
            int end = req.num("printEndPage", 0);
            int copies = req.num("copyCount", 0);
            if (start < 1 || end < start || end > order.pageNum || copies < 1) return PrintServer.answer("0", "打印设置有误");
            int sheets = sheets(end - start + 1, req.str("duplexType"), req.str("strategyNo"), copies);
            long fee = sheetPrice(printer, req.str("duplexType")) * sheets;
            if ("0".equals(printer.mode) && !("1".equals(order.payStatus) && order.paidAmount == fee + order.serviceFee)) {
                return PrintServer.answer("0", "请先支付");
            }
            order.printer = printer;
            order.startPage = start;
            order.endPage = end;
            order.copyCount = copies;
            order.duplexType = req.str("duplexType");
            order.strategyNo = req.str("strategyNo");
            order.sheets = sheets;
            order.printFee = fee;
            order.taskStatus = "2";
            order.orderStatus = "14";
            printer.status = "2";
            Map<String, Object> answer = PrintServer.answer("1", "已提交打印");
            answer.put("orderNo", order.orderNo);
            answer.put("taskId", Integer.parseInt(server.newId()));
            answer.put("printStartPage", start);
            answer.put("printEndPage", end);
            return answer;
        });
        server.route("/v2/order/getTaskStatus", req -> {
            PrintServer.User user = req.user();
            if (user == null) return PrintServer.notLoggedIn();
            OrderStore.Order order = store.order(req.str("orderNo"), user);
            if (order == null || !order.hasTask()) return PrintServer.answer("0", "打印任务不存在");
            Map<String, Object> answer = PrintServer.ok();
            answer.put("orderNo", order.orderNo);
            answer.put("orderStatus", order.taskStatus);
            answer.put("totalPage", String.valueOf(order.sheets));
            answer.put("successPaperCount", String.valueOf(order.successSheets));
            answer.put("printFee", String.valueOf(order.printFee));
            answer.put("refundFee", String.valueOf(order.refundFee));
            answer.put("errorDetail", order.errorDetail);
            return answer;
        });
        server.route("/order/getTaskByOrder/", req -> {
            PrintServer.User user = req.user();
            if (user == null) return PrintServer.notLoggedIn();
            OrderStore.Order order = store.order(req.str("orderNo"), user);
            if (order == null || !order.hasTask()) return PrintServer.answer("0", "打印任务不存在");
            List<Map<String, Object>> tasks = new ArrayList<>();
            tasks.add(taskBean(order));
            Map<String, Object> answer = PrintServer.ok();
            answer.put("orderNo", order.orderNo);
            answer.put("fileName", order.fileName);
            answer.put("serviceStationId", order.printer.station.id);
            answer.put("serviceStationName", order.printer.station.name);
            answer.put("printStartPage", order.startPage);
            answer.put("printEndPage", order.endPage);
            answer.put("copyCount", order.copyCount);
            answer.put("orderTime", String.valueOf(order.createdAt));
            answer.put("remainPageNum", String.valueOf(order.remainPageNum));
            answer.put("md5", order.md5);
            answer.put("fileUrl", order.fileUrl);
            answer.put("printTaskResponseBeanList", tasks);
            return answer;
        });
        server.route("/order/getOrderDetail/", req -> {
            PrintServer.User user = req.user();
            if (user == null) return PrintServer.notLoggedIn();
            OrderStore.Order order = store.order(req.str("orderNo"), user);
            if (order == null) return PrintServer.answer("0", "订单不存在");
            Map<String, Object> answer = PrintServer.ok();
            answer.put("orderNo", order.orderNo);
            answer.put("fileName", order.fileName);
            answer.put("fileUrl", order.fileUrl);
            answer.put("md5", order.md5);
            answer.put("Md5", order.md5);
            answer.put("createTime", String.valueOf(order.createdAt));
            answer.put("pageNum", String.valueOf(order.pageNum));
            answer.put("printStartPage", String.valueOf(order.startPage));
            answer.put("printEndPage", String.valueOf(order.endPage));
            answer.put("copyCount", String.valueOf(order.copyCount));
            answer.put("totalAmount", String.valueOf(order.printFee - order.refundFee));
            answer.put("payStatus", "1".equals(order.payStatus) ? "2" : "1");
            // only a file of the user's own may be published to the library from its order
            answer.put("isWenKu", "1".equals(order.orderType) ? "1" : "0");
            List<Map<String, Object>> tasks = new ArrayList<>();
            if (order.hasTask()) {
                tasks.add(taskBean(order));
                answer.put("serviceStationId", order.printer.station.id);
                answer.put("serviceStationName", order.printer.station.name);
            }
            answer.put("printTaskResponseBeanList", tasks);
            answer.put("docBeanList", new ArrayList<>());
            return answer;
        });
        server.route("/order/changePrinter/", req -> {
            PrintServer.User user = req.user();
            if (user == null) return PrintServer.notLoggedIn();
            OrderStore.Order order = store.order(req.str("taskId"), user);
            OrderStore.Printer printer = store.printer(req.str("printerDevSn"));
            if (order == null || !order.hasTask() || printer == null) return PrintServer.answer("0", "更换打印机失败");
            if (!"1".equals(printer.status) && !"2".equals(printer.status)) return PrintServer.answer("0", "打印机暂不可用，请更换打印机");
            order.printer.status = "1";
            order.printer = printer;
            printer.status = "2";
            order.taskStatus = "2";
            order.orderStatus = "14";
            return PrintServer.answer("1", "更换成功");
        });
        server.route("/v2/order/repair/", req -> {
            PrintServer.User user = req.user();
            if (user == null) return PrintServer.notLoggedIn();
            OrderStore.Order order = store.order(req.str("orderNo"), user);
            if (order == null || !order.hasTask() || "11".equals(order.taskStatus)) return PrintServer.answer("0", "订单不能报修");
            order.isRepair = "1";
            order.taskStatus = "11";
            finish(server, order);
            order.printer.status = "4";
            return PrintServer.answer("1", "报修成功，未打印的纸张不收费");
        });
        server.route("/v2/order/cancelOrder/", req -> {
            PrintServer.User user = req.user();
            if (user == null) return PrintServer.notLoggedIn();
            OrderStore.Order order = store.order(req.str("orderNo"), user);
            if (order == null || "11".equals(order.taskStatus) || "6".equals(order.taskStatus)) return PrintServer.answer("0", "订单不能取消");
            if (!order.hasTask()) {
                if ("1".equals(order.payStatus)) {
                    user.balance += order.paidAmount;
                    MineApi.journal(user, "5", order.paidAmount, "1", "打印退款", order.fileName, "", order.orderNo);
                }
                order.orderStatus = "11";
                return PrintServer.answer("1", "订单已取消");
            }
            order.taskStatus = "11";
            finish(server, order);
            return PrintServer.answer("1", "订单已取消");
        });

        // pay and coupons
        server.route("/v2/order/toPay", req -> {
            PrintServer.User user = req.user();
            if (user == null) return PrintServer.notLoggedIn();
            OrderStore.Order order = store.order(req.str("orderNo"), user);
            if (!payable(order)) return PrintServer.answer("0", "订单不需要支付");
            Map<String, Object> answer = PrintServer.ok();
            answer.put("orderNo", order.orderNo);
            answer.put("payAmount", String.valueOf(payAmount(user, order, req.str("couponsUserId"))));
            answer.put("printFee", String.valueOf(order.printFee));
            answer.put("printPapers", String.valueOf(order.successSheets));
            answer.put("amountBalance", String.valueOf(user.balance));
            return answer;
        });
        server.route("/v2/order/pay/", req -> {
            PrintServer.User user = req.user();
            if (user == null) return PrintServer.notLoggedIn();
            OrderStore.Order order = store.order(req.str("orderNo"), user);
            if (!payable(order)) return PrintServer.answer("0", "订单不需要支付");
            long amount = payAmount(user, order, req.str("couponsUserId"));
            if (user.balance < amount) return PrintServer.answer("2", "余额不足");
            user.balance -= amount;
            order.paidAmount = amount;
            order.payStatus = "1";
            order.orderStatus = "22";
            Map<String, Object> coupon = coupon(user, req.str("couponsUserId"));
            if (coupon != null) {
                coupon.put("isUse", "1");
                order.couponsUserId = req.str("couponsUserId");
            }
            if (amount > 0) MineApi.journal(user, "1", amount, "1", "打印支付", order.fileName, order.printer.station.name, order.orderNo);
            bought(server, user, order);
            Map<String, Object> answer = PrintServer.answer("1", "支付成功");
            answer.put("orderNo", order.orderNo);
            answer.put("payAmount", String.valueOf(amount));
            answer.put("amountBalance", String.valueOf(user.balance));
            answer.put("successUrl", server.baseUrl().replace("/api", "/m/pay-success/") + order.orderNo);
            return answer;
        });

        // share a game (the share info itself is MineApi's)
        server.route("/game/shareGameAddTimes", req -> {
            PrintServer.User user = req.user();
            if (user == null) return PrintServer.notLoggedIn();
            String key = "gameTimes-" + req.str("gameId");
            Object times = user.extra.get(key);
            user.extra.put(key, times == null ? 1 : (Integer) times + 1);
            return PrintServer.ok();
        });
    }
}
