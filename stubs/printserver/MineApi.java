// Stand-in: part of the stand-in of the print-service server, which can't be had here (see PrintServer).
package printserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the print-service server stand-in (see PrintServer): the endpoints of
 * the profile, follows and fans, wallet and journal, recharge, income, withdrawal, coupons,
 * messages, push state, feedback, share info and identity check.
 * Everything is kept per user in PrintServer.User.extra (see the keys below), amounts in fen;
 * other parts of the stand-in add to it through the static helpers (journal, addCoupon, message).
 */
public class MineApi {
    public static final String FOLLOWS = "follows", JOURNAL = "journal", COUPONS = "coupons", MESSAGES = "messages",
            RECHARGES = "recharges", WITHDRAW_INFO = "withdrawInfo", PUSH = "pushStatus", FEEDBACK = "feedback";

    /** Recharge presets in fen and their promotion lines ("" = none); the wallet's promotion text (null = none). */
    public static long[] rechargeAmounts = {1000, 3000, 5000, 10000, 20000, 50000};
    public static String[] rechargePromotions = {"", "", "", "", "", ""};
    public static String rechargePromotionDesc;

    static void install(PrintServer server) {
        // follows and fans
        server.route("/concern/user/getConcernUsers", req -> {
            PrintServer.User u = req.user();
            if (u == null) return PrintServer.notLoggedIn();
            List<Object> list = new ArrayList<>();
            for (String id : follows(u)) {
                PrintServer.User other = server.usersById.get(id);
                if (other != null) list.add(userBean(other, "1"));
            }
            return page(req, "userList", list);
        });
        server.route("/concern/user/getUsersWhoConcernMe", req -> {
            PrintServer.User u = req.user();
            if (u == null) return PrintServer.notLoggedIn();
            List<Object> list = new ArrayList<>();
            for (PrintServer.User fan : fans(server, u)) list.add(userBean(fan, follows(u).contains(fan.userId) ? "1" : "0"));
            return page(req, "userList", list);
        });
        server.route("/concern/user/concernUser/", req -> {
            PrintServer.User u = req.user();
            if (u == null) return PrintServer.notLoggedIn();
            String id = req.str("concernedUserId");
            if (!server.usersById.containsKey(id) || id.equals(u.userId)) return PrintServer.answer("0", "用户不存在");
            if ("concern".equals(req.str("event"))) follows(u).addIfAbsent(id);
            else if ("unconcern".equals(req.str("event"))) follows(u).remove(id);
            else return PrintServer.answer("0", "参数错误");
            return PrintServer.ok();
        });
        // wallet, journal, income
        server.route("/account/getUserAmount/", req -> {
            PrintServer.User u = req.user();
            if (u == null) return PrintServer.notLoggedIn();
            Map<String, Object> answer = PrintServer.ok();
            answer.put("amount", String.valueOf(u.balance));
            answer.put("shareAmount", String.valueOf(u.income));
            answer.put("freezeAmount", "0");
            answer.put("freezeShareAmount", "0");
            return answer;
        });
        server.route("/account/v5/getJournal/", req -> {
            PrintServer.User u = req.user();
            if (u == null) return PrintServer.notLoggedIn();
            List<String> types = Arrays.asList(req.str("type").split(","));
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> r : list(u, JOURNAL)) {
                if (req.str("type").isEmpty() || types.contains(r.get("journalType"))) list.add(0, r);
            }
            return page(req, "journalList", list);
        });
        server.route("/account/shareToAmount", req -> {
            PrintServer.User u = req.user();
            if (u == null) return PrintServer.notLoggedIn();
            long amount = fen(req.str("amount"));
            if (amount <= 0) return PrintServer.answer("0", "转入金额不正确");
            synchronized (u) {
                if (amount > u.income) return PrintServer.answer("0", "收入余额不足");
                u.income -= amount;
                u.balance += amount;
            }
            journal(u, "6", amount, "1", "转入到钱包", "收入转入钱包", "", "");
            journal(u, "7", amount, "1", "收入转入", "收入转入钱包", "", "");
            return PrintServer.ok();
        });
        server.route("/account/v5/withdraw/", req -> {
            PrintServer.User u = req.user();
            if (u == null) return PrintServer.notLoggedIn();
            long amount = fen(req.str("amount"));
            String name = req.str("realName").trim(), account = req.str("withdrawCode").trim();
            if (name.isEmpty() || account.isEmpty()) return PrintServer.answer("0", "请填写真实姓名和支付宝账号");
            if (amount <= 0) return PrintServer.answer("0", "提现金额不正确");
            synchronized (u) {
                if (amount > u.income) return PrintServer.answer("0", "提现金额不能大于我的收入余额");
                u.income -= amount;
            }
            Map<String, Object> info = withdrawInfo(u);
            info.put("realName", name);
            info.put("alipayCode", account);
            journal(u, "2", amount, "2", "提现", "提现到支付宝 " + account, account, "");
            return PrintServer.ok();
        });
        server.route("/user/getWithdrawInfo/", req -> {
            PrintServer.User u = req.user();
            if (u == null) return PrintServer.notLoggedIn();
            Map<String, Object> answer = PrintServer.ok();
            if (u.extra.containsKey(WITHDRAW_INFO)) answer.put("withdrawBean", withdrawInfo(u));
            return answer;
        });
        server.route("/user/authentication/", req -> {
            PrintServer.User u = req.user();
            if (u == null) return PrintServer.notLoggedIn();
            String name = req.str("realName").trim(), idCode = req.str("idCode").trim();
            if (name.isEmpty()) return PrintServer.answer("0", "请输入真实姓名");
            if (!idCode.matches("\\d{15}|\\d{17}[\\dXx]")) return PrintServer.answer("0", "身份证号格式不正确");
            Map<String, Object> info = withdrawInfo(u);
            info.put("realName", name);
            info.put("idCode", idCode);
            info.put("isAuth", "1");
            return PrintServer.ok();
        });
        // recharge
        server.route("/recharge/rechargeDesc/", req -> {
            Map<String, Object> promotion = new LinkedHashMap<>();
            promotion.put("isShow", rechargePromotionDesc == null ? "0" : "1");
            promotion.put("promotionDesc", rechargePromotionDesc == null ? "" : rechargePromotionDesc);
            Map<String, Object> answer = PrintServer.ok();
            answer.put("rechargePromotion", promotion);
            return answer;
        });
        server.route("/recharge/getRechargeSetting/", req -> {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < rechargeAmounts.length; i++) {
                Map<String, Object> s = new LinkedHashMap<>();
                s.put("id", String.valueOf(i + 1));
                s.put("index", String.valueOf(i));
                s.put("rechargeAmount", String.valueOf(rechargeAmounts[i]));
                s.put("btnInfo", yuan(rechargeAmounts[i]).replace(".00", "") + "元");
                s.put("promotionInfo", rechargePromotions[i]);
                list.add(s);
            }
            Map<String, Object> answer = PrintServer.ok();
            answer.put("rechargeSettingList", list);
            answer.put("total", String.valueOf(list.size()));
            return answer;
        });
        server.route("/account/v2/getRechargeSign/", req -> {
            PrintServer.User u = req.user();
            if (u == null) return PrintServer.notLoggedIn();
            long amount = fen(req.str("extFee"));
            String style = req.str("payStyle");
            if (amount <= 0) return PrintServer.answer("0", "充值金额不正确");
            if (!style.equals("2") && !style.equals("3")) return PrintServer.answer("0", "不支持的支付方式");
            String orderNo = "R" + server.newId();
            Map<String, Object> pending = new LinkedHashMap<>();
            pending.put("orderNo", orderNo);
            pending.put("amount", amount);
            pending.put("payStyle", style);
            pending.put("inviteCode", req.str("inviteCode"));
            list(u, RECHARGES).add(pending);
            Map<String, Object> data = new LinkedHashMap<>();
            if (style.equals("2")) {
                // The order string carries a fixed app_id and, as its sign, an MD5 of the string
                // itself, and it is not URL-encoded, whereas Alipay's app pay needs a signature
                // made with the registered app's RSA key, so the Alipay SDK would not accept this
                // order as a real payment.
                String order = "app_id=stand-in&method=alipay.trade.app.pay&biz_content={\"out_trade_no\":\"" + orderNo
                        + "\",\"total_amount\":\"" + yuan(amount) + "\",\"subject\":\"充值\"}";
                data.put("url", order + "&sign=" + PrintServer.md5(order.getBytes("UTF-8")));
            } else {
                // The appid and partnerid are fixed, and the sign is an MD5 of the order number
                // joined to the amount, whereas WeChat Pay signs the sorted request parameters
                // with the merchant's key, so the WeChat SDK would not take these values for a
                // real payment.
                data.put("appid", "stand-in");
                data.put("partnerid", "stand-in");
                data.put("prepayid", orderNo);
                data.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
                data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                data.put("wepackage", "Sign=WXPay");
                data.put("sign", PrintServer.md5((orderNo + amount).getBytes("UTF-8")));
            }
            Map<String, Object> answer = PrintServer.ok();
            answer.put("status", 1);
            answer.put("data", data);
            return answer;
        });
        // coupons
        server.route("/order/getCouponsByUser/", req -> coupons(req, false));
        server.route("/order/getAllCouponsByUser", req -> coupons(req, true));
        // messages
        server.route("/sysmsg/getSysMsg/", req -> {
            PrintServer.User u = req.user();
            if (u == null) return PrintServer.notLoggedIn();
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> m : list(u, MESSAGES)) list.add(0, m);
            return page(req, "sysMsgList", list);
        });
        server.route("/sysmsg/read/", req -> {
            PrintServer.User u = req.user();
            if (u == null) return PrintServer.notLoggedIn();
            for (Map<String, Object> m : list(u, MESSAGES)) {
                if (req.str("messageId").isEmpty() || req.str("messageId").equals(String.valueOf(m.get("id")))) m.put("isRead", "1");
            }
            return PrintServer.ok();
        });
        // push state, feedback
        server.route("/user/updatePushStatus/", req -> {
            PrintServer.User u = req.user();
            if (u == null) return PrintServer.notLoggedIn();
            if (!req.str("pushStatus").matches("[01]")) return PrintServer.answer("0", "参数错误");
            u.extra.put(PUSH, req.str("pushStatus"));
            return PrintServer.ok();
        });
        server.route("/user/suggest/", req -> {
            PrintServer.User u = req.user();
            if (u == null) return PrintServer.notLoggedIn();
            if (req.str("content").trim().isEmpty() || !req.str("email").contains("@")) return PrintServer.answer("0", "您输入内容不合法");
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("content", req.str("content"));
            f.put("email", req.str("email"));
            f.put("createTime", now());
            list(u, FEEDBACK).add(f);
            return PrintServer.ok();
        });
        // share info: 1 invite, 2 a document ("docId-<id>"), 3 a game ("x-<id>|...")
        server.route("/share/getShareInfo/", req -> {
            PrintServer.User u = req.user();
            if (u == null) return PrintServer.notLoggedIn();
            String type = req.str("type"), params = req.str("params");
            String pages = server.baseUrl().replace("/api", "/m/#/");
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("id", 1);
            info.put("shareType", req.num("type", 0));
            info.put("shareIcon", "");
            if (type.equals("1")) {
                info.put("shareTitle", "邀请好友");
                info.put("shareDesc", (u.userName.isEmpty() ? "好友" : u.userName) + "邀请你一起使用云打印");
                info.put("shareUrl", pages + "invite?inviteCode=" + u.userId);
                info.put("attr1", "邀请好友");
            } else if (type.equals("2") && params.startsWith("docId-")) {
                DocStore.Doc doc = DocStore.of(server).get(params.substring(6));
                if (doc == null) return PrintServer.answer("0", "文档不存在");
                info.put("shareTitle", doc.name);
                info.put("shareDesc", "分享文档");
                info.put("shareUrl", pages + "doc?docId=" + doc.id);
                info.put("attr1", pages + "doc?docId=" + doc.id);
            } else if (type.equals("3") && !params.isEmpty()) {
                info.put("shareTitle", "分享游戏");
                info.put("shareDesc", "分享游戏");
                info.put("shareUrl", pages + "game?" + params);
                info.put("attr1", "");
            } else {
                return PrintServer.answer("0", "参数错误");
            }
            Map<String, Object> answer = PrintServer.ok();
            answer.put("shareInfo", info);
            return answer;
        });
    }

    // ---- helpers other parts of the stand-in and tests may call ----

    /** The ids the user follows, in following order. */
    @SuppressWarnings("unchecked")
    public static CopyOnWriteArrayList<String> follows(PrintServer.User u) {
        return (CopyOnWriteArrayList<String>) u.extra.computeIfAbsent(FOLLOWS, k -> new CopyOnWriteArrayList<String>());
    }

    /** The users who follow u. */
    public static List<PrintServer.User> fans(PrintServer server, PrintServer.User u) {
        List<PrintServer.User> fans = new ArrayList<>();
        for (PrintServer.User other : server.usersById.values()) {
            if (other.extra.containsKey(FOLLOWS) && follows(other).contains(u.userId)) fans.add(other);
        }
        return fans;
    }

    /** A list kept in u.extra under key, oldest first. */
    @SuppressWarnings("unchecked")
    public static CopyOnWriteArrayList<Map<String, Object>> list(PrintServer.User u, String key) {
        return (CopyOnWriteArrayList<Map<String, Object>>) u.extra.computeIfAbsent(key, k -> new CopyOnWriteArrayList<Map<String, Object>>());
    }

    /**
     * Adds a wallet/income record. Types: 1 and 9 payment, 3 recharge, 5 refund, 7 income into the
     * wallet, 8 gift (wallet); 2 withdrawal, 4 profit share, 6 moved to the wallet, 10 other income.
     * payType: 1 balance, 2 Alipay, 3 WeChat.
     */
    public static Map<String, Object> journal(PrintServer.User u, String type, long amount, String payType, String title,
                                       String desc, String relaName, String orderNo) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", String.valueOf(list(u, JOURNAL).size() + 1));
        r.put("userId", u.userId);
        r.put("userName", u.userName);
        r.put("journalType", type);
        r.put("amount", String.valueOf(amount));
        r.put("payType", payType);
        r.put("journalTitle", title);
        r.put("journalDesc", desc);
        r.put("relaName", relaName);
        r.put("orderNo", orderNo);
        r.put("createTime", now());
        list(u, JOURNAL).add(r);
        return r;
    }

    /**
     * Stands in for the pay platform's notice to the server: every recharge the user asked a
     * sign for is paid into the wallet (with its journal record). Returns the fen credited.
     */
    public static long settleRecharges(PrintServer.User u) {
        long total = 0;
        for (Map<String, Object> p : list(u, RECHARGES)) {
            long amount = (Long) p.get("amount");
            synchronized (u) {
                u.balance += amount;
            }
            total += amount;
            journal(u, "3", amount, (String) p.get("payStyle"), "充值", "余额充值", "", (String) p.get("orderNo"));
            list(u, RECHARGES).remove(p);
        }
        return total;
    }

    /** Gives the user a coupon; expire is "yyyy-MM-dd", freePage "-1" for no page limit. */
    public static Map<String, Object> addCoupon(PrintServer.User u, String name, String freePage, String expire) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", String.valueOf(list(u, COUPONS).size() + 1));
        c.put("couponsId", "C" + c.get("id"));
        c.put("couponsName", name);
        c.put("couponsDesc", name);
        c.put("expire", expire);
        c.put("isUse", "0");
        c.put("freePage", freePage);
        c.put("freeFee", 0);
        c.put("createTime", now());
        list(u, COUPONS).add(c);
        return c;
    }

    /** The coupons the user can still use (not used, not expired). */
    public static int usableCoupons(PrintServer.User u) {
        int n = 0;
        for (Map<String, Object> c : list(u, COUPONS)) if (usable(c)) n++;
        return n;
    }

    /** Sends the user a system message; target is the msgTarget the message list opens (1..10). */
    public static Map<String, Object> message(PrintServer.User u, String desc, String target, String relaId, String userId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", list(u, MESSAGES).size() + 1);
        m.put("userId", userId);
        m.put("msgType", "1");
        m.put("msgTarget", target);
        m.put("msgDesc", desc);
        m.put("msgContent", desc);
        m.put("relaId", relaId);
        m.put("isRead", "0");
        m.put("createTime", now());
        list(u, MESSAGES).add(m);
        return m;
    }

    // ---- private ----

    private static Map<String, Object> coupons(PrintServer.Req req, boolean all) {
        PrintServer.User u = req.user();
        if (u == null) return PrintServer.notLoggedIn();
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> c : list(u, COUPONS)) {
            // as CardCouponsAdapter reads it: 0 expired, 1 valid, -1 no expiry date
            c.put("isExpire", "".equals(c.get("expire")) ? "-1" : expired(c) ? "0" : "1");
            if (all || usable(c)) list.add(c);
        }
        Map<String, Object> answer = PrintServer.ok();
        answer.put("couponsList", list);
        answer.put("total", String.valueOf(list.size()));
        answer.put("start", "0");
        answer.put("size", String.valueOf(list.size()));
        return answer;
    }

    private static boolean usable(Map<String, Object> c) {
        return "0".equals(c.get("isUse")) && !expired(c);
    }

    private static boolean expired(Map<String, Object> c) {
        String expire = String.valueOf(c.get("expire"));
        return !expire.isEmpty() && expire.compareTo(now().substring(0, 10)) < 0;
    }

    private static Map<String, Object> withdrawInfo(PrintServer.User u) {
        @SuppressWarnings("unchecked")
        Map<String, Object> info = (Map<String, Object>) u.extra.computeIfAbsent(WITHDRAW_INFO, k -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", u.userId);
            m.put("userId", u.userId);
            m.put("isAuth", "0");
            return m;
        });
        return info;
    }

    private static Map<String, Object> userBean(PrintServer.User u, String attr1) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", u.userId);
        bean.put("headUrl", u.headUrl);
        bean.put("userName", u.userName);
        bean.put("userDesc", u.userDesc);
        bean.put("gender", u.gender);
        if (attr1 != null) bean.put("attr1", attr1);
        return bean;
    }

    /** One page of list (fields page from 1, count 10 by default) under key. */
    private static Map<String, Object> page(PrintServer.Req req, String key, List<Object> list) {
        int page = Math.max(1, req.num("page", 1)), count = Math.max(1, req.num("count", 10));
        int from = Math.min(list.size(), (page - 1) * count), to = Math.min(list.size(), from + count);
        Map<String, Object> answer = PrintServer.ok();
        answer.put(key, new ArrayList<>(list.subList(from, to)));
        answer.put("total", list.size());
        answer.put("start", from);
        answer.put("size", to - from);
        return answer;
    }

    private static long fen(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String yuan(long fen) {
        return String.format(Locale.ROOT, "%d.%02d", fen / 100, fen % 100);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
