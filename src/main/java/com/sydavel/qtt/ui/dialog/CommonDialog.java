package com.sydavel.qtt.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sydavel.qtt.R;
import com.leon.base.dialog.BaseDialog;

/**
 * Title, content, cancel and done on BaseDialog's default layout. Done reports type 1 and leaves
 * the dialog up; cancel reports type 2 and dismisses (ignored when setClickDismiss(false)).
 */
public class CommonDialog extends BaseDialog {
    // No initializers: iniView assigns them from BaseDialog's constructor.
    private TextView mTitleTv, mContentTv, mCancelTv, mDoneTv;

    public CommonDialog(Context context) {
        super(context);
    }

    @Override
    protected void iniView() {
        super.iniView();
        setContentView(layoutId);
        mTitleTv = findViewById(R.id.tv_title);
        mContentTv = findViewById(R.id.tv_content);
        mCancelTv = findViewById(R.id.tv_cancel);
        mDoneTv = findViewById(R.id.tv_done);
        mCancelTv.setOnClickListener(this);
        mDoneTv.setOnClickListener(this);
    }

    public void setTitleContent(String title, String content) {
        mTitleTv.setText(title);
        mContentTv.setText(content);
    }

    public TextView getmCancelTv() {
        return mCancelTv;
    }

    public TextView getDoneTv() {
        return mDoneTv;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_done) {
            onListener(1);
        } else if (v.getId() == R.id.tv_cancel) {
            onListener(2);
            dismiss();
        }
    }
}
