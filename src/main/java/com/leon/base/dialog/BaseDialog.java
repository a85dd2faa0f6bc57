/*
 * Provides a base dialog whose layout, gravity and closability are set in fields before show(). A
 * single isClickDismiss flag controls cancelling by outside touch and by back, and also whether
 * dismiss() does anything at all. User events reach one OnDialogListener as DialogMessage codes: 3
 * for a touch outside the window and 4 for the first back press. Subclasses build their views in
 * iniView(), which both constructors call after setting the key listener.
 */
package com.leon.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;

import com.leon.base.R;

public class BaseDialog extends Dialog implements View.OnClickListener, DialogInterface.OnKeyListener {

    /**
     * When false, dismiss() is ignored as well, so the dialog stays up until this is set back to
     * true.
     */
    protected boolean isClickDismiss = true;//是否允许点击触摸关闭对话框
    public Context context;

    public OnDialogListener mOnDialogListener; //监听器

    /**
     * Only the two-argument constructor replaces this default, and it does so before iniView()
     * runs.
     */
    public int layoutId = R.layout.dialog_common;

    public int GravityType = Gravity.CENTER;

    public BaseDialog(Context context) {
        super(context, R.style.mbasedialog_style);
        this.context = context;
        setOnKeyListener(this);
        iniView();
    }

    public BaseDialog(Context context, int layoutId) {
        super(context, R.style.mbasedialog_style);
        this.context = context;
        this.layoutId = layoutId;
        setOnKeyListener(this);
        iniView();
    }

    @Override
    public void show() {
        // A subclass that returns true from isOwnerActivityDisRun() turns show() into a no-op.
        if (isOwnerActivityDisRun()) return;
        Window window = getWindow();
        if (window != null) {
            window.setGravity(GravityType);
        }
        // These are applied on each show(), so a change to isClickDismiss takes effect the next
        // time the dialog is shown.
        setCanceledOnTouchOutside(isClickDismiss);
        setCancelable(isClickDismiss);
        super.show();
    }

    @Override
    public void dismiss() {
        if (!isClickDismiss) {
            return;
        }
        super.dismiss();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isOutOfBounds(getContext(), event))
            this.onTouchOutside();
        return super.onTouchEvent(event);
    }

    //触摸对话框外部时通知监听器
    protected void onTouchOutside() {
        onListener(3);
    }

    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // A touch counts as outside only past the window touch slop: with a decor view 600 pixels
        // wide and a slop of 16, x of 617 is outside but 616 is not.
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop)) || (y > (decorView.getHeight() + slop));
    }

    public void setOnDialogListener(OnDialogListener mOnDialogListener) {
        this.mOnDialogListener = mOnDialogListener;
    }

    public void onListener(int type, String message) {
        if (mOnDialogListener != null) {
            mOnDialogListener.onClick(new DialogMessage(type, message));
        }
    }

    /**
     * Sends a message without text; nothing happens while no listener is set.
     */
    public void onListener(int type) {
        if (mOnDialogListener != null) {
            mOnDialogListener.onClick(new DialogMessage(type));
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Reports the first back press as type 4. It is consumed only while the dialog may not
            // be closed; otherwise back cancels it as usual. Repeats return false.
            onListener(4);
            return !isClickDismiss;
        }
        return false;
    }

    public boolean isClickDismiss() {
        return isClickDismiss;
    }

    public void setClickDismiss(boolean clickDismiss) {
        isClickDismiss = clickDismiss;
    }

    /**
     * Called from the constructors, so the field initializers of a subclass have not yet run when
     * an override executes.
     */
    protected void iniView() {

    }

    /**
     * The base version never blocks showing.
     */
    public boolean isOwnerActivityDisRun() {
        return false;
    }
}
