package com.galdevan.squareloyalty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.galdevan.squareloyalty.square.base.L5BaseActivity;

/**
 * Shows one URL in a WebView under an optional header image. Like WebViewActivity, but the caller
 * picks the image and whether it is shown, instead of the page deciding.
 */
public class WebViewImageActivity extends L5BaseActivity {

    private static final String KEY_URL = "web_url";
    private static final String KEY_IMAGE_RES = "image_res";
    private static final String KEY_SHOW_IMAGE = "show_image";

    /**
     * imageRes is the drawable shown above the page; showImage false hides it and the page fills
     * the screen.
     */
    public static Intent getCallingIntent(Context context, String url, @DrawableRes int imageRes, boolean showImage) {
        Intent intent = new Intent(context, WebViewImageActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_IMAGE_RES, imageRes);
        intent.putExtra(KEY_SHOW_IMAGE, showImage);
        return intent;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_image);

        // The intent is kept across recreation, so it is the only source needed.
        Intent intent = getIntent();
        String url = intent.getStringExtra(KEY_URL);
        int imageRes = intent.getIntExtra(KEY_IMAGE_RES, 0);
        boolean showImage = intent.getBooleanExtra(KEY_SHOW_IMAGE, false);

        ImageView imageView = findViewById(R.id.iv__web_image);
        if (showImage && imageRes != 0) {
            imageView.setImageResource(imageRes);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

        WebView webView = findViewById(R.id.wv__web_image);
        // Followed links load in this same WebView rather than in a browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }
}
