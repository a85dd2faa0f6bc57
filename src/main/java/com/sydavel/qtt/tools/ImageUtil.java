/*
 * Copies an image file into a fixed folder under external storage by decoding it to a Bitmap and
 * re-encoding it as PNG. It then asks the media scanner to index the copy and shows a toast with
 * the outcome. saveImage runs these steps in order, with saveBitmap doing the write and
 * insertImage the scan. The scan runs asynchronously through one static connection shared by all
 * calls.
 */
package com.sydavel.qtt.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.leon.base.utils.LogUtil;
import com.leon.base.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/*
*  图片工具类
* */
public class ImageUtil {
    /**
     * Each insertImage call replaces this field; the callbacks read it when they fire, so they act
     * on the most recently created connection.
     */
    private static MediaScannerConnection sMediaScannerConnection;

    public static void saveImage(Context context, File file) {
        // decodeFile returns null for a missing or undecodable file. saveBitmap then fails and
        // nothing is scanned.
        Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
        // The folder sits directly under the external storage root; mkdir creates only that one
        // level, and its result is not checked.
        String path = Environment.getExternalStorageDirectory().getPath() + "/熊猫小课/";
        File appDir = new File(path);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The copy keeps the source file's name, so saving the same file twice truncates and
        // overwrites the earlier copy.
        String fileName = path + file.getName();
        File files = new File(fileName);
        if (!files.exists()) {
            try {
                files.createNewFile();
            } catch (IOException e) {
                Log.d("test", e.getMessage());
            }
        }
        // The scan runs only after a successful write, so a failed write is reported by toast and
        // never indexed.
        if (!saveBitmap(bmp, fileName)) {
            ToastUtil.showShortToast(context, "保存失败");
            return;
        }
        insertImage(context, fileName);
        ToastUtil.showShortToast(context, "保存成功");
    }

    public static boolean saveBitmap(Bitmap bitmap, String strFileName) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(strFileName);
            // Always writes PNG, whatever the source format; PNG is lossless, so the quality of
            // 100 has no effect. A null bitmap throws here, and the exception is caught so the
            // method returns false.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    public static void insertImage(Context context, String localPath) {
        // connect returns before the connection is ready, so the scan is issued from
        // onMediaScannerConnected rather than right after connect.
        sMediaScannerConnection = new MediaScannerConnection(context, new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                LogUtil.d("test", "scannerConnected, scan local path:" + localPath);
                if (sMediaScannerConnection.isConnected()) {
                    sMediaScannerConnection.scanFile(localPath, "image/*");
                }
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                LogUtil.d("test", "scan complete");
                // Disconnecting once the scan finishes unbinds the scanner service for this
                // connection.
                sMediaScannerConnection.disconnect();
            }
        });
        sMediaScannerConnection.connect();
    }
}
