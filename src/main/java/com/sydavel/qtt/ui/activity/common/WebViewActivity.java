/*
 * Hosts a web shop page in a WebView and connects it to native features. The start URL comes from
 * the "url" extra or a default. The host of that first URL becomes mTokenHost: only URLs on that
 * host get the user's token appended by loadUrl, and only pages on that host are served by the
 * "android" JavaScript bridge. Through the bridge a page can start a payment, save an image, log
 * out, switch to a MainActivity tab or go back. A payment fetches order info, runs PayTask on a
 * worker thread, then reports through mHandler and a javatojscallback script. File inputs open the
 * inherited photo chooser, and the chosen image goes back to the page through the stored
 * ValueCallback.
 */
package com.sydavel.qtt.ui.activity.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.PayTask;
import com.sydavel.qtt.R;
import com.sydavel.qtt.pojos.PayResult;
import com.sydavel.qtt.tools.ImageUtil;
import com.sydavel.qtt.tools.net.NetUrl;
import com.sydavel.qtt.ui.activity.home.MainActivity;
import com.sydavel.qtt.ui.activity.login.LoginActivity;
import com.sydavel.qtt.ui.view.CustomWebChromeClient;
import com.leon.base.common.ActivitySkipUtil;
import com.leon.base.common.AppManager;
import com.leon.base.localdata.AppSharedper;
import com.leon.base.localdata.UserSharedper;
import com.leon.base.net.NetCode;
import com.leon.base.net.NetHelper;
import com.leon.base.net.NetPackageParams;
import com.leon.base.utils.StrUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.devio.takephoto.model.TResult;

import pub.devrel.easypermissions.EasyPermissions;

public class WebViewActivity extends BasePhotoActivity {

    private JavaMethod jsInterface;
    WebView mWebview;
    /**
     * Default start page, replaced in iniData by the intent extra. Later it is reset to each page
     * being loaded, so it tracks the current URL.
     */
    String mUrl = "https://shop.example/";

    /**
     * Callback of the page's pending file input. Each path that answers it sets it back to null,
     * so it is answered once.
     */
    private ValueCallback<Uri[]> mUploadMsgs;

    /** 首次打开页面的域名，仅向该域名的页面附带token、响应JS调用 */
    private String mTokenHost;

    @Override
    protected void iniData() {
        super.iniData();
        String url = getIntent().getStringExtra("url");
        // A missing or empty extra keeps the default URL.
        if (!StrUtil.isEmpty(url)) {
            mUrl = url;
        }
    }

    @Override
    protected void iniView() {
        super.iniView();
        setContentView(R.layout.activity_webview);
        mWebview = (WebView) findViewById(R.id.web_view);

        mWebview.requestFocus();
        mWebview.getSettings().setLightTouchEnabled(true);
        // 支持js
        mWebview.getSettings().setJavaScriptEnabled(true);
        // 是否支持定位
        mWebview.getSettings().setGeolocationEnabled(true);

        mWebview.setSoundEffectsEnabled(true);
        //支持自动适配
        mWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        mWebview.getSettings().setUseWideViewPort(true);

        mWebview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebview.getSettings().setBuiltInZoomControls(false);
        //支持js打开新的窗口
        mWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebview.getSettings().setDomStorageEnabled(true);
        jsInterface = new JavaMethod();
        String ua = mWebview.getSettings().getUserAgentString();
        // Adds " android" to the user agent, so pages can tell they run inside this app.
        mWebview.getSettings().setUserAgentString(ua + " android");
        // Exposes JavaMethod to page scripts as window.android; its single method checks the page
        // host before doing anything.
        mWebview.addJavascriptInterface(jsInterface, "android");
        mWebview.setWebViewClient(new CustomWebViewClient());

        mWebview.setWebChromeClient(new CustomWebChromeClient(new CustomWebChromeClient.OpenFileChooserCallBack() {
            @Override
            public void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // A request still waiting is answered with null first, which releases the page's
                // earlier file input before the new callback is stored.
                if (mUploadMsgs != null) {
                    mUploadMsgs.onReceiveValue(null);
                }
                mUploadMsgs = filePathCallback;
                showItemDialog();
            }
        }));

        mTokenHost = Uri.parse(mUrl).getHost();
        loadUrl(mUrl);
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and closes the activity only when there is no
        // earlier page.
        if (mWebview.canGoBack()) {
            mWebview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private boolean isTokenHost(String url) {
        String host = Uri.parse(url).getHost();
        // The host comparison ignores case, and a URL with no host matches only if the first URL
        // had no host either.
        return host == null ? mTokenHost == null : host.equalsIgnoreCase(mTokenHost);
    }

    private void loadUrl(String url) {
        if (!url.contains("token") && isTokenHost(url)) {
            if (url.contains("?")) {
                url += "&token=" + UserSharedper.getInstance(this).getToken();
            } else {
                url += "?token=" + UserSharedper.getInstance(this).getToken();
            }
        }
        mWebview.loadUrl(url);
    }

    /**
     * Order id from the last payment request, placed into the page callback script after a
     * successful payment.
     */
    String orderId = "";

    @Override
    public void onResponse(String s, NetPackageParams netPackageParams) {
        super.onResponse(s, netPackageParams);
        // A non-success response shows the server's description and stops, so PayTask only runs
        // after a successful order-info call.
        if (NetHelper.getResultByJson(s) != NetCode.SUCCESS) {
            showShortToast(NetHelper.getDescByJson(s));
            return;
        }
        // Tag 0 is the order-info request sent by the payment action, and the whole response
        // string is handed to payV2 as the order info.
        if (netPackageParams.getTag() == 0) {
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // payV2 waits for the payment flow to finish, hence the separate thread. The
                    // result map is posted to mHandler so that the UI is updated on the main
                    // thread.
                    PayTask alipay = new PayTask(WebViewActivity.this);
                    Map<String, String> result = alipay.payV2(s, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    /**
     * 下载文件
     */
    private void downloadFile(String url) {

        // A timestamp name in the external cache; the request is tagged with this activity so OkGo
        // can cancel it by that tag.
        String fileName = System.currentTimeMillis() + ".jpg";
        String cacheDir = getExternalCacheDir().getAbsolutePath();
        //单个文件的请求
        OkGo.<File>get(url)
                .tag(this)//
                .execute(new FileCallback(cacheDir, fileName) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        // The callback can arrive after the activity has closed, and in that case
                        // it does nothing.
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        // The file is handed to ImageUtil.saveImage only when storage permission
                        // is held. Otherwise permission is requested and this download stays in
                        // the cache.
                        if (EasyPermissions.hasPermissions(WebViewActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            //有权限
                            File file = response.body();
                            ImageUtil.saveImage(WebViewActivity.this, file);

                        } else {
                            EasyPermissions.requestPermissions(WebViewActivity.this, "企通通需要您的同意才能保存图片",
                                    100, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }

                    }
                });


    }

    @Override
    public void takeCancel() {
        // Cancelling the chooser still answers the page with null, so its file input can be used
        // again.
        super.takeCancel();
        if (mUploadMsgs != null) {
            mUploadMsgs.onReceiveValue(null);
            mUploadMsgs = null;
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);

        // Prefers the compressed file and falls back to the original; with neither, the page
        // receives null.
        String filePath = result.getImage().getCompressPath();
        if (StrUtil.isEmpty(filePath)) {
            filePath = result.getImage().getOriginalPath();
        }
        if (StrUtil.isEmpty(filePath)) {
            mUploadMsgs.onReceiveValue(null);
            mUploadMsgs = null;
            return;
        }

        File file = new File(filePath);
        // Returns a single file Uri to the page, then clears the callback so the next chooser
        // starts fresh.
        mUploadMsgs.onReceiveValue(new Uri[]{Uri.fromFile(file)});
        mUploadMsgs = null;
    }

    /**
     * The what-code for payment results posted to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only the status string decides success. On success the page's
                    // javatojscallback runs with the order id, so order 42 produces
                    // javatojscallback('{"id":42}').
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        showShortToast("支付成功");
                        //支付完成
                        mWebview.loadUrl("javascript:javatojscallback('{\"id\":" + orderId + "}')");
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        showShortToast("支付失败：" + resultInfo);
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * Keeps mUrl on the page being loaded, so the bridge's host check looks at the current page.
     * It also sends http and https links through loadUrl, so the token rule applies on every
     * navigation.
     */
    class CustomWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mUrl = url;
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            mUrl = url;
            // Returning true after loading through loadUrl stops WebView from loading the URL
            // without the token as well; other schemes get the default handling.
            if (mUrl.startsWith("http://") || mUrl.startsWith("https://")) {
                loadUrl(mUrl);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Cookies are turned on once a finished page's URL contains "login".
            if (mUrl.contains("login")) {
                CookieManager.getInstance().setAcceptCookie(true);
            }
        }
    }


    public class JavaMethod {

        @JavascriptInterface
        public void JsToJavaInterface(String paramJson) {//paramJson={"action":"navigateTo","targetPage":"home"}
            // 仅响应首次打开的域名下的页面
            if (!isTokenHost(mUrl)) {
                return;
            }

            // action selects the branch below; an action that matches none of them is ignored.
            String action = NetHelper.getStringByJson(paramJson, "action");
            if (action.equals("payment")) {//去支付
                orderId = NetHelper.getStringByJson(paramJson, "orderId");
                int payType = NetHelper.getIntByJson(paramJson, "type");
                HashMap<String, String> param = new HashMap<>();
                param.put("id", orderId);
                param.put("type", payType + "");
                // Tag 0 routes the reply to onResponse, which starts the payment; the pay type is
                // sent as a string.
                loadDataBase(NetUrl.UrlGetOrderInfo, param, null, 0, false, NetPackageParams.Post, WebViewActivity.this);

            } else if (action.equals("saveImage")) {//保存文件
                String imageUrl = NetHelper.getStringByJson(paramJson, "imageUrl");
                downloadFile(imageUrl);
            } else if (action.equals("logout")) {//重新登录
                // Clears stored user data and the login flag, opens LoginActivity and finishes
                // every other activity, this one included.
                UserSharedper.getInstance(WebViewActivity.this).clearAllInfo();
                AppSharedper.getInstance(WebViewActivity.this).putBoolean("isLogin", false);
                ActivitySkipUtil.skipAct(WebViewActivity.this, LoginActivity.class);
                AppManager.getInstance().finishOtherActivity(LoginActivity.class);

            } else if (action.equals("navigateTo")) {//底部导航栏跳转
                String target = NetHelper.getStringByJson(paramJson, "targetPage");
                Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity, closes the activities
                // above it and delivers the index to it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // "home" also resets is_sure and SureUrl. WelcomeActivity reads SureUrl at launch
                // to open a web page instead of MainActivity. An unknown target sends no index at
                // all.
                if (target.equals("home")) {
                    UserSharedper.getInstance(WebViewActivity.this).putInt("is_sure", 0);
                    UserSharedper.getInstance(WebViewActivity.this).putString("SureUrl", "");

                    intent.putExtra("index", 0);

                } else if (target.equals("mine")) {
                    intent.putExtra("index", 3);

                } else if (target.equals("shoppingCar")) {
                    intent.putExtra("index", 2);
                }
                startActivity(intent);
            } else if (action.equals("back")) {//h5 关闭当前页面

                // Bridge methods run on a WebView thread rather than the main thread, so Back is
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                });

            }


        }
    }
}
