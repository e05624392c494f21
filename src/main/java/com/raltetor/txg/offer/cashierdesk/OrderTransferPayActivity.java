/*
 * Shows the order transfer-pay screen from its layout; both request callbacks just defer to
 * BaseActivity, which handles all results.
 */
package com.raltetor.txg.offer.cashierdesk;

import android.os.Bundle;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;

public class OrderTransferPayActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_transfer_pay);
    }

    @Override
    public void successCallBack(String path, String result) {
        super.successCallBack(path, result);
    }

    @Override
    public void failCallBack(String path, String result) {
        super.failCallBack(path, result);
    }
}
