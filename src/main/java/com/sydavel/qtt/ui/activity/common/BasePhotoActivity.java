/*
 * Base activity that wraps the TakePhoto library for camera capture and gallery picking, with
 * optional 1:1 cropping and compression. getTakePhoto lazily builds a proxied TakePhoto and
 * reapplies the gallery and compression options on every call. The lifecycle, activity-result and
 * permission callbacks are forwarded to it. showItemDialog offers camera or gallery, and
 * onItemClick starts the chosen flow. compress can also be called directly and, like TakePhoto's
 * own results, ends in takeSuccess, which subclasses override.
 */
package com.sydavel.qtt.ui.activity.common;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.sydavel.qtt.R;
import com.sydavel.qtt.core.BaseActivity;
import com.sydavel.qtt.ui.dialog.ListItemDialog;
import com.leon.base.utils.CommonUtil;
import com.leon.base.utils.LogUtil;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.util.List;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.compress.CompressImageUtil;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 拍照基类，主要对拍照功能进行基础性封装
 */

public class BasePhotoActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener, AdapterView.OnItemClickListener, EasyPermissions.PermissionCallbacks {
    private TakePhoto takePhoto;
    private InvokeParam invokeParam;
    private ListItemDialog mDialog;
    private boolean isCrop = false;
    String[] photoList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto gets the saved state before the base activity's own onCreate runs, so a
        // capture started before recreation can still be finished.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancels any OkGo requests tagged with this activity, which is how NetUtil tags them.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Each call produces a new random .jpg name in the external cache directory, so earlier
     * captures are not overwritten.
     */
    public Uri getPicPath() {
        String filePath = getExternalCacheDir().getAbsolutePath();
        String fileName = CommonUtil.getDefaultUUID() + ".jpg";
        File file = new File(filePath + "/" + fileName);
        LogUtil.e("拍照地址：" + file.getPath());
        return Uri.fromFile(file);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto needs the camera, gallery and crop results to complete its flow and call
        // takeSuccess, takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to two places. TakePhoto's handler resumes the operation saved in
        // invokeParam, and EasyPermissions calls onPermissionsGranted or onPermissionsDenied.
        PermissionManager.handlePermissionsResult(this, PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), invokeParam, this);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    /**
     * 获取TakePhoto实例
     *
     * @return
     */
    public TakePhoto getTakePhoto() {
        // The proxy from TakePhotoInvocationHandler sends TakePhoto calls through invoke, so a
        // permission check happens before each camera or gallery action.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        configTakePhotoOption(takePhoto);
        configCompress(takePhoto);

        return takePhoto;
    }

    public CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        // 按实际情况设置宽高比
        builder.setAspectX(1).setAspectY(1);
        // With own crop turned off, cropping is handed to an external crop activity rather than
        // the library's built-in tool.
        builder.setWithOwnCrop(false);

        return builder.create();
    }

    @Override
    public void takeSuccess(TResult result) {
        // Subclasses override this to use the picked image; here the compressed path is only
        // logged.
        LogUtil.e("takeSuccess：" + result.getImage().getCompressPath());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        LogUtil.e("takeFail：" + msg);
    }

    @Override
    public void takeCancel() {
        LogUtil.e(getResources().getString(R.string.msg_operation_canceled));
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // The invocation is kept only while permission is still pending, so
        // onRequestPermissionsResult can resume it.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * 设置拍照和图库参数
     */
    public void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        //设置从相册中获取图片
        builder.setWithOwnGallery(true);
        //设置矫正图像   如果图片出现旋转的情况，可以启用图像矫正
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    /**
     * 设置压缩参数
     */
    public void configCompress(TakePhoto takePhoto) {
        // The false flag stops TakePhoto from showing its own progress dialog while compressing.
        takePhoto.onEnableCompress(getCompressConfig(), false);
    }

    private CompressConfig getCompressConfig() {

        // 307200 bytes is 300 × 1024, or 300 KB. An image whose larger side exceeds 800 px is
        // scaled down, and the original file is kept.
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(307200*1)//压缩结果图小于300k
                .setMaxPixel(800)//这里限制了图片的最大宽度和高度，大于则压缩，单位为px
                .enableReserveRaw(true)//先外部压缩，即是否保留我们调用的原生的图片压缩
                .create();
        return config;
    }

    public void showItemDialog() {
        photoList = new String[2];
        photoList[0] = "拍照";
        photoList[1] = "相册";
        // onItemClick matches on these label texts, so a label changed here must be changed there
        // too.
        mDialog = new ListItemDialog(this, "", photoList, this);
        mDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // A fresh output path is made on each click. The camera writes there, and the crop
        // variants write their cropped result there.
        Uri filePath = getPicPath();
        if (photoList[position].contains("拍照")) {
            if (isCrop) {
                getTakePhoto().onPickFromCaptureWithCrop(filePath, getCropOptions());
            } else {
                getTakePhoto().onPickFromCapture(filePath);
            }
        } else if (photoList[position].contains("相册")) {
            if (isCrop) {
                getTakePhoto().onPickFromGalleryWithCrop(filePath, getCropOptions());
            } else {
                getTakePhoto().onPickFromGallery();
            }
        }
        // The dialog is dismissed and dropped after any choice, so showItemDialog creates a new
        // one the next time.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public void compress(String filePath) {
        // An arbitrary file path is wrapped as an OTHER-sourced TImage so it can go through the
        // same compression.
        compress(TImage.of(filePath, TImage.FromType.OTHER));
    }

    /**
     * 压缩图片
     *
     * @param tImage
     */
    public void compress(final TImage tImage) {
        // An empty path, a missing file or a non-file still produces a result without compression,
        // so callers always reach takeSuccess.
        if (TextUtils.isEmpty(tImage.getOriginalPath())) {
            createResult(tImage);
            return;
        }

        File file = new File(tImage.getOriginalPath());
        if (!file.exists() || !file.isFile()) {//文件不存在
            createResult(tImage);
            return;
        }

        if (compressImageUtil == null) {
            compressImageUtil = new CompressImageUtil(this, getCompressConfig());
        }
        // The compressor is built once with the same config TakePhoto uses. On failure, the result
        // is delivered with whatever compress path the TImage already had.
        compressImageUtil.compress(tImage.getOriginalPath(), new CompressImageUtil.CompressListener() {
            @Override
            public void onCompressSuccess(String imgPath) {
                tImage.setCompressPath(imgPath);
                createResult(tImage);
            }

            @Override
            public void onCompressFailed(String imgPath, String msg) {
                createResult(tImage);
            }

        });
    }

    private void createResult(TImage tImage) {
        TResult result = TResult.of(tImage);
        takeSuccess(result);
    }
    /**
     * Created on the first call to compress and reused afterwards.
     */
    private CompressImageUtil compressImageUtil;

    public void checkPermissions() {
        // Storage permission is requested with code 100 only when either permission is missing.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //没有权限，去申请权限。
            EasyPermissions.requestPermissions(this, "需要您的同意才能访问图片", 100, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        //同意授予权限
        EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * After a permanent denial nothing more is requested. Otherwise the same request is shown
     * again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        //拒绝授予权限
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            //已经永久拒绝
        } else {
            //拒绝，但是没有永久拒绝。那么我就再申请一次。
            EasyPermissions.requestPermissions(this, "需要您的同意才能访问图片", 100, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }
}
