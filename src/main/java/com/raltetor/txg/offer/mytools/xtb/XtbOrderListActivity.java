/*
 * Hosts the order-list screen as five tabs. The base IndicatorFragmentActivity builds the tabs
 * from supplyTabs, where each TabInfo joins an index and label to a fragment class. The opening
 * tab comes from the "select" Intent extra. The activity also registers itself with
 * SystemApplication, reports resume and pause to MobclickAgent, sets the title and hides the
 * search row.
 */
package com.raltetor.txg.offer.mytools.xtb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.SystemApplication;
import com.raltetor.txg.offer.fragmentui.IndicatorFragmentActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 保单列表
 *
 */
public class XtbOrderListActivity extends IndicatorFragmentActivity implements View.OnClickListener {

    private TextView topbase_center_text;
    private Context context;
    private LinearLayout ll_order_search;
    private ImageView img_search;
    private XtbWaitOrderFragment waitOrderFragment;
    private XtbEnsureingFragment ensureingFragment;
    private XtbEneusureEndFragment eneusureEndFragment;
    private XtbOverdueFragment overdueFragment;
    /**
     * Holds the opening tab index that supplyTabs returns.
     */
    private int SELECT_ID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemApplication.getInstance().addActivity(this);
        initView();
    }

    @Override
    protected int supplyTabs(List<TabInfo> tabs) {
        // The tab indexes 0 to 4 follow the order in which tabs are added, and the returned
        // SELECT_ID is expected to be one of them.
        tabs.add(new TabInfo(0, "待审核", XtbWaitOrderFragment.class));
        tabs.add(new TabInfo(1, "服务中", XtbEnsureingFragment.class));
        tabs.add(new TabInfo(2, "已完结", XtbEneusureEndFragment.class));
        tabs.add(new TabInfo(3, "已过期", XtbOverdueFragment.class));
        tabs.add(new TabInfo(4, "已驳回", XtbRefuseFragment.class));

        // When the extra is missing it defaults to 0, the first tab.
        SELECT_ID = getIntent().getIntExtra("select", 0);
        return SELECT_ID;
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        // Reports the pause to the analytics agent before the base class's onPause runs.
        MobclickAgent.onPause(this);
        super.onPause();
    }


    private void initView() {
        context = this;

        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("保修服务单列表");
        ll_order_search = (LinearLayout) findViewById(R.id.ll_order_search);
        // Only the row containing the search field is hidden; img_search is found separately and
        // still gets the click listener.
        ll_order_search.setVisibility(View.GONE);
        img_search = (ImageView) findViewById(R.id.img_search);
        img_search.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_search) {
            // Opens the search screen as a separate activity.
            startActivity(new Intent(context, XtbOrderSearchActivity.class));
        }
    }
}
