package com.galdevan.squareloyalty.shop;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

/**
 * Robolectric's web view loads nothing; this one also keeps what postUrl was asked to post, so a
 * test can post it to the page itself and hand the page's end address to the web view's client.
 */
@Implements(WebView.class)
public class ShadowPostingWebView extends ShadowWebView {

    public String postedUrl;
    public String postedForm;

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        postedUrl = url;
        postedForm = new String(postData, StandardCharsets.UTF_8);
    }
}
