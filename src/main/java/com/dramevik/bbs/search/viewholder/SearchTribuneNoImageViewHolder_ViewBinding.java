/*
 * Binds the title, content and label TextViews of SearchTribuneNoImageViewHolder by id and nulls
 * them in unbind. It must run before bindData; unbind clears target first, so calling it twice
 * throws IllegalStateException.
 */
package com.dramevik.bbs.search.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class SearchTribuneNoImageViewHolder_ViewBinding implements Unbinder {
    private SearchTribuneNoImageViewHolder target;

    @UiThread
    public SearchTribuneNoImageViewHolder_ViewBinding(SearchTribuneNoImageViewHolder target, View source) {
        this.target = target;

        // These ids match the article binding because both holders inflate the same no-image
        // layout, so renaming one changes both.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_search_article_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_search_article_content, "field 'tvContent'", TextView.class);
        target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_search_article_label, "field 'tvLabel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchTribuneNoImageViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvContent = null;
        target.tvLabel = null;
    }
}
