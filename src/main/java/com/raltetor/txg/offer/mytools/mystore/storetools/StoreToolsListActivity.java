/*
 * Screen that lists a store's activities and lets the user add, edit, delete, take down or put up
 * each one. onResume fetches the list with the saved user token. A successful list response
 * replaces the contents of the list shared with StoreToolsListAdapter and switches between the
 * list and an empty view. Tapping a row stores the row in tempInfo and opens an action dialog. The
 * dialog buttons and the screen buttons share one onClick, which tells them apart by view id. Any
 * other successful request triggers a fresh list fetch, so the rows show the server's state after
 * each change.
 */
package com.raltetor.txg.offer.mytools.mystore.storetools;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.mystore.storetools.model.ToolsInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.BaseDialog;
import com.raltetor.txg.offer.views.CustomDialog;
import com.raltetor.txg.offer.views.MyListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreToolsListActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.lv_tools)
    MyListView lvTools;

    @BindView(R.id.ll_order_empty)
    LinearLayout llOrderEmpty;

    @BindView(R.id.tv_explain)
    TextView tvExplain;

    @BindView(R.id.tv_addtools)
    TextView tvAddtools;

    private Context context;

    private StoreToolsListAdapter listAdapter;

    /**
     * The same list object is handed to the adapter, so it is refilled in place with clear and
     * addAll and never reassigned.
     */
    private ArrayList<ToolsInfo> toolsInfos = new ArrayList<>();

    private String token;
    /**
     * The row last tapped. showSelect, onClick and the delete dialog all read it, so it must be
     * set before the action dialog opens. Cancelling the delete confirmation sets it back to null.
     */
    private ToolsInfo tempInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storetools_list);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {

        context = this;

        listAdapter = new StoreToolsListAdapter(context,toolsInfos);
        lvTools.setAdapter(listAdapter);

        tvExplain.setOnClickListener(this);
        tvAddtools.setOnClickListener(this);

        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        lvTools.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tempInfo = toolsInfos.get(position);
                showSelect();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The token is read again and the list fetched every time the screen returns to the
        // foreground. Coming back from AddToolsActivity or PrizeListActivity therefore shows
        // current data.
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        getData();
    }
    private void getData() {
        // successCallBack treats a response whose tag equals this path as the list result.
        HttpRequestUtils.Get(context, baseHanlder, "https://api.store.example/api/v1/", "terminal_store_activity/list", null, token, false);
    }
    private void DownLine(String actId) {

        // PUT on the activity's own path. It is used for rows in state 1, the "take down" action.
        HttpRequestUtils.PUT(context, baseHanlder, "https://api.store.example/api/v1/", "terminal_store_activity/"+actId,null, token, false);
    }
    private void UpLine(String actId) {

        RequestParams params = new RequestParams();

        params.put("actId",actId);

        // POST with actId as a form parameter. It is used for rows whose state is neither 0 nor 1,
        // the "put up" action.
        HttpRequestUtils.post(context, baseHanlder, "https://api.store.example/api/v1/", "terminal_store_activity/set_up", params,null, token, false);
    }
    @Override
    public void successCallBack(String tag, String json) {
        super.successCallBack(tag, json);
        // Only the list tag is parsed here. Every other successful call, whether PUT, POST or
        // DELETE, lands in the else branch and reloads the list.
        if (tag.equals("terminal_store_activity/list")) {

            CommonUtils.DebugLog(context, "当前活动数据==" + json);
            try {
                JSONObject object = new JSONObject(json);
                // getString throws JSONException when ReObj is absent. That is caught below, and
                // the current rows stay as they were.
                String res = object.getString("ReObj");

                Gson gson = new Gson();
                ArrayList<ToolsInfo> infos = new ArrayList<>();

                infos = gson.fromJson(res, new TypeToken<ArrayList<ToolsInfo>>() {
                }.getType());



                toolsInfos.clear();
                toolsInfos.addAll(infos);

                listAdapter.notifyDataSetChanged();

                // Exactly one of the empty view and the list is visible. An empty result, for
                // example 0 items, shows the empty layout and hides the list.
                if (toolsInfos.size() > 0) {
                    llOrderEmpty.setVisibility(View.GONE);
                    lvTools.setVisibility(View.VISIBLE);
                } else {
                    llOrderEmpty.setVisibility(View.VISIBLE);
                    lvTools.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            getData();
        }
    }

    @Override
    public void failCallBack(String tag, String json) {
        super.failCallBack(tag, json);
        // The failure text is shown to the user as a toast, exactly as it was received.
        CommonUtils.showToast(context, json);
    }

    private ImageView img_close;
    private BaseDialog SelectDialog;
    private TextView tv_dialog_title;
    private TextView tv_delete;
    private TextView tv_edit;
    private TextView tv_cancal;
    /**
     * Builds a new dialog on every call. The third button's label follows tempInfo's state: 0
     * gives "set gift", 1 gives "take down", and anything else gives "put up". onClick uses the
     * same mapping for that button.
     */
    private void showSelect(){
        SelectDialog = new BaseDialog(StoreToolsListActivity.this, R.style.BaseDialog, R.layout.dialog_three_select);
        img_close = (ImageView) SelectDialog.findViewById(R.id.img_close);
        tv_dialog_title = (TextView) SelectDialog.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText("操作");
        tv_edit = (TextView) SelectDialog.findViewById(R.id.tv_edit);
        tv_edit.setOnClickListener(this);
        tv_cancal = (TextView) SelectDialog.findViewById(R.id.tv_cancal);
        if(tempInfo.getState() == 0){
            tv_cancal.setText("设置礼品");
        }else if(tempInfo.getState() == 1){
            tv_cancal.setText("下架");
        }else{
            tv_cancal.setText("上架");
        }
        tv_cancal.setOnClickListener(this);
        tv_delete = (TextView) SelectDialog.findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(this);
        img_close.setOnClickListener(this);
        SelectDialog.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_addtools:
                Intent intent = new Intent(context, AddToolsActivity.class);
                startActivity(intent);
                break;
            case R.id.img_close:
                // The close, edit and delete handlers dismiss the dialog only if it exists and is
                // showing.
                if (SelectDialog!=null&&SelectDialog.isShowing()){
                    SelectDialog.dismiss();
                }
                break;
            case R.id.tv_edit:

                    if (SelectDialog!=null&&SelectDialog.isShowing()){
                        SelectDialog.dismiss();
                    }
                    Intent i = new Intent(context, AddToolsActivity.class);
                    // The edit action opens AddToolsActivity with MdyId and isMdy set to true. The
                    // add button opens the same screen without these extras.
                    i.putExtra("MdyId",tempInfo.getId());
                    i.putExtra("isMdy",true);
                    startActivity(i);

                break;
            case R.id.tv_delete:
                if (SelectDialog!=null&&SelectDialog.isShowing()){
                    SelectDialog.dismiss();
                }
                showSummitDialog();

                break;
            case R.id.tv_cancal:
                // State 0 opens the prize list for this activity and relies on onResume to reload
                // when the user returns. States 1 and other values send a request whose success
                // reloads the list.
                if(tempInfo.getState() == 0){
                    Intent intent2 = new Intent(context, PrizeListActivity.class);
                    intent2.putExtra("activityId",tempInfo.getId());
                    startActivity(intent2);
                }else if(tempInfo.getState() == 1){
                    DownLine(tempInfo.getId());
                }else {
                    UpLine(tempInfo.getId());
                }
                if (SelectDialog!=null&&SelectDialog.isShowing()){
                    SelectDialog.dismiss();
                }
                break;
        }
    }
    private void Delete(String actId){

        // DELETE on the activity's path with empty params. Its success reloads the list through
        // successCallBack.
        HttpRequestUtils.DELETE(context, baseHanlder, "https://api.store.example/api/v1/", "terminal_store_activity/"+actId, new RequestParams(), token, false);
    }

    /**
     * Asks for confirmation before deleting. Cancel clears tempInfo, and confirm deletes the row
     * held in tempInfo.
     */
    private void showSummitDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage("确认要删除当前广告吗？");
        builder.setTitle("温馨提示");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // tempInfo is set again by the next row tap before any action reads it.
                tempInfo = null;
            }
        });
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Delete(tempInfo.getId());
                    }
                });
        builder.create().show();
    }
}
