// Stand-in for the Alipay SDK (billing: Alipay can't be had here, so it answers unpaid).
// pay() returns at once with Alipay's "cancelled by the user" result (resultStatus 6001); the
// callers count only resultStatus={9000} as paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String USER_CANCELLED = "resultStatus={6001};memo={用户取消};result={}";

    public PayTask(Activity activity) {
    }

    public String getVersion() {
        return "stand-in";
    }

    public String pay(String orderInfo, boolean showLoading) {
        return USER_CANCELLED;
    }
}
