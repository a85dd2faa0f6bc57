/*
 * A fragment base that ties the TakePhoto library to the fragment lifecycle. onCreate,
 * onSaveInstanceState and onActivityResult hand their data to the TakePhoto instance before the
 * fragment's own handling. The three result callbacks only log, so subclasses override them.
 * getTakePhoto builds a proxied instance once; invoke() holds back a call that needs a permission,
 * and onRequestPermissionsResult hands that held call back to PermissionManager.
 */
package com.sydavel.qtt.ui.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.sydavel.qtt.R;
import com.sydavel.qtt.core.BaseFragment;
import com.leon.base.utils.LogUtil;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

/**
 * 拍照Fragment基类，BasePhotoActivity的Fragment版本
 */
public class TakePhotoFragment extends BaseFragment implements TakePhoto.TakeResultListener, InvokeListener {
    /**
     * Null until the first getTakePhoto call, which onCreate makes, so code should always go
     * through getTakePhoto.
     */
    private TakePhoto takePhoto;
    /**
     * The call left waiting on a permission request. Only invoke sets it, and
     * onRequestPermissionsResult reads it.
     */
    private InvokeParam invokeParam;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // TakePhoto restores its saved state from the bundle before the fragment's own onCreate
        // runs.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and gallery results reach TakePhoto here, and it reports them through the
        // listener methods below.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Resumes the call saved in invoke() once the permission is granted.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(getActivity(), type, invokeParam, this);
    }

    /**
     * 获取TakePhoto实例，参数同BasePhotoActivity
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The proxy routes TakePhoto calls through invoke() so permissions are checked first.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        // The options and compression settings are rebuilt and set on every call, not only when
        // the instance is created.
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(true);
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
        // 压缩结果图小于300k，最大宽高800px
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(307200)
                .setMaxPixel(800)
                .enableReserveRaw(true)
                .create();
        // The size limit above, 307200, is 300 × 1024 bytes, the 300k of the note.
        takePhoto.onEnableCompress(config, false);
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        // Only logs. Subclasses override this to use the image.
        LogUtil.e("takeSuccess：" + result.getImage().getCompressPath());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        LogUtil.e("takeFail：" + msg);
    }

    @Override
    public void takeCancel() {
        // getResources needs the fragment to be attached to an activity when this runs.
        LogUtil.e(getResources().getString(R.string.msg_operation_canceled));
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Decides from the invoked TakePhoto method whether its permissions are granted, denied or
        // still to be asked for.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // Only a call waiting on permission is kept, for onRequestPermissionsResult.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            // A later call that does not wait leaves the saved one in place.
            this.invokeParam = invokeParam;
        }
        return type;
    }
}
