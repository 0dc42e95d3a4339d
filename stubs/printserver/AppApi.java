// Stand-in: part of the stand-in of the print-service server, which can't be had here (see PrintServer).
package printserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the print-service server stand-in (see PrintServer): the app's own endpoints (the newest
 * release of each channel, for the update check).
 */
class AppApi {
    static void install(PrintServer server) {
        server.route("/user/getUpdateInfo/", req -> {
            Map<String, Object> release = server.releases.get(req.str("channelId"));
            Map<String, Object> answer = PrintServer.ok();
            if (release != null) {
                answer.put("updateInfo", release);
            }
            return answer;
        });
    }

    /** Publishes a release of a channel: what the update check then offers. */
    static Map<String, Object> release(PrintServer server, String channel, int versionCode, String versionName, boolean force) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("channelId", channel);
        info.put("versionCode", String.valueOf(versionCode));
        info.put("versionName", versionName);
        info.put("title", "新版本");
        info.put("message", "修复问题\\n提升速度");
        info.put("url", server.baseUrl() + "/app/" + versionName + ".apk");
        info.put("forceUpload", force ? "1" : "0");
        return info;
    }
}
