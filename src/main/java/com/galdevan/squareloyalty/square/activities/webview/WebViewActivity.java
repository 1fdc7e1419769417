/*
 * Shows one web page full-screen inside an embedded browser view. The address comes in through the
 * launching intent and is carried across recreation in the saved state. Callers build the intent
 * with getCallingIntent. onCreate reads the address back, shows a title image for one fixed
 * address only, and loads the page with scripts enabled, while the inner client keeps followed
 * links inside the same view.
 */
package com.galdevan.squareloyalty.square.activities.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;

public class WebViewActivity extends L5BaseActivity {

    /**
     * Key shared by the launch intent and the saved-instance bundle, so both sources are read the
     * same way.
     */
    private static final String KEY_URL = "web_url";
    private String mURL;
    private WebView mWebView;
    private ImageView imageView;

    /**
     * Puts the address under KEY_URL, where onCreate reads it back on first launch.
     */
    public static Intent getCallingIntent(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(KEY_URL, url);
        return intent;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hide status bar
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.activity_webview);
        // On API 19 and later the window also gets the full-screen flag, on top of the system UI
        // flag set before the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // On first launch the address comes from the intent; after recreation it comes from the
        // bundle written by onSaveInstanceState.
        if (savedInstanceState == null) {
            mURL = getIntent().getStringExtra(KEY_URL);
        } else {
            mURL = savedInstanceState.getString(KEY_URL);
        }
        imageView = findViewById(R.id.titleImage);
        // The title image shows only when the address equals this one page, ignoring letter case;
        // any other address sets it to GONE, so it takes no layout space.
        if (mURL.equalsIgnoreCase("https://preorder.loyalty-app.example/api/content/expertise.html")) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        mWebView = findViewById(R.id.webView);
        // The custom client keeps followed links in this view rather than handing them elsewhere.
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setBackgroundColor(getResources().getColor(R.color.transparent));
        mWebView.loadUrl(mURL);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current address so a recreated activity reloads the same page.
        outState.putString(KEY_URL, mURL);
    }

    /**
     * Loads each requested link in the same view and returns true to mark the navigation as
     * handled; onPageFinished does nothing.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

    }

}
