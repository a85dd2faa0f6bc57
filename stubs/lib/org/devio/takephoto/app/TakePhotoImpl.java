// Stand-in for TakePhoto (TakePhotoImpl), written for this app's calls: starts the system gallery
// or camera for a result, turns the result into a file, compresses it and reports it.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.compress.CompressImageUtil;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class TakePhotoImpl implements TakePhoto {
    private static final int RC_PICK = 1001;
    private static final int RC_CAPTURE = 1002;
    private static final String KEY_OUT = "takephoto.outPutUri";
    private final TContextWrap contextWrap;
    private final TakeResultListener listener;
    private boolean withOwnGallery;
    private CompressConfig compressConfig;
    private Uri outPutUri;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.contextWrap = TContextWrap.of(activity);
        this.listener = listener;
    }

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this.contextWrap = TContextWrap.of(fragment);
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable(KEY_OUT);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_OUT, outPutUri);
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        // Only withOwnGallery is read; the TakePhoto library also uses the correctImage option to
        // turn rotated pictures upright, which this stub ignores.
        withOwnGallery = options.isWithOwnGallery();
    }

    /** No progress dialog is shown (the app passes false). */
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        compressConfig = config;
    }

    @Override
    public void onPickFromGallery() {
        Intent intent;
        if (withOwnGallery) {
            intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        }
        startForResult(intent, RC_PICK);
    }

    /** The camera gets the file through the app's FileProvider, as a file uri may not leave the app. */
    @Override
    public void onPickFromCapture(Uri outPutUri) {
        this.outPutUri = outPutUri;
        Uri target = outPutUri;
        if (ContentResolver.SCHEME_FILE.equals(outPutUri.getScheme())) {
            Activity activity = contextWrap.getActivity();
            target = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", new File(outPutUri.getPath()));
        }
        startForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, target)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), RC_CAPTURE);
    }

    // The app never crops (its isCrop stays false): these pick without cropping.
    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        onPickFromGallery();
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        onPickFromCapture(outPutUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_PICK && requestCode != RC_CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        String path;
        try {
            path = toPath(requestCode == RC_CAPTURE ? outPutUri : data == null ? null : data.getData());
        } catch (IOException e) {
            listener.takeFail(TResult.of(null), e.getMessage());
            return;
        }
        // Captured pictures are marked OTHER here too, whereas the TakePhoto library marks them
        // CAMERA.
        final TImage image = TImage.of(path, TImage.FromType.OTHER);
        if (compressConfig == null) {
            listener.takeSuccess(TResult.of(image));
            return;
        }
        new CompressImageUtil(contextWrap.getActivity(), compressConfig).compress(path, new CompressImageUtil.CompressListener() {
            @Override
            public void onCompressSuccess(String imgPath) {
                image.setCompressPath(imgPath);
                listener.takeSuccess(TResult.of(image));
            }

            // A failed compression still ends in takeSuccess, with the uncompressed image and no
            // compress path; the TakePhoto library reports takeFail in that case.
            @Override
            public void onCompressFailed(String imgPath, String msg) {
                listener.takeSuccess(TResult.of(image));
            }
        });
    }

    private void startForResult(Intent intent, int requestCode) {
        if (contextWrap.getFragment() != null) {
            contextWrap.getFragment().startActivityForResult(intent, requestCode);
        } else {
            contextWrap.getActivity().startActivityForResult(intent, requestCode);
        }
    }

    /** A file uri gives its path; any other is copied into a file in the external cache dir. */
    private String toPath(Uri uri) throws IOException {
        if (uri == null) {
            throw new IOException("no picture returned");
        }
        File file;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            file = new File(uri.getPath());
        } else {
            Activity activity = contextWrap.getActivity();
            file = new File(activity.getExternalCacheDir(), UUID.randomUUID() + ".jpg");
            try (InputStream in = activity.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    throw new IOException("cannot read " + uri);
                }
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
        if (!file.isFile() || file.length() == 0) {
            throw new IOException("no picture at " + file.getPath());
        }
        return file.getPath();
    }
}
