/*
 * Adapter that shows atlas recommendations as rows, each with the first image and the title of an
 * AtlasBean. Each inflated row stores a holder in its tag, so view lookups and image sizing happen
 * once per inflated view rather than on every getView.
 */
package com.dramevik.bbs.news.viewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.ImageLoader;
import com.velvavo.lib.utils.DensityUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.news.dataModel.AtlasBean;
import com.dramevik.bbs.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

public class AtlasAdapter extends BaseAdapter  {

    List<AtlasBean> atlasList;
    private Context context;

    public AtlasAdapter(Context context) {

        this.context = context;
        atlasList = new ArrayList<>();

    }

    /**
     * A null or empty list is ignored and the previous list stays; the given list is kept by
     * reference, and this method does not notify observers.
     */
    public void setAtlasList(List<AtlasBean> itemsList) {
        if (itemsList != null && itemsList.size() != 0) {
            this.atlasList = itemsList;
        }
    }

    @Override
    public int getCount() {
        return atlasList.size();
    }

    @Override
    public Object getItem(int i) {
        return atlasList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AtlasViewHolder holder ;

        if (convertView == null) {

            holder = new AtlasViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_atlas_recommend, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.atlas_recommend_iv);
            holder.titleView = (TextView) convertView.findViewById(R.id.atlas_recommend_title_tv);
            // Two columns share the screen width minus 24dp, and the height is two thirds of the
            // width; e.g. a 1080px screen at density 3 gives (1080 - 72) / 2 = 504px wide and
            // 336px high.
            int widthIv = (UserHelper.getScreenWidth() - DensityUtils.dip2px(context, 24.0F)) / 2;

            holder.imageView.setLayoutParams(new LinearLayout.LayoutParams(widthIv, widthIv * 2 /3));

            convertView.setTag(holder);

        }else {

            holder = (AtlasViewHolder) convertView.getTag();
        }
        List<String> imgList = atlasList.get(position).getImg();
        // With no images the image view is not reset, so a reused row keeps the picture from its
        // earlier position.
        if (imgList != null && imgList.size() > 0) {
            ImageLoader.displayImageSmart(imgList.get(0), holder.imageView, R.mipmap.global_default_large_pic);
        }

        holder.titleView.setText(atlasList.get(position).getTitle());

        return convertView;
    }

    /**
     * Holds the two looked-up views for a row; it is stored as the row view's tag.
     */
    class AtlasViewHolder {

        private ImageView imageView;
        private TextView titleView;

    }
}
