/*
 * Helpers for shrinking a photo to a JPEG file and for capping a ListView's height at 300 dp.
 * compressImage reads the image size first, picks a power-of-two sample factor, then decodes and
 * writes. setMaxHeight measures every adapter row so it must run after the adapter is set.
 */
package com.raltetor.txg.offer.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩、列表高度
 */
public class Utils {

    // 列表最多显示的高度（dp）
    private static final int LIST_MAX_HEIGHT_DP = 300;

    /**
     * 压缩图片：按 1280 的长边缩小后以 JPEG 质量 quality 写入 targetPath，返回写入的路径；
     * 图片无法解码或写入失败时返回原路径
     */
    public static String compressImage(String filePath, String targetPath, int quality) {
        // The first decode reads only the image size into options, without allocating pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int inSampleSize = 1;
        // For 4000x3000 the factor goes 1 (4000), 2 (2000), 4 (1000), stopping at 4 because 1000
        // is not above 1280; the decoded image is then 1000x750.
        int longSide = Math.max(options.outWidth, options.outHeight);
        while (longSide / inSampleSize > 1280) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        // If the size read failed, outWidth and outHeight are -1, the loop is skipped and this
        // decode also returns null, so the source path is returned.
        Bitmap bm = BitmapFactory.decodeFile(filePath, options);
        if (bm == null) {
            return filePath;
        }
        File outputFile = new File(targetPath);
        try {
            // Missing parent directories are created so the output stream can open a new file in
            // them.
            if (!outputFile.getParentFile().exists()) {
                outputFile.getParentFile().mkdirs();
            }
            FileOutputStream out = new FileOutputStream(outputFile);
            // quality is handed straight to Bitmap.compress, which expects 0 to 100.
            bm.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return filePath;
        }
        return outputFile.getPath();
    }

    // 列表内容超过最大高度时固定为最大高度，可在列表内滚动
    public static void setMaxHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is created fresh through getView with no recycled view and measured without
        // limits, so the sum is the rows' natural height.
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        // n rows have n - 1 dividers between them; an empty adapter adds none.
        totalHeight += listView.getDividerHeight() * (adapter.getCount() > 0 ? adapter.getCount() - 1 : 0);
        // 300 dp becomes pixels: at density 2 the cap is 600 px.
        int maxHeight = (int) (LIST_MAX_HEIGHT_DP * listView.getResources().getDisplayMetrics().density + 0.5f);
        // The height is changed only when the content is taller than the cap; shorter lists keep
        // their layout height. For example, five 80 px rows with 2 px dividers total 408 px, which
        // stays under 600.
        if (totalHeight > maxHeight) {
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = maxHeight;
            listView.setLayoutParams(params);
        }
    }
}
