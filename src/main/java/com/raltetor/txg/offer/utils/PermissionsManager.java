/*
 * Checks runtime permissions and requests only those not yet granted. Each public method passes a
 * fixed permission list and its own request code to requestPermissions, which returns true when
 * everything is already granted. Otherwise the system dialog is shown, and the user's answer
 * arrives later in the Activity's onRequestPermissionsResult under that request code.
 */
package com.raltetor.txg.offer.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：已授予返回 true；未授予时发起申请并返回 false，用户同意后再次操作即可
 */
public class PermissionsManager {

    /**
     * The request codes are distinct so the result callback can tell which request it is
     * answering.
     */
    public static final int REQUEST_ALL = 100;
    public static final int REQUEST_CALL_PHONE = 101;
    public static final int REQUEST_WRITE_EXTERNAL_STORAGE = 102;
    public static final int REQUEST_CAMERA = 103;
    public static final int REQUEST_RECORD = 104;

    // 启动时一次申请应用用到的权限
    public static void getAllPermission(Activity activity) {
        // The boolean result is discarded; this call only triggers the dialog for whatever is
        // still missing.
        requestPermissions(activity, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_ALL);
    }

    // 拨打电话
    public static boolean Get_CALL_PHONE(Activity activity) {
        return requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
    }

    // 写存储（下载安装包）
    public static boolean Get_WRITE_EXTERNAL_STORAGE(Activity activity) {
        return requestPermissions(activity, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE);
    }

    // 拍照、选图
    public static boolean getCameraPermission(Activity activity) {
        return requestPermissions(activity, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CAMERA);
    }

    // 录像
    public static boolean getRecordPermission(Activity activity) {
        return requestPermissions(activity, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_RECORD);
    }

    // 申请未授予的权限，全部已授予时返回 true
    private static boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Only permissions that are still missing are collected, so a granted one is never asked
        // for again; an empty input list returns true.
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
        // false means a request is pending, not that it was refused; the caller has to repeat the
        // action after the user grants.
        return false;
    }
}
