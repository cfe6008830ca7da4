// Stand-in for the cloud-game login server (a sign-in service): answers CloudCheckLoginV2 and
// QQCodeLogin on loopback, port chosen at start, after checking the request's digest.
package zennorio.login.server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginServer {

    private final HttpServer server;

    private final byte[] key;

    private volatile String lastBody;

    /** Starts on 127.0.0.1 at a free port; requests must be signed with key. */
    public LoginServer(String key) throws IOException {
        this.key = key.getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/cmd/", this::handle);
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Body of the last request received. */
    public String getLastBody() {
        return lastBody;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        lastBody = body;
        String path = exchange.getRequestURI().getPath();
        Headers headers = exchange.getRequestHeaders();
        // The text the client signed: verb, path, content type, id, time, body.
        String source = String.join("\n", exchange.getRequestMethod(), path, headers.getFirst("Content-Type"),
                headers.getFirst("Auth-Secret-ID"), headers.getFirst("Auth-Request-Time"), body);
        String digest = Base64.getEncoder().encodeToString(hmac(source));

        int status = 200;
        JSONObject reply = new JSONObject();
        try {
            if (!digest.equals(headers.getFirst("Auth-Secret-Digest"))) {
                status = 401;
                reply.put("ret", 1001).put("msg", "bad digest");
            }
            else {
                JSONObject req = new JSONObject(body);
                String user;
                if (path.equals("/cmd/CloudCheckLoginV2")) {
                    user = req.optString("hostAppid") + ":" + req.optString("hostUserID");
                }
                else if (path.equals("/cmd/QQCodeLogin")) {
                    user = req.optString("appID") + ":" + req.optString("loginCode");
                }
                else {
                    user = null;
                }
                if (user == null) {
                    status = 404;
                    reply.put("ret", 1002).put("msg", "unknown command");
                }
                else if (user.endsWith(":")) {
                    status = 400;
                    reply.put("ret", 1003).put("msg", "missing user or login code");
                }
                else {
                    reply.put("ret", 0).put("msg", "success")
                            .put("openid", hex(hmac(user)).substring(0, 32))
                            .put("accessToken", UUID.randomUUID().toString());
                }
            }
        }
        catch (JSONException e) {
            status = 400;
            reply = new JSONObject();
            try {
                reply.put("ret", 1004).put("msg", "body is not JSON");
            }
            catch (JSONException ignored) {
            }
        }

        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private byte[] hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        }
        catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
