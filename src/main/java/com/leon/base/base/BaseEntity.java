/*
 * Holds view-type codes for the loading and finished states of a load-more footer.
 */
package com.leon.base.base;

public class BaseEntity {
    /**
     * recyclePolicy 加载更多的时候，显示出来的布局
     */
    public final static int TYPE_LORD_MORE_LOADING = 1001;
    public final static int TYPE_LORD_MORE_FINISH = 1002;
}
