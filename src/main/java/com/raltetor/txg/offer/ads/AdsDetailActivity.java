/*
 * Shows one advertisement received as an AdsInfo in the "TopAds" extra: its name becomes the
 * title, its HTML content fills a WebView, and its redirect type decides what the bottom button
 * does. initview wires the WebView (progress bar, link routing for phone, chat and weixin links,
 * callFromJS bridge) before loading the content, then sets the two click handlers. goToAds maps
 * redirect types 1 to 5 to other screens, and both buttons finish this screen after starting the
 * next one. onDestroy tears the WebView down.
 */
package com.raltetor.txg.offer.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.WebViewActivity;
import com.raltetor.txg.offer.model.AdsInfo;
import com.raltetor.txg.offer.parts.PartsDetailActivity;
import com.raltetor.txg.offer.productdetail.ProductDetailActivity;
import com.raltetor.txg.offer.store.StoreActivity;
import com.raltetor.txg.offer.utils.CommonUtils;

public class AdsDetailActivity extends BaseActivity {

    @BindView(R.id.topbase_center_text)
    TextView topbaseCenterText;
    @BindView(R.id.myProgressBar)
    ProgressBar myProgressBar;
    @BindView(R.id.web_url_content)
    WebView webUrlContent;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.rl_more)
    RelativeLayout rlMore;
    private Context context;
    /**
     * The ad shown; set once in initview and read again by goToAds when the button is tapped.
     */
    private AdsInfo TopAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_detail);
        ButterKnife.bind(this);
        initview();
    }

    private void initview() {
        context = this;
        // Set by AdsListActivity's item click under the same "TopAds" key.
        TopAds = (AdsInfo) getIntent().getSerializableExtra("TopAds");
        webUrlContent.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        webUrlContent.getSettings().setDefaultTextEncodingName("UTF-8");
        webUrlContent.getSettings().setJavaScriptEnabled(true);
        //无放大缩小
        webUrlContent.getSettings().setBuiltInZoomControls(false);
        webUrlContent.getSettings().setCacheMode(2);//仅从网络地址加载，绝对直奔网络地址
        //支持本地调用 方法可前端注册如 callFromJS
        webUrlContent.addJavascriptInterface(new CallFromJS(), "callFromJS");
        //重写webchromeclient 设置等待框
        webUrlContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    myProgressBar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == myProgressBar.getVisibility()) {
                        myProgressBar.setVisibility(View.VISIBLE);
                    }
                    myProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        //拨打电话 打开qq地址 打开微信
        webUrlContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if (url.contains("tel:")) {
                        // Takes what follows the last colon, e.g. "tel:123" yields "123".
                        String tel = url.substring(url.lastIndexOf(":") + 1, url.length());
                        Intent it = new Intent(Intent.ACTION_DIAL);
                        it.setData(Uri.parse("tel:" + tel));
                        startActivity(it);
                        return true;
                    } else if (url.contains("mqqwpa://im/chat?")) {
                        if (!CommonUtils.isAvailable(context, "com.tencent.mobileqq")) {
                            CommonUtils.showToast(context, "请先安装qq应用");
                            return true;
                        }
                        // Cuts from the character before "version" onward. If "version" is absent,
                        // the link is opened whole.
                        int index = url.indexOf("version") - 1;
                        String mURL1 = index >= 0 ? url.substring(0, index) : url;
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(mURL1)));
                        return true;
                    } else if (url.startsWith("weixin://")) {
                        if (!CommonUtils.isWeixinAvilible(context)) {
                            CommonUtils.showToast(context, "请先安装微信应用");
                            // Besides the toast, goBack moves the WebView to its previous history
                            // entry.
                            webUrlContent.goBack();
                            return true;
                        }

                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);

                        return true;
                    }

                } catch (Exception e) {
                    // Errors such as no app for the intent are logged and the link is swallowed.
                    e.printStackTrace();
                    return true;
                }
                view.loadUrl(url);

                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancels the load on any certificate error, so such pages are not shown.
                handler.cancel();
            }
        });

        CommonUtils.DebugLog(context, "网页内容===" + TopAds.getContent());
        // A null content loads an empty page instead of passing null through HtmlForImage; the
        // replacements escape "%" before "#" for loadData's URL-encoded input.
        if (TopAds.getContent() != null)
            webUrlContent.loadData(CommonUtils.HtmlForImage(TopAds.getContent()).replace("%", "%25").replace("#", "%23"), "text/html; charset=UTF-8", null);
        else
            webUrlContent.loadData("", "text/html; charset=UTF-8", null);
        // The button first starts the screen for the ad's redirect type, then closes this one; for
        // a type outside 1 to 5 it only closes, since goToAds matches nothing.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToAds();
                finish();
            }
        });
        // Opens the full list and closes this detail screen, so it is not left underneath the
        // list.
        rlMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, AdsListActivity.class));
                finish();
            }
        });
        topbaseCenterText.setText(TopAds.getName());
        // With redirect type 0 the button is removed with GONE; any other value leaves it visible.
        if (TopAds.getRedirectType() == 0) {
            btnSave.setVisibility(View.GONE);
        }
    }

    //跳转内容
    private void goToAds() {
        // Chains on getRedirectType: 1 opens a help-detail page built from the ad id, 2 the store
        // for the user id in getLinkUrl, 3 and 4 product and parts details with getLinkUrl as
        // "skuId", 5 a web page wrapping getLinkUrl; other values start nothing.
        if (TopAds.getRedirectType() == 1) {
            //帮助中心
            Intent intent = new Intent();
            // The ad id is appended to the help-detail path, e.g. id 7 ends it with
            // "helpdetails/7", and the result goes to WebViewActivity in the "url" extra.
            intent.putExtra("url", "http://m.mall.example/app/goto?url=/help/helpdetails/" + TopAds.getId());
            intent.setClass(context, WebViewActivity.class);
            startActivity(intent);
        } else if (TopAds.getRedirectType() == 2) {
            //店铺
            context.startActivity(new Intent(context, StoreActivity.class).putExtra("userid", TopAds.getLinkUrl()).putExtra("Flag", false));

        } else if (TopAds.getRedirectType() == 3) {
            //商品详情
            Intent intent = new Intent();
            intent.setClass(context, ProductDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("skuId", TopAds.getLinkUrl());
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (TopAds.getRedirectType() == 4) {
            //配件
            Intent intent = new Intent(context, PartsDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("skuId", TopAds.getLinkUrl());
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (TopAds.getRedirectType() == 5) {
            //网页链接
            Intent intent = new Intent();
            // getLinkUrl is appended as is, as the url query parameter of the redirect page.
            intent.putExtra("url", "http://m.mall.example/app/goto?url=" + TopAds.getLinkUrl());
            intent.setClass(context, WebViewActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webUrlContent.reload();
        // Removes the WebView's child views and then destroys it so it releases its resources
        // along with the activity.
        webUrlContent.removeAllViews();
        webUrlContent.destroy();
        finish();
    }

    /**
     * Bound under the name "callFromJS"; exit lets page script close this activity.
     */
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
