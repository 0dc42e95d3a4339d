// Stand-in: part of the stand-in of the print-service server, which can't be had here (see PrintServer).
package printserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static printserver.PrintServer.answer;
import static printserver.PrintServer.notLoggedIn;
import static printserver.PrintServer.ok;

/**
 * Part of the print-service server stand-in (see PrintServer): the endpoints of bringing files in
 * and uploading them (order numbers, where in OSS the file goes, convert, order status, the order
 * list, delete) and of scan-copy on a printer's own scanner (scan orders, waiting texts, status).
 * Orders live in OrderStore.
 *
 * Convert takes the file the order names (its OSS object, else the stored object with the MD5 sent,
 * else the library document's) and counts its pages: a PDF by its page objects ("/Type /Page",
 * else the largest "/Count"), an image 1, a Word/PowerPoint file by the page or slide count its
 * docProps/app.xml holds, a zip of several files the sum of its files, plain text 1 page per 1500
 * characters, any other file 1 page per 20 KB. The order stays "4" (preparing) until its status is
 * next read through getOrderStatus (or the list, 3 s after convert), or for as long as
 * preparingTakes(...) says; then it is "8" (ready) with
 * that page count, or "7" (failed) when no file, an empty one or a damaged PDF was found.
 *
 * The printer's scanner is the service's equipment, outside the app: scanned(...) and
 * scanFailed(...) stand for it finishing a scan order.
 */
public class UploadApi {
    /** A scan order on a printer's scanner. */
    public static class Scan {
        public final String scanOrderNo;
        public final String userId;
        public String printerDevSn;
        public String scanType;
        /** "1" scanning, "3" done, "-1" failed (pages scanned so far are kept). */
        public String scanStatus = "1";
        public int totalPage;
        public String fileName = "";
        public String fileUrl = "";
        public String md5 = "";
        public String errorMsg = "";
        public final long createdAt = System.currentTimeMillis();

        Scan(String scanOrderNo, String userId) {
            this.scanOrderNo = scanOrderNo;
            this.userId = userId;
        }
    }

    private static final Map<PrintServer, Map<String, Scan>> SCANS = new java.util.WeakHashMap<>();
    /** How long preparing a file takes, ms after its convert (0 = done when its status is next read). */
    private static final Map<PrintServer, Long> PREPARING = new java.util.WeakHashMap<>();

    /** Stand-in setting: how long the service takes to prepare each file from now on. */
    public static synchronized void preparingTakes(PrintServer server, long millis) {
        PREPARING.put(server, millis);
    }

    private static synchronized long preparing(PrintServer server) {
        Long millis = PREPARING.get(server);
        return millis == null ? 0 : millis;
    }
    /** Waiting texts by type, "|||" between texts. */
    private static final Map<String, String> WAITING = new LinkedHashMap<>();

    static {
        WAITING.put("1", "打印机正在扫描，请稍候|||扫描完成前请不要打开扫描仪盖板|||扫描完成后会显示已扫描的张数");
    }

    static synchronized Map<String, Scan> scans(PrintServer server) {
        Map<String, Scan> scans = SCANS.get(server);
        if (scans == null) {
            scans = new ConcurrentHashMap<>();
            SCANS.put(server, scans);
        }
        return scans;
    }

    /**
     * The printer's scanner has finished the scan order: data is the one document of all pages
     * scanned under it so far (kept in OSS), its pages are counted.
     */
    public static Scan scanned(PrintServer server, String scanOrderNo, String fileName, byte[] data) {
        Scan scan = scans(server).get(scanOrderNo);
        String key = "scan/" + scanOrderNo + "/" + server.newId() + "/" + fileName;
        server.objects.put(key, data);
        scan.fileName = fileName;
        scan.fileUrl = server.ossEndpoint() + "/" + key;
        scan.md5 = PrintServer.md5(data);
        scan.totalPage = pages(fileName, data);
        scan.scanStatus = "3";
        scan.errorMsg = "";
        return scan;
    }

    /** The printer's scanner has stopped the scan order with an error. */
    public static Scan scanFailed(PrintServer server, String scanOrderNo, String errorMsg) {
        Scan scan = scans(server).get(scanOrderNo);
        scan.scanStatus = "-1";
        scan.errorMsg = errorMsg;
        return scan;
    }

    static void install(final PrintServer server) {
        final OrderStore store = OrderStore.of(server);
        final Map<String, String> keys = new ConcurrentHashMap<>();
        // orders whose convert was asked: the pages found (-1 = failed) and when it was asked
        final Map<String, long[]> converting = new ConcurrentHashMap<>();

        server.route("/v2/order/createOrderNo", req -> {
            PrintServer.User user = req.user();
            if (user == null) return notLoggedIn();
            String fileName = baseName(req.str("fileName"));
            // no file name: a library document's order (ConfirmOrderActivity), named at convert
            Scan scan = null;
            if (!req.str("scanOrderNo").isEmpty()) {
                scan = scans(server).get(req.str("scanOrderNo"));
                if (scan == null || !scan.userId.equals(user.userId) || scan.totalPage == 0) {
                    return answer("0", "扫描文件不存在");
                }
            }
            OrderStore.Order order = store.create(user);
            order.fileName = fileName;
            String key = "print/" + order.orderNo + "/" + fileName;
            keys.put(order.orderNo, key);
            Map<String, Object> answer = ok();
            answer.put("orderNo", order.orderNo);
            answer.put("endPoint", server.ossEndpoint());
            answer.put("bucketName", "xmprint");
            answer.put("objectKey", key);
            return answer;
        });

        server.route("/v2/order/convert", req -> {
            PrintServer.User user = req.user();
            if (user == null) return notLoggedIn();
            OrderStore.Order order = store.order(req.str("orderNo"), user);
            if (order == null) return answer("0", "订单不存在");
            if (!req.str("fileName").isEmpty()) order.fileName = req.str("fileName");
            order.fileUrl = req.str("fileUrl");
            order.md5 = req.str("MD5");
            byte[] data = null;
            DocStore.Doc doc = null;
            if (!req.str("docId").isEmpty()) {
                doc = DocStore.of(server).get(req.str("docId"));
                if (doc == null) return answer("0", "文档不存在");
                order.orderType = "2";
                order.docId = doc.id;
                order.fileName = doc.name;
                order.fileUrl = doc.fileUrl;
                order.md5 = doc.md5;
                data = server.objects.get(doc.ossKey);
            }
            if (data == null) {
                data = server.objects.get(String.valueOf(keys.get(order.orderNo)));
                // a file the phone uploaded for this order joins "my uploads" (docFrom "2", Android)
                if (data != null) DocStore.of(server).addUpload(user, order.fileName, order.fileUrl, PrintServer.md5(data), "2");
            }
            if (data == null) data = object(server, order.fileUrl, order.md5);
            order.orderStatus = "4";
            int pages = data == null || data.length == 0 ? (doc != null ? doc.page : -1) : damaged(order.fileName, data) ? -1 : pages(order.fileName, data);
            if (doc != null && pages > 0) {
                // a library document's pages are known: its order is ready at once
                order.pageNum = pages;
                order.orderStatus = "8";
            } else {
                converting.put(order.orderNo, new long[]{pages, System.currentTimeMillis()});
            }
            return ok();
        });

        server.route("/v2/order/getOrderStatus", req -> {
            PrintServer.User user = req.user();
            if (user == null) return notLoggedIn();
            OrderStore.Order order = store.order(req.str("orderNo"), user);
            if (order == null) return answer("0", "订单不存在");
            prepared(converting, order, preparing(server));
            Map<String, Object> answer = ok();
            answer.put("orderBean", store.printBean(order));
            return answer;
        });

        server.route("/v2/order/getOrderList", req -> {
            PrintServer.User user = req.user();
            if (user == null) return notLoggedIn();
            List<Map<String, Object>> unPaid = new ArrayList<>();
            List<Map<String, Object>> unPrinted = new ArrayList<>();
            List<Map<String, Object>> printed = new ArrayList<>();
            for (OrderStore.Order order : store.ordersOf(user)) {
                if (order.fileUrl.isEmpty() && order.docId.isEmpty()) continue; // no file yet
                prepared(converting, order, Math.max(3000, preparing(server)));
                String status = order.orderStatus;
                if ("4".equals(status) || "7".equals(status) || "8".equals(status)) {
                    unPrinted.add(store.printBean(order));
                } else if (!"22".equals(status) && !"11".equals(status) && !"1".equals(order.payStatus)) {
                    unPaid.add(store.printBean(order));
                } else {
                    printed.add(store.printBean(order));
                }
            }
            Map<String, Object> answer = ok();
            answer.put("unPaidOrders", unPaid);
            answer.put("unPrintedOrders", unPrinted);
            answer.put("printedOrders", DocStore.page(printed, req.num("page", 1), Math.max(1, req.num("count", 10))));
            answer.put("total", printed.size());
            return answer;
        });

        server.route("/v2/order/deleteOrder/", req -> {
            PrintServer.User user = req.user();
            if (user == null) return notLoggedIn();
            OrderStore.Order order = store.order(req.str("orderNo"), user);
            if (order == null) return answer("0", "订单不存在");
            if ("14".equals(order.orderStatus)) return answer("0", "订单正在打印，不能删除");
            store.remove(order);
            return ok();
        });

        server.route("/scan/createScan/", req -> {
            PrintServer.User user = req.user();
            if (user == null) return notLoggedIn();
            OrderStore.Printer printer = store.printer(req.str("printerDevSn"));
            if (printer == null) return answer("0", "打印机不存在");
            if (!printer.scanMode.contains("1")) return answer("0", "该打印机不能扫描");
            Scan scan;
            if (req.str("scanOrderNo").isEmpty()) {
                scan = new Scan("SC" + server.newId(), user.userId);
                scans(server).put(scan.scanOrderNo, scan);
            } else {
                scan = scans(server).get(req.str("scanOrderNo"));
                if (scan == null || !scan.userId.equals(user.userId)) return answer("0", "扫描订单不存在");
                scan.scanStatus = "1"; // go on scanning more pages into the same scan order
            }
            scan.printerDevSn = printer.devSn;
            scan.scanType = req.str("scanType");
            Map<String, Object> answer = ok();
            answer.put("scanOrderNo", scan.scanOrderNo);
            answer.put("scanId", scan.scanOrderNo);
            return answer;
        });

        server.route("/scan/getWaitingWords/", req -> {
            String words = WAITING.get(req.str("type"));
            if (words == null) return answer("0", "没有等待文字");
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("id", req.str("type"));
            bean.put("type", req.str("type"));
            bean.put("description", words);
            Map<String, Object> answer = ok();
            answer.put("waitingWords", bean);
            return answer;
        });

        server.route("/scan/getScanStatus/", req -> {
            PrintServer.User user = req.user();
            if (user == null) return notLoggedIn();
            Scan scan = scans(server).get(req.str("scanOrderNo"));
            if (scan == null || !scan.userId.equals(user.userId)) return answer("0", "扫描订单不存在");
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("id", scan.scanOrderNo);
            bean.put("orderNo", scan.scanOrderNo);
            bean.put("userId", scan.userId);
            bean.put("printerDevSn", scan.printerDevSn);
            bean.put("scanType", scan.scanType);
            bean.put("scanStatus", scan.scanStatus);
            bean.put("totalPage", String.valueOf(scan.totalPage));
            bean.put("scanCount", String.valueOf(scan.totalPage));
            bean.put("fileName", scan.fileName);
            bean.put("fileUrl", scan.fileUrl);
            bean.put("MD5", scan.md5);
            bean.put("errorMsg", scan.errorMsg);
            bean.put("createTime", OrderStore.format(scan.createdAt));
            Map<String, Object> answer = ok();
            answer.put("scanOrder", bean);
            return answer;
        });
    }

    /** Ends the preparing of the order once its convert has been asked at least delay ms ago. */
    private static void prepared(Map<String, long[]> converting, OrderStore.Order order, long delay) {
        long[] c = converting.get(order.orderNo);
        if (c == null || System.currentTimeMillis() - c[1] < delay) return;
        converting.remove(order.orderNo);
        if (c[0] < 0) {
            order.orderStatus = "7";
        } else {
            order.pageNum = (int) c[0];
            order.orderStatus = "8";
        }
    }

    /** The stored object that a file URL names (with or without the bucket in its path), or the one with that MD5. */
    static byte[] object(PrintServer server, String fileUrl, String md5) {
        try {
            String path = URI.create(fileUrl).getPath();
            if (path != null && path.length() > 1) {
                path = path.substring(1);
                byte[] data = server.objects.get(path);
                if (data == null && path.contains("/")) data = server.objects.get(path.substring(path.indexOf('/') + 1));
                if (data != null) return data;
            }
        } catch (IllegalArgumentException e) {
            // not a URL: look it up by MD5
        }
        for (byte[] data : server.objects.values()) {
            if (!md5.isEmpty() && PrintServer.md5(data).equalsIgnoreCase(md5.replace("\"", ""))) return data;
        }
        return null;
    }

    /** The pages of a file, counted as the class comment says. */
    static int pages(String name, byte[] data) {
        String lower = name.toLowerCase();
        String head = new String(data, 0, Math.min(data.length, 8), StandardCharsets.ISO_8859_1);
        if (head.startsWith("%PDF")) {
            String text = new String(data, StandardCharsets.ISO_8859_1);
            int pages = count(Pattern.compile("/Type\\s*/Page(?![A-Za-z])").matcher(text));
            Matcher counts = Pattern.compile("/Count\\s+(\\d+)").matcher(text);
            while (pages == 0 && counts.find()) pages = Math.max(pages, Integer.parseInt(counts.group(1)));
            return Math.max(1, pages);
        }
        if (head.startsWith("PK")) return zipPages(data);
        if (head.startsWith("\u0089PNG") || head.startsWith("\u00ff\u00d8") || lower.matches(".*\\.(png|jpe?g)$")) return 1;
        if ((head.startsWith("\u00d0\u00cf\u0011\u00e0")) || !lower.endsWith(".txt")) return Math.max(1, (data.length + 20479) / 20480);
        int chars = new String(data, StandardCharsets.UTF_8).length();
        return Math.max(1, (chars + 1499) / 1500);
    }

    private static int zipPages(byte[] data) {
        int pages = 0;
        int size = 0;
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = zip.read(buf)) > 0; ) bytes.write(buf, 0, n);
                size += bytes.size();
                if (entry.getName().equals("docProps/app.xml")) {
                    Matcher m = Pattern.compile("<(Pages|Slides)>(\\d+)</").matcher(bytes.toString("UTF-8"));
                    if (m.find()) return Math.max(1, Integer.parseInt(m.group(2)));
                    pages = -1; // an Office file without a page count
                } else if (pages >= 0 && !entry.isDirectory() && !entry.getName().startsWith("[Content_Types]")
                        && !entry.getName().contains("/")) {
                    pages += pages(entry.getName(), bytes.toByteArray());
                }
            }
        } catch (java.io.IOException e) {
            return Math.max(1, (data.length + 20479) / 20480);
        }
        return pages > 0 ? pages : Math.max(1, (size + 20479) / 20480);
    }

    /** A file named .pdf that isn't a PDF can't be converted. */
    private static boolean damaged(String name, byte[] data) {
        return name.toLowerCase().endsWith(".pdf") && !new String(data, 0, Math.min(data.length, 4), StandardCharsets.ISO_8859_1).equals("%PDF");
    }

    private static int count(Matcher m) {
        int n = 0;
        while (m.find()) n++;
        return n;
    }

    private static String baseName(String path) {
        return path.substring(path.lastIndexOf('/') + 1).trim();
    }
}
