/*
 * Shows an express tracking page in a WebView for the ExpressId passed in, with the user token
 * added to the query. The WebViewClient keeps links inside the view, hands tel: links to the
 * dialer and QQ chat links to the QQ app, and cancels on SSL errors. The page can close the screen
 * through the callFromJS bridge. The save button renders the WebView to an image on a background
 * thread, and mHandler reports the result on the main thread, asking the media scanner to index
 * the file.
 */
package com.raltetor.txg.offer.shippingList;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;

import java.io.File;

public class ShippingWebActivity  extends BaseActivity {
    /**
     * Base page address; initView adds the query string to it once.
     */
    String url = "https://m.shop.example/AppPage/ExpressInfo";
    private Context context;
    private WebView web_content;
    private ProgressBar bar;
    private String token;
    private Dialog waitloading;
    private File file;
    private Button btn_save;
    private String ExpressId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_web);
        initView();
    }

    public void initView(){
        context =this;
        // The dialog is shown only while an image is being saved, and an outside touch cannot
        // close it.
        waitloading = CommonUtils.LoadingProcess(this, "正在保存图片...");
        waitloading.setCanceledOnTouchOutside(false);
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        Intent intent = getIntent();
        ExpressId = intent.getStringExtra("ExpressId");
        // Id and token are added as they are, with no URL encoding, e.g. id=A1&token=T.
        url = url+"?id="+ExpressId+"&token="+token;

        CommonUtils.DebugLog(context,"返回的ID===="+ExpressId);

        web_content = (WebView) findViewById(R.id.web_url_content);
        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        web_content.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        //webSetting
        web_content.getSettings().setDefaultTextEncodingName("UTF-8");
        web_content.getSettings().setJavaScriptEnabled(true);//设置使用够执行JS脚本
        web_content.getSettings().setBuiltInZoomControls(false);//关闭内置缩放控件
        // LOAD_NO_CACHE makes every load go to the network, so tracking data is never stale.
        web_content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The page can call methods marked @JavascriptInterface on CallFromJS through the object
        // name callFromJS.
        web_content.addJavascriptInterface(new CallFromJS(), "callFromJS");
        //页面内加载进度
        web_content.setWebChromeClient(new WebChromeClient() {
            //加载进度回调
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Any lower value makes it visible again, so it comes
                // back when a new page starts loading.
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
        //拦截电话和QQ链接，其余链接在本页面内打开
        web_content.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // The text after the last colon becomes the number, e.g. "tel:123" dials
                    // "123".
                    if(url.contains("tel:"))
                    {
                        String number = url.substring(url.lastIndexOf(":")+1,url.length());
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:"+number));
                        startActivity(intent);
                        return true;
                    }else if(url.contains("mqqwpa://im/chat?"))
                    {
                        // The QQ link is opened only when that package is installed; otherwise
                        // only a toast is shown.
                        boolean isAvailable = CommonUtils.isAvailable(context, "com.tencent.mobileqq");
                        if (isAvailable)
                        {
                            // The QQ link is cut just before "version", which also drops the
                            // character in front of it. If "version" is absent, the link is
                            // opened whole.
                            int last = url.indexOf("version")-1;
                            String qqurl = last >= 0 ? url.substring(0, last) : url;
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqurl));
                            startActivity(intent);
                            return true;
                        }else {
                            CommonUtils.showToast(context,"请先安装qq应用");
                            // Returning true means the WebView itself never tries to load the QQ
                            // link.
                            return true;
                        }

                    }
                } catch (Exception e) {
                    // Any exception here, such as no app being able to take the intent, drops the
                    // navigation.
                    e.printStackTrace();
                    return true;
                }
                // Any other link is loaded in this same WebView.
                view.loadUrl(url);
                return true;
            }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    handler.cancel();// 证书无效时不继续加载
                }
            });
        web_content.loadUrl(url);

        btn_save = (Button) findViewById(R.id.btn_save);

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waitloading.show();
                new SaveThread().start();

            }
        });
    }


    /**
     * Sets the token as an AccessToken cookie for url and flushes it with CookieSyncManager; token
     * must already be read by initView.
     */
    public void synCookies(Context context, String url) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, "AccessToken" + "=" + token);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Methods exposed to the page under the name callFromJS.
     */
    public class CallFromJS {

        @JavascriptInterface
        public void HtmlcallJava(String param) {

        }

        @JavascriptInterface
        public  void exit(){
            // Lets the page close this screen by calling callFromJS.exit().
            finish();
        }
    }


    /**
     * Renders the WebView to an image off the main thread. file is set before message 1 is sent,
     * so the handler reads the saved file.
     */
    class SaveThread extends Thread
    {
        @Override
        public void run() {
            try {
                File savedFile = CommonUtils.viewSaveToImage(context, web_content);
                if (savedFile!=null)
                {
                    file = savedFile;
                    waitloading.dismiss();
                    // Message 1 means success and 0 means failure; mHandler turns them into toasts
                    // on the main thread.
                    mHandler.sendEmptyMessage(1);
                }else {
                    waitloading.dismiss();
                    mHandler.sendEmptyMessage(0);
                }


            } catch (Exception e) {
                e.printStackTrace();
                waitloading.dismiss();
                // Any exception while saving ends the same way as a null result.
                mHandler.sendEmptyMessage(0);
            }

        }
    }

    /**
     * Built with no Looper argument while the activity is constructed, so it handles messages on
     * the main thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    CommonUtils.centerToast(context,"保存失败");
                    break;
                case 1:
                    //发送广播通知更新相册
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                            .fromFile(file)));
                    CommonUtils.centerToast(context,"图片已保存至"+Environment.getExternalStorageDirectory()
                    +"/ DCIM/Camera /");
                    break;
            }
        }
    };
}
