// Stand-in for the YSDK request base com.tencent.ysdk.shell.framework.k.f (outside game SDK):
// sends the request over HTTP and hands the reply or the failure to the subclass.
package com.tencent.ysdk.shell.framework.k;

import com.tencent.ysdk.framework.common.ePlatform;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;

import sdk.internal.main.core.common.util.ResponseData;

public abstract class f {

    /** POST body, set by the subclass. */
    protected byte[] c_3;

    private final String url;

    public f(String url) {
        this.url = url;
    }

    /** URL to open. */
    protected String d() {
        return url;
    }

    /** Query suffix routing the request by platform and user. */
    protected String b(ePlatform platform, String userId) throws Exception {
        return "?platform=" + platform.name() + "&userId=" + URLEncoder.encode(userId, "UTF-8");
    }

    /** Prepares the connection before it is opened. */
    public void a(HttpURLConnection conn) {
        try {
            conn.setRequestMethod("POST");
        }
        catch (ProtocolException e) {
            throw new IllegalStateException(e);
        }
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setUseCaches(false);
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
    }

    protected abstract void a(int status, ResponseData data);

    protected abstract void a(int status, String msg);

    /** Sends the request on a worker thread; the callbacks run on that thread. */
    public void send() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        }, "ysdk-request").start();
    }

    private void execute() {
        int status = -1;
        String text;
        boolean ok;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(d()).openConnection();
            a(conn);
            OutputStream out = conn.getOutputStream();
            out.write(c_3 == null ? new byte[0] : c_3);
            out.close();
            status = conn.getResponseCode();
            ok = status >= 200 && status < 300;
            InputStream in = ok ? conn.getInputStream() : conn.getErrorStream();
            text = in == null ? conn.getResponseMessage() : read(in);
        }
        catch (IOException | RuntimeException e) {
            a(status, e.toString());
            return;
        }
        finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (!ok) {
            a(status, text);
            return;
        }
        ResponseData data;
        try {
            data = new ResponseData(text);
        }
        catch (JSONException e) {
            a(status, "bad reply: " + e.getMessage());
            return;
        }
        a(status, data);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) != -1; ) {
            buf.write(chunk, 0, n);
        }
        in.close();
        return buf.toString("UTF-8");
    }
}
