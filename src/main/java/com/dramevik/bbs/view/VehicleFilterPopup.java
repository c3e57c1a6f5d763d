/*
 * Drops down a full-white option list for the buying-guide page, filtering by either vehicle type
 * or price range, and writes the chosen option into a caller-supplied TextView. Whichever of
 * initTypeData or initPriceData runs last sets the shared ListView's list, adapter and click
 * handler. A row click keeps a single selected flag, stores the option's name and object in the
 * target view, records a stats event, dismisses, and then notifies the listener with null. The
 * overridden dismiss restyles the target view's arrow according to whether any option has been
 * picked so far.
 */
package com.dramevik.bbs.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.callbacks.OnSelectListener;
import com.common.ui.BaseListAdapter;
import com.common.ui.ListViewHolder;
import com.common.util.CommonUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.entity.CityEntity;
import com.dramevik.bbs.utils.StatTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆筛选框
 *
 */
public class VehicleFilterPopup extends PopupWindow {
    private final Activity activity;
    private final View contentView;

    private ListView listView;

    /**
     * Only one of these two lists backs the ListView at a time, namely the one loaded last.
     */
    private List<CityEntity> vehicleTypes;
    private List<CityEntity> priceRanges;

    private TextView targetTv;
    /**
     * Shared by both modes and never reset, so after any pick every later dismiss shows the
     * pressed arrow.
     */
    private boolean hasSelection;

    public VehicleFilterPopup(Activity activity) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        contentView = inflater.inflate(R.layout.pop_list_shouguide, null, false);
        listView = (ListView) contentView.findViewById(R.id.pop_listview);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT is the default height; showAsDropDown trims it on API 24 and above.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.anim.abc_popup_enter);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 导购页用的名字：车辆类型、价格区间
     */
    public void initTypeData() {
        loadVehicleTypes();
    }

    public void initPriceData() {
        loadPriceRanges();
    }

    /**
     * 加载车辆类型
     */
    public void loadVehicleTypes() {
        // Rebuilt on every call with nothing selected; each entry pairs a shown name with a value
        // string, and the value is what the stats event reports.
        vehicleTypes = new ArrayList<>();
        vehicleTypes.add(new CityEntity("不限", "0"));
        vehicleTypes.add(new CityEntity("牵引车", "66"));
        vehicleTypes.add(new CityEntity("载货车", "64"));
        vehicleTypes.add(new CityEntity("自卸车", "63"));
        vehicleTypes.add(new CityEntity("皮卡", "63"));
        vehicleTypes.add(new CityEntity("电动轻卡", "123"));
        vehicleTypes.add(new CityEntity("电动封闭厢货", "124"));
        vehicleTypes.add(new CityEntity("封闭货车", "11"));
        vehicleTypes.add(new CityEntity("微面", "93"));
        vehicleTypes.add(new CityEntity("配件", "3"));
        vehicleTypes.add(new CityEntity("工程车", "8"));
        vehicleTypes.add(new CityEntity("专用车", "4"));
        vehicleTypes.add(new CityEntity("挂车", "14"));


        listView.setAdapter(new BaseListAdapter<CityEntity>(activity, vehicleTypes, R.layout.item_textview) {
            @Override
            public void convert(ListViewHolder holder, CityEntity c) {
                // Only the last row hides its divider; both branches run each time because rows
                // are recycled.
                if (holder.getPosition() == vehicleTypes.size() - 1) {
                    holder.getView(R.id.line).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.line).setVisibility(View.VISIBLE);
                }

                TextView tv = holder.setTextReturn(R.id.tv_1, c.getName());
                // Icon and colour are set in both branches so a recycled row does not keep another
                // row's selected look.
                if (c.isSelected()) {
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
                // Must be set before dismiss, which picks the pressed arrow from this flag.
                hasSelection = true;
                targetTv.setText(vehicleTypes.get(position).getName());
                // The entity is stored under the target view's own id, which setTag requires to be
                // a resource id; listeners read the choice back from this tag.
                targetTv.setTag(targetTv.getId(), vehicleTypes.get(position));
                CommonUtils.setLeftDrawable(targetTv, R.mipmap.home_daogou_sanjiao_pre);

                // Clearing all flags before setting the clicked one keeps exactly one type
                // selected.
                for (CityEntity c : vehicleTypes) {
                    c.setSelected(false);
                }

                vehicleTypes.get(position).setSelected(true);

                ((BaseListAdapter) listView.getAdapter()).notifyDataSetChanged();
                // In this mode the stats event is sent before dismiss; the price mode sends it
                // after.
                StatTracker.sendAppStatFourParams(activity, "车辆类型选择", "enter", "1", "5", "1", vehicleTypes.get(position).getValue());
                dismiss();

                // The listener always receives null here; the choice is in the target view's text
                // and tag.
                if (null != selectListener)
                    selectListener.onSelect(null);
            }
        });
    }

    /**
     * 加载价格区间
     */
    public void loadPriceRanges() {

        // Rebuilt on every call with nothing selected, so switching modes and back loses the
        // earlier price choice.
        priceRanges = new ArrayList<>();
        priceRanges.add(new CityEntity("不限", "0"));
        priceRanges.add(new CityEntity("5万以下", "0-5"));
        priceRanges.add(new CityEntity("5-8万", "5-8"));
        priceRanges.add(new CityEntity("8-10万", "8-10"));
        priceRanges.add(new CityEntity("10-13万", "10-13"));
        priceRanges.add(new CityEntity("13-16万", "13-16"));
        priceRanges.add(new CityEntity("16-25万", "16-25"));
        priceRanges.add(new CityEntity("25-30万", "25-30"));
        priceRanges.add(new CityEntity("30-35万", "30-35"));
        priceRanges.add(new CityEntity("35-40万", "35-40"));
        priceRanges.add(new CityEntity("40-45万", "40-45"));
        priceRanges.add(new CityEntity("60万以上", "60-"));

        listView.setAdapter(new BaseListAdapter<CityEntity>(activity, priceRanges, R.layout.item_textview) {
            @Override
            public void convert(ListViewHolder holder, CityEntity c) {
                // The price list styles each row before setting its divider; the visible result
                // matches the type list.
                TextView tv = holder.setTextReturn(R.id.tv_1, c.getName());
                if (c.isSelected()) {
                    CommonUtils.setLeftDrawable(tv, R.mipmap.news_selected);
                    tv.setTextColor(activity.getResources().getColor(R.color.color_1571e5));
                } else {
                    CommonUtils.setLeftDrawable(tv, -1);
                    tv.setTextColor(activity.getResources().getColor(R.color.bg_17181A));
                }

                if (holder.getPosition() == priceRanges.size() - 1) {
                    holder.getView(R.id.line).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.line).setVisibility(View.VISIBLE);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hasSelection = true;
                // Overwrites whatever the type mode last wrote, because both modes share one
                // target view.
                targetTv.setText(priceRanges.get(position).getName());
                targetTv.setTag(targetTv.getId(), priceRanges.get(position));
                CommonUtils.setLeftDrawable(targetTv, R.mipmap.home_daogou_sanjiao_pre);

                // Only price entries are cleared, so a flag set in the type list stays on that
                // list.
                for (CityEntity c : priceRanges) {
                    c.setSelected(false);
                }
                priceRanges.get(position).setSelected(true);

                ((BaseListAdapter) listView.getAdapter()).notifyDataSetChanged();
                // Dismissing first means the arrow is already restyled when the stats call and the
                // listener run.
                dismiss();
                StatTracker.sendAppStatFourParams(activity, "车辆价格选择", "enter", "1", "5", "3", priceRanges.get(position).getValue());

                if (null != selectListener)
                    selectListener.onSelect(null);
            }
        });
    }

    @Override
    public void dismiss() {
        // targetTv is used without a null check, so setTargetTextView must be called before the
        // popup can be dismissed, including by an outside touch.
        if (!hasSelection) {
            CommonUtils.setLeftDrawable(targetTv, R.mipmap.home_daogou_sanjiao_nor);
            targetTv.setTextColor(activity.getResources().getColor(R.color.color_5C6066));
        } else {
            CommonUtils.setLeftDrawable(targetTv, R.mipmap.home_daogou_sanjiao_pre);
        }
        super.dismiss();
    }

    @Override
    public void showAsDropDown(View anchor) {
        // On API 24+ limit the height to the space below the anchor
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // Height is the screen height minus the anchor's bottom edge; heightPixels 2340 with
            // an anchor bottom of 500 gives 1840 pixels.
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
            // Same sizing as the one-argument overload; the offsets only move the popup.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * 设置目标TextView(targetTv的text会被popup的选择内容替换)
     */
    public void setTargetTextView(TextView targetTv) {
        this.targetTv = targetTv;
    }

    private OnSelectListener selectListener;

    public void setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
