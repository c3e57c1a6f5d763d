/*
 * Confirms a successful post and offers two follow-ups for the thread id passed in as tid. The
 * user can sync the thread to other forums through ForumSyncActivity, or open the thread itself.
 * initViews also stores this activity in the static instance field, and the back arrow closes the
 * screen.
 */
package com.dramevik.bbs.forum.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.ui.BaseFragmentActivity;
import com.dramevik.bbs.R;
import com.dramevik.bbs.forum.nav.ForumLauncher;

public class PostSuccessActivity extends BaseFragmentActivity {

    /**
     * Set to the newest instance in initViews, so other code can reach this screen. Nothing in
     * this class resets it.
     */
    public static PostSuccessActivity instance;

    private ImageView backIv;
    private TextView titleTv;

    private LinearLayout syncLayout;

    private TextView viewPostTv;

    private String tid;

    public static void start(Context context, String tid) {
        Intent intent = new Intent(context, PostSuccessActivity.class);
        intent.putExtra("tid", tid);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_post_success);
        instance = this;

    }

    @Override
    public void initEvents() {
        backIv = (ImageView)findClickView(R.id.forum_circle_title_back_iv);
        titleTv = (TextView)findView(R.id.forum_circle_title_tv);

        syncLayout = (LinearLayout)findClickView(R.id.sync_forum_layout);
        viewPostTv = (TextView)findClickView(R.id.view_post_tv);

        titleTv.setText("提示");

        tid = getIntent().getStringExtra("tid");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.forum_circle_title_back_iv:
                finish();
                break;
            case R.id.sync_forum_layout:
                ForumSyncActivity.start(this,tid);
                break;
            case R.id.view_post_tv:
                // Opening the thread also finishes this screen. Sync, by contrast, leaves it open
                // underneath, so pressing back from the forum list returns here.
                ForumLauncher.openThread(this, tid, null);
                finish();
                break;
            default:
                break;
        }
    }
}
