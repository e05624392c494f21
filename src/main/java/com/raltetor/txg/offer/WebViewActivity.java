/*
 * Shows a web page in a WebView and links that page to native features. The page address is the
 * incoming "url" extra, with the stored user token added when there is one. A WebViewClient sends
 * special link schemes to outside apps, serves four script libraries from bundled assets and
 * returns empty responses for requests the ad blocker flags. The CallFromJS bridge lets the page
 * close this screen, start a scan, or open a native screen by class name. File inputs go through
 * uploadPicture to the camera, the recorder or the album. The result comes back through
 * onActivityResult or the recorder's pick listener, which pass a Uri to the pending chooser
 * callback and then clear it.
 */
package com.raltetor.txg.offer;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.raltetor.txg.offer.media.PlayVideoActiviy;
import com.raltetor.txg.offer.media.RecorderActivity;
import com.raltetor.txg.offer.utils.AdBlocker;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.Params;
import com.raltetor.txg.offer.utils.PermissionsManager;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.zxing.activity.CaptureActivity;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WebViewActivity extends BaseActivity {
    private WebView web_content;
    private Context context;
    private Bundle bundle;
    /**
     * Address actually loaded, token included; its host is the reference host that HtmlcallJava
     * compares pageUrl against.
     */
    String url;
    private String token;
    /**
     * Shown from onPageStarted and dismissed in onPageFinished, so it covers each navigation.
     */
    private Dialog MyLoading;
    private ProgressBar bar;
    private static final int REQUEST_CODE_ALBUM = 1;
    private static final int REQUEST_CODE_CAMERA = 2;
    /**
     * Equals 17; onActivityResult handles it together with the album and camera codes.
     */
    private static final int VIDEO_REQUEST=0x0011;
    /**
     * Set by takePhoto before the camera starts and read back when the camera result arrives,
     * because the camera writes to this file and returns no data.
     */
    private String mCurrentPhotoPath;
    private String mCurrentVideoPath;
    /**
     * Remembered after each successful capture; while it or mLastVideoPath is non-empty, the
     * camera button deletes the old file and relaunches capture through mHandler instead of
     * checking permission.
     */
    private String mLastPhothPath;
    private String mLastVideoPath;
    /**
     * Kept so that onRequestPermissionsResult, which does not receive the type, can choose between
     * recording and photo.
     */
    private String mAcceptType;
    /**
     * The page the WebView shows now. The bridge opens screens only for a page on the host that this
     * screen was opened with.
     */
    private volatile String pageUrl;


    /**
     * Pending chooser callback for newer WebViews; each one is answered once and then set to null.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Single-Uri chooser callback for older WebViews, answered and cleared the same way as
     * uploadMessageAboveL.
     */
    private ValueCallback<Uri> uploadMessage;
    private Thread mThread;
    // 拍照
    private static final int REQUEST_CODE_PERMISSION_CAMERA = 3;// 拍照权限





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initView();
    }

    /**
     * Order matters: the token is read and url is built first, then the WebView is configured and
     * its clients are set, and only then is the page loaded.
     */
    public void initView() {
        context = this;
        MyLoading = com.raltetor.txg.offer.utils.CommonUtils.MyLoading(this,"");
        token= SharedPreferenceUtils.getInstance(context).getUserToken();

        bundle=getIntent().getExtras();
        // Without extras the screen shows an error toast and finishes.
        if (bundle==null){
            com.raltetor.txg.offer.utils.CommonUtils.showToast(context, "数据加载异常");
            finish();
        }else {
            if (token == null ||token.equals("")) {
                url = getIntent().getStringExtra("url");
            } else {
                if (getIntent().getStringExtra("url").indexOf("?") == -1) {
                    url = getIntent().getStringExtra("url") + "?token=" + token;
                } else {
                    url = getIntent().getStringExtra("url") + "&token=" + token;
                }
            }
        }


        CommonUtils.DebugLog(context, "加载url====" + url);
        web_content = findViewById(R.id.web_url_content);
        // Together with LOAD_NO_CACHE below, this makes each load fetch fresh content instead of
        // cached pages.
        web_content.clearCache(true);
        bar = findViewById(R.id.myProgressBar);
        //设置支持js
        web_content.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        web_content.getSettings().setDefaultTextEncodingName("UTF-8");
        web_content.getSettings().setJavaScriptEnabled(true);
        web_content.getSettings().setDomStorageEnabled(true);
        web_content.getSettings().setAppCacheEnabled(false);
        web_content.getSettings().setBuiltInZoomControls(false);
        web_content.getSettings().setAllowContentAccess(true);
        // File URLs may load, but lines below stop file pages from reading other files or other
        // origins.
        web_content.getSettings().setAllowFileAccess(true);
        web_content.getSettings().setAllowFileAccessFromFileURLs(false);
        web_content.getSettings().setAllowUniversalAccessFromFileURLs(false);
        web_content.getSettings().setUseWideViewPort(true);
        web_content.getSettings().setLoadWithOverviewMode(true);
        web_content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Exposes CallFromJS to page scripts as window.callFromJS.
        web_content.addJavascriptInterface(new CallFromJS(), "callFromJS");

        web_content.setWebViewClient(new WebViewClient() {
            // Caches the ad-blocker verdict per request URL for as long as this client lives, so
            // AdBlocker.isAd runs once per distinct URL.
            private Map<String, Boolean> loadedUrls = new HashMap<>();
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This Referer header is sent only on the payment-host branch below.
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer","http://m.webapp.example");

              try{
                  // For "tel:12345" the text after the last colon, "12345", is passed to the
                  // dialer, which only opens the dial screen and does not place the call.
                  if (url.contains("tel:")) {
                      String tel = url.substring(url.lastIndexOf(":") + 1, url.length());
                      Intent itt = new Intent(Intent.ACTION_DIAL);
                      itt.setData(Uri.parse("tel:" + tel));
                      startActivity(itt);
                      return true;
                  } else if (url.contains("mqqwpa://im/chat?")) {
                      // Checks that the chat app package is installed before handing the link
                      // over, and shows a toast if it is missing.
                      if (!CommonUtils.isAvailable(context, "com.tencent.mobileqq")) {
                          CommonUtils.showToast(context, "请先安装qq应用");
                          return true;
                      } else {
                          // Cuts off the character before "version" and everything after it, so
                          // "...chat?uin=1&version=1" loses "&version=1"; if "version" is absent,
                          // indexOf gives -1, index becomes -2 and the whole URL is kept.
                          int index = url.indexOf("version") - 1;
                          String tel = index >= 0 ? url.substring(0, index) : url;
                          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tel)));
                          return true;
                      }
                  } else if (url.startsWith("https://wx.tenpay.com")) {
                      // Loaded inside the WebView rather than handed off, so that the extra
                      // Referer header goes with the request.
                      view.loadUrl(url, extraHeaders);
                      return true;
                  } else if (url.startsWith("weixin://wap/pay?")) {
                      if (!CommonUtils.isWeixinAvilible(context)) {
                          CommonUtils.showToast(context, "请先安装微信应用");
                          // When the payment app is missing, the WebView also goes back so it does
                          // not stay on the page that started the payment.
                          web_content.goBack();
                          return true;
                      }
                      Intent intent = new Intent();
                      intent.setAction(Intent.ACTION_VIEW);
                      intent.setData(Uri.parse(url));
                      startActivity(intent);
                      return true;
                  } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                      startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                      return true;
                  } else {
                      // Below API 26 the WebView loads the URL itself and the method reports it
                      // handled; from API 26 on, returning false lets the WebView load it
                      // normally.
                      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                          view.loadUrl(url);
                          return true;
                      } else {
                          return false;
                      }
                  }
              }catch (Exception e){
                  e.printStackTrace();
                  CommonUtils.showToast(context, "未找到可打开此链接的应用");
              }
                return true;

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (MyLoading != null)
                    MyLoading.dismiss();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Updated before the page runs any script, so the bridge check sees the page that
                // is actually loading.
                pageUrl = url;
                // Showing a dialog on a finishing or destroyed activity would fail, so the loading
                // dialog is only shown while the screen is alive.
                if (!isFinishing() && !isDestroyed()) {
                    MyLoading.show();
                }
            }



            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                boolean ad;
                if (!loadedUrls.containsKey(url)) {
                    ad = AdBlocker.isAd(url);
                    loadedUrls.put(url, ad);
                } else {
                    ad = loadedUrls.get(url);
                }
                if (url.contains("jquery-3.2.1.min.js")) {
                    return editResponse("jquery-3.2.1.min.js");
                } else if (url.contains("vant.min.js")) {
                    return editResponse("vant.min.js");
                } else if (url.contains("vue.min.js")) {
                    return editResponse("vue.min.js");
                } else if (url.contains("echarts-en.common.js")) {
                    return editResponse("echarts-en.common.js");
                }
                return ad ? AdBlocker.createEmptyResource() :
                        super.shouldInterceptRequest(view, url);
            }
            // Opens the named asset as a JavaScript response; on IOException it returns null, and
            // the WebView then loads the request from the network.
            private WebResourceResponse editResponse(String name) {
                try {
                    WebResourceResponse response=new WebResourceResponse(
                            "application/x-javascript",
                            "utf-8",context.getAssets().open(name));
                    return  response;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }
            private WebResourceResponse editCssResponse(String name) {
                try {
                    WebResourceResponse response=new WebResourceResponse(
                            "text/css",
                            "utf-8",context.getAssets().open(name));
                    return  response;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

        });
        // Downloads are not saved here; the URL is handed to whatever browsable app handles a VIEW
        // intent.
        web_content.setDownloadListener(new DownloadListener() {
                 @Override
                 public void onDownloadStart(String url, String userAgent,
                     String contentDisposition, String mimetype,
                     long contentLength) {

                     Intent intent = new Intent(Intent.ACTION_VIEW);
                     intent.addCategory(Intent.CATEGORY_BROWSABLE);
                     intent.setData(Uri.parse(url));
                     startActivity(intent);

         }
        });
        // Set before the first load so the bridge has a page host even before onPageStarted fires.
        pageUrl = url;
        web_content.loadUrl(url);


        // The listener is stored statically on the player screen, so the recorder's result reaches
        // this activity through it rather than through onActivityResult.
        PlayVideoActiviy.setOnPickFinishListener(new PlayVideoActiviy.PickFinishListener() {
            @Override
            public void onPickFinish(String filePath) {
                Params.IsGetPath=true;
                Params.Temp_Path = filePath;
                // "back" marks that nothing was recorded: the pending chooser gets no file, and
                // the user is asked to record a video.
                if (filePath.equals("back")){
                    answerNoFile();
                    Toast.makeText(context, "请录制视频", Toast.LENGTH_LONG).show();
                    return;
                }

                if (TextUtils.isEmpty(filePath)) {
                    Toast.makeText(context, "视频转Base64出问题", Toast.LENGTH_LONG).show();
                    return;
                }

                Uri videoUri = null;
                if (!TextUtils.isEmpty(filePath)) {
                    File videoFile = new File(filePath);
                    Uri localUri = Uri.fromFile(videoFile);
                    // The media-scanner broadcast makes the new video visible to gallery apps.
                    Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                    sendBroadcast(localIntent);
                    videoUri = Uri.fromFile(videoFile);
                    mLastVideoPath = filePath;
                }

                // Both callback styles are answered so that either WebView generation gets the
                // file, and each is cleared so it is answered only once.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(videoUri);
                    uploadMessage = null;
                }
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(new Uri[]{videoUri});
                    uploadMessageAboveL = null;
                }
            }

            @Override
            public void CancleFinish() {

            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

    // Keys other than Back get the default handling.
    if (keyCode != KeyEvent.KEYCODE_BACK)
        return super.onKeyDown(keyCode, event);
    // On the web app's own pages, Back calls the page's AppCallBack function and lets the page
    // decide; on any other page it closes the screen.
    if (web_content.getUrl() != null && web_content.getUrl().contains("http://m.webapp.example")){
        web_content.loadUrl("javascript:AppCallBack()");
    }else
        finish();
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the WebView's child views and destroys it, then drops the thread and handler
        // references held by this activity.
        web_content.reload();
        web_content.removeAllViews();
        web_content.destroy();
        mThread = null;
        mHandler = null;
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new chrome client is installed on every resume, replacing the earlier one.
        web_content.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; below that it is shown if it is invisible and set to
                // the current progress.
                if (newProgress == 100) {
                    bar.setVisibility(View.GONE);
                } else {
                    if (View.INVISIBLE == bar.getVisibility()) {
                        bar.setVisibility(View.VISIBLE);
                    }
                    bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                String type = "";
                for (int i = 0; i < fileChooserParams.getAcceptTypes().length; i++) {
                    if (fileChooserParams.getAcceptTypes()[i] != null && fileChooserParams.getAcceptTypes()[i].length() != 0) {
                        type = type + fileChooserParams.getAcceptTypes()[i] + ";";
                    }
                }
                if (type.length() == 0) {
                    type = "*/*";
                }
                uploadMessageAboveL = filePathCallback;
                uploadPicture(type);
                return true;
            }

            // 旧版 WebView 的文件选择回调
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadMessage = valueCallback;
                uploadPicture(acceptType);
            }

            public void onReceivedSslError (WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
    }

    /**
     * android与js交互的类
     */
   public class CallFromJS {
        /**
         * web端返回按钮
         */
        @JavascriptInterface
        public void exit() {
            finish();
        }

        @JavascriptInterface
        public void DoScan() {
            if (com.raltetor.txg.offer.utils.PermissionsManager.getCameraPermission(WebViewActivity.this)){
                startActivityForResult(new Intent(context, CaptureActivity.class),555);
            }
        }

        /**
         * 监听js回调加载原生页面
         * @param className 类名
         * @param paramsString 参数
         * @param finishAfter 是否关闭当前activity
         */
        @JavascriptInterface
        public void HtmlcallJava(String className, String paramsString, boolean finishAfter) {
            // Example: if the screen was opened on host A and the page has since moved to host B,
            // the hosts differ and nothing opens.
            if (pageUrl == null || !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(pageUrl).getHost())) {
                return;
            }
            Class<?> clazz = null;
            try {
                // A class name that is not found gives a configuration-error toast and no screen
                // is opened.
                if (!CommonUtils.isClassExist(className)){
                    CommonUtils.showToast(context, "配置错误，请联系系统管理员");
                    return;
                }
                clazz = Class.forName(className);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent();
            intent.setClass(context, clazz);
            // The parameter string is turned into a map by CommonUtils.getParams, and each entry
            // becomes a string extra on the new screen's intent.
            if (paramsString.length() > 0){
                Map<String, String> params = CommonUtils.getParams(paramsString);
                for (String key: params.keySet()){
                    intent.putExtra(key, params.get(key));
                }
            }

            startActivity(intent);
            // With finishAfter set, this screen closes after the new one starts.
            if (finishAfter)
                finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the permission request was interrupted, so nothing is done.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        if (requestCode == REQUEST_CODE_PERMISSION_CAMERA) {
            // Only the first result, CAMERA, is checked because it comes first in the requested
            // array.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mAcceptType != null && mAcceptType.contains("video")) {
                    RecordVideo();
                } else {
                    takePhoto();
                }
            } else {
                // When permission is refused, the pending chooser gets no file so the page's file
                // input is not left waiting; the dialog then offers the app's settings screen.
                answerNoFile();
                AlertDialog alertDialog = new AlertDialog.Builder(context)
                        .setTitle("无法拍照")
                        .setMessage("您未授予拍照权限")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                // NEW_TASK is set on the intent that opens the system settings
                                // screen for this app.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                            }
                        }).create();
                alertDialog.show();
            }
        }
    }

    /**
     * Video accept types go straight to recording, asking for permission if needed; other types
     * get a dialog offering the camera or the album, and cancelling that dialog answers the
     * chooser with no file.
     */
    public void uploadPicture(final String acceptType) {
        CommonUtils.DebugLog(context, "调用设备类型=="+acceptType);
        mAcceptType = acceptType;
        if (acceptType.contains("video")){ //录制视频
            if (ActivityCompat.checkSelfPermission(context,Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                RecordVideo();
            } else {
                //参数二：请求码（唯一即可）
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_PERMISSION_CAMERA);
            }



        }else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("请选择上传方式");
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    answerNoFile();
                }
            });
            builder.setPositiveButton("相机", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // A capture from an earlier pick exists: a background thread asks mHandler to
                    // start a new capture on the main thread and deletes the old file. The new
                    // file gets a fresh UUID name, so deleting the old one does not touch it.
                    if (!TextUtils.isEmpty(mLastPhothPath)||!TextUtils.isEmpty(mLastVideoPath)) {
                        mThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (acceptType.contains("video")){
                                    mHandler.sendEmptyMessage(2);
                                    File fileAll = new File(mLastVideoPath);
                                    fileAll.delete();
                                }else{
                                    mHandler.sendEmptyMessage(1);
                                    if (!TextUtils.isEmpty(mLastPhothPath)) {
                                        File fileAll = new File(mLastPhothPath);
                                        fileAll.delete();
                                    }
                                }

                            }
                        });
                        mThread.start();
                    }else {

                        // No earlier capture: checks the camera permission first; if it is
                        // missing, onRequestPermissionsResult continues the flow.
                        if (ActivityCompat.checkSelfPermission(context,Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            if (acceptType.contains("video")){
                                RecordVideo();
                            }else
                             takePhoto();
                        } else {
                            //参数二：请求码（唯一即可）
                            ActivityCompat.requestPermissions(WebViewActivity.this, new String[]{Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_PERMISSION_CAMERA);
                        }

                    }
                }
            });
            builder.setNegativeButton("相册", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    chooseAlbumPic();
                }
            });
            builder.create().show();
        }

    }




    /** Answers the page's pending file chooser with no file. */
    private void answerNoFile() {
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        }
    }

    /**
     * Each photo gets a unique name, a UUID plus "_upload.png", in the app's external Pictures
     * folder. From API 24 the camera receives a FileProvider content Uri with read permission;
     * older versions receive a plain file Uri.
     */
    private void takePhoto() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE"); // 启动系统相机
        String uuid=String.valueOf(UUID.randomUUID());
        File target =new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),uuid + "_upload.png");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context,"com.raltetor.txg.offer.fileprovider", target));
        } else { // 7.0以下
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(target));
        }
        // The path is stored before launch because the camera result carries no data for
        // EXTRA_OUTPUT captures.
        mCurrentPhotoPath = target.getAbsolutePath();

        startActivityForResult(intent, REQUEST_CODE_CAMERA);// 启动系统相机
    }


    /**
     * Equals 1001; it is the request code used to launch RecorderActivity.
     */
    public static final int REQUEST_WEB_TAKE_VIDEO_CODE = 0x3e9;

    private  void RecordVideo(){

          CommonUtils.DebugLog(context, "录制视频");
        // The recorder opens only when the record permission helper reports access.
        if (PermissionsManager.getRecordPermission(this)) {
            CommonUtils.DebugLog(context, "打开录像机");
            Intent intent = new Intent(context,RecorderActivity.class);
            startActivityForResult(intent,REQUEST_WEB_TAKE_VIDEO_CODE);

        }
    }


    /**
     * Requests openable images only, shown through the system chooser with the title "Image
     * Chooser".
     */
    private  void chooseAlbumPic() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), REQUEST_CODE_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Handles upload results for the album, camera and video codes; if no chooser is pending
        // there is nothing to answer, so it returns.
        if (requestCode == REQUEST_CODE_ALBUM || requestCode == REQUEST_CODE_CAMERA ||  requestCode == VIDEO_REQUEST) {
            if (uploadMessage == null && uploadMessageAboveL == null) {
                return;
            }

            // A cancelled or failed pick answers the chooser with no file.
            if (resultCode != RESULT_OK) {
                answerNoFile();
            }

            if (resultCode == RESULT_OK) {
                Uri result = null;
                switch (requestCode) {
                    case REQUEST_CODE_ALBUM:
                        // The picked content Uri comes in the returned intent's data; a null
                        // intent leaves result null.
                        if (intent != null) {
                            // 被回调的结果
                            result = intent.getData();
                        }
                        break;
                    case REQUEST_CODE_CAMERA:
                        // The camera wrote to mCurrentPhotoPath, so that file is scanned into the
                        // gallery, returned as a file Uri and remembered as the last photo.
                        if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
                            File localFile = new File(mCurrentPhotoPath);
                            Uri localUri = Uri.fromFile(localFile);
                            Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                            sendBroadcast(localIntent);
                            result = Uri.fromFile(localFile);
                            mLastPhothPath = mCurrentPhotoPath;
                        }
                        break;
                    case  VIDEO_REQUEST:
                        if (!TextUtils.isEmpty(mCurrentVideoPath)) {
                            File localFile = new File(mCurrentVideoPath);
                            Uri localUri = Uri.fromFile(localFile);
                            Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                            sendBroadcast(localIntent);
                            result = Uri.fromFile(localFile);
                            mLastVideoPath = mCurrentVideoPath;
                        }
                        break;

                }

                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                }

                // The newer callback takes an array, so a null result is passed as a one-element
                // array holding null.
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(new Uri[]{result});
                    uploadMessageAboveL = null;
                }
            }
        }else if (resultCode==1002){//扫码回传
                String result = intent.getStringExtra("result");
                // 扫码内容作为 JS 字符串字面量转义后传入
                web_content.loadUrl("javascript:SetScanResult("+JSONObject.quote(result)+")");

        }

    }

    /**
     * Runs on the thread that created the activity, so captures requested from the background
     * thread start on the main thread: 1 takes a photo, and any other code records video.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    takePhoto();
                    break;
                default:
                    RecordVideo();
                    break;


            }
        }
    };



}
