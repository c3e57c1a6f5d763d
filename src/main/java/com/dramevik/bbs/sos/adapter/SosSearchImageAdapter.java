/*
 * Feeds a list of image URLs to a view: each cell inflates its layout once and keeps its ImageView
 * in a holder stored as the view tag. It sizes the image as a square one third of the usable
 * screen width, then loads the URL with a placeholder.
 */
package com.dramevik.bbs.sos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.util.ImageLoader;
import com.dramevik.bbs.R;
import com.dramevik.bbs.utils.UserHelper;

import java.util.List;

public class SosSearchImageAdapter extends BaseAdapter {

    private Context context;

    private List<String> images;


    public SosSearchImageAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;

        // Recycled rows reuse the holder from the tag, so inflation and findViewById run only for
        // new rows.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sos_search_result_image, parent,
                false);
            mViewHolder.imageView = (ImageView) convertView.findViewById(R.id.sos_search_result_image_iv);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mViewHolder.imageView.getLayoutParams();
        // The side is the screen width minus 40 dp, split three ways; for example 1080 px wide at
        // 3x density gives (1080 - 120) / 3 = 320 px for both width and height.
        layoutParams.height = layoutParams.width = (UserHelper.getScreenWidth() - UserHelper.dipToPx(context, 40)) / 3;
        mViewHolder.imageView.setLayoutParams(layoutParams);

        ImageLoader.displayPlaceholderImage(images.get(position), mViewHolder.imageView, R.mipmap.advert_none);
        return convertView;
    }

    class ViewHolder {
        private ImageView imageView;
    }
}
