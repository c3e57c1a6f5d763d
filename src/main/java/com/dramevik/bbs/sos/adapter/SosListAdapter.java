/*
 * SosListAdapter fills the sos_item_common row for a BaseListAdapter, binding one SosModel per
 * call to convert. convert writes the name, time, content with an optional reward badge, a status
 * label, fault type, location, car type, answer count and up to three square thumbnails. It
 * registers the single clickListener on the row, avatar, images and remove-top control. The
 * listener switches on the view id and takes the SosModel back from that view's tag, so tags must
 * be set before clicks. The status label depends on both the solve and close flags and on whether
 * the post belongs to the logged-in user.
 */
package com.dramevik.bbs.sos.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.CommonUtils;
import com.common.util.ImageLoader;
import com.common.util.Logger2;
import com.common.util.HttpHelper;
import com.common.ui.BaseListAdapter;
import com.common.ui.ListViewHolder;
import com.common.view.EmojiIndexSpan;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.bugly.crashreport.CrashReport;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.sos.activity.SosDetailsActivity;
import com.dramevik.bbs.sos.model.SosModel;
import com.dramevik.bbs.truckfriends.TruckFriendsShowGalleryActivity;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.utils.RichTextLinkifier;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SosListAdapter extends BaseListAdapter<SosModel> {

    public SosListAdapter(Activity activity, List<SosModel> t) {
        super(activity, t, R.layout.sos_item_common);
    }

    /**
     * Makes each thumbnail a square of (screen width - 38dp in px) / 3. For example, 1080 px and
     * 114 px give 322 px, with the remainder truncated. The parent must use LinearLayout params
     * for the cast to hold.
     */
    ViewInitializer gridItemSizer = new ViewInitializer() {
        @Override
        public void initView(View view) {
            int paddingLeftZone = CommonUtils.dp2px(activity, 38.0F);
            int width = (UserHelper.getScreenWidth() - paddingLeftZone) / 3;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;
            view.setLayoutParams(layoutParams);
        }
    };

    /**
     * Dispatches by clicked view id. Each branch reads the item from a tag set in convert: keyed
     * by the view's id for row, avatar and images, and the plain tag for the remove-top control.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lay_item:
                    SosModel sosModel = (SosModel) v.getTag(v.getId());
                    SosDetailsActivity.start(activity, String.valueOf(sosModel.getId()));
                    break;
                case R.id.image_1:
                case R.id.image_2:
                case R.id.image_3:
                    SosModel model = (SosModel) v.getTag(v.getId());
                    // The slot decides where the gallery starts (image_1 at 0, image_2 at 1,
                    // image_3 at 2), over the getGalleryListMax entries rather than the thumbnail
                    // list.
                    TruckFriendsShowGalleryActivity.start(
                            activity,
                            model.getGalleryListMax().toArray(new String[model.getGalleryListMax().size()]),
                            v.getId() == R.id.image_1 ? 0 : (v.getId() == R.id.image_2 ? 1 : 2),
                            "0",
                            model.getId() + ""
                    );
                    break;
                case R.id.iv_header: {
                    // Avatar taps always open the profile for the post's userid.
                    SosModel item = (SosModel) v.getTag(v.getId());
                    TruckFriendUtils.openUserProfile(activity, item.getUserid());
                    break;
                }
                case R.id.sos_item_remove_top: {//删除置顶
                    // A logged-in user id is required before anything is posted.
                    String userId = PreferenceUtils.getUidDefault();
                    //未登录
                    if (TextUtils.isEmpty(userId)) {
                        // With no user id the login screen opens and the handler returns at once.
                        LoginNavigator.openLoginMain(activity, "");
                        return;
                    }
                    // The request carries only the user id; the row is removed later, from the
                    // asynchronous callback.
                    RequestParams params = new RequestParams();
                    params.add("userid", userId);
                    HttpHelper.postAsync("https://help-api.forum.example/v2/ForHelpList.ashx?action=deletetop", params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                            String content = new String(bytes);
                            // Non-200 success codes are ignored.
                            if (statusCode == 200) {
                                try {
                                    JSONObject jsonObject = new JSONObject(content);
                                    // optInt yields 0 for a missing or non-numeric "status", the
                                    // same value that triggers removal.
                                    int status = jsonObject.optInt("status");
                                    if (status == 0) {
                                        // items.remove uses equals on the SosModel held in the
                                        // remove-top control's plain tag, and the refresh redraws
                                        // the list without it.
                                        items.remove(v.getTag());
                                        notifyDataSetChanged();
                                    }
                                } catch (JSONException e) {
                                    // On unparseable JSON the list is left unchanged and the error
                                    // only logged.
                                    e.printStackTrace();
                                    Logger2.logDebug("SendUtil.get()_Exc", e.toString());
                                }

                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                            // Failures go to Bugly and nothing in the list changes.
                            CrashReport.postCatchedException(throwable);
                        }
                    });

                }
                default:
                    break;
            }
        }
    };

    @Override
    public void convert(ListViewHolder helper, SosModel item) {
        // Views are reused across items, so every state below is set on each call.
        View view = (View) helper.getView(R.id.lay_item);
        view.setOnClickListener(clickListener);
        // The key must be R.id.lay_item for clickListener to read it back.
        view.setTag(R.id.lay_item, item);

        // 置顶
        if (item.isTopData()) {
            // The remove-top control appears only on items marked top.
            helper.getView(R.id.sos_item_toparea).setVisibility(View.VISIBLE);
            View removeTopView = helper.getView(R.id.sos_item_remove_top);
            removeTopView.setOnClickListener(clickListener);
            // Stored as the plain tag, which is what onSuccess removes from items.
            removeTopView.setTag(item);

        } else
            helper.getView(R.id.sos_item_toparea).setVisibility(View.GONE);
        //名称
        TruckFriendUtils.setTruncatedGbk((TextView) helper.getView(R.id.tv_name), item.getNikename());
        //时间
        helper.setText(R.id.tv_time, item.getDate());
        //标题内容
        if (item.getReward() <= 0) {
            // With no positive reward the content shows topic links only.
            SpannableStringBuilder spannableStringBuilder = RichTextLinkifier.linkifyTopics(item.getContent(), activity);
            helper.setSpannedText(R.id.tv_content, spannableStringBuilder);
        } else {
            EmojiIndexSpan emojiIndexSpan = null;
            // Only 2, 5 and 10 map to badge icons; another positive reward shows plain linkified
            // content and skips the badge step.
            switch (item.getReward()) {
                case 2:
                    emojiIndexSpan = new EmojiIndexSpan(activity, R.mipmap.bbs_tribune_sos_redtwo);
                    break;
                case 5:
                    emojiIndexSpan = new EmojiIndexSpan(activity, R.mipmap.bbs_tribune_sos_redfive);
                    break;
                case 10:
                    emojiIndexSpan = new EmojiIndexSpan(activity, R.mipmap.bbs_tribune_sos_redten);
                    break;
                default:
                    SpannableStringBuilder spannableStringBuilder = RichTextLinkifier.linkifyTopics(item.getContent(), activity);
                    helper.setSpannedText(R.id.tv_content, spannableStringBuilder);
                    break;
            }
            if (emojiIndexSpan != null) {
                // The leading "0" is the character the badge span replaces (index 0 to 1), and two
                // spaces follow before the content. Linkifying after prefixing keeps link offsets
                // right: "hi" becomes "0  hi", with the text from index 3.
                SpannableStringBuilder spannableStringBuilder = RichTextLinkifier.linkifyTopics("0  " + item.getContent(), activity);
                // Copying into a SpannableString keeps the link spans and allows the badge span to
                // be added.
                SpannableString spannableStringBuilder1 = new SpannableString(spannableStringBuilder);
                spannableStringBuilder1.setSpan(emojiIndexSpan, 0, 1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                TextView viewById = (TextView) helper.getView(R.id.tv_content);
                viewById.setText(spannableStringBuilder1);
            }
        }
        // All four labels are hidden before one is chosen. issolve 1 shows answered. issolve 0
        // shows closed when isclose is 1, feedback when the post's userid equals the logged-in id,
        // and no-answer otherwise. Any other issolve shows closed only when isclose is 1, and no
        // label otherwise.
        helper.getView(R.id.tv_answered).setVisibility(View.GONE);
        helper.getView(R.id.tv_no_answer).setVisibility(View.GONE);
        helper.getView(R.id.tv_closed).setVisibility(View.GONE);
        helper.getView(R.id.tv_feedback).setVisibility(View.GONE);
        // issolve  0 未解决，1 解决
        //isclose  0 未 关闭 ，1 关闭
        if (item.getIssolve() == 1) {//1 解决
            helper.getView(R.id.tv_answered).setVisibility(View.VISIBLE);
        } else if (item.getIssolve() == 0) {//0 未解决
            if (item.getIsclose() == 1) {//1 关闭
                helper.getView(R.id.tv_closed).setVisibility(View.VISIBLE);
            } else {
                // TextUtils.equals treats two nulls as equal.
                if (TextUtils.equals(item.getUserid(), PreferenceUtils.getUidDefault())
                        ) {
                    //反馈进度
                    helper.getView(R.id.tv_feedback).setVisibility(View.VISIBLE);
                } else {
                    //反馈进度--未反馈
                    helper.getView(R.id.tv_no_answer).setVisibility(View.VISIBLE);
                }
            }
        } else if (item.getIsclose() == 1) {//1 关闭
            helper.getView(R.id.tv_closed).setVisibility(View.VISIBLE);
        }
        //认证标记
        helper.getView(R.id.img_manager).setVisibility(View.GONE);
        // Every badge view, including img_level, is hidden on each call.
        helper.getView(R.id.img_level_fuhao).setVisibility(View.GONE);
        helper.getView(R.id.img_level_shoufu).setVisibility(View.GONE);
        helper.getView(R.id.img_level_user_line_laosiji).setVisibility(View.GONE);
        helper.getView(R.id.img_level_user_icon_laosiji).setVisibility(View.GONE);
        helper.getView(R.id.img_level_laosiji).setVisibility(View.GONE);
        helper.getView(R.id.img_level).setVisibility(View.GONE);
        //头像
        ImageView headerView = helper.loadRoundImage(R.id.iv_header, item.getHeadpic(), R.mipmap.default_avatar);
        // Tagged under its own id for the click handler.
        headerView.setTag(headerView.getId(), item);
        headerView.setOnClickListener(clickListener);
        //故障类型
        if (TextUtils.isEmpty(item.getTag())) {
            // Null or empty text hides each optional label here and below.
            helper.getView(R.id.tv_sostye).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_sostye).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_sostye, item.getTag());
        }
        //地理位置
        if (TextUtils.isEmpty(item.getPath())) {
            helper.getView(R.id.tv_local).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_local).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_local, item.getPath());
        }
        //车型
        if (TextUtils.isEmpty(item.getCarbrand())) {
            helper.getView(R.id.tv_cartype).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_cartype).setVisibility(View.VISIBLE);
            if (item.getCarbrand().length() > 5) {
                // Brands past five characters are trimmed to five plus "...": a seven-character
                // brand shows its first five then "...".
                helper.setText(R.id.tv_cartype, item.getCarbrand().substring(0, 5) + "...");
            } else {
                helper.setText(R.id.tv_cartype, item.getCarbrand());
            }
        }
        //回答数
        helper.setText(R.id.tv_helpe_number, item.getTotal() + "");
        //图片
        if (item.getGalleryList() != null && item.getGalleryList().size() > 0) {

            helper.getView(R.id.circle_video_item_imgs_area).setVisibility(View.VISIBLE);
            // gridItemSizer is handed to getViewWithInit to make the slots square.
            ImageView img_1 = ((ImageView) helper.getViewWithInit(R.id.image_1, gridItemSizer));
            ImageView img_2 = ((ImageView) helper.getViewWithInit(R.id.image_2, gridItemSizer));
            ImageView img_3 = ((ImageView) helper.getViewWithInit(R.id.image_3, gridItemSizer));
            // Slots start hidden and one becomes visible per gallery entry, up to three; a fourth
            // or later entry matches no case.
            img_1.setVisibility(View.GONE);
            img_2.setVisibility(View.GONE);
            img_3.setVisibility(View.GONE);
            img_1.setOnClickListener(clickListener);
            img_2.setOnClickListener(clickListener);
            img_3.setOnClickListener(clickListener);
            // The item is tagged on each slot under that slot's id.
            img_1.setTag(img_1.getId(), item);
            img_2.setTag(img_2.getId(), item);
            img_3.setTag(img_3.getId(), item);
            for (int i = 0; i < item.getGalleryList().size(); i++) {
                switch (i) {
                    case 0:
                        // displayImage hands back the view, which is shown in the same statement.
                        ImageLoader.displayImage(item.getGalleryList().get(i), img_1).setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        ImageLoader.displayImage(item.getGalleryList().get(i), img_2).setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        ImageLoader.displayImage(item.getGalleryList().get(i), img_3).setVisibility(View.VISIBLE);
                        break;
                }
            }
        } else {
            // A null or empty gallery hides the image area.
            helper.getView(R.id.circle_video_item_imgs_area).setVisibility(View.GONE);
        }

    }
}
