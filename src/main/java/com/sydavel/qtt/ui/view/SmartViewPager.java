/*
 * Adds nothing to ViewPager, and its one constructor takes layout attributes, so code cannot build
 * it from a Context alone.
 */
package com.sydavel.qtt.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首页商品分页的ViewPager，由fragment_home布局创建
 */
public class SmartViewPager extends ViewPager {

    public SmartViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
