/*
 * Shows a bottom-anchored, full-screen publish panel with two entry points, a normal post and an
 * SOS help post, plus a card for the current user's saved draft. initViews sets up the window and
 * binds the views. initEvents then loads the draft through LitePal, slides the operation panel in
 * after 200 ms and wires the click listeners. The post, SOS and draft actions each send the user
 * to login when no uid is stored, straight to the target when the bind flag is set, and otherwise
 * through WeixinBindChecker, then finish this screen 500 ms later. The draft card can collapse
 * into a small hide button and expand back, and that choice is saved in PreferenceUtils and
 * restored on the next open.
 */
package com.dramevik.bbs.tribune.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.ui.BaseAppCompatActivity;
import com.velvavo.lib.utils.DensityUtils;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.SampleApplicationLike;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.personalcenter.activity.BindWeixinActivity;
import com.dramevik.bbs.sos.activity.SosPostSelectLinkActivity;
import com.dramevik.bbs.tribune.bean.DraftBean;
import com.dramevik.bbs.tribune.support.TribunePostLauncher;
import com.dramevik.bbs.utils.WeixinBindChecker;
import com.dramevik.bbs.utils.StatTracker;
import com.dramevik.bbs.utils.RichTextLinkifier;

import org.litepal.LitePal;

/**
 * UI弹层入口页面
 */
public class TribunePostEntryActivity extends BaseAppCompatActivity {

    /**
     * These fields are filled by ButterKnife.bind in initViews from the layout's ids. They are
     * null before that call and again after the binding's unbind.
     */
    @BindView(R.id.tv_forum_draft_hide)
    TextView tvForumDraftHide;
    @BindView(R.id.tv_forum_draft_title)
    TextView forumDraftTitleTv;
    @BindView(R.id.tv_forum_draft_content)
    TextView forumDraftContentTv;
    @BindView(R.id.tv_forum_draft_time)
    TextView forumDraftTimeTv;
    @BindView(R.id.layout_forum_draft)
    LinearLayout forumDraftLayout;
    @BindView(R.id.iv_forum_draft_hide)
    ImageView ivForumDraftHide;
    @BindView(R.id.iv_forum_draft_hide_tip)
    ImageView ivForumDraftHideTip;
    @BindView(R.id.rl_forum_draft_hide)
    RelativeLayout rlForumDraftHide;
    @BindView(R.id.rl_tribune_draft)
    RelativeLayout rlTribuneDraft;
    @BindView(R.id.layout_forum_post)
    LinearLayout forumPostLayout;
    @BindView(R.id.layout_sos_post)
    LinearLayout sosPostLayout;
    @BindView(R.id.layout_forum_publish_operation)
    RelativeLayout forumPublishOperationLayout;
    @BindView(R.id.iv_forum_publish_close)
    ImageView forumPublishCloseIv;
    @BindView(R.id.layout_forum_publish_close)
    RelativeLayout forumPublishCloseLayout;
    @BindView(R.id.layout_forum_publish)
    RelativeLayout forumPublishLayout;
    /**
     * Holds the draft for the current uid, read in loadDraft. It is null when none is stored, and
     * refreshDraftView then hides the whole draft section.
     */
    private DraftBean draftBean;

    @Override
    public void initViews() {
        // Lets a touch outside the activity's window bounds finish the activity.
        setFinishOnTouchOutside(true);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent, so the root's own layout params are dropped and the explicit
        // MATCH_PARENT params passed to setContentView size the content.
        View layout = inflater.inflate(R.layout.activity_tribune_post_entry, null);
        setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // Anchors the window to the bottom and stretches it to full width and height.
        // onWindowAttributesChanged pushes the edited attributes back to the window.
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        onWindowAttributesChanged(layoutParams);
        // Replaces the default open transition with a fade; closeActivity uses the same pair on
        // exit.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        // Must follow setContentView, because the binding searches the decor view, which holds the
        // inflated layout only after it is set.
        ButterKnife.bind(this);
    }

    @Override
    public void initEvents() {
        // The draft query runs synchronously on the calling thread, and the card is filled before
        // the panel animates in.
        loadDraft();
        // Handler() binds to the calling thread's Looper, so showPublishOperation runs on that
        // same thread 200 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showPublishOperation();
            }
        }, 200);
        setClickListeners();
        setDraftClickListeners();
    }

    /**
     * Both publish actions follow the same three-way gate. An empty uid opens login with source
     * "1", and a stored bind flag goes straight to the target. Otherwise the async bind check
     * chooses between the target and BindWeixinActivity.
     */
    public void setClickListeners() {
        forumPostLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stats and analytics are sent before the gate, so a click is counted even when it
                // ends at login.
                StatTracker.sendAppStat(SampleApplicationLike.appContext, "发帖页", "post_click", "2");
                AnalyticsTracker.trackAction(TribunePostEntryActivity.this, "点击发帖按钮", "帖子列表页");
                // Scheduled before navigating. The finish fires 500 ms later, after this handler
                // returns, so the next screen is started while this one is still alive.
                closeActivityDelayed();
                if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
                    LoginNavigator.openLoginMain(TribunePostEntryActivity.this, "1");
                } else if (PreferenceUtils.getBindWeixinBoolean(PreferenceUtils.getUidDefault())) {
                    // The "post" mode is what separates a fresh post from the draft card's
                    // "draftPost" call to the same launcher.
                    TribunePostLauncher.openPostEditor(TribunePostEntryActivity.this, "post", "", "");
                } else {
                    // Reached when a uid exists but the cached bind flag is false; the callback's
                    // boolean picks the editor or the bind screen.
                    WeixinBindChecker.checkBindWeixin(TribunePostEntryActivity.this, new WeixinBindChecker.BindResultCallback() {
                        @Override
                        public void onResult(boolean bind) {
                            if (bind) {
                                TribunePostLauncher.openPostEditor(TribunePostEntryActivity.this, "post", "", "");
                            } else {
                                startActivity(new Intent(TribunePostEntryActivity.this, BindWeixinActivity.class));
                            }
                        }
                    });
                }
            }
        });
        // Same gate as the post action, but its target is SosPostSelectLinkActivity and it reports
        // stat code "6" instead of "2".
        sosPostLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackAction(TribunePostEntryActivity.this, "点击发求助按钮", "帖子列表页");
                StatTracker.sendAppStat(SampleApplicationLike.appContext, "发求助点击", "post_click", "6");
                closeActivityDelayed();
                if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
                    LoginNavigator.openLoginMain(TribunePostEntryActivity.this, "1");
                } else if (PreferenceUtils.getBindWeixinBoolean(PreferenceUtils.getUidDefault())) {
                    startActivity(new Intent(TribunePostEntryActivity.this, SosPostSelectLinkActivity.class));
                } else {
                    WeixinBindChecker.checkBindWeixin(TribunePostEntryActivity.this, new WeixinBindChecker.BindResultCallback() {
                        @Override
                        public void onResult(boolean bind) {
                            if (bind) {
                                startActivity(new Intent(TribunePostEntryActivity.this, SosPostSelectLinkActivity.class));
                            } else {
                                startActivity(new Intent(TribunePostEntryActivity.this, BindWeixinActivity.class));
                            }
                        }
                    });
                }
            }
        });

        // The close area and its icon both finish at once, without the 500 ms delay used after
        // navigation.
        forumPublishCloseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        forumPublishCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        // These two listeners only log. Setting any click listener makes a view clickable, so taps
        // on the panel body are consumed here rather than passed to the views behind them.
        forumPublishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.info("Jana", "论坛发布空白处点击1");
            }
        });
        forumPublishOperationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.info("Jana", "论坛发布空白处点击2");
            }
        });
    }


    /**
     * Slides the operation panel up from 158 dp below its resting place to 0 over 400 ms, and
     * fillAfter keeps the final position. The panel becomes visible right after the animation
     * starts, so its first drawn frame is already offset.
     */
    private void showPublishOperation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, DensityUtils.dpToPx(this, 158), 0);
        translateAnimation.setDuration(400);
        translateAnimation.setFillAfter(true);
        forumPublishOperationLayout.startAnimation(translateAnimation);
        forumPublishOperationLayout.setVisibility(View.VISIBLE);
    }

    /**
     * finish() comes first and overridePendingTransition right after it, the order the platform
     * needs for the exit fade to replace the default animation.
     */
    private void closeActivity() {
        finish();
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    /**
     * Posts closeActivity to run 500 ms later. Each call posts its own Runnable, so two quick taps
     * schedule two finish calls.
     */
    private void closeActivityDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                closeActivity();
            }
        }, 500);
    }

    /**
     * Reads the first DraftBean whose uid column equals PreferenceUtils.getUid(this), so at most
     * one draft is shown even if several rows match. With no match, findFirst yields null and the
     * draft section is hidden.
     */
    private void loadDraft() {
        draftBean = LitePal.where("uid = ?", PreferenceUtils.getUid(this)).findFirst(DraftBean.class);
        refreshDraftView();
    }

    /**
     * Fills the draft card from draftBean and applies the saved hidden state without animation.
     * The animated forms of the same transitions are in the hide and expand listeners.
     */
    private void refreshDraftView() {
        if (draftBean != null) {
            // TextUtils.isEmpty treats null like empty, so either case shows a fixed placeholder;
            // any other title goes through RichTextLinkifier.buildEmojiText.
            if (TextUtils.isEmpty(draftBean.getTitle())) {
                forumDraftTitleTv.setText("未命名草稿");
            } else {
                forumDraftTitleTv.setText(RichTextLinkifier.buildEmojiText(draftBean.getTitle(), this));
            }
            // Empty content removes the content line with GONE, so the card shrinks instead of
            // keeping a blank row.
            if (TextUtils.isEmpty(draftBean.getContent())) {
                forumDraftContentTv.setVisibility(View.GONE);
            } else {
                forumDraftContentTv.setVisibility(View.VISIBLE);
                forumDraftContentTv.setText(RichTextLinkifier.buildEmojiText(draftBean.getContent(), this));
            }
            forumDraftTimeTv.setText(draftBean.getTime());
            // In the hidden state the card is INVISIBLE, not GONE, so it still reserves its space
            // while rlForumDraftHide is shown.
            if (PreferenceUtils.isTribuneDraftHideState(this)) {
                // 隐藏草稿
                forumDraftLayout.setVisibility(View.INVISIBLE);
                rlForumDraftHide.setVisibility(View.VISIBLE);
                // Once the tip guide flag is set, the tip stays hidden; otherwise it appears 3 s
                // later. This path does not hide the tip again or set the flag; only
                // collapseDraftLayout does that.
                if (PreferenceUtils.isTribuneDraftHideTipGuide(this)) {
                    ivForumDraftHideTip.setVisibility(View.GONE);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ivForumDraftHideTip.setVisibility(View.VISIBLE);
                        }
                    }, 3000);
                }
            } else {
                rlForumDraftHide.setVisibility(View.GONE);
                forumDraftLayout.setVisibility(View.VISIBLE);
            }
            // The outer container is shown only when a draft exists, and it covers both the
            // expanded and the hidden state.
            rlTribuneDraft.setVisibility(View.VISIBLE);
        } else {
            rlTribuneDraft.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the continue-editing, hide and show actions on the draft card. Hide and show first
     * save the new state, then start two animations together, one on the card and one on the hide
     * button.
     */
    private void setDraftClickListeners() {
        forumDraftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackAction(TribunePostEntryActivity.this,
                        "草稿弹层", "点击继续编辑");
                // Uses the same login and bind gate as the post action, but opens the editor in
                // "draftPost" mode. Here closeActivityDelayed runs after the gate rather than
                // before, and it still finishes 500 ms later either way.
                if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
                    LoginNavigator.openLoginMain(TribunePostEntryActivity.this, "1");
                } else if (PreferenceUtils.getBindWeixinBoolean(PreferenceUtils.getUidDefault())) {
                    TribunePostLauncher.openPostEditor(TribunePostEntryActivity.this, "draftPost", "", "");
                } else {
                    WeixinBindChecker.checkBindWeixin(TribunePostEntryActivity.this, new WeixinBindChecker.BindResultCallback() {
                        @Override
                        public void onResult(boolean bind) {
                            if (bind) {
                                TribunePostLauncher.openPostEditor(TribunePostEntryActivity.this, "draftPost", "", "");
                            } else {
                                startActivity(new Intent(TribunePostEntryActivity.this, BindWeixinActivity.class));
                            }
                        }
                    });
                }
                closeActivityDelayed();
            }
        });
        tvForumDraftHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackAction(TribunePostEntryActivity.this,
                        "草稿弹层", "点击隐藏");
                // The preference is written before the animations start, so the hidden state
                // survives even if the screen closes mid-animation.
                PreferenceUtils.setTribuneDraftHideState(TribunePostEntryActivity.this, true);
                showDraftHide();
                collapseDraftLayout();
            }
        });
        ivForumDraftHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackAction(TribunePostEntryActivity.this,
                        "草稿弹层", "点击最近草稿");
                PreferenceUtils.setTribuneDraftHideState(TribunePostEntryActivity.this, false);
                expandDraftLayout();
                hideDraftHide();
            }
        });
    }

    /**
     * Grows the hide container from zero to full size over 800 ms. The pivot uses the
     * absolute-pixel constructor, measured from the view's left, so it sits at the right edge and
     * vertical centre; a 120 by 48 px view gives (120, 24). Width and height are read now, so a
     * view not yet laid out gives a pivot of (0, 0).
     */
    private void showDraftHide() {
        rlForumDraftHide.setVisibility(View.VISIBLE);
        ivForumDraftHide.setVisibility(View.VISIBLE);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                rlForumDraftHide.getWidth(), rlForumDraftHide.getHeight() / 2f);
        scaleAnimation.setDuration(800);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setRepeatCount(0);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the animation drops the fillAfter transform, and at scale 1 that leaves
                // the view unchanged.
                rlForumDraftHide.clearAnimation();
                animation.cancel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rlForumDraftHide.startAnimation(scaleAnimation);
    }

    /**
     * Shrinks the same container to zero over 800 ms around the same right-edge pivot. fillAfter
     * holds it at zero size until expandDraftLayout, also 800 ms long, sets it GONE at its end.
     */
    private void hideDraftHide() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                rlForumDraftHide.getWidth(), rlForumDraftHide.getHeight() / 2f);
        scaleAnimation.setDuration(800);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setRepeatCount(0);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivForumDraftHide.clearAnimation();
                animation.cancel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rlForumDraftHide.startAnimation(scaleAnimation);
    }

    /**
     * Scales the draft card from zero to full size, pivoting at its right edge and vertical
     * centre. Visibility is switched only in onAnimationEnd: the hide container and button become
     * GONE and the card becomes VISIBLE.
     */
    private void expandDraftLayout() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                forumDraftLayout.getWidth(), forumDraftLayout.getHeight() / 2f);
        scaleAnimation.setDuration(800);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setRepeatCount(0);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rlForumDraftHide.setVisibility(View.GONE);
                ivForumDraftHide.setVisibility(View.GONE);
                forumDraftLayout.setVisibility(View.VISIBLE);
                forumDraftLayout.clearAnimation();
                animation.cancel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        forumDraftLayout.startAnimation(scaleAnimation);
    }

    /**
     * Scales the draft card down to zero, and fillAfter holds it collapsed. onAnimationEnd then
     * shows the hide button and makes the card INVISIBLE, which keeps its space.
     */
    private void collapseDraftLayout() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                forumDraftLayout.getWidth(), forumDraftLayout.getHeight() / 2f);
        scaleAnimation.setDuration(800);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setRepeatCount(0);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rlForumDraftHide.setVisibility(View.VISIBLE);
                ivForumDraftHide.setVisibility(View.VISIBLE);
                forumDraftLayout.setVisibility(View.INVISIBLE);
                // First-time tip guide: the tip appears 3 s after the collapse ends and hides at 5
                // s, so it shows for about 2 s. The guide flag is set only if the hide container
                // is still visible at 5 s. If the card is expanded before then, the flag stays
                // unset and the tip returns next time.
                if (PreferenceUtils.isTribuneDraftHideTipGuide(TribunePostEntryActivity.this)) {
                    ivForumDraftHideTip.setVisibility(View.GONE);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ivForumDraftHideTip.setVisibility(View.VISIBLE);
                        }
                    }, 3000);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ivForumDraftHideTip.setVisibility(View.GONE);
                            if(rlForumDraftHide.getVisibility() == View.VISIBLE){
                                PreferenceUtils.setTribuneDraftHideTipGuide(TribunePostEntryActivity.this, true);
                            }
                        }
                    }, 5000);
                }
                forumDraftLayout.clearAnimation();
                animation.cancel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        forumDraftLayout.startAnimation(scaleAnimation);
    }

}
