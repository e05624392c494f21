/*
 * Displays the store's app as a QR code. On creation it requests the app's URL, logo and name,
 * then shows either the code area or the empty area. When the app exists, a background thread
 * downloads the logo and a main-thread Handler encodes the URL into a 600x600 QR bitmap with that
 * logo. The export button opens a popup showing the code and the app name. That popup's save
 * button draws the export layout to a bitmap and writes it as a JPEG under DCIM/Camera. The fields
 * AppUrl, AppLogo, AppName, bmp and AppCode carry data from the callback to the thread, the
 * handler and the popup, so the popup has a code only after the handler has run.
 */
package com.raltetor.txg.offer.mytools.mystore.myapp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.zxing.encoding.EncodingUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAppCodeActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_creat_code, btn_export, btn_save;

    private LinearLayout ll_code, ll_export;

    private LinearLayout ll_null;
    private ImageView img_code, img_code_export;

    /**
     * Read from the response; true makes ll_code visible and ll_null gone, false does the reverse.
     */
    private boolean IsExsit;

    private TextView topbase_center_text;

    private Dialog loadingDialog;

    private Context context;

    private String token;

    private String AppUrl;

    /**
     * bmp is written by the background runnable and read by the handler; AppCode is produced by
     * the handler and reused by the export popup.
     */
    private Bitmap bmp, AppCode;//AppCode是生成的二维码

    private String AppLogo, AppName;

    private PopupWindow popWindow;

    private View popView;

    private TextView tv_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_app);
        initView();
    }

    private void initView() {

        context = this;
        // One dialog serves both the URL request and the save; each path dismisses it on success
        // and on failure.
        loadingDialog = CommonUtils.LoadingProcess(this, "正在加载...");

        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("我的APP");
        img_code = (ImageView) findViewById(R.id.img_code);
        btn_export = (Button) findViewById(R.id.btn_export);

        btn_creat_code = (Button) findViewById(R.id.btn_creat_code);
        btn_creat_code.setOnClickListener(this);
        btn_export.setOnClickListener(this);

        ll_null = (LinearLayout) findViewById(R.id.ll_null);
        ll_code = (LinearLayout) findViewById(R.id.ll_code);

        // Called last because successCallBack touches ll_code, ll_null and img_code, which are
        // looked up above.
        getAppUrl();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.btn_creat_code:
                // The URL is fetched only from onCreate, so coming back from this screen does not
                // request it again.
                startActivity(new Intent(context, ApplyMyAppActivity.class));
                break;
            case R.id.btn_export:

                // The popup copies AppCode as it is now; if the handler has not run yet, the popup
                // image is set to null.
                showCodeDialog();

                break;
            case R.id.btn_save:

                //保存图片
                loadingDialog.show();
                // btn_save exists only inside the popup, so ll_export is already found and laid
                // out on screen, which gives makeView2Bitmap a non-zero size.
                Bitmap mybitmap = makeView2Bitmap(ll_export);
                saveMypic(mybitmap);

                break;
            default:
                break;
        }
    }

    /**
     * 请求APP地址接口
     */
    private void getAppUrl() {
        loadingDialog.show();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // The path string is the same value successCallBack matches as reqCode.
        HttpRequestUtils.Get(context, baseHanlder, "https://api.store-app.example/api/v1/",
                "terminal_store/app_url", null, token, false);
    }

    @Override
    public void successCallBack(String reqCode, String response) {
        super.successCallBack(reqCode, response);
        loadingDialog.dismiss();
        if (reqCode.equals("terminal_store/app_url")) {
            try {
                JSONObject object = new JSONObject(response);
                // Expects the fields inside a "ReObj" object; a missing key throws JSONException,
                // which is caught below and leaves the views as they were.
                JSONObject obReobj = object.getJSONObject("ReObj");
                AppUrl = obReobj.getString("AppUrl");
                AppLogo = obReobj.getString("AppLogo");
                AppName = obReobj.getString("AppName");
                IsExsit = obReobj.getBoolean("IsExsit");

                if (IsExsit) {
                    ll_code.setVisibility(View.VISIBLE);
                    ll_null.setVisibility(View.GONE);

                    // The literal text "null" is also rejected, because getString returns that
                    // text for a JSON null value.
                    if (AppUrl != null && !AppUrl.equals("") && !AppUrl.equals("null")) {
                        // The logo download is network I/O, so it runs off the main thread; the
                        // handler brings the result back to the UI thread.
                        Thread t = new Thread(runnable);
                        t.start();
                    }


                } else {
                    ll_code.setVisibility(View.GONE);
                    ll_null.setVisibility(View.VISIBLE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failCallBack(String reqCode, String msg) {
        super.failCallBack(reqCode, msg);
        loadingDialog.dismiss();
        // Appending "" turns a null msg into the text "null", so the toast always receives a
        // string.
        CommonUtils.showToast(context, msg + "");
    }


    /**
     * 显示二维码popWindow
     */
    private void showCodeDialog() {

        popView = getLayoutInflater().inflate(R.layout.dialog_app_code, null);
        // A new popup is built on each export click, so ll_export, tv_name and btn_save always
        // refer to the newest one.
        popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        img_code_export = (ImageView) popView.findViewById(R.id.img_code_export);
        btn_save = (Button) popView.findViewById(R.id.btn_update);

        img_code_export.setImageBitmap(AppCode);
        tv_name = (TextView) popView.findViewById(R.id.tv_name);
        ll_export = (LinearLayout) popView.findViewById(R.id.ll_export);

        btn_save = (Button) popView.findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
        tv_name.setText(AppName);
        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        popWindow.setFocusable(true);
        // Dims the activity window to half opacity while the popup is open; the dismiss listener
        // restores it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.5f);
        popWindow.setOnDismissListener(new poponDismissListener());
    }

    /**
     * 保存图片到相册
     *
     * @param bitmap
     */
    private void saveMypic(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // The current time in milliseconds keeps successive saves from overwriting each other.
        String filename = System.currentTimeMillis() + ".jpg";
        try {
            // Writing happens only when external storage is mounted; otherwise the dialog is
            // dismissed and a failure toast is shown.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File sdcardDir = Environment.getExternalStorageDirectory();

                File path = new File(sdcardDir, "DCIM/Camera");
                if (!path.exists()) {
                    path.mkdir();
                }
                File file = new File(path, filename);
                String afile = file.getAbsolutePath();
                FileOutputStream fos = new FileOutputStream(file);
                // Quality 100 is the highest JPEG quality.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
                Toast.makeText(this, "保存成功，已经保存到" + afile, Toast.LENGTH_LONG).show();
                loadingDialog.dismiss();
                // The popup closes only after a successful write; on failure it stays open so the
                // user can retry.
                popWindow.dismiss();
                // Asks the media scanner to index the new file so it shows up in the gallery.
                context.sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

            } else {
                loadingDialog.dismiss();
                Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadingDialog.dismiss();
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * view 转成 bitmap .
     *
     * @param view .
     * @return .
     */
    public Bitmap makeView2Bitmap(View view) {
        // 定义一个与View大小一样的bitmap
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        // 绑定bitmap到画布canvas上
        Canvas canvas = new Canvas(bitmap);
        // 调用view的onDraw（）方法把数据画在canvas上
        view.draw(canvas);
        // The bitmap has the view's current laid-out size in ARGB_8888; a width or height of zero
        // would make createBitmap throw IllegalArgumentException.
        return bitmap;
    }

    /**
     * 设置屏幕透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Alpha applies to the whole activity window, not just one view.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * 监听popwindow消失
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Undoes the 0.5 dimming applied when the popup opened.
            backgroundAlpha(1f);
        }
    }


    /**
     * Created during field initialisation on the main thread, so handleMessage runs where it may
     * update img_code.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Runs for both msg.what values; on what 2, bmp is null because the logo download
            // returned nothing.
            AppCode = EncodingUtils.createQRCode(AppUrl, 600, 600, bmp);
            img_code.setImageBitmap(AppCode);
        };
    };

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // AppLogo is read as set by successCallBack before this thread was started.
            bmp = CommonUtils.returnBitMap(AppLogo);
            if (bmp != null) {
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = 2;
                handler.sendMessage(msg);
            }
        }
    };

}
