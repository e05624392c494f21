/*
 * Keeps image files under the application cache directory. It builds the save path, writes a
 * Bitmap there as JPEG, creates and recursively deletes directories, names files by timestamp, and
 * resolves a file or content Uri to a filesystem path. saveBitmap depends on getSaveFilePath for
 * its directory.
 */
package com.raltetor.txg.offer.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.raltetor.txg.offer.SystemApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文件工具：压缩图片的保存目录（应用缓存目录）、文件删除、路径处理
 */
public class FileUtil {

    // 压缩后待上传图片的保存目录，以 "/" 结尾
    public static String getSaveFilePath() {
        return SystemApplication.getContext().getCacheDir() + "/";
    }

    // 把图片以 JPEG 保存到 getSaveFilePath() + fileName + ".JPEG"
    public static void saveBitmap(Bitmap bm, String fileName) {
        // The directory is created first so FileOutputStream does not fail when the cache
        // directory is missing.
        File dir = new File(getSaveFilePath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File f = new File(getSaveFilePath(), fileName + ".JPEG");
        try {
            // An existing file with the same name is truncated and overwritten; 90 is the JPEG
            // quality on the 0 to 100 scale.
            FileOutputStream out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 删除文件或目录（含目录下所有文件）
    public static void DeleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // Children are deleted before the directory itself because File.delete cannot remove a
            // non-empty directory; listFiles returns null on an I/O error, so that case is
            // skipped.
            File[] childFiles = file.listFiles();
            if (childFiles != null) {
                for (File child : childFiles) {
                    DeleteFile(child);
                }
            }
        }
        file.delete();
    }

    // 目录不存在时创建，返回目录路径
    public static String checkDirPath(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The input is returned as given, whether or not mkdirs succeeded.
        return dirPath;
    }

    // 按当前时间生成文件名，如 IMG_20190521_101530.jpg
    public static String getFileNameForSystemTime(String fileType) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        // fileType is appended verbatim, so callers must include the dot; calls made within the
        // same second produce the same name.
        return "IMG_" + format.format(new Date()) + fileType;
    }

    // 由 Uri 得到文件的真实路径
    public static String getRealFilePathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        String data = null;
        // A Uri with no scheme is treated like a file Uri and its path is used directly; any
        // scheme other than file or content yields null.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    // getColumnIndex returns -1 when the provider does not supply the DATA column,
                    // which leaves the result null.
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }
}
