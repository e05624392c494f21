/*
 * Hosts three coupon tabs that share one container, each backed by its own fragment, plus a back
 * button and a help link. setChioceItem is the single path for switching: it hides every fragment
 * already created, adds the chosen one on first use or shows it later, and recolours the labels
 * and underlines. Fragments are created lazily and kept in fields. After recreation, onCreate
 * rebinds those fields to the fragments the FragmentManager restored. initView must run after
 * fManager is set, because it ends by selecting tab 0.
 */
package com.raltetor.txg.offer.coupon;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.WebViewActivity;

public class CouponActivity extends FragmentActivity implements View.OnClickListener {


    private Context context;
    private TextView tv_available, tv_use_up, tv_expire, tv_use_help;
    private TextView tv_available_line, tv_use_up_line, tv_expire_line;
    private LinearLayout ll_card_available, ll_use_up, ll_expire, ll_get_coupon;
    private RelativeLayout rl_top_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        // Must be set before initView, whose call to setChioceItem opens a transaction on it.
        fManager = getSupportFragmentManager();
        // On recreation the manager has already re-added the fragments. Without rebinding them
        // here, the null checks in setChioceItem would add a second instance of each tab.
        if (savedInstanceState != null) {
            for (Fragment f : fManager.getFragments()) {
                if (f instanceof CouponAvailableFragment) {
                    availableFragment = (CouponAvailableFragment) f;
                } else if (f instanceof CouponUseUpFragment) {
                    useUpFragment = (CouponUseUpFragment) f;
                } else if (f instanceof CouponExpireFragment) {
                    expireFragment = (CouponExpireFragment) f;
                }
            }
        }
        initView();
    }

    private void initView() {
        // Set first because clearSelect and setChioceItem read colours through it.
        context = CouponActivity.this;

        ll_card_available = findViewById(R.id.ll_card_available);
        ll_use_up = findViewById(R.id.ll_use_up);
        ll_expire = findViewById(R.id.ll_expire);

        ll_card_available.setOnClickListener(this);
        ll_use_up.setOnClickListener(this);
        ll_expire.setOnClickListener(this);

        rl_top_back = findViewById(R.id.rl_top_back);
        rl_top_back.setOnClickListener(this);
        tv_expire = findViewById(R.id.tv_expire);
        tv_use_up = findViewById(R.id.tv_use_up);
        tv_available = findViewById(R.id.tv_available);
        tv_expire_line = findViewById(R.id.tv_expire_line);
        tv_use_up_line = findViewById(R.id.tv_use_up_line);
        tv_available_line = findViewById(R.id.tv_available_line);
        tv_use_help = findViewById(R.id.tv_use_help);
        tv_use_help.setOnClickListener(this);
        // Opens on tab 0; selected starts at -1, so this first call is not skipped.
        setChioceItem(0);
    }

    @Override
    public void onClick(View v) {
        // The three tab containers map to indices 0 to 2, matching the switch in setChioceItem.
        switch (v.getId()) {
            case R.id.ll_card_available:
                setChioceItem(0);
                break;
            case R.id.ll_use_up:
                setChioceItem(1);
                break;
            case R.id.ll_expire:
                setChioceItem(2);
                break;
            case R.id.rl_top_back:
                finish();
                break;
            case R.id.tv_use_help:
                // Opens the help page in WebViewActivity, passing its address as the url extra.
                Intent intent = new Intent();
                intent.putExtra("url", "http://m.shop.example/help/HelpContent/e60153a1-e5a8-4d6c-96f2-c0975facad2a?s=app");
                intent.setClass(context, WebViewActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Resets every label to the unselected colour and hides every underline; setChioceItem then
     * highlights only the chosen one.
     */
    private void clearSelect() {
        tv_expire.setTextColor(context.getResources().getColor(R.color.tab_press_color));
        tv_use_up.setTextColor(context.getResources().getColor(R.color.tab_press_color));
        tv_available.setTextColor(context.getResources().getColor(R.color.tab_press_color));
        tv_expire_line.setVisibility(View.INVISIBLE);
        tv_use_up_line.setVisibility(View.INVISIBLE);
        tv_available_line.setVisibility(View.INVISIBLE);
    }

    /**
     * Index of the tab on screen, or -1 before the first selection. It is not saved, so after
     * recreation it is -1 again and tab 0 is selected afresh.
     */
    private int selected = -1;

    private void setChioceItem(int index) {
        // Tapping the tab already shown does nothing, so no empty transaction is committed.
        if (selected == index) {
            return;
        }
        selected = index;
        clearSelect();
        FragmentTransaction transaction = fManager.beginTransaction();
        hideFragments(transaction); // 先隐藏全部碎片

        // Any index other than 0 to 2 leaves every fragment hidden and no tab highlighted, though
        // selected still records it.
        switch (index) {
            case 0:
                // The first visit adds the fragment. The available and expired fragments load in
                // onResume when first added and reload in onHiddenChanged when shown again.
                if (availableFragment == null) {
                    availableFragment = new CouponAvailableFragment();
                    transaction.add(R.id.fragment_content, availableFragment);
                } else {
                    transaction.show(availableFragment);
                }
                tv_available.setTextColor(context.getResources().getColor(R.color.orange_light));
                tv_available_line.setVisibility(View.VISIBLE);
                break;
            case 1:
                if (useUpFragment == null) {
                    useUpFragment = new CouponUseUpFragment();
                    transaction.add(R.id.fragment_content, useUpFragment);
                } else {
                    transaction.show(useUpFragment);
                }
                tv_use_up.setTextColor(context.getResources().getColor(R.color.orange_light));
                tv_use_up_line.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (expireFragment == null) {
                    expireFragment = new CouponExpireFragment();
                    transaction.add(R.id.fragment_content, expireFragment);
                } else {
                    transaction.show(expireFragment);
                }
                tv_expire.setTextColor(context.getResources().getColor(R.color.orange_light));
                tv_expire_line.setVisibility(View.VISIBLE);
                break;
        }

        // Commits even if the activity's state was already saved; a switch made then raises no
        // error but may be lost when the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * A null field is a tab never opened, so it has no fragment to hide.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (availableFragment != null) {
            transaction.hide(availableFragment);
        }
        if (useUpFragment != null) {
            transaction.hide(useUpFragment);
        }
        if (expireFragment != null) {
            transaction.hide(expireFragment);
        }
    }

    /**
     * Each stays null until its tab is first shown or onCreate rebinds a restored instance.
     */
    private CouponAvailableFragment availableFragment;
    private CouponUseUpFragment useUpFragment;
    private CouponExpireFragment expireFragment;
    FragmentManager fManager;

    private void showTips() {
        final Dialog freightDialog = new Dialog(context, R.style.Translucent_NoTitle);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_freight_detial, null);
        freightDialog.setContentView(dialogView);
        freightDialog.setCanceledOnTouchOutside(true);
        TextView tv_confirm = dialogView.findViewById(R.id.tv_confirm);
        TextView tv_title = dialogView.findViewById(R.id.tv_title);
        TextView tv_content = dialogView.findViewById(R.id.tv_content);

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (freightDialog != null) {
                    freightDialog.dismiss();
                }
            }
        });

        tv_title.setText("包邮券使用说明");
        tv_content.setText("包邮券仅可用于抵减订单运费；包邮券可与讯通卡同时使用；包邮券可在示例商城平台的PC端、APP端、微信端、M版（m.shop.example ）使用。");
        freightDialog.getWindow().setGravity(Gravity.CENTER);
        freightDialog.show();
    }

}
