/*
 * Decodes an image file downscaled toward 480x800. It first reads only the bounds, then decodes
 * with the sample size those bounds give.
 */
package com.raltetor.txg.offer.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具
 */
public class ImageUtils {

    // 按 480x800 的大小缩小解码图片
    public static Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            // The smaller ratio is kept so the image is reduced less. A 3000x4000 image gives a
            // width ratio of round(6.25)=6 and a height ratio of 5, so the sample size is 5. A
            // 500x100 image gives 1 and 0, so 0, which the clamp below raises to 1.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize < 1 ? 1 : inSampleSize;
    }
}
