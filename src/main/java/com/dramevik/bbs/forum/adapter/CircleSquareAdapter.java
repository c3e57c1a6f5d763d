/*
 * Builds the circle square: one card per ForumCircleSquareModel, each with a type badge and up to
 * three circle slots showing a logo, a name and a member count. fillHolder picks the badge from
 * the model's type string. It then fills as many slots as the model's circle list has, up to
 * three, and hides the content of the rest. Click handlers are set on every bind. The badge calls
 * ForumLauncher.openCircleClass with the card's type, and a slot calls ForumLauncher.openDetails
 * for its circle. Both log an event through AnalyticsTracker, with a label built from the type and
 * the circle name. The context must be an Activity, because every handler casts it.
 */
package com.dramevik.bbs.forum.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.ImageLoader;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.dramevik.bbs.R;
import com.dramevik.bbs.forum.model.ForumCircleSquareModel;
import com.dramevik.bbs.forum.model.InterestCircleBean;
import com.dramevik.bbs.forum.nav.ForumLauncher;

import java.util.List;

public class CircleSquareAdapter extends RecyclerView.Adapter {
    /**
     * Used for inflation, image loading and tracking, and cast to Activity inside the click
     * handlers. An adapter built with any other kind of context throws ClassCastException on the
     * first tap that reaches a cast.
     */
    private Context context;
    /**
     * The list passed to the constructor is kept by reference, so getItemCount and fillHolder read
     * whatever it holds at call time.
     */
    private List<ForumCircleSquareModel> circles;

    public CircleSquareAdapter(Context context, List<ForumCircleSquareModel> circles) {
        this.context = context;
        this.circles = circles;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because buildViewHolder is where this adapter's holders are made.
        fillHolder((CircleSquareViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return circles.size();
    }

    /**
     * 创建holder
     */
    public CircleSquareViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the card itself, while the parent's
        // layout params still apply.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_circle_square, parent, false);
        return new CircleSquareViewHolder(v);
    }

    /**
     * 填充holder
     */
    public void fillHolder(CircleSquareViewHolder holder, int position) {
        // position must be below circles.size(). The model is final so the listeners below can
        // capture it.
        final ForumCircleSquareModel model = circles.get(position);
        // The bottom divider shows only under the last card and the top spacer only above the
        // first. A list of one card shows both.
        if (position == circles.size() - 1) {
            holder.lastDivider.setVisibility(View.VISIBLE);
        } else {
            holder.lastDivider.setVisibility(View.GONE);
        }
        if (0 == position) {
            holder.firstSpace.setVisibility(View.VISIBLE);
        } else {
            holder.firstSpace.setVisibility(View.GONE);
        }
        // Only these four type strings set the badge background and label; any other value sets
        // nothing here. For example, a CLUB card gets the truck background and the label 车型.
        if ("INTREST".equals(model.getType())) {
            holder.typeLayout.setBackgroundResource(R.mipmap.tribune_find_like);
            holder.typeText.setText("兴趣");
        } else if ("CLUB".equals(model.getType())) {
            holder.typeLayout.setBackgroundResource(R.mipmap.tribune_find_truck);
            holder.typeText.setText("车型");
        } else if ("THEME".equals(model.getType())) {
            holder.typeLayout.setBackgroundResource(R.mipmap.tribune_find_theme);
            holder.typeText.setText("主题");
        } else if ("AREA".equals(model.getType())) {
            holder.typeLayout.setBackgroundResource(R.mipmap.tribune_find_area);
            holder.typeText.setText("地区");
        }

        // All nine slot views are made visible first, because a recycled holder may still have
        // some hidden from a card with fewer circles. The branches below then hide only what this
        // card lacks.
        holder.avatar1.setVisibility(View.VISIBLE);
        holder.name1.setVisibility(View.VISIBLE);
        holder.count1.setVisibility(View.VISIBLE);
        holder.avatar2.setVisibility(View.VISIBLE);
        holder.name2.setVisibility(View.VISIBLE);
        holder.count2.setVisibility(View.VISIBLE);
        holder.avatar3.setVisibility(View.VISIBLE);
        holder.name3.setVisibility(View.VISIBLE);
        holder.count3.setVisibility(View.VISIBLE);
        // With more than two circles, slots 1 to 3 take indices 0 to 2; any circles after the
        // third are not shown.
        if (model.getCircleList().size() > 2) {
            ImageLoader.displayBlurImage(model.getCircleList().get(0).getLogo(), holder.avatar1, R.mipmap.global_default_head);
            holder.name1.setText(model.getCircleList().get(0).getName());
            // A count shows as its quotient by 10000 plus 万人 only when that quotient exceeds 1.
            // Otherwise it shows in full plus 人, so 8000 or exactly 10000 members appear as 8000人
            // or 10000人.
            if (model.getCircleList().get(0).getMembers() / 10000 > 1) {
                holder.count1.setText((model.getCircleList().get(0).getMembers() / 10000) + "万人");
            } else {
                holder.count1.setText(model.getCircleList().get(0).getMembers() + "人");
            }
            ImageLoader.displayBlurImage(model.getCircleList().get(1).getLogo(), holder.avatar2, R.mipmap.global_default_head);
            holder.name2.setText(model.getCircleList().get(1).getName());
            if (model.getCircleList().get(1).getMembers() / 10000 > 1) {
                holder.count2.setText((model.getCircleList().get(1).getMembers() / 10000) + "万人");
            } else {
                holder.count2.setText(model.getCircleList().get(1).getMembers() + "人");
            }
            ImageLoader.displayBlurImage(model.getCircleList().get(2).getLogo(), holder.avatar3, R.mipmap.global_default_head);
            holder.name3.setText(model.getCircleList().get(2).getName());
            if (model.getCircleList().get(2).getMembers() / 10000 > 1) {
                holder.count3.setText((model.getCircleList().get(2).getMembers() / 10000) + "万人");
            } else {
                holder.count3.setText(model.getCircleList().get(2).getMembers() + "人");
            }
        } else if (model.getCircleList().size() == 2) {
            ImageLoader.displayBlurImage(model.getCircleList().get(0).getLogo(), holder.avatar1, R.mipmap.global_default_head);
            holder.name1.setText(model.getCircleList().get(0).getName());
            if (model.getCircleList().get(0).getMembers() / 10000 > 1) {
                holder.count1.setText((model.getCircleList().get(0).getMembers() / 10000) + "万人");
            } else {
                holder.count1.setText(model.getCircleList().get(0).getMembers() + "人");
            }
            ImageLoader.displayBlurImage(model.getCircleList().get(1).getLogo(), holder.avatar2, R.mipmap.global_default_head);
            holder.name2.setText(model.getCircleList().get(1).getName());
            if (model.getCircleList().get(1).getMembers() / 10000 > 1) {
                holder.count2.setText((model.getCircleList().get(1).getMembers() / 10000) + "万人");
            } else {
                holder.count2.setText(model.getCircleList().get(1).getMembers() + "人");
            }
            holder.avatar3.setVisibility(View.GONE);
            holder.name3.setVisibility(View.GONE);
            holder.count3.setVisibility(View.GONE);
        } else if (model.getCircleList().size() == 1) {
            ImageLoader.displayBlurImage(model.getCircleList().get(0).getLogo(), holder.avatar1, R.mipmap.global_default_head);
            holder.name1.setText(model.getCircleList().get(0).getName());
            if (model.getCircleList().get(0).getMembers() / 10000 > 1) {
                holder.count1.setText((model.getCircleList().get(0).getMembers() / 10000) + "万人");
            } else {
                holder.count1.setText(model.getCircleList().get(0).getMembers() + "人");
            }
            holder.avatar2.setVisibility(View.GONE);
            holder.name2.setVisibility(View.GONE);
            holder.count2.setVisibility(View.GONE);
            holder.avatar3.setVisibility(View.GONE);
            holder.name3.setVisibility(View.GONE);
            holder.count3.setVisibility(View.GONE);
        } else if (model.getCircleList().size() == 0) {
            holder.avatar1.setVisibility(View.GONE);
            holder.name1.setVisibility(View.GONE);
            holder.count1.setVisibility(View.GONE);
            holder.avatar2.setVisibility(View.GONE);
            holder.name2.setVisibility(View.GONE);
            holder.count2.setVisibility(View.GONE);
            holder.avatar3.setVisibility(View.GONE);
            holder.name3.setVisibility(View.GONE);
            holder.count3.setVisibility(View.GONE);
        }

        // The handler reads model.getType() at tap time and passes the matching constant to
        // openCircleClass. It tracks the event with the same label the badge shows. A type outside
        // the four known values makes the tap do nothing.
        holder.typeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("INTREST".equals(model.getType())) {
                    ForumLauncher.openCircleClass((Activity) context, "INTREST");
                    AnalyticsTracker.trackEvent(context, "发现圈子", "点击圈子广场内的链接", "兴趣");
                } else if ("CLUB".equals(model.getType())) {
                    ForumLauncher.openCircleClass((Activity) context, "CLUB");
                    AnalyticsTracker.trackEvent(context, "发现圈子", "点击圈子广场内的链接", "车型");
                } else if ("THEME".equals(model.getType())) {
                    ForumLauncher.openCircleClass((Activity) context, "THEME");
                    AnalyticsTracker.trackEvent(context, "发现圈子", "点击圈子广场内的链接", "主题");
                } else if ("AREA".equals(model.getType())) {
                    ForumLauncher.openCircleClass((Activity) context, "AREA");
                    AnalyticsTracker.trackEvent(context, "发现圈子", "点击圈子广场内的链接", "地区");
                }

            }
        });

        // Each slot handler checks the circle list's size when tapped, so an index past the end
        // returns before any get call.
        holder.layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the slot stays clickable even when it has no circle
                if (model.getCircleList().size() < 1) {
                    return;
                }
                // openDetails gets the circle's own id, name and type, plus the fixed "0". The
                // tracking label joins the card's type label and the circle name: an INTREST card
                // whose first circle is named X logs 兴趣-X.
                ForumLauncher.openDetails((Activity) context, model.getCircleList().get(0).getId(), model.getCircleList().get(0).getName(), model.getCircleList().get(0).getType(), "0");
                if ("INTREST".equals(model.getType())) {
                    AnalyticsTracker.trackEvent(context, "发现圈子", "点击圈子广场内的链接", "兴趣-" + model.getCircleList().get(0).getName());
                } else if ("CLUB".equals(model.getType())) {
                    AnalyticsTracker.trackEvent(context, "发现圈子", "点击圈子广场内的链接", "车型-" + model.getCircleList().get(0).getName());
                } else if ("THEME".equals(model.getType())) {
                    AnalyticsTracker.trackEvent(context, "发现圈子", "点击圈子广场内的链接", "主题-" + model.getCircleList().get(0).getName());
                } else if ("AREA".equals(model.getType())) {
                    AnalyticsTracker.trackEvent(context, "发现圈子", "点击圈子广场内的链接", "地区-" + model.getCircleList().get(0).getName());
                }
            }
        });

        holder.layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slot 2 needs at least two circles. With only one, the tap returns before
                // anything is opened or tracked.
                if (model.getCircleList().size() < 2) {
                    return;
                }
                ForumLauncher.openDetails((Activity) context, model.getCircleList().get(1).getId(), model.getCircleList().get(1).getName(), model.getCircleList().get(1).getType(), "0");
                if ("INTREST".equals(model.getType())) {
                    AnalyticsTracker.trackEvent(context, "发现圈子", "点击圈子广场内的链接", "兴趣-" + model.getCircleList().get(1).getName());
                } else if ("CLUB".equals(model.getType())) {
                    AnalyticsTracker.trackEvent(context, "发现圈子", "点击圈子广场内的链接", "车型-" + model.getCircleList().get(1).getName());
                } else if ("THEME".equals(model.getType())) {
                    AnalyticsTracker.trackEvent(context, "发现圈子", "点击圈子广场内的链接", "主题-" + model.getCircleList().get(1).getName());
                } else if ("AREA".equals(model.getType())) {
                    AnalyticsTracker.trackEvent(context, "发现圈子", "点击圈子广场内的链接", "地区-" + model.getCircleList().get(1).getName());
                }
            }
        });

        holder.layout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slot 3 needs at least three circles, matching the index 2 read below.
                if (model.getCircleList().size() < 3) {
                    return;
                }
                ForumLauncher.openDetails((Activity) context, model.getCircleList().get(2).getId(), model.getCircleList().get(2).getName(), model.getCircleList().get(2).getType(), "0");
                if ("INTREST".equals(model.getType())) {
                    AnalyticsTracker.trackEvent(context, "发现圈子", "点击圈子广场内的链接", "兴趣-" + model.getCircleList().get(2).getName());
                } else if ("CLUB".equals(model.getType())) {
                    AnalyticsTracker.trackEvent(context, "发现圈子", "点击圈子广场内的链接", "车型-" + model.getCircleList().get(2).getName());
                } else if ("THEME".equals(model.getType())) {
                    AnalyticsTracker.trackEvent(context, "发现圈子", "点击圈子广场内的链接", "主题-" + model.getCircleList().get(2).getName());
                } else if ("AREA".equals(model.getType())) {
                    AnalyticsTracker.trackEvent(context, "发现圈子", "点击圈子广场内的链接", "地区-" + model.getCircleList().get(2).getName());
                }
            }
        });
    }


    /**
     * Holds the badge, the three slots and the two edge spacers, looked up once per inflated card.
     */
    class CircleSquareViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout typeLayout;
        private TextView typeText;

        /**
         * layout1 to layout3 carry the slot click listeners, and the avatar, name and count views
         * with the same digit are filled from the same circle index.
         */
        private LinearLayout layout1;
        private ImageView avatar1;
        private TextView name1;
        private TextView count1;

        private LinearLayout layout2;
        private ImageView avatar2;
        private TextView name2;
        private TextView count2;

        private LinearLayout layout3;
        private ImageView avatar3;
        private TextView name3;
        private TextView count3;

        /**
         * These two views are toggled by the card's position in fillHolder, not by its data.
         */
        private View lastDivider;
        private View firstSpace;

        public CircleSquareViewHolder(View itemView) {
            super(itemView);
            typeLayout = (RelativeLayout) itemView.findViewById(R.id.layout_circle_square_type);
            typeText = (TextView) itemView.findViewById(R.id.tv_circle_square_type);

            layout1 = (LinearLayout) itemView.findViewById(R.id.layout_circle_square_1);
            avatar1 = (ImageView) itemView.findViewById(R.id.iv_circle_square_1);
            name1 = (TextView) itemView.findViewById(R.id.tv_circle_square_name_1);
            count1 = (TextView) itemView.findViewById(R.id.tv_circle_square_count_1);

            layout2 = (LinearLayout) itemView.findViewById(R.id.layout_circle_square_2);
            avatar2 = (ImageView) itemView.findViewById(R.id.iv_circle_square_2);
            name2 = (TextView) itemView.findViewById(R.id.tv_circle_square_name_2);
            count2 = (TextView) itemView.findViewById(R.id.tv_circle_square_count_2);

            layout3 = (LinearLayout) itemView.findViewById(R.id.layout_circle_square_3);
            avatar3 = (ImageView) itemView.findViewById(R.id.iv_circle_square_3);
            name3 = (TextView) itemView.findViewById(R.id.tv_circle_square_name_3);
            count3 = (TextView) itemView.findViewById(R.id.tv_circle_square_count_3);

            lastDivider = itemView.findViewById(R.id.view_forum_circle_square);
            firstSpace = itemView.findViewById(R.id.view_circle_square_space_1);
        }
    }
}
