/*
 * Shows the child templates under one parent picked in TemplateColumnActivity. It reads parentId
 * and parentName from the launching intent, puts the name in the title bar and fetches children
 * from the same column_temps path, adding parentId as a query parameter. Results fill a list
 * shared with TemplateChildsGridAdapter and are redrawn with notifyDataSetChanged. Unlike the
 * parent screen, it offers no import and no cell clicks.
 */
package com.raltetor.txg.offer.mytools.mystore.productcolumn;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.MyGridView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateColumnChildActivity extends BaseActivity {
    private ArrayList<ColumnFirstModel> columnFirstModels = new ArrayList<ColumnFirstModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_childs);
        // Must precede initView, which writes to topbaseCenterText and gridAttr.
        ButterKnife.bind(this);
        initView();
    }

    TemplateChildsGridAdapter childsGridAdapter;
    private Context context;
    @BindView(R.id.topbase_center_text)
    TextView topbaseCenterText;
    @BindView(R.id.grid_attr)
    MyGridView gridAttr;
    private String token;
    private String parentName, parentId;

    private void initView() {
        context = this;
        // Both extras are sent as strings by TemplateColumnActivity, with the id already converted
        // by +"".
        parentId = getIntent().getStringExtra("parentId");
        parentName = getIntent().getStringExtra("parentName");
        topbaseCenterText.setText(parentName);
        childsGridAdapter = new TemplateChildsGridAdapter(context, columnFirstModels);
        gridAttr.setAdapter(childsGridAdapter);
        getTempData();
    }

    /**
     * 获取模板数据
     */
    private void getTempData() {
        showLoadingDialog("正在加载。。。");
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // The parentId parameter is what separates this request from the parent screen's call to
        // the same path, which sends no parameters.
        RequestParams requestParams = new RequestParams();
        requestParams.put("parentId", parentId);
        // The action string matched in successCallBack is this same path.
        HttpRequestUtils.ParamsGet(context, baseHanlder, "https://api.store-backend.example/api/v1/", "terminal_store_column/column_temps", requestParams, token, true);
    }

    @Override
    public void successCallBack(String action, String response) {
        super.successCallBack(action, response);
        // Closed before any parsing, so a success response always clears the loading dialog.
        dismissLoadingDialog();
        if (action.equals("terminal_store_column/column_temps")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // The children arrive as an array under ReObj; if that field is missing,
                // JSONException is caught and the grid keeps its old contents.
                String ReObj = jsonObject.getString("ReObj");
                Gson gson = new Gson();
                ArrayList<ColumnFirstModel> temp = new ArrayList<>();
                temp = gson.fromJson(ReObj, new TypeToken<ArrayList<ColumnFirstModel>>() {
                }.getType());
                // Refilled in place because the adapter holds this same list object.
                columnFirstModels.clear();
                columnFirstModels.addAll(temp);
                childsGridAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failCallBack(String action, String response) {
        super.failCallBack(action, response);
        dismissLoadingDialog();
        // Failure text from the request is shown directly as a toast.
        CommonUtils.showToast(context, response);
    }
}
