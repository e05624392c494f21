/*
 * Static helpers used across the app, grouped by topic: toasts and debug logs, loading dialogs,
 * and login state read from SharedPreferenceUtils. They also cover navigation to the login and web
 * pages, package and network checks, Glide request options, and image download and saving. Further
 * groups give HTML wrappers for WebView content, date parsing and formatting, and masking and
 * validation of user input. The only fields are the log tag and the date pattern list. Every
 * string-to-date helper goes through parseDate, which tries several patterns and returns null on
 * failure; each caller then chooses its own fallback, such as an empty string or "0".
 */
package com.raltetor.txg.offer.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.SystemApplication;
import com.raltetor.txg.offer.WebViewActivity;
import com.raltetor.txg.offer.membercenter.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * 公共工具类：提示、日志、加载框、登录状态、日期和数字格式化、输入校验等
 */
public class CommonUtils {

    private static final String TAG = "txg_offer";

    /*-----------------------------------提示和日志---------------------------------------*/

    public static void showToast(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    // 屏幕中间显示的提示
    public static void centerToast(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    // 调试日志，只在 Consts.Debug_FLAG 打开时输出
    public static void DebugLog(Context context, String msg) {
        if (Consts.Debug_FLAG) {
            // The tag is the caller's class name when a context is given. The empty-string
            // concatenation turns a null message into the text null.
            Log.d(context == null ? TAG : context.getClass().getSimpleName(), "" + msg);
        }
    }

    public static void LogZZ(Context context, String msg) {
        if (Consts.Debug_FLAG) {
            Log.i(TAG, (context == null ? "" : context.getClass().getSimpleName() + ": ") + msg);
        }
    }

    /*-----------------------------------加载框---------------------------------------*/

    // 加载对话框：转圈 + 文字，由调用者 show/dismiss
    public static Dialog LoadingProcess(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog_layout, null);
        TextView tv_text = (TextView) view.findViewById(R.id.tv_loading_dialog_text);
        // An empty or null message hides the text view, leaving the rest of the layout visible.
        if (TextUtils.isEmpty(msg)) {
            tv_text.setVisibility(View.GONE);
        } else {
            tv_text.setText(msg);
        }
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        // Back press can dismiss this dialog. MyLoading additionally stops a touch outside it from
        // dismissing it.
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(view);
        return loadingDialog;
    }

    public static Dialog ShowProcess(Context context, String msg) {
        return LoadingProcess(context, msg);
    }

    // 网页加载框，点击外部不消失
    public static Dialog MyLoading(Context context, String msg) {
        Dialog dialog = LoadingProcess(context, msg);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /*-----------------------------------登录状态---------------------------------------*/

    // 本地是否保存了登录用户
    public static boolean IsExistsUser(Context context) {
        String mobile = SharedPreferenceUtils.getInstance(context).getSettingUserMobile();
        // Any non-empty stored mobile number counts as a saved user.
        return mobile != null && !mobile.equals("");
    }

    // 本地是否有登录令牌
    public static boolean IsExistToken(Context context) {
        String token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // The text "null" counts as no token, just as null and the empty string do.
        return token != null && !token.equals("") && !token.equals("null");
    }

    // 登录失效：清除本地登录信息并打开登录页
    public static void goLogin(Context context) {
        SharedPreferenceUtils preference = SharedPreferenceUtils.getInstance(context);
        preference.setSettingUserMobile("");
        preference.setSettingUserPassword("");
        preference.setUserData("");
        preference.ClearAll();
        // The stored login data is cleared in every case. Only when the login page is not already
        // on top is SystemApplication.goHome called and the login page started, so repeated calls
        // do not stack login pages.
        if (!isForeground(context, "LoginActivity")) {
            if (SystemApplication.getInstance() != null) {
                SystemApplication.getInstance().goHome();
            }
            Intent intent = new Intent(context, LoginActivity.class);
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    // 当前最前面的页面是否是 className
    public static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is requested, and its top activity's class name is the one compared.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            // Matches either the full class name or a simple name that follows a dot.
            // "LoginActivity" therefore matches a.b.LoginActivity but not a.b.MyLoginActivity.
            if (cpn != null && (className.equals(cpn.getClassName()) || cpn.getClassName().endsWith("." + className))) {
                return true;
            }
        }
        return false;
    }

    /*-----------------------------------页面跳转---------------------------------------*/

    // 打开 M 站的 plus 会员页面
    public static void goToPlus(Context context, String path) {
        goToMiste(context, path);
    }

    // 打开 M 站页面，path 以 "/" 开头
    public static void goToMiste(Context context, String path) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // The path is appended directly to Consts.MSITE_SERVICE_URL with no separator added, and
        // the result is passed under the extra key "url".
        intent.putExtra("url", Consts.MSITE_SERVICE_URL + path);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // 类名是否存在
    public static boolean isClassExist(String className) {
        try {
            // Class.forName loads and initialises the class. A ClassNotFoundException or any other
            // Exception yields false.
            Class.forName(className);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // 解析 a=1&b=2 形式的参数
    public static Map<String, String> getParams(String params) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (params == null || params.equals("")) {
            return map;
        }
        String[] pairs = params.split("&");
        // Empty segments from doubled or trailing & are skipped. A key without = maps to "", and
        // only the first = splits key from value. A repeated key keeps its first position but
        // takes its last value. For "a=1&&b&c=x=y" the map holds a=1, b="" and c="x=y".
        for (String pair : pairs) {
            if (pair.equals("")) {
                continue;
            }
            int index = pair.indexOf("=");
            if (index < 0) {
                map.put(pair, "");
            } else {
                map.put(pair.substring(0, index), pair.substring(index + 1));
            }
        }
        return map;
    }

    /*-----------------------------------应用和网络---------------------------------------*/

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A failed lookup of the app's own package gives 0.
            return 0;
        }
    }

    // 安装下载的 apk
    public static void installApk(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.raltetor.txg.offer.fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        // NEW_TASK is always added, so any context can start the installer, including the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    // 下载文件的保存路径：外部存储 download 目录 + 地址中的文件名
    public static String getSaveFilePath(String downloadUrl) {
        // The name is whatever follows the last slash, with any query removed; for
        // .../p/app.apk?v=2 it is app.apk. A URL ending in a slash gives an empty name, and the
        // result is then the directory path with a trailing slash.
        String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
        if (fileName.contains("?")) {
            fileName = fileName.substring(0, fileName.indexOf("?"));
        }
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/download/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath() + "/" + fileName;
    }

    public static boolean checkNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Counts as online only when an active network exists and reports itself connected.
        return info != null && info.isConnected();
    }

    // 没有网络时提示去设置
    public static void setNetwork(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("网络提示");
        builder.setMessage("网络不可用，请先设置网络");
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    // 是否安装了某个应用
    public static boolean isAvailable(Context context, String packageName) {
        // Scans the full list of installed packages and compares names exactly. A null or empty
        // list gives false.
        List<PackageInfo> infos = context.getPackageManager().getInstalledPackages(0);
        if (infos != null) {
            for (PackageInfo info : infos) {
                if (info.packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isQQClientAvailable(Context context) {
        // Either of the two package names counts as available.
        return isAvailable(context, "com.tencent.mobileqq") || isAvailable(context, "com.tencent.qqlite");
    }

    public static boolean isWeixinAvilible(Context context) {
        return isAvailable(context, "com.tencent.mm");
    }

    /*-----------------------------------图片---------------------------------------*/

    // 商品等图片
    public static RequestOptions getRequestOptions() {
        // The same placeholder is used while loading and on error, and DiskCacheStrategy.ALL
        // caches both the source data and the transformed image on disk.
        return new RequestOptions()
                .placeholder(R.drawable.common_image_placeholder)
                .error(R.drawable.common_image_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    // 图标、logo
    public static RequestOptions getIconRequestOptions() {
        return new RequestOptions()
                .placeholder(R.drawable.common_image_placeholder)
                .error(R.drawable.common_image_placeholder)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    // 圆形头像
    public static RequestOptions getHeadRequestOptions() {
        // Builds on a circle-crop request, and the same user icon resource serves as placeholder
        // and error image.
        return RequestOptions.circleCropTransform()
                .placeholder(R.mipmap.icon_user2)
                .error(R.mipmap.icon_user2)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    // 下载网络图片，需在子线程调用
    public static Bitmap returnBitMap(String url) {
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        // A bad URL, a network error or undecodable data all end with null; decodeStream itself
        // returns null for data it cannot decode.
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A failed close is caught here, so disconnect still runs afterwards.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }

    // 把控件内容保存为图片，保存到相册目录，失败返回 null
    public static File viewSaveToImage(Context context, WebView view) {
        int width = view.getWidth();
        int height = view.getHeight();
        // A view that has not been laid out yet has zero size, and createBitmap rejects a zero
        // dimension, so null is returned early.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bitmap is exactly the view's width and height, so only that area is captured.
        view.draw(canvas);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The file is named after the current time in milliseconds and written as JPEG at quality
        // 100.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    /*-----------------------------------html---------------------------------------*/

    // 图片按屏幕宽度显示
    public static String HtmlForImage(String content) {
        // content is inserted as raw HTML. The viewport tag and the max-width rule keep images
        // within the screen width, and page margins are removed.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">"
                + "<style>img{max-width:100%;height:auto;}body{margin:0;padding:0;word-wrap:break-word;}</style>"
                + "</head><body>" + content + "</body></html>";
    }

    // 图片按一半宽度显示
    public static String HtmlHalfImage(String content) {
        // Unlike HtmlForImage, body margins stay at the WebView defaults.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">"
                + "<style>img{max-width:50%;height:auto;}body{word-wrap:break-word;}</style>"
                + "</head><body>" + content + "</body></html>";
    }

    // 商品参数表格样式
    public static String formatHtmlString(String content) {
        // Styles a parameter list: full-width tables with collapsed borders, light grey cell
        // borders, 14px grey text and 8px page padding.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">"
                + "<style>body{margin:0;padding:8px;font-size:14px;color:#666666;word-wrap:break-word;}"
                + "table{width:100%;border-collapse:collapse;}"
                + "td,th{border:1px solid #EEEEEE;padding:6px;text-align:left;}"
                + "img{max-width:100%;height:auto;}</style>"
                + "</head><body>" + content + "</body></html>";
    }

    /*-----------------------------------日期---------------------------------------*/

    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd"};

    // 解析接口返回的时间，如 2019-05-05T10:00:00.123、2019-05-05 10:00:00，失败返回 null
    private static Date parseDate(String time) {
        if (time == null) {
            return null;
        }
        // Normalises ISO-style input: every T becomes a space, and a trailing Z switches parsing
        // to UTC. yyyy-MM-ddTHH:mm:ss.SSSZ ends up parsed as yyyy-MM-dd HH:mm:ss in UTC.
        String str = time.trim().replace("T", " ");
        boolean utc = str.endsWith("Z");
        if (utc) {
            str = str.substring(0, str.length() - 1);
        }
        int dot = str.lastIndexOf(".");
        // The fraction is cut only when its dot comes after the last colon, so a date written with
        // dots and no time is left unchanged.
        if (dot > str.lastIndexOf(":") && str.lastIndexOf(":") > 0) {
            str = str.substring(0, dot);
        }
        // Order matters because parse ignores trailing text: yyyy-MM-dd alone would accept a full
        // timestamp and drop its time, so the longer patterns are tried first. Non-lenient parsing
        // rejects values such as month 13.
        for (String pattern : DATE_PATTERNS) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            sdf.setLenient(false);
            if (utc) {
                // Without a Z suffix, the device's default time zone applies.
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            }
            try {
                Date date = sdf.parse(str);
                if (date != null) {
                    return date;
                }
            } catch (ParseException e) {
                // 换下一种格式
            }
        }
        return null;
    }

    private static String formatDate(String time, String pattern) {
        Date date = parseDate(time);
        if (date == null) {
            return "";
        }
        // Output uses the device's default time zone, so a UTC input is shown in local time.
        return new SimpleDateFormat(pattern).format(date);
    }

    // yyyy-MM-dd
    public static String FormatTime(String time) {
        return formatDate(time, "yyyy-MM-dd");
    }

    // yyyy-MM-dd HH:mm:ss，解析失败返回 ""
    public static String FormatTimeLong(String time) {
        return formatDate(time, "yyyy-MM-dd HH:mm:ss");
    }

    // 下单时间 yyyy-MM-dd HH:mm
    public static String FormatOrderTime(String time) {
        return formatDate(time, "yyyy-MM-dd HH:mm");
    }

    // 店铺工具的开始、结束日期
    public static String FormatToolsTime(String time) {
        // Produces the same output as FormatTime.
        return formatDate(time, "yyyy-MM-dd");
    }

    // 按指定格式显示时间
    public static String format(String time, String pattern) {
        return formatDate(time, pattern);
    }

    public static Date strToDate(String time) {
        // strToDate and stringToDate both return parseDate's result, which is null on failure.
        return parseDate(time);
    }

    public static Date stringToDate(String time) {
        return parseDate(time);
    }

    // Date 转 yyyy-MM-dd
    public static String DateToStr(Date date) {
        // date must not be null; there is no null check here.
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    // yyyy-MM-dd 转 Date
    public static Date TempToDate(String str) {
        try {
            // Uses the default lenient parser, so unlike parseDate an out-of-range month or day
            // rolls over instead of failing. A parse failure gives null.
            return new SimpleDateFormat("yyyy-MM-dd").parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    // 日期中的日，如 2019-05-21 得到 "21"
    public static String getDay(String time) {
        Date date = parseDate(time);
        if (date == null) {
            // An unparseable time gives "0", not an empty string.
            return "0";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Day of the month in the device's default time zone, with no leading zero.
        return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
    }

    // 两个日期相差的天数（按日期计算，不看时分秒）
    public static int getGapCount(Date startDate, Date endDate) {
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(startDate);
        // Both dates are moved to local midnight so only the calendar day counts. 23:00 on one day
        // to 01:00 on the next gives 1.
        fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
        fromCalendar.set(Calendar.MINUTE, 0);
        fromCalendar.set(Calendar.SECOND, 0);
        fromCalendar.set(Calendar.MILLISECOND, 0);
        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(endDate);
        toCalendar.set(Calendar.HOUR_OF_DAY, 0);
        toCalendar.set(Calendar.MINUTE, 0);
        toCalendar.set(Calendar.SECOND, 0);
        toCalendar.set(Calendar.MILLISECOND, 0);
        // Rounding instead of truncating absorbs the hour gained or lost across a daylight-saving
        // change. The result is negative when endDate is earlier than startDate.
        return (int) Math.round((toCalendar.getTimeInMillis() - fromCalendar.getTimeInMillis()) / (1000.0 * 60 * 60 * 24));
    }

    // 日历选中的日期，month 从 0 开始，得到 yyyy-MM-dd
    public static String getSelData(int year, int month, int day) {
        // Shifts the zero-based month to one-based and zero-pads month and day, so (y, 4, 5) gives
        // y-05-05.
        month = month + 1;
        String monthStr = month < 10 ? "0" + month : String.valueOf(month);
        String dayStr = day < 10 ? "0" + day : String.valueOf(day);
        return year + "-" + monthStr + "-" + dayStr;
    }

    // 剩余时长：接口给出 [天.]时:分:秒 或小时数，显示为 x小时x分钟
    public static String FormateHours(String time) {
        if (time == null || time.equals("")) {
            return "";
        }
        long minutes;
        try {
            // With colons, an optional days prefix before a dot is folded into the hours and the
            // seconds are ignored: "1.02:30:45" becomes 26 hours 30 minutes. Without colons, the
            // text is a decimal hour count: "1.5" becomes 90 minutes, shown as 1小时30分钟.
            if (time.contains(":")) {
                long days = 0;
                String[] parts = time.split(":");
                String first = parts[0];
                if (first.contains(".")) {
                    days = Long.parseLong(first.substring(0, first.indexOf(".")));
                    first = first.substring(first.indexOf(".") + 1);
                }
                long hours = days * 24 + Long.parseLong(first);
                long min = parts.length > 1 ? Long.parseLong(parts[1]) : 0;
                minutes = hours * 60 + min;
            } else {
                minutes = Math.round(Double.parseDouble(time) * 60);
            }
        } catch (NumberFormatException e) {
            // Text that cannot be parsed is returned unchanged.
            return time;
        }
        return (minutes / 60) + "小时" + (minutes % 60) + "分钟";
    }

    /*-----------------------------------数字和文字---------------------------------------*/

    // 保留两位小数（四舍五入）
    public static double getDouble(double value) {
        // Going through Double.toString avoids binary-fraction error. The double 2.675 is really
        // slightly below 2.675, but its string form is "2.675", which rounds half-up to 2.68.
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    // 随机数字串
    public static String generateRandomNumber(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Each digit 0 to 9 is appended on its own, so leading zeros are kept, and a length of
            // 0 gives an empty string.
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    public static int sp2px(Context context, int spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the cast rounds to the nearest pixel: 14 sp at scale 2.75 gives 38.5 +
        // 0.5, which is 39 px.
        return (int) (spValue * fontScale + 0.5f);
    }

    public static String substring(String str, int start, int end) {
        // Plain String.substring: start and end must lie within the string with start <= end, or
        // it throws.
        return str.substring(start, end);
    }

    // 全角字符转半角，让文字排版整齐
    public static String ToDBC(String input) {
        if (input == null) {
            return "";
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288, U+3000, is the ideographic space; it becomes an ordinary space.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Full-width forms U+FF01 to U+FF5E sit exactly 65248 above their ASCII counterparts.
            // Full-width A, 65313, therefore becomes 65, which is A.
            if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    // 配件规格：名称和值按逗号一一对应，拼成 "颜色:黑色 内存:64G"
    public static String getPartsSkus(String skuNames, String skuValues) {
        if (skuNames == null) {
            return "";
        }
        // Splits on both ASCII and full-width commas. A name without a matching value keeps an
        // empty value after its colon, and surplus values are ignored: names "a,b" with values "x"
        // give "a:x b:".
        String[] names = skuNames.split("[,，]");
        String[] values = skuValues == null ? new String[0] : skuValues.split("[,，]");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(names[i]).append(":");
            if (i < values.length) {
                sb.append(values[i]);
            }
        }
        return sb.toString();
    }

    // 手机号中间四位隐藏：138****1234
    public static String changPhoneNumber(String phone) {
        if (phone == null) {
            return "";
        }
        // Only input of exactly 11 characters is masked, keeping the first three and the last
        // four; anything else is returned as it is.
        if (phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    // 银行卡号只显示后四位
    public static String changIdNumber(String number) {
        if (number == null) {
            return "";
        }
        if (number.length() <= 4) {
            return number;
        }
        // Always shows three masked groups whatever the real length, so a 19-digit number ending
        // in 5678 becomes **** **** **** 5678.
        return "**** **** **** " + number.substring(number.length() - 4);
    }

    /*-----------------------------------校验---------------------------------------*/

    // 手机号：1 开头的 11 位数字
    public static boolean isPhone(String phone) {
        if (phone == null) {
            return false;
        }
        // The second digit must be 3 to 9, followed by nine more digits, for exactly 11
        // characters.
        return Pattern.matches("^1[3-9]\\d{9}$", phone);
    }

    // 身份证号
    public static boolean isIdNum(String idNum) {
        if (idNum == null) {
            return false;
        }
        // Valid only when IDCardValidate returns an empty string; any other result means invalid.
        return IdVerification.IDCardValidate(idNum).equals("");
    }

    // 密码：至少 6 位，字母和数字组合
    public static boolean isPwdCheck(String pwd) {
        if (pwd == null) {
            return false;
        }
        // The two lookaheads reject strings made only of digits or only of letters, and only ASCII
        // letters and digits are allowed. abc123 passes, while abc12! and 123456 fail.
        return Pattern.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,}$", pwd);
    }
}
