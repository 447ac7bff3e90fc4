/*
 * Shows one web page in a WebView with a progress bar over it. initInfo reads the URL and title
 * from the extras; initTitleView uses the title and initData loads the URL. The WebChromeClient
 * drives the progress bar, the back key walks the page history first, and onDestroy destroys the
 * WebView.
 */
package com.garterex.toafrica.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;

/**
 * Web page of a service or promotion (e.g. a banner link): loads the URL of the extra "si_url" in
 * a WebView under the title of the extra "title" (a default title when that is empty). Back goes
 * back in the page history first.
 */
public class ServiceIntroduceActivity extends BaseActivity<BasePresenter<?, ?, ?>> {

    public static final String SERVICE_INTRODUCE_URL = "si_url";
    public static final String SERVICE_INTRODUCE_TITLE = "title";

    private ImageView iv_title_back;
    private TextView tv_title_name;
    private WebView webView;
    private ProgressBar progressBar;

    private String url;
    private String title;

    @Override
    protected void initInfo() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url = extras.getString(SERVICE_INTRODUCE_URL);
            title = extras.getString(SERVICE_INTRODUCE_TITLE);
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.service_introduce_activity);
        initTitleView();
        progressBar = (ProgressBar) findViewById(R.id.pb_service_introduce);
        webView = (WebView) findViewById(R.id.wv_service_introduce);
        // Scripts run, and the wide viewport with overview mode fits the page to the screen width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Pinch zoom works but no zoom buttons are drawn.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // Links open inside this page rather than in another browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides once loading reaches 100 and shows again when a new page starts.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_title_back.setOnClickListener(this);
        // A missing or empty title falls back to the default title text.
        if (TextUtils.isEmpty(title)) {
            tv_title_name.setText(R.string.service_introduce_title);
        } else {
            tv_title_name.setText(title);
        }
    }

    @Override
    protected void initData() {
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            // With no URL nothing loads, so the bar is hidden rather than left showing.
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history; only when nothing is left does the key reach the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_title_back) {
            titleBack();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Releases the WebView, and the null check covers a screen whose views were never
            // built.
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
    }
}
