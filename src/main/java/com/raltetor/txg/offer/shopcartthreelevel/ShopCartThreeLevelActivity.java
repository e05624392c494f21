/*
 * Shows the signed-in user's cart as a three-level tree: stores (PartCartFirst), product groups in
 * each store (PartGroupInfo) and detail rows in each group (PartsDetailInfo). onResume loads the
 * tree from the server into ServiceStoreInfos, and initShopCartData prepares it. From then on the
 * adapter callbacks change that list in place for checks, count changes and edit mode. Each change
 * recomputes store and cart totals through calculateStore, calculateTotal and getItemView. Count
 * changes are posted to the server at once, and deletions reload the cart when they succeed.
 * Checkout filters a cloned copy of the cart before handing it to ConfirmOrderActivity.
 */
package com.raltetor.txg.offer.shopcartthreelevel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.MainActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.ModifyCountInfo;
import com.raltetor.txg.offer.orders.ConfirmOrderActivity;
import com.raltetor.txg.offer.parts.PartsPriceInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.CountViewDialog;
import com.raltetor.txg.offer.views.MyListView;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购物车
 *
 */
public class ShopCartThreeLevelActivity extends BaseActivity implements View.OnClickListener,
        ShopCartListAdapter.CheckInterface, ShopCartListAdapter.ModifyCountInterface, ShopCartListAdapter.GetItemView {
    private ImageView back;
    private TextView tv_go_home;
    /**
     * loading covers the cart request and is closed by either callback; deleteLoading covers
     * deletions and is closed only on a delete result.
     */
    private Dialog loading, deleteLoading;
    private Context context;
    private MyListView listView;
    private CheckBox che_all_chekbox;
    private TextView tv_complete;
    private LinearLayout ll_shopcart_empty;
    private RelativeLayout rl_goods_list;
    private TextView tv_edit;
    private TextView tv_add_concern;
    private TextView tv_go_to_pay;
    private TextView tv_delete;
    private LinearLayout ll_total;
    private TextView tv_total_price;
    /**
     * The adapter is built on this same list instance, so clear and addAll here show up in the
     * list once the adapter is notified.
     */
    private ArrayList<PartCartFirst> ServiceStoreInfos = new ArrayList<PartCartFirst>();
    private ShopCartListAdapter cartListAdapter;
    /**
     * When true, select-all and store checks also select groups whose state is not 0; when false,
     * those groups are forced to unchosen.
     */
    private boolean isEditEnable;//是否编辑
    private String token;
    private TextView tv_all;
    /**
     * Holds the text given to formatStringLastTwoSmall, for example "¥175.00".
     */
    private String priceStr;
    /**
     * Scratch sums that calculateStore, calculateTotal and getItemView reset to 0 before each
     * pass; nothing reads them between passes.
     */
    private double storeTotalPrice = 0;
    private double allTotalPrice = 0;
    /**
     * Scratch count and unit price of the detail row being summed; they are overwritten on every
     * chosen row.
     */
    private int buyCount;//购入个数
    /**
     * Counts chosen detail rows in the store being summed, not distinct products.
     */
    private int totalAttrCount = 0;//总品种数
    /**
     * Sum of the counts of those chosen rows, shown next to totalAttrCount as "共N种M件".
     */
    private int totalStoreCount = 0;//总件数
    private double childPrice;//子item价格
    /**
     * Always gives two decimals and at least one integer digit, e.g. 1234.5 becomes "1234.50" and
     * 0 becomes "0.00"; formatStringLastTwoSmall depends on those two trailing digits.
     */
    DecimalFormat df = new DecimalFormat("####0.00");
    /**
     * Number of chosen detail rows in state-0 groups across the whole cart, recounted by
     * calculateTotal.
     */
    private int totalCount = 0;//选中的产品数量
    /**
     * Copied from allTotalPrice at the end of calculateTotal and passed as "totalPrice" to the
     * order screen, so it reflects the last recalculation.
     */
    private double FinaltotalPrice = 0;//最终价格
    /**
     * Set by calculateDeleteNum and used both to block an empty delete and in the confirm message.
     */
    private int deleteTotalCount = 0;
    /**
     * Cleared before every modifyCount call; for a non-standard group it holds the single detail
     * being changed, for a standard group it stays empty.
     */
    private ArrayList<ModifyCountInfo> cartDetailCountUpdates = new ArrayList<ModifyCountInfo>();//购物车被修改的数量
    /**
     * Replaced each time MdyNumber builds a dialog, so the confirm button always reads the field
     * of the dialog currently open.
     */
    private EditText edt_count;
    private Dialog TipsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_shopcart_three_level);
        // initView must run here, because onResume, which runs after onCreate, uses the dialogs,
        // views and adapter it creates.
        initView();
    }

    @Override
    protected void onPause() {
        // Analytics pause and resume are paired with the activity lifecycle.
        MobclickAgent.onPause(this);
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The token is read again on every resume, so a login done on another screen takes effect
        // when the user comes back.
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // With no token, only the empty-cart view is shown and no request is sent.
        if (token == null || token.equals("")) {
            rl_goods_list.setVisibility(View.GONE);
            ll_shopcart_empty.setVisibility(View.VISIBLE);
            tv_edit.setVisibility(View.GONE);
        } else {
            // The screen is reset to non-edit mode with a zero total before the reload, so nothing
            // chosen earlier is counted against the new data.
            loading.show();
            totalCount = 0;
            che_all_chekbox.setChecked(false);
            tv_total_price.setText("¥0.00");
            rl_goods_list.setVisibility(View.VISIBLE);
            ll_shopcart_empty.setVisibility(View.GONE);
            isEditEnable = false;
            ll_total.setVisibility(View.VISIBLE);
            tv_go_to_pay.setVisibility(View.VISIBLE);
            tv_complete.setVisibility(View.GONE);
            // The edit button stays invisible until successCallBack finds at least one store.
            tv_edit.setVisibility(View.INVISIBLE);
            tv_delete.setVisibility(View.GONE);
            getCartData();
            // Hands this activity to the adapter as its GetItemView callback; the same call is
            // repeated after each bulk selection change.
            cartListAdapter.getItemView(ShopCartThreeLevelActivity.this);
        }
    }

    //初始化界面
    private void initView() {
        // context must be set first, because the dialogs and the adapter below are built with it.
        context = this;
        loading = CommonUtils.LoadingProcess(ShopCartThreeLevelActivity.this, "加载中...");
        deleteLoading = CommonUtils.LoadingProcess(context, "删除中...");
        // The delete dialog can be dismissed by touching outside it, while the load dialog cannot,
        // so the list stays blocked until the cart arrives.
        deleteLoading.setCanceledOnTouchOutside(true);
        loading.setCanceledOnTouchOutside(false);
        back = (ImageView) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        tv_go_home = (TextView) findViewById(R.id.tv_go_home);
        tv_go_home.setOnClickListener(this);
        listView = (MyListView) findViewById(R.id.listview);
        che_all_chekbox = (CheckBox) findViewById(R.id.che_all_chekbox);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        tv_complete.setOnClickListener(this);
        ll_shopcart_empty = (LinearLayout) findViewById(R.id.ll_shopcart_empty);
        rl_goods_list = (RelativeLayout) findViewById(R.id.rl_goods_list);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        tv_edit.setOnClickListener(this);
        tv_add_concern = (TextView) findViewById(R.id.tv_add_concern);
        tv_add_concern.setOnClickListener(this);
        tv_go_to_pay = (TextView) findViewById(R.id.tv_go_to_pay);
        tv_go_to_pay.setOnClickListener(this);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(this);
        ll_total = (LinearLayout) findViewById(R.id.ll_total);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_all.setOnClickListener(this);
        // Restyles the layout's initial price text; formatStringLastTwoSmall needs that text to
        // have at least two characters.
        priceStr = tv_total_price.getText().toString().trim();
        formatStringLastTwoSmall(priceStr);
        che_all_chekbox.setOnClickListener(this);
        // Both adapter interfaces point back to this activity, so every check and count change in
        // a row ends up in checkStore, checkGroup, checkChild, doIncrease, doDecrease or
        // MdyNumber.
        cartListAdapter = new ShopCartListAdapter(context, ServiceStoreInfos);
        cartListAdapter.setCheckInterface(ShopCartThreeLevelActivity.this);
        cartListAdapter.setModifyCountInterface(ShopCartThreeLevelActivity.this);
        listView.setAdapter(cartListAdapter);
    }

    //请求购物车数据
    private void getCartData() {
        loading.show();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // Posts with no body; the reply returns through baseHanlder to successCallBack or
        // failCallBack under the api name "carts/group_list/user_simple".
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v1/",
                "carts/group_list/user_simple", null, token, false);
    }

    /**
     * 删除购物车
     */
    private void delCarts(JSONArray cartIds, JSONArray detialIds) {
        // Sends {"CartIds": whole groups to drop, "DetailIds": single rows to drop}, as collected
        // by doDelete.
        deleteLoading.show();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        ByteArrayEntity byteArrayEntity = null;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("CartIds", cartIds);
            jsonObject.put("DetailIds", detialIds);
            // If building the body throws, the entity stays null and the request is still sent.
            byteArrayEntity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        CommonUtils.LogZZ(context, "删除购物车传递数据===" + jsonObject.toString());
        // On success, successCallBack reloads the cart, so local data is never edited after a
        // delete.
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v1/",
                "carts/delete/all", byteArrayEntity, token, true);
    }

    /**
     * 修改数量
     */
    private void modifyCount(String id, int count) {
        // Sends {"Id": group id, "Count": new count, "Details": [...]}, where Details is the Gson
        // form of cartDetailCountUpdates; for a standard group Details is an empty array.
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        ByteArrayEntity byteArrayEntity = null;
        JSONArray array = null;
        JSONObject jsonObject = null;
        try {
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            String json = gson.toJson(cartDetailCountUpdates);
            array = new JSONArray(json);
            jsonObject = new JSONObject();
            jsonObject.put("Id", id);
            jsonObject.put("Count", count);
            jsonObject.put("Details", array);
            byteArrayEntity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The local count has already been changed by the caller; successCallBack only logs the
        // reply, and a failure shows the reason as a toast.
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v1/",
                "carts/modify_new", byteArrayEntity, token, true);
    }

    //提交订单
    private void doSummitOrder() {
        //复制购物车对象，筛选时不改动原数据
        ArrayList<PartCartFirst> temp = new ArrayList<PartCartFirst>();
        for(int a = 0;a<ServiceStoreInfos.size();a++){
            temp.add(ServiceStoreInfos.get(a).myclone());
        }
        ArrayList<PartCartFirst> toBeAdd = new ArrayList<PartCartFirst>();
        // Only stores marked enabled by initShopCartData, that is stores with at least one state-0
        // group, can reach the order.
        for (int i = 0; i < temp.size(); i++) {
            PartCartFirst serviceStoreInfo1 = new PartCartFirst();
            serviceStoreInfo1 = temp.get(i);//店铺
            PartCartFirst toBeAddStoreInfo = new PartCartFirst();
            if (serviceStoreInfo1.isEnable()) {
                // For a fully chosen store, every group whose state is not 0 is removed and the
                // rest are kept whole.
                if (serviceStoreInfo1.isChoosed()) {
                    ArrayList<PartGroupInfo> groups = new ArrayList<PartGroupInfo>();
                    for (int j = 0; j < serviceStoreInfo1.getCarts().size(); j++) {
                        if (serviceStoreInfo1.getCarts().get(j).getState() != 0) {

                            groups.add(serviceStoreInfo1.getCarts().get(j));
                        }
                    }
                    serviceStoreInfo1.getCarts().removeAll(groups);
                    toBeAddStoreInfo = serviceStoreInfo1;
                    toBeAdd.add(toBeAddStoreInfo);
                } else {//未选中
                    ArrayList<PartGroupInfo> toBeAddGroups = new ArrayList<PartGroupInfo>();
                    PartGroupInfo serviceInfo1 = new PartGroupInfo();
                    for (int k = 0; k < serviceStoreInfo1.getCarts().size(); k++) {//商品
                        serviceInfo1 = serviceStoreInfo1.getCarts().get(k);
                        PartGroupInfo toBeAddGroupInfo = new PartGroupInfo();
                        if (serviceInfo1.getState() == 0) {
                            if (!serviceInfo1.isChoosed()) {
                                ArrayList<PartsDetailInfo> details = new ArrayList<PartsDetailInfo>();
                                for (int i1 = 0; i1 < serviceInfo1.getDetails().size(); i1++) {//属性
                                    if (serviceInfo1.getDetails().get(i1).isChoosed()) {
                                        details.add(serviceInfo1.getDetails().get(i1));
                                    }
                                }
                                if (details.size() > 0) {
                                    serviceInfo1.setDetails(null);
                                    serviceInfo1.setDetails(details);
                                    toBeAddGroupInfo = serviceInfo1;
                                    toBeAddGroups.add(toBeAddGroupInfo);
                                }
                            } else {
                                toBeAddGroupInfo = serviceInfo1;
                                toBeAddGroups.add(toBeAddGroupInfo);
                            }
                        }
                    }
                    if (toBeAddGroups.size() > 0) {
                        serviceStoreInfo1.setCarts(null);
                        serviceStoreInfo1.setCarts(toBeAddGroups);
                        toBeAddStoreInfo = serviceStoreInfo1;
                        toBeAdd.add(toBeAddStoreInfo);
                    }
                }
            }
        }
        CommonUtils.DebugLog(context, "传递的信息==" +FinaltotalPrice);
        CommonUtils.DebugLog(context, "传递的订单信息==" + toBeAdd.size());
        // Every kept group must meet its minimum order quantity; the first one that falls short
        // shows a toast and stops the checkout without opening the order screen.
        if (toBeAdd.size() > 0) {
            for(int i=0; i<toBeAdd.size();i++){
                for (int a=0; a<toBeAdd.get(i).getCarts().size();a++){
                    // Non-standard groups compare the sum of their kept detail counts with the
                    // first price tier's MinCount, e.g. tiers starting at 10 and kept counts 3 and
                    // 4 give 7, which is rejected.
                    if(toBeAdd.get(i).getCarts().get(a).isIsStandard()==false){
                        int sumCount = 0;
                        for (int d = 0;d<toBeAdd.get(i).getCarts().get(a).getDetails().size();d++){
                            sumCount +=  toBeAdd.get(i).getCarts().get(a).getDetails().get(d).getCount();
                        }
                        if(sumCount<toBeAdd.get(i).getCarts().get(a).getPrices().get(0).getMinCount()){
                            CommonUtils.showToast(context,"您有商品未满足起批条件");
                            return;
                        }
                    }else{
                        int sumCount = 0;
                        int minCount = toBeAdd.get(i).getCarts().get(a).getMinCount();
                        for (int d = 0;d<toBeAdd.get(i).getCarts().get(a).getDetails().size();d++){
                            sumCount = toBeAdd.get(i).getCarts().get(a).getDetails().get(d).getCount();
                        }
                        if(sumCount<minCount){
                            CommonUtils.showToast(context,"您有商品未满足起批条件");
                            return;
                        }
                    }
                }
            }
            // The filtered copy goes under "toBeAddGroups" and the last computed cart total under
            // "totalPrice".
            Bundle bundle = new Bundle();
            bundle.putSerializable("toBeAddGroups", toBeAdd);
            bundle.putDouble("totalPrice", FinaltotalPrice);
            Intent intent = new Intent();
            intent.setClass(context, ConfirmOrderActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            // Reached when the filtering kept no store at all.
            CommonUtils.showToast(context, "您未选中任何商品");
        }
    }

    public void successCallBack(String api, String response) {
        super.successCallBack(api, response);
        // The load dialog is closed on every reply, whichever api it belongs to.
        loading.dismiss();
        if (api.equals("carts/group_list/user_simple")) {//获取购物车
            CommonUtils.DebugLog(context, "获取购物车的数据==" + response);
            JSONObject object = null;
            try {
                object = new JSONObject(response);
                String reobj = "";
                // ReObj holds the store list as a JSON string, which Gson parses as a list of
                // PartCartFirst.
                reobj = object.getString("ReObj");
                Type productsType = new TypeToken<LinkedList<PartCartFirst>>() {
                }.getType();
                List<PartCartFirst> products = new ArrayList<PartCartFirst>();
                Gson gson = new Gson();
                // The old items are removed before the new ones are added, so a reload, for
                // example after a delete, fully replaces the tree.
                ServiceStoreInfos.clear();
                products = gson.fromJson(reobj, productsType);
                ServiceStoreInfos.addAll(products);
                CommonUtils.DebugLog(context, "购物车数量===" + ServiceStoreInfos.size());
                // An empty cart shows the empty view and hides both the edit and the finish
                // buttons.
                if (ServiceStoreInfos.size() <= 0) {
                    ll_shopcart_empty.setVisibility(View.VISIBLE);
                    rl_goods_list.setVisibility(View.GONE);
                    tv_edit.setVisibility(View.GONE);
                    tv_complete.setVisibility(View.GONE);
                } else {
                    // While edit mode is showing its finish button, the edit button stays hidden;
                    // this matters for the reload after a delete made in edit mode.
                    if(tv_complete.getVisibility()!=View.VISIBLE){
                        tv_edit.setVisibility(View.VISIBLE);
                    }
                    // Detail rows are normalized before the adapter is notified, because the rows
                    // show the rewritten values and prices.
                    initShopCartData();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (api.equals("carts/delete/all")) {//删除
            deleteLoading.dismiss();
            getCartData();//请求购物车数据
            CommonUtils.showToast(context, "删除成功");
        } else if (api.equals("carts/modify_new")) {
            CommonUtils.LogZZ(context, "数量修改成功");
        }
    }

    @Override
    public void failCallBack(String api, String reason) {
        super.failCallBack(api, reason);
        loading.dismiss();
        // An "Unauthorized" reason sends the user to the login screen and skips the toast.
        if (reason.equals("Unauthorized")) {
            CommonUtils.showToast(getApplicationContext(), "登录超时");
            CommonUtils.goLogin(getApplicationContext());
            return;
        }
        CommonUtils.showToast(context, reason);
        // The delete dialog is closed only when the failure belongs to the delete request.
        if (api.equals("carts/delete/all")) {//删除
            deleteLoading.dismiss();
        }
    }

    //初始化数据
    private void initShopCartData() {
        // A store is marked enabled as soon as one of its groups has state 0; a store with no such
        // group keeps whatever value was parsed.
        for (int i = 0; i < ServiceStoreInfos.size(); i++) {
            for (int j = 0; j < ServiceStoreInfos.get(i).getCarts().size(); j++) {
                if (ServiceStoreInfos.get(i).getCarts().get(j).getState() == 0) {
                    ServiceStoreInfos.get(i).setEnable(true);
                    break;
                }
            }
            CommonUtils.DebugLog(context, "执行了吗？？===" + i + ServiceStoreInfos.get(i).isEnable());
            for (int j = 0; j < ServiceStoreInfos.get(i).getCarts().size(); j++) {
                // Each standard group gets one synthesized detail row built from the group's own
                // sku, id, price, stock and buy count, so every later loop can treat all groups as
                // lists of detail rows.
                if (ServiceStoreInfos.get(i).getCarts().get(j).isIsStandard()) {
                    ArrayList<PartsDetailInfo> children = new ArrayList<PartsDetailInfo>();
                    PartsDetailInfo child = new PartsDetailInfo();
                    child.setValue(ServiceStoreInfos.get(i).getCarts().get(j).getSkuName());
                    child.setSkuId(ServiceStoreInfos.get(i).getCarts().get(j).getSkuId());
                    // The count is set twice; the later BuyCount value at setCount(getBuyCount())
                    // is the one that stays.
                    child.setCount(ServiceStoreInfos.get(i).getCarts().get(j).getMinCount());
                    child.setIsStandard(true);
                    child.setRProductSkuId(ServiceStoreInfos.get(i).getCarts().get(j).getRProductId());
                    // Both the row id and the cart id are the group id, so a chosen row of a
                    // standard group is identified by its group.
                    child.setId(ServiceStoreInfos.get(i).getCarts().get(j).getId());
                    child.setCartId(ServiceStoreInfos.get(i).getCarts().get(j).getId());
                    child.setPrice(ServiceStoreInfos.get(i).getCarts().get(j).getPrice());
                    child.setCount(ServiceStoreInfos.get(i).getCarts().get(j).getBuyCount());
                    child.setStock(ServiceStoreInfos.get(i).getCarts().get(j).getStockCount());
                    children.add(child);
                    ServiceStoreInfos.get(i).getCarts().get(j).setDetails(children);
                } else {
                    // Non-standard rows all get the tier price for the summed count of every row
                    // in the group, chosen or not.
                    double price = getPartPrice(ServiceStoreInfos.get(i).getCarts().get(j));
                    for (int z = 0; z < ServiceStoreInfos.get(i).getCarts().get(j).getDetails().size(); z++) {
                        if (ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(z).getValue() == null) {
                            ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(z).setPrice(price);
                        } else {
                            // Two-part values are rebuilt from the text after '|' in each ';' part
                            // of SkuName and Value, e.g. SkuName "x|Color;y|Size" with Value
                            // "p|Red;q|L" becomes "Color:Red;Size:L". Each of the first two parts
                            // must contain '|', and any parts after the second are ignored.
                            if (ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(z).getValue().indexOf(";") != -1) {
                                String value = ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(z).getValue();
                                String[] split = value.split("\\;");
                                String name = ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(z).getSkuName();
                                String[] split1 = name.split("\\;");
                                // Value is rewritten in place, so this must run only once per
                                // parsed list; successCallBack parses fresh data before every
                                // call.
                                ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(z).setValue(split1[0].split("\\|")[1] + ":" + split[0].split("\\|")[1] + ";" + split1[1].split("\\|")[1] + ":" + split[1].split("\\|")[1]);
                                ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(z).setPrice(price);
                            } else {
                                // Single-part values follow the same rule, e.g. SkuName "x|Color"
                                // with Value "p|Red" becomes "Color:Red".
                                String value = ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(z).getValue().split("\\|")[1];
                                String name = ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(z).getSkuName().split("\\|")[1];
                                ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(z).setValue(name + ":" + value);
                                ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(z).setPrice(price);
                            }
                        }
                    }
                }
            }
        }
        cartListAdapter.notifyDataSetChanged();
        cartListAdapter.setEditable(isEditEnable);
    }

    //计算属性商品价格(购物车，只算选中的属性)
    private double CalculationPartPrice(PartGroupInfo partGroupInfo) {
        // Returns the unit price of the tier reached by the chosen rows only. Prices must be
        // non-empty and sorted by ascending MinCount.
        double carts = 0;
        int buycount = 0;
        //累计选中属性的购买数量
        for (int j = 0; j < partGroupInfo.getDetails().size(); j++) {
            if (partGroupInfo.getDetails().get(j).isChoosed()) {
                buycount += partGroupInfo.getDetails().get(j).getCount();
            }
        }
        // With tiers (10, 5.0), (50, 4.5) and (100, 4.0): a count of 7 or 10 gives 5.0, 30 gives
        // 5.0, 50 gives 4.5, 60 gives 4.5 and 120 gives 4.0. If no row is chosen, the count is 0
        // and the first tier applies.
        int minCount = partGroupInfo.getPrices().get(0).getMinCount();
        int maxCount = partGroupInfo.getPrices().get(partGroupInfo.getPrices().size() - 1).getMinCount();
        if (buycount <= minCount) {
            carts = partGroupInfo.getPrices().get(0).getPrice();
        } else if (buycount >= maxCount) {
            carts = partGroupInfo.getPrices().get(partGroupInfo.getPrices().size() - 1).getPrice();
        } else {
            // A count strictly between the first and last MinCount takes the price of the tier it
            // has passed, or the next tier's price when it equals that tier's MinCount exactly.
            for (int i = 0; i < partGroupInfo.getPrices().size(); i++) {
                if (buycount > partGroupInfo.getPrices().get(i).getMinCount()) {
                    if (buycount < partGroupInfo.getPrices().get(i + 1).getMinCount()) {
                        carts = partGroupInfo.getPrices().get(i).getPrice();
                        break;
                    } else if (buycount == partGroupInfo.getPrices().get(i + 1).getMinCount()) {
                        carts = partGroupInfo.getPrices().get(i + 1).getPrice();
                        break;
                    }
                }
            }
        }

        return carts;
    }

    //计算属性商品价格(按全部属性的数量)
    private double getPartPrice(PartGroupInfo partGroupInfo) {
        // Same tier rules as CalculationPartPrice, but the count includes every row whether chosen
        // or not. With rows of 20 (chosen) and 40 (unchosen) and the tiers above, this gives 4.5
        // from 60, while CalculationPartPrice gives 5.0 from 20.
        double carts = 0;
        int buycount = 0;
        //累计全部属性的购买数量
        for (int j = 0; j < partGroupInfo.getDetails().size(); j++) {
            buycount += partGroupInfo.getDetails().get(j).getCount();
        }
        int minCount = partGroupInfo.getPrices().get(0).getMinCount();
        int maxCount = partGroupInfo.getPrices().get(partGroupInfo.getPrices().size() - 1).getMinCount();
        if (buycount <= minCount) {
            carts = partGroupInfo.getPrices().get(0).getPrice();
        } else if (buycount >= maxCount) {
            carts = partGroupInfo.getPrices().get(partGroupInfo.getPrices().size() - 1).getPrice();
        } else {
            for (int i = 0; i < partGroupInfo.getPrices().size(); i++) {
                if (buycount > partGroupInfo.getPrices().get(i).getMinCount()) {
                    if (buycount < partGroupInfo.getPrices().get(i + 1).getMinCount()) {
                        carts = partGroupInfo.getPrices().get(i).getPrice();
                        break;
                    } else if (buycount == partGroupInfo.getPrices().get(i + 1).getMinCount()) {
                        carts = partGroupInfo.getPrices().get(i + 1).getPrice();
                        break;
                    }
                }
            }
        }

        return carts;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // By the time the click arrives the checkbox has already toggled, so doCheckAll reads
            // the new state.
            case R.id.che_all_chekbox://全选
                doCheckAll();
                break;
            case R.id.tv_all:
                // A click on the label does not toggle the box by itself, so it is flipped here
                // before the same bulk update.
                che_all_chekbox.setChecked(!che_all_chekbox.isChecked());
                doCheckAll();
                break;
            // Leaves edit mode; setSelectState runs before the refresh so the rows, the store sums
            // and the total all reflect the restored selection.
            case R.id.tv_complete://完成
                isEditEnable = false;
                tv_complete.setVisibility(View.GONE);
                tv_edit.setVisibility(View.VISIBLE);
                tv_go_to_pay.setVisibility(View.VISIBLE);//结算按钮
                tv_add_concern.setVisibility(View.GONE);
                tv_delete.setVisibility(View.GONE);
                ll_total.setVisibility(View.VISIBLE);
                cartListAdapter.setEditable(isEditEnable);
                setSelectState();
                cartListAdapter.notifyDataSetChanged();
                cartListAdapter.ExpandListnotifyDataSetChanged();
                cartListAdapter.getItemView(ShopCartThreeLevelActivity.this);
                calculateTotal();
                break;
            case R.id.tv_delete:
                // The number in the confirm message is the count of chosen detail rows, e.g. "这3种"
                // for three chosen rows.
                calculateDeleteNum();
                if (deleteTotalCount == 0) {
                    CommonUtils.showToast(context, "请选择要删除的商品");
                    return;
                } else {
                    AlertDialog deleteDialog = null;
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    deleteDialog = builder.create();
                    deleteDialog.setTitle("操作提示");
                    deleteDialog.setMessage("您确定要将" + "这" + deleteTotalCount + "种" + "商品" + "从进货单中删除吗？");
                    deleteDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                            "取消", new DialogInterface.OnClickListener() {
                                // The cancel button only closes the dialog, since AlertDialog
                                // buttons dismiss it by default.
                                @Override
                                public void onClick(
                                        DialogInterface dialogInterface,
                                        int i) {
                                }
                            });
                    deleteDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                            "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialogInterface,
                                        int i) {
                                    // Deletion starts only after the user confirms.
                                    doDelete();
                                }
                            });
                    deleteDialog.show();
                }

                break;
            case R.id.tv_edit://编辑
                // Edit mode hides the total and checkout and shows delete; the same refresh
                // sequence as the finish button follows.
                isEditEnable = true;
                tv_edit.setVisibility(View.GONE);
                tv_complete.setVisibility(View.VISIBLE);
                tv_go_to_pay.setVisibility(View.GONE);
                tv_delete.setVisibility(View.VISIBLE);
                ll_total.setVisibility(View.INVISIBLE);
                cartListAdapter.setEditable(isEditEnable);
                setSelectState();
                cartListAdapter.notifyDataSetChanged();
                cartListAdapter.ExpandListnotifyDataSetChanged();
                cartListAdapter.getItemView(ShopCartThreeLevelActivity.this);
                calculateTotal();
                break;
            case R.id.tv_go_to_pay://提交订单
                doSummitOrder();
                break;
            case R.id.tv_go_home:
                // Opens the main screen without finishing this one, so back returns here.
                startActivity(new Intent(context, MainActivity.class));
                break;
        }
    }

    //切换编辑状态时翻转已选店铺中非正常商品的选中状态
    private void setSelectState() {
        for (int i = 0; i < ServiceStoreInfos.size(); i++) {
            // Only chosen stores are touched, and each detail row is set to its group's new flag.
            // Because the method is a toggle and runs both on entering and on leaving edit mode, a
            // group whose state is not 0 returns to its earlier flag if nothing changed it in
            // between.
            if (ServiceStoreInfos.get(i).isChoosed == true) {
                for (int j = 0; j < ServiceStoreInfos.get(i).getCarts().size(); j++) {
                    if (ServiceStoreInfos.get(i).getCarts().get(j).getState() != 0) {
                        if (ServiceStoreInfos.get(i).getCarts().get(j).isChoosed == false) {
                            ServiceStoreInfos.get(i).getCarts().get(j).setChoosed(true);
                            for (int k = 0; k < ServiceStoreInfos.get(i).getCarts().get(j).getDetails().size(); k++) {
                                if (ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(k).isChoosed == false) {
                                    ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(k).setChoosed(true);
                                }
                            }
                        } else {
                            ServiceStoreInfos.get(i).getCarts().get(j).setChoosed(false);
                            for (int k = 0; k < ServiceStoreInfos.get(i).getCarts().get(j).getDetails().size(); k++) {
                                if (ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(k).isChoosed == true) {
                                    ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(k).setChoosed(false);
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    //删除
    private void doDelete() {
        // A chosen group sends only its own id in CartIds and its rows are skipped; an unchosen
        // group sends the ids of its chosen rows in DetailIds. Example: chosen group A with three
        // rows gives one cart id, and group B with one of two rows chosen gives one detail id.
        // Groups of any state are included.
        JSONArray cartIds = new JSONArray();
        JSONArray detailIds = new JSONArray();
        for (int i = 0; i < ServiceStoreInfos.size(); i++) {
            for (int j = 0; j < ServiceStoreInfos.get(i).getCarts().size(); j++) {
                if (ServiceStoreInfos.get(i).getCarts().get(j).isChoosed) {
                    cartIds.put(ServiceStoreInfos.get(i).getCarts().get(j).getId());
                } else {
                    for (int k = 0; k < ServiceStoreInfos.get(i).getCarts().get(j).getDetails().size(); k++) {
                        if (ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(k).isChoosed) {
                            detailIds.put(ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(k).getId());
                        }
                    }
                }
            }
        }
        CommonUtils.LogZZ(context, "删除的cartIds个数===" + cartIds.length());
        CommonUtils.LogZZ(context, "删除的detialIds个数===" + detailIds.length());
        delCarts(cartIds, detailIds);
    }

    /**
     * True only when every store is chosen, and also true for an empty cart; it drives the
     * select-all box after single checks.
     */
    private boolean isAllCheck() {
        for (PartCartFirst storeInfo : ServiceStoreInfos) {
            if (!storeInfo.isChoosed()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 全选和反选
     */
    private void doCheckAll() {
        // In edit mode every store, group and row follows the box, including groups whose state is
        // not 0, so they can be deleted.
        if (isEditEnable) {
            for (int i = 0; i < ServiceStoreInfos.size(); i++) {
                ServiceStoreInfos.get(i).setChoosed(che_all_chekbox.isChecked());
                for (int j = 0; j < ServiceStoreInfos.get(i).getCarts().size(); j++) {
                    ServiceStoreInfos.get(i).getCarts().get(j).setChoosed(che_all_chekbox.isChecked());
                    for (int k = 0; k < ServiceStoreInfos.get(i).getCarts().get(j).getDetails().size(); k++) {
                        ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(k).setChoosed(che_all_chekbox.isChecked());
                    }
                }
            }
        } else {
            // Outside edit mode, groups whose state is not 0 are forced to unchosen (their rows
            // are left as they are), while state-0 groups and their rows follow the box.
            for (int i = 0; i < ServiceStoreInfos.size(); i++) {
                ServiceStoreInfos.get(i).setChoosed(che_all_chekbox.isChecked());
                for (int j = 0; j < ServiceStoreInfos.get(i).getCarts().size(); j++) {
                    if (ServiceStoreInfos.get(i).getCarts().get(j).getState() != 0) {
                        ServiceStoreInfos.get(i).getCarts().get(j).setChoosed(false);
                    } else {
                        ServiceStoreInfos.get(i).getCarts().get(j).setChoosed(che_all_chekbox.isChecked());
                        for (int k = 0; k < ServiceStoreInfos.get(i).getCarts().get(j).getDetails().size(); k++) {
                            ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(k).setChoosed(che_all_chekbox.isChecked());
                        }
                    }
                }
            }
        }


        // Store sums are refreshed through the adapter's GetItemView callback, and the cart total
        // through calculateTotal.
        cartListAdapter.ExpandListnotifyDataSetChanged();
        cartListAdapter.notifyDataSetChanged();
        cartListAdapter.getItemView(ShopCartThreeLevelActivity.this);
        calculateTotal();
    }

    @Override
    public void checkStore(int storePosition, boolean isChecked, View v, View currentView) {
        // Only this store's groups and rows are changed here, using the same edit-mode rule as
        // doCheckAll; the select-all box then mirrors isAllCheck over the stores' own flags.
        if (isEditEnable) {
            for (int j = 0; j < ServiceStoreInfos.get(storePosition).getCarts().size(); j++) {
                ServiceStoreInfos.get(storePosition).getCarts().get(j).setChoosed(isChecked);
                for (int k = 0; k < ServiceStoreInfos.get(storePosition).getCarts().get(j).getDetails().size(); k++) {
                    ServiceStoreInfos.get(storePosition).getCarts().get(j).getDetails().get(k).setChoosed(isChecked);
                }
            }
        } else {
            for (int j = 0; j < ServiceStoreInfos.get(storePosition).getCarts().size(); j++) {
                if (ServiceStoreInfos.get(storePosition).getCarts().get(j).getState() != 0) {
                    ServiceStoreInfos.get(storePosition).getCarts().get(j).setChoosed(false);
                } else {
                    ServiceStoreInfos.get(storePosition).getCarts().get(j).setChoosed(isChecked);
                    for (int k = 0; k < ServiceStoreInfos.get(storePosition).getCarts().get(j).getDetails().size(); k++) {
                        ServiceStoreInfos.get(storePosition).getCarts().get(j).getDetails().get(k).setChoosed(isChecked);
                    }
                }
            }
        }
        if (isAllCheck()) {
            che_all_chekbox.setChecked(true);
        } else {
            che_all_chekbox.setChecked(false);
        }
        cartListAdapter.notifyDataSetChanged();
        cartListAdapter.ExpandListnotifyDataSetChanged();
        //计算店铺的价格和数量
        calculateStore(storePosition, v, currentView);
        calculateTotal();
    }

    @Override
    public void checkGroup(int groupPosition, int childPosition, boolean isChecked, View v, View currentView) {
        // Every row of the group follows the group's check.
        for (int a = 0; a < ServiceStoreInfos.get(groupPosition).getCarts().get(childPosition).getDetails().size(); a++) {
            ServiceStoreInfos.get(groupPosition).getCarts().get(childPosition).getDetails().get(a).setChoosed(isChecked);
        }
        // The store counts as chosen only when every group now matches isChecked, e.g. checking
        // the third of three groups when the other two are already chosen selects the store;
        // unchecking any group leaves the store unchosen.
        boolean isAllGroupSelected = true;
        for (int j = 0; j < ServiceStoreInfos.get(groupPosition).getCarts().size(); j++) {
            if (ServiceStoreInfos.get(groupPosition).getCarts().get(j).isChoosed() != isChecked) {
                isAllGroupSelected = false;
                break;
            }
        }
        if (isAllGroupSelected) {
            ServiceStoreInfos.get(groupPosition).setChoosed(isChecked);
        } else {
            ServiceStoreInfos.get(groupPosition).setChoosed(false);
        }
        if (isAllCheck()) {
            che_all_chekbox.setChecked(true);
        } else {
            che_all_chekbox.setChecked(false);
        }
        // For a non-standard group, the chosen quantity has changed, so every row gets the tier
        // price of the new chosen total.
        if(ServiceStoreInfos.get(groupPosition).getCarts().get(childPosition).isIsStandard()==false){
            double price = CalculationPartPrice(ServiceStoreInfos.get(groupPosition).getCarts().get(childPosition));
            for(int i=0;i<ServiceStoreInfos.get(groupPosition).getCarts().get(childPosition).getDetails().size();i++){
                ServiceStoreInfos.get(groupPosition).getCarts().get(childPosition).getDetails().get(i).setPrice(price);
            }
        }
        cartListAdapter.notifyDataSetChanged();
        cartListAdapter.ExpandListnotifyDataSetChanged();
        //计算店铺的价格和数量
        calculateStore(groupPosition, v, currentView);
        calculateTotal();
    }

    @Override
    public void checkChild(int groupPosition, int childPosition, int detialPosition, boolean isChecked, View v, View currentView) {
        // The group becomes chosen only when every one of its rows matches isChecked; otherwise it
        // is unchosen. The store and the select-all box are then derived the same way as in
        // checkGroup.
        boolean isAllCheck = true;
        for (int j = 0; j < ServiceStoreInfos.get(groupPosition).getCarts().get(childPosition).getDetails().size(); j++) {//遍历商品的属性
            if (ServiceStoreInfos.get(groupPosition).getCarts().get(childPosition).getDetails().get(j).isChoosed() != isChecked) {
                isAllCheck = false;
                break;
            }
        }
        if (isAllCheck) {
            ServiceStoreInfos.get(groupPosition).getCarts().get(childPosition).setChoosed(isChecked);
        } else {
            ServiceStoreInfos.get(groupPosition).getCarts().get(childPosition).setChoosed(false);
        }
        boolean isAllGroupSelected = true;
        for (int j = 0; j < ServiceStoreInfos.get(groupPosition).getCarts().size(); j++) {
            if (ServiceStoreInfos.get(groupPosition).getCarts().get(j).isChoosed() != isChecked) {
                isAllGroupSelected = false;
                break;
            }
        }
        if (isAllGroupSelected) {
            ServiceStoreInfos.get(groupPosition).setChoosed(isChecked);
        } else {
            ServiceStoreInfos.get(groupPosition).setChoosed(false);
        }
        if (isAllCheck()) {
            che_all_chekbox.setChecked(true);
        } else {
            che_all_chekbox.setChecked(false);
        }
        // Count-change handlers call this method with isChecked true after marking the row chosen,
        // so a count change can also select its group and store.
        if(ServiceStoreInfos.get(groupPosition).getCarts().get(childPosition).isIsStandard()==false){
            double price = CalculationPartPrice(ServiceStoreInfos.get(groupPosition).getCarts().get(childPosition));
            for(int i=0;i<ServiceStoreInfos.get(groupPosition).getCarts().get(childPosition).getDetails().size();i++){
                ServiceStoreInfos.get(groupPosition).getCarts().get(childPosition).getDetails().get(i).setPrice(price);
            }
        }
        cartListAdapter.notifyDataSetChanged();
        cartListAdapter.ExpandListnotifyDataSetChanged();
        //计算店铺的价格和数量
        calculateStore(groupPosition, v, currentView);
        calculateTotal();
    }

    @Override
    public void doIncrease(int storePosition, int groupPosition, int detailPosition, View showCountView, boolean isChecked, View v, View currentView) {
        // Changing a count also selects the row, so the new count is included in the totals.
        ServiceStoreInfos.get(storePosition).getCarts().get(groupPosition).getDetails().get(detailPosition).setChoosed(true);
        int currentCount = ServiceStoreInfos.get(storePosition).getCarts().get(groupPosition).getDetails().get(detailPosition).getCount();
        if (ServiceStoreInfos.get(storePosition).getCarts().get(groupPosition).isIsStandard() == false) {
            // Non-standard rows are limited by their own stock and standard groups by the group's
            // StockCount; at the limit a toast is shown and nothing changes, e.g. with stock 20
            // and count 20.
            if(currentCount>=ServiceStoreInfos.get(storePosition).getCarts().get(groupPosition).getDetails().get(detailPosition).getStock()){
                CommonUtils.showToast(context,"库存不足");
                return;
            }
            currentCount += 1;
            ServiceStoreInfos.get(storePosition).getCarts().get(groupPosition).getDetails().get(detailPosition).setCount(currentCount);
            // The tier is chosen again from the chosen total, so crossing a MinCount boundary
            // reprices every row of the group.
            double price = CalculationPartPrice(ServiceStoreInfos.get(storePosition).getCarts().get(groupPosition));
            CommonUtils.DebugLog(context,"数量加=价格==" + price);
            for (int i=0;i<ServiceStoreInfos.get(storePosition).getCarts().get(groupPosition).getDetails().size();i++){
                ServiceStoreInfos.get(storePosition).getCarts().get(groupPosition).getDetails().get(i).setPrice(price);
            }
        } else {
            if (currentCount >= ServiceStoreInfos.get(storePosition).getCarts().get(groupPosition).getStockCount()) {
                CommonUtils.showToast(context, "库存不足");
                return;
            }
            currentCount += 1;
            ServiceStoreInfos.get(storePosition).getCarts().get(groupPosition).getDetails().get(detailPosition).setCount(currentCount);
        }
        // A standard group posts only the group id and the new count; a non-standard group also
        // sends the changed row's id and count as the single Details entry.
        if(ServiceStoreInfos.get(storePosition).getCarts().get(groupPosition).isIsStandard() == true){
            cartDetailCountUpdates.clear();
            modifyCount(ServiceStoreInfos.get(storePosition).getCarts().get(groupPosition).getId(), currentCount);
        }else {
            cartDetailCountUpdates.clear();
            ModifyCountInfo info = new ModifyCountInfo();
            info.setCount(currentCount);
            info.setId(ServiceStoreInfos.get(storePosition).getCarts().get(groupPosition).getDetails().get(detailPosition).getId());
            cartDetailCountUpdates.add(info);
            modifyCount(ServiceStoreInfos.get(storePosition).getCarts().get(groupPosition).getId(), currentCount);
        }
        ((TextView) showCountView).setText(currentCount + "");
        cartListAdapter.notifyDataSetChanged();

        //计算店铺的价格和数量
        calculateStore(storePosition, v, currentView);
        calculateTotal();
        // Runs the selection roll-up and the store and cart sums again now that the row is chosen.
        checkChild(storePosition, groupPosition, detailPosition, true, v, currentView);
    }

    @Override
    public void doDecrease(int storePosition, int groupPosition, int detailPosition, View showCountView, boolean isChecked, View v, View currentView) {
        ServiceStoreInfos.get(storePosition).getCarts().get(groupPosition).getDetails().get(detailPosition).setChoosed(true);
        int currentCount = ServiceStoreInfos.get(storePosition).getCarts().get(groupPosition).getDetails().get(detailPosition).getCount();
        if (ServiceStoreInfos.get(storePosition).getCarts().get(groupPosition).isIsStandard() == false) {
            // For a non-standard group, the floor is the first tier's MinCount over the summed
            // count of all rows, e.g. with MinCount 10, rows of 6 and 4 (total 10) are blocked,
            // while 6 and 5 (total 11) may drop to 10.
            int buyCount = 0;
            for(int i=0;i<ServiceStoreInfos.get(storePosition).getCarts().get(groupPosition).getDetails().size();i++){
                buyCount += ServiceStoreInfos.get(storePosition).getCarts().get(groupPosition).getDetails().get(i).getCount();
            }
            if(buyCount<=ServiceStoreInfos.get(storePosition).getCarts().get(groupPosition).getPrices().get(0).getMinCount()){
                CommonUtils.showToast(context,"购买数量不能小于最小起批量");
                return;
            }
        }else{
            // A standard group cannot go below, or step down from, its own MinCount.
            if(currentCount <= ServiceStoreInfos.get(storePosition).getCarts().get(groupPosition).getMinCount()){
                CommonUtils.showToast(context,"购买数量不能小于最小起批量");
                return;
            }
        }

        // A count of 1 is never decreased, so a row cannot reach 0 through this button.
        if (currentCount == 1) {
            return;
        } else {
            currentCount -= 1;
            ServiceStoreInfos.get(storePosition).getCarts().get(groupPosition).getDetails().get(detailPosition).setCount(currentCount);
            if(ServiceStoreInfos.get(storePosition).getCarts().get(groupPosition).isIsStandard() == false){
                double price = CalculationPartPrice(ServiceStoreInfos.get(storePosition).getCarts().get(groupPosition));
                for(int i=0;i<ServiceStoreInfos.get(storePosition).getCarts().get(groupPosition).getDetails().size();i++){
                    ServiceStoreInfos.get(storePosition).getCarts().get(groupPosition).getDetails().get(i).setPrice(price);
                }
            }
        }
        if(ServiceStoreInfos.get(storePosition).getCarts().get(groupPosition).isIsStandard() == true){
            cartDetailCountUpdates.clear();
            modifyCount(ServiceStoreInfos.get(storePosition).getCarts().get(groupPosition).getId(), currentCount);
        }else{
            cartDetailCountUpdates.clear();
            ModifyCountInfo info = new ModifyCountInfo();
            info.setCount(currentCount);
            info.setId(ServiceStoreInfos.get(storePosition).getCarts().get(groupPosition).getDetails().get(detailPosition).getId());
            cartDetailCountUpdates.add(info);
            modifyCount(ServiceStoreInfos.get(storePosition).getCarts().get(groupPosition).getId(), currentCount);
        }
        ((TextView) showCountView).setText(currentCount + "");
        cartListAdapter.notifyDataSetChanged();
        //计算店铺的价格和数量
        calculateStore(storePosition, v, currentView);
        calculateTotal();
        checkChild(storePosition, groupPosition, detailPosition, true, v, currentView);
    }

    @Override
    public void MdyNumber(final int storePosition, final int groupPosition, final int detailPosition, final View showCountView, boolean isChecked, final View v, final View currentView) {
        final PartsDetailInfo partsDetailInfo = ServiceStoreInfos.get(storePosition).getCarts().get(groupPosition).getDetails().get(detailPosition);
        // The current count, the group's MinCount and its gift flag are captured as finals for the
        // dialog's confirm button.
        final int crrentCount = partsDetailInfo.getCount();
        final int Mincount = ServiceStoreInfos.get(storePosition).getCarts().get(groupPosition).getMinCount();
        final boolean isGift = ServiceStoreInfos.get(storePosition).getCarts().get(groupPosition).isGift();
        CountViewDialog.Builder customBuilder = new CountViewDialog.Builder(context);
        // The dialog is given the row's stock as its maximum, the current count and the group's
        // MinCount.
        customBuilder.setMax(partsDetailInfo.getStock());
        customBuilder.setNumber(crrentCount);
        customBuilder.setMincount(Mincount);
        customBuilder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        customBuilder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Empty input closes the dialog without any change.
                        if (edt_count.getText().toString().equals("")) {
                            dialog.dismiss();
                            return;
                        }
                        int enterCount = Integer.valueOf(edt_count.getText().toString());
                        // Gift counts must be whole multiples of MinCount, e.g. with MinCount 12,
                        // 30 is rejected and 36 is accepted; the dialog stays open on rejection.
                        if (isGift && enterCount % Mincount != 0) {
                            CommonUtils.showToast(context, "礼品购买数量必须为整箱倍数");
                            return;
                        }
                        // An unchanged count closes the dialog without a request, while 0 is
                        // refused and the dialog stays open.
                        if (enterCount == crrentCount) {
                            dialog.dismiss();
                            return;
                        } else if (enterCount == 0) {
                            CommonUtils.showToast(context, "商品数量不能为0");
                            return;
                        }
                        ServiceStoreInfos.get(storePosition).getCarts().get(groupPosition).getDetails().get(detailPosition).setCount(enterCount);
                        cartDetailCountUpdates.clear();
                        // Only non-standard groups get a repriced tier and a Details entry;
                        // standard groups send an empty Details list.
                        if (!ServiceStoreInfos.get(storePosition).getCarts().get(groupPosition).isIsStandard()) {
                            double price = CalculationPartPrice(ServiceStoreInfos.get(storePosition).getCarts().get(groupPosition));
                            for (int k = 0; k < ServiceStoreInfos.get(storePosition).getCarts().get(groupPosition).getDetails().size(); k++) {
                                ServiceStoreInfos.get(storePosition).getCarts().get(groupPosition).getDetails().get(k).setPrice(price);
                            }
                            ModifyCountInfo info = new ModifyCountInfo();
                            info.setCount(enterCount);
                            info.setId(partsDetailInfo.getId());
                            cartDetailCountUpdates.add(info);
                        }
                        modifyCount(ServiceStoreInfos.get(storePosition).getCarts().get(groupPosition).getId(), enterCount);
                        ((TextView) showCountView).setText(enterCount + "");
                        cartListAdapter.notifyDataSetChanged();
                        calculateStore(storePosition, v, currentView);
                        calculateTotal();
                        checkChild(storePosition, groupPosition, detailPosition, true, v, currentView);
                        dialog.dismiss();
                    }
                });
        TipsDialog = customBuilder.create();
        // The input field is looked up on the new dialog right after create, before show, and its
        // text is fully selected so that typing replaces the old count.
        edt_count = (EditText) TipsDialog.findViewById(R.id.edt_count);
        edt_count.requestFocus();
        Selection.selectAll(edt_count.getText());
        TipsDialog.show();
    }

    //计算店铺总计和数量
    private void calculateStore(int groupPosition, View v, View currentView) {
        // Sums the chosen rows of state-0 groups in one store. Non-standard groups use the tier
        // price of their chosen total, standard groups use the row price. Example: chosen rows of
        // 20 and 15 in a group with tiers (10, 5.0), (50, 4.5) give 35 at 5.0, so the text is
        // "共2种35件" and "175.00".
        allTotalPrice = 0;
        storeTotalPrice = 0;
        totalAttrCount = 0;
        totalStoreCount = 0;
        for (int j = 0; j < ServiceStoreInfos.get(groupPosition).getCarts().size(); j++) {
            PartGroupInfo productInfo = ServiceStoreInfos.get(groupPosition).getCarts().get(j);
            if (productInfo.getState() == 0) {//正常
                for (int k = 0; k < productInfo.getDetails().size(); k++) {
                    if (productInfo.getDetails().get(k).isChoosed()) {
                        buyCount = productInfo.getDetails().get(k).getCount();
                        if(productInfo.isIsStandard()==false){
                            childPrice = CalculationPartPrice(productInfo);
                        }else{
                            childPrice = productInfo.getDetails().get(k).getPrice();
                        }
                        totalAttrCount++;
                        totalStoreCount += buyCount;
                        storeTotalPrice += (buyCount * childPrice);
                    }
                }
                ((TextView) v).setText("共" + totalAttrCount + "种" + totalStoreCount + "件");
                ((TextView) currentView).setText(df.format(storeTotalPrice));
            }
        }
    }

    //计算购物车总价和总数量(判断属性,规格)
    private void calculateTotal() {
        // Same per-row rule as calculateStore, but across every store; the result becomes both the
        // shown total and FinaltotalPrice.
        allTotalPrice = 0;
        totalCount = 0;
        for (int i = 0; i < ServiceStoreInfos.size(); i++) {
            for (int j = 0; j < ServiceStoreInfos.get(i).getCarts().size(); j++) {
                PartGroupInfo groupInfo = ServiceStoreInfos.get(i).getCarts().get(j);
                if (groupInfo.getState() == 0) {//正常
                    for (int k = 0; k < groupInfo.getDetails().size(); k++) {
                        if (groupInfo.getDetails().get(k).isChoosed()) {
                            buyCount = groupInfo.getDetails().get(k).getCount();
                            if(groupInfo.isIsStandard()==false){
                                childPrice = CalculationPartPrice(groupInfo);
                            }else{
                                childPrice = groupInfo.getDetails().get(k).getPrice();
                            }
                            totalCount++;
                            allTotalPrice += (buyCount * childPrice);
                        }else{
                            // Unchosen non-standard rows get the tier price for the whole group's
                            // count, so their shown price does not depend on the current
                            // selection.
                            if(groupInfo.isIsStandard()==false){
                                groupInfo.getDetails().get(k).setPrice(getPartPrice(groupInfo));
                            }
                        }
                    }
                }
            }
        }
        // The total is prefixed with "¥" and fixed to two decimals, e.g. 175 becomes "¥175.00",
        // before its last two digits are shrunk.
        priceStr = "¥" + df.format(allTotalPrice);
        FinaltotalPrice = allTotalPrice;
        CommonUtils.DebugLog(context,"计算后的总额=="  + FinaltotalPrice);
        formatStringLastTwoSmall(priceStr);
        cartListAdapter.notifyDataSetChanged();
    }

    //计算删除的总数
    private void calculateDeleteNum() {
        // Counts chosen rows in groups of every state; a chosen standard group counts as 1 through
        // its single synthesized row.
        deleteTotalCount = 0;
        for (int i = 0; i < ServiceStoreInfos.size(); i++) {
            for (int j = 0; j < ServiceStoreInfos.get(i).getCarts().size(); j++) {
                PartGroupInfo productInfo = ServiceStoreInfos.get(i).getCarts().get(j);
                for (int k = 0; k < productInfo.getDetails().size(); k++) {
                    if (productInfo.getDetails().get(k).isChoosed()) {
                        deleteTotalCount++;
                    }
                }
            }
        }
    }

    //价格最后两位用小号字显示
    private void formatStringLastTwoSmall(String priceStr2) {
        // The last two characters are drawn at 13sp and the rest keeps the view's size, e.g.
        // "¥0.00" shows "00" smaller. The text must be at least two characters long.
        Spannable spannableString = new SpannableString(priceStr2);
        spannableString.setSpan(new AbsoluteSizeSpan(CommonUtils.sp2px(context, 13)), priceStr2.length() - 2, priceStr2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_total_price.setText(spannableString);
    }

    @Override
    public void getItemView(int i, View alltotal, View total) {
        // Adapter callback for store i. It uses the same sums as calculateStore but always writes
        // the text, e.g. "共0种0件" and "0.00" when nothing is chosen.
        allTotalPrice = 0;
        storeTotalPrice = 0;
        totalAttrCount = 0;
        totalStoreCount = 0;
        for (int j = 0; j < ServiceStoreInfos.get(i).getCarts().size(); j++) {
            for (int k = 0; k < ServiceStoreInfos.get(i).getCarts().get(j).getDetails().size(); k++) {
                // The state-0 check sits inside the row loop, so rows of groups in any other state
                // are skipped just as in calculateStore.
                if (ServiceStoreInfos.get(i).getCarts().get(j).getState() == 0 && ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(k).isChoosed()) {
                    buyCount = ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(k).getCount();
                    if(ServiceStoreInfos.get(i).getCarts().get(j).isIsStandard()==false){
                        // Non-standard groups use the tier price of their chosen total for every
                        // chosen row, the same as calculateStore and calculateTotal.
                        childPrice = CalculationPartPrice(ServiceStoreInfos.get(i).getCarts().get(j));
                    }else{
                        childPrice =ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(k).getPrice();
                    }
                    totalAttrCount++;
                    totalStoreCount += buyCount;
                    storeTotalPrice += (buyCount * childPrice);
                }
            }
        }
        ((TextView) alltotal).setText("共" + totalAttrCount + "种" + totalStoreCount + "件");
        ((TextView) total).setText(df.format(storeTotalPrice));
    }
}
