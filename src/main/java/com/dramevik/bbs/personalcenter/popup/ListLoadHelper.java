/*
 * Updates a list fragment after a load finishes, choosing between content and a status view by
 * whether any items came back.
 */
package com.dramevik.bbs.personalcenter.popup;

import android.view.View;

import com.common.view.RecyclerViewUpRefresh;
import com.dramevik.bbs.base.RecyclerViewBaseFragment;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.LoadMoreListView;

public class ListLoadHelper {
    public static void handleLoadResult(int result, View listView, RecyclerViewBaseFragment fragment) {
        // Loading is hidden first in every case, before content or a status view is chosen.
        fragment.hideLoading();
        if (UserHelper.isAppNetworkAvailable()) {
            // With a positive result, both network branches act the same. Content is shown and the
            // list's load-more state is closed. A RecyclerViewUpRefresh also has further loading
            // turned off, and other view types are left alone.
            if (result > 0) {
                fragment.showContent();
                if (listView instanceof RecyclerViewUpRefresh) {
                    ((RecyclerViewUpRefresh) listView).loadMoreComplete();
                    ((RecyclerViewUpRefresh) listView).setCanloadMore(false);
                } else if (listView instanceof LoadMoreListView) {
                    ((LoadMoreListView) listView).loadComplete();
                }
            } else {
                // A result of zero or less shows status view 2 when the network is up and 0 when
                // it is down. For example, result 0 while offline gives showStatusView(0).
                fragment.showStatusView(2);
            }
        } else {
            if (result > 0) {
                fragment.showContent();
                if (listView instanceof RecyclerViewUpRefresh) {
                    ((RecyclerViewUpRefresh) listView).loadMoreComplete();
                    ((RecyclerViewUpRefresh) listView).setCanloadMore(false);
                } else if (listView instanceof LoadMoreListView) {
                    ((LoadMoreListView) listView).loadComplete();
                }
            } else {
                fragment.showStatusView(0);
            }
        }
    }
}
