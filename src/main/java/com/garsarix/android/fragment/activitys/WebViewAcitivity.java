/*
 * Shows a web page in a WebView under a title bar, with a loading dialog shown until a page
 * finishes. launch puts the title, URL and optional POST body into intent extras. onCreate sets
 * the title from those extras and calls setupWebView. After a 100 ms delay, setupWebView reads the
 * URL and body again and sends either a GET or a POST. When a finished page's URL contains
 * "/view/close", the activity closes.
 */
package com.garsarix.android.fragment.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garsarix.android.telink050data.BaseFragmentActivity;
import com.garsarix.android.telink050data.R;

import app.util.Logger;

public class WebViewAcitivity extends BaseFragmentActivity {

    private String title = "";
    private String url = "";
    private String postData = "";

    private WebView webView;

    /**
     * Turns on JavaScript and script-opened windows and turns off password saving. It clears only
     * the in-memory cache, because the argument is false, and also clears history before the
     * delayed load.
     */
    private void setupWebView() {

        webView = (WebView) findViewById(R.id.wv);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setSavePassword(false);
        webView.setScrollbarFadingEnabled(true);
        webView.clearCache(false);
        webView.clearHistory();
        webView.setVerticalScrollbarOverlay(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                WebViewAcitivity.this.postData = getIntent().getStringExtra("INTENT_POST");
                WebViewAcitivity.this.url      = getIntent().getStringExtra("INTENT_URL");

                // An empty or missing body means a plain GET. Otherwise the body goes out as a
                // POST, using its bytes in the platform default charset.
                if ( TextUtils.isEmpty( WebViewAcitivity.this.postData ) ) {
                    webView.loadUrl( WebViewAcitivity.this.url );
                    Logger.d("Telink050Data", "WebView :: " + WebViewAcitivity.this.url );
                } else {
                    Logger.d("Telink050Data", "WebView :: " +  WebViewAcitivity.this.url + " :: " + WebViewAcitivity.this.postData );
                    webView.postUrl( WebViewAcitivity.this.url, WebViewAcitivity.this.postData.getBytes() );
                }

                webView.setWebViewClient( new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        dismissLoading();
                        if( url.indexOf("/view/close") > -1 ) finish();
                    }
                } );
            }
        }, 100 );

    }

    private void restoreState(Bundle savedInstanceState) {
        // Keys match those written by onSaveInstanceState and by launch, so one set of names
        // serves both paths.
        title = savedInstanceState.getString( "TITLE_STR");
        url   = savedInstanceState.getString( "INTENT_URL");
        postData = savedInstanceState.getString("INTENT_POST");

    }

    public static final void launch(Activity activity, String title, String url,String postData) {
        Intent intent = new Intent(activity, WebViewAcitivity.class);
        intent.putExtra( "TITLE_STR", title);
        intent.putExtra( "INTENT_URL", url);
        intent.putExtra( "INTENT_POST", postData);

        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState,true);

        if (savedInstanceState != null) {
            restoreState( savedInstanceState );
        }

        setContentView(R.layout.activity_webview);

        // The title is read from the intent even after a restore, replacing the value restoreState
        // set. url and postData are likewise re-read from the intent when the delayed load runs.
        title = getIntent().getStringExtra( "TITLE_STR");
        this.setupTitleBar(R.drawable.cm_back_ico_arrow, -1, "", title, null);

        setupWebView();

        getLoadingDialog().show();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString( "TITLE_STR", title);
        outState.putString( "INTENT_URL", url);
        outState.putString( "INTENT_POST", postData);
    }

}
