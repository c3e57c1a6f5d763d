/*
 * Binds forum thread summaries (ForumModel) into recycled rows of a RecyclerView list. bindItem
 * fills the time and subject text, then picks one media layout per row by parsing the item's JSON
 * strings in order: video first, then images, then link. It hides every alternative it does not
 * use. Because rows are recycled, each bind first resets the media areas to a known state before
 * deciding. A single shared click listener reads the model from view tags set during binding and,
 * based on the clicked view's id, opens either the thread or its sub-forum details.
 */
package com.dramevik.bbs.personalcenter.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.ui.BaseListAdapter;
import com.common.ui.BaseRecyclerAdapter;
import com.common.ui.CommonViewHolder;
import com.common.util.CommonUtils;
import com.common.util.ImageLoader;
import com.common.view.EmojiIndexSpan;
import com.common.view.LineImageValue;
import com.dramevik.bbs.R;
import com.dramevik.bbs.forum.model.ForumModel;
import com.dramevik.bbs.forum.nav.ForumLauncher;
import com.dramevik.bbs.utils.UserHelper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForumListAdapter extends BaseRecyclerAdapter<ForumModel> {
    /**
     * Activity used as the context for spans, dp conversions and navigation from the click
     * listener.
     */
    private Activity activity3;
    /**
     * Screen width in pixels, read once at construction and used to size the image thumbnails and
     * the video cover.
     */
    private int screenWidth;

    public ForumListAdapter(Activity activity) {
        // Starts with an empty list; items reach the adapter later through the base class.
        super(activity, R.layout.forum_item_forumlist, new ArrayList());
        this.activity3 = activity;
        screenWidth = UserHelper.getScreenWidth();
    }

    @Override
    public void bindItem(CommonViewHolder holder, ForumModel item, int position) {
        // The item view carries its model under the lay_item tag key; the shared listener only
        // handles it if the item view's id is lay_item.
        holder.getItemView().setOnClickListener(clickListener);
        holder.getItemView().setTag(R.id.lay_item, item);
        // With a sub-forum id, the time label also shows the class name and becomes clickable to
        // open that sub-forum; the model is stored as the plain tag that the listener reads back.
        if (!TextUtils.isEmpty(item.getSub_fid())) {
            TextView dateTextView = holder.getView(R.id.tv_createtime);
            dateTextView.setText(CommonUtils.fromHtmlColor("", UserHelper.formatTimeAgo(item.getDateline()) + "", item.getClassName(), ""));
            TextView dateTextView1 = holder.getView(R.id.tv_createtime_1);
            // Both the plain and the _1 copies are filled because either layout area (normal or
            // single picture) may be the one shown below.
            dateTextView1.setText(CommonUtils.fromHtmlColor("", UserHelper.formatTimeAgo(item.getDateline()) + "", item.getClassName(), ""));
            dateTextView.setOnClickListener(clickListener);
            dateTextView1.setOnClickListener(clickListener);
            dateTextView.setTag(item);
            dateTextView1.setTag(item);
        } else {
            // Without a sub-forum the label shows only the relative time and its listener is
            // cleared, so a recycled row does not keep the click from an earlier item.
            holder.setText13(R.id.tv_createtime, UserHelper.formatTimeAgo(item.getDateline())).setOnClickListener((View.OnClickListener) null);
            holder.setText13(R.id.tv_createtime_1, UserHelper.formatTimeAgo(item.getDateline())).setOnClickListener((View.OnClickListener) null);
        }

        if (item.getDigest() > 0) {
            // Items with a positive digest value get an inline label image in front of the
            // subject.
            EmojiIndexSpan jinIndexSpan = new EmojiIndexSpan(this.activity3, R.mipmap.tribune_new_label_jing);
            // The two leading spaces give the span a character to replace: index 0 becomes the
            // label image and the second space separates it from the subject text.
            SpannableString spannableString = new SpannableString("  " + item.getSubject());
            // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
            spannableString.setSpan(jinIndexSpan, 0, 1, 17);
            holder.setSpannedString(R.id.tv_content, spannableString);
            holder.setSpannedString(R.id.tv_content_1, spannableString);
        } else {
            holder.setText13(R.id.tv_content, item.getSubject());
            holder.setText13(R.id.tv_content_1, item.getSubject());
        }

        final LineImageValue singleImage = (LineImageValue) holder.getViewWithInit(R.id.iv_4, new BaseListAdapter.ViewInitializer() {
            @Override
            public void initView(View view) {
                // Three thumbnails share the width left after 42dp of padding; at 1080px width and
                // density 3, (1080 - 126) / 3 = 318px wide and 318 * 70 / 106 = 210px tall.
                final int size = (screenWidth - CommonUtils.dp2px(activity3, 42f)) / 3;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                params.width = size;
                params.height = size * 70 / 106;
                view.setLayoutParams(params);
            }
        });

        View normalArea = holder.getView(R.id.area_normal);
        // Reset to the default layout on every bind; the one-image branch below hides it again.
        normalArea.setVisibility(View.VISIBLE);

        final View singlePicArea = holder.getViewWithInit(R.id.area_singglePic, new BaseListAdapter.ViewInitializer() {
            @Override
            public void initView(View view) {
                final int size = (screenWidth - CommonUtils.dp2px(activity3, 42f)) / 3;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                // The single-picture area is as tall as one thumbnail plus 20dp, for example 210px
                // + 60px at density 3.
                params.height = size * 70 / 106 + CommonUtils.dp2pxAppContext(20.0f);
                view.setLayoutParams(params);
            }
        });
        // Hide the media areas up front so that a recycled row shows only what this item selects.
        singlePicArea.setVisibility(View.GONE);
        View imgArea = holder.getView(R.id.circle_video_item_imgs_area);
        imgArea.setVisibility(View.GONE);
        try {
            // Video takes priority: when the array is non-empty, the link layout is hidden, images
            // are never examined, and only the first video entry is used.
            JSONArray video = new JSONArray(item.getVideo());
            if (video != null && video.length() > 0) {
                holder.getView(R.id.forum_video_layout).setVisibility(View.VISIBLE);
                holder.getView(R.id.forum_link_layout).setVisibility(View.GONE);
                // The cover spans the screen minus 32dp at a 328:185 ratio; at 1080px and density
                // 3 that is 984px wide and 984 * 185 / 328 = 555px tall.
                int width1 = (screenWidth - CommonUtils.dp2px(activity3, 32.0f));
                int height1 = width1 * 185 / 328;
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder.getView(R.id.forum_video_iv).getLayoutParams();
                params1.width = width1;
                params1.height = height1;
                holder.getView(R.id.forum_video_iv).setLayoutParams(params1);
                JSONObject vs = video.getJSONObject(0);
                String videoPath = vs.getString("");
                ImageLoader.displayPlaceholderImage(videoPath, (ImageView) holder.getView(R.id.forum_video_iv), R.mipmap.circle_video_img);
            } else {
                holder.getView(R.id.forum_video_layout).setVisibility(View.GONE);
                // Images are checked only when there is no video.
                JSONArray images = new JSONArray(item.getImages());
                if (images != null && images.length() > 0) {
                    imgArea.setVisibility(View.VISIBLE);
                    holder.getView(R.id.forum_link_layout).setVisibility(View.GONE);
                    // Exactly one image swaps the normal area for the larger single-picture area,
                    // which has its own reply counter, tv_reply_count_1.
                    if (images.length() == 1) {
                        normalArea.setVisibility(View.GONE);
                        singlePicArea.setVisibility(View.VISIBLE);
                        String img = images.getString(0);
                        singleImage.showSquareImage(img, R.mipmap.moment_loading);
                        holder.setText13(R.id.tv_reply_count_1, item.getReplies() + "");
                    } else {
                        // Two or more images use up to three thumbnail slots; slots without an
                        // image are hidden and images past the third are not shown.
                        LineImageValue single_first = holder.getViewWithInit(R.id.image_1, imageLayoutAdjuster);
                        LineImageValue single_second = holder.getViewWithInit(R.id.image_2, imageLayoutAdjuster);
                        LineImageValue single_third = holder.getViewWithInit(R.id.image_3, imageLayoutAdjuster);

                        if (images.length() == 1) {
                            single_first.setVisibility(View.VISIBLE);
                            single_first.showSquareImage(images.getString(0), R.mipmap.moment_loading);
                            single_second.setVisibility(View.GONE);
                            single_third.setVisibility(View.GONE);
                        } else if (images.length() == 2) {
                            single_first.setVisibility(View.VISIBLE);
                            single_first.showSquareImage(images.getString(0), R.mipmap.moment_loading);
                            single_second.setVisibility(View.VISIBLE);
                            single_second.showSquareImage(images.getString(1), R.mipmap.moment_loading);
                            single_third.setVisibility(View.GONE);
                        } else if (images.length() >= 3) {
                            single_first.setVisibility(View.VISIBLE);
                            single_first.showSquareImage(images.getString(0), R.mipmap.moment_loading);
                            single_second.setVisibility(View.VISIBLE);
                            single_second.showSquareImage(images.getString(1), R.mipmap.moment_loading);
                            single_third.setVisibility(View.VISIBLE);
                            single_third.showSquareImage(images.getString(2), R.mipmap.moment_loading);
                        }
                    }

                } else {
                    imgArea.setVisibility(View.GONE);
                    // Links are checked only when there is neither video nor image, and just the
                    // first entry's text is shown.
                    JSONArray links = new JSONArray(item.getLink());
                    if (links != null && links.length() > 0) {
                        holder.getView(R.id.forum_link_layout).setVisibility(View.VISIBLE);
                        JSONObject ks = links.getJSONObject(0);
                        String sstr = ks.getString("");
                        ((TextView) holder.getView(R.id.forum_link_title_tv)).setText(sstr);
                    } else {
                        holder.getView(R.id.forum_link_layout).setVisibility(View.GONE);
                    }
                }
            }
        } catch (JSONException e) {
            // Any malformed JSON string hides the video, image and link areas, leaving only the
            // text fields already bound.
            ThrowableExtension.printStackTrace(e);
            holder.getView(R.id.forum_video_layout).setVisibility(View.GONE);
            imgArea.setVisibility(View.GONE);
            holder.getView(R.id.forum_link_layout).setVisibility(View.GONE);
        }
        // The normal area's reply count is set whichever branch ran.
        holder.setText13(R.id.tv_reply_count, item.getReplies() + "");
    }


    /**
     * Shared initializer for the three multi-image slots, applying the same width and 70:106
     * height sizing as the single image view.
     */
    BaseListAdapter.ViewInitializer imageLayoutAdjuster = new BaseListAdapter.ViewInitializer() {
        @Override
        public void initView(View view) {
            final int size = (screenWidth - CommonUtils.dp2px(activity3, 42f)) / 3;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.width = size;
            params.height = size * 70 / 106;
            view.setLayoutParams(params);
        }
    };


    /**
     * One listener instance serves all rows; the model comes from view tags rather than a captured
     * position, so it stays correct when rows are recycled.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int id = v.getId();
            switch (id) {
                case R.id.lay_item: {
                    // Opens the thread by its tid together with its sub-forum id.
                    ForumModel recentInfoModel = (ForumModel) v.getTag(R.id.lay_item);
                    ForumLauncher.openThread(activity3, recentInfoModel.getTid(), recentInfoModel.getSub_fid());
                }
                break;
                case R.id.tv_createtime:
                case R.id.tv_createtime_1: {
                    ForumModel members = (ForumModel) v.getTag();
                    // Checked again here, so a date label only navigates when the model has a
                    // sub-forum id.
                    if (!TextUtils.isEmpty(members.getSub_fid())) {
                        ForumLauncher.openDetails(activity3, members.getSub_fid(), members.getClassName(), members.getSubType(), "");
                    }
                }
                break;
            }
        }
    };


}
