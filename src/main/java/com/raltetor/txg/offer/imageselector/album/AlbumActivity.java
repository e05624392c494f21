/*
 * An image picker over the device media store. onCreate reads the settings, applies the toolbar
 * colour and column count, and loads every existing image path, newest first. The grid's first
 * cell is a camera cell when showCamera is set, and cameraOffset maps grid positions back to list
 * indexes. In single mode a tap returns that one path at once. In multi mode taps toggle paths in
 * the ordered selected list up to maxCount, and confirm returns them. A camera photo is returned
 * straight away, after any current picks in multi mode.
 */
package com.raltetor.txg.offer.imageselector.album;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.imageselector.ImageSelector;

import java.io.File;
import java.util.ArrayList;

/**
 * 相册：列出设备媒体库里的图片（最新的在前），按 "albumConfig" 的设置单选或多选，
 * 可在第一格拍照；选中的路径以 "selected_result" 返回（RESULT_OK）。
 */
public class AlbumActivity extends Activity {

    /**
     * Request code that onActivityResult matches to spot the camera's result.
     */
    private static final int REQUEST_CAMERA = 0x1a;

    private ImageSelector config;
    /**
     * Every image path, newest first; a grid position maps here after cameraOffset is subtracted.
     */
    private final ArrayList<String> images = new ArrayList<String>();
    /**
     * Pick order matters, because each cell's badge shows its 1-based place in this list.
     */
    private final ArrayList<String> selected = new ArrayList<String>();
    private TextView tvConfirm;
    private ImageAdapter adapter;
    /**
     * Target file for the pending camera request; set before the camera starts and checked when
     * the result arrives.
     */
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        // Falls back to the shared ImageSelector settings when no extra is passed.
        config = (ImageSelector) getIntent().getSerializableExtra("albumConfig");
        if (config == null) {
            config = ImageSelector.getConfig();
        }
        findViewById(R.id.rl_album_title).setBackgroundColor(config.getToolbarColor());
        findViewById(R.id.tv_album_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvConfirm = (TextView) findViewById(R.id.tv_album_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing picked it only warns, so confirm never returns an empty list.
                if (selected.isEmpty()) {
                    Toast.makeText(AlbumActivity.this, "请选择图片", Toast.LENGTH_SHORT).show();
                } else {
                    returnResult(selected);
                }
            }
        });
        // Single mode returns on tap, so it needs no confirm button.
        tvConfirm.setVisibility(isSingle() ? View.GONE : View.VISIBLE);

        GridView gridView = (GridView) findViewById(R.id.gv_album);
        gridView.setNumColumns(config.getGridColumns());
        adapter = new ImageAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With the camera cell on, position 0 is the camera and image i sits at position i
                // + 1.
                if (config.isShowCamera() && position == 0) {
                    openCamera();
                    return;
                }
                onImageClick(images.get(position - cameraOffset()));
            }
        });

        // Images are loaded before the empty hint is decided, so the hint reflects the real list.
        loadImages();
        // The hint shows only when there are no images and no camera cell, the one case where the
        // grid is blank.
        findViewById(R.id.tv_album_empty).setVisibility(
                images.isEmpty() && !config.isShowCamera() ? View.VISIBLE : View.GONE);
        updateConfirm();
    }

    private boolean isSingle() {
        return config.getSelectModel() == ImageSelector.MODE_SINGLE;
    }

    private int cameraOffset() {
        return config.isShowCamera() ? 1 : 0;
    }

    /** 查询媒体库里的全部图片路径 */
    private void loadImages() {
        // Only the file path column is read; a null cursor leaves the list empty.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose file no longer exists are skipped, so every listed path existed at
                // load time.
                if (path != null && new File(path).exists()) {
                    images.add(path);
                }
            }
        } finally {
            cursor.close();
        }
    }

    private void onImageClick(String path) {
        // Single mode wraps the tapped path in a new list and finishes at once.
        if (isSingle()) {
            ArrayList<String> one = new ArrayList<String>();
            one.add(path);
            returnResult(one);
            return;
        }
        // Tapping a picked path again removes it, which renumbers later picks: after picking A, B,
        // C, removing A makes B 1 and C 2.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= config.getMaxCount()) {
            Toast.makeText(this, "最多选择" + config.getMaxCount() + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(path);
        }
        // Redraws the whole grid so every badge number stays current.
        adapter.notifyDataSetChanged();
        updateConfirm();
    }

    private void updateConfirm() {
        // Shows the count over the limit, e.g. (2/9).
        tvConfirm.setText("确定(" + selected.size() + "/" + config.getMaxCount() + ")");
    }

    private void openCamera() {
        // In multi mode a photo would be one more pick, so the camera is refused once the limit is
        // reached.
        if (!isSingle() && selected.size() >= config.getMaxCount()) {
            Toast.makeText(this, "最多选择" + config.getMaxCount() + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no app handles image capture.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            return;
        }
        // Uses the app's external pictures directory, falling back to the internal cache directory
        // when that is null.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getCacheDir();
        }
        // The timestamp in the name gives each capture its own file.
        cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // The authority is the package name plus ".fileprovider". getUriForFile throws
        // IllegalArgumentException if no FileProvider with that authority covers the directory.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or a missing file returns nothing and leaves the picker open.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null && cameraFile.exists()) {
            // Copies into a new list so selected itself is unchanged. Single mode starts empty, so
            // only the photo is returned; multi mode puts the photo after the existing picks.
            ArrayList<String> result = new ArrayList<String>(isSingle() ? new ArrayList<String>() : selected);
            result.add(cameraFile.getAbsolutePath());
            returnResult(result);
        }
    }

    /**
     * The result is keyed "selected_result" with RESULT_OK, and the activity finishes right after.
     */
    private void returnResult(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra("selected_result", paths);
        setResult(RESULT_OK, data);
        finish();
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One extra cell at the start when the camera cell is on.
            return images.size() + cameraOffset();
        }

        @Override
        public Object getItem(int position) {
            // The camera cell has no image, so it maps to null.
            return position < cameraOffset() ? null : images.get(position - cameraOffset());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are square: the width divided by the column count, using the screen width
            // before the grid is laid out. For example, 1080 px over 3 columns gives 360 px cells.
            int size = parent.getWidth() > 0
                    ? parent.getWidth() / config.getGridColumns()
                    : getResources().getDisplayMetrics().widthPixels / config.getGridColumns();
            FrameLayout cell = new FrameLayout(AlbumActivity.this);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            if (position < cameraOffset()) {
                TextView camera = new TextView(AlbumActivity.this);
                camera.setText("拍照");
                camera.setGravity(Gravity.CENTER);
                camera.setTextColor(Color.WHITE);
                camera.setBackgroundColor(Color.parseColor("#666666"));
                cell.addView(camera, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return cell;
            }
            String path = images.get(position - cameraOffset());
            ImageView image = new ImageView(AlbumActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.parseColor("#EEEEEE"));
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(AlbumActivity.this).load(new File(path)).into(image);
            if (!isSingle()) {
                TextView check = new TextView(AlbumActivity.this);
                boolean on = selected.contains(path);
                // The badge number is the 1-based pick order; an unpicked cell shows an empty dark
                // translucent box.
                check.setText(on ? String.valueOf(selected.indexOf(path) + 1) : "");
                check.setGravity(Gravity.CENTER);
                check.setTextColor(Color.WHITE);
                // Picked badges use the toolbar colour so they match the header.
                check.setBackgroundColor(on ? config.getToolbarColor() : Color.parseColor("#88000000"));
                // A 22 dp badge in the top-right corner, with a margin of a quarter of its size.
                int d = (int) (22 * getResources().getDisplayMetrics().density);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(d, d, Gravity.TOP | Gravity.RIGHT);
                lp.setMargins(d / 4, d / 4, d / 4, d / 4);
                cell.addView(check, lp);
            }
            return cell;
        }
    }
}
