package cn.zenbedex.android;

import cn.zenbedex.android.core.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

/**
 * SDK root types.
 */
public final class SdkRoot {

    /**
     * Sends a payload by HTTP POST and hands the response headers to a listener.
     */
    public static class BaseLoader {

        /**
         * Receives the response header fields.
         */
        public interface ConfigListener {
            void parse(Map headerFields);
        }

        /**
         * POSTs data to path with the given headers, connect and read timeouts from
         * Config.connectTimeout. Every mode sends the same request. Returns the response body;
         * a status other than 200 throws IOException after the headers reach the listener.
         */
        public static String load(String path, Map headers, byte[] data, int mode, ConfigListener listener)
                throws Exception {
            // Disconnected in the outer finally on every path, including a non-200 status.
            HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
            try {
                // Config.connectTimeout serves as both the connect limit and the read limit.
                conn.setConnectTimeout(Config.connectTimeout);
                conn.setReadTimeout(Config.connectTimeout);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                if (headers != null) {
                    Iterator it = headers.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        // Entries with a null key or value are skipped. The others are sent as
                        // their String.valueOf text.
                        if (entry.getKey() != null && entry.getValue() != null) {
                            conn.setRequestProperty(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                        }
                    }
                }
                // A null payload is sent as an empty body with Content-Length 0.
                byte[] body = data == null ? new byte[0] : data;
                // Fixed-length streaming sends without buffering, so exactly body.length bytes
                // must be written.
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
                // Sends the request and reads the status. The listener then sees the headers for
                // every status, before the non-200 check.
                int status = conn.getResponseCode();
                if (listener != null) {
                    listener.parse(conn.getHeaderFields());
                }
                if (status != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + status);
                }
                InputStream in = conn.getInputStream();
                try {
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] chunk = new byte[1024];
                    int n;
                    // Reads to end of stream. The body is decoded as UTF-8 whatever charset the
                    // response declares.
                    while ((n = in.read(chunk)) > 0) {
                        buf.write(chunk, 0, n);
                    }
                    return new String(buf.toByteArray(), "UTF-8");
                } finally {
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
        }
    }
}
