/*
 * Shows the card screen as three tabs: available, used up and expired. Each tab is a lazily
 * created fragment inside R.id.fragment_content, and only one is visible at a time. The tab bars
 * call setChioceItem with indexes 0 to 2. That method hides every fragment that exists, then adds
 * or shows the chosen one, highlights its label and underline, and commits the transaction.
 * Fragments the system restores after the activity is recreated are picked up in onCreate, so that
 * setChioceItem reuses them.
 */
package com.raltetor.txg.offer.xtc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.raltetor.txg.offer.R;

/**
 * 讯通卡三标签：可用、已用完、已过期
 */
public class CXTCardActivityV2 extends FragmentActivity implements View.OnClickListener {

    /**
     * Set in initView to this activity; used for color resources and for the Intent to the help
     * screen.
     */
    private Context context;
    private LinearLayout ll_card_available;
    private LinearLayout ll_use_up;
    private LinearLayout ll_expire;
    private TextView tv_available_line, tv_use_up_line, tv_expire_line;
    private TextView tv_available, tv_use_up, tv_expire;
    private  CXTAvailableFragment availableFragment;
    private  CXTUseUpFragment useUpFragment;
    private  CXTExpireFragment expireFragment;

    /**
     * Index of the visible tab. It starts at -1 so that the first setChioceItem(0) call from
     * initView is not skipped by the same-index check.
     */
    private int selected = -1;
    FragmentManager fManager;
    private RelativeLayout rl_top_back;
    private TextView tv_use_help;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cxt_card_v2);
        fManager = getSupportFragmentManager();
        // After recreation the FragmentManager already holds the old tab fragments. Binding them
        // to the fields here means setChioceItem shows or hides them instead of adding a second
        // copy of each on top.
        if (savedInstanceState != null) {
            for (Fragment f : fManager.getFragments()) {
                if (f instanceof CXTAvailableFragment) {
                    availableFragment = (CXTAvailableFragment) f;
                } else if (f instanceof CXTUseUpFragment) {
                    useUpFragment = (CXTUseUpFragment) f;
                } else if (f instanceof CXTExpireFragment) {
                    expireFragment = (CXTExpireFragment) f;
                }
            }
        }
        // Must run after the fragment fields are restored, because initView ends by calling
        // setChioceItem(0), which reads those fields.
        initView();

    }

    private void initView() {
        context = this;
        ll_card_available = (LinearLayout) findViewById(R.id.ll_card_available);
        ll_use_up = (LinearLayout) findViewById(R.id.ll_use_up);
        ll_expire = (LinearLayout) findViewById(R.id.ll_expire);
        ll_card_available.setOnClickListener(this);
        ll_use_up.setOnClickListener(this);
        ll_expire.setOnClickListener(this);
        rl_top_back = (RelativeLayout) findViewById(R.id.rl_top_back);
        rl_top_back.setOnClickListener(this);

        tv_expire = (TextView) findViewById(R.id.tv_expire);
        tv_use_up = (TextView) findViewById(R.id.tv_use_up);
        tv_available = (TextView) findViewById(R.id.tv_available);

        tv_expire_line = (TextView) findViewById(R.id.tv_expire_line);
        tv_use_up_line = (TextView) findViewById(R.id.tv_use_up_line);
        tv_available_line = (TextView) findViewById(R.id.tv_available_line);

        tv_use_help = (TextView) findViewById(R.id.tv_use_help);
        tv_use_help.setOnClickListener(this);



        //设置显示在最前面的fragment
        setChioceItem(0);
    }

    @Override
    public void onClick(View v) {

        // The back bar closes the activity, and the help text opens UseHelpActivity. The three tab
        // bars map to indexes 0, 1 and 2, in the same order as setChioceItem's switch.
        switch (v.getId()) {
            case R.id.rl_top_back:
                //返回键
                finish();
                break;

            case R.id.tv_use_help:
                //显示使用帮助页面

                startActivity(new Intent(context, UseHelpActivity.class));

                break;

            case R.id.ll_card_available://可用
                setChioceItem(0);
                break;

            case R.id.ll_use_up://已用完
                setChioceItem(1);
                break;
            case R.id.ll_expire://已过期
                setChioceItem(2);
                break;
        }
    }

    /**
     * 清除界面上的状态
     */
    private void clearSelect(){

        // Resets all three labels to tab_press_color and hides all three underlines. setChioceItem
        // then highlights only the chosen tab in orange_light.
        tv_expire.setTextColor(context.getResources().getColor(R.color.tab_press_color));
        tv_use_up.setTextColor(context.getResources().getColor(R.color.tab_press_color));
        tv_available.setTextColor(context.getResources().getColor(R.color.tab_press_color));

        tv_expire_line.setVisibility(View.INVISIBLE);
        tv_use_up_line.setVisibility(View.INVISIBLE);
        tv_available_line.setVisibility(View.INVISIBLE);
    }

    /**
     * 切换到指定的标签卡
     * @param index 0 可用，1 已用完，2 已过期
     */
    private void setChioceItem(int index) {
        // Tapping the tab that is already showing does nothing, so no empty transaction is
        // committed and the UI is not reset.
        if (selected == index) {
            return;
        }
        selected = index;

        // A single transaction carries both the hiding of every fragment and the add or show of
        // the chosen one, so they take effect together.
        FragmentTransaction ft = fManager.beginTransaction();
        //清除原来状态
        clearSelect();
        //隐藏所有fragment
        hideFragments(ft);

        //显示选择的标签卡
        switch (index) {
            case 0:
                //显示可用
                if (availableFragment == null) {
                    // The first visit to a tab creates its fragment and adds it to the container.
                    // Later visits only show the kept instance, so its state survives tab
                    // switches.
                    availableFragment = new CXTAvailableFragment();
                    ft.add(R.id.fragment_content, availableFragment);
                } else {
                    ft.show(availableFragment);
                }

                //更改文字状态颜色
                tv_available.setTextColor(context.getResources().getColor(R.color.orange_light));
                //显示下划线
                tv_available_line.setVisibility(View.VISIBLE);

                break;
            case 1:
                if (useUpFragment == null) {
                    useUpFragment = new CXTUseUpFragment();
                    ft.add(R.id.fragment_content, useUpFragment);
                } else {
                    ft.show(useUpFragment);
                }
                tv_use_up.setTextColor(context.getResources().getColor(R.color.orange_light));

                tv_use_up_line.setVisibility(View.VISIBLE);
                break;


            case 2:
                if(expireFragment == null){
                    expireFragment = new CXTExpireFragment();
                    ft.add(R.id.fragment_content, expireFragment);
                }else{
                    ft.show(expireFragment);
                }

                tv_expire.setTextColor(context.getResources().getColor(R.color.orange_light));
                tv_expire_line.setVisibility(View.VISIBLE);
                break;

        }
        // Unlike commit(), this does not throw if the activity has already saved its state. A
        // transaction made at that point may be lost on restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * 隐藏所有的Fragment,避免fragment的重叠
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        // Each fragment is null until its tab is first opened, so only those already created or
        // restored are hidden.
        if (availableFragment != null) {
            fragmentTransaction.hide(availableFragment);
        }
        if (useUpFragment != null) {
            fragmentTransaction.hide(useUpFragment);
        }

        if (expireFragment != null) {
            fragmentTransaction.hide(expireFragment);
        }
    }

}
