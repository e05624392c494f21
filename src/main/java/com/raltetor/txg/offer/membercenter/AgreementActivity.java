/*
 * Shows an HTML string from the starting Intent's "content" extra in a WebView, titled with its
 * "title" extra. All setup happens in onCreate, and onResume and onPause report the screen's
 * session to the analytics agent.
 */
package com.raltetor.txg.offer.membercenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.umeng.analytics.MobclickAgent;

public class AgreementActivity extends BaseActivity {

    private TextView topbase_center_text;
    private WebView web_content;
    private RelativeLayout rl_top_back;
    private Context context;
    private String content;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        context=this;
        content = getIntent().getStringExtra("content");
        title = getIntent().getStringExtra("title");
        // A missing or empty body calls finish(), which only schedules the close, so the view
        // setup below still runs first.
        if(content==null||content.equals("")){
            finish();
        }
        topbase_center_text= (TextView) findViewById(R.id.topbase_center_text);
        // A missing title extra reaches setText as null, which a TextView shows as empty text.
        topbase_center_text.setText(title);
        rl_top_back= (RelativeLayout) findViewById(R.id.rl_top_back);
        rl_top_back.setVisibility(View.VISIBLE);
        web_content = (WebView) findViewById(R.id.web_content);

        //添加支持js
        web_content.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        // JavaScript is turned on so scripts inside the passed HTML can run.
        web_content.getSettings().setJavaScriptEnabled(true);
        web_content.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        web_content.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                return false;
            }
        });


        // The content is passed as-is with its charset given as the encoding argument.
        web_content.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        // Analytics pause is reported before super.onPause(), the reverse of onResume, which
        // reports after super.onResume().
        MobclickAgent.onPause(this);
        super.onPause();
    }
}
