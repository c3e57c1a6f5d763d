/*
 * Shows the user's saved items as six tabbed fragment pages, with a grid menu that jumps to a tab
 * and an overlay image gallery. initEvents builds the fragment list, fills the grid from the same
 * title array the pager adapter uses, then attaches the adapter and tab strip. Switching pages or
 * leaving the screen stops all JZVideoPlayer playback. Event 4117, when the screen is resumed,
 * hands over an ImageBrowser that drives the gallery views. Back first closes an open gallery,
 * then lets the video player handle it, and only then finishes the activity.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.common.ui.BaseFragmentActivity;
import com.common.ui.BaseListAdapter;
import com.common.ui.ListViewHolder;
import com.dramevik.bbs.R;
import com.dramevik.bbs.personalcenter.fragment.CollectDynamicFragment;
import com.dramevik.bbs.personalcenter.fragment.CollectForumFragment;
import com.dramevik.bbs.personalcenter.fragment.CollectSecondCarFragment;
import com.dramevik.bbs.personalcenter.fragment.FavoriteListFragment;
import com.dramevik.bbs.personalcenter.fragment.FavoriteVideoFragment;
import com.dramevik.bbs.personalcenter.fragment.NewsCollectFragment;
import com.dramevik.bbs.truckfriends.util.ImageBrowser;
import com.dramevik.bbs.view.PagerSlidingTabStrip;
import com.dramevik.bbs.view.ViewPagerFixed;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * 我 的收藏
 */
public class PersonalCollectActivity extends BaseFragmentActivity implements View.OnClickListener {
    //ViewPager相关
    private LinearLayout backLayout;
    protected PagerSlidingTabStrip tabStrip;
    protected ViewPager viewPager;
    /**
     * Position in this list is the tab index, so the add order below must match the order of
     * titles in personal_viewpage_collect_arrays.
     */
    private List<Fragment> fragments;
    NewsCollectFragment postsFragment;
    CollectForumFragment topicsFragment;
    CollectDynamicFragment videosFragment;
    FavoriteListFragment articlesFragment;
    FavoriteVideoFragment picturesFragment;
    CollectSecondCarFragment productsFragment;

    //Grid相关
    private GridView menuGrid;
    private List<String> gridItems;
    private View launchView;
    private View bigImageArea;
    private TextView saveText;
    private TextView galleryIndexText;
    private TextView backText;
    private ViewPagerFixed imageViewPager;
    /**
     * Stays null until event 4117 arrives, so onBackPressed checks it before closing the viewer.
     */
    private ImageBrowser imageHelper;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_personal_post);

    }

    @Override
    public void initEvents() {
        PushAgent.getInstance(this).onAppStart();
        backLayout = (LinearLayout) findViewById(R.id.lay_back_up);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tabstrip);
        viewPager = (ViewPager) findViewById(R.id.pager);
        //适配Fragment
        fragments = new ArrayList<Fragment>();
        postsFragment = new NewsCollectFragment();
        topicsFragment = new CollectForumFragment();
        videosFragment = new CollectDynamicFragment();
        articlesFragment = new FavoriteListFragment();
        picturesFragment = new FavoriteVideoFragment();
        productsFragment = new CollectSecondCarFragment();

        // Order here fixes which fragment each tab and each grid item opens: index 0 is
        // postsFragment, index 5 is productsFragment.
        fragments.add(postsFragment);
        fragments.add(topicsFragment);
        fragments.add(videosFragment);
        fragments.add(articlesFragment);
        fragments.add(picturesFragment);
        fragments.add(productsFragment);

        // The grid must be filled before it can be tapped, and its item positions map straight to
        // pager positions.
        initMenu();

        viewPager.setAdapter(new PersonalCollectActivity.PersonalCollectPagerAdapter(getSupportFragmentManager()));
        tabStrip.setViewPager(viewPager);
        // With six pages, a limit of 4 keeps up to four pages on each side of the current one
        // alive, so from tab 0 pages 1 to 4 stay created and page 5 may be rebuilt.
        viewPager.setOffscreenPageLimit(4);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               JZVideoPlayer.releaseAllVideos();
                finish();
            }
        });

        // The listener is set on the tab strip rather than the pager, since the strip takes over
        // the pager's page-change callbacks.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
               // A video still playing on the page being left is stopped whenever another page is
               // chosen.
               JZVideoPlayer.releaseAllVideos();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // These views are only held here; the ImageBrowser received in onEvent takes them over to
        // run the gallery.
        launchView = findViewById(R.id.main_lunch_view);
        bigImageArea = findViewById(R.id.img_big_area);

        saveText = (TextView) findViewById(R.id.tv_save);
        backText = (TextView) findViewById(R.id.tv_back);
        galleryIndexText = (TextView) findViewById(R.id.tv_gallery_index);
        imageViewPager = (ViewPagerFixed) findViewById(R.id.image_viewPager);
    }

    class PersonalCollectPagerAdapter extends FragmentPagerAdapter {
        /**
         * Read from the same array as the grid in initMenu, so tab titles and menu entries stay in
         * step.
         */
        String[] tabTitles = getResources().getStringArray(R.array.personal_viewpage_collect_arrays);

        public PersonalCollectPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Indexes the six-entry fragments list directly; a position past its end throws.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Count comes from the string array, not from fragments, so the array must not hold
            // more entries than the six fragments or getItem will fail.
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Generate title based on item position
            return tabTitles[position];
        }
    }

    private void initMenu() {
        menuGrid = (GridView) this.findViewById(R.id.gridView);
        findViewById(R.id.iv_more).setOnClickListener(this);

        //初始化数据
        gridItems = new ArrayList<String>();
        // Grid item i gets title i, so a tap on item i can go straight to page i.
        String[] stringArray = getResources().getStringArray(R.array.personal_viewpage_collect_arrays);
        for (int i = 0; i < stringArray.length; i++) {
            gridItems.add(stringArray[i]);
        }
        BaseListAdapter<String> adapter = new BaseListAdapter<String>(this, gridItems, R.layout.news_collect_grid_item) {
            @Override
            public void convert(ListViewHolder holder, String item) {
                holder.setTextReturn(R.id.tv_collect, item);
            }
        };
        menuGrid.setAdapter(adapter);

        // 点击菜单项切换到对应页面
        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Jumps to the matching page and hides the menu, so one tap both navigates and
                // closes it.
                viewPager.setCurrentItem(position);
                menuGrid.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_more:
                // The more button toggles the grid: a visible grid is hidden, a hidden or gone one
                // is shown.
                if (menuGrid.getVisibility() == View.VISIBLE) {
                    menuGrid.setVisibility(View.GONE);
                } else {
                    menuGrid.setVisibility(View.VISIBLE);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is also passed to the share SDK so that share and login flows started from
        // the pages can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onEvent(int event, Object... params) {
        super.onEvent(event, params);
        switch (event) {
            case 4117:
                // Uses the inherited resumed flag, so a browser sent while the screen is not in
                // front is ignored and imageHelper keeps its old value.
                if (resumed) {
                    imageHelper = (ImageBrowser) params[0];
                    // The browser takes the pager, the three text controls, the launch view and
                    // the big-image area, then the controls are made visible.
                    imageHelper.setupViews(this, imageViewPager, backText, saveText, galleryIndexText, launchView, bigImageArea);
                    showGalleryControls();
                }
                break;
            default:
                break;
        }
    }

    private void showGalleryControls() {
        saveText.setVisibility(View.VISIBLE);
        galleryIndexText.setVisibility(View.VISIBLE);
        backText.setVisibility(View.VISIBLE);
        bigImageArea.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // An open gallery takes the back press first; imageHelper must be set, because the area
        // could be visible before any browser arrived.
        if (bigImageArea.getVisibility() == View.VISIBLE && imageHelper != null) {
            imageHelper.closeViewer();
        } else {
            // JZVideoPlayer.backPress returns true when the player used the press itself; only
            // otherwise are videos released and the activity closed.
            if (!JZVideoPlayer.backPress()) {
               JZVideoPlayer.releaseAllVideos();
                super.onBackPressed();
            }

        }

    }
}
