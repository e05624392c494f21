/*
 * Shows the help web page in a WebView with JavaScript on and caching off, and a progress bar that
 * hides when loading reaches 100. The page can close the screen through the exit method exposed as
 * "callFromJS", and the back key steps back through web history before closing. Link clicks go
 * through client, which sends phone links to the dialer and chat links to an installed chat app
 * and lets the WebView handle everything else.
 */
package com.raltetor.txg.offer.membercenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.CommonUtils;

public class HelpCenterActivity extends BaseActivity {
    private WebView web_content;
    private ProgressBar bar;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
        initView();
    }

    private void initView() {
        context = this;
        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        web_content = (WebView) findViewById(R.id.web_content);
        web_content.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        web_content.getSettings().setDefaultTextEncodingName("UTF-8");
        web_content.getSettings().setJavaScriptEnabled(true);
        web_content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        web_content.addJavascriptInterface(new CallFromJS(), "callFromJS");
        web_content.setWebChromeClient(new WebChromeClient() {


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    bar.setVisibility(View.GONE);
                } else {
                    // Shows the bar again when a later page load starts after it was hidden at
                    // 100.
                    if (View.GONE == bar.getVisibility())
                        bar.setVisibility(View.VISIBLE);
                    bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        web_content.loadUrl("https://m.store.example/help");
        web_content.setWebViewClient(client);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed while there is web history, and with none left it closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && web_content.canGoBack()) {

            web_content.goBack();
            return true;// 已经消费了

        }
        if (keyCode == KeyEvent.KEYCODE_BACK)
            finish();

        return false;


    }

    WebViewClient client = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            CommonUtils.LogZZ(context, "用户单击超连接" + url);
            try {
                // Any URL containing "tel:" counts as a phone link, and the number is whatever
                // follows the last colon, so "tel:12345" gives "12345". ACTION_DIAL only fills the
                // number in, and the user still places the call.
                if (url.contains("tel:")) {
                    int len = url.lastIndexOf(":");
                    String number = url.substring(len + 1, url.length());
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + number));
                    startActivity(intent);
                    return true;
                } else if (url.contains("mqqwpa://im/chat?")) {

                    // Both branches return true, so the WebView never tries to load the chat link
                    // itself.
                    if (CommonUtils.isAvailable(context, "com.tencent.mobileqq")) {


                        // Cuts off "version" and the character before it, so "...?uin=1&version=1"
                        // becomes "...?uin=1". If "version" is absent the link is opened whole.
                        int inx = url.indexOf("version") - 1;

                        String url2 = inx >= 0 ? url.substring(0, inx) : url;
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url2));
                        startActivity(intent);
                        return true;
                    }else{
                        CommonUtils.showToast(context, "请先安装qq应用");
                        return true;
                    }

                }
                // All other links get the default WebViewClient behavior.
                return super.shouldOverrideUrlLoading(view, url);

            } catch (Exception e) {
                // Any failure while handling a link reports the link as handled, so the WebView
                // does not navigate to it.
                e.printStackTrace();
                return true;
            }

        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }
    };

    public class CallFromJS {
        @JavascriptInterface
        public void exit() {
            finish();
        }

    }
}
