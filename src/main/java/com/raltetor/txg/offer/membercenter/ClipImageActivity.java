/*
 * Loads the image from the intent data at reduced size, shows it in ClipView under a circular or
 * square frame, and on confirm crops the framed region to a JPEG file. ClipView keeps one Matrix
 * that maps bitmap pixels to view pixels. Fitting, pinching and dragging all edit that matrix, and
 * keepFrameCovered shifts it after each change so the frame never shows empty space. clip() runs
 * the frame back through the inverse matrix to find the pixel rectangle to copy.
 */
package com.raltetor.txg.offer.membercenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.FileUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 裁剪图片：图片来自 intent 的 data（拍照或相册返回的 Uri），extra "type" 为 1 时是圆形取景框，
 * 为 2 时是方形取景框。图片可拖动、双指缩放，始终铺满取景框；点"确定"后把框内的部分保存成
 * JPEG 文件，以 setResult(RESULT_OK, data = 该文件的 Uri) 返回给打开它的页面。
 */
public class ClipImageActivity extends BaseActivity implements View.OnClickListener {
    /** 圆形取景框 */
    public static final int TYPE_CIRCLE = 1;
    /** 方形取景框 */
    public static final int TYPE_RECTANGLE = 2;
    /** 读入图片时宽高都不超过这个值 */
    private static final int MAX_SIDE = 1280;

    private Context context;
    private ClipView clipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        context = this;
        // Only the value 1 gives a circle; any other value, TYPE_RECTANGLE or not, gives a square
        // frame, and a missing extra defaults to a circle.
        int type = getIntent().getIntExtra("type", TYPE_CIRCLE);
        TextView topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("裁剪图片");
        TextView tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);

        FrameLayout fl_clip = (FrameLayout) findViewById(R.id.fl_clip);
        // The view is added before the image is decoded; setImageBitmap works even before layout,
        // because onSizeChanged fits the image once the frame size is known.
        clipView = new ClipView(this, type == TYPE_CIRCLE);
        fl_clip.addView(clipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        Bitmap bitmap = decodeUri(getIntent().getData());
        // On a failed decode the screen finishes without setResult, so the caller gets
        // RESULT_CANCELED.
        if (bitmap == null) {
            CommonUtils.showToast(context, "图片读取失败");
            finish();
            return;
        }
        clipView.setImageBitmap(bitmap);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            Bitmap clipped = clipView.clip();
            // With no image, no laid-out frame, or a frame that maps outside the image, confirm
            // does nothing.
            if (clipped == null) {
                return;
            }
            // The millisecond timestamp keeps each crop in its own file, and missing parent
            // folders are created before writing.
            File file = new File(FileUtil.getSaveFilePath(), "clip_" + System.currentTimeMillis() + ".jpg");
            try {
                File dir = file.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream out = new FileOutputStream(file);
                // Saved as JPEG at quality 90; with a round frame the corners outside the circle
                // are saved too, because the copied region is the frame's square bounds.
                clipped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
                CommonUtils.showToast(context, "图片保存失败");
                return;
            }
            Intent data = new Intent();
            // The caller receives a file Uri, not a plain path.
            data.setData(Uri.fromFile(file));
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * 按 2 的幂缩小读入，宽高都不超过 MAX_SIDE；读不到时返回 null。
     */
    private Bitmap decodeUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            // Doubles the sample size until both sides fit: a 4000x3000 image tries 2000x1500
            // (still too wide), then 1000x750, so sample is 4 and the decode returns about
            // 1000x750.
            while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
                sample *= 2;
            }
            // The size-only pass consumed the first stream, so a second stream is opened for the
            // real decode.
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 显示图片和取景框：框外蒙一层半透明黑色，图片可拖动和缩放，但总要盖满取景框。
     */
    static class ClipView extends View {
        private final boolean circle;
        /**
         * Holds only uniform scale plus translation, with no rotation, which is why currentScale
         * can read MSCALE_X alone.
         */
        private final Matrix matrix = new Matrix();
        private final RectF frame = new RectF();
        private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path maskPath = new Path();
        private final ScaleGestureDetector scaleDetector;
        private Bitmap bitmap;
        /**
         * This is the scale at which the image just covers the frame; pinching keeps the scale
         * between this and four times it.
         */
        private float minScale = 1f;
        /**
         * Last touch position, used to turn each move into a drag offset.
         */
        private float lastX, lastY;

        ClipView(Context context, boolean circle) {
            super(context);
            this.circle = circle;
            maskPaint.setColor(Color.parseColor("#99000000"));
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // Clamp example: with minScale 0.8, current 3.0 and a pinch factor of 1.2 the
                    // target is 3.6, above 3.2, so factor becomes 3.2/3.0 and the scale lands
                    // exactly on the limit.
                    float current = currentScale();
                    float factor = detector.getScaleFactor();
                    float target = current * factor;
                    if (target < minScale) {
                        factor = minScale / current;
                    } else if (target > minScale * 4) {
                        factor = minScale * 4 / current;
                    }
                    // Scaling about the fingers' focus point can uncover part of the frame, so
                    // keepFrameCovered runs right after.
                    matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    keepFrameCovered();
                    invalidate();
                    return true;
                }
            });
        }

        void setImageBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            fitImage();
            invalidate();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // For example, a 1080x1600 view at density 3 has a 90 px margin and side 900, giving
            // the frame (90, 350, 990, 1250), a square centred in the view.
            float margin = 30 * getResources().getDisplayMetrics().density;
            float side = Math.min(w, h) - 2 * margin;
            frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
            maskPath.reset();
            // INVERSE_EVEN_ODD fills everything outside the circle or square, so drawing this path
            // darkens only the area around the frame.
            maskPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
            if (circle) {
                maskPath.addCircle(frame.centerX(), frame.centerY(), side / 2, Path.Direction.CW);
            } else {
                maskPath.addRect(frame, Path.Direction.CW);
            }
            // The image is refitted here because the frame is only known after layout; any earlier
            // pan or zoom is reset.
            fitImage();
        }

        /** 图片按比例放到刚好盖满取景框，并居中 */
        private void fitImage() {
            if (bitmap == null || frame.width() <= 0) {
                return;
            }
            // Takes the larger ratio so both sides reach the frame: a 900x900 frame and a 1000x750
            // bitmap give max(0.9, 1.2) = 1.2, an image of 1200x900 centred with 150 px hanging
            // over each side.
            float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
            minScale = scale;
            matrix.reset();
            matrix.postScale(scale, scale);
            matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2,
                    frame.centerY() - bitmap.getHeight() * scale / 2);
        }

        private float currentScale() {
            float[] values = new float[9];
            matrix.getValues(values);
            return values[Matrix.MSCALE_X];
        }

        /** 平移图片，使取景框内不露出图片外的空白 */
        private void keepFrameCovered() {
            RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(r);
            float dx = 0, dy = 0;
            // Because the scale never drops below minScale, at most one edge per axis can sit
            // inside the frame, and that edge is pulled back to it; for example, a left edge at
            // 120 with the frame's left at 90 gives dx = -30.
            if (r.left > frame.left) {
                dx = frame.left - r.left;
            } else if (r.right < frame.right) {
                dx = frame.right - r.right;
            }
            if (r.top > frame.top) {
                dy = frame.top - r.top;
            } else if (r.bottom < frame.bottom) {
                dy = frame.bottom - r.bottom;
            }
            matrix.postTranslate(dx, dy);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, matrix, null);
            }
            // The mask is drawn over the image and the border over the mask.
            canvas.drawPath(maskPath, maskPaint);
            if (circle) {
                canvas.drawCircle(frame.centerX(), frame.centerY(), frame.width() / 2, borderPaint);
            } else {
                canvas.drawRect(frame, borderPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (bitmap == null) {
                return true;
            }
            // Every event goes to the scale detector first so it can track both fingers; the drag
            // below applies only with one finger and no scale in progress.
            scaleDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // 抬起一根手指后，以剩下那根手指的位置继续拖动
                    int remain = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = event.getX(remain);
                    lastY = event.getY(remain);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                        matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                        keepFrameCovered();
                        invalidate();
                    }
                    // The position is updated even while pinching, so a drag that follows a pinch
                    // starts from the current finger without a jump.
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
            }
            return true;
        }

        /** 取景框内的那部分图片；还没有图片或框时返回 null */
        Bitmap clip() {
            if (bitmap == null || frame.width() <= 0) {
                return null;
            }
            // The inverse maps the frame from view coordinates back to bitmap pixels.
            Matrix inverse = new Matrix();
            if (!matrix.invert(inverse)) {
                return null;
            }
            RectF src = new RectF(frame);
            inverse.mapRect(src);
            // The edges are rounded and clamped to the bitmap; with the fit example above (scale
            // 1.2, image left at -60), the frame maps to 750x750 pixels starting at column 125,
            // row 0.
            int left = Math.max(0, Math.round(src.left));
            int top = Math.max(0, Math.round(src.top));
            int right = Math.min(bitmap.getWidth(), Math.round(src.right));
            int bottom = Math.min(bitmap.getHeight(), Math.round(src.bottom));
            if (right <= left || bottom <= top) {
                return null;
            }
            return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
        }
    }
}
