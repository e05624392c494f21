/*
 * Gallery picker. It loads the path of every media-store image whose file exists, newest first,
 * and shows them in a grid with check badges. Taps add or remove paths in a local selected list,
 * capped so that the paths already in Bimp.mDrr plus the new selections never exceed maxCount.
 * Paths already in mDrr show as checked and cannot be changed here. "完成" adds the new selections
 * to mDrr and closes. Leaving any other way discards them.
 */
package com.raltetor.txg.offer.publishmood;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.Bimp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 从相册选图片：勾选后点"完成"，把路径加到 {@link Bimp#mDrr}；回到打开它的页面时，
 * 那里的图片格子会把新路径解码进 Bimp.mBmps。"flag" 是打开它的页面名，决定一共最多几张
 * （与那一页拍照时的上限一致）。
 */
public class PicActivity extends Activity {

    /**
     * Paths shown in the grid, in media-store order (newest first).
     */
    private final List<String> images = new ArrayList<String>();
    /**
     * Pending picks. They reach Bimp.mDrr only when "完成" is tapped.
     */
    private final ArrayList<String> selected = new ArrayList<String>();
    private int maxCount;
    private TextView tvDone;
    private PicAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic);
        // String.valueOf turns a missing extra into "null", so the equals checks below cannot
        // throw and fall through to the limit of 9.
        String caller = String.valueOf(getIntent().getStringExtra("flag"));
        // 售后留言、修改申请、取消订单这几页最多 3 张，其余（充值凭证、申请售后）最多 9 张
        if ("ApplyCancelOrderActivity".equals(caller) || "LeaveMessageActivity".equals(caller)
                || "ModifyApplyActivity".equals(caller)) {
            maxCount = 3;
        } else {
            maxCount = 9;
        }

        tvDone = (TextView) findViewById(R.id.tv_pic_done);
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (String path : selected) {
                    // Skips paths already present, so mDrr gains no duplicates.
                    if (!Bimp.mDrr.contains(path)) {
                        Bimp.mDrr.add(path);
                    }
                }
                finish();
            }
        });

        loadImages();
        // The empty view is shown when the query returned nothing or no listed file exists.
        findViewById(R.id.tv_pic_empty).setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
        GridView gridView = (GridView) findViewById(R.id.gv_pic);
        adapter = new PicAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position);
                // Images already added earlier are locked and cannot be deselected here.
                if (Bimp.mDrr.contains(path)) {
                    return;
                }
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (Bimp.mDrr.size() + selected.size() >= maxCount) {
                    Toast.makeText(PicActivity.this, "最多选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
                } else {
                    selected.add(path);
                }
                // Redraws the grid so the badges reflect the change.
                adapter.notifyDataSetChanged();
                updateDone();
            }
        });
        updateDone();
    }

    public void back(View v) {
        finish();
    }

    private void updateDone() {
        // The count includes earlier images, e.g. "完成(2/9)" with one old and one new.
        tvDone.setText("完成(" + (Bimp.mDrr.size() + selected.size()) + "/" + maxCount + ")");
    }

    /** 媒体库里的图片，最新的在前 */
    private void loadImages() {
        // Only the file path column is read, ordered by DATE_ADDED descending.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with a null path or a missing file are left out.
                if (path != null && new File(path).exists()) {
                    images.add(path);
                }
            }
        } finally {
            // Closed in finally so the cursor is released even if reading fails.
            cursor.close();
        }
    }

    private class PicAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String path = images.get(position);
            // Each cell is one third of the screen width high.
            int size = getResources().getDisplayMetrics().widthPixels / 3;
            FrameLayout cell = new FrameLayout(PicActivity.this);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            ImageView image = new ImageView(PicActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.parseColor("#EEEEEE"));
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Glide loads the thumbnail into the view asynchronously.
            Glide.with(PicActivity.this).load(new File(path)).into(image);

            // The badge marks both committed paths (mDrr) and pending ones (selected).
            boolean chosen = Bimp.mDrr.contains(path) || selected.contains(path);
            TextView check = new TextView(PicActivity.this);
            check.setGravity(Gravity.CENTER);
            check.setTextColor(Color.WHITE);
            check.setText(chosen ? "✓" : "");
            check.setBackgroundColor(Color.parseColor(chosen ? "#FF6D00" : "#88000000"));
            // The badge is 22dp square with a margin of a quarter of that on each side: at density
            // 3 that is 66px with 16px margins.
            int d = (int) (22 * getResources().getDisplayMetrics().density);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(d, d, Gravity.TOP | Gravity.RIGHT);
            lp.setMargins(d / 4, d / 4, d / 4, d / 4);
            cell.addView(check, lp);
            return cell;
        }
    }
}
