/*
 * Drops down a one-column option list for the search page, in one of two modes: sort order or time
 * range. Both modes share one ListView, and whichever of initTypeOptions or initTimeOptions runs
 * last sets the list, adapter and click handler. Each load rebuilds its list with the first option
 * selected, so any earlier choice is lost. A row click keeps a single selected flag, refreshes the
 * rows, dismisses, and then hands the chosen bean to the OnSelectListener.
 */
package com.dramevik.bbs.view;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.callbacks.OnSelectListener;
import com.common.ui.BaseListAdapter;
import com.common.ui.ListViewHolder;
import com.common.util.CommonUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.search.bean.SearchNewsTimeBean;
import com.dramevik.bbs.search.bean.SearchNewsTypeBean;

import java.util.ArrayList;
import java.util.List;

public class SearchNewsFilterPopup extends PopupWindow {
    private final Activity activity;

    /**
     * Root layout of the popup; a tap on it outside the list closes the popup.
     */
    private LinearLayout container;
    private ListView listView;

    /**
     * Only one of these two lists backs the ListView at a time, namely the one loaded last.
     */
    private List<SearchNewsTypeBean> typeItems;
    private List<SearchNewsTimeBean> timeItems;


    public SearchNewsFilterPopup(Activity activity) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        View contentView = inflater.inflate(R.layout.pw_search_news, null, false);
        container = (LinearLayout) contentView.findViewById(R.id.ll_pw);
        listView = (ListView) contentView.findViewById(R.id.pop_listview);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // WRAP_CONTENT is the default height; showAsDropDown replaces it on API 24 and above.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView);
        setAnimationStyle(R.anim.abc_popup_enter);
        // The window background is a resource colour rather than plain white, so whatever the list
        // does not cover shows through as that colour.
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.bg_9917181A)));
        setFocusable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShowing guards against dismissing twice if a tap arrives after the popup has
                // already closed.
                if (isShowing())
                    dismiss();
            }
        });
    }

    /**
     * 搜索页用的名字：排序条件、时间区间
     */
    public void initTypeOptions() {
        loadTypeItems();
    }

    public void initTimeOptions() {
        loadTimeItems();
    }

    /**
     * 加载排序条件
     */
    public void loadTypeItems() {
        // A new list is built on every call, so any earlier choice is lost and the first option is
        // selected again.
        typeItems = new ArrayList<>();

        typeItems.add(new SearchNewsTypeBean("score", "按相关性", true));
        typeItems.add(new SearchNewsTypeBean("time", "按时间", false));


        listView.setAdapter(new BaseListAdapter<SearchNewsTypeBean>(activity, typeItems, R.layout.item_textview) {
            @Override
            public void convert(ListViewHolder holder, SearchNewsTypeBean c) {
                // Only the last row hides its divider; both branches run each time because rows
                // are recycled.
                if (holder.getPosition() == typeItems.size() - 1) {
                    holder.getView(R.id.line).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.line).setVisibility(View.VISIBLE);
                }

                // Icon and colour are set in both branches so a recycled row does not carry
                // another row's selected look.
                TextView tv = holder.setTextReturn(R.id.tv_1, c.getTypeTitle());
                if (c.isSelect()) {
                    CommonUtils.setLeftDrawable(tv, R.mipmap.news_selected);
                    tv.setTextColor(activity.getResources().getColor(R.color.color_1571e5));
                } else {
                    CommonUtils.setLeftDrawable(tv, -1);
                    tv.setTextColor(activity.getResources().getColor(R.color.bg_17181A));
                }

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Clearing every flag before setting the clicked one keeps exactly one option
                // selected in this list.
                for (SearchNewsTypeBean c : typeItems) {
                    c.setSelect(false);
                }
                typeItems.get(position).setSelect(true);

                ((BaseListAdapter) listView.getAdapter()).notifyDataSetChanged();
                // Dismissing before the callback means the popup is closed when the listener runs.
                dismiss();

                if (null != selectListener)
                    selectListener.onSelect(typeItems.get(position));
            }
        });
    }

    /**
     * 加载时间区间
     */
    public void loadTimeItems() {

        // Same rule as the sort list: each call rebuilds four options and selects the first one
        // again.
        timeItems = new ArrayList<>();

        timeItems.add(new SearchNewsTimeBean("all", "全部时间", true));
        timeItems.add(new SearchNewsTimeBean("week", "近一周", false));
        timeItems.add(new SearchNewsTimeBean("month", "近一个月", false));
        timeItems.add(new SearchNewsTimeBean("year", "近一年", false));

        listView.setAdapter(new BaseListAdapter<SearchNewsTimeBean>(activity, timeItems, R.layout.item_textview) {
            @Override
            public void convert(ListViewHolder holder, SearchNewsTimeBean c) {
                TextView tv = holder.setTextReturn(R.id.tv_1, c.getTypeTitle());
                if (c.isSelect()) {
                    CommonUtils.setLeftDrawable(tv, R.mipmap.news_selected);
                    tv.setTextColor(activity.getResources().getColor(R.color.color_1571e5));
                } else {
                    CommonUtils.setLeftDrawable(tv, -1);
                    tv.setTextColor(activity.getResources().getColor(R.color.bg_17181A));
                }

                // The divider check runs after styling here, but the result matches the sort list:
                // no divider under the last row.
                if (holder.getPosition() == timeItems.size() - 1) {
                    holder.getView(R.id.line).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.line).setVisibility(View.VISIBLE);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only the time list is walked here, so flags on the sort list stay as they were.
                for (SearchNewsTimeBean c : timeItems) {
                    c.setSelect(false);
                }
                timeItems.get(position).setSelect(true);

                ((BaseListAdapter) listView.getAdapter()).notifyDataSetChanged();
                dismiss();

                if (null != selectListener)
                    selectListener.onSelect(timeItems.get(position));
            }
        });
    }

    @Override
    public void dismiss() {
        // Does nothing beyond the base dismiss, so closing the popup changes no outside view.
        super.dismiss();
    }

    @Override
    public void showAsDropDown(View anchor) {
        // On API 24+ limit the height to the space below the anchor
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // Height is the screen height minus the anchor's bottom edge; a 1920-pixel screen with
            // an anchor ending at 600 gives a 1320-pixel popup.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // On API 24+ limit the height to the space below the anchor
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // Same sizing as the one-argument overload; the offsets only shift where the popup
            // sits.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    private OnSelectListener selectListener;

    public void setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
