/*
 * Holds settings for ImageLoadUtil's options-based load: a circle flag, a corner radius, a target
 * view width and a Glide RequestOptions object. The setters return this so calls can be chained.
 */
package com.sydavel.qtt.tools.image;

import com.bumptech.glide.request.RequestOptions;

public class ImageOptions {
    private boolean isCircle = false;
    private int corner = 0;
    private int viewWidth = 0;
    /**
     * The loader reads this object and adds its circle or corner transform to it.
     */
    RequestOptions requestOptions;

    public ImageOptions() {
        requestOptions = new RequestOptions();
    }

    /**
     * The same resource is used both while loading and when the load fails.
     */
    public ImageOptions(int placeholderResId) {
        requestOptions = new RequestOptions();
        requestOptions.placeholder(placeholderResId);
        requestOptions.error(placeholderResId);
    }


    public RequestOptions getRequestOptions() {
        return requestOptions;
    }

    public boolean isCircle() {
        return isCircle;
    }

    public ImageOptions setCircle(boolean circle) {
        isCircle = circle;
        return this;
    }

    public int getCorner() {
        return corner;
    }

    public ImageOptions setCorner(int corner) {
        this.corner = corner;
        return this;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public ImageOptions setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
        return this;
    }
}
