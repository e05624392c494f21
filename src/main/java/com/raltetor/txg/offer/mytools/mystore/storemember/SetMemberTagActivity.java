/*
 * Lets the user edit one customer's tags and save them to the server. The screen has two areas.
 * One is an editable row of chips, built from the intent's "Labels" list and followed by an input
 * field. The other shows every tag fetched from the server, with its selection mirroring the
 * chips. Typing a tag and tapping the row creates a chip and posts the tag to the server's tag
 * list, while tapping a tag in the all-tags area adds or removes the matching chip. Chip views,
 * their delete states and their texts live in three index-aligned lists, and the save button posts
 * the texts with the customer id.
 */
package com.raltetor.txg.offer.mytools.mystore.storemember;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 设置会员标签
 */
public class SetMemberTagActivity extends BaseActivity {

    private Context context;
    private Dialog loadingDialog;
    private FlowLayout flowLayout;//流式布局
    /**
     * Chip views in the editable row; entry i belongs with labelStates i and ADDlabel_list i, so
     * every add or removal must touch all three lists at the same index.
     */
    final List<TextView> labels = new ArrayList<>();//标签
    /**
     * True while a chip is in its delete state, showing " ×" and waiting for a second tap to be
     * removed.
     */
    final List<Boolean> labelStates = new ArrayList<>();//标签点击状态

    private TagFlowLayout allFlowLayout;//所有标签
    private TagAdapter<String> tagAdapter;

    private EditText editText;
    private LinearLayout.LayoutParams params;
    /**
     * Starts as the intent's "Labels" list and then tracks the chips' texts; it is the list sent
     * on save.
     */
    private List<String> ADDlabel_list = new ArrayList<>();//添加借口获取到的标签
    /**
     * Refilled by each tag-list fetch; its positions are the positions used by the all-tags layout
     * and by select.
     */
    private List<String> all_label_List = new ArrayList<>();//初始获取的所有标签
    private RelativeLayout ll_save;
    private String token;
    private String Id;
    /**
     * Holds the selected positions in all_label_List: the customer's tags when the layout is built,
     * then as the all-tags select listener reports them; delByTest removes from it and pushes it
     * back as the selection.
     */
    final Set<Integer> select = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_member_tag);
        initView();
        initEdittext();
    }

    private void initView() {
        context = this;
        loadingDialog = CommonUtils.LoadingProcess(this,"正在加载...");
        // The caller must pass "Labels", because initData and the save check call size() on this
        // list.
        ADDlabel_list = getIntent().getStringArrayListExtra("Labels");
        Id=getIntent().getStringExtra("Id");
        flowLayout = findViewById(R.id.id_flowlayout);
        allFlowLayout = findViewById(R.id.id_flowlayout_two);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels, and this one params object is shared by the input field and every
        // chip.
        params.setMargins(20,20,20,20);

        //点击形成标签
        flowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                CommonUtils.DebugLog(context,"新添加的标签=="+content);
                if (TextUtils.isEmpty(content)){
                    tagNormal();
                }else {
                    addLabel(editText);//保存已添加的标签并添加
                    addLabel(content);
                }
            }
        });

        ll_save=findViewById(R.id.ll_save);
        ll_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs at least one chip.
                if (ADDlabel_list.size()<=0){
                    CommonUtils.showToast(context,"请选择标签");
                }else {
                    SetTagAndRemark();
                }
            }
        });
        // Runs before onCreate calls initEdittext, so the initial chips are placed ahead of the
        // input field, each made through a throwaway EditText.
        initData();
        getLabels();
    }

    /**
     * The add, delete and list requests all report under msgFlag "terminal_store_labels", so these
     * flags tell successCallBack which reply arrived.
     */
    private boolean IsAdd;
    private boolean IsDelete;

    private void getLabels() {
        loadingDialog.show();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // The reply lands in successCallBack's list branch, which rebuilds the all-tags layout.
        HttpRequestUtils.Get(context, baseHanlder, "https://api.shop.example/api/v1/", "terminal_store_labels",null, token,true);
    }

    private void addLabel(String tag) {
        loadingDialog.show();
        // Set before posting so the matching success reply is handled as an add, not as a list.
        IsAdd=true;
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        RequestParams params = new RequestParams();
        params.put("name", tag);
        HttpRequestUtils.post(context, baseHanlder, "https://api.shop.example/api/v1/","terminal_store_labels", params, null, token, true);
    }

    private void DelLabel(String tag) {
        loadingDialog.show();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        RequestParams params = new RequestParams();
        params.put("name", tag);
        HttpRequestUtils.DELETE(context, baseHanlder, "https://api.shop.example/api/v1/","terminal_store_labels", params, token, true);
    }

    /**
     * Builds the body {"CustomerId": Id, "Labels": [tag texts]} and posts it as raw JSON.
     */
    private void SetTagAndRemark(){
        loadingDialog.show();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        ByteArrayEntity entity = null;
        JSONObject jsonObject=null;
        try {
            jsonObject=new JSONObject();
            jsonObject.put("CustomerId",Id);

            if (ADDlabel_list.size()>0){
                // With HTML escaping off, characters such as < or & in a tag stay literal. The
                // Gson output is reparsed into a JSONArray so it can nest inside the org.json
                // object.
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                String s = gson.toJson(ADDlabel_list);
                JSONArray jsonArray=new JSONArray(s);
                jsonObject.put("Labels",jsonArray);
            }

            entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        CommonUtils.DebugLog(context,"提交标签参数==="+jsonObject.toString());
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v1/","customer/terminal_store/modify_customer_info", entity, token, true);
    }

    @Override
    public void successCallBack(String msgFlag, String response) {
        super.successCallBack(msgFlag, response);
        loadingDialog.dismiss();
        if (msgFlag.equals("terminal_store_labels")) {
            if (IsAdd) {
                CommonUtils.showToast(context, "添加成功");
                IsAdd = false;
                // Refetching the list makes the new tag appear and rebuilds the all-tags layout
                // with its selection.
                getLabels();
            } else if (IsDelete) {
                IsDelete = false;
                CommonUtils.showToast(context, "删除成功");
            } else {
                try {
                    all_label_List.clear();
                    JSONObject jsonObject = new JSONObject(response);
                    // ReObj is taken as text and decoded as a string array, e.g. ["VIP","New"]
                    // gives two tags.
                    String reObj = jsonObject.getString("ReObj");
                    Gson gson = new Gson();
                    ArrayList<String> tags = new ArrayList<>();
                    tags = gson.fromJson(reObj, new TypeToken<ArrayList<String>>() {
                    }.getType());
                    all_label_List.addAll(tags);
                    // If the server lists no tags, the layout is not built and tagAdapter can stay
                    // null, which the chip code checks for.
                    if (all_label_List.size() > 0) {
                        initAllLeblLayout();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else if (msgFlag.equals("customer/terminal_store/modify_customer_info")) {
            // The save succeeded, so the screen closes.
            finish();
        }
    }

    @Override
    public void failCallBack(String msgFlag, String response) {
        super.failCallBack(msgFlag, response);
        loadingDialog.dismiss();
        CommonUtils.showToast(context, response);
        // Clearing both flags keeps a later list reply from being mistaken for an add or delete.
        IsAdd=false;
        IsDelete=false;
    }

    /**
     * Each stored tag gets its own EditText only as a carrier for addLabel; since the tags are
     * already in ADDlabel_list, addLabel does not append them again.
     */
    private void initData(){
        for (int i = 0; i < ADDlabel_list.size(); i++) {
            editText = new EditText(getApplicationContext());
            editText.setText(ADDlabel_list.get(i));
            addLabel(editText);//添加标签
        }
    }

    /**
     * The input field goes last in the chip row. Any text change, including setText from code,
     * returns delete-marked chips to normal.
     */
    private void initEdittext() {
        editText = new EditText(getApplicationContext());
        editText.setHint("添加标签");
        editText.setMinEms(4);
        editText.setTextSize(12);
        editText.setBackgroundResource(R.drawable.label_add);
        editText.setHintTextColor(Color.parseColor("#b4b4b4"));
        editText.setTextColor(Color.parseColor("#000000"));
        editText.setLayoutParams(params);
        flowLayout.addView(editText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tagNormal();//标签变成无选状态
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * @Description: 初始化所有标签
     */
    private void initAllLeblLayout() {
        tagAdapter = new TagAdapter<String>(all_label_List) {
            @Override
            public View getView(FlowLayout parent, final int position, final String s) {
                TextView tv = (TextView) getLayoutInflater().inflate(
                        R.layout.flag_adapter,
                        allFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        };
        allFlowLayout.setAdapter(tagAdapter);

        //初始状态选中标签
        select.clear();
        selectChips();

        allFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // With no chips, the tapped tag goes through the input field to become a chip; its
                // setText also fires tagNormal through the watcher.
                if (labels.size() == 0) {
                    editText.setText(all_label_List.get(position));
                    addLabel(editText);//添加标签
                    return false;
                }
                List<String> elabel = new ArrayList<>();
                for (int i = 0; i < labels.size(); i++) {
                    elabel.add(labels.get(i).getText().toString());
                }
                // Matching uses the chips' shown text, so a chip showing " ×" does not match its
                // plain tag.
                if (elabel.contains(all_label_List.get(position))) {
                    //已添加删除状态
                    for (int i = 0; i < elabel.size(); i++) {
                        if (all_label_List.get(position).equals(elabel.get(i))) {
                            // Removes the matched chip from the view and from all three lists at
                            // the same index.
                            flowLayout.removeView(labels.get(i));
                            labels.remove(i);
                            labelStates.remove(i);
                            ADDlabel_list.remove(i);
                        }
                    }
                } else {
                    //未添加添加状态
                    editText.setText(all_label_List.get(position));
                    // This only creates a local chip and sends no server request, since the tag
                    // already comes from the server list.
                    addLabel(editText);//添加标签
                }
                return false;
            }
        });

        allFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // The library reports the whole selected set after each tap, so it replaces select
                // instead of being merged.
                select.clear();
                select.addAll(selectPosSet);
                CommonUtils.DebugLog(context, "选中位置===" + select);
            }
        });
    }

    /**
     * 将标签添加到flowlayout
     */
    private boolean addLabel(EditText editText) {
        // Every path returns true, and the callers ignore the result.
        String label = editText.getText().toString();//当前输入标签内容
        if (label.equals("")) {
            return true;
        }

        // A tag already shown as a chip is not duplicated; e.g. typing "VIP" when a "VIP" chip
        // exists just clears the field.
        for (TextView tv : labels) {
            String text = tv.getText().toString();
            if (text.equals(label)) {
                editText.setText("");
                editText.requestFocus();//重新获取输入光标
                return true;
            }
        }
        //新建标签view
        final TextView temp = getTag(editText.getText().toString());
        labels.add(temp);
        labelStates.add(false);//未选中状态

        temp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up at tap time, because removing earlier chips shifts
                // positions.
                int index = labels.indexOf(temp);
                // Deletion takes two taps. The first turns "VIP" into "VIP ×" with the delete
                // style, and the second removes the chip.
                if (!labelStates.get(index)) {
                    temp.setText(temp.getText() + " ×");
                    temp.setBackgroundResource(R.drawable.label_del);
                    temp.setTextColor(Color.parseColor("#ffffff"));
                    labelStates.set(index, true);
                } else {
                    // The text passed still carries " ×", which delByTest expects.
                    delByTest(temp.getText().toString());

                    flowLayout.removeView(temp);
                    labels.remove(index);
                    labelStates.remove(index);
                    ADDlabel_list.remove(index);

                    // The all-tags layout exists only once the server has listed a tag.
                    if (tagAdapter != null) {
                        selectChips();
                    }
                }
            }
        });

        // The check keeps tags seeded by initData from being listed twice, so positions stay
        // aligned with labels.
        if (!ADDlabel_list.contains(label)) {
            ADDlabel_list.add(label);
        }

        //添加标签
        flowLayout.addView(temp);
        // Moving the input field to the end of the row's children keeps it after the new chip.
        editText.bringToFront();
        editText.setText("");
        editText.requestFocus();
        return true;
    }

    /**
     * Adds the chips' tags, matched by exact text, to select at their positions in all_label_List,
     * and shows select in the all-tags layout.
     */
    private void selectChips() {
        // Example: chips ["VIP","Old"] and all tags ["New","VIP","Old"] add positions 1 and 2.
        for (int i = 0; i < ADDlabel_list.size(); i++) {
            for (int j = 0; j < all_label_List.size(); j++) {
                if (ADDlabel_list.get(i).equals(all_label_List.get(j))) {
                    select.add(j);
                }
            }
        }
        // Select is not cleared here; callers clear it or remove positions first.
        tagAdapter.setSelectedList(select);
        tagAdapter.notifyDataChanged();//通知刷新
    }

    private void delByTest(String text) {
        for (int i = 0; i < all_label_List.size(); i++) {
            // Example: text "VIP ×" matches all-tags entry "VIP" at position 1, which is dropped
            // from select.
            if ((all_label_List.get(i) + " ×").equals(text)) {
                CommonUtils.DebugLog(context, "删除位置===" + i);
                select.remove(i);
            }
        }
        CommonUtils.DebugLog(context, "选中位置===" + select);
        if (tagAdapter != null) {
            tagAdapter.setSelectedList(select);
        }
    }

    //所有标签恢复常态
    private void tagNormal() {
        // Every chip in its delete state returns to the normal style and text.
        for (int i = 0; i < labelStates.size(); i++) {
            if (labelStates.get(i)) {//恢复未点击状态
                TextView tv = labels.get(i);//改变样式
                // replace strips every " ×" in the text, not just the last one.
                tv.setText(tv.getText().toString().replace(" ×", ""));//去掉删除标记
                labelStates.set(i, false);
                tv.setBackgroundResource(R.drawable.label_normal);
                tv.setTextColor(Color.parseColor("#56ABE4"));
            }
        }
    }

    /**
     * @Description: 形成标签view
     */
    private TextView getTag(String text) {
        // Each chip starts in the normal style and shares the activity's layout params.
        TextView tv = new TextView(getApplicationContext());
        tv.setTextSize(12);
        tv.setBackgroundResource(R.drawable.label_normal);
        tv.setTextColor(Color.parseColor("#56ABE4"));
        tv.setText(text);
        tv.setLayoutParams(params);
        return tv;
    }
}
