/*
 * Overrides the five-argument startScroll so that it passes mDuration instead of the requested
 * time. Installing it as a ViewPager's scroller is up to the caller.
 */
package com.sydavel.qtt.ui.view.banner;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller whose scrolls take mDuration ms, whatever duration ViewPager asks for.
 */
public class FixedSpeedScroller extends Scroller {

    /**
     * In ms. A change applies only to scrolls started after it.
     */
    private int mDuration = 1000;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setmDuration(int duration) {
        this.mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is ignored, so by default a 250 ms request still runs for 1000 ms.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
