// Stand-in: part of the stand-in of the print-service server, which can't be had here (see PrintServer).
package printserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import static printserver.PrintServer.answer;
import static printserver.PrintServer.notLoggedIn;
import static printserver.PrintServer.ok;

/**
 * Part of the print-service server stand-in (see PrintServer): the endpoints of the account
 * (users, SMS and image codes, tokens, login, registration, profile).
 */
public class AccountApi {
    /** The signing salt of the v2 SMS request (the app's sign is md5 of "mobile=..&timestamp=..&salt"). */
    static final String SIGN_SALT = "YOUR_SIGN_SALT";
    /** Segments a..g of a seven-segment figure, as x, y, width, height in a 14 x 24 cell. */
    private static final int[][] SEGMENT = {{0, 0, 14, 3}, {11, 0, 3, 12}, {11, 12, 3, 12}, {0, 21, 14, 3},
            {0, 12, 3, 12}, {0, 0, 3, 12}, {0, 11, 14, 3}};
    private static final String[] DIGIT = {"abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc",
            "abcdefg", "abcdfg"};
    private static final Map<String, String> SMS = new ConcurrentHashMap<>();
    private static final Map<String, String> IMAGES = new ConcurrentHashMap<>();
    private static final Random RANDOM = new SecureRandom();
    private static volatile String lastImageKey;

    /** The SMS code last sent to a mobile number and not yet used (what the phone would show), or null. */
    public static String smsCode(String mobile) {
        return SMS.get(mobile);
    }

    /** The digits that the newest image code shows (the one on the screen that asked last), or null. */
    public static String shownImageCode() {
        return lastImageKey == null ? null : IMAGES.get(lastImageKey);
    }

    static void install(PrintServer server) {
        SMS.clear();
        IMAGES.clear();
        lastImageKey = null;
        server.route("/user/getUserInfo/", req -> {
            PrintServer.User user = req.user();
            if (user == null) return PrintServer.notLoggedIn();
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("id", user.userId);
            bean.put("headUrl", user.headUrl);
            bean.put("userName", user.userName);
            bean.put("gender", user.gender);
            bean.put("userDesc", user.userDesc);
            bean.put("userType", 1);
            bean.put("concernCount", MineApi.follows(user).size());
            bean.put("concernedCount", MineApi.fans(server, user).size());
            bean.put("couponsCount", String.valueOf(MineApi.usableCoupons(user)));
            Map<String, Object> answer = PrintServer.ok();
            answer.put("userBean", bean);
            return answer;
        });
        server.route("/mobileMsg/v3/getMsgCode", req -> {
            String key = server.newId() + Long.toHexString(RANDOM.nextLong());
            String code = digits(4);
            IMAGES.put(key, code);
            lastImageKey = key;
            Map<String, Object> answer = ok();
            answer.put("imageKey", key);
            answer.put("base64Str", png(code));
            return answer;
        });
        server.route("/mobileMsg/v3/sendMsg", req -> {
            String mobile = req.str("mobile");
            if (!isMobile(mobile)) return answer("0", "手机号格式错误");
            String shown = IMAGES.get(req.str("imageKey"));
            if (shown == null || !shown.equals(req.str("code").trim())) return answer("0", "图形验证码错误");
            // type 2: the new number of a phone change must be free
            if ("2".equals(req.str("type")) && byMobile(server, mobile) != null) return answer("0", "该手机号已被绑定");
            return sendSms(mobile);
        });
        server.route("/mobileMsg/v2/sendMsg/", req -> {
            String mobile = req.str("mobile");
            if (!isMobile(mobile)) return answer("0", "手机号格式错误");
            String signed = "mobile=" + mobile + "&timestamp=" + req.str("timestamp") + "&" + SIGN_SALT;
            if (!PrintServer.md5(signed.getBytes(StandardCharsets.UTF_8)).equalsIgnoreCase(req.str("sign"))) {
                return answer("0", "签名错误");
            }
            // type 1 registers a new number, type 3 resets the password of a known one
            PrintServer.User user = byMobile(server, mobile);
            if ("1".equals(req.str("type")) && user != null) return answer("0", "用户已存在请登录");
            if ("3".equals(req.str("type")) && user == null) return answer("0", "用户不存在");
            return sendSms(mobile);
        });
        // "1": no account has the number; "2": an account has it and no WeChat; "0": bound to a WeChat
        server.route("/user/checkBindingMobile", req -> {
            PrintServer.User user = byMobile(server, req.str("mobile"));
            if (user == null) return answer("1", "手机号未注册");
            return user.wxUnionId.isEmpty() ? answer("2", "手机号已注册") : answer("0", "该手机号已绑定其他微信");
        });
        server.route("/user/isWenKuUser/", req -> byMobile(server, req.str("mobile")) != null
                ? answer("1", "用户已存在") : answer("0", "用户不存在"));
        // login by SMS code; an unknown number gets a new account
        server.route("/user/v163/login", req -> {
            String mobile = req.str("mobile");
            if (!isMobile(mobile)) return answer("0", "手机号格式错误");
            if (!useSms(mobile, req.str("verifyCode"))) return answer("0", "验证码错误");
            PrintServer.User user = byMobile(server, mobile);
            if (user == null) {
                user = server.newUser();
                user.mobile = mobile;
            }
            return signedIn(user);
        });
        server.route("/user/register/", req -> {
            String mobile = req.str("mobile");
            if (!isMobile(mobile)) return answer("0", "手机号格式错误");
            if (byMobile(server, mobile) != null) return answer("0", "用户已存在请登录");
            if (req.str("password").isEmpty()) return answer("0", "请输入密码");
            if (!useSms(mobile, req.str("verifyCode"))) return answer("0", "验证码错误");
            PrintServer.User user = server.newUser();
            user.mobile = mobile;
            user.password = req.str("password");
            return signedIn(user);
        });
        server.route("/user/v3/isRegister/", req -> {
            Map<String, Object> answer = ok();
            answer.put("isRegister", byUnionId(server, req.str("unionId")) != null ? "1" : "0");
            return answer;
        });
        // WeChat sign-in; an unknown unionid gets a new account without a phone
        server.route("/user/wechatNew", req -> {
            String unionId = req.str("wxUnionId");
            if (unionId.isEmpty() || req.str("wxOpenId").isEmpty()) return answer("0", "微信授权失败");
            PrintServer.User user = byUnionId(server, unionId);
            if (user == null) {
                user = server.newUser();
                user.wxUnionId = unionId;
            }
            return signedIn(user);
        });
        server.route("/user/isBinding", req -> {
            PrintServer.User user = req.user();
            if (user == null) return notLoggedIn();
            Map<String, Object> answer = ok();
            answer.put("isBinding", user.mobile.isEmpty() ? "0" : "1");
            return answer;
        });
        server.route("/user/bindMobile", req -> {
            PrintServer.User user = req.user();
            if (user == null) return notLoggedIn();
            String mobile = req.str("mobile");
            PrintServer.User owner = byMobile(server, mobile);
            if (owner != null && owner != user && !owner.wxUnionId.isEmpty()) return answer("0", "该手机号已绑定其他微信");
            if (!useSms(mobile, req.str("verifyCode"))) return answer("0", "验证码错误");
            if (owner == null || owner == user) {
                user.mobile = mobile;
            } else {
                // the phone's account takes over the WeChat sign-in and the token the app holds
                owner.wxUnionId = user.wxUnionId;
                server.usersById.remove(user.userId);
                server.usersByToken.put(user.token, owner);
            }
            return ok();
        });
        server.route("/user/forgetPassword/", req -> {
            PrintServer.User user = byMobile(server, req.str("mobile"));
            if (user == null) return answer("0", "用户不存在");
            if (req.str("newPassword").isEmpty()) return answer("0", "请输入密码");
            if (!useSms(user.mobile, req.str("verifyCode"))) return answer("0", "验证码错误");
            user.password = req.str("newPassword");
            return ok();
        });
        // an account made by SMS login has no password yet: then the old one is not asked
        server.route("/user/modifyPassword/", req -> {
            PrintServer.User user = req.user();
            if (user == null) return notLoggedIn();
            if (!user.password.isEmpty() && !user.password.equals(req.str("oldPassword"))) return answer("0", "原密码错误");
            if (req.str("newPassword").isEmpty()) return answer("0", "请输入密码");
            user.password = req.str("newPassword");
            return ok();
        });
        // fields sent empty keep their value; an invite code is the inviter's user id
        server.route("/user/modifyUserInfo/", req -> {
            PrintServer.User user = req.user();
            if (user == null) return notLoggedIn();
            String invite = req.str("inviteCode").trim();
            if (!invite.isEmpty()) {
                PrintServer.User inviter = server.usersById.get(invite);
                if (inviter == null || inviter == user) return answer("0", "邀请码无效");
                user.extra.put("inviter", inviter.userId);
            }
            if (!req.str("userName").isEmpty()) user.userName = req.str("userName");
            if (!req.str("headUrl").isEmpty()) user.headUrl = req.str("headUrl");
            if (!req.str("gender").isEmpty()) user.gender = req.str("gender");
            if (!req.str("userDesc").isEmpty()) user.userDesc = req.str("userDesc");
            return ok();
        });
        server.route("/user/modifyMobile/", req -> {
            PrintServer.User user = req.user();
            if (user == null) return notLoggedIn();
            String mobile = req.str("newMobile");
            if (!isMobile(mobile)) return answer("0", "手机号格式错误");
            if (byMobile(server, mobile) != null) return answer("0", "该手机号已被绑定");
            if (!useSms(mobile, req.str("newVerifyCode"))) return answer("0", "验证码错误");
            user.mobile = mobile;
            return ok();
        });
        // where to put an upload (head icon, library document) in the OSS stand-in
        server.route("/doc/getOSSInfo/", req -> {
            if (req.user() == null) return notLoggedIn();
            if (req.str("fileName").isEmpty()) return answer("0", "文件名为空");
            Map<String, Object> answer = ok();
            answer.put("endPoint", server.ossEndpoint());
            answer.put("bucketName", "xmprint");
            answer.put("objectKey", "upload/" + server.newId() + "/" + req.str("fileName"));
            return answer;
        });
    }

    private static boolean isMobile(String mobile) {
        return mobile.matches("1\\d{10}");
    }

    private static String digits(int n) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < n; i++) code.append(RANDOM.nextInt(10));
        return code.toString();
    }

    private static Map<String, Object> sendSms(String mobile) {
        SMS.put(mobile, digits(6));
        return answer("1", "验证码已发送");
    }

    /** Whether code is the one sent to mobile; a matching code is used up. */
    private static boolean useSms(String mobile, String code) {
        return !code.isEmpty() && SMS.remove(mobile, code.trim());
    }

    private static PrintServer.User byMobile(PrintServer server, String mobile) {
        for (PrintServer.User user : server.usersById.values()) {
            if (!mobile.isEmpty() && mobile.equals(user.mobile)) return user;
        }
        return null;
    }

    private static PrintServer.User byUnionId(PrintServer server, String unionId) {
        for (PrintServer.User user : server.usersById.values()) {
            if (!unionId.isEmpty() && unionId.equals(user.wxUnionId)) return user;
        }
        return null;
    }

    /** The answer of a login: the User bean with the account's id and token. */
    private static Map<String, Object> signedIn(PrintServer.User user) {
        Map<String, Object> answer = answer("1", "登录成功");
        answer.put("userId", user.userId);
        answer.put("token", user.token);
        answer.put("expire", "0");
        return answer;
    }

    /** The code's digits drawn as seven-segment figures on a PNG, in base64. */
    static String png(String code) throws Exception {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(8 + 22 * code.length(), 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xEEEEEE));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new Color(0x22A1B5));
        for (int i = 0; i < code.length(); i++) {
            for (char s : DIGIT[code.charAt(i) - '0'].toCharArray()) {
                int[] r = SEGMENT[s - 'a'];
                g.fillRect(8 + 22 * i + r[0], 8 + r[1], r[2], r[3]);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
