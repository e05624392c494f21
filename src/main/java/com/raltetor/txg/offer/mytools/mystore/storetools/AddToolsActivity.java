/*
 * Builds a screen that creates a new store activity or, when the intent extra isMdy is true, edits
 * the one identified by MdyId. The name, template type, date range, per-user limit, entry image
 * and background image are gathered through separate dialogs into string fields. The submit button
 * checks those fields and posts them as JSON. Every network reply comes back through
 * successCallBack and is routed by its tag string. In edit mode the order is: load the activity,
 * fill the views, then load the templates so the saved template can be marked and its image lists
 * built. A custom image goes from the album picker through compression and upload, and a Handler
 * then stores the uploaded URL as the pending entry or background choice; the dialog's save button
 * copies that pending value into the field that is submitted.
 */
package com.raltetor.txg.offer.mytools.mystore.storetools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.datepicker.DateUtil;
import com.raltetor.txg.offer.datepicker.SingleDatePickerDialog;
import com.raltetor.txg.offer.imageselector.ImageSelector;
import com.raltetor.txg.offer.imageselector.album.AlbumActivity;
import com.raltetor.txg.offer.listener.UploadCallback;
import com.raltetor.txg.offer.mytools.mystore.storetools.model.ToolsImgInfo;
import com.raltetor.txg.offer.mytools.mystore.storetools.model.ToolsTempInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.PermissionsManager;
import com.raltetor.txg.offer.utils.ScreenUtil;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.utils.UploadUtils;
import com.raltetor.txg.offer.utils.Utils;
import com.raltetor.txg.offer.views.BaseDialog;
import com.raltetor.txg.offer.views.EditViewDialog;
import com.raltetor.txg.offer.views.MyDialog;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One OnClickListener serves the bound rows of the main layout and also the controls inside each
 * dialog, because every dialog registers this activity as its listener. onClick therefore tells
 * them apart only by view id.
 */
public class AddToolsActivity extends BaseActivity implements View.OnClickListener {
    private View contentView;
    private TextView tv_start, tv_end, tv_dialog_title, tv_pic_title, tv_big_cancle, tv_big_mdy;
    private RelativeLayout rl_start_time, rl_end_time, rlCustom, rlTemplate, rlBackCustom, rlBackTemplate;
    private EditText edt_text;
    private Context context;
    /**
     * IsEntrance records whether the album was opened for the entry image or for the background,
     * and onActivityResult and the handler both read it. isStart tells the shared date-picker
     * callback which end of the range to write. IsUp is read only when building the modify request
     * and is never assigned in this class, so it goes out as its default false.
     */
    private boolean IsUp, isMdy, IsEntrance, isStart;
    private BaseDialog TimeSetDialog, SelectTypeDialog;
    private Button btn_time_cancel, btn_time_confirm, btn_dialog_cancel, btn_dialog_confirm;
    private ToolsTypeListAdapter toolsTypeListAdapter;
    /**
     * This one list instance is shared with the type adapter. It is cleared and refilled in place,
     * never replaced, so the adapter and the selected flags stay tied to the same objects.
     */
    private ArrayList<ToolsTempInfo> toolsTempInfos = new ArrayList<>();
    private View PictureView, groudView;
    private ImageView imgLeft, imgRight, img_coustom_entrance, img_entrance_background,
            imgBackLeft, imgBackRight, img_background, img_coustom_background, img_pic_background;
    private CheckBox cbCustom, cbTemplate, cbBackCustom, cbBackTemplate;
    private LinearLayout llAddCoustom, llTemplate, ll_goto_coustom, llBackAddCoustom, llBackTemplate, ll_back_goto;
    private TextView tvImgTitle, tvCancle, tvSave, tvBackImgTitle, tvBackCancle, tvBackSave;
    /**
     * StartDateStr and EndDateStr hold "yyyy-MM-dd" text. TempEntryImg and TempBackgroundImg hold
     * the choice still pending in the image dialogs; EntryImg and BackgroundImg change only when
     * the matching save button is tapped.
     */
    private String MdyId, token, TempId, ActName, EntryImg, BackgroundImg, DrawCount, TempName,
            StartDateStr, EndDateStr, currentDateStr, TempEntryImg, TempBackgroundImg, isrc, UpdateUrl;
    /**
     * Becomes the tapped row index as soon as a type row is clicked, even if the dialog is then
     * cancelled. Nothing here resets it to -1, so it keeps its value when the dialog is reopened.
     */
    private int TempPosition = -1;
    private Dialog dateDialog, EditDialog;
    /**
     * mCurMonth is zero-based, as Calendar returns it. getCurrentData adds one before formatting.
     */
    private int mCurYear, mCurday, mCurMonth;
    public MyDialog mBottomEntranceDialog;
    private MyDialog BigPictureDialog, setBackGroudDialog;
    /**
     * Carousel sources filled from the chosen template's comma-separated image strings. Entry
     * items carry a URL and a name; background items carry only a URL.
     */
    private ArrayList<ToolsImgInfo> entryImgList = new ArrayList<>(),
            backgroundImgList = new ArrayList<>();
    /**
     * Carousel indexes into entryImgList and backgroundImgList. They are changed by the arrow
     * buttons, reset when a type is confirmed, and are not reset when a dialog is reopened.
     */
    private int entracePosition, backgroundPosition;


    /**
     * These views are injected by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.tv_summit)
    TextView tvSummit;  //提交
    @BindView(R.id.rl_name)
    RelativeLayout rlName;  //活动名称
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.rl_type)
    RelativeLayout rlType;  //活动类型
    @BindView(R.id.rl_time)
    RelativeLayout rlTime;  //活动时间
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.edt_person_limit)
    EditText edtPersonLimit;    //用户参与限制
    @BindView(R.id.iv_entry_select)
    ImageView ivEntrySelect;    //入口照片
    @BindView(R.id.rl_entry_img)
    RelativeLayout rlEntryImg;  //入口照片
    @BindView(R.id.tv_entry)
    TextView tvEntry;   //入口图片设置状态
    @BindView(R.id.iv_background_select)
    ImageView ivBackgroundSelect;   //活动背景照片
    @BindView(R.id.rl_background)
    RelativeLayout rlBackground;    //活动背景
    @BindView(R.id.tv_background)
    TextView tvBackground;  //活动背景设置状态
    @BindView(R.id.rl_gift)
    RelativeLayout rlGift;
    @BindView(R.id.rl_record)
    RelativeLayout rlRecord;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind can find the annotated views, and binding
        // must come before initView, which uses them.
        setContentView(R.layout.activity_addtools);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        context = this;
        rlName.setOnClickListener(this);
        rlType.setOnClickListener(this);
        rlTime.setOnClickListener(this);
        rlEntryImg.setOnClickListener(this);
        rlBackground.setOnClickListener(this);
        rlGift.setOnClickListener(this);
        rlRecord.setOnClickListener(this);
        tvSummit.setOnClickListener(this);
        Calendar mycalendar = Calendar.getInstance();//获取当前日期
        mCurYear = mycalendar.get(Calendar.YEAR);  //获取年
        mCurMonth = mycalendar.get(Calendar.MONTH);  //获取月份，0表示1月份
        mCurday = mycalendar.get(Calendar.DAY_OF_MONTH);  //获取当前月份的日期号码
        // Builds today's date as zero-padded "yyyy-MM-dd". The date pickers open at this value
        // when no start or end date has been chosen yet.
        currentDateStr = getCurrentData(mCurYear, mCurMonth, mCurday);
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // Edit mode shows the prize and record rows and loads the saved activity. MdyId matters
        // only in this mode.
        isMdy = getIntent().getBooleanExtra("isMdy", false);
        MdyId = getIntent().getStringExtra("MdyId");
        if (isMdy) {
            rlGift.setVisibility(View.VISIBLE);
            rlRecord.setVisibility(View.VISIBLE);
            getActivityData();
        } else {
            rlGift.setVisibility(View.GONE);
            rlRecord.setVisibility(View.GONE);
        }

    }

    /**
     * 请求单活动数据
     */
    private void getActivityData() {
        showLoadingDialog("正在提交。。。");
        // Sends MdyId as the request parameter. The reply is parsed in successCallBack under the
        // bare "terminal_store_activity/" tag, which fills the fields and then starts the template
        // request.
        HttpRequestUtils.Get(context, baseHanlder, "https://api.store-tools.example/api/v1/", "terminal_store_activity/", MdyId, token, false);
    }


    /**
     * Modify path. It validates the same fields in the same order as SummitData, so the first
     * missing field decides which toast appears. DrawCount is read from edtPersonLimit before
     * validation, as in SummitData.
     */
    private void MdyActivityData() {
        DrawCount = edtPersonLimit.getText().toString();
        if (TextUtils.isEmpty(ActName)) {
            CommonUtils.showToast(context, "请输入活动名称");
            return;
        }
        if (TextUtils.isEmpty(TempId)) {
            CommonUtils.showToast(context, "请选择活动类型");
            return;
        }
        if (TextUtils.isEmpty(EntryImg)) {
            CommonUtils.showToast(context, "请选择入口背景");
            return;
        }
        if (TextUtils.isEmpty(BackgroundImg)) {
            CommonUtils.showToast(context, "请选择活动背景");
            return;
        }
        if (TextUtils.isEmpty(StartDateStr)) {
            CommonUtils.showToast(context, "请选择活动时间");
            return;
        }
        if (TextUtils.isEmpty(DrawCount)) {
            CommonUtils.showToast(context, "请输入本活动每人参与次数");
            return;
        }
        ByteArrayEntity entity = null;
        try {
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            JSONObject jso = new JSONObject();
            jso.put("ActName", ActName);
            jso.put("TempId", TempId);
            jso.put("EntryImg", EntryImg);
            jso.put("BackgroundImg", BackgroundImg);
            jso.put("BeginDate", StartDateStr);
            jso.put("EndDate", EndDateStr);
            jso.put("DrawCount", DrawCount);
            jso.put("IsUp", IsUp);
            // The body is encoded as UTF-8 bytes so the Chinese name and other text keep their
            // encoding. getBytes can throw a checked encoding exception, and the broad catch
            // covers it.
            entity = new ByteArrayEntity(jso.toString().getBytes("UTF-8"));
            CommonUtils.LogZZ(context, "entity参数为:" + jso.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        showLoadingDialog("正在提交。。。");
        // The path includes MdyId. successCallBack matches the same "terminal_store_activity/" +
        // MdyId string to show the success toast and close the screen.
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.store-tools.example/api/v1/", "terminal_store_activity/" + MdyId, entity, token, false);
    }

    /**
     * 获取活动类型模板
     */
    private void getTempData() {
        // The loading dialog is dismissed in successCallBack or failCallBack, whichever runs.
        showLoadingDialog("正在加载。。。");
        HttpRequestUtils.Get(context, baseHanlder, "https://api.store-tools.example/api/v1/", "terminal_store_activity/activity_temps", null, token, false);
    }

    /**
     * Add path. It validates exactly like MdyActivityData, but it shows no loading dialog and its
     * body has no IsUp key.
     */
    private void SummitData() {
        DrawCount = edtPersonLimit.getText().toString();
        if (TextUtils.isEmpty(ActName)) {
            CommonUtils.showToast(context, "请输入活动名称");
            return;
        }
        if (TextUtils.isEmpty(TempId)) {
            CommonUtils.showToast(context, "请选择活动类型");
            return;
        }
        if (TextUtils.isEmpty(EntryImg)) {
            CommonUtils.showToast(context, "请选择入口背景");
            return;
        }
        if (TextUtils.isEmpty(BackgroundImg)) {
            CommonUtils.showToast(context, "请选择活动背景");
            return;
        }
        if (TextUtils.isEmpty(StartDateStr)) {
            CommonUtils.showToast(context, "请选择活动时间");
            return;
        }
        if (TextUtils.isEmpty(DrawCount)) {
            CommonUtils.showToast(context, "请输入本活动每人参与次数");
            return;
        }
        ByteArrayEntity entity = null;
        try {
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            JSONObject jso = new JSONObject();
            jso.put("ActName", ActName);
            jso.put("TempId", TempId);
            jso.put("EntryImg", EntryImg);
            jso.put("BackgroundImg", BackgroundImg);
            jso.put("BeginDate", StartDateStr);
            jso.put("EndDate", EndDateStr);
            jso.put("DrawCount", DrawCount);
            entity = new ByteArrayEntity(jso.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A successful reply arrives under the "terminal_store_activity/add" tag, and that branch
        // closes the screen.
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.store-tools.example/api/v1/", "terminal_store_activity/add", entity, token, false);
    }

    @Override
    public void successCallBack(String tag, String result) {
        super.successCallBack(tag, result);
        // The loading dialog is dismissed before any branch runs, so even tags that match no
        // branch clear the spinner.
        dismissLoadingDialog();
        // Branches are tested in order. If MdyId were an empty string, the modify tag would equal
        // the bare fetch tag and the fetch branch would take it first.
        if (tag.equals("terminal_store_activity/add")) {
            CommonUtils.showToast(context, "添加活动成功");
            AddToolsActivity.this.finish();
        } else if (tag.equals("terminal_store_activity/activity_temps")) {
            try {
                CommonUtils.DebugLog(context, "获取活动类型模板===" + result);
                JSONObject jsonObject = new JSONObject(result);
                String resultData = jsonObject.getString("ReObj");
                Gson gson = new Gson();
                ArrayList<ToolsTempInfo> toolsTempInfoList = new ArrayList<>();
                // ReObj holds a JSON array given as a string. The TypeToken gives Gson the full
                // generic ArrayList<ToolsTempInfo> type so each element becomes a ToolsTempInfo.
                toolsTempInfoList = gson.fromJson(resultData, new TypeToken<ArrayList<ToolsTempInfo>>() {
                }.getType());
                toolsTempInfos.clear();
                toolsTempInfos.addAll(toolsTempInfoList);
                // In edit mode the list is only prepared: the saved template is marked and its
                // carousels are built, and no dialog opens, because the type row later shows the
                // cached list. In add mode the list is fetched on each tap of the type row and the
                // dialog opens here.
                if (isMdy) {
                    initTempData();
                } else {
                    if (toolsTempInfos.size() > 0) {
                        showSelectType();
                    } else {
                        CommonUtils.showToast(context, "当前没有活动类型，请联系系统管理员设置");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (tag.equals("terminal_store_activity/")) {//获取
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject object = jsonObject.getJSONObject("ReObj");
                TempId = object.getString("TempId");
                ActName = object.getString("Name");
                EntryImg = object.getString("EntryImg");
                BackgroundImg = object.getString("BackgroundImg");
                DrawCount = object.getString("DrawCount");
                // Keeps only the part before "T", so a value of the form yyyy-MM-ddTHH:mm:ss
                // becomes yyyy-MM-dd. If there is no "T", substringBefore returns the whole
                // string.
                StartDateStr = StringUtils.substringBefore(object.getString("BeginDate"), "T");
                EndDateStr = StringUtils.substringBefore(object.getString("EndDate"), "T");
                TempName = object.getString("TempName");
                // Runs after every field is assigned, because it displays them and requests the
                // templates that initTempData matches against TempId.
                initMdyData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (tag.equals("terminal_store_activity/" + MdyId)) {
            CommonUtils.showToast(context, "修改成功");
            AddToolsActivity.this.finish();
        }
    }

    @Override
    public void failCallBack(String tag, String result) {
        super.failCallBack(tag, result);
        // Shows the failure text given by the request helper, then clears the loading dialog.
        CommonUtils.showToast(context, result);
        dismissLoadingDialog();
    }

    private void initMdyData() {
        tvName.setText("" + ActName);
        tvType.setText("" + TempName);
        tvTime.setText(StartDateStr + "至" + EndDateStr);
        edtPersonLimit.setText("" + DrawCount);
        // Both images already exist on the server, so the status labels show "set". Tapping a row
        // then opens the preview rather than the picker.
        tvEntry.setText("已设置");
        tvBackground.setText("已设置");
        Glide.with(context).load(EntryImg)
                .apply(CommonUtils.getRequestOptions())
                .into(ivEntrySelect);
        Glide.with(context).load(BackgroundImg)
                .apply(CommonUtils.getRequestOptions())
                .into(ivBackgroundSelect);
        // Templates are requested only after TempId is known, so the template reply can select the
        // saved type.
        getTempData();
    }

    /**
     * 初始化类型
     */
    private void initTempData() {
        // With a null TempId, or no template whose id matches, nothing is selected and both
        // carousel lists stay as they were.
        if (TempId != null) {
            for (int i = 0; i < toolsTempInfos.size(); i++) {
                if (TempId.equals(toolsTempInfos.get(i).getId())) {
                    toolsTempInfos.get(i).setSelected(true);
                    if (toolsTempInfos.get(i).getEntryImgs() != null) {
                        // The string is a comma-separated list of "url|name" pairs; for example
                        // "a.png|Red,b.png|Blue" yields two items. Each entry piece must contain a
                        // "|" followed by a name, because index 1 of the split is read.
                        String[] entryImgs = toolsTempInfos.get(i).getEntryImgs().split(",");
                        for (int k = 0; k < entryImgs.length; k++) {
                            ToolsImgInfo toolsImgInfo = new ToolsImgInfo();
                            toolsImgInfo.setUrl(entryImgs[k].split("\\|")[0]);
                            toolsImgInfo.setName(entryImgs[k].split("\\|")[1]);
                            entryImgList.add(toolsImgInfo);
                        }
                    }
                    if (toolsTempInfos.get(i).getBackgroundImgs() != null) {
                        String[] backgroundImgs = toolsTempInfos.get(i).getBackgroundImgs().split(",");
                        for (int k = 0; k < backgroundImgs.length; k++) {
                            ToolsImgInfo toolsImgInfo = new ToolsImgInfo();
                            // Background pieces use only the text before "|", so these items have
                            // no name set.
                            toolsImgInfo.setUrl(backgroundImgs[k].split("\\|")[0]);
                            backgroundImgList.add(toolsImgInfo);
                        }
                    }
                    // Stops at the first matching template. TempPosition is not set here, which is
                    // why the edit-mode image rows check TempId instead.
                    return;
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_name://活动名称
                showEditDialog();
                break;
            case R.id.rl_time://活动时间
                showTimeSet();
                break;
            case R.id.rl_type://活动类型
                // Edit mode reuses the list loaded at start-up. Add mode fetches the templates
                // again, and the dialog opens from the callback.
                if (isMdy) {
                    showSelectType();
                } else {
                    getTempData();
                }
                break;
            case R.id.rl_entry_img:
                // Once an image is chosen, a tap shows the preview, and its modify button reopens
                // the picker dialog. Otherwise a type is required first, because the carousel
                // lists come from the chosen template.
                if (!TextUtils.isEmpty(EntryImg)) {
                    showBigPic("活动入口图片", EntryImg,0);
                } else {
                    if(isMdy){
                        if (!TextUtils.isEmpty(TempId)) {
                            showEntranceDialog();
                        } else {
                            CommonUtils.showToast(context, "请选择活动类型");
                            return;
                        }
                    }else{
                        // In add mode TempPosition passes this check as soon as a row was tapped,
                        // even without confirming. In that case the carousel lists may still be
                        // empty.
                        if (TempPosition != -1) {
                            showEntranceDialog();
                        } else {
                            CommonUtils.showToast(context, "请选择活动类型");
                            return;
                        }
                    }
                }
                break;
            case R.id.rl_background:
                if (!TextUtils.isEmpty(BackgroundImg)) {
                    showBigPic("活动背景图片", BackgroundImg, 1);
                } else {
                    if (isMdy) {
                        if (!TextUtils.isEmpty(TempId)) {
                            showBackGroudSet();
                        } else {
                            CommonUtils.showToast(context, "请选择活动类型");
                            return;
                        }
                    } else {
                        if (TempPosition != -1) {
                            showBackGroudSet();
                        } else {
                            CommonUtils.showToast(context, "请选择活动类型");
                            return;
                        }
                    }
                }
                break;
            case R.id.btn_time_cancel:
                if (TimeSetDialog != null) {
                    TimeSetDialog.dismiss();
                }
                break;
            case R.id.btn_time_confirm:
                // Both ends of the range are required before the dialog closes and the summary
                // label is updated.
                if (TextUtils.isEmpty(StartDateStr)) {
                    CommonUtils.showToast(context, "请设置活动开始时间");
                    return;
                }
                if (TextUtils.isEmpty(EndDateStr)) {
                    CommonUtils.showToast(context, "请设置活动结束时间");
                    return;
                }
                if (TimeSetDialog != null) {
                    TimeSetDialog.dismiss();
                }
                tvTime.setText(StartDateStr + "至" + EndDateStr);
                break;
            case R.id.rl_start_time:
                // Set before showDate so the shared picker callback writes the start date. The
                // picker opens at the current start value, or at today if none is set.
                isStart = true;
                if (StartDateStr != null && !StartDateStr.isEmpty()) {
                    showDate(DateUtil.getDateForString(StartDateStr));

                } else {
                    showDate(DateUtil.getDateForString(currentDateStr));
                }
                break;
            case R.id.rl_end_time:
                isStart = false;
                if (EndDateStr != null && !EndDateStr.isEmpty()) {
                    showDate(DateUtil.getDateForString(EndDateStr));
                } else {
                    showDate(DateUtil.getDateForString(currentDateStr));
                }
                break;
            case R.id.btn_dialog_cancel:
                if (SelectTypeDialog != null) {
                    SelectTypeDialog.dismiss();
                }
                break;
            case R.id.btn_dialog_confirm:
                if (SelectTypeDialog != null) {
                    SelectTypeDialog.dismiss();
                }
                // 未点选任何类型时不做处理
                if (TempPosition == -1) {
                    break;
                }
                // The chosen template's images replace the carousel lists using the same
                // "url|name" format as initTempData.
                TempId = toolsTempInfos.get(TempPosition).getId();
                entryImgList.clear();
                backgroundImgList.clear();
                // Both carousels start at the first image of the newly confirmed template. Without
                // this reset, an old index could point past the end of the shorter new lists.
                entracePosition = 0;
                backgroundPosition = 0;
                if (toolsTempInfos.get(TempPosition).getEntryImgs() != null) {
                    String[] entryImgs = toolsTempInfos.get(TempPosition).getEntryImgs().split(",");
                    for (int k = 0; k < entryImgs.length; k++) {
                        ToolsImgInfo info = new ToolsImgInfo();
                        info.setUrl(entryImgs[k].split("\\|")[0]);
                        info.setName(entryImgs[k].split("\\|")[1]);
                        entryImgList.add(info);
                    }
                }
                if (toolsTempInfos.get(TempPosition).getBackgroundImgs() != null) {
                    String[] backgroundImgs = toolsTempInfos.get(TempPosition).getBackgroundImgs().split(",");
                    for (int k = 0; k < backgroundImgs.length; k++) {
                        ToolsImgInfo info = new ToolsImgInfo();
                        info.setUrl(backgroundImgs[k].split("\\|")[0]);
                        backgroundImgList.add(info);
                    }
                }
                // Only the label changes here. The template's images are not applied until the
                // user saves in the entry or background dialog.
                tvType.setText(toolsTempInfos.get(TempPosition).getName());

                break;
            case R.id.tv_cancle:
                if (mBottomEntranceDialog != null) {
                    mBottomEntranceDialog.dismiss();
                }
                // Cancel drops the pending choice and leaves EntryImg unchanged.
                TempEntryImg = "";
                break;  //取消
            case R.id.tv_save:
                if (mBottomEntranceDialog != null) {
                    mBottomEntranceDialog.dismiss();
                }
                // With no pending choice, EntryImg keeps its earlier value. The status text still
                // switches to "set", and the preview loads whatever EntryImg holds.
                if (!TextUtils.isEmpty(TempEntryImg)) {
                    EntryImg = TempEntryImg;
                }
                tvEntry.setText("已设置");
                Glide.with(context).load(EntryImg)
                        .apply(CommonUtils.getRequestOptions())
                        .into(ivEntrySelect);
                break;    //保存
            case R.id.rl_custom://自定义
                // The custom and template rows act as a two-way switch: each shows its own panel,
                // hides the other, and keeps the two checkboxes opposite.
                llAddCoustom.setVisibility(View.VISIBLE);
                llTemplate.setVisibility(View.GONE);
                cbCustom.setChecked(true);
                cbTemplate.setChecked(false);
                break;
            case R.id.rl_template://模板
                llAddCoustom.setVisibility(View.GONE);
                llTemplate.setVisibility(View.VISIBLE);
                cbCustom.setChecked(false);
                cbTemplate.setChecked(true);
                break;
            case R.id.rl_back_custom:   //背景自定义
                llBackAddCoustom.setVisibility(View.VISIBLE);
                llBackTemplate.setVisibility(View.GONE);
                cbBackCustom.setChecked(true);
                cbBackTemplate.setChecked(false);
                break;
            case R.id.rl_back_template: //背景模板
                llBackAddCoustom.setVisibility(View.GONE);
                llBackTemplate.setVisibility(View.VISIBLE);
                cbBackCustom.setChecked(false);
                cbBackTemplate.setChecked(true);
                break;
            case R.id.ll_back_add_coustom:  //添加背景
                // IsEntrance must be set before the album opens, because onActivityResult and the
                // upload handler read it later to decide which dialog and pending field receive
                // the image.
                IsEntrance = false;
                gotoPhoto();
                break;
            case R.id.ll_add_coustom:   //添加入口照片
                IsEntrance = true;
                gotoPhoto();
                break;
            case R.id.img_left:
                // Arrows stop at index 0 and at size - 1. With three images the valid positions
                // are 0, 1 and 2, so a right tap at 2 only shows a toast.
                if (entracePosition == 0) {
                    CommonUtils.showToast(context, "已是第一张");
                    return;
                }
                entracePosition--;
                SwitchEntrance();
                break;
            case R.id.img_right:
                if (entracePosition == entryImgList.size() - 1) {
                    CommonUtils.showToast(context, "已是最后一张");
                    return;
                }
                entracePosition++;
                SwitchEntrance();
                break;
            case R.id.img_back_left:
                if (backgroundPosition == 0) {
                    CommonUtils.showToast(context, "已是第一张");
                    return;
                }
                backgroundPosition--;
                SwitchBackGround();
                break;
            case R.id.img_back_right:
                if (backgroundPosition == backgroundImgList.size() - 1) {
                    CommonUtils.showToast(context, "已是最后一张");
                    return;
                }
                backgroundPosition++;
                SwitchBackGround();
                break;
            case R.id.tv_back_cancle:
                if (setBackGroudDialog != null) {
                    setBackGroudDialog.dismiss();
                }
                // Cancel drops the pending background and keeps the saved BackgroundImg.
                TempBackgroundImg = "";
                break;  //取消
            case R.id.tv_back_save:
                if (setBackGroudDialog != null) {
                    setBackGroudDialog.dismiss();
                }
                if (!TextUtils.isEmpty(TempBackgroundImg)) {
                    BackgroundImg = TempBackgroundImg;
                }
                tvBackground.setText("已设置");
                Glide.with(context).load(BackgroundImg)
                        .apply(CommonUtils.getRequestOptions())
                        .into(ivBackgroundSelect);

                break;    //保存
            case R.id.tv_summit:
                // The mode picks between the modify request and the create request. Both check the
                // same fields in the same order.
                if (isMdy) {
                    MdyActivityData();
                } else {
                    SummitData();
                }
                break;
            case R.id.rl_gift:      //奖品设置
                // The activity id is passed to the prize list and this screen finishes. The record
                // screen below gets the same id and leaves this screen open.
                Intent giftIntent = new Intent(context, PrizeListActivity.class);
                giftIntent.putExtra("activityId", MdyId);
                startActivity(giftIntent);
                AddToolsActivity.this.finish();
                break;
            case R.id.rl_record:    //奖品记录
                Intent recordIntent = new Intent(context, PrizeRecordActivity.class);
                recordIntent.putExtra("activityId", MdyId);
                startActivity(recordIntent);
                break;
        }
    }


    /**
     * 编辑
     */
    private void showEditDialog() {
        // EditDialog is assigned before show, so the positive listener can dismiss it. It
        // dismisses only for non-empty input, and only then does ActName change.
        EditViewDialog.Builder builder = new EditViewDialog.Builder(context);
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
                        final String mEdtText = edt_text.getText().toString();   //活动名称
                        if (TextUtils.isEmpty(mEdtText)) {
                            CommonUtils.showToast(context, "请输入活动名称");
                            return;
                        }
                        EditDialog.dismiss();
                        tvName.setText("" + mEdtText);
                        ActName = mEdtText;
                    }
                });
        builder.setTitle("活动名称");
        EditDialog = builder.create();
        // The EditText is looked up in the created dialog's own view tree, so this has to happen
        // after create.
        edt_text = (EditText) EditDialog.findViewById(R.id.edt_text);
        edt_text.requestFocus();  //自动获取焦点
        // Prefills the current name so editing starts from the saved or previously entered value.
        if (!TextUtils.isEmpty(ActName)) {
            edt_text.setText(ActName);
        }
        EditDialog.show();
    }

    /**
     * 类型选择
     */
    private void showSelectType() {
        // A new dialog is built on each call. Its adapter wraps the shared toolsTempInfos, so
        // selected flags set earlier by initTempData or by a previous tap are shown again.
        SelectTypeDialog = new BaseDialog(this, R.style.BaseDialog, R.layout.dialog_tools_type_select);
        SelectTypeDialog.setCanceledOnTouchOutside(false);
        tv_dialog_title = (TextView) SelectTypeDialog.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText("展示类型");
        btn_dialog_cancel = (Button) SelectTypeDialog.findViewById(R.id.btn_dialog_cancel);
        btn_dialog_confirm = (Button) SelectTypeDialog.findViewById(R.id.btn_dialog_confirm);
        btn_dialog_confirm.setOnClickListener(this);
        btn_dialog_cancel.setOnClickListener(this);
        ListView lv_type_list = (ListView) SelectTypeDialog.findViewById(R.id.lv_type_list);
        toolsTypeListAdapter = new ToolsTypeListAdapter(context, toolsTempInfos);
        lv_type_list.setAdapter(toolsTypeListAdapter);
        lv_type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommonUtils.DebugLog(context, "点击类型选择===" + position);
                // The row is marked and its index stored. The index is not applied until the
                // confirm button reads TempPosition.
                ClearType(position);
                TempPosition = position;
            }
        });
        SelectTypeDialog.show();
    }

    /**
     * 取消类型选中，只保留当前点击项
     *
     * @param position
     */
    private void ClearType(int position) {
        // Single choice: every flag is cleared, then only the tapped row is set, and
        // notifyDataSetChanged redraws the list.
        for (int i = 0; i < toolsTempInfos.size(); i++) {
            toolsTempInfos.get(i).setSelected(false);
        }
        toolsTempInfos.get(position).setSelected(true);
        toolsTypeListAdapter.notifyDataSetChanged();
    }

    /**
     * 时间设置
     */
    private void showTimeSet() {
        // A new dialog is built each time, and tv_start and tv_end are reassigned, so the picker
        // callback writes into the dialog that is currently open.
        TimeSetDialog = new BaseDialog(this, R.style.BaseDialog, R.layout.dialog_select_time);
        TimeSetDialog.setCanceledOnTouchOutside(true);
        tv_start = (TextView) TimeSetDialog.findViewById(R.id.tv_start);
        tv_end = (TextView) TimeSetDialog.findViewById(R.id.tv_end);
        rl_start_time = (RelativeLayout) TimeSetDialog.findViewById(R.id.rl_start_time);
        rl_end_time = (RelativeLayout) TimeSetDialog.findViewById(R.id.rl_end_time);
        rl_end_time.setOnClickListener(this);
        rl_start_time.setOnClickListener(this);
        btn_time_cancel = (Button) TimeSetDialog.findViewById(R.id.btn_time_cancel);
        btn_time_confirm = (Button) TimeSetDialog.findViewById(R.id.btn_time_confirm);
        btn_time_confirm.setOnClickListener(this);
        btn_time_cancel.setOnClickListener(this);
        TimeSetDialog.show();
    }


    /**
     * 入口图片选择
     */
    private void showEntranceDialog() {
        mBottomEntranceDialog = new MyDialog(this, R.style.GoodDialog);
        mBottomEntranceDialog.outDuration(100);
        mBottomEntranceDialog.inDuration(100);
        // Multiplying before dividing keeps integer precision: a 1920-pixel screen gives 3840 / 3
        // = 1280 pixels, which is two thirds of the height.
        int height = ScreenUtil.getScreenHeight(context) * 2;
        mBottomEntranceDialog.heightParam(height / 3);

        contentView = LayoutInflater.from(this).inflate(R.layout.dialog_add_tools_entrance, null);
        tvCancle = contentView.findViewById(R.id.tv_cancle);//取消
        tvSave = contentView.findViewById(R.id.tv_save);    //保存
        cbTemplate = contentView.findViewById(R.id.cb_template);
        cbCustom = contentView.findViewById(R.id.cb_custom);
        rlCustom = contentView.findViewById(R.id.rl_custom);
        rlTemplate = contentView.findViewById(R.id.rl_template);
        llAddCoustom = contentView.findViewById(R.id.ll_add_coustom);   //添加入口
        llTemplate = contentView.findViewById(R.id.ll_template);
        ll_goto_coustom = contentView.findViewById(R.id.ll_goto_coustom);
        tvImgTitle = contentView.findViewById(R.id.tv_img_title);
        imgLeft = contentView.findViewById(R.id.img_left);
        imgRight = contentView.findViewById(R.id.img_right);
        img_coustom_entrance = contentView.findViewById(R.id.img_coustom_entrance);
        img_entrance_background = contentView.findViewById(R.id.img_entrance_background);
        imgLeft.setOnClickListener(this);
        imgRight.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        rlTemplate.setOnClickListener(this);
        rlCustom.setOnClickListener(this);
        llAddCoustom.setOnClickListener(this);
        mBottomEntranceDialog.setContentView(contentView);
        // Display starts at the first image, which also becomes the pending choice.
        // entracePosition keeps its earlier value, so the next arrow tap moves relative to that
        // old index.
        if (entryImgList.size() > 0) {
            Glide.with(context).load(entryImgList.get(0).getUrl()).
                    apply(CommonUtils.getRequestOptions())
                    .into(img_entrance_background);
            tvImgTitle.setText(entryImgList.get(0).getName());
            TempEntryImg = entryImgList.get(0).getUrl();
        }
        mBottomEntranceDialog.show();
    }

    /**
     * 入口图片轮播
     */
    private void SwitchEntrance() {
        // Shows the image, its title and its URL as the pending choice for the current index. It
        // does nothing when the list is empty.
        if (entryImgList.size() > 0) {
            Glide.with(context).load(entryImgList.get(entracePosition).getUrl()).
                    apply(CommonUtils.getRequestOptions())
                    .into(img_entrance_background);
            tvImgTitle.setText(entryImgList.get(entracePosition).getName());
            TempEntryImg = entryImgList.get(entracePosition).getUrl();
        }
    }

    /**
     * 设置背景图片轮播
     */
    private void SwitchBackGround() {
        if (backgroundImgList.size() > 0) {
            Glide.with(context).load(backgroundImgList.get(backgroundPosition).getUrl()).
                    apply(CommonUtils.getRequestOptions())
                    .into(img_background);
            tvBackImgTitle.setText(backgroundImgList.get(backgroundPosition).getName());
            TempBackgroundImg = backgroundImgList.get(backgroundPosition).getUrl();
        }
    }


    /**
     * 背景图片设置
     */
    private void showBackGroudSet() {
        setBackGroudDialog = new MyDialog(this, R.style.GoodDialog);
        setBackGroudDialog.outDuration(100);
        setBackGroudDialog.inDuration(100);
        // Background sheet takes four fifths of the screen height, for example 1920 * 4 / 5 = 1536
        // pixels.
        int height = ScreenUtil.getScreenHeight(context) * 4;
        setBackGroudDialog.heightParam(height / 5);

        groudView = LayoutInflater.from(this).inflate(R.layout.dialog_set_tools_background, null);
        tvBackCancle = groudView.findViewById(R.id.tv_back_cancle);
        tvBackSave = groudView.findViewById(R.id.tv_back_save);
        cbBackTemplate = groudView.findViewById(R.id.cb_back_template);
        cbBackCustom = groudView.findViewById(R.id.cb_back_custom);
        rlBackCustom = groudView.findViewById(R.id.rl_back_custom);
        rlBackTemplate = groudView.findViewById(R.id.rl_back_template);
        llBackAddCoustom = groudView.findViewById(R.id.ll_back_add_coustom);
        llBackTemplate = groudView.findViewById(R.id.ll_back_template);
        ll_back_goto = groudView.findViewById(R.id.ll_back_goto);
        tvBackImgTitle = groudView.findViewById(R.id.tv_back_img_title);
        imgBackLeft = groudView.findViewById(R.id.img_back_left);
        imgBackRight = groudView.findViewById(R.id.img_back_right);
        img_background = groudView.findViewById(R.id.img_background);
        img_coustom_background = groudView.findViewById(R.id.img_coustom_background);
        imgBackLeft.setOnClickListener(this);
        imgBackRight.setOnClickListener(this);
        tvBackCancle.setOnClickListener(this);
        tvBackSave.setOnClickListener(this);
        rlBackTemplate.setOnClickListener(this);
        rlBackCustom.setOnClickListener(this);
        setBackGroudDialog.setContentView(groudView);
        llBackAddCoustom.setOnClickListener(this);
        // Same start-at-first behaviour as the entry dialog, with backgroundPosition keeping its
        // old value.
        if (backgroundImgList.size() > 0) {
            Glide.with(context).load(backgroundImgList.get(0).getUrl()).
                    apply(CommonUtils.getRequestOptions())
                    .into(img_background);
            tvBackImgTitle.setText(backgroundImgList.get(0).getName());
            TempBackgroundImg = backgroundImgList.get(0).getUrl();
        }
        setBackGroudDialog.show();
    }


    /**
     * 时间选择
     */
    private void showDate(List<Integer> Date) {
        SingleDatePickerDialog.Builder builder = new SingleDatePickerDialog.Builder(this);
        //设置记录选择日期
        builder.setOnDateSelectedListener(new SingleDatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] date) {
                if (isStart) {
                    // Pads the month and day below 10 with a zero; for example, 3 and 7 become
                    // "03" and "07". The result must match the "yyyy-MM-dd" pattern used to parse
                    // it in the next lines.
                    String pickedStart = date[0] + "-" + (date[1] > 9 ? date[1] : "0" + date[1]) + "-" + (date[2] > 9 ? date[2] : "0" + date[2]);
                    // Compared only when an end date exists. Equal dates pass because only a
                    // strictly later start is rejected. On rejection the method returns before
                    // dismissing, so the picker stays open.
                    if (EndDateStr != null && !EndDateStr.isEmpty()) {
                        Date dateEnd = DateUtil.formatDateStr(EndDateStr, "yyyy-MM-dd");
                        Date dateStart = DateUtil.formatDateStr(pickedStart, "yyyy-MM-dd");
                        long timeEnd = dateEnd.getTime();
                        long timeStart = dateStart.getTime();
                        if (timeStart > timeEnd) {
                            CommonUtils.showToast(context, "开始时间不能大于结束时间");
                            return;
                        }
                    }
                    StartDateStr = pickedStart;
                    tv_start.setText(StartDateStr);
                    dateDialog.dismiss();
                } else {
                    String pickedEnd = date[0] + "-" + (date[1] > 9 ? date[1] : "0" + date[1]) + "-"
                            + (date[2] > 9 ? date[2] : "0" + date[2]);
                    // Mirror of the start check: an end before the existing start is rejected and
                    // the picker stays open.
                    if (StartDateStr != null && !StartDateStr.isEmpty()) {
                        Date dateStart = DateUtil.formatDateStr(StartDateStr, "yyyy-MM-dd");
                        Date dateEnd = DateUtil.formatDateStr(pickedEnd, "yyyy-MM-dd");
                        long timeStart = dateStart.getTime();
                        long timeEnd = dateEnd.getTime();
                        if (timeStart > timeEnd) {
                            CommonUtils.showToast(context, "结束时间不能小于开始时间");
                            return;
                        }
                    }
                    EndDateStr = pickedEnd;
                    tv_end.setText(EndDateStr);
                    dateDialog.dismiss();
                }
            }

            @Override
            public void onCancel() {
                dateDialog.dismiss();
            }
        })
                //传递当前锁定日期(锁定日期设置)
                .setSelectYear(Date.get(0) - 1).setSelectMonth(Date.get(1) - 1).setSelectDay(Date.get(2) - 1);
        // Allows years up to one hundred past the current year. Month and day limits are fixed at
        // 12 and 31.
        builder.setMaxYear(DateUtil.getYear() + 100);
        builder.setMaxMonth(12);
        builder.setMaxDay(31);
        dateDialog = builder.create();
        Window window = dateDialog.getWindow();
        // Gravity is applied to the created dialog's window, so the picker appears at the bottom
        // of the screen.
        window.setGravity(Gravity.BOTTOM);
        dateDialog.show();
    }

    /**
     * 获取当前日期
     */
    private String getCurrentData(int CurrentYear, int CurrentMonth, int CurrentDay) {
        // Converts the zero-based month; for example, month index 0 with day 5 gives "-01-05"
        // after the year.
        int MonthValue = CurrentMonth + 1;
        return CurrentYear + "-" + (MonthValue < 10 ? "0" + MonthValue : String.valueOf(MonthValue)) + "-" + (CurrentDay < 10 ? "0" + CurrentDay : String.valueOf(CurrentDay));
    }


    /**
     * 选择图片
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CommonUtils.DebugLog(context, "选择自定义图片");
        // Only RESULT_OK is handled, and the request code is not checked. A null data intent
        // throws NullPointerException, which the outer catch prints.
        if (resultCode == Activity.RESULT_OK) {
            CommonUtils.DebugLog(context, "选择自定义图片2");
            try {
                ArrayList<String> resultList = data.getStringArrayListExtra("selected_result");
                CommonUtils.DebugLog(context, "选择自定义图片3====" + IsEntrance); //入口
                if (resultList != null && resultList.size() > 0) {
                    // The local preview goes to whichever dialog IsEntrance points to, and only if
                    // that dialog has been created.
                    if (IsEntrance) {
                        if (mBottomEntranceDialog != null) {
                            ll_goto_coustom.setVisibility(View.GONE);
                            img_coustom_entrance.setVisibility(View.VISIBLE);
                            // Util.isOnMainThread makes sure the Glide load runs only on the main
                            // thread.
                            if (context != null && Util.isOnMainThread()) {
                                Glide.with(context).load(resultList.get(0)).into(img_coustom_entrance);
                            }
                        }
                    } else {
                        if (setBackGroudDialog != null) {
                            ll_back_goto.setVisibility(View.GONE);
                            img_coustom_background.setVisibility(View.VISIBLE);
                            if (context != null && Util.isOnMainThread()) {
                                Glide.with(context).load(resultList.get(0)).into(img_coustom_background);
                            }
                        }
                    }
                    // Only the first selected path is used. The local preview appears at once
                    // while the compressed copy is uploaded in the background.
                    isrc = resultList.get(0);
                    try {
                        UpdateData(isrc);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (NullPointerException exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * 打开系统相册
     */
    private void gotoPhoto() {
        // The album opens only when the camera permission check returns true. Otherwise the tap
        // has no effect here.
        if (PermissionsManager.getCameraPermission(this)) {      //判断相机是否有该权限
            ImageSelector imageSelector = ImageSelector.getInstance();
            imageSelector.setSelectModel(ImageSelector.MODE_SINGLE);//选择模式
            imageSelector.setToolbarColor(this.getResources().getColor(R.color.red_fd));
            imageSelector.setShowCamera(true);  //显示照相机
            // Single mode with a maximum count of 1 matches onActivityResult, which reads only the
            // first result.
            imageSelector.setMaxCount(1);
            imageSelector.setGridColumns(3);
            Intent intent = new Intent(this, AlbumActivity.class);
            intent.putExtra("albumConfig", ImageSelector.getConfig());
            startActivityForResult(intent, 0x1024);
        }
    }

    private void UpdateData(String url) {
        // A per-second timestamp names the compressed copy written under the external "temp"
        // folder. Utils.compressImage is given 50 as its last argument.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        String path = Utils.compressImage(url, Environment.getExternalStorageDirectory() + "/temp/" + str + ".png", 50);
        final File[] files = new File[]{new File(path)};
        final String isHead = SharedPreferenceUtils.getInstance(context).getSettingUserMobile();
        // Uploads are grouped under "StoreAds/" followed by the mobile number stored in
        // preferences.
        final String allPath = "StoreAds" + "/" + isHead;
        UploadUtils.UploadFile(context, files, new UploadCallback() {
            @Override
            public void setUrl(String picUrl) {
                // A null or empty URL is reported through the handler as what 0. Success stores
                // UpdateUrl first and then posts what 1, so the handler can read the field.
                if (picUrl == null || picUrl.equals("")) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    handler.sendMessage(msg);
                } else {
                    UpdateUrl = picUrl;
                    Message msg = Message.obtain();
                    msg.obj = picUrl;
                    msg.what = 1;
                    handler.sendMessage(msg);
                    CommonUtils.DebugLog(context, "上传成功后的====" + picUrl);
                }
            }
        }, allPath);
    }

    /**
     * Created as a field while the activity is constructed, so it handles messages on that
     * thread's looper. This lets the upload callback show the toast and update the pending URL in
     * order.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    CommonUtils.showToast(context, "上传失败");
                    break;
                case 1:
                    // IsEntrance is read when the message is handled, and the URL goes into the
                    // matching pending field. The user must still tap save to copy it into
                    // EntryImg or BackgroundImg.
                    if (IsEntrance) {
                        TempEntryImg = UpdateUrl;
                    } else {
                        TempBackgroundImg = UpdateUrl;
                    }
                    break;
                default:
            }
        }
    };

    /**
     * 展示大图
     *
     * @param title    标题
     * @param imageUrl URL
     */
    private void showBigPic(String title, String imageUrl, final int flag) {
        // Preview dialog at three fifths of the screen height. Its modify button closes the
        // preview and opens the entry or background picker, chosen by flag.
        BigPictureDialog = new MyDialog(this, R.style.GoodDialog);
        BigPictureDialog.outDuration(100);
        BigPictureDialog.inDuration(100);
        int height = ScreenUtil.getScreenHeight(context) * 3;
        BigPictureDialog.heightParam(height / 5);
        PictureView = LayoutInflater.from(this).inflate(R.layout.dialog_bigpic, null);
        tv_pic_title = PictureView.findViewById(R.id.tv_pic_title);
        tv_pic_title.setText(title);
        tv_big_cancle = PictureView.findViewById(R.id.tv_big_cancle);//取消
        tv_big_mdy = PictureView.findViewById(R.id.tv_big_mdy); //修改
        tv_big_mdy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BigPictureDialog.dismiss();
                if(flag==0){
                    showEntranceDialog();
                }else{
                    showBackGroudSet();
                }

            }
        });
        tv_big_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BigPictureDialog.dismiss();
            }
        });
        img_pic_background = PictureView.findViewById(R.id.img_pic_background);

        // flag 0 sizes a wide entry banner; for example, a 1080-pixel width gives 1080 x 180. Any
        // other flag gives a tall background area of 540 x 1080.
        if(flag==0){
            int width = ScreenUtil.getScreenWidth(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width / 6);
            img_pic_background.setLayoutParams(lp);
        }else{
            int width = ScreenUtil.getScreenWidth(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width/2, width);
            img_pic_background.setLayoutParams(lp);
        }
        BigPictureDialog.setContentView(PictureView);
        Glide.with(context).load(imageUrl).into(img_pic_background);
        BigPictureDialog.show();
    }
}
