// Stand-in for the platform's login-verification service (a server that can't be had here), on 127.0.0.1.
// It checks the request's sign with the app key it was started with and answers in the
// {"state":{"code","msg"},"data":{...}} shape, with ids and a token computed from the session id.
package loginverify;

import com.cyvatix.mergeSdk.merge.utils.MD5Utils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class LoginVerifyServer {
    private final HttpServer server;
    private final String appKey;

    public LoginVerifyServer(int port, String appKey) throws IOException {
        this.appKey = appKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/user/verify", this::verify);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void verify(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String appID = form.get("appID");
        String extension = form.get("extension");
        JSONObject answer = new JSONObject();
        try {
            String sid = extension == null ? "" : new JSONObject(extension).getJSONObject("data").optString("sid");
            if (!MD5Utils.getMD5("appID=" + appID + "extension=" + extension + appKey).equals(form.get("sign"))) {
                answer.put("state", state(0, "sign error"));
            } else if (sid.isEmpty()) {
                answer.put("state", state(0, "no sid"));
            } else {
                String hash = MD5Utils.getMD5(sid);
                String userID = String.valueOf(Long.parseLong(hash.substring(0, 7), 16));
                answer.put("state", state(1, "ok"));
                answer.put("data", new JSONObject().put("userID", userID).put("sdkUserID", hash.substring(7, 23))
                        .put("token", MD5Utils.getMD5(userID + sid + appKey)));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject state(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }
}
