/*
 * Shows the prizes of one store activity, identified by the "activityId" intent extra. From here
 * the user can add, edit, take down or delete a prize, or put the activity up. Every server call
 * goes through HttpRequestUtils with baseHanlder, and the answers come back to successCallBack or
 * failCallBack, which branch on the request flag. The prize list held here is the same object the
 * adapter reads, so it is refilled in place. onResume reloads both the token and the list, so each
 * return to this screen, for example after AddPrizeActivity closes, shows fresh data.
 */
package com.raltetor.txg.offer.mytools.mystore.storetools;

import android.content.Context;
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
import com.raltetor.txg.offer.mytools.mystore.storetools.model.PrizeInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.BaseDialog;
import com.raltetor.txg.offer.views.MyListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PrizeListActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.lv_tools)
    MyListView lvTools;
    @BindView(R.id.ll_order_empty)
    LinearLayout llOrderEmpty;
    @BindView(R.id.tv_summit)
    TextView tvSummit;
    @BindView(R.id.tv_add_prize)
    TextView tvAddPrize;
    private Context context;
    /**
     * Shared by reference with prizeListAdapter. Replacing this object instead of mutating it
     * would leave the adapter showing the old rows.
     */
    private ArrayList<PrizeInfo> prizeInfos = new ArrayList<>();
    private PrizeListAdapter prizeListAdapter;
    private String token;
    private String activityId;
    private BaseDialog SelectDialog;
    private ImageView img_close;
    private TextView tv_dialog_title;
    private TextView tv_edit;
    private TextView tv_cancal;
    private TextView tv_delete;
    /**
     * The prize from the last row tap. The dialog buttons act on it, so it must be set before
     * showSelect runs.
     */
    private PrizeInfo tempInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prize_list);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        context = this;
        activityId = getIntent().getStringExtra("activityId");
        prizeListAdapter = new PrizeListAdapter(context, prizeInfos);
        lvTools.setAdapter(prizeListAdapter);
        tvAddPrize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isMdy false opens the add screen without a prize id, for a new prize.
                startActivity(new Intent(context,AddPrizeActivity.class).putExtra("activityId",activityId).putExtra("isMdy",false));
            }
        });
        tvSummit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this request succeeds, successCallBack closes the screen.
                UpLine(activityId);
            }
        });
        lvTools.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tempInfo=prizeInfos.get(position);
                showSelect();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume instead of once in initView, so the requests use the token stored
        // most recently.
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        getPrizeById();
    }

    private void getPrizeById() {
        // Only this request opens the loading dialog, but both callbacks dismiss it whatever the
        // request flag.
        showLoadingDialog("正在加载。。。");
        HttpRequestUtils.Get(context,baseHanlder, "https://api.store.example/api/v1/","terminal_store_activity/gifts/",activityId,token,false);
    }
    private void UpLine(String activityId){
        RequestParams params=new RequestParams();
        params.put("actId",activityId);
        HttpRequestUtils.post(context,baseHanlder, "https://api.store.example/api/v1/","terminal_store_activity/set_up",params,null,token,false);
    }
    private void DownLine(String giftId){
        // The gift id is appended to the path. This call's success, like Delete's, lands in the
        // final branch of successCallBack, which reloads the list.
        HttpRequestUtils.PUT(context,baseHanlder, "https://api.store.example/api/v1/","terminal_store_activity/gift/"+giftId,null,token,false);
    }
    private void Delete(String giftId){
        HttpRequestUtils.DELETE(context,baseHanlder, "https://api.store.example/api/v1/","terminal_store_activity/gift/"+giftId,new RequestParams(),token,false);
    }

    @Override
    public void successCallBack(String requestFlag, String result) {
        super.successCallBack(requestFlag, result);
        // Runs for every flag, including requests that never showed the loading dialog.
        dismissLoadingDialog();
        if (requestFlag.equals("terminal_store_activity/gifts/")){
            try {
                JSONObject object=new JSONObject(result);
                // "ReObj" holds the prize array as a JSON string, which Gson then turns into
                // PrizeInfo objects.
                String arrayList=object.getString("ReObj");
                Gson gson=new Gson();
                ArrayList<PrizeInfo> orders=new ArrayList<>();
                orders=gson.fromJson(arrayList,new TypeToken<ArrayList<PrizeInfo>>(){}.getType());
                // Clearing and then calling addAll keeps the adapter's list object. The swap below
                // shows llOrderEmpty when the server returns zero prizes; for example, an empty
                // array gives size 0 and hides the list.
                prizeInfos.clear();
                prizeInfos.addAll(orders);
                prizeListAdapter.notifyDataSetChanged();
                if(prizeInfos.size()>0){
                    llOrderEmpty.setVisibility(View.GONE);
                    lvTools.setVisibility(View.VISIBLE);
                }else {
                    llOrderEmpty.setVisibility(View.VISIBLE);
                    lvTools.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                // A missing "ReObj" or a malformed body only prints the trace. The list keeps its
                // previous contents.
                e.printStackTrace();
            }
        }else if (requestFlag.equals("terminal_store_activity/set_up")){
            CommonUtils.showToast(context,"上架成功");
            finish();
        }else {
            // Taking a prize down or deleting it reloads the list.
            getPrizeById();
        }
    }

    @Override
    public void failCallBack(String requestFlag, String result) {
        super.failCallBack(requestFlag, result);
        dismissLoadingDialog();
        // The failure text is shown as it arrives, for any request.
        CommonUtils.showToast(context,result);
    }

    private void showSelect() {
        // Each row tap builds a new dialog and looks its views up again, overwriting these fields.
        SelectDialog = new BaseDialog(this, R.style.BaseDialog, R.layout.dialog_three_select);
        img_close = (ImageView) SelectDialog.findViewById(R.id.img_close);
        tv_dialog_title = (TextView) SelectDialog.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText("操作");
        tv_edit = (TextView) SelectDialog.findViewById(R.id.tv_edit);
        tv_edit.setOnClickListener(this);
        tv_cancal = (TextView) SelectDialog.findViewById(R.id.tv_cancal);
        // tv_cancal gets this label and triggers DownLine in onClick.
        tv_cancal.setText("下架");
        tv_cancal.setOnClickListener(this);
        tv_delete = (TextView) SelectDialog.findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(this);
        img_close.setOnClickListener(this);
        SelectDialog.show();
    }

    @Override
    public void onClick(View v) {
        // The activity listens for clicks on all four dialog views, so one switch on the view id
        // handles them.
        switch (v.getId()){
            case R.id.tv_edit:
                // isMdy true together with MdyId tells AddPrizeActivity which prize to edit.
                startActivity(new Intent(context,AddPrizeActivity.class).putExtra("activityId",activityId).putExtra("isMdy",true).putExtra("MdyId",tempInfo.getId()));
                break;
            case R.id.img_close:
                // Guards against a dialog that is null or already closed.
                if (SelectDialog!=null&&SelectDialog.isShowing()){
                    SelectDialog.dismiss();
                }
                break;
            case R.id.tv_cancal:
                SelectDialog.dismiss();
                // The dialog closes before the request is sent. The list reloads when the request
                // succeeds.
                DownLine(tempInfo.getId());
                break;
            case R.id.tv_delete:
                SelectDialog.dismiss();
                Delete(tempInfo.getId());
                break;
        }
    }
}
