/*
 * Shows the signed-in user's cart as stores that hold carts, which in turn hold detail rows, and
 * keeps the check state at all three levels in step with the money totals. It also sends count
 * changes, deletions and the checkout selection onward. Each resume or reshow first requests the
 * user's membership info; that callback then fetches the cart list, which initShopCartData
 * normalises and SetDefaultSelect preselects. Adapter callbacks for store, cart and detail checks,
 * plus, minus and typed counts edit ServiceStoreInfos in place, then rerun the tier price lookup,
 * calculateStore and calculateTotal, which share several scratch fields. Checkout trims a copied
 * list down to chosen, non-expired rows and passes it, with the last computed totals, to the order
 * confirmation screen.
 */
package com.raltetor.txg.offer.shopcartthreelevel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseFragment;
import com.raltetor.txg.offer.MainActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.listener.FragmentCallListener;
import com.raltetor.txg.offer.model.ModifyCountInfo;
import com.raltetor.txg.offer.model.PlusInfo;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the list adapter's check, count and row-summary callback, so every tap inside a row
 * lands in one of the overridden methods below. Each of them mutates ServiceStoreInfos directly
 * and then notifies the adapter.
 */
public class ShopCartFragmentThreeLevel extends BaseFragment implements View.OnClickListener, ShopCartListAdapter.CheckInterface, ShopCartListAdapter.ModifyCountInterface, ShopCartListAdapter.GetItemView {
    private CheckBox che_all_chekbox;
    private TextView tv_total_price;
    private TextView tv_go_to_pay;
    private TextView tv_go_home, tv_delete, tv_add_concern;
    private TextView tv_all, tv_complete, tv_edit;
    private MyListView listView;
    private LinearLayout ll_total, ll_shopcart_empty, ll_bottom_plus, ll_bottom_notplus;
    private RelativeLayout rl_goods_list;
    /**
     * True while the delete layout is active. In that mode expired carts can be checked too, and
     * the footer shows delete in place of the total and pay button.
     */
    private boolean isEditEnable;//是否开启了编辑
    private ImageView img_bottom_plus;//加号标识
    private TextView tv_bottom_discount;//加号优惠


    /**
     * Reread from SharedPreferenceUtils before each request. A null or empty value leads to the
     * empty-cart view instead of a load.
     */
    private String token;//令牌


    /**
     * The one list object the adapter is built over in initView. Each load clears and refills it
     * in place rather than replacing it, so the adapter keeps rendering the same reference.
     */
    private ArrayList<PartCartFirst> ServiceStoreInfos = new ArrayList<>();//商品list
    private ShopCartListAdapter cartListAdapter;
    /**
     * Recomputed by calculateTotal: true once any checked, non-expired detail belongs to a cart
     * whose isPlusPrice is set. It is forwarded to the order screen with the totals.
     */
    private boolean IsPlusPrice;//是否支持加号价格
    /**
     * Set from the membership response. calculateTotal uses it to choose whether the footer total
     * shows the member sum or the regular sum.
     */
    private boolean IsPlus;//是否是加号会员
    private PlusInfo plusInfo;//加号信息

    /**
     * Scratch totals that calculateStore, calculateTotal and getItemView each reset at their
     * start. A value here only means something right after the method that last filled it.
     */
    private double storeTotalPrice = 0.00;
    private double allTotalPrice = 0.00;
    private double VipallTotalPrice = 0.00;//加号商城价格
    private int totalAttrCount = 0;
    private int totalStoreCount = 0;
    /**
     * Per-row unit prices used as scratch by the three calculate methods. Each loop pass
     * overwrites them before they are read.
     */
    private double childPrice, childVipPrice;

    /**
     * Two fixed decimals, no grouping, at least one integer digit: 3.5 prints as 3.50 and 0.456 as
     * 0.46.
     */
    DecimalFormat df = new DecimalFormat("####0.00");
    /**
     * Quantity of the detail row currently being summed, shared as scratch by the calculate
     * methods.
     */
    private int buyCount;
    private FragmentCallListener callListener;
    /**
     * Number of checked non-expired detail rows counted by calculateTotal. It counts rows, not the
     * sum of their quantities.
     */
    private int totalCount = 0;
    /**
     * Copies of the regular and member sums taken at the end of calculateTotal. doSummitOrder
     * sends these values as they stand, so they reflect the last recalculation.
     */
    private double FinaltotalPrice = 0.00;
    private double VipFinaltotalPrice = 0.00;
    private String priceStr;
    /**
     * Assigned when MdyNumber builds its dialog and read later inside that dialog's confirm
     * listener, so it always points at the input of the most recently built dialog.
     */
    private EditText edt_count;
    private Dialog TipsDialog;

    /**
     * Number of checked detail rows, expired ones included, filled by calculateDeleteNum and shown
     * in the delete confirmation.
     */
    private int deleteTotalCount = 0;//选中删除的个数
    private Dialog loading, deleteLoading;//loading框

    /**
     * Read from the host activity's intent on each resume. When true, CartIds is replaced by the
     * intent's list of cart ids.
     */
    private boolean shopFlag;
    /**
     * Per-detail count changes that are serialised into the Details array of the next modify
     * request. It is cleared before each request, so it carries only the current change.
     */
    private ArrayList<ModifyCountInfo> cartDetailCountUpdates = new ArrayList<>();//数量修改
    /**
     * Ids of carts to check after each load. It starts empty, and SetDefaultSelect does nothing
     * while it stays empty.
     */
    private ArrayList<String> CartIds = new ArrayList<>();//需默认选中的购物车id


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container. The views are looked up later through the
        // activity in initView.
        return inflater.inflate(R.layout.fragment_shopcart_three_level, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs at this point because it finds views through getActivity().findViewById,
        // which needs the fragment's layout to be in the activity's hierarchy already.
        initView();
    }


    /**
     * 进入fragment的时候需要更改UI页面来显示正确结果，这时候要覆盖该方法
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Runs when the fragment becomes visible again under show/hide switching, where onResume
        // is not called. It repeats the resume reset, except that it leaves tv_bottom_discount's
        // text unchanged.
        if (!hidden) {
            Intent intent = getActivity().getIntent();
            shopFlag = intent.getBooleanExtra("shopFlag", false);
            if (shopFlag) {
                // The preselection list is replaced only when the flag is set; otherwise the
                // previous list stays in use.
                CartIds = intent.getStringArrayListExtra("CartIds");
            }

            token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
            if (token != null && !token.equals("")) {
                // Shows the loading dialog, clears the totals and the select-all box, and restores
                // the non-edit footer. It then starts the chain: the membership request first,
                // then the cart request from its callback.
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
                tv_edit.setVisibility(View.INVISIBLE);
                tv_delete.setVisibility(View.GONE);
                // The plus bar stays hidden until calculateTotal finds a checked plus-priced row.
                ll_bottom_plus.setVisibility(View.GONE);
                getVipUser();
                // Hands this fragment, which implements GetItemView, to the adapter so rows can
                // ask it for their store summary.
                cartListAdapter.getItemView(this);

            } else {
                /*登录过期后，界面不显示了*/
                rl_goods_list.setVisibility(View.GONE);
                ll_shopcart_empty.setVisibility(View.VISIBLE);
                tv_edit.setVisibility(View.GONE);

            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume, so the analytics page timing covers only the
        // visible period.
        MobclickAgent.onPageEnd("ShopCartFragmentThreeLevel");
    }

    /**
     * The delete success path calls MainActivity.changeCartNumber directly rather than through
     * this type.
     */
    public interface updateActivityUIFromFragment {
        void changeCartNumber();//向宿主类申请更改UI
    }

    @Override
    public void onResume() {
        super.onResume();


        MobclickAgent.onPageStart("ShopCartFragmentThreeLevel");

        // Reads the token and the intent on every resume, since login state or the requested
        // preselection may have changed while the fragment was away.
        token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
        Intent intent = getActivity().getIntent();
        shopFlag = intent.getBooleanExtra("shopFlag", false);
        if (shopFlag) {
            CartIds = intent.getStringArrayListExtra("CartIds");
        }

        // With a valid token, the same reset and request chain runs as in onHiddenChanged, and the
        // footer discount text is also cleared. Without one, the list is hidden and the empty view
        // is shown.
        if (token != null && !token.equals("")) {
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
            tv_edit.setVisibility(View.INVISIBLE);
            tv_delete.setVisibility(View.GONE);
            ll_bottom_plus.setVisibility(View.GONE);
            tv_bottom_discount.setText("");
            getVipUser();


            cartListAdapter.getItemView(this);

        } else {
            /*登录过期后，界面不显示了*/
            rl_goods_list.setVisibility(View.GONE);
            ll_shopcart_empty.setVisibility(View.VISIBLE);
            tv_edit.setVisibility(View.GONE);

        }

    }

    private void initView() {

        // Two loading dialogs are used. The general one cannot be dismissed by tapping outside,
        // while the delete one can. successCallBack and failCallBack dismiss the general one on
        // every response.
        loading = CommonUtils.LoadingProcess(getActivity(), "加载中...");
        deleteLoading = CommonUtils.LoadingProcess(getActivity(), "删除中...");
        deleteLoading.setCanceledOnTouchOutside(true);
        loading.setCanceledOnTouchOutside(false);

        // The host activity must implement FragmentCallListener; otherwise this cast throws
        // ClassCastException.
        callListener = (FragmentCallListener) getActivity();
        tv_go_home = (TextView) getActivity().findViewById(R.id.tv_go_home);
        tv_go_home.setOnClickListener(this);
        listView = (MyListView) getActivity().findViewById(R.id.listview);
        che_all_chekbox = (CheckBox) getActivity().findViewById(R.id.che_all_chekbox);
        tv_complete = (TextView) getActivity().findViewById(R.id.tv_complete);
        tv_complete.setOnClickListener(this);
        ll_shopcart_empty = (LinearLayout) getActivity().findViewById(R.id.ll_shopcart_empty);
        rl_goods_list = (RelativeLayout) getActivity().findViewById(R.id.rl_goods_list);
        tv_edit = (TextView) getActivity().findViewById(R.id.tv_edit);
        tv_edit.setOnClickListener(this);
        tv_add_concern = (TextView) getActivity().findViewById(R.id.tv_add_concern);
        tv_add_concern.setOnClickListener(this);
        tv_go_to_pay = (TextView) getActivity().findViewById(R.id.tv_go_to_pay);
        tv_go_to_pay.setOnClickListener(this);
        tv_delete = (TextView) getActivity().findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(this);
        ll_total = (LinearLayout) getActivity().findViewById(R.id.ll_total);
        tv_total_price = (TextView) getActivity().findViewById(R.id.tv_total_price);
        tv_all = (TextView) getActivity().findViewById(R.id.tv_all);
        tv_all.setOnClickListener(this);
        // The checkbox toggles itself before this listener runs, so doCheckAll reads the new
        // state. tv_all has to flip the box by hand first.
        che_all_chekbox.setOnClickListener(this);
        // The adapter receives the same ServiceStoreInfos object, so the in-place edits made here
        // are what it renders once it is notified.
        cartListAdapter = new ShopCartListAdapter(getActivity(), ServiceStoreInfos);
        cartListAdapter.setCheckInterface(this);
        /** 设置数量增减接口*/
        cartListAdapter.setModifyCountInterface(this);
        listView.setAdapter(cartListAdapter);

        ll_bottom_plus = (LinearLayout) getActivity().findViewById(R.id.ll_bottom_plus);
        ll_bottom_notplus = (LinearLayout) getActivity().findViewById(R.id.ll_bottom_notplus);
        img_bottom_plus = (ImageView) getActivity().findViewById(R.id.img_bottom_plus);
        tv_bottom_discount = (TextView) getActivity().findViewById(R.id.tv_bottom_discount);
        // Opens a membership page when tapped. The bar's visibility is decided by calculateTotal.
        ll_bottom_plus.setOnClickListener(this);


    }


    /**
     * 获取用户信息
     * 判断是否是会员
     */
    private void getVipUser() {
        token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
        // The response is routed by its path to successCallBack, which sets the membership flags
        // and then requests the cart. failCallBack also requests the cart for this path, so the
        // cart loads whether or not this call succeeds.
        HttpRequestUtils.requestGet(getActivity(), baseHanlder, "https://api.shop.example/api/v1/", "user_info/user_vip", token, true);
    }

    /**
     * 获取购物车
     */
    private void getCartData() {
        // Shows the loading dialog again because this is also called directly after a delete
        // succeeds. The response path is matched in successCallBack.
        loading.show();
        token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
        HttpRequestUtils.bodyPost(getActivity(), baseHanlder, "https://api.shop.example/api/v1/", "carts/group_list/user_simple", null, token, false);
    }

    /**
     * Sends whole carts by id under CartIds and single detail rows under DetailIds, both as built
     * by doDelete. On success the cart is reloaded and the host's cart count is refreshed.
     */
    private void delCarts(JSONArray ids, JSONArray detailIds) {
        deleteLoading.show();
        token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
        ByteArrayEntity entity = null;

        JSONObject jsonObject = null;
        try {

            jsonObject = new JSONObject();
            jsonObject.put("CartIds", ids);
            jsonObject.put("DetailIds", detailIds);
            // The body is the JSON object encoded as UTF-8 bytes and posted raw.
            entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        CommonUtils.LogZZ(getActivity(), "删除购物车传递数据===" + jsonObject.toString());
        HttpRequestUtils.bodyPost(getActivity(), baseHanlder, "https://api.shop.example/api/v1/", "carts/delete/all", entity, token, true);
    }

    /**
     * 数量修改
     */
    private void modifyCount(String cardDetailId, int newCount) {
        // Posts one cart's new count as Count, with cartDetailCountUpdates as Details. Standard
        // carts send an empty Details list; non-standard ones send one entry naming the changed
        // detail and its count. The caller has already updated local counts and prices, and a
        // success response is only logged.
        token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
        ByteArrayEntity mByteArrayEntity = null;
        try {
            // HTML escaping is turned off, so characters such as <, > or = in ids are written as
            // they are instead of as unicode escapes.
            Gson gson = new GsonBuilder()
                    .disableHtmlEscaping() // 关闭默认的将字符转义的设置
                    .create();
            /* 将Bean转换为字符串*/
            String json = gson.toJson(cartDetailCountUpdates);
            // The Gson output is parsed back into a JSONArray so it nests inside the outer object
            // as a JSON array rather than as a quoted string.
            JSONArray mJsonArray = new JSONArray(json);

            JSONObject mJsonObject = new JSONObject();
            mJsonObject.put("Id", cardDetailId);
            mJsonObject.put("Count", newCount);
            mJsonObject.put("Details", mJsonArray);
            mByteArrayEntity = new ByteArrayEntity(mJsonObject.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequestUtils.bodyPost(getActivity(), baseHanlder, "https://api.shop.example/api/v1/", "carts/modify_new", mByteArrayEntity, token, true);

    }

    /**
     * 去下单
     */
    private void doSummitOrder() {
        // Every store is passed through myclone first, and all trimming below acts on the objects
        // it returns.
        ArrayList<PartCartFirst> cloneParentList = new ArrayList<>();
        for (int i = 0; i < ServiceStoreInfos.size(); i++) {
            PartCartFirst Partcart = ServiceStoreInfos.get(i);
            PartCartFirst myclone = Partcart.myclone();
            cloneParentList.add(myclone);
        }
        ArrayList<PartCartFirst> toBeAddGroups = new ArrayList<>();
        for (int i = 0; i < cloneParentList.size(); i++) {
            PartCartFirst parent = new PartCartFirst();
            parent = cloneParentList.get(i);
            PartCartFirst parent1 = new PartCartFirst();
            parent1 = cloneParentList.get(i);
            // Only enabled stores can contribute. These are the ones initShopCartData marked
            // because they hold at least one cart with state 0.
            if (parent.isEnable()) {
                // A checked store keeps every cart with state 0, whatever that cart's own check
                // flag says, and drops all the others.
                if (parent.isChoosed()) {//店铺处于选中状态
                    ArrayList<PartGroupInfo> partGroupInfoList = new ArrayList<>();
                    for (int j = 0; j < parent.getCarts().size(); j++) {
                        if (parent.getCarts().get(j).getState() != 0) {
                            partGroupInfoList.add(parent.getCarts().get(j));
                        }
                    }
                    parent.getCarts().removeAll(partGroupInfoList);
                    toBeAddGroups.add(parent);
                } else {//店铺未选中

                    // For an unchecked store, a checked non-expired cart is taken whole. An
                    // unchecked one is taken only if some of its details are checked, and its
                    // detail list is cut down to those. For example, a cart with details A
                    // (checked) and B (unchecked) is passed on holding only A.
                    ArrayList<PartGroupInfo> childIfpss = new ArrayList<>();
                    for (int j = 0; j < parent.getCarts().size(); j++) {
                        PartGroupInfo childInfp = parent.getCarts().get(j);
                        PartGroupInfo child = new PartGroupInfo();
                        child = childInfp;
                        if (child.getState() == 0) {//未过期
                            if (!child.isChoosed()) {//当前个体未选中
                                ArrayList<PartsDetailInfo> detailInfos = new ArrayList<>();

                                for (int k = 0; k < child.getDetails().size(); k++) {
                                    PartsDetailInfo detailInfo = child.getDetails().get(k);

                                    if (detailInfo.isChoosed()) {
                                        //子条目被选中
                                        detailInfos.add(child.getDetails().get(k));
                                    }
                                }
                                if (detailInfos.size() > 0) {
                                    child.setDetails(null);
                                    child.setDetails(detailInfos);
                                    childIfpss.add(child);
                                }
                            } else {
                                childIfpss.add(child);
                            }
                        }

                    }
                    // The store is added only if at least one cart survived, so stores with
                    // nothing chosen never reach the order screen.
                    if (childIfpss.size() > 0) {
                        parent.setCarts(null);
                        parent.setCarts(childIfpss);
                        toBeAddGroups.add(parent);
                    }
                }
            }
        }
        CommonUtils.DebugLog(getActivity(), "传递的信息==" + FinaltotalPrice);
        CommonUtils.DebugLog(getActivity(), "传递的订单信息==" + toBeAddGroups.toString());

        // Minimum-batch check over every kept cart. A non-standard cart compares the sum of its
        // detail counts with the first price tier's MinCount; a standard cart compares its single
        // synthesized detail's count with the cart's MinCount. For example, a first tier of 10 and
        // details of 4 and 5 sum to 9, so checkout is blocked. The break leaves only the inner
        // loop, but flag stays false.
        boolean flag = true;
        if (toBeAddGroups.size() > 0) {
            for (int i = 0; i < toBeAddGroups.size(); i++) {
                for (int j = 0; j < toBeAddGroups.get(i).getCarts().size(); j++) {
                    if (!toBeAddGroups.get(i).getCarts().get(j).isIsStandard()) {
                        int TotalNum = 0;
                        for (int k = 0; k < toBeAddGroups.get(i).getCarts().get(j).getDetails().size(); k++) {
                            TotalNum = TotalNum + toBeAddGroups.get(i).getCarts().get(j).getDetails().get(k).getCount();
                        }
                        if (TotalNum < toBeAddGroups.get(i).getCarts().get(j).getPrices().get(0).getMinCount()) {
                            flag = false;
                            break;
                        }
                    } else {
                        int MinCount = toBeAddGroups.get(i).getCarts().get(j).getMinCount();
                        int BuyCount = 0;
                        for (int k = 0; k < toBeAddGroups.get(i).getCarts().get(j).getDetails().size(); k++) {
                            BuyCount = toBeAddGroups.get(i).getCarts().get(j).getDetails().get(k).getCount();
                        }
                        if (BuyCount < MinCount) {
                            flag = false;
                            break;
                        }
                    }
                }
            }
            // The totals sent are the ones left by the last calculateTotal; they are not
            // recomputed from toBeAddGroups.
            if (flag) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("toBeAddGroups", toBeAddGroups);
                bundle.putDouble("totalPrice", FinaltotalPrice);
                bundle.putDouble("ViptotalPrice", VipFinaltotalPrice);
                bundle.putBoolean("IsPlusPrice", IsPlusPrice);
                Intent intent = new Intent();
                intent.setClass(getActivity(), ConfirmOrderActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                CommonUtils.showToast(getActivity(), "您有商品未满足起批条件");
            }
        } else {
            CommonUtils.showToast(getActivity(), "您未选中任何商品");
        }


    }

    @Override
    public void successCallBack(String url, String result) {
        // Dismisses the general loading dialog for every response before branching on the request
        // path.
        super.successCallBack(url, result);
        loading.dismiss();

        if (url.equals("carts/group_list/user_simple")) {
            CommonUtils.DebugLog(getActivity(), "获取购物车的数据==" + result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                // ReObj holds the store array. It is parsed through a TypeToken into a LinkedList
                // and copied into the existing list, so the adapter's reference stays valid.
                String reobj = jsonObject.getString("ReObj");
                Type type = new TypeToken<LinkedList<PartCartFirst>>() {
                }.getType();
                ArrayList<String> stringArrayList = new ArrayList<String>();
                Gson gson = new Gson();
                ServiceStoreInfos.clear();

                List<PartCartFirst> partCartFirstsList = gson.fromJson(reobj, type);
                ServiceStoreInfos.addAll(partCartFirstsList);
                CommonUtils.DebugLog(getActivity(), "购物车数量===" + ServiceStoreInfos.size());
                // An empty cart shows the empty view and hides both the edit and complete buttons.
                if (ServiceStoreInfos.size() <= 0) {
                    ll_shopcart_empty.setVisibility(View.VISIBLE);
                    rl_goods_list.setVisibility(View.GONE);

                    tv_edit.setVisibility(View.GONE);
                    tv_complete.setVisibility(View.GONE);
                } else {
                    // Edit is shown only when the complete button is not visible, so a reload
                    // during edit mode keeps the complete button in place.
                    if (tv_complete.getVisibility() != View.VISIBLE) {

                        tv_edit.setVisibility(View.VISIBLE);

                    }
                    initShopCartData();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.equals("carts/delete/all")) {
            // Reloads the list from the server instead of pruning it locally, then asks the host
            // activity to refresh its cart count.
            deleteLoading.dismiss();
            getCartData();
            CommonUtils.showToast(getActivity(), "删除成功");
            ((MainActivity) getActivity()).changeCartNumber();
        } else if (url.equals("carts/modify_new")) {
            // Nothing else happens on success, because the count shown was set locally before the
            // request.
            CommonUtils.LogZZ(getActivity(), "数量修改成功");
        } else if (url.equals("user_info/user_vip")) {
            try {
                JSONObject mJsonObject = new JSONObject(result);
                String reobj = mJsonObject.getString("ReObj");
                plusInfo = new Gson().fromJson(reobj, PlusInfo.class);
                // The membership result decides which footer variant is shown and sets IsPlus,
                // which calculateTotal later uses to pick the member or regular sum.
                if (plusInfo.isVipIsValid()) {//是加号
                    IsPlus = true;
                    img_bottom_plus.setVisibility(View.VISIBLE);
                    ll_bottom_notplus.setVisibility(View.GONE);
                } else {
                    img_bottom_plus.setVisibility(View.GONE);
                    ll_bottom_notplus.setVisibility(View.VISIBLE);
                    IsPlus = false;
                }

                // The cart fetch starts only from here or from failCallBack, so cart data always
                // follows the membership answer.
                getCartData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    public void failCallBack(String url, String msg) {
        super.failCallBack(url, msg);
        loading.dismiss();
        // A server message of Unauthorized sends the user to login; any other error is shown as a
        // toast.
        if (msg.equals("Unauthorized")) {
            CommonUtils.showToast(getActivity(), "登录超时");
            CommonUtils.goLogin(getActivity());
        } else {
            CommonUtils.showToast(getActivity(), msg);
            if (url.equals("carts/delete/all")) {
                deleteLoading.dismiss();
            }
            // A failed membership lookup still loads the cart, and IsPlus keeps whatever value it
            // had before.
            if (url.equals("user_info/user_vip")) {
                getCartData();
            }

        }
    }

    /**
     * 初始化购物车数据
     */
    private void initShopCartData() {

        // For each store, marks it enabled as soon as one cart has state 0. This pass only ever
        // sets the flag to true.
        for (int i = 0; i < ServiceStoreInfos.size(); i++) {
            for (int j = 0; j < ServiceStoreInfos.get(i).getCarts().size(); j++) {
                if (ServiceStoreInfos.get(i).getCarts().get(j).getState() == 0) {
                    ServiceStoreInfos.get(i).setEnable(true);
                    break;
                }

            }

            // A standard cart's details are replaced by one synthesized row built from the cart's
            // own fields, so the count, price and stock code can treat every cart as a list of
            // details. The later setCount overwrites the MinCount one, leaving BuyCount as the
            // row's count.
            for (int j = 0; j < ServiceStoreInfos.get(i).getCarts().size(); j++) {
                if (ServiceStoreInfos.get(i).getCarts().get(j).isIsStandard()) {//规范
                    ArrayList<PartsDetailInfo> partsDetailInfos = new ArrayList<>();
                    PartsDetailInfo partsDetailInfo = new PartsDetailInfo();
                    partsDetailInfo.setValue(ServiceStoreInfos.get(i).getCarts().get(j).getSkuName());
                    partsDetailInfo.setSkuId(ServiceStoreInfos.get(i).getCarts().get(j).getSkuId());
                    partsDetailInfo.setCount(ServiceStoreInfos.get(i).getCarts().get(j).getMinCount());
                    partsDetailInfo.setIsStandard(true);
                    partsDetailInfo.setRProductSkuId(ServiceStoreInfos.get(i).getCarts().get(j).getRProductId());
                    partsDetailInfo.setId(ServiceStoreInfos.get(i).getCarts().get(j).getId());
                    partsDetailInfo.setCartId(ServiceStoreInfos.get(i).getCarts().get(j).getId());
                    partsDetailInfo.setPrice(ServiceStoreInfos.get(i).getCarts().get(j).getPrice());
                    partsDetailInfo.setVipPrice(ServiceStoreInfos.get(i).getCarts().get(j).getVipPrice());
                    partsDetailInfo.setCount(ServiceStoreInfos.get(i).getCarts().get(j).getBuyCount());
                    partsDetailInfo.setStock(ServiceStoreInfos.get(i).getCarts().get(j).getStockCount());

                    partsDetailInfos.add(partsDetailInfo);
                    ServiceStoreInfos.get(i).getCarts().get(j).setDetails(partsDetailInfos);

                } else {
                    // Each non-standard cart gets one shared unit price, regular and member, from
                    // the tier lookup over the summed count of all its details.
                    double price = getPartPrice(ServiceStoreInfos.get(i).getCarts().get(j), false);
                    double vipPrice = getPartPrice(ServiceStoreInfos.get(i).getCarts().get(j), true);
                    CommonUtils.DebugLog(getActivity(), "");

                    for (int z = 0; z < ServiceStoreInfos.get(i).getCarts().get(j).getDetails().size(); z++) {
                        // A null value means there is no option label, so only the prices are set.
                        if (ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(z).getValue() == null) {
                            ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(z).setPrice(price);
                            ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(z).setVipPrice(vipPrice);

                        } else if (ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(z).getValue().indexOf(";") != -1) {//多个标签
                            // Labels are rebuilt from pipe-separated pairs by keeping the part
                            // after the first pipe. For example, value x|Red;x|L with skuName
                            // y|Color;y|Size becomes Color:Red;Size:L. Only the first two parts
                            // are used.
                            String[] values = ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(z).getValue().split("\\;");//多个选择
                            String[] skuName = ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(z).getSkuName().split("\\;");//标签名称
                            ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(z).setValue(skuName[0].split("\\|")[1] + ":" + values[0].split("\\|")[1] + ";" + skuName[1].split("\\|")[1] + ":" + values[1].split("\\|")[1]);
                            ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(z).setPrice(price);
                            ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(z).setVipPrice(vipPrice);

                        } else {//只有一个标签，如颜色
                            // A single option is handled the same way: value x|Red with skuName
                            // y|Color becomes Color:Red.
                            String tag = ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(z).getValue().split("\\|")[1];
                            String skuTag = ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(z).getSkuName().split("\\|")[1];
                            ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(z).setValue(skuTag + ":" + tag);
                            ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(z).setPrice(price);
                            ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(z).setVipPrice(vipPrice);
                        }

                    }
                }

            }


        }

        // Notifies before SetDefaultSelect, which notifies again only if it finds ids to
        // preselect.
        cartListAdapter.notifyDataSetChanged();
        cartListAdapter.setEditable(isEditEnable);//是否编辑状态
        SetDefaultSelect();

    }

    /**
     * 按传入的CartIds默认选中对应商品
     */
    private void SetDefaultSelect() {
        // For every cart whose id is in CartIds, checks the cart and all its details and
        // recomputes the store and select-all flags. It then reprices non-standard carts by
        // checked quantity and refreshes the store and grand totals. For example, if CartIds names
        // both carts of a two-cart store, that store ends up checked after the second match.
        if (CartIds.size() > 0) {
            for (int i = 0; i < ServiceStoreInfos.size(); i++) {
                for (int j = 0; j < ServiceStoreInfos.get(i).getCarts().size(); j++) {

                    if (CartIds.contains(ServiceStoreInfos.get(i).getCarts().get(j).getId())) {
                        ServiceStoreInfos.get(i).getCarts().get(j).setChoosed(true);

                        for (int k = 0; k < ServiceStoreInfos.get(i).getCarts().get(j).getDetails().size(); k++) {
                            ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(k).setChoosed(true);

                        }

                        //判断组中是否全部被选中,默认为全部选中，只要有一个没有选中，就为false
                        boolean groupIsAllCheck = true;
                        // The store is checked only when every one of its carts is, expired ones
                        // included.
                        for (int h = 0; h < ServiceStoreInfos.get(i).getCarts().size(); h++) {
                            if (!ServiceStoreInfos.get(i).getCarts().get(h).isChoosed()) {
                                groupIsAllCheck = false;
                                break;
                            }
                        }

                        if (groupIsAllCheck) {
                            ServiceStoreInfos.get(i).setChoosed(true);
                        } else {
                            ServiceStoreInfos.get(i).setChoosed(false);
                        }
                        if (isAllCheck()) {
                            che_all_chekbox.setChecked(true);
                        } else {
                            che_all_chekbox.setChecked(false);
                        }


                        if (!ServiceStoreInfos.get(i).getCarts().get(j).isIsStandard()) {
                            // Reprices by the counts of checked details, which here are all of the
                            // cart's details.
                            double price = CalculationPartPrice(ServiceStoreInfos.get(i).getCarts().get(j), false);

                            for (int k = 0; k < ServiceStoreInfos.get(i).getCarts().get(j).getDetails().size(); k++) {
                                ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(k).setPrice(price);

                            }
                        }

                        calculateStore(i, null, null);
                        calculateTotal();
                    }

                }
            }
            cartListAdapter.notifyDataSetChanged();
            cartListAdapter.ExpandListnotifyDataSetChanged();
        }

    }

    /**
     * 按选中子条目的数量计算配件的阶梯价格
     */
    private double CalculationPartPrice(PartGroupInfo mPartGroupInfo, boolean isVIP) {
        double finalPrice = 0.00;
        int BuyCount = 0;
        for (int i = 0; i < mPartGroupInfo.getDetails().size(); i++) {
            if (mPartGroupInfo.getDetails().get(i).isChoosed()) {
                BuyCount += mPartGroupInfo.getDetails().get(i).getCount();
            }
        }
        // Counts at or below the first MinCount take the first tier, and counts at or above the
        // last take the last. The loop only handles counts strictly between the two.
        int limitcounmin = mPartGroupInfo.getPrices().get(0).getMinCount();//第一阶梯价格最小批量
        int limitcounmax = mPartGroupInfo.getPrices().get(mPartGroupInfo.getPrices().size() - 1).getMinCount();//最后阶梯价格最大批量
        if (isVIP) {
            if (BuyCount <= limitcounmin) {//购买数量小于或者等于最小阶梯
                finalPrice = mPartGroupInfo.getPrices().get(0).getVipPrice();

            } else if (BuyCount >= limitcounmax) {
                finalPrice = mPartGroupInfo.getPrices().get(mPartGroupInfo.getPrices().size() - 1).getVipPrice();
            } else {
                for (int m = 0; m < mPartGroupInfo.getPrices().size(); m++) {
                    if (BuyCount > mPartGroupInfo.getPrices().get(m).getMinCount()) {
                        // A count equal to the next tier's MinCount takes that next tier; a count
                        // below it stays on tier m. Tracing 70 with the tiers above: m=0 has 70 >
                        // 10 but no match against 50, then m=1 has 70 < 100, giving 4.5.
                        if (BuyCount < mPartGroupInfo.getPrices().get(m + 1).getMinCount()) {
                            finalPrice = mPartGroupInfo.getPrices().get(m).getVipPrice();
                            break;
                        } else if (BuyCount == mPartGroupInfo.getPrices().get(m + 1).getMinCount()) {
                            finalPrice = mPartGroupInfo.getPrices().get(m + 1).getVipPrice();
                            break;
                        }
                    }
                }
            }
        } else {//普通商城价格
            // Same lookup as the member branch, reading getPrice instead of getVipPrice.
            if (BuyCount <= limitcounmin) {//购买数量小于或者等于最小阶梯
                finalPrice = mPartGroupInfo.getPrices().get(0).getPrice();

            } else if (BuyCount >= limitcounmax) {
                finalPrice = mPartGroupInfo.getPrices().get(mPartGroupInfo.getPrices().size() - 1).getPrice();
            } else {
                for (int m = 0; m < mPartGroupInfo.getPrices().size(); m++) {
                    if (BuyCount > mPartGroupInfo.getPrices().get(m).getMinCount()) {
                        if (BuyCount < mPartGroupInfo.getPrices().get(m + 1).getMinCount()) {
                            finalPrice = mPartGroupInfo.getPrices().get(m).getPrice();
                            break;
                        } else if (BuyCount == mPartGroupInfo.getPrices().get(m + 1).getMinCount()) {
                            finalPrice = mPartGroupInfo.getPrices().get(m + 1).getPrice();
                            break;
                        }
                    }
                }
            }
        }

        return finalPrice;
    }

    /**
     * 按全部子条目的数量计算配件的阶梯价格
     */
    private double getPartPrice(PartGroupInfo mPartGroupInfo, boolean isVIP) {
        double finalPrice = 0.00;
        int BuyCount = 0;
        for (int i = 0; i < mPartGroupInfo.getDetails().size(); i++) {
            BuyCount += mPartGroupInfo.getDetails().get(i).getCount();

        }
        int limitcounmin = mPartGroupInfo.getPrices().get(0).getMinCount();//第一阶梯价格最小批量
        int limitcounmax = mPartGroupInfo.getPrices().get(mPartGroupInfo.getPrices().size() - 1).getMinCount();//最后阶梯价格最大批量
        if (isVIP) {
            if (BuyCount <= limitcounmin) {//购买数量小于或者等于最小阶梯
                finalPrice = mPartGroupInfo.getPrices().get(0).getVipPrice();

            } else if (BuyCount >= limitcounmax) {
                finalPrice = mPartGroupInfo.getPrices().get(mPartGroupInfo.getPrices().size() - 1).getVipPrice();
            } else {
                for (int m = 0; m < mPartGroupInfo.getPrices().size(); m++) {
                    if (BuyCount > mPartGroupInfo.getPrices().get(m).getMinCount()) {
                        if (BuyCount < mPartGroupInfo.getPrices().get(m + 1).getMinCount()) {
                            finalPrice = mPartGroupInfo.getPrices().get(m).getVipPrice();
                            break;
                        } else if (BuyCount == mPartGroupInfo.getPrices().get(m + 1).getMinCount()) {
                            finalPrice = mPartGroupInfo.getPrices().get(m + 1).getVipPrice();
                            break;
                        }
                    }
                }
            }
        } else {//普通商城价格
            if (BuyCount <= limitcounmin) {//购买数量小于或者等于最小阶梯
                finalPrice = mPartGroupInfo.getPrices().get(0).getPrice();

            } else if (BuyCount >= limitcounmax) {
                finalPrice = mPartGroupInfo.getPrices().get(mPartGroupInfo.getPrices().size() - 1).getPrice();
            } else {
                for (int m = 0; m < mPartGroupInfo.getPrices().size(); m++) {
                    if (BuyCount > mPartGroupInfo.getPrices().get(m).getMinCount()) {
                        if (BuyCount < mPartGroupInfo.getPrices().get(m + 1).getMinCount()) {
                            finalPrice = mPartGroupInfo.getPrices().get(m).getPrice();
                            break;
                        } else if (BuyCount == mPartGroupInfo.getPrices().get(m + 1).getMinCount()) {
                            finalPrice = mPartGroupInfo.getPrices().get(m + 1).getPrice();
                            break;
                        }
                    }
                }
            }
        }

        return finalPrice;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.che_all_chekbox://全选按钮
                doCheckAll();
                break;
            case R.id.tv_go_home:
                callListener.transfermsg(0);//跳转到首页
                break;
            // Opens a membership page through CommonUtils.goToPlus: level 0 goes to one path,
            // while any other level or a missing plusInfo goes to the other.
            case R.id.ll_bottom_plus://加号会员
                if (plusInfo != null && plusInfo.getLevel() == 0) {
                    CommonUtils.goToPlus(getActivity(), "/app/goto?url=/usercenter/plus/rights?s=app");//领取权益
                } else {
                    CommonUtils.goToPlus(getActivity(), "/app/goto?url=/usercenter/plus/level?s=app");//升级
                }
                break;

            case R.id.tv_all:
                // Tapping the text label does not toggle the checkbox, so it is flipped here
                // before doCheckAll reads it.
                che_all_chekbox.setChecked(!che_all_chekbox.isChecked());
                doCheckAll();
                break;
            case R.id.tv_complete:
                // Leaving edit mode restores the pay button and total. setSelectState then adjusts
                // the checks before the totals are recomputed.
                isEditEnable = false;
                tv_complete.setVisibility(View.GONE);
                tv_edit.setVisibility(View.VISIBLE);
                tv_go_to_pay.setVisibility(View.VISIBLE);
                tv_add_concern.setVisibility(View.GONE);
                tv_delete.setVisibility(View.GONE);
                ll_total.setVisibility(View.VISIBLE);
                cartListAdapter.setEditable(isEditEnable);//编辑状态
                setSelectState();
                cartListAdapter.notifyDataSetChanged();
                cartListAdapter.ExpandListnotifyDataSetChanged();
                cartListAdapter.getItemView(this);
                calculateTotal();
                break;
            case R.id.tv_delete:
                // Counts checked detail rows first; if there are none, nothing is asked or sent.
                calculateDeleteNum();
                if (deleteTotalCount == 0) {
                    CommonUtils.showToast(getActivity(), "请选择要删除的商品");
                    return;
                }

                // Cancel does nothing beyond the default dismiss. Confirm builds the id lists in
                // doDelete and sends the delete request.
                final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                dialog.setTitle("操作提示");
                dialog.setMessage("您确定要将这" + deleteTotalCount + "种商品从进货单中删除吗？");
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doDelete();

                    }
                });
                dialog.show();
                break;
            case R.id.tv_edit:
                // Entering edit mode hides the total and pay button and shows delete. The same
                // setSelectState pass runs as when leaving.
                isEditEnable = true;
                tv_edit.setVisibility(View.GONE);
                tv_complete.setVisibility(View.VISIBLE);
                tv_go_to_pay.setVisibility(View.GONE);
                tv_delete.setVisibility(View.VISIBLE);
                ll_total.setVisibility(View.INVISIBLE);
                cartListAdapter.setEditable(isEditEnable);//编辑状态
                setSelectState();
                cartListAdapter.notifyDataSetChanged();
                cartListAdapter.ExpandListnotifyDataSetChanged();
                cartListAdapter.getItemView(this);
                calculateTotal();
                break;
            case R.id.tv_go_to_pay:
                // Checkout works from the current checks and the totals that calculateTotal last
                // stored.
                doSummitOrder();
                break;
            default:
                break;
        }
    }

    /**
     * 切换编辑状态时调整选中状态
     */
    private void setSelectState() {
        // For each checked store with isOpen set, flips the check of every cart whose state is not
        // 0 and sets its details to match, leaving other carts as they are. A checked store
        // without isOpen has every cart, every detail and itself unchecked. Unchecked stores are
        // not touched. For example, an open checked store whose one expired cart is checked ends
        // with that cart unchecked.
        for (int i = 0; i < ServiceStoreInfos.size(); i++) {
            if (ServiceStoreInfos.get(i).isChoosed) {//商铺处于选中时
                if (ServiceStoreInfos.get(i).isOpen()) {//商铺展开，商铺而不是组了
                    for (int j = 0; j < ServiceStoreInfos.get(i).getCarts().size(); j++) {
                        if (ServiceStoreInfos.get(i).getCarts().get(j).getState() == 0) {//只处理过期的
                            continue;
                        }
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
                } else {//商铺没有展开，商铺而不是组了
                    for (int j = 0; j < ServiceStoreInfos.get(i).getCarts().size(); j++) {
                        ServiceStoreInfos.get(i).getCarts().get(j).setChoosed(false);
                        for (int k = 0; k < ServiceStoreInfos.get(i).getCarts().get(j).getDetails().size(); k++) {
                            ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(k).setChoosed(false);
                        }
                    }
                    ServiceStoreInfos.get(i).setChoosed(false);
                }
            }

        }
    }

    /**
     * 删除选中的商品
     */
    private void doDelete() {

        // The first array holds ids of checked carts, whose whole entry is removed. The second
        // holds ids of checked details inside unchecked carts, so a partial selection removes only
        // those rows.
        JSONArray mJsonArray = new JSONArray();
        JSONArray mJsonArray1 = new JSONArray();
        for (int i = 0; i < ServiceStoreInfos.size(); i++) {
            for (int j = 0; j < ServiceStoreInfos.get(i).getCarts().size(); j++) {

                if (ServiceStoreInfos.get(i).getCarts().get(j).isChoosed) {//个体选中
                    mJsonArray.put(ServiceStoreInfos.get(i).getCarts().get(j).getId());
                } else {//个体未选中，删除选中的子条目

                    for (int k = 0; k < ServiceStoreInfos.get(i).getCarts().get(j).getDetails().size(); k++) {
                        if (ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(k).isChoosed) {
                            mJsonArray1.put(ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(k).getId());
                        }
                    }
                }
            }


        }

        delCarts(mJsonArray, mJsonArray1);
    }

    /**
     * True only when every store is checked; an empty list also returns true.
     */
    private boolean isAllCheck() {

        for (PartCartFirst group : ServiceStoreInfos) {
            if (!group.isChoosed())
                return false;
        }
        return true;
    }

    /**
     * 全选和取消
     */
    private void doCheckAll() {
        // Edit mode applies the checkbox state to every store, cart and detail, expired ones
        // included, so delete sees all of them as checked.
        if (isEditEnable) {//编辑状态
            for (int i = 0; i < ServiceStoreInfos.size(); i++) {
                ServiceStoreInfos.get(i).setChoosed(che_all_chekbox.isChecked());//商铺选中与否
                for (int j = 0; j < ServiceStoreInfos.get(i).getCarts().size(); j++) {
                    ServiceStoreInfos.get(i).getCarts().get(j).setChoosed(che_all_chekbox.isChecked());
                    for (int k = 0; k < ServiceStoreInfos.get(i).getCarts().get(j).getDetails().size(); k++) {
                        ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(k).setChoosed(che_all_chekbox.isChecked());
                    }
                }


            }
        } else {//非编辑状态下，那创建订单时就需要考虑其他因素了
            // Outside edit mode only stores with isOpen are changed. Their expired carts are
            // forced unchecked, and their store summaries are recomputed; stores without isOpen
            // keep their current state.
            for (int i = 0; i < ServiceStoreInfos.size(); i++) {
                if (ServiceStoreInfos.get(i).isOpen()) {//是商铺不是组
                    ServiceStoreInfos.get(i).setChoosed(che_all_chekbox.isChecked());//商铺设置为选中或非选中
                    for (int j = 0; j < ServiceStoreInfos.get(i).getCarts().size(); j++) {
                        if (ServiceStoreInfos.get(i).getCarts().get(j).getState() != 0) {//过期的过滤掉
                            ServiceStoreInfos.get(i).getCarts().get(j).setChoosed(false);
                            continue;
                        }
                        ServiceStoreInfos.get(i).getCarts().get(j).setChoosed(che_all_chekbox.isChecked());
                        for (int k = 0; k < ServiceStoreInfos.get(i).getCarts().get(j).getDetails().size(); k++) {
                            ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(k).setChoosed(che_all_chekbox.isChecked());
                        }
                    }

                    calculateStore(i, null, null);
                }


            }
        }

        // The totals and both adapter refreshes run in either mode, and getItemView hands the
        // fragment to the adapter again for row summaries.
        calculateTotal();
        cartListAdapter.ExpandListnotifyDataSetChanged();
        cartListAdapter.notifyDataSetChanged();
        cartListAdapter.getItemView(this);

    }


    /**
     * 商家选中功能
     */
    @Override
    public void checkStore(int position, boolean isChecked, final View showBuyNum, final View showBuyPrice) {
        // Only the store's carts and details follow isChecked; the store's own flag is not set
        // here. In edit mode every cart follows, while outside it expired carts are forced
        // unchecked.
        if (isEditEnable) {//编辑状态可以选择一些
            for (int j = 0; j < ServiceStoreInfos.get(position).getCarts().size(); j++) {
                ServiceStoreInfos.get(position).getCarts().get(j).setChoosed(isChecked);
                for (int k = 0; k < ServiceStoreInfos.get(position).getCarts().get(j).getDetails().size(); k++) {
                    ServiceStoreInfos.get(position).getCarts().get(j).getDetails().get(k).setChoosed(isChecked);
                }

            }

        } else {//非编辑状态只能选择未过期的
            for (int j = 0; j < ServiceStoreInfos.get(position).getCarts().size(); j++) {
                if (ServiceStoreInfos.get(position).getCarts().get(j).getState() != 0) {//过期的不管
                    ServiceStoreInfos.get(position).getCarts().get(j).setChoosed(false);
                    continue;
                }
                ServiceStoreInfos.get(position).getCarts().get(j).setChoosed(isChecked);
                for (int k = 0; k < ServiceStoreInfos.get(position).getCarts().get(j).getDetails().size(); k++) {
                    ServiceStoreInfos.get(position).getCarts().get(j).getDetails().get(k).setChoosed(isChecked);
                }

            }

        }


        // The select-all box mirrors isAllCheck after every store toggle.
        if (isAllCheck()) {
            che_all_chekbox.setChecked(true);
        } else {
            che_all_chekbox.setChecked(false);
        }


        cartListAdapter.notifyDataSetChanged();
        cartListAdapter.ExpandListnotifyDataSetChanged();
        // calculateStore recomputes the tapped store's summary, then calculateTotal refreshes the
        // footer and the checkout snapshot.
        calculateStore(position, showBuyNum, showBuyPrice);
        calculateTotal();
    }

    /**
     * 组的勾选
     */
    @Override
    public void checkGroup(int position, int groupPosition, boolean isChecked, final View showBuyNum, final View showBuyPrice) {
        // Sets every detail of the tapped cart to isChecked. The cart's own flag is not changed
        // here, so the store test below reads it as it stands.
        for (int k = 0; k < ServiceStoreInfos.get(position).getCarts().get(groupPosition).getDetails().size(); k++) {
            ServiceStoreInfos.get(position).getCarts().get(groupPosition).getDetails().get(k).setChoosed(isChecked);
        }

        //商铺是否全部被选中
        boolean groupIsAllCheck = true;
        // The store follows isChecked only if every cart's flag already equals it; otherwise the
        // store is unchecked. For example, checking the last unchecked cart of three checks the
        // store.
        for (int h = 0; h < ServiceStoreInfos.get(position).getCarts().size(); h++) {
            if (ServiceStoreInfos.get(position).getCarts().get(h).isChoosed() != isChecked) {
                groupIsAllCheck = false;
                break;
            }
        }

        if (groupIsAllCheck)
            ServiceStoreInfos.get(position).setChoosed(isChecked);
        else
            ServiceStoreInfos.get(position).setChoosed(false);

        if (isAllCheck()) {
            che_all_chekbox.setChecked(true);
        } else {
            che_all_chekbox.setChecked(false);
        }

        // Non-standard carts are repriced from their checked quantities, so changing which details
        // are checked can move the shared unit price to another tier.
        if (!ServiceStoreInfos.get(position).getCarts().get(groupPosition).isIsStandard()) {
            double price = CalculationPartPrice(ServiceStoreInfos.get(position).getCarts().get(groupPosition), false);

            for (int k = 0; k < ServiceStoreInfos.get(position).getCarts().get(groupPosition).getDetails().size(); k++) {
                ServiceStoreInfos.get(position).getCarts().get(groupPosition).getDetails().get(k).setPrice(price);
            }
        }
        cartListAdapter.notifyDataSetChanged();
        cartListAdapter.ExpandListnotifyDataSetChanged();
        calculateStore(position, showBuyNum, showBuyPrice);
        calculateTotal();
    }

    @Override
    public void checkChild(int position, int groupPosition, int childPosition, boolean isChecked, final View showBuyNum, final View showBuyPrice) {
        // The cart follows isChecked only when all its details already match it. If one detail
        // differs, for instance one unchecked among checked ones, the cart becomes unchecked. The
        // tapped detail's own flag is not set here.
        boolean ChildAllSelect = true;
        for (int h = 0; h < ServiceStoreInfos.get(position).getCarts().get(groupPosition).getDetails().size(); h++) {
            if (ServiceStoreInfos.get(position).getCarts().get(groupPosition).getDetails().get(h).isChoosed() != isChecked) {
                ChildAllSelect = false;
                break;
            }
        }
        if (ChildAllSelect) {
            ServiceStoreInfos.get(position).getCarts().get(groupPosition).setChoosed(isChecked);
        } else {
            ServiceStoreInfos.get(position).getCarts().get(groupPosition).setChoosed(false);
        }

        //商铺是否全部被选中
        boolean groupIsAllCheck = true;
        // Same store rule as in checkGroup, applied to the cart flags as just updated.
        for (int h = 0; h < ServiceStoreInfos.get(position).getCarts().size(); h++) {
            if (ServiceStoreInfos.get(position).getCarts().get(h).isChoosed() != isChecked) {
                groupIsAllCheck = false;
                break;
            }
        }


        if (groupIsAllCheck)
            ServiceStoreInfos.get(position).setChoosed(isChecked);
        else
            ServiceStoreInfos.get(position).setChoosed(false);

        if (isAllCheck()) {
            che_all_chekbox.setChecked(true);
        } else {
            che_all_chekbox.setChecked(false);
        }

        if (!ServiceStoreInfos.get(position).getCarts().get(groupPosition).isIsStandard()) {
            double price = CalculationPartPrice(ServiceStoreInfos.get(position).getCarts().get(groupPosition), false);

            for (int k = 0; k < ServiceStoreInfos.get(position).getCarts().get(groupPosition).getDetails().size(); k++) {
                ServiceStoreInfos.get(position).getCarts().get(groupPosition).getDetails().get(k).setPrice(price);
            }
        }

        cartListAdapter.notifyDataSetChanged();
        cartListAdapter.ExpandListnotifyDataSetChanged();
        calculateStore(position, showBuyNum, showBuyPrice);
        calculateTotal();
    }

    @Override
    public void doIncrease(int position, int groupPosition, int childPosition, View showCountView, boolean isChecked, final View showBuyNum, final View showBuyPrice) {
        ServiceStoreInfos.get(position).getCarts().get(groupPosition).getDetails().get(childPosition).setChoosed(true);//选中
        PartsDetailInfo partsDetailInfo = ServiceStoreInfos.get(position).getCarts().get(groupPosition).getDetails().get(childPosition);
        // Choosing the row first makes a tap on plus also select it; checkChild at the end then
        // brings the cart, store and select-all flags in line. The stock limit is the detail's
        // Stock for non-standard rows and the cart's StockCount for standard carts. It is checked
        // against the count after the step, which is a whole MinCount pack for gifts.
        int crrentCount = partsDetailInfo.getCount();
        int Mincount = ServiceStoreInfos.get(position).getCarts().get(groupPosition).getMinCount();
        boolean isGift = ServiceStoreInfos.get(position).getCarts().get(groupPosition).isGift();
        // For example, a gift cart with MinCount 12 and a count of 24 steps to 36 if stock allows.
        int step = isGift ? Mincount : 1;

        if (!ServiceStoreInfos.get(position).getCarts().get(groupPosition).isIsStandard()) {//非规范
            // For example, count 9 with step 1 and stock 10 passes. At count 10 the stock warning
            // shows and the count stays, though the row remains checked from the first line.
            if (crrentCount + step > partsDetailInfo.getStock()) {
                CommonUtils.showToast(getActivity(), "库存不足");
                return;
            }
        } else {
            if (crrentCount + step > ServiceStoreInfos.get(position).getCarts().get(groupPosition).getStockCount()) {
                CommonUtils.showToast(getActivity(), "库存不足");
                return;
            }
        }

        if (isGift) {
            crrentCount = crrentCount + Mincount;
        } else {
            crrentCount++;
        }

        ServiceStoreInfos.get(position).getCarts().get(groupPosition).getDetails().get(childPosition).setCount(crrentCount);

        // Repricing happens after the new count is stored, so the tier lookup includes it.
        if (!ServiceStoreInfos.get(position).getCarts().get(groupPosition).isIsStandard()) {
            double price = CalculationPartPrice(ServiceStoreInfos.get(position).getCarts().get(groupPosition), false);
            CommonUtils.DebugLog(getActivity(), "数量加=价格==" + price);
            for (int k = 0; k < ServiceStoreInfos.get(position).getCarts().get(groupPosition).getDetails().size(); k++) {
                ServiceStoreInfos.get(position).getCarts().get(groupPosition).getDetails().get(k).setPrice(price);
            }
        }

        if (ServiceStoreInfos.get(position).getCarts().get(groupPosition).isIsStandard()) {//规范配件
            cartDetailCountUpdates.clear();
            modifyCount(ServiceStoreInfos.get(position).getCarts().get(groupPosition).getId(), crrentCount);
        } else {//非规范子条目不为空,那么就整个配件修改
            cartDetailCountUpdates.clear();
            // Only the tapped detail's new count goes into Details; its sibling rows are not
            // resent.
            ModifyCountInfo modifyCount = new ModifyCountInfo();
            modifyCount.setCount(crrentCount);
            String id = ServiceStoreInfos.get(position).getCarts().get(groupPosition).getDetails().get(childPosition).getId();
            modifyCount.setId(id);
            cartDetailCountUpdates.add(modifyCount);
            modifyCount(ServiceStoreInfos.get(position).getCarts().get(groupPosition).getId(), crrentCount);
        }

        ((TextView) showCountView).setText(crrentCount + "");

        // The row's count text is set directly above; the adapter refresh and the recalculations
        // then update the prices and summaries.
        cartListAdapter.notifyDataSetChanged();
        calculateStore(position, showBuyNum, showBuyPrice);
        calculateTotal();
        checkChild(position, groupPosition, childPosition, true, showBuyNum, showBuyPrice);
    }

    @Override
    public void doDecrease(int position, int groupPosition, int childPosition, View showCountView, boolean isChecked, final View showBuyNum, final View showBuyPrice) {
        // As in doIncrease, a tap on minus checks the row first, even when the decrease is then
        // refused.
        ServiceStoreInfos.get(position).getCarts().get(groupPosition).getDetails().get(childPosition).setChoosed(true);//选中
        int crrentCount = ServiceStoreInfos.get(position).getCarts().get(groupPosition).getDetails().get(childPosition).getCount();
        int Mincount = ServiceStoreInfos.get(position).getCarts().get(groupPosition).getMinCount();
        boolean isGift = ServiceStoreInfos.get(position).getCarts().get(groupPosition).isGift();
        CommonUtils.DebugLog(getActivity(), "是否礼品====" + isGift);

        // A non-standard cart is refused when the sum over all its details is at or below the
        // first tier's MinCount. A standard cart compares the row's own count with the cart's
        // MinCount. For example, a first tier of 10 with details of 6 and 4 (sum 10) refuses any
        // decrease.
        if (!ServiceStoreInfos.get(position).getCarts().get(groupPosition).isIsStandard()) {
            int BuyCount = 0;
            for (int i = 0; i < ServiceStoreInfos.get(position).getCarts().get(groupPosition).getDetails().size(); i++) {
                BuyCount += ServiceStoreInfos.get(position).getCarts().get(groupPosition).getDetails().get(i).getCount();

            }
            int Limitcount = ServiceStoreInfos.get(position).getCarts().get(groupPosition).getPrices().get(0).getMinCount();
            if (BuyCount <= Limitcount) {
                CommonUtils.showToast(getActivity(), "购买数量不能小于最小起批量");
                return;
            }
        } else {
            if (crrentCount <= ServiceStoreInfos.get(position).getCarts().get(groupPosition).getMinCount()) {
                CommonUtils.showToast(getActivity(), "购买数量不能小于最小起批量");
                return;
            }
        }
        // Gifts step down by a whole MinCount pack and stop at one pack; other rows step down by
        // one and stop at 1. For example, MinCount 12 and a count of 36 become 24.
        if (isGift) {
            if (crrentCount == Mincount) {
                return;
            }
            crrentCount = crrentCount - Mincount;
        } else {
            if (crrentCount == 1) {
                return;
            }
            crrentCount--;
        }
        ServiceStoreInfos.get(position).getCarts().get(groupPosition).getDetails().get(childPosition).setCount(crrentCount);
        if (!ServiceStoreInfos.get(position).getCarts().get(groupPosition).isIsStandard()) {
            double price = CalculationPartPrice(ServiceStoreInfos.get(position).getCarts().get(groupPosition), false);

            for (int k = 0; k < ServiceStoreInfos.get(position).getCarts().get(groupPosition).getDetails().size(); k++) {
                ServiceStoreInfos.get(position).getCarts().get(groupPosition).getDetails().get(k).setPrice(price);
            }
        }
        // The count is sent the same way as in doIncrease.
        if (ServiceStoreInfos.get(position).getCarts().get(groupPosition).isIsStandard()) {//规范配件
            cartDetailCountUpdates.clear();
            modifyCount(ServiceStoreInfos.get(position).getCarts().get(groupPosition).getId(), crrentCount);
        } else {//非规范子条目不为空,那么就整个配件修改
            cartDetailCountUpdates.clear();
            ModifyCountInfo modifyCount = new ModifyCountInfo();
            modifyCount.setCount(crrentCount);
            String id = ServiceStoreInfos.get(position).getCarts().get(groupPosition).getDetails().get(childPosition).getId();
            modifyCount.setId(id);
            cartDetailCountUpdates.add(modifyCount);
            modifyCount(ServiceStoreInfos.get(position).getCarts().get(groupPosition).getId(), crrentCount);

        }
        ((TextView) showCountView).setText(crrentCount + "");
        cartListAdapter.notifyDataSetChanged();
        calculateStore(position, showBuyNum, showBuyPrice);
        calculateTotal();
        checkChild(position, groupPosition, childPosition, true, showBuyNum, showBuyPrice);
    }

    @Override
    public void MdyNumber(final int position, final int groupPosition, final int childPosition, final View showCountView, boolean isChecked, final View showBuyNum, final View showBuyPrice) {
        // Opens a count dialog preset to the current count, with the detail's Stock as maximum and
        // the cart's MinCount passed in. The values are captured as finals for the confirm
        // listener.
        final PartsDetailInfo partsDetailInfo = ServiceStoreInfos.get(position).getCarts().get(groupPosition).getDetails().get(childPosition);
        final int crrentCount = partsDetailInfo.getCount();
        final int Mincount = ServiceStoreInfos.get(position).getCarts().get(groupPosition).getMinCount();
        final boolean isGift = ServiceStoreInfos.get(position).getCarts().get(groupPosition).isGift();
        final int stock = partsDetailInfo.getStock();
        CountViewDialog.Builder customBuilder = new CountViewDialog.Builder(getActivity());
        customBuilder.setMax(stock);
        customBuilder.setNumber(crrentCount);
        customBuilder.setMincount(Mincount);
        customBuilder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        customBuilder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        // Empty input just closes the dialog with no change.
                        if (edt_count.getText().toString().equals("") || edt_count.getText().toString() == null) {
                            dialog.dismiss();
                            return;
                        }

                        int enterCount = Integer.valueOf(edt_count.getText().toString());

                        // Gift counts must be whole multiples of MinCount, and the dialog stays
                        // open on a bad value. For example, with MinCount 12, 24 is accepted and
                        // 30 rejected.
                        if (isGift && enterCount % Mincount != 0) {
                            CommonUtils.showToast(getActivity(), "礼品购买数量必须为整箱倍数");
                            return;
                        }
                        // An unchanged count closes without a request. Zero is refused and the
                        // dialog stays open.
                        if (enterCount == crrentCount) {
                            dialog.dismiss();
                            return;
                        } else if (enterCount == 0) {
                            CommonUtils.showToast(getActivity(), "商品数量不能为0");
                            return;
                        }
                        // From here the flow matches doIncrease: store the count, reprice, send
                        // the modify request, update the row text, recompute, and sync the checks
                        // through checkChild with true.
                        ServiceStoreInfos.get(position).getCarts().get(groupPosition).getDetails().get(childPosition).setCount(enterCount);
                        if (!ServiceStoreInfos.get(position).getCarts().get(groupPosition).isIsStandard()) {
                            double price = CalculationPartPrice(ServiceStoreInfos.get(position).getCarts().get(groupPosition), false);

                            for (int k = 0; k < ServiceStoreInfos.get(position).getCarts().get(groupPosition).getDetails().size(); k++) {
                                ServiceStoreInfos.get(position).getCarts().get(groupPosition).getDetails().get(k).setPrice(price);
                            }
                        }
                        if (ServiceStoreInfos.get(position).getCarts().get(groupPosition).isIsStandard()) {//规范配件
                            cartDetailCountUpdates.clear();
                            modifyCount(ServiceStoreInfos.get(position).getCarts().get(groupPosition).getId(), enterCount);
                        } else {//非规范子条目不为空,那么就整个配件修改
                            cartDetailCountUpdates.clear();
                            ModifyCountInfo modifyCount = new ModifyCountInfo();
                            modifyCount.setCount(enterCount);
                            String id = ServiceStoreInfos.get(position).getCarts().get(groupPosition).getDetails().get(childPosition).getId();
                            modifyCount.setId(id);
                            cartDetailCountUpdates.add(modifyCount);
                            modifyCount(ServiceStoreInfos.get(position).getCarts().get(groupPosition).getId(), enterCount);
                        }

                        ((TextView) showCountView).setText(enterCount + "");
                        cartListAdapter.notifyDataSetChanged();
                        calculateStore(position, showBuyNum, showBuyPrice);
                        calculateTotal();
                        checkChild(position, groupPosition, childPosition, true, showBuyNum, showBuyPrice);
                        dialog.dismiss();
                    }
                });
        // edt_count is taken from the created dialog before it is shown, so the confirm listener
        // above, which reads the field when clicked, finds this dialog's input.
        TipsDialog = customBuilder.create();

        edt_count = (EditText) TipsDialog.findViewById(R.id.edt_count);
        edt_count.requestFocus();
        // Selects the preset number so that typing replaces it.
        Selection.selectAll(edt_count.getText());
        TipsDialog.show();
    }


    /**
     * 计算商铺的金额和商品数量
     */
    private void calculateStore(int position, View showBuyNum, View showBuyPrice) {

        // Sums one store's checked, non-expired details into a kind count, an item count and a
        // price, and stores them on the store object. It also zeroes the shared grand totals, and
        // every caller runs calculateTotal afterwards. For example, checked details of 3 at 2.00
        // and 5 at 1.50 give 2 kinds, 8 items and 13.50.
        allTotalPrice = 0.00;
        VipallTotalPrice = 0.00;
        storeTotalPrice = 0.00;
        totalAttrCount = 0;
        totalStoreCount = 0;
        for (int j = 0; j < ServiceStoreInfos.get(position).getCarts().size(); j++) {
            PartGroupInfo groupv = ServiceStoreInfos.get(position).getCarts().get(j);
            if (groupv.getState() != 0) {//组过期
                continue;
            }
            for (int k = 0; k < groupv.getDetails().size(); k++) {
                if (groupv.getDetails().get(k).isChoosed()) {
                    buyCount = groupv.getDetails().get(k).getCount();
                    if (groupv.isIsStandard()) {
                        childPrice = groupv.getDetails().get(k).getPrice();
                    } else {
                        // Non-standard rows use the tier price for the cart's checked quantity
                        // instead of the stored detail price.
                        childPrice = CalculationPartPrice(groupv, false);
                    }
                    totalAttrCount++;//当前商铺选中的商品属性个数
                    totalStoreCount = totalStoreCount + buyCount;//当前商铺选中的商品个数
                    storeTotalPrice = storeTotalPrice + buyCount * childPrice;
                }
            }
        }
        ServiceStoreInfos.get(position).setTotalAttrCount(totalAttrCount);
        ServiceStoreInfos.get(position).setTotalStoreCount(totalStoreCount);
        ServiceStoreInfos.get(position).setStoreTotalPrice(storeTotalPrice);
    }


    /**
     * 计算购物车中总价和货物数量
     */
    private void calculateTotal() {
        // Walks every non-expired detail in every store. A checked row adds count times regular
        // price and count times member price; when its cart has no plus price, the member price is
        // simply the regular one. An unchecked non-standard row has its stored prices reset to the
        // all-details tier price.
        allTotalPrice = 0.00;
        VipallTotalPrice = 0.00;
        totalCount = 0;
        IsPlusPrice = false;
        for (int i = 0; i < ServiceStoreInfos.size(); i++) {
            for (int j = 0; j < ServiceStoreInfos.get(i).getCarts().size(); j++) {
                PartGroupInfo groupv = ServiceStoreInfos.get(i).getCarts().get(j);
                if (groupv.getState() != 0) {//组过期了
                    continue;
                }
                for (int k = 0; k < groupv.getDetails().size(); k++) {
                    if (groupv.getDetails().get(k).isChoosed()) {
                        IsPlusPrice = IsPlusPrice || groupv.isPlusPrice();
                        buyCount = groupv.getDetails().get(k).getCount();

                        if (groupv.isIsStandard()) {
                            childPrice = groupv.getDetails().get(k).getPrice();
                            if (groupv.isPlusPrice()) {
                                childVipPrice = groupv.getDetails().get(k).getVipPrice();
                            } else {
                                childVipPrice = groupv.getDetails().get(k).getPrice();
                            }
                        } else {
                            childPrice = CalculationPartPrice(groupv, false);
                            if (groupv.isPlusPrice()) {
                                childVipPrice = CalculationPartPrice(groupv, true);
                            } else {
                                childVipPrice = CalculationPartPrice(groupv, false);
                            }
                        }
                        // Counts rows, not items.
                        totalCount++;//总种类个数
                        allTotalPrice = allTotalPrice + buyCount * childPrice;
                        VipallTotalPrice = VipallTotalPrice + buyCount * childVipPrice;
                    } else {
                        if (!groupv.isIsStandard()) {
                            groupv.getDetails().get(k).setPrice(getPartPrice(groupv, false));
                            groupv.getDetails().get(k).setVipPrice(getPartPrice(groupv, true));
                        }
                    }

                }

            }
        }
        cartListAdapter.notifyDataSetChanged();
        // Saved for doSummitOrder, which sends these values to the order screen.
        FinaltotalPrice = allTotalPrice;
        VipFinaltotalPrice = VipallTotalPrice;

        CommonUtils.DebugLog(getActivity(), "是否支持会员价格===" + IsPlusPrice);
        // For example, a checked standard row of 3 at price 10 and member price 9 in a plus-price
        // cart adds 30 and 27. The plus bar shows because 30 exceeds 27, and a member sees 27.00
        // with a 3.00 saving line.
        if (IsPlusPrice) {//支持加号价格
            if (allTotalPrice > VipallTotalPrice) {//加号价格更低时显示加号入口
                ll_bottom_plus.setVisibility(View.VISIBLE);
            } else {
                ll_bottom_plus.setVisibility(View.GONE);
            }
            CommonUtils.DebugLog(getActivity(), "allTotalPrice===" + allTotalPrice + "===VipallTotalPrice===" + VipallTotalPrice);
            // Members see the member sum as the total, with the difference shown as already saved.
            // Non-members see the regular sum, with the same difference shown as a possible
            // saving.
            if (IsPlus) {
                priceStr = "¥" + df.format(VipallTotalPrice);

                tv_total_price.setText(priceStr);
                tv_bottom_discount.setText("已优惠:¥" + df.format(allTotalPrice - VipallTotalPrice));

            } else {//非会员
                priceStr = "¥" + df.format(allTotalPrice);

                tv_total_price.setText(priceStr);
                tv_bottom_discount.setText("可优惠:¥" + df.format(allTotalPrice - VipallTotalPrice));

            }
        } else {
            // With no plus-priced row checked, the bar is hidden and the discount text is left as
            // it was.
            ll_bottom_plus.setVisibility(View.GONE);
            priceStr = "¥" + df.format(allTotalPrice);
            tv_total_price.setText(priceStr);
        }


    }

    /**
     * 计算删除的商品种类
     */
    private void calculateDeleteNum() {
        // Counts checked detail rows across all carts, expired ones included; a standard cart
        // counts as one row.
        deleteTotalCount = 0;
        for (int i = 0; i < ServiceStoreInfos.size(); i++) {
            for (int j = 0; j < ServiceStoreInfos.get(i).getCarts().size(); j++) {
                PartGroupInfo group = ServiceStoreInfos.get(i).getCarts().get(j);
                for (int k = 0; k < group.getDetails().size(); k++) {
                    if (group.getDetails().get(k).isChoosed()) {
                        deleteTotalCount++;
                    }
                }
            }
        }
    }

    private void formatStringLastTwoSmall(String str) {
        Spannable spannable = new SpannableString(str);
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(CommonUtils.sp2px(getActivity(), 13));
        //后两位字体设置为小号
        spannable.setSpan(span, str.length() - 2, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_total_price.setText(spannable);
    }

    /**
     * 获取商铺的总金额以及总的商品数量
     */
    @Override
    public void getItemView(int position, View showBuyNum, View showBuyPrice) {
        // Row-summary callback from the adapter. It does the same per-store sum as calculateStore,
        // but writes the result straight into the two given TextViews, as kinds and items and as a
        // two-decimal price, without storing it on the store. It zeroes allTotalPrice, while
        // FinaltotalPrice keeps the last calculateTotal result.
        allTotalPrice = 0.00;
        storeTotalPrice = 0.00;
        totalAttrCount = 0;
        totalStoreCount = 0;
        for (int j = 0; j < ServiceStoreInfos.get(position).getCarts().size(); j++) {
            for (int k = 0; k < ServiceStoreInfos.get(position).getCarts().get(j).getDetails().size(); k++) {
                // Expiry is tested for each detail here, which skips the same rows as testing it
                // once per cart.
                if (ServiceStoreInfos.get(position).getCarts().get(j).getState() != 0) {//组过期了
                    continue;
                }

                if (ServiceStoreInfos.get(position).getCarts().get(j).getDetails().get(k).isChoosed()) {
                    buyCount = ServiceStoreInfos.get(position).getCarts().get(j).getDetails().get(k).getCount();
                    if (ServiceStoreInfos.get(position).getCarts().get(j).isIsStandard()) {//规范
                        childPrice = ServiceStoreInfos.get(position).getCarts().get(j).getDetails().get(k).getPrice();
                    } else {
                        childPrice = CalculationPartPrice(ServiceStoreInfos.get(position).getCarts().get(j), false);
                    }
                    totalAttrCount++;//当前商铺选中的商品属性个数
                    totalStoreCount = totalStoreCount + buyCount;//当前商铺选中的商品个数
                    storeTotalPrice = storeTotalPrice + buyCount * childPrice;
                }
            }
        }
        ((TextView) showBuyNum).setText("共" + totalAttrCount + "种" + totalStoreCount + "件");
        ((TextView) showBuyPrice).setText(df.format(storeTotalPrice));
    }

    @Override
    protected void preLoad() {

    }


}
