// Stand-in: part of the stand-in of the print-service server, which can't be had here (see PrintServer).
package printserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the print-service server stand-in (see PrintServer): the endpoints of
 * my documents (uploads, collections, purchases, published documents, publish, modify, review).
 * The documents are those of DocStore, which LibraryApi shares.
 */
class DocumentApi {
    static void install(PrintServer server) {
        final DocStore store = DocStore.of(server);
        server.route("/doc/v6/getMyUploadDoc/", req -> list(req, store, store.uploadsOf(userId(req))));
        server.route("/doc/getCollectDocs", req -> list(req, store, store.collectedBy(userId(req))));
        server.route("/doc/getMyBuyDoc/", req -> list(req, store, store.boughtBy(userId(req))));
        server.route("/doc/getMyDocs/", req -> list(req, store, store.publishedBy(userId(req))));
        server.route("/doc/deleteUploadDoc/", req -> {
            if (req.user() == null) return PrintServer.notLoggedIn();
            DocStore.Doc doc = own(req, store);
            if (doc == null || doc.inLibrary()) return PrintServer.answer("0", "文档不存在");
            store.remove(doc);
            return PrintServer.ok();
        });
        server.route("/doc/upLoadToWenKu/", req -> {
            PrintServer.User user = req.user();
            if (user == null) return PrintServer.notLoggedIn();
            String url = req.str("fileUrl");
            long fee = fen(req.str("serviceCharge"));
            if (req.str("fileName").trim().isEmpty() || url.isEmpty()) return PrintServer.answer("0", "文件信息不完整");
            if (fee < 0) return PrintServer.answer("0", "价格格式错误");
            String md5 = req.str("Md5").isEmpty() ? req.str("md5") : req.str("Md5");
            DocStore.Doc doc = store.publish(user, req.str("fileName").trim(), url, md5, fee);
            doc.ossKey = req.str("ossKey");
            if (!req.str("docSize").isEmpty()) doc.docSize = req.str("docSize");
            Map<String, Object> answer = PrintServer.ok();
            answer.put("docId", doc.id);
            return answer;
        });
        server.route("/doc/modifyDocInfo/", req -> {
            if (req.user() == null) return PrintServer.notLoggedIn();
            DocStore.Doc doc = own(req, store);
            if (doc == null || !doc.inLibrary()) return PrintServer.answer("0", "文档不存在");
            if (doc.docStatus < 3) return PrintServer.answer("0", "文档未通过审核");
            String status = req.str("docStatus");
            if (!status.equals("1") && !status.equals("4")) return PrintServer.answer("0", "状态错误");
            long fee = req.str("serviceCharge").isEmpty() ? doc.serviceCharge : fen(req.str("serviceCharge"));
            if (fee < 0) return PrintServer.answer("0", "价格格式错误");
            if (!req.str("fileName").trim().isEmpty()) doc.name = req.str("fileName").trim();
            doc.serviceCharge = fee;
            doc.docStatus = status.equals("1") ? 3 : 4;
            return PrintServer.ok();
        });
        server.route("/doc/getBuyDocById/", req -> {
            if (req.user() == null) return PrintServer.notLoggedIn();
            DocStore.Doc doc = own(req, store);
            if (doc == null) return PrintServer.answer("0", "文档不存在");
            List<Map<String, Object>> buyList = new ArrayList<>();
            for (DocStore.Purchase purchase : doc.purchases) {
                Map<String, Object> buy = new LinkedHashMap<>();
                buy.put("createTime", purchase.createTime);
                buy.put("updateTime", purchase.createTime);
                buy.put("docId", doc.id);
                buy.put("id", purchase.userId);
                buy.put("userId", purchase.userId);
                buy.put("userName", purchase.userName);
                buy.put("isFlag", "1");
                buy.put("price", String.valueOf(purchase.price));
                buy.put("printCount", "1");
                buyList.add(0, buy);
            }
            Map<String, Object> answer = PrintServer.ok();
            answer.put("buyList", buyList);
            return answer;
        });
        server.route("/doc/getCheckDetail/", req -> {
            if (req.user() == null) return PrintServer.notLoggedIn();
            DocStore.Doc doc = own(req, store);
            if (doc == null || !doc.inLibrary()) return PrintServer.answer("0", "文档不存在");
            Map<String, Object> answer = PrintServer.ok();
            answer.put("docBean", store.bean(doc, req.user()));
            return answer;
        });
    }

    private static String userId(PrintServer.Req req) {
        return req.user() == null ? "" : req.user().userId;
    }

    /** One page of the user's documents as a DefaultDocList / MyLibDocList. */
    private static Object list(PrintServer.Req req, DocStore store, List<DocStore.Doc> docs) {
        if (req.user() == null) return PrintServer.notLoggedIn();
        int page = req.num("page", 1);
        int count = req.num("count", 10);
        Map<String, Object> answer = PrintServer.ok();
        answer.put("start", page);
        answer.put("size", count);
        answer.put("total", docs.size());
        answer.put("docBeanList", store.beans(DocStore.page(docs, page, count), req.user()));
        return answer;
    }

    /** The document named by docId when it belongs to the user, else null. */
    private static DocStore.Doc own(PrintServer.Req req, DocStore store) {
        DocStore.Doc doc = store.get(req.str("docId"));
        return doc != null && doc.ownerId.equals(req.user().userId) ? doc : null;
    }

    /** A price in fen as sent ("0" and up), or -1 when it is no whole number. */
    private static long fen(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
