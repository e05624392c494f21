/*
 * Draws a captcha image. Each getBitmap call picks four random characters and paints them one at a
 * time at jittered positions, each with a random colour, boldness and skew, then adds three random
 * lines. The singleton keeps the last code so that getCode can check user input after the image is
 * shown. getCode returns the code lowercased, so the comparison ignores case.
 */
package com.raltetor.txg.offer.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形验证码：每次 getBitmap() 生成新的 4 位验证码并画成图片，getCode() 返回当前验证码（小写）
 */
public class Code {

    /**
     * The alphabet leaves out 0, 1, lowercase i, l, o and uppercase I, O.
     */
    private static final char[] CHARS = {'2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'm', 'n', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};

    private static final int CODE_LENGTH = 4;
    private static final int LINE_NUMBER = 3;
    private static final int WIDTH = 200, HEIGHT = 80;
    private static final int FONT_SIZE = 50;
    /**
     * Character i is drawn at x = 12 + 45*i plus 0 to 9 px, so the fourth character starts between
     * 147 and 156 on the 200 px wide bitmap.
     */
    private static final int BASE_PADDING_LEFT = 12, CHAR_SPACE = 45, RANGE_PADDING_LEFT = 10;
    /**
     * The text baseline falls between y 50 and 64 on the 80 px tall image.
     */
    private static final int BASE_PADDING_TOP = 50, RANGE_PADDING_TOP = 15;

    private static Code instance;

    private String code = "";
    private int paddingLeft, paddingTop;
    private Random random = new Random();

    public static Code getInstance() {
        if (instance == null) {
            instance = new Code();
        }
        return instance;
    }

    // 生成新的验证码图片
    public Bitmap getBitmap() {
        Bitmap bp = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bp);
        code = createCode();
        c.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(FONT_SIZE);
        for (int i = 0; i < code.length(); i++) {
            randomTextStyle(paint);
            randomPadding(i);
            c.drawText(code.charAt(i) + "", paddingLeft, paddingTop, paint);
        }
        for (int i = 0; i < LINE_NUMBER; i++) {
            drawLine(c, paint);
        }
        return bp;
    }

    // 当前验证码，小写
    public String getCode() {
        return code.toLowerCase();
    }

    private String createCode() {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            buffer.append(CHARS[random.nextInt(CHARS.length)]);
        }
        return buffer.toString();
    }

    private void drawLine(Canvas canvas, Paint paint) {
        int color = randomColor();
        int startX = random.nextInt(WIDTH);
        int startY = random.nextInt(HEIGHT);
        int stopX = random.nextInt(WIDTH);
        int stopY = random.nextInt(HEIGHT);
        paint.setStrokeWidth(1);
        paint.setColor(color);
        canvas.drawLine(startX, startY, stopX, stopY, paint);
    }

    private int randomColor() {
        // Each channel is 0 to 199, so no text or line colour comes close to the white background.
        int red = random.nextInt(200);
        int green = random.nextInt(200);
        int blue = random.nextInt(200);
        return Color.rgb(red, green, blue);
    }

    private void randomTextStyle(Paint paint) {
        paint.setColor(randomColor());
        paint.setFakeBoldText(random.nextBoolean());
        // Picks a tenth step from 0 to 1.0, gives it a random sign, then halves it, so the final
        // skew lies between -0.5 and 0.5.
        float skewX = random.nextInt(11) / 10f;
        skewX = random.nextBoolean() ? skewX : -skewX;
        paint.setTextSkewX(skewX / 2);
    }

    // 第 index 个字符的位置
    private void randomPadding(int index) {
        paddingLeft = BASE_PADDING_LEFT + index * CHAR_SPACE + random.nextInt(RANGE_PADDING_LEFT);
        paddingTop = BASE_PADDING_TOP + random.nextInt(RANGE_PADDING_TOP);
    }
}
