// Stand-in for TakePhoto (CompressImageUtil), written for this app's calls: subsamples the picture
// to maxPixel and writes it as JPEG into a new file in the external cache dir, at most maxSize
// bytes where a quality down to MIN_QUALITY allows. Runs on the caller's thread.
package org.devio.takephoto.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public class CompressImageUtil {
    private static final int MIN_QUALITY = 10;
    private final Context context;
    private final CompressConfig config;

    public CompressImageUtil(Context context, CompressConfig config) {
        this.context = context;
        this.config = config;
    }

    /**
     * The TakePhoto library compresses on a separate thread and posts the listener calls back to
     * the main thread.
     */
    public void compress(String imagePath, CompressListener listener) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        if (longer <= 0) {
            listener.onCompressFailed(imagePath, "not a picture");
            return;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (longer / options.inSampleSize > config.getMaxPixel()) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            listener.onCompressFailed(imagePath, "cannot decode the picture");
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (bytes.size() > config.getMaxSize() && quality > MIN_QUALITY) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        bitmap.recycle();
        File file = new File(context.getExternalCacheDir(), "compress_" + UUID.randomUUID() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bytes.writeTo(out);
        } catch (IOException e) {
            listener.onCompressFailed(imagePath, e.getMessage());
            return;
        }
        listener.onCompressSuccess(file.getPath());
    }

    public interface CompressListener {
        void onCompressSuccess(String imgPath);

        void onCompressFailed(String imgPath, String msg);
    }
}
