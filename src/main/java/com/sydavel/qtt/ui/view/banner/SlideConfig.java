/*
 * Holds the banner's look as public fields with chainable setters that each return this.
 * SlideShowView reads it through getSlideConfig, converts the dot, margin and rounding sizes from
 * dp, and scales rootHeight against a 750-unit width.
 */
package com.sydavel.qtt.ui.view.banner;

import com.sydavel.qtt.R;

public class SlideConfig {

    /**
     * 页面总高度
     * */
    public int rootHeight;

    /**
     * 图片圆角 默认8dp
     * */
    public int imgRound = 8;

    /**
     * 图片边距 默认0
     * */
    public int imgMargin = 0;

    /**
     * 底下轮播圆点宽
     * */
    public int dotWidth;

    /**
     * 底下轮播圆点高
     * */
    public int dotHeight;

    /**
     * 底下轮播圆点间隔
     * */
    public int dotMargin = 12;

    /**
     * Sets the defaults: a 500-unit height, 8 dp rounding and dots, 12 dp dot spacing and the
     * selector_banner drawable for the dots.
     */
    public SlideConfig() {
        this.rootHeight = 500;
        // 图片圆角 默认8dp
        this.imgRound = 8;
        // 图片边距 默认0
        this.imgMargin = 0;
        // 底下轮播圆点宽
        this.dotWidth = 8;
        // 底下轮播圆点高
        this.dotHeight = 8;
        // 底下轮播圆点间隔
        this.dotMargin = 12;
        // 底下轮播圆点背景ID
        this.dotBackResId = R.drawable.selector_banner;
    }

    /**
     * 底下轮播圆点背景ID
     * */
    public int dotBackResId;

    /**
     * Only the four given values are set; imgRound, imgMargin and dotMargin keep their field
     * initializers of 8, 0 and 12.
     */
    public SlideConfig(int rootHeight, int dotWidth, int dotHeight, int dotBackResId) {
        this.rootHeight = rootHeight;
        this.dotWidth = dotWidth;
        this.dotHeight = dotHeight;
        this.dotBackResId = dotBackResId;
    }

    /**
     * 设置页面整体高度
     * */
    public SlideConfig setRootHeight(int mRootHeight){
        // SlideShowView reads rootHeight when entries are set, so set it through getSlideConfig()
        // before startSliding.
        this.rootHeight = mRootHeight;
        return this;
    }

    /**
     * 设置底下轮播圆点缩放宽高
     * */
    public SlideConfig setDotWidthHeight(int width, int height){
        // Both sizes are in dp, and SlideShowView turns them into pixels for each dot when the
        // pages are built.
        this.dotWidth = width;
        this.dotHeight = height;
        return this;
    }

    /**
     * 设置底下轮播圆点样式
     * */
    public SlideConfig setDotBackResId(int resId){
        this.dotBackResId = resId;
        return this;
    }

    /**
     * 设置图片圆角
     * */
    public SlideConfig setImgRound(int round){
        // Rounding is applied to loaded images only when this value is above 0.
        this.imgRound = round;
        return this;
    }

    /**
     * 设置图片边距
     * */
    public SlideConfig setImgMargin(int margin){
        this.imgMargin = margin;
        return this;
    }

    /**
     * 设置底下轮播圆点边距
     * */
    public SlideConfig setDotMargin(int margin){
        this.dotMargin = margin;
        return this;
    }
}
