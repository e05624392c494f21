/*
 * Lets the user pick an existing video through the system chooser, turns it into a local file path
 * and hands it to PlayVideoActiviy in pick mode. Content URIs are copied on a worker thread behind
 * a loading dialog, while file URIs are used as they are. The chosen path is kept in videoPath so
 * that, when the preview reports RESULT_OK, this screen returns the same path and finishes; a
 * cancelled preview leaves it open for another pick.
 */
package com.raltetor.txg.offer.media;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 录制视频。本机没有可用的摄像头，改为从本机选一段已有视频：
 * 选中的视频复制成本地文件后，交给 PlayVideoActiviy 预览；用户在那里“使用视频”时，
 * 路径经 PlayVideoActiviy.PickFinishListener 回到调用页，本页随之以 RESULT_OK（extra "path"）关闭。
 * 未选视频就离开时，监听收到 "back"（WebViewActivity 以此放开网页的文件选择）。
 */
public class RecorderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These request codes only tell the chooser result apart from the preview result in
     * onActivityResult.
     */
    private static final int REQUEST_PICK_VIDEO = 0x501;
    private static final int REQUEST_PLAY_VIDEO = 0x502;

    private Button btn_pick;
    private Dialog loadingDialog;
    private String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorder);
        loadingDialog = CommonUtils.LoadingProcess(this, "正在读取视频...");
        btn_pick = (Button) findViewById(R.id.btn_pick);
        btn_pick.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_pick) {
            // GET_CONTENT with CATEGORY_OPENABLE limits the choice to items that can be opened as
            // a stream, which the copy step needs.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("video/*");
            startActivityForResult(Intent.createChooser(intent, "选择视频"), REQUEST_PICK_VIDEO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_VIDEO) {
            // A cancelled chooser, or one that returns no Uri, is ignored and this screen stays as
            // it was.
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                copyAndPreview(data.getData());
            }
        } else if (requestCode == REQUEST_PLAY_VIDEO) {
            // 预览页选用了视频：路径已经交给调用页，本页结束
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, new Intent().putExtra("path", videoPath));
                finish();
            }
        }
    }

    /**
     * 调用页按文件路径读取视频（缩略图、上传），所以内容地址先复制成本地文件
     */
    private void copyAndPreview(final Uri uri) {
        // A file Uri already carries a usable path, so it skips the copy and the loading dialog.
        if ("file".equals(uri.getScheme())) {
            preview(uri.getPath());
            return;
        }
        loadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = null;
                try {
                    // Uses the app's movies folder on external storage, and falls back to internal
                    // files when getExternalFilesDir returns null because external storage is
                    // unavailable.
                    File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
                    if (dir == null) {
                        dir = getFilesDir();
                    }
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // The name uses the time down to the second, giving video_ plus 14 digits plus
                    // .mp4, and the extension is .mp4 whatever the source format is.
                    String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                    File target = new File(dir, "video_" + time + ".mp4");
                    InputStream in = getContentResolver().openInputStream(uri);
                    OutputStream out = new FileOutputStream(target);
                    try {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        // Both streams are closed even when a read or write throws, and the
                        // exception then reaches the catch below with path still null.
                        in.close();
                        out.close();
                    }
                    path = target.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into a final variable so the UI-thread Runnable can read it; null here
                // means the copy failed.
                final String result = path;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog and the toast must be touched on the UI thread, hence
                        // runOnUiThread.
                        loadingDialog.dismiss();
                        if (result == null) {
                            CommonUtils.showToast(RecorderActivity.this, "视频读取失败");
                        } else {
                            preview(result);
                        }
                    }
                });
            }
        }).start();
    }

    private void preview(String path) {
        // Stored before the preview starts, because onActivityResult returns this path when the
        // preview accepts it.
        videoPath = path;
        Intent intent = new Intent(this, PlayVideoActiviy.class);
        intent.putExtra("path", path);
        intent.putExtra("pick", true);
        startActivityForResult(intent, REQUEST_PLAY_VIDEO);
    }

    /**
     * 未选视频离开
     */
    private void cancel() {
        // Sends "back" through PlayVideoActiviy's static listener so the caller learns that
        // nothing was picked; finish runs without setResult, so the caller sees RESULT_CANCELED.
        PlayVideoActiviy.deliverPick("back");
        finish();
    }

    /**
     * The system back key and the title back button both leave through cancel.
     */
    @Override
    public void onBackPressed() {
        cancel();
    }

    @Override
    public void back(View v) {
        cancel();
    }
}
