/*
 * Shows the user's used-up cards and deletes the ones they tick. onResume, and onHiddenChanged
 * when the fragment becomes visible, both call getUseUpCxtList, which requests "xtcard/list/1".
 * successCallBack then refills xtCardlists, switches between the empty view and the list, and
 * refreshes the adapter. Ticking a row comes back through setChecked, which flips that card's
 * isCheck. The delete button joins the ticked ids, asks for confirmation and sends a DELETE to
 * "xtcard/del_xtc". When that succeeds, the list is requested again. The loading view is shown
 * before each list request and dismissed on every success or failure reply.
 */
package com.raltetor.txg.offer.xtc;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseFragment;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.listener.CXTDeleteListener;
import com.raltetor.txg.offer.model.XTCardInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.CustomDialog;
import com.raltetor.txg.offer.views.LoadingWhite;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已用完的讯通卡标签：列出已用完的卡，勾选后确认删除。与 CXTExpireFragment 共用布局和列表适配器，
 * 只是请求的状态（xtcard/list/1）、角标和提示文字不同。
 */
public class CXTUseUpFragment extends BaseFragment implements CXTDeleteListener, View.OnClickListener {

    private View mMainView;
    //Loading
    private LoadingWhite loading;
    private RelativeLayout rl_null;
    private ListView lv_cxt;
    private Button btn_del_cxt;
    private CXTCardUseUpListAdapter useUpListAdapter;
    /**
     * true makes the shared adapter show the used-up badge.
     */
    private boolean isUseUp = true;
    private String token;
    /**
     * Appended to the list path, giving "xtcard/list/1" for this tab.
     */
    private int state = 1;
    /**
     * This list is only cleared and refilled, never reassigned, so it stays the same object that
     * initView handed to the adapter.
     */
    private ArrayList<XTCardInfo> xtCardlists = new ArrayList<>();
    //没有卡时的提示文字
    private TextView tv_no_cxt_desc;
    /**
     * Holds the comma-joined ids of the ticked cards, rebuilt from "" on each delete click.
     */
    private String ids;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_cxt_use_up, container,
                false);
        initView();
        return mMainView;
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CXTUseUpFragment");

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CXTUseUpFragment");

        // The list is requested on every resume, so it is current again after the user comes back
        // to this screen.
        getUseUpCxtList();

    }



    @Override
    protected void preLoad() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        CommonUtils.LogZZ(getActivity(),"隐藏=="+hidden);

        // A fragment switched by hide/show gets no onResume, so becoming visible triggers its own
        // reload.
        if (!hidden) {
            //重新加载
            getUseUpCxtList();
        }
    }



    private void initView() {

        loading = (LoadingWhite) mMainView.findViewById(R.id.loading);
        rl_null = (RelativeLayout) mMainView.findViewById(R.id.rl_null);
        tv_no_cxt_desc = (TextView) mMainView.findViewById(R.id.tv_no_cxt_desc);
        tv_no_cxt_desc.setText("暂无已用完的讯通卡");
        btn_del_cxt = (Button) mMainView.findViewById(R.id.btn_del_cxt);
        btn_del_cxt.setOnClickListener(this);
        lv_cxt = (ListView) mMainView.findViewById(R.id.lv_cxt);

        useUpListAdapter = new CXTCardUseUpListAdapter(getActivity(), isUseUp, xtCardlists);
        lv_cxt.setAdapter(useUpListAdapter);
        useUpListAdapter.setOnCheckedListener(this);
    }

    /**
     * 获取已用完的卡
     */
    private void getUseUpCxtList() {
        loading.show("页面加载中...");
        // The token is read again before each request, so a login made since the last request is
        // used.
        token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
        HttpRequestUtils.requestGet(getActivity(), baseHanlder, "https://api.cardshop.example/api/v1/", "xtcard/list/" + state, token, true);
    }

    @Override
    public void successCallBack(String url, String content) {
        super.successCallBack(url, content);

        loading.dismiss();

        // The list reply is matched by its path prefix, because the state number follows it; the
        // delete reply is matched by its exact path.
        if (url.contains("xtcard/list/")) {
            //讯通卡信息

            CommonUtils.LogZZ(getActivity(),"已用完的讯通卡的数据为"+content);

            try {
                JSONObject obj = new JSONObject(content);
                String ReObj = obj.getString("ReObj");


                // Only the exact text "[]" counts as empty. The list is still cleared and parsed
                // below, so an empty reply also removes rows left from an earlier reply.
                if (ReObj.equals("[]")) {
                    rl_null.setVisibility(View.VISIBLE);
                    lv_cxt.setVisibility(View.GONE);
                    btn_del_cxt.setVisibility(View.GONE);

                } else {
                    rl_null.setVisibility(View.GONE);
                    lv_cxt.setVisibility(View.VISIBLE);
                    btn_del_cxt.setVisibility(View.VISIBLE);
                }
                // Clearing and refilling replaces every card object, so ticks made before a
                // reload, including those on just-deleted cards, are dropped.
                xtCardlists.clear();
                Gson gson = new Gson();
                ArrayList<XTCardInfo> cxtLists = gson.fromJson(ReObj, new TypeToken<ArrayList<XTCardInfo>>() {
                }.getType());
                xtCardlists.addAll(cxtLists);


                useUpListAdapter.notifyDataSetChanged();

            } catch (JSONException jex) {
                jex.printStackTrace();
            }
        } else if(url.equals("xtcard/del_xtc")){
            CommonUtils.showToast(getActivity(),"讯通卡删除成功");
            getUseUpCxtList();

        }
    }

    @Override
    public void failCallBack(String url, String content) {
        super.failCallBack(url, content);
        loading.dismiss();

        // The reply text "Unauthorized" is treated as an expired login and sends the user to the
        // login screen. Any other failure text is shown as a toast as it is.
        if (content.equals("Unauthorized")) {
            //超时处理
            CommonUtils.showToast(getActivity(),"登录超时");
            CommonUtils.goLogin(getActivity());
        } else {
            CommonUtils.showToast(getActivity(), content);
        }
    }

    @Override
    public void setChecked(int pos) {
        // Flips one card's tick. A card at pos 2 with isCheck false becomes true, and the notify
        // redraws its row as ticked.
        boolean checked = xtCardlists.get(pos).isIsCheck();
        //设置相反的
        checked = !checked;
        xtCardlists.get(pos).setIsCheck(checked);
        useUpListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_del_cxt:
                //删除讯通卡
                ids = "";
                // Example: if the cards at positions 0 and 2 have ids "a" and "c" and are ticked,
                // ids becomes "a,c,", which is trimmed below to "a,c".
                for (int i = 0; i < xtCardlists.size(); i++) {
                    if (xtCardlists.get(i).isIsCheck()) {
                        CommonUtils.LogZZ(getActivity(),"选中位置："+i);
                        ids = ids + xtCardlists.get(i).getId() + ",";
                    }
                }

                CommonUtils.LogZZ(getActivity(),"选中的ids为=="+ ids);

                // ids is non-empty only when at least one card was ticked, so a trailing comma is
                // always there to cut.
                if (!ids.isEmpty()) {
                    //去掉末尾的,号,截取ids
                    ids = ids.substring(0, ids.lastIndexOf(","));
                    CommonUtils.LogZZ(getActivity(),"截取后的ids为" + ids);

                    //弹框提醒
                    showTips(ids);


                } else {
                    CommonUtils.showToast(getActivity(), "请选择要删除的讯通卡");
                }
                break;
        }
    }

    //弹框提醒
    private void showTips(final String info) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        // The count comes from splitting the joined ids, so "a,c" shows 2 cards.
        builder.setMessage("删除已用完的" + info.split(",").length + "张讯通卡");
        builder.setTitle("温馨提示");

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //去提交到服务器
                        DeleteCxtData(info);
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    /**
     * 删除讯通卡
     */
    private void DeleteCxtData(String ids) {

        //参数ids为逗号分隔的卡id
        token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
        RequestParams params = new RequestParams();
        params.put("ids", ids);
        // The ids go as a request parameter. The success reply comes back through successCallBack,
        // which shows a toast and reloads the list.
        HttpRequestUtils.DELETE(getActivity(), baseHanlder, "https://api.cardshop.example/api/v1/", "xtcard/del_xtc", params, token, true);
    }
}
