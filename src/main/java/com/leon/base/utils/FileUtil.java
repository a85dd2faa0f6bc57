/*
 * File helpers that create directories, read a file-name extension and save a signature bitmap
 * under the shared Pictures directory. addSignatureToGallery ties them together:
 * getAlbumStorageDir chooses the folder, and saveBitmapToJPG shrinks the bitmap to about 80x80
 * with zoomImg and writes it.
 */
package com.leon.base.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtil {



    public static void createFolder(String filePath) {

        File file = new File(filePath);
        // mkdirs also creates any missing parent directories. Its result is not checked.
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 得到文件的后缀名
     */
    public static String getExtension(String fileName) {
        // This returns the text after the last dot, so "photo.tar.gz" gives "gz". Names without a
        // dot default to "jpg".
        if (fileName.contains(".")) {
            String[] s = fileName.split("\\.");
            return s[s.length - 1];
        }
        return "jpg";
    }


    public static boolean addSignatureToGallery(Bitmap signature) {
        boolean result = false;


        try {
            // The file name is fixed, so each call overwrites the same file. An IOException leaves
            // result false.
            File photo = new File(getAlbumStorageDir("SignaturePad"), String.format("Signature_%s.jpg", "zwtj_write"));
            saveBitmapToJPG(signature, photo);
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static File getAlbumStorageDir(String albumName) {
        // Get the directory for the user's public pictures directory.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
        // mkdirs also returns false when the directory already exists, so the error is logged then
        // too. The File is returned either way.
        if (!file.mkdirs()) {
            Log.e("SignaturePad", "Directory not created");
        }
        return file;
    }

    public static void saveBitmapToJPG(Bitmap bitmap, File photo) throws IOException {
        // The bitmap is first shrunk to about 80x80, then drawn onto a fresh ARGB_8888 bitmap over
        // a transparent background so alpha is kept.
        bitmap = zoomImg(bitmap, 80, 80);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.TRANSPARENT);
        canvas.drawBitmap(bitmap, 0, 0, null);
        OutputStream stream = new FileOutputStream(photo);
        // The bytes written are PNG even though the file name ends in .jpg. Android ignores the
        // quality value of 10 for PNG.
        newBitmap.compress(Bitmap.CompressFormat.PNG, 10, stream);
        stream.close();
    }

    /**
     * @param bitmap
     * @param zoomWidth  结果图片宽
     * @param zoomHeight 结果图片高
     */
    public static Bitmap zoomImg(Bitmap bitmap, int zoomWidth, int zoomHeight) {
        // 获取这个图片宽和高的一半
        int halfwidth = bitmap.getWidth() / 2;
        int halfHeight = bitmap.getHeight() / 2;
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) zoomWidth / halfwidth) / 2;
        // Each scale works out to the target size divided by the even-rounded dimension. A 201x100
        // bitmap has halfwidth 100, so the width scale is 80/200 = 0.4, and the result is about
        // 80x80 whatever the aspect ratio.
        float scaleHeight = ((float) zoomHeight / halfHeight) / 2;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        // The source crop is halfwidth*2 by halfHeight*2, so an odd width or height loses its last
        // column or row.
        Bitmap bit = Bitmap.createBitmap(bitmap, 0, 0, halfwidth * 2,
                halfHeight * 2, matrix, true);
        return bit;
    }
}
