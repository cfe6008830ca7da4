/*
 * Keeps the activity, web view and layout as static state, and provides the bridge that returns
 * results to JavaScript, along with string, hashing and download helpers. onCreate and setWebView
 * must run before invokeEngine, which reads both. invokeEngineExpress builds a request and
 * response pair and lets an IInvokeResponse fill it. If the handler returns true, invokeEngine
 * JSON-serializes the response, percent-encodes it, Base64-encodes it and evaluates a call to the
 * named global function on the UI thread. downloadImgAsync derives target paths, fetches each URL
 * on a background task and reports once to a listener.
 */
package com.common.general;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.common.x5.X5WebView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Utils {

    protected static Activity mActivity;
    protected static X5WebView webView;
    protected static RelativeLayout layout;

    /**
     * Used by invokeEngine when the response carries no function name of its own.
     */
    private static final String GLOBAL_FUNCTION_NAME = "__YunYouGameHook__";

    public static Activity getActivity() {
        return mActivity;
    }

    public static RelativeLayout getLayout() {
        return layout;
    }

    public static void setLayout(RelativeLayout layout) {
        Utils.layout = layout;
    }

    public static void onCreate(Activity activity) {
        mActivity = activity;
    }

    public static void setWebView(X5WebView webView) {
        Utils.webView = webView;
    }

    /**
     * Approximates JavaScript's encodeURIComponent. URLEncoder does form encoding, so the + it
     * emits for spaces is rewritten to %20, and the characters !'()~ it escapes are restored.
     * Example: "a b!" becomes "a+b%21" and then "a%20b!". If UTF-8 were unsupported, the input is
     * returned unchanged.
     */
    public static String encodeURIComponent(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8")
                    .replaceAll("\\+", "%20")
                    .replaceAll("\\%21", "!")
                    .replaceAll("\\%27", "'")
                    .replaceAll("\\%28", "(")
                    .replaceAll("\\%29", ")")
                    .replaceAll("\\%7E", "~");
        } catch (UnsupportedEncodingException ignore) {
        }
        return value;
    }

    public static void invokeEngine(EngineResponse response) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String globalFunctionName = response.getGlobalFunctionName() == null ? GLOBAL_FUNCTION_NAME : response.getGlobalFunctionName();
                Log.i("TAG", response.toJSONString());
                String jsString = encodeURIComponent(response.toJSONString());
                // Base64 with NO_WRAP yields one line with no quotes, so it fits inside the
                // single-quoted JS argument. The receiving function has to undo Base64 and then
                // the percent-encoding. The percent-encoded text is pure ASCII, so the default
                // charset in getBytes does not alter it.
                String invokeString = globalFunctionName + "('" + new String(Base64.encode(jsString.getBytes(), Base64.NO_WRAP)) + "');";
                webView.executeJSString(invokeString);
            }
        });
    }

    /**
     * Runs the handler synchronously on the calling thread. A false return suppresses the reply to
     * JavaScript and only logs.
     */
    public static void invokeEngineExpress(String globalFunctionName, IInvokeResponse invokeResponse) {
        EngineRequest request = new EngineRequest(globalFunctionName);
        EngineResponse response = request.createResponse();
        if (invokeResponse.run(request, response)) {
            Utils.invokeEngine(response);
        } else {
            Log.i("TAG", "invokeResponse.run return false");
        }
    }

    /**
     * Posts the whole exchange to the UI thread so the handler may touch views or system services.
     * invokeEngine then posts its script evaluation as a further UI-thread task.
     */
    public static void invokeEngineExpressOnUiThread(String globalFunctionName, IInvokeResponse invokeResponse) {
        mActivity.runOnUiThread(() -> invokeEngineExpress(globalFunctionName, invokeResponse));
    }

    /**
     * Copies the entries one by one; a null map throws a NullPointerException.
     */
    public static JSONObject map2JSONObject(Map<String, String> map) {
        JSONObject jsonObject = new JSONObject();
        for (String key : map.keySet()) {
            jsonObject.put(key, map.get(key));
        }
        return jsonObject;
    }

    /**
     * Adds the two error keys alongside any values already in the response and sends it at once.
     */
    public static void throwSDKError(EngineResponse response, int errorCode, String errorString) {
        response.getRetValue().put("sdkErrCode", errorCode);
        response.getRetValue().put("sdkErrStr", errorString);
        invokeEngine(response);
    }

    /**
     * 计算MD5，返回32位字符串（小写）.
     *
     * @param message 需要计算MD5的字符串
     * @return md5 string
     */
    public static String md5(String message) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(message.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        StringBuilder builder = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Masking turns the signed byte into 0–255, and values below 0x10 get a leading zero
            // so each byte gives exactly two hex digits. For example, byte -1 gives "ff" and byte
            // 10 gives "0a", so the 16-byte digest becomes 32 characters.
            int val = b & 0xFF;
            if (val < 0x10) {
                builder.append("0");
            }
            builder.append(Integer.toHexString(val));
        }
        return builder.toString();
    }

    public static void downloadImgAsync(String[] urlArray, DownloadListener listener) {
        List<String> dstArray = new ArrayList<>();
        // Destinations go under the activity's files directory in app/, in the same order as
        // urlArray.
        String dstDir = getActivity().getFilesDir().getPath() + "/app/";
        File dstDirFile = new File(dstDir);
        if (!dstDirFile.exists()) {
            dstDirFile.mkdirs();
        }
        int i = 0;
        for (String url : urlArray) {
            int pos = url.lastIndexOf(".");
            if (pos != -1) {
                String suffix = url.substring(pos);
                String filenName = dstDir + System.currentTimeMillis() + "-" + i + suffix.toLowerCase();
                dstArray.add(filenName);
            } else {
                // With no dot, the name is the MD5 hex of the URL.
                String filenName = dstDir + Utils.md5(url);
                dstArray.add(filenName);
            }
            i++;
        }
        downloadImgAsync(urlArray, dstArray.toArray(new String[0]), listener);
    }

    /**
     * downloadImgAsync.
     *
     * @param urls     url List
     * @param dsts     dst List
     * @param listener complete callback
     */
    public static void downloadImgAsync(String[] urls, String[] dsts, DownloadListener listener) {
        // doInBackground ignores its varargs and reads urls and dsts from the enclosing call, so
        // dsts must be at least as long as urls. URLs are fetched one after another, not in
        // parallel.
        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String... strings) {
                int i = 0;
                for (String url : urls) {
                    try {
                        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                        conn.setConnectTimeout(6000);
                        conn.setDoInput(true);
                        conn.setUseCaches(false);
                        // The index advances once per URL whose connection opened, so urls[k] is
                        // paired with dsts[k].
                        String path = dsts[i++];
                        BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
                        OutputStream output = null;
                        try {
                            File file = new File(path);
                            if (!file.getParentFile().exists()) {
                                file.getParentFile().mkdirs();
                            }
                            output = new FileOutputStream(file);
                            byte[] buffer = new byte[1024];
                            int n = 0;
                            while (-1 != (n = bis.read(buffer))) {
                                output.write(buffer, 0, n);
                            }
                            output.close();
                        } catch (IOException e) {
                            bis.close();
                            if (output != null) {
                                output.close();
                            }
                            conn.disconnect();
                            // The first failing URL ends the whole batch. Files already written
                            // stay on disk, and only this message reaches the listener.
                            return "write error url = " + url + ", path = " + path + ", error = " + e.getLocalizedMessage();
                        }
                        bis.close();
                    } catch (Exception e) {
                        // Failures before or around opening the stream land here with a shorter
                        // message, for example a malformed URL, a timeout, or an HTTP error status
                        // that getInputStream raises as an IOException.
                        return "download error url = " + url;
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(String error) {
                if (error != null) {
                    listener.complete(null, error);
                } else {
                    listener.complete(dsts, null);
                }
            }
        }.execute(urls);
    }

    /**
     * Called exactly once per download batch, with exactly one of its two arguments non-null.
     */
    public interface DownloadListener {
        /**
         * complete.
         *
         * @param dsts  dst List
         * @param error error msg
         */
        void complete(String[] dsts, String error);
    }
}
