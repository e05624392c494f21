/*
 * Static state shared between image-picking screens, plus a helper that decodes an image scaled
 * down by a power of two.
 */
package com.raltetor.txg.offer.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 选图上传时共用的图片列表
 * mDrr  选中的图片路径
 * mBmps 已解码的缩略图，与 mDrr 下标一一对应
 * mMax  已解码的数量
 */
public class Bimp {
    public static int mMax = 0;
    public static List<Bitmap> mBmps = new ArrayList<Bitmap>();
    public static List<String> mDrr = new ArrayList<String>();

    // 按比例缩小解码图片，宽高都不超过 1000px
    public static Bitmap revitionImageSize(String path) throws IOException {
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, so no pixel memory is allocated for a large
        // original.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int i = 0;
        Bitmap bitmap = null;
        while (true) {
            // Finds the smallest power of two that brings both sides to 1000 or less. A 3000 by
            // 2000 image gives i = 2, a sample size of 4, and about 750 by 500.
            if ((options.outWidth >> i <= 1000) && (options.outHeight >> i <= 1000)) {
                in = new BufferedInputStream(new FileInputStream(new File(path)));
                options.inSampleSize = (int) Math.pow(2.0D, i);
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeStream(in, null, options);
                in.close();
                break;
            }
            i += 1;
        }
        return bitmap;
    }
}
