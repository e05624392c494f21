/*
 * Lets the user manage a store's top-level product columns. It loads the column list from the
 * server into a draggable grid whose last cell adds a new column, and it offers rename, delete,
 * open-children and reorder actions. Each request method except SaveOrder shows loadingDialog,
 * reads the user token from SharedPreferenceUtils and sends one HTTP request with baseHanlder.
 * successCallBack then branches on the request path; the add, modify and delete branches all end
 * by calling getMyData to reload the whole list. columnFirstModels is the same list object the
 * grid adapter holds, so it is only changed in place and then followed by notifyDataSetChanged.
 * tempInfo holds the column last tapped in the grid, and the select dialog's buttons act on it.
 */
package com.raltetor.txg.offer.mytools.mystore.productcolumn;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.raltetor.txg.offer.views.BaseDialog;
import com.raltetor.txg.offer.views.CustomDialog;
import com.raltetor.txg.offer.views.EditViewDialog;
import com.raltetor.txg.offer.views.draggird.XGridView;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreColumnActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.ll_one_key)
    LinearLayout llOneKey;
    @BindView(R.id.ll_creat_self)
    LinearLayout llCreatSelf;
    @BindView(R.id.ll_menu_null)
    LinearLayout llMenuNull;
    @BindView(R.id.x_grid_view)
    XGridView xGridView;
    @BindView(R.id.topbase_center_text)
    TextView topbaseCenterText;
    @BindView(R.id.tv_complete)
    TextView tvComplete;
    @BindView(R.id.img_red_close)
    ImageView imgRedClose;
    @BindView(R.id.ll_column)
    LinearLayout llColumn;
    @BindView(R.id.rl_top_tips)
    RelativeLayout rlTopTips;
    private Context context;
    /**
     * Shared with storeColumnGridAdapter as the same object. Code here only clears, refills, swaps
     * and sets its entries, so the adapter keeps seeing it. The grid's extra add cell sits at
     * index size().
     */
    private ArrayList<ColumnFirstModel> columnFirstModels = new ArrayList<>();
    private StoreColumnGridAdapter storeColumnGridAdapter;
    private Dialog loadingDialog;
    private String token;
    //编辑分类Dialog
    private Dialog EditDialog;
    private EditText edt_text;
    //添加分类Dialog
    private Dialog AddDialog;
    private EditText add_text;
    /**
     * Column chosen by the last tap on a grid cell. The edit, delete and sub-column actions read
     * its id and name, so it must be set before any of those run.
     */
    private ColumnFirstModel tempInfo;
    private BaseDialog SelectDialog;
    //select Dialog内容
    private ImageView img_close;
    private TextView tv_dialog_title;
    private TextView tv_edit;
    private TextView tv_cancal;
    private TextView tv_delete;
    private boolean IsBySelf;
    //编辑开关
    private boolean isEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_top_column);
        ButterKnife.bind(this);
        initView();


    }

    private void initView() {

        context = this;
        // isEdit is still false on first creation, so the save-order button starts hidden; only
        // setIsDrag below turns it on.
        if (isEdit) {
            tvComplete.setVisibility(View.VISIBLE);
        } else {
            tvComplete.setVisibility(View.GONE);
        }

        loadingDialog = CommonUtils.LoadingProcess(context, "正在加载...");
        topbaseCenterText.setText("商品栏目管理");
        llOneKey.setOnClickListener(this);
        llCreatSelf.setOnClickListener(this);
        tvComplete.setOnClickListener(this);
        imgRedClose.setOnClickListener(this);
        storeColumnGridAdapter = new StoreColumnGridAdapter(context, columnFirstModels);
        xGridView.setAdapter(storeColumnGridAdapter);
        xGridView.setOnItemChangeListener(new XGridView.OnItemChangeListener() {
            @Override
            public void onChange(int form, int to) {

                // Ignores a drop on the trailing add cell (to equal to size), a drag that starts
                // from the add cell, and a drop on the same spot. The adjacent swaps bubble the
                // dragged item to its target and shift the others one step: moving index 1 to 3 in
                // [A,B,C,D] gives [A,C,B,D] and then [A,C,D,B].
                if (to != columnFirstModels.size() && form <= columnFirstModels.size() - 1 && form != to) {
                    ColumnFirstModel columnFirstModel = columnFirstModels.get(form);
                    if (form < to) {
                        for (int i = form; i < to; i++) {
                            Collections.swap(columnFirstModels, i, i + 1);
                        }
                    } else if (form > to) {
                        for (int i = form; i > to; i--) {
                            Collections.swap(columnFirstModels, i, i - 1);
                        }
                    }
                    columnFirstModels.set(to, columnFirstModel);
                    storeColumnGridAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void setIsDrag(boolean isDrag) {
                // The grid reports drag mode here. The flag only controls whether the save-order
                // button is visible; the new order is not sent until that button is tapped.
                isEdit = isDrag;
                if (isEdit) {
                    tvComplete.setVisibility(View.VISIBLE);
                } else {
                    tvComplete.setVisibility(View.GONE);
                }
            }
        });

        xGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position size() is the add cell that the adapter appends after the columns; any
                // other position is a real column.
                if (position == columnFirstModels.size()) {
                    //添加
                    showAddDialog();
                } else {
                    //选择操作
                    showSelect();
                    // Set after the dialog is shown, but still before any of its buttons can be
                    // tapped, because those taps are handled later on the same UI thread.
                    tempInfo = columnFirstModels.get(position);
                }

            }
        });

        // Initial load; the grid is filled only when successCallBack handles the list response.
        getMyData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_one_key:
                //一键添加
                Intent intent = new Intent(context, TemplateColumnActivity.class);
                // Started for a result; onActivityResult checks this request code before it
                // triggers a reload.
                startActivityForResult(intent, 666);
                break;
            case R.id.ll_creat_self:
                //添加自定义
                showAddDialog();
                break;
            case R.id.tv_complete:
                //保存栏目的顺序
                SaveOrder();
                break;
            case R.id.img_red_close:
                rlTopTips.setVisibility(View.GONE);
                break;
            case R.id.tv_cancal:
                //下级分类
                if (SelectDialog != null && SelectDialog.isShowing()) {
                    SelectDialog.dismiss();
                }
                // The parent id is sent as a string, built by prefixing an empty string to
                // getId().
                startActivity(new Intent(context, StoreChildsColumnActivity.class)
                        .putExtra("parentId", "" + tempInfo.getId())
                        .putExtra("parentName", tempInfo.getName()));

                break;
            case R.id.img_close:
                if (SelectDialog != null && SelectDialog.isShowing()) {
                    SelectDialog.dismiss();
                }
                break;
            case R.id.tv_edit:
                //编辑
                if (SelectDialog != null && SelectDialog.isShowing()) {
                    SelectDialog.dismiss();
                }
                showEditDialog();
                break;
            case R.id.tv_delete:
                //删除
                if (SelectDialog != null && SelectDialog.isShowing()) {
                    SelectDialog.dismiss();
                }
                // Opens a confirmation first; the delete request is sent only from that dialog's
                // positive button.
                showSummitDialog("" + tempInfo.getId());

                break;

        }
    }

    /**
     * Fetches the full column list. It also refreshes the token field, which SaveOrder later
     * reuses without reading it again.
     */
    private void getMyData() {
        loadingDialog.show();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        HttpRequestUtils.Get(context, baseHanlder, "https://api.example/api/v1/", "terminal_store_column/list", null, token, true);
    }

    /**
     * Sends a UTF-8 JSON body of the form {"Name": name} to the add path. On success,
     * successCallBack reloads the whole list instead of inserting the new column locally.
     */
    private void AddParent(String name) {
        loadingDialog.show();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        JSONObject params = null;
        ByteArrayEntity entity = null;
        try {
            params = new JSONObject();
            params.put("Name", name);
            entity = new ByteArrayEntity(params.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        CommonUtils.DebugLog(context, "提交的数据===" + params.toString());
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.example/api/v1/", "terminal_store_column/add", entity, token, true);
    }

    /**
     * Sends {"Name": name, "Id": id} with the id as a string. The grid only changes after the
     * reload that the modify response triggers.
     */
    private void MdyColumn(String name, String id) {
        loadingDialog.show();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        JSONObject params = null;
        ByteArrayEntity entity = null;
        try {
            params = new JSONObject();
            params.put("Name", name);
            params.put("Id", id);
            entity = new ByteArrayEntity(params.toString().getBytes("UTF-8"));
            CommonUtils.LogZZ(context, "entity参数为:" + params.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.example/api/v1/", "terminal_store_column/modify", entity, token, true);
    }

    /**
     * Passes the column id separately from the path, so the success action is the bare path ending
     * in a slash, which successCallBack matches for its delete branch.
     */
    private void DelColumn(String id) {
        loadingDialog.show();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        HttpRequestUtils.ParamsDELETE(context, baseHanlder, "https://api.example/api/v1/", "terminal_store_column/", id, token, true);
    }

    /**
     * Sends the ids as a JSON array in the current list order, for example [5,2,9] after a drag,
     * so only the order is sent and no names. It uses the token field set by an earlier request
     * rather than reading it again.
     */
    private void SaveOrder() {
        loadingDialog.show();
        JSONArray params = null;
        ByteArrayEntity entity = null;
        try {
            params = new JSONArray();
            for (int i = 0; i < columnFirstModels.size(); i++) {
                params.put(columnFirstModels.get(i).getId());
            }
            entity = new ByteArrayEntity(params.toString().getBytes("UTF-8"));
            CommonUtils.DebugLog(context, "传入的分类====" + params.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.example/api/v1/", "terminal_store_column/set_orderby", entity, token, true);
    }

    @Override
    public void successCallBack(String action, String result) {
        super.successCallBack(action, result);
        // Each branch compares action with the same path string the matching request method
        // passes, so a changed path must be changed in both places.
        loadingDialog.dismiss();
        if (action.equals("terminal_store_column/list")) {
            CommonUtils.DebugLog(context, "获取我的栏目信息===" + result);
            //我的栏目信息
            try {
                JSONObject jsonObject = new JSONObject(result);
                // ReObj is read as a string and handed to Gson as JSON text. A missing key throws
                // JSONException, which is caught and leaves the current list untouched.
                String rebj = jsonObject.getString("ReObj");
                Gson gson = new Gson();
                ArrayList<ColumnFirstModel> dataModels = new ArrayList<ColumnFirstModel>();
                dataModels = gson.fromJson(rebj, new TypeToken<ArrayList<ColumnFirstModel>>() {
                }.getType());
                // Cleared and refilled in place rather than reassigned, because the adapter holds
                // this same list object.
                columnFirstModels.clear();
                columnFirstModels.addAll(dataModels);
                // With an empty result the grid container is hidden and the empty-state layout is
                // shown; setLastPosition is then not called.
                if (columnFirstModels.size() > 0) {
                    llColumn.setVisibility(View.VISIBLE);
                    llMenuNull.setVisibility(View.GONE);
                    // The add cell sits at index size(), which is also the value handed to the
                    // grid as its last position just below.
                    storeColumnGridAdapter.notifyDataSetChanged();
                    //获取设置当前GridView的最后一个位置
                    xGridView.setLastPosition(columnFirstModels.size());
                } else {
                    llColumn.setVisibility(View.GONE);
                    llMenuNull.setVisibility(View.VISIBLE);
                }
            } catch (
                    JSONException e) {
                e.printStackTrace();
            }
        } else if (action.equals("terminal_store_column/modify")) {
            //修改
            getMyData();
        } else if (action.equals("terminal_store_column/add")) {
            //添加分类
            getMyData();
        } else if (action.equals("terminal_store_column/")) {
            //删除分类
            CommonUtils.showToast(context, "删除成功");
            getMyData();
        } else if (action.equals("terminal_store_column/set_orderby")) {
            //保存分类的顺序
            CommonUtils.showToast(context, "保存成功");
            // Only the button is hidden; isEdit keeps its last value until the grid calls
            // setIsDrag again.
            tvComplete.setVisibility(View.GONE);
        }
    }

    @Override
    public void failCallBack(String action, String result) {
        super.failCallBack(action, result);
        // Closes the loading dialog and shows the raw result text as a toast for every failed
        // action. No list state is rolled back, so after a failed reorder the local order stays as
        // dragged.
        dismissLoadingDialog();
        loadingDialog.dismiss();
        CommonUtils.showToast(context, result);
    }

    //编辑   修改分类
    private void showEditDialog() {//修改 编辑
        EditViewDialog.Builder builder = new EditViewDialog.Builder(context);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EditDialog.dismiss();
            }
        });

        builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An empty name shows a toast and neither calls dismiss nor sends anything.
                String message = edt_text.getText().toString();
                if (TextUtils.isEmpty(message)) {
                    CommonUtils.showToast(context, "请输入分类名称");
                } else {

                    MdyColumn(message, "" + tempInfo.getId());
                    EditDialog.dismiss();
                }

            }
        });
        // The EditText is looked up only after create(), since it belongs to the dialog's own
        // layout. It is prefilled with the current name and the caret is moved to its end.
        EditDialog = builder.create();
        edt_text = (EditText) EditDialog.findViewById(R.id.edt_text);
        edt_text.requestFocus();
        edt_text.setText("" + tempInfo.getName());
        edt_text.setSelection(edt_text.getText().toString().length());
        EditDialog.show();
    }

    //添加分类
    private void showAddDialog() {
        // Builds the add dialog with only a positive button. It uses the same edt_text view id as
        // the edit dialog but keeps its own field, add_text.
        EditViewDialog.Builder builder = new EditViewDialog.Builder(context);
        builder.setTitle("添加分类");
        builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Empty input is rejected with a toast. Otherwise the add request is sent and the
                // dialog is closed before the response arrives.
                String message = add_text.getText().toString();
                if (TextUtils.isEmpty(message)) {
                    CommonUtils.showToast(context, "请输入分类名称");
                } else {
                    AddParent(message);
                    AddDialog.dismiss();
                }
            }
        });
        AddDialog = builder.create();
        add_text = (EditText) AddDialog.findViewById(R.id.edt_text);
        add_text.setSelection(add_text.getText().toString().length());
        add_text.requestFocus();
        AddDialog.show();
    }

    //删除分类
    private void showSummitDialog(final String  id) {
        // id is final so the positive-button listener can send it; cancelling only closes the
        // dialog.
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage("删除分类后，该分类下的商品将全部删除，是否确认删除？");
        builder.setTitle("温馨提示");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                DelColumn(id);
            }
        });
        builder.create().show();
    }

    /**
     * Builds a new three-option dialog on each call and stores it in SelectDialog. Its three text
     * options and its close icon all route to this activity's onClick, which tells them apart by
     * view id.
     */
    private void showSelect() {
        SelectDialog = new BaseDialog(this, R.style.BaseDialog, R.layout.dialog_three_select);

        img_close = (ImageView) SelectDialog.findViewById(R.id.img_close);

        tv_dialog_title = (TextView) SelectDialog.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText("操作");

        tv_edit = (TextView) SelectDialog.findViewById(R.id.tv_edit);
        tv_edit.setText("编辑名称");
        tv_edit.setOnClickListener(this);

        tv_cancal = (TextView) SelectDialog.findViewById(R.id.tv_cancal);
        tv_cancal.setText("下级分类");
        tv_cancal.setOnClickListener(this);

        tv_delete = (TextView) SelectDialog.findViewById(R.id.tv_delete);
        tv_delete.setText("删除分类");
        tv_delete.setOnClickListener(this);

        img_close.setOnClickListener(this);

        SelectDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when request 666 is answered with result 888; any other result leaves the
        // list as it is.
        if (requestCode == 666 && resultCode == 888) {
            getMyData();
        }
    }
}
