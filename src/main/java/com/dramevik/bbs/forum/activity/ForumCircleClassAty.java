/*
 * Shows a five-entry side list of forum circle categories and swaps the matching fragment into one
 * container when an entry is picked. initEvents reads the "type" intent extra to choose the
 * starting entry, builds the list and calls selectTab. List clicks and onRestart also call
 * selectTab, which logs analytics, creates a category fragment on first use and hands it to
 * switchFragment. switchFragment hides the previous fragment and adds or shows the new one.
 * selectedIndex is shared by the click handler, the adapter's highlighting and onRestart.
 */
package com.dramevik.bbs.forum.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.common.ui.BaseFragment;
import com.common.ui.BaseFragmentActivity;
import com.common.ui.BaseListAdapter;
import com.common.ui.ListViewHolder;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.dramevik.bbs.R;
import com.dramevik.bbs.SampleApplicationLike;
import com.dramevik.bbs.forum.circle.AreaCircleFragment;
import com.dramevik.bbs.forum.circle.ClubCircleFragment;
import com.dramevik.bbs.forum.circle.InterestCircleFragment;
import com.dramevik.bbs.forum.circle.InterestCircleFragment2;
import com.dramevik.bbs.forum.circle.RecommendCircleFragment;
import com.dramevik.bbs.tribune.activity.TribuneCircleSearchActivity;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.utils.StatTracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ForumCircleClassAty extends BaseFragmentActivity {
    @Override
    public void initViews() {
        setContentView(R.layout.forum_aty_circle_class);
    }

    /**
     * 推荐
     */
    private BaseFragment recommendFragment;
    /**
     * 兴趣
     */
    private BaseFragment interestFragment;

    /**
     * 地区
     */
    private BaseFragment areaFragment;
    /**
     * 主题
     */
    private BaseFragment themeFragment;
    /**
     * 车型
     */
    private BaseFragment carTypeFragment;


    @Override
    public void initEvents() {
        findClickView(R.id.top_back);

        findClickView(R.id.search_area);

        // Built here rather than in selectTab like the other four, because selectTab case 0 passes
        // it straight to switchFragment without a null check.
        recommendFragment =new RecommendCircleFragment();
        // Must be set before selectTab runs, since switchFragment begins every transaction on it.
        fragmentManager =getSupportFragmentManager();
        String type =getIntent().getStringExtra("type");

        // Must run before selectTab, which ends with navAdapter.notifyDataSetChanged() and would
        // throw on a null adapter.
        initNavList();

        // Empty or null type gives 0, CLUB 4, AREA 2, THEME 3 and INTREST 1. Any other non-empty
        // value matches no branch, so selectedIndex keeps the field default of 0 and the recommend
        // tab opens.
        if(TextUtils.isEmpty(type)){
            selectedIndex =0;
        }else if(TextUtils.equals("CLUB",type)){
            selectedIndex =4;
        }else if(TextUtils.equals("AREA",type)){
            selectedIndex =2;
        }else if(TextUtils.equals("THEME",type)){
            selectedIndex =3;
        }else if(TextUtils.equals("INTREST",type)){
            selectedIndex =1;
        }
        selectTab(selectedIndex,false);

    }

    //导航栏
    private ListView listView;
    BaseListAdapter<String> navAdapter;
    /**
     * Highlighted entry, 0 to 4. It matches the label order in initNavList and the cases in
     * selectTab.
     */
    private int selectedIndex;

    private void initNavList() {
        listView = (ListView) findView(R.id.listView);
        // Position in this list is the index selectTab switches on. For example, tapping position
        // 2 "地区" opens the area fragment.
        List<String> lists = new ArrayList<>();
        lists.add("推荐");
        lists.add("兴趣");
        lists.add("地区");
        lists.add("主题");
        lists.add("车型");

        navAdapter = new BaseListAdapter<String>(this, lists, R.layout.forum_item_forum_nav) {
            @Override
            public void convert(ListViewHolder holder, String item) {
                int positions =holder.getPosition();
                // Compared on every redraw, so changing selectedIndex and notifying the adapter
                // moves the white background and index marker to the new row.
                if (positions == selectedIndex) {
                    holder.setTextReturn(R.id.theme_tv_name, item).setTextColor(getResources().getColor(R.color.color_forum_circle_tv));
                    holder.getView(R.id.tv_index).setVisibility(View.VISIBLE);
                    holder.getRootView().setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    holder.setTextReturn(R.id.theme_tv_name, item).setTextColor(getResources().getColor(R.color.coloer_333333));
                    holder.getView(R.id.tv_index).setVisibility(View.INVISIBLE);
                    holder.getRootView().setBackgroundColor(getResources().getColor(R.color.color_forum_grey));
                }

                // Only positions 3 and 4, theme and car type, show the logo. The others use GONE
                // so the image takes no space.
                if (positions == 3 || positions == 4) {
                    holder.getView(R.id.theme_im_logo).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.theme_im_logo).setVisibility(View.GONE);
                }

            }
        };

        listView.setAdapter(navAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before selectTab so the adapter refresh at the end of selectTab
                // highlights the tapped row.
                selectedIndex = position;
                selectTab(selectedIndex,false);

            }
        });

    }

    /**
     * 选择了哪个Tab
     */
    private void selectTab(int pos,boolean isReStart) {
        // Only cases 0 to 4 do anything; any other pos just refreshes the list. When isReStart is
        // true, only trackScreen runs, so returning to the activity logs the visible screen again
        // without switching fragments, sending the enter stat or touching isTipShown.
        BaseFragment fragment;
        switch (pos) {
            case 0:
                AnalyticsTracker.trackScreen(this,"论坛-圈子推荐");
                if(!isReStart){
                    switchFragment(recommendFragment);
                    StatTracker.sendAppStatTwoParams(SampleApplicationLike.appContext, "进入推荐论坛列表页", "enter", "2", "y10");
                    TruckFriendUtils.isTipShown = true;
                }

                break;
            case 1:
                AnalyticsTracker.trackScreen(this,"论坛-兴趣小组列表");
                if(!isReStart){
                    // The instance is cached in its field, so switching back reuses the same
                    // fragment and keeps its state instead of building a new one.
                    fragment =interestFragment ==null?new InterestCircleFragment():interestFragment;
                    interestFragment =fragment;
                    switchFragment(fragment);
                    StatTracker.sendAppStatTwoParams(SampleApplicationLike.appContext, "进入兴趣论坛列表页", "enter", "2", "y6");
                    TruckFriendUtils.isTipShown = false;
                }

                break;
            case 2:
                AnalyticsTracker.trackScreen(this,"论坛-地区论坛列表");
                if(!isReStart){
                    fragment =areaFragment ==null?new AreaCircleFragment():areaFragment;
                    areaFragment =fragment;
                    switchFragment(fragment);
                    StatTracker.sendAppStatTwoParams(SampleApplicationLike.appContext, "进入地区论坛列表页", "enter", "2", "y7");
                    TruckFriendUtils.isTipShown = false;
                }

                break;
            case 3:
                AnalyticsTracker.trackScreen(this,"论坛-主题论坛列表");
                if(!isReStart){
                    fragment =themeFragment ==null?new InterestCircleFragment2():themeFragment;
                    themeFragment =fragment;
                    switchFragment(fragment);
                    StatTracker.sendAppStatTwoParams(SampleApplicationLike.appContext, "进入主题论坛列表页", "enter", "2", "y8");
                    TruckFriendUtils.isTipShown = false;
                }

                break;
            case 4:
                AnalyticsTracker.trackScreen(this,"论坛-车型论坛列表");
                if(!isReStart){
                    fragment =carTypeFragment ==null?new ClubCircleFragment():carTypeFragment;
                    carTypeFragment =fragment;
                    switchFragment(fragment);
                    StatTracker.sendAppStatTwoParams(SampleApplicationLike.appContext, "进入车型论坛列表页", "enter", "2", "y9");
                    TruckFriendUtils.isTipShown = false;
                }

                break;
        }
        // Refreshes the list so convert reapplies the highlight for the current selectedIndex.
        navAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Passes true so only the screen-tracking call repeats; the shown fragment stays as it
        // was.
        selectTab(selectedIndex,true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.top_back:
                finish();
                break;
            case R.id.search_area:
                TribuneCircleSearchActivity.start(this);
                break;
        }

    }

    FragmentManager fragmentManager;
    private BaseFragment currentFragment;

    /**
     * Holds the class names of fragments already added to the container, which switchFragment uses
     * to choose between show and add. All five category classes differ, so each category gets its
     * own tag.
     */
    private List<String> addedFragmentTags = new ArrayList<String>();

    /**
     * 切换Fragment
     * @param fragment
     */
    private void switchFragment(BaseFragment fragment) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (currentFragment == null) {
            // On the first switch nothing is shown yet, so the fragment is only added.
            // commitAllowingStateLoss lets the commit go through even after the activity state has
            // been saved.
            ft.add(R.id.fragmetn_area, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
            addedFragmentTags.add(fragment.getClass().getName());
        } else {
            // Picking the fragment already on screen returns early, and the begun transaction is
            // never committed.
            if (currentFragment.equals(fragment)) {
                return;
            }
            if (addedFragmentTags.contains(fragment.getClass().getName())) {
                // A fragment that was added before is shown again instead of being re-added, so
                // its view and state are kept.
                ft.hide(currentFragment).show(fragment).commitAllowingStateLoss();
            } else {
                // A fragment not yet added joins the container tagged by its class name while the
                // current one is hidden.
                ft.hide(currentFragment).add(R.id.fragmetn_area, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
                addedFragmentTags.add(fragment.getClass().getName());
            }
        }
        // Recorded so the next switch knows which fragment to hide.
        currentFragment = fragment;
    }


    @Override
    public void reportCompletionWithJson(int code, JSONObject result) {
        // Forwards to the base class unchanged.
        super.reportCompletionWithJson(code, result);
    }
}
