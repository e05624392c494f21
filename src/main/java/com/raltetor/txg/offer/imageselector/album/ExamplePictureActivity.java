/*
 * Shows a fixed example-photo screen: onCreate only inflates its layout, reads no extras, keeps no
 * state and returns no result.
 */
package com.raltetor.txg.offer.imageselector.album;

import android.os.Bundle;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;

/**
 * 保单照片示例：示例照片和拍摄要求（录入碎屏保保单时从“查看示例”打开）
 */
public class ExamplePictureActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_example_picture);
    }
}
