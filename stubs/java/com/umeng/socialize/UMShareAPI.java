// Stand-in for Umeng share/sign-in (service can't be had). There is no QQ/WeChat sign-in on this
// machine: a sign-in (doOauthVerify) and the profile (getPlatformInfo) answer, on the main thread,
// onComplete with the profile that the system properties give: umeng.openid (needed), umeng.name,
// umeng.picture, under the keys of the platform (openid; WeChat nickname, headimgurl; QQ
// screen_name, profile_image_url). Without umeng.openid they answer as cancelled by the user (onCancel).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.DeviceConfig;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    /** Action codes handed to the listener: sign-in and reading the user's profile. */
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (context != null) {
            DeviceConfig.context = context.getApplicationContext();
        }
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, listener);
    }

    private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        final String openid = System.getProperty("umeng.openid");
        final Map<String, String> data = new HashMap<>();
        if (openid != null) {
            boolean weixin = platform == SHARE_MEDIA.WEIXIN;
            data.put("openid", openid);
            data.put(weixin ? "nickname" : "screen_name", System.getProperty("umeng.name", ""));
            data.put(weixin ? "headimgurl" : "profile_image_url", System.getProperty("umeng.picture", ""));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (openid != null) {
                    listener.onComplete(platform, action, data);
                } else {
                    listener.onCancel(platform, action);
                }
            }
        });
    }
}
