/*
 * Backs an AdapterView of menu items. getView inflates one item layout per new row, caches its
 * child views in a MenuItemHolder stored as the view's tag, and on every call fills in the icon
 * and title for the given position. A click reports a statistics event with the menu title, then
 * hands the NewsMenu to NewsMoreActivity.handleMenuClick.
 */
package com.dramevik.bbs.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.ImageLoader;
import com.common.util.StatisticsReporter;
import com.dramevik.bbs.R;
import com.dramevik.bbs.news.activity.NewsMoreActivity;
import com.dramevik.bbs.news.entity.NewsMenu;

import java.util.List;

/**
 * 资讯页列表导航菜单
 */
public class NewsMenuAdapter extends BaseAdapter {

	/**
	 * Holds the caller's list itself, not a copy, so it must be non-null and changes to it show on
	 * the next redraw.
	 */
	private List<NewsMenu> menus;
	private Context context;
	
	public NewsMenuAdapter(Context context, List<NewsMenu> menus){
	    this.context = context;
        this.menus=menus;
	}
	
	@Override
	public int getCount() {
		return menus.size();
	}

	@Override
	public Object getItem(int position) {
		return menus.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		MenuItemHolder holder = null;
		// Only a fresh view is inflated and has its children looked up; a recycled view reuses the
		// holder from its tag.
		if (convertView == null) {
			holder = new MenuItemHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_view_menu_item, parent, false);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.layout_menu_item);
			holder.icon	= (ImageView) convertView.findViewById(R.id.iv_menu_item);
			holder.title = (TextView) convertView.findViewById(R.id.tv_menu_item);
			convertView.setTag(holder);
		} else {
			holder = (MenuItemHolder) convertView.getTag();
		}

        ImageLoader.displayPlainImage(menus.get(position).getImageUrl(), holder.icon, R.mipmap.global_default_head);
        holder.title.setText(menus.get(position).getTitle());
		// A new listener is set on every bind, so a recycled view opens the menu for its current
		// position, not the one it was created for.
		holder.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                StatisticsReporter.queueEvent("CHE_00000017", "首页-icon", menus.get(position).getTitle());
				// context must be an Activity, since it is cast for handleMenuClick.
				NewsMoreActivity.handleMenuClick((Activity)context, menus.get(position));
			}
		});

		return convertView;
	}

	class MenuItemHolder{
        LinearLayout layout;
		ImageView icon;
		TextView title;
	}
}
