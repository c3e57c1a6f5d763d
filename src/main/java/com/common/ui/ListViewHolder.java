/*
 * Row holder for BaseListAdapter. It inflates a layout once, stores itself on the root view as a
 * keyed tag, and is recovered from that tag when ListView hands the row back for reuse. Child
 * views are cached by id in a SparseArray, and the setters fetch views through that cache to set
 * text, images, backgrounds and visibility. The adapter rewrites the position on each bind, since
 * a reused holder keeps the position it was created for.
 */
package com.common.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.ImageLoader;

/**
 * 视图缓存
 */

public class ListViewHolder {
    /**
     * Key under which each holder is stored on its root view with setTag(int, Object) and read
     * back in get. Any replacement must still be a value that setTag(int, Object) accepts as a
     * key.
     */
    private static int VIEW_TAG_KEY = 305420168;
    private final SparseArray<View> views;

    private View rootView;

    private int position;

    private Context context;

    private ListViewHolder(Context context, ViewGroup parent, int layoutId, int position) {

        this.context = context;
        this.position = position;

        views = new SparseArray<>();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with the parent for its layout params but not attached, as ListView attaches
        // rows itself.
        rootView = inflater.inflate(layoutId, parent, false);
        // Tagging the root view with the holder is what lets get recover the holder later from a
        // recycled convertView.
        rootView.setTag(VIEW_TAG_KEY, this);
    }

    /**
     * 创建新的ListViewHolder，或取出transferredView上已绑定的ListViewHolder
     *
     * @param context         上下文
     * @param transferredView 待复用view
     * @param parent          根view
     * @param layoutId        布局id
     * @param position        位置
     * @return ListViewHolder
     */
    public static ListViewHolder get(Context context, View transferredView, ViewGroup parent,
                                     int layoutId, int position) {

        ListViewHolder listViewHolder;
        if (transferredView == null) {
            listViewHolder = new ListViewHolder(context, parent, layoutId, position);
        } else {
            // Expects every recycled view to come from this class. A view without the tag gives
            // null here and a NullPointerException when the adapter uses the holder.
            listViewHolder = (ListViewHolder) transferredView.getTag(VIEW_TAG_KEY);
        }
        return listViewHolder;
    }

    public View getRootView() {
        return rootView;
    }

    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);

        if (view == null) {
            view = rootView.findViewById(viewId);
            // Null results are cached too, so a missing id stays null without repeated searches.
            views.put(viewId, view);
        }
        return (T) view;
    }

    public <T extends View> T getViewWithInit(int viewId, BaseListAdapter.ViewInitializer viewInitializer) {
        View emptyFrame = views.get(viewId);

        if (emptyFrame == null) {
            emptyFrame = rootView.findViewById(viewId);

            // The initializer runs only on the first lookup of this id.
            if (viewInitializer != null) {
                viewInitializer.initView(emptyFrame);
            }
            views.put(viewId, emptyFrame);
        }
        return (T) emptyFrame;
    }

    public TextView setText(int id, String content) {
        TextView view = getView(id);
        view.setText(content);
        return view;
    }

    public ListViewHolder setSpannedText(int id, SpannableStringBuilder spannableString) {
        TextView view = getView(id);
        view.setText(spannableString);
        return this;
    }

    /**
     * Behaves the same as setText.
     */
    public TextView setTextReturn(int id, String content) {
        TextView view = getView(id);
        view.setText(content);
        return view;
    }

    public ListViewHolder setBackgroundRes(final int id, int resId) {
        // Typed as a plain View, so any view can take the background, unlike the ImageView-only
        // version in CommonViewHolder.
        View imageView = getView(id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            imageView.setBackground(null);
            imageView.setBackgroundResource(resId);
        } else {
            imageView.setBackgroundDrawable(null);
            // Before API 16 the drawable is loaded from the stored context's resources.
            imageView.setBackgroundDrawable(context.getResources().getDrawable(resId));
        }
        return this;
    }

    public ImageView getImageView(int id, int resId) {
        ImageView view = getView(id);
        view.setImageResource(resId);
        return view;
    }

    public ImageView loadImage(int id, String imgSrc) {
        ImageView imageView = getView(id);
        ImageLoader.displayImage(imgSrc, imageView);
        return imageView;
    }

    public ImageView loadRoundImage(int id, String imgSrc, int defaultImg) {
        ImageView imageView = getView(id);
        // Uses ImageLoader.displayBlurImage, while loadImage uses displayImage with no default
        // resource.
        ImageLoader.displayBlurImage(imgSrc, imageView, defaultImg);
        return imageView;
    }

    public ListViewHolder setVisibility(int id, int state) {
        getView(id).setVisibility(state);
        return this;
    }

    public ListViewHolder setImageBitmap(int id, Bitmap bitmap) {
        ImageView view = getView(id);
        view.setImageBitmap(bitmap);
        return this;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Called by BaseListAdapter.getView on every bind.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    // 以下为 setText / getRootView 在各页面里的其他叫法

    public TextView setText14(int id, String content) {
        return setText(id, content);
    }

    public View getConvertView() {
        return getRootView();
    }
}
