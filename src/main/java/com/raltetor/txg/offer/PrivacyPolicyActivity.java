/*
 * Shows one of two fixed web pages inside a WebView and sets the screen title to match. The page
 * is chosen by the integer extra "contentType", read in onCreate. Load progress from the WebView
 * drives a progress bar, and links followed inside the page stay in the same WebView. The back key
 * steps back through that WebView's history before it leaves the screen, and resume and pause are
 * forwarded to the analytics agent.
 */
package com.raltetor.txg.offer;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltetor.txg.offer.utils.Consts;
import com.umeng.analytics.MobclickAgent;

/**
 * 隐私弹窗里两个链接打开的页面：extra "contentType" 为 0 时显示《用户协议》，为 1 时显示《隐私政策》。
 * 内容是 M 站的网页，在本页的 WebView 里打开。
 */
public class PrivacyPolicyActivity extends BaseActivity {

    /** 用户协议 */
    public static final int TYPE_AGREEMENT = 0;
    /** 隐私政策 */
    public static final int TYPE_PRIVACY = 1;

    static final String AGREEMENT_PATH = "/help/agreement?s=app";
    static final String PRIVACY_PATH = "/help/privacy?s=app";

    private WebView web_content;
    private ProgressBar bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        // A missing extra defaults to the agreement page. Any value other than TYPE_PRIVACY, such
        // as 5, also falls into the agreement branch below.
        int contentType = getIntent().getIntExtra("contentType", TYPE_AGREEMENT);

        TextView topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        web_content = (WebView) findViewById(R.id.web_content);

        String url;
        if (contentType == TYPE_PRIVACY) {
            topbase_center_text.setText("隐私政策");
            url = Consts.MSITE_SERVICE_URL + PRIVACY_PATH;
        } else {
            topbase_center_text.setText("用户协议");
            url = Consts.MSITE_SERVICE_URL + AGREEMENT_PATH;
        }

        web_content.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        web_content.getSettings().setDefaultTextEncodingName("UTF-8");
        web_content.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Any lower value makes it visible again, so a later
                // load after following a link shows its progress too.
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
                // 协议里的链接也在本页打开
                return false;
            }
        });
        web_content.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves the screen only once the WebView has no earlier page. Otherwise the key is
        // consumed here and the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && web_content.canGoBack()) {
            web_content.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        // The analytics pause is reported before super.onPause, the mirror of onResume, where it
        // comes after super.
        MobclickAgent.onPause(this);
        super.onPause();
    }
}
