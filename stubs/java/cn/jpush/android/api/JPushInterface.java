// Stand-in for the JPush push service (can't be had here): no push channel; every call is a no-op.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    private JPushInterface() {
    }

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    /** The app passes no callback (null), so its type is left open. */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, Object callback) {
    }
}
