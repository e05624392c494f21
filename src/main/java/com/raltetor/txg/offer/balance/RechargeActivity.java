/*
 * Hosts the top-up screen as two tabs on IndicatorFragmentActivity: online banking
 * (PayOnlineFragment) and offline transfer (PayOfflineFragment). It sets the title, hides the
 * search controls and reports the session to Umeng. onDestroy clears the static Bimp picture cache
 * that the offline tab fills.
 */
package com.raltetor.txg.offer.balance;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.SystemApplication;
import com.raltetor.txg.offer.fragmentui.IndicatorFragmentActivity;
import com.raltetor.txg.offer.utils.Bimp;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 描述：  充值
 */
public class RechargeActivity extends IndicatorFragmentActivity{
    private Context context;
    /**
     * Tab ids given to supplyTabs, in display order.
     */
    public static final int RECHARGE_ONE = 0x000000;
    public static final int RECHARGE_TWO = RECHARGE_ONE + 1;
    private int SELECT_ID=RECHARGE_ONE;
    private TextView topbase_center_text,tv_right;
    private ImageView img_search;
    private LinearLayout ll_order_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with the application's activity list.
        SystemApplication.getInstance().addActivity(this);
        context=this;
        topbase_center_text=(TextView)findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("充值");
        img_search=(ImageView)findViewById(R.id.img_search);//右上搜索图标
        ll_order_search=(LinearLayout)findViewById(R.id.ll_order_search);//右上搜索布局（背景色）
        // The shared top bar includes search controls that this screen does not use.
        img_search.setVisibility(View.GONE);
        ll_order_search.setVisibility(View.GONE);
    }

    @Override
    protected int supplyTabs(List<TabInfo> tabs) {
        tabs.add(new TabInfo(RECHARGE_ONE, "网银支付", PayOnlineFragment.class));
        tabs.add(new TabInfo(RECHARGE_TWO, "线下转账", PayOfflineFragment.class));
        // Returns 0 to the base class along with the two tabs in order.
        return 0;
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);// 友盟统计
    }
    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
         //清空图片缓存
         Bimp.mBmps.clear();
         Bimp.mDrr.clear();
         Bimp.mMax=0;
   }
}
