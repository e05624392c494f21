/*
 * Shows the points-exchange screen. It has a header with the user's point total, two tabs that
 * switch between an all-items fragment and a my-available fragment, a back control and a button
 * that opens the exchange record screen. On creation it picks up any fragments the FragmentManager
 * restored, wires the views, starts an HTTP request for the point total and selects tab 0. The
 * HTTP helper reports back through baseHanlder, which sends each reply to successCallBack or
 * failCallBack. The fields selected, allFragment and myFragment are shared by setChioceItem and
 * hideFragments, so each fragment object is created at most once per activity instance.
 */
package com.raltetor.txg.offer.integral;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: <积分兑换><br>
 */
public class IntegralMallActivity extends FragmentActivity implements View.OnClickListener{
    private Context context;
    private TextView tv_all,tv_my_available,tv_all_line,tv_my_available_line,tv_my_integral;
    private Button btn_record;
    private LinearLayout ll_my_available,ll_all;
    private AllExchangeFrament allFragment;
    private MyExchangeFrament myFragment;
    FragmentManager fManager;
    /**
     * A value of -1 means no tab is selected yet, so the first setChioceItem(0) call is not
     * skipped by its early return.
     */
    private int selected = -1;
    private RelativeLayout rl_top_back;
    private String userID,token;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_mall);
        fManager = getSupportFragmentManager();
        // After recreation, the FragmentManager has already re-added the old fragments. Taking
        // them back into the fields keeps setChioceItem from adding a second copy on top of the
        // restored one.
        if (savedInstanceState != null)
        {
            for (Fragment f : fManager.getFragments())
            {
                if (f instanceof AllExchangeFrament)
                {
                    allFragment = (AllExchangeFrament) f;
                }
                else if (f instanceof MyExchangeFrament)
                {
                    myFragment = (MyExchangeFrament) f;
                }
            }
        }
        initView();
    }



    private void initView() {
        context = this;
        btn_record = (Button) findViewById(R.id.btn_record);
        btn_record.setOnClickListener(this);
        ll_my_available = (LinearLayout) findViewById(R.id.ll_my_available);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        ll_my_available.setOnClickListener(this);
        ll_all.setOnClickListener(this);
        rl_top_back = (RelativeLayout) findViewById(R.id.rl_top_back);
        rl_top_back.setOnClickListener(this);

        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_my_available = (TextView) findViewById(R.id.tv_my_available);
        tv_all_line = (TextView) findViewById(R.id.tv_all_line);
        tv_my_available_line = (TextView) findViewById(R.id.tv_my_available_line);

        tv_my_integral = (TextView) findViewById(R.id.tv_my_integral);

        // The request is asynchronous: the header keeps its layout text until successCallBack
        // runs, and tab selection does not wait for it.
        getIntegralNum();
        setChioceItem(0);
    }



    private void getIntegralNum() {
        userID = SharedPreferenceUtils.getInstance(context).getSettingUserID();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // The query string goes to the helper as its own argument. The tag "integral/user" passed
        // next to it is the value successCallBack matches to recognise the reply.
        String url = "?userId=" + userID;
        HttpRequestUtils.Get(context, baseHanlder, "https://api.shop.example/api/v1/", "integral/user", url, token, true);
    }


    /**
     * Expects a body shaped like {"ReObj":{"Num":123}}, which sets the header to "123". A parse
     * error only prints the stack trace and leaves the header as it was. Replies with any other
     * tag are ignored.
     */
    public void successCallBack(String tag, String data) {
        if (tag.equals("integral/user")){
            CommonUtils.LogZZ(context, "获取积分的数据为：：" + data);
            try {
                JSONObject json = new JSONObject(data);
                int Num = json.getJSONObject("ReObj").getInt("Num");
                tv_my_integral.setText(Num + "");

            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * The exact error text "Unauthorized" counts as an expired login: it shows a toast and goes to
     * login using the application context. Any other text is shown as a toast as it is.
     */
    public void failCallBack(String tag, String erro) {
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
            case R.id.ll_my_available:
                setChioceItem(1);
                break;
            case R.id.ll_all:
                setChioceItem(0);
                break;

            case R.id.rl_top_back:
                finish();
                break;

            case R.id.btn_record:
                startActivity(new Intent(context, ExchangeRecordActivity.class));
                break;

            default:
                break;
        }

    }






    /**
     * Resets both tabs to the unselected colour and hides both underlines, so setChioceItem only
     * has to highlight the chosen tab.
     */
    private void clearSelect()
    {
        tv_all.setTextColor(context.getResources().getColor(R.color.tab_press_color));
        tv_my_available.setTextColor(context.getResources().getColor(R.color.tab_press_color));
        tv_all_line.setVisibility(View.INVISIBLE);
        tv_my_available_line.setVisibility(View.INVISIBLE);
    }

    private void setChioceItem(int index)
    {
        // Tapping the tab that is already active returns here, before any transaction is started.
        if (selected == index) return;
        selected = index;
        clearSelect();
        FragmentTransaction fTransaction = fManager.beginTransaction();
        // Every existing fragment is hidden first, then only the chosen one is added or shown, so
        // at most one is visible after the commit.
        hideFragments(fTransaction);
        switch (index)
        {
            case 0:
                // The first visit adds the fragment to fragment_content. Later visits only show it
                // again, so its views and state survive tab switches.
                if (allFragment == null)
                {
                    allFragment = new AllExchangeFrament();
                    fTransaction.add(R.id.fragment_content, allFragment);
                }
                else
                {
                    fTransaction.show(allFragment);
                }
                tv_all.setTextColor(context.getResources().getColor(R.color.orange_light));
                tv_all_line.setVisibility(View.VISIBLE);

                break;
            case 1:
                if (myFragment == null)
                {
                    myFragment = new MyExchangeFrament();
                    fTransaction.add(R.id.fragment_content, myFragment);
                }
                else
                {
                    fTransaction.show(myFragment);
                }
                tv_my_available.setTextColor(context.getResources().getColor(R.color.orange_light));
                tv_my_available_line.setVisibility(View.VISIBLE);
                break;

        }

        // commitAllowingStateLoss does not throw if state has already been saved. The trade-off is
        // that such a transaction may be dropped when the activity is restored.
        fTransaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction fTransaction)
    {
        if (allFragment != null)
        {
            fTransaction.hide(allFragment);
        }
        if (myFragment != null)
        {
            fTransaction.hide(myFragment);
        }

    }

    /**
     * Reads the bundle keys "data", "error" and "method". A what of Integer.MIN_VALUE means
     * failure and Integer.MAX_VALUE means success; any other what value is ignored.
     */
    protected Handler baseHanlder = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            String result = b.getString("data");
            String erro = b.getString("error");
            String tag = b.getString("method");


            if (msg.what == Integer.MIN_VALUE) {
                failCallBack(tag, erro);
            }
            else if (msg.what == Integer.MAX_VALUE) {
                successCallBack(tag, result);
            }
        }
    };

}
