/*
 * Base activity that lets a subclass get an image from the camera or the gallery through the
 * TakePhoto library, with optional cropping and compression. Results come back through
 * takeSuccess, takeFail and takeCancel, which subclasses override. showItemDialog offers the two
 * sources, and onItemClick sends the choice to a lazily built TakePhoto instance. The activity
 * forwards its onCreate, onSaveInstanceState and onActivityResult hooks to that instance.
 * TakePhoto's own permission checks go through invoke and onRequestPermissionsResult, while
 * storage permissions are requested through EasyPermissions. compress can also be called directly
 * on a file path and reports through takeSuccess whether or not compression succeeds.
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
import com.sydavel.qtt.core.BaseFragmentActivity;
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

public class BasePhotoFragmentActivity extends BaseFragmentActivity implements TakePhoto.TakeResultListener, InvokeListener,AdapterView.OnItemClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Built on the first getTakePhoto call and bound through TakePhotoInvocationHandler, with this
     * activity as the InvokeListener that invoke implements.
     */
    private TakePhoto takePhoto;
    /**
     * Kept only when invoke reports WAIT, so that onRequestPermissionsResult can hand it back to
     * PermissionManager once the user answers.
     */
    private InvokeParam invokeParam;
    /**
     * Created on the first compress call with the settings from getCompressConfig, then reused for
     * later calls.
     */
    private CompressImageUtil compressImageUtil;

    /**
     * Chooses between the crop and plain variants in onItemClick; it is private and nothing in
     * this class sets it to true.
     */
    private boolean isCrop=false;

    /**
     * The dialog currently offered; onItemClick dismisses it and clears this reference.
     */
    private ListItemDialog mDialog;
    /**
     * Labels shown in the dialog; onItemClick compares the tapped label with the camera label, so
     * any other entry counts as the gallery.
     */
    String[] photoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto reads its own saved state from the bundle before the base class runs, so a
        // pick that was in progress can carry on after the activity is recreated.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets TakePhoto store its pending state in the same bundle as the activity's state.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancels any OkGo requests tagged with this activity once the user leaves with Back.
        OkGo.getInstance().cancelTag(this);
    }

    /** 调起系统相机的照片地址 */
    public Uri getPicPath() {
        // The UUID-based name gives each call its own file in the external cache, so a new capture
        // does not overwrite an earlier one.
        String fileName= CommonUtil.getDefaultUUID()+".jpg";
        File file = new File(getExternalCacheDir().getAbsolutePath()+"/"+fileName);
        LogUtil.e("拍照地址："+file.getPath());
        return Uri.fromFile(file);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera, gallery and crop results arrive here and must be passed to TakePhoto, which then
        // calls takeSuccess, takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Turns the raw grant results into TakePhoto's permission type, then lets
        // PermissionManager resume or fail the call saved in invokeParam.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);


        // The same results also go to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied for requests made through checkPermissions.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, BasePhotoFragmentActivity.this);
    }

    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        // The instance is built only once, but options and compression are applied again on every
        // call, so overrides of configTakePhotoOption or configCompress take effect on the next
        // use.
        configTakePhotoOption(takePhoto);
        configCompress(takePhoto);
        return takePhoto;
    }
    /** 获取裁剪参数(宽高) */
    public CropOptions getCropOptions() {
        // An aspect of 1 by 1 gives a square crop.
        int width =1;
        int height = 1;
        boolean withOwnCrop = false;//true用自带的裁剪工具_false用第三方裁剪工具
        return new CropOptions.Builder().setAspectX(width).setAspectY(height).setWithOwnCrop(withOwnCrop).create();
    }

    @Override
    public void takeSuccess(TResult result) {
        // Only logs by default; subclasses override this to use the image, whose compress path may
        // be unset when compression was skipped or failed.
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
        // WAIT means a permission request is now showing, so the param is kept for the replay. Any
        // other type is returned unchanged for the proxy to act on.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * 设置TakePhoto配置信息
     *
     * @param takePhoto
     */
    public void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(true);
        builder.setCorrectImage(true);//纠正图片偏离
        takePhoto.setTakePhotoOptions(builder.create());
    }

    /**
     * 设置压缩配置信息
     *
     * @param takePhoto
     */
    public void configCompress(TakePhoto takePhoto) {
        // The false flag tells TakePhoto not to show its progress dialog while compressing.
        takePhoto.onEnableCompress(getCompressConfig(),false);
    }
    /**
     * 获取压缩配置信息
     */
    private CompressConfig getCompressConfig() {
        // 压缩配置
        CompressConfig compressConfig = new CompressConfig.Builder()
                .setMaxSize(307200)
                .setMaxPixel(800)
                .enableReserveRaw(true)
                .create();
        return compressConfig;
    }

    public void showItemDialog(){
        // The array is rebuilt on each show, so the labels checked in onItemClick match the dialog
        // that was just shown.
        photoList = new String[]{"拍照", "相册"};
        mDialog = new ListItemDialog(this, "", photoList, this);
        mDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One target Uri serves as the output file for the capture and for both crop variants.
        Uri picPath=getPicPath();
        // position indexes photoList. Position 0 is the camera; any other position is the gallery,
        // so tapping the second row starts a gallery method.
        if (photoList[position].equals("拍照")) {
            if (isCrop){
                getTakePhoto().onPickFromCaptureWithCrop(picPath, getCropOptions());
            }else{
                getTakePhoto().onPickFromCapture(picPath);
            }

        } else {
            if (isCrop){
                getTakePhoto().onPickFromGalleryWithCrop(picPath, getCropOptions());
            }else{
                getTakePhoto().onPickFromGallery();
            }
        }
        // Dismissed after the pick has started, so the dialog is gone when the camera or gallery
        // returns.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
    /** 开始压缩 */
    public void compress(String filePath) {
        // Wraps a bare path as an image of type OTHER, so it goes through the same compress flow
        // as TakePhoto results.
        compress(TImage.of(filePath, TImage.FromType.OTHER));
    }

    /** 开始压缩 */
    public void compress(final TImage image) {
        // An empty path, or one that is not an existing regular file, goes straight to takeSuccess
        // uncompressed, so the caller still gets a result.
        if (TextUtils.isEmpty(image.getOriginalPath())) {
            createResult(image);
            return;
        }
        File file = new File(image.getOriginalPath());
        if (!file.exists() || !file.isFile()) {
            createResult(image);
            return;
        }
        if (compressImageUtil == null) {
            compressImageUtil = new CompressImageUtil(this, getCompressConfig());
        }
        // Compression reports back through a listener. On success the new path is set on the
        // image; on failure the image is reported with only its original path.
        compressImageUtil.compress(image.getOriginalPath(), new CompressImageUtil.CompressListener() {
            @Override
            public void onCompressSuccess(String imgPath) {
                image.setCompressPath(imgPath);
                createResult(image);
            }

            @Override
            public void onCompressFailed(String imgPath, String msg) {
                createResult(image);
            }
        });
    }

    /** 压缩结束 */
    private void createResult(TImage image) {
        // Sends manual compression results into the same takeSuccess callback that TakePhoto
        // results use.
        takeSuccess(TResult.of(image));
    }


    public void checkPermissions(){
        // Request code 100 links the user's answer, through onRequestPermissionsResult, to
        // onPermissionsGranted or onPermissionsDenied.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
// Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "需要您的同意才能访问图片",
                    100, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

// Some permissions have been granted


        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // When the user has chosen never to be asked again, nothing is requested. Otherwise the
        // same request is shown again, so each plain denial prompts once more.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {

        } else {
            EasyPermissions.requestPermissions(this, "需要您的同意才能访问图片",
                    100, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

}
