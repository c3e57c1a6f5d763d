/*
 * Collects static helpers for the truck friends circle: opening profile and social pages, choosing
 * level, medal and verification icons, truncating names, and reporting daily tasks. Several public
 * static fields carry state between screens; openUserProfile writes currentUid for the login flow,
 * and openJiaoquan writes jiaoquanSource before starting its screen. Many methods are aliases that
 * call the same helper.
 */
package com.dramevik.bbs.truckfriends.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.common.view.RefreshLayout;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.base.BaseApplication;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.personalcenter.activity.CircleUserInfoActivity;
import com.dramevik.bbs.personalcenter.activity.SheJiaoQuanActivity;
import com.dramevik.bbs.utils.RichTextLinkifier;
import com.dramevik.bbs.utils.TextViewFixTouchConsume;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * @类名 TruckFriendUtils
 * @功能 卡友圈公用方法：等级/勋章/认证图标、打开用户主页与社交圈、昵称截断、任务上报
 */
public class TruckFriendUtils {

    /**
     * 当前选中的卡友圈Tab（Fragment的simpleName），只有与之相同的列表响应刷新广播
     */
    public static String TAG = "";

    /**
     * 未登录时要浏览的用户uid，登录成功后（jumpTag "liulanziliao"）再打开他的主页
     */
    public static String currentUid;

    /**
     * 论坛推荐Tab正在显示（从推荐进入圈子）
     */
    public static boolean isTipShown = false;
    /**
     * Plain public static flags; nothing in this class reads or writes them.
     */
    public static boolean fromRecommend = false;
    public static boolean isFromRecommend = false;

    /**
     * 社交圈打开时的页签：0关注 1粉丝 2圈子
     */
    public static int jiaoquanSource = 0;

    // 勋章id
    private static final String MEDAL_HUZHU = "30";      // 互助
    private static final String MEDAL_LAOSIJI = "31";    // 老司机
    private static final String MEDAL_FUHAO = "32";      // 富豪
    private static final String MEDAL_SHOUFU = "37";     // 首富

    // 昵称最多显示的GBK字节数（一个汉字两个字节）
    private static final int NAME_MAX_BYTES = 16;

    // 等级徽章 Lv1~Lv18
    private static final int[] LEVEL_ICONS = {
            R.mipmap.mine_dengji_1, R.mipmap.mine_dengji_2, R.mipmap.mine_dengji_3,
            R.mipmap.mine_dengji_4, R.mipmap.mine_dengji_5, R.mipmap.mine_dengji_6,
            R.mipmap.mine_dengji_7, R.mipmap.mine_dengji_8, R.mipmap.mine_dengji_9,
            R.mipmap.mine_dengji_10, R.mipmap.mine_dengji_11, R.mipmap.mine_dengji_12,
            R.mipmap.mine_dengji_13, R.mipmap.mine_dengji_14, R.mipmap.mine_dengji_15,
            R.mipmap.mine_dengji_16, R.mipmap.mine_dengji_17, R.mipmap.mine_dengji_18};

    /**
     * 打开用户主页；未登录时先登录，登录成功后由登录页打开currentUid的主页
     */
    public static void openUserProfile(Context context, String uid) {
        // Without a stored uid, the requested uid is saved and login opens instead; nothing is
        // started here.
        if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
            currentUid = uid;
            LoginNavigator.openLoginMain(context, "liulanziliao");
            return;
        }
        Intent intent = new Intent(context, CircleUserInfoActivity.class);
        intent.putExtra("uid", uid);
        // Android needs FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Alias of openUserProfile, so it also goes to login when signed out.
     */
    public static void openUserPage(Activity activity, String uid) {
        openUserProfile(activity, uid);
    }

    /**
     * 打开社交圈（关注/粉丝/圈子），tab为起始页签
     */
    public static void openJiaoquan(Activity activity, String uid, int tab) {
        // The tab goes in a static field, not in the intent, so it holds the value from the latest
        // call.
        jiaoquanSource = tab;
        Intent intent = new Intent(activity, SheJiaoQuanActivity.class);
        intent.putExtra("uid", uid);
        activity.startActivity(intent);
    }

    // ========== 等级图标 ==========

    private static int pick(int[] icons, int level) {
        // Clamps both ends: level 0 or below gives the Lv1 icon, level 5 gives icons[4], and level
        // 25 is capped to icons.length and gives icons[17], the Lv18 icon.
        if (level < 1) {
            return icons[0];
        }
        return icons[Math.min(level, icons.length) - 1];
    }

    /**
     * The three level methods use the same array, so they currently return the same drawable for
     * the same level.
     */
    public static int getLevelIcon(int level) {
        return pick(LEVEL_ICONS, level);
    }

    public static int getMineLevelIcon(int level) {
        return pick(LEVEL_ICONS, level);
    }

    public static int getLargeLevelDrawable(int level) {
        return pick(LEVEL_ICONS, level);
    }

    // ========== 勋章图标，没有该勋章时返回0 ==========

    private static int medal(List<String> medalIds, String medalId, int icon) {
        // A null list or a list without the id gives 0, so callers can test the result against 0
        // before showing an icon.
        return medalIds != null && medalIds.contains(medalId) ? icon : 0;
    }

    public static int getFuhaoIcon(List<String> medalIds) {
        return medal(medalIds, MEDAL_FUHAO, R.drawable.circle_medal_fuhao);
    }

    public static int getShoufuIcon(List<String> medalIds) {
        return medal(medalIds, MEDAL_SHOUFU, R.drawable.circle_medal_shoufu);
    }

    public static int getLaosijiIcon(List<String> medalIds) {
        return medal(medalIds, MEDAL_LAOSIJI, R.drawable.circle_medal_laosiji);
    }

    public static int getHuzhuIcon(List<String> medalIds) {
        return medal(medalIds, MEDAL_HUZHU, R.drawable.circle_medal_huzhu);
    }

    /**
     * Same id and drawable as getLaosijiIcon; the Mine variants below repeat their non-Mine
     * counterparts.
     */
    public static int getMineLaosijiIcon(List<String> medalIds) {
        return medal(medalIds, MEDAL_LAOSIJI, R.drawable.circle_medal_laosiji);
    }

    public static int getMineFuhaoIcon(List<String> medalIds) {
        return medal(medalIds, MEDAL_FUHAO, R.drawable.circle_medal_fuhao);
    }

    public static int getMineShoufuIcon(List<String> medalIds) {
        return medal(medalIds, MEDAL_SHOUFU, R.drawable.circle_medal_shoufu);
    }

    /**
     * Medal ids 33 to 36 are used as literals here instead of named constants.
     */
    public static int findTag33(List<String> medalIds) {
        return medal(medalIds, "33", R.drawable.circle_medal_33);
    }

    public static int findTag34(List<String> medalIds) {
        return medal(medalIds, "34", R.drawable.circle_medal_34);
    }

    public static int findTag35(List<String> medalIds) {
        return medal(medalIds, "35", R.drawable.circle_medal_35);
    }

    public static int findTag36(List<String> medalIds) {
        return medal(medalIds, "36", R.drawable.circle_medal_36);
    }

    /**
     * 认证图标，按认证颜色；没有认证返回-1
     */
    public static int getProveIcon(String color) {
        // Returns -1, unlike the medal methods' 0, when nothing matches; a null color also gives
        // -1 because equals is called on the literal.
        if ("blue".equals(color)) {
            return R.drawable.circle_prove_blue;
        } else if ("yellow".equals(color)) {
            return R.drawable.circle_prove_yellow;
        } else if ("red".equals(color)) {
            return R.drawable.circle_prove_red;
        }
        return -1;
    }

    // ========== 文本 ==========

    /**
     * 昵称超过NAME_MAX_BYTES个GBK字节时截断并加"..."
     */
    public static void setTruncatedGbk(TextView textView, String text) {
        // A null name shows as empty text instead of reaching getBytes.
        if (text == null) {
            textView.setText("");
            return;
        }
        try {
            // Counts bytes in GBK, where an ASCII letter is 1 byte and a Chinese character 2, so
            // 16 bytes is 16 letters or 8 characters.
            if (text.getBytes("GBK").length <= NAME_MAX_BYTES) {
                textView.setText(text);
                return;
            }
            // Keeps characters while the running total stays within 14 bytes, two less than the
            // limit. For example, 9 Chinese characters (18 bytes) keep 7 (14 bytes) plus "...",
            // and 17 ASCII letters keep 14 plus "...".
            int bytes = 0;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < text.length(); i++) {
                String c = text.substring(i, i + 1);
                bytes += c.getBytes("GBK").length;
                if (bytes > NAME_MAX_BYTES - 2) {
                    break;
                }
                sb.append(c);
            }
            textView.setText(sb.append("...").toString());
        } catch (UnsupportedEncodingException e) {
            // If GBK is unavailable, the full name is shown untruncated.
            textView.setText(text);
        }
    }

    /**
     * 列表里的动态正文：超过四行或八十个字符截断，话题、链接可点击
     */
    public static void setSummaryWithLinks(TextViewFixTouchConsume textView, String content) {
        textView.setText(RichTextLinkifier.linkifyTruncated(content, textView.getContext()));
        textView.setMovementMethod(TextViewFixTouchConsume.FixTouchMovementMethod.getInstance());
    }

    /**
     * Null becomes empty text, so a previous row's text is not left on a recycled view.
     */
    public static void setText(TextView textView, String text) {
        textView.setText(text == null ? "" : text);
    }

    /**
     * 刚开始刷新时暂时禁止下拉，避免重复刷新
     */
    public static void disableRefreshTemporarily(final RefreshLayout refreshLayout) {
        // Pull-to-refresh is disabled for one second and re-enabled by a delayed post on the same
        // view.
        refreshLayout.setEnabled(false);
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setEnabled(true);
            }
        }, 1000L);
    }

    // ========== 每日任务 ==========

    /**
     * 上报每日任务进度（浏览、分享、回复、发布），登录后才上报，结果不处理
     *
     * @param module 模块：news、bbs、help、shop…，卡友圈为""
     * @param action view、share、reply、publish
     */
    public static void reportDailyTask(String module, String action, Activity activity) {
        String uid = PreferenceUtils.getUidDefault();
        // Signed-out users report nothing, so no request is sent without a uid.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        // Falls back to the application instance when no activity is given, so the auth lookup and
        // request still get a context.
        Context context = activity != null ? activity : BaseApplication.getInstance();
        RequestParams params = new RequestParams();
        params.add("action", "AppTask");
        params.add("method", "finishTask");
        params.add("module", module);
        params.add("operate", action);
        params.add("uid", uid);
        params.add("auth", PreferenceUtils.getAuth(context));
        // The reply is ignored; a failed report is neither retried nor surfaced.
        HttpUtils.fireAndForgetPost(context, "https://bbs-api.forum.example/interface/app/index.php?", params);
    }

    /**
     * reportAction, recordAction and reportEvent are all aliases of reportDailyTask with identical
     * behaviour.
     */
    public static void reportAction(String module, String action, Activity activity) {
        reportDailyTask(module, action, activity);
    }

    public static void recordAction(String module, String action, Activity activity) {
        reportDailyTask(module, action, activity);
    }

    public static void reportEvent(String module, String action, Activity activity) {
        reportDailyTask(module, action, activity);
    }
}
