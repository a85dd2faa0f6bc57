/*
 * Hands a WebView's file-chooser request to a pluggable callback instead of handling it itself.
 * onShowFileChooser forwards the result callback and the chooser parameters to the
 * OpenFileChooserCallBack, which is given at construction and can be replaced later.
 */
package com.sydavel.qtt.ui.view;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class CustomWebChromeClient extends WebChromeClient {

    private OpenFileChooserCallBack mOpenFileChooserCallBack;

    public CustomWebChromeClient(OpenFileChooserCallBack openFileChooserCallBack) {
        mOpenFileChooserCallBack = openFileChooserCallBack;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {

        if (null != mOpenFileChooserCallBack) {
            mOpenFileChooserCallBack.showFileChooserCallBack(filePathCallback,
                    fileChooserParams);
        }
        // Returning true claims the request, so the WebView waits for filePathCallback to be
        // answered, with the chosen URIs or with null to cancel.
        return true;
    }

    public void setOpenFileChooserCallBack(
            OpenFileChooserCallBack openFileChooserCallBack) {
        mOpenFileChooserCallBack = openFileChooserCallBack;
    }

    public interface OpenFileChooserCallBack {

        void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams);
    }
}
