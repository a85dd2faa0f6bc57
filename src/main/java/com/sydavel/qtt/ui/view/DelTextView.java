/*
 * Makes a TextView draw a line through its text by adding the strike-through flag to its paint in
 * every constructor.
 */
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

    public DelTextView(Context context) {
        super(context);
        init(context, null);
    }


    public DelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Runs after super in each constructor, so the flag is on before the first draw and is added
     * on top of whatever the XML attributes already set.
     */
    private void init(Context context, AttributeSet attrs) {
        // Strike-through is added to the paint's other flags, such as anti-alias.
        TextPaint tp = getPaint();
        // 中划线
        tp.setFlags(tp.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
