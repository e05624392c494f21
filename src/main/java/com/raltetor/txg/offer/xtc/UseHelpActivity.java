/*
 * Shows the help page in a WebView with JavaScript on, keeps every link the page follows inside
 * that same view, shows load progress on a bar, and lets the back key step back through the view's
 * history before it leaves the screen.
 */
package com.raltetor.txg.offer.xtc;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;

/**
 * 讯通卡使用帮助：在页内打开帮助中心的网页（与 membercenter/HelpCenterActivity 同一地址），
 * 返回键先在网页历史中后退。
 */
public class UseHelpActivity extends BaseActivity {
    private WebView web_content;
    private ProgressBar bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_help);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.topbase_center_text)).setText("使用帮助");
        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        web_content = (WebView) findViewById(R.id.web_content);
        web_content.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        web_content.getSettings().setDefaultTextEncodingName("UTF-8");
        web_content.getSettings().setJavaScriptEnabled(true);
        // Progress runs from 0 to 100. At 100 the bar is removed from the layout (GONE), and any
        // lower value, such as a followed link starting to load, makes it visible again and sets
        // its level.
        web_content.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides when the page has loaded and shows again on the next load.
                if (newProgress == 100) {
                    bar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == bar.getVisibility())
                        bar.setVisibility(View.VISIBLE);
                    bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        web_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside this page.
                view.loadUrl(url);
                // Returning true after loading the URL here stops the system from handing the link
                // to another app, so navigation stays in this view and its back history.
                return true;
            }
        });
        web_content.loadUrl("https://m.store.example/help");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves the activity only once the view has no earlier page; otherwise it goes back
        // one page and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && web_content.canGoBack()) {
            web_content.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
