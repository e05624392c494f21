/*
 * Builds the header or footer row of a pull-to-refresh list in code: a small spinner beside a
 * column that holds a hint line and an optional last-update line. The owner drives it through
 * setState, which swaps the hint between header and footer wording and shows the spinner only
 * while loading. setLastUpdatedLabel shows or hides the second line.
 */
package com.raltetor.txg.offer.pullrefresh.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新的头部 / 加载更多的底部：一个小进度圈加提示文字（头部还有"最后更新"一行）。
 */
public class LoadingLayout extends LinearLayout {

    public static final int STATE_RESET = 0;
    public static final int STATE_PULL = 1;
    public static final int STATE_RELEASE = 2;
    public static final int STATE_LOADING = 3;
    public static final int STATE_NO_MORE = 4;

    private final boolean header;
    private final ProgressBar progress;
    private final TextView tvHint;
    private final TextView tvTime;
    /**
     * Starts at -1, outside every STATE_ constant, so the same-state check does not skip the
     * constructor's setState(STATE_RESET) and the hint text gets set.
     */
    private int state = -1;

    public LoadingLayout(Context context, boolean header) {
        super(context);
        this.header = header;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = dp(8);
        setPadding(pad, pad, pad, pad);

        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progress, new LayoutParams(dp(20), dp(20)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = dp(10);
        addView(texts, lp);

        tvHint = new TextView(context);
        tvHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvHint.setTextColor(Color.parseColor("#666666"));
        texts.addView(tvHint);
        tvTime = new TextView(context);
        tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvTime.setTextColor(Color.parseColor("#999999"));
        tvTime.setVisibility(GONE);
        texts.addView(tvTime);
        setState(STATE_RESET);
    }

    /** 头部显示的上次刷新时间，例如 "2000-01-01 09:05:30"。 */
    public void setLastUpdatedLabel(CharSequence label) {
        // Null or empty hides the time line instead of showing the bare prefix.
        if (TextUtils.isEmpty(label)) {
            tvTime.setVisibility(GONE);
        } else {
            tvTime.setText("最后更新：" + label);
            tvTime.setVisibility(VISIBLE);
        }
    }

    void setState(int newState) {
        // A call with the current state does nothing, so a caller may set the state on every move
        // event without redoing the view changes.
        if (state == newState) {
            return;
        }
        state = newState;
        progress.setVisibility(newState == STATE_LOADING ? View.VISIBLE : View.GONE);
        switch (newState) {
            case STATE_RELEASE:
                tvHint.setText(header ? "松开立即刷新" : "松开加载更多");
                break;
            case STATE_LOADING:
                tvHint.setText(header ? "正在刷新..." : "正在加载...");
                break;
            case STATE_NO_MORE:
                tvHint.setText("没有更多数据了");
                break;
            // STATE_RESET, STATE_PULL and any unknown value all show the pull prompt.
            default:
                tvHint.setText(header ? "下拉可以刷新" : "上拉加载更多");
                break;
        }
    }

    int getState() {
        return state;
    }

    /**
     * Converts dp to pixels, rounding half up: at density 1.5, dp(60) is 60*1.5+0.5 = 90.5,
     * truncated to 90.
     */
    int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }
}
