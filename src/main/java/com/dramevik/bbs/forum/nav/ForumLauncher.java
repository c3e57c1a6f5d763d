/*
 * Static helpers that open forum screens and animate a floating post button's menu. The thread
 * openers all start Showthread with the thread id under bbs_tid, a mode string under bbs_hui and
 * the circle id, plus extras for each case. The post openers delegate to TribunePostLauncher with
 * mode post. expandMenu and collapseMenu animate the same four views and share state through the
 * post button's view tag: expandMenu sets it to true, and collapseMenu acts only when it finds
 * true, then sets it to false.
 */
package com.dramevik.bbs.forum.nav;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.common.util.CommonUtils;
import com.dramevik.bbs.bbsche360.luntan.Showthread;
import com.dramevik.bbs.forum.activity.ForumCircleClassAty;
import com.dramevik.bbs.forum.activity.ForumCircleDetailsActivity;
import com.dramevik.bbs.forum.activity.ForumClubDetailAty;
import com.dramevik.bbs.tribune.support.TribunePostLauncher;
import com.dramevik.bbs.utils.UserHelper;

public class ForumLauncher {

    /**
     * The type string goes unchanged into the type extra.
     */
    public static void openCircleClass(Activity activity, String type) {
        Intent intent = new Intent(activity, ForumCircleClassAty.class);
        intent.putExtra("type",type);
        activity.startActivity(intent);
    }

    /**
     * Sends an empty id and the given fid, the reverse of openPostWithId.
     */
    public static void openPost(Activity activity, String fid) {
        TribunePostLauncher.openPostEditor(activity, "post", "", fid);
    }

    /**
     * Sends the given id with an empty fid.
     */
    public static void openPostWithId(Activity activity, String id, boolean isVideo) {
        TribunePostLauncher.openPostEditor(activity, "post", id, "");
    }

    /**
     * bbs_hui is the literal common in every plain thread opener here; openReply sends bbs_reply
     * instead, with a page and a reply id.
     */
    public static void openThread(Activity activity, String tid, String circleId) {
        Intent intent = new Intent(activity, Showthread.class);
        Bundle bundle = new Bundle();
        bundle.putString("bbs_tid", tid);
        bundle.putString("bbs_hui", "common");
        bundle.putString("bbs_circleId", circleId);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Builds the same extras as openThread, for callers that hold only a Context.
     */
    public static void openThreadFromContext(Context context, String tid, String circleId) {
        Intent intent = new Intent(context, Showthread.class);
        Bundle bundle = new Bundle();
        bundle.putString("bbs_tid", tid);
        bundle.putString("bbs_hui", "common");
        bundle.putString("bbs_circleId", circleId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Adds an int under dist to the openThread extras; no other opener sends that key.
     */
    public static void openThreadWithDist(Activity activity, String tid, String circleId, int dist) {
        Intent intent = new Intent(activity, Showthread.class);
        Bundle bundle = new Bundle();
        bundle.putString("bbs_tid", tid);
        bundle.putString("bbs_hui", "common");
        bundle.putString("bbs_circleId", circleId);
        bundle.putInt("dist", dist);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * The page and reply id keys, bbsPage and bbsReplyId, are camel case, unlike the bbs_ keys, so
     * whatever reads them must match them exactly.
     */
    public static void openReply(Activity activity, String tid, String circleId, String page, String replyId) {
        Intent intent = new Intent(activity, Showthread.class);

        Bundle bundle = new Bundle();
        bundle.putString("bbs_tid", tid);
        bundle.putString("bbs_hui", "bbs_reply");
        bundle.putString("bbsPage", page);
        bundle.putString("bbsReplyId", replyId);
        bundle.putString("bbs_circleId", circleId);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * The match against CLUB is exact and case-sensitive, so club, null or any other type opens
     * ForumCircleDetailsActivity. Both screens receive the same four arguments.
     */
    public static void openDetails(Activity activity, String subFname, String subId, String circleType, String subSectionId) {
        if (TextUtils.equals(circleType, "CLUB")) {
            ForumClubDetailAty.start(activity,subFname,subId,circleType,subSectionId);
        } else {
            ForumCircleDetailsActivity.start(activity,subFname,subId,circleType,subSectionId);
        }
    }

    /**
     * Does not check the tag, so calling it while already expanded restarts every animation from
     * its start value.
     */
    public static void expandMenu(View postView,View mask,View createHistoryView, View publishPlanView) {
        //按钮转动动画
        ObjectAnimator oa = ObjectAnimator.ofFloat(postView, "rotation", 0.0F, 45.0F);
        oa.setDuration(250);
        oa.start();
        // Marks the menu as expanded; collapseMenu reads this Boolean tag and does nothing without
        // it.
        postView.setTag(true);
        //遮罩动画
        mask.setVisibility(View.VISIBLE);
        // The mask grows from 0 to six times its laid-out size on both axes together over 250 ms.
        ObjectAnimator scaleDown = ObjectAnimator.ofFloat(mask, "scaleX", 0, 6f);
        ObjectAnimator scaleDown2 = ObjectAnimator.ofFloat(mask, "scaleY", 0, 6f);
        AnimatorSet scaleDownSet = new AnimatorSet();
        scaleDownSet.play(scaleDown).with(scaleDown2);
        scaleDownSet.setDuration(250);
        scaleDownSet.start();

        /**
         * 弹出两个子按钮
         * */
        //排列出子按钮
        //子按钮移动的距离
        int distance = CommonUtils.dp2px(postView.getContext(),80f);
        //子按钮显示出来
        createHistoryView.setVisibility(View.VISIBLE);
        // Both child buttons become visible before their animations start, with alpha animated up
        // from 0.
        publishPlanView.setVisibility(View.VISIBLE);
        // Each offset lies on a circle whose radius is distance. At density 3, 80dp is 240 px, so
        // at 5 degrees x = cos(5°)·240, about 239, and y = -sin(5°)·240, about -21. The animator
        // negates x, so this button moves about 239 px left and 21 px up.
        PointF createHistoryViewPointF = new PointF();
        //子按钮x方向移动的距离
        createHistoryViewPointF.x = (float) Math.cos(5 * Math.PI / 180) * distance;
        //子按钮y方向移动的距离
        createHistoryViewPointF.y = (float) -Math.sin(5 * Math.PI / 180) * distance;

        // At 75 degrees with the same 240 px, x is about 62 and y about -232, so the second button
        // moves about 62 px left and 232 px up, mostly above the post button.
        PointF publishPlanPointF = new PointF();
        //子按钮x方向移动的距离
        publishPlanPointF.x = (float) Math.cos(75 * Math.PI / 180) * distance;
        //子按钮y方向移动的距离
        publishPlanPointF.y = (float) -Math.sin(75 * Math.PI / 180) * distance;

        //第一个子按钮动画
        ObjectAnimator createHistoryViewDown = ObjectAnimator.ofFloat(createHistoryView, "translationX", 0f, -createHistoryViewPointF.x);
        ObjectAnimator publishPlanDown = ObjectAnimator.ofFloat(createHistoryView, "translationY", 0f, createHistoryViewPointF.y);
        ObjectAnimator alphaCreateHistoryView = ObjectAnimator.ofFloat(createHistoryView, "alpha",0f,1f);

        //第二个子按钮动画
        ObjectAnimator publishPlanViewDown = ObjectAnimator.ofFloat(publishPlanView, "translationX", 0f, -publishPlanPointF.x);
        ObjectAnimator scaleDown2PublishPlanView = ObjectAnimator.ofFloat(publishPlanView, "translationY", 0f, publishPlanPointF.y);
        ObjectAnimator alphaPublishPlanView = ObjectAnimator.ofFloat(publishPlanView, "alpha",0f,1f);

        AnimatorSet scaleDownSet2 = new AnimatorSet();
        scaleDownSet2.setDuration(250);
        scaleDownSet2.play(createHistoryViewDown).with(publishPlanDown).with(alphaCreateHistoryView);
        // Two play groups share one AnimatorSet. Each group runs its three animators together, and
        // since the groups have no order between them, both buttons move at once under the set's
        // 250 ms duration.
        scaleDownSet2.play(publishPlanViewDown).with(scaleDown2PublishPlanView).with(alphaPublishPlanView);
        scaleDownSet2.start();
    }

    public static void collapseMenu(View postView,View mask,View createHistoryView, View publishPlanView) {
        // The tag must be null or a Boolean; any other tag type makes this cast throw
        // ClassCastException.
        Boolean expanded = (Boolean) postView.getTag();
        // Collapses only from the expanded state, so a repeated call, or one before expandMenu,
        // animates nothing.
        if (expanded != null && expanded) {
            postView.setTag(false);
            //按钮转动动画
            ObjectAnimator oa = ObjectAnimator.ofFloat(postView, "rotation", 45f, 0f);
            oa.setDuration(250);
            oa.start();

            //遮罩动画
            ObjectAnimator scaleDown = ObjectAnimator.ofFloat(mask, "scaleX", 6f, 0f);
            // The mask shrinks back to scale 0 but stays VISIBLE, covering nothing once the
            // animation ends.
            ObjectAnimator scaleDown2 = ObjectAnimator.ofFloat(mask, "scaleY", 6f, 0f);
            AnimatorSet scaleDownSet = new AnimatorSet();
            scaleDownSet.play(scaleDown).with(scaleDown2);
            scaleDownSet.setDuration(250);
            scaleDownSet.start();


            /**
             * 收缩两个子按钮
             * */
            //子按钮移动的距离
            int distance = UserHelper.dipToPx(postView.getContext(),80f);
            // Uses the same 5 and 75 degree angles and 80dp distance as expandMenu, so each button
            // animates from the offset where expansion left it back to 0.
            PointF creatHistoryPointF = new PointF();
            //子按钮x方向移动的距离
            creatHistoryPointF.x = (float) Math.cos(5 * Math.PI / 180) * distance;
            //子按钮y方向移动的距离
            creatHistoryPointF.y = (float) -Math.sin(5 * Math.PI / 180) * distance;

            PointF publishPlanPointF = new PointF();
            //子按钮x方向移动的距离
            publishPlanPointF.x = (float) Math.cos(75 * Math.PI / 180) * distance;
            //子按钮y方向移动的距离
            publishPlanPointF.y = (float) -Math.sin(75 * Math.PI / 180) * distance;

            //第一个子按钮动画
            ObjectAnimator creatHistoryViewDown = ObjectAnimator.ofFloat(createHistoryView, "translationX",  -creatHistoryPointF.x, 0f);
            ObjectAnimator creatHistoryViewDown2 = ObjectAnimator.ofFloat(createHistoryView, "translationY", creatHistoryPointF.y,  0f);

            ObjectAnimator alphaCreateHistoryView = ObjectAnimator.ofFloat(createHistoryView, "alpha",1f,0f);

            //第二个子按钮动画
            ObjectAnimator publishPlanViewDown = ObjectAnimator.ofFloat(publishPlanView, "translationX",  -publishPlanPointF.x, 0f);
            ObjectAnimator scaleDown2PublishPlanView = ObjectAnimator.ofFloat(publishPlanView, "translationY",  publishPlanPointF.y, 0f);
            ObjectAnimator alphaPublishPlanspublishPlanView = ObjectAnimator.ofFloat(publishPlanView, "alpha",1f,0f);

            AnimatorSet scaleDownSet2 = new AnimatorSet();
            scaleDownSet2.setDuration(250);
            scaleDownSet2.play(creatHistoryViewDown).with(creatHistoryViewDown2).with(alphaCreateHistoryView);
            scaleDownSet2.play(publishPlanViewDown).with(scaleDown2PublishPlanView).with(alphaPublishPlanspublishPlanView);
            scaleDownSet2.start();

            createHistoryView.setVisibility(View.GONE);
            publishPlanView.setVisibility(View.GONE);
        }

    }
}
