/*
 * Makes a TextView draw its text in synthetic bold by setting the paint's fake-bold flag in every
 * constructor.
 */
package com.sydavel.qtt.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 加粗 TextView
 */
@SuppressLint("AppCompatCustomView")
public class BoldTextView extends TextView {

    public BoldTextView(Context context) {
        super(context);
        init(context, null);
    }


    public BoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Fake bold thickens the glyph strokes in the paint itself, so it works with any typeface and
     * needs no bold font file.
     */
    private void init(Context context, AttributeSet attrs) {
        // 设置加粗（伪加粗）
        TextPaint tp = getPaint();
        tp.setFakeBoldText(true);
    }
}
