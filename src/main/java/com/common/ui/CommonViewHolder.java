/*
 * RecyclerView holder that caches child views by id in a SparseArray, so a found child is searched
 * for with findViewById only once per holder. The setter helpers fetch views through that cache
 * and apply text, images, backgrounds or visibility. Several of them return the holder so calls
 * can be chained.
 */
package com.common.ui;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.ImageLoader;

/**
 * 通用视图缓存
 */

public class CommonViewHolder extends RecyclerView.ViewHolder {

    /**
     * Same view as the inherited itemView, kept in a private field.
     */
    private View itemView;

    private SparseArray<View> views;


    public CommonViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        views = new SparseArray<>();
    }

    public View getItemView() {
        return itemView;
    }

    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);

        // Only found views are cached. An id missing from the layout is searched again on every
        // call and returns null.
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        return (T) view;
    }

    public ImageView loadImage(int id, String imgSrc, int defaultImg) {
        ImageView imageView = getView(id);
        // Delegates to ImageLoader.displayBlurImage, while loadRoundImage uses
        // displayPlaceholderImage.
        ImageLoader.displayBlurImage(imgSrc, imageView, defaultImg);
        return imageView;
    }

    public ImageView loadRoundImage(int id, String imgSrc, int defaultImg) {
        ImageView imageView = getView(id);
        ImageLoader.displayPlaceholderImage(imgSrc, imageView, defaultImg);
        return imageView;
    }

    public <T extends View> T getViewWithInit(int viewId, BaseListAdapter.ViewInitializer viewInitializer) {
        View emptyFrame = views.get(viewId);

        // The initializer runs only on the first lookup of this id, and later calls return the
        // cached view untouched. Unlike getView, a null result is cached too, and the initializer
        // receives that null.
        if (emptyFrame == null) {
            emptyFrame = itemView.findViewById(viewId);

            if (viewInitializer != null) {
                viewInitializer.initView(emptyFrame);
            }
            views.put(viewId, emptyFrame);
        }
        return (T) emptyFrame;
    }

    public TextView setText(int id, String content) {
        // The id must name a TextView, because a missing id gives a NullPointerException at
        // setText.
        TextView view = getView(id);
        view.setText(content);
        return view;
    }

    public CommonViewHolder setSpannedText(int id, SpannableStringBuilder spannableString) {
        TextView view = getView(id);
        view.setText(spannableString);
        return this;
    }

    public CommonViewHolder setSpannedString(int id, SpannableString spannableString) {
        TextView view = getView(id);
        view.setText(spannableString);
        return this;
    }

    public CommonViewHolder setBackgroundRes(final int id, int resId) {
        // Typed as ImageView, so the id must refer to an ImageView even though only the background
        // changes.
        ImageView imageView = getView(id);
        // setBackground is available from API 16. Older versions take the drawable through
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            imageView.setBackground(null);
            imageView.setBackgroundResource(resId);
        } else {
            imageView.setBackgroundDrawable(null);
            imageView.setBackgroundDrawable(itemView.getResources().getDrawable(resId));
        }
        return this;
    }

    public CommonViewHolder setVisibility(int id, int state) {
        getView(id).setVisibility(state);
        return this;
    }

    // 以下为 setText / getItemView / loadRoundImage 在各页面里的其他叫法

    public TextView setText13(int id, String content) {
        return setText(id, content);
    }

    public View getConvertView() {
        return getItemView();
    }

    public ImageView setImage(int id, String imgSrc, int defaultImg) {
        // Goes through loadRoundImage, and so through ImageLoader.displayPlaceholderImage.
        return loadRoundImage(id, imgSrc, defaultImg);
    }

    public CommonViewHolder setImageResource(int id, int resId) {
        ImageView imageView = getView(id);
        imageView.setImageResource(resId);
        return this;
    }

}
