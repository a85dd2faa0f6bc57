/*
 * Loads an image URL into an ImageView with Glide, applying a circle crop or rounded corners, or
 * resizing the view's height to the image's aspect ratio once it is ready. One loadImgIndex
 * overload takes an ImageOptions object. The other takes explicit flags, and the loadImg,
 * loadCircleImg and loadRoundImg wrappers call it. Both overloads return without loading when the
 * context is null or is an Activity that is finishing.
 */
package com.sydavel.qtt.tools.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.leon.base.utils.DipUtil;
import com.leon.base.utils.LogUtil;

public class ImageLoadUtil {


    /**
     * @param context
     * @param url
     * @param imageView
     * @param options   viewWidth 传大于０才缩放
     */
    public static void loadImgIndex(final Context context, String url, final ImageView imageView, ImageOptions options) {
        LogUtil.i("图片地址：" + url);
        if (context == null) {
            return;
        }
        try {
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (imageView == null) {
            return;
        }
        // These transforms are set on the RequestOptions object held by the ImageOptions that the
        // caller passed in.
        if (options.isCircle()) {
            options.getRequestOptions().circleCrop();
        } else if (options.getCorner() > 0) {
            options.getRequestOptions().transforms(new RoundedCorners(options.getCorner()));
        }
        Glide.with(context).load(url).apply(options.getRequestOptions()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (imageView == null) {
                    return false;
                }
                // A view width of zero or less means the caller wants no resizing; the view keeps
                // its own height.
                if (options.getViewWidth() <= 0) {
                    return false;
                }
                int imgWidth = resource.getIntrinsicWidth();//图片默认宽度
                int imgHeight = resource.getIntrinsicHeight();//图片默认高度
                // The new height keeps the image's aspect ratio. For example, a view width of 300
                // and a 600×400 image give 300 × 400 / 600 = 200. Returning false lets Glide still
                // put the drawable into the view.
                DipUtil.setViewHeight(imageView, (options.getViewWidth() * imgHeight) / imgWidth);
                return false;
            }
        }).into(imageView);

    }

    /**
     * Only one effect is applied per call, checked in this order: circle, then width-based height
     * scaling, then rounded corners, then a plain load. So a positive width given with a corner
     * gets no rounding.
     */
    public static void loadImgIndex(final Context context, String url, final ImageView imageView,
                                    boolean isCircle, int width, int corner) {
        if (context == null) {
            return;
        }
        try {
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isCircle) {
            // Each call builds a fresh RequestOptions, so a transform from one load never carries
            // over to the next.
            RequestOptions requestOptions = getRequestOptions().circleCrop();
            Glide.with(context).load(url).apply(requestOptions).into(imageView);
        } else if (width > 0) {
            Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (imageView == null) {
                        return false;
                    }
                    int imgWidth = resource.getIntrinsicWidth();//图片默认宽度
                    int imgHeight = resource.getIntrinsicHeight();//图片默认高度
                    // Same aspect-ratio rule as the options overload. For example, width 720 with
                    // a 1080×540 image sets the height to 720 × 540 / 1080 = 360.
                    DipUtil.setViewHeight(imageView, (width * imgHeight) / imgWidth);


                    return false;
                }
            }).into(imageView);
        } else if (corner > 0) {
            // Unlike the options overload, here the corner passes through DipUtil.dip2px before it
            // reaches RoundedCorners.
            int px = DipUtil.dip2px(context, corner);
            RequestOptions requestOptions = getRequestOptions().dontAnimate().transforms(new RoundedCorners(px));  //圆角
            Glide.with(context).load(url).apply(requestOptions).into(imageView);
        } else {
            Glide.with(context).load(url).into(imageView);
        }


    }


    public static void loadImg(final Context context, String url, final ImageView imageView) {
        loadImgIndex(context, url, imageView, false, 0, 0);
    }

    /**
     * imgViewWidth must be above zero for the view height to be adjusted; otherwise this acts like
     * the plain loadImg.
     */
    public static void loadImg(final Context context, String url, final ImageView imageView, int imgViewWidth) {
        loadImgIndex(context, url, imageView, false, imgViewWidth, 0);
    }

    public static void loadCircleImg(final Context context, String url, final ImageView imageView) {
        loadImgIndex(context, url, imageView, true, 0, 0);
    }

    public static void loadRoundImg(final Context context, String url, final ImageView imageView, int corner) {
        loadImgIndex(context, url, imageView, false, 0, corner);
    }


    private static RequestOptions getRequestOptions() {
        return new RequestOptions();
    }
}
