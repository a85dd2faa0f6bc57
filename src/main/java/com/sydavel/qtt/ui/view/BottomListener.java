/*
 * Callback with one method, onScrollToBottom, for bottom-of-scroll notification.
 */
package com.sydavel.qtt.ui.view;

public interface BottomListener {
    void onScrollToBottom();
}
