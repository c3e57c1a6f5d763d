/*
 * Maps an empty-page state code to the image, message and button artwork of a list page's
 * placeholder, then applies them to the views. getDefaultImage and getDefaultButtonImage group
 * states with switch fall-throughs, while getDefaultText indexes a string table by state. The
 * remaining getters and applyBrandDefault only forward to these. All three lookups share the same
 * state numbers, so a new state needs a case or table entry in each.
 */
package com.dramevik.bbs.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.CommonUtils;
import com.dramevik.bbs.R;

/**
 * 列表页的缺省页（无网络、加载失败、无数据……）：按状态给出图片、文字和按钮图片。
 * 状态：0 无网络，1 无数据，2 加载失败，3 自己没有关注，4 自己没有粉丝，5 自己没有帖子，6 自己没有动态，7 自己没有求助，
 * 8 没有加入圈子，9 没有系统通知，10 没有私信，11 没有人赞，12 没有人关注，13 TA没有关注，14 TA没有粉丝，
 * 15/19/20/21 暂无内容，16 TA没有内容，17 没有找到圈子，18 没有找到求助，22/23 自己没有文章，24 自己没有观点，25 没有搜索结果
 */
public class BrandDisplayUtil {

    /**
     * Indexed directly by state, so the order must match the state list above. Indexes 0 to 25
     * give 26 strings, and several states share the same wording.
     */
    private static final String[] TEXTS = {
            "网络不给力，请检查网络设置", "暂无数据", "加载失败，请稍后重试", "你还没有关注任何人", "还没有人关注你",
            "你还没有发过帖子", "你还没有发布过动态", "你还没有发起过求助", "你还没有加入任何圈子", "暂无系统通知",
            "暂无私信", "还没有人赞过你", "还没有人关注你", "TA还没有关注任何人", "还没有人关注TA",
            "暂无内容", "TA还没有发布内容", "没有找到相关圈子", "没有找到相关求助", "暂无内容",
            "暂无内容", "暂无内容", "你还没有发表过文章", "你还没有发表过文章", "你还没有发表过观点",
            "没有找到相关内容"
    };

    /**
     * 缺省页图片
     */
    public static int getDefaultImage(int state) {
        // Any state not listed here gets the generic empty-content image. That covers 5 to 10, 15,
        // 16 and 19 to 24, and any out-of-range value.
        switch (state) {
            case 0:
            case 2:
                return R.mipmap.default_global_cutting_current;
            case 3:
            case 4:
            case 13:
            case 14:
                return R.mipmap.default_mine_follow;
            case 11:
            case 12:
                return R.mipmap.default_mine_fans;
            case 17:
            case 18:
            case 25:
                return R.mipmap.default_global_research;
            case 1:
                return R.mipmap.default_global_empty;
            default:
                return R.mipmap.default_global_content_empty;
        }
    }

    public static int getDefaultIconRes(int state) {
        return getDefaultImage(state);
    }

    /**
     * 缺省页文字
     */
    public static String getDefaultText(int state) {
        // Out-of-range states such as -1 or 26 fall back to the no-data text at index 1 instead of
        // throwing.
        if (state >= 0 && state < TEXTS.length) {
            return TEXTS[state];
        }
        return TEXTS[1];
    }

    public static String getDefaultTip(int state) {
        return getDefaultText(state);
    }

    /**
     * 缺省页按钮图片（0、2 重新加载，3、4 去关注，5、8 去看看，6 去发布，7、18 去求助，22、23、24 去申请）
     */
    public static int getDefaultButtonImage(int state) {
        // Every state without its own button, including 1 or 9 as well as 0 and 2, gets the reload
        // image. Whether a button shows at all depends only on the buttonVisibility passed to
        // showDefaultView.
        switch (state) {
            case 3:
            case 4:
                return R.mipmap.global_button_default_follow;
            case 6:
                return R.mipmap.global_button_default_push;
            case 5:
            case 8:
                return R.drawable.global_button_default_look;
            case 7:
            case 18:
                return R.drawable.global_button_default_sos;
            case 22:
            case 23:
            case 24:
                return R.drawable.global_button_default_apply;
            default:
                return R.drawable.global_button_default_reload;
        }
    }

    public static int getDefaultButtonRes(int state) {
        return getDefaultButtonImage(state);
    }

    public static int getDefaultButton(int state) {
        return getDefaultButtonImage(state);
    }

    public static int getDefaultHint(int state) {
        return getDefaultButtonImage(state);
    }

    /**
     * 显示缺省页
     *
     * @param imageVisibility  图片的可见性
     * @param textVisibility   文字的可见性
     * @param buttonVisibility 按钮的可见性
     */
    public static void showDefaultView(LinearLayout layout, ImageView imageView, TextView textView, ImageView buttonView,
                                       int imageRes, String text, int buttonRes,
                                       int imageVisibility, int textVisibility, int buttonVisibility) {
        // Each visibility argument is applied on its own, so an image can be set and still hidden.
        // The container is always made visible last, whatever the three flags are.
        imageView.setImageResource(imageRes);
        imageView.setVisibility(imageVisibility);
        textView.setText(text);
        textView.setVisibility(textVisibility);
        buttonView.setImageResource(buttonRes);
        buttonView.setVisibility(buttonVisibility);
        layout.setVisibility(View.VISIBLE);
    }

    public static void applyBrandDefault(LinearLayout layout, ImageView imageView, TextView textView, ImageView buttonView,
                                         int imageRes, String text, int buttonRes,
                                         int imageVisibility, int textVisibility, int buttonVisibility) {
        showDefaultView(layout, imageView, textView, buttonView, imageRes, text, buttonRes, imageVisibility, textVisibility, buttonVisibility);
    }

    /**
     * 无网络提示条：显示 3 秒后隐藏
     */
    public static void showNoNetLayout(RelativeLayout noNetLayout) {
        // The show-then-hide timing lives in CommonUtils.flashView, and both methods below behave
        // the same.
        CommonUtils.flashView(noNetLayout);
    }

    public static void handleNoNetTip(RelativeLayout noNetTipLayout) {
        CommonUtils.flashView(noNetTipLayout);
    }
}
