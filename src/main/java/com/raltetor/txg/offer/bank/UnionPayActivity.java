/*
 * Shows a local HTML page in a WebView that forwards the UnionPay payment fields it receives and
 * posts them through the page's script. initView reads four extras, joins them into one
 * comma-separated string, configures the WebView and loads the bundled asset. Once a page finishes
 * loading, the client calls the page's submitForm function with that string. The page can close
 * the flow by calling exitbank through the "Android" JavaScript bridge. A progress bar tracks
 * loading, and a page with an SSL error is not loaded.
 */
package com.raltetor.txg.offer.bank;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.SystemApplication;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 银联支付网页
 */

public class UnionPayActivity extends BaseActivity {
    private Context context;
    private ProgressBar bar;

    private String NoticeUrl;
    private String ReturnUrl;
    private String Orig;
    private String Sign;
    private WebView web_content;
    private String data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is registered with the application object, whose FinishempActivity is
        // called when the page exits.
        SystemApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_unionpay_detail);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics agent records each period in which the
        // screen is visible.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }
    private void initView(){
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        NoticeUrl = bundle.getString("NoticeUrl");
        ReturnUrl = bundle.getString("ReturnUrl");
        Orig = bundle.getString("Orig");
        Sign = bundle.getString("Sign");
        // Fields are joined in a fixed order: with Orig "a", Sign "b", NoticeUrl "n" and ReturnUrl
        // "r", data becomes "a,b,n,r", which submitForm receives as one argument.
        data = Orig+","+Sign+","+NoticeUrl+","+ReturnUrl;
        bar=(ProgressBar)findViewById(R.id.myProgressBar);
        web_content=(WebView)findViewById(R.id.web_content);
        web_content.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        // encoding is a field initializer and so already holds "GBK" when onCreate runs, even
        // though it is declared further down.
        web_content.getSettings().setDefaultTextEncodingName(encoding);
        web_content.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        web_content.getSettings().setJavaScriptEnabled(true);
        web_content.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // The bridge object is exposed under the name "Android", so page script reaches it as
        // Android.exitbank().
        web_content.addJavascriptInterface(new CallFromJS(), "Android");
        web_content.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // At 100 percent the bar is hidden; any lower value makes it visible again and
                // updates its progress, so a new load shows it anew.
                if (progress == 100) {
                    bar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (View.GONE == bar.getVisibility()) {
                        bar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    }
                    bar.setProgress(progress);//设置进度值
                }
                super.onProgressChanged(view, progress);
            }
        });
        web_content.loadUrl("file:///android_asset/bank.html");
        web_content.setWebViewClient(client);
    }
    /**
     * Every navigation is loaded in this same WebView instead of an outside browser, and each
     * target URL is logged.
     */
    WebViewClient client = new WebViewClient() {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            CommonUtils.DebugLog(context,"跳转新的页面" + url);
            return true;
        }
        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);
            // Runs after every finished page, including pages reached later, and places data
            // inside single quotes in the script. The returned value is ignored.
            web_content.evaluateJavascript("javascript:submitForm('" + data + "')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
        }
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops the load whenever the certificate check fails.
            handler.cancel(); // 证书有误时停止加载
        }
    };
    /**
     * Used as the WebView's default text encoding.
     */
    String encoding = "GBK";
    /**webView js回调**/
    public class CallFromJS {
        /**
         * The annotation is what lets page JavaScript call this method through the bridge.
         */
        @JavascriptInterface
        public void exitbank() {
            // The application object's FinishempActivity runs first, and then this activity is
            // finished.
            SystemApplication.getInstance().FinishempActivity();
            finish();
        }
    }
}
