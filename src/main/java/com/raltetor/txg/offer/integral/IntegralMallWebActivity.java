/*
 * Shows a points-mall web page in a WebView. The page address comes from the "url" intent extra,
 * and a "token" query parameter is appended when a stored user token exists. When the intent has
 * no extras, a toast is shown and finish is called. Link navigation is intercepted: tel: links
 * open the dialer, QQ chat links open the QQ app when it is installed, and every other link loads
 * in the same WebView. The close frame is visible only on a URL containing a set path. Page
 * scripts reach the object registered as "callFromJS", whose exit method closes the activity.
 */
package com.raltetor.txg.offer.integral;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;

import java.net.URLEncoder;

public class IntegralMallWebActivity extends BaseActivity {
    private FrameLayout frame_close;
    private Context context;
    private WebView web_content;
    private ProgressBar bar;
    private String token,newToken;
    String url;
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_mall_webview);
        initView();
    }

    public void initView() {
        frame_close = (FrameLayout) findViewById(R.id.frame_close);
        frame_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });


        try
        {
            context = this;
            token = SharedPreferenceUtils.getInstance(this).getUserToken();
            CommonUtils.LogZZ(context, "获取到的token为：" + (token == null ? "null" : "******"));
            // 为URL串以UTF-8方式编码
            newToken = URLEncoder.encode(token, "utf-8");//对自定义变量进行utf-8转码
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        bundle = getIntent().getExtras();
        if (bundle != null)
        {
            if (token != null && !token.equals("")) {
                url = getIntent().getStringExtra("url");
                url = url + "?token=" + newToken;
            }else {
                url = getIntent().getStringExtra("url");
            }
        } else
        {
            CommonUtils.showToast(context, "数据加载异常");
            finish();
        }


        CommonUtils.DebugLog(context, "返回的ID====" + url);
        web_content = (WebView) findViewById(R.id.web_url_content);
        bar = (ProgressBar) findViewById(R.id.myProgressBar);

        web_content.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        web_content.getSettings().setDefaultTextEncodingName("UTF-8");
        web_content.getSettings().setJavaScriptEnabled(true);
        web_content.getSettings().setBuiltInZoomControls(false);

        // 内嵌h5 添加js 支持
        web_content.addJavascriptInterface(new CallFromJS(), "callFromJS");


        web_content.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                // The bar is hidden at 100. A later load that reports less than 100 makes it
                // visible again before its progress is updated.
                if (newProgress == 100)
                {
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
        web_content.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                try {
                    // Takes the text after the last colon as the number, so "tel:4001234567" dials
                    // "4001234567". ACTION_DIAL only fills in the dialer and does not place the
                    // call.
                    if (url.contains("tel:")) {
                        String phw = url.substring(url.lastIndexOf(":") + 1, url.length());
                        Intent it = new Intent(Intent.ACTION_DIAL);
                        String phone = "tel:" + phw;
                        it.setData(Uri.parse(phone));
                        startActivity(it);
                        return true;
                    }else if (url.contains("mqqwpa://im/chat?"))
                    {
                        // Checks that the QQ package is installed before launching. Returning true
                        // keeps the WebView from trying to load the chat scheme itself.
                        if(!CommonUtils.isAvailable(context, "com.tencent.mobileqq")){
                            CommonUtils.showToast(context, "请先安装qq应用");
                            return true;
                        }

                        int index = url.indexOf("version") - 1;
                        String qqUrl = index >= 0 ? url.substring(0,index) : url;
                        Intent intent =new Intent(Intent.ACTION_VIEW,Uri.parse(qqUrl));
                        startActivity(intent);
                        return true;
                    }
                }catch (Exception e)
                {
                    // Any exception in the two special branches is consumed, and true is returned
                    // so the link is not loaded.
                    e.printStackTrace();
                    return true;
                }

                CommonUtils.LogZZ(context, "当前url=======" + url);
                // Other links load in this same WebView, and returning true stops the system from
                // also handling them.
                view.loadUrl(url);

                // The close frame shows only while the URL contains this path. The initial load
                // below shows it no matter which page it is.
                if (url.contains("UserCenter/Sign/IntegralSC"))
                {
                    frame_close.setVisibility(View.VISIBLE);
                }else {
                    frame_close.setVisibility(View.GONE);
                }
                return true;
            }


        });

        CommonUtils.LogZZ(context, "url=======" + url);
        web_content.loadUrl(url);
        frame_close.setVisibility(View.VISIBLE);
    }





    /**
     * Only creates the CookieSyncManager instance and logs the cookies held for url; nothing is
     * written.
     */
    public void synCookies(Context context, String url)
    {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        CommonUtils.LogZZ(context, "H5页面中的cookie为：" + cookieManager.getCookie(url));
    }

    public class CallFromJS {


        public CallFromJS() {
        }

        @JavascriptInterface
        public void HtmlcallJava(String param) {
        }

        /**
         * JS调用此方法来实现退出功能
         */
        @JavascriptInterface
        public void exit() {
            // Closes this activity when the page's script calls exit().
            finish();

        }

    }

}
