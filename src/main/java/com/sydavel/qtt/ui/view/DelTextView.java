package com.sydavel.qtt.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 中划线 TextView
 */
@SuppressLint("AppCompatCustomView")
public class DelTextView extends TextView {

    /**
     * Built from code this way, init is not called, so no strike-through is drawn.
     */
    public DelTextView(Context context) {
        super(context);
    }


    public DelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // setFlags replaces every paint flag, so only strike-through is set after this, not added
        // to the others.
        TextPaint tp = getPaint();
        // 中划线
        tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
