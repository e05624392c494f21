/*
 * Shows a single image whose URL arrives in the "paperImage" intent extra, loaded with Glide using
 * the shared request options from CommonUtils.
 */
package com.raltetor.txg.offer.store;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.CommonUtils;

public class SeeBusinessQualityActivity extends BaseActivity {
    private ImageView iv_paper_image;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_business);
        initView();
    }

    private void initView() {
        context = this;

        iv_paper_image = (ImageView) findViewById(R.id.iv_paper_image);

        // getStringExtra returns null when the extra is absent.
        String paperImage = getIntent().getStringExtra("paperImage");
        // context was set to this just above. The load runs only on the main thread.
        if (context != null)
            if (Util.isOnMainThread()) {
                Glide.with(context).load(paperImage).apply(CommonUtils.getRequestOptions()).into(iv_paper_image);
            }
    }
}
