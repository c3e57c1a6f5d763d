/*
 * Shows a full-width, searchable brand list that drops down below an anchor, with an alphabet side
 * bar for jumping to a letter, and copies the picked brand into a caller-supplied TextView. The
 * caller builds the popup, then calls setTargetTextView, setIndexValues and setBrands, and then
 * shows it with showAsDropDown. A row click marks that brand selected, writes its name and the
 * brand object into the target view, dismisses the popup, and then notifies the OnSelectListener.
 * The overridden dismiss restyles the target view's arrow according to whether any brand has been
 * chosen so far.
 */
package com.dramevik.bbs.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.callbacks.OnSelectListener;
import com.common.endpoints.MediaUrls;
import com.common.ui.BaseListAdapter;
import com.common.ui.ListViewHolder;
import com.common.util.CommonUtils;
import com.common.util.ImageLoader;
import com.common.util.Logger2;
import com.dramevik.bbs.R;
import com.dramevik.bbs.bean.ShopGuideBrand;
import com.dramevik.bbs.utils.StatTracker;
import com.dramevik.bbs.view.pinyinView.SideBar;

import java.util.List;

/**
 * 品牌筛选框
 *
 */
public class BrandFilterPopup extends PopupWindow {
    private final Activity activity;
    private final View contentView;

    private ListView listView;


    /**
     * Held as passed in, not copied; the side bar jump and the letter headers both assume brands
     * that share a first letter sit next to each other in this list.
     */
    List<ShopGuideBrand> brands;
    private TextView targetTv;
    /**
     * Set on the first row click and never cleared afterwards, so every later dismiss keeps the
     * pressed arrow even if the user closes the popup without clicking a row.
     */
    private boolean hasSelection;
    protected SideBar sideBar;
    private List<String> indexValues;
    /**
     * The one brand whose select flag this popup last set to true; a click clears it before
     * marking the new one, so at most one brand it selected stays flagged.
     */
    ShopGuideBrand selectedBrand;
    private TextView labelTv;
    BaseListAdapter<ShopGuideBrand> brandAdapter;

    public BrandFilterPopup(Activity activity) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        contentView = inflater.inflate(R.layout.pop_list_shouguide_brand, null, false);

        listView = (ListView) contentView.findViewById(R.id.listview);

        sideBar = (SideBar) contentView.findViewById(R.id.sos_location_side_bar);
        sideBar.setSelectorColor("#1571E5");
        sideBar.setNormalColor("#00002A");
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onLetterChanged(String s) {
                // A null or empty list makes letter touches do nothing.
                if (null != brands && brands.size() > 0) {
                    int index = 0;
                    for (ShopGuideBrand b : brands) {
                        // Scrolls to the first brand whose first letter equals the touched one;
                        // for letters A, A, B, B touching B selects index 2, and a letter with no
                        // brand leaves the list where it is.
                        if (TextUtils.equals(s, b.getF_PYFirstLetter())) {
                            listView.setSelection(index);
                            break;
                        }

                        index++;
                    }
                }
            }
        });

        // The MATCH_PARENT height is only a default; showAsDropDown replaces it on API 24 and
        // above.
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.anim.abc_popup_enter);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Builds a new adapter and click handler on every call, so it must run before the popup is
     * shown, and calling it again replaces both.
     */
    public void setBrands(final List<ShopGuideBrand> brands) {
        this.brands = brands;
        brandAdapter = new BaseListAdapter<ShopGuideBrand>(this.activity, brands, R.layout.item_textview) {
            @Override
            public void convert(ListViewHolder holder, ShopGuideBrand shopGuideBrand) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.getView(R.id.tv_1).getLayoutParams();
                // The 40dp right margin is reapplied on each bind, so recycled rows keep the same
                // layout.
                lp.setMargins(0, 0, CommonUtils.dp2pxAppContext(40.0F), 0);

                holder.setTextReturn(R.id.tv_1, shopGuideBrand.getF_BrandName());

                // The logo address is the image server base, the brand's logo path and the fixed
                // suffix.
                String imageUrl = MediaUrls.imgSerBaseUrl + shopGuideBrand.getF_BrandLogo() + "!120";
                Logger2.logDebugMessage(imageUrl);

                ImageView iv = (ImageView) holder.getView(R.id.iv_1);
                ImageLoader.displayImage(imageUrl, iv);
                iv.setVisibility(View.VISIBLE);

                // A letter header shows on the first row and on any row whose letter differs from
                // the row above; for letters A, A, B the headers appear at positions 0 and 2 and
                // stay hidden at 1.
                if (holder.getPosition() == 0) {
                    holder.setTextReturn(R.id.tv_0, shopGuideBrand.getF_PYFirstLetter()).setVisibility(View.VISIBLE);
                } else {
                    if (!TextUtils.equals(getItem(holder.getPosition() - 1).getF_PYFirstLetter(), shopGuideBrand.getF_PYFirstLetter())) {
                        holder.setTextReturn(R.id.tv_0, shopGuideBrand.getF_PYFirstLetter()).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.tv_0).setVisibility(View.GONE);
                    }
                }

                // The divider is hidden only under the last row; each bind sets both cases because
                // rows are recycled.
                if (holder.getPosition() == brands.size() - 1) {
                    holder.getView(R.id.line).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.line).setVisibility(View.VISIBLE);
                }

                TextView tv = (TextView) holder.getView(R.id.tv_1);
                // Both branches set the icon and the colour so a recycled row does not keep the
                // previous brand's selected look.
                if (shopGuideBrand.getSelect()) {
                    CommonUtils.setLeftDrawable(tv, R.mipmap.news_selected);
                    tv.setTextColor(activity.getResources().getColor(R.color.color_1571e5));
                } else {
                    CommonUtils.setLeftDrawable(tv, -1);
                    tv.setTextColor(activity.getResources().getColor(R.color.bg_17181A));
                }
            }
        };

        listView.setAdapter(brandAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Must be set before dismiss runs below, because dismiss picks the pressed or the
                // normal arrow from this flag.
                hasSelection = true;
                targetTv.setText(brands.get(position).getF_BrandName());
                // The brand object is stored under the target view's own id, which setTag requires
                // to be a resource id, so the target view needs an id from the layout.
                targetTv.setTag(targetTv.getId(), brands.get(position));
                CommonUtils.setLeftDrawable(targetTv, R.mipmap.home_daogou_sanjiao_pre);

                if (null != selectedBrand)
                    selectedBrand.setSelect(false);

                selectedBrand = brands.get(position);
                selectedBrand.setSelect(true);
                brandAdapter.notifyDataSetChanged();

                // Dismissing before the stats call and the listener means the target view is
                // already restyled when the listener runs.
                dismiss();
                StatTracker.sendAppStatFourParams(activity, "车辆品牌选择", "enter", "1", "5", "2", brands.get(position).getF_BrandId());

                // The listener gets null; the chosen brand has to be read back from the target
                // view's tag.
                if (null != selectListener)
                    selectListener.onSelect(null);
            }
        });
    }

    @Override
    public void dismiss() {
        // targetTv is used without a null check, so setTargetTextView must be called before the
        // popup can be dismissed, including by a touch outside it.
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
            // Height is the screen height minus the anchor's bottom edge on screen; with
            // heightPixels 1920 and an anchor bottom of 400 the popup is 1520 pixels tall.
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
            // Same sizing as the one-argument overload; xoff and yoff only move the popup and are
            // not part of the height.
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

    public void setIndexValues(List<String> values) {
        this.indexValues = values;
        // The side bar shows these letters; onLetterChanged receives one of them and matches it
        // against each brand's first letter.
        sideBar.setIndexValue(values);
    }

    private OnSelectListener selectListener;

    public void setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
