/*
 * Caches child view lookups in a SparseArray kept in the parent view's tag, so repeated calls for
 * the same id skip findViewById.
 */
package com.dramevik.bbs.utils;

import android.util.SparseArray;
import android.view.View;

public class ViewFinder {
    @SuppressWarnings("unchecked")
    public static <T extends View> T findCachedView(View parentView, int resId) {
        // The parent's tag must be unused or already this SparseArray; any other tag object makes
        // the cast throw.
        SparseArray<View> cachedMap = (SparseArray) parentView.getTag();
        if(cachedMap == null) {
            cachedMap = new SparseArray<>();
            parentView.setTag(cachedMap);
        }
        View cachedView = cachedMap.get(resId);
        // A missing view is stored as null, which reads back as null, so a missing id is looked up
        // again on every call.
        if (cachedView == null) {
            cachedView = parentView.findViewById(resId);
            cachedMap.put(resId, cachedView);
        }
        return (T) cachedView;
    }
}
