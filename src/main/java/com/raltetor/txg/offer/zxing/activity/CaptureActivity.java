/*
 * Reads a QR code or barcode from an image instead of a camera. A picture URI in the launching
 * intent is decoded at once; otherwise the button starts a system picker for any image, and the
 * picked image is decoded the same way. Decoding loads a downsampled bitmap and runs ZXing's
 * MultiFormatReader over its pixels. It then either returns the text to the caller and finishes,
 * or leaves the screen open with a hint to try another picture.
 */
package com.raltetor.txg.offer.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.raltetor.txg.offer.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫码页。没有相机可用，改为识别给它的图片：打开时 Intent 的 data 是图片的 Uri 就直接识别，
 * 否则点按钮从相册选一张。识别出的文字以 "result" 返回，结果码 {@link #RESULT_SCAN}。
 */
public class CaptureActivity extends Activity {

    /** 扫码成功的结果码，调用方以它判断（如 EditXtbOrderActivity.REQUEST_TAKE_IMEICODE） */
    public static final int RESULT_SCAN = 1002;
    private static final int REQUEST_PICK = 1;
    /** 解码前把图片缩到长边不超过这么多像素 */
    private static final int MAX_SIDE = 1600;

    private TextView tvHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        tvHint = (TextView) findViewById(R.id.tv_capture_hint);
        findViewById(R.id.btn_capture_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, REQUEST_PICK);
            }
        });
        Uri given = getIntent().getData();
        if (given != null) {
            decodeUri(given);
        }
    }

    public void back(View v) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty pick does nothing and leaves the current hint and the screen as
        // they were.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            decodeUri(data.getData());
        }
    }

    private void decodeUri(Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = loadBitmap(uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An unreadable stream and an image with no code end the same way: the hint changes and
        // the activity stays open for another pick.
        String text = bitmap == null ? null : decode(bitmap);
        if (text == null) {
            tvHint.setText("未识别到二维码或条形码，请换一张图片");
            return;
        }
        Intent result = new Intent();
        result.putExtra("result", text);
        setResult(RESULT_SCAN, result);
        finish();
    }

    private Bitmap loadBitmap(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the dimensions, so no pixels are allocated. It uses up the
        // stream, which is why the URI is opened a second time below.
        options.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        int sample = 1;
        // Doubles the sample size until the long side fits. For 4000x3000, 4000 > 1600, then 2000
        // > 1600, then 1000, so the sample is 4 and about 1000x750 pixels are decoded. If the
        // bounds pass could not read the image, both sizes are -1 and the sample stays 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        in = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /** 用 MultiFormatReader 识别图片中的二维码 / 条形码，识别不出返回 null */
    static String decode(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // Copies the whole bitmap, row by row, into one ARGB int array of w*h entries, the layout
        // RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints);
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
