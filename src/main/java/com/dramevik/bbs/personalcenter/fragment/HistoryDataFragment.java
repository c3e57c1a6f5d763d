/*
 * Hosts two child lists for one user, threads and replies, in the fl_recruit container. Switching
 * between them hides one and shows the other, so each child is added only once and keeps its
 * loaded state. The two tab views act as a toggle that calls switchFragment. initViews creates
 * both children and copies uid into them, so setUid must be called before the view is built.
 */
package com.dramevik.bbs.personalcenter.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.common.ui.BaseFragment;
import com.dramevik.bbs.R;

import java.util.ArrayList;

/**
 * 发帖，回帖fragment
 */
public class HistoryDataFragment extends BaseFragment {
    private String uid;
    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    private UserThreadsFragment threadFragment;
    private UserPostsFragment replyFragment;
    private View topView;
    private TextView postTab;
    private TextView replyTab;
    /**
     * Holds the class-name tags of children already added; switchFragment checks it to decide
     * between add and show. Because the tag is the class name, two instances of one class would
     * share a tag.
     */
    private ArrayList<String> addedFragmentTags = new ArrayList<String>();


    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_layout_his_data, null);
    }

    @Override
    public void initViews(View view) {
        topView = findView(R.id.news_dh_top);
        postTab = (TextView) findClickableView(R.id.forum_tv_fatie);
        replyTab = (TextView) findClickableView(R.id.forum_tv_huitie);
        fragmentManager = getChildFragmentManager();
        initFragments();
        // The threads list is shown first. currentFragment is still null here, so it is added
        // rather than shown.
        switchFragment(threadFragment);
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * 切换到指定的fragment显示
     *
     * @param fragment
     */

    private void switchFragment(Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // On the first call there is nothing to hide, so the child is just added.
        if (currentFragment == null) {//当前没有添加过fragment
            transaction.add(R.id.fl_recruit, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
            addedFragmentTags.add(fragment.getClass().getName());
        } else {
            // Re-selecting the visible child returns before anything is committed.
            if (currentFragment.equals(fragment)) {//当前已经显示的fragment的和传进来的fragment一样，就不进行任何操作
                return;
            }
            if (addedFragmentTags.contains(fragment.getClass().getName())) {//如果当前要显示的fragment已经加入过就hide当前的显示出要显示的
                // Hiding rather than replacing keeps both children attached, so their pages and
                // scroll position survive a switch. commitAllowingStateLoss lets this run even
                // after state is saved, at the cost of the change being lost on restore.
                transaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
            } else { // 如果当前要显示的fragment还没有添加过就 hide 掉现在的显示出要显示的同时添加该fragment
                transaction.hide(currentFragment).add(R.id.fl_recruit, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
                addedFragmentTags.add(fragment.getClass().getName());
            }
        }
        // Remembered so the next switch knows which child to hide.
        currentFragment = fragment;
    }

    public void initFragments() {
        threadFragment = new UserThreadsFragment();
        replyFragment = new UserPostsFragment();
        // Children receive uid only here; later setUid calls on this fragment do not reach them.
        replyFragment.setUid(uid);
        threadFragment.setUid(uid);

    }

    public void setTopVisibility(int visibility) {
        // topView is null until initViews runs, so earlier calls are ignored.
        if (topView != null) {
            topView.setVisibility(visibility);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forum_tv_fatie:
                // Only the tab for the other list stays visible. Tapping the post tab hides it and
                // shows the reply tab, and the reverse for the reply tab.
                postTab.setVisibility(View.GONE);
                replyTab.setVisibility(View.VISIBLE);
                switchFragment(threadFragment);
                break;
            case R.id.forum_tv_huitie:
                postTab.setVisibility(View.VISIBLE);
                replyTab.setVisibility(View.GONE);
                switchFragment(replyFragment);
                break;
        }
    }
}
