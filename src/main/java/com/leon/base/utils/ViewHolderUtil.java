package com.leon.base.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表复用的ViewHolder
 */
public class ViewHolderUtil {

    /**
     * Finds a child of a list row once and keeps it in a SparseArray in the row's tag, so the row's
     * tag must not be used for anything else.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
