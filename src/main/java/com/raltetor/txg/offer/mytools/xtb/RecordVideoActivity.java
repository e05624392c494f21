/*
 * Collects one picture and one recorded video, uploads both and returns their uploaded addresses
 * to the calling screen. The picture path comes back through onActivityResult from the album
 * screen and is kept in isrc. The video path arrives through a listener registered on
 * PlayVideoActiviy in initView, and is kept in vsrc once a thumbnail can be made from it. Save
 * checks that both paths are set, then UpdateData uploads the two files in a fixed order. When the
 * reply holds at least two comma-separated addresses, the screen finishes with result code 666,
 * carrying them as Picture and Video.
 */
package com.raltetor.txg.offer.mytools.xtb;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.imageselector.ImageSelector;
import com.raltetor.txg.offer.imageselector.album.AlbumActivity;
import com.raltetor.txg.offer.imageselector.album.ExamplePictureActivity;
import com.raltetor.txg.offer.listener.UploadCallback;
import com.raltetor.txg.offer.media.ExampleVideoActivity;
import com.raltetor.txg.offer.media.PlayVideoActiviy;
import com.raltetor.txg.offer.media.RecorderActivity;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.Params;
import com.raltetor.txg.offer.utils.PermissionsManager;
import com.raltetor.txg.offer.utils.UploadUtils;

import java.io.File;
import java.util.ArrayList;

public class RecordVideoActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_photo_tips;
    private LinearLayout ll_video_tips;
    private LinearLayout rl_save;

    /**
     * Request code for the recorder screen; onActivityResult does not check request codes, so any
     * RESULT_OK reply is read for a selected_result list.
     */
    public static final int REQUEST_TAKE_VIDEO_CODE = 1001;

    private ImageView img_zhaopian;
    private ImageView img_shinpin;
    private TextView tv_zhaopian;
    private TextView tv_shinpin;

    /**
     * Holds the last raw reply from UploadUtils, a comma-separated address string when the upload
     * succeeds.
     */
    private String Urls;

    private Context context;
    /**
     * Created once in initView, shown just before the upload starts and dismissed in the upload
     * callback.
     */
    private Dialog loadingDialog;//提交图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_video);

        initView();
    }

    private void initView() {
        // Assigned first because the video listener, toasts and the Glide load all use this field
        // rather than this.
        context = this;

        loadingDialog = CommonUtils.LoadingProcess(this, "正在提交...");

        ll_photo_tips = (LinearLayout) findViewById(R.id.ll_photo_tips);
        ll_photo_tips.setOnClickListener(this);
        ll_video_tips = (LinearLayout) findViewById(R.id.ll_video_tips);
        ll_video_tips.setOnClickListener(this);
        rl_save = (LinearLayout) findViewById(R.id.rl_save);
        rl_save.setOnClickListener(this);

        tv_zhaopian = (TextView) findViewById(R.id.tv_zhaopian);
        tv_zhaopian.setOnClickListener(this);
        tv_shinpin = (TextView) findViewById(R.id.tv_shinpin);
        tv_shinpin.setOnClickListener(this);

        img_zhaopian = (ImageView) findViewById(R.id.img_zhaopian);
        img_shinpin = (ImageView) findViewById(R.id.img_shinpin);

        // The recorded video path is delivered through this listener, not through
        // onActivityResult.
        PlayVideoActiviy.setOnPickFinishListener(new PlayVideoActiviy.PickFinishListener() {
            @Override
            public void onPickFinish(String paths) {
                // p_path and the shared Params values are written before any check, so they hold
                // the path even when no thumbnail can be made.
                p_path = paths;
                Params.IsGetPath = true;
                Params.Temp_Path = paths;

                try {
                    final String path = paths;
                    // vsrc is set only once a thumbnail is produced below, so a failed recording
                    // does not count as a chosen video when saving.
                    if (TextUtils.isEmpty(path)) {
                        Toast.makeText(context, "视频转Base64出问题", Toast.LENGTH_LONG).show();
                    }
                    // createVideoThumbnail returns null when no frame can be read from the file,
                    // which is treated as a recording that is too short; returning then leaves
                    // vsrc at its previous value.
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(paths, MediaStore.Video.Thumbnails.MINI_KIND);
                    if (bitmap == null) {
                        Toast.makeText(context, "视频录制太短", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        vsrc = path;
                        img_shinpin.setImageBitmap(bitmap);
                        img_shinpin.setVisibility(View.VISIBLE);
                        tv_shinpin.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Bitmap出错", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void CancleFinish() {
            }
        });
    }

    @Override
    public void successCallBack(String requestcode, String result) {
        super.successCallBack(requestcode, result);
    }

    @Override
    public void failCallBack(String requestcode, String msg) {
        super.failCallBack(requestcode, msg);
    }

    /**
     * Local path of the chosen picture, set in onActivityResult; empty until then.
     */
    private String isrc;
    /**
     * Local path of the recorded video, set only after a thumbnail succeeds.
     */
    private String vsrc;
    private String p_path;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_photo_tips:
                Intent photo_tip = new Intent(RecordVideoActivity.this, ExamplePictureActivity.class);
                startActivity(photo_tip);
                break;
            case R.id.ll_video_tips:
                Intent vedio_tip = new Intent(RecordVideoActivity.this, ExampleVideoActivity.class);
                startActivity(vedio_tip);
                break;
            case R.id.rl_save:
                CommonUtils.DebugLog(context, "图片路径====" + isrc);
                CommonUtils.DebugLog(context, "视频路径====" + vsrc);
                // The picture is checked before the video, so only the first missing item is
                // reported on each tap.
                if (TextUtils.isEmpty(isrc)) {
                    CommonUtils.showToast(context, "请上传保单图片");
                    return;
                }
                if (TextUtils.isEmpty(vsrc)) {
                    CommonUtils.showToast(context, "请上传保单视频");
                    return;
                }

                UpdateData();
                break;
            case R.id.tv_shinpin:
                // When getCameraPermission returns false, nothing is launched and the user must
                // tap again.
                if (PermissionsManager.getCameraPermission(RecordVideoActivity.this)) {
                    Intent intent = new Intent(context, RecorderActivity.class);
                    startActivityForResult(intent, REQUEST_TAKE_VIDEO_CODE);
                }
                break;
            case R.id.tv_zhaopian:
                if (PermissionsManager.getCameraPermission(RecordVideoActivity.this)) {
                    // Configures the shared ImageSelector for a single picture from a three-column
                    // grid with a camera entry, then passes its config to AlbumActivity as the
                    // albumConfig extra.
                    ImageSelector selector = ImageSelector.getInstance();
                    selector.setSelectModel(ImageSelector.MODE_SINGLE);
                    selector.setToolbarColor(getResources().getColor(R.color.orange));
                    selector.setShowCamera(true);
                    selector.setMaxCount(1);
                    selector.setGridColumns(3);
                    Intent intent = new Intent(this, AlbumActivity.class);
                    intent.putExtra("albumConfig", ImageSelector.getConfig());
                    startActivityForResult(intent, 4132);
                }
                break;
            default:
                break;
        }
    }

    private void UpdateData() {
        // The order matters: the picture is index 0 and the video index 1, matching keys[0] and
        // keys[1] read from the reply.
        File[] files = new File[]{new File(isrc), new File(vsrc)};//添加文件
        loadingDialog.show();
        UploadUtils.UploadFile(context, files, new UploadCallback() {
            @Override
            public void setUrl(String url) {
                Urls = url;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (Urls != null && !Urls.equals("")) {
                    // For example, a reply of "p.jpg,v.mp4" splits into two keys, giving Picture
                    // "p.jpg" and Video "v.mp4". A reply with no comma yields one key, so no
                    // result is set and the screen stays open.
                    String[] keys = Urls.split(",");
                    if (keys.length > 1) {
                        Intent intent = new Intent();
                        intent.putExtra("Picture", keys[0]);
                        intent.putExtra("Video", keys[1]);
                        // 666 is the result code the caller receives alongside the two addresses.
                        RecordVideoActivity.this.setResult(666, intent);
                        finish();
                    }
                    CommonUtils.DebugLog(context, "上传成功后的====" + Urls);
                } else {
                    CommonUtils.showToast(context, "上传失败");
                }
            }
        }, "");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so an earlier picture stays chosen.
        if (resultCode == RESULT_OK) {
            try {
                ArrayList<String> path = data.getStringArrayListExtra("selected_result");
                // Only the first selected path is used, matching the single-selection setup in
                // onClick.
                if (path != null & path.size() > 0) {
                    tv_zhaopian.setVisibility(View.GONE);
                    img_zhaopian.setVisibility(View.VISIBLE);
                    // Glide is only called on the main thread with a non-null context; isrc is set
                    // below regardless.
                    if (context != null && Util.isOnMainThread()) {
                        Glide.with(context)
                                .load(path.get(0))
                                .into(img_zhaopian);
                    }

                    try {
                        isrc = path.get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}
