package com.sydavel.qtt.ui.view;

import android.support.v7.widget.RecyclerView;

/**
 * Calls onScrollToBottom on each downward scroll event once the list can scroll no further down,
 * so it may come more than once for one fling.
 */
public class RecyclerViewScrollListener extends RecyclerView.OnScrollListener implements BottomListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
            onScrollToBottom();
        }
    }

    @Override
    public void onScrollToBottom() {

    }
}
