/*
 * Shows a web page in an AdvancedWebView, with JavaScript and DOM storage turned on, and keeps
 * back navigation inside the page history. The title comes from the name extra or, when that is
 * empty, from the page itself. Location for the page is gated by the locationAllowed flag, which
 * starts false. The page loads before the permission check starts, so any geolocation prompt that
 * comes in before the grant is refused. Subclasses change only where the page comes from, by
 * overriding getPageUrl.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.utils.ToastUtils;

import im.delight.android.webview.AdvancedWebView;
import permissions.dispatcher.PermissionRequest;

/**
 * A web page: extras url and name (the title; "notitle" hides the title bar). Pages may ask for
 * the place, so the location permissions are asked for once the page opens.
 */
public class NewsActivity extends NiuBaseActivity {
    protected AdvancedWebView webView;
    private String name;
    /**
     * Read by the geolocation prompt below and set only by showLocation; until then every request
     * from the page is refused.
     */
    private boolean locationAllowed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        name = getIntent().getStringExtra("name");
        if ("notitle".equals(name)) {
            findViewById(R.id.title_bar).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.activity_title)).setText(name);
        }
        findViewById(R.id.btn_back_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView = (AdvancedWebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A name given by the caller wins over the page's title. With "notitle" the name
                // is not empty, so the hidden title bar is never updated.
                if (TextUtils.isEmpty(name)) {
                    ((TextView) findViewById(R.id.activity_title)).setText(title);
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // The last argument (retain) is false, so the answer is not remembered. A later
                // prompt from the same origin is asked again and picks up a grant that came after
                // the first one.
                callback.invoke(origin, locationAllowed, false);
            }
        });
        webView.loadUrl(getPageUrl());
        NewsActivityPermissionsDispatcher.showLocationWithCheck(this);
    }

    /**
     * ShowUrlActivity overrides this to read its Url extra and fill in the search placeholders.
     */
    protected String getPageUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    public void onBackPressed() {
        // The title-bar back button also comes here, so both step back through the page history
        // before closing the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        NewsActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Lets later prompts succeed and turns geolocation on in the WebView's settings.
     */
    void showLocation() {
        locationAllowed = true;
        webView.getSettings().setGeolocationEnabled(true);
    }

    /**
     * Proceeds at once without showing any explanation first.
     */
    void showRationaleForLocation(PermissionRequest request) {
        request.proceed();
    }

    /**
     * Only a toast is shown; locationAllowed stays false, so the page keeps being refused.
     */
    void onLocationDenied() {
        ToastUtils.showToast(R.string.permission_location_denied);
    }

    void onLocationNeverAskAgain() {
        ToastUtils.showToast(R.string.permission_location_never_askagain);
    }
}
