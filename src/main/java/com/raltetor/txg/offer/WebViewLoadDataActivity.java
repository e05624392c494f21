/*
 * Shows an HTML string, passed in the "url" intent extra, inside a WebView under a fixed
 * terms-of-service title. initView does all the setup in one pass: it reads the extra, configures
 * the WebView, installs a progress-bar chrome client, a link-routing client, a download listener
 * and the callFromJS bridge, and only then calls loadData, so every handler is in place before the
 * first page event. Links the page follows are handed to the dialer or a chat app, or reloaded in
 * this same WebView.
 */
package com.raltetor.txg.offer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.PermissionsManager;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;

/**
 * 本地html调用
 *
 */
public class WebViewLoadDataActivity extends BaseActivity {

    private WebView web_content;
    private Context context;
    private ProgressBar bar;
    private TextView topbase_center_text;
    private String token;
    /**
     * Holds HTML markup rather than an address: initView passes it through
     * CommonUtils.HtmlForImage into loadData, not loadUrl.
     */
    String url;
    private Bundle bundle;

    public WebViewLoadDataActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initView();
    }

    public void initView() {
        context = this;
        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("服务条款");
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        bundle = getIntent().getExtras();
        // Only a missing extras bundle counts as an error; a bundle without the "url" key leaves
        // url null.
        if (bundle != null) {
            url = getIntent().getStringExtra("url");
        } else {
            CommonUtils.showToast(context, "数据加载异常");
            finish();
        }
        CommonUtils.DebugLog(context, "加载url====" + url);
        web_content = (WebView) findViewById(R.id.web_url_content);
        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        web_content.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        web_content.getSettings().setDefaultTextEncodingName("UTF-8");
        web_content.getSettings().setJavaScriptEnabled(true);
        //无放大缩小
        web_content.getSettings().setBuiltInZoomControls(false);
        web_content.getSettings().setCacheMode(2);//仅从网络地址加载，绝对直奔网络地址
        //支持本地调用 方法可前端注册如 callFromJS
        web_content.addJavascriptInterface(new CallFromJS(), "callFromJS");
        //重写webchromeclient 设置等待框
        web_content.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden with INVISIBLE, which keeps its layout space; any lower
                // value, e.g. a new page reporting 10 after a finished one, makes it visible again
                // and sets its level.
                if (newProgress == 100) {
                    bar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == bar.getVisibility()) {
                        bar.setVisibility(View.VISIBLE);
                    }
                    bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        //拨打电话 打开qq地址
        web_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if (url.contains("tel:")) {
                        // Keeps the text after the last colon, e.g. "tel:123" gives "123", and
                        // rebuilds a tel: URI from it.
                        String tel = url.substring(url.lastIndexOf(":") + 1, url.length());
                        // The dialer opens only when PermissionsManager.Get_CALL_PHONE returns
                        // true; otherwise the link is still consumed and nothing happens.
                        if (PermissionsManager.Get_CALL_PHONE(WebViewLoadDataActivity.this)) {
                            Intent it = new Intent(Intent.ACTION_DIAL);
                            it.setData(Uri.parse("tel:" + tel));
                            startActivity(it);
                        }
                        return true;
                    } else if (url.contains("mqqwpa://im/chat?")) {
                        if (!CommonUtils.isAvailable(context, "com.tencent.mobileqq")) {
                            CommonUtils.showToast(context, "请先安装qq应用");
                            return true;
                        }
                        // Cuts from the character before "version" onward, e.g.
                        // "…&uin=1&version=1" becomes "…&uin=1". If "version" is absent, the link is
                        // opened whole.
                        int index = url.indexOf("version") - 1;
                        // When "version" starts the string, index is also -1 and the link is kept
                        // whole.
                        String mURL = index >= 0 ? url.substring(0, index) : url;
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(mURL)));
                        return true;
                    }
                } catch (Exception e) {
                    // Any failure, such as no activity to handle the intent, is logged and the
                    // link is dropped by returning true.
                    e.printStackTrace();
                    return true;
                }
                view.loadUrl(url);

                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancels the load on any certificate error, so pages with such errors are not
                // shown.
                handler.cancel();
            }
        });
        web_content.setDownloadListener(new MyWebViewDownLoadListener());
        // loadData reads its data as URL-encoded, so "%" is escaped first and "#" second;
        // reversing the order would turn the new "%23" into "%2523", and an unescaped "#" would
        // end the content as a fragment marker.
        web_content.loadData(CommonUtils.HtmlForImage(url).replace("%", "%25").replace("#", "%23"), "text/html; charset=UTF-8", null);
    }

    /**
     * Hands every download the page starts to an outside app through an ACTION_VIEW intent on the
     * download URL instead of fetching it here.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(url));

            startActivity(intent);

        }
    }

    public class CallFromJS {

        public CallFromJS() {
        }

        @JavascriptInterface
        public void exit() {
            finish();
        }

        @JavascriptInterface
        public void HtmlcallJava(String param) {

        }
    }
}
