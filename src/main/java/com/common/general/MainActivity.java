package com.common.general;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.common.x5.X5WebView;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout layout = new RelativeLayout(this);
        X5WebView webView = new X5WebView(this);
        layout.addView(webView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        setContentView(layout);
        Utils.onCreate(this);
        Utils.setLayout(layout);
        Utils.setWebView(webView);
    }
}
