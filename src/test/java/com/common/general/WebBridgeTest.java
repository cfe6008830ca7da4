package com.common.general;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    private MainActivity activity;
    private HttpServer server;

    @Before
    public void setUp() {
        // setup() runs the activity through resume, which points Utils' static activity, layout
        // and web view at this instance.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        if (server != null) {
            // A delay of zero frees the port at once for the next test.
            server.stop(0);
        }
    }

    /** The JS that last reached the platform web view X5 falls back to. */
    private static String lastJs() {
        // Replies are posted to the main looper, so it must run idle before the last script is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((android.webkit.WebView) Utils.webView.getView()).getLastEvaluatedJavascript();
    }

    /** The JSON inside the last {@code fn('<b64>');}. */
    private static JSONObject lastReply() throws Exception {
        String js = lastJs();
        // The payload lies between the first "('" and the last "')" of the reply script.
        String b64 = js.substring(js.indexOf("('") + 2, js.lastIndexOf("')"));
        // Undoes the bridge encoding in reverse order: Base64, then UTF-8 bytes, then
        // URL-decoding, then JSON.
        return JSON.parseObject(URLDecoder.decode(new String(Base64.getDecoder().decode(b64), "UTF-8"), "UTF-8"));
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Test
    public void startShowsX5WebViewInLayout() {
        assertSame(activity, Utils.getActivity());
        // The layout is the first child of the content view, and the web view is the layout's
        // first child.
        assertSame(Utils.getLayout(), ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertSame(Utils.webView, Utils.getLayout().getChildAt(0));
    }

    @Test
    public void replyRunsHookWithBase64OfEncodedJson() {
        // Returning true is what makes the reply go out; a false return sends nothing.
        Utils.invokeEngineExpressOnUiThread("fn", (request, response) -> {
            response.getRetValue().put("a", "b");
            return true;
        });
        // The percent-encoded JSON with globalFunctionName before retValue, then Base64 of it,
        // wrapped as a call to fn.
        String encoded = "%7B%22globalFunctionName%22%3A%22fn%22%2C%22retValue%22%3A%7B%22a%22%3A%22b%22%7D%7D";
        assertEquals("fn('" + Base64.getEncoder().encodeToString(encoded.getBytes()) + "');", lastJs());
    }

    @Test
    public void sdkErrorGoesToDefaultHookAndFalseHandlerSendsNothing() throws Exception {
        // The handler returns false, so no script reaches the web view and lastJs gives null.
        Utils.invokeEngineExpress("fn", (request, response) -> false);
        assertNull(lastJs());
        // The error goes to __YunYouGameHook__ even though the request names no function.
        Utils.throwSDKError(new EngineRequest("{}").createResponse(), 7, "bad");
        assertTrue(lastJs().startsWith("__YunYouGameHook__('"));
        JSONObject retValue = lastReply().getJSONObject("retValue");
        assertEquals(7, retValue.getIntValue("sdkErrCode"));
        assertEquals("bad", retValue.getString("sdkErrStr"));
    }

    @Test
    public void clipboardReadRepliesText() throws Exception {
        clipboard().setPrimaryClip(ClipData.newPlainText("l", "hello"));
        ClipboardUtils.readFromClipboard("fn");
        assertEquals("hello", lastReply().getJSONObject("retValue").getString("text"));
    }

    @Test
    public void clipboardReadWithoutTextGivesUriElseNoKey() throws Exception {
        // With an empty clipboard a reply is still sent, but retValue has no text key.
        ClipboardUtils.readFromClipboard("fn");
        assertFalse(lastReply().getJSONObject("retValue").containsKey("text"));
        // A raw URI clip has no text, so its URI string is replied instead.
        clipboard().setPrimaryClip(ClipData.newRawUri("l", Uri.parse("content://x/1")));
        ClipboardUtils.readFromClipboard("fn");
        assertEquals("content://x/1", lastReply().getJSONObject("retValue").getString("text"));
    }

    @Test
    public void clipboardWriteTakesPageText() throws Exception {
        // params.text becomes the clipboard text, and fn is answered with an empty retValue.
        ClipboardUtils.writeToClipboard("{\"globalFunctionName\":\"fn\",\"params\":{\"text\":\"hi\"}}");
        JSONObject reply = lastReply();
        assertEquals("hi", clipboard().getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(lastJs().startsWith("fn('"));
        assertTrue(reply.getJSONObject("retValue").isEmpty());
    }

    /** Serves each path's own bytes; paths ending in "missing" give 404. */
    private int startServer() throws Exception {
        // Port 0 lets the system pick a free port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Each response body is the request path, so the test can tell which file came from
            // which URL.
            byte[] body = exchange.getRequestURI().getPath().getBytes();
            int code = exchange.getRequestURI().getPath().endsWith("missing") ? 404 : 200;
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    /** Runs the download and returns {dsts, error} once the listener is called. */
    private static Object[] download(String... urls) throws Exception {
        // result[2] marks that the listener ran, since dsts and error may both be null.
        Object[] result = new Object[3];
        Utils.downloadImgAsync(urls, (dsts, error) -> {
            result[0] = dsts;
            result[1] = error;
            result[2] = true;
        });
        // Polls for up to 500 × 20 ms = 10 s, idling the main looper each round so work posted
        // there runs.
        for (int i = 0; i < 500 && result[2] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(result[2] != null);
        return result;
    }

    @Test
    public void downloadWritesImagesIntoAppDir() throws Exception {
        int port = startServer();
        Object[] result = download("http://127.0.0.1:" + port + "/a.PNG", "http://localhost:" + port + "/img");
        String[] dsts = (String[]) result[0];
        String dir = activity.getFilesDir().getPath() + "/app/";
        // "/a.PNG" is saved under a name ending "-0.png", with the extension lowercased after an
        // index; "/img" has no extension and is named by the MD5 of its URL alone.
        assertTrue(dsts[0].startsWith(dir) && dsts[0].endsWith("-0.png"));
        assertEquals(dir + Utils.md5("http://localhost:" + port + "/img"), dsts[1]);
        assertArrayEquals("/a.PNG".getBytes(), Files.readAllBytes(new File(dsts[0]).toPath()));
        assertArrayEquals("/img".getBytes(), Files.readAllBytes(new File(dsts[1]).toPath()));
        assertNull(result[1]);
    }

    @Test
    public void downloadStopsAtFirstFailure() throws Exception {
        String base = "http://127.0.0.1:" + startServer();
        // On the first failed URL the listener gets null dsts and an error naming that URL.
        Object[] result = download(base + "/a.png", base + "/missing", base + "/b.png");
        assertNull(result[0]);
        assertEquals("download error url = " + base + "/missing", result[1]);
    }

    @Test
    public void md5EncodeAndMapHelpers() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Utils.md5("abc"));
        // !'() and ~ stay as they are, while space, + and / are percent-encoded, and é becomes its
        // two UTF-8 bytes.
        assertEquals("a%20b!'()~%2B%2F%C3%A9", Utils.encodeURIComponent("a b!'()~+/é"));
        assertEquals("{\"k\":\"v\"}", Utils.map2JSONObject(Collections.singletonMap("k", "v")).toJSONString());
    }
}
