/*
 * Shows the child columns of one parent column in a drag-to-reorder grid and lets the user add,
 * rename, delete and reorder them through a remote API. initView reads the parent id and name from
 * the launching intent, wires the grid and button listeners, then starts the first list load.
 * Every request passes baseHanlder to HttpRequestUtils, and successCallBack branches on the same
 * path strings those requests use. Add, rename and delete never patch the local list; they reload
 * it from the server. Dragging changes only the local order until the complete button sends the
 * full id sequence. columnFirstModels is the single list shared by the adapter, the drag handler,
 * the dialogs and the save call.
 */
package com.raltetor.txg.offer.mytools.mystore.productcolumn;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.raltetor.txg.offer.views.CustomDialog;
import com.raltetor.txg.offer.views.EditViewDialog;
import com.raltetor.txg.offer.views.draggird.XGridView;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreChildsColumnActivity extends BaseActivity {
    @BindView(R.id.topbase_center_text)
    TextView topbaseCenterText;
    @BindView(R.id.tv_complete)
    TextView tvComplete;
    @BindView(R.id.x_grid_view)
    XGridView xGridView;
    /**
     * Built around columnFirstModels itself, so the adapter shows whatever that list holds; each
     * change to the list is followed by notifyDataSetChanged.
     */
    StroreChildsColumnGridAdapter childsColumnGridAdapter;
    @BindView(R.id.img_red_close)
    ImageView imgRedClose;
    @BindView(R.id.rl_top_tips)
    RelativeLayout rlTopTips;
    private Context context;
    private String token;
    /**
     * Only mutated in place (clear/addAll and swaps), never reassigned, because the adapter keeps
     * this same reference.
     */
    private ArrayList<ColumnFirstModel> columnFirstModels = new ArrayList<ColumnFirstModel>();
    private Dialog AddDialog;
    private Dialog EditDialog;
    private EditText add_text;
    private EditText edt_text;
    /**
     * Read from the intent extras; it scopes the list query, the add body and the order save.
     */
    private String parentId;
    private String parentName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_child_column);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        context = this;
        parentId = getIntent().getStringExtra("parentId");
        parentName = getIntent().getStringExtra("parentName");
        topbaseCenterText.setText(parentName);
        childsColumnGridAdapter = new StroreChildsColumnGridAdapter(context, columnFirstModels);
        xGridView.setAdapter(childsColumnGridAdapter);

        xGridView.setOnItemChangeListener(new XGridView.OnItemChangeListener() {
            @Override
            public void onChange(int from, int to) {
                // Index size() is the trailing add cell, so a drop onto it is ignored, as is a
                // drag that starts on it or a drop back onto its own cell.
                if (to != columnFirstModels.size() && from <= columnFirstModels.size() - 1 && from != to) {
                    ColumnFirstModel oldMode = columnFirstModels.get(from);
                    // Moves the dragged item by adjacent swaps so the others shift one place; e.g.
                    // [A,B,C,D] from 1 to 3 swaps (1,2) then (2,3), giving [A,C,D,B].
                    if (from < to) {
                        for (int i = from; i < to; i++) {
                            Collections.swap(columnFirstModels, i, i + 1);
                        }
                    } else if (from > to) {
                        for (int i = from; i > to; i--) {
                            Collections.swap(columnFirstModels, i, i - 1);
                        }
                    }
                    // After the swaps the dragged item already sits at index to, so this writes
                    // the same element back.
                    columnFirstModels.set(to, oldMode);
                    childsColumnGridAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void setIsDrag(boolean isDrag) {
                // The complete button stays visible while the grid reports a drag mode, giving the
                // user a way to save the new order.
                isEdit = isDrag;
                if (isEdit) {
                    tvComplete.setVisibility(View.VISIBLE);
                } else {
                    tvComplete.setVisibility(View.GONE);
                }
            }
        });

        xGridView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // The cell after the last column is the add button
                if (position == columnFirstModels.size()) {
                    showAddDialog();
                } else {
                    // Any other position is an existing column, so the index maps straight into
                    // columnFirstModels.
                    showEditDialog(position);
                }
            }
        });
        imgRedClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlTopTips.setVisibility(View.GONE);
            }
        });

        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button sends a reordering to the server; until then the new order
                // lives only in memory.
                SaveOrder();
            }
        });

        getMyData();
    }

    private void getMyData() {
        showLoadingDialog("正在加载。。。");
        // The token is re-read from shared preferences on every request rather than cached from
        // the start.
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        RequestParams params = new RequestParams();
        params.put("parentId", parentId);
        HttpRequestUtils.ParamsGet(context, baseHanlder, "https://api.example/api/v1/", "terminal_store_column/list", params, token, true);
    }

    private void AddChild(String name) {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        ByteArrayEntity entity = null;
        try {
            JSONObject object = new JSONObject();
            object.put("Name", name);
            object.put("ParentId", parentId);
            // If building the body throws, the exception is only printed and the request is still
            // sent with a null entity.
            entity = new ByteArrayEntity(object.toString().getBytes("UTF-8"));
            CommonUtils.LogZZ(context, "entity参数为:" + object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.example/api/v1/", "terminal_store_column/add", entity, token, true);
    }

    private void MdyColumn(String Name, String id) {
        showLoadingDialog("正在提交。。。");
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        ByteArrayEntity entity = null;
        try {
            JSONObject object = new JSONObject();
            object.put("Name", Name);
            object.put("Id", id);
            entity = new ByteArrayEntity(object.toString().getBytes("UTF-8"));
            CommonUtils.LogZZ(context, "entity参数为:" + object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.example/api/v1/", "terminal_store_column/modify", entity, token, true);
    }

    private void DelColumn(String id) {
        showLoadingDialog("正在删除。。。");
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // The id is passed separately from the path, and the delete success branch matches the
        // bare "terminal_store_column/" path.
        HttpRequestUtils.ParamsDELETE(context, baseHanlder, "https://api.example/api/v1/", "terminal_store_column/", id, token, true);
    }

    private void SaveOrder() {
        showLoadingDialog("正在保存。。。");
        ByteArrayEntity entity = null;
        try {
            // Sends the ids in current grid order, e.g. columns with ids 12, 7, 9 shown in that
            // order become [12,7,9], with parentId as a query parameter.
            JSONArray array = new JSONArray();
            for (int i = 0; i < columnFirstModels.size(); i++) {
                array.put(columnFirstModels.get(i).getId());
            }
            entity = new ByteArrayEntity(array.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        RequestParams params = new RequestParams();
        params.put("parentId", parentId);
        HttpRequestUtils.post(context, baseHanlder, "https://api.example/api/v1/", "terminal_store_column/set_orderby", params, entity, token, true);
    }

    @Override
    public void successCallBack(String action, String response) {
        super.successCallBack(action, response);
        dismissLoadingDialog();
        if (action.equals("terminal_store_column/list")) {
            CommonUtils.DebugLog(context, "获取我的栏目信息===" + response);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(response);
                String info = jsonObject.getString("ReObj");
                Gson gson = new Gson();
                ArrayList<ColumnFirstModel> model = new ArrayList<ColumnFirstModel>();
                model = gson.fromJson(info, new TypeToken<ArrayList<ColumnFirstModel>>() {
                }.getType());
                // Replaces the contents instead of the list object so the adapter, which holds
                // this reference, sees the new data.
                columnFirstModels.clear();
                columnFirstModels.addAll(model);
                // Passes the column count, which is also the position the click listener treats as
                // the add cell.
                xGridView.setLastPosition(columnFirstModels.size());
                childsColumnGridAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (action.equals("terminal_store_column/modify")) {
            //修改栏目信息
            getMyData();
        } else if (action.equals("terminal_store_column/add")) {
            // Reloading after an add picks up the new column as stored by the server.
            getMyData();
        } else if (action.equals("terminal_store_column/")) {
            CommonUtils.showToast(context, "删除成功");
            getMyData();
        } else if (action.equals("terminal_store_column/set_orderby")) {
            CommonUtils.showToast(context, "保存成功");
            // Hides the button after a successful save; isEdit itself is not changed here.
            tvComplete.setVisibility(View.GONE);
        }
    }

    private boolean isEdit;

    @Override
    public void failCallBack(String action, String response) {
        super.failCallBack(action, response);
        dismissLoadingDialog();
        // Shows the raw failure response text to the user for every action.
        CommonUtils.showToast(context, response);
    }

    private void showEditDialog(final int position) {
        EditViewDialog.Builder builder = new EditViewDialog.Builder(context);
        builder.setNegativeButton("删除",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Deletion is not sent directly; the id goes to a confirmation dialog
                        // first.
                        showSummitDialog(columnFirstModels.get(position).getId() + "");
                    }
                });
        builder.setPositiveButton("保存",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String content = edt_text.getText().toString();
                        // On empty input the dialog stays open with a toast; it is dismissed only
                        // after a rename request is sent.
                        if (TextUtils.isEmpty(content)) {
                            CommonUtils.showToast(context, "请输入分类名称");
                        } else {
                            // position is read when Save is tapped, so it indexes whatever
                            // columnFirstModels holds at that moment.
                            MdyColumn(content, columnFirstModels.get(position).getId() + "");
                            EditDialog.dismiss();
                        }
                    }
                });
        EditDialog = builder.create();
        // The text field is looked up in the created dialog, so this must run after create and
        // before show.
        edt_text = (EditText) EditDialog.findViewById(R.id.edt_text);
        edt_text.requestFocus();
        edt_text.setText(columnFirstModels.get(position).getName() + "");
        // Prefills the current name and puts the cursor at its end.
        edt_text.setSelection(edt_text.getText().toString().length());
        EditDialog.show();

    }

    private void showAddDialog() {
        EditViewDialog.Builder builder = new EditViewDialog.Builder(context);
        builder.setTitle("添加子分类");
        builder.setPositiveButton("保存",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String content = add_text.getText().toString();
                        if (TextUtils.isEmpty(content)) {
                            CommonUtils.showToast(context, "请输入分类名称");
                        } else {
                            AddChild(content);
                            AddDialog.dismiss();
                        }
                    }
                });
        AddDialog = builder.create();
        add_text = (EditText) AddDialog.findViewById(R.id.edt_text);
        // The add field starts empty, so the cursor goes to position 0.
        add_text.setSelection(add_text.getText().toString().length());
        add_text.requestFocus();
        AddDialog.show();
    }

    private void showSummitDialog(final String id) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        // Warns that deleting a category also deletes every product under it; only the confirm
        // button sends the delete.
        builder.setMessage("删除分类后，该分类下的商品将全部删除，是否确认删除？");
        builder.setTitle("温馨提示");
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        DelColumn(id);
                    }
                });
        builder.create().show();
    }
}
