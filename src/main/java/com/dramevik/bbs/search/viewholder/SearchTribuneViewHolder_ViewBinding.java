/*
 * Binds the six view fields of SearchTribuneViewHolder by id and clears them again;
 * ButterKnife.bind in the holder's constructor creates it. Each lookup uses
 * findRequiredViewAsType, so a layout missing one of these ids, or holding another widget type
 * there, makes binding fail with an error naming the quoted field.
 */
package com.dramevik.bbs.search.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class SearchTribuneViewHolder_ViewBinding implements Unbinder {
    private SearchTribuneViewHolder target;

    @UiThread
    public SearchTribuneViewHolder_ViewBinding(SearchTribuneViewHolder target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
        target.llImage = Utils.findRequiredViewAsType(source, R.id.ll_image, "field 'llImage'", LinearLayout.class);
        target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchTribuneViewHolder target = this.target;
        // unbind may run only once: target is read and nulled first, so a second call finds null
        // and throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvContent = null;
        target.tvLabel = null;
        target.ivImage = null;
        target.llImage = null;
        target.llItem = null;
    }
}
