/*
 * Feeds a RecyclerView with a mixed list in which each entry is either a List of ForumModel, shown
 * as one rotating banner of thread titles, or a single ForumModel, shown as a post card.
 * getItemViewType picks the row type from the entry's runtime class, onCreateViewHolder inflates
 * the matching layout and onBindViewHolder fills it. A post card shows author details, then at
 * most one media block chosen in the order video, images, link, parsed from JSON strings on the
 * model, then time and counts. Taps on titles, cards, the author area and the level icon open
 * threads, profiles or a medal dialog through the context given at construction. currentUid is
 * shared state read on every bind, so a change to it shows only on rows bound afterward.
 */
package com.dramevik.bbs.forum.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.common.util.CommonUtils;
import com.common.util.ImageLoader;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velvavo.lib.utils.ScreenUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.forum.model.ForumModel;
import com.dramevik.bbs.forum.nav.ForumLauncher;
import com.dramevik.bbs.personalcenter.popup.MedalDialogHelper;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.bbs.utils.RichTextLinkifier;
import com.dramevik.bbs.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Keeps no per-row state of its own; every visual choice is recomputed from the item at bind time,
 * so each view that one branch shows must be hidden again by the other branch for recycled holders
 * to come out right.
 */
public class ForumCircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int TYPE_TOP = 0;
    private static final int TYPE_DETAILS = 1;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Backing list mixing List<ForumModel> banner entries and ForumModel post entries; callers'
     * elements are copied into it, so later adds or removes on a caller's list do not reach the
     * adapter.
     */
    private List<Object> items;
    /**
     * Compared with each post author's uid at bind; TextUtils.equals treats two nulls as equal, so
     * while this is unset it matches only authors whose uid is also null.
     */
    private String currentUid;

    public ForumCircleAdapter(Context context) {

        this.context = context;
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);

    }

    /**
     * Stores the uid without notifying, so cards already on screen keep their badge state until
     * they are rebound.
     */
    public void setCurrentUid(String currentUid){
        this.currentUid = currentUid;
    }


    /**
     * Empties the list without notifying; call notifyDataSetChanged or replaceItems afterward so
     * the view does not keep drawing removed rows.
     */
    public void clear() {
        if (items != null) {
            items.clear();
        }
    }

    /**
     * Replaces the contents only when the new list is non-empty; null or empty input keeps the
     * current rows but still triggers a full refresh.
     */
    public void replaceItems(List<Object> items) {
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends with a full refresh rather than a range insert, so every visible row is rebound,
     * which also rebuilds and restarts each banner's flipper.
     */
    public void appendItems(List<Object> items) {
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Any List entry is treated as the banner; its element type is not checked here and is
        // cast to List<ForumModel> during binding.
        if (items.get(position) instanceof List<?>) {
            return TYPE_TOP;
        }
        if (items.get(position) instanceof ForumModel) {
            return TYPE_DETAILS;
        }
        return super.getItemViewType(position);
    }

    /**
     * Inflates with attachToRoot false so RecyclerView attaches the row itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TOP) {
            return new TopViewHolder(inflater.inflate(R.layout.layout_forum_circle_top, parent, false));
        } else if (viewType == TYPE_DETAILS) {
            return new DetailsViewHolder(inflater.inflate(R.layout.layout_forum_circle_details, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Banner: the flipper's children are rebuilt on each bind, and clearing them first keeps a
        // recycled holder from piling up titles from earlier binds.
        if (holder instanceof TopViewHolder) {
            // 活动数据
            final List<ForumModel> topItems = (List<ForumModel>) items.get(position);
            ((TopViewHolder) holder).topFlipper.removeAllViews();
            // One title view per model, in list order; an empty list leaves an empty flipper.
            for (int i = 0; i < topItems.size(); i++) {
                final ForumModel model = topItems.get(i);
                View view = inflater.inflate(R.layout.item_forum_recommend_activity, null);
                TextView titleTV = ((TextView) view.findViewById(R.id.forum_recommend_activity_title_tv));
                titleTV.setText(model.getSubject());
                // Each title view captures its own model and opens that thread directly.
                titleTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ForumLauncher.openThreadFromContext(context, model.getTid(), model.getSub_fid());
                    }
                });
                ((TopViewHolder) holder).topFlipper.addView(view);
            }
            ((TopViewHolder) holder).topFlipper.startFlipping();
            ((TopViewHolder) holder).topImage.setOnClickListener(new View.OnClickListener() {
                // The image follows whichever title is showing: the displayed child's text is
                // compared with each model's subject, and every model whose subject matches has
                // its thread opened.
                @Override
                public void onClick(View v) {
                    int index = ((TopViewHolder) holder).topFlipper.getDisplayedChild();
                    View topIntroduceView = ((TopViewHolder) holder).topFlipper.getChildAt(index);
                    String title = ((TextView) topIntroduceView.findViewById(R.id.forum_recommend_activity_title_tv)).getText().toString();
                    for (int j = 0; j < topItems.size(); j++) {
                        if (TextUtils.equals(title, topItems.get(j).getSubject())) {
                            ForumLauncher.openThreadFromContext(context, topItems.get(j).getTid(), topItems.get(j).getSub_fid());
                        }
                    }
                }
            });


        } else if (holder instanceof DetailsViewHolder) {
            // Post card: author block, body and footer are filled in that order; getUserinfo() is
            // dereferenced throughout, so each model must carry user info.
            final ForumModel model = (ForumModel) items.get(position);
            ImageLoader.displayBlurImage(model.getUserinfo().getAvatar(), ((DetailsViewHolder) holder).avatarIv, R.mipmap.global_default_head);

            // The verification icon appears only for a non-empty icon url and is set GONE
            // otherwise so the row collapses.
            if (!TextUtils.isEmpty(model.getUserinfo().getVerifyIconUrl())) {
                ImageLoader.displayImage(model.getUserinfo().getVerifyIconUrl(), ((DetailsViewHolder) holder).verifyIcon);
                ((DetailsViewHolder) holder).verifyIcon.setVisibility(View.VISIBLE);

            } else {
                ((DetailsViewHolder) holder).verifyIcon.setVisibility(View.GONE);

            }
            TruckFriendUtils.setTruncatedGbk(((DetailsViewHolder) holder).nicknameText, model.getUserinfo().getNickname());

            // Shows the manager badge only on posts written by the uid set (the circle owner's); the else branch
            // resets a recycled holder.
            if(TextUtils.equals(currentUid,model.getUserinfo().getUid())){
                ((DetailsViewHolder) holder).managerIcon.setVisibility(View.VISIBLE);
            }else {
                ((DetailsViewHolder) holder).managerIcon.setVisibility(View.GONE);

            }

            ((DetailsViewHolder) holder).levelIcon.setImageResource(model.getUserinfo().getUserLevelImg());

            // Each badge resource id counts as present only when positive; zero or below hides the
            // icon so a recycled row does not keep a previous author's badge.
            if (model.getUserinfo().getFuhaoResoureceImg() > 0) {
                ((DetailsViewHolder) holder).fuhaoIcon.setVisibility(View.VISIBLE);
                ((DetailsViewHolder) holder).fuhaoIcon.setImageResource(model.getUserinfo().getFuhaoResoureceImg());
            } else {
                ((DetailsViewHolder) holder).fuhaoIcon.setVisibility(View.GONE);
            }

            if (model.getUserinfo().getShoufuResoureceImg() > 0) {
                ((DetailsViewHolder) holder).shoufuIcon.setVisibility(View.VISIBLE);
                ((DetailsViewHolder) holder).shoufuIcon.setImageResource(model.getUserinfo().getShoufuResoureceImg());
            } else {
                ((DetailsViewHolder) holder).shoufuIcon.setVisibility(View.GONE);
            }

            // This badge drives three views together from one resource id; its copy of the avatar
            // uses a different default image than the main avatar.
            if (model.getUserinfo().getLaosijiResoureceImg() > 0) {
                ((DetailsViewHolder) holder).laosijiLine.setVisibility(View.VISIBLE);
                ((DetailsViewHolder) holder).laosijiUserIcon.setVisibility(View.VISIBLE);
                ((DetailsViewHolder) holder).laosijiIcon.setVisibility(View.VISIBLE);
                ImageLoader.displayBlurImage(model.getUserinfo().getAvatar(), ((DetailsViewHolder) holder).laosijiUserIcon, R.mipmap.default_avatar);
            } else {
                ((DetailsViewHolder) holder).laosijiLine.setVisibility(View.GONE);
                ((DetailsViewHolder) holder).laosijiUserIcon.setVisibility(View.GONE);
                ((DetailsViewHolder) holder).laosijiIcon.setVisibility(View.GONE);
            }

            ((DetailsViewHolder) holder).threadCountText.setVisibility(View.GONE);
            ((DetailsViewHolder) holder).followIcon.setVisibility(View.GONE);
            ((DetailsViewHolder) holder).followCountText.setText(model.getFollowering() + "关注");
            ((DetailsViewHolder) holder).fansCountText.setText(model.getFollower() + "粉丝");
            ((DetailsViewHolder) holder).titleText.setText(RichTextLinkifier.buildEmojiText(model.getSubject(), context));
            // Media block: at most one of video, images or link is shown, tried in that order, and
            // each later field is parsed only when the earlier array is empty; each field must
            // hold a JSON array string.
            try {

                // 视频
                JSONArray videoArray = new JSONArray(model.getVideo());
                // A non-empty video array hides both other blocks, and only its first element's
                // videoPreview is used as the cover.
                if (videoArray != null && videoArray.length() > 0) {
                    ((DetailsViewHolder) holder).videoLayout.setVisibility(View.VISIBLE);
                    ((DetailsViewHolder) holder).imagesLayout.setVisibility(View.GONE);
                    ((DetailsViewHolder) holder).linkLayout.setVisibility(View.GONE);
                    //图片高度
                    int width = ScreenUtils.getScreenWidth(context) - CommonUtils.dp2px(context, 32) - 2; // 屏幕宽度即整个图片布局宽度
                    // The cover keeps a 343:193 ratio across the content width. On a 1080 px
                    // screen where dp2px(32) returns 96, width = 1080 - 96 - 2 = 982 and height =
                    // 982 * 193 / 343 = 552 after integer division.
                    int height = width * 193 / 343;
                    // The current params object is changed in place and set back; the cast
                    // requires the cover's params to be RelativeLayout.LayoutParams.
                    RelativeLayout.LayoutParams imageParmas = (RelativeLayout.LayoutParams) ((DetailsViewHolder) holder).videoImage.getLayoutParams();
                    imageParmas.width = width;
                    imageParmas.height = height;
                    ((DetailsViewHolder) holder).videoImage.setLayoutParams(imageParmas);

                    //显示视频封面
                    ImageLoader.displayPlaceholderImage(videoArray.getJSONObject(0).getString("videoPreview"), ((DetailsViewHolder) holder).videoImage, R.mipmap.global_default_large);
                } else {
                    ((DetailsViewHolder) holder).videoLayout.setVisibility(View.GONE);


                    // 帖子图片
                    JSONArray imageArray = new JSONArray(model.getImages());
                    // A non-empty image array shows the thumbnail row and hides the link block;
                    // the video block was already hidden above.
                    if (imageArray != null && imageArray.length() > 0) {
                        ((DetailsViewHolder) holder).imagesLayout.setVisibility(View.VISIBLE);
                        ((DetailsViewHolder) holder).linkLayout.setVisibility(View.GONE);
                        //图片高度
                        int width = (ScreenUtils.getScreenWidth(context) - CommonUtils.dp2px(context, 40) - 6) / 3; // 屏幕宽度即整个图片布局宽度
                        // Three thumbnails share the width left after margins, each at a 112:74
                        // ratio. On a 1080 px screen where dp2px(40) returns 120, width = (1080 -
                        // 120 - 6) / 3 = 318 and height = 318 * 74 / 112 = 210; image1's params
                        // object is then assigned to all three.
                        RelativeLayout.LayoutParams imageParmas = (RelativeLayout.LayoutParams) ((DetailsViewHolder) holder).image1.getLayoutParams();
                        imageParmas.width = width;
                        imageParmas.height = width * 74 / 112;
                        ((DetailsViewHolder) holder).image1.setLayoutParams(imageParmas);
                        ((DetailsViewHolder) holder).image2.setLayoutParams(imageParmas);
                        ((DetailsViewHolder) holder).image3.setLayoutParams(imageParmas);

                        // Counts 1, 2 and 3 show that many slots; any larger count shows only the
                        // first three entries, so the row never holds more than three thumbnails.
                        // Each entry is read with getString as an image url.
                        if (imageArray.length() == 1) {
                            ((DetailsViewHolder) holder).imageLayout1.setVisibility(View.VISIBLE);
                            ((DetailsViewHolder) holder).imageLayout2.setVisibility(View.GONE);
                            ((DetailsViewHolder) holder).imageLayout3.setVisibility(View.GONE);

                            ((DetailsViewHolder) holder).image1.setVisibility(View.VISIBLE);
                            ((DetailsViewHolder) holder).image2.setVisibility(View.GONE);
                            ((DetailsViewHolder) holder).image3.setVisibility(View.GONE);
                            ImageLoader.displayPlaceholderImage(imageArray.getString(0), ((DetailsViewHolder) holder).image1, R.mipmap.global_default_small);

                        } else if (imageArray.length() == 2) {
                            ((DetailsViewHolder) holder).imageLayout1.setVisibility(View.VISIBLE);
                            ((DetailsViewHolder) holder).imageLayout2.setVisibility(View.VISIBLE);
                            ((DetailsViewHolder) holder).imageLayout3.setVisibility(View.GONE);

                            ((DetailsViewHolder) holder).image1.setVisibility(View.VISIBLE);
                            ((DetailsViewHolder) holder).image2.setVisibility(View.VISIBLE);
                            ((DetailsViewHolder) holder).image3.setVisibility(View.GONE);
                            ImageLoader.displayPlaceholderImage(imageArray.getString(0), ((DetailsViewHolder) holder).image1, R.mipmap.global_default_small);
                            ImageLoader.displayPlaceholderImage(imageArray.getString(1), ((DetailsViewHolder) holder).image2, R.mipmap.global_default_small);
                        } else if (imageArray.length() == 3) {
                            ((DetailsViewHolder) holder).imageLayout1.setVisibility(View.VISIBLE);
                            ((DetailsViewHolder) holder).imageLayout2.setVisibility(View.VISIBLE);
                            ((DetailsViewHolder) holder).imageLayout3.setVisibility(View.VISIBLE);

                            ((DetailsViewHolder) holder).image1.setVisibility(View.VISIBLE);
                            ((DetailsViewHolder) holder).image2.setVisibility(View.VISIBLE);
                            ((DetailsViewHolder) holder).image3.setVisibility(View.VISIBLE);
                            ImageLoader.displayPlaceholderImage(imageArray.getString(0), ((DetailsViewHolder) holder).image1, R.mipmap.global_default_small);
                            ImageLoader.displayPlaceholderImage(imageArray.getString(1), ((DetailsViewHolder) holder).image2, R.mipmap.global_default_small);
                            ImageLoader.displayPlaceholderImage(imageArray.getString(2), ((DetailsViewHolder) holder).image3, R.mipmap.global_default_small);
                        } else {
                            ((DetailsViewHolder) holder).imageLayout1.setVisibility(View.VISIBLE);
                            ((DetailsViewHolder) holder).imageLayout2.setVisibility(View.VISIBLE);
                            ((DetailsViewHolder) holder).imageLayout3.setVisibility(View.VISIBLE);

                            ((DetailsViewHolder) holder).image1.setVisibility(View.VISIBLE);
                            ((DetailsViewHolder) holder).image2.setVisibility(View.VISIBLE);
                            ((DetailsViewHolder) holder).image3.setVisibility(View.VISIBLE);
                            ImageLoader.displayPlaceholderImage(imageArray.getString(0), ((DetailsViewHolder) holder).image1, R.mipmap.global_default_small);
                            ImageLoader.displayPlaceholderImage(imageArray.getString(1), ((DetailsViewHolder) holder).image2, R.mipmap.global_default_small);
                            ImageLoader.displayPlaceholderImage(imageArray.getString(2), ((DetailsViewHolder) holder).image3, R.mipmap.global_default_small);
                        }
                    } else {
                        ((DetailsViewHolder) holder).imagesLayout.setVisibility(View.GONE);


                        // 在线链接
                        JSONArray linkArray = new JSONArray(model.getLink());
                        // Last fallback: only the first link's title is shown, and an empty link
                        // array leaves the whole media area hidden.
                        if (linkArray != null && linkArray.length() > 0) {
                            ((DetailsViewHolder) holder).linkLayout.setVisibility(View.VISIBLE);
                            ((DetailsViewHolder) holder).linkTitleText.setText(linkArray.getJSONObject(0).getString("title"));
                        } else {
                            ((DetailsViewHolder) holder).linkLayout.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (JSONException e) {
                // A parse error is logged and the image row hidden; the catch does not return, so
                // the footer and listeners below are still set.
                ThrowableExtension.printStackTrace(e);
                ((DetailsViewHolder) holder).imagesLayout.setVisibility(View.GONE);
            }
            ((DetailsViewHolder) holder).timeText.setText(UserHelper.formatTimeAgo(model.getDateline()));
            ((DetailsViewHolder) holder).viewsText.setText(model.getViews() + "浏览 · " + model.getReplies() + "回帖");
            ((DetailsViewHolder) holder).detailsLayout.setOnClickListener(new View.OnClickListener() {
                // Listeners are reassigned on every bind, so each one captures the model now at
                // this position rather than one from an earlier use of the holder.
                @Override
                public void onClick(View v) {
                    ForumLauncher.openThreadFromContext(context, model.getTid(), model.getSub_fid());
                }
            });

            ((DetailsViewHolder) holder).userInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TruckFriendUtils.openUserProfile(context, model.getUserinfo().getUid());
                }
            });

            ((DetailsViewHolder) holder).levelIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Casts the adapter's context to Activity, so the level icon tap works only
                    // when the adapter was built with an Activity context.
                    MedalDialogHelper.showLoadingById(model.getUserinfo().getLevel(), (Activity) context);

                }
            });

        }


    }

    /**
     * Counts entries, not posts: a banner entry is a single row however many titles it holds.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Looks up every view of a post card once at creation so binding does no repeated searches;
     * the field groups follow the card's author, body and footer sections.
     */
    class DetailsViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout detailsLayout;

        private RelativeLayout userInfoLayout;
        // view1
        private ImageView avatarIv;
        private ImageView verifyIcon;
        private TextView nicknameText;
        private ImageView managerIcon;
        private ImageView levelIcon;
        private ImageView fuhaoIcon;
        private ImageView shoufuIcon;
        private View laosijiLine;
        private ImageView laosijiUserIcon;
        private ImageView laosijiIcon;
        private TextView threadCountText;
        private TextView followCountText;
        private TextView fansCountText;
        private ImageView followIcon;

        // view2
        private TextView titleText;

        private RelativeLayout videoLayout;
        private ImageView videoImage;

        private LinearLayout imagesLayout;
        private ImageView image1;
        private ImageView image2;
        private ImageView image3;

        private LinearLayout linkLayout;
        private TextView linkTitleText;

        // view3
        private TextView timeText;
        private TextView viewsText;

        /**
         * Wrappers around the three thumbnails; bind toggles them in step with image1 to image3.
         */
        private RelativeLayout imageLayout1, imageLayout2, imageLayout3;


        public DetailsViewHolder(View itemView) {
            super(itemView);
            detailsLayout = itemView.findViewById(R.id.layout_forum_circle_details);

            userInfoLayout = itemView.findViewById(R.id.layout_user_info);
            // view1
            avatarIv = itemView.findViewById(R.id.iv_forum_circle_details_user_avatar);
            verifyIcon = itemView.findViewById(R.id.iv_renzheng);
            nicknameText = itemView.findViewById(R.id.tv_name);
            managerIcon = itemView.findViewById(R.id.img_manager);
            levelIcon = itemView.findViewById(R.id.img_level);
            fuhaoIcon = itemView.findViewById(R.id.img_level_fuhao);
            shoufuIcon = itemView.findViewById(R.id.img_level_shoufu);
            laosijiLine = itemView.findViewById(R.id.img_level_user_line_laosiji);
            laosijiUserIcon = itemView.findViewById(R.id.img_level_user_icon_laosiji);
            laosijiIcon = itemView.findViewById(R.id.img_level_laosiji);
            threadCountText = itemView.findViewById(R.id.tv_iv_forum_circle_details_thread_count);
            followCountText = itemView.findViewById(R.id.tv_iv_forum_circle_details_follow_count);
            fansCountText = itemView.findViewById(R.id.tv_iv_forum_circle_details_fans_count);
            followIcon = itemView.findViewById(R.id.iv_forum_circle_details_follow);

            // view2
            titleText = itemView.findViewById(R.id.tv_iv_forum_circle_details_title);

            videoLayout = itemView.findViewById(R.id.iv_forum_circle_details_video_layout);
            videoImage = itemView.findViewById(R.id.iv_forum_circle_details_video_iv);

            imagesLayout = itemView.findViewById(R.id.layout_forum_circle_details_iamge);
            image1 = itemView.findViewById(R.id.iv_forum_circle_details_1);
            image2 = itemView.findViewById(R.id.iv_forum_circle_details_2);
            image3 = itemView.findViewById(R.id.iv_forum_circle_details_3);

            linkLayout = itemView.findViewById(R.id.forum_circle_details_link_layout);
            linkTitleText = itemView.findViewById(R.id.forum_circle_details_link_title_tv);

            // view3
            timeText = itemView.findViewById(R.id.tv_forum_circle_details_time);
            viewsText = itemView.findViewById(R.id.tv_forum_circle_details_count);
            imageLayout1 = itemView.findViewById(R.id.layout_tribune_circle_image_1);
            imageLayout2 = itemView.findViewById(R.id.layout_tribune_circle_image_2);
            imageLayout3 = itemView.findViewById(R.id.layout_tribune_circle_image_3);

        }

    }

    /**
     * Banner row: a ViewFlipper of title views plus an image whose tap opens the thread behind the
     * title currently showing.
     */
    class TopViewHolder extends RecyclerView.ViewHolder {

        private ViewFlipper topFlipper;
        private ImageView topImage;

        public TopViewHolder(View itemView) {
            super(itemView);
            topFlipper = itemView.findViewById(R.id.vf_forum_circle_top);
            topImage = itemView.findViewById(R.id.iv_forum_circle_top);
        }

    }




}
