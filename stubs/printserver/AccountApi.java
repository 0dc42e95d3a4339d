package printserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the print-service server stand-in (see PrintServer): the endpoints of the account
 * (users, SMS and image codes, tokens, login, registration, profile).
 */
class AccountApi {
    static void install(PrintServer server) {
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
            Map<String, Object> answer = PrintServer.ok();
            answer.put("userBean", bean);
            return answer;
        });
    }
}
