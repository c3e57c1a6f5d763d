/*
 * Feeds a RecyclerView from one mixed list of Objects: posts, articles, energy items, ads,
 * recommendation blocks, lists of joined circles or hot activities, and a String that marks the
 * refresh row. getItemViewType picks a view type from each entry's runtime class and some of its
 * fields. onCreateViewHolder turns that type into a holder, and onBindViewHolder checks the
 * holder's class and casts the entry at the same position to match. setItems replaces the list,
 * appendItems adds to its end, refreshItems puts a new page at the front, and the update methods
 * change recommendation rows in place. The listener and forumName are read at bind time, so rows
 * bound before they are set do not get them.
 */
package com.dramevik.bbs.tribune.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dramevik.bbs.ad.viewholder.OneAdViewHolder;
import com.dramevik.bbs.ad.viewholder.ThreeAdViewHolder;
import com.dramevik.bbs.ad.viewholder.TwoAdViewHolder;
import com.dramevik.bbs.entity.ADEntity;
import com.dramevik.bbs.tribune.bean.MyJoinTribuneCircleBean;
import com.dramevik.bbs.tribune.bean.TribuneArticleBean;
import com.dramevik.bbs.tribune.bean.TribuneCommonBean;
import com.dramevik.bbs.tribune.bean.TribuneEnergyBean;
import com.dramevik.bbs.tribune.bean.TribuneHandBean;
import com.dramevik.bbs.tribune.bean.TribuneHotActivityBean;
import com.dramevik.bbs.tribune.bean.TribuneRecommendCattleBean;
import com.dramevik.bbs.tribune.bean.TribuneRecommendHotCircleBean;
import com.dramevik.bbs.tribune.bean.TribuneRecommendSosBean;
import com.dramevik.bbs.tribune.bean.TribuneRecommendTypeBean;
import com.dramevik.bbs.tribune.listener.TribuneActionListener;
import com.dramevik.bbs.tribune.viewholder.ArticleViewHolder;
import com.dramevik.bbs.tribune.viewholder.CommonImageTextViewHolder;
import com.dramevik.bbs.tribune.viewholder.CommonTextViewHolder;
import com.dramevik.bbs.tribune.viewholder.EnergyViewHolder;
import com.dramevik.bbs.tribune.viewholder.ForumCattleViewHolder;
import com.dramevik.bbs.tribune.viewholder.ForumHotCircleViewHolder;
import com.dramevik.bbs.tribune.viewholder.ForumRefreshViewHolder;
import com.dramevik.bbs.tribune.viewholder.ForumSosViewHolder;
import com.dramevik.bbs.tribune.viewholder.MyJoinCircleViewHolder;
import com.dramevik.bbs.tribune.viewholder.RecommendActivityViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TribuneListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 我加入的圈子
    private static final int TYPE_MY_JOIN_CIRCLE = 0;
    // 推荐活动
    private static final int TYPE_RECOMMEND_ACTIVITY = 1;
    // 普通帖子-带有图片
    private static final int TYPE_COMMON_IMAGE_TEXT = 2;
    // 普通帖子-不带有图片
    private static final int TYPE_COMMON_TEXT = 3;
    //energy资讯
    private static final int TYPE_ENERGY = 4;
    //文章
    private static final int TYPE_ARTICLE = 5;
    // 单图广告
    private static final int TYPE_ONE_AD = 6;
    // 双图广告
    private static final int TYPE_TWO_AD = 7;
    // 三图广告
    private static final int TYPE_THREE_AD = 8;
    // 热门牛友
    private static final int TYPE_FORUM_CATTLE = 9;
    // forumSos 推荐
    private static final int TYPE_FORUM_SOS = 10;
    // 热门圈子
    private static final int TYPE_FORUM_HOT_CIRCLE = 11;
    // 刷新item
    private static final int TYPE_FORUM_REFRESH = 12;
    // 无法识别的item
    private static final int TYPE_UNMATCHED = 13;

    /**
     * Handed to the joined-circle, recommendation and refresh holders on every bind, so a listener
     * set later only reaches rows bound after that.
     */
    private TribuneActionListener listener;
    private LayoutInflater inflater;
    private List<Object> items;
    /**
     * Used in the ad label "论坛-" + forumName + "-" + (position - 2); for example, an ad at
     * position 5 in forum X is labelled "论坛-X-3", and a null name turns into the text "null"
     * through string concatenation.
     */
    private String forumName;
    private Context context;

    public void setListener(TribuneActionListener listener) {
        this.listener = listener;
    }

    /**
     * 设置当前所属论坛名称，用于广告标识
     */
    public void setForumName(String forumName) {
        this.forumName = forumName;
    }

    /**
     * Returns the adapter's own backing list, not a copy, so a caller that changes it must also
     * send the notify call itself.
     */
    public List<Object> getItems() {
        return items;
    }

    public TribuneListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    /**
     * A null or empty argument is ignored, so this cannot clear the list and the old rows stay on
     * screen.
     */
    public void setItems(List<Object> items) {
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void refreshItems(List<Object> items) {
        if (items != null && items.size() > 0) {
            // The marker is added to the caller's list, so after the prepend the refresh row comes
            // straight after the new page and gets TYPE_FORUM_REFRESH.
            items.add("refresh");
            // Removes from the current rows every String (the old refresh marker), every ad, every
            // recommendation block and every List (joined circles, activities), so only content
            // entries stay below the new page; the iterator's remove avoids a
            // ConcurrentModificationException.
            for (Iterator it = this.items.iterator(); it.hasNext(); ) {
                Object value = it.next();
                if (value instanceof String) {
                    it.remove();
                } else if (value instanceof ADEntity) {
                    it.remove();
                } else if (value instanceof TribuneRecommendTypeBean) {
                    it.remove();
                } else if (value instanceof List) {
                    it.remove();
                }
            }
            // Example: old [post A, "refresh", ad, post B] and new [post C] give [post C,
            // "refresh", post A, post B].
            this.items.addAll(0, items);
            notifyDataSetChanged();
        }
    }

    /**
     * Entries are added as they are, with no check for duplicates of rows already present.
     */
    public void appendItems(List<Object> items) {
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * 更新热门牛友数据
     */
    public void updateForumCattle(List<TribuneRecommendCattleBean> list) {
        // Only the first block whose recommendType is "forumCattle" gets the new list, because of
        // the break; the bean is changed in place and notifyItemChanged rebinds just that row.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof TribuneRecommendTypeBean) {
                    if (TextUtils.equals("forumCattle", ((TribuneRecommendTypeBean) items.get(i)).getRecommendType())) {
                        ((TribuneRecommendTypeBean) items.get(i)).setRecommendList(list);
                        notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 更新 forumSos 推荐数据
     */
    public void updateForumSos(List<TribuneRecommendSosBean> list) {
        // Same in-place update as updateForumCattle, for the first "forumSos" block only.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof TribuneRecommendTypeBean) {
                    if (TextUtils.equals("forumSos", ((TribuneRecommendTypeBean) items.get(i)).getRecommendType())) {
                        ((TribuneRecommendTypeBean) items.get(i)).setRecommendList(list);
                        notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 更新热门圈子数据
     */
    public void updateForumHotCircle(List<TribuneRecommendHotCircleBean> list) {
        // Same in-place update, for the first "forumHotCircle" block only.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof TribuneRecommendTypeBean) {
                    if (TextUtils.equals("forumHotCircle", ((TribuneRecommendTypeBean) items.get(i)).getRecommendType())) {
                        ((TribuneRecommendTypeBean) items.get(i)).setRecommendList(list);
                        notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 更新我加入的圈子
     */
    public void updateMyJoinCircle(List<MyJoinTribuneCircleBean> myJoinList) {
        // There is no break here, so every List whose first element is a MyJoinTribuneCircleBean
        // is replaced by the same myJoinList instance and each of those rows is rebound.
        if (myJoinList != null && myJoinList.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof List) {
                    if (((List) items.get(i)).get(0) instanceof MyJoinTribuneCircleBean) {
                        items.set(i, myJoinList);
                        notifyItemChanged(i);
                    }
                }
            }
        }
    }


    @Override
    public int getItemViewType(int position) {
        // A List entry is classified by its first element's class; an empty list, or one of any
        // other element type, falls through to TYPE_UNMATCHED.
        if (items.get(position) instanceof List) {
            if ((List) items.get(position) != null && ((List) items.get(position)).size() > 0) {
                if (((List) items.get(position)).get(0) instanceof MyJoinTribuneCircleBean) {
                    return TYPE_MY_JOIN_CIRCLE;
                } else if (((List) items.get(position)).get(0) instanceof TribuneHotActivityBean) {
                    return TYPE_RECOMMEND_ACTIVITY;
                }
            }
        } else {
            if (items.get(position) instanceof TribuneHandBean) {
                // TextUtils.isEmpty treats both null and "" as empty, so a hand bean with no image
                // gets the text-only layout.
                if (TextUtils.isEmpty(((TribuneHandBean) items.get(position)).getImage())) {
                    return TYPE_COMMON_TEXT;
                }
                return TYPE_COMMON_IMAGE_TEXT;
            } else if (items.get(position) instanceof TribuneCommonBean) {
                // A common bean gets the image layout only when its image list has at least one
                // entry.
                if (((TribuneCommonBean) items.get(position)).getImageList().size() > 0) {
                    return TYPE_COMMON_IMAGE_TEXT;
                }
                return TYPE_COMMON_TEXT;
            } else if (items.get(position) instanceof TribuneEnergyBean) {
                return TYPE_ENERGY;
            } else if (items.get(position) instanceof TribuneArticleBean) {
                return TYPE_ARTICLE;
            } else if (items.get(position) instanceof ADEntity) {
                ADEntity adEntity = (ADEntity) items.get(position);
                // Only picNum 1, 2 and 3 have ad layouts; any other count ends up as
                // TYPE_UNMATCHED.
                if (adEntity.getPicNum() == 1) {
                    return TYPE_ONE_AD;
                } else if (adEntity.getPicNum() == 2) {
                    return TYPE_TWO_AD;
                } else if (adEntity.getPicNum() == 3) {
                    return TYPE_THREE_AD;
                }
            } else if (items.get(position) instanceof TribuneRecommendTypeBean) {
                // The literal is on the left of equals, so a null recommendType does not throw and
                // falls through to TYPE_UNMATCHED.
                if ("forumCattle".equals(((TribuneRecommendTypeBean) items.get(position)).getRecommendType())) {
                    return TYPE_FORUM_CATTLE;
                } else if ("forumSos".equals(((TribuneRecommendTypeBean) items.get(position)).getRecommendType())) {
                    return TYPE_FORUM_SOS;
                } else if ("forumHotCircle".equals(((TribuneRecommendTypeBean) items.get(position)).getRecommendType())) {
                    return TYPE_FORUM_HOT_CIRCLE;
                }
            } else if (items.get(position) instanceof String) {
                // Any String entry counts as the refresh row, not only the "refresh" marker.
                return TYPE_FORUM_REFRESH;
            }
        }
        // Unmatched entries are shown as an empty row. This covers empty lists, ads whose picNum
        // is not 1 to 3, unknown recommend types and any other class.
        return TYPE_UNMATCHED;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The three ad holders are built from the Context, while all other holders use the shared
        // inflater.
        if (viewType == TYPE_MY_JOIN_CIRCLE) {
            // 我加入的圈子
            return MyJoinCircleViewHolder.create(inflater, viewGroup);
        } else if (viewType == TYPE_RECOMMEND_ACTIVITY) {
            // 热门活动
            return RecommendActivityViewHolder.create(inflater, viewGroup);
        } else if (viewType == TYPE_COMMON_IMAGE_TEXT) {
            // 带有图片的帖子
            return CommonImageTextViewHolder.create(inflater, viewGroup);
        } else if (viewType == TYPE_COMMON_TEXT) {
            // 不带有图片的帖子
            return CommonTextViewHolder.create(inflater, viewGroup);
        } else if (viewType == TYPE_ENERGY) {
            // energy资讯
            return EnergyViewHolder.create(inflater, viewGroup);
        } else if (viewType == TYPE_ARTICLE) {
            // 文章
            return ArticleViewHolder.create(inflater, viewGroup);
        } else if (viewType == TYPE_ONE_AD) {
            return OneAdViewHolder.create(context, viewGroup);
        } else if (viewType == TYPE_TWO_AD) {
            return TwoAdViewHolder.create(context, viewGroup);
        } else if (viewType == TYPE_THREE_AD) {
            return ThreeAdViewHolder.create(context, viewGroup);
        } else if (viewType == TYPE_FORUM_CATTLE) {
            return ForumCattleViewHolder.create(inflater, viewGroup);
        } else if (viewType == TYPE_FORUM_SOS) {
            return ForumSosViewHolder.create(inflater, viewGroup);
        } else if (viewType == TYPE_FORUM_HOT_CIRCLE) {
            return ForumHotCircleViewHolder.create(inflater, viewGroup);
        } else if (viewType == TYPE_FORUM_REFRESH) {
            return ForumRefreshViewHolder.create(inflater, viewGroup);
        }

        // TYPE_UNMATCHED gets an anonymous holder around an empty View; no branch in
        // onBindViewHolder matches it, so nothing is bound.
        return new RecyclerView.ViewHolder(new View(context)) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Dispatch goes by holder class, not by view type; each cast depends on getItemViewType
        // having classified the entry at this position. The two common-post holders get the raw
        // Object because either a hand bean or a common bean can land there.
        if (viewHolder instanceof MyJoinCircleViewHolder) {
            // This unchecked cast is valid because TYPE_MY_JOIN_CIRCLE is only chosen when the
            // entry is a non-empty List whose first element is a MyJoinTribuneCircleBean.
            List<MyJoinTribuneCircleBean> list = (List<MyJoinTribuneCircleBean>) items.get(position);
            ((MyJoinCircleViewHolder) viewHolder).setListener(listener);
            ((MyJoinCircleViewHolder) viewHolder).bindData(context, list, position);
        } else if (viewHolder instanceof RecommendActivityViewHolder) {
            List<TribuneHotActivityBean> list = (List<TribuneHotActivityBean>) items.get(position);
            ((RecommendActivityViewHolder) viewHolder).bindData(context, list, position);
        } else if (viewHolder instanceof CommonImageTextViewHolder) {
            ((CommonImageTextViewHolder) viewHolder).bindData(context, items.get(position), position);
        } else if (viewHolder instanceof CommonTextViewHolder) {
            ((CommonTextViewHolder) viewHolder).bindData(context, items.get(position), position);
        } else if (viewHolder instanceof EnergyViewHolder) {
            TribuneEnergyBean energyBean = (TribuneEnergyBean) items.get(position);
            ((EnergyViewHolder) viewHolder).bindData(context, energyBean, position);
        } else if (viewHolder instanceof ArticleViewHolder) {
            TribuneArticleBean articleBean = (TribuneArticleBean) items.get(position);
            ((ArticleViewHolder) viewHolder).bindData(context, articleBean, position);
        } else if (viewHolder instanceof OneAdViewHolder) {
            ((OneAdViewHolder) viewHolder).bindData(context, items.get(position), position, "bbs", "论坛-" + forumName + "-" + (position - 2));
        } else if (viewHolder instanceof TwoAdViewHolder) {
            ((TwoAdViewHolder) viewHolder).bindData(context, items.get(position), position, "bbs", "论坛-" + forumName + "-" + (position - 2));
        } else if (viewHolder instanceof ThreeAdViewHolder) {
            ((ThreeAdViewHolder) viewHolder).bindData(context, items.get(position), position, "bbs", "论坛-" + forumName + "-" + (position - 2));
        } else if (viewHolder instanceof ForumCattleViewHolder) {
            ((ForumCattleViewHolder) viewHolder).setListener(listener);
            // The listener is set before bindData so the holder has it while binding.
            TribuneRecommendTypeBean bean = (TribuneRecommendTypeBean) items.get(position);
            ((ForumCattleViewHolder) viewHolder).bindData(context, bean, position);
        } else if (viewHolder instanceof ForumSosViewHolder) {
            ((ForumSosViewHolder) viewHolder).setListener(listener);
            TribuneRecommendTypeBean bean = (TribuneRecommendTypeBean) items.get(position);
            ((ForumSosViewHolder) viewHolder).bindData(context, bean, position);
        } else if (viewHolder instanceof ForumHotCircleViewHolder) {
            ((ForumHotCircleViewHolder) viewHolder).setListener(listener);
            TribuneRecommendTypeBean bean = (TribuneRecommendTypeBean) items.get(position);
            ((ForumHotCircleViewHolder) viewHolder).bindData(context, bean, position);
        } else if (viewHolder instanceof ForumRefreshViewHolder) {
            ((ForumRefreshViewHolder) viewHolder).setListener(listener);
            ((ForumRefreshViewHolder) viewHolder).bindData(context, null, position);
        }
    }

    /**
     * items is set in the constructor and never reassigned in this class, so the count is simply
     * the list size.
     */
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

}
