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
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the print-service server stand-in (see PrintServer): the one store of documents of a
 * running server, shared by DocumentApi (my uploads, collections, purchases, published documents)
 * and LibraryApi (the library). A document is either an upload of a user (docStatus 0) or a
 * document published to the library (docStatus 1 under review, 2 failed review, 3 on sale,
 * 4 delisted). Who collected, liked and bought it is kept with it. Reviews are made by the
 * service's staff, outside the app: review(...) stands for them.
 */
public class DocStore {
    private static final Map<PrintServer, DocStore> STORES = Collections.synchronizedMap(new WeakHashMap<PrintServer, DocStore>());

    /** The store of that server. */
    public static DocStore of(PrintServer server) {
        synchronized (STORES) {
            DocStore store = STORES.get(server);
            if (store == null) {
                store = new DocStore(server);
                STORES.put(server, store);
            }
            return store;
        }
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** One purchase of a document (price in fen). */
    public static class Purchase {
        public String userId;
        public String userName;
        public long price;
        public String createTime = now();
    }

    /** One document; amounts in fen. */
    public static class Doc {
        public final String id;
        public final String ownerId;
        public String name;
        public String fileUrl = "";
        public String md5 = "";
        public String ossKey = "";
        /** 1 uploaded from a computer, 2 from the phone; only "1" uploads can go to the library. */
        public String docFrom = "1";
        public int docStatus;
        public long serviceCharge;
        public long totalIncome;
        public int page = 1;
        public int print;
        public String docSize = "";
        public String createTime = now();
        public String failedReason = "";
        public String failedReasonDetail = "";
        public final Set<String> collectors = ConcurrentHashMap.newKeySet();
        public final Set<String> likers = ConcurrentHashMap.newKeySet();
        public final List<Purchase> purchases = new CopyOnWriteArrayList<>();
        /** Further fields of the docBean (e.g. "tagList", "docType"), put into bean() as they are. */
        public final Map<String, Object> extra = new ConcurrentHashMap<>();

        Doc(String id, String ownerId, String name) {
            this.id = id;
            this.ownerId = ownerId;
            this.name = name;
        }

        public boolean inLibrary() {
            return docStatus > 0;
        }
    }

    private final PrintServer server;
    private final List<Doc> docs = new CopyOnWriteArrayList<>();

    private DocStore(PrintServer server) {
        this.server = server;
    }

    /** An upload of the user (docFrom "1" computer, "2" phone). */
    public Doc addUpload(PrintServer.User owner, String fileName, String fileUrl, String md5, String docFrom) {
        Doc doc = new Doc(server.newId(), owner.userId, fileName);
        doc.fileUrl = fileUrl == null ? "" : fileUrl;
        doc.md5 = md5 == null ? "" : md5;
        doc.docFrom = docFrom;
        docs.add(doc);
        return doc;
    }

    /** A document published to the library by the user; it waits for its review. */
    public Doc publish(PrintServer.User owner, String name, String fileUrl, String md5, long serviceCharge) {
        Doc doc = addUpload(owner, name, fileUrl, md5, "2");
        doc.docStatus = 1;
        doc.serviceCharge = serviceCharge;
        for (Doc same : docs) {
            if (same != doc && !doc.md5.isEmpty() && doc.md5.equalsIgnoreCase(same.md5)) {
                doc.page = same.page;
                doc.docSize = same.docSize;
            }
        }
        return doc;
    }

    /** The review of a document under review: passed puts it on sale, else it failed for the reason. */
    public void review(Doc doc, boolean passed, String reason, String reasonDetail) {
        doc.docStatus = passed ? 3 : 2;
        doc.failedReason = passed ? "" : reason;
        doc.failedReasonDetail = passed ? "" : reasonDetail;
    }

    /** The buyer pays the document's price; the owner earns it. */
    public Purchase buy(Doc doc, PrintServer.User buyer) {
        Purchase purchase = new Purchase();
        purchase.userId = buyer.userId;
        purchase.userName = buyer.userName;
        purchase.price = doc.serviceCharge;
        doc.purchases.add(purchase);
        doc.totalIncome += doc.serviceCharge;
        PrintServer.User owner = server.usersById.get(doc.ownerId);
        if (owner != null) owner.income += doc.serviceCharge;
        return purchase;
    }

    public Doc get(String id) {
        for (Doc doc : docs) {
            if (doc.id.equals(id)) return doc;
        }
        return null;
    }

    public void remove(Doc doc) {
        docs.remove(doc);
    }

    /** All documents, newest first. */
    public List<Doc> all() {
        List<Doc> list = new ArrayList<>(docs);
        Collections.reverse(list);
        return list;
    }

    public List<Doc> uploadsOf(String userId) {
        List<Doc> list = new ArrayList<>();
        for (Doc doc : all()) if (!doc.inLibrary() && doc.ownerId.equals(userId)) list.add(doc);
        return list;
    }

    public List<Doc> publishedBy(String userId) {
        List<Doc> list = new ArrayList<>();
        for (Doc doc : all()) if (doc.inLibrary() && doc.ownerId.equals(userId)) list.add(doc);
        return list;
    }

    public List<Doc> collectedBy(String userId) {
        List<Doc> list = new ArrayList<>();
        for (Doc doc : all()) if (doc.collectors.contains(userId)) list.add(doc);
        return list;
    }

    public List<Doc> boughtBy(String userId) {
        List<Doc> list = new ArrayList<>();
        for (Doc doc : all()) {
            for (Purchase purchase : doc.purchases) {
                if (purchase.userId.equals(userId)) {
                    list.add(doc);
                    break;
                }
            }
        }
        return list;
    }

    /** Page {@code page} (from 1) of {@code count} items; count 10 when not sent. */
    public static <T> List<T> page(List<T> list, int page, int count) {
        if (count <= 0) count = 10;
        int from = Math.max(0, (Math.max(page, 1) - 1) * count);
        return from >= list.size() ? new ArrayList<T>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + count)));
    }

    /** The document in the JSON shape of DefaultDocList.docBean, as the viewer sees it. */
    public Map<String, Object> bean(Doc doc, PrintServer.User viewer) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", Integer.parseInt(doc.id));
        bean.put("docName", doc.name);
        bean.put("fileName", doc.name);
        bean.put("docUrl", doc.fileUrl);
        bean.put("fileUrl", doc.fileUrl);
        bean.put("md5", doc.md5);
        bean.put("docFrom", doc.docFrom);
        bean.put("docStatus", doc.docStatus);
        bean.put("createTime", doc.createTime);
        bean.put("serviceCharge", String.valueOf(doc.serviceCharge));
        bean.put("attr1", String.valueOf(doc.serviceCharge));
        bean.put("totalIncome", String.valueOf(doc.totalIncome));
        bean.put("page", doc.page);
        bean.put("print", doc.print);
        bean.put("docSize", doc.docSize);
        bean.put("hot", doc.likers.size());
        bean.put("collect", doc.collectors.size());
        bean.put("isHot", viewer != null && doc.likers.contains(viewer.userId) ? 1 : 0);
        bean.put("isCollect", viewer != null && doc.collectors.contains(viewer.userId) ? 1 : 0);
        bean.put("failedReason", doc.failedReason);
        bean.put("failedReasonDetail", doc.failedReasonDetail);
        bean.put("tagList", new ArrayList<Object>());
        PrintServer.User owner = server.usersById.get(doc.ownerId);
        if (owner != null) {
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("id", owner.userId);
            user.put("userCode", owner.userId);
            user.put("userName", owner.userName);
            user.put("headUrl", owner.headUrl);
            bean.put("userBean", user);
        }
        bean.putAll(doc.extra);
        return bean;
    }

    public List<Map<String, Object>> beans(List<Doc> list, PrintServer.User viewer) {
        List<Map<String, Object>> beans = new ArrayList<>();
        for (Doc doc : list) beans.add(bean(doc, viewer));
        return beans;
    }
}
