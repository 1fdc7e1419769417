/*
 * Hosts a WebView that loads one page URL and shows a horizontal progress bar while pages load.
 * The URL must be passed in through withURL before the fragment's view is created, because
 * onCreateView loads it once and nowhere else. Two inner clients share the fragment's progressBar:
 * the chrome client feeds it percentage updates, and the view client resets it when a page starts
 * and hides it when the page finishes. Links clicked in the page load in the same WebView, so this
 * cycle repeats for each page.
 */
package com.galdevan.squareloyalty.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.galdevan.squareloyalty.R;

public class WebLinkFragment extends Fragment{

    /**
     * Created in onCreateView and updated afterwards by both inner client classes.
     */
    private ProgressBar progressBar;
    private WebView webView;
    /**
     * Null until withURL is called; it is read only in onCreateView.
     */
    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned view.
        View view = inflater.inflate(R.layout.web_link,null);

        progressBar = view.findViewById(R.id.progressBar);
        // The range 0–100 matches the percentages that onProgressChanged reports, so they can be
        // passed through unchanged.
        progressBar.setMax(100);

        webView = view.findViewById(R.id.webView);

        webView.setWebViewClient(new WebViewClientDemo());

        webView.setWebChromeClient(new WebChromeClientDemo());


        // JavaScript is turned on before loadUrl, so it also applies to the first page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);

        return view;
    }

    /**
     * Returns this so the URL can be set while the fragment is created, e.g. new
     * WebLinkFragment().withURL(link).
     */
    public WebLinkFragment withURL(String url){
        this.url = url;
        return this;
    }

    private class WebChromeClientDemo extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress( newProgress);
        }
    }

    private class WebViewClientDemo extends WebViewClient {
        /**
         * Every navigation inside the page goes through here, so onPageStarted and onPageFinished
         * run again for each new page.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // open the requested url inside this WebView
            view.loadUrl(url);
            return true; // then it is not handled by default action
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hidden at the end of each load; onPageStarted makes it visible again and resets it
            // to 0 on the next navigation.
            progressBar.setVisibility(View.GONE);
            progressBar.setProgress(100);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        }
    }
}
