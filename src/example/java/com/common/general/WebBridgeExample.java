package com.common.general;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.Collections;

/**
 * Runs each web-bridge job once on sample input and prints what came back. The JS shown is what
 * reached the platform web view that X5 falls back to here.
 */
public class WebBridgeExample {

    /** The last JS run in the web view, with the JSON the page decodes from it. */
    private static String lastJs() throws Exception {
        // Idling first lets JS posted to the main looper be evaluated before the last one is read.
        ShadowLooper.idleMainLooper();
        String js = Shadows.shadowOf((android.webkit.WebView) Utils.webView.getView()).getLastEvaluatedJavascript();
        // Takes the text between the first (' and the last ') as Base64. A script without both
        // markers makes substring throw. For example, cb('JTdCJTdE') decodes to %7B%7D, which
        // URL-decodes to {}.
        String b64 = js.substring(js.indexOf("('") + 2, js.lastIndexOf("')"));
        return js + " -> " + URLDecoder.decode(new String(Base64.getDecoder().decode(b64), "UTF-8"), "UTF-8");
    }

    public static void run(Activity activity) throws Exception {
        System.out.println("started " + Utils.getActivity().getClass().getSimpleName() + ": layout holds "
                + Utils.getLayout().getChildAt(0).getClass().getSimpleName());
        // reply to the page, and an error reply
        Utils.invokeEngineExpressOnUiThread("onReply", (request, response) -> {
            response.getRetValue().put("answer", "42");
            return true;
        });
        System.out.println("reply JS: " + lastJs());
        Utils.throwSDKError(new EngineRequest("onReply").createResponse(), 1001, "sample error");
        System.out.println("error JS: " + lastJs());

        // clipboard write (text from the page's params), then clipboard read
        ClipboardUtils.writeToClipboard("{\"globalFunctionName\":\"onWrite\",\"params\":{\"text\":\"copied text\"}}");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the system clipboard directly to confirm the write, then prints the reply JS that
        // followed it.
        System.out.println("clipboard: " + clipboard.getPrimaryClip().getItemAt(0).getText() + ", reply JS: " + lastJs());
        ClipboardUtils.readFromClipboard("onRead");
        System.out.println("reply JS: " + lastJs());

        // image download from a loopback server
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "sample image bytes".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Slot 0 holds the paths or the error. Slot 1 turns non-null once the callback ran. An
        // array lets the lambda write both.
        Object[] result = new Object[2];
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/logo.png";
            Utils.downloadImgAsync(new String[]{url}, (dsts, error) -> {
                result[0] = dsts == null ? error : dsts;
                result[1] = true;
            });
            // Up to 500 turns of 20 ms, about 10 seconds, idling the main looper in case the
            // callback is posted there.
            for (int i = 0; i < 500 && result[1] == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
        } finally {
            // A delay of 0 closes the server at once, before the result is examined.
            server.stop(0);
        }
        // Anything but a String[] is printed as is, including null when the callback never ran.
        if (result[0] instanceof String[]) {
            String path = ((String[]) result[0])[0];
            System.out.println("downloaded: " + path + " (" + new File(path).length() + " bytes)");
        } else {
            System.out.println("download: " + result[0]);
        }

        // helpers
        System.out.println("md5(\"hello\"): " + Utils.md5("hello"));
        System.out.println("encodeURIComponent(\"a b&c=é!\"): " + Utils.encodeURIComponent("a b&c=é!"));
        System.out.println("map2JSONObject: " + Utils.map2JSONObject(Collections.singletonMap("key", "value")));
    }
}
