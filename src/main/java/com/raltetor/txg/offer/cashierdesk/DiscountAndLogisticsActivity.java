/*
 * Runs the checkout step between order confirmation and payment: it loads the member status, then
 * the discounts and shipping options for the given orders, lets the user pick a carrier and cards,
 * and submits the orders for payment. Each resume starts the chain again: the reply to getVipUser
 * sets IsPlus and then triggers getDiscountAndLog, whose reply fills in prices, the carrier list
 * and the member banners. Replies arrive in successCallBack or failCallBack, which branch on the
 * request path passed back as the type. Card picks come back through onActivityResult, which
 * updates cxtPrice and XtCardIds before the next refresh. GoToPay sends order ids, card ids and
 * the chosen carrier code, and a successful reply opens the payment page and closes this screen.
 */
package com.raltetor.txg.offer.cashierdesk;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.SystemApplication;
import com.raltetor.txg.offer.WebViewActivity;
import com.raltetor.txg.offer.coupon.SelectCouponActivity;
import com.raltetor.txg.offer.model.DiscountLogisticsInfo;
import com.raltetor.txg.offer.model.Expresses;
import com.raltetor.txg.offer.model.OrderInfo;
import com.raltetor.txg.offer.model.PlusInfo;
import com.raltetor.txg.offer.model.XTCardInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.LoadingWhite;
import com.raltetor.txg.offer.views.MyListView;
import com.raltetor.txg.offer.xtc.CXTCardActivity;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscountAndLogisticsActivity extends BaseActivity implements View.OnClickListener{
    private LoadingWhite loading;
    private Context context;
    private Button btn_go_to_pay;
    private String token;
    /**
     * Order ids used as the whole body of the discount/shipping request and as OrderIds in the pay
     * request; stays empty unless the launch extras carry orderInfo or orderIds.
     */
    private JSONArray orderIds = new JSONArray();

    /**
     * Formats amounts with exactly two decimals and at least one integer digit, e.g. 12.5 becomes
     * 12.50 and 0.456 becomes 0.46.
     */
    DecimalFormat df = new DecimalFormat("######0.00");

    private ScrollView scrollView;
    private MyListView lv_logistics;
    private LogisticsListAdapter adapter;
    private TextView tv_mail_fee;

    /**
     * Carrier options from the latest discount/shipping reply; the same list object is handed to
     * the adapter, so choice flags set here are what the adapter draws.
     */
    private ArrayList<Expresses> expressesInfos = new ArrayList<>();
    /**
     * Carrier code the server preselected, or empty when the reply has none; given to each new
     * adapter to decide the initial check.
     */
    private String ShipperCodeStr = "";
    private TextView tv_xtcard_num;//携田卡可用数量
    private TextView tv_order_price;
    private TextView tv_coupon_num;//红包可用数量
    private TextView tv_used_xtcard;//已用卡抵扣
    /**
     * Order total from the latest discount/shipping reply; the base for every payable amount shown
     * and the total handed to the card picker.
     */
    private double orderMoney;

    /**
     * Amount left after the card deduction, set only when at least one card is chosen: zero when
     * the cards cover the total, otherwise the positive remainder.
     */
    private double gotoPayPrice;
    private Dialog loadingDialog;

    /**
     * Sum of usePrice over the chosen cards; kept across refreshes so the discount reply can
     * subtract it again.
     */
    private double cxtPrice = 0;
    private RelativeLayout rl_select_xtcard;
    private ArrayList<XTCardInfo> selectCardlists = new ArrayList<>();
    /**
     * Ids of the chosen cards, rebuilt on each card result and sent as XtCardIds when paying; an
     * empty array when none are chosen.
     */
    private JSONArray XtCardIds = new JSONArray();
    private RelativeLayout rl_get_coupon;
    /**
     * Carrier code taken when pay is pressed; the loop only overwrites it when some item is
     * chosen, so a value from an earlier press is kept otherwise.
     */
    private String checkShipperCode = "";

    private LinearLayout ll_bottom_plus;
    private LinearLayout ll_bottom_notplus;
    private ImageView img_bottom_plus;
    private TextView  tv_bottom_discount;//底部会员优惠金额
    private TextView tv_discount;//会员优惠金额
    private LinearLayout ll_plus;
    private LinearLayout ll_notplus;
    private ImageView img_top_plus;
    private DiscountLogisticsInfo discountLogisticsInfo;
    private double VipDiscountMoney;
    /**
     * Member validity from the member reply; set before the discount request is sent so the banner
     * branch of the discount reply can read it.
     */
    private boolean IsPlus;
    /**
     * Null until a member reply parses; the Plus click treats null the same as level 0.
     */
    private PlusInfo plusInfo;
    private TextView tv_bottom_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_and_logistics);
        //将这个类添加进入支付页面列表中
        SystemApplication.getInstance().addPayActivity(this);
        initView();
    }
    private void initView(){
        context = this;
        loading = (LoadingWhite) findViewById(R.id.loading);
        loading.show("加载中...");
        tv_mail_fee = (TextView) findViewById(R.id.tv_mail_fee);
        tv_mail_fee.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        lv_logistics = (MyListView) findViewById(R.id.lv_logistics);
        lv_logistics.setOnItemClickListener(LogListener);
        btn_go_to_pay = (Button) findViewById(R.id.btn_go_to_pay);
        btn_go_to_pay.setOnClickListener(this);
        rl_select_xtcard = (RelativeLayout) findViewById(R.id.rl_select_xtcard);
        rl_select_xtcard.setOnClickListener(this);
        rl_get_coupon = (RelativeLayout) findViewById(R.id.rl_get_coupon);
        rl_get_coupon.setOnClickListener(this);

        tv_order_price = (TextView) findViewById(R.id.tv_order_price);
        tv_xtcard_num = (TextView) findViewById(R.id.tv_xtcard_num);
        tv_used_xtcard = (TextView) findViewById(R.id.tv_used_xtcard);
        tv_coupon_num = (TextView) findViewById(R.id.tv_coupon_num);
        loadingDialog = CommonUtils.LoadingProcess(context, "加载中...");

        ll_bottom_plus = (LinearLayout) findViewById(R.id.ll_bottom_plus);
        ll_bottom_notplus = (LinearLayout) findViewById(R.id.ll_bottom_notplus);
        img_bottom_plus = (ImageView) findViewById(R.id.img_bottom_plus);
        tv_bottom_discount = (TextView) findViewById(R.id.tv_bottom_discount);
        ll_plus = (LinearLayout) findViewById(R.id.ll_plus);
        ll_notplus = (LinearLayout) findViewById(R.id.ll_notplus);
        img_top_plus = (ImageView) findViewById(R.id.img_top_plus);
        tv_discount = (TextView) findViewById(R.id.tv_discount);
        tv_bottom_price = (TextView) findViewById(R.id.tv_bottom_price);


        // Orders come either as one serialized OrderInfo, whose id becomes a one-element array, or
        // as a JSON array string; orderInfo wins when both keys exist, and a malformed string
        // leaves orderIds unchanged.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null && bundle.containsKey("orderInfo")){
            OrderInfo orderList = (OrderInfo) bundle.getSerializable("orderInfo");
            if(orderList != null){
                JSONArray array = new JSONArray();
                array.put(orderList.getId());
                orderIds = array;

            }
        }else if(bundle != null && bundle.containsKey("orderIds")){
            //获取要提交的orders
            try {
                orderIds = new JSONArray(bundle.getString("orderIds"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ll_bottom_plus.setOnClickListener(this);
        ll_plus.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the card picker or coupon screen, so
        // member status, discounts and shipping reload each time; the discount request is sent
        // only from this request's callbacks.
        getVipUser();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_go_to_pay://去支付
                // Takes the first chosen carrier; LogListener and the adapter's initial pick keep
                // at most one chosen in normal use.
                for (int i = 0 ; i < expressesInfos.size() ; i ++){
                    if(expressesInfos.get(i).isChoosed()){
                        checkShipperCode = expressesInfos.get(i).getCode();
                        break;
                    }
                }
                // Stops payment when no carrier code is known, e.g. on a first press with an empty
                // carrier list.
                if(checkShipperCode.isEmpty()){
                    CommonUtils.showToast(context,"请选择配送物流");
                    return;
                }
                GoToPay();
                break;
            case R.id.ll_plus://去开通Plus会员（顶部）
            case R.id.ll_bottom_plus://去开通Plus会员（底部）
                // A missing member record or level 0 opens the rights page; any other level opens
                // the level page.
                if(plusInfo == null || plusInfo.getLevel() == 0){//Plus会员未开通
                    CommonUtils.goToPlus(context,"/app/goto?url=/usercenter/plus/rights?s=app");
                }else{//Plus会员已有等级
                    CommonUtils.goToPlus(context,"/app/goto?url=/usercenter/plus/level?s=app");
                }
                break;
            case R.id.rl_select_xtcard://选择携田卡
                Intent intent = new Intent();
                // Passes the current picks and the order total to the picker; its answer returns
                // to onActivityResult under request code 666.
                intent.putExtra("selectCardlists", selectCardlists);
                intent.putExtra("flag",true);
                intent.putExtra("totalPrice",orderMoney);
                intent.setClass(context, CXTCardActivity.class);
                startActivityForResult(intent,666);
                break;
            case R.id.rl_get_coupon://可用优惠券
                startActivity(new Intent(context, SelectCouponActivity.class));
                break;
            case R.id.tv_mail_fee://运费规则
                Intent intent2 = new Intent();
                intent2.putExtra("url","https://m.shop.example/help/HelpContent/e60153a1-e5a8-4d6c-96f2-c0975facad2a?s=app");
                intent2.setClass(context, WebViewActivity.class);
                startActivity(intent2);
                break;
        }
    }

    //检测是否是会员
    private void getVipUser() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // The path string comes back as the type argument of successCallBack and failCallBack,
        // which branch on it.
        HttpRequestUtils.requestGet(context,baseHanlder,"https://api.shop.example/api/v1/","user_info/user_vip",token,true);
    }

    /**
     * 获取优惠与物流方式
     */
    private void getDiscountAndLog() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        ByteArrayEntity entity = null;
        try {
            // The body is the bare JSON array of order ids, not a wrapping object.
            entity = new ByteArrayEntity(orderIds.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        CommonUtils.LogZZ(context,"orderIds.toString()=="+orderIds.toString());
        HttpRequestUtils.bodyPost(context,baseHanlder,"https://api.shop.example/api/v3/","orders/dis_log",entity,token,true);
    }

    /**
     * 去支付
     */
    private void GoToPay() {
        loadingDialog.show();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        JSONObject object = null;
        ByteArrayEntity entity = null;
        try {
            // Body shape: one object holding OrderIds, XtCardIds and ShipperCode.
            object = new JSONObject();
            object.put("OrderIds",orderIds);
            object.put("XtCardIds",XtCardIds);
            object.put("ShipperCode",checkShipperCode);
            entity = new ByteArrayEntity(object.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        CommonUtils.LogZZ(context,"去支付参数："+object.toString());
        HttpRequestUtils.bodyPost(context,baseHanlder,"https://api.shop.example/api/v3/","orders/go_pay",entity,token,true);
    }

    @Override
    public void successCallBack(String type, String data) {
        super.successCallBack(type, data);
        // Every reply hides the full-page loader shown in initView.
        loading.dismiss();
        if(type.equals("orders/dis_log")){
            CommonUtils.LogZZ(context,"优惠及物流的数据为："+data);
            try {
                JSONObject object = new JSONObject(data);
                // The payload sits under ReObj as a JSON string, which Gson maps onto the model.
                String jsonString = object.getString("ReObj");
                Gson gson = new Gson();
                discountLogisticsInfo = gson.fromJson(jsonString,DiscountLogisticsInfo.class);
                orderMoney = discountLogisticsInfo.getOrderMoney();
                VipDiscountMoney = discountLogisticsInfo.getVipDiscountMoney();
                tv_order_price.setText("¥" + df.format(orderMoney));
                // cxtPrice survives from an earlier card pick, so the bottom line subtracts it
                // again: a total of 100 with cards worth 80 shows 20.00, and cards worth 120 show
                // 0.00.
                if(cxtPrice > 0){
                    tv_used_xtcard.setTextColor(getResources().getColor(R.color.orange));
                }else{
                    tv_used_xtcard.setTextColor(getResources().getColor(R.color.gray));
                }
                if(orderMoney > cxtPrice){
                    tv_bottom_price.setText("¥" +df.format(orderMoney - cxtPrice));
                }else{
                    tv_bottom_price.setText("¥0.00");
                }
                // With no usable cards the count is hidden and the card line reads "none
                // available" in gray.
                int useXtCount = discountLogisticsInfo.getUseXtCount();
                if(useXtCount>0){
                    tv_xtcard_num.setVisibility(View.VISIBLE);
                    tv_xtcard_num.setText(useXtCount+"张可用");
                    tv_used_xtcard.setTextColor(getResources().getColor(cxtPrice > 0 ? R.color.orange : R.color.gray));
                }else{
                    tv_xtcard_num.setVisibility(View.GONE);
                    tv_used_xtcard.setText("无可用");
                    tv_used_xtcard.setTextColor(getResources().getColor(R.color.gray));
                }
                tv_coupon_num.setText(discountLogisticsInfo.getUseCoupon()+"张可用");
                String shipperCode = discountLogisticsInfo.getShipperCode();
                // The reply may hold the literal text null; it and a real null both mean no
                // preselected carrier.
                if(shipperCode != null && !shipperCode.equals("null")){
                    ShipperCodeStr = shipperCode;
                }else{
                    ShipperCodeStr = "";
                }
                expressesInfos.clear();
                // A new adapter is built on the reply's list with init on, so its first drawing
                // marks the preselected code, or the first carrier when no code is given.
                expressesInfos = discountLogisticsInfo.getExpresses();
                adapter = new LogisticsListAdapter(context,expressesInfos,ShipperCodeStr);
                lv_logistics.setAdapter(adapter);
                scrollView.smoothScrollTo(0,0);
                adapter.setInit(true);
                adapter.notifyDataSetChanged();

                // Member banners appear only for a positive discount: a valid member sees the
                // badge and an "already saved" amount, anyone else sees the join prompt and a "can
                // save" amount.
                if(VipDiscountMoney > 0){
                    ll_plus.setVisibility(View.VISIBLE);
                    ll_bottom_plus.setVisibility(View.VISIBLE);
                    if(IsPlus){
                        img_bottom_plus.setVisibility(View.VISIBLE);
                        img_top_plus.setVisibility(View.VISIBLE);
                        ll_notplus.setVisibility(View.GONE);
                        ll_bottom_notplus.setVisibility(View.GONE);
                        tv_bottom_discount.setText("已优惠:¥"+ df.format(VipDiscountMoney));
                        tv_discount.setText("已优惠:¥"+ df.format(VipDiscountMoney));
                    }else{
                        img_bottom_plus.setVisibility(View.GONE);
                        img_top_plus.setVisibility(View.GONE);
                        ll_bottom_notplus.setVisibility(View.VISIBLE);
                        ll_notplus.setVisibility(View.VISIBLE);
                        tv_bottom_discount.setText("可优惠:¥"+ df.format(VipDiscountMoney));
                        tv_discount.setText("可优惠:¥"+ df.format(VipDiscountMoney));
                    }
                }else{
                    ll_plus.setVisibility(View.GONE);
                    ll_bottom_plus.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(type.equals("orders/go_pay")){//去支付
            if(loadingDialog.isShowing() && loadingDialog != null){
                loadingDialog.dismiss();
            }
            CommonUtils.LogZZ(context,"去支付返回的参数为："+data);
            try {
                JSONObject object = new JSONObject(data);
                // ReObj holds the payment number, which is appended to the cashier page address;
                // finishing afterwards keeps back navigation from returning here.
                String orderno = object.getString("ReObj");//支付单号orderno
                Intent intent = new Intent();
                intent.putExtra("url","https://m.shop.example/usercenter/pay/cashier?orderno="+orderno);
                intent.setClass(context, WebViewActivity.class);
                startActivity(intent);
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(type.equals("user_info/user_vip")){//检测是否是会员
            try {
                JSONObject object = new JSONObject(data);
                String jsonString = object.getString("ReObj");
                Gson gson = new Gson();
                plusInfo = gson.fromJson(jsonString, PlusInfo.class);
                // The discount request waits for this reply so IsPlus is already set when the
                // banner branch runs.
                IsPlus = plusInfo.isVipIsValid();
                getDiscountAndLog();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failCallBack(String type, String error) {
        super.failCallBack(type, error);
        loading.dismiss();
        if(loadingDialog.isShowing() && loadingDialog != null){
            loadingDialog.dismiss();
        }
        // An Unauthorized error sends the user to login; any other failure of the member request
        // still loads discounts, with IsPlus left unchanged.
        if(error.equals("Unauthorized")){
            CommonUtils.showToast(getApplicationContext(),"登录超时");
            CommonUtils.goLogin(getApplicationContext());
        }else {
            if(type.equals("user_info/user_vip")){
                getDiscountAndLog();
            }
            CommonUtils.showToast(context,error);
        }
    }

    /**
     * 物流选择
     */
    AdapterView.OnItemClickListener LogListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Marks only the tapped position as chosen, which keeps the list single-choice.
            for (int j = 0 ; j < expressesInfos.size() ; j ++){
                if(j == position){
                    expressesInfos.get(j).setChoosed(true);
                }else{
                    expressesInfos.get(j).setChoosed(false);
                }
            }
            ShipperCodeStr = "";
            // Turning init off stops the adapter from marking the preselected carrier again on
            // redraw, which would otherwise leave two items chosen.
            adapter.setInit(false);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an answer with result code 666 updates the picks; backing out returns a cancel
        // result and leaves the earlier picks in place.
        if(requestCode == 666 && resultCode == 666){
            selectCardlists.clear();
            cxtPrice = 0;
            selectCardlists = (ArrayList<XTCardInfo>) data.getSerializableExtra("selectCardlists");
            JSONArray array = new JSONArray();
            for (int i = 0 ; i < selectCardlists.size() ; i ++){
                array.put(selectCardlists.get(i).getId());
                cxtPrice += selectCardlists.get(i).getUsePrice();
            }
            XtCardIds = array;
            if(selectCardlists.size() > 0){
                // Example: a total of 100 with cards worth 30 and 50 gives cxtPrice 80, a label
                // deducting 80.00 and a payable 20.00; cards worth 60 and 70 cap the label at
                // 100.00 and the payable at 0.
                if(cxtPrice >= orderMoney){
                    tv_used_xtcard.setText(selectCardlists.size()+"张，抵扣"+df.format(orderMoney));
                    gotoPayPrice = 0;
                }else{
                    tv_used_xtcard.setText(selectCardlists.size()+"张，抵扣"+df.format(cxtPrice));
                    gotoPayPrice = orderMoney - cxtPrice;
                }
                tv_used_xtcard.setTextColor(getResources().getColor(R.color.orange));
                if(gotoPayPrice < 0){
                    tv_bottom_price.setText("¥"+"0.00");
                }else{
                    tv_bottom_price.setText("¥"+df.format(gotoPayPrice));
                }
            }else{
                tv_used_xtcard.setText("");
                tv_used_xtcard.setTextColor(getResources().getColor(R.color.gray));
                tv_bottom_price.setText("¥"+df.format(orderMoney));
            }
        }else if(requestCode == 777 && resultCode == 777){
            setResult(999);
            finish();
        }

    }
}
