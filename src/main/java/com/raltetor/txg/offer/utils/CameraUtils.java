/*
 * Starts the camera or the gallery for a result, and turns a gallery result back into a file path
 * through FileUtil.
 */
package com.raltetor.txg.offer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 拍照和相册选图
 */
public class CameraUtils {

    // 打开相机，照片写入 file
    public static void openCamera(Activity activity, int requestCode, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, "com.raltetor.txg.offer.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, requestCode);
    }

    // 打开相册
    public static void openPhotos(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    // 相册返回的图片路径
    public static String getPhotoPathByLocalUri(Context context, Intent data) {
        // A null data intent, as a cancelled pick can deliver, returns null instead of reaching
        // FileUtil.
        if (data == null) {
            return null;
        }
        return FileUtil.getRealFilePathFromUri(context, data.getData());
    }
}
