/*
 * Uploads local files in one asynchronous multipart POST and reports the outcome only through
 * UploadCallback.setUrl. Each file becomes a part named file0, file1 and so on. A file that cannot
 * be opened ends the call at once, with no request sent. Both failure paths pass an empty string,
 * so callers treat "" as failure and anything else as the server's answer.
 */
package com.raltetor.txg.offer.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.raltetor.txg.offer.listener.UploadCallback;

import java.io.File;
import java.io.FileNotFoundException;

import cz.msebera.android.httpclient.Header;

/**
 * 图片/视频上传：所有文件放在一个 multipart POST 里发到 Consts.UPDATE_FILE_URL，
 * path 为服务器上的存放目录（可为空）。
 * 成功时把服务器返回的内容原样交给 callback.setUrl（一个带引号的 json 字符串，
 * 多个文件的地址以逗号分隔，如 "a.jpg,b.jpg"）；失败时 setUrl("")。
 */
public class UploadUtils {

    public static void UploadFile(final Context context, File[] files, final UploadCallback callback, String path) {
        RequestParams params = new RequestParams();
        try {
            // Part names follow array order, so files[2] is sent as "file2"; an empty array still
            // sends a POST with no file parts.
            for (int i = 0; i < files.length; i++) {
                params.put("file" + i, files[i]);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            CommonUtils.DebugLog(context, "上传文件不存在==" + e.getMessage());
            // This failure is reported synchronously, before UploadFile returns, unlike the
            // network outcomes below.
            callback.setUrl("");
            return;
        }
        // A null path becomes an empty value, so the query parameter is always present.
        String url = Consts.UPDATE_FILE_URL + "path=" + (path == null ? "" : path);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(HttpRequestUtils.TIMEOUT);
        CommonUtils.DebugLog(context, "上传url====" + url);
        client.post(context, url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                CommonUtils.DebugLog(context, "上传失败==" + statusCode + "==" + responseString);
                callback.setUrl("");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                CommonUtils.DebugLog(context, "上传成功==" + responseString);
                // Surrounding whitespace is trimmed before the body is passed on; a null body is
                // reported as "", the same value used for failure.
                callback.setUrl(responseString == null ? "" : responseString.trim());
            }
        });
    }
}
