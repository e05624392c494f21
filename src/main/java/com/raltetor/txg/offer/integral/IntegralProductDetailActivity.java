/*
 * Shows one points-store item: an image pager with dot indicators, the name with its stock, the
 * points price, a struck-through market price, an HTML description and an exchange button. Loading
 * happens in a chain. initView requests the user's point total, and the "integral/user" reply then
 * requests the details for the "productId" extra. This order means integerTotalNum is set, or left
 * at 0 after a parse error, before the detail reply decides the button state. The detail reply is
 * parsed with Gson into integralGoodsDesc, which the exchange button passes to
 * ExchangeSummitActivity. Both callbacks override BaseActivity versions and call them first.
 */
package com.raltetor.txg.offer.integral;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.IntegralGoodsDesc;
import com.raltetor.txg.offer.productdetail.ProductImageAdapter;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.AutoScrollViewPager;
import com.raltetor.txg.offer.views.LoadingWhite;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: <兑换商品详情><br>
 */
public class IntegralProductDetailActivity extends BaseActivity implements View.OnClickListener{
    private Context context;
    private String productId;

    //顶部
    private RelativeLayout rl_topbase;
    private TextView topbase_center_text;

    private AutoScrollViewPager ScrollViewPager;
    private LinearLayout llPointGroup;//圆点group
    /**
     * Index of the dot that is currently enabled. It starts at 0 to match the first dot, which
     * initImgData enables.
     */
    private int previousPointEnale = 0;
    /**
     * Holds the pager's images; onPageSelected uses its length to map a page position to a dot.
     */
    private String[] imagepathArray;


    private TextView tv_market_price,tv_exchange,tv_product_name,tv_integral_num;
    private WebView web_gift_desc;
    private ImageView iv_no_exchange;
    private IntegralGoodsDesc integralGoodsDesc;

    private String userID,token;
    /**
     * The user's point total, compared with the item's cost when the detail reply arrives. It
     * stays 0 until a point reply parses.
     */
    private int integerTotalNum;

    private LoadingWhite loading;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_product_detial);
        initView();
    }



    private void initView() {

        context = this;

        rl_topbase = (RelativeLayout) findViewById(R.id.rl_topbase);
        rl_topbase.setBackgroundColor(context.getResources().getColor(R.color.white));
        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("兑换礼品");


        ScrollViewPager= (AutoScrollViewPager) findViewById(R.id.synthesize_viewpager);
        ScrollViewPager.setOnPageChangeListener(new PosterPageChange());//设置页面更新监听
        llPointGroup = (LinearLayout) findViewById(R.id.ll_point_group);
        tv_market_price = (TextView) findViewById(R.id.tv_market_price);
        // Adds the strike-through flag with OR so the paint's other flags are kept.
        tv_market_price.getPaint().setFlags(tv_market_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tv_exchange = (TextView) findViewById(R.id.tv_exchange);
        tv_exchange.setOnClickListener(this);
        tv_product_name = (TextView) findViewById(R.id.tv_product_name);
        tv_integral_num = (TextView) findViewById(R.id.tv_integral_num);

        iv_no_exchange = (ImageView) findViewById(R.id.iv_no_exchange);
        web_gift_desc = (WebView) findViewById(R.id.web_gift_desc);
        initvWebView();

        loading = (LoadingWhite) findViewById(R.id.loading);
        // The overlay is dismissed only when the detail reply arrives or a request fails.
        loading.show("页面加载中...");

        productId = getIntent().getStringExtra("productId");

        getIntegralNum();



    }

    /**
     * The description is HTML generated from the item's remark. A wide viewport, overview mode and
     * SINGLE_COLUMN layout fit it to the screen width with zoom turned off.
     */
    private void initvWebView() {
        web_gift_desc.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
        web_gift_desc.getSettings().setDefaultTextEncodingName("UTF-8");

        web_gift_desc.getSettings().setJavaScriptEnabled(true);
        web_gift_desc.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //设置自适应屏幕，两者合用
        web_gift_desc.getSettings().setSupportZoom(false);
        web_gift_desc.getSettings().setBuiltInZoomControls(false);
        web_gift_desc.getSettings().setUseWideViewPort(true);
        web_gift_desc.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        web_gift_desc.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web_gift_desc.getSettings().setLoadWithOverviewMode(true);
        web_gift_desc.getSettings().setAppCacheEnabled(true);
        web_gift_desc.getSettings().setDomStorageEnabled(true);



        web_gift_desc.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {

                super.onProgressChanged(view, newProgress);
            }
        });
        web_gift_desc.setWebViewClient(new WebViewClient()
        {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }


        });

    }

    private void getGoodsDescData(String id) {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // The product id is passed as the suffix after the tag "integralstore/goods_des/". That
        // same tag string is what successCallBack matches to recognise the reply.
        HttpRequestUtils.Get(context, baseHanlder, "https://api.shop.example/api/v1/", "integralstore/goods_des/", id, token, true);
    }

    private void getIntegralNum() {
        userID = SharedPreferenceUtils.getInstance(context).getSettingUserID();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        String url = "?userId=" + userID;
        HttpRequestUtils.Get(context, baseHanlder, "https://api.shop.example/api/v1/", "integral/user", url, token, true);
    }

    //商品图片
    private void initImgData(String strImage) {
        // Only one image is used, so there is exactly one dot and one pager page.
        imagepathArray = new String[1];
        imagepathArray[0] = strImage;
        // Clears the old dots so a repeated call does not add more than one dot per image.
        llPointGroup.removeAllViews();//首先清空圆点
        //有多少张图片就添加多少个点
        for (int i = 0; i < imagepathArray.length; i++) {
            //动态创建圆点
            View view = new View(context);
            view.setBackgroundResource(R.drawable.detail_point_bg);//背景选择器
            // LayoutParams sizes are in pixels: a 14x14 dot with a 10 px gap on its left.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(14, 14);
            params.leftMargin = 10;//边界
            view.setLayoutParams(params);
            // Every dot starts disabled. The selector background draws the enabled state as the
            // current page, and the first dot is enabled after the adapter is set.
            view.setEnabled(false);//初始按钮都是不可用的
            llPointGroup.addView(view);
        }
        if (imagepathArray.length != 0)
        {
            ProductImageAdapter imageAdapter = new ProductImageAdapter(imagepathArray, context, ScrollViewPager);
            ScrollViewPager.setAdapter(imageAdapter);
            //设置第0个是可用的
            if (llPointGroup.getChildCount() > 0) {
                llPointGroup.getChildAt(0).setEnabled(true);
            }
        }
    }

    class PosterPageChange implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
        @Override
        public void onPageScrollStateChanged(int state) {
        }
        /*当前滑动到了第几张图片*/
        @Override
        public void onPageSelected(int position) {
            //把上一个设置为false
            llPointGroup.getChildAt(previousPointEnale).setEnabled(false);
            //当前位置就是position % 图片数
            llPointGroup.getChildAt(position % imagepathArray.length).setEnabled(true);//设置当前的可用
            previousPointEnale = position % imagepathArray.length;//更新上一个
        }
    }

    @Override
    public void successCallBack(String tag, String data) {
        super.successCallBack(tag, data);
        if (tag.equals("integral/user")){
            // The detail request goes out as soon as the point reply arrives, even if that reply
            // then fails to parse. In that case integerTotalNum keeps its earlier value.
            getGoodsDescData(productId);
            CommonUtils.LogZZ(context, "获取积分的数据为：：" + data);
            try {
                JSONObject json = new JSONObject(data);
                integerTotalNum = json.getJSONObject("ReObj").getInt("Num");

            }catch (JSONException e){
                e.printStackTrace();
                CommonUtils.showToast(context, "积分获取失败");
            }
        }


        else if (tag.equals("integralstore/goods_des/")){
            CommonUtils.LogZZ(context, "商品描述的信息数据为：" + data);
            // Dismissed before parsing, so the overlay also goes away when the detail JSON is
            // malformed.
            loading.dismiss();
            try {
                JSONObject json = new JSONObject(data);
                String ReObj = json.getString("ReObj");
                // The ReObj field is read as a string and handed to Gson, so its keys must match
                // the IntegralGoodsDesc fields.
                integralGoodsDesc = new Gson().fromJson(ReObj, IntegralGoodsDesc.class);

                initImgData(integralGoodsDesc.getImage());

                tv_product_name.setText(integralGoodsDesc.getName()+"("+integralGoodsDesc.getNum()+"个"+")");
                tv_integral_num.setText(integralGoodsDesc.getIntegralNum()+"");
                tv_market_price.setText(integralGoodsDesc.getPrice()+"元");

                boolean isCan = integralGoodsDesc.isIsCan();
                int num = integralGoodsDesc.getNum();
                // The checks run in order, and the first match wins. With 500 points and a cost of
                // 800, the label is "积分不足" even when isCan is false or stock is 0. The button is
                // enabled only when points are enough, isCan is true and the stock is at least 1.
                if (integerTotalNum < integralGoodsDesc.getIntegralNum())
                {
                    tv_exchange.setEnabled(false);
                    tv_exchange.setText("积分不足");
                    tv_exchange.setTextColor(context.getResources().getColor(R.color.tab_normal_color));
                }
                else if (!isCan){
                    tv_exchange.setEnabled(false);
                    tv_exchange.setText("已兑换");
                    tv_exchange.setTextColor(context.getResources().getColor(R.color.tab_normal_color));
                }
                else if (num < 1){
                    tv_exchange.setEnabled(false);
                    tv_exchange.setText("已兑完");
                    tv_exchange.setTextColor(context.getResources().getColor(R.color.tab_normal_color));
                }
                else {
                    tv_exchange.setEnabled(true);
                    tv_exchange.setText("立即兑换");
                    tv_exchange.setTextColor(context.getResources().getColor(R.color.white));
                }

                // The sold-out marker depends on stock alone, separate from the button branches
                // above, so it can appear next to any disabled label.
                if (num < 1)
                {
                    iv_no_exchange.setVisibility(View.VISIBLE);
                }else {
                    iv_no_exchange.setVisibility(View.GONE);
                }


                // loadData treats the text as URL-encoded, so "%" is escaped to "%25" before "#"
                // is escaped to "%23". In the reverse order, the "%" inside "%23" would be escaped
                // again and become "%2523".
                web_gift_desc.loadData(CommonUtils.HtmlForImage(integralGoodsDesc.getRemark()).replace("%", "%25").replace("#", "%23"), "text/html; charset=UTF-8", null);
            }catch (JSONException e){
                e.printStackTrace();
                // A malformed detail reply disables the button, so integralGoodsDesc is never sent
                // on.
                tv_exchange.setEnabled(false);
                CommonUtils.showToast(context, "商品信息加载失败");
            }
        }
    }

    @Override
    public void failCallBack(String tag, String erro) {
        super.failCallBack(tag, erro);
        loading.dismiss();
        //判断是否是登录超时
        if (erro.equals("Unauthorized")) {
            CommonUtils.showToast(getApplicationContext(), "登录超时");
            CommonUtils.goLogin(getApplicationContext());
        } else {
            CommonUtils.showToast(context, erro);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.tv_exchange:
                // putExtra with an object only compiles when IntegralGoodsDesc is Serializable or
                // Parcelable. The receiving screen reads it under the key "integralGoodsDesc".
                startActivity(new Intent(context, ExchangeSummitActivity.class).putExtra("integralGoodsDesc", integralGoodsDesc));
                break;

            default:
                break;
        }
    }
}
