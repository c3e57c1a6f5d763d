/*
 * Drives a brand's car-series panel, which has a list of series under up to three tabs plus a
 * loading area and a default (empty or error) layout. The constructor binds the views and wires
 * the refresh button, the tab titles and list item clicks. A caller is expected to show the
 * loading state with reset, then pass the server reply to loadSeries, or call setDefaultState when
 * there is nothing to show. loadSeries parses the reply into one list per tab and keeps them in
 * fields, and tab clicks swap the adapter's contents among those lists. Every clicked series is
 * also prepended to the static recentSeries list, which all instances share.
 */
package com.dramevik.bbs.product;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.common.util.CommonUtils;
import com.common.util.StatisticsReporter;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.Logger2;
import com.dramevik.bbs.R;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.product.adapter.SelectCarPopAdapter;
import com.dramevik.bbs.product.bean.SeriesCarBean;
import com.dramevik.bbs.search.listener.KeywordListener;
import com.dramevik.bbs.utils.BrandDisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandSeriesView {

    private Activity activity;
    private ListView seriesListView;
    private View titlesArea, loadingArea;
    private TextView floatTitle;
    private TextView tabTitle1, tabTitle2, tabTitle3;
    private View tabIndicator1, tabIndicator2, tabIndicator3;
    private View tabArea1,tabArea2,tabArea3;

    private SelectCarPopAdapter seriesAdapter;
    /**
     * Parsed series for tabs one to three, rebuilt by each successful loadSeries; a tab with no
     * matching entry in the reply keeps null.
     */
    private List<SeriesCarBean> firstTabSeries, secondTabSeries, thirdTabSeries;
    private String label;

    /**
     * Static, so it outlives each view and is shared by every instance; newest picks are at index
     * 0, and a series already present is not added again.
     */
    public static List<SeriesCarBean> recentSeries = new ArrayList<SeriesCarBean>();

    //所有布局   ll_brand ,  暂无数据布局   ll_brand_default
    private LinearLayout brandLayout, brandDefaultLayout;
    //图片   iv_brand_default
    private ImageView brandDefaultImage;
    //提示文字    tv_brand_default
    private TextView brandDefaultText;
    //刷新按钮    iv_brand_default_button
    private ImageView brandDefaultButton;

    /**
     * @param searchType   searchAll:全品牌
     */
    public BrandSeriesView(Activity activity, View view, String searchType, final KeywordListener keywordListener) {

        this.activity = activity;
        seriesListView = (ListView) view.findViewById(R.id.listViewTemp);

        titlesArea = view.findViewById(R.id.arae_titles);
        floatTitle = (TextView) view.findViewById(R.id.iv_float_title);
        loadingArea = view.findViewById(R.id.area_loading);

        tabTitle1 = (TextView) view.findViewById(R.id.tv_1);
        tabTitle2 = (TextView) view.findViewById(R.id.tv_2);
        tabTitle3 = (TextView) view.findViewById(R.id.tv_3);

        tabIndicator1 = view.findViewById(R.id.iv_1);
        tabIndicator2 = view.findViewById(R.id.iv_2);
        tabIndicator3 = view.findViewById(R.id.iv_3);

        tabArea1 = view.findViewById(R.id.area_1);
        tabArea2 = view.findViewById(R.id.area_2);
        tabArea3 = view.findViewById(R.id.area_3);

        brandLayout = (LinearLayout) view.findViewById(R.id.ll_brand);
        brandDefaultLayout = (LinearLayout) view.findViewById(R.id.ll_brand_default);
        brandDefaultImage = (ImageView) view.findViewById(R.id.iv_brand_default);
        brandDefaultText = (TextView) view.findViewById(R.id.tv_brand_default);
        brandDefaultButton = (ImageView) view.findViewById(R.id.iv_brand_default_button);

        // tabClickListener is a field initializer, and those run before the constructor body, so
        // it is already non-null when it is registered here.
        tabTitle1.setOnClickListener(tabClickListener);
        tabTitle2.setOnClickListener(tabClickListener);
        tabTitle3.setOnClickListener(tabClickListener);
        //错误 刷新
        brandDefaultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(seriesAdapter!=null) {
                    seriesAdapter.clearItems();
                }
                brandDefaultLayout.setVisibility(View.GONE);
                brandLayout.setVisibility(View.VISIBLE);
                loadingArea.setVisibility(View.VISIBLE);
                if(keywordListener!=null){
                    if(TextUtils.equals("searchAll",searchType)){
                        keywordListener.onKeywordSelected("searchAll");
                    }else if(TextUtils.equals("searchPrice",searchType)){
                        Logger2.info("Tamsin","");
                        keywordListener.onKeywordSelected("searchPrice");
                    }
                }
            }
        });

        seriesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item comes from the list's current adapter, so it belongs to whichever tab
                // is selected.
                SeriesCarBean series = (SeriesCarBean) seriesListView.getAdapter().getItem(i);
                if (!recentSeries.contains(series)) {
                    recentSeries.add(0, series);
                }

                ZhangHaoMiMaActivity.start3(BrandSeriesView.this.activity, series.getF_SeriesName(), series.getUrl(), "0");

                AnalyticsTracker.trackEvent(BrandSeriesView.this.activity, "", "点击弹层子类车系", series.getF_SeriesName());
                // Both known search types queue the same event with the series URL; any other
                // searchType queues nothing.
                if(TextUtils.equals("searchAll",searchType)){
                    StatisticsReporter.queueEvent("","", "" + series.getUrl());// 查看品牌下子类车系
                }else if(TextUtils.equals("searchPrice",searchType)){
                    StatisticsReporter.queueEvent("","", "" + series.getUrl());// 查看品牌下子类车系
                }
            }
        });
    }

    /**
     * Status 1 uses default resource set 1 and passes View.GONE as the last argument, status 2
     * uses set 2, and status 3 uses set 0, both with 0 (the value of View.VISIBLE). Any other
     * status leaves the default layout's contents as they were and only switches it into view.
     */
    public void setDefaultState(int status) {
        if(status == 1){
            BrandDisplayUtil.applyBrandDefault(brandDefaultLayout, brandDefaultImage, brandDefaultText, brandDefaultButton,BrandDisplayUtil.getDefaultImage(1),BrandDisplayUtil.getDefaultText(1),BrandDisplayUtil.getDefaultHint(1),
                    0,0,View.GONE);
        }else if(status == 2){
            BrandDisplayUtil.applyBrandDefault(brandDefaultLayout, brandDefaultImage, brandDefaultText, brandDefaultButton,BrandDisplayUtil.getDefaultImage(2),BrandDisplayUtil.getDefaultText(2),BrandDisplayUtil.getDefaultHint(2),
                    0,0,0);
        }else if(status == 3){
            BrandDisplayUtil.applyBrandDefault(brandDefaultLayout, brandDefaultImage, brandDefaultText, brandDefaultButton,BrandDisplayUtil.getDefaultImage(0),BrandDisplayUtil.getDefaultText(0),BrandDisplayUtil.getDefaultHint(0),
                    0,0,0);
        }

        // Whatever the status, loading and content are hidden so the default layout is the only
        // thing shown.
        loadingArea.setVisibility(View.GONE);
        brandLayout.setVisibility(View.GONE);
        brandDefaultLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Expects a reply shaped as {status, data:{brandName, seriesList:{stopMakes:[{name,isShow}],
     * data:[{data:[...]}]}}}, where stopMakes describes the tabs and the entries of
     * seriesList.data hold each tab's groups in the same order.
     */
    public void loadSeries(JSONObject response) {
        brandDefaultLayout.setVisibility(View.GONE);
        brandLayout.setVisibility(View.VISIBLE);

        // A non-zero status returns after the content layout is shown, so the loading area stays
        // as the caller left it.
        if (response.optInt("status") != 0) {
            return;
        }

        JSONObject data = response.optJSONObject("data");
        String name = data.optString("brandName");
        floatTitle.setText(name);

        JSONObject seriesList = data.optJSONObject("seriesList");

        Logger2.info("Tamsin",""+response.toString());
        String[] declaredFields;
        Boolean[] showFlag;
        if (seriesList != null) {
            JSONArray stopMakes = seriesList.optJSONArray("stopMakes");
            // One tab needs no title bar, so it stays hidden. Any other count shows the bar with
            // all tabs hidden, and the loop below reveals them one by one. For example, two
            // stopMakes show tabs 1 and 2 and keep tab 3 hidden, while zero stopMakes show the bar
            // with no tabs.
            if (stopMakes != null && stopMakes.length() != 1) {
                titlesArea.setVisibility(View.VISIBLE);

                tabTitle1.setVisibility(View.GONE);
                tabTitle2.setVisibility(View.GONE);
                tabTitle3.setVisibility(View.GONE);

                tabArea1.setVisibility(View.GONE);
                tabArea2.setVisibility(View.GONE);
                tabArea3.setVisibility(View.GONE);
            } else {
                titlesArea.setVisibility(View.GONE);
            }

            if (data != null && stopMakes != null) {
                declaredFields = new String[stopMakes.length()];
                showFlag = new Boolean[stopMakes.length()];
                // Names and isShow flags are kept for every entry, but only the first three get a
                // tab title.
                for (int i = 0; i < stopMakes.length(); i++) {
                    try {
                        declaredFields[i] = stopMakes.getJSONObject(i).optString("name");
                        showFlag[i] = stopMakes.getJSONObject(i).optBoolean("isShow");

                        switch (i) {
                            case 0:
                                tabTitle1.setText(declaredFields[i]);
                                tabTitle1.setVisibility(View.VISIBLE);
                                tabArea1.setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                tabTitle2.setText(declaredFields[i]);
                                tabTitle2.setVisibility(View.VISIBLE);
                                tabArea2.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                tabTitle3.setText(declaredFields[i]);
                                tabTitle3.setVisibility(View.VISIBLE);
                                tabArea3.setVisibility(View.VISIBLE);
                                break;
                            default:
                                break;
                        }
                    } catch (JSONException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                }

                loadingArea.setVisibility(View.GONE);
                seriesListView.setVisibility(View.VISIBLE);

                List<List<SeriesCarBean>> listList = new ArrayList<List<SeriesCarBean>>();
                // Cleared first so tabs missing from this reply do not keep a previous brand's
                // series.
                firstTabSeries = secondTabSeries = thirdTabSeries = null;

                try {
                    JSONArray jsonArray = seriesList.getJSONArray("data");
                    // Only the first three groups are parsed, and listList index i lines up with
                    // tab i+1 and showFlag[i]. If parseSeries fails it returns null, and that null
                    // is still added.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        switch (i) {
                            case 0:
                                firstTabSeries = parseSeries(jsonObject.getJSONArray("data"));
                                listList.add(firstTabSeries);
                                break;
                            case 1:
                                secondTabSeries = parseSeries(jsonObject.getJSONArray("data"));
                                listList.add(secondTabSeries);
                                break;
                            case 2:
                                thirdTabSeries = parseSeries(jsonObject.getJSONArray("data"));
                                listList.add(thirdTabSeries);
                                break;
                            default:
                                break;
                        }
                    }
                } catch (JSONException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }

                // The first tab whose isShow is true and that has a parsed list fills the adapter.
                // The adapter is created once and reused on later loads.
                if (seriesAdapter == null) {
                    seriesAdapter = new SelectCarPopAdapter(activity);
                    for (int i = 0; i < showFlag.length; i++) {
                        if (showFlag[i] && i < listList.size()) {
                            seriesAdapter.setItems(listList.get(i));
                            break;
                        }
                    }
                    seriesListView.setAdapter(seriesAdapter);
                    seriesAdapter.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < showFlag.length; i++) {
                        if (showFlag[i] && i < listList.size()) {
                            seriesAdapter.setItems(listList.get(i));
                            break;
                        }
                    }
                    seriesAdapter.notifyDataSetChanged();
                }

                  // Clicks the first tab flagged isShow, which highlights it and calls
                  // replaceItems with its list. For example, flags [false, true] select tab 2 and
                  // show secondTabSeries. With more than three stopMakes, or no flag set, no tab
                  // is clicked and the adapter keeps what was set above.
                  if (showFlag != null) {
                  if (showFlag.length == 1) {
                  if (showFlag[0]) {
                  tabTitle1.performClick();
                  }
                  } else if (showFlag.length == 2) {
                  for (int i = 0; i < showFlag.length; i++) {
                  if (showFlag[0]) {
                  tabTitle1.performClick();
                  } else if (showFlag[1]) {
                  tabTitle2.performClick();
                  }
                  }
                         } else if (showFlag.length == 3) {
                         for (int i = 0; i < showFlag.length; i++) {
                             if (showFlag[0]) {
                                 tabTitle1.performClick();
                             } else if (showFlag[1]) {
                                 tabTitle2.performClick();
                             } else if (showFlag[2]) {
                                 tabTitle3.performClick();
                             }
                         }
                  }
                }

            } else {
                // Reached when seriesList exists but has no stopMakes array; the loading area is
                // not hidden on this path.
                CommonUtils.showToast(activity, "");
            }
        } else {
            // A reply with no seriesList shows the default layout using resource set 1.
            setDefaultState(1);
        }
    }

    /**
     * Shared by all three titles and selected by view id. It first sets every tab to 16sp, grey,
     * normal weight, with no indicator, then marks the clicked one blue, bold and underlined. It
     * relies on loadSeries having created seriesAdapter.
     */
    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            tabIndicator1.setVisibility(View.INVISIBLE);
            tabIndicator2.setVisibility(View.INVISIBLE);
            tabIndicator3.setVisibility(View.INVISIBLE);

            tabTitle1.setTextSize(16);
            tabTitle2.setTextSize(16);
            tabTitle3.setTextSize(16);

            tabTitle1.setTextColor(BrandSeriesView.this.activity.getResources().getColor(R.color.color_9917181a));
            tabTitle2.setTextColor(BrandSeriesView.this.activity.getResources().getColor(R.color.color_9917181a));
            tabTitle3.setTextColor(BrandSeriesView.this.activity.getResources().getColor(R.color.color_9917181a));
            tabTitle1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabTitle2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabTitle3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            switch (view.getId()) {
                case R.id.tv_1:
                    tabIndicator1.setVisibility(View.VISIBLE);

                    // replaceItems may receive null when the reply had no group for this tab.
                    seriesAdapter.replaceItems(firstTabSeries);
                    seriesAdapter.notifyDataSetChanged();
                    tabTitle1.setTextColor(BrandSeriesView.this.activity.getResources().getColor(R.color.color_1571e5));
                    tabTitle1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    break;
                case R.id.tv_2:
                    tabIndicator2.setVisibility(View.VISIBLE);

                    seriesAdapter.replaceItems(secondTabSeries);
                    seriesAdapter.notifyDataSetChanged();
                    tabTitle2.setTextColor(BrandSeriesView.this.activity.getResources().getColor(R.color.color_1571e5));
                    tabTitle2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    break;
                case R.id.tv_3:
                    tabIndicator3.setVisibility(View.VISIBLE);

                    seriesAdapter.replaceItems(thirdTabSeries);
                    seriesAdapter.notifyDataSetChanged();
                    tabTitle3.setTextColor(BrandSeriesView.this.activity.getResources().getColor(R.color.color_1571e5));
                    tabTitle3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Puts the panel back into its loading state for a new brand: the list, title and tab bar are
     * hidden and the default layout is swapped out for the content layout. The tab series fields
     * are left as they are until the next loadSeries.
     */
    public void reset() {
        if(seriesAdapter!=null){
            seriesAdapter.clearItems();
        }
        floatTitle.setText(null);
        seriesListView.setVisibility(View.GONE);
        titlesArea.setVisibility(View.GONE);
        loadingArea.setVisibility(View.VISIBLE);
        brandLayout.setVisibility(View.VISIBLE);
        brandDefaultLayout.setVisibility(View.GONE);
    }

    /**
     * Flattens a tab's groups into one list and tags each series with its group's SeriesName. For
     * example, groups A with SeriesInfo [x, y] and B with [z] give [x, y, z], where x and y carry
     * A and z carries B.
     */
    private List<SeriesCarBean> parseSeries(JSONArray seriesArr) {
        List<SeriesCarBean> result = null;
        try {
            result = new ArrayList<SeriesCarBean>();
            for (int j = 0; j < seriesArr.length(); j++) {
                JSONObject jsonObject = seriesArr.getJSONObject(j);

                String tabTitle = jsonObject.optString("SeriesName");
                // SeriesInfo is held as a JSON string inside the object, so fastjson parses it
                // separately into beans.
                List<SeriesCarBean> seriesList = JSON.parseArray(jsonObject.optString("SeriesInfo"), SeriesCarBean.class);
                // A group whose SeriesInfo parses to null adds nothing and does not stop the loop.
                if (seriesList == null) {
                    continue;
                }
                for (SeriesCarBean seriesCarBean : seriesList) {
                    seriesCarBean.setGrounpName(tabTitle);
                }
                result.addAll(seriesList);
            }
        } catch (JSONException ex) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
            // A malformed group discards everything parsed so far, so the caller gets null rather
            // than a partial list.
            return null;
        }
        return result;
    }
}
