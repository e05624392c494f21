// Small working replacement for ansen's HTTPCaller (not served by the registries): downloads a file
// with loopj's AsyncHttpClient and reports its progress through a ProgressUIListener on the thread
// that started it (the main thread, as the app calls it from a click).
package com.ansen.http.net;

import android.os.SystemClock;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import cz.msebera.android.httpclient.Header;
import io.github.lizhangqu.coreprogress.ProgressUIListener;

public class HTTPCaller {

    private static final String TAG = "HTTPCaller";

    private static HTTPCaller instance;

    private final AsyncHttpClient client = new AsyncHttpClient();

    private HTTPCaller() {
    }

    public static synchronized HTTPCaller getInstance() {
        if (instance == null) {
            instance = new HTTPCaller();
        }
        return instance;
    }

    /**
     * Downloads url into the file saveFilePath, sending headers (may be null) with the request.
     */
    public void downloadFile(String url, String saveFilePath, Header[] headers, final ProgressUIListener listener) {
        client.get(null, url, headers, null, new FileAsyncHttpResponseHandler(new File(saveFilePath)) {
            private boolean started;
            private long startTime;

            private void start(long totalBytes) {
                if (!started) {
                    started = true;
                    startTime = SystemClock.elapsedRealtime();
                    listener.onUIProgressStart(totalBytes);
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                start(totalSize);
                long elapsed = Math.max(1, SystemClock.elapsedRealtime() - startTime);
                float percent = totalSize > 0 ? (float) bytesWritten / totalSize : 0f;
                float speed = bytesWritten * 1000f / elapsed;
                listener.onUIProgressChanged(bytesWritten, totalSize, percent, speed);
            }

            @Override
            public void onSuccess(int statusCode, Header[] responseHeaders, File file) {
                start(file.length());
                listener.onUIProgressFinish();
            }

            @Override
            public void onFailure(int statusCode, Header[] responseHeaders, Throwable throwable, File file) {
                Log.e(TAG, "download failed: " + statusCode, throwable);
            }
        });
    }
}
