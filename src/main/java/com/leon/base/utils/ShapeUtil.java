/*
 * Builder around one GradientDrawable. A constructor sets either a solid color or gradient colors.
 * Chained calls add the stroke, corner radius and gradient type and direction. done returns that
 * same drawable, so later builder calls still change it.
 */
package com.leon.base.utils;

import android.graphics.drawable.GradientDrawable;

public class ShapeUtil {

    GradientDrawable drawable = new GradientDrawable();

    /**
     * 实心颜色
     *
     * @param color
     */
    public ShapeUtil(int color) {
        drawable.setColor(color);
    }

    /**
     * 渐变
     *
     * @param firstAndLastColor
     */
    public ShapeUtil(int[] firstAndLastColor) {
        drawable.setColors(firstAndLastColor);
    }

    /**
     * @param width 描边宽度
     * @param color 描边颜色
     */
    public ShapeUtil strokeColor(int width, int color) {
        drawable.setStroke(  width,   color);
        return this;
    }

    /**
     * @param radius 圆角
     */
    public ShapeUtil radius(float radius) {
        drawable.setCornerRadius(radius);
        return this;
    }

    /**
     * @param gradientType 渐变类型
     * @param orientation  渐变方向
     */
    public ShapeUtil gradient(int gradientType, GradientDrawable.Orientation orientation) {
        drawable.setGradientType(gradientType);
        drawable.setOrientation(orientation);
        return this;
    }
    public GradientDrawable done() {
        return drawable;
    }
}
