package com.sydavel.qtt.ui.view;

import android.support.v4.view.PagerAdapter;

/**
 * 配合SmartViewPager使用的PagerAdapter
 */
public abstract class SmartPagerAdapter extends PagerAdapter {
}
