/*
 * Plays the video named by the "path" extra and, in pick mode, lets the user accept or reject it.
 * Both outcomes are reported twice: through the static listener shared by every instance, and
 * through setResult to the activity that started this one. In pick mode the back key, the title
 * back button and the again button all take the same rejection path.
 */
package com.raltetor.txg.offer.media;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.CommonUtils;

/**
 * 播放一段视频（本地路径或网址，extra "path"）。
 * 由 RecorderActivity 以选取模式（extra "pick" 为 true）打开时，底部有“重新选择”和“使用视频”：
 * 使用视频时经静态监听 PickFinishListener 把路径交给调用页（EditXtbOrderActivity、
 * RecordVideoActivity、WebViewActivity 都在打开录像页前设置该监听）。
 */
public class PlayVideoActiviy extends BaseActivity implements View.OnClickListener {

    /**
     * 选取结果的回调；调用页在打开 RecorderActivity 之前设置
     */
    public interface PickFinishListener {
        /**
         * 选定的视频文件路径；用户未选视频就离开录像页时为 "back"
         */
        void onPickFinish(String path);

        /**
         * 放弃这段视频，回到选取页重新选择
         */
        void CancleFinish();
    }

    /**
     * Static, so it outlives any single screen and stays set until a caller replaces it; callbacks
     * go to whichever listener was set last.
     */
    private static PickFinishListener pickFinishListener;

    public static void setOnPickFinishListener(PickFinishListener listener) {
        pickFinishListener = listener;
    }

    /**
     * 把选取结果交给调用页（RecorderActivity 用它报告 "back"）
     */
    static void deliverPick(String path) {
        if (pickFinishListener != null) {
            pickFinishListener.onPickFinish(path);
        }
    }

    private VideoView video_view;
    private LinearLayout ll_pick;
    private TextView tv_again, tv_use, tv_tips;
    private String path;
    private boolean isPick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        initView();
    }

    private void initView() {
        path = getIntent().getStringExtra("path");
        // A missing "pick" extra defaults to false, which hides the choice bar and lets back
        // behave normally.
        isPick = getIntent().getBooleanExtra("pick", false);
        video_view = (VideoView) findViewById(R.id.video_view);
        ll_pick = (LinearLayout) findViewById(R.id.ll_pick);
        tv_again = (TextView) findViewById(R.id.tv_again);
        tv_use = (TextView) findViewById(R.id.tv_use);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        tv_again.setOnClickListener(this);
        tv_use.setOnClickListener(this);
        ll_pick.setVisibility(isPick ? View.VISIBLE : View.GONE);
        // With no path the tip is shown and setup stops here, so no controller, listeners or
        // playback are set up.
        if (TextUtils.isEmpty(path)) {
            tv_tips.setVisibility(View.VISIBLE);
            tv_tips.setText("没有可播放的视频");
            return;
        }
        video_view.setMediaController(new MediaController(this));
        video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                tv_tips.setVisibility(View.GONE);
            }
        });
        video_view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                tv_tips.setVisibility(View.VISIBLE);
                tv_tips.setText("视频无法播放");
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and the tip text stands in for it.
                return true;
            }
        });
        video_view.setVideoPath(path);
        video_view.start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_use) {
            video_view.stopPlayback();
            CommonUtils.DebugLog(this, "选用视频====" + path);
            // The listener is told first; RESULT_OK with the same path then lets RecorderActivity
            // finish too.
            if (pickFinishListener != null) {
                pickFinishListener.onPickFinish(path);
            }
            setResult(RESULT_OK, new Intent().putExtra("path", path));
            finish();
        } else if (id == R.id.tv_again) {
            again();
        }
    }

    /**
     * 放弃这段视频，回到选取页
     */
    private void again() {
        video_view.stopPlayback();
        if (pickFinishListener != null) {
            pickFinishListener.CancleFinish();
        }
        // RESULT_CANCELED makes RecorderActivity ignore this result and stay open, so another
        // video can be picked.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (isPick) {
            again();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void back(View v) {
        if (isPick) {
            again();
        } else {
            super.back(v);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback whenever the screen leaves the foreground.
        if (video_view != null && video_view.isPlaying()) {
            video_view.pause();
        }
    }
}
