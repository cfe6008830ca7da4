package com.common.x5;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

/**
 * The app's web view on the X5 core (the platform web view when X5 is not loaded).
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
    }

    /**
     * Runs a JS statement in the page. Call on the UI thread.
     */
    public void executeJSString(String js) {
        evaluateJavascript(js, null);
    }
}
