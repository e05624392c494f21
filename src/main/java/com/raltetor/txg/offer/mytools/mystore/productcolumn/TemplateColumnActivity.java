/*
 * Lists the top-level column templates from the backend in a grid and lets the user import them.
 * onCreate binds views, then initView wires the adapter and listeners and starts the first GET.
 * Tapping a cell opens TemplateColumnChildActivity with that template's id and name. Tapping add
 * POSTs an import and, on success, returns result code 888 and closes. Both requests answer
 * through successCallBack or failCallBack, which tell them apart by the action string, and results
 * land in a list shared with the adapter.
 */
package com.raltetor.txg.offer.mytools.mystore.productcolumn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.MyGridView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateColumnActivity extends BaseActivity {

    private Context context;
    /**
     * Owned here and handed to the adapter by reference, so it must be changed in place, never
     * reassigned.
     */
    private ArrayList<ColumnFirstModel> columnFirstModels=new ArrayList<ColumnFirstModel>();
    TemplateColumnAdapter templateColumnAdapter;
    @BindView(R.id.grid_attr)
    MyGridView gridAttr;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_column);
        // Must come before initView, because gridAttr and tvAdd stay null until the binding
        // assigns them.
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        // Set first, since the adapter, the listeners and both requests all use it.
        context = this;
        templateColumnAdapter=new TemplateColumnAdapter(context,columnFirstModels);
        gridAttr.setAdapter(templateColumnAdapter);
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImportData();
            }
        });
        gridAttr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is turned into a String with +"" because the child screen reads it with
                // getStringExtra; an id of 5 travels as "5".
                startActivity(new Intent(context,TemplateColumnChildActivity.class)
                .putExtra("parentId",columnFirstModels.get(position).getId()+"")
                .putExtra("parentName",columnFirstModels.get(position).getName()));
            }
        });
        // Runs only after the adapter is attached, so the response has an adapter to notify.
        getTempData();
    }

    /**
     * 获取模板数据
     */
    private void getTempData() {
        showLoadingDialog("正在加载。。。");
        // The token is read again on each request instead of being cached across calls.
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // successCallBack compares its action against this same path string, so the two must stay
        // identical.
        HttpRequestUtils.Get(context, baseHanlder, "https://api.store-backend.example/api/v1/", "terminal_store_column/column_temps", null, token, true);
    }
    /**
     * 导入模板数据
     */
    private void ImportData() {
        showLoadingDialog("正在导入。。。");
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.store-backend.example/api/v1/", "terminal_store_column/import_column_temps", null, token, true);
    }
    @Override
    public void successCallBack(String action, String response) {
        super.successCallBack(action, response);
        // Dismissed before branching, so any success response closes the dialog whichever request
        // it answers.
        dismissLoadingDialog();
        if (action.equals("terminal_store_column/column_temps")){
            CommonUtils.DebugLog(context,"模板数据==="+response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Expects a JSON object whose ReObj field holds an array of models; if ReObj is
                // missing, getString throws JSONException, which is caught below, leaving the grid
                // as it was.
                String ReObj = jsonObject.getString("ReObj");
                Gson gson = new Gson();
                ArrayList<ColumnFirstModel> temp=new ArrayList<>();
                temp=gson.fromJson(ReObj,new TypeToken<ArrayList<ColumnFirstModel>>(){}.getType());
                // Cleared and refilled rather than reassigned, because the adapter reads this
                // exact list object.
                columnFirstModels.clear();
                columnFirstModels.addAll(temp);
                CommonUtils.DebugLog(context,"模板数量=="+columnFirstModels.size());
                templateColumnAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (action.equals("terminal_store_column/import_column_temps")){
          CommonUtils.showToast(context,"导入成功");
            // Result code 888 tells the calling screen the import succeeded before this screen
            // finishes.
            setResult(888);
            finish();
        }
    }

    @Override
    public void failCallBack(String action, String response) {
        super.failCallBack(action, response);
        dismissLoadingDialog();
        // The failure response text is shown to the user as-is.
        CommonUtils.showToast(context,response);
    }
}
