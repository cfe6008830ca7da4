// Stand-in for the fingerprint SDK's risk server: takes the device-data upload on loopback (port
// chosen at start), records each one and answers with a JSON receipt of what it got. The reply
// fields and codes the SDK checks are hidden, so the receipt uses its own names and the SDK takes
// its non-success branches. While marked unavailable it answers 503 with no body, as a server
// that is down.
package cn.zenbedex.android.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RiskServerStub {

    /** One request as it arrived. */
    public static final class Upload {
        public final String method;
        public final String path;
        public final Map<String, String> headers;
        public final byte[] body;

        Upload(String method, String path, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = body;
        }
    }

    private final HttpServer server;

    private final List<Upload> uploads = new ArrayList<>();

    private int unavailable;

    /** Starts on 127.0.0.1 at a free port. */
    public RiskServerStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The next count requests are answered 503 with no body. */
    public synchronized void setUnavailable(int count) {
        unavailable = count;
    }

    public synchronized List<Upload> getUploads() {
        return new ArrayList<>(uploads);
    }

    /** Waits until count requests have arrived, or timeoutMillis passed; true if they did. */
    public synchronized boolean awaitUploads(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (uploads.size() < count) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            wait(left);
        }
        return true;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
            headers.put(e.getKey(), String.join(",", e.getValue()));
        }
        boolean down;
        synchronized (this) {
            uploads.add(new Upload(ex.getRequestMethod(), ex.getRequestURI().getPath(), headers, body));
            down = unavailable > 0;
            if (down) {
                unavailable--;
            }
            notifyAll();
        }
        if (down) {
            ex.sendResponseHeaders(HttpURLConnection.HTTP_UNAVAILABLE, -1);
            ex.close();
            return;
        }
        byte[] out;
        try {
            out = new JSONObject().put("received", body.length).put("sha256", sha256(body))
                    .put("time", System.currentTimeMillis()).toString().getBytes(StandardCharsets.UTF_8);
        }
        catch (JSONException e) {
            throw new IOException(e);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(HttpURLConnection.HTTP_OK, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String sha256(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        }
        catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
