/*
 * Builds the thread page address from the launching intent's extras and hands it to
 * DoubleDeckActivity through its url field. initData normalises push launches first, so bbsTid and
 * fromUmeng are set before the address is assembled. After a reply to the main post, the returned
 * address is loaded into the web view.
 */
package com.dramevik.bbs.bbsche360.luntan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.common.endpoints.BbsApiUrls;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;

/**
 * @Description 帖子详情（H5）
 * <p>
 * 帖子页与楼中楼页 DoubleDeckActivity 是同一套网页和 JS 交互（回帖、看图、关注、删除/举报楼层、分享），
 * 这里只按参数拼出帖子页的地址：
 * bbs_tid 帖子id，推送打开时是渠道标记（umeng、xiaomi、meizu、huawei），真正的 id 在 bbsId；
 * bbs_hui 为 "bbs_reply" 时打开到第 bbsPage 页、第 bbsReplyId 楼，"common" 从头看；
 * bbs_circleId 帖子所在的圈子；dist 打开帖子的列表（论坛最新、推荐为 1）；
 * from_umeng 为 "umeng"（推送）或 tag 为 "launcher"（启动页广告）时，返回打开首页。
 */
public class Showthread extends DoubleDeckActivity {

    @Override
    public void initData() {
        // Missing extras fall back to an empty bundle, which gives tid "" and an address with an
        // empty tid parameter.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        String tid = extras.getString("bbs_tid", "");
        fromUmeng = extras.getString("from_umeng", "");
        // A push-channel marker in bbs_tid is swapped for the real id from bbsId, and the launch
        // is flagged as a push launch.
        if ("umeng".equals(tid) || "xiaomi".equals(tid) || "meizu".equals(tid) || "huawei".equals(tid)) {
            tid = extras.getString("bbsId", "");
            fromUmeng = "umeng";
        }
        if ("launcher".equals(extras.getString("tag", ""))) {
            fromUmeng = "umeng";
        }
        bbsTid = tid;

        StringBuilder builder = new StringBuilder(BbsApiUrls.viewThreadUrl);
        builder.append("?tid=").append(tid);
        builder.append("&uid=").append(PreferenceUtils.getUidDefault());
        // Example: tid 123, bbs_hui "bbs_reply", bbsPage "3", bbsReplyId "456", no circle and dist
        // 1 give viewThreadUrl?tid=123&uid=(current uid)&page=3&pid=456&dist=1.
        if ("bbs_reply".equals(extras.getString("bbs_hui", ""))) {
            builder.append("&page=").append(extras.getString("bbsPage", "1"));
            builder.append("&pid=").append(extras.getString("bbsReplyId", ""));
        }
        String circleId = extras.getString("bbs_circleId", "");
        if (!TextUtils.isEmpty(circleId)) {
            builder.append("&sub_fid=").append(circleId);
        }
        int dist = extras.getInt("dist", 0);
        if (dist != 0) {
            builder.append("&dist=").append(dist);
        }
        url = builder.toString();
        Logger2.d("devTag", "thread url : " + url);

        titleView.setText("帖子详情");
        // 本页就是原帖，不显示“查看原帖”
        viewPostButton.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 回复主楼时，接口返回新回帖所在页的地址，直接打开；回复楼层（pid）已由 DoubleDeckActivity 通知网页
        if (resultCode == RESULT_OK && requestCode == REPLY_REQUEST_CODE && data != null && data.getExtras() != null) {
            String replyUrl = data.getExtras().getString("bbs_double_deck_reply_get_url");
            if (!TextUtils.isEmpty(replyUrl)) {
                webView.loadUrl(replyUrl);
            }
        }
    }
}
