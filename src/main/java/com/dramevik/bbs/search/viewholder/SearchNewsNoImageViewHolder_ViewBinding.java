/*
 * Binds the title, content and label TextViews of SearchNewsNoImageViewHolder by id and releases
 * them in unbind. It runs on the UI thread before any bindData call; unbind clears target first,
 * so a second call throws IllegalStateException.
 */
package com.dramevik.bbs.search.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class SearchNewsNoImageViewHolder_ViewBinding implements Unbinder {
    private SearchNewsNoImageViewHolder target;

    @UiThread
    public SearchNewsNoImageViewHolder_ViewBinding(SearchNewsNoImageViewHolder target, View source) {
        this.target = target;

        // These are the no-image article ids, so the row must contain all three as TextViews or
        // construction fails.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_search_article_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_search_article_content, "field 'tvContent'", TextView.class);
        target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_search_article_label, "field 'tvLabel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchNewsNoImageViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvContent = null;
        target.tvLabel = null;
    }
}
