// Stand-in: part of the stand-in of the print-service server, which can't be had here (see PrintServer).
package printserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Part of the print-service server stand-in (see PrintServer): the endpoints of
 * the document library (channels, banners, tags, searches, collect and like, majors, schools, users and follows).
 * The documents are those of DocStore (on sale = docStatus 3); at install a small catalogue of
 * invented documents of five invented authors is put on sale there, each with the codes it is
 * found by (tag, year, type, major, school, channel categories, channel labels). Pictures
 * (banners, avatars, preview pages) are PNGs kept in the OSS stand-in (server.objects).
 */
public class LibraryApi {
    /** user.extra keys: the followed tag codes, the search history (newest first). */
    public static final String CONCERN_TAGS = "concernTags", SEARCH_HISTORY = "searchHistory";
    /** Pages a viewer who has not bought a priced document may preview. */
    public static final int FREE_PREVIEW_PAGES = 3;

    static final String[][] TAGS = {{"101", "考研英语"}, {"102", "考研数学"}, {"103", "考研政治"}, {"104", "专业课"}};
    static final String[][] YEARS = {{"", "全部"}, {"y2019", "2019年"}, {"y2018", "2018年"}, {"y2017", "2017年"}};
    static final String[][] TYPES = {{"", "全部"}, {"t1", "真题"}, {"t2", "笔记"}, {"t3", "模拟题"}};
    /** Channel categories: code, name, parent ("" = top level of the channel). */
    static final String[][] CATES = {
            {"c11", "简历", "CH1"}, {"c111", "求职简历", "c11"}, {"c1111", "应届生", "c111"}, {"c1112", "社招", "c111"},
            {"c12", "合同", "CH1"}, {"c121", "劳动合同", "c12"}, {"c1211", "试用期", "c121"}, {"c1212", "正式", "c121"},
            {"c21", "小学", "CH2"}, {"c211", "语文", "c21"}, {"c2111", "一年级", "c211"},
            {"c22", "初中", "CH2"}, {"c221", "数学", "c22"}, {"c2211", "初一", "c221"}};
    /** Channel labels: code, name, channel. */
    static final String[][] LABELS = {{"l1", "热门", "CH1"}, {"l2", "精选", "CH1"}, {"l3", "同步练习", "CH2"}};

    /** What the library finds a document by: its codes and its file type. */
    static class Meta {
        final Set<String> codes = new HashSet<>();
        String ext = "";
    }

    final PrintServer server;
    final DocStore store;
    final Map<String, Meta> metas = new ConcurrentHashMap<>();

    LibraryApi(PrintServer server) {
        this.server = server;
        this.store = DocStore.of(server);
    }

    static void install(PrintServer server) {
        new LibraryApi(server).seed().routes();
    }

    // ---- the catalogue created at install ----

    LibraryApi seed() {
        String[] names = {"书山学长", "题海学姐", "考研小站", "职场老王", "小学老师"};
        long[] incomes = {128000, 96000, 54000, 23000, 8000};
        List<PrintServer.User> authors = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            PrintServer.User u = server.newUser();
            u.userName = names[i];
            u.userDesc = "分享学习资料";
            u.headUrl = picture("library/head" + i + ".png", 0x22a1b5 + i * 0x202000);
            u.income = incomes[i];
            authors.add(u);
        }
        String[] subjects = {"英语一", "数学一", "政治", "专业课"}, kinds = {"真题", "笔记", "模拟题"};
        String[] majors = {"m111", "m121", "m211", "p111"}, exts = {"pdf", "docx", "pdf", "ppt"};
        for (int i = 0; i < 14; i++) {
            int y = i % 3, t = (i + i / 3) % 3;
            add(authors.get(i % 3), YEARS[y + 1][0].substring(1) + "考研" + subjects[i % 4] + kinds[t] + "第" + (i / 4 + 1) + "册", exts[i % 4],
                    (i % 3) * 300, 3 + i, i, TAGS[i % 4][0], YEARS[y + 1][0], TYPES[t + 1][0], majors[i % 4], "s" + (i % 5 + 1), "KY");
        }
        for (int i = 0; i < 12; i++) {
            String leaf = new String[]{"c1111", "c1112", "c1211", "c1212"}[i % 4];
            add(authors.get(3), (i % 4 < 2 ? (i % 2 == 0 ? "应届生" : "社招") + "求职简历模板" : (i % 2 == 0 ? "试用期" : "正式") + "劳动合同范本") + (i + 1),
                    i % 3 == 0 ? "doc" : "docx", i % 2 * 100, 1 + i % 4, 14 + i, leaf, parent(leaf), parent(parent(leaf)), "CH1", i % 3 == 0 ? "l1" : "l2");
        }
        for (int i = 0; i < 4; i++) {
            String leaf = i < 2 ? "c2111" : "c2211";
            add(authors.get(4), (i < 2 ? "一年级语文同步练习" : "初一数学同步练习") + (i % 2 + 1), "pdf", 0, 2 + i, 26 + i,
                    leaf, parent(leaf), parent(parent(leaf)), "CH2", "l3");
        }
        server.objects.put("h5/promotion.html", "<html><body><h3>新人福利</h3></body></html>".getBytes(StandardCharsets.UTF_8));
        server.objects.put("game/index.html", "<html><body><h3>分享游戏</h3></body></html>".getBytes(StandardCharsets.UTF_8));
        return this;
    }

    private void add(PrintServer.User owner, String name, String ext, long fee, int pages, int daysAgo, String... codes) {
        byte[] file = ("%PDF-1.4\n% " + name).getBytes(StandardCharsets.UTF_8);
        String key = "library/" + server.newId() + "." + ext;
        server.objects.put(key, file);
        DocStore.Doc doc = store.publish(owner, name + "." + ext, server.ossEndpoint() + "/" + key, PrintServer.md5(file), fee);
        store.review(doc, true, "", "");
        doc.page = pages;
        doc.print = 40 - daysAgo;
        doc.docSize = String.valueOf(pages * 51200L);
        doc.createTime = String.format("2019-%02d-%02d 10:00:00", 12 - daysAgo / 28, 28 - daysAgo % 28);
        Meta meta = new Meta();
        meta.ext = ext;
        meta.codes.addAll(Arrays.asList(codes));
        metas.put(doc.id, meta);
        List<Map<String, Object>> tagList = new ArrayList<>();
        for (String[] tag : TAGS) if (meta.codes.contains(tag[0])) tagList.add(tag(tag, null));
        doc.extra.put("tagList", tagList);
        doc.extra.put("docType", ext);
    }

    private static String parent(String cateCode) {
        for (String[] cate : CATES) if (cate[0].equals(cateCode)) return cate[2];
        return "";
    }

    // ---- endpoints ----

    void routes() {
        server.route("/indexPanel/getAllPanel/", req -> {
            Map<String, Object> answer = PrintServer.ok();
            answer.put("bannerList", Arrays.asList(
                    show(picture("library/banner1.png", 0xf5a623), "新人福利", server.ossEndpoint() + "/h5/promotion.html"),
                    show(picture("library/banner2.png", 0x3eb159), "分享游戏", server.ossEndpoint() + "/game/index.html#/guide")));
            answer.put("kaoYanList", Collections.singletonList(channel("KY", "考研", "#22a1b5", 2, 2, TAGS)));
            answer.put("channelList", Arrays.asList(
                    channel("CH1", "职场", "#3eb159", 2, 1, new String[][]{{"c11", "简历"}, {"c12", "合同"}}),
                    channel("CH2", "中小学", "#f5a623", 2, 1, new String[][]{{"c21", "小学"}, {"c22", "初中"}})));
            return answer;
        });
        server.route("/channelShow/getShowByChannel/", req -> {
            String channel = req.str("channelCode");
            List<Object> labels = new ArrayList<>();
            for (String[] label : LABELS) {
                if (label[2].equals(channel)) labels.add(show(picture("library/" + label[0] + ".png", 0x22a1b5), label[1], label[0]));
            }
            List<Object> urls = new ArrayList<>();
            if (!labels.isEmpty() && channel.equals("CH1")) {
                urls.add(show(picture("library/CH1.png", 0x3eb159), "职场活动", server.ossEndpoint() + "/h5/promotion.html"));
            }
            Map<String, Object> answer = PrintServer.ok();
            answer.put("labelList", labels);
            answer.put("urlList", urls);
            return answer;
        });
        server.route("/cate/getCateByChannel/", req -> {
            Map<String, Object> answer = PrintServer.ok();
            answer.put("cateList", categories(req.str("channelCode"), 1));
            return answer;
        });
        server.route("/tag/getIndexTags/", req -> {
            PrintServer.User user = req.user();
            List<Object> tags = new ArrayList<>();
            for (String[] tag : TAGS) tags.add(tag(tag, user == null ? null : concernTags(user).contains(tag[0]) ? "concern" : "unconcern"));
            Map<String, Object> promotion = tag(new String[]{"105", "新人福利"}, null);
            promotion.put("promotionName", "新人福利");
            promotion.put("promotionUrl", server.ossEndpoint() + "/h5/promotion.html");
            tags.add(promotion);
            List<String> icons = new ArrayList<>();
            for (PrintServer.User top : ranking()) if (icons.size() < 3) icons.add(top.headUrl);
            Map<String, Object> answer = PrintServer.ok();
            answer.put("tagList", tags);
            answer.put("iconList", icons);
            answer.put("yearList", conditions(YEARS));
            answer.put("cateList", conditions(TYPES));
            return answer;
        });
        server.route("/doc/getDocByWhere/", req -> {
            PrintServer.User user = req.user();
            String key = req.str("key").trim();
            remember(user, key);
            List<String> codes = codes(req.str("tagCode"));
            List<DocStore.Doc> found = new ArrayList<>();
            for (DocStore.Doc doc : onSale()) {
                if (matches(doc, key) && hasAllKinds(doc, codes)) found.add(doc);
            }
            String order = req.str("order");
            if (order.equals("1") || order.equals("2")) {
                found.sort(Comparator.comparingLong((DocStore.Doc d) -> d.serviceCharge));
                if (order.equals("2")) Collections.reverse(found);
            }
            Map<String, Object> answer = docs(req, found, "docList");
            if (user != null && codes.size() == 1 && isTag(codes.get(0))) {
                answer.put("isConcern", concernTags(user).contains(codes.get(0)) ? "1" : "0");
            }
            return answer;
        });
        server.route("/doc/getDocByCateOrLabel/", req -> {
            String keyword = req.str("keyword").trim();
            remember(req.user(), keyword);
            List<String> cates = codes(req.str("cateCodes")), labels = codes(req.str("labelCodes"));
            String fileType = req.str("fileType");
            List<DocStore.Doc> found = new ArrayList<>();
            for (DocStore.Doc doc : onSale()) {
                if (matches(doc, keyword) && hasAny(doc, cates) && hasAny(doc, labels)
                        && (fileType.isEmpty() || fileType.equalsIgnoreCase(meta(doc).ext))) found.add(doc);
            }
            int order = req.num("order", 0);
            Comparator<DocStore.Doc> by = order >= 4 ? Comparator.comparingInt((DocStore.Doc d) -> d.likers.size())
                    : order >= 2 ? Comparator.comparingLong((DocStore.Doc d) -> size(d)) : Comparator.comparing((DocStore.Doc d) -> d.createTime);
            found.sort(order % 2 == 0 ? by.reversed() : by);
            return docs(req, found, "docList");
        });
        server.route("/doc/collect/", req -> mark(req, true));
        server.route("/doc/hot/", req -> mark(req, false));
        server.route("/concern/tag/concernTag", req -> {
            PrintServer.User user = req.user();
            if (user == null) return PrintServer.notLoggedIn();
            String code = req.str("tagCode");
            if (!isTag(code)) return PrintServer.answer("0", "标签不存在");
            if ("concern".equals(req.str("event"))) concernTags(user).add(code);
            else if ("unconcern".equals(req.str("event"))) concernTags(user).remove(code);
            else return PrintServer.answer("0", "参数错误");
            return PrintServer.ok();
        });
        server.route("/tag/getMajor/", req -> {
            Map<String, Object> answer = PrintServer.ok();
            answer.put("xueList", Arrays.asList(
                    node(null, "m1", "文科", node(null, "m11", "法学类", node(null, "m111", "法学"), node(null, "m112", "政治学")),
                            node(null, "m12", "文学类", node(null, "m121", "汉语言文学"))),
                    node(null, "m2", "理科", node(null, "m21", "数学类", node(null, "m211", "基础数学"), node(null, "m212", "应用数学")))));
            // a professional major's id is its code: the app sends either as the tag code
            answer.put("zhuanList", Collections.singletonList(
                    node("p1", "p1", "工科", node("p11", "p11", "计算机类", node("p111", "p111", "计算机技术"), node("p112", "p112", "软件工程")))));
            return answer;
        });
        server.route("/tag/getSchoolByCode/", req -> {
            Map<String, Object> answer = PrintServer.ok();
            answer.put("schoolList", Arrays.asList(
                    node(null, "sBJ", "北京", node(null, "s1", "北京大学"), node(null, "s2", "清华大学"), node(null, "s3", "中国人民大学")),
                    node(null, "sSH", "上海", node(null, "s4", "复旦大学"), node(null, "s5", "上海交通大学"))));
            return answer;
        });
        server.route("/doc/getSearchHistory/", req -> {
            PrintServer.User user = req.user();
            if (user == null) return PrintServer.notLoggedIn();
            Map<String, Object> answer = PrintServer.ok();
            answer.put("historyList", new ArrayList<>(history(user)));
            return answer;
        });
        server.route("/doc/clearSearchHistory/", req -> {
            PrintServer.User user = req.user();
            if (user == null) return PrintServer.notLoggedIn();
            history(user).clear();
            return PrintServer.ok();
        });
        server.route("/doc/getXueBa/", req -> {
            PrintServer.User user = req.user();
            List<PrintServer.User> ranking = ranking();
            List<Object> list = new ArrayList<>();
            for (PrintServer.User u : DocStore.page(ranking, req.num("page", 1), req.num("count", 10))) {
                list.add(earner(u, ranking.indexOf(u) + 1));
            }
            Map<String, Object> answer = PrintServer.ok();
            answer.put("userList", list);
            answer.put("total", ranking.size());
            if (user != null) answer.put("userBean", earner(user, ranking.indexOf(user) + 1));
            return answer;
        });
        server.route("/concern/user/getConcernedUser/", req -> {
            PrintServer.User user = req.user();
            if (user == null) return PrintServer.notLoggedIn();
            PrintServer.User other = server.usersById.get(req.str("concernedUserId"));
            if (other == null) return PrintServer.answer("0", "用户不存在");
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("id", other.userId);
            bean.put("userName", other.userName);
            bean.put("userDesc", other.userDesc);
            bean.put("headUrl", other.headUrl);
            bean.put("concernCount", MineApi.follows(other).size());
            bean.put("concernedCount", MineApi.fans(server, other).size());
            Map<String, Object> answer = PrintServer.ok();
            answer.put("isConcern", MineApi.follows(user).contains(other.userId) ? "1" : "0");
            answer.put("userBean", bean);
            return answer;
        });
        server.route("/concern/user/getDocByConcernedUser/", req -> {
            if (req.user() == null) return PrintServer.notLoggedIn();
            List<DocStore.Doc> found = new ArrayList<>();
            for (DocStore.Doc doc : onSale()) if (doc.ownerId.equals(req.str("concernedUserId"))) found.add(doc);
            return docs(req, found, "docBeanList");
        });
        server.route("/doc/preview/", req -> {
            PrintServer.User user = req.user();
            if (user == null) return PrintServer.notLoggedIn();
            DocStore.Doc doc = store.get(req.str("docId"));
            if (doc == null || !doc.inLibrary()) return PrintServer.answer("0", "文档不存在");
            boolean all = doc.serviceCharge == 0 || doc.ownerId.equals(user.userId) || store.boughtBy(user.userId).contains(doc);
            Map<String, Object> bean = store.bean(doc, user);
            bean.put("previewList", pages(doc.md5, all ? doc.page : Math.min(doc.page, FREE_PREVIEW_PAGES)));
            Map<String, Object> answer = PrintServer.ok();
            answer.put("docBean", bean);
            return answer;
        });
        server.route("/doc/getPreviewByMd5/", req -> {
            PrintServer.User user = req.user();
            if (user == null) return PrintServer.notLoggedIn();
            String md5 = req.str("md5");
            int pages = 0;
            for (DocStore.Doc doc : store.all()) if (!md5.isEmpty() && md5.equalsIgnoreCase(doc.md5)) pages = doc.page;
            for (OrderStore.Order order : OrderStore.of(server).ordersOf(user)) {
                if (pages == 0 && !md5.isEmpty() && md5.equalsIgnoreCase(order.md5)) pages = order.pageNum;
            }
            if (pages == 0) return PrintServer.answer("0", "此文件暂不支持预览");
            Map<String, Object> answer = PrintServer.ok();
            answer.put("picUrls", pages(md5, pages));
            return answer;
        });
    }

    // ---- helpers ----

    /** Collect (true) or like (false) a document, or take it back. */
    private Object mark(PrintServer.Req req, boolean collect) {
        PrintServer.User user = req.user();
        if (user == null) return PrintServer.notLoggedIn();
        DocStore.Doc doc = store.get(req.str("docId"));
        if (doc == null) return PrintServer.answer("0", "文档不存在");
        Set<String> who = collect ? doc.collectors : doc.likers;
        String event = req.str("event");
        if (event.equals(collect ? "collect" : "hot")) who.add(user.userId);
        else if (event.equals(collect ? "uncollect" : "unhot")) who.remove(user.userId);
        else return PrintServer.answer("0", "参数错误");
        return PrintServer.ok();
    }

    /** The documents on sale, newest first. */
    private List<DocStore.Doc> onSale() {
        List<DocStore.Doc> list = new ArrayList<>();
        for (DocStore.Doc doc : store.all()) if (doc.docStatus == 3) list.add(doc);
        list.sort(Comparator.comparing((DocStore.Doc d) -> d.createTime).reversed());
        return list;
    }

    private Meta meta(DocStore.Doc doc) {
        Meta meta = metas.get(doc.id);
        if (meta == null) {
            meta = new Meta();
            int dot = doc.name.lastIndexOf('.');
            meta.ext = dot < 0 ? "" : doc.name.substring(dot + 1).toLowerCase();
        }
        return meta;
    }

    private static boolean matches(DocStore.Doc doc, String keyword) {
        return keyword.isEmpty() || doc.name.toLowerCase().contains(keyword.toLowerCase());
    }

    /** For every kind of code sent (tag, year, type, major, school), the document has one of them. */
    private boolean hasAllKinds(DocStore.Doc doc, List<String> codes) {
        Map<Character, Boolean> kinds = new LinkedHashMap<>();
        for (String code : codes) {
            char kind = isTag(code) ? 'T' : code.charAt(0);
            kinds.put(kind, kinds.getOrDefault(kind, false) || meta(doc).codes.contains(code));
        }
        return !kinds.containsValue(false);
    }

    private boolean hasAny(DocStore.Doc doc, List<String> codes) {
        if (codes.isEmpty()) return true;
        for (String code : codes) if (meta(doc).codes.contains(code)) return true;
        return false;
    }

    private static long size(DocStore.Doc doc) {
        try {
            return Long.parseLong(doc.docSize);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<String> codes(String joined) {
        List<String> codes = new ArrayList<>();
        for (String code : joined.split(",")) if (!code.trim().isEmpty()) codes.add(code.trim());
        return codes;
    }

    private static boolean isTag(String code) {
        for (String[] tag : TAGS) if (tag[0].equals(code)) return true;
        return false;
    }

    /** One page (page from 1, count 10 by default) of documents under key, as the viewer sees them. */
    private Map<String, Object> docs(PrintServer.Req req, List<DocStore.Doc> found, String key) {
        int page = req.num("page", 1), count = req.num("count", 10);
        Map<String, Object> answer = PrintServer.ok();
        answer.put("start", page);
        answer.put("size", count);
        answer.put("total", found.size());
        answer.put(key, store.beans(DocStore.page(found, page, count), req.user()));
        return answer;
    }

    /** Users with documents on sale or income, the highest income first. */
    private List<PrintServer.User> ranking() {
        Set<String> authors = new HashSet<>();
        for (DocStore.Doc doc : onSale()) authors.add(doc.ownerId);
        List<PrintServer.User> list = new ArrayList<>();
        for (PrintServer.User u : server.usersById.values()) if (u.income > 0 || authors.contains(u.userId)) list.add(u);
        list.sort(Comparator.comparingLong((PrintServer.User u) -> -u.income).thenComparing(u -> Integer.parseInt(u.userId)));
        return list;
    }

    private Map<String, Object> earner(PrintServer.User u, int rank) {
        int docs = 0;
        for (DocStore.Doc doc : onSale()) if (doc.ownerId.equals(u.userId)) docs++;
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", u.userId);
        bean.put("userName", u.userName);
        bean.put("headUrl", u.headUrl);
        bean.put("totalFee", u.income);
        bean.put("totalDoc", docs);
        bean.put("rank", rank);
        return bean;
    }

    @SuppressWarnings("unchecked")
    public static Set<String> concernTags(PrintServer.User user) {
        return (Set<String>) user.extra.computeIfAbsent(CONCERN_TAGS, k -> ConcurrentHashMap.newKeySet());
    }

    @SuppressWarnings("unchecked")
    public static List<String> history(PrintServer.User user) {
        return (List<String>) user.extra.computeIfAbsent(SEARCH_HISTORY, k -> new CopyOnWriteArrayList<String>());
    }

    /** A keyword searched for goes to the front of the user's history (ten at most, no repeats). */
    private static void remember(PrintServer.User user, String keyword) {
        if (user == null || keyword.isEmpty()) return;
        List<String> history = history(user);
        history.remove(keyword);
        history.add(0, keyword);
        while (history.size() > 10) history.remove(10);
    }

    private Map<String, Object> tag(String[] tag, String isConcern) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", Integer.parseInt(tag[0]));
        bean.put("code", tag[0]);
        bean.put("tagName", tag[1]);
        bean.put("tagUrl", picture("library/tag" + tag[0] + ".png", 0x22a1b5));
        if (isConcern != null) bean.put("isConcern", isConcern);
        return bean;
    }

    private static List<Object> conditions(String[][] rows) {
        List<Object> list = new ArrayList<>();
        for (String[] row : rows) {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("code", row[0]);
            bean.put("tagName", row[1]);
            list.add(bean);
        }
        return list;
    }

    private static Map<String, Object> show(String imgUrl, String showName, String showUrl) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("imgUrl", imgUrl);
        bean.put("showName", showName);
        bean.put("showUrl", showUrl);
        return bean;
    }

    private Map<String, Object> channel(String code, String name, String color, int columns, int rows, String[][] cells) {
        List<Object> cateList = new ArrayList<>();
        for (String[] cell : cells) {
            Map<String, Object> cate = new LinkedHashMap<>();
            cate.put("showCode", cell[0]);
            cate.put("showName", cell[1]);
            cateList.add(cate);
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("showCode", code);
        bean.put("showName", name);
        bean.put("showColor", color);
        bean.put("showColumn", String.valueOf(columns));
        bean.put("showRow", String.valueOf(rows));
        bean.put("imgUrl", picture("library/" + code + "-channel.png", Integer.parseInt(color.substring(1), 16)));
        bean.put("cateList", cateList);
        return bean;
    }

    /** The categories under parent (a channel or a category), with their children. */
    private static List<Object> categories(String parent, int depth) {
        List<Object> list = new ArrayList<>();
        for (String[] cate : CATES) {
            if (!cate[2].equals(parent)) continue;
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("cateCode", cate[0]);
            bean.put("cateName", cate[1]);
            bean.put("cateParentCode", parent);
            bean.put("cateDepth", String.valueOf(depth));
            if (depth < 3) bean.put("children", categories(cate[0], depth + 1));
            list.add(bean);
        }
        return list;
    }

    /** A node of the major and school trees: id (or none), code, name and the nodes under it. */
    private static Map<String, Object> node(String id, String code, String tagName, Object... school) {
        Map<String, Object> bean = new LinkedHashMap<>();
        if (id != null) bean.put("id", id);
        bean.put("code", code);
        bean.put("tagName", tagName);
        if (school.length > 0) bean.put("school", Arrays.asList(school));
        return bean;
    }

    /** The URLs of the first n page pictures of a file. */
    private List<String> pages(String md5, int n) {
        List<String> urls = new ArrayList<>();
        for (int i = 1; i <= n; i++) urls.add(picture("preview/" + md5 + "/" + i + ".png", 0xffffff - i * 0x0a0a0a));
        return urls;
    }

    /** The URL of a one-colour PNG kept in the OSS stand-in under key (made on first use). */
    private String picture(String key, int rgb) {
        server.objects.computeIfAbsent(key, k -> png(64, 64, rgb));
        return server.ossEndpoint() + "/" + key;
    }

    static byte[] png(int width, int height, int rgb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, width, height);
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
