/*
 * Connects the suggestion title and type TextViews to SearchQueryViewHolder by id and detaches
 * them in unbind. unbind clears target before the fields, so a second call throws
 * IllegalStateException.
 */
package com.dramevik.bbs.search.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class SearchQueryViewHolder_ViewBinding implements Unbinder {
    private SearchQueryViewHolder target;

    @UiThread
    public SearchQueryViewHolder_ViewBinding(SearchQueryViewHolder target, View source) {
        this.target = target;

        // Construction fails if the source view lacks either id or either view is not a TextView.
        target.tvQueryTitle = Utils.findRequiredViewAsType(source, R.id.tv_search_query_title, "field 'tvQueryTitle'", TextView.class);
        target.tvQueryType = Utils.findRequiredViewAsType(source, R.id.tv_search_query_type, "field 'tvQueryType'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchQueryViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvQueryTitle = null;
        target.tvQueryType = null;
    }
}
